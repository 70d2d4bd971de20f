/*
 * Reveals the reward held by the fifth armor stand (index 4) of a pyramid animation, then grants
 * it, as a Bukkit task reading and changing the owning PyramidAnimation's stands, label stands,
 * won-item list, player and world. When the animation is revealing, it strikes a lightning effect,
 * puts the second reward in the stand's hand with an arm pose chosen by item category, and moves
 * the matching label stand. It then relabels the item and, if the item has lore, uses the first
 * lore line as a config key prefix. From that config it picks an amount, rewrites the name, runs
 * console commands unless the event is cancelled, and sends messages. Config suffixes and
 * replacement patterns come from the static string table.
 */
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
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

class PyramidAnimation$2
extends BukkitRunnable {
    /**
     * Owning animation; every visual change and the won-item record go through its fields.
     */
    final PyramidAnimation pyramid;
    /**
     * Only index 1 is read, cast to ItemStack, and only while revealing, so the list then needs at
     * least two entries.
     */
    private final List rewards;
    /**
     * Checked before each command dispatch; messages are sent whether or not it is cancelled.
     */
    private final PreRewardGiveEvent event;
    /**
     * Filled once by the static block; indexes 3, 4, 8, 9, 1 and 5 are appended to the reward key
     * as config paths, and indexes 0, 2 and 6 are used as regex patterns in replaceAll.
     */
    private static final String[] strings;
    static {
        // The packed string holds length-prefixed encoded parts, each decoded into the next array slot.
        String[] stringArray = new String[10];
        // n is the next free slot, n2 the length of the current source, c the length of the next
        // part and n3 the cursor just before that part.
        int n = 0;
        String string = "";
        int n2 = "".length();
        char c = '\u0011';
        int n3 = -1;
        block0 : while (true) {
            n3++;
            // Each part is the c characters that follow its length character.
            String string3 = string.substring(n3, n3 + c);
            int n5 = -1;
            while (true) {
                String string2 = decode(toChars(string3));
                // n5 is -1 while reading the first source, which goes through default; once that
                // source is used up, the second source is loaded and n5 becomes 0, so case 0 ends
                // the loop when it runs out.
                switch (n5) {
                    case 0: {
                        stringArray[n++] = string2;
                        // Jumping n3 past the part lands on the next length character.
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
        strings = stringArray;
    }

    PyramidAnimation$2(PyramidAnimation pyramidAnimation, List list, PreRewardGiveEvent preRewardGiveEvent) {
        this.pyramid = pyramidAnimation;
        this.rewards = list;
        this.event = preRewardGiveEvent;
    }

    @Override
    public void run() {
        // Starts from the item already held, so when not revealing only the label is refreshed
        // from it.
        ItemStack itemStack = this.pyramid.stands[4].getItemInHand();
        if (this.pyramid.revealing) {
            Location location = this.pyramid.stands[4].getLocation();
            // The lightning effect is offset by -0.2 on X and -0.25 on Z from the stand; the label
            // stand below reuses the same offsets.
            location.setX(this.pyramid.stands[4].getLocation().getX() - 0.2);
            location.setZ(this.pyramid.stands[4].getLocation().getZ() - 0.25);
            this.pyramid.world.strikeLightningEffect(location);
            itemStack = (ItemStack) this.rewards.get(1);
            this.pyramid.stands[4].setItemInHand(new ItemStack(Material.AIR));
            // The legacy check only changes which lookup classes decide the category; both
            // branches use the same poses: tools 73/59/20 degrees, blocks 40/344/330, anything
            // else 49/40/0, each converted to radians.
            if (Utils.isLegacyVersion()) {
                if (Tools.isTool(itemStack.getType())) {
                    this.pyramid.stands[4].setRightArmPose(new EulerAngle(Math.toRadians(73.0), Math.toRadians(59.0), Math.toRadians(20.0)));
                    String string = itemStack.getItemMeta().getDisplayName();
                    this.pyramid.nameStands[4].setCustomNameVisible(false);
                    // Takes stand 0's location for its world, height and rotation, then copies
                    // stand 4's X and Z with the same offset.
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
        // Runs for both paths and is overwritten again below once the amount placeholder is
        // filled.
        this.pyramid.nameStands[4].setCustomName(Common.colorize(itemStack.getItemMeta().getDisplayName()));
        this.pyramid.nameStands[4].setCustomNameVisible(true);
        ItemMeta itemMeta = itemStack.getItemMeta();
        // Items without lore are recorded as won but trigger no commands or messages.
        if (!itemMeta.hasLore()) {
            this.pyramid.wonItems.add(itemStack);
            return;
        }
        itemMeta = itemStack.getItemMeta();
        // The first lore line is the prefix for every config lookup of this reward.
        String rewardKey = itemMeta.getLore().get(0);
        List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + strings[3]);
        int size = commands.size();
        long max = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + strings[4]);
        long min = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + strings[8]);
        // The amount defaults to the minimum, which is also the result when max is zero, missing
        // (getLong gives 0) or equal to min.
        long amount = min;
        if (max < min) {
            MonthlyCrate.warnings.add(strings[7] + rewardKey + "");
        }
        // Pick a random amount between the two configured bounds when they differ.
        if (max > 0L && max != min) {
            try {
                amount = ThreadLocalRandom.current().nextLong(min, max + 1L);
            } catch (Exception exception) {
                if (MonthlyCrate.debug) {
                    System.out.println(exception);
                }
            }
        }
        String displayName = itemMeta.getDisplayName();
        // The pattern is treated as a regex; each match in the display name becomes the chosen
        // amount.
        displayName = displayName.replaceAll(strings[0], Long.toString(amount));
        itemMeta.setDisplayName(displayName);
        this.pyramid.nameStands[4].setCustomName(Common.colorize(displayName));
        // The renamed meta is written back before the stack is stored, so wonItems holds the
        // filled-in name.
        itemStack.setItemMeta(itemMeta);
        this.pyramid.wonItems.add(itemStack);
        // The cancellation flag and the permission are read again for each command, so a change
        // during the loop affects the remaining commands.
        for (int i = 0; i < size; ++i) {
            String command = commands.get(i);
            if (!this.event.isCancelled()) {
                String permission = MonthlyCrate.getInstance().getConfig().getString(rewardKey + strings[9]);
                // A null or empty permission runs the command for everyone; otherwise it runs only
                // if the player has that permission.
                if ("".equals(permission) || permission == null) {
                    // Commands run as the console, with two patterns replaced by the player's name
                    // and one by the amount.
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(strings[6], this.pyramid.player.getName()).replaceAll(strings[2], this.pyramid.player.getName()).replaceAll(strings[0], Long.toString(amount)).replaceAll(strings[0], Long.toString(amount)));
                } else if (this.pyramid.player.hasPermission(permission)) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(strings[6], this.pyramid.player.getName()).replaceAll(strings[2], this.pyramid.player.getName()).replaceAll(strings[0], Long.toString(amount)).replaceAll(strings[0], Long.toString(amount)));
                }
            }
        }
        // The first message list gets the same name and amount substitutions and is sent straight
        // to the player.
        List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + strings[1]);
        if (messages != null) {
            for (int i = 0; i < messages.size(); ++i) {
                Common.sendColoredMessage(this.pyramid.player, messages.get(i).replaceAll(strings[6], this.pyramid.player.getName()).replaceAll(strings[2], this.pyramid.player.getName()).replaceAll(strings[0], Long.toString(amount)));
            }
        }
        // A second message list under another suffix, processed in the same way after the first.
        List<String> moreMessages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + strings[5]);
        if (moreMessages != null) {
            for (int i = 0; i < moreMessages.size(); ++i) {
                Common.sendColoredMessage(this.pyramid.player, moreMessages.get(i).replaceAll(strings[6], this.pyramid.player.getName()).replaceAll(strings[2], this.pyramid.player.getName()).replaceAll(strings[0], Long.toString(amount)));
            }
        }
    }

    /**
     * Only single-character parts get an extra XOR with 0x2d before decode; longer parts pass
     * through unchanged.
     */
    private static char[] toChars(String string) {
        char[] chars = string.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x2d;
        }
        return chars;
    }

    /**
     * XORs each character with a key that repeats every seven positions, then interns the result;
     * for example, position 8 gives 8 % 7 = 1 and key 62.
     */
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
