/*
 * Schedules the end of a spin: one task after 80 ticks, one reveal task per stand, and a cleanup
 * task at the animation's duration, all delayed against the same start.
 */
package me.PM2.monthlycrate.animations.spinning;

import me.PM2.monthlycrate.MonthlyCrate;
import me.PM2.monthlycrate.utils.PreRewardGiveEvent;

import org.bukkit.Location;
import org.bukkit.scheduler.BukkitRunnable;

class SpinningAnimation$1 extends BukkitRunnable {
    final SpinningAnimation animation;
    private final Location removeLoc;
    private final PreRewardGiveEvent event;

    SpinningAnimation$1(final SpinningAnimation animation, final Location removeLoc,
            final PreRewardGiveEvent event) {
        super();
        this.animation = animation;
        this.removeLoc = removeLoc;
        this.event = event;
    }

    @Override
    public void run() {
        new SpinningAnimation$1$1(this, removeLoc, event).runTaskLater(MonthlyCrate.getInstance(), 80L);
        // The delay is duration - 16 - 8 * (standCount - i). With duration 100 and 4 stands,
        // stands 0 to 3 fire at 52, 60, 68 and 76 ticks.
        for (int i = 0; i < animation.standCount; ++i) {
            // Stands are handled one after another, 8 ticks apart.
            new SpinningAnimation$1$2(this, i, event).runTaskLater(MonthlyCrate.getInstance(),
                    Math.abs(animation.duration - 16 - 8 * Math.abs(i - animation.standCount)));
        }
        // Cleanup runs at duration, 24 ticks after the last stand when duration is at least 24.
        new SpinningAnimation$1$3(this, removeLoc).runTaskLater(MonthlyCrate.getInstance(), (long) animation.duration);
    }
}
