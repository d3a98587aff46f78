package com.example.worldbackup;

import java.io.File;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

public class WorldBackupMod implements ModInitializer {

    // Config loaded when mod starts
    public static WorldBackupConfig CONFIG;

    @Override
    public void onInitialize() {
        System.out.println("[WorldBackup] Mod initialized!");

        // Load config for initial logging
        CONFIG = WorldBackupConfig.load();
        System.out.println("[WorldBackup] Config loaded: " + CONFIG.backupFolders.size() + " backup folders, max " + CONFIG.maxBackups + " backups per world");

        // Listen for when the server stops
        ServerLifecycleEvents.SERVER_STOPPED.register(this::onServerStop);
    }

    private void onServerStop(MinecraftServer server) {
        try {
            // Reload config to get latest settings saved from the ModMenu screen
            WorldBackupConfig config = WorldBackupConfig.load();

            File gameDir = server.method_3831(); // Get .minecraft folder
            // Get the world's own folder from the server's save path, as its name may differ
            // from the world's name and a dedicated server keeps it outside saves/
            File worldDir = server.method_27050(class_5218.field_24188).normalize().toFile();

            System.out.println("[WorldBackup] Config reloaded: " + config.backupFolders.size() + " folder(s), max " + config.maxBackups + " backups");

            // Backup to all configured folders using latest config values
            for (String folderPath : config.backupFolders) {
                File backupDir;

                // Check if path is absolute or relative
                File folderFile = new File(folderPath);
                // Relative paths resolve against gameDir, unlike the config file, which resolves
                // against the working directory.
                if (folderFile.isAbsolute()) {
                    backupDir = folderFile;
                } else {
                    // Relative to .minecraft folder
                    backupDir = new File(gameDir, folderPath);
                }

                WorldBackupManager.backupWorld(worldDir, backupDir, config.maxBackups);
            }
        } catch (Exception e) {
            System.err.println("[WorldBackup] Error during backup:");
            e.printStackTrace();
        }
    }
}
