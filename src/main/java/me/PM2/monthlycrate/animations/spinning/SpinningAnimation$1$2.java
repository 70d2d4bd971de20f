package me.PM2.monthlycrate.animations.spinning;

import java.util.List;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.Common;
import me.PM2.monthlycrate.utils.PreRewardGiveEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

class SpinningAnimation$1$2 extends BukkitRunnable {
    final SpinningAnimation$1 task;
    private final int index;
    private final PreRewardGiveEvent event;
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[8];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\r';
        int index = -1;
        boolean lastPart = false;
        // Each segment is prefixed by its length; the second packed string follows the first.
        while (true) {
            index++;
            decoded[count++] = xorDecode(toXorChars(packed.substring(index, index + segmentLength)));
            index += segmentLength;
            if (index < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = "".length();
            segmentLength = '\u000b';
            index = -1;
        }
        STRINGS = decoded;
    }

    SpinningAnimation$1$2(final SpinningAnimation$1 task, final int index, final PreRewardGiveEvent event) {
        super();
        this.task = task;
        this.index = index;
        this.event = event;
    }

    @Override
    @SuppressWarnings({ "deprecation"})
    public void run() {
        final ArmorStand prize = this.task.animation.prizeStands[this.index];
        ArmorStand dummy = this.task.animation.itemStands[this.index];
        final ItemStack prize2 = dummy.getItemInHand();
        if (!prize2.getItemMeta().hasLore()) {
            this.task.animation.wonItems.add(prize2);
        }
        if (prize2.getItemMeta().hasLore()) {
            final ItemMeta meta = prize2.getItemMeta();
            final String rewardKey = meta.getLore().get(0);
            final List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + STRINGS[3]);
            final int size = commands.size();
            long amount = 0L;
            // The last lore line may carry the amount that replaces the placeholder in the name.
            if (prize2.getItemMeta().getLore().get(prize2.getItemMeta().getLore().size() - 1).contains(STRINGS[0])) {
                List<String> itemLore = prize2.getItemMeta().getLore();
                amount = Long.parseLong(itemLore.get(prize2.getItemMeta().getLore().size() - 1).replaceAll(STRINGS[0], ""));
                meta.setDisplayName(prize2.getItemMeta().getDisplayName().replaceAll(STRINGS[7], Long.toString(amount)));
                prize2.setItemMeta(meta);
            }
            this.task.animation.wonItems.add(prize2);
            for (int i = 0; i < size; ++i) {
                final String command = commands.get(i);
                if (!event.isCancelled()) {
                    final String perm = MonthlyCrate.getInstance().getConfig().getString(rewardKey + STRINGS[6]);
                    // Without a permission the command always runs.
                    if (perm == null || perm.isEmpty()) {
                        if (command != null && this.task.animation.player != null) {
                            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(STRINGS[2], this.task.animation.player.getName()).replaceAll(STRINGS[4], this.task.animation.player.getName()).replaceAll(STRINGS[7], Long.toString(amount)));
                        }
                    } else if (this.task.animation.player.hasPermission(perm)) {
                        Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(STRINGS[2], this.task.animation.player.getName()).replaceAll(STRINGS[4], this.task.animation.player.getName()).replaceAll(STRINGS[7], Long.toString(amount)));
                    }
                }
            }
            List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + STRINGS[5]);
            if (messages != null) {
                for (int i = 0; i < messages.size(); ++i) {
                    Common.sendColoredMessage(this.task.animation.player, messages.get(i).replaceAll(STRINGS[2], this.task.animation.player.getName()).replaceAll(STRINGS[4], this.task.animation.player.getName()).replaceAll(STRINGS[7], Long.toString(amount)));
                }
            }
            List<String> moreMessages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + STRINGS[1]);
            if (moreMessages != null) {
                for (int i = 0; i < moreMessages.size(); ++i) {
                    Common.sendColoredMessage(this.task.animation.player, moreMessages.get(i).replaceAll(STRINGS[2], this.task.animation.player.getName()).replaceAll(STRINGS[4], this.task.animation.player.getName()).replaceAll(STRINGS[7], Long.toString(amount)));
                }
            }
        }
        MonthlyCrate.playEffect(dummy.getLocation());
        MonthlyCrate.untrack(prize);
        prize.remove();
        MonthlyCrate.untrack(dummy);
        dummy.remove();
    }

    private static char[] toXorChars(String input){
        char[] toDecode = input.toCharArray();
        if(toDecode.length < 2)
            toDecode[0] = (char) (toDecode[0] ^ (char) '\u0012');
        return toDecode;
    }

    private static String xorDecode(char[] chars){
        int length = chars.length;
        for(int i = 0; i < length; i++){
            int j = i % 7;
            char c = chars[i];
            switch(j){
            case 0:
                chars[i] = (char)(c ^ '\u0014');
                break;
            case 1:
                chars[i] = (char)(c ^ 'A');
                break;
            case 2:
                chars[i] = (char)(c ^ 'J');
                break;
            case 3:
                chars[i] = (char)(c ^ '<');
                break;
            case 4:
                chars[i] = (char)(c ^ 't');
                break;
            case 5:
                chars[i] = (char)(c ^ '\u0018');
                break;
            default:
                chars[i] = (char)(c ^ '\u0012');
            }
        }
        return new String(chars).intern();
    }
}
