// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** PersistentProjectileEntity: an arrow with an owner. */
public class class_1665 extends class_1297 {
    private class_1297 owner;

    public class_1665(class_1937 world, class_1297 owner) {
        super(class_1299.field_6122, world);
        this.owner = owner;
    }

    /** getOwner */
    public class_1297 method_24921() { return owner; }
}
