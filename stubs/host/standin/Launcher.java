// Launcher of the stand-in Paper server (stubs/host): loads the plugin named by plugin.yml,
// ticks 20 times a second and runs console lines between ticks, on the main thread.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;
import org.geysermc.floodgate.api.FloodgateApi;

public final class Launcher {

    private static final Pattern TYPED = Pattern.compile("(tab )?(\\S+): (.*)");

    private Launcher() {}

    public static void main(String[] args) throws Exception {
        System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %4$s: %5$s%6$s%n");
        Server server = new Server(new File("plugins"));
        if (List.of(args).contains("--floodgate")) FloodgateApi.install();
        server.getPluginManager().loadPlugin();

        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; ) lines.add(line);
            } catch (IOException ignored) {
                // the end of input stops the server as well
            }
            lines.add("stop");
        });
        reader.setDaemon(true);
        reader.start();
        System.out.println("Stand-in server running: join <name>, op <name>, quit <name>, "
                + "tp <name> <x> <y> <z> <yaw> <pitch>, <name>: <text>, tab <name>: <text>, where <name>, "
                + "a console command, stop");

        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            for (String line; (line = lines.poll()) != null; ) {
                if (line.trim().equals("stop")) {
                    server.getPluginManager().disablePlugins();
                    return;
                }
                try {
                    run(server, line.stripLeading());
                } catch (RuntimeException e) {
                    System.out.println("Could not run '" + line + "': " + e);
                }
            }
            server.tick();
            Thread.sleep(Math.max(0, (next + 50_000_000L - System.nanoTime()) / 1_000_000L));
        }
    }

    private static void run(Server server, String line) {
        if (line.isEmpty()) return;
        Matcher typed = TYPED.matcher(line);
        if (typed.matches()) {
            Player player = player(server, typed.group(2));
            if (typed.group(1) == null) player.chat(typed.group(3));
            else System.out.println("Completions: " + server.getCommandMap().tabComplete(player, typed.group(3).replaceFirst("^/", "")));
            return;
        }
        String[] words = line.split(" +");
        switch (words[0]) {
            case "join" -> System.out.println(server.join(words[1]).getName() + " joined the game");
            case "op" -> player(server, words[1]).setOp(true);
            case "quit" -> server.quit(player(server, words[1]));
            case "tp" -> {
                Player player = player(server, words[1]);
                double[] v = Arrays.stream(words, 2, 7).mapToDouble(Double::parseDouble).toArray();
                player.teleport(new Location(player.getLocation().getWorld(), v[0], v[1], v[2], (float) v[3], (float) v[4]));
            }
            case "where" -> {
                Player player = player(server, words[1]);
                Location at = player.getLocation();
                System.out.printf("%s: %s %.2f %.2f %.2f yaw %.1f pitch %.1f, %s, effects %s%n",
                        player.getName(), at.getWorld().getName(), at.getX(), at.getY(), at.getZ(),
                        at.getYaw(), at.getPitch(), player.getGameMode(),
                        Arrays.stream(PotionEffectType.values()).filter(player::hasPotionEffect).toList());
            }
            default -> server.dispatchCommand(server.getConsoleSender(), line.replaceFirst("^/", ""));
        }
    }

    private static Player player(Server server, String name) {
        Player player = server.getPlayerExact(name);
        if (player == null) throw new IllegalArgumentException("no player named " + name + " is online");
        return player;
    }
}
