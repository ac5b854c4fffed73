// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** CharInput: a typed code point and modifier bits. */
public record class_11905(int comp_4793, int comp_4794) {
    /** asString */
    public String method_74226() {
        return Character.toString(comp_4793);
    }

    /** isValidChar: printable and not the section sign or DEL. */
    public boolean method_74227() {
        return comp_4793 >= ' ' && comp_4793 != 127 && comp_4793 != 0xA7;
    }
}
