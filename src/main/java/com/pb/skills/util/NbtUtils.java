package com.pb.skills.util;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.class_2487;

/**
 * Utilitários para manipulação de NBT.
 * 
 * Centraliza padrões comuns de serialização/deserialização de NBT
 * para evitar código repetitivo em vários gerenciadores.
 */
public final class NbtUtils {
    
    private NbtUtils() {}
    
    // ==================== Mapas com Chaves String ====================
    
    /**
     * Salva um mapa de String para Integer no NBT.
     * 
     * @param nbt destino
     * @param key chave do compoundtag
     * @param map dados a salvar
     * @param saveAll se false, não salva valores <= 0
     */
    public static void writeIntMap(class_2487 nbt, String key, Map<String, Integer> map, boolean saveAll) {
        // A fresh compound is built and stored under key, so entries no longer in the map are not
        // carried over from an earlier save.
        class_2487 mapNbt = new class_2487();
        for (Map.Entry<String, Integer> entry : map.entrySet()) {
            // With saveAll false, zero and negative values are dropped. readIntMap then finds no
            // key at all instead of 0.
            if (!saveAll && entry.getValue() <= 0) continue;
            mapNbt.method_10569(entry.getKey(), entry.getValue());
        }
        nbt.method_10566(key, mapNbt);
    }
    
    /**
     * Lê um mapa de String para Integer do NBT.
     * 
     * @param nbt fonte
     * @param key chave do compoundtag
     * @param validator função para validar chaves
     * @param defaultValue valor padrão quando o valor da chave não é um inteiro
     */
    public static Map<String, Integer> readIntMap(class_2487 nbt, String key, 
            Function<String, Boolean> validator, int defaultValue) {
        // This is a HashMap, so the key order from the NBT is not kept.
        Map<String, Integer> result = new HashMap<>();
        // A missing key yields an empty map, not null.
        nbt.method_10562(key).ifPresent(mapNbt -> {
            for (String mapKey : mapNbt.method_10541()) {
                // A null validator accepts every key. Rejected keys are left out, not given
                // defaultValue.
                if (validator != null && !validator.apply(mapKey)) {
                    continue;
                }
                // An entry that cannot be read as an int is kept with defaultValue. readLongMap
                // and readDoubleMap skip such entries instead.
                int value = mapNbt.method_10550(mapKey).orElse(defaultValue);
                result.put(mapKey, value);
            }
        });
        return result;
    }
    
    /**
     * Salva um mapa de String para Long no NBT.
     */
    public static void writeLongMap(class_2487 nbt, String key, Map<String, Long> map) {
        class_2487 mapNbt = new class_2487();
        for (Map.Entry<String, Long> entry : map.entrySet()) {
            mapNbt.method_10544(entry.getKey(), entry.getValue());
        }
        nbt.method_10566(key, mapNbt);
    }
    
    /**
     * Lê um mapa de String para Long do NBT.
     */
    public static Map<String, Long> readLongMap(class_2487 nbt, String key) {
        Map<String, Long> result = new HashMap<>();
        nbt.method_10562(key).ifPresent(mapNbt -> {
            for (String mapKey : mapNbt.method_10541()) {
                mapNbt.method_10537(mapKey).ifPresent(value -> result.put(mapKey, value));
            }
        });
        return result;
    }
    
    /**
     * Salva um mapa de String para Double no NBT.
     */
    public static void writeDoubleMap(class_2487 nbt, String key, Map<String, Double> map) {
        class_2487 mapNbt = new class_2487();
        for (Map.Entry<String, Double> entry : map.entrySet()) {
            mapNbt.method_10549(entry.getKey(), entry.getValue());
        }
        nbt.method_10566(key, mapNbt);
    }
    
    /**
     * Lê um mapa de String para Double do NBT.
     */
    public static Map<String, Double> readDoubleMap(class_2487 nbt, String key) {
        Map<String, Double> result = new HashMap<>();
        nbt.method_10562(key).ifPresent(mapNbt -> {
            for (String mapKey : mapNbt.method_10541()) {
                mapNbt.method_10574(mapKey).ifPresent(value -> result.put(mapKey, value));
            }
        });
        return result;
    }
    
    /**
     * Lê um mapa de String para Double com clamping aplicado.
     * 
     * @param nbt fonte
     * @param key chave do compoundtag
     * @param min valor mínimo
     * @param max valor máximo
     */
    public static Map<String, Double> readDoubleMapClamped(class_2487 nbt, String key, 
            double min, double max) {
        Map<String, Double> result = new HashMap<>();
        nbt.method_10562(key).ifPresent(mapNbt -> {
            for (String mapKey : mapNbt.method_10541()) {
                mapNbt.method_10574(mapKey).ifPresent(value -> {
                    // Clamping happens on read, so out-of-range values already saved come back
                    // limited to min and max.
                    double clamped = MathUtils.clamp(value, min, max);
                    result.put(mapKey, clamped);
                });
            }
        });
        return result;
    }
    
    // ==================== Sets de Strings ====================
    
    /**
     * Salva um Set de Strings no NBT.
     */
    public static void writeStringSet(class_2487 nbt, String key, Set<String> set) {
        class_2487 setNbt = new class_2487();
        int i = 0;
        for (String value : set) {
            // Values go under the keys "0", "1" and so on, in the set's iteration order. The
            // "count" key cannot collide with these numeric keys.
            setNbt.method_10582(String.valueOf(i++), value);
        }
        setNbt.method_10569("count", set.size());
        nbt.method_10566(key, setNbt);
    }
    
    /**
     * Lê um Set de Strings do NBT.
     * 
     * @param validator função para validar valores
     */
    public static Set<String> readStringSet(class_2487 nbt, String key, 
            Function<String, Boolean> validator) {
        Set<String> result = new LinkedHashSet<>();
        nbt.method_10562(key).ifPresent(setNbt -> {
            // Without count the loop reads nothing, and a count of zero or less gives an empty
            // set.
            int count = setNbt.method_10550("count").orElse(0);
            for (int i = 0; i < count; i++) {
                // Missing indices and empty strings are skipped, so an empty string written by
                // writeStringSet is lost on read. LinkedHashSet keeps the stored order and drops
                // repeats.
                String value = setNbt.method_10558(String.valueOf(i)).orElse("");
                if (!value.isEmpty() && (validator == null || validator.apply(value))) {
                    result.add(value);
                }
            }
        });
        return result;
    }
    
    // ==================== Leitura Segura de Valores ====================
    
    /**
     * Lê uma string com verificação de existência.
     */
    public static String getString(class_2487 nbt, String key, String defaultValue) {
        // Each getter below returns defaultValue whenever the lookup comes back empty.
        return nbt.method_10558(key).orElse(defaultValue);
    }
    
    /**
     * Lê um int com verificação de existência.
     */
    public static int getInt(class_2487 nbt, String key, int defaultValue) {
        return nbt.method_10550(key).orElse(defaultValue);
    }
    
    /**
     * Lê um long com verificação de existência.
     */
    public static long getLong(class_2487 nbt, String key, long defaultValue) {
        return nbt.method_10537(key).orElse(defaultValue);
    }
    
    /**
     * Lê um double com verificação de existência.
     */
    public static double getDouble(class_2487 nbt, String key, double defaultValue) {
        return nbt.method_10574(key).orElse(defaultValue);
    }
    
    /**
     * Lê um boolean com verificação de existência.
     */
    public static boolean getBoolean(class_2487 nbt, String key, boolean defaultValue) {
        return nbt.method_10577(key).orElse(defaultValue);
    }
}
