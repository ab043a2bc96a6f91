// Stand-in for the Paper server (the plugin's host): a scheduled task.
package org.bukkit.scheduler;

import lombok.Getter;

public class BukkitTask {

    final Runnable task;
    /** 0 for a task that runs once. */
    final long period;
    long nextRun;
    @Getter
    private boolean cancelled;

    BukkitTask(Runnable task, long nextRun, long period) {
        this.task = task;
        this.nextRun = nextRun;
        this.period = period;
    }

    public void cancel() {
        cancelled = true;
    }
}
