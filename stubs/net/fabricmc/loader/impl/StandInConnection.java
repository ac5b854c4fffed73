// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.loader.impl;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2378;
import net.minecraft.class_3222;

/** StandInConnection: the one connection between the stand-in client and a server player. */
public final class StandInConnection {
    private static class_3222 player;

    private StandInConnection() {}

    /** The player the client is connected as, or null. */
    public static class_3222 player() { return player; }

    public static void connect(class_3222 connected) { player = connected; }

    public static void disconnect() { player = null; }

    /** Forgets the connection, every event listener, every receiver, every payload type and what mods registered (a new game in the same JVM). */
    public static void resetAll() {
        player = null;
        Event.standInResetAll();
        PayloadTypeRegistry.standInReset();
        ServerPlayNetworking.standInReset();
        ClientPlayNetworking.standInReset();
        class_2378.standInResetMods();
    }
}
