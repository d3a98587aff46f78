/*
 * Holds the two backup settings and moves them between memory and a JSON file under config/ in the
 * process working directory. load reads the file with Gson and replaces a non-positive count or a
 * null or empty folder list with defaults. When the file is missing, load builds a default config
 * and writes it. save builds the text by hand so explanatory notes can sit beside each value. A
 * parse failure returns defaults without writing the file.
 */
package com.example.worldbackup;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Fields are public so Gson can fill them by name and other classes can edit them directly; a
 * fresh instance has an empty folder list, so each place that creates one adds 'backups' itself.
 */
public class WorldBackupConfig {

    // Number of backups to keep
    public int maxBackups = 10;

    // List of backup folder paths (can be relative or absolute)
    public List<String> backupFolders = new ArrayList<>();

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Fixed once when the class loads; with a working directory of /game it points at
     * /game/config/worldbackup.json.
     */
    private static File CONFIG_FILE;

    static {
        // Get the game directory (where .minecraft normally is)
        String gameDir = System.getProperty("user.dir");
        CONFIG_FILE = new File(gameDir, "config/worldbackup.json");
    }

    /**
     * Loads config from file, or creates a default one if it doesn't exist
     */
    public static WorldBackupConfig load() {
        // On first run the default is saved so the user has a file to edit; if that save fails it
        // only logs, and the default is still returned.
        if (!CONFIG_FILE.exists()) {
            WorldBackupConfig config = new WorldBackupConfig();
            // Add default backup folder on first run (default location)
            config.backupFolders.add("backups");
            config.save();
            System.out.println("[WorldBackup] Created config file at: " + CONFIG_FILE.getAbsolutePath());
            return config;
        }

        try {
            String json = Files.readString(CONFIG_FILE.toPath());
            // An empty file makes fromJson return null, so the check below throws and the catch
            // supplies defaults; keys absent from the file keep the field initialisers.
            WorldBackupConfig config = GSON.fromJson(json, WorldBackupConfig.class);

            // Validate config
            if (config.maxBackups <= 0) {
                System.err.println("[WorldBackup] Invalid maxBackups value: " + config.maxBackups + ", using default 10");
                config.maxBackups = 10;
            }

            // A null list comes from an explicit null in the file, and an empty one leaves nowhere
            // to back up to, so both fall back to one relative folder.
            if (config.backupFolders == null || config.backupFolders.isEmpty()) {
                System.err.println("[WorldBackup] No backup folders configured, using default 'backups'");
                config.backupFolders = new ArrayList<>();
                config.backupFolders.add("backups");
            }

            return config;
        } catch (Exception e) {
            // Any read or parse error ends here; the defaults are returned but not written, so the
            // broken file stays in place for the user to correct.
            System.err.println("[WorldBackup] Failed to load config, using defaults");
            e.printStackTrace();
            WorldBackupConfig config = new WorldBackupConfig();
            config.backupFolders.add("backups");
            return config;
        }
    }

    /**
     * Saves the config to file with helpful comments
     */
    public void save() {
        try {
            // Creates config/ on first run, since load calls save before that folder may exist.
            CONFIG_FILE.getParentFile().mkdirs();

            StringBuilder sb = new StringBuilder();
            sb.append("{\n");
            // With maxBackups 10 and one folder, this builder produces six lines: the braces, the
            // count line, the opening bracket, the path and the closing bracket with its note.
            sb.append("  \"maxBackups\": ").append(maxBackups).append(", // How many backups to keep per world (oldest auto-deleted)\n");
            sb.append("  \"backupFolders\": [\n");

            for (int i = 0; i < backupFolders.size(); i++) {
                sb.append("    \"").append(backupFolders.get(i)).append("\"");
                // Adds a comma after every entry except the last, so ["a", "b"] is written as "a",
                // then "b".
                if (i < backupFolders.size() - 1) sb.append(",");
                sb.append("\n");
            }

            sb.append("  ] // List backup locations. Use relative paths like 'backups' or absolute paths like 'D:/Backups'\n");
            sb.append("}\n");

            Files.writeString(CONFIG_FILE.toPath(), sb.toString());
            System.out.println("[WorldBackup] Config saved to: " + CONFIG_FILE.getAbsolutePath());
        } catch (Exception e) {
            System.err.println("[WorldBackup] Failed to save config");
            e.printStackTrace();
        }
    }
}
