// Stand-in for Minecraft's server: its run directory, the loaded world's folder and save
// properties, and the way it stops. Changes made in play stay in memory until the world is saved,
// which happens after SERVER_STOPPING and before SERVER_STOPPED.
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.class_5218;
import net.minecraft.class_5219;

public class MinecraftServer {
    private final File runDirectory;
    private final Path worldDirectory;
    private final class_5219 saveProperties;
    private final Map<String, String> unsaved = new LinkedHashMap<>();

    /** The level name is the world's name in its save, which need not be its folder's name. */
    public MinecraftServer(File runDirectory, File worldDirectory, String levelName) {
        this.runDirectory = runDirectory;
        this.worldDirectory = worldDirectory.toPath();
        this.saveProperties = new class_5219(levelName);
    }

    /** The run directory: the game folder. */
    public File method_3831() {
        return runDirectory;
    }

    /** The save properties of the loaded world. */
    public class_5219 method_27728() {
        return saveProperties;
    }

    /** A path in the loaded world's folder. */
    public Path method_27050(class_5218 savePath) {
        return worldDirectory.resolve(savePath.getRelativePath());
    }

    /** A change made in play to a file of the world, held until the world is saved. */
    public void change(String file, String text) {
        unsaved.put(file, text);
    }

    /** Stops as the game does: SERVER_STOPPING, then the world is saved, then SERVER_STOPPED. */
    public void stop() throws IOException {
        ServerLifecycleEvents.SERVER_STOPPING.invoke(this);
        for (Map.Entry<String, String> change : unsaved.entrySet()) {
            Files.writeString(worldDirectory.resolve(change.getKey()), change.getValue());
        }
        unsaved.clear();
        ServerLifecycleEvents.SERVER_STOPPED.invoke(this);
    }
}
