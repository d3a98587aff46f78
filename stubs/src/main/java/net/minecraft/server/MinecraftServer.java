// Stand-in for Minecraft's server: only its run directory and its save properties.
package net.minecraft.server;

import java.io.File;

import net.minecraft.class_5219;

public class MinecraftServer {
    private final File runDirectory;
    private final class_5219 saveProperties;

    public MinecraftServer(File runDirectory, String worldName) {
        this.runDirectory = runDirectory;
        this.saveProperties = new class_5219(worldName);
    }

    /** The run directory: the game folder. */
    public File method_3831() {
        return runDirectory;
    }

    /** The save properties of the loaded world. */
    public class_5219 method_27728() {
        return saveProperties;
    }
}
