/*
 * Hands out the rewards of the animation's crate to its player when the task runs while
 * DisplayAnimation.phase is 0. For each reward entry it reads commands, two message lists, a
 * minimum and maximum amount and an optional permission from the plugin config. It picks an
 * amount, sends the messages with placeholders filled in, and runs the commands as the console.
 * Once past the phase check, every exit decrements the shared MonthlyCrate.openCount and the
 * player's entry in playerOpenCounts. Config keys and placeholders come from the static strings
 * table, built once when the class loads.
 */
package me.PM2.monthlycrate.animations.display;

import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.Common;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$3$1 extends BukkitRunnable
{
    /**
     * Enclosing task; its animation supplies the player and crateName used throughout run.
     */
    final /* synthetic */ DisplayAnimation$3 this$0;
    /**
     * Holds twelve entries, indices 0 to 11, all read by run to build config keys, placeholders
     * and the warning text.
     */
    private static final String[] strings;
    
    static {
        // Unpacks the string table: two packed blocks, each split into length-prefixed chunks
        final String[] decoded = new String[12];
        int index = 0;
        String packed = "";
        int packedLength = packed.length();
        // The first block starts with a 128-char chunk; after each chunk, the next char gives the
        // following chunk's length.
        char chunkLength = '\u0080';
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            final String chunk = packed.substring(++pos, pos + chunkLength);
            decoded[index++] = decodeChars(toCharArrayKeyed(chunk));
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            if (secondPart) {
                break;
            }
            secondPart = true;
            packed = "";
            packedLength = packed.length();
            // The second block starts with a 17-char chunk; the loop ends after this block is used
            // up.
            chunkLength = '\u0011';
            pos = -1;
        }
        strings = decoded;
    }
    
    DisplayAnimation$3$1(final DisplayAnimation$3 this$0) {
        this.this$0 = this$0;
    }
    
    @Override
    public void run() {
        final List<String> listFinal = MonthlyCrate.crateRewards.get(this.this$0.animation.crateName);
        // A nonzero phase returns before any counter changes, so the open stays counted.
        if (DisplayAnimation.phase != 0) {
            return;
        }
        // A missing or empty reward list still releases the open in both counters.
        if (listFinal == null) {
            MonthlyCrate.openCount = MonthlyCrate.openCount - 1;
            MonthlyCrate.playerOpenCounts.put(this.this$0.animation.player, MonthlyCrate.playerOpenCounts.get(this.this$0.animation.player) - 1);
            return;
        }
        if (listFinal.isEmpty()) {
            MonthlyCrate.openCount = MonthlyCrate.openCount - 1;
            MonthlyCrate.playerOpenCounts.put(this.this$0.animation.player, MonthlyCrate.playerOpenCounts.get(this.this$0.animation.player) - 1);
            return;
        }
        for (final String entry : listFinal) {
            // Each key is strings[5], crate name, strings[3], entry, then a suffix that picks the
            // field.
            final List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(strings[5] + this.this$0.animation.crateName + strings[3] + entry + strings[8]);
            final List<String> messagesFirst = Common.colorizeAll(MonthlyCrate.getInstance().getConfig().getStringList(strings[5] + this.this$0.animation.crateName + strings[3] + entry + strings[4]));
            final List<String> messagesNew = Common.colorizeAll(MonthlyCrate.getInstance().getConfig().getStringList(strings[5] + this.this$0.animation.crateName + strings[3] + entry + strings[9]));
            // getInt reads a missing key as 0, so a missing maximum lands in the "<= 0" branch and
            // the minimum is awarded.
            long amountMAX = MonthlyCrate.getInstance().getConfig().getInt(strings[5] + this.this$0.animation.crateName + strings[3] + entry + strings[6]);
            long amountAWARD = 0L;
            final long amountMIN = MonthlyCrate.getInstance().getConfig().getInt(strings[5] + this.this$0.animation.crateName + strings[3] + entry + strings[2]);
            amountAWARD = amountMIN;
            // Records entries whose maximum amount is below the minimum
            if (amountMAX < amountMIN) {
                MonthlyCrate.warnings.add(strings[0] + this.this$0.animation.crateName + strings[3] + entry + "");
            }
            try {
                if (amountMAX <= 0L) {
                    amountAWARD = amountMIN;
                }
                else if (amountMAX != amountMIN) {
                    // The bound is exclusive, hence the +1. Example: min 2, max 5 gives
                    // nextLong(2, 6), so 2 to 5 inclusive.
                    amountAWARD = ThreadLocalRandom.current().nextLong(amountMIN, amountMAX + 1L);
                }
                else {
                    amountAWARD = amountMIN;
                }
            }
            catch (Exception e) {
                if (MonthlyCrate.debug) {
                    System.out.println(e);
                }
            }
            // Both lists replace strings[1] and strings[7] with the player name and strings[10]
            // with the amount; replaceAll treats those patterns as regular expressions.
            if (messagesFirst != null) {
                for (int i = 0; i < messagesFirst.size(); ++i) {
                    Common.sendColoredMessage(this.this$0.animation.player, messagesFirst.get(i).replaceAll(strings[1], this.this$0.animation.player.getName()).replaceAll(strings[7], this.this$0.animation.player.getName()).replaceAll(strings[10], Long.toString(amountAWARD)));
                }
            }
            if (messagesNew != null) {
                for (int i = 0; i < messagesNew.size(); ++i) {
                    Common.sendColoredMessage(this.this$0.animation.player, messagesNew.get(i).replaceAll(strings[1], this.this$0.animation.player.getName()).replaceAll(strings[7], this.this$0.animation.player.getName()).replaceAll(strings[10], Long.toString(amountAWARD)));
                }
            }
            for (int i = 0; i < commands.size(); ++i) {
                // The permission is read again for each command. When it is set and the player
                // lacks it, the command is skipped without notice.
                final String permission = MonthlyCrate.getInstance().getConfig().getString(strings[5] + this.this$0.animation.crateName + strings[3] + entry + strings[11]);
                if (permission == null || permission.isEmpty()) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), commands.get(i).replaceAll(strings[1], this.this$0.animation.player.getName()).replaceAll(strings[7], this.this$0.animation.player.getName()).replaceAll(strings[10], Long.toString(amountAWARD)).replaceAll(strings[10], Long.toString(amountAWARD)));
                }
                else if (this.this$0.animation.player.hasPermission(permission)) {
                    Bukkit.dispatchCommand(Bukkit.getConsoleSender(), commands.get(i).replaceAll(strings[1], this.this$0.animation.player.getName()).replaceAll(strings[7], this.this$0.animation.player.getName()).replaceAll(strings[10], Long.toString(amountAWARD)).replaceAll(strings[10], Long.toString(amountAWARD)));
                }
            }
        }
        // This runs only after every entry has been processed.
        MonthlyCrate.openCount = MonthlyCrate.openCount - 1;
        MonthlyCrate.playerOpenCounts.put(this.this$0.animation.player, MonthlyCrate.playerOpenCounts.get(this.this$0.animation.player) - 1);
    }
    
    /**
     * XORs each char in place with one of seven keys, chosen by index mod 7, then interns the
     * result. The passed array is modified.
     */
    private static String decodeChars(final char[] charsTopSecret) {
        for (int i = 0, len = charsTopSecret.length; i < len; ++i) {
            int key;
            switch (i % 7) {
                case 0: {
                    key = 108;
                    break;
                }
                case 1: {
                    key = 79;
                    break;
                }
                case 2: {
                    key = 9;
                    break;
                }
                case 3: {
                    key = 28;
                    break;
                }
                case 4: {
                    key = 83;
                    break;
                }
                case 5: {
                    key = 42;
                    break;
                }
                default: {
                    key = 98;
                    break;
                }
            }
            charsTopSecret[i] ^= key;
        }
        return new String(charsTopSecret).intern();
    }
    
    /**
     * A one-char string gets one extra XOR on that char before decodeChars runs. Longer strings
     * pass through unchanged.
     */
    private static char[] toCharArrayKeyed(final String strValIn) {
        final char[] res = strValIn.toCharArray();
        if (res.length < 2) {
            final char[] array = res;
            final int n = 0;
            array[n] ^= 'b';
        }
        return res;
    }
}
