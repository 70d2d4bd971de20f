// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    // set by reflection (SkullProfile.applyTo)
    private Object profile;
}
