// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Screen: a titled GUI layer that holds widgets and routes mouse and keyboard input to them. */
public abstract class class_437 {
    /** client */
    protected class_310 field_22787;
    /** width, height */
    public int field_22789, field_22790;
    /** textRenderer */
    protected class_327 field_22793;
    private final List<class_339> children = new ArrayList<>();
    private class_339 focused;
    private boolean dragging;

    /** The title is not shown by the stand-in. */
    protected class_437(class_2561 title) {
    }

    /** init(client, width, height): forgets the old widgets, then runs init(). */
    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22793 = client.field_1772;
        this.field_22789 = width;
        this.field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    /** resize: the window changed size; the screen is laid out again at the new size. */
    public void method_25410(class_310 client, int width, int height) {
        method_25423(client, width, height);
    }

    /** init */
    protected void method_25426() {
    }

    /** addDrawableChild */
    protected <T extends class_339> T method_37063(T child) {
        children.add(child);
        return child;
    }

    /** Stand-in helper: the widgets, in the order they were added. */
    public List<?> standInChildren() {
        return List.copyOf(children);
    }

    /** render: draws the widgets. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (class_339 child : children) child.method_25394(context, mouseX, mouseY, delta);
    }

    /** tick */
    public void method_25393() {
    }

    private void setFocused(class_339 child) {
        if (focused != null) focused.focused = false;
        focused = child;
        if (child != null) child.focused = true;
    }

    /** mouseClicked: the first widget that takes the click gets the focus; a click on nothing clears it. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        for (class_339 child : children) {
            if (child.method_25402(click, doubled)) {
                setFocused(child);
                if (click.method_74245() == 0) dragging = true;
                return true;
            }
        }
        setFocused(null);
        return false;
    }

    /** mouseReleased: ends a drag and tells the focused widget. */
    public boolean method_25406(class_11909 click) {
        if (click.method_74245() == 0 && dragging) {
            dragging = false;
            if (focused != null) return focused.method_25406(click);
        }
        return false;
    }

    /** mouseDragged: goes to the focused widget while a left drag is on. */
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return focused != null && dragging && click.method_74245() == 0 && focused.method_25403(click, deltaX, deltaY);
    }

    /** mouseScrolled: goes to the widget under the mouse. */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        for (class_339 child : children) {
            if (child.isMouseOver(mouseX, mouseY)) return child.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
        }
        return false;
    }

    /** keyPressed: Escape closes when allowed; other keys go to the focused widget. */
    public boolean method_25404(class_11908 input) {
        if (input.method_74228() == 256 && method_25422()) {
            method_25419();
            return true;
        }
        return focused != null && focused.method_25404(input);
    }

    /** charTyped: goes to the focused widget. */
    public boolean method_25400(class_11905 input) {
        return focused != null && focused.method_25400(input);
    }

    /** shouldCloseOnEsc */
    public boolean method_25422() {
        return true;
    }

    /** close: back to the game. */
    public void method_25419() {
        field_22787.method_1507(null);
    }

    /** shouldPause */
    public boolean method_25421() {
        return true;
    }
}
