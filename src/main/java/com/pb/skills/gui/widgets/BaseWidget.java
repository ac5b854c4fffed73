package com.pb.skills.gui.widgets;

import com.pb.skills.gui.util.GuiUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_332;

/**
 * Base for the mod's hand-drawn widgets: position, size, enabled and hover state.
 * Subclasses draw themselves and handle their own clicks.
 */
@Environment(EnvType.CLIENT)
public abstract class BaseWidget {

    protected int x;
    protected int y;
    protected int width;
    protected int height;
    protected boolean enabled = true;
    protected boolean hovered = false;

    protected BaseWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /**
     * Records whether the mouse is over the widget. A disabled widget is never hovered.
     */
    protected void updateHoverState(int mouseX, int mouseY) {
        hovered = enabled && GuiUtils.isInBounds(mouseX, mouseY, x, y, width, height);
    }

    public abstract void render(class_332 context, int mouseX, int mouseY, float delta);

    /**
     * @return true when the click was handled
     */
    public abstract boolean mouseClicked(double mouseX, double mouseY, int button);
}
