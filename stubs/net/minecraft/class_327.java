// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** TextRenderer: a monospaced font, 6 px a character (7 when bold), 9 px a line. */
public class class_327 {
    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth(String) */
    public int method_1727(String text) {
        return text == null ? 0 : 6 * text.codePointCount(0, text.length());
    }

    /** getWidth(StringVisitable): bold text is 1 px wider a character, as in the game. */
    public int method_27525(class_2561 text) {
        String s = text.getString();
        return method_1727(s) + (text.standInBold() ? s.codePointCount(0, s.length()) : 0);
    }
}
