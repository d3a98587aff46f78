// Stand-in for Cloth Config's entry builder: starts the four kinds of entry the mod adds.
package me.shedaniel.clothconfig2.api;

import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.class_2561;

public class ConfigEntryBuilder {

    public ConfigEntry<Integer> startIntSlider(class_2561 label, int value, int min, int max) {
        return new ConfigEntry<>(label, value, v -> Math.max(min, Math.min(max, v)));
    }

    public ConfigEntry<List<String>> startStrList(class_2561 label, List<String> value) {
        return new ConfigEntry<>(label, value, UnaryOperator.identity());
    }

    public ConfigEntry<String> startStrField(class_2561 label, String value) {
        return new ConfigEntry<>(label, value, UnaryOperator.identity());
    }

    /** A text shown on the screen, with no value to edit. */
    public ConfigEntry<Object> startTextDescription(class_2561 text) {
        return new ConfigEntry<>(text, null, UnaryOperator.identity());
    }
}
