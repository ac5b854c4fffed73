// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** NbtIo: gzip-compressed binary NBT files (tag ids: 1 byte, 3 int, 4 long, 6 double, 8 string, 10 compound). */
public final class class_2507 {
    private class_2507() {}

    public static void method_30614(class_2487 nbt, Path path) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new GZIPOutputStream(Files.newOutputStream(path)))) {
            out.writeByte(10);
            out.writeUTF("");
            write(out, nbt);
        }
    }

    /**
     * The tracker is ignored, so no read limit applies, whereas Minecraft's NbtIo counts the bytes
     * read against it and throws when the limit is passed.
     */
    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        try (DataInputStream in = new DataInputStream(new GZIPInputStream(Files.newInputStream(path)))) {
            if (in.readByte() != 10) throw new IOException("Root tag must be a named compound tag");
            in.readUTF();
            return (class_2487) read(in, 10);
        }
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value instanceof Byte b) out.writeByte(b);
        else if (value instanceof Integer i) out.writeInt(i);
        else if (value instanceof Long l) out.writeLong(l);
        else if (value instanceof Double d) out.writeDouble(d);
        else if (value instanceof String s) out.writeUTF(s);
        else {
            for (Map.Entry<String, Object> e : ((class_2487) value).entries.entrySet()) {
                out.writeByte(type(e.getValue()));
                out.writeUTF(e.getKey());
                write(out, e.getValue());
            }
            out.writeByte(0);
        }
    }

    private static int type(Object v) {
        return v instanceof Byte ? 1 : v instanceof Integer ? 3 : v instanceof Long ? 4 : v instanceof Double ? 6 : v instanceof String ? 8 : 10;
    }

    private static Object read(DataInputStream in, int type) throws IOException {
        switch (type) {
            case 1: return in.readByte();
            case 3: return in.readInt();
            case 4: return in.readLong();
            case 6: return in.readDouble();
            case 8: return in.readUTF();
            case 10:
                class_2487 nbt = new class_2487();
                for (int t; (t = in.readByte()) != 0; ) {
                    String key = in.readUTF();
                    nbt.entries.put(key, read(in, t));
                }
                return nbt;
            // Any tag id other than these six fails here, though Minecraft's NbtIo reads every NBT
            // tag type.
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }
}
