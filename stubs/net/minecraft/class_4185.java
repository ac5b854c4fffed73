// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** ButtonWidget: a clickable box that runs its PressAction on a left click (or Enter/Space while focused). */
public class class_4185 extends class_339 {
    private final class_4241 onPress;

    protected class_4185(int x, int y, int width, int height, class_2561 message, class_4241 onPress) {
        super(x, y, width, height, message);
        this.onPress = onPress;
    }

    /** builder */
    public static class_7840 method_46430(class_2561 message, class_4241 onPress) {
        return new class_7840(message, onPress);
    }

    @Override
    protected void onClick(class_11909 click, boolean doubled) {
        // No click sound plays, unlike the game, which plays the button sound before running the
        // action.
        onPress.onPress(this);
    }

    @Override
    public boolean method_25404(class_11908 input) {
        int key = input.method_74228();
        if (!active || !visible || (key != 257 && key != 32 && key != 335)) return false;
        onPress.onPress(this);
        return true;
    }

    @Override
    protected void renderWidget(class_332 context, int mouseX, int mouseY, boolean hovered) {
        // The button is drawn as flat filled boxes, where the game draws the button's sprite
        // texture.
        int bg = !active ? 0xFF2A2A2A : hovered || focused ? 0xFF7A7A7A : 0xFF555555;
        context.method_25294(x, y, x + width, y + height, 0xFF000000);
        context.method_25294(x + 1, y + 1, x + width - 1, y + height - 1, bg);
        context.method_27534(class_310.method_1551().field_1772, message, x + width / 2, y + (height - 8) / 2,
                active ? 0xFFFFFFFF : 0xFFA0A0A0);
    }

    /** PressAction */
    @FunctionalInterface
    public interface class_4241 {
        void onPress(class_4185 button);
    }

    /** Builder */
    public static class class_7840 {
        private final class_2561 message;
        private final class_4241 onPress;
        private int x, y, width = 150, height = 20;

        class_7840(class_2561 message, class_4241 onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        /** dimensions */
        public class_7840 method_46434(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
            return this;
        }

        /** build */
        public class_4185 method_46431() {
            return new class_4185(x, y, width, height, message, onPress);
        }
    }
}
