// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import org.bukkit.Server;
import org.bukkit.plugin.Plugin;

/**
 * A concrete class here, whereas in Bukkit BukkitScheduler is an interface that the server
 * implements.
 */
public class BukkitScheduler {
    private final Server server;
    private final TreeMap<Integer, Task> tasks = new TreeMap<>();
    private long currentTick;
    private int nextId = 1;

    public BukkitScheduler(Server server) {
        this.server = server;
    }

    /**
     * Time advances only when a caller invokes tick, so no task runs until then.
     */
    public void tick() {
        currentTick++;
        List<Task> due = new ArrayList<>();
        for (Task task : tasks.values()) {
            if (task.nextRun <= currentTick) {
                due.add(task);
            }
        }
        for (Task task : due) {
            if (task.cancelled) {
                continue;
            }
            try {
                task.runnable.run();
            } catch (Throwable t) {
                server.logException("Task #" + task.id + " for " + task.plugin.getName() + " generated an exception", t);
            }
            if (task.period > 0 && !task.cancelled) {
                task.nextRun = currentTick + task.period;
            } else {
                tasks.remove(task.id);
            }
        }
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            tick();
        }
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, delay, -1);
    }

    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, delay, Math.max(1, period));
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
        return runTaskTimer(plugin, task, delay, period).getTaskId();
    }

    public void cancelTask(int taskId) {
        Task task = tasks.remove(taskId);
        if (task != null) {
            task.cancelled = true;
        }
    }

    public void cancelTasks(Plugin plugin) {
        for (Task task : new ArrayList<>(tasks.values())) {
            if (task.plugin == plugin) {
                cancelTask(task.id);
            }
        }
    }

    public List<BukkitTask> getPendingTasks() {
        return new ArrayList<>(tasks.values());
    }

    private Task schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(nextId++, plugin, runnable, currentTick + Math.max(1, delay), period);
        tasks.put(task.id, task);
        return task;
    }

    private final class Task implements BukkitTask {
        final int id;
        final Plugin plugin;
        final Runnable runnable;
        final long period;
        long nextRun;
        boolean cancelled;

        Task(int id, Plugin plugin, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.plugin = plugin;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }

        @Override
        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public Runnable getRunnable() {
            return runnable;
        }
    }
}
