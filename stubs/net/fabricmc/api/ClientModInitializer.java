// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.api;

/** ClientModInitializer: the "client" entrypoint of a mod. */
@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
