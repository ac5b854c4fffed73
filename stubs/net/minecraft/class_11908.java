// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** KeyInput: GLFW key code, scancode and modifier bits. */
public record class_11908(int comp_4795, int comp_4796, int comp_4797) {
    /** getKeycode */
    public int method_74228() {
        return comp_4795;
    }
}
