// Stand-in for the Bukkit API (not the real server): runs tasks on server ticks, in the order they
// were scheduled.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    /** Delay and period in ticks; a delay or period under 1 counts as 1. */
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1, delay), Math.max(1, period));
        tasks.add(scheduled);
        return scheduled;
    }

    public long getCurrentTick() {
        return currentTick;
    }

    /** Advances one tick and runs every task due; a task's failure is logged. */
    public void tick() {
        currentTick++;
        for (BukkitTask t : new ArrayList<>(tasks)) {
            if (t.cancelled || t.nextRun > currentTick) continue;
            t.nextRun = currentTick + t.period;
            try {
                t.task.run();
            } catch (RuntimeException e) {
                Bukkit.getConsoleSender().sendMessage("Task threw an exception: " + e);
            }
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }

    public void cancelAll() {
        tasks.clear();
    }
}
