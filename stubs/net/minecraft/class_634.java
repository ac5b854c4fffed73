// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** ClientPlayNetworkHandler: the client end of the connection (nothing of it is used). */
public class class_634 {
}
