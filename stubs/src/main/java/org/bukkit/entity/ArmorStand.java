// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.inventory.EntityEquipment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

/**
 * Most setters only store their value with no matching getter, unlike Bukkit's ArmorStand, which
 * exposes and applies each.
 */
public class ArmorStand extends Entity {
    private boolean gravity = true;
    private boolean visible = true;
    private boolean arms;
    private boolean basePlate = true;
    private boolean small;
    private ItemStack helmet;
    private ItemStack chestplate;
    private ItemStack leggings;
    private ItemStack boots;
    private ItemStack itemInHand = new ItemStack(Material.AIR);
    /**
     * Kept apart from the helmet, boots and hand fields, so the setters and this equipment do not
     * see each other's changes, unlike Bukkit, where both reach the same equipment.
     */
    private final EntityEquipment equipment = new EntityEquipment();
    private EulerAngle headPose = new EulerAngle(0, 0, 0);
    private EulerAngle bodyPose = new EulerAngle(0, 0, 0);
    private EulerAngle leftArmPose = new EulerAngle(0, 0, 0);
    private EulerAngle rightArmPose = new EulerAngle(0, 0, 0);
    private EulerAngle leftLegPose = new EulerAngle(0, 0, 0);
    private EulerAngle rightLegPose = new EulerAngle(0, 0, 0);

    public ArmorStand(Server server, int id, Location location) {
        super(server, id, location);
    }

    public void setGravity(boolean gravity) {
        this.gravity = gravity;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setHelmet(ItemStack item) {
        helmet = item;
    }

    public void setChestplate(ItemStack item) {
        chestplate = item;
    }

    public void setLeggings(ItemStack item) {
        leggings = item;
    }

    public void setBoots(ItemStack item) {
        boots = item;
    }

    public void setArms(boolean arms) {
        this.arms = arms;
    }

    public void setBasePlate(boolean basePlate) {
        this.basePlate = basePlate;
    }

    public void setSmall(boolean small) {
        this.small = small;
    }

    public ItemStack getItemInHand() {
        return itemInHand;
    }

    public void setItemInHand(ItemStack item) {
        itemInHand = item == null ? new ItemStack(Material.AIR) : item;
    }

    public EntityEquipment getEquipment() {
        return equipment;
    }

    public void setHeadPose(EulerAngle pose) {
        headPose = pose;
    }

    public void setBodyPose(EulerAngle pose) {
        bodyPose = pose;
    }

    public void setLeftArmPose(EulerAngle pose) {
        leftArmPose = pose;
    }

    public void setRightArmPose(EulerAngle pose) {
        rightArmPose = pose;
    }

    public void setLeftLegPose(EulerAngle pose) {
        leftLegPose = pose;
    }

    public void setRightLegPose(EulerAngle pose) {
        rightLegPose = pose;
    }
}
