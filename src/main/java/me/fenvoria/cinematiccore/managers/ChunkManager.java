package me.fenvoria.cinematiccore.managers;

import java.util.ArrayList;
import java.util.List;

import me.fenvoria.cinematiccore.Core;
import me.fenvoria.cinematiccore.objects.Cinematic;
import me.fenvoria.cinematiccore.objects.Frame;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.World;

/**
 * Pre-loads and pins every chunk that would be visible during a
 * cinematic.
 *
 * <h3>What a "key" is</h3>
 * A chunk is uniquely identified by {@code worldName:chunkX:chunkZ}.
 * Many frames share the same chunk, so we deduplicate before loading.
 *
 * <h3>force-loading</h3>
 * Minecraft's {@link Chunk#setForceLoaded(boolean)} keeps the chunk alive
 * even when no entity references it — essential when the player is a
 * spectator far from normal gameplay chunks.
 * We ONLY enable it for pinned chunks and release after playback.
 */
public class ChunkManager {

    private final Core instance;

    // "world:cx:cz" keys of the chunks we force-loaded
    private final java.util.Set<String> forceLoadedKeys = new java.util.HashSet<>();

    public ChunkManager(Core instance) {
        this.instance = instance;
    }

    // ══════════════════════════════════════════════════════════════════════
    // PRELOAD
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Asynchronously load and pin every unique chunk referenced by
     * {@code cine}, then call {@code onReady} on the main thread.
     *
     * <p>
     * If there are no chunks to load, {@code onReady} is called on the next
     * tick. Otherwise Bukkit fetches the chunks in the background — the
     * call-back fires once ALL futures complete.
     *
     * @param cine    The cinematic whose frames define which chunks to load.
     * @param onReady Called on the main thread once every chunk is resident.
     */
    public void preload(Cinematic cine, Runnable onReady) {
        List<ChunkKey> keys = extractUniqueChunks(cine);
        if (keys.isEmpty()) {
            // Deferred to the next tick even with nothing to load, so onReady never runs inline
            // inside preload.
            Bukkit.getScheduler().runTask(instance, onReady);
            return;
        }

        instance.getLogger().info("[ChunkManager] Pre-loading " + keys.size()
                + " chunks for '" + cine.getName() + "'...");

        // One-element array so the lambdas can decrement it. onReady fires when it reaches zero,
        // counting both loaded chunks and chunks skipped for a missing world.
        int[] pending = { keys.size() }; // countdown of chunks still loading

        for (ChunkKey key : keys) {
            World world = Bukkit.getWorld(key.world());
            if (world == null) {
                // World not loaded — skip gracefully
                if (--pending[0] == 0)
                    Bukkit.getScheduler().runTask(instance, onReady);
                continue;
            }

            // getChunkAtAsync returns a CompletableFuture<Chunk>; pin the chunk once it is loaded.
            world.getChunkAtAsync(key.cx(), key.cz()).thenAccept(chunk -> {
                // A key is recorded only after its chunk is pinned, so release and releaseAll
                // touch only chunks this manager pinned.
                chunk.setForceLoaded(true);
                forceLoadedKeys.add(key.toKey());

                // Only the last completion schedules onReady, and runTask moves it onto the main
                // thread.
                if (--pending[0] == 0) {
                    Bukkit.getScheduler().runTask(instance, onReady);
                    instance.getLogger().info("[ChunkManager] All chunks ready for '"
                            + cine.getName() + "'.");
                }
            });
        }
    }

    // ══════════════════════════════════════════════════════════════════════
    // RELEASE
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Release all force-loaded chunks that were pinned for this cinematic.
     * Only releases chunks in {@link #forceLoadedKeys}.
     *
     * <p>
     * Must be called on the <strong>main thread</strong>.
     */
    public void release(Cinematic cine) {
        List<ChunkKey> keys = extractUniqueChunks(cine);
        int released = 0;

        for (ChunkKey key : keys) {
            // remove both tests and drops the key, so releasing the same cinematic twice does
            // nothing the second time.
            if (!forceLoadedKeys.remove(key.toKey()))
                continue; // we didn't pin it — leave it alone

            World world = Bukkit.getWorld(key.world());
            // An unloaded chunk is skipped, but its key is already removed, so it is not retried
            // later.
            if (world == null || !world.isChunkLoaded(key.cx(), key.cz()))
                continue;

            Chunk chunk = world.getChunkAt(key.cx(), key.cz());
            chunk.setForceLoaded(false);
            released++;
        }

        if (released > 0) {
            instance.getLogger().info("[ChunkManager] Released " + released
                    + " chunks for '" + cine.getName() + "'.");
        }
    }

    /**
     * Release EVERY chunk we pinned.
     */
    public void releaseAll() {
        // A world name containing ':' splits into more than three parts and is skipped. All keys
        // are cleared afterwards either way.
        for (String k : new ArrayList<>(forceLoadedKeys)) {
            String[] parts = k.split(":");
            if (parts.length != 3)
                continue;

            World world = Bukkit.getWorld(parts[0]);
            if (world == null)
                continue;

            int cx = Integer.parseInt(parts[1]);
            int cz = Integer.parseInt(parts[2]);

            if (world.isChunkLoaded(cx, cz))
                world.getChunkAt(cx, cz).setForceLoaded(false);
        }
        forceLoadedKeys.clear();
    }

    // ══════════════════════════════════════════════════════════════════════
    // CHUNK EXTRACTION
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Walk every frame in the cinematic and collect the unique set of
     * {@code (world, chunkX, chunkZ)} triples.
     */
    private List<ChunkKey> extractUniqueChunks(Cinematic cine) {
        // The list keeps frame order, the set deduplicates
        java.util.Set<String> seen = new java.util.HashSet<>();
        List<ChunkKey> result = new ArrayList<>();

        List<Frame> frames = cine.getFrames();
        // A cinematic with no frames gives an empty list, which preload treats as immediately
        // ready.
        if (frames == null)
            return result;

        for (Frame f : frames) {
            // Convert world coords to chunk coords: chunk = floor(x) >> 4
            int cx = (int) Math.floor(f.getX()) >> 4;
            int cz = (int) Math.floor(f.getZ()) >> 4;

            ChunkKey key = new ChunkKey(f.getWorld(), cx, cz);
            // add returns false for a repeated key, so each chunk appears once, in the order its
            // first frame appears.
            if (seen.add(key.toKey())) {
                result.add(key);
            }
        }

        return result;
    }

    // ══════════════════════════════════════════════════════════════════════
    // INTERNAL RECORD
    // ══════════════════════════════════════════════════════════════════════

    private record ChunkKey(String world, int cx, int cz) {
        /**
         * Same format that releaseAll splits back apart, for example world:3:-2.
         */
        String toKey() {
            return world + ":" + cx + ":" + cz;
        }
    }
}
