// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

/** ServerWorld: a world on the server. */
public class class_3218 extends class_1937 {
    public class_3218(MinecraftServer server) { super(server); }
}
