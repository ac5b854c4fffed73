// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** Click: mouse position and the button input. */
public record class_11909(double comp_4798, double comp_4799, class_11910 comp_4800) {
    /** button */
    public int method_74245() {
        return comp_4800.comp_4801();
    }
}
