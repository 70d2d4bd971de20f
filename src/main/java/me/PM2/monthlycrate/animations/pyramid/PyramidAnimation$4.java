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
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.util.EulerAngle;

class PyramidAnimation$4 extends BukkitRunnable {
    private final List rewards;
    final PyramidAnimation animation;
    private final PreRewardGiveEvent event;
    private static final String[] decryptedStrings;

    PyramidAnimation$4(final PyramidAnimation animation, final List rewards, final PreRewardGiveEvent event) {
        this.animation = animation;
        this.rewards = rewards;
        this.event = event;
    }

    @Override
    public void run() {
        ItemMeta itemMeta;
        ItemStack itemStack = this.animation.stands[3].getItemInHand();
        if (this.animation.revealing) {
            final Location location = this.animation.stands[3].getLocation();
            location.setX(this.animation.stands[3].getLocation().getX() - 0.2);
            location.setZ(this.animation.stands[3].getLocation().getZ() - 0.25);
            this.animation.world.strikeLightningEffect(location);
            itemStack = (ItemStack) this.rewards.get(3);
            this.animation.stands[3].setItemInHand(new ItemStack(Material.AIR));
            final boolean legacy = Utils.isLegacyVersion();
            final boolean tool = legacy ? Tools.isTool(itemStack.getType()) : Tools2.isTool(itemStack.getType());
            if (tool) {
                this.animation.stands[3].setRightArmPose(new EulerAngle(Math.toRadians(73.0), Math.toRadians(59.0), Math.toRadians(20.0)));
            } else if (legacy ? Blocks.isBlock(itemStack.getType()) : Blocks2.isBlock(itemStack.getType())) {
                this.animation.stands[3].setRightArmPose(new EulerAngle(Math.toRadians(40.0), Math.toRadians(344.0), Math.toRadians(330.0)));
            } else {
                this.animation.stands[3].setRightArmPose(new EulerAngle(Math.toRadians(49.0), Math.toRadians(40.0), Math.toRadians(0.0)));
            }
            final String displayName = itemStack.getItemMeta().getDisplayName();
            this.animation.nameStands[3].setCustomNameVisible(false);
            // The name stand keeps the height of the first stand, placed beside the fourth one
            final Location nameLocation = this.animation.stands[0].getLocation();
            nameLocation.setX(this.animation.stands[3].getLocation().getX() - 0.2);
            nameLocation.setZ(this.animation.stands[3].getLocation().getZ() - 0.25);
            this.animation.nameStands[3].teleport(nameLocation);
            this.animation.stands[3].setItemInHand(itemStack);
            this.animation.nameStands[3].setCustomNameVisible(true);
            this.animation.nameStands[3].setCustomName(Common.colorize(displayName));
        }
        this.animation.nameStands[3].setCustomName(Common.colorize(itemStack.getItemMeta().getDisplayName()));
        this.animation.nameStands[3].setCustomNameVisible(true);
        itemMeta = itemStack.getItemMeta();
        if (!itemMeta.hasLore()) {
            this.animation.wonItems.add(itemStack);
            return;
        }
        itemMeta = itemStack.getItemMeta();
        final String rewardKey = itemMeta.getLore().get(0);
        final List<String> stringList = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$4.decryptedStrings[7]);
        final int size = stringList.size();
        final FileConfiguration config = MonthlyCrate.getInstance().getConfig();
        final long max = config.getLong(rewardKey + PyramidAnimation$4.decryptedStrings[2]);
        final long min = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$4.decryptedStrings[9]);
        long amount = min;
        if (max < min) {
            MonthlyCrate.warnings.add(PyramidAnimation$4.decryptedStrings[0] + rewardKey + "");
        }
        if (max > 0L && max != min) {
            try {
                amount = ThreadLocalRandom.current().nextLong(min, max + 1L);
            } catch (Exception ex) {
                if (MonthlyCrate.debug) {
                    System.out.println(ex);
                }
            }
        }
        final String displayName = itemMeta.getDisplayName().replaceAll(PyramidAnimation$4.decryptedStrings[1], Long.toString(amount));
        itemMeta.setDisplayName(displayName);
        this.animation.nameStands[3].setCustomName(Common.colorize(displayName));
        itemStack.setItemMeta(itemMeta);
        this.animation.wonItems.add(itemStack);
        for (int i = 0; i < size; ++i) {
            final String command = stringList.get(i);
            if (!this.event.isCancelled()) {
                final String permission = MonthlyCrate.getInstance().getConfig().getString(rewardKey + PyramidAnimation$4.decryptedStrings[8]);
                if (permission == null || permission.isEmpty() || this.animation.player.hasPermission(permission)) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(PyramidAnimation$4.decryptedStrings[6], this.animation.player.getName()).replaceAll(PyramidAnimation$4.decryptedStrings[5], this.animation.player.getName()).replaceAll(PyramidAnimation$4.decryptedStrings[1], Long.toString(amount)).replaceAll(PyramidAnimation$4.decryptedStrings[1], Long.toString(amount)));
                }
            }
        }
        final List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$4.decryptedStrings[4]);
        if (messages != null) {
            for (int i = 0; i < messages.size(); ++i) {
                Common.sendColoredMessage(this.animation.player, messages.get(i).replaceAll(PyramidAnimation$4.decryptedStrings[6], this.animation.player.getName()).replaceAll(PyramidAnimation$4.decryptedStrings[5], this.animation.player.getName()).replaceAll(PyramidAnimation$4.decryptedStrings[1], Long.toString(amount)));
            }
        }
        final List<String> moreMessages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$4.decryptedStrings[3]);
        if (moreMessages != null) {
            for (int i = 0; i < moreMessages.size(); ++i) {
                Common.sendColoredMessage(this.animation.player, moreMessages.get(i).replaceAll(PyramidAnimation$4.decryptedStrings[6], this.animation.player.getName()).replaceAll(PyramidAnimation$4.decryptedStrings[5], this.animation.player.getName()).replaceAll(PyramidAnimation$4.decryptedStrings[1], Long.toString(amount)));
            }
        }
    }
    
    private static char[] toCharBuffer(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length < 2) {
            charArray[0] ^= '=';
        }
        return charArray;
    }
    
    private static String decrypt(final char[] array) {
        final int length = array.length;
        for (int i = 0; length > i; ++i) {
            array[i] = (char)(array[i] ^ ((i % 7 != 0) ? ((i % 7 != 1) ? ((i % 7 != 2) ? ((i % 7 != 3) ? ((i % 7 != 4) ? ((i % 7 != 5) ? '=' : '(') : '#') : '8') : '\u0001') : '@') : 'E'));
        }
        return new String(array).intern();
    }
    
    // Decodes the string table in length-prefixed chunks
    static {
        final String[] strings = new String[10];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = 'y';
        int position = -1;
        outer:
        while (true) {
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int stage = -1;
            while (true) {
                final String decoded = decrypt(toCharBuffer(chunk));
                switch (stage) {
                    case 0:
                        strings[count++] = decoded;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            break;
                        }
                        decryptedStrings = strings;
                        break outer;
                    default:
                        strings[count++] = decoded;
                        if ((position += chunkLength) < length) {
                            chunkLength = encoded.charAt(position);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u000b';
                        position = -1;
                        break;
                }
                position++;
                chunk = encoded.substring(position, position + chunkLength);
                stage = 0;
            }
        }
    }
}
