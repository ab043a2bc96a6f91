// Stand-in for the Paper server (the plugin's host): what an armour stand wears and holds.
package org.bukkit.inventory;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class EntityEquipment {
    private ItemStack helmet;
    private ItemStack chestplate;
    private ItemStack leggings;
    private ItemStack boots;
    private ItemStack itemInMainHand;
}
