// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** CustomPayload: a mod packet, named by its id. */
public interface class_8710 {
    class_9154<? extends class_8710> method_56479();

    /** CustomPayload.Id */
    record class_9154<T extends class_8710>(class_2960 comp_2242) {}
}
