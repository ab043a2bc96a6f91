// Stand-in for Floodgate's API (an optional plugin of the host), written for this plugin: a
// player is a Bedrock player when the name starts with '.', Floodgate's prefix.
package org.geysermc.floodgate.api;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public final class FloodgateApi {

    private static final FloodgateApi INSTANCE = new FloodgateApi();

    public static FloodgateApi getInstance() {
        return INSTANCE;
    }

    public boolean isFloodgatePlayer(UUID uuid) {
        Player player = Bukkit.getPlayer(uuid);
        return player != null && player.getName().startsWith(".");
    }

    /** Adds the enabled plugin named floodgate to the server, as with the launcher's --floodgate. */
    public static void install() {
        Bukkit.getPluginManager().addPlugin("floodgate", () -> true);
    }
}
