// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/** NbtCompound: named, typed NBT values (String, Byte for booleans, Integer, Long, Double, nested compounds). */
public class class_2487 {
    /**
     * The values are plain Java objects, and only strings, bytes, ints, longs, doubles and
     * compounds can be put, while Minecraft's compound also holds lists, arrays, shorts and
     * floats.
     */
    final Map<String, Object> entries = new LinkedHashMap<>();

    public void method_10582(String key, String value) { entries.put(key, value); }
    public void method_10569(String key, int value) { entries.put(key, value); }
    public void method_10544(String key, long value) { entries.put(key, value); }
    public void method_10549(String key, double value) { entries.put(key, value); }
    public void method_10556(String key, boolean value) { entries.put(key, (byte) (value ? 1 : 0)); }
    public void method_10566(String key, class_2487 value) { entries.put(key, value); }

    private Optional<Number> number(String key) {
        return entries.get(key) instanceof Number n ? Optional.of(n) : Optional.empty();
    }

    public Optional<String> method_10558(String key) {
        return entries.get(key) instanceof String s ? Optional.of(s) : Optional.empty();
    }
    public Optional<Integer> method_10550(String key) { return number(key).map(Number::intValue); }
    public Optional<Long> method_10537(String key) { return number(key).map(Number::longValue); }
    public Optional<Double> method_10574(String key) { return number(key).map(Number::doubleValue); }
    public Optional<Boolean> method_10577(String key) { return number(key).map(n -> n.byteValue() != 0); }
    public Optional<class_2487> method_10562(String key) {
        return entries.get(key) instanceof class_2487 c ? Optional.of(c) : Optional.empty();
    }

    public Set<String> method_10541() { return entries.keySet(); }
    public boolean method_10545(String key) { return entries.containsKey(key); }

    @Override public boolean equals(Object o) { return o instanceof class_2487 c && c.entries.equals(entries); }
    @Override public int hashCode() { return entries.hashCode(); }
    @Override public String toString() { return entries.toString(); }
}
