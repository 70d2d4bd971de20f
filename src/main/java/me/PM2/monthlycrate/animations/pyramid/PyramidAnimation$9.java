/*
 * Reveals and pays out one crate reward on the armor stand at index 2 of the shared
 * PyramidAnimation. When the animation is revealing, it strikes a lightning effect beside that
 * stand, gives it the fifth reward and poses its arm by item kind. The name stand then shows the
 * item's name, and the item joins the animation's wonItems. If the item has lore, its first lore
 * line becomes a prefix for config paths. Those paths supply a random amount, console commands and
 * player messages, all read through the shared fields of the animation.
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

class PyramidAnimation$9 extends BukkitRunnable {
    /**
     * Filled once by the static initializer. run() appends entries to the reward key to build
     * config paths and a warning, and uses others as regex patterns for the player name and the
     * amount.
     */
    private static final String[] strings;

    // Unpacks the encoded string table
    static {
        String[] decoded = new String[10];
        int index = 0;
        String packed = "";
        int length = ""
                .length();
        char chunkLength = '\u0010';
        int offset = -1;
        // Each pass reads a chunk of chunkLength characters that starts one past offset, decodes
        // it into the next slot, and then takes the character just after that chunk as the next
        // chunk's length.
        outer: while (true) {
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[index++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = packed.charAt(offset);
                            break;
                        }
                        break outer;
                    default:
                        decoded[index++] = value;
                        if ((offset += chunkLength) < length) {
                            chunkLength = packed.charAt(offset);
                            continue outer;
                        }
                        // When the first packed string runs out, the loop moves on to a second
                        // string with an initial chunk length of 'y'. In that pass (case 0),
                        // running out ends the loop.
                        packed = "";
                        length = ""
                                .length();
                        chunkLength = 'y';
                        offset = -1;
                        break;
                }
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
        strings = decoded;
    }

    /**
     * Shared with the enclosing animation: the stands, name stands, world, player, revealing flag
     * and wonItems list all live there.
     */
    final PyramidAnimation animation;

    PyramidAnimation$9(PyramidAnimation animation, List<ItemStack> rewards, PreRewardGiveEvent event) {
        this.animation = animation;
        this.rewards = rewards;
        this.event = event;
    }

    @Override
    public void run() {
        // Outside the reveal phase, the item already held by stand 2 is the one that is named and
        // paid out.
        ItemStack item = this.animation.stands[2].getItemInHand();
        if (this.animation.revealing) {
            // The lightning is shifted 0.2 on X and 0.25 on Z from the stand, and the name stand
            // is later moved by the same offsets.
            Location strike = this.animation.stands[2].getLocation();
            strike.setX(this.animation.stands[2].getLocation().getX() - 0.2D);
            strike.setZ(this.animation.stands[2].getLocation().getZ() - 0.25D);
            this.animation.world.strikeLightningEffect(strike);
            // Index 4 is read, so the rewards list needs at least five entries whenever revealing
            // is true.
            item = this.rewards.get(4);
            this.animation.stands[2].setItemInHand(new ItemStack(Material.AIR));

            // Pick the arm pose that fits the kind of item being shown
            boolean legacy = Utils.isLegacyVersion();
            boolean tool = legacy ? Tools.isTool(item.getType()) : Tools2.isTool(item.getType());
            if (tool) {
                this.animation.stands[2].setRightArmPose(new EulerAngle(Math.toRadians(73.0D),
                        Math.toRadians(59.0D), Math.toRadians(20.0D)));
            } else if (legacy ? Blocks.isBlock(item.getType()) : Blocks2.isBlock(item.getType())) {
                this.animation.stands[2].setRightArmPose(new EulerAngle(Math.toRadians(40.0D), Math.toRadians(344.0D), Math.toRadians(330.0D)));
            } else {
                this.animation.stands[2].setRightArmPose(new EulerAngle(Math.toRadians(49.0D), Math.toRadians(40.0D), Math.toRadians(0.0D)));
            }

            // The name is read here so it can be set on the name stand after the teleport. The
            // name is hidden during the move and shown again afterwards.
            String displayName = item.getItemMeta().getDisplayName();
            this.animation.nameStands[2].setCustomNameVisible(false);
            // Y comes from stands[0]; only X and Z are taken from stands[2].
            Location nameLocation = this.animation.stands[0].getLocation();
            nameLocation.setX(this.animation.stands[2].getLocation().getX() - 0.2D);
            nameLocation.setZ(this.animation.stands[2].getLocation().getZ() - 0.25D);
            this.animation.nameStands[2].teleport(nameLocation);
            this.animation.stands[2].setItemInHand(item);
            this.animation.nameStands[2].setCustomNameVisible(true);
            this.animation.nameStands[2].setCustomName(Common.colorize(displayName));
        }

        // This runs on both paths, so the name stand ends up visible with the item's current name
        // even when nothing was revealed.
        this.animation.nameStands[2].setCustomName(Common.colorize(item.getItemMeta().getDisplayName()));
        this.animation.nameStands[2].setCustomNameVisible(true);
        // An item without lore is recorded as won with no amount, commands or messages.
        if (!item.getItemMeta().hasLore()) {
            this.animation.wonItems.add(item);
            return;
        }

        ItemMeta meta = item.getItemMeta();
        String rewardKey = meta.getLore().get(0);
        List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + strings[2]);
        int size = commands.size();
        long maximum = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + strings[5]);
        long minimum = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + strings[0]);
        long amount = minimum;
        // Only a warning is logged. If minimum is above maximum, nextLong throws, the catch
        // swallows the exception and amount stays at minimum.
        if (maximum < minimum) {
            MonthlyCrate.warnings.add(strings[8] + rewardKey + "");
        }

        // Example: with minimum 2 and maximum 5 the call is nextLong(2, 6), which gives 2 to 5.
        // With a maximum of 0 or equal to minimum, amount stays at minimum.
        if (maximum > 0L && maximum != minimum) {
            try {
                amount = ThreadLocalRandom.current().nextLong(minimum, maximum + 1L);
            } catch (Exception e) {
                if (MonthlyCrate.debug) {
                    System.out.println(e);
                }
            }
        }

        // Every match of the amount pattern in the name is replaced before the item is stored, so
        // wonItems holds the rewritten name.
        String displayName = meta.getDisplayName().replaceAll(strings[4], Long.toString(amount));
        meta.setDisplayName(displayName);
        this.animation.nameStands[2].setCustomName(Common.colorize(displayName));
        item.setItemMeta(meta);
        this.animation.wonItems.add(item);

        // Cancellation is checked per command, but it only stops dispatch. The item has already
        // been added to wonItems, and the messages below are still sent.
        for (int index = 0; index < size; index++) {
            String command = commands.get(index);
            if (!this.event.isCancelled()) {
                // The permission path does not depend on the command, so every command of the
                // reward passes or fails this check together.
                String permission = MonthlyCrate.getInstance().getConfig().getString(rewardKey + strings[9]);
                // No permission configured means the command always runs
                if (permission == null || permission.isEmpty() || this.animation.player.hasPermission(permission)) {
                    // Commands run as the console, with the player name and amount patterns
                    // substituted.
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(strings[3], this.animation.player.getName()).replaceAll(strings[1], this.animation.player.getName()).replaceAll(strings[4], Long.toString(amount)).replaceAll(strings[4], Long.toString(amount)));
                }
            }
        }

        List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + strings[7]);
        if (messages != null) {
            for (int line = 0; line < messages.size(); line++) {
                Common.sendColoredMessage(this.animation.player, messages.get(line).replaceAll(strings[3], this.animation.player.getName()).replaceAll(strings[1], this.animation.player.getName()).replaceAll(strings[4], Long.toString(amount)));
            }
        }

        // A second message list under another path, with the same substitutions.
        List<String> followUpMessages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + strings[6]);
        if (followUpMessages != null) {
            for (int line = 0; line < followUpMessages.size(); line++) {
                Common.sendColoredMessage(this.animation.player, followUpMessages.get(line).replaceAll(strings[3], this.animation.player.getName()).replaceAll(strings[1], this.animation.player.getName()).replaceAll(strings[4], Long.toString(amount)));
            }
        }
    }

    /**
     * A chunk of a single character gets an extra XOR before decode. An empty chunk would fail on
     * chars[0].
     */
    private static char[] toChars(String value) {
        char[] chars = value.toCharArray();
        if (chars.length < 2) {
            chars[0] = (char) (chars[0] ^ '\\');
        }

        return chars;
    }

    /**
     * XORs each character with a key chosen by its position modulo 7, so the key cycle repeats
     * every seven characters.
     */
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; ++i) {
            char c = chars[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 81;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 86;
                    break;
                case 4:
                    key = 97;
                    break;
                case 5:
                    key = 47;
                    break;
                default:
                    key = 92;
            }

            chars[i] = (char) (c ^ key);
        }

        // The decoded text is interned, so equal entries share one String instance.
        return (new String(chars)).intern();
    }

    private final List<ItemStack> rewards;
    /**
     * Read per command to decide whether the commands are dispatched.
     */
    private final PreRewardGiveEvent event;
}
