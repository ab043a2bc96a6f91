package me.fenvoria.cinematiccore.objects;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One camera position of a recording: world name, coordinates and view angles.
 */
@Getter
@AllArgsConstructor
public class Frame {

    /**
     * The world is kept by name. All fields are final, so a frame never changes once made.
     */
    private final String world;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;
}
