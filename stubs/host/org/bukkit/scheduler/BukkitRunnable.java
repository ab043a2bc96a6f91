// Stand-in for the Paper server (the plugin's host): a task that schedules itself.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public abstract class BukkitRunnable implements Runnable {

    private BukkitTask task;

    public BukkitTask runTaskTimer(Plugin plugin, long delay, long period) {
        return task = Bukkit.getScheduler().schedule(this, delay, period);
    }

    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, long delay, long period) {
        // Runs on the ticking thread here, while Bukkit uses a separate thread.
        return runTaskTimer(plugin, delay, period);
    }

    public void cancel() {
        task.cancel();
    }
}
