/*
 * Reward task of a spinning opening. When it runs, it reads MonthlyCrate.debug and schedules one
 * of two reward-giving tasks for the next tick.
 */
package me.PM2.monthlycrate.animations.spinning;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.PreRewardGiveEvent;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class SpinningAnimation$1$1 extends BukkitRunnable {
    final SpinningAnimation$1 this$1;

    SpinningAnimation$1$1(final SpinningAnimation$1 this$1, final Location removeLoc, final PreRewardGiveEvent event) {
        super();
        this.this$1 = this$1;
    }

    // Gives the crate rewards once; under debug through the task that prints what fails.
    @Override
    public void run() {
        // Read when this task runs, not when the opening started, so toggling debug mid-opening
        // changes the path taken.
        if (MonthlyCrate.debug) {
            new SpinningAnimation$1$1$2(this).runTaskLater(MonthlyCrate.getInstance(), 0L);
        } else {
            new SpinningAnimation$1$1$1(this).runTaskLater(MonthlyCrate.getInstance(), 0L);
        }
    }
}
