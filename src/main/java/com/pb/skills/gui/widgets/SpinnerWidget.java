/*
 * Provides an integer stepper kept between minValue and maxValue. It is laid out as a 30-pixel
 * value area followed by a minus button and a plus button, each separated by ELEMENT_SPACING.
 * Position, height and enabled come from BaseWidget. The width is fixed at construction from the
 * button size. A click on a button steps the value by one and notifies onChange, and setValue
 * clamps the value and notifies only on a real change. setLimits re-clamps without notifying.
 * render refreshes the two button hover flags every frame, then draws the value and both buttons
 * through GuiUtils.
 */
package com.pb.skills.gui.widgets;

import com.pb.skills.gui.util.GuiUtils;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Widget de spinner para incrementar/decrementar valores.
 * Composto por: display do valor, botão [-], botão [+].
 */
@Environment(EnvType.CLIENT)
public class SpinnerWidget extends BaseWidget {

    /**
     * With the default height of 20, 16-pixel buttons sit 2 pixels below y (see getButtonY).
     */
    public static final int DEFAULT_BUTTON_SIZE = 16;
    public static final int DEFAULT_HEIGHT = 20;
    private static final int ELEMENT_SPACING = 4;

    private int minValue;
    private int maxValue;
    private int value;
    private int buttonSize;
    private boolean minusHovered = false;
    private boolean plusHovered = false;
    /**
     * Receives the new value after a button step or a changing setValue; it may be null.
     */
    private Consumer<Integer> onChange;

    /**
     * Cria um spinner com tamanho padrão.
     *
     * @param x posição X
     * @param y posição Y
     * @param minValue valor mínimo
     * @param maxValue valor máximo
     * @param value valor inicial
     */
    public SpinnerWidget(int x, int y, int minValue, int maxValue, int value) {
        // Default width: 30 + 4 + 16 + 4 + 16 = 70.
        super(x, y, calculateWidth(DEFAULT_BUTTON_SIZE), DEFAULT_HEIGHT);
        this.minValue = minValue;
        this.maxValue = maxValue;
        // clamp reads minValue and maxValue, so they must be assigned first. For example, min 0,
        // max 10 and value 15 give 10, and no callback is fired during construction.
        this.value = clamp(value);
        this.buttonSize = DEFAULT_BUTTON_SIZE;
    }

    /**
     * Cria um spinner com tamanho customizado.
     *
     * @param x posição X
     * @param y posição Y
     * @param buttonSize tamanho dos botões
     * @param minValue valor mínimo
     * @param maxValue valor máximo
     * @param value valor inicial
     */
    public SpinnerWidget(int x, int y, int buttonSize, int minValue, int maxValue, int value) {
        // The width passed to super comes from the parameter, because this.buttonSize is not set
        // until the next line.
        super(x, y, calculateWidth(buttonSize), DEFAULT_HEIGHT);
        this.buttonSize = buttonSize;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.value = clamp(value);
    }

    private static int calculateWidth(int buttonSize) {
        return 30 + ELEMENT_SPACING + buttonSize + ELEMENT_SPACING + buttonSize;
    }

    // ==================== Value Accessors ====================

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        int newValue = clamp(value);
        // Only a real change notifies: with max 10 and value 10, setValue(99) clamps to 10 and
        // fires nothing.
        if (newValue != this.value) {
            this.value = newValue;
            notifyChange();
        }
    }

    public void setLimits(int min, int max) {
        this.minValue = min;
        this.maxValue = max;
        // Re-clamps silently: with value 8, setLimits(0, 5) leaves 5 and onChange is not called.
        this.value = clamp(this.value);
    }

    public void setOnChange(Consumer<Integer> callback) {
        this.onChange = callback;
    }

    public boolean canDecrease() {
        return enabled && value > minValue;
    }

    public boolean canIncrease() {
        return enabled && value < maxValue;
    }

    // ==================== Private Helpers ====================

    private int clamp(int val) {
        // If min exceeds max, every input returns min. For example, min 5, max 3 and val 4 give
        // min(3, 4) = 3, then max(5, 3) = 5.
        return Math.max(minValue, Math.min(maxValue, val));
    }

    private void notifyChange() {
        if (onChange != null) {
            onChange.accept(value);
        }
    }

    private int getMinusButtonX() {
        // The minus button starts 34 pixels right of x, after the 30-pixel value area and one
        // spacing gap.
        return x + 30 + ELEMENT_SPACING;
    }

    private int getPlusButtonX() {
        // With default sizes the plus button spans x+54 to x+70, which ends exactly at the
        // computed width.
        return getMinusButtonX() + buttonSize + ELEMENT_SPACING;
    }

    private int getButtonY() {
        // Centres the buttons vertically: (20 - 16) / 2 = 2; a button taller than height gets a
        // negative offset and extends above y.
        return y + (height - buttonSize) / 2;
    }

    // ==================== Input ====================

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button != 0 || !enabled) {
            return false;
        }

        int btnY = getButtonY();

        // Botão menos
        if (GuiUtils.isInBounds(mouseX, mouseY, getMinusButtonX(), btnY, buttonSize, buttonSize) && canDecrease()) {
            // canDecrease guarantees value > minValue, so the decrement cannot leave the range. A
            // click on minus at the minimum falls through and returns false, unconsumed.
            value--;
            notifyChange();
            return true;
        }

        // Botão mais
        if (GuiUtils.isInBounds(mouseX, mouseY, getPlusButtonX(), btnY, buttonSize, buttonSize) && canIncrease()) {
            // Likewise guarded by canIncrease, so value never passes maxValue.
            value++;
            notifyChange();
            return true;
        }

        return false;
    }

    // ==================== Render ====================

    @Override
    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;

        // updateHoverState is inherited and refreshes the widget's overall hover state before the
        // per-button flags below.
        updateHoverState(mouseX, mouseY);

        int btnY = getButtonY();
        int minusBtnX = getMinusButtonX();
        int plusBtnX = getPlusButtonX();

        // Atualiza hover dos botões
        minusHovered = enabled && GuiUtils.isInBounds(mouseX, mouseY, minusBtnX, btnY, buttonSize, buttonSize);
        // Hover is set even when the button is at its limit; renderSpinnerButton gets both the
        // hover flag and canDecrease/canIncrease to choose the look.
        plusHovered = enabled && GuiUtils.isInBounds(mouseX, mouseY, plusBtnX, btnY, buttonSize, buttonSize);

        // Renderiza valor
        renderValue(context, textRenderer);

        // Renderiza botão menos
        GuiUtils.renderSpinnerButton(context, textRenderer, minusBtnX, btnY, buttonSize,
                "-", canDecrease(), minusHovered, 0xFFAA2222, 0xFFCC3333);

        // Renderiza botão mais
        GuiUtils.renderSpinnerButton(context, textRenderer, plusBtnX, btnY, buttonSize,
                "+", canIncrease(), plusHovered, 0xFF22AA22, 0xFF33CC33);
    }

    private void renderValue(class_332 context, class_327 textRenderer) {
        String valueStr = String.valueOf(value);
        // Centres the text vertically using the font line height field_2000.
        int textY = y + (height - textRenderer.field_2000) / 2;
        int textColor = enabled ? 0xFFFFFFFF : 0xFF888888;

        // Centraliza o valor na área antes dos botões
        int textX = x + (30 - textRenderer.method_1727(valueStr)) / 2;
        // textX centres the number in the 30-pixel area: a 12-pixel-wide string starts at x+9, and
        // a string wider than 30 starts left of x.
        context.method_51433(textRenderer, valueStr, textX, textY, textColor, false);
    }

    // ==================== Getters ====================

    public boolean isMinusHovered() {
        // Both hover getters report the state from the last render call.
        return minusHovered;
    }

    public boolean isPlusHovered() {
        return plusHovered;
    }
}
