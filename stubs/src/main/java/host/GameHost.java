// Example host: plays the game's part for the mod. It loads the mod's entry points from
// fabric.mod.json as Fabric Loader does, stops a server as the game does when a world is closed
// (the server saves the changes given as FILE=TEXT as it stops), and opens the config screen as
// Mod Menu does. Run it from the game folder.
package host;

import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.terraformersmc.modmenu.api.ModMenuApi;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntry;
import me.shedaniel.clothconfig2.api.ConfigScreen;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_2561;
import net.minecraft.class_437;
import net.minecraft.server.MinecraftServer;

/**
 * Checks the arguments, runs every main entry point, then either stops one world with its
 * FILE=TEXT changes, or builds each modmenu screen, applies its LABEL=VALUE edits by the current
 * value's type and saves.
 */
public class GameHost {

    public static void main(String[] args) throws Exception {
        if (args.length == 0 || !(args[0].equals("stop") && args.length >= 2 || args[0].equals("config"))) {
            System.err.println("usage: GameHost stop WORLD [FILE=TEXT ...] | GameHost config [LABEL=VALUE ...]");
            System.exit(2);
        }
        JsonObject entrypoints;
        try (InputStreamReader in = new InputStreamReader(
                GameHost.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        for (Object main : create(entrypoints, "main")) {
            ((ModInitializer) main).onInitialize();
        }

        if (args[0].equals("stop")) {
            File gameDir = new File(System.getProperty("user.dir"));
            MinecraftServer server = new MinecraftServer(gameDir, new File(gameDir, "saves/" + args[1]), args[1]);
            for (String change : Arrays.copyOfRange(args, 2, args.length)) {
                int eq = change.indexOf('=');
                if (eq < 1) {
                    System.out.println("[Host] Not a change: " + change);
                    continue;
                }
                System.out.println("[Host] Changed in play: " + change.substring(0, eq));
                server.change(change.substring(0, eq), change.substring(eq + 1));
            }
            System.out.println("[Host] Stopping server of world " + args[1]);
            server.stop();
            return;
        }

        class_437 parent = new class_437(class_2561.method_43470("Mods"));
        for (Object api : create(entrypoints, "modmenu")) {
            class_437 screen = ((ModMenuApi) api).getModConfigScreenFactory().create(parent);
            if (screen == parent) {
                System.out.println("[Host] The config screen could not be built; back on the parent screen");
                continue;
            }
            ConfigScreen config = (ConfigScreen) screen;
            print(config);
            for (String edit : Arrays.copyOfRange(args, 1, args.length)) {
                int eq = edit.indexOf('=');
                ConfigEntry<Object> entry = eq < 0 ? null : config.entry(edit.substring(0, eq));
                if (entry == null || entry.getValue() == null) {
                    System.out.println("[Host] No entry to set: " + edit);
                    continue;
                }
                String value = edit.substring(eq + 1);
                if (entry.getValue() instanceof Integer) {
                    entry.setValue(Integer.parseInt(value.trim()));
                } else if (entry.getValue() instanceof List) {
                    entry.setValue(value.isEmpty() ? new ArrayList<>() : new ArrayList<>(Arrays.asList(value.split(","))));
                } else {
                    entry.setValue(value);
                }
                System.out.println("[Host] " + entry.getLabel().getString() + " = " + entry.getValue());
            }
            System.out.println("[Host] Save");
            config.save();
        }
    }

    private static List<Object> create(JsonObject entrypoints, String key) throws Exception {
        List<Object> instances = new ArrayList<>();
        if (entrypoints != null && entrypoints.has(key)) {
            for (JsonElement name : entrypoints.getAsJsonArray(key)) {
                // Unlike Fabric Loader, an entry point here is only a class name made with its
                // no-argument constructor. Object entries with an adapter, and member references,
                // are not handled.
                instances.add(Class.forName(name.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return instances;
    }

    /** The screen as a user sees it, its colour codes left out. */
    private static void print(ConfigScreen screen) {
        System.out.println("== " + screen.getTitle().getString() + " ==");
        for (ConfigCategory category : screen.getCategories()) {
            System.out.println("[" + category.getTitle().getString() + "]");
            for (ConfigEntry<?> entry : category.getEntries()) {
                String label = entry.getLabel().getString().replaceAll("§.", "");
                System.out.println(entry.getValue() == null ? label
                        : label + ": " + entry.getValue() + " (default " + entry.getDefaultValue() + ")");
            }
        }
    }
}
