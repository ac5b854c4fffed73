package com.pb.skills.gui.widgets;

import com.pb.skills.gui.util.GuiUtils;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Card widget that displays the active XP profile name and description.
 * 
 * This widget shows:
 * - Translated active-profile label in gold color
 * - Profile name (white, prominent) with optional translated "modified" indicator
 * - Optional profile description (gray)
 * - Gold top bar (orange when modified) for visual distinction
 */
@Environment(EnvType.CLIENT)
public class ActiveProfileCardWidget {
    
    // Default dimensions
    public static final int DEFAULT_HEIGHT = 52;
    
    // Gold top bar height
    private static final int TOP_BAR_HEIGHT = 2;
    
    // Position and size
    private int x, y, width, height;
    
    // Profile data
    private String profileName = "";
    /**
     * Null is stored as an empty string in both setters, so renderContent can test the description
     * with isEmpty() and never prints "null" in the name line.
     */
    private String description = "";
    private boolean modified = false;
    
    // State
    private boolean enabled = true;
    
    /**
     * Create an ActiveProfileCardWidget with default height.
     * 
     * @param x X position
     * @param y Y position
     * @param width Card width
     */
    public ActiveProfileCardWidget(int x, int y, int width) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = DEFAULT_HEIGHT;
    }
    
    /**
     * Set the profile name to display.
     * 
     * @param name The profile name
     */
    public void setProfileName(String name) {
        // Null becomes an empty string, so getProfileName never returns null.
        this.profileName = name != null ? name : "";
    }
    
    /**
     * Get the current profile name.
     * 
     * @return The profile name
     */
    public String getProfileName() {
        return profileName;
    }
    
    /**
     * Set the profile description.
     * 
     * @param description The profile description (can be null)
     */
    public void setDescription(String description) {
        this.description = description != null ? description : "";
    }
    
    /**
     * Get the current profile description.
     * 
     * @return The profile description
     */
    public String getDescription() {
        return description;
    }
    
    /**
     * Set whether the profile has unsaved changes.
     * 
     * @param modified true if profile has unsaved changes
     */
    public void setModified(boolean modified) {
        this.modified = modified;
    }
    
    /**
     * Check if the profile has unsaved changes.
     * 
     * @return true if modified
     */
    public boolean isModified() {
        return modified;
    }
    
    /**
     * Set whether this widget is enabled.
     * 
     * @param enabled Whether the widget is enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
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
     * Check if mouse is over this widget.
     * 
     * @param mouseX Mouse X position
     * @param mouseY Mouse Y position
     * @return true if mouse is over widget
     */
    public boolean isMouseOver(double mouseX, double mouseY) {
        // Half-open bounds: with x = 10 and width = 100, mouseX 110 is already outside.
        return mouseX >= x && mouseX < x + width &&
               mouseY >= y && mouseY < y + height;
    }
    
    /**
     * Render the ActiveProfileCardWidget at the given position and width.
     * 
     * @param context Draw context for rendering
     * @param x X position to render at
     * @param y Y position to render at
     * @param width Width to render at
     */
    public void render(class_332 context, int x, int y, int width) {
        // Store the new position and width for rendering
        this.x = x;
        // The new position and width stay stored after this call, so isMouseOver and the getters
        // report where the card was last drawn. Height is kept as it was.
        this.y = y;
        this.width = width;
        
        // Call the main render method
        render(context, 0, 0, 0.0f); // mouseX/mouseY not used for non-interactive widget
    }
    
    /**
     * Render the active profile card widget.
     * 
     * @param context Draw context for rendering
     * @param mouseX Mouse X position (unused)
     * @param mouseY Mouse Y position (unused)
     * @param delta Partial tick time (unused)
     */
    public void render(class_332 context, int mouseX, int mouseY, float delta) {
        class_310 client = class_310.method_1551();
        class_327 textRenderer = client.field_1772;
        
        // Background - dark gray
        int bgColor = enabled ? 0xFF252525 : 0xFF444444;
        // Draw order matters: background first, then border, then the top bar, each painted over
        // the one before.
        context.method_25294(x, y, x + width, y + height, bgColor);
        
        // Border
        int borderColor = 0xFF444444;
        GuiUtils.drawBorderRect(context, x, y, width, height, borderColor);
        
        // Gold top bar to indicate active/important status
        int goldColor = modified ? 0xFFFFAA00 : 0xFFFFD700; // Orange if modified, gold otherwise
        // Disabled takes priority over modified, so a disabled card never shows the orange bar.
        if (!enabled) {
            goldColor = 0xFF444444;
        }
        // Covers the card's top 2 rows across the full width, drawn after the border so it stays
        // visible.
        context.method_25294(x, y, x + width, y + TOP_BAR_HEIGHT, goldColor);
        
        // Render text content
        renderContent(context, textRenderer);
    }
    
    /**
     * Render the card content (label, name, description).
     */
    private void renderContent(class_332 context, class_327 textRenderer) {
        int padding = 8;
        int textX = x + padding;
        // Worked layout: label at y+10 (2 bar + 8 padding), name at y+21, description at y+32. The
        // description line ends at y+41, inside the default height of 52.
        int currentY = y + TOP_BAR_HEIGHT + padding;
        
        // Active profile label in gold
        int labelColor = enabled ? 0xFFFFD700 : 0xFF888888;
        class_2561 labelText = class_2561.method_43471("gui.pbskills.settings.profile.active_label");
        context.method_51439(textRenderer, labelText, textX, currentY, labelColor, false);
        
        // Profile name (white, prominent)
        currentY += textRenderer.field_2000 + 2;
        int nameColor = enabled ? 0xFFFFFFFF : 0xFF888888;
        String displayName = profileName;
        
        // Add modified indicator if needed
        if (modified) {
            // The translation is looked up on every render and joined with a single space, giving
            // "<name> <modified text>".
            String modifiedText = class_2561.method_43471("gui.pbskills.settings.profile.modified").getString();
            displayName = profileName + " " + modifiedText;
        }
        
        context.method_51433(textRenderer, displayName, textX, currentY, nameColor, false);
        
        // Description (gray) - only if description exists
        if (!description.isEmpty()) {
            // Y only moves down when there is a description. The card height never changes, so a
            // missing description leaves empty space below the name.
            currentY += textRenderer.field_2000 + 2;
            int descColor = enabled ? 0xFFAAAAAA : 0xFF888888;
            context.method_51433(textRenderer, description, textX, currentY, descColor, false);
        }
    }
    
    // Getters/Setters
    public int getX() { return x; }
    public void setX(int x) { this.x = x; }
    public int getY() { return y; }
    public void setY(int y) { this.y = y; }
    public int getWidth() { return width; }
    public void setWidth(int width) { this.width = width; }
    public int getHeight() { return height; }
    /**
     * Height changes the hit area and the background only; text positions are worked out from x
     * and y alone.
     */
    public void setHeight(int height) { this.height = height; }
}
