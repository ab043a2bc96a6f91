package me.fenvoria.cinematiccore.libs.acf.contexts;

import org.bukkit.entity.Player;

/**
 * This is a context resolver which finds Bukkit Player objects for the given player name.
 *
 * @deprecated Use {@link me.fenvoria.cinematiccore.libs.acf.bukkit.contexts.OnlinePlayer}
 */
@Deprecated
public class OnlinePlayer extends me.fenvoria.cinematiccore.libs.acf.bukkit.contexts.OnlinePlayer {
    /**
     * Forwards to the replacement class so code importing this package path still compiles.
     */
    public OnlinePlayer(Player player) {
        super(player);
    }
}
