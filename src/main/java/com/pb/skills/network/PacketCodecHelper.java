/*
 * Provides static write/read pairs for string-keyed maps, a string set and a nullable string over
 * a class_9129 buffer. Each collection is written as a count via method_10804 followed by its
 * entries. Its reader takes the count via method_10816 and reads exactly that many entries back.
 * Nothing in the bytes marks the type, so a payload must call the readers in the same order and
 * with the same types as its writers. Reader collections are presized through initialCapacity.
 */
package com.pb.skills.network;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_9129;

/**
 * Helper para codecs customizados de pacotes.
 * Centraliza as operações de serialização/deserialização para reduzir duplicação.
 */
public final class PacketCodecHelper {

    /**
     * Only static methods are offered; the private constructor keeps instances from being made.
     */
    private PacketCodecHelper() {
        // Utility class - não deve ser instanciada
    }

    /**
     * Capacidade inicial limitada aos bytes ainda disponíveis no buffer,
     * já que cada entrada ocupa ao menos um byte.
     */
    private static int initialCapacity(class_9129 buf, int size) {
        // A claimed size of 1,000,000 with 20 readable bytes gives capacity 20, and a negative
        // size gives 0. The read loop still uses the declared size.
        return Math.max(0, Math.min(size, buf.readableBytes()));
    }

    // ====================================================================
    // MAP<String, Long> - PacketCodec customizado
    // ====================================================================

    public static void writeStringLongMap(class_9129 buf, Map<String, Long> map) {
        buf.method_10804(map.size());
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            buf.method_10814(entry.getKey());
            // Written with method_52974 and read back with readLong in readStringLongMap, so the
            // two must stay paired.
            buf.method_52974(entry.getValue());
        }
    }

    public static Map<String, Long> readStringLongMap(class_9129 buf) {
        int size = buf.method_10816();
        Map<String, Long> map = new HashMap<>(initialCapacity(buf, size));
        // A zero or negative size skips the loop and yields an empty map; a repeated key keeps the
        // last value read.
        for (int i = 0; i < size; i++) {
            String key = buf.method_19772();
            long value = buf.readLong();
            map.put(key, value);
        }
        return map;
    }

    // ====================================================================
    // MAP<String, Integer> - PacketCodec customizado
    // ====================================================================

    public static void writeStringIntMap(class_9129 buf, Map<String, Integer> map) {
        buf.method_10804(map.size());
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            buf.method_10814(entry.getKey());
            // Integer values use the same call as the count and are read back with method_10816 in
            // readStringIntMap.
            buf.method_10804(entry.getValue());
        }
    }

    public static Map<String, Integer> readStringIntMap(class_9129 buf) {
        int size = buf.method_10816();
        Map<String, Integer> map = new HashMap<>(initialCapacity(buf, size));
        for (int i = 0; i < size; i++) {
            String key = buf.method_19772();
            int value = buf.method_10816();
            map.put(key, value);
        }
        return map;
    }

    // ====================================================================
    // MAP<String, Double> - PacketCodec customizado
    // ====================================================================

    public static void writeStringDoubleMap(class_9129 buf, Map<String, Double> map) {
        buf.method_10804(map.size());
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            buf.method_10814(entry.getKey());
            // Paired with readDouble in readStringDoubleMap.
            buf.method_52940(entry.getValue());
        }
    }

    public static Map<String, Double> readStringDoubleMap(class_9129 buf) {
        int size = buf.method_10816();
        Map<String, Double> map = new HashMap<>(initialCapacity(buf, size));
        for (int i = 0; i < size; i++) {
            String key = buf.method_19772();
            double value = buf.readDouble();
            map.put(key, value);
        }
        return map;
    }

    // ====================================================================
    // SET<String> - PacketCodec customizado
    // ====================================================================

    public static void writeStringSet(class_9129 buf, Set<String> set) {
        buf.method_10804(set.size());
        for (String value : set) {
            buf.method_10814(value);
        }
    }

    public static Set<String> readStringSet(class_9129 buf) {
        int size = buf.method_10816();
        // Duplicate strings in the stream collapse, so the set can end up smaller than size.
        Set<String> set = new HashSet<>(initialCapacity(buf, size));
        for (int i = 0; i < size; i++) {
            set.add(buf.method_19772());
        }
        return set;
    }

    // ====================================================================
    // STRING nullable - PacketCodec customizado
    // ====================================================================

    public static void writeNullableString(class_9129 buf, String value) {
        // Null and the empty string are written identically, so readNullableString returns null
        // for both; an empty string does not survive a round trip.
        buf.method_10814(value != null ? value : "");
    }

    public static String readNullableString(class_9129 buf) {
        String value = buf.method_19772();
        return value.isEmpty() ? null : value;
    }
}
