/*
 * Counts whole seconds since construction and announces them: each time the scheduler runs this
 * task, run recomputes gameTime from the wall clock and fires a GameTickEvent with it. The
 * cinematics map is the shared name-to-cinematic store that the command code reads and writes.
 */
package me.fenvoria.cinematiccore;

import java.util.HashMap;

import lombok.Data;

import me.fenvoria.cinematiccore.events.GameTickEvent;
import me.fenvoria.cinematiccore.objects.Cinematic;

import org.bukkit.Bukkit;
import org.bukkit.scheduler.BukkitRunnable;

@Data
public class Game extends BukkitRunnable {

    private final Core instance;
    private long gameTime = 0;
    private long startTime = 0;
    private HashMap<String, Cinematic> cinematics;

    public Game(Core core) {
        this.instance = core;
        // startTime is fixed here, so gameTime counts from construction, not from first
        // scheduling. For example, a run 2500 ms later yields 2.
        this.startTime = System.currentTimeMillis();
        this.cinematics = new HashMap<>();
    }

    @Override
    public void run() {
        // currentTimeMillis devuelve milisegundos — dividir entre 1000 para convertir a segundos
        int newTime = (int) Math.floor((System.currentTimeMillis() - startTime) / 1000.0);
        this.gameTime = newTime;
        Bukkit.getPluginManager().callEvent(new GameTickEvent(newTime, true));
    }

}
