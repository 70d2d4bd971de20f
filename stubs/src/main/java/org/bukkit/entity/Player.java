// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends Entity implements CommandSender {
    private final String name;
    private boolean op;

    public Player(Server server, int id, String name, Location location) {
        super(server, id, location);
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        server.log("To " + name + ": " + message);
    }

    /**
     * Every permission equals op status here, whereas Bukkit checks attachments and each
     * permission's own default.
     */
    public boolean hasPermission(String permission) {
        return op;
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }
}
