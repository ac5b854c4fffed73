// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** BlockEntity: the data of a block with extra state (none in the stand-in). */
public class class_2586 {}
