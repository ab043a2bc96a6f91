// Stand-in for the Paper server (the plugin's host): an online player. What the player receives
// (messages, titles, action bars, sounds) is printed with the player's name and kept in
// getReceived() for tests to read.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import lombok.Getter;
import lombok.Setter;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

@Getter
public class Player extends Entity implements CommandSender {

    private final String name;
    @Setter private boolean online = true;
    /** An operator has every permission, others only those in getPermissions(). */
    @Setter private boolean op;
    @Setter private GameMode gameMode = GameMode.SURVIVAL;
    @Setter private Entity spectatorTarget;
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new HashSet<>();
    /** Effect type → the tick at which it ends. */
    private final Map<PotionEffectType, Long> potionEffects = new HashMap<>();
    /** Players and entities hidden from this player. */
    private final Set<Entity> hidden = new HashSet<>();
    private final List<String> received = new ArrayList<>();

    public Player(String name, Location location) {
        // The UUID that an offline-mode server gives the name.
        super(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), location);
        this.name = name;
    }

    @Override
    public boolean hasPermission(String permission) {
        // An operator holds every permission here, even those whose default is false in Bukkit.
        return op || permissions.contains(permission);
    }

    @Override
    public void sendMessage(String message) {
        receive(message);
    }

    public void sendActionBar(String message) {
        receive("[action bar] " + message);
    }

    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        // A null subtitle throws here, though Bukkit allows it, and the timings are ignored.
        receive("[title] " + title + (subtitle.isEmpty() ? "" : " / " + subtitle));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        receive("[sound] " + sound);
    }

    private void receive(String message) {
        String plain = message.replaceAll("§.", "");
        received.add(plain);
        System.out.println("[" + name + "] " + plain);
    }

    public boolean addPotionEffect(PotionEffect effect) {
        potionEffects.put(effect.getType(), Bukkit.getScheduler().getCurrentTick() + (long) effect.getDuration());
        return true;
    }

    public void removePotionEffect(PotionEffectType type) {
        potionEffects.remove(type);
    }

    public boolean hasPotionEffect(PotionEffectType type) {
        return potionEffects.getOrDefault(type, 0L) > Bukkit.getScheduler().getCurrentTick();
    }

    public void hidePlayer(Plugin plugin, Player player) {
        hidden.add(player);
    }

    public void showPlayer(Plugin plugin, Player player) {
        // The plugin is ignored, so any plugin's showPlayer undoes every hide, unlike Bukkit.
        hidden.remove(player);
    }

    public void hideEntity(Plugin plugin, Entity entity) {
        hidden.add(entity);
    }

    public boolean canSee(Entity entity) {
        return !hidden.contains(entity);
    }

    /**
     * The player types a line: a command when it starts with '/', else a chat message to every
     * online player; each unless its event is cancelled.
     */
    public void chat(String message) {
        if (message.startsWith("/")) {
            PlayerCommandPreprocessEvent event = new PlayerCommandPreprocessEvent(this, message);
            Bukkit.getPluginManager().callEvent(event);
            if (!event.isCancelled()) Bukkit.getServer().dispatchCommand(this, message.substring(1));
            return;
        }
        AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(this, message);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            Bukkit.getOnlinePlayers().forEach(p -> p.sendMessage("<" + name + "> " + message));
        }
    }
}
