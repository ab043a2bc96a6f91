/*
 * Plugin entry point: on enable it stores itself and a TaskChainFactory in static fields, builds
 * the managers, registers the cinematic command and the global listener, and starts Game as an
 * asynchronous task repeated every tick; on disable it unfreezes players and releases chunks. The
 * static fields are set only in onEnable, so getInstance and newChain need it to have run.
 */
package me.fenvoria.cinematiccore;

import lombok.Getter;

import me.fenvoria.cinematiccore.commands.CinematicCMD;
import me.fenvoria.cinematiccore.libs.acf.PaperCommandManager;
import me.fenvoria.cinematiccore.libs.taskchain.TaskChain;
import me.fenvoria.cinematiccore.libs.taskchain.TaskChainFactory;
import me.fenvoria.cinematiccore.listeners.GlobalListener;
import me.fenvoria.cinematiccore.managers.ChunkManager;
import me.fenvoria.cinematiccore.managers.LangManager;
import me.fenvoria.cinematiccore.managers.PlayerStateManager;
import me.fenvoria.cinematiccore.managers.StorageManager;

import org.bukkit.plugin.java.JavaPlugin;

@Getter
public class Core extends JavaPlugin {

    @Getter
    private static Core instance;
    /**
     * Null until onEnable, so newChain throws a NullPointerException before then.
     */
    private static TaskChainFactory taskChainFactory;

    private LangManager langManager;
    private Game game;
    private StorageManager storageManager;
    private ChunkManager chunkManager;
    private PlayerStateManager playerStateManager;
    private CinematicCMD cinematicCMD;

    public static <T> TaskChain<T> newChain() {
        return taskChainFactory.newChain();
    }

    @Override
    public void onEnable() {
        instance = this;
        taskChainFactory = new TaskChainFactory(this);
        // Copies the bundled config.yml into the data folder only when no file is there.
        saveDefaultConfig();
        langManager = new LangManager(this);

        // El mapa de cinemáticas vive en Game, así que Game va antes que loadAll
        game = new Game(this);
        storageManager = new StorageManager(this);
        getLogger().info("Cargadas " + storageManager.loadAll() + " cinemáticas.");

        chunkManager = new ChunkManager(this);
        playerStateManager = new PlayerStateManager(this);
        cinematicCMD = new CinematicCMD(this);
        // Kept in a field too, so the class-level getter exposes the registered command.
        new PaperCommandManager(this).registerCommand(cinematicCMD);
        getServer().getPluginManager().registerEvents(new GlobalListener(this), this);

        // Reloj del juego: GameTickEvent asíncrono en cada tick
        game.runTaskTimerAsynchronously(this, 0L, 1L);
    }

    @Override
    public void onDisable() {
        playerStateManager.unfreezeAll();
        chunkManager.releaseAll();
    }
}
