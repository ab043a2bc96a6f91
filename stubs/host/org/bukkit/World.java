// Stand-in for the Paper server (the plugin's host): a world that holds chunks and entities.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import lombok.Getter;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

@Getter
public class World {

    private final String name;
    private final Map<String, Chunk> chunks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();

    public World(String name) {
        this.name = name;
    }

    public Chunk getChunkAt(int x, int z) {
        return chunks.computeIfAbsent(x + ":" + z, k -> new Chunk(x, z));
    }

    public boolean isChunkLoaded(int x, int z) {
        return chunks.containsKey(x + ":" + z);
    }

    /** Completes on the next tick, on the main thread. */
    public CompletableFuture<Chunk> getChunkAtAsync(int x, int z) {
        CompletableFuture<Chunk> future = new CompletableFuture<>();
        Bukkit.getScheduler().runTask(null, () -> future.complete(getChunkAt(x, z)));
        return future;
    }

    /** Only armour stands are spawned here. */
    public Entity spawnEntity(Location location, EntityType type) {
        Entity entity = new ArmorStand(location.clone());
        entities.add(entity);
        return entity;
    }
}
