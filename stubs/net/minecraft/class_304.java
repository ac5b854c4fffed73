// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** KeyBinding (1.21.9 form, with its Category): counts presses of its key that arrive while no screen is open. */
public class class_304 {
    private static final List<class_304> ALL = new ArrayList<>();
    private final String translationKey;
    private final class_3675.class_306 boundKey;
    private int timesPressed;

    public class_304(String translationKey, class_3675.class_307 type, int code, class_11900 category) {
        this.translationKey = translationKey;
        this.boundKey = type.standInKey(code);
        ALL.add(this);
    }

    /** wasPressed: takes one counted press, if any. */
    public boolean method_1436() {
        if (timesPressed == 0) return false;
        timesPressed--;
        return true;
    }

    /** getBoundKeyLocalizedText: the bound key's name, e.g. "K". */
    public class_2561 method_16007() {
        return class_2561.method_43470(boundKey.standInDisplayName());
    }

    /** Stand-in helper: the key this binding is bound to. */
    public class_3675.class_306 standInBoundKey() {
        return boundKey;
    }

    /** Stand-in helper: the translation key (the binding's id). */
    public String standInTranslationKey() {
        return translationKey;
    }

    /** Stand-in helper: a key went down while no screen was open; every binding on it counts a press. */
    public static void standInPress(int code) {
        for (class_304 b : ALL) if (b.boundKey.method_1444() == code) b.timesPressed++;
    }

    /** Stand-in helper: the binding with that translation key, or null. */
    public static class_304 standInFind(String translationKey) {
        for (class_304 b : ALL) if (b.translationKey.equals(translationKey)) return b;
        return null;
    }

    /** Stand-in helper: forget every binding and category (a new game in the same JVM). */
    public static void standInReset() {
        ALL.clear();
        class_11900.IDS.clear();
    }

    /** Category: a group in the Controls menu; each id may be created once. */
    public record class_11900(class_2960 comp_4879) {
        private static final Set<class_2960> IDS = new HashSet<>();

        /** create */
        public static class_11900 method_74698(class_2960 id) {
            if (!IDS.add(id)) throw new IllegalArgumentException("Category '" + id + "' is already registered.");
            return new class_11900(id);
        }
    }
}
