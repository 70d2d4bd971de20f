/*
 * Scheduled task for a pyramid crate opening that shows a reward on the first armor stand and then
 * pays it out. When the animation's revealing flag is set, it strikes a lightning effect and puts
 * the first reward of the list into the stand's hand, with an arm pose chosen by item kind. It
 * also moves the name hologram stand beside it; otherwise it works on the item the stand already
 * holds. The item's first lore line is the prefix for configuration paths, each formed with a
 * suffix from the static string table, that give a command list, an amount range, a permission and
 * two message lists. The resolved amount replaces a placeholder in the display name, the commands
 * and the messages.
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
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

/**
 * Tâche principale de l'animation : elle affiche la récompense tirée sur le support d'armure,
 * puis exécute les commandes et envoie les messages configurés pour cette récompense.
 */
class PyramidAnimation$1
extends BukkitRunnable {
    /**
     * Shared animation state: this task reads and writes its stands, name stands, world, player,
     * revealing flag and won items list.
     */
    final PyramidAnimation animation;
    /**
     * Only index 0 is read, and only on a revealing run, so such a run needs a non-empty list.
     */
    private final List rewards;
    /**
     * Its cancelled flag is checked before each command; cancelling it suppresses the commands but
     * not the messages sent afterwards.
     */
    private final PreRewardGiveEvent event;
    /**
     * Ten entries filled once by the static initializer; the code uses them both as configuration
     * path suffixes and as regex patterns for replaceAll.
     */
    private static final String[] strings;

    PyramidAnimation$1(PyramidAnimation pyramidAnimation, List list, PreRewardGiveEvent preRewardGiveEvent) {
        this.animation = pyramidAnimation;
        this.rewards = list;
        this.event = preRewardGiveEvent;
    }

    @Override
    public void run() {
        // On a non-revealing run this held item is what gets named, recorded and paid out.
        ItemStack itemStack = this.animation.stands[0].getItemInHand();
        if (this.animation.revealing) {
            Location location = this.animation.stands[0].getLocation();
            // Lightning lands 0.2 blocks toward negative X and 0.25 toward negative Z from the
            // stand, the same spot the hologram is moved to below.
            location.setX(this.animation.stands[0].getLocation().getX() - 0.2);
            location.setZ(this.animation.stands[0].getLocation().getZ() - 0.25);
            this.animation.world.strikeLightningEffect(location);
            itemStack = (ItemStack) this.rewards.get(0);
            // The hand stays empty while the pose changes and the hologram moves, and is refilled
            // with the reward afterwards.
            this.animation.stands[0].setItemInHand(new ItemStack(Material.AIR));
            boolean legacy = Utils.isLegacyVersion();
            // The arm pose depends on whether the reward is held as a tool, a block or anything else
            boolean tool = legacy ? Tools.isTool(itemStack.getType()) : Tools2.isTool(itemStack.getType());
            if (tool) {
                this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(73.0), Math.toRadians(59.0), Math.toRadians(20.0)));
            } else if (legacy ? Blocks.isBlock(itemStack.getType()) : Blocks2.isBlock(itemStack.getType())) {
                this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(40.0), Math.toRadians(344.0), Math.toRadians(330.0)));
            } else {
                this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(49.0), Math.toRadians(40.0), Math.toRadians(0.0)));
            }
            String displayName = itemStack.getItemMeta().getDisplayName();
            this.animation.nameStands[0].setCustomNameVisible(false);
            Location hologramLocation = this.animation.stands[0].getLocation();
            hologramLocation.setX(this.animation.stands[0].getLocation().getX() - 0.2);
            hologramLocation.setZ(this.animation.stands[0].getLocation().getZ() - 0.25);
            this.animation.nameStands[0].teleport(hologramLocation);
            this.animation.stands[0].setItemInHand(itemStack);
            this.animation.nameStands[0].setCustomName(Common.colorize(displayName));
            this.animation.nameStands[0].setCustomNameVisible(true);
        }
        // Runs on both paths, so the name hologram is shown even when nothing was revealed this
        // run.
        this.animation.nameStands[0].setCustomName(Common.colorize(itemStack.getItemMeta().getDisplayName()));
        this.animation.nameStands[0].setCustomNameVisible(true);
        ItemMeta itemMeta = itemStack.getItemMeta();
        // An item without lore has no configuration key, so it is only recorded as won, with no
        // amount, commands or messages.
        if (!itemMeta.hasLore()) {
            this.animation.wonItems.add(itemStack);
            return;
        }
        itemMeta = itemStack.getItemMeta();
        String rewardKey = itemMeta.getLore().get(0);
        List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + strings[1]);
        int size = commands.size();
        FileConfiguration config = MonthlyCrate.getInstance().getConfig();
        // Bukkit's getLong yields 0 for a missing path, so an absent maximum skips the draw and
        // leaves the amount at the minimum.
        long max = config.getLong(rewardKey + strings[7]);
        long min = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + strings[4]);
        long amount = min;
        // A reversed range is only reported as a warning; the draw below still runs.
        if (max < min) {
            MonthlyCrate.warnings.add(strings[2] + rewardKey + "");
        }
        // Example: min 5, max 10 calls nextLong(5, 11), giving 5 to 10 inclusive. With min 5, max
        // 3, nextLong(5, 4) throws IllegalArgumentException, which is caught, so the amount stays
        // 5.
        if (max > 0L && max != min) {
            try {
                amount = ThreadLocalRandom.current().nextLong(min, max + 1L);
            } catch (Exception exception) {
                if (MonthlyCrate.debug) {
                    System.out.println(exception);
                }
            }
        }
        // The table entry is a regex pattern, and every match in the display name becomes the
        // drawn amount.
        String newName = itemMeta.getDisplayName().replaceAll(strings[3], Long.toString(amount));
        itemMeta.setDisplayName(newName);
        this.animation.nameStands[0].setCustomName(Common.colorize(newName));
        // The meta is written back before recording, so the won item carries the amount in its
        // name.
        itemStack.setItemMeta(itemMeta);
        this.animation.wonItems.add(itemStack);
        for (int index = 0; index < size; index++) {
            String command = commands.get(index);
            // Checked before each command, so a cancellation blocks every remaining command, while
            // the message lists are still sent.
            if (!this.event.isCancelled()) {
                String permission = MonthlyCrate.getInstance().getConfig().getString(rewardKey + strings[9]);
                // A null or empty permission means no check; otherwise a player without it has the
                // command skipped with no notice.
                if (permission == null || "".equals(permission) || this.animation.player.hasPermission(permission)) {
                    ConsoleCommandSender consoleSender = Bukkit.getConsoleSender();
                    // Commands run as the console, with two name placeholders replaced by the
                    // player's name and the amount placeholder by the drawn number.
                    Bukkit.dispatchCommand(consoleSender, command.replaceAll(strings[6], this.animation.player.getName()).replaceAll(strings[5], this.animation.player.getName()).replaceAll(strings[3], Long.toString(amount)).replaceAll(strings[3], Long.toString(amount)));
                }
            }
        }
        // Two message lists, read from different suffixes, are sent to the player in turn with the
        // same substitutions as the commands.
        List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + strings[8]);
        if (messages != null) {
            for (String message : messages) {
                Player player = this.animation.player;
                Common.sendColoredMessage(player, message.replaceAll(strings[6], this.animation.player.getName()).replaceAll(strings[5], this.animation.player.getName()).replaceAll(strings[3], Long.toString(amount)));
            }
        }
        messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + strings[0]);
        if (messages != null) {
            for (String message : messages) {
                Player player = this.animation.player;
                Common.sendColoredMessage(player, message.replaceAll(strings[6], this.animation.player.getName()).replaceAll(strings[5], this.animation.player.getName()).replaceAll(strings[3], Long.toString(amount)));
            }
        }
    }

    /**
     * Only a one-character array is changed, its character XORed with 0x6A; longer arrays are
     * returned untouched.
     */
    private static char[] toKeyedChars(String string) {
        char[] cArray = string.toCharArray();
        if (cArray.length < 2) {
            cArray[0] = (char)(cArray[0] ^ 0x6A);
        }
        return cArray;
    }

    /**
     * Each character is XORed in place with one of seven fixed keys picked by its index modulo 7.
     * Because XOR undoes itself, applying this twice restores the input. The result is interned.
     */
    private static String decode(char[] cArray) {
        int length = cArray.length;
        for (int i = 0; i < length; ++i) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 84;
                    break;
                case 2:
                    key = 13;
                    break;
                case 3:
                    key = 44;
                    break;
                case 4:
                    key = 10;
                    break;
                case 5:
                    key = 60;
                    break;
                default:
                    key = 106;
                    break;
            }
            cArray[i] = (char)(cArray[i] ^ key);
        }
        return new String(cArray).intern();
    }

    static {
        // The table is filled from packed text in which each segment's length is the character
        // just before it. Decoded segments go into consecutive slots. When the first text runs
        // out, the loop restarts on a second text with an initial length of 17.
        String[] stringArray = new String[10];
        int count = 0;
        String source = "";
        int sourceLength = "".length();
        int partLength = 27;
        int offset = -1;
        outer: while (true) {
            ++offset;
            String part = source.substring(offset, offset + partLength);
            int state = -1;
            while (true) {
                String decoded = PyramidAnimation$1.decode(PyramidAnimation$1.toKeyedChars(part));
                switch (state) {
                    case 0: {
                        stringArray[count++] = decoded;
                        if ((offset += partLength) < sourceLength) {
                            partLength = source.charAt(offset);
                            break;
                        }
                        break outer;
                    }
                    default: {
                        stringArray[count++] = decoded;
                        if ((offset += partLength) < sourceLength) {
                            partLength = source.charAt(offset);
                            continue outer;
                        }
                        source = "";
                        sourceLength = "".length();
                        partLength = 17;
                        offset = -1;
                        break;
                    }
                }
                ++offset;
                part = source.substring(offset, offset + partLength);
                state = 0;
            }
        }
        // The static field is assigned only after every slot the loop reaches has been filled.
        strings = stringArray;
    }
}
