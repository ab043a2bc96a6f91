/*
 * Smooths a camera path by inserting frames between each pair of keyframes with a centripetal
 * Catmull-Rom spline. The spline is evaluated by nested linear blends over knot values. For each
 * segment, the keyframes on either side shape the curve; at the ends, the first or last frame
 * stands in as its own neighbour. Knot spacing mixes distance moved with degrees turned, so a
 * camera that only rotates still gets distinct knots. Yaw is unwrapped around the current frame
 * before blending and wrapped back afterwards, and pitch is clamped to [-90, 90].
 */
package me.fenvoria.cinematiccore.util;

import java.util.ArrayList;
import java.util.List;

import me.fenvoria.cinematiccore.objects.Frame;

public final class InterpolationUtil {

    private InterpolationUtil() {}

    public static List<Frame> interpolate(List<Frame> original, int steps) {
        // A null list, a single frame or a non-positive step count returns the same list, not a
        // copy.
        if (original == null || original.size() < 2 || steps <= 0) return original;
        // One step means no in-between frames, so a copy of the input is returned.
        if (steps == 1) return new ArrayList<>(original);

        int n = original.size();

        // The output has (n-1)*steps + 1 frames: 4 keyframes at 5 steps give 16.
        List<Frame> result = new ArrayList<>(n * steps);

        for (int i = 0; i < n - 1; i++) {
            // Clamping the neighbour indices repeats the end frames, so the first and last
            // segments still get four points.
            Frame previous = original.get(Math.max(i - 1, 0));
            Frame current  = original.get(i);
            Frame next     = original.get(i + 1);
            Frame afterNext= original.get(Math.min(i + 2, n - 1));

            result.add(current);

            for (int s = 1; s < steps; s++) {
                // t runs from 1/steps to (steps-1)/steps. The t=0 frame is added above, and t=1
                // comes as the next segment's start or as the final frame.
                float t = (float) s / steps;
                result.add(centripetalCatmullRom(previous, current, next, afterNext, t));
            }
        }

        result.add(original.get(n - 1));

        return result;
    }

    private static Frame centripetalCatmullRom(
            Frame previous, Frame current, Frame next, Frame afterNext, float t) {

        double t0 = 0.0;
        double t1 = t0 + knotInterval(previous, current);
        double t2 = t1 + knotInterval(current,  next);
        double t3 = t2 + knotInterval(next,     afterNext);

        // Maps t onto the knot range of this segment, so the curve runs from current at t1 to next
        // at t2.
        double tc = t1 + t * (t2 - t1);

        if (Math.abs(t2 - t1) < 1e-10) return current;

        double x = barryGoldman(previous.getX(), current.getX(), next.getX(), afterNext.getX(), t0, t1, t2, t3, tc);
        double y = barryGoldman(previous.getY(), current.getY(), next.getY(), afterNext.getY(), t0, t1, t2, t3, tc);
        double z = barryGoldman(previous.getZ(), current.getZ(), next.getZ(), afterNext.getZ(), t0, t1, t2, t3, tc);

        float yaw   = centripetalAngle(previous.getYaw(), current.getYaw(), next.getYaw(), afterNext.getYaw(), t0, t1, t2, t3, tc);
        float pitch = (float) barryGoldman(previous.getPitch(), current.getPitch(), next.getPitch(), afterNext.getPitch(), t0, t1, t2, t3, tc);
        // The spline can overshoot the keyframe pitches, so the result is clamped to the valid
        // range.
        pitch = Math.max(-90f, Math.min(90f, pitch));

        return new Frame(current.getWorld(), x, y, z, yaw, pitch);
    }

    // Knot spacing: square root of spatial distance plus a weighted angular distance
    private static double knotInterval(Frame a, Frame b) {
        double dx = b.getX() - a.getX();
        double dy = b.getY() - a.getY();
        double dz = b.getZ() - a.getZ();
        double spatialDist = Math.sqrt(dx * dx + dy * dy + dz * dz);

        double dYaw   = Math.abs(angleDiff(a.getYaw(), b.getYaw()));
        double dPitch = Math.abs(b.getPitch() - a.getPitch());
        // Each degree of turn weighs 0.05 blocks. A 90 degree turn with no movement gives angDist
        // 4.5 and an interval of about 2.12.
        double angDist = (dYaw + dPitch) * 0.05;

        // Taking the square root of the distance gives centripetal spacing. The added 1e-6 keeps
        // every interval positive, so repeated frames still get distinct knots.
        return Math.sqrt(spatialDist + angDist) + 1e-6;
    }

    private static double barryGoldman(
            double v0, double v1, double v2, double v3,
            double t0, double t1, double t2, double t3, double t) {

        // Three blends over neighbouring knot pairs, then two over wider spans, then a final blend
        // over the segment's own knots, give the spline value at t.
        double a1 = safeLerp(v0, v1, t0, t1, t);
        double a2 = safeLerp(v1, v2, t1, t2, t);
        double a3 = safeLerp(v2, v3, t2, t3, t);

        double b1 = safeLerp(a1, a2, t0, t2, t);
        double b2 = safeLerp(a2, a3, t1, t3, t);

        return          safeLerp(b1, b2, t1, t2, t);
    }

    private static double safeLerp(double va, double vb, double ta, double tb, double t) {
        double denom = tb - ta;
        // A zero-width span returns the first value instead of dividing by zero.
        if (Math.abs(denom) < 1e-10) return va;
        return ((tb - t) / denom) * va + ((t - ta) / denom) * vb;
    }

    private static float centripetalAngle(
            float a0, float a1, float a2, float a3,
            double t0, double t1, double t2, double t3, double tc) {

        // Unwrap the neighbouring angles around a1 before interpolating
        double v0 = a1 + angleDiff(a1, a0);
        double v1 = a1;
        // For a1=170 and a2=-170, v2 becomes 190, so the spline sees a 20 degree turn instead of a
        // 340 degree one.
        double v2 = a1 + angleDiff(a1, a2);
        double v3 = a1 + angleDiff(a1, a3);

        // The unwrapped result can leave [-180, 180], so it is wrapped back by whole turns.
        float r = (float) barryGoldman(v0, v1, v2, v3, t0, t1, t2, t3, tc);
        while (r >  180f) r -= 360f;
        while (r < -180f) r += 360f;
        return r;
    }

    static float angleDiff(float from, float to) {
        float diff = to - from;
        while (diff >  180f) diff -= 360f;
        while (diff < -180f) diff += 360f;
        return diff;
    }
}
