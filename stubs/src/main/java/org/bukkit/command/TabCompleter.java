// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.command;

import java.util.List;

public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
