package me.fenvoria.cinematiccore.listeners;

import me.fenvoria.cinematiccore.Core;
import me.fenvoria.cinematiccore.managers.PlayerStateManager;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;

public class GlobalListener implements Listener {
    private final Core instance;

    public GlobalListener(Core instance) {
        this.instance = instance;
    }

    /**
     * Blocks commands from any player with an active playback lock.
     * Returns early if the player has no frozen/lock state.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlayerCommand(PlayerCommandPreprocessEvent event) {
        // LOWEST runs first, so the command is cancelled before later handlers, and those with
        // ignoreCancelled skip it.
        if (!instance.getPlayerStateManager().hasCommandsBlocked(
                event.getPlayer().getUniqueId()))
            return;

        event.setCancelled(true);
        event.getPlayer().sendMessage(
                instance.getLangManager().get("cmd_blocked_during_playback"));
    }

    /**
     * Blocks chat messages from frozen players when playback.block_commands is
     * enabled, unless they have the bypass permission.
     * Returns immediately for players who are not frozen.
     */
    @EventHandler(priority = EventPriority.LOWEST, ignoreCancelled = true)
    public void onPlayerChat(AsyncPlayerChatEvent event) {
        // Defaults to true, so chat is blocked unless the key is explicitly set to false.
        if (!instance.getConfig().getBoolean("playback.block_commands", true))
            return;
        if (!instance.getPlayerStateManager().isFrozen(
                event.getPlayer().getUniqueId()))
            return;
        // Players with the bypass permission may still chat while frozen.
        if (event.getPlayer().hasPermission("cinematic.bypass_block"))
            return;
        event.setCancelled(true);
    }

    /**
     * If a player disconnects while a cinematic is playing for them:
     * 1. Force stop the cinematic
     * 2. Fully cancel playback via PlayerStateManager
     */
    @EventHandler
    public void onPlayerQuit(PlayerQuitEvent event) {
        PlayerStateManager sm = instance.getPlayerStateManager();
        if (!sm.isFrozen(event.getPlayer().getUniqueId()))
            return;

        // Runs only for frozen players: playback is stopped first, then the cancel flag is set and
        // state restored.
        instance.getCinematicCMD().forceStop(event.getPlayer());
        sm.cancelAndUnfreeze(event.getPlayer());
    }
}
