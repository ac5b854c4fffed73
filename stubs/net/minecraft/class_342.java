// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.function.Consumer;

/** TextFieldWidget: one line of text; typing appends while focused and editable, Backspace deletes. */
public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private boolean editable = true;
    private Consumer<String> changedListener;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 message) {
        super(x, y, width, height, message);
        this.textRenderer = textRenderer;
    }

    /** setMaxLength: cuts the current text down to it. */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) changeTo(text.substring(0, maxLength));
    }

    /** setText */
    public void method_1852(String text) {
        changeTo(text.length() > maxLength ? text.substring(0, maxLength) : text);
    }

    /** setEditable */
    public void method_1888(boolean editable) {
        this.editable = editable;
    }

    /** setChangedListener */
    public void method_1863(Consumer<String> listener) {
        this.changedListener = listener;
    }

    private void changeTo(String newText) {
        text = newText;
        if (changedListener != null) changedListener.accept(newText);
    }

    @Override
    public boolean method_25400(class_11905 input) {
        if (!visible || !focused || !editable || !input.method_74227()) return false;
        String add = input.method_74226();
        // Typed text is only appended at the end, as there is no cursor, unlike the game, which
        // inserts at the cursor.
        if (text.length() + add.length() <= maxLength) changeTo(text + add);
        return true;
    }

    @Override
    public boolean method_25404(class_11908 input) {
        if (!visible || !focused) return false;
        // Only Backspace is handled, while the game's field also handles Delete, the arrow keys,
        // Home, End and the clipboard shortcuts.
        if (input.method_74228() != 259) return false;
        if (editable && !text.isEmpty()) changeTo(text.substring(0, text.offsetByCodePoints(text.length(), -1)));
        return true;
    }

    @Override
    protected void renderWidget(class_332 context, int mouseX, int mouseY, boolean hovered) {
        context.method_25294(x, y, x + width, y + height, focused ? 0xFFFFFFFF : 0xFFA0A0A0);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, 0xFF000000);
        String shown = text + (focused && editable ? "_" : "");
        int fit = Math.max(0, (width - 8) / 6);
        if (shown.length() > fit) shown = shown.substring(shown.length() - fit);
        context.method_51433(textRenderer, shown, x + 4, y + (height - 8) / 2, editable ? 0xFFE0E0E0 : 0xFF707070, true);
    }
}
