// Replaces the plugin's shaded task-chain library; written for this plugin.
package me.fenvoria.cinematiccore.libs.taskchain;

import java.util.HashMap;
import java.util.Map;
import java.util.Queue;

import lombok.Getter;

import org.bukkit.plugin.Plugin;

/** Makes the chains of one plugin, whose steps run on the server's scheduler. */
@Getter
public class TaskChainFactory {

    private final Plugin plugin;
    /** Chain name → the shared chains of that name still to run. */
    private final Map<String, Queue<SharedTaskChain>> sharedChains = new HashMap<>();

    public TaskChainFactory(Plugin plugin) {
        this.plugin = plugin;
    }

    public <T> TaskChain<T> newChain() {
        return new TaskChain<>(this);
    }
}
