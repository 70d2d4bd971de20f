// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.command;

import org.bukkit.Server;

public class ConsoleCommandSender implements CommandSender {
    private final Server server;

    public ConsoleCommandSender(Server server) {
        this.server = server;
    }

    @Override
    public void sendMessage(String message) {
        server.log("Console: " + message);
    }

    @Override
    public String getName() {
        return "CONSOLE";
    }
}
