/*
 * Checks that interpolate, given two frames and 2, returns three frames whose middle one sits
 * halfway in x and turns yaw across ±180 rather than through 0.
 */
package me.fenvoria.cinematiccore.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import me.fenvoria.cinematiccore.objects.Frame;

import org.junit.jupiter.api.Test;

class InterpolationUtilTest {

    @Test
    void interpolatedYawTurnsTowardTheNextFrameTheShortWay() {
        List<Frame> path = InterpolationUtil.interpolate(List.of(
                new Frame("world", 0, 64, 0, 170, 0),
                new Frame("world", 4, 64, 0, -170, 0)), 2);

        assertEquals(3, path.size());
        float yaw = path.get(1).getYaw();
        // Halfway from 170 to -170 across 180, not back through 0.
        assertTrue(Math.abs(Math.abs(yaw) - 180) < 1, "yaw " + yaw);
        // Position is plain linear: halfway between x 0 and 4.
        assertEquals(2, path.get(1).getX(), 1e-6);
    }
}
