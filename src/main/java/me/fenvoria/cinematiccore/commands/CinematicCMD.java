/*
 * Implements the cinematic command set: recording a player's camera path tick by tick, playing it
 * to one or all online players, stopping playback, listing, deleting and reloading. A recording
 * runs a countdown chain that starts a separate per-tick capture chain, then finishes by merging
 * segments, rebuilding the cache and optionally saving. Every playback goes through playCinematic,
 * which preloads chunks, freezes the player, starts a SmoothCamera and gives it one finish
 * callback that undoes that setup. activeSessions and each cinematic's viewer list are the shared
 * state that forceStop, stop and stopall unwind; ignoringPlayers only filters playall.
 */
package me.fenvoria.cinematiccore.commands;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import lombok.NonNull;

import me.fenvoria.cinematiccore.Core;
import me.fenvoria.cinematiccore.libs.acf.BaseCommand;
import me.fenvoria.cinematiccore.libs.acf.annotation.CommandAlias;
import me.fenvoria.cinematiccore.libs.acf.annotation.CommandCompletion;
import me.fenvoria.cinematiccore.libs.acf.annotation.CommandPermission;
import me.fenvoria.cinematiccore.libs.acf.annotation.Default;
import me.fenvoria.cinematiccore.libs.acf.annotation.Flags;
import me.fenvoria.cinematiccore.libs.acf.annotation.Subcommand;
import me.fenvoria.cinematiccore.libs.taskchain.TaskChain;
import me.fenvoria.cinematiccore.managers.ChunkManager;
import me.fenvoria.cinematiccore.managers.LangManager;
import me.fenvoria.cinematiccore.managers.PlayerStateManager;
import me.fenvoria.cinematiccore.objects.Cinematic;
import me.fenvoria.cinematiccore.objects.Frame;
import me.fenvoria.cinematiccore.util.BedrockUtil;
import me.fenvoria.cinematiccore.util.InterpolationUtil;
import me.fenvoria.cinematiccore.util.SmoothCamera;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

@CommandAlias("cinematic|apc|apocinematic")
@CommandPermission("cinematic.cmd")
public class CinematicCMD extends BaseCommand {

    /**
     * Core supplies config, language, game state and managers. Every command fetches them through
     * it at call time, so a reload takes effect on the next command.
     */
    @NonNull
    private final Core instance;

    /** Sesiones activas de SmoothCamera por playerUUID. */
    private final Map<UUID, SmoothCamera> activeSessions = new HashMap<>();

    /** Jugadores que ignoran playall. */
    private final Set<UUID> ignoringPlayers = new HashSet<>();

    public CinematicCMD(Core instance) {
        this.instance = instance;
    }

    // =========================================================================
    // AYUDA
    // =========================================================================

    @Default
    public void help(CommandSender sender) {
        // The four rec lines are printed as one block under cinematic.rec, and every other entry
        // is gated separately by sendHelpEntry. stop and stopall share the permissions of play and
        // playall, matching those subcommands.
        LangManager lang = instance.getLangManager();
        sender.sendMessage(lang.getRaw("help_header"));
        sender.sendMessage(lang.getRaw("help_version", Map.of("{version}",
                instance.getDescription().getVersion())));
        sender.sendMessage(lang.getRaw("help_separator"));
        if (sender.hasPermission("cinematic.rec")) {
            sender.sendMessage(lang.getRaw("help_cmd_rec"));
            sender.sendMessage(lang.getRaw("help_cmd_rec_desc"));
            sender.sendMessage(lang.getRaw("help_cmd_rec_point"));
            sender.sendMessage(lang.getRaw("help_cmd_rec_point_desc"));
        }
        sendHelpEntry(sender, "help_cmd_play",     "cinematic.play");
        sendHelpEntry(sender, "help_cmd_playall",  "cinematic.playall");
        sendHelpEntry(sender, "help_cmd_stop",     "cinematic.play");
        sendHelpEntry(sender, "help_cmd_stopall",  "cinematic.playall");
        sendHelpEntry(sender, "help_cmd_list",     "cinematic.list");
        sendHelpEntry(sender, "help_cmd_delete",   "cinematic.delete");
        sendHelpEntry(sender, "help_cmd_reload",   "cinematic.reload");
        sendHelpEntry(sender, "help_cmd_ignore",   "cinematic.ignore");
        sender.sendMessage(lang.getRaw("help_separator"));
        sender.sendMessage(lang.getRaw("help_footer"));
    }

    /**
     * Prints the raw language line only when the sender holds the permission; otherwise the entry
     * is left out without notice.
     */
    private void sendHelpEntry(CommandSender sender, String key, String permission) {
        if (sender.hasPermission(permission)) {
            sender.sendMessage(instance.getLangManager().getRaw(key));
        }
    }

    // =========================================================================
    // RELOAD / IGNORE
    // =========================================================================

    @Subcommand("reload")
    @CommandPermission("cinematic.reload")
    public void reload(CommandSender sender) {
        LangManager lang = instance.getLangManager();
        // Times only the config and language reloads. Cinematics already in memory keep their
        // cached frames, so changed interpolation settings apply the next time buildCache runs.
        long start = System.currentTimeMillis();
        instance.reloadConfig();
        lang.reload();
        long ms = System.currentTimeMillis() - start;
        lang.send(sender, "reload_success", Map.of("{ms}", String.valueOf(ms)));
    }

    @Subcommand("ignore")
    @CommandPermission("cinematic.ignore")
    public void ignore(Player sender) {
        LangManager lang = instance.getLangManager();
        UUID uuid = sender.getUniqueId();
        // remove returns true only if the player was in the set, so one call both tests and
        // clears, and a second /ignore turns it back on.
        if (ignoringPlayers.remove(uuid)) {
            lang.send(sender, "ignore_disabled");
        } else {
            ignoringPlayers.add(uuid);
            lang.send(sender, "ignore_enabled");
        }
    }

    /**
     * Consulted by playAll for each online player; play for a named player does not check it.
     */
    public boolean isIgnoring(UUID uuid) {
        return ignoringPlayers.contains(uuid);
    }

    // =========================================================================
    // CACHÉ
    // =========================================================================

    /**
     * Construye el caché de frames interpolados para un cinemático.
     */
    private void buildCache(Cinematic cine) {
        // Both settings are read on every call. With interpolation off, the cache is a new list
        // holding the current frames, so later additions to getFrames do not show up in it.
        FileConfiguration cfg = instance.getConfig();
        if (cfg.getBoolean("playback.interpolation_enabled", true)) {
            int steps = cfg.getInt("playback.interpolation_steps", 1);
            cine.setCachedFrames(InterpolationUtil.interpolate(cine.getFrames(), steps));
        } else {
            cine.setCachedFrames(new ArrayList<>(cine.getFrames()));
        }
    }

    // =========================================================================
    // GRABACIÓN
    // =========================================================================

    private void recordFrames(Player player, List<Frame> frames, int seconds) {
        // Queues seconds*20 steps, each one tick after the previous, so one sample is taken per
        // server tick; 10 seconds gives 200 steps and 200 frames. displaySec is copied per step
        // because the lambda needs an effectively final value, so the action bar counts 0 to
        // seconds-1.
        LangManager lang = instance.getLangManager();
        TaskChain<Object> chain = Core.newChain();
        for (int tick = 0; tick < seconds * 20; tick++) {
            final int displaySec = tick / 20;
            chain.delay(1).sync(() -> {
                player.sendActionBar(lang.getRaw("rec_action_bar", Map.of(
                        "{current}", String.valueOf(displaySec),
                        "{total}",   String.valueOf(seconds))));
                // The location is cloned and split into world name, coordinates, yaw and pitch, so
                // the Frame holds plain values instead of the player's live location.
                Location loc = player.getLocation().clone();
                // frames is the caller's list: the cinematic's main list for a plain recording or
                // a segment list for a point recording, so each sample lands there directly.
                frames.add(new Frame(
                        loc.getWorld().getName(),
                        loc.getX(), loc.getY(), loc.getZ(),
                        loc.getYaw(), loc.getPitch()));
            });
        }
        // The trailing abort step ends the chain after the last capture; the same pattern closes
        // the countdown chain.
        chain.sync(() -> TaskChain.abort()).execute();
    }

    @Subcommand("rec")
    @CommandPermission("cinematic.rec")
    public void recSimple(Player sender, String cinematic, int seconds) {
        LangManager lang = instance.getLangManager();
        FileConfiguration cfg = instance.getConfig();
        HashMap<String, Cinematic> cinematics = instance.getGame().getCinematics();
        // seconds is only clamped from above, to recording.max_duration (default 300). Zero or
        // negative seconds make recordFrames queue no capture steps.
        int max = cfg.getInt("recording.max_duration", 300);
        if (seconds > max) seconds = max;

        // A plain recording never overwrites: any existing cinematic of that name, plain or
        // multi-point, is refused.
        if (cinematics.containsKey(cinematic)) {
            lang.send(sender, "rec_already_exists", Map.of("{name}", cinematic));
            return;
        }

        // The cinematic is registered before the countdown, so list and play can find it while its
        // frames are still being captured.
        Cinematic cine = new Cinematic(cinematic);
        cinematics.put(cinematic, cine);
        // A point of -1 tells the finish step in startRecordingCountdown that this is a plain
        // recording.
        startRecordingCountdown(sender, cine, cine.getFrames(), cinematic, seconds, -1);
    }

    @Subcommand("rec")
    @CommandPermission("cinematic.rec")
    public void recPoint(Player sender, String cinematic, int point, int seconds) {
        LangManager lang = instance.getLangManager();
        FileConfiguration cfg = instance.getConfig();
        HashMap<String, Cinematic> cinematics = instance.getGame().getCinematics();
        int max = cfg.getInt("recording.max_duration", 300);
        if (seconds > max) seconds = max;

        // computeIfAbsent reuses an existing cinematic or creates one, so points can be added
        // across several commands. Only a point number that already holds a segment is refused.
        Cinematic cine = cinematics.computeIfAbsent(cinematic, Cinematic::new);

        if (cine.hasSegment(point)) {
            lang.send(sender, "rec_point_already_exists", Map.of(
                    "{name}",  cinematic,
                    "{point}", String.valueOf(point)));
            return;
        }

        // The segment's own list is the capture target; the finish step calls mergeSegments on the
        // cinematic afterwards.
        List<Frame> segmentFrames = cine.getOrCreateSegment(point);
        startRecordingCountdown(sender, cine, segmentFrames, cinematic, seconds, point);
    }

    private void startRecordingCountdown(Player sender, Cinematic cine,
                                          List<Frame> targetFrames, String name,
                                          int seconds, int point) {
        LangManager lang = instance.getLangManager();
        FileConfiguration cfg = instance.getConfig();
        // The countdown chain has countdown+1 steps, each 20 ticks after the previous. With the
        // default of 3, titles show 3, 2 and 1 at ticks 20, 40 and 60, and GO at tick 80, where
        // recordFrames starts its own chain.
        int countdown = cfg.getInt("recording.countdown", 3);

        TaskChain<Object> chain = Core.newChain();
        for (int c = countdown; c >= 0; c--) {
            final int cur = c;
            chain.delay(20).sync(() -> {
                // cur reaches 0 only on the last step, which shows GO, plays the bass note and
                // starts capture. Earlier steps show the remaining count with the bit note.
                if (cur == 0) {
                    sender.sendTitle(lang.getRaw("rec_title_go"), "", 0, 20, 20);
                    sender.playSound(sender.getLocation(), Sound.BLOCK_NOTE_BLOCK_BASS, 1f, 1f);
                    recordFrames(sender, targetFrames, seconds);
                } else {
                    sender.sendTitle(lang.getRaw("rec_countdown", Map.of("{count}", String.valueOf(cur))), "", 0, 20, 20);
                    sender.playSound(sender.getLocation(), Sound.BLOCK_NOTE_BLOCK_BIT, 1f, 1f);
                }
            });
        }

        // The chain delays add up, so this fires (countdown+1)*20 + (countdown+seconds)*20 + 5
        // ticks after start. With countdown 3 and 10 s, GO is at tick 80, recording ends near tick
        // 280, and this runs at tick 345. That leaves countdown*20+5 ticks of slack after the last
        // frame.
        chain.delay((countdown + seconds) * 20 + 5).sync(() -> {
            // point >= 0 marks a point recording. Segments are merged before the count is reported
            // and before buildCache reads the frames.
            if (point >= 0) {
                cine.mergeSegments();
                Map<String, String> phMap = new HashMap<>();
                phMap.put("{name}",   name);
                phMap.put("{point}",  String.valueOf(point));
                // {frames} is the size of this segment's list, not the whole cinematic's.
                phMap.put("{frames}", String.valueOf(targetFrames.size()));
                lang.send(sender, "rec_point_finished", phMap);
            } else {
                lang.send(sender, "rec_finished", Map.of(
                        "{name}",   name,
                        "{frames}", String.valueOf(targetFrames.size())));
            }
            // The cache is rebuilt from the frames just recorded before any save. The save result
            // chooses between the saved and error messages.
            buildCache(cine);
            if (cfg.getBoolean("storage.auto_save", true)) {
                boolean saved = instance.getStorageManager().save(cine);
                lang.send(sender, saved ? "rec_saved" : "rec_save_error", Map.of("{name}", name));
            }
        });
        chain.sync(TaskChain::abort).execute();
    }

    // =========================================================================
    // REPRODUCCIÓN
    // =========================================================================

    /**
     * Método central de reproducción. Aplica freeze y toda la lógica aquí una sola vez.
     */
    private void playCinematic(CommandSender sender, Player player, Cinematic cine) {
        LangManager lang = instance.getLangManager();
        FileConfiguration cfg = instance.getConfig();
        PlayerStateManager stateManager = instance.getPlayerStateManager();
        ChunkManager chunkManager = instance.getChunkManager();

        if (cine.isEmpty()) {
            lang.send(sender, "play_no_frames", Map.of("{name}", cine.getName()));
            return;
        }

        // The cap counts viewers per cinematic, and a value of 0 or below disables it. With 50, a
        // request arriving while 50 viewers are listed is refused.
        int maxViewers = cfg.getInt("playback.max_parallel_viewers", 50);
        if (maxViewers > 0 && cine.getViewers().size() >= maxViewers) {
            lang.send(sender, "play_max_viewers", Map.of("{max}", String.valueOf(maxViewers)));
            return;
        }

        // A playback still running for this player is stopped and undone first, as stop does, so
        // only one camera moves them and the freeze below snapshots their own state.
        if (stateManager.isFrozen(player.getUniqueId())) {
            forceStop(player);
            stateManager.cancelAndUnfreeze(player);
        }

        // The name is added before preload, so the viewer cap and multi_viewer checks count this
        // player until the callback or forceStop removes it.
        cine.getViewers().add(player.getName());

        // Pre-cargar chunks y luego reproducir con callback de desfreezear
        chunkManager.preload(cine, () -> {
            // If the player is offline when the callback runs, the viewer entry and chunk hold are
            // undone and no freeze or camera is started.
            if (!player.isOnline()) {
                cine.getViewers().remove(player.getName());
                chunkManager.release(cine);
                return;
            }

            // The freeze happens only after preload completes with the player online; the finish
            // callback or stop undoes it later.
            stateManager.freeze(player);

            List<Frame> baseFrames = cine.getPlaybackFrames();
            List<Frame> frames;

            // Bedrock players may get a denser list built from the base frames with
            // bedrock.extra_frames (default 2). Boundaries are computed against this final list,
            // so they match what is played.
            if (BedrockUtil.needsExtraInterpolation(player)) {
                int factor = cfg.getInt("bedrock.extra_frames", 2);
                frames = BedrockUtil.buildBedrockFrameList(baseFrames, factor);
            } else {
                frames = baseFrames;
            }

            // Identificar índices de transición de segmento (solo multi-punto)
            Set<Integer> segmentBoundaries = buildSegmentBoundaries(cine, frames);
            // Transitions run only if the setting is on and at least one boundary falls strictly
            // inside the list, so single-recording cinematics always use plain play.
            boolean transitionEnabled = cfg.getBoolean("playback.segment_transition_effect", true)
                    && !segmentBoundaries.isEmpty();

            SmoothCamera camera = new SmoothCamera(player);
            // The session is stored when the camera is created, so forceStop and stopall can find
            // and stop it while it plays.
            activeSessions.put(player.getUniqueId(), camera);

            // Callback único — aplica desfreezear UNA sola vez
            Runnable onFinishCallback = () -> {
                // Each step undoes one part of the setup: session, viewer name, cancel flag,
                // freeze and chunk hold; then the sender is told. stop reaches the same end by
                // calling forceStop and then cancelAndUnfreeze.
                activeSessions.remove(player.getUniqueId());
                cine.getViewers().remove(player.getName());
                stateManager.unregisterCancelFlag(player.getUniqueId());
                stateManager.unfreeze(player);
                chunkManager.release(cine);
                lang.send(sender, "play_finished", Map.of("{name}", cine.getName()));
            };

            if (transitionEnabled) {
                camera.playWithTransitions(frames, segmentBoundaries, instance, onFinishCallback);
            } else {
                camera.play(frames, instance, onFinishCallback);
            }

            // A fresh flag starting at false is registered after the camera starts; the finish
            // callback unregisters it.
            stateManager.registerCancelFlag(player.getUniqueId(), new AtomicBoolean(false));
        });
    }

    /**
     * Identifica los índices en la lista de frames reproducibles donde comienza
     * cada segmento posterior al primero. Calcula offsets de segmento y los
     * ajusta a la escala de los frames reproducibles (interpolados + Bedrock).
     */
    private Set<Integer> buildSegmentBoundaries(Cinematic cine, List<Frame> frames) {
        // Segment start offsets in the raw list are scaled onto the playable list. If getFrames
        // holds 100 frames, the segments hold 40 and 60, and 200 frames are playable, then the
        // scale is 2.0 and the second segment's boundary is index 80.
        Set<Integer> boundaries = new HashSet<>();
        if (!cine.isMultiPoint()) return boundaries;

        int rawTotal    = cine.getFrames().size();
        int scaledTotal = frames.size();
        // An empty raw list would make the scale divide by zero, so no boundaries are returned.
        if (rawTotal == 0) return boundaries;

        double scale = (double) scaledTotal / rawTotal;
        int rawOffset = 0;
        boolean first = true;

        // Segments are sorted by point number so offsets accumulate in that order. The first
        // segment only adds its size, since index 0 needs no transition.
        for (Map.Entry<Integer, List<Frame>> entry :
                cine.getSegments().entrySet()
                        .stream()
                        .sorted(Map.Entry.comparingByKey())
                        .toList()) {
            if (first) {
                first = false;
                rawOffset += entry.getValue().size();
                continue;
            }
            // Math.round picks the nearest playable index: raw offset 33 at scale 1.5 gives 49.5,
            // which rounds to 50.
            int scaledBoundary = (int) Math.round(rawOffset * scale);
            // Boundaries that land on 0 or on the list end are dropped, and offsets repeated by
            // empty segments collapse in the Set.
            if (scaledBoundary > 0 && scaledBoundary < scaledTotal) {
                boundaries.add(scaledBoundary);
            }
            rawOffset += entry.getValue().size();
        }
        return boundaries;
    }

    /** Detiene la sesión activa de cámara de un jugador sin llamar onFinish. */
    public void forceStop(Player player) {
        // The session is removed before it is stopped, then the viewer entry and chunk hold are
        // undone as in the finish callback. The freeze is not, so callers undo it themselves.
        SmoothCamera cam = activeSessions.remove(player.getUniqueId());
        // Without a session there is nothing to stop, and the viewer and chunk cleanup below is
        // skipped as well.
        if (cam == null) return;
        cam.stopQuiet();
        // Every cinematic is scanned because the session map does not record which cinematic is
        // playing. release runs only where the name was actually removed.
        for (Cinematic cine : instance.getGame().getCinematics().values()) {
            if (cine.getViewers().remove(player.getName())) instance.getChunkManager().release(cine);
        }
    }

    @Subcommand("play")
    @CommandPermission("cinematic.play")
    @CommandCompletion("@players")
    public void play(CommandSender sender, @Flags("other") Player player, String cinematic) {
        LangManager lang = instance.getLangManager();
        HashMap<String, Cinematic> cinematics = instance.getGame().getCinematics();

        if (!cinematics.containsKey(cinematic)) {
            lang.send(sender, "play_not_found", Map.of("{name}", cinematic));
            return;
        }

        Cinematic cine = cinematics.get(cinematic);
        // With multi_viewer off, a player already listed as a viewer is refused. Otherwise a
        // player frozen by a running playback has it undone in playCinematic before the new one
        // starts.
        if (!instance.getConfig().getBoolean("playback.multi_viewer", true)
                && cine.getViewers().contains(player.getName())) {
            lang.send(sender, "play_already_watching", Map.of("{player}", player.getName()));
            return;
        }

        lang.send(sender, "play_started", Map.of(
                "{name}",   cinematic,
                "{player}", BedrockUtil.getDisplayName(player)));
        playCinematic(sender, player, cine);
    }

    @Subcommand("playall")
    @CommandPermission("cinematic.playall")
    public void playAll(CommandSender sender, String cinematic) {
        LangManager lang = instance.getLangManager();
        HashMap<String, Cinematic> cinematics = instance.getGame().getCinematics();

        if (!cinematics.containsKey(cinematic)) {
            lang.send(sender, "play_not_found", Map.of("{name}", cinematic));
            return;
        }

        Collection<? extends Player> online = Bukkit.getOnlinePlayers();
        // Two checks give the same message: nobody online, or everyone online ignoring playall.
        if (online.isEmpty()) { lang.send(sender, "playall_no_players"); return; }

        List<Player> targets = new ArrayList<>();
        for (Player p : online) {
            if (!isIgnoring(p.getUniqueId())) targets.add(p);
        }
        if (targets.isEmpty()) { lang.send(sender, "playall_no_players"); return; }

        Cinematic cine = cinematics.get(cinematic);
        lang.send(sender, "playall_started", Map.of(
                "{name}", cinematic, "{count}", String.valueOf(targets.size())));

        // Each target passes through playCinematic separately, so the viewer cap can refuse later
        // targets while earlier ones play, and each refusal goes to the sender.
        for (Player player : targets) {
            playCinematic(sender, player, cine);
        }
    }

    // =========================================================================
    // STOP
    // =========================================================================

    @Subcommand("stop")
    @CommandPermission("cinematic.play")
    @CommandCompletion("@players")
    public void stop(CommandSender sender, @Flags("other") Player player) {
        PlayerStateManager sm = instance.getPlayerStateManager();
        LangManager lang = instance.getLangManager();

        // Being frozen counts as watching, so a player without a freeze gets stop_not_watching.
        if (!sm.isFrozen(player.getUniqueId())) {
            lang.send(sender, "stop_not_watching", Map.of("{player}", player.getName()));
            return;
        }

        // forceStop undoes the session, viewer entries and chunk holds, and cancelAndUnfreeze
        // follows; playCinematic uses the same pair.
        forceStop(player);
        sm.cancelAndUnfreeze(player);
        lang.send(sender, "stop_success", Map.of("{player}", player.getName()));
    }

    @Subcommand("stopall")
    @CommandPermission("cinematic.playall")
    public void stopAll(CommandSender sender) {
        LangManager lang = instance.getLangManager();
        // The keys are copied because forceStop removes entries from activeSessions during the
        // loop. unfreezeAll runs once after every online player's session is stopped.
        for (UUID uuid : new ArrayList<>(activeSessions.keySet())) {
            Player p = Bukkit.getPlayer(uuid);
            if (p != null) forceStop(p);
        }
        instance.getPlayerStateManager().unfreezeAll();
        lang.send(sender, "stopall_success");
    }

    // =========================================================================
    // LIST / DELETE
    // =========================================================================

    @Subcommand("list")
    @CommandPermission("cinematic.list")
    public void list(CommandSender sender) {
        LangManager lang = instance.getLangManager();
        HashMap<String, Cinematic> cinematics = instance.getGame().getCinematics();
        // Entries come out in HashMap order, so the list is unsorted.
        if (cinematics.isEmpty()) { lang.send(sender, "list_empty"); return; }
        lang.send(sender, "list_header", Map.of("{count}", String.valueOf(cinematics.size())));
        cinematics.forEach((name, cine) -> {
            // Multi-point cinematics get a point-count suffix written with & colour codes.
            String pointInfo = cine.isMultiPoint()
                    ? " &8[&7" + cine.getSegments().size() + " pts&8]" : "";
            lang.send(sender, "list_entry", Map.of(
                    "{name}",     name + pointInfo,
                    "{frames}",   String.valueOf(cine.getFrames().size()),
                    "{duration}", String.valueOf(cine.getFrames().size() / 20)));
        });
    }

    @Subcommand("delete")
    @CommandPermission("cinematic.delete")
    public void delete(CommandSender sender, String cinematic) {
        LangManager lang = instance.getLangManager();
        HashMap<String, Cinematic> cinematics = instance.getGame().getCinematics();
        if (!cinematics.containsKey(cinematic)) {
            lang.send(sender, "delete_not_found", Map.of("{name}", cinematic));
            return;
        }
        // The entry is removed from memory first, then from storage; playbacks already running for
        // it are not stopped here.
        cinematics.remove(cinematic);
        instance.getStorageManager().delete(cinematic);
        lang.send(sender, "delete_success", Map.of("{name}", cinematic));
    }
}
