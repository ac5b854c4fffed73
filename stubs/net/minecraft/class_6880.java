// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.Optional;

/** RegistryEntry: a registered value with its key (one instance per registered value). */
public final class class_6880<T> {
    private final class_5321<T> key;
    private final T value;

    class_6880(class_5321<T> key, T value) {
        this.key = key;
        this.value = value;
    }

    public Optional<class_5321<T>> method_40230() { return Optional.ofNullable(key); }

    public T comp_349() { return value; }

    @Override public String toString() { return "Reference{" + key + "=" + value + "}"; }
}
