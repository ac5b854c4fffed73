package com.pb.skills.gui.widgets;

import com.pb.skills.gui.util.GuiUtils;

import java.util.function.Consumer;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Slider widget for adjusting XP bonus/malus multipliers.
 * 
 * This widget displays:
 * - Skill name label (white)
 * - Visual slider bar with draggable handle
 * - Optional bonus description left of the slider, colored like the fill
 *   (below 50% = red, below 100% = orange, 100% and above = green)
 * 
 * The slider range is 0% (disabled) to 200% (double XP).
 * Values are stored as multipliers: 0.0 to 2.0
 */
@Environment(EnvType.CLIENT)
public class BonusSliderWidget {
    
    // Constants
    public static final double MIN_MULTIPLIER = 0.0;
    /**
     * These bounds drive both the clamp in setMultiplier and the mapping between pixels and
     * values. Changing MAX rescales the whole track.
     */
    public static final double MAX_MULTIPLIER = 2.0;
    public static final int DEFAULT_HEIGHT = 20;
    private int x, y, width, height;
    
    // State
    private double multiplier = 1.0; // Default 100%
    private String bonusDescription = "";
    private String skillName = "";
    private boolean enabled = true;
    private boolean dragging = false;
    
    // Callbacks
    private Consumer<Double> onChange;
    
    public BonusSliderWidget(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = DEFAULT_HEIGHT;
    }
    
    /**
     * Set the multiplier value, clamped to 0.0 to 2.0.
     * 
     * @param multiplier New multiplier
     */
    public void setMultiplier(double multiplier) {
        // Clamps silently and never calls onChange. Only mouse input notifies listeners.
        this.multiplier = Math.max(MIN_MULTIPLIER, Math.min(MAX_MULTIPLIER, multiplier));
    }
    
    /**
     * Get the current multiplier value.
     * 
     * @return Multiplier (0.0 to 2.0)
     */
    public double getMultiplier() {
        return multiplier;
    }
    
    /**
     * Set the bonus description text.
     * 
     * @param description Bonus description (can be null)
     */
    public void setBonusDescription(String description) {
        this.bonusDescription = description != null ? description : "";
    }
    
    /**
     * Get the bonus description text.
     * 
     * @return Bonus description
     */
    public String getBonusDescription() {
        return bonusDescription;
    }
    
    /**
     * Set the skill name label.
     * 
     * @param name Skill display name
     */
    public void setSkillName(String name) {
        this.skillName = name != null ? name : "";
    }
    
    /**
     * Get the skill name label.
     * 
     * @return Skill display name
     */
    public String getSkillName() {
        return skillName;
    }
    
    /**
     * Set a callback for when the multiplier changes.
     * 
     * @param callback Callback receiving the new multiplier value
     */
    public void setOnChange(Consumer<Double> callback) {
        this.onChange = callback;
    }
    
    /**
     * Set whether this widget is enabled.
     * 
     * @param enabled Whether the widget is enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (!enabled) {
            // Dropping the drag here stops a later mouseDragged from moving the value after the
            // widget is enabled again.
            dragging = false;
        }
    }
    
    /**
     * Check if this widget is enabled.
     * 
     * @return true if enabled
     */
    public boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Check if currently being dragged.
     * 
     * @return true if dragging
     */
    public boolean isDragging() {
        return dragging;
    }
    
    // ===== Dimension calculations =====
    
    /**
     * Calculate the slider bar width (reserve space for label).
     */
    private int getSliderWidth() {
        // A third of the widget width, capped at 100: width 240 gives 80, width 400 gives 100.
        return Math.min(100, width / 3);
    }
    
    /**
     * Calculate the slider X position (right-aligned in the widget).
     */
    private int getSliderX() {
        // Right-aligned with an 8 px margin: x = 0 and width 240 give sliderX = 240 - 80 - 8 =
        // 152.
        return x + width - getSliderWidth() - 8;
    }
    
    private int getSliderY() {
        // Centres the 8 px track vertically: height 20 gives y + 6.
        return y + (height - 8) / 2;
    }
    
    /**
     * Calculate the handle X position based on current multiplier.
     */
    private int getHandleX() {
        // The handle's left edge moves over sliderWidth - 12, so the 12 px handle stays inside the
        // track. Example: multiplier 1.0 gives 0.5, and with track 80 the offset is 0.5 * 68 = 34.
        double normalized = (multiplier - MIN_MULTIPLIER) / (MAX_MULTIPLIER - MIN_MULTIPLIER);
        int sliderWidth = getSliderWidth() - 12; // Account for handle width
        return getSliderX() + (int) (normalized * sliderWidth);
    }
    
    /**
     * Calculate multiplier from X position on slider.
     */
    private double calculateMultiplierFromX(double mouseX) {
        int sliderX = getSliderX();
        int sliderWidth = getSliderWidth() - 12; // Account for handle width
        
        // Subtracting half the handle width puts the handle's centre under the pointer, the
        // inverse of getHandleX. Example: sliderX 152, track 80, mouseX 192 gives relativeX 34,
        // normalized 0.5, multiplier 1.0.
        double relativeX = mouseX - sliderX - 6; // Center handle on mouse
        double normalized = relativeX / sliderWidth;
        // Clicks in the padded zone beyond either end clamp to 0.0 or 2.0.
        normalized = Math.max(0.0, Math.min(1.0, normalized));
        
        return MIN_MULTIPLIER + normalized * (MAX_MULTIPLIER - MIN_MULTIPLIER);
    }
    
    /**
     * Get color based on multiplier value.
     * 
     * @return Color for the fill bar
     */
    private int getFillColor() {
        if (!enabled) {
            return 0xFF444444; // Gray
        }
        
        // Color coding based on multiplier:
        // < 0.5 (50%): Red
        // 0.5 - 0.99: Orange
        // >= 1.0: Green
        if (multiplier < 0.5) {
            return 0xFFAA2222; // Red
        } else if (multiplier < 1.0) {
            return 0xFFFFAA00; // Orange
        } else {
            return 0xFF22AA22; // Green
        }
    }
    
    // ===== Input handling =====
    
    public boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width &&
               mouseY >= y && mouseY < y + height;
    }
    
    /**
     * Check if mouse is over the slider track area.
     */
    private boolean isMouseOverSlider(double mouseX, double mouseY) {
        int sliderX = getSliderX();
        int sliderY = getSliderY();
        int sliderWidth = getSliderWidth();
        int sliderHeight = 8;
        
        // Expand clickable area slightly
        int padding = 4;
        
        // The 4 px padding also covers the handle, which overhangs the track by 2 px above and
        // below.
        return mouseX >= sliderX - padding && mouseX < sliderX + sliderWidth + padding &&
               mouseY >= sliderY - padding && mouseY < sliderY + sliderHeight + padding;
    }
    
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        if (button == 0 && enabled) { // Left click
            if (isMouseOverSlider(mouseX, mouseY)) {
                dragging = true;
                updateMultiplierFromMouse(mouseX);
                return true;
            }
        }
        return false;
    }
    
    public boolean mouseReleased(double mouseX, double mouseY, int button) {
        // Release ends the drag even when the pointer is outside the widget or the widget is
        // disabled, and consumes the event.
        if (button == 0 && dragging) {
            dragging = false;
            return true;
        }
        return false;
    }
    
    public boolean mouseDragged(double mouseX, double mouseY, int button) {
        // Only the dragging state is checked, not the pointer position, so dragging keeps working
        // outside the widget.
        if (button == 0 && dragging && enabled) {
            updateMultiplierFromMouse(mouseX);
            return true;
        }
        return false;
    }
    
    /**
     * Update the multiplier value based on mouse X position.
     */
    private void updateMultiplierFromMouse(double mouseX) {
        double newMultiplier = calculateMultiplierFromX(mouseX);
        
        // Snap to 0.05 (5%) increments
        newMultiplier = Math.round(newMultiplier * 20) / 20.0;
        
        // The callback fires only when the snapped value changes, so small moves within one 5%
        // step send nothing.
        if (newMultiplier != multiplier) {
            multiplier = newMultiplier;
            if (onChange != null) {
                onChange.accept(multiplier);
            }
        }
    }
    
    // ===== Rendering =====
    
    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;
        
        // Render skill name label (left side)
        renderSkillName(context, textRenderer);
        
        // Render slider
        renderSlider(context, mouseX, mouseY);
        
        // Render bonus description (if any)
        renderBonusDescription(context, textRenderer);
    }
    
    /**
     * Render the skill name label.
     */
    private void renderSkillName(class_332 context, class_327 textRenderer) {
        int textY = y + (height - textRenderer.field_2000) / 2;
        int textColor = enabled ? 0xFFFFFFFF : 0xFF888888;
        
        context.method_51433(textRenderer, skillName, x, textY, textColor, false);
    }
    
    /**
     * Render the slider bar and handle.
     */
    private void renderSlider(class_332 context, int mouseX, int mouseY) {
        int sliderX = getSliderX();
        int sliderY = getSliderY();
        int sliderWidth = getSliderWidth();
        int sliderHeight = 8;
        
        // Slider background
        int bgColor = enabled ? 0xFF2A2A2A : 0xFF444444;
        context.method_25294(sliderX, sliderY, sliderX + sliderWidth, sliderY + sliderHeight, bgColor);
        
        // Slider fill (from left to handle position)
        int handleX = getHandleX();
        // The fill ends at the handle's centre: offset 34 + 6 = 40 px, half of an 80 px track.
        int fillWidth = handleX - sliderX + 6;
        int fillColor = getFillColor();
        context.method_25294(sliderX, sliderY, sliderX + fillWidth, sliderY + sliderHeight, fillColor);
        
        // Slider border
        int borderColor = 0xFF444444;
        GuiUtils.drawBorderRect(context, sliderX, sliderY, sliderWidth, sliderHeight, borderColor);
        
        // 100% tick mark (center)
        int centerX = sliderX + sliderWidth / 2;
        int tickColor = 0xFF888888;
        context.method_25294(centerX, sliderY - 2, centerX + 1, sliderY + sliderHeight + 2, tickColor);
        
        // Handle button
        renderHandle(context, handleX, sliderY, mouseX, mouseY);
    }
    
    /**
     * Render the slider handle.
     */
    private void renderHandle(class_332 context, int handleX, int sliderY, int mouseX, int mouseY) {
        int handleY = sliderY - 2;
        int handleSize = 12;
        
        // Hover is ignored while dragging.
        boolean isHovered = enabled && !dragging &&
            mouseX >= handleX && mouseX < handleX + handleSize &&
            mouseY >= handleY && mouseY < handleY + handleSize;
        
        int handleColor;
        if (!enabled) {
            handleColor = 0xFF444444;
        } else if (dragging) {
            handleColor = 0xFFFFD700; // Gold when dragging
        } else if (isHovered) {
            handleColor = 0xFFFFD700; // Gold when hovered
        } else {
            handleColor = 0xFFFFD700; // Gold normally
        }
        
        // Handle body
        context.method_25294(handleX, handleY, handleX + handleSize, handleY + handleSize, handleColor);
        
        // Handle border
        int handleBorder = dragging ? 0xFFFFFFFF : 0xFF666666;
        if (!enabled) handleBorder = 0xFF444444;
        GuiUtils.drawBorderRect(context, handleX, handleY, handleSize, handleSize, handleBorder);
    }
    
    /**
     * Render the bonus description text.
     */
    private void renderBonusDescription(class_332 context, class_327 textRenderer) {
        if (bonusDescription.isEmpty()) {
            return;
        }
        
        int sliderX = getSliderX();
        int textY = y + (height - textRenderer.field_2000) / 2;
        // The text is right-aligned to end 8 px left of the track, so longer text starts further
        // left.
        int textX = sliderX - textRenderer.method_1727(bonusDescription) - 8;
        
        // Uses the same red/orange/green thresholds as the fill, so the text matches the bar.
        int textColor = enabled ? getFillColor() : 0xFF888888;
        context.method_51433(textRenderer, bonusDescription, textX, textY, textColor, false);
    }
    
    // Getters/Setters
    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
}
