// Stand-in for the Paper server (the plugin's host), written for this plugin's tests and console:
// one world, online players, plugins, events, a scheduler driven by tick() and a command map.
// No Minecraft rules, physics or network.
package org.bukkit;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import lombok.Getter;

import org.bukkit.command.CommandMap;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.scheduler.BukkitScheduler;

@Getter
public class Server {

    private final File pluginsFolder;
    private final PluginManager pluginManager = new PluginManager(this);
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final CommandMap commandMap = new CommandMap();
    private final ConsoleCommandSender consoleSender = new ConsoleCommandSender();
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<UUID, Player> players = new LinkedHashMap<>();
    /** Real start times of the last 20 ticks, for getTPS. */
    private final Deque<Long> tickTimes = new ArrayDeque<>();

    public Server(File pluginsFolder) {
        this.pluginsFolder = pluginsFolder;
        worlds.put("world", new World("world"));
        Bukkit.setServer(this);
    }

    public Collection<Player> getOnlinePlayers() { return List.copyOf(players.values()); }

    public Player getPlayer(UUID uuid) { return players.get(uuid); }

    /** The online player of that name, in any case. */
    public Player getPlayerExact(String name) {
        return players.values().stream().filter(p -> p.getName().equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public World getWorld(String name) { return worlds.get(name); }

    /** A player joins at the spawn of the world "world". */
    public Player join(String name) {
        Player player = new Player(name, new Location(getWorld("world"), 0.5, 64, 0.5, 0, 0));
        players.put(player.getUniqueId(), player);
        return player;
    }

    /** PlayerQuitEvent is fired first, then the player is offline. */
    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
        player.setOnline(false);
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        return commandMap.dispatch(sender, commandLine);
    }

    /** One server tick: runs each scheduled task that is due. */
    public void tick() {
        tickTimes.addLast(System.nanoTime());
        if (tickTimes.size() > 20) tickTimes.removeFirst();
        scheduler.tick();
    }

    /** Ticks a second, measured from the real time between the last ticks, at most 20. */
    public double[] getTPS() {
        double seconds = tickTimes.size() < 2 ? 0 : (tickTimes.getLast() - tickTimes.getFirst()) / 1e9;
        // One value here; Paper's getTPS gives three averages, over 1, 5 and 15 minutes.
        return new double[] { seconds == 0 ? 20 : Math.min(20, (tickTimes.size() - 1) / seconds) };
    }
}
