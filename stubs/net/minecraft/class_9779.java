// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** RenderTickCounter: passed to HUD callbacks (nothing of it is used). */
public interface class_9779 {
}
