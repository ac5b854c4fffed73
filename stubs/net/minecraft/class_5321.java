// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** RegistryKey: the id of a value inside a given registry. */
public final class class_5321<T> {
    private final class_2960 registry, value;

    class_5321(class_2960 registry, class_2960 value) {
        this.registry = registry;
        this.value = value;
    }

    public class_2960 method_29177() { return value; }

    @Override public boolean equals(Object o) { return o instanceof class_5321<?> k && k.registry.equals(registry) && k.value.equals(value); }
    @Override public int hashCode() { return 31 * registry.hashCode() + value.hashCode(); }
    @Override public String toString() { return "ResourceKey[" + registry + " / " + value + "]"; }
}
