/*
 * Starts the pyramid animation proper. When run, it takes the outer PrePyramidAnimation's center,
 * player, crate name, items, rewards, blocks and tuning values, and schedules a PyramidAnimation
 * as a sync repeating task that fires every tick with no initial delay.
 */
package me.PM2.monthlycrate.animations.pyramid;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.RepeatingTaskHelper;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class PrePyramidAnimation$1 extends BukkitRunnable {
   final PrePyramidAnimation this$0;

   @Override
   public void run() {
      // A new Location two blocks above the center is built instead of adding to center, so the
      // outer object's center is left unchanged.
      Location location = new Location(this.this$0.center.getWorld(), this.this$0.center.getX(), this.this$0.center.getY() + 2.0D, this.this$0.center.getZ());
      RepeatingTaskHelper helper = new RepeatingTaskHelper();
      // The task id exists only after scheduleSyncRepeatingTask returns, so it is stored in the
      // helper afterwards. That same helper instance was already passed into the PyramidAnimation
      // constructor.
      helper.setTaskId(Bukkit.getServer().getScheduler().scheduleSyncRepeatingTask(MonthlyCrate.getInstance(), new PyramidAnimation(helper, this.this$0.player, this.this$0.crateName, this.this$0.center.getWorld(), location, this.this$0.items, this.this$0.rewards, this.this$0.blocks, this.this$0.steps, this.this$0.radius, this.this$0.speed, this.this$0.effect, this.this$0.sound), 0L, 1L));
   }

   PrePyramidAnimation$1(final PrePyramidAnimation this$0) {
      this.this$0 = this$0;
   }
}
