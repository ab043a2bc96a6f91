package me.fenvoria.cinematiccore.managers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import me.fenvoria.cinematiccore.Core;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Manages the temporary state changes applied to players during a cinematic:
 * - GameMode → SPECTATOR (with original GameMode restored on end)
 * - Armor snapshot restored on end
 * - Visual effects (hide other players from the viewing player)
 * - Command blocking (tracked per-player via the frozen UUID)
 * - Body-stay: entity stand left at the player's position
 */
public class PlayerStateManager {

    private final Core instance;

    // ── Per-player snapshots ──────────────────────────────────────────

    /** Original GameMode before the cinematic started */
    private final Map<UUID, GameMode> originalGameModes = new HashMap<>();

    /** Armor snapshot restored on unfreeze */
    private final Map<UUID, ItemStack[]> originalArmor = new HashMap<>();

    /**
     * Per-player "cancel" flags. Anything in the animation chain that needs to
     * abort checks this.
     */
    private final Map<UUID, AtomicBoolean> cancelFlags = new HashMap<>();

    /** Players whose movement/interaction is currently locked */
    private final Map<UUID, Boolean> frozenPlayers = new HashMap<>();

    /** Body-stay armor stands spawned at the player's position */
    private final Map<UUID, ArmorStand> bodyStands = new HashMap<>();

    /** Viewer-specific NPC armor stands (visible only to the viewing player) */
    private final Map<UUID, ArmorStand> viewerNpcStands = new HashMap<>();

    public PlayerStateManager(Core instance) {
        this.instance = instance;
    }

    // ══════════════════════════════════════════════════════════════════════
    // PUBLIC API
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Apply cinematic state to a player: save gamemode/armor,
     * switch to spectator, apply visual effects from config.
     *
     * @param player The player being prepared for the cinematic
     */
    public void freeze(Player player) {
        UUID uuid = player.getUniqueId();
        // Marked frozen first. isFrozen drives command blocking, chat blocking and quit handling
        // in GlobalListener.
        frozenPlayers.put(uuid, true);

        // Calling freeze twice without unfreeze in between overwrites these snapshots with the
        // in-cinematic state.
        originalGameModes.put(uuid, player.getGameMode());

        // Snapshot armor so unfreeze can restore it
        originalArmor.put(uuid, copyArmor(player.getInventory().getArmorContents()));

        FileConfiguration cfg = instance.getConfig();

        // Cinematic mode: night vision
        if (cfg.getBoolean("playback.cinematic_mode", true)) {
            // Integer.MAX_VALUE keeps the effect for the whole playback, and unfreeze removes it
            // explicitly. The ambient, particle and icon flags are all false.
            player.addPotionEffect(new PotionEffect(
                    PotionEffectType.NIGHT_VISION, Integer.MAX_VALUE, 0, false, false, false));
        }

        // Switch to spectator after the snapshots
        player.setGameMode(GameMode.SPECTATOR);

        // Hide other players (optional, off by default)
        if (cfg.getBoolean("playback.hide_other_players", false)) {
            // Only players online at this moment are hidden; anyone joining during playback stays
            // visible.
            for (Player other : Bukkit.getOnlinePlayers()) {
                if (!other.equals(player))
                    player.hidePlayer(instance, other);
            }
        }

        // Body stay: invisible stand the player spectates
        if (cfg.getBoolean("playback.body_stay", false)) {
            // Runs after the switch to spectator, because the camera follows a spectator target
            // only in spectator mode.
            spawnBodyStand(player);
        }

        // Viewer NPC: stand visible only to the player being cinematic'd
        if (cfg.getBoolean("playback.viewer_npc", false)) {
            spawnViewerNpc(player);
        }
    }

    /**
     * Fully restore a player to their pre-cinematic state.
     * Called after the animation plays to completion (or is cancelled).
     *
     * @param player The player to unfreeze
     */
    public void unfreeze(Player player) {
        UUID uuid = player.getUniqueId();

        // Config is read again at unfreeze time, so if hide_other_players changes mid-playback,
        // hidden players are not shown again.
        frozenPlayers.remove(uuid);

        FileConfiguration cfg = instance.getConfig();

        // Remove body-stay stand
        removeBodyStand(uuid);

        // Remove viewer NPC stand
        removeViewerNpc(uuid);

        // Restore player visibility if we hid them
        if (cfg.getBoolean("playback.hide_other_players", false)) {
            for (Player other : Bukkit.getOnlinePlayers()) {
                if (!other.equals(player))
                    player.showPlayer(instance, other);
            }
        }

        // Remove cinematic mode potion effects
        player.removePotionEffect(PotionEffectType.NIGHT_VISION);
        player.removePotionEffect(PotionEffectType.SLOW_FALLING);

        // Restore the original GameMode and armor
        GameMode original = originalGameModes.remove(uuid);
        // Null when freeze never ran for this player; the game mode and armor are then left
        // unchanged.
        if (original != null)
            player.setGameMode(original);

        ItemStack[] armor = originalArmor.remove(uuid);
        if (armor != null)
            player.getInventory().setArmorContents(armor);
    }

    /**
     * Cancel the current cinematic for a player and restore state.
     * Signals any running animation chain to abort, then unfreezes.
     */
    public void cancelAndUnfreeze(Player player) {
        // The flag stays registered afterwards; unregisterCancelFlag has to be called separately.
        AtomicBoolean flag = cancelFlags.get(player.getUniqueId());
        if (flag != null)
            flag.set(true);
        unfreeze(player);
    }

    /** Restore all frozen players and remove any leftover stands */
    public void unfreezeAll() {
        // Iterates a copy because unfreeze removes entries. Players who are offline are skipped
        // and stay in the map.
        for (UUID uuid : new ArrayList<>(frozenPlayers.keySet())) {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null)
                unfreeze(p);
        }
        // Safety: remove any orphaned body stands
        for (ArmorStand stand : bodyStands.values()) {
            if (stand != null && !stand.isDead())
                stand.remove();
        }
        for (ArmorStand stand : viewerNpcStands.values()) {
            if (stand != null && !stand.isDead())
                stand.remove();
        }
        // Cleared here because stands belonging to offline players are never removed through
        // unfreeze.
        bodyStands.clear();
        viewerNpcStands.clear();
    }

    /** Register a cancel-flag for a player (replaces any previous one) */
    public void registerCancelFlag(UUID uuid, AtomicBoolean flag) {
        cancelFlags.put(uuid, flag);
    }

    /** Remove the cancel-flag for a player */
    public void unregisterCancelFlag(UUID uuid) {
        cancelFlags.remove(uuid);
    }

    /** True while this player is in an active freeze (cinematic running) */
    public boolean isFrozen(UUID uuid) {
        // Unknown UUIDs count as not frozen.
        return frozenPlayers.getOrDefault(uuid, false);
    }

    /**
     * True while any active playback lock is held (== isFrozen).
     */
    public boolean hasCommandsBlocked(UUID uuid) {
        // Identical to isFrozen; command blocking has no state of its own.
        return isFrozen(uuid);
    }

    // ══════════════════════════════════════════════════════════════════════
    // INTERNAL HELPERS
    // ══════════════════════════════════════════════════════════════════════

    /**
     * Spawn an NPC armor stand visible only to the given player.
     * The stand is a clone of the player: same position, same rotation,
     * same armor, the player's head and main-hand item. All other players
     * are hidden from it via hideEntity.
     */
    private void spawnViewerNpc(Player player) {
        UUID uuid = player.getUniqueId();
        Location loc = player.getLocation().clone();
        org.bukkit.World world = loc.getWorld();
        if (world == null)
            return;

        ArmorStand npc = (ArmorStand) world.spawnEntity(loc,
                org.bukkit.entity.EntityType.ARMOR_STAND);
        npc.setGravity(false);
        npc.setBasePlate(false);
        npc.setArms(true);
        npc.setCanPickupItems(false);
        npc.setInvulnerable(true);
        npc.setSilent(true);

        // Custom name above the head
        String npcName = instance.getConfig().getString("playback.viewer_npc_name", "");
        if (npcName != null && !npcName.isEmpty()) {
            // '&' becomes the section sign so legacy colour codes render, and {player} becomes the
            // viewer's name.
            npc.setCustomName(npcName.replace('&', '§').replace("{player}", player.getName()));
            npc.setCustomNameVisible(true);
        } else {
            npc.setCustomNameVisible(false);
        }

        // Equip the player's head using a player_head item so the face/skin is visible
        ItemStack skull = new ItemStack(
                org.bukkit.Material.PLAYER_HEAD);
        org.bukkit.inventory.meta.SkullMeta meta = (org.bukkit.inventory.meta.SkullMeta) skull.getItemMeta();
        if (meta != null) {
            meta.setOwningPlayer(player);
            skull.setItemMeta(meta);
        }
        npc.getEquipment().setHelmet(skull);

        // Armor
        ItemStack[] armor = player.getInventory().getArmorContents();
        // getArmorContents is ordered boots, leggings, chestplate, helmet. Index 3 is skipped
        // because the helmet slot already holds the player's head.
        if (armor[0] != null)
            npc.getEquipment().setBoots(armor[0].clone());
        if (armor[1] != null)
            npc.getEquipment().setLeggings(armor[1].clone());
        if (armor[2] != null)
            npc.getEquipment().setChestplate(armor[2].clone());

        // Mainhand
        ItemStack mainHand = player.getInventory().getItemInMainHand();
        // AIR means an empty hand, so nothing is equipped.
        if (mainHand.getType() != org.bukkit.Material.AIR)
            npc.getEquipment().setItemInMainHand(mainHand.clone());

        // Hide the NPC from every other player (only the viewing player sees it)
        for (Player other : Bukkit.getOnlinePlayers()) {
            // Only players online at this moment are hidden from it; later joiners can still see
            // the stand.
            if (!other.equals(player))
                other.hideEntity(instance, npc);
        }

        viewerNpcStands.put(uuid, npc);
    }

    /** Remove the viewer NPC stand. */
    private void removeViewerNpc(UUID uuid) {
        ArmorStand npc = viewerNpcStands.remove(uuid);
        if (npc != null && !npc.isDead())
            npc.remove();
    }

    /**
     * Spawn an invisible armor stand without gravity at the player's current
     * position and make the player spectate it. On unfreeze the stand is
     * removed and the spectate target cleared.
     */
    private void spawnBodyStand(Player player) {
        UUID uuid = player.getUniqueId();
        Location loc = player.getLocation().clone();
        org.bukkit.World world = loc.getWorld();
        if (world == null)
            return;

        // Spawn invisible stand at player position
        ArmorStand stand = (ArmorStand) world.spawnEntity(loc,
                org.bukkit.entity.EntityType.ARMOR_STAND);
        stand.setVisible(false);
        stand.setGravity(false); // body stands in place, doesn't fall
        stand.setBasePlate(false);
        stand.setArms(false);
        stand.setCanPickupItems(false);
        stand.setInvulnerable(true);
        stand.setSilent(true);
        stand.setCustomNameVisible(false);

        bodyStands.put(uuid, stand);

        // Set player to follow the stand via spectator target
        player.setSpectatorTarget(stand);
    }

    /** Remove the body-stay stand for a player and clear their spectate target. */
    private void removeBodyStand(UUID uuid) {
        ArmorStand stand = bodyStands.remove(uuid);
        if (stand != null && !stand.isDead())
            stand.remove();

        // Clear spectator target
        Player p = Bukkit.getPlayer(uuid);
        // Offline players are skipped here; the stand itself is removed either way.
        if (p != null)
            p.setSpectatorTarget(null);
    }

    /**
     * Each item is cloned so later inventory changes cannot alter the snapshot; empty slots stay
     * null.
     */
    private ItemStack[] copyArmor(ItemStack[] src) {
        ItemStack[] copy = new ItemStack[src.length];
        for (int i = 0; i < src.length; i++) {
            copy[i] = src[i] != null ? src[i].clone() : null;
        }
        return copy;
    }
}
