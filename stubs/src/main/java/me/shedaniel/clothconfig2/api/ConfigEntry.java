// Stand-in for Cloth Config's entry builders and the entries they build: one class serves as both,
// since the mod only chains setters and then calls build().
package me.shedaniel.clothconfig2.api;

import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.minecraft.class_2561;

public class ConfigEntry<T> {
    private final class_2561 label;
    private final UnaryOperator<T> bound;
    private T value;
    private T defaultValue;
    private Consumer<T> saveConsumer;

    ConfigEntry(class_2561 label, T value, UnaryOperator<T> bound) {
        this.label = label;
        this.bound = bound;
        setValue(value);
    }

    public ConfigEntry<T> setDefaultValue(T defaultValue) {
        this.defaultValue = defaultValue;
        return this;
    }

    public ConfigEntry<T> setSaveConsumer(Consumer<T> saveConsumer) {
        this.saveConsumer = saveConsumer;
        return this;
    }

    /** Only how a list is drawn; nothing is drawn here. */
    public ConfigEntry<T> setExpanded(boolean expanded) {
        return this;
    }

    public ConfigEntry<T> build() {
        return this;
    }

    public class_2561 getLabel() {
        return label;
    }

    public T getValue() {
        return value;
    }

    public T getDefaultValue() {
        return defaultValue;
    }

    /** What the user's edit does; a slider keeps the value between its min and max. */
    public void setValue(T value) {
        this.value = bound.apply(value);
    }

    void save() {
        if (saveConsumer != null) {
            saveConsumer.accept(value);
        }
    }
}
