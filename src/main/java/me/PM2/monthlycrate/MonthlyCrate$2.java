/*
 * A scheduled task that untracks each armor stand in its constructor array and then removes that
 * stand from the world.
 */
package me.PM2.monthlycrate;

import org.bukkit.entity.ArmorStand;
import org.bukkit.scheduler.BukkitRunnable;

class MonthlyCrate$2 extends BukkitRunnable {
    private final ArmorStand[] stand;
    
    MonthlyCrate$2(final ArmorStand[] stands) {
        super();
        // The array is stored, not copied, so the caller's later edits reach run().
        this.stand = stands;
    }
    
    @Override
    public void run() {
        for (int i = 0; i < this.stand.length; ++i) {
            // Untracking comes before remove() for each index, in array order.
            MonthlyCrate.untrack(this.stand[i]);
            this.stand[i].remove();
        }
    }
}
