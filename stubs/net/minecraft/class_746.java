// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** ClientPlayerEntity: the client's own player; the stand-in only needs its presence. */
public class class_746 {
}
