// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** Text: a chat / GUI text component. */
public interface class_2561 {
    static class_5250 method_43471(String key) { return new class_5250(null, key, new Object[0]); }
    static class_5250 method_43469(String key, Object... args) { return new class_5250(null, key, args); }
    static class_5250 method_43470(String literal) { return new class_5250(literal, null, null); }
    static class_5250 method_43473() { return new class_5250("", null, null); }

    /** The plain text, translated with the current language. */
    String getString();

    class_5250 method_27661();

    /** Stand-in helper: rgb of the first colour formatting in the style, or null. */
    Integer standInColor();

    /** Stand-in helper: whether the style is bold. */
    boolean standInBold();
}
