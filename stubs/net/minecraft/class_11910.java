// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** MouseInput: button (0 left, 1 right) and modifier bits. */
public record class_11910(int comp_4801, int comp_4797) {
}
