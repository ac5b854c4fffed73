// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.fabric.api.networking.v1;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/** PayloadTypeRegistry: the codec of every payload type, per direction. */
public final class PayloadTypeRegistry<B extends class_9129> {
    private static final PayloadTypeRegistry<class_9129> C2S = new PayloadTypeRegistry<>("C2S"), S2C = new PayloadTypeRegistry<>("S2C");
    private final String side;
    private final Map<class_2960, class_9139<? super B, ? extends class_8710>> codecs = new HashMap<>();

    private PayloadTypeRegistry(String side) { this.side = side; }

    public static PayloadTypeRegistry<class_9129> playC2S() { return C2S; }

    public static PayloadTypeRegistry<class_9129> playS2C() { return S2C; }

    public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super B, T> codec) {
        if (codecs.putIfAbsent(id.comp_2242(), codec) != null)
            throw new IllegalArgumentException("Packet type " + id.comp_2242() + " is already registered!");
    }

    /** Stand-in helper: whether a payload type is registered. */
    public boolean standInHas(class_8710.class_9154<?> id) { return codecs.containsKey(id.comp_2242()); }

    /** Stand-in helper: encodes payload to bytes with its registered codec and decodes them on "the other side". */
    @SuppressWarnings("unchecked")
    public <T extends class_8710> T standInTransfer(T payload) {
        class_2960 id = payload.method_56479().comp_2242();
        class_9139<? super B, T> codec = (class_9139<? super B, T>) codecs.get(id);
        if (codec == null) throw new IllegalArgumentException("Payload type " + id + " is not registered for " + side);
        ByteBuf wire = Unpooled.buffer();
        codec.encode((B) new class_9129(wire), payload);
        B received = (B) new class_9129(Unpooled.wrappedBuffer(ByteBufUtil.getBytes(wire)));
        T decoded = codec.decode(received);
        if (received.readableBytes() != 0)
            throw new IllegalStateException("Payload " + id + " was larger than expected: " + received.readableBytes() + " bytes left");
        return decoded;
    }

    /** Stand-in helper: forgets every payload type. */
    public static void standInReset() {
        C2S.codecs.clear();
        S2C.codecs.clear();
    }
}
