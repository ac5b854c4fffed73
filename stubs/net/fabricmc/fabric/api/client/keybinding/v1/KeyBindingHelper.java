// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.fabric.api.client.keybinding.v1;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.class_304;
import net.minecraft.class_3675;

/** KeyBindingHelper: adds mod key bindings to the game; a binding or its id may be registered once. */
public final class KeyBindingHelper {
    private static final List<class_304> REGISTERED = new ArrayList<>();

    private KeyBindingHelper() {
    }

    public static class_304 registerKeyBinding(class_304 binding) {
        for (class_304 b : REGISTERED) {
            if (b == binding) throw new IllegalArgumentException("Attempted to register a key binding twice: " + binding.standInTranslationKey());
            if (b.standInTranslationKey().equals(binding.standInTranslationKey()))
                throw new IllegalArgumentException("Attempted to register two key bindings with equal ID: " + binding.standInTranslationKey() + "!");
        }
        REGISTERED.add(binding);
        return binding;
    }

    /** The key the binding is bound to now. */
    public static class_3675.class_306 getBoundKeyOf(class_304 binding) {
        return binding.standInBoundKey();
    }

    /** Stand-in helper: forget the registered bindings (a new game in the same JVM). */
    public static void standInReset() {
        REGISTERED.clear();
    }
}
