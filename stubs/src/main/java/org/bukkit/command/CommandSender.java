// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    String getName();
}
