// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** WorldSavePath: a folder inside the world folder. */
public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");
    private final String relativePath;

    private class_5218(String relativePath) { this.relativePath = relativePath; }

    /** getRelativePath */
    public String method_27423() { return relativePath; }
}
