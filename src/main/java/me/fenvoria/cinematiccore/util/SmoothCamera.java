/*
 * Plays a frame list to one player by teleporting them along the path once per server tick, with
 * optional extra teleports blended toward the next frame. Each instance records where the player
 * stood when it was created and plays one sequence at a time; stop returns the player there, while
 * stopQuiet leaves them where they are. A repeating task advances a shared index and cuts back to
 * one teleport per tick when the server's TPS drops below the configured threshold. It also adds a
 * short darkness effect a few frames before listed transition boundaries. onFinish runs only when
 * the last frame has been passed, not on stop or disconnect.
 */
package me.fenvoria.cinematiccore.util;

import java.util.List;
import java.util.Set;

import me.fenvoria.cinematiccore.Core;
import me.fenvoria.cinematiccore.objects.Frame;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scheduler.BukkitTask;

public class SmoothCamera {

    /**
     * Darkness is applied when the index is this many frames before a boundary.
     */
    private static final int DARKNESS_PRE_TICKS = 2;

    private static final int TRANSITION_DARKNESS_TICKS = 6;

    private static final int SUB_TICKS_DEGRADED = 1;

    private static final int FOV_RESET_TICKS = 1;

    private final Player player;
    private final Location originalLocation;
    /**
     * Read by the timer and by each queued teleport, so clearing it also stops teleports that were
     * already scheduled.
     */
    private volatile boolean active = false;
    private BukkitTask task = null;
    private Runnable onFinish = null;

    public SmoothCamera(Player player) {
        this.player = player;
        // Captured at construction, not at play time, so stop returns the player to where they
        // stood when this camera was made.
        this.originalLocation = player.getLocation().clone();
    }

    public void play(List<Frame> frames, Core plugin, Runnable onFinish) {
        playInternal(frames, null, plugin, onFinish);
    }

    public void playWithTransitions(List<Frame> frames, Set<Integer> boundaries,
                                    Core plugin, Runnable onFinish) {
        playInternal(frames, boundaries, plugin, onFinish);
    }

    public void stop() {
        active = false;
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (player.isOnline()) {
            player.teleport(originalLocation);
        }
    }

    public void stopQuiet() {
        active = false;
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    public boolean isActive() { return active; }
    /**
     * Returns a copy, so callers can't move the stored return point.
     */
    public Location getOriginalLocation() { return originalLocation.clone(); }

    private void playInternal(List<Frame> frames, Set<Integer> boundaries,
                              Core plugin, Runnable onFinish) {
        if (frames == null || frames.isEmpty()) return;
        // A second play call while one is running is ignored, not queued.
        if (active) return;

        this.onFinish = onFinish;
        this.active = true;

        final FileConfiguration cfg = plugin.getConfig();
        final int configuredSubTicks = cfg.getInt("playback.sub_tick_smoothing", 3);

        if (cfg.getBoolean("playback.fov_reset_on_start", true)) {
            applyFovReset();
        }

        if (cfg.getBoolean("playback.no_fall_effect", true)) {
            // Slow falling lasts Integer.MAX_VALUE ticks with no particles or icon, so the player
            // does not drop between teleports.
            player.addPotionEffect(new PotionEffect(
                    PotionEffectType.SLOW_FALLING,
                    Integer.MAX_VALUE, 0, false, false, false));
        }

        // Frame 0 is shown at once, so the timer starts at index 1 one tick later.
        teleport(frames.get(0));
        final int total = frames.size();
        final boolean hasBounds = boundaries != null && !boundaries.isEmpty();
        // A one-element array lets the anonymous task advance the index.
        final int[] index = {1};

        task = new BukkitRunnable() {
            @Override
            public void run() {
                // A stop or logout ends the task without calling onFinish.
                if (!active || !player.isOnline()) {
                    cancel();
                    active = false;
                    return;
                }

                // This runs on the tick after the last frame was shown.
                if (index[0] >= total) {
                    cancel();
                    active = false;
                    if (onFinish != null) onFinish.run();
                    return;
                }

                // Drop sub-tick smoothing while the server is lagging
                final double tpsThreshold = cfg.getDouble("playback.tps_threshold", 18.0);
                final double currentTps   = getCurrentTps();
                // With the default threshold of 18, a TPS of 17.5 reduces subTicks to 1, so only
                // the current frame is sent that tick.
                final int subTicks = (currentTps < tpsThreshold) ? SUB_TICKS_DEGRADED : configuredSubTicks;

                // Start the darkness effect a little before a transition boundary is reached
                if (hasBounds) {
                    int futureIdx = index[0] + DARKNESS_PRE_TICKS;
                    // For a boundary at 10, darkness is applied on the tick when the index is 8.
                    if (boundaries.contains(futureIdx)) {
                        applyTransitionEffect();
                    }
                }

                final int currIdx = index[0];
                // Clamped so that the last frame blends toward itself.
                final int nextIdx = Math.min(currIdx + 1, total - 1);
                final Frame curr  = frames.get(currIdx);
                final Frame next  = frames.get(nextIdx);

                // Each teleport is queued with runTask, so all of them run on the next tick in
                // order. With 3 sub-ticks that means curr, then 1/3 and 2/3 of the way to next.
                for (int sub = 0; sub < subTicks; sub++) {
                    final Frame subFrame;
                    if (sub == 0 || subTicks == 1) {
                        subFrame = curr;
                    } else {
                        float t = (float) sub / subTicks;
                        subFrame = lerpFrame(curr, next, t);
                    }

                    Bukkit.getScheduler().runTask(plugin, () -> {
                        // Checked again because the queued task runs after this tick, when
                        // playback may already have stopped.
                        if (!active || !player.isOnline()) return;
                        teleport(subFrame);
                    });
                }

                index[0]++;
            }
        }.runTaskTimer(plugin, 1L, 1L);
    }

    private void applyTransitionEffect() {
        if (!player.isOnline()) return;

        player.addPotionEffect(new PotionEffect(
                PotionEffectType.DARKNESS,
                TRANSITION_DARKNESS_TICKS,
                0,
                false, false, false));
    }

    private void applyFovReset() {
        if (!player.isOnline()) return;
        player.addPotionEffect(new PotionEffect(
                PotionEffectType.BLINDNESS,
                FOV_RESET_TICKS,
                0,
                false, false, false));
    }

    private void teleport(Frame frame) {
        if (frame == null) return;
        World world = Bukkit.getWorld(frame.getWorld());
        // A world that can't be resolved skips the frame without moving the player.
        if (world == null) return;

        player.teleport(new Location(
                world,
                frame.getX(), frame.getY(), frame.getZ(),
                frame.getYaw(), frame.getPitch()
        ));

    }

    private static Frame lerpFrame(Frame a, Frame b, float t) {
        double x = a.getX() + (b.getX() - a.getX()) * t;
        double y = a.getY() + (b.getY() - a.getY()) * t;
        double z = a.getZ() + (b.getZ() - a.getZ()) * t;

        float yaw = lerpAngle(a.getYaw(), b.getYaw(), t);

        float pitch = a.getPitch() + (b.getPitch() - a.getPitch()) * t;
        // Pitch is clamped to the range the client accepts.
        pitch = Math.max(-90f, Math.min(90f, pitch));

        return new Frame(a.getWorld(), x, y, z, yaw, pitch);
    }

    private static float lerpAngle(float a, float b, float t) {

        float diff = b - a;
        while (diff >  180f) diff -= 360f;
        while (diff < -180f) diff += 360f;
        float result = a + diff * t;
        while (result >  180f) result -= 360f;
        while (result < -180f) result += 360f;
        return result;
    }

    private double getCurrentTps() {
        try {

            double[] tps = Bukkit.getServer().getTPS();
            // getTPS is not part of every server API. When it is missing or returns nothing, 20 is
            // assumed, so smoothing is not degraded.
            return (tps != null && tps.length > 0) ? tps[0] : 20.0;
        } catch (Exception | NoSuchMethodError e) {
            return 20.0;
        }
    }
}
