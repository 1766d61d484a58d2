// Stand-in for the game server's API, written for this project.
package org.bukkit.scheduler;

public class BukkitTask {
    final Runnable task;
    final long period;
    long nextTick;
    private boolean cancelled;

    BukkitTask(Runnable task, long nextTick, long period) { this.task = task; this.nextTick = nextTick; this.period = period; }

    public void cancel() { cancelled = true; }
    public boolean isCancelled() { return cancelled; }
}
