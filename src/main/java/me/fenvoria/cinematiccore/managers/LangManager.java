package me.fenvoria.cinematiccore.managers;

import java.io.File;
import java.util.Map;

import me.fenvoria.cinematiccore.Core;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Messages from messages.yml in the data folder, with placeholders filled in and '&' colour codes
 * turned into section signs. A key missing from the file gives the key itself.
 */
public class LangManager {

    private final Core instance;
    private FileConfiguration messages;

    public LangManager(Core instance) {
        this.instance = instance;
        reload();
    }

    public void reload() {
        File file = new File(instance.getDataFolder(), "messages.yml");
        // Copied from the jar only when absent, so edits to the file survive a reload.
        if (!file.exists()) instance.saveResource("messages.yml", false);
        messages = YamlConfiguration.loadConfiguration(file);
    }

    public String getRaw(String key) {
        return getRaw(key, Map.of());
    }

    public String getRaw(String key, Map<String, String> placeholders) {
        String message = messages.getString(key, key);
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            // Replaced in the map's order; a value holding another placeholder's key may be
            // replaced again.
            message = message.replace(entry.getKey(), entry.getValue());
        }
        // Runs after the placeholders, so an '&' inside a placeholder value also becomes a colour
        // code.
        return message.replace('&', '§');
    }

    /** The prefix followed by the message. */
    public String get(String key) {
        return getRaw("prefix") + getRaw(key);
    }

    public void send(CommandSender sender, String key) {
        sender.sendMessage(get(key));
    }

    public void send(CommandSender sender, String key, Map<String, String> placeholders) {
        // The prefix gets no placeholders.
        sender.sendMessage(getRaw("prefix") + getRaw(key, placeholders));
    }
}
