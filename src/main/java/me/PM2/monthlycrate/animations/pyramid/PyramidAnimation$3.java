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

class PyramidAnimation$3 extends BukkitRunnable {
   private final List rewards;
   private final PreRewardGiveEvent event;
   final PyramidAnimation this$0;
   private static final String[] strings;

   // Decodes the encoded string table
   static {
      String[] decoded = new String[10];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = '\u0010';
      int position = -1;
      outer:
      while(true) {
         position++;
         String chunk = packed.substring(position, position + chunkLength);
         int pass = -1;
         while(true) {
            String value = xorCharsToString(stringToChars(chunk));
            switch(pass) {
            case 0:
               decoded[count++] = value;
               if((position += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(position);
                  break;
               }
               break outer;
            default:
               decoded[count++] = value;
               if((position += chunkLength) < packedLength) {
                  chunkLength = packed.charAt(position);
                  continue outer;
               }
               packed = "";
               packedLength = "".length();
               chunkLength = '\u001b';
               position = -1;
               break;
            }
            position++;
            chunk = packed.substring(position, position + chunkLength);
            pass = 0;
         }
      }
      strings = decoded;
   }

   PyramidAnimation$3(PyramidAnimation this$0, List rewards, PreRewardGiveEvent event) {
      super();
      this.this$0 = this$0;
      this.rewards = rewards;
      this.event = event;
   }

   @Override
   public void run() {
      ItemStack item = this.this$0.stands[1].getItemInHand();
      if(this.this$0.revealing) {
         Location strike = this.this$0.stands[1].getLocation();
         strike.setX(this.this$0.stands[1].getLocation().getX() - 0.2D);
         strike.setZ(this.this$0.stands[1].getLocation().getZ() - 0.25D);
         this.this$0.world.strikeLightningEffect(strike);
         item = (ItemStack)this.rewards.get(2);
         this.this$0.stands[1].setItemInHand(new ItemStack(Material.AIR));
         if(Utils.isLegacyVersion()) {
            if(Tools.isTool(item.getType())) {
               this.this$0.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(73.0D), Math.toRadians(59.0D), Math.toRadians(20.0D)));
            } else if(Blocks.isBlock(item.getType())) {
               this.this$0.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(40.0D), Math.toRadians(344.0D), Math.toRadians(330.0D)));
            } else {
               this.this$0.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(49.0D), Math.toRadians(40.0D), Math.toRadians(0.0D)));
            }
         } else if(Tools2.isTool(item.getType())) {
            this.this$0.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(73.0D), Math.toRadians(59.0D), Math.toRadians(20.0D)));
         } else if(Blocks2.isBlock(item.getType())) {
            this.this$0.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(40.0D), Math.toRadians(344.0D), Math.toRadians(330.0D)));
         } else {
            this.this$0.stands[1].setRightArmPose(new EulerAngle(Math.toRadians(49.0D), Math.toRadians(40.0D), Math.toRadians(0.0D)));
         }

         String itemName = item.getItemMeta().getDisplayName();
         this.this$0.nameStands[1].setCustomNameVisible(false);
         Location nameLocation = this.this$0.stands[0].getLocation();
         nameLocation.setX(this.this$0.stands[1].getLocation().getX() - 0.2D);
         nameLocation.setZ(this.this$0.stands[1].getLocation().getZ() - 0.25D);
         this.this$0.nameStands[1].teleport(nameLocation);
         this.this$0.stands[1].setItemInHand(item);
         this.this$0.nameStands[1].setCustomNameVisible(true);
         this.this$0.nameStands[1].setCustomName(Common.colorize(itemName));
      }

      this.this$0.nameStands[1].setCustomName(Common.colorize(item.getItemMeta().getDisplayName()));
      this.this$0.nameStands[1].setCustomNameVisible(true);
      if(!item.getItemMeta().hasLore()) {
         this.this$0.wonItems.add(item);
         return;
      }

      ItemMeta meta = item.getItemMeta();
      String rewardKey = meta.getLore().get(0);
      List<String> commands = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$3.strings[1]);
      int size = commands.size();

      long max = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$3.strings[5]);
      long min = MonthlyCrate.getInstance().getConfig().getLong(rewardKey + PyramidAnimation$3.strings[0]);
      long amount = min;
      if(max < min) {
         MonthlyCrate.warnings.add(PyramidAnimation$3.strings[4] + rewardKey + "");
      }

      // Roll an amount between min and max (inclusive) when a range is configured
      if(max > 0L && max != min) {
         try {
            amount = ThreadLocalRandom.current().nextLong(min, max + 1L);
         } catch (Exception e) {
            if(MonthlyCrate.debug) {
               System.out.println(e);
            }
         }
      }

      String displayName = meta.getDisplayName().replaceAll(PyramidAnimation$3.strings[3], Long.toString(amount));
      meta.setDisplayName(displayName);
      this.this$0.nameStands[1].setCustomName(Common.colorize(displayName));
      item.setItemMeta(meta);
      this.this$0.wonItems.add(item);

      for(int j = 0; j < size; ++j) {
         String command = commands.get(j);
         if(!this.event.isCancelled()) {
            String perm = MonthlyCrate.getInstance().getConfig().getString(rewardKey + PyramidAnimation$3.strings[9]);
            if(perm == null || perm.isEmpty() || this.this$0.player.hasPermission(perm)) {
               Bukkit.dispatchCommand(Bukkit.getConsoleSender(), command.replaceAll(PyramidAnimation$3.strings[7], this.this$0.player.getName()).replaceAll(PyramidAnimation$3.strings[6], this.this$0.player.getName()).replaceAll(PyramidAnimation$3.strings[3], Long.toString(amount)).replaceAll(PyramidAnimation$3.strings[3], Long.toString(amount)));
            }
         }
      }

      List<String> messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$3.strings[2]);
      int k;
      if(messages != null) {
         for(k = 0; k < messages.size(); ++k) {
            Common.sendColoredMessage(this.this$0.player, messages.get(k).replaceAll(PyramidAnimation$3.strings[7], this.this$0.player.getName()).replaceAll(PyramidAnimation$3.strings[6], this.this$0.player.getName()).replaceAll(PyramidAnimation$3.strings[3], Long.toString(amount)));
         }
      }

      messages = MonthlyCrate.getInstance().getConfig().getStringList(rewardKey + PyramidAnimation$3.strings[8]);
      if(messages != null) {
         for(k = 0; k < messages.size(); ++k) {
            Common.sendColoredMessage(this.this$0.player, messages.get(k).replaceAll(PyramidAnimation$3.strings[7], this.this$0.player.getName()).replaceAll(PyramidAnimation$3.strings[6], this.this$0.player.getName()).replaceAll(PyramidAnimation$3.strings[3], Long.toString(amount)));
         }
      }
   }

   private static String xorCharsToString(char[] s) {
      char[] chars = s;
      int length = s.length;

      for(int index = 0; index < length; ++index) {
         char current = chars[index];
         char key;
         switch(index % 7) {
         case 0:
            key = '4';
            break;
         case 1:
            key = '\u000e';
            break;
         case 2:
            key = '\u0003';
            break;
         case 3:
            key = '0';
            break;
         case 4:
            key = '\"';
            break;
         case 5:
            key = '\u001b';
            break;
         default:
            key = '~';
         }

         chars[index] = (char)(current ^ key);
      }

      return (new String(chars)).intern();
   }

   private static char[] stringToChars(String s) {
      char[] data = s.toCharArray();
      if(data.length < 2) {
         data[0] = (char)(data[0] ^ 126);
      }

      return data;
   }
}
