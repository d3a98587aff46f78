/*
 * Gives Mod Menu a Cloth Config screen that edits the shared WorldBackupMod.CONFIG in place. Each
 * entry's save consumer copies its value into that object, and the saving runnable writes the
 * object to JSON. Nothing here runs a backup. The server-stop handler reloads the file, so edits
 * reach a backup only after they are saved. The screen is built fresh from the current in-memory
 * values each time it opens.
 */
package com.example.worldbackup;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import java.util.ArrayList;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Mod Menu finds this class through its API interface; the config screen factory is the only
 * member overridden.
 */
public class WorldBackupModMenuIntegration implements ModMenuApi {

    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // If building the screen throws, the error is printed and the parent screen is returned,
        // so opening the settings leaves the user where they were.
        return parent -> {
            try {
                return createConfigScreen(parent);
            } catch (Exception e) {
                e.printStackTrace();
                return parent;
            }
        };
    }

    /**
     * Every entry reads WorldBackupMod.CONFIG, so onInitialize must already have run; before that
     * the field is null, the first read throws, and the factory's catch returns the parent
     * instead.
     */
    private static class_437 createConfigScreen(class_437 parent) {
        // Config is loaded from file in WorldBackupMod (already initialized)
        // No need to reload here since the in-memory config is already correct

        ConfigBuilder builder = ConfigBuilder.create()
                .setParentScreen(parent)
                .setTitle(class_2561.method_43470("Archive"))
                .setSavingRunnable(() -> {
                    // Only writes the JSON file; it is read again when the server stops
                    WorldBackupMod.CONFIG.save();
                    System.out.println("[WorldBackup] Config saved from ModMenu");
                });

        // All entries go into this single category.
        ConfigCategory general = builder.getOrCreateCategory(class_2561.method_43470("Settings"));

        // Max backups setting
        general.addEntry(builder.entryBuilder()
                .startIntSlider(
                        class_2561.method_43470("Max Backups"),
                        WorldBackupMod.CONFIG.maxBackups,
                        1,
                        100
                )
                .setDefaultValue(10)
                .setSaveConsumer(value -> {
                    // The slider limits values to 1 through 100, so this never stores the zero or
                    // negative count that load would replace with 10.
                    WorldBackupMod.CONFIG.maxBackups = value;
                    System.out.println("[WorldBackup] Max backups set to: " + value);
                })
                .build());

        // Backup folders list
        general.addEntry(builder.entryBuilder()
                .startStrList(
                        class_2561.method_43470("Backup Folders"),
                        new ArrayList<>(WorldBackupMod.CONFIG.backupFolders)
                )
                .setDefaultValue(new ArrayList<>(WorldBackupMod.CONFIG.backupFolders))
                .setSaveConsumer(value -> {
                    // Clearing and refilling keeps the same list object. The entry's default is a
                    // copy of the folders present when the screen opened, not 'backups'. An empty
                    // list is saved as empty and turns back into 'backups' when load reads it.
                    WorldBackupMod.CONFIG.backupFolders.clear();
                    WorldBackupMod.CONFIG.backupFolders.addAll(value);
                    System.out.println("[WorldBackup] Backup folders updated: " + value);
                })
                .setExpanded(true) // List is expanded by default
                .build());

        // Instructions section
        general.addEntry(builder.entryBuilder()
                .startTextDescription(class_2561.method_43470(
                        "§6Instructions:\n" +
                                "§7• Click + to add a folder\n" +
                                "• Click - to remove\n" +
                                "§c⚠ Use forward slashes: C:/backups\n" +
                                "§7NOT backslashes: C:\\backups\n" +
                                "§c⚠ If you delete backups from the path lists just add it back\n" +
                                "\n" +
                                "§bNote: §7If you connect your OneDrive account to your computer you can backup your files to OneDrive. (other online storage methods will be added in future)"
                ))
                .build());

        // Reset button info
        general.addEntry(builder.entryBuilder()
                .startTextDescription(class_2561.method_43470(
                        "§e[RESET CONFIG]\n" +
                                "§7Set value below to 'yes' then save to reset to defaults"
                ))
                .build());

        // Reset to defaults button (text field that acts as a button)
        general.addEntry(builder.entryBuilder()
                .startStrField(
                        class_2561.method_43470("Reset to Default"),
                        "no"
                )
                .setDefaultValue("no")
                .setSaveConsumer(value -> {
                    // The match ignores case, so 'YES' also resets. The field starts at 'no' each
                    // time the screen opens, so a reset applies once per save. It writes the same
                    // fields as the slider and list consumers, so the saved values depend on the
                    // order in which Cloth Config runs them.
                    if (value != null && value.equalsIgnoreCase("yes")) {
                        WorldBackupMod.CONFIG.backupFolders.clear();
                        WorldBackupMod.CONFIG.backupFolders.add("backups");
                        WorldBackupMod.CONFIG.maxBackups = 10;
                        System.out.println("[Archive] Config reset to defaults - backing up only to 'backups' folder");
                    }
                })
                .build());

        // Manual config edit info
        general.addEntry(builder.entryBuilder()
                .startTextDescription(class_2561.method_43470(
                        "§7Or edit manually:\n" +
                                "§7.minecraft/config/worldbackup.json"
                ))
                .build());

        // Closing the screen without saving leaves CONFIG unchanged, because values are copied in
        // only by the save consumers.
        return builder.build();
    }
}
