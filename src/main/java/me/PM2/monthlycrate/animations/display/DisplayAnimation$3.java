/*
 * Runs as a scheduled Bukkit task that pays out a finished display animation. For each of the
 * three side armor stands holding a lored item, it reads a crate name from the item's first lore
 * line and looks up config entries under that name. It then dispatches reward commands as the
 * console and sends colored messages to the animation's player, and each paid item is appended to
 * the animation's items list. Afterwards it plays an effect at the main stand, untracks and
 * removes all four stands, and schedules a follow-up task 20 ticks later. Config path suffixes and
 * placeholders come from a static string table that is built once when the class loads.
 */
package me.PM2.monthlycrate.animations.display;

import java.util.List;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.Common;
import me.PM2.monthlycrate.utils.Utils;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.entity.ArmorStand;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scheduler.BukkitRunnable;

/**
 * Keeps the owning animation so the task can read its stands, player and item list and can write
 * back crateName.
 */
class DisplayAnimation$3 extends BukkitRunnable {
   final DisplayAnimation animation;
   /**
    * Set once by the static initializer. Judged by use below: 7 is the command-list suffix, 8 the
    * permission suffix, 4 and 2 the message-list suffixes, 0 the amount marker, 1 the amount
    * placeholder, 5 and 6 the player-name placeholders, and 3 the legacy effect name.
    */
   private static final String[] strings;

   // Decodes the packed string table used for config keys, placeholders and the effect name
   static {
      String[] decoded = new String[9];
      int index = 0;
      String packed = "";
      int packedLength = "".length();
      // Each chunk is preceded by a char holding its length. The first length is this initial
      // char, and each later length is read from the packed text right after the previous chunk.
      char chunkLength = '\r';
      int offset = -1;
      // Two passes run. The default branch consumes the first packed text, then resets the cursor
      // to a second text and switches pass to 0. The pass-0 branch publishes the array and leaves
      // the loop once its text is used up.
      outer: while (true) {
         offset++;
         String chunk = packed.substring(offset, offset + chunkLength);
         int pass = -1;
         while (true) {
            String value = unmask(toChars(chunk));
            switch (pass) {
               case 0:
                  decoded[index++] = value;
                  // Offset moves past the chunk. If text remains, the char there is the next
                  // length, and the increment below skips that length char before the next
                  // substring is taken.
                  if ((offset += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(offset);
                     break;
                  }
                  strings = decoded;
                  break outer;
               default:
                  decoded[index++] = value;
                  // Returns to the outer loop, whose own increment skips the length char just
                  // read.
                  if ((offset += chunkLength) < packedLength) {
                     chunkLength = packed.charAt(offset);
                     continue outer;
                  }
                  packed = "";
                  packedLength = "".length();
                  chunkLength = '\t';
                  offset = -1;
                  break;
            }
            offset++;
            chunk = packed.substring(offset, offset + chunkLength);
            pass = 0;
         }
      }
   }

   DisplayAnimation$3(DisplayAnimation animation) {
      this.animation = animation;
   }

   @Override
   public void run() {
      // Stands 0 to 2 each go through the same block below. A stand whose hand item is AIR is
      // skipped entirely.
      ArmorStand first = this.animation.stands[0];
      ArmorStand second = this.animation.stands[1];
      ArmorStand third = this.animation.stands[2];

      if (!first.getItemInHand().getType().equals(Material.AIR)) {
         ItemStack item = first.getItemInHand();
         // Lore is required because the first line names the crate and the last line may carry the
         // amount.
         if (item.getItemMeta().hasLore()) {
            ItemMeta meta = item.getItemMeta();
            String crateName = meta.getLore().get(0);
            // Each paid stand overwrites this value in the order first, second, third, so
            // afterwards the animation holds the last processed stand's crate name.
            this.animation.crateName = crateName;
            // The path is the crate name plus a suffix, so a crate name X with suffix S reads the
            // list at X+S. Bukkit returns an empty list for a missing path, so size is then 0 and
            // no command runs.
            List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(crateName + strings[7]);
            int size = commands.size();
            long amount = 0L;
            String lastLine = item.getItemMeta().getLore().get(item.getItemMeta().getLore().size() - 1);
            // Amount stays 0 unless the last lore line contains the marker. When it does, the
            // marker is removed as a regex and the rest is parsed as a long, so marker plus 5
            // yields 5. Leftover non-digit text makes parseLong throw NumberFormatException, which
            // ends run before any stand is removed.
            if (lastLine.contains(strings[0])) {
               amount = Long.parseLong(item.getItemMeta().getLore()
                     .get(item.getItemMeta().getLore().size() - 1).replaceAll(strings[0], ""));
               String displayName = item.getItemMeta().getDisplayName();
               // Fills the amount placeholder in the display name and writes the meta back, so the
               // item later stored in items shows the number.
               meta.setDisplayName(displayName.replaceAll(strings[1], Long.toString(amount)));
               item.setItemMeta(meta);
            }
            for (int i = 0; i < size; i++) {
               String command = commands.get(i);
               // The permission path is the same on every iteration, so either all commands run or
               // none do. A missing or empty value lets them run without a check.
               String permission = MonthlyCrate.getInstance().getConfig().getString(crateName + strings[8]);
               if ("".equals(permission) || permission == null || this.animation.player.hasPermission(permission)) {
                  // Commands run as the console with both player-name placeholders and the amount
                  // placeholder substituted. replaceAll treats each placeholder as a regular
                  // expression.
                  Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
                        .replaceAll(strings[6], this.animation.player.getName())
                        .replaceAll(strings[5], this.animation.player.getName())
                        .replaceAll(strings[1], Long.toString(amount))
                        .replaceAll(strings[1], Long.toString(amount)));
               }
            }
            // Added after the meta update, so the stored item carries the substituted name. It is
            // added even when no command ran.
            this.animation.items.add(item);
            // Two message lists under different suffixes are sent in turn with the same
            // substitutions, this one first and then the one below.
            List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(crateName + strings[4]);
            if (messages != null) {
               for (int i = 0; i < messages.size(); i++) {
                  Common.sendColoredMessage(this.animation.player, messages.get(i)
                        .replaceAll(strings[6], this.animation.player.getName())
                        .replaceAll(strings[5], this.animation.player.getName())
                        .replaceAll(strings[1], Long.toString(amount)));
               }
            }
            List<String> extraMessages = MonthlyCrate.getInstance().getConfig().getStringList(crateName + strings[2]);
            if (extraMessages != null) {
               for (int i = 0; i < extraMessages.size(); i++) {
                  Common.sendColoredMessage(this.animation.player, extraMessages.get(i)
                        .replaceAll(strings[6], this.animation.player.getName())
                        .replaceAll(strings[5], this.animation.player.getName())
                        .replaceAll(strings[1], Long.toString(amount)));
               }
            }
         }
      }

      // Same handling as the first stand, applied to the second stand's item.
      if (!second.getItemInHand().getType().equals(Material.AIR)) {
         ItemStack item = second.getItemInHand();
         if (item.getItemMeta().hasLore()) {
            ItemMeta meta = item.getItemMeta();
            String crateName = meta.getLore().get(0);
            this.animation.crateName = crateName;
            List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(crateName + strings[7]);
            int size = commands.size();
            long amount = 0L;
            String lastLine = item.getItemMeta().getLore().get(item.getItemMeta().getLore().size() - 1);
            if (lastLine.contains(strings[0])) {
               amount = Long.parseLong(item.getItemMeta().getLore()
                     .get(item.getItemMeta().getLore().size() - 1).replaceAll(strings[0], ""));
               String displayName = item.getItemMeta().getDisplayName();
               meta.setDisplayName(displayName.replaceAll(strings[1], Long.toString(amount)));
               item.setItemMeta(meta);
            }
            for (int i = 0; i < size; i++) {
               String command = commands.get(i);
               String permission = MonthlyCrate.getInstance().getConfig().getString(crateName + strings[8]);
               if ("".equals(permission) || permission == null || this.animation.player.hasPermission(permission)) {
                  Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
                        .replaceAll(strings[6], this.animation.player.getName())
                        .replaceAll(strings[5], this.animation.player.getName())
                        .replaceAll(strings[1], Long.toString(amount))
                        .replaceAll(strings[1], Long.toString(amount)));
               }
            }
            this.animation.items.add(item);
            List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(crateName + strings[4]);
            if (messages != null) {
               for (int i = 0; i < messages.size(); i++) {
                  Common.sendColoredMessage(this.animation.player, messages.get(i)
                        .replaceAll(strings[6], this.animation.player.getName())
                        .replaceAll(strings[5], this.animation.player.getName())
                        .replaceAll(strings[1], Long.toString(amount)));
               }
            }
            List<String> extraMessages = MonthlyCrate.getInstance().getConfig().getStringList(crateName + strings[2]);
            if (extraMessages != null) {
               for (int i = 0; i < extraMessages.size(); i++) {
                  Common.sendColoredMessage(this.animation.player, extraMessages.get(i)
                        .replaceAll(strings[6], this.animation.player.getName())
                        .replaceAll(strings[5], this.animation.player.getName())
                        .replaceAll(strings[1], Long.toString(amount)));
               }
            }
         }
      }

      // The third stand also passes when its item is AIR but still has non-empty lore. The inner
      // lore check then repeats the first stand's handling.
      if (!third.getItemInHand().getType().equals(Material.AIR)
            || (third.getItemInHand().hasItemMeta()
            && third.getItemInHand().getItemMeta().hasLore()
            && !third.getItemInHand().getItemMeta().getLore().isEmpty()
            && third.getItemInHand().getItemMeta().getLore().size() > 0)) {
         ItemStack item = third.getItemInHand();
         if (item.getItemMeta().hasLore()) {
            ItemMeta meta = item.getItemMeta();
            String crateName = meta.getLore().get(0);
            this.animation.crateName = crateName;
            List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(crateName + strings[7]);
            int size = commands.size();
            long amount = 0L;
            String lastLine = item.getItemMeta().getLore().get(item.getItemMeta().getLore().size() - 1);
            if (lastLine.contains(strings[0])) {
               amount = Long.parseLong(item.getItemMeta().getLore()
                     .get(item.getItemMeta().getLore().size() - 1).replaceAll(strings[0], ""));
               String displayName = item.getItemMeta().getDisplayName();
               meta.setDisplayName(displayName.replaceAll(strings[1], Long.toString(amount)));
               item.setItemMeta(meta);
            }
            for (int i = 0; i < size; i++) {
               String command = commands.get(i);
               String permission = MonthlyCrate.getInstance().getConfig().getString(crateName + strings[8]);
               if ("".equals(permission) || permission == null || this.animation.player.hasPermission(permission)) {
                  Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command
                        .replaceAll(strings[6], this.animation.player.getName())
                        .replaceAll(strings[5], this.animation.player.getName())
                        .replaceAll(strings[1], Long.toString(amount))
                        .replaceAll(strings[1], Long.toString(amount)));
               }
            }
            this.animation.items.add(item);
            List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(crateName + strings[4]);
            if (messages != null) {
               for (int i = 0; i < messages.size(); i++) {
                  Common.sendColoredMessage(this.animation.player, messages.get(i)
                        .replaceAll(strings[6], this.animation.player.getName())
                        .replaceAll(strings[5], this.animation.player.getName())
                        .replaceAll(strings[1], Long.toString(amount)));
               }
            }
            List<String> extraMessages = MonthlyCrate.getInstance().getConfig().getStringList(crateName + strings[2]);
            if (extraMessages != null) {
               for (int i = 0; i < extraMessages.size(); i++) {
                  Common.sendColoredMessage(this.animation.player, extraMessages.get(i)
                        .replaceAll(strings[6], this.animation.player.getName())
                        .replaceAll(strings[5], this.animation.player.getName())
                        .replaceAll(strings[1], Long.toString(amount)));
               }
            }
         }
      }

      // Effect burst at the main stand before all stands are cleared
      Location location = this.animation.mainStand.getLocation();
      // Emits ten single effects at the same location. When Utils.isLegacyVersion is true, the
      // legacy Effect named by the table is played; otherwise a LAVA particle is spawned.
      for (int i = 0; i < 10; i++) {
         if (Utils.isLegacyVersion()) {
            World world = location.getWorld();
            world.playEffect(location, Effect.valueOf(strings[3]), 1);
         } else {
            World world = location.getWorld();
            world.spawnParticle(Particle.LAVA, location, 1);
         }
      }
      // Each stand is passed to MonthlyCrate.untrack before it is removed from the world. The main
      // stand goes first and the three side stands follow.
      MonthlyCrate.untrack(this.animation.mainStand);
      this.animation.mainStand.remove();
      MonthlyCrate.untrack(first);
      first.remove();
      MonthlyCrate.untrack(second);
      second.remove();
      MonthlyCrate.untrack(third);
      third.remove();
      // Schedules the next step 20 ticks later on the plugin instance, passing this task to it.
      new DisplayAnimation$3$1(this).runTaskLater(MonthlyCrate.getInstance(), 20L);
   }

   /**
    * Turns a chunk into chars. A one-char chunk also has that char XORed with 0x36 before unmask
    * applies its cycling key.
    */
   private static char[] toChars(String value) {
      char[] chars = value.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x36;
      }
      return chars;
   }

   /**
    * XORs each char in place with a key picked by its position modulo 7. For example, position 8
    * gives 8 % 7 = 1 and key 28, and position 6 of each cycle falls to the default key 54.
    */
   private static String unmask(char[] chars) {
      int length = chars.length;
      for (int i = 0; i < length; i++) {
         int key;
         switch (i % 7) {
            case 0:
               key = 84;
               break;
            case 1:
               key = 28;
               break;
            case 2:
               key = 36;
               break;
            case 3:
               key = 63;
               break;
            case 4:
               key = 124;
               break;
            case 5:
               key = 112;
               break;
            default:
               key = 54;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      // Interning lets equal table entries share one String instance.
      return new String(chars).intern();
   }
}
