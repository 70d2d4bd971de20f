// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit;

public enum Particle {
    LAVA, DRIP_WATER, DRIP_LAVA
}
