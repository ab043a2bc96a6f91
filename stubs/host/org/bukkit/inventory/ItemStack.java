// Stand-in for the Paper server (the plugin's host): an item of a material, with its meta.
package org.bukkit.inventory;

import lombok.Getter;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

@Getter
public class ItemStack {

    private final Material type;
    private ItemMeta itemMeta;

    public ItemStack(Material type) {
        this.type = type;
        this.itemMeta = type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        this.itemMeta = itemMeta;
        return true;
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(type);
        // Shares the meta, while Bukkit's clone copies it.
        copy.itemMeta = itemMeta;
        return copy;
    }
}
