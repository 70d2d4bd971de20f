// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.entity;

import java.math.BigDecimal;
import java.math.RoundingMode;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;

public class Entity {
    protected final Server server;
    private final int id;
    private Location location;
    private boolean removed;
    private String customName;
    private boolean customNameVisible;

    protected Entity(Server server, int id, Location location) {
        this.server = server;
        this.id = id;
        this.location = location;
    }

    public int getEntityId() {
        return id;
    }

    public Location getLocation() {
        return location.clone();
    }

    public World getWorld() {
        return location.getWorld();
    }

    public boolean teleport(Location target) {
        if (removed) {
            return false;
        }
        location = target.clone();
        server.log("Teleported " + getClass().getSimpleName() + " #" + id + " to "
                + num(target.getX()) + "," + num(target.getY()) + "," + num(target.getZ()));
        return true;
    }

    public void remove() {
        if (removed) {
            return;
        }
        removed = true;
        server.log("Removed " + getClass().getSimpleName() + " #" + id);
    }

    /**
     * Only removal makes an entity invalid here, while Bukkit also treats a dead entity or one in
     * an unloaded chunk as invalid.
     */
    public boolean isValid() {
        return !removed;
    }

    public void setCustomName(String name) {
        customName = name;
    }

    public void setCustomNameVisible(boolean visible) {
        customNameVisible = visible;
    }

    private static String num(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
