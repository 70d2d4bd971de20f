// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.entity;

public enum EntityType {
    ARMOR_STAND
}
