// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.api;

/** ModInitializer: the "main" entrypoint of a mod. */
@FunctionalInterface
public interface ModInitializer {
    void onInitialize();
}
