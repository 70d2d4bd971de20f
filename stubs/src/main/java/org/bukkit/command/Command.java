// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.command;

import java.util.ArrayList;
import java.util.List;

public abstract class Command {
    private final String name;

    protected Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return name;
    }

    public abstract boolean execute(CommandSender sender, String label, String[] args);

    /**
     * Returns an empty list, while Bukkit's default completes online player names.
     */
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        return new ArrayList<>();
    }
}
