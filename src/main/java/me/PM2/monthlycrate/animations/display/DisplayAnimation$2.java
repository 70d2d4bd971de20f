/*
 * Runnable that, when run, cancels the BukkitTask passed to its constructor, so scheduling it
 * after a delay ends that task at that time.
 */
package me.PM2.monthlycrate.animations.display;

import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

class DisplayAnimation$2 extends BukkitRunnable {
    final /* synthetic */ DisplayAnimation animation;
    private final BukkitTask task;

    DisplayAnimation$2(DisplayAnimation dAnimation, BukkitTask bukkitTask) {
        this.animation=dAnimation;
        this.task=bukkitTask;
    }

    @Override
    public void run() {
        this.task.cancel();
    }
}
