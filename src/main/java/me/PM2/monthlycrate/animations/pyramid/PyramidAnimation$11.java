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

class PyramidAnimation$11 extends BukkitRunnable
{
    final PyramidAnimation animation;
    private final List rewards;
    private final PreRewardGiveEvent event;
    private static final String[] strings;

    // Decodes the obfuscated string table.
    static {
        String[] ss = new String[10];
        int i = 0;
        String s = "";
        int length = "".length();
        char c = '\t';
        int i1 = -1;
        outer: while (true) {
            i1++;
            String s1 = s.substring(i1, i1 + c);
            int i2 = -1;
            while (true) {
                String s2 = decode(toChars(s1));
                switch (i2) {
                    case 0:
                        ss[i++] = s2;
                        if ((i1 += c) < length) {
                            c = s.charAt(i1);
                            break;
                        }
                        strings = ss;
                        break outer;
                    default:
                        ss[i++] = s2;
                        if ((i1 += c) < length) {
                            c = s.charAt(i1);
                            continue outer;
                        }
                        s = "";
                        length = "".length();
                        c = '\u000b';
                        i1 = -1;
                        break;
                }
                i1++;
                s1 = s.substring(i1, i1 + c);
                i2 = 0;
            }
        }
    }
    
    PyramidAnimation$11(final PyramidAnimation this$0, final List rewards, final PreRewardGiveEvent event) {
        super();
        this.animation = this$0;
        this.rewards = rewards;
        this.event = event;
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
            final boolean legacy = Utils.isLegacyVersion();
            // Arm pose depends on whether the reward is a tool, a block or anything else
            if (legacy ? Tools.isTool(itemStack.getType()) : Tools2.isTool(itemStack.getType())) {
                this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(73.0), Math.toRadians(59.0), Math.toRadians(20.0)));
            }
            else if (legacy ? Blocks.isBlock(itemStack.getType()) : Blocks2.isBlock(itemStack.getType())) {
                this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(40.0), Math.toRadians(344.0), Math.toRadians(330.0)));
            }
            else {
                this.animation.stands[0].setRightArmPose(new EulerAngle(Math.toRadians(49.0), Math.toRadians(40.0), Math.toRadians(0.0)));
            }
            final String displayName = itemStack.getItemMeta().getDisplayName();
            this.animation.nameStands[0].setCustomNameVisible(false);
            final Location location2 = this.animation.stands[0].getLocation();
            location2.setX(this.animation.stands[0].getLocation().getX() - 0.2);
            location2.setZ(this.animation.stands[0].getLocation().getZ() - 0.25);
            this.animation.nameStands[0].teleport(location2);
            this.animation.stands[0].setItemInHand(itemStack);
            this.animation.nameStands[0].setCustomName(Common.colorize(displayName));
            this.animation.nameStands[0].setCustomNameVisible(true);
        }
        this.animation.nameStands[0].setCustomName(Common.colorize(itemStack.getItemMeta().getDisplayName()));
        this.animation.nameStands[0].setCustomNameVisible(true);
        ItemMeta itemMeta = itemStack.getItemMeta();
        if (!itemMeta.hasLore()) {
            this.animation.wonItems.add(itemStack);
            return;
        }
        itemMeta = itemStack.getItemMeta();
        // The first lore line is the config section of this reward
        final String rewardKey = itemMeta.getLore().get(0);
        final List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$11.strings[0]);
        final long max = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$11.strings[9]);
        final long min = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$11.strings[6]);
        long amount = min;
        if (max < min) {
            MonthlyCrate.warnings.add(PyramidAnimation$11.strings[1] + rewardKey + "");
        }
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
        final String displayName = itemMeta.getDisplayName().replaceAll(PyramidAnimation$11.strings[2], Long.toString(amount));
        itemMeta.setDisplayName(displayName);
        this.animation.nameStands[0].setCustomName(Common.colorize(displayName));
        itemStack.setItemMeta(itemMeta);
        this.animation.wonItems.add(itemStack);
        for (int size = commands.size(), i = 0; i < size; ++i) {
            final String command = commands.get(i);
            if (!this.event.isCancelled()) {
                final String permission = MonthlyCrate.getInstance().getConfig().getString(rewardKey + PyramidAnimation$11.strings[8]);
                // Without a configured permission the command always runs
                if (permission == null || permission.isEmpty() || this.animation.player.hasPermission(permission)) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(PyramidAnimation$11.strings[3], this.animation.player.getName()).replaceAll(PyramidAnimation$11.strings[4], this.animation.player.getName()).replaceAll(PyramidAnimation$11.strings[2], Long.toString(amount)).replaceAll(PyramidAnimation$11.strings[2], Long.toString(amount)));
                }
            }
        }
        final List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$11.strings[5]);
        if (messages != null) {
            for (int i = 0; i < messages.size(); ++i) {
                Common.sendColoredMessage(this.animation.player, messages.get(i).replaceAll(PyramidAnimation$11.strings[3], this.animation.player.getName()).replaceAll(PyramidAnimation$11.strings[4], this.animation.player.getName()).replaceAll(PyramidAnimation$11.strings[2], Long.toString(amount)));
            }
        }
        final List<String> moreMessages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$11.strings[7]);
        if (moreMessages != null) {
            for (int i = 0; i < moreMessages.size(); ++i) {
                Common.sendColoredMessage(this.animation.player, moreMessages.get(i).replaceAll(PyramidAnimation$11.strings[3], this.animation.player.getName()).replaceAll(PyramidAnimation$11.strings[4], this.animation.player.getName()).replaceAll(PyramidAnimation$11.strings[2], Long.toString(amount)));
            }
        }
    }

    private static char[] toChars(String s) {
        char[] cs = s.toCharArray();
        if (cs.length < 2) {
            cs[0] ^= 0x6d;
        }
        return cs;
    }

    private static String decode(char[] cs) {
        int length = cs.length;
        for (int i = 0; length > i; i++) {
            char c = cs[i];
            int key;
            switch (i % 7) {
                case 0:
                    key = 85;
                    break;
                case 1:
                    key = 110;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 17;
                    break;
                case 4:
                    key = 62;
                    break;
                case 5:
                    key = 64;
                    break;
                default:
                    key = 109;
                    break;
            }
            cs[i] = (char) (c ^ key);
        }
        return new String(cs).intern();
    }
}
