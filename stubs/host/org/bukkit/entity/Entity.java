// Stand-in for the Paper server (the plugin's host): something at a location in a world.
package org.bukkit.entity;

import java.util.UUID;

import lombok.Getter;

import org.bukkit.Location;

@Getter
public class Entity {

    private final UUID uniqueId;
    protected Location location;
    private boolean dead;

    public Entity(UUID uniqueId, Location location) {
        this.uniqueId = uniqueId;
        this.location = location;
    }

    public Location getLocation() {
        return location.clone();
    }

    public boolean teleport(Location location) {
        this.location = location.clone();
        return true;
    }

    public void remove() {
        dead = true;
        location.getWorld().getEntities().remove(this);
    }
}
