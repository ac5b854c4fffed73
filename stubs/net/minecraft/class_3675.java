// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import org.lwjgl.glfw.GLFW;

/** InputUtil: key types, keys, and which keys are held down (the stand-in's keyboard state). */
public class class_3675 {
    private static final Set<Integer> HELD = new HashSet<>();
    /** GLFW key names (without GLFW_KEY_) and codes; the constants are inlined, no GLFW code runs. */
    private static final Map<String, Integer> NAMES = new LinkedHashMap<>();

    static {
        for (char c = 'A'; c <= 'Z'; c++) NAMES.put(String.valueOf(c), (int) c);
        for (char c = '0'; c <= '9'; c++) NAMES.put(String.valueOf(c), (int) c);
        for (int f = 1; f <= 12; f++) NAMES.put("F" + f, GLFW.GLFW_KEY_F1 + f - 1);
        Object[] named = {"SPACE", GLFW.GLFW_KEY_SPACE, "ESCAPE", GLFW.GLFW_KEY_ESCAPE, "ENTER", GLFW.GLFW_KEY_ENTER,
                "TAB", GLFW.GLFW_KEY_TAB, "BACKSPACE", GLFW.GLFW_KEY_BACKSPACE, "DELETE", GLFW.GLFW_KEY_DELETE,
                "RIGHT", GLFW.GLFW_KEY_RIGHT, "LEFT", GLFW.GLFW_KEY_LEFT, "DOWN", GLFW.GLFW_KEY_DOWN, "UP", GLFW.GLFW_KEY_UP,
                "HOME", GLFW.GLFW_KEY_HOME, "END", GLFW.GLFW_KEY_END, "MINUS", GLFW.GLFW_KEY_MINUS, "EQUAL", GLFW.GLFW_KEY_EQUAL,
                "LEFT_SHIFT", GLFW.GLFW_KEY_LEFT_SHIFT, "LEFT_CONTROL", GLFW.GLFW_KEY_LEFT_CONTROL,
                "LEFT_ALT", GLFW.GLFW_KEY_LEFT_ALT, "KP_ENTER", GLFW.GLFW_KEY_KP_ENTER};
        for (int i = 0; i < named.length; i += 2) NAMES.put((String) named[i], (Integer) named[i + 1]);
    }

    /** isKeyPressed(window handle, key code): whether the key is held down now. */
    public static boolean method_15987(long handle, int code) {
        return HELD.contains(code);
    }

    /** Stand-in helper: the keyboard reports a key going down or up. */
    public static void standInSetHeld(int code, boolean down) {
        if (down) HELD.add(code);
        else HELD.remove(code);
    }

    /** Stand-in helper: the GLFW code of a key name such as K, ESCAPE, LEFT_SHIFT (any case), or null. */
    public static Integer standInCode(String name) {
        return NAMES.get(name.toUpperCase(java.util.Locale.ROOT));
    }

    /** Stand-in helper: all keys up. */
    public static void standInReset() {
        HELD.clear();
    }

    /** Type */
    public enum class_307 {
        /** KEYSYM */
        field_1668;

        /** Stand-in helper: the key of this type with that code. */
        public class_306 standInKey(int code) {
            return new class_306(code);
        }
    }

    /** Key: a key's code. */
    public static final class class_306 {
        private final int code;

        class_306(int code) {
            this.code = code;
        }

        /** getCode */
        public int method_1444() {
            return code;
        }

        /** Stand-in helper: the name shown for the key: "K", "Escape", "Left Shift". */
        public String standInDisplayName() {
            for (Map.Entry<String, Integer> e : NAMES.entrySet()) {
                if (e.getValue() != code) continue;
                StringBuilder sb = new StringBuilder();
                for (String word : e.getKey().split("_")) {
                    if (sb.length() > 0) sb.append(' ');
                    sb.append(word.charAt(0)).append(word.substring(1).toLowerCase(java.util.Locale.ROOT));
                }
                return sb.toString();
            }
            return code == GLFW.GLFW_KEY_UNKNOWN ? "Not Bound" : "Key " + code;
        }
    }
}
