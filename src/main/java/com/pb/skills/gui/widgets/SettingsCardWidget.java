/*
 * Draws a clickable settings card with an optional icon string and three text rows (title,
 * description, status), and runs a callback when it is left-clicked. render first recomputes the
 * hovered flag from the mouse position. It then paints the background, border and hover stripe,
 * and finally calls renderContent, which reads that same flag to shift the text. mouseClicked only
 * checks bounds, button and enabled state, so isHovered reports whatever the last render call
 * left. The card is 48 pixels tall unless setHeight changes it.
 */
package com.pb.skills.gui.widgets;

import com.pb.skills.gui.util.GuiUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Card clicável para exibição de configurações em formato de card.
 * Mostra: ícone, título, descrição e status atual.
 */
@Environment(EnvType.CLIENT)
public class SettingsCardWidget {

    /**
     * x and y are the top-left corner; width and height set both the drawn area and the hit area
     * tested by isMouseOver.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    /**
     * The setters below replace null with these defaults, so renderContent can call icon.isEmpty()
     * and draw the texts without null checks.
     */
    private String icon = "";
    private class_2561 title = class_2561.method_43473();
    private class_2561 description = class_2561.method_43473();
    private class_2561 status = class_2561.method_43473();
    /**
     * May stay null; mouseClicked then returns false, so the click is not consumed.
     */
    private Runnable onClick;
    /**
     * Written only by render, so it stays stale between frames and is always false while disabled.
     */
    private boolean hovered = false;
    private boolean enabled = true;

    /**
     * Cria um novo card de configurações com altura padrão.
     *
     * @param x posição X
     * @param y posição Y
     * @param width largura do card
     */
    public SettingsCardWidget(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = 48;
    }

    // ==================== Setters ====================

    public void setIcon(String icon) {
        this.icon = icon != null ? icon : "";
    }

    public void setTitle(class_2561 title) {
        this.title = title != null ? title : class_2561.method_43473();
    }

    public void setDescription(class_2561 description) {
        this.description = description != null ? description : class_2561.method_43473();
    }

    public void setStatus(class_2561 status) {
        this.status = status != null ? status : class_2561.method_43473();
    }

    public void setOnClick(Runnable callback) {
        this.onClick = callback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isHovered() {
        return hovered;
    }

    // ==================== Input ====================

    public boolean isMouseOver(double mouseX, double mouseY) {
        // The ranges are half-open: with x=10 and width=100, mouseX 10 counts as inside but 110
        // does not, so two cards sharing an edge never both match.
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only button 0 on an enabled card can trigger the callback; any other case returns false
        // so the caller can pass the event on.
        if (button != 0 || !enabled || !isMouseOver(mouseX, mouseY)) {
            return false;
        }
        if (this.onClick != null) {
            this.onClick.run();
            return true;
        }
        return false;
    }

    // ==================== Render ====================

    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;

        // Tying hover to enabled means a disabled card never gets the lighter colours or the
        // stripe.
        hovered = enabled && isMouseOver(mouseX, mouseY);

        // Fundo
        int bgColor = hovered ? 0xFF303030 : 0xFF252525; // Mais claro no hover
        context.method_25294(x, y, x + width, y + height, bgColor);

        // Borda
        int borderColor = hovered ? 0xFF666666 : 0xFF444444; // Mais clara no hover
        // Drawn after the fill so the border stays visible on top of it.
        GuiUtils.drawBorderRect(context, x, y, width, height, borderColor);

        // Indicador lateral esquerdo no hover
        if (hovered) {
            // The 2-pixel stripe covers the card's left edge; renderContent adds 2 to contentX
            // while hovered so the text clears it.
            context.method_25294(x, y, x + 2, y + height, 0xFFFFD700); // Dourado
        }

        // Text comes last so it is painted over the background, border and stripe.
        renderContent(context, textRenderer);
    }

    private void renderContent(class_332 context, class_327 textRenderer) {
        int padding = 8;
        // With x=10, the text starts at 18, or at 20 while hovered.
        int contentX = x + padding + (hovered ? 2 : 0);
        int contentY = y + padding;

        int line1Y = contentY;

        // Ícone + Título
        int iconWidth = 0;
        if (!icon.isEmpty()) {
            int iconColor = enabled ? 0xFF55FFFF : 0xFF888888;
            context.method_51433(textRenderer, icon, contentX, line1Y, iconColor, false);
            // The icon width plus a 4-pixel gap becomes the indent for all three rows, so
            // description and status line up under the title rather than under the icon; with no
            // icon the indent is 0.
            iconWidth = textRenderer.method_1727(icon) + 4;
        }

        int titleColor = enabled ? 0xFFFFFFFF : 0xFF888888;
        context.method_51439(textRenderer, title, contentX + iconWidth, line1Y, titleColor, false);

        // Linha 2: Descrição
        int line2Y = line1Y + textRenderer.field_2000 + 2;
        int descColor = enabled ? 0xFFAAAAAA : 0xFF888888;
        context.method_51439(textRenderer, description, contentX + iconWidth, line2Y, descColor, false);

        // Linha 3: Status atual
        int line3Y = line2Y + textRenderer.field_2000 + 2;
        // A disabled card draws the icon and all three rows in the same grey.
        int statusColor = enabled ? 0xFFFFD700 : 0xFF888888;
        context.method_51439(textRenderer, status, contentX + iconWidth, line3Y, statusColor, false);
    }

    // ==================== Getters ====================

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        // Changing width or height moves the hit area at once, because isMouseOver reads these
        // fields on every call.
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getIcon() {
        return icon;
    }

    public class_2561 getTitle() {
        return title;
    }

    public class_2561 getDescription() {
        return description;
    }

    public class_2561 getStatus() {
        return status;
    }
}
