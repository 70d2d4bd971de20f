/*
 * Holds a scheduler task id and a run counter, so a repeating task can count its runs and stop
 * itself. setTaskId must be called before cancel().
 */
package me.PM2.monthlycrate.utils;

import org.bukkit.Bukkit;

public class RepeatingTaskHelper {
    private int taskId;
    private int counter;

    public void increment() {
        counter++;
    }

    public int getCount() {
        return counter;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public void cancel() {
        Bukkit.getScheduler().cancelTask(taskId);
    }
}
