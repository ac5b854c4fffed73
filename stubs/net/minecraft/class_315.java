// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** GameOptions: only the HUD-hidden switch (F1). */
public class class_315 {
    /** hudHidden */
    public boolean field_1842;
}
