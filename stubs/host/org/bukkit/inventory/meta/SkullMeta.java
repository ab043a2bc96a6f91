// Stand-in for the Paper server (the plugin's host): a player head's owner.
package org.bukkit.inventory.meta;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.entity.Player;

@Getter
@Setter
public class SkullMeta extends ItemMeta {
    private Player owningPlayer;
}
