// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** BlockState: a state of a block. */
public class class_2680 {
    private final class_2248 block;

    class_2680(class_2248 block) { this.block = block; }

    /** getBlock */
    public class_2248 method_26204() { return block; }
}
