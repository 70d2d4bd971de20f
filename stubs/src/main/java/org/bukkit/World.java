// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class World {
    private final Server server;
    private final String name;
    private final List<Entity> entities = new ArrayList<>();
    private final List<String> played = new ArrayList<>();
    private final Map<Long, Chunk> chunks = new HashMap<>();

    public World(Server server, String name) {
        this.server = server;
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Entity spawnEntity(Location location, EntityType type) {
        // Only armor stands can be spawned here and any other type throws, whereas Bukkit spawns
        // every spawnable entity type.
        if (type != EntityType.ARMOR_STAND) {
            throw new IllegalArgumentException("Cannot spawn " + type);
        }
        ArmorStand stand = new ArmorStand(server, server.nextEntityId(), location.clone());
        entities.add(stand);
        server.log("Spawned ArmorStand #" + stand.getEntityId() + " at " + at(location));
        return stand;
    }

    public List<Entity> getEntities() {
        entities.removeIf(e -> !e.isValid());
        return new ArrayList<>(entities);
    }

    public void playEffect(Location location, Effect effect, int data) {
        played("Effect " + effect.name(), location);
    }

    public void spawnParticle(Particle particle, Location location, int count) {
        played("Particle " + particle.name(), location);
    }

    public void strikeLightningEffect(Location location) {
        played("Lightning effect", location);
    }

    public List<String> getPlayed() {
        return Collections.unmodifiableList(played);
    }

    public Chunk getChunkAt(int cx, int cz) {
        return chunks.computeIfAbsent(((long) cx << 32) ^ (cz & 0xffffffffL), k -> new Chunk(this, cx, cz));
    }

    /**
     * Effects, particles and lightning are only recorded in played and logged, where Bukkit shows
     * them to nearby players.
     */
    private void played(String what, Location location) {
        String line = what + " at " + at(location);
        played.add(line);
        server.log(line);
    }

    static String at(Location l) {
        return num(l.getX()) + "," + num(l.getY()) + "," + num(l.getZ());
    }

    private static String num(double d) {
        return BigDecimal.valueOf(d).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
