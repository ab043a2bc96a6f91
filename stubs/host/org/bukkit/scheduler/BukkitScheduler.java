// Stand-in for the Paper server (the plugin's host): tasks run by Server.tick(), in the order they
// were scheduled. Asynchronous tasks run on the tick as well.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import lombok.Getter;

import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

    @Getter
    private long currentTick;
    private final List<BukkitTask> tasks = new ArrayList<>();

    /** On the next tick. */
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        // The plugin is ignored, so null passes, while Bukkit rejects a null or disabled plugin.
        return schedule(task, 0, 0);
    }

    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(task, delay, 0);
    }

    /** A delay under one tick means the next tick. */
    BukkitTask schedule(Runnable task, long delay, long period) {
        BukkitTask scheduled = new BukkitTask(task, currentTick + Math.max(delay, 1), period);
        tasks.add(scheduled);
        return scheduled;
    }

    public void tick() {
        currentTick++;
        for (BukkitTask task : new ArrayList<>(tasks)) {
            if (task.isCancelled()) {
                tasks.remove(task);
                continue;
            }
            if (task.nextRun > currentTick) continue;
            if (task.period > 0) task.nextRun += task.period;
            else tasks.remove(task);
            try {
                task.task.run();
            } catch (RuntimeException e) {
                Logger.getLogger("Server").log(Level.WARNING, "A scheduled task threw an exception", e);
            }
        }
    }
}
