/*
 * Gives out every configured reward of the animation's crate to its player, then lowers the global
 * and per-player open counters. Each config path joins a STRINGS prefix, the crate name, a
 * separator, the reward name and a suffix. For each reward, run loads commands, two message lists
 * and a min/max range, and chooses an amount. It sends the messages with name and amount
 * placeholders filled, and dispatches each command as the console when no permission is set or the
 * player has it. Unlike the sibling task, the random pick also runs on a reversed range, and its
 * failure is caught so that min is kept.
 */
package me.PM2.monthlycrate.animations.spinning;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.Common;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.scheduler.BukkitRunnable;

class SpinningAnimation$1$1$2 extends BukkitRunnable {
    /**
     * The enclosing task; the crate name and player are read through owner.this$1.animation.
     */
    final SpinningAnimation$1$1 owner;
    /**
     * Set once by the static initializer and then read-only. Entries serve as config path parts, a
     * warning prefix, a debug prefix and regex placeholders.
     */
    private static final String[] STRINGS;

    static {
        String[] decoded = new String[13];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0010';
        int index = -1;
        boolean lastPart = false;
        // Each segment is prefixed by its length; the second packed string follows the first.
        while (true) {
            index++;
            // Each segment is decoded by toXorChars then xorDecode and stored in order in decoded.
            decoded[count++] = xorDecode(toXorChars(packed.substring(index, index + segmentLength)));
            index += segmentLength;
            // After a segment, the next char gives the following segment's length, and index++
            // moves past it.
            if (index < packedLength) {
                segmentLength = packed.charAt(index);
                continue;
            }
            // The second packed string is visited exactly once; when it also runs out, lastPart
            // ends the loop.
            if (lastPart) {
                break;
            }
            lastPart = true;
            packed = "";
            packedLength = "".length();
            segmentLength = '\u0080';
            index = -1;
        }
        STRINGS = decoded;
    }

    SpinningAnimation$1$1$2(SpinningAnimation$1$1 o) {
        super();
        this.owner = o;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void run() {
        // A missing or empty reward list skips straight to lowering the counters.
        List<String> rewardsList = MonthlyCrate.crateRewards.get(owner.this$1.animation.crateName);
        if (rewardsList != null && !rewardsList.isEmpty()) {
            for (String currentReward : rewardsList) {
                FileConfiguration config = MonthlyCrate.getInstance()
                        .getConfig();
                List<String> commands = config.getStringList(STRINGS[10]
                        + owner.this$1.animation.crateName + STRINGS[1] + currentReward
                        + STRINGS[4]);
                List<String> rewards = Common
                        .colorizeAll(MonthlyCrate
                                .getInstance()
                                .getConfig()
                                .getStringList(
                                        STRINGS[10]
                                                + owner.this$1.animation.crateName + STRINGS[1]
                                                + currentReward +
                                                STRINGS[5]));
                List<String> prizes = Common.colorizeAll(MonthlyCrate
                        .getInstance()
                        .getConfig()
                        .getStringList(
                                STRINGS[10]
                                        + owner.this$1.animation.crateName
                                        + STRINGS[1]
                                        + currentReward + STRINGS[2]));
                // A missing max or min path reads as 0 through getInt.
                long max = MonthlyCrate
                        .getInstance()
                        .getConfig()
                        .getInt(STRINGS[10]
                                + owner.this$1.animation.crateName
                                + STRINGS[1]
                                + currentReward + STRINGS[0]);
                long min = MonthlyCrate
                        .getInstance()
                        .getConfig()
                        .getInt(STRINGS[10]
                                + owner.this$1.animation.crateName
                                + STRINGS[1]
                                + currentReward + STRINGS[6]);
                // A reversed range adds a warning naming the crate and reward, and amount starts
                // at min.
                long amount = min;
                if (max < min) {
                    MonthlyCrate.warnings.add(STRINGS[11] + owner.this$1.animation.crateName + STRINGS[1] + currentReward + "");
                }
                // Only max > 0 and max != min are checked, so a reversed range still reaches
                // nextLong. For min 10 and max 5 the call is nextLong(10, 6), which throws
                // IllegalArgumentException because the bound is not above the origin; the catch
                // leaves amount at 10. For min 2 and max 4 the result is 2, 3 or 4.
                if (max > 0L && max != min) {
                    try {
                        amount = ThreadLocalRandom.current()
                                .nextLong(min, max + 1L);
                    } catch (Exception ex) {
                        // With debug on, the prefix is printed with the line number from the
                        // exception's top stack frame, then the exception itself.
                        if (MonthlyCrate.debug) {
                            System.out.println(STRINGS[3] + ex.getStackTrace()[0].getLineNumber());
                            System.out.println(ex);
                        }
                    }
                }
                // Placeholder patterns are regexes. Two of them take the player's name and one
                // takes the amount, replaced in that order.
                if (rewards != null) {
                    for (String prize : rewards) {
                        Common.sendColoredMessage(
                                owner.this$1.animation.player,
                                prize.replaceAll(STRINGS[12],
                                        owner.this$1.animation.player.getName())
                                        .replaceAll(STRINGS[9],
                                                owner.this$1.animation.player.getName())
                                        .replaceAll(STRINGS[8],
                                                Long.toString(amount)));
                    }
                }
                if (prizes != null) {
                    // The second list is sent after the first with the same substitutions and the
                    // same amount.
                    for (int counter = 0; counter < prizes.size(); counter++) {
                        Common.sendColoredMessage(
                                owner.this$1.animation.player,
                                prizes.get(counter)
                                        .replaceAll(
                                                STRINGS[12],
                                                owner.this$1.animation.player
                                                        .getName())
                                        .replaceAll(
                                                STRINGS[9],
                                                owner.this$1.animation.player
                                                        .getName())
                                        .replaceAll(
                                                STRINGS[8],
                                                Long.toString(amount)));
                    }
                }
                // The permission path does not depend on the command, so one lookup result decides
                // every command of this reward.
                for (String prize : commands) {
                    String perm = MonthlyCrate
                            .getInstance()
                            .getConfig()
                            .getString(
                                    STRINGS[10]
                                            + owner.this$1.animation.crateName
                                            + STRINGS[1]
                                            + currentReward
                                            + STRINGS[7]);
                    // Without a permission the command always runs.
                    if (perm == null || perm.isEmpty()) {
                        // Dispatching from the console sender runs the command with console
                        // rights, not the player's.
                        Bukkit.dispatchCommand(
                                Bukkit.getConsoleSender(),
                                prize.replaceAll(
                                        STRINGS[12],
                                        owner.this$1.animation.player
                                                .getName())
                                        .replaceAll(
                                                STRINGS[9],
                                                owner.this$1.animation.player
                                                        .getName())
                                        .replaceAll(
                                                STRINGS[8],
                                                Long.toString(amount)));
                    } else if (owner.this$1.animation.player.hasPermission(perm)) {
                        // A player without the permission gets no command run and no notice.
                        Bukkit.dispatchCommand(
                                Bukkit.getConsoleSender(),
                                prize.replaceAll(
                                        STRINGS[12],
                                        owner.this$1.animation.player
                                                .getName())
                                        .replaceAll(
                                                STRINGS[9],
                                                owner.this$1.animation.player
                                                        .getName())
                                        .replaceAll(
                                                STRINGS[8],
                                                Long.toString(amount)));
                    }
                }
            }
        }
        // These counters are lowered exactly once per run, after the reward loop, even when the
        // crate had no rewards.
        MonthlyCrate.openCount -= 1;
        MonthlyCrate.playerOpenCounts.put(owner.this$1.animation.player,
                MonthlyCrate.playerOpenCounts.get(owner.this$1.animation.player) - 1);
    }

    /**
     * Only a single-char input gets the extra XOR, with the same key as position 6 in xorDecode.
     */
    private static char[] toXorChars(String input){
        char[] toDecode = input.toCharArray();
        if(toDecode.length < 2)
            toDecode[0] = (char) (toDecode[0] ^ (char) '\u0011');
        return toDecode;
    }

    /**
     * XORs each position with the key at i % 7 of a seven-char cycle; position 9 uses key index 2,
     * '}'. The array is changed in place and returned as an interned string.
     */
    private static String xorDecode(char[] chars){
        int length = chars.length;
        for(int i = 0; i < length; i++){
            int j = i % 7;
            char c = chars[i];
            switch(j){
            case 0:
                chars[i] = (char)(c ^ 'r');
                break;
            case 1:
                chars[i] = (char)(c ^ 'H');
                break;
            case 2:
                chars[i] = (char)(c ^ '}');
                break;
            case 3:
                chars[i] = (char)(c ^ '\u001e');
                break;
            case 4:
                chars[i] = (char)(c ^ ')');
                break;
            case 5:
                chars[i] = (char)(c ^ 'H');
                break;
            default:
                chars[i] = (char)(c ^ '\u0011');
            }
        }
        return new String(chars).intern();
    }
}
