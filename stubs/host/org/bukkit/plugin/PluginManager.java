// Stand-in for the Paper server (the plugin's host): loads the plugin named by plugin.yml on the
// classpath, keeps plugins by name, and passes events to listeners in EventPriority order.
package org.bukkit.plugin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

    private record Handler(Listener listener, Method method, EventHandler settings) {}

    private final Server server;
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public PluginManager(Server server) {
        this.server = server;
    }

    /** Reads plugin.yml from the classpath, creates its main class and enables it. */
    public JavaPlugin loadPlugin() throws IOException, ReflectiveOperationException {
        try (InputStream stream = getClass().getClassLoader().getResourceAsStream("plugin.yml")) {
            PluginDescriptionFile description = new PluginDescriptionFile(stream);
            JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain())
                    .getDeclaredConstructor().newInstance();
            plugin.init(description, new File(server.getPluginsFolder(), description.getName()));
            plugins.put(description.getName(), plugin);
            plugin.setEnabled(true);
            return plugin;
        }
    }

    /** Adds a plugin that is not loaded from a jar, such as the Floodgate stand-in. */
    public void addPlugin(String name, Plugin plugin) {
        plugins.put(name, plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    /** At shutdown. */
    public void disablePlugins() {
        // Listeners stay registered and tasks keep running here, while Bukkit's disabling also
        // unregisters the plugin's listeners and cancels its tasks.
        plugins.values().forEach(p -> { if (p instanceof JavaPlugin javaPlugin) javaPlugin.setEnabled(false); });
    }

    /**
     * The plugin argument is ignored here, where Bukkit throws IllegalPluginAccessException for a
     * disabled plugin; Bukkit also takes private handler methods and rejects a handler without
     * exactly one Event parameter.
     */
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            EventHandler settings = method.getAnnotation(EventHandler.class);
            if (settings == null) continue;
            method.setAccessible(true);
            handlers.add(new Handler(listener, method, settings));
        }
    }

    public void callEvent(Event event) {
        handlers.stream()
                .filter(h -> h.method().getParameterTypes()[0].isInstance(event))
                .sorted(Comparator.comparing(h -> h.settings().priority()))
                .forEach(h -> {
                    if (h.settings().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) return;
                    try {
                        h.method().invoke(h.listener(), event);
                    } catch (ReflectiveOperationException e) {
                        Logger.getLogger("Server").log(Level.SEVERE,
                                "Could not pass event " + event.getClass().getSimpleName(), e);
                    }
                });
    }
}
