// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** NbtSizeTracker: the read size limit of NbtIo (the stand-in only has the unlimited one). */
public final class class_2505 {
    private static final class_2505 UNLIMITED = new class_2505();

    public static class_2505 method_53898() { return UNLIMITED; }
}
