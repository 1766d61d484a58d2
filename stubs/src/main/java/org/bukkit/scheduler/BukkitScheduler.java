// Stand-in for the game server's API, written for this project.
// Runs in ticks: the console server calls tick() 20 times a second, a test may call it itself.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler {
    private final List<BukkitTask> tasks = new ArrayList<>();
    private long currentTick;

    public BukkitTask runTask(JavaPlugin plugin, Runnable task) { return runTaskTimer(plugin, task, 1L, 0L); }

    public BukkitTask runTaskTimer(JavaPlugin plugin, Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(1L, delay), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public List<BukkitTask> getPendingTasks() { return tasks.stream().filter(task -> !task.isCancelled()).toList(); }

    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.isCancelled() || task.nextTick > currentTick) continue;
            task.task.run();
            if (task.period > 0) task.nextTick = currentTick + task.period; else task.cancel();
        }
        tasks.removeIf(BukkitTask::isCancelled);
    }
}
