// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** PacketCodecs: the basic codecs. */
public interface class_9135 {
    /** STRING: varint byte length + UTF-8 */
    class_9139<class_2540, String> field_48554 = new class_9139<>() {
        public String decode(class_2540 buf) { return buf.method_19772(); }
        public void encode(class_2540 buf, String value) { buf.method_10814(value); }
    };
}
