package me.fenvoria.cinematiccore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import me.fenvoria.cinematiccore.events.GameTickEvent;
import me.fenvoria.cinematiccore.objects.Frame;

import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.Test;

class CinematicCoreTest extends ServerTest {

    /**
     * True while the plugin holds chunk (x, 0) of "world" force-loaded.
     */
    private boolean chunkPinned(int x) {
        return server.getWorld("world").getChunkAt(x, 0).isForceLoaded();
    }

    @Test
    void savedCinematicIsLoadedAtTheNextStartAndPlays() throws Exception {
        Player steve = join("Steve", true);
        record(steve, "demo", 1);
        assertTrue(new File(plugins, "CinematicCore/config.yml").exists());
        assertTrue(new File(plugins, "CinematicCore/messages.yml").exists());
        assertTrue(new File(plugins, "CinematicCore/cinematics/demo.json").exists());

        stop();
        // A cut-off file next to demo.json; the restart must still load demo.
        Files.writeString(plugins.toPath().resolve("CinematicCore/cinematics/rota.json"), "{\"name\": \"rota\", \"frames\": [");
        // The same plugins folder is used, so this is a restart that reads the saved files.
        server = new Server(plugins);
        core = (Core) server.getPluginManager().loadPlugin();
        Player alex = join("Alex", true);
        // apocinematic and apc reach the same command as cinematic.
        alex.chat("/apocinematic list");
        assertTrue(got(alex, "demo 20 frames, 1s"));
        alex.chat("/apc play Alex demo");
        tick(22);
        assertTrue(got(alex, "Cinemática demo finalizada."));
        // The last frame was taken at x 19.
        assertEquals(19, alex.getLocation().getX(), 0.5);
    }

    @Test
    void disableRestoresFrozenPlayersAndReleasesChunks() {
        Player steve = join("Steve", true);
        record(steve, "demo", 1);
        steve.chat("/cinematic play Steve demo");
        tick(5);
        assertEquals(GameMode.SPECTATOR, steve.getGameMode());
        assertTrue(chunkPinned(0));

        // Disabling mid-playback must restore Steve and unpin chunk 0.
        stop();
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());
        assertFalse(chunkPinned(0));
    }

    @Test
    void helpShowsThePermittedLinesAndTheVersion() {
        Player op = join("Steve", true);
        Player guest = join("Bob", false);
        // Bob holds only cinematic.cmd: he sees the version but not the rec or play lines.
        guest.getPermissions().add("cinematic.cmd");
        op.chat("/cinematic");
        guest.chat("/cinematic");

        assertTrue(got(op, "Versión: 1.0.0"));
        assertTrue(got(op, "/cinematic rec <nombre> <segundos>"));
        assertTrue(got(op, "/cinematic ignore"));
        assertTrue(got(guest, "Versión: 1.0.0"));
        assertFalse(got(guest, "/cinematic rec"));
        assertFalse(got(guest, "/cinematic play"));
    }

    @Test
    void reloadReadsMessagesAgain() throws Exception {
        Player steve = join("Steve", true);
        Path messages = plugins.toPath().resolve("CinematicCore/messages.yml");
        // This edits the file on disk; only the reload makes the change show.
        Files.writeString(messages, Files.readString(messages).replace("No hay cinemáticas guardadas.", "Nada aún."));
        steve.chat("/cinematic reload");
        steve.chat("/cinematic list");

        assertTrue(got(steve, "Configuración recargada en "));
        assertTrue(got(steve, "Nada aún."));
    }

    @Test
    void ignoreTogglesAndPlayallSkipsIgnoringPlayers() {
        Player steve = join("Steve", true);
        record(steve, "demo", 1);
        // Steve ignores, so playall reaches Bob alone: "1 jugadores".
        steve.chat("/cinematic ignore");
        assertTrue(got(steve, "Ahora ignoras"));
        Player bob = join("Bob", false);

        steve.chat("/cinematic playall demo");
        tick(3);
        assertTrue(got(steve, "Reproduciendo demo a 1 jugadores."));
        assertEquals(GameMode.SPECTATOR, bob.getGameMode());
        assertEquals(GameMode.SURVIVAL, steve.getGameMode());

        steve.chat("/cinematic ignore");
        assertTrue(got(steve, "Ya no ignoras"));
    }

    @Test
    void playallWithNoTargetsSaysSo() {
        Player steve = join("Steve", true);
        record(steve, "demo", 1);
        steve.chat("/cinematic ignore");
        steve.chat("/cinematic playall demo");
        assertTrue(got(steve, "No hay jugadores para reproducir."));
    }

    @Test
    void recordCountsDownThenTakesAFrameEachTick() throws Exception {
        Player steve = join("Steve", true);
        steve.chat("/cinematic rec demo 2");
        // The countdown moves every 20 ticks: "3" shows on tick 20, not 19.
        tick(19);
        assertFalse(got(steve, "[title] 3"));
        tick(1);
        assertTrue(got(steve, "[title] 3"));
        // By tick 80 the countdown is over and recording has begun.
        tick(60);
        assertTrue(got(steve, "[title] ¡GRABANDO!"));
        assertTrue(got(steve, "[sound] BLOCK_NOTE_BLOCK_BASS"));
        // One frame a tick, even with Steve standing still: 40 ticks give 40 frames, that is 2 s
        // at 20 a second.
        tick(40);
        assertTrue(got(steve, "[action bar] Grabando 1/2s"));
        assertEquals(40, core.getGame().getCinematics().get("demo").getFrames().size());
        // The finish step runs some ticks after the last frame.
        assertFalse(got(steve, "finalizada"));
        tick(65);
        assertTrue(got(steve, "Grabación de demo finalizada: 40 frames."));
        assertTrue(got(steve, "Cinemática demo guardada."));

        steve.chat("/cinematic rec demo 1");
        assertTrue(got(steve, "La cinemática demo ya existe."));

        set("max_duration", 1);
        // A max_duration of 1 caps a 5 s recording at 20 frames.
        record(steve, "capped", 5);
        assertEquals(20, core.getGame().getCinematics().get("capped").getFrames().size());
    }

    @Test
    void pointRecordingsMergeInPointOrder() {
        Player steve = join("Steve", true);
        // Point 2 is recorded first, from x 0, and point 1 later, from x 100.
        record(steve, "tour 2", 1);
        steve.chat("/cinematic rec tour 2 1");
        assertTrue(got(steve, "El punto 2 de tour ya está grabado."));
        record(steve, "tour 1", 1, 100);

        assertTrue(got(steve, "Punto 1 de tour finalizado: 20 frames."));
        List<Frame> frames = core.getGame().getCinematics().get("tour").getFrames();
        assertEquals(40, frames.size());
        // Point 1 comes first in the path, though it was recorded last.
        assertEquals(100, frames.get(0).getX());
        assertEquals(0, frames.get(20).getX());
        steve.chat("/cinematic list");
        assertTrue(got(steve, "tour [2 pts] 40 frames, 2s"));
    }

    @Test
    void playFreezesMovesAlongThePathAndRestores() throws Exception {
        Player steve = join("Steve", true);
        // Two seconds of recording: 40 frames from x 0 to 39.
        record(steve, "demo", 2);
        Player bob = join("Bob", false);
        ItemStack chest = new ItemStack(Material.IRON_CHESTPLATE);
        // Armour slots run boots, leggings, chestplate, helmet, so index 2 is the chestplate
        // checked after the end.
        bob.getInventory().setArmorContents(new ItemStack[] { null, null, chest, null });

        steve.chat("/cinematic play bob demo");
        assertTrue(got(steve, "Reproduciendo demo a Bob."));
        tick(2);
        assertEquals(GameMode.SPECTATOR, bob.getGameMode());
        assertTrue(bob.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        // The path from x 0 to 39 crosses chunks 0, 1 and 2, and all of them are pinned.
        assertTrue(chunkPinned(0) && chunkPinned(1) && chunkPinned(2));
        assertEquals(0, bob.getLocation().getX(), 1e-6);

        // Each tick shows a frame and the sub-ticks between it and the next.
        tick(5);
        assertEquals(4 + 2.0 / 3, bob.getLocation().getX(), 1e-4);

        // 42 ticks in, past the 40 frames: everything taken at the start must be back.
        tick(35);
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        assertFalse(bob.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        assertEquals(Material.IRON_CHESTPLATE, bob.getInventory().getArmorContents()[2].getType());
        assertFalse(chunkPinned(0));
        assertTrue(got(steve, "Cinemática demo finalizada."));
        // Bob is left at the last frame, x 39.
        assertEquals(39, bob.getLocation().getX(), 0.5);

        // Played again while watching, the first playback stops and Bob's own state comes back.
        steve.chat("/cinematic play bob demo");
        tick(5);
        steve.chat("/cinematic play bob demo");
        tick(45);
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        // No entry may be left over from the playback that was cut short.
        assertTrue(core.getGame().getCinematics().get("demo").getViewers().isEmpty());
    }

    @Test
    void playRefusesUnknownAndEmptyCinematics() {
        Player steve = join("Steve", true);
        steve.chat("/cinematic play Steve nada");
        assertTrue(got(steve, "No existe la cinemática nada."));
        // No ticks pass, so demo exists but has no frames yet.
        steve.chat("/cinematic rec demo 1");
        steve.chat("/cinematic play Steve demo");
        assertTrue(got(steve, "La cinemática demo no tiene frames."));
    }

    @Test
    void viewerCapAndMultiViewerAreHonoured() throws Exception {
        Player steve = join("Steve", true);
        record(steve, "demo", 1);
        join("Bob", false);
        set("max_parallel_viewers", 1);
        set("multi_viewer", false);

        // With multi_viewer off, Steve's second play is refused; with a cap of 1, Bob is refused
        // while Steve watches.
        steve.chat("/cinematic play Steve demo");
        steve.chat("/cinematic play Steve demo");
        assertTrue(got(steve, "Steve ya está viendo esa cinemática."));
        steve.chat("/cinematic play Bob demo");
        assertTrue(got(steve, "Se alcanzó el máximo de 1 espectadores."));
    }

    @Test
    void multiPointPlaybackDarkensBeforeEachSegment() {
        Player steve = join("Steve", true);
        record(steve, "tour 1", 1);
        record(steve, "tour 2", 1);
        Player bob = join("Bob", false);
        steve.chat("/cinematic play Bob tour");
        tick(2);
        int darkFrom = -1;
        // t counts ticks since the play command; the first two have already passed.
        for (int t = 3; t < 45 && darkFrom < 0; t++) {
            tick(1);
            if (bob.hasPotionEffect(PotionEffectType.DARKNESS)) darkFrom = t;
        }
        // The boundary is frame 20, shown on tick 22; darkness starts two frames before it.
        assertEquals(20, darkFrom);
    }

    @Test
    void playOptionsHideOthersAndSpawnStandsUntilTheEnd() throws Exception {
        Player steve = join("Steve", true);
        record(steve, "demo", 1);
        set("hide_other_players", true);
        set("body_stay", true);
        set("viewer_npc", true);
        set("viewer_npc_name", "'&bCámara {player}'");
        set("tps_threshold", 21);
        Player bob = join("Bob", false);

        // A tps_threshold of 21 is above the most getTPS reports here (20), so playback always
        // runs as under the threshold.
        steve.chat("/cinematic play Bob demo");
        tick(3);
        assertFalse(bob.canSee(steve));
        List<Entity> stands = server.getWorld("world").getEntities();
        // The body left behind and the camera NPC, in that order.
        assertEquals(2, stands.size());
        assertTrue(bob.getSpectatorTarget() instanceof ArmorStand body && !body.isVisible());
        ArmorStand npc = (ArmorStand) stands.get(1);
        assertEquals("§bCámara Bob", npc.getCustomName());
        assertEquals(Material.PLAYER_HEAD, npc.getEquipment().getHelmet().getType());
        assertFalse(steve.canSee(npc));
        // Below the TPS threshold only the frame itself is shown each tick.
        tick(2);
        assertEquals(2, bob.getLocation().getX(), 1e-6);

        tick(18);
        // After 23 ticks the 20 frames are over and both stands are gone.
        assertTrue(stands.isEmpty());
        assertTrue(bob.canSee(steve));
        assertNull(bob.getSpectatorTarget());
    }

    @Test
    void stopEndsOnePlaybackAndStopallEndsEvery() throws Exception {
        Player steve = join("Steve", true);
        record(steve, "demo", 2);
        Player bob = join("Bob", false);
        Player alex = join("Alex", false);
        steve.chat("/cinematic stop Bob");
        assertTrue(got(steve, "Bob no está viendo ninguna cinemática."));

        steve.chat("/cinematic ignore");
        steve.chat("/cinematic playall demo");
        tick(5);
        steve.chat("/cinematic stop Bob");
        assertTrue(got(steve, "Cinemática de Bob detenida."));
        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        double x = bob.getLocation().getX();
        tick(3);
        // Once stopped, Bob is no longer moved along the path.
        assertEquals(x, bob.getLocation().getX());
        assertEquals(GameMode.SPECTATOR, alex.getGameMode());

        steve.chat("/cinematic stopall");
        assertTrue(got(steve, "Todas las cinemáticas detenidas."));
        assertEquals(GameMode.SURVIVAL, alex.getGameMode());
        tick(40);
        // Stopped playbacks never report finishing.
        assertFalse(got(steve, "Cinemática demo finalizada."));
        assertTrue(core.getGame().getCinematics().get("demo").getViewers().isEmpty());
        assertFalse(chunkPinned(0));

        set("max_parallel_viewers", 1);
        set("multi_viewer", false);
        steve.chat("/cinematic play Bob demo");
        tick(2);
        // The stop must free Bob's place under the cap of 1, or the next play would be refused.
        steve.chat("/cinematic stop Bob");
        steve.chat("/cinematic play Bob demo");
        tick(2);
        assertEquals(GameMode.SPECTATOR, bob.getGameMode());
    }

    @Test
    void listAndDelete() {
        Player steve = join("Steve", true);
        steve.chat("/cinematic list");
        assertTrue(got(steve, "No hay cinemáticas guardadas."));
        record(steve, "demo", 2);
        steve.chat("/cinematic list");
        assertTrue(got(steve, "Cinemáticas (1):"));
        assertTrue(got(steve, "- demo 40 frames, 2s"));

        steve.chat("/cinematic delete nada");
        assertTrue(got(steve, "No existe la cinemática nada."));
        steve.chat("/cinematic delete demo");
        assertTrue(got(steve, "Cinemática demo borrada."));
        assertFalse(new File(plugins, "CinematicCore/cinematics/demo.json").exists());
        assertTrue(core.getGame().getCinematics().isEmpty());
    }

    @Test
    void watchingPlayersCommandsAndChatAreBlocked() {
        Player steve = join("Steve", true);
        record(steve, "demo", 2);
        Player bob = join("Bob", false);
        bob.getPermissions().add("cinematic.cmd");
        steve.chat("/cinematic play Bob demo");
        tick(3);

        bob.chat("/cinematic");
        // Watching blocks commands even with cinematic.cmd, and the command does not run.
        assertTrue(got(bob, "No puedes usar comandos durante una cinemática."));
        assertFalse(got(bob, "CinematicCore"));
        bob.chat("hola");
        // A watcher's chat is dropped until the player holds cinematic.bypass_block.
        assertFalse(got(steve, "<Bob> hola"));
        bob.getPermissions().add("cinematic.bypass_block");
        bob.chat("sigo aquí");
        assertTrue(got(steve, "<Bob> sigo aquí"));
    }

    @Test
    void quittingDuringPlaybackRestoresThePlayer() throws Exception {
        Player steve = join("Steve", true);
        record(steve, "demo", 1);
        set("multi_viewer", false);
        Player bob = join("Bob", false);
        steve.chat("/cinematic play Bob demo");
        tick(3);
        // A quit mid-playback must restore everything taken at the start.
        server.quit(bob);

        assertEquals(GameMode.SURVIVAL, bob.getGameMode());
        assertFalse(bob.hasPotionEffect(PotionEffectType.NIGHT_VISION));
        assertFalse(core.getPlayerStateManager().isFrozen(bob.getUniqueId()));
        assertFalse(chunkPinned(0));

        // A new Bob under the same name; with multi_viewer off, a leftover viewer entry would
        // refuse this play.
        bob = join("Bob", false);
        steve.chat("/cinematic play Bob demo");
        tick(2);
        assertEquals(GameMode.SPECTATOR, bob.getGameMode());
    }

    public static class TickListener implements Listener {
        final List<Integer> times = new ArrayList<>();

        @EventHandler
        public void onTick(GameTickEvent event) {
            times.add(event.getTime());
        }
    }

    @Test
    void gameClockFiresATickEventEachTick() {
        TickListener listener = new TickListener();
        server.getPluginManager().registerEvents(listener, core);
        tick(3);
        // Whole seconds since the game started, so three ticks are still second 0.
        assertEquals(List.of(0, 0, 0), listener.times);
    }

    @Test
    void playAndStopCompleteOnlinePlayerNames() {
        Player steve = join("Steve", true);
        join("Bob", false);
        join("Bea", false);
        // Matching ignores case and keeps join order.
        assertEquals(List.of("Bob", "Bea"), server.getCommandMap().tabComplete(steve, "cinematic play b"));
        assertEquals(List.of("Steve", "Bob", "Bea"), server.getCommandMap().tabComplete(steve, "apc stop "));
        assertEquals(List.of(), server.getCommandMap().tabComplete(steve, "cinematic play Bob "));
    }

    @Test
    void commandsCheckPermissionsIssuerAndArguments() {
        Player bob = join("Bob", false);
        bob.chat("/cinematic list");
        assertTrue(got(bob, "you do not have permission"));
        bob.getPermissions().add("cinematic.cmd");
        // Clears the first refusal so the next check sees only the new one.
        bob.getReceived().clear();
        bob.chat("/cinematic delete demo");
        // cinematic.cmd alone does not allow delete.
        assertTrue(got(bob, "you do not have permission"));

        Player steve = join("Steve", true);
        steve.chat("/cinematic rec");
        assertTrue(got(steve, "Usage: /cinematic rec <cinematic> <seconds>"));
        assertTrue(got(steve, "Usage: /cinematic rec <cinematic> <point> <seconds>"));
        steve.chat("/cinematic rec demo diez");
        assertTrue(got(steve, "diez is not a valid number."));
        steve.chat("/cinematic play Nadie demo");
        assertTrue(got(steve, "No player matching Nadie could be found."));
        // None of the refused commands created a cinematic.
        assertTrue(core.getGame().getCinematics().isEmpty());

        List<String> console = new ArrayList<>();
        // ignore is for players only, so the console is refused.
        server.dispatchCommand(new org.bukkit.command.ConsoleCommandSender() {
            @Override
            public void sendMessage(String message) {
                console.add(message);
            }
        }, "cinematic ignore");
        assertTrue(console.get(0).contains("This command can only be run by players."));
    }
}
