/*
 * Runs as a scheduled task for the third stand (index 2) of the pyramid animation, reading and
 * changing state kept on the PyramidAnimation it was given. When the animation's revealing flag is
 * set, it plays a lightning effect beside that stand, puts the fifth reward into its hand, poses
 * its arm to suit the item and moves the matching name stand. It then labels the name stand with
 * the item's name and records the item as won. For an item with lore, it rolls an amount from
 * config, puts it into the name, runs console commands and sends messages to the player.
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

class PyramidAnimation$5 extends BukkitRunnable
{
    /**
     * Shared animation state read and changed here: the stands, the name stands, the world, the
     * player, the revealing flag and the won-items list.
     */
    final PyramidAnimation animation;
    /**
     * Raw list of reward stacks; only index 4 is read, so it must hold at least five entries when
     * revealing.
     */
    private final List rewards;
    private final PreRewardGiveEvent event;
    /**
     * Filled once by the static block; entries serve as config path suffixes and as replaceAll
     * patterns.
     */
    private static final String[] stringTable;
    
    PyramidAnimation$5(final PyramidAnimation animation, final List list, final PreRewardGiveEvent event) {
        super();

        this.animation = animation;
        this.rewards = list;
        this.event = event;
    }
    
    @Override
    public void run() {
        // When not revealing, the stack already in the stand's hand is labelled and processed
        // instead of a new reward.
        ItemStack itemStack = this.animation.stands[2].getItemInHand();
        if (this.animation.revealing) {
            // strike lightning next to the stand and put the reward into its hand
            final Location strikeLocation = this.animation.stands[2].getLocation();
            // Moves the strike point 0.2 off on X and 0.25 off on Z, the same offsets later used
            // for the name stand.
            strikeLocation.setX(this.animation.stands[2].getLocation().getX() - 0.2);
            strikeLocation.setZ(this.animation.stands[2].getLocation().getZ() - 0.25);
            this.animation.world.strikeLightningEffect(strikeLocation);
            itemStack = (ItemStack) this.rewards.get(4);
            // The hand is emptied before the pose changes and is refilled with the reward once the
            // name stand has moved.
            this.animation.stands[2].setItemInHand(new ItemStack(Material.AIR));
            // Picks which pair of tool and block lists classifies the material; tools are tested
            // before blocks, so a material in both lists gets the tool pose.
            final boolean useFirstItemLists = Utils.isLegacyVersion();
            final boolean isTool = useFirstItemLists ? Tools.isTool(itemStack.getType()) : Tools2.isTool(itemStack.getType());
            // the arm pose depends on whether the reward is a tool, a block or anything else
            if (isTool) {
                this.animation.stands[2].setRightArmPose(new EulerAngle(Math.toRadians(73.0), Math.toRadians(59.0), Math.toRadians(20.0)));
            }
            else if (useFirstItemLists ? Blocks.isBlock(itemStack.getType()) : Blocks2.isBlock(itemStack.getType())) {
                this.animation.stands[2].setRightArmPose(new EulerAngle(Math.toRadians(40.0), Math.toRadians(344.0), Math.toRadians(330.0)));
            }
            else {
                this.animation.stands[2].setRightArmPose(new EulerAngle(Math.toRadians(49.0), Math.toRadians(40.0), Math.toRadians(0.0)));
            }
            final String displayName = itemStack.getItemMeta().getDisplayName();
            this.animation.nameStands[2].setCustomNameVisible(false);
            // Y is taken from stands[0]; only X and Z are replaced with offsets from stands[2].
            final Location nameLocation = this.animation.stands[0].getLocation();
            nameLocation.setX(this.animation.stands[2].getLocation().getX() - 0.2);
            nameLocation.setZ(this.animation.stands[2].getLocation().getZ() - 0.25);
            this.animation.nameStands[2].teleport(nameLocation);
            this.animation.stands[2].setItemInHand(itemStack);
            this.animation.nameStands[2].setCustomNameVisible(true);
            this.animation.nameStands[2].setCustomName(Common.colorize(displayName));
        }
        // Runs in both paths, so the name stand always shows the hand item's colorized display
        // name.
        this.animation.nameStands[2].setCustomName(Common.colorize(itemStack.getItemMeta().getDisplayName()));
        this.animation.nameStands[2].setCustomNameVisible(true);
        final ItemMeta itemMeta = itemStack.getItemMeta();
        // Items without lore are recorded as won with no amount roll, commands or messages.
        if (!itemMeta.hasLore()) {
            this.animation.wonItems.add(itemStack);
            return;
        }
        final ItemMeta meta = itemStack.getItemMeta();
        // the first lore line is the config section of the reward
        final String rewardKey = meta.getLore().get(0);
        final List<String> stringList = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$5.stringTable[8]);
        final int size = stringList.size();
        final long max = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$5.stringTable[0]);
        final long min = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$5.stringTable[6]);
        // The amount stays at min unless a valid range is rolled; for example, min 5 and max 0
        // gives 5.
        long amount = min;
        if (max < min) {
            MonthlyCrate.warnings.add(PyramidAnimation$5.stringTable[3] + rewardKey + "");
        }
        // With min 5 and max 10, nextLong(5, 11) returns 5 to 10 inclusive. When max is below min,
        // the warning is logged and nextLong throws because its bound is not above its origin. The
        // catch keeps amount at min.
        if (max > 0L && max != min) {
            try {
                amount = ThreadLocalRandom.current().nextLong(min, max + 1L);
            }
            catch (Exception ex) {
                if (MonthlyCrate.debug) {
                    System.out.println(ex);
                }
            }
        }
        // The rolled amount replaces a pattern in the name, and the name stand is relabelled
        // before the meta is stored.
        final String newName = meta.getDisplayName().replaceAll(PyramidAnimation$5.stringTable[7], Long.toString(amount));
        meta.setDisplayName(newName);
        this.animation.nameStands[2].setCustomName(Common.colorize(newName));
        itemStack.setItemMeta(meta);
        // The item is recorded as won before the cancel check, so a cancelled event still lists
        // it.
        this.animation.wonItems.add(itemStack);
        for (int index = 0; index < size; index++) {
            final String command = stringList.get(index);
            // A cancelled event skips every command, but the messages below are still sent.
            if (this.event.isCancelled()) {
                continue;
            }
            // The permission is re-read on each pass; a missing or empty value lets every command
            // run.
            final String permission = MonthlyCrate.getInstance().getConfig().getString(rewardKey + PyramidAnimation$5.stringTable[2]);
            if (permission == null || permission.isEmpty() || this.animation.player.hasPermission(permission)) {
                // Commands run as the console, after replacing two placeholder patterns with the
                // player's name and one with the amount.
                Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(PyramidAnimation$5.stringTable[9], this.animation.player.getName()).replaceAll(PyramidAnimation$5.stringTable[1], this.animation.player.getName()).replaceAll(PyramidAnimation$5.stringTable[7], Long.toString(amount)).replaceAll(PyramidAnimation$5.stringTable[7], Long.toString(amount)));
            }
        }
        // Two message lists from two config suffixes are sent in turn, each line with the same
        // name and amount substitutions.
        List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$5.stringTable[5]);
        if (messages != null) {
            for (int index = 0; index < messages.size(); index++) {
                Common.sendColoredMessage(this.animation.player, messages.get(index).replaceAll(PyramidAnimation$5.stringTable[9], this.animation.player.getName()).replaceAll(PyramidAnimation$5.stringTable[1], this.animation.player.getName()).replaceAll(PyramidAnimation$5.stringTable[7], Long.toString(amount)));
            }
        }
        messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$5.stringTable[4]);
        if (messages != null) {
            for (int index = 0; index < messages.size(); index++) {
                Common.sendColoredMessage(this.animation.player, messages.get(index).replaceAll(PyramidAnimation$5.stringTable[9], this.animation.player.getName()).replaceAll(PyramidAnimation$5.stringTable[1], this.animation.player.getName()).replaceAll(PyramidAnimation$5.stringTable[7], Long.toString(amount)));
            }
        }
    }
    static {
        // Cuts the data string into length-prefixed chunks: each chunk of partLength chars after
        // pos is decoded and stored, then the char at the new pos gives the next chunk's length.
        final String[] table = new String[10];
        int index = 0;
        String data = "";
        int length = "".length();
        // The first chunk's length is fixed at 16 because no prefix char comes before it.
        char partLength = '\u0010';
        int pos = -1;
    Label_0020:
        while (true) {
            pos++;
            String part = data.substring(pos, pos + partLength);
            int stage = -1;
            while (true) {
                final String decoded = xorCharsToString(prepareChars(part));
                switch (stage) {
                    case 0: {
                        table[index++] = decoded;
                        if ((pos += partLength) < length) {
                            partLength = data.charAt(pos);
                            break;
                        }
                        break Label_0020;
                    }
                    // When the first data string runs out, the block switches to a second string
                    // whose first chunk length is 9; stage 0 then carries on over that string
                    // until it too ends.
                    default: {
                        table[index++] = decoded;
                        if ((pos += partLength) < length) {
                            partLength = data.charAt(pos);
                            continue Label_0020;
                        }
                        data = "";
                        length = "".length();
                        partLength = '\t';
                        pos = -1;
                        break;
                    }
                }
                pos++;
                part = data.substring(pos, pos + partLength);
                stage = 0;
            }
        }
        stringTable = table;
    }
    
    /**
     * Arrays shorter than two chars get their first char XORed with the XOR of the two constants;
     * longer arrays are returned unchanged.
     */
    private static char[] prepareChars(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < "  ".length()) {
            final char[] array = charArray;
            final int first = "".length();
            array[first] ^= ('\u00bd' ^ '\u008e');
        }
        return charArray;
    }
    
    /**
     * XORs each char with one of seven keys chosen by i % 7, so index 8 uses the key for remainder
     * 1, which is 125. The array is changed in place.
     */
    private static String xorCharsToString(final char[] array) {
        int i = 0;
        for (int length = array.length; i < length; ++i) {
            final int key;
            switch (i % 7) {
                case 0: {
                    key = 116;
                    break;
                }
                case 1: {
                    key = 125;
                    break;
                }
                case 2: {
                    key = 116;
                    break;
                }
                case 3: {
                    key = 23;
                    break;
                }
                case 4: {
                    key = 62;
                    break;
                }
                case 5: {
                    key = 24;
                    break;
                }
                default: {
                    key = 51;
                    break;
                }
            }
            array[i] = (char) (array[i] ^ key);
        }
        // Interning returns the shared pooled instance for equal strings.
        return new String(array).intern();
    }
}
