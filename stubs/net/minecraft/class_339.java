// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** ClickableWidget: a rectangle with a message that renders itself and takes left clicks while active and visible. */
public abstract class class_339 {
    protected int x, y, width, height;
    protected class_2561 message;
    protected boolean active = true, visible = true;
    /** Set by the screen that holds the widget. */
    boolean focused;

    protected class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render: draws the widget when visible. */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (visible) renderWidget(context, mouseX, mouseY, isMouseOver(mouseX, mouseY));
    }

    protected abstract void renderWidget(class_332 context, int mouseX, int mouseY, boolean hovered);

    protected boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }

    /** mouseClicked: a left click inside an active, visible widget is taken. */
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (!active || !visible || click.method_74245() != 0 || !isMouseOver(click.comp_4798(), click.comp_4799())) return false;
        onClick(click, doubled);
        return true;
    }

    protected void onClick(class_11909 click, boolean doubled) {
    }

    /** mouseReleased */
    public boolean method_25406(class_11909 click) {
        return false;
    }

    /** mouseDragged */
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        return false;
    }

    /** mouseScrolled */
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        return false;
    }

    /** keyPressed */
    public boolean method_25404(class_11908 input) {
        return false;
    }

    /** charTyped */
    public boolean method_25400(class_11905 input) {
        return false;
    }
}
