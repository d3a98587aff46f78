// Stand-in for Mod Menu's entry point type: host.GameHost calls it as Mod Menu would.
package com.terraformersmc.modmenu.api;

public interface ModMenuApi {
    ConfigScreenFactory<?> getModConfigScreenFactory();
}
