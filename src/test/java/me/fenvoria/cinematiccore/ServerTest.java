package me.fenvoria.cinematiccore;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/** Starts the stand-in server with the plugin loaded from plugin.yml, as the launcher does. */
abstract class ServerTest {

    /**
     * A fresh folder for each test; a restart within a test keeps the same one.
     */
    @TempDir
    File plugins;
    Server server;
    Core core;

    @BeforeEach
    void start() throws Exception {
        server = new Server(plugins);
        // Runs once the server exists but before the plugin loads.
        beforeLoad();
        core = (Core) server.getPluginManager().loadPlugin();
    }

    void beforeLoad() {}

    @AfterEach
    void stop() {
        server.getPluginManager().disablePlugins();
    }

    Player join(String name, boolean op) {
        Player player = server.join(name);
        player.setOp(op);
        return player;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) server.tick();
    }

    static boolean got(Player player, String text) {
        return player.getReceived().stream().anyMatch(m -> m.contains(text));
    }

    /** Sets a key of config.yml and reloads it. */
    void set(String key, Object value) throws IOException {
        Path file = plugins.toPath().resolve("CinematicCore/config.yml");
        // Rewrites every line that starts with the key and keeps its indentation. The value goes
        // in raw, so strings bring their own YAML quotes.
        Files.writeString(file, Files.readString(file).replaceAll("(?m)^(\\s*)" + key + ":.*$", "$1" + key + ": " + value));
        core.reloadConfig();
    }

    void record(Player player, String args, int seconds) {
        record(player, args, seconds, 0);
    }

    /**
     * Types "/cinematic rec <args> <seconds>" and, once the countdown of 3 is over, moves the player one block
     * along x a tick from x = fromX for the given seconds; returns when the finish step has run.
     */
    void record(Player player, String args, int seconds, int fromX) {
        player.chat("/cinematic rec " + args + " " + seconds);
        // The countdown takes these 80 ticks; frames are taken only after it.
        tick(80);
        for (int i = 0; i < seconds * 20; i++) {
            // Yaw grows with i as well, so frames differ in angle as well as x.
            player.teleport(new Location(server.getWorld("world"), fromX + i, 64, 0, i, 0));
            tick(1);
        }
        // 65 ticks cover the finish step, which runs after the last frame.
        tick(65);
    }
}
