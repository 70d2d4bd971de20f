// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;
    private boolean loaded = true;
    boolean reloaded;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    /**
     * The generate flag is ignored and true always returned, whereas Bukkit reports whether
     * loading succeeded.
     */
    public boolean load(boolean generate) {
        loaded = true;
        reloaded = true;
        return true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
