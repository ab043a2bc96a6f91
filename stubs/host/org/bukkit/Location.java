// Stand-in for the Paper server (the plugin's host): a position in a world.
package org.bukkit;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Immutable here, unlike Bukkit's Location.
 */
@Getter
@AllArgsConstructor
public class Location {
    private final World world;
    private final double x;
    private final double y;
    private final double z;
    private final float yaw;
    private final float pitch;

    @Override
    public Location clone() {
        return new Location(world, x, y, z, yaw, pitch);
    }
}
