// Stand-in for Fabric Loader's main entry point type: host.GameHost calls it as the loader would.
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
