/*
 * Stores cinematics as pretty-printed JSON files inside a folder under the plugin data folder,
 * named by the "storage.folder" setting. Each cinematic gets one file named after it. Save, delete
 * and exists all build that path the same way, so a name always maps to the same file. Loading
 * reads each ".json" file and rebuilds the cinematic's cached frame list from the current playback
 * settings. It then puts the cinematic into the game's map by name, so the cache matches the
 * config at load time.
 */
package me.fenvoria.cinematiccore.managers;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import me.fenvoria.cinematiccore.Core;
import me.fenvoria.cinematiccore.objects.Cinematic;
import me.fenvoria.cinematiccore.util.InterpolationUtil;

import org.bukkit.configuration.file.FileConfiguration;

public class StorageManager {

    private final Core instance;
    private final Gson gson;
    private final File storageFolder;

    public StorageManager(Core instance) {
        this.instance = instance;
        this.gson = new GsonBuilder().setPrettyPrinting().create();

        String folderName = instance.getConfig().getString("storage.folder", "cinematics");
        this.storageFolder = new File(instance.getDataFolder(), folderName);
        // The folder is created here so that later saves and loads have a directory to work in.
        if (!storageFolder.exists()) {
            storageFolder.mkdirs();
        }
    }

    public boolean save(Cinematic cinematic) {
        // The name is used as the file name as it stands, and FileWriter truncates an existing
        // file, so saving under a name that is already stored replaces that file.
        File file = new File(storageFolder, cinematic.getName() + ".json");

        try (FileWriter writer = new FileWriter(file)) {
            gson.toJson(cinematic, writer);
            return true;
        } catch (IOException e) {
            instance.getLogger().severe("[Storage] Failed to save cinematic '"
                    + cinematic.getName() + "': " + e.getMessage());
            return false;
        }
    }

    public int loadAll() {
        Map<String, Cinematic> cinematics = instance.getGame().getCinematics();
        // listFiles returns null when the folder is missing or can't be read, and that case is
        // treated like an empty folder.
        File[] files = storageFolder.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null || files.length == 0) return 0;

        int count = 0;
        for (File file : files) {
            try (FileReader reader = new FileReader(file)) {
                Cinematic cine = gson.fromJson(reader, Cinematic.class);
                // Gson returns null for an empty file, and a cinematic without a name can't be a
                // map key, so both are skipped without being counted or logged.
                if (cine == null || cine.getName() == null) continue;

                buildCache(cine);

                // A later file holding the same name replaces the earlier entry, and entries
                // already in the map stay unless a file replaces them.
                cinematics.put(cine.getName(), cine);
                count++;
            } catch (IOException | JsonParseException e) {
                // A file that can't be read or holds malformed JSON is skipped, and the rest still
                // load.
                String name = file.getName().replace(".json", "");
                instance.getLogger().severe("[Storage] Failed to load cinematic '" + name + "': " + e.getMessage());
            }
        }
        return count;
    }

    public boolean delete(String name) {
        File file = new File(storageFolder, name + ".json");
        // Returns false both when there is no such file and when the deletion itself fails.
        return file.exists() && file.delete();
    }

    public boolean exists(String name) {
        return new File(storageFolder, name + ".json").exists();
    }

    public void buildCache(Cinematic cine) {
        FileConfiguration cfg = instance.getConfig();

        // With interpolation on, the cache holds the spline-smoothed frames, at 5 steps per
        // keyframe pair by default.
        if (cfg.getBoolean("playback.interpolation_enabled", true)) {
            int steps = cfg.getInt("playback.interpolation_steps", 5);
            cine.setCachedFrames(InterpolationUtil.interpolate(cine.getFrames(), steps));
        } else {
            // With interpolation off, the cache gets its own list of the raw frames, so changes to
            // the cache's list leave the stored frame list alone.
            cine.setCachedFrames(new ArrayList<>(cine.getFrames()));
        }
    }
}
