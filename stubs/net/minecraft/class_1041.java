// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** Window: the game window; the stand-in has one fixed handle. */
public class class_1041 {
    /** getHandle */
    public long method_4490() {
        return 1L;
    }
}
