// Replaces the plugin's shaded command framework; written for this plugin.
package me.fenvoria.cinematiccore.libs.acf.bukkit.contexts;

import org.bukkit.entity.Player;

/** An online player named by a command argument. */
public class OnlinePlayer {

    public final Player player;

    public OnlinePlayer(Player player) {
        this.player = player;
    }
}
