/*
 * Runs the reveal step of a pyramid crate animation for the reward at index 2, using the middle
 * armor stand and its name stand held by the shared PyramidAnimation. When the animation is
 * revealing, it strikes a lightning effect, puts the reward in the stand's hand with an arm pose
 * chosen by the item's material category, and moves the name stand over it. If the item has lore,
 * the first lore line is a config path prefix used to pick an amount, rename the item, run console
 * commands and message the player; otherwise the item is only recorded in wonItems.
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

/**
 * A BukkitRunnable, so scheduling is done by the caller; run reads and mutates the animation's
 * stands, nameStands, world, player and wonItems.
 */
class PyramidAnimation$8 extends BukkitRunnable
{
    final PyramidAnimation animation;
    /**
     * Only index 2 is read and cast to ItemStack, so the list must hold at least three elements
     * with an ItemStack at that position.
     */
    private final List rewards;
    /**
     * Checked before each command; a cancelled event suppresses the commands but not the messages
     * or the wonItems entry.
     */
    private final PreRewardGiveEvent event;
    /**
     * Ten entries filled by the static initializer; indices 0, 1, 4, 6, 7 and 8 are appended to
     * the reward key as config paths, 2, 5 and 9 are used as regex patterns, and 3 prefixes a
     * warning.
     */
    private static final String[] lookupStrings;
    
    PyramidAnimation$8(final PyramidAnimation animation, final List rewards, final PreRewardGiveEvent event) {
        super();
        this.animation = animation;
        this.rewards = rewards;
        this.event = event;
    }
    
    @Override
    public void run() {
       
        // When not revealing, the item already held by stand 1 is the one named and rewarded.
        ItemStack item = animation.stands[1].getItemInHand();
        if (animation.revealing) {
			// getLocation returns a copy, so the offsets do not move the stand; a stand at x=10.5,
			// z=4.5 gives a strike at 10.3, 4.25, and strikeLightningEffect is visual only.
			Location sp = animation.stands[1].getLocation();
			sp.setX(animation.stands[1].getLocation().getX() - .2D);
			sp.setZ(animation.stands[1].getLocation().getZ() - .25D);
			animation.world.strikeLightningEffect(sp);
			
			item = (ItemStack) rewards.get(2);
			// The hand is emptied before the arm pose changes and refilled with the reward inside
			// each branch.
			animation.stands[1].setItemInHand(new ItemStack(Material.AIR));
			
			// Legacy servers classify materials through Tools and Blocks, newer ones through
			// Tools2 and Blocks2; the poses and steps are identical in both paths.
			if(Utils.isLegacyVersion()) {
				if(Tools.isTool(item.getType())) {
					// Tool pose is 73, 59 and 20 degrees converted to radians for the EulerAngle.
					animation.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(73), Math.toRadians(59.0), Math.toRadians(20.0)));
					String name = item.getItemMeta().getDisplayName();
					animation.nameStands[1].setCustomNameVisible(false);
					// The copy keeps stand 0's world, Y, yaw and pitch but takes stand 1's X and Z
					// with the same offsets as the lightning strike.
					Location newStandLoc = animation.stands[0].getLocation();
                    newStandLoc.setX(animation.stands[1].getLocation().getX() - .2D);
                    newStandLoc.setZ(animation.stands[1].getLocation().getZ() - .25D);
                    animation.nameStands[1].teleport(newStandLoc);
                    animation.stands[1].setItemInHand(item);
					// The name is hidden during the teleport and shown again only after the item
					// is in hand.
					animation.nameStands[1].setCustomNameVisible(true);
					animation.nameStands[1].setCustomName(Common.colorize(name));
				}else if(Blocks.isBlock(item.getType())) {
					// Block pose is 40, 344 and 330 degrees.
					animation.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(40.0), Math.toRadians(344), Math.toRadians(330.0)));
					String name = item.getItemMeta().getDisplayName();
					animation.nameStands[1].setCustomNameVisible(false);
					Location newStandLoc = animation.stands[0].getLocation();
                    newStandLoc.setX(animation.stands[1].getLocation().getX() - .2D);
                    newStandLoc.setZ(animation.stands[1].getLocation().getZ() - .25D);
                    animation.nameStands[1].teleport(newStandLoc);
                    animation.stands[1].setItemInHand(item);
					animation.nameStands[1].setCustomNameVisible(true);
					animation.nameStands[1].setCustomName(Common.colorize(name));
				}else {
					// Any other item gets the 49, 40, 0 degree pose.
					animation.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(49), Math.toRadians(40.0), Math.toRadians(0.0)));
					String name = item.getItemMeta().getDisplayName();
					animation.nameStands[1].setCustomNameVisible(false);
					Location newStandLoc = animation.stands[0].getLocation();
                    newStandLoc.setX(animation.stands[1].getLocation().getX() - .2D);
                    newStandLoc.setZ(animation.stands[1].getLocation().getZ() - .25D);
                    animation.nameStands[1].teleport(newStandLoc);
                    animation.stands[1].setItemInHand(item);
					animation.nameStands[1].setCustomNameVisible(true);
					animation.nameStands[1].setCustomName(Common.colorize(name));
				}
				
			}else {
				if(Tools2.isTool(item.getType())) {
					animation.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(73), Math.toRadians(59.0), Math.toRadians(20.0)));
					String name = item.getItemMeta().getDisplayName();
					animation.nameStands[1].setCustomNameVisible(false);
					Location newStandLoc = animation.stands[0].getLocation();
                    newStandLoc.setX(animation.stands[1].getLocation().getX() - .2D);
                    newStandLoc.setZ(animation.stands[1].getLocation().getZ() - .25D);
                    animation.nameStands[1].teleport(newStandLoc);
                    animation.stands[1].setItemInHand(item);
					animation.nameStands[1].setCustomNameVisible(true);
					animation.nameStands[1].setCustomName(Common.colorize(name));
				}else if(Blocks2.isBlock(item.getType())) {
					animation.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(40.0), Math.toRadians(344), Math.toRadians(330.0)));
					String name = item.getItemMeta().getDisplayName();
					animation.nameStands[1].setCustomNameVisible(false);
					Location newStandLoc = animation.stands[0].getLocation();
                    newStandLoc.setX(animation.stands[1].getLocation().getX() - .2D);
                    newStandLoc.setZ(animation.stands[1].getLocation().getZ() - .25D);
                    animation.nameStands[1].teleport(newStandLoc);
                    animation.stands[1].setItemInHand(item);
					animation.nameStands[1].setCustomNameVisible(true);
					animation.nameStands[1].setCustomName(Common.colorize(name));
				}else {
					animation.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(49), Math.toRadians(40.0), Math.toRadians(0.0)));
					String name = item.getItemMeta().getDisplayName();
					animation.nameStands[1].setCustomNameVisible(false);
					Location newStandLoc = animation.stands[0].getLocation();
	                newStandLoc.setX(animation.stands[1].getLocation().getX() - .2D);
	                newStandLoc.setZ(animation.stands[1].getLocation().getZ() - .25D);
	                animation.nameStands[1].teleport(newStandLoc);
	                animation.stands[1].setItemInHand(item);
					animation.nameStands[1].setCustomNameVisible(true);
					animation.nameStands[1].setCustomName(Common.colorize(name));
				}
			}
        }
        
        // Runs on both paths, so the name stand shows the item's raw display name before any
        // amount substitution.
        animation.nameStands[1].setCustomName(Common.colorize(item.getItemMeta().getDisplayName()));
        animation.nameStands[1].setCustomNameVisible(true);
        // getItemMeta returns a copy, so edits take effect on the item only after setItemMeta
        // below.
        final ItemMeta meta = item.getItemMeta();
        
        if (meta.hasLore())
        {
            // The first lore line is used verbatim as the config path prefix for every lookup
            // below.
            final String rewardKey = meta.getLore().get(0);
            final List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$8.lookupStrings[1]);
             
            // Bukkit's getLong yields 0 for a missing path, so an absent max or min reads as 0.
            long max = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$8.lookupStrings[0]);
            long min = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$8.lookupStrings[6]);
            // Amount falls back to min whenever no random pick happens or the pick fails.
            long amount = min;
            // The warning is only recorded; execution continues with the same values.
            if(max < min) {
            	MonthlyCrate.warnings.add(PyramidAnimation$8.lookupStrings[3] + rewardKey + "");
            }
            
            // Pick a random amount between the two configured values when they differ
            if (max > 0 && max != min)
            {
                try {
                    amount = ThreadLocalRandom.current().nextLong(min, max + 1);
                } catch (Exception ex) {
                    if (MonthlyCrate.debug) {
                        System.out.println(ex);
                    }
                }
            }
            
            String newName = meta.getDisplayName();
            // The pattern is treated as a regex and every match is replaced by the chosen amount.
            newName = newName.replaceAll(PyramidAnimation$8.lookupStrings[5], Long.toString(amount));
            
            meta.setDisplayName(newName);
            animation.nameStands[1].setCustomName(Common.colorize(newName));
            item.setItemMeta(meta);
            // Added after setItemMeta so the recorded item carries the substituted name.
            animation.wonItems.add(item);
            // Each command is dispatched as the console; the permission path is re-read per
            // command.
            for (int i = 0; i < commands.size(); ++i)
            {
                final String command = commands.get(i);
                
                if (!this.event.isCancelled()) {
                    final String permission = MonthlyCrate.getInstance().getConfig().getString(rewardKey + PyramidAnimation$8.lookupStrings[4]);
                    // A missing or empty permission means the command runs unconditionally;
                    // otherwise the player must hold that permission or the command is silently
                    // skipped.
                    if (permission == null || permission.isEmpty()) {
                        // Entries 9 and 2 are both replaced by the player's name and entry 5 by
                        // the amount.
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(PyramidAnimation$8.lookupStrings[9], animation.player.getName()).replaceAll(PyramidAnimation$8.lookupStrings[2], animation.player.getName()).replaceAll(PyramidAnimation$8.lookupStrings[5], Long.toString(amount)).replaceAll(PyramidAnimation$8.lookupStrings[5], Long.toString(amount)));
                    }
                    else if (animation.player.hasPermission(permission)) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(PyramidAnimation$8.lookupStrings[9], animation.player.getName()).replaceAll(PyramidAnimation$8.lookupStrings[2], animation.player.getName()).replaceAll(PyramidAnimation$8.lookupStrings[5], Long.toString(amount)).replaceAll(PyramidAnimation$8.lookupStrings[5], Long.toString(amount)));
                    }
                }
            }
            // Messages are sent after all commands and regardless of event cancellation, with the
            // same name and amount substitutions.
            final List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$8.lookupStrings[7]);
            if (messages != null) {
                for (int j = 0; j < messages.size(); ++j) {
                    Common.sendColoredMessage(animation.player, messages.get(j).replaceAll(PyramidAnimation$8.lookupStrings[9], animation.player.getName()).replaceAll(PyramidAnimation$8.lookupStrings[2], animation.player.getName()).replaceAll(PyramidAnimation$8.lookupStrings[5], Long.toString(amount)));
                }
            }
            // A second message list from another path, handled exactly like the first.
            final List<String> moreMessages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$8.lookupStrings[8]);
            if (moreMessages != null) {
                for (int j = 0; j < moreMessages.size(); ++j) {
                    Common.sendColoredMessage(animation.player, moreMessages.get(j).replaceAll(PyramidAnimation$8.lookupStrings[9], animation.player.getName()).replaceAll(PyramidAnimation$8.lookupStrings[2], animation.player.getName()).replaceAll(PyramidAnimation$8.lookupStrings[5], Long.toString(amount)));
                }
            }
        }
        else
        {
            // Without lore there is no amount, command or message handling; the item is recorded
            // as shown.
            animation.wonItems.add(item);
        }
    }
    
    // Decodes the two packed string tables into lookupStrings
    static {
        // Both tables write into this one array through a single running index, ten slots in
        // total.
        final String[] clversionString = new String[10];
        int clversionIndex = 0;
        String s = "";
        int length = "".length();
        // c holds the length of the next entry; only the first entry's length comes from this
        // initial value, later ones from the string itself.
        char c = '\u0010';
        int k = -1;
        boolean secondTable = false;
        while (true) {
            ++k;
            // With k=-1 and c=3, k becomes 0, the slice is 0 to 3, then k=3 points at the next
            // length char, and the next ++k starts the following slice at 4.
            final String s2 = s.substring(k, k + c);
            clversionString[clversionIndex++] = decodeChars(stringToKeyChars(s2));
            k += c;
            if (k < length) {
                c = s.charAt(k);
                continue;
            }
            // After the first table ends, state is reset for the second with its own first length;
            // after the second, the loop ends.
            if (secondTable) {
                break;
            }
            secondTable = true;
            s = "";
            length = "".length();
            c = '\u001b';
            k = -1;
        }
        lookupStrings = clversionString;
    }
    
    /**
     * Single-char entries get an extra XOR with 0x56 on their first char before decodeChars;
     * longer entries pass through unchanged.
     */
    private static char[] stringToKeyChars(final String s) {
        final char[] cArray = s.toCharArray();
        if (cArray.length < 2) {
            cArray[0] ^= 0x56;
        }
        return cArray;
    }
    
    /**
     * Works in place on the given array, XORing each char with one of seven constants chosen by
     * position modulo 7, so index 8 uses the index-1 constant 0xF.
     */
    private static String decodeChars(final char[] array) {
        final int length = array.length;
        final char[] array2 = array;
        for (int i = 0; i < length; ++i) {
            final char c = array2[i];
            switch (i % 7) {
                case 0: {
                    array2[i] = (char)(c ^ 0x71);
                    break;
                }
                case 1: {
                    array2[i] = (char)(c ^ 0xF);
                    break;
                }
                case 2: {
                    array2[i] = (char)(c ^ 0x54);
                    break;
                }
                case 3: {
                    array2[i] = (char)(c ^ 0x32);
                    break;
                }
                case 4: {
                    array2[i] = (char)(c ^ 0xC);
                    break;
                }
                case 5: {
                    array2[i] = (char)(c ^ 0x73);
                    break;
                }
                default: {
                    array2[i] = (char)(c ^ 0x56);
                    break;
                }
            }
        }
        // intern returns the canonical pooled instance of the resulting string.
        return new String(array2).intern();
    }
}
