package com.example.worldbackup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Runs in target/game, the working directory Surefire gives, as the game folder. */
class WorldBackupModTest {

    /**
     * Every path the tests use resolves against the working directory.
     */
    static final Path GAME = Path.of(System.getProperty("user.dir"));
    static final Path CONFIG = GAME.resolve("config/worldbackup.json");
    /**
     * Expected zip names carry this date, taken once when the class loads.
     */
    static final String TODAY = LocalDate.now().toString();
    /**
     * The config text the mod wrote on its first start. Later tests use it to bring back the
     * defaults.
     */
    static String firstConfig;

    @BeforeAll
    static void start() throws IOException {
        try (Stream<Path> files = Files.walk(GAME)) {
            // Reverse order puts children before their parents, so each folder is already empty
            // when File.delete reaches it. The filter keeps the game folder itself.
            files.filter(p -> !p.equals(GAME)).sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
        }
        new WorldBackupMod().onInitialize();
        firstConfig = Files.readString(CONFIG);
    }

    @BeforeEach
    void world() throws IOException {
        // Writing level.dat again undoes a test's "played" change. createDirectories does nothing
        // if the folders already exist.
        Files.createDirectories(GAME.resolve("saves/World/region"));
        Files.writeString(GAME.resolve("saves/World/level.dat"), "level");
        Files.writeString(GAME.resolve("saves/World/region/r.0.0.mca"), "region");
    }

    static MinecraftServer server(String folder, String levelName) {
        // The folder name and the level name are passed separately, so a test can make them
        // differ.
        return new MinecraftServer(GAME.toFile(), GAME.resolve("saves").resolve(folder).toFile(), levelName);
    }

    static void stop(String world) throws IOException {
        server(world, world).stop();
    }

    static Path zip(String folder, String world, int n) {
        // For example, zip("local", "World", 6) gives local/World-<today>-(#6).zip.
        return GAME.resolve(folder).resolve(world + "-" + TODAY + "-(#" + n + ").zip");
    }

    @Test
    void startWritesDefaultConfigThatReadsBack() throws IOException {
        // The default file must have a comment after maxBackups, so the loader has to accept
        // comments.
        assertTrue(firstConfig.contains("\"maxBackups\": 10, //"), firstConfig);
        assertTrue(firstConfig.contains("\"backups\""), firstConfig);
        // This replaces every "10" in the text, which relies on maxBackups being the only one.
        Files.writeString(CONFIG, firstConfig.replace("10", "7"));
        WorldBackupConfig config = WorldBackupConfig.load();
        assertEquals(7, config.maxBackups);
        assertEquals(List.of("backups"), config.backupFolders);
    }

    @Test
    void serverStopZipsWorldNumbersAndPrunes(@TempDir Path absolute) throws IOException {
        // Forward slashes keep a Windows path from turning into JSON escapes.
        Files.writeString(CONFIG, "{\"maxBackups\": 2, \"backupFolders\": [\"local\", \"" + absolute.toString().replace('\\', '/') + "\"]}");
        Files.createDirectories(GAME.resolve("local"));
        File other = Files.createFile(zip("local", "World-Two", 1)).toFile();
        File older = Files.createFile(zip("local", "World", 5)).toFile();
        other.setLastModified(1000);
        // World-Two gets the oldest time stamp but must survive pruning, so pruning may only count
        // this world's zips.
        older.setLastModified(2000);

        MinecraftServer played = server("World", "World");
        played.change("level.dat", "played");
        // The change is saved only after SERVER_STOPPING. "played" inside the zip shows the backup
        // is taken after the save.
        played.stop();
        // Numbering goes on from the highest number in each folder: #6 follows #5 here, while the
        // empty absolute folder starts at #1.
        try (ZipFile zip = new ZipFile(zip("local", "World", 6).toFile())) {
            Set<String> names = zip.stream().map(ZipEntry::getName).collect(Collectors.toSet());
            assertEquals(Set.of("level.dat", "region/", "region/r.0.0.mca"), names);
            assertEquals("region", new String(zip.getInputStream(zip.getEntry("region/r.0.0.mca")).readAllBytes()));
            assertEquals("played", new String(zip.getInputStream(zip.getEntry("level.dat")).readAllBytes()));
        }
        assertTrue(Files.exists(absolute.resolve("World-" + TODAY + "-(#1).zip")));
        assertTrue(older.exists());

        // With maxBackups 2 this adds #7, and #5, the oldest, goes.
        stop("World");
        assertTrue(Files.exists(zip("local", "World", 7)));
        assertFalse(older.exists());
        assertTrue(Files.exists(zip("local", "World", 6)));
        assertTrue(other.exists());

        // A second world of the same name lies in its own folder.
        Files.createDirectories(GAME.resolve("saves/World (1)"));
        // The zip takes the folder's name, not the level name "World".
        server("World (1)", "World").stop();
        assertTrue(Files.exists(zip("local", "World (1)", 1)));

        // A world folder that does not exist gives no zip. That leaves 4 files: World-Two #1,
        // World #6 and #7, World (1) #1.
        stop("Missing");
        try (Stream<Path> files = Files.list(GAME.resolve("local"))) {
            assertEquals(4, files.count());
        }
    }

    @Test
    void configFileRules() throws IOException {
        // Zero backups and an empty folder list both fall back to the defaults, 10 and
        // ["backups"].
        Files.writeString(CONFIG, "{\"maxBackups\": 0, \"backupFolders\": []}");
        WorldBackupConfig config = WorldBackupConfig.load();
        assertEquals(10, config.maxBackups);
        assertEquals(List.of("backups"), config.backupFolders);

        // Unfinished JSON loads as the defaults and stays on disk as written.
        String broken = "{\"maxBackups\": 5, \"backupFolders\": [";
        Files.writeString(CONFIG, broken);
        config = WorldBackupConfig.load();
        assertEquals(10, config.maxBackups);
        assertEquals(List.of("backups"), config.backupFolders);
        assertEquals(broken, Files.readString(CONFIG));
    }

    @Test
    void configScreenSavesEditsAndResets() throws IOException {
        Files.writeString(CONFIG, firstConfig);
        // The screen reads the mod's static CONFIG, so that is loaded here too.
        WorldBackupMod.CONFIG = WorldBackupConfig.load();
        class_437 parent = new class_437(class_2561.method_43470("Mods"));

        ConfigScreen screen = (ConfigScreen) open(parent);
        screen.entry("Max Backups").setValue(3);
        screen.entry("Backup Folders").setValue(List.of("edited"));
        screen.save();
        WorldBackupConfig saved = WorldBackupConfig.load();
        assertEquals(3, saved.maxBackups);
        assertEquals(List.of("edited"), saved.backupFolders);
        // The stop uses "edited" at once, so saving also updates the config in memory.
        stop("World");
        assertTrue(Files.exists(zip("edited", "World", 1)));

        screen = (ConfigScreen) open(parent);
        // "maybe" changes nothing; only "YES" resets.
        screen.entry("Reset to Default").setValue("maybe");
        screen.save();
        assertEquals(3, WorldBackupConfig.load().maxBackups);
        screen.entry("Reset to Default").setValue("YES");
        screen.save();
        saved = WorldBackupConfig.load();
        assertEquals(10, saved.maxBackups);
        assertEquals(List.of("backups"), saved.backupFolders);

        // With no config loaded, the factory gives back the parent screen itself.
        WorldBackupMod.CONFIG = null;
        assertSame(parent, open(parent));
    }

    static class_437 open(class_437 parent) {
        // Opens the screen through the Mod Menu entry point, as the menu does.
        return new WorldBackupModMenuIntegration().getModConfigScreenFactory().create(parent);
    }
}
