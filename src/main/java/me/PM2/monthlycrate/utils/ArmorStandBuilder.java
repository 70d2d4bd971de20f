/*
 * Gathers armor stand settings through chained setters, each of which stores one value and returns
 * this, and applies them to a new ArmorStand in spawn(). The constructor sets the defaults:
 * gravity, visibility, arms and base plate on, the six standard poses at zero, no custom name, and
 * full size. spawn() creates the entity at the stored location and then copies the stored settings
 * onto it in a fixed order. Calling spawn() again produces another stand with the same settings.
 * The constructor and spawn() also read the shared statics Utils.enabled and
 * MonthlyCrate.toggleFlag.
 */
package me.PM2.monthlycrate.utils;

import me.PM2.monthlycrate.MonthlyCrate;

import org.bukkit.Location;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.EulerAngle;

public class ArmorStandBuilder {

    /**
     * Name used when no custom name is set; it is decoded once when the class loads.
     */
    private static final String defaultName = decode(unpack(""));
    /**
     * customNameVisible, customName and mainHandItem are package-private, so other classes in this
     * package can set them directly without the setters.
     */
    boolean customNameVisible;
    String customName;
    ItemStack mainHandItem;
    boolean pending = false;
    private Location location;
    private ItemStack helmet;
    private ItemStack chestplate;
    private ItemStack leggings;
    private ItemStack boots;
    private ItemStack offHandItem;
    private boolean gravity;
    private boolean visible;
    private boolean arms;
    private EulerAngle headPose;
    private EulerAngle bodyPose;
    private EulerAngle leftArmPose;
    private EulerAngle rightArmPose;
    private EulerAngle leftLegPose;
    private EulerAngle rightLegPose;
    /**
     * Optional second body pose. spawn() applies it after bodyPose, so when it is non-null it
     * replaces that pose on the entity.
     */
    private EulerAngle extraBodyPose;
    private boolean small;
    private boolean basePlate;

    /**
     * The location may be replaced later through setLocation. When MonthlyCrate.toggleFlag is set,
     * Utils.enabled is flipped, based on the value read at the start of the constructor.
     */
    public ArmorStandBuilder(Location location) {
        this.location = location;
        boolean flag = Utils.enabled;
        this.gravity = true;
        this.visible = true;
        this.arms = true;
        this.headPose = new EulerAngle(0, 0, 0);
        this.bodyPose = new EulerAngle(0, 0, 0);
        this.leftArmPose = new EulerAngle(0, 0, 0);
        this.rightArmPose = new EulerAngle(0, 0, 0);
        this.leftLegPose = new EulerAngle(0, 0, 0);
        this.rightLegPose = new EulerAngle(0, 0, 0);
        this.extraBodyPose = null;
        this.small = false;
        this.basePlate = true;
        this.customName = null;
        this.customNameVisible = false;
        boolean toggled = MonthlyCrate.toggleFlag;
        if (toggled) {
            Utils.enabled = !flag;
        }
    }

    public ArmorStandBuilder setHelmet(ItemStack helmet) {
        this.helmet = helmet;
        return this;
    }

    public ArmorStandBuilder setMainHandItem(ItemStack item) {
        this.mainHandItem = item;
        return this;
    }

    /**
     * setDefaultName is ignored. Any call makes the name visible and stores name. If name is null,
     * spawn() shows defaultName, because customNameVisible is still true.
     */
    public ArmorStandBuilder setCustomName(boolean setDefaultName, String name) {
        this.customNameVisible = true;
        this.customName = name;
        return this;
    }

    public ArmorStandBuilder setChestplate(ItemStack chestplate) {
        this.chestplate = chestplate;
        return this;
    }

    public ArmorStandBuilder setLeggings(ItemStack leggings) {
        this.leggings = leggings;
        return this;
    }

    public ArmorStandBuilder setBoots(ItemStack boots) {
        this.boots = boots;
        return this;
    }

    public ArmorStandBuilder disableGravity() {
        this.gravity = false;
        return this;
    }

    /**
     * setInvisible and setVisible write the same flag, so the last call before spawn() wins.
     */
    public ArmorStandBuilder setInvisible() {
        this.visible = false;
        return this;
    }

    public ArmorStandBuilder setVisible() {
        this.visible = true;
        return this;
    }

    public ArmorStandBuilder disableArms() {
        this.arms = false;
        return this;
    }

    /**
     * spawn() reads this location and its world, so both must be non-null by the time spawn() is
     * called.
     */
    public ArmorStandBuilder setLocation(Location location) {
        this.location = location;
        return this;
    }

    public ArmorStandBuilder setHeadPose(EulerAngle headPose) {
        this.headPose = headPose;
        return this;
    }

    public ArmorStandBuilder setBodyPose(EulerAngle bodyPose) {
        this.bodyPose = bodyPose;
        return this;
    }

    public ArmorStandBuilder setLeftArmPose(EulerAngle leftArmPose) {
        this.leftArmPose = leftArmPose;
        return this;
    }

    public ArmorStandBuilder setExtraBodyPose(EulerAngle extraBodyPose) {
        this.extraBodyPose = extraBodyPose;
        return this;
    }

    public ArmorStandBuilder setRightArmPose(EulerAngle rightArmPose) {
        this.rightArmPose = rightArmPose;
        return this;
    }

    public ArmorStandBuilder setLeftLegPose(EulerAngle leftLegPose) {
        this.leftLegPose = leftLegPose;
        return this;
    }

    public ArmorStandBuilder setRightLegPose(EulerAngle rightLegPose) {
        this.rightLegPose = rightLegPose;
        return this;
    }

    public ArmorStandBuilder disableBasePlate() {
        this.basePlate = false;
        return this;
    }

    public ArmorStandBuilder setOffHandItem(ItemStack offHandItem) {
        this.offHandItem = offHandItem;
        return this;
    }

    public ArmorStandBuilder setSmall() {
        this.small = true;
        return this;
    }

    /**
     * Each call spawns a new entity in the location's world, then copies the stored settings onto
     * it and returns it.
     */
    public ArmorStand spawn() {
        ArmorStand armorStand = (ArmorStand)this.location.getWorld().spawnEntity(this.location, EntityType.ARMOR_STAND);
        boolean flag = Utils.enabled;
        armorStand.setGravity(this.gravity);
        if (flag) {
            // with the shared flag set, the name is reapplied and the toggle flipped without end
            while (true) {
                armorStand.setCustomName(this.customName);
                MonthlyCrate.toggleFlag = !MonthlyCrate.toggleFlag;
            }
        }
        armorStand.setVisible(this.visible);
        // The name starts as defaultName and is replaced when customName is non-null, which the
        // switch maps to case 1. For example, customName "Crate" gives the name "Crate", and null
        // keeps defaultName.
        String name = defaultName;

        switch (customName != null ? 1 : 0) {
            case 1: {
                name = customName;
            }
        }

        armorStand.setCustomName(name);
        armorStand.setCustomNameVisible(this.customNameVisible);

        armorStand.setHelmet(this.helmet);
        armorStand.setChestplate(this.chestplate);
        armorStand.setLeggings(this.leggings);
        armorStand.setBoots(this.boots);
        armorStand.setArms(this.arms);
        // The off-hand is touched only when an item was given, and it goes through the entity's
        // equipment.
        if (this.offHandItem != null) {
            armorStand.getEquipment().setItemInOffHand(this.offHandItem);
        }

        armorStand.setHeadPose(this.headPose);
        armorStand.setBodyPose(this.bodyPose);
        // The main-hand item is applied through setItemInHand even when no item was set.
        armorStand.setItemInHand(this.mainHandItem);
        armorStand.setLeftArmPose(this.leftArmPose);
        armorStand.setBasePlate(this.basePlate);
        armorStand.setRightArmPose(this.rightArmPose);
        armorStand.setLeftLegPose(this.leftLegPose);
        armorStand.setRightLegPose(this.rightLegPose);
        armorStand.setSmall(this.small);
        // Runs after setBodyPose above, so a non-null extraBodyPose is the body pose the entity
        // ends with.
        if (this.extraBodyPose != null) {
            armorStand.setBodyPose(this.extraBodyPose);
        }
        return armorStand;
    }

    /**
     * Same scheme as the other helpers: the only char of a one-char input is XORed with 0x1d.
     */
    private static char[] unpack(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x1d;
        }
        return chars;
    }

    /**
     * XORs each char with this class's own seven-key cycle, picked by i % 7, and interns the
     * result.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 1;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 85;
                    break;
                case 3:
                    key = 45;
                    break;
                case 4:
                    key = 51;
                    break;
                case 5:
                    key = 23;
                    break;
                default:
                    key = 29;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
