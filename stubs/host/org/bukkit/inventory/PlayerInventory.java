// Stand-in for the Paper server (the plugin's host): a player's armour (boots, leggings,
// chestplate, helmet) and main hand.
package org.bukkit.inventory;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Material;

public class PlayerInventory {

    private ItemStack[] armorContents = new ItemStack[4];
    @Getter @Setter
    private ItemStack itemInMainHand = new ItemStack(Material.AIR);

    public ItemStack[] getArmorContents() {
        return armorContents.clone();
    }

    public void setArmorContents(ItemStack[] items) {
        armorContents = items.clone();
    }
}
