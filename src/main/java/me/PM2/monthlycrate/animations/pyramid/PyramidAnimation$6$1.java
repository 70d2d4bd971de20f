/*
 * Hands out a crate's rewards to the player. For each reward period that MonthlyCrate.crateRewards
 * lists for the crate, it reads a command list, two message lists, amount bounds and a permission
 * from the plugin config, picks an amount, sends the messages and runs the commands as the
 * console. Config keys are built from fragments in configPaths, which the static initializer fills
 * at class load. Afterwards the global open counter and the player's entry in playerOpenCounts are
 * each lowered by one, whether or not any periods were found.
 */
package me.PM2.monthlycrate.animations.pyramid;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.Common;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

class PyramidAnimation$6$1 extends BukkitRunnable {
   final PyramidAnimation$6 this$1;
   /**
    * Holds twelve key fragments and placeholder patterns. A period's config key is fragment 8,
    * then the crate name, fragment 1, the period name, and finally a fragment for the particular
    * setting.
    */
   private static final String[] configPaths;

   @Override
   public void run() {
      // A null or empty period list skips straight to the counter updates at the end.
      List periods = MonthlyCrate.crateRewards.get(this.this$1.this$0.crateName);
      if (periods != null && !periods.isEmpty()) {
         Iterator periodIterator = periods.iterator();

         while(periodIterator.hasNext()) {
            String period = (String)periodIterator.next();
            List commands = MonthlyCrate.getInstance().getConfig().getStringList(configPaths[8] + this.this$1.this$0.crateName + configPaths[1] + period + configPaths[3]);
            List messages = Common.colorizeAll(MonthlyCrate.getInstance().getConfig().getStringList(configPaths[8] + this.this$1.this$0.crateName + configPaths[1] + period + configPaths[0]));
            List moreMessages = Common.colorizeAll(MonthlyCrate.getInstance().getConfig().getStringList(configPaths[8] + this.this$1.this$0.crateName + configPaths[1] + period + configPaths[10]));
            // getInt yields 0 for an absent key, so an unset maximum disables the roll below and
            // the amount stays at the minimum.
            long max = MonthlyCrate.getInstance().getConfig().getInt(configPaths[8] + this.this$1.this$0.crateName + configPaths[1] + period + configPaths[4]);
            long min = MonthlyCrate.getInstance().getConfig().getInt(configPaths[8] + this.this$1.this$0.crateName + configPaths[1] + period + configPaths[7]);
            long amount = min;
            // Inverted bounds are only recorded as a warning, and processing of the period
            // continues.
            if (max < min) {
               MonthlyCrate.warnings.add(configPaths[11] + this.this$1.this$0.crateName + configPaths[1] + period + "");
            }

            // Roll a value between the two configured bounds when they differ
            if (max > 0L && max != min) {
               try {
                  // The upper bound of nextLong is exclusive, hence max + 1: with min 5 and max 10
                  // the amount is one of 5 through 10. When max is below min, nextLong rejects the
                  // range, the exception is swallowed, and the amount stays at min.
                  amount = ThreadLocalRandom.current().nextLong(min, max + 1L);
               } catch (Exception e) {
                  if (MonthlyCrate.debug) {
                     System.out.println(e);
                  }
               }
            }

            String cmd;
            if (messages != null) {
               Iterator messageIterator = messages.iterator();

               while(messageIterator.hasNext()) {
                  cmd = (String)messageIterator.next();
                  // replaceAll treats the fragments as regular expressions. Two patterns are
                  // replaced by the player's name and one by the rolled amount, so every message
                  // and command in a period uses the same amount.
                  Common.sendColoredMessage(this.this$1.this$0.player, cmd.replaceAll(configPaths[2], this.this$1.this$0.player.getName()).replaceAll(configPaths[9], this.this$1.this$0.player.getName()).replaceAll(configPaths[6], Long.toString(amount)));
               }
            }

            if (moreMessages != null) {
               for(int i = 0; i < moreMessages.size(); ++i) {
                  String msg = (String)moreMessages.get(i);
                  Common.sendColoredMessage(this.this$1.this$0.player, msg.replaceAll(configPaths[2], this.this$1.this$0.player.getName()).replaceAll(configPaths[9], this.this$1.this$0.player.getName()).replaceAll(configPaths[6], Long.toString(amount)));
               }
            }

            Iterator commandIterator = commands.iterator();

            while(commandIterator.hasNext()) {
               cmd = (String)commandIterator.next();
               // The permission key depends only on the period, so every command in a period is
               // gated by the same permission.
               String permission = MonthlyCrate.getInstance().getConfig().getString(configPaths[8] + this.this$1.this$0.crateName + configPaths[1] + period + configPaths[5]);
               // A missing or empty permission lets the command run unconditionally. Otherwise a
               // player without the permission gets no commands for this period, though the
               // messages above have already been sent.
               if (permission == null || permission.isEmpty() || this.this$1.this$0.player.hasPermission(permission)) {
                  // Commands run as the console sender, so the player's own permissions do not
                  // limit them.
                  Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd.replaceAll(configPaths[2], this.this$1.this$0.player.getName()).replaceAll(configPaths[9], this.this$1.this$0.player.getName()).replaceAll(configPaths[6], Long.toString(amount)).replaceAll(configPaths[6], Long.toString(amount)));
               }
            }
         }
      }

      // These decrements run after the period loop, even when no periods were found, so each run
      // lowers both counters by exactly one.
      MonthlyCrate.openCount--;
      MonthlyCrate.playerOpenCounts.put(this.this$1.this$0.player, MonthlyCrate.playerOpenCounts.get(this.this$1.this$0.player) - 1);
   }

   PyramidAnimation$6$1(final PyramidAnimation$6 this$1) {
      this.this$1 = this$1;
   }

   static {
      // Fills configPaths once at class load. The data is read in chunks: the first chunk's length
      // is the starting chunkLength, and each later chunk is preceded by a character that gives
      // its length. Each decoded chunk goes into the next array slot.
      String[] decoded = new String[12];
      int index = 0;
      String data = "";
      int length = "".length();
      char chunkLength = '\u0011';
      int position = -1;

      // State -1 reads the first data source. When that source runs out, the loop switches to a
      // second source with its own starting chunk length and moves to state 0. The array is
      // assigned to configPaths only once the second source is used up.
      outer:
      while(true) {
         ++position;
         String chunk = data.substring(position, position + chunkLength);
         int state = -1;

         while(true) {
            String value = decode(toChars(chunk));
            switch(state) {
            case 0:
               decoded[index++] = value;
               if ((position += chunkLength) < length) {
                  chunkLength = data.charAt(position);
                  break;
               }

               configPaths = decoded;
               break outer;
            default:
               decoded[index++] = value;
               if ((position += chunkLength) < length) {
                  chunkLength = data.charAt(position);
                  continue outer;
               }

               data = "";
               length = "".length();
               chunkLength = '\u001b';
               position = -1;
               break;
            }

            ++position;
            chunk = data.substring(position, position + chunkLength);
            state = 0;
         }
      }
   }

   private static char[] toChars(String value) {
      char[] chars = value.toCharArray();
      // A single-character chunk gets an extra XOR with 0x13 before the shared decode step.
      if (chars.length < 2) {
         chars[0] ^= 0x13;
      }

      return chars;
   }

   private static String decode(char[] chars) {
      int length = chars.length;

      for(int i = 0; length > i; ++i) {
         int key;
         // The key is picked by the character's position modulo 7, so the seven keys repeat along
         // the string. For example, character 8 gives 8 % 7 = 1, which uses key 37.
         switch(i % 7) {
         case 0:
            key = 64;
            break;
         case 1:
            key = 37;
            break;
         case 2:
            key = 33;
            break;
         case 3:
            key = 109;
            break;
         case 4:
            key = 96;
            break;
         case 5:
            key = 26;
            break;
         default:
            key = 19;
            break;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      // Interning lets equal decoded strings share one instance.
      return new String(chars).intern();
   }
}
