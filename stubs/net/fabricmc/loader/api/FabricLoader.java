// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.loader.api;

import java.nio.file.Path;

/** FabricLoader: the loader's view of the game folder. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private Path gameDir = Path.of(System.getProperty("standin.runDir", "run"));

    private FabricLoader() {}

    public static FabricLoader getInstance() { return INSTANCE; }

    public Path getGameDir() { return gameDir; }

    public Path getConfigDir() { return gameDir.resolve("config"); }

    /** Stand-in helper: the stand-in game sets its run folder here. */
    public void standInSetGameDir(Path dir) { gameDir = dir; }
}
