// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.inventory;

public class EntityEquipment {
    private ItemStack itemInOffHand;

    public void setItemInOffHand(ItemStack item) {
        itemInOffHand = item;
    }
}
