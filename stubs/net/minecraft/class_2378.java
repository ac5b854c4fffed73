// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Registry: ids to values; a registry with a default id answers unknown ids with that value, as the game's defaulted registries do. */
public class class_2378<T> implements Iterable<T> {
    private static final List<class_2378<?>> ALL = new ArrayList<>();
    private final class_2960 id;
    private final class_2960 defaultId;
    private final Map<class_2960, class_6880<T>> byId = new LinkedHashMap<>();
    private final Map<T, class_6880<T>> byValue = new LinkedHashMap<>();

    class_2378(String id, String defaultId) {
        this.id = class_2960.method_60654(id);
        this.defaultId = defaultId == null ? null : class_2960.method_60654(defaultId);
        ALL.add(this);
    }

    /** Stand-in helper: forgets what mods registered (a new game in the same JVM registers it again). */
    public static void standInResetMods() {
        for (class_2378<?> registry : ALL) {
            registry.byId.keySet().removeIf(id -> !id.method_12836().equals("minecraft"));
            registry.byValue.values().removeIf(entry -> !entry.method_40230().get().method_29177().method_12836().equals("minecraft"));
        }
    }

    public static <V, T extends V> T method_10230(class_2378<V> registry, class_2960 id, T value) {
        method_47985(registry, id, value);
        return value;
    }

    /** registerReference: registers value and returns its entry. */
    public static <T> class_6880<T> method_47985(class_2378<T> registry, class_2960 id, T value) {
        if (registry.byId.containsKey(id) || registry.byValue.containsKey(value))
            throw new IllegalStateException("Adding duplicate key '" + id + "' to registry " + registry.id);
        class_6880<T> entry = new class_6880<>(new class_5321<>(registry.id, id), value);
        registry.byId.put(id, entry);
        registry.byValue.put(value, entry);
        return entry;
    }

    /** getId: the value's id (the default id, or null, for an unregistered value). */
    public class_2960 method_10221(T value) {
        class_6880<T> entry = byValue.get(value);
        return entry != null ? entry.method_40230().get().method_29177() : defaultId;
    }

    /** get: the value of id, else the default value (or null without a default). */
    public T method_63535(class_2960 id) {
        class_6880<T> entry = byId.getOrDefault(id, defaultId == null ? null : byId.get(defaultId));
        return entry == null ? null : entry.comp_349();
    }

    /** containsId */
    public boolean method_10250(class_2960 id) { return byId.containsKey(id); }

    /** Stand-in helper: the registry entry of id, or null. */
    public class_6880<T> standInEntry(class_2960 id) { return byId.get(id); }

    @Override public Iterator<T> iterator() { return byValue.keySet().iterator(); }
}
