/*
 * Sprays mob-spawner flame effects around a player. Each run plays five flame effects one block
 * above the outer DisplayAnimation's player and five more two blocks above, in the player's
 * current world.
 */
package me.PM2.monthlycrate.animations.display;

import org.bukkit.Effect;
import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class DisplayAnimation$5 extends BukkitRunnable {
   final DisplayAnimation this$0;

   @Override
   public void run() {
      Location location = this.this$0.player.getLocation();
      // add changes this Location in place, so the offsets add up and the second add below lands
      // two blocks above the starting point, not one.
      location.add(0.0, 1.0D, 0.0);

      for(int count = 0; count < 5; ++count) {
         this.this$0.player.getLocation().getWorld().playEffect(location, Effect.MOBSPAWNER_FLAMES, 1);
      }

      location.add(0.0, 1.0D, 0.0);

      for(int count = 0; count < 5; ++count) {
         this.this$0.player.getLocation().getWorld().playEffect(location, Effect.MOBSPAWNER_FLAMES, 1);
      }
   }

   DisplayAnimation$5(final DisplayAnimation this$0) {
      this.this$0 = this$0;
   }
}
