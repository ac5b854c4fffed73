// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.UUID;
import net.minecraft.server.MinecraftServer;

/** ServerPlayerEntity: a player on the server (its server is its world's server). */
public class class_3222 extends class_1657 {
    public class_3222(MinecraftServer server, class_3218 world, String name, UUID uuid) {
        super(world, name, uuid);
        if (world.method_8503() != server) throw new IllegalArgumentException("world of another server");
    }

    @Override public class_3218 method_73183() { return (class_3218) super.method_73183(); }
}
