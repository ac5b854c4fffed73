// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** ServerPlayNetworkHandler: the server side of a player's connection. */
public class class_3244 {
    private final class_3222 player;

    public class_3244(class_3222 player) { this.player = player; }

    /** getPlayer */
    public class_3222 method_32311() { return player; }
}
