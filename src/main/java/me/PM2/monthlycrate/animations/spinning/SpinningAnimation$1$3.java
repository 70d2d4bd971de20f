/*
 * Ends an animation once its duration has passed: removes the extra stands when the animation has
 * them, frees its spot in the shared active location list, drops the player from the opening set
 * and unregisters the animation's listeners. The location is removed by equality first; only if
 * that changes nothing is the first location in the same world within 0.01 blocks removed instead.
 */
package me.PM2.monthlycrate.animations.spinning;

import me.PM2.monthlycrate.MonthlyCrate;

import org.bukkit.Location;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.scheduler.BukkitRunnable;

class SpinningAnimation$1$3 extends BukkitRunnable {
    final SpinningAnimation$1 task;
    private final Location removeLoc;

    SpinningAnimation$1$3(final SpinningAnimation$1 o, final Location removeLoc) {
        super();
        this.task = o;
        this.removeLoc = removeLoc;
    }

    @Override
    public void run() {
        if (this.task.animation.hasExtraStands) {
            // Each extra stand is untracked before being removed from the world.
            for (int size = this.task.animation.extraStands.length, j = 0; j < size; ++j) {
                MonthlyCrate.untrack(this.task.animation.extraStands[j]);
                this.task.animation.extraStands[j].remove();
            }
        }
        // Comparing sizes before and after shows whether remove(Object) found an equal location.
        final int startSize = MonthlyCrate.activeLocations.size();
        MonthlyCrate.activeLocations.remove(this.removeLoc);
        if (startSize == MonthlyCrate.activeLocations.size()) {
            // No equal location was found, so drop the first one lying at the same spot.
            for (int i = 0; i < MonthlyCrate.activeLocations.size(); ++i) {
                // The world is checked first, because Bukkit's Location.distance throws when the
                // two locations are in different worlds.
                if (MonthlyCrate.activeLocations.get(i).getWorld() == this.removeLoc.getWorld()
                        && MonthlyCrate.activeLocations.get(i).distance(this.removeLoc) < 0.01) {
                    MonthlyCrate.activeLocations.remove(MonthlyCrate.activeLocations.get(i));
                    break;
                }
            }
        }
        if (MonthlyCrate.openingPlayers.contains(this.task.animation.player)) {
            MonthlyCrate.openingPlayers.remove(this.task.animation.player);
        }
        // Unregistering every listener stops the animation's event handlers from firing after
        // cleanup.
        for (Listener listener : this.task.animation.listeners) {
            HandlerList.unregisterAll(listener);
        }
    }
}
