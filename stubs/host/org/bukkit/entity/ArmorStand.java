// Stand-in for the Paper server (the plugin's host): an armour stand and its equipment.
package org.bukkit.entity;

import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Location;
import org.bukkit.inventory.EntityEquipment;

@Getter
@Setter
public class ArmorStand extends Entity {

    private final EntityEquipment equipment = new EntityEquipment();
    private boolean gravity = true;
    private boolean basePlate = true;
    private boolean arms;
    private boolean canPickupItems;
    private boolean invulnerable;
    private boolean silent;
    private boolean visible = true;
    private boolean customNameVisible;
    private String customName;

    public ArmorStand(Location location) {
        super(UUID.randomUUID(), location);
    }
}
