package com.pb.skills.gui.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_327;
import net.minecraft.class_332;

/**
 * Shared GUI utility methods used across multiple screens and widgets.
 */
@Environment(EnvType.CLIENT)
public final class GuiUtils {

    private GuiUtils() {
        // Utility class - prevent instantiation
    }

    // === Border Drawing ===

    /**
     * Draws a rectangular border (outline only, no fill).
     */
    public static void drawBorderRect(class_332 context, int x, int y, int w, int h, int color) {
        // Four 1 px strips drawn inside the w x h box; corner pixels are painted twice.
        context.method_25294(x, y, x + w, y + 1, color);           // Top
        context.method_25294(x, y + h - 1, x + w, y + h, color);   // Bottom
        context.method_25294(x, y, x + 1, y + h, color);           // Left
        context.method_25294(x + w - 1, y, x + w, y + h, color);   // Right
    }

    // === Spinner Button Rendering ===

    /**
     * Renders a spinner button (+ or - button).
     */
    public static void renderSpinnerButton(class_332 context, class_327 textRenderer,
                                           int x, int y, int size, String symbol,
                                           boolean isEnabled, boolean isHovered,
                                           int normalColor, int hoverColor) {
        // Button background
        int bgColor = !isEnabled ? 0xFF444444
                : isHovered ? hoverColor : normalColor;
        context.method_25294(x, y, x + size, y + size, bgColor);

        // Button border
        drawBorderRect(context, x, y, size, size, 0xFF444444);

        // Symbol (+ or -)
        int textX = x + (size - textRenderer.method_1727(symbol)) / 2;
        int textY = y + (size - textRenderer.field_2000) / 2;
        context.method_51433(textRenderer, symbol, textX, textY, 0xFFFFFFFF, false);
    }

    // === Hit Testing ===

    /**
     * Checks if a point is within a rectangular bounds.
     */
    public static boolean isInBounds(double mouseX, double mouseY, int x, int y, int w, int h) {
        // Half-open bounds: x = 10, w = 16 matches 10 <= mouseX < 26. Two touching rectangles
        // never both claim an edge pixel.
        return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
    }

    // === Profile Display (for Settings screens) ===

    /**
     * Formats a profile value for display.
     * Converts profile constants (EASY, MEDIUM, HARD, CUSTOM) to display names with first letter capitalized.
     *
     * @param profile The profile constant (EASY, MEDIUM, HARD, or CUSTOM)
     * @return The display name (e.g., "Easy", "Medium", "Hard"); "Easy" for null, other values unchanged
     */
    public static String formatProfileDisplayName(String profile) {
        // Null shows as "Easy".
        if (profile == null) return "Easy";
        // Matching ignores case; any value not listed is returned exactly as given, original case
        // kept.
        return switch (profile.toUpperCase()) {
            case "EASY" -> "Easy";
            case "MEDIUM" -> "Medium";
            case "HARD" -> "Hard";
            case "CUSTOM" -> "Custom";
            default -> profile;
        };
    }

    /**
     * Gets the display name for a profile, using the loaded custom name if applicable.
     * If the profile is CUSTOM and there's a loaded custom profile name, shows that name instead.
     */
    public static String getProfileDisplayNameWithLoaded(String profile, String loadedCustomProfileName) {
        // The loaded name replaces the profile only for CUSTOM in any case and only when the name
        // is non-null and non-empty.
        if ("CUSTOM".equalsIgnoreCase(profile) && isNotBlank(loadedCustomProfileName)) {
            return loadedCustomProfileName; // Show the custom profile name if loaded
        }
        return formatProfileDisplayName(profile);
    }

    public static boolean isNotBlank(String s) {
        // Only null and "" count as blank; a whitespace-only string passes.
        return s != null && !s.isEmpty();
    }

    // === Progress Bar Rendering ===

    /**
     * Renders a progress bar with background and fill.
     *
     * @param context    Draw context
     * @param x          X position
     * @param y          Y position
     * @param width      Bar width
     * @param height     Bar height
     * @param progress   Progress value 0.0 - 1.0
     * @param bgColor    Background color (ARGB)
     * @param fillColor  Fill color (ARGB)
     * @param drawBorder Whether to draw border
     * @param borderColor Border color if drawBorder is true
     */
    public static void renderProgressBar(class_332 context, int x, int y, int width, int height,
                                         float progress, int bgColor, int fillColor,
                                         boolean drawBorder, int borderColor) {
        // Background
        context.method_25294(x, y, x + width, y + height, bgColor);

        // Fill
        int fillWidth = (int) (width * Math.min(1, Math.max(0, progress)));
        if (fillWidth > 0) {
            context.method_25294(x, y, x + fillWidth, y + height, fillColor);
        }

        // Optional border
        if (drawBorder) {
            // Drawn after the fill, so the border stays visible over it.
            drawBorderRect(context, x, y, width, height, borderColor);
        }
    }

    /**
     * Renders a progress bar without border.
     */
    public static void renderProgressBar(class_332 context, int x, int y, int width, int height,
                                         float progress, int bgColor, int fillColor) {
        // The border colour 0 is never used because drawBorder is false.
        renderProgressBar(context, x, y, width, height, progress, bgColor, fillColor, false, 0);
    }

    // === Text Utilities ===

    /**
     * Truncates text to max length with ".." suffix if needed.
     */
    public static String truncateText(String text, int maxLength) {
        // Null comes back unchanged. A truncated result is exactly maxLength long, e.g.
        // "Experience" with 8 gives "Experi..".
        if (text != null && text.length() > maxLength) {
            return text.substring(0, maxLength - 2) + "..";
        }
        return text;
    }

    /**
     * Formats an XP display string showing current/required values.
     */
    public static String formatXPText(long currentXP, long requiredXP, boolean isMaxLevel, String maxLevelText) {
        if (isMaxLevel) {
            return maxLevelText;
        }
        // %,d groups digits using the default locale, e.g. "1,234 / 5,000 XP" in English.
        return String.format("%,d / %,d XP", currentXP, requiredXP);
    }

    /**
     * Formats a level display string.
     */
    public static String formatLevelText(String skillName, int level, int maxLevel) {
        // A maxLevel of zero or less shows the level with no cap.
        if (maxLevel > 0) {
            return skillName + " " + level + "/" + maxLevel;
        }
        return skillName + " " + level;
    }

    // === Widget Builder Helpers ===

    /**
     * Picks a color based on hover state.
     */
    public static int getHoverColor(boolean isHovered, int normalColor, int hoverColor) {
        return isHovered ? hoverColor : normalColor;
    }

    /**
     * Picks a color based on enabled/hover state.
     */
    public static int getStateColor(boolean isEnabled, boolean isHovered, int disabledColor, int enabledColor, int hoverColor) {
        // Disabled overrides hover.
        if (!isEnabled) return disabledColor;
        return isHovered ? hoverColor : enabledColor;
    }
}
