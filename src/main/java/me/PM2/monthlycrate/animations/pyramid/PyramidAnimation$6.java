/*
 * Final step of a pyramid opening, run directly by PyramidAnimation.run on its last tick after the
 * repeating task is cancelled. It removes the five item stands and five name stands, frees the
 * opening's place and player, unregisters the chunk listener and schedules the reward task.
 */
package me.PM2.monthlycrate.animations.pyramid;

import me.PM2.monthlycrate.MonthlyCrate;

import org.bukkit.event.HandlerList;
import org.bukkit.scheduler.BukkitRunnable;

class PyramidAnimation$6 extends BukkitRunnable {
    final PyramidAnimation this$0;

    PyramidAnimation$6(final PyramidAnimation this$0) {
        this.this$0 = this$0;
    }

    // Removes the stands, releases what the animation took, and gives the crate rewards a second later.
    @Override
    public void run() {
        for (int i = 0; i < this.this$0.stands.length; ++i) {
            // Untracked before removal, so a later disable finds no entry for these stands.
            MonthlyCrate.untrack(this.this$0.stands[i]);
            this.this$0.stands[i].remove();
            MonthlyCrate.untrack(this.this$0.nameStands[i]);
            this.this$0.nameStands[i].remove();
        }
        // List.remove takes out one entry equal by world and coordinates; another opening at the
        // same spot keeps its own entry.
        MonthlyCrate.activeLocations.remove(this.this$0.location);
        MonthlyCrate.openingPlayers.remove(this.this$0.player);
        // Unregisters every handler of the KeepLoaded listener that start() registered for this
        // opening's chunk.
        HandlerList.unregisterAll(this.this$0.keepLoaded);
        new PyramidAnimation$6$1(this).runTaskLater(MonthlyCrate.getInstance(), 20L);
    }
}
