// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** World: a world, belonging to a server (none on the client). */
public class class_1937 {
    private final MinecraftServer server;

    protected class_1937(MinecraftServer server) { this.server = server; }

    /** getServer */
    public MinecraftServer method_8503() { return server; }
}
