// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.concurrent.Executor;
import net.minecraft.class_3218;
import net.minecraft.class_5218;

/** MinecraftServer: the (single-threaded) server with one world saved in &lt;runDir&gt;/world. */
public class MinecraftServer implements Executor {
    private final Path worldDir;
    private final class_3218 overworld;

    public MinecraftServer(Path runDir) {
        this.worldDir = runDir.resolve("world");
        this.overworld = new class_3218(this);
    }

    /** Runs the task at once: the stand-in has one thread. */
    @Override public void execute(Runnable task) { task.run(); }

    /** getSavePath */
    public Path method_27050(class_5218 path) { return worldDir.resolve(path.method_27423()).normalize(); }

    /** getOverworld */
    public class_3218 method_30002() { return overworld; }
}
