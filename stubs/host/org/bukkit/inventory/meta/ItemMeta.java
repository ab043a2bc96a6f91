// Stand-in for the Paper server (the plugin's host).
package org.bukkit.inventory.meta;

public class ItemMeta {
}
