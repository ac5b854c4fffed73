// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** BlockPos: a block position. */
public record class_2338(int x, int y, int z) {}
