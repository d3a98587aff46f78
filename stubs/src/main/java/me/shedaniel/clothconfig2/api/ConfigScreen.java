// Stand-in for the screen Cloth Config builds: keeps its title, parent, categories and saving runnable.
package me.shedaniel.clothconfig2.api;

import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

public class ConfigScreen extends class_437 {
    private final class_437 parent;
    private final List<ConfigCategory> categories;
    private final Runnable savingRunnable;

    ConfigScreen(class_2561 title, class_437 parent, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    public class_437 getParent() {
        return parent;
    }

    public List<ConfigCategory> getCategories() {
        return categories;
    }

    /** The entry with this label, or null. */
    @SuppressWarnings("unchecked")
    public ConfigEntry<Object> entry(String label) {
        for (ConfigCategory category : categories) {
            for (ConfigEntry<?> entry : category.getEntries()) {
                if (entry.getLabel().getString().equals(label)) {
                    return (ConfigEntry<Object>) entry;
                }
            }
        }
        return null;
    }

    /** What the Save click does: each entry's value to its save consumer, in order, then the saving runnable. */
    public void save() {
        for (ConfigCategory category : categories) {
            category.getEntries().forEach(ConfigEntry::save);
        }
        savingRunnable.run();
    }
}
