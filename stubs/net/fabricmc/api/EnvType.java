// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.api;

/** EnvType: the physical side. */
public enum EnvType { CLIENT, SERVER }
