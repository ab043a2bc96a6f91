/*
 * Detects Bedrock clients that join through the Floodgate or Geyser plugins and adds helpers for
 * them: a player check, a display-name cleanup and a linear frame densifier. Plugin presence is
 * looked up on first use and kept in static fields, so a plugin that is enabled or disabled later
 * is not noticed. The Floodgate API object is resolved by reflection and reused once it is found.
 * needsExtraInterpolation combines the "bedrock.extra_interpolation" setting with the player
 * check.
 */
package me.fenvoria.cinematiccore.util;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.fenvoria.cinematiccore.Core;
import me.fenvoria.cinematiccore.objects.Frame;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public final class BedrockUtil {

    /**
     * Boxed so that null can mean "not checked yet".
     */
    private static Boolean floodgatePresent = null;
    private static Boolean geyserPresent = null;
    private static Object floodgateApi = null;

    private BedrockUtil() {}

    public static boolean isBedrockSupportPresent() {
        return hasFloodgate() || hasGeyser();
    }

    public static boolean isBedrockPlayer(Player player) {
        if (!hasFloodgate()) return false;

        try {
            // Floodgate is accessed reflectively so it stays an optional dependency
            if (floodgateApi == null) {
                Class<?> apiClass = Class.forName("org.geysermc.floodgate.api.FloodgateApi");
                // Stored only when the lookup succeeds, so a failed lookup is tried again on the
                // next call.
                floodgateApi = apiClass.getMethod("getInstance").invoke(null);
            }

            Method method = floodgateApi.getClass()
                    .getMethod("isFloodgatePlayer", UUID.class);
            // Any reflective failure, including a null result that can't be unboxed, lands in the
            // catch and reports the player as not Bedrock.
            return (Boolean) method.invoke(floodgateApi, player.getUniqueId());
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean needsExtraInterpolation(Player player) {
        if (!Core.getInstance().getConfig().getBoolean("bedrock.extra_interpolation", true)) return false;
        return isBedrockPlayer(player);
    }

    public static List<Frame> buildBedrockFrameList(List<Frame> frames, int factor) {
        // The same list is returned, not a copy, when there is nothing to fill between or the
        // factor is 1 or less.
        if (frames == null || frames.size() < 2 || factor <= 1) return frames;

        int n = frames.size();

        // Each pair adds its first frame plus factor-1 blends, and the last frame is added once at
        // the end. For 3 frames and factor 4 that gives 2*4+1 = 9 frames.
        List<Frame> dense = new ArrayList<>(n * factor);
        for (int i = 0; i < n - 1; i++) {
            Frame a = frames.get(i);
            Frame b = frames.get(i + 1);
            dense.add(a);
            for (int s = 1; s < factor; s++) {
                // t runs from 1/factor to (factor-1)/factor, so b is added only as the start of
                // the next pair or as the final frame.
                dense.add(lerpFrame(a, b, (float) s / factor));
            }
        }
        dense.add(frames.get(n - 1));
        return dense;
    }

    public static String getDisplayName(Player player) {
        String name = player.getName();

        // A leading '.' is removed only while Floodgate is present, and other names are returned
        // unchanged.
        if (hasFloodgate() && name.startsWith(".")) {
            return name.substring(1);
        }
        return name;
    }

    private static boolean hasFloodgate() {
        if (floodgatePresent == null) {
            Plugin p = Core.getInstance().getServer().getPluginManager()
                    .getPlugin("floodgate");
            // A plugin that is installed but not enabled counts as absent.
            floodgatePresent = p != null && p.isEnabled();
            if (floodgatePresent) {
                Core.getInstance().getLogger().info("[Bedrock] Floodgate detected — Bedrock support enabled.");
            }
        }
        return floodgatePresent;
    }

    private static boolean hasGeyser() {
        if (geyserPresent == null) {
            Plugin p = Core.getInstance().getServer().getPluginManager()
                    .getPlugin("Geyser-Spigot");
            // Either of the two plugin names counts as Geyser.
            if (p == null) p = Core.getInstance().getServer().getPluginManager().getPlugin("Geyser-Paper");
            geyserPresent = p != null && p.isEnabled();
            if (geyserPresent) {
                Core.getInstance().getLogger().info("[Bedrock] Geyser detected — cross-platform mode active.");
            }
        }
        return geyserPresent;
    }

    static Frame lerpFrame(Frame a, Frame b, float t) {
        // The blended frame keeps a's world even when b names a different one.
        return new Frame(
                a.getWorld(),
                lerp(a.getX(), b.getX(), t),
                lerp(a.getY(), b.getY(), t),
                lerp(a.getZ(), b.getZ(), t),
                lerpAngle(a.getYaw(),   b.getYaw(),   t),
                (float) lerp(a.getPitch(), b.getPitch(), t)
        );
    }

    private static double lerp(double a, double b, float t) {
        return a + (b - a) * t;
    }

    private static float lerpAngle(float a, float b, float t) {
        // The difference is wrapped into [-180, 180] so the blend turns the short way. From 170 to
        // -170 the diff becomes 20, and at t=0.5 the result is 180 rather than 0.
        float diff = b - a;
        while (diff >  180f) diff -= 360f;
        while (diff < -180f) diff += 360f;
        float r = a + diff * t;
        while (r >  180f) r -= 360f;
        while (r < -180f) r += 360f;
        return r;
    }
}
