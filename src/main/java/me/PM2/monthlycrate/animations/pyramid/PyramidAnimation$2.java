package me.PM2.monthlycrate.animations.pyramid;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.items.Blocks;
import me.PM2.monthlycrate.items.Blocks2;
import me.PM2.monthlycrate.items.Tools;
import me.PM2.monthlycrate.items.Tools2;
import me.PM2.monthlycrate.utils.Common;
import me.PM2.monthlycrate.utils.PreRewardGiveEvent;
import me.PM2.monthlycrate.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

class PyramidAnimation$2
extends BukkitRunnable {
    final PyramidAnimation pyramid;
    private final List rewards;
    private final PreRewardGiveEvent event;
    private static final String[] ReflectionNames;
    static {
        // The packed string holds length-prefixed encoded parts, each decoded into the next array slot.
        String[] stringArray = new String[10];
        int n = 0;
        String string = "";
        int n2 = "".length();
        char c = '\u0011';
        int n3 = -1;
        block0 : while (true) {
            n3++;
            String string3 = string.substring(n3, n3 + c);
            int n5 = -1;
            while (true) {
                String string2 = decode(toChars(string3));
                switch (n5) {
                    case 0: {
                        stringArray[n++] = string2;
                        if ((n3 += c) < n2) {
                            c = string.charAt(n3);
                            break;
                        }
                        break block0;
                    }
                    default: {
                        stringArray[n++] = string2;
                        if ((n3 += c) < n2) {
                            c = string.charAt(n3);
                            continue block0;
                        }
                        string = "";
                        n2 = "".length();
                        c = '\u0010';
                        n3 = -1;
                        break;
                    }
                }
                n3++;
                string3 = string.substring(n3, n3 + c);
                n5 = 0;
            }
        }
        ReflectionNames = stringArray;
    }

    PyramidAnimation$2(PyramidAnimation pyramidAnimation, List list, PreRewardGiveEvent preRewardGiveEvent) {
        this.pyramid = pyramidAnimation;
        this.rewards = list;
        this.event = preRewardGiveEvent;
    }

    @Override
    public void run() {
        ItemStack itemStack = this.pyramid.stands[4].getItemInHand();
        if (this.pyramid.revealing) {
            Location location = this.pyramid.stands[4].getLocation();
            location.setX(this.pyramid.stands[4].getLocation().getX() - 0.2);
            location.setZ(this.pyramid.stands[4].getLocation().getZ() - 0.25);
            this.pyramid.world.strikeLightningEffect(location);
            itemStack = (ItemStack) this.rewards.get(1);
            this.pyramid.stands[4].setItemInHand(new ItemStack(Material.AIR));
            if (Utils.isLegacyVersion()) {
                if (Tools.isTool(itemStack.getType())) {
                    this.pyramid.stands[4].setRightArmPose(new EulerAngle(Math.toRadians(73.0), Math.toRadians(59.0), Math.toRadians(20.0)));
                    String string = itemStack.getItemMeta().getDisplayName();
                    this.pyramid.nameStands[4].setCustomNameVisible(false);
                    Location location2 = this.pyramid.stands[0].getLocation();
                    location2.setX(this.pyramid.stands[4].getLocation().getX() - 0.2);
                    location2.setZ(this.pyramid.stands[4].getLocation().getZ() - 0.25);
                    this.pyramid.nameStands[4].teleport(location2);
                    this.pyramid.stands[4].setItemInHand(itemStack);
                    this.pyramid.nameStands[4].setCustomNameVisible(true);
                    this.pyramid.nameStands[4].setCustomName(Common.colorize(string));
                } else if (Blocks.isBlock(itemStack.getType())) {
                    this.pyramid.stands[4].setRightArmPose(new EulerAngle(Math.toRadians(40.0), Math.toRadians(344.0), Math.toRadians(330.0)));
                    String string = itemStack.getItemMeta().getDisplayName();
                    this.pyramid.nameStands[4].setCustomNameVisible(false);
                    Location location2 = this.pyramid.stands[0].getLocation();
                    location2.setX(this.pyramid.stands[4].getLocation().getX() - 0.2);
                    location2.setZ(this.pyramid.stands[4].getLocation().getZ() - 0.25);
                    this.pyramid.nameStands[4].teleport(location2);
                    this.pyramid.stands[4].setItemInHand(itemStack);
                    this.pyramid.nameStands[4].setCustomNameVisible(true);
                    this.pyramid.nameStands[4].setCustomName(Common.colorize(string));
                } else {
                    this.pyramid.stands[4].setRightArmPose(new EulerAngle(Math.toRadians(49.0), Math.toRadians(40.0), Math.toRadians(0.0)));
                    String string = itemStack.getItemMeta().getDisplayName();
                    this.pyramid.nameStands[4].setCustomNameVisible(false);
                    Location location2 = this.pyramid.stands[0].getLocation();
                    location2.setX(this.pyramid.stands[4].getLocation().getX() - 0.2);
                    location2.setZ(this.pyramid.stands[4].getLocation().getZ() - 0.25);
                    this.pyramid.nameStands[4].teleport(location2);
                    this.pyramid.stands[4].setItemInHand(itemStack);
                    this.pyramid.nameStands[4].setCustomNameVisible(true);
                    this.pyramid.nameStands[4].setCustomName(Common.colorize(string));
                }
            } else {
                if (Tools2.isTool(itemStack.getType())) {
                    this.pyramid.stands[4].setRightArmPose(new EulerAngle(Math.toRadians(73.0), Math.toRadians(59.0), Math.toRadians(20.0)));
                    String string = itemStack.getItemMeta().getDisplayName();
                    this.pyramid.nameStands[4].setCustomNameVisible(false);
                    Location location2 = this.pyramid.stands[0].getLocation();
                    location2.setX(this.pyramid.stands[4].getLocation().getX() - 0.2);
                    location2.setZ(this.pyramid.stands[4].getLocation().getZ() - 0.25);
                    this.pyramid.nameStands[4].teleport(location2);
                    this.pyramid.stands[4].setItemInHand(itemStack);
                    this.pyramid.nameStands[4].setCustomNameVisible(true);
                    this.pyramid.nameStands[4].setCustomName(Common.colorize(string));
                } else if (Blocks2.isBlock(itemStack.getType())) {
                    this.pyramid.stands[4].setRightArmPose(new EulerAngle(Math.toRadians(40.0), Math.toRadians(344.0), Math.toRadians(330.0)));
                    String string = itemStack.getItemMeta().getDisplayName();
                    this.pyramid.nameStands[4].setCustomNameVisible(false);
                    Location location2 = this.pyramid.stands[0].getLocation();
                    location2.setX(this.pyramid.stands[4].getLocation().getX() - 0.2);
                    location2.setZ(this.pyramid.stands[4].getLocation().getZ() - 0.25);
                    this.pyramid.nameStands[4].teleport(location2);
                    this.pyramid.stands[4].setItemInHand(itemStack);
                    this.pyramid.nameStands[4].setCustomNameVisible(true);
                    this.pyramid.nameStands[4].setCustomName(Common.colorize(string));
                } else {
                    this.pyramid.stands[4].setRightArmPose(new EulerAngle(Math.toRadians(49.0), Math.toRadians(40.0), Math.toRadians(0.0)));
                    String string = itemStack.getItemMeta().getDisplayName();
                    this.pyramid.nameStands[4].setCustomNameVisible(false);
                    Location location2 = this.pyramid.stands[0].getLocation();
                    location2.setX(this.pyramid.stands[4].getLocation().getX() - 0.2);
                    location2.setZ(this.pyramid.stands[4].getLocation().getZ() - 0.25);
                    this.pyramid.nameStands[4].teleport(location2);
                    this.pyramid.stands[4].setItemInHand(itemStack);
                    this.pyramid.nameStands[4].setCustomNameVisible(true);
                    this.pyramid.nameStands[4].setCustomName(Common.colorize(string));
                }
            }
        }
        this.pyramid.nameStands[4].setCustomName(Common.colorize(itemStack.getItemMeta().getDisplayName()));
        this.pyramid.nameStands[4].setCustomNameVisible(true);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (!itemMeta.hasLore()) {
            this.pyramid.wonItems.add(itemStack);
            return;
        }
        itemMeta = itemStack.getItemMeta();
        ItemMeta itemMeta2 = itemMeta;
        String string = (String)itemMeta2.getLore().get(0);
        List list = MonthlyCrate.getInstance().getConfig().getStringList(string + ReflectionNames[3]);
        int n2 = list.size();
        long l4 = MonthlyCrate.getInstance().getConfig().getLong(string + ReflectionNames[4]);
        long l5 = MonthlyCrate.getInstance().getConfig().getLong(string + ReflectionNames[8]);
        long l = l5;
        if (l4 < l5) {
            MonthlyCrate.warnings.add(ReflectionNames[7] + string + "");
        }
        // Pick a random amount between the two configured bounds when they differ.
        if (l4 > 0L && l4 != l5) {
            try {
                long l2 = ThreadLocalRandom.current().nextLong(l5, l4 + 1L);
                l = l2;
            } catch (Exception exception) {
                if (MonthlyCrate.debug) {
                    System.out.println(exception);
                }
            }
        }
        String string3 = itemMeta2.getDisplayName();
        string3 = string3.replaceAll(ReflectionNames[0], Long.toString(l));
        itemMeta2.setDisplayName(string3);
        this.pyramid.nameStands[4].setCustomName(Common.colorize(string3));
        itemStack.setItemMeta(itemMeta2);
        this.pyramid.wonItems.add(itemStack);
        for (int i = 0; i < n2; ++i) {
            String string2 = (String)list.get(i);
            if (!this.event.isCancelled()) {
                String string4 = MonthlyCrate.getInstance().getConfig().getString(string + ReflectionNames[9]);
                if ("".equals(string4) || string4 == null) {
                    ConsoleCommandSender consoleCommandSender = Bukkit.getConsoleSender();
                    String string5 = string2.replaceAll(ReflectionNames[6], this.pyramid.player.getName()).replaceAll(ReflectionNames[2], this.pyramid.player.getName()).replaceAll(ReflectionNames[0], Long.toString(l)).replaceAll(ReflectionNames[0], Long.toString(l));
                    Bukkit.dispatchCommand(consoleCommandSender, string5);
                } else if (this.pyramid.player.hasPermission(string4)) {
                    ConsoleCommandSender consoleCommandSender = Bukkit.getConsoleSender();
                    String string5 = string2.replaceAll(ReflectionNames[6], this.pyramid.player.getName()).replaceAll(ReflectionNames[2], this.pyramid.player.getName()).replaceAll(ReflectionNames[0], Long.toString(l)).replaceAll(ReflectionNames[0], Long.toString(l));
                    Bukkit.dispatchCommand(consoleCommandSender, string5);
                }
            }
        }
        List<String> list2 = MonthlyCrate.getInstance().getConfig().getStringList(string + ReflectionNames[1]);
        if (list2 != null) {
            for (int i = 0; i < list2.size(); ++i) {
                Common.sendColoredMessage(this.pyramid.player, list2.get(i).replaceAll(ReflectionNames[6], this.pyramid.player.getName()).replaceAll(ReflectionNames[2], this.pyramid.player.getName()).replaceAll(ReflectionNames[0], Long.toString(l)));
            }
        }
        List<String> list3 = MonthlyCrate.getInstance().getConfig().getStringList(string + ReflectionNames[5]);
        if (list3 != null) {
            for (int i = 0; i < list3.size(); ++i) {
                Common.sendColoredMessage(this.pyramid.player, list3.get(i).replaceAll(ReflectionNames[6], this.pyramid.player.getName()).replaceAll(ReflectionNames[2], this.pyramid.player.getName()).replaceAll(ReflectionNames[0], Long.toString(l)));
            }
        }
    }

    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 52;
                    break;
                case 3:
                    key = 126;
                    break;
                case 4:
                    key = 40;
                    break;
                case 5:
                    key = 38;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
