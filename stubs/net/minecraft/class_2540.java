// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import io.netty.buffer.ByteBuf;
import java.nio.charset.StandardCharsets;

/** PacketByteBuf: a packet buffer over a netty ByteBuf, with varints and length-prefixed UTF-8 strings. */
public class class_2540 {
    private static final int MAX_STRING = 32767;
    private final ByteBuf buf;

    public class_2540(ByteBuf buf) { this.buf = buf; }

    public int readableBytes() { return buf.readableBytes(); }
    public long readLong() { return buf.readLong(); }
    public int readInt() { return buf.readInt(); }
    public boolean readBoolean() { return buf.readBoolean(); }
    public double readDouble() { return buf.readDouble(); }

    public class_2540 method_52974(long value) { buf.writeLong(value); return this; }
    public class_2540 method_53002(int value) { buf.writeInt(value); return this; }
    public class_2540 method_52964(boolean value) { buf.writeBoolean(value); return this; }
    public class_2540 method_52940(double value) { buf.writeDouble(value); return this; }

    /** readVarInt */
    public int method_10816() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) throw new RuntimeException("VarInt too big");
            byte b = buf.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    /** writeVarInt */
    public class_2540 method_10804(int value) {
        while ((value & ~0x7F) != 0) {
            buf.writeByte(value & 0x7F | 0x80);
            value >>>= 7;
        }
        buf.writeByte(value);
        return this;
    }

    /** readString */
    public String method_19772() {
        int length = method_10816();
        // Bad lengths throw a plain RuntimeException here, and a length past the readable bytes
        // throws IndexOutOfBoundsException, where Minecraft throws netty's DecoderException.
        if (length < 0 || length > MAX_STRING * 3) throw new RuntimeException("Bad string length " + length);
        if (length > buf.readableBytes()) throw new IndexOutOfBoundsException("String longer than the buffer");
        String s = buf.readCharSequence(length, StandardCharsets.UTF_8).toString();
        if (s.length() > MAX_STRING) throw new RuntimeException("String too long: " + s.length());
        return s;
    }

    /** writeString */
    public class_2540 method_10814(String value) {
        // Minecraft throws netty's EncoderException for an over-long string, and this stub throws
        // a plain RuntimeException.
        if (value.length() > MAX_STRING) throw new RuntimeException("String too big (was " + value.length() + " characters, max " + MAX_STRING + ")");
        byte[] bytes = value.getBytes(StandardCharsets.UTF_8);
        method_10804(bytes.length);
        buf.writeBytes(bytes);
        return this;
    }
}
