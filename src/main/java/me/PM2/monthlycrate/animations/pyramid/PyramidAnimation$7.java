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

class PyramidAnimation$7 extends BukkitRunnable
{
    private final List rewards;
    private final PreRewardGiveEvent event;
    final PyramidAnimation animation;
    private static final String[] strings;

    // Decodes the encoded string table into strings
    static {
        String[] decoded = new String[10];
        int count = 0;
        String encoded = "";
        int length = "".length();
        char chunkLength = '\u0010';
        int pos = -1;
        outer:
        while (true) {
            pos++;
            String chunk = encoded.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(prepare(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            break;
                        }
                        strings = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < length) {
                            chunkLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        length = "".length();
                        chunkLength = '\u000f';
                        pos = -1;
                        break;
                }
                pos++;
                chunk = encoded.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }
    
    PyramidAnimation$7(final PyramidAnimation animation, final List list, final PreRewardGiveEvent preRewardGiveEvent) {
        super();
        this.animation = animation;
        this.rewards = list;
        this.event = preRewardGiveEvent;
    }
    
    @Override
    public void run() {
        ItemStack itemStack = this.animation.stands[0].getItemInHand();
        if (this.animation.revealing) {
            final Location location = this.animation.stands[0].getLocation();
            location.setX(this.animation.stands[0].getLocation().getX() - 0.2);
            location.setZ(this.animation.stands[0].getLocation().getZ() - 0.25);
            this.animation.world.strikeLightningEffect(location);
            itemStack = (ItemStack) this.rewards.get(0);
            this.animation.stands[0].setItemInHand(new ItemStack(Material.AIR));
            if (Utils.isLegacyVersion()) {
                if (Tools.isTool(itemStack.getType())) {
                    this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(73.0), Math.toRadians(59.0), Math.toRadians(20.0)));
                }
                else if (Blocks.isBlock(itemStack.getType())) {
                    this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(40.0), Math.toRadians(344.0), Math.toRadians(330.0)));
                }
                else {
                    this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(49.0), Math.toRadians(40.0), Math.toRadians(0.0)));
                }
            }
            else if (Tools2.isTool(itemStack.getType())) {
                this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(73.0), Math.toRadians(59.0), Math.toRadians(20.0)));
            }
            else if (Blocks2.isBlock(itemStack.getType())) {
                this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(40.0), Math.toRadians(344.0), Math.toRadians(330.0)));
            }
            else {
                this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(49.0), Math.toRadians(40.0), Math.toRadians(0.0)));
            }
            // Move the name stand next to the item and show the reward's name
            final String displayName = itemStack.getItemMeta().getDisplayName();
            this.animation.nameStands[0].setCustomNameVisible(false);
            final Location nameLocation = this.animation.stands[0].getLocation();
            nameLocation.setX(this.animation.stands[0].getLocation().getX() - 0.2);
            nameLocation.setZ(this.animation.stands[0].getLocation().getZ() - 0.25);
            this.animation.nameStands[0].teleport(nameLocation);
            this.animation.stands[0].setItemInHand(itemStack);
            this.animation.nameStands[0].setCustomName(Common.colorize(displayName));
            this.animation.nameStands[0].setCustomNameVisible(true);
        }
        this.animation.nameStands[0].setCustomName(Common.colorize(itemStack.getItemMeta().getDisplayName()));
        this.animation.nameStands[0].setCustomNameVisible(true);
        if (!itemStack.getItemMeta().hasLore()) {
            this.animation.wonItems.add(itemStack);
            return;
        }
        final ItemMeta itemMeta = itemStack.getItemMeta();
        final String rewardKey = itemMeta.getLore().get(0);
        final List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$7.strings[6]);
        final long max = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$7.strings[0]);
        final long min = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$7.strings[1]);
        long amount = min;
        if (max < min) {
            MonthlyCrate.warnings.add(PyramidAnimation$7.strings[5] + rewardKey + "");
        }
        // Pick a random amount between the configured bounds
        if (max > 0L && max != min) {
            try {
                amount = ThreadLocalRandom.current().nextLong(min, max + 1L);
            }
            catch (Exception e) {
                if (MonthlyCrate.debug) {
                    System.out.println(e);
                }
            }
        }
        final String displayName = itemMeta.getDisplayName().replaceAll(PyramidAnimation$7.strings[4], Long.toString(amount));
        itemMeta.setDisplayName(displayName);
        this.animation.nameStands[0].setCustomName(Common.colorize(displayName));
        itemStack.setItemMeta(itemMeta);
        this.animation.wonItems.add(itemStack);
        for (int size = commands.size(), i = 0; i < size; ++i) {
            final String command = commands.get(i);
            if (!this.event.isCancelled()) {
                final String permission = MonthlyCrate.getInstance().getConfig().getString(rewardKey + PyramidAnimation$7.strings[3]);
                if (permission == null || permission.isEmpty() || this.animation.player.hasPermission(permission)) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(PyramidAnimation$7.strings[9], this.animation.player.getName()).replaceAll(PyramidAnimation$7.strings[8], this.animation.player.getName()).replaceAll(PyramidAnimation$7.strings[4], Long.toString(amount)).replaceAll(PyramidAnimation$7.strings[4], Long.toString(amount)));
                }
            }
        }
        final List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$7.strings[2]);
        if (messages != null) {
            for (int i = 0; i < messages.size(); ++i) {
                Common.sendColoredMessage(this.animation.player, messages.get(i).replaceAll(PyramidAnimation$7.strings[9], this.animation.player.getName()).replaceAll(PyramidAnimation$7.strings[8], this.animation.player.getName()).replaceAll(PyramidAnimation$7.strings[4], Long.toString(amount)));
            }
        }
        final List<String> moreMessages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$7.strings[7]);
        if (moreMessages != null) {
            for (int i = 0; i < moreMessages.size(); ++i) {
                Common.sendColoredMessage(this.animation.player, moreMessages.get(i).replaceAll(PyramidAnimation$7.strings[9], this.animation.player.getName()).replaceAll(PyramidAnimation$7.strings[8], this.animation.player.getName()).replaceAll(PyramidAnimation$7.strings[4], Long.toString(amount)));
            }
        }
    }

    private static char[] prepare(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x7d;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            int key;
            switch (i % 7) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 108;
                    break;
                case 2:
                    key = 110;
                    break;
                case 3:
                    key = 125;
                    break;
                case 4:
                    key = 83;
                    break;
                case 5:
                    key = 80;
                    break;
                default:
                    key = 125;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
