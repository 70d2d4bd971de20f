// Stand-in for the server API (stubs/): not the real Bukkit/authlib class.
package org.bukkit.scheduler;

public interface BukkitTask {
    int getTaskId();

    void cancel();

    boolean isCancelled();

    // the stand-in's own: the task's runnable, for tests
    Runnable getRunnable();
}
