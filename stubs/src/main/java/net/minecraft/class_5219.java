// Stand-in for Minecraft's save properties: only the world's name.
package net.minecraft;

public class class_5219 {
    private final String levelName;

    public class_5219(String levelName) {
        this.levelName = levelName;
    }

    /** The world's name. */
    public String method_150() {
        return levelName;
    }
}
