// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
    private Object profile;

    public Object getProfileObject() {
        return profile;
    }
}
