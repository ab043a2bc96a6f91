package me.fenvoria.cinematiccore;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.geysermc.floodgate.api.FloodgateApi;
import org.junit.jupiter.api.Test;

/** In a JVM of its own: the plugin looks Floodgate up once. */
class BedrockTest extends ServerTest {

    @Override
    void beforeLoad() {
        // Must run before the plugin loads, because the plugin looks Floodgate up only once.
        FloodgateApi.install();
    }

    @Test
    void bedrockViewerIsNamedWithoutTheDotAndWatchesTheWholePath() {
        Player steve = join("Steve", true);
        record(steve, "demo", 1);
        Player bedrock = join(".Bob", false);

        // The target is typed in lower case as ".bob", yet the reply names Bob without the dot.
        steve.chat("/cinematic play .bob demo");
        assertTrue(got(steve, "Reproduciendo demo a Bob."));
        tick(12);
        assertEquals(GameMode.SPECTATOR, bedrock.getGameMode());
        // extra_frames 2: a frame every half block, so the path takes twice as long.
        assertEquals((9 + 2.0 / 3) / 2, bedrock.getLocation().getX(), 1e-4);
        tick(10);
        assertFalse(got(steve, "Cinemática demo finalizada."));
        // Twice the 20 frames take about 40 ticks, so playback is still running after 22 ticks and
        // finished by 42.
        tick(20);
        assertTrue(got(steve, "Cinemática demo finalizada."));
    }
}
