// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {
    private BukkitTask task;

    public BukkitRunnable() {
    }

    public BukkitTask runTaskLater(Plugin plugin, long delay) {
        // Rescheduling silently replaces the task here, whereas Bukkit throws if already
        // scheduled.
        task = Bukkit.getScheduler().runTaskLater(plugin, this, delay);
        return task;
    }

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        task = Bukkit.getScheduler().runTaskTimer(plugin, this, delay, period);
        return task;
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(getTaskId());
    }

    public int getTaskId() {
        if (task == null) {
            throw new IllegalStateException("Not scheduled yet");
        }
        return task.getTaskId();
    }
}
