// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** ClientPlayerEntity: the client's own player; the stand-in only needs its presence (and a name). */
public class class_746 {
    private final String name;

    public class_746(String name) {
        this.name = name;
    }

    /** Stand-in helper: the player's name. */
    public String standInName() {
        return name;
    }
}
