package com.pb.skills.gui.util;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Layout configuration constants for GUI widgets and screens.
 * Contains layout-related constants (dimensions, spacing) and layout helpers.
 */
@Environment(EnvType.CLIENT)
public final class LayoutConfig {

    private LayoutConfig() {
        // Configuration class - prevent instantiation
    }

    // ========== PANEL DIMENSIONS ==========

    public static final int SKILL_PANEL_WIDTH = 340;
    /**
     * Used by the settings hub for its panel width; its 16 px insets on each side leave 348 px of
     * content.
     */
    public static final int SETTINGS_PANEL_WIDTH = 380;

    // ========== HEIGHTS ==========

    public static final int SKILL_ENTRY_HEIGHT = 52;
    public static final int TAB_HEIGHT = 20;
    public static final int SKILL_HEADER_HEIGHT = 75;
    public static final int SETTINGS_HEADER_HEIGHT = 50;
    public static final int SETTINGS_ENTRY_HEIGHT = 24;

    // ========== WIDGET SIZES ==========

    public static final int SMALL_BTN_WIDTH = 20;
    public static final int SMALL_BTN_HEIGHT = 16;
    public static final int RESET_BTN_WIDTH = 40;
    public static final int ACTION_BTN_WIDTH = 80;
    public static final int ACTION_BTN_HEIGHT = 20;

    // ========== SPACING ==========

    public static final int SPACE_SM = 4;
    public static final int SPACE_MD = 8;
    public static final int SPACE_LG = 12;
    /**
     * The settings hub uses this both as the content inset and as the title's offset from the
     * panel top.
     */
    public static final int SPACE_XL = 16;

    // ========== PADDING & MARGINS ==========

    public static final int PANEL_PADDING = 10;

    // ========== BUTTON SPACING ==========

    public static final int BTN_SPACING = 3;

    // ========== PROGRESS BARS ==========

    public static final int PROGRESS_BAR_HEIGHT = 10;
    public static final int PROGRESS_BAR_HEIGHT_SM = 6;

    // ========== HUD DIMENSIONS ==========

    /** HUD minimum width (Skills player HUD) */
    public static final int HUD_MIN_WIDTH = 100;

    /** HUD maximum width */
    public static final int HUD_MAX_WIDTH = 200;

    /** HUD skill entry height (default HUD style) */
    public static final int HUD_SKILL_ENTRY_HEIGHT = 14;

    /** HUD padding (Skills player HUD) */
    public static final int HUD_PADDING = 4;

    // ========== SCROLL INDICATOR DIMENSIONS ==========

    public static final int SCROLL_INDICATOR_HEIGHT = 10;
    public static final int SCROLLBAR_WIDTH = 6;

    // ========== LAYOUT HELPERS ==========

    public static int centerX(int screenWidth, int panelWidth) {
        // Integer division rounds down, e.g. (854 - 380) / 2 = 237; the result is negative when
        // the panel is wider than the screen.
        return (screenWidth - panelWidth) / 2;
    }

    public static int centerY(int screenHeight, int panelHeight) {
        return (screenHeight - panelHeight) / 2;
    }

    public static int maxPanelHeight(int screenHeight, int margin) {
        // margin is the total taken off, not a per-side amount.
        return screenHeight - margin;
    }

    public static int visibleItemCount(int availableHeight, int itemHeight) {
        // Rounds down, so a partly visible item is not counted: 200 / 52 = 3. itemHeight must be
        // positive; zero throws ArithmeticException.
        return availableHeight / itemHeight;
    }

    public static int maxScroll(int totalItems, int visibleItems) {
        // Never negative: 10 items with 3 visible gives 7, and 2 items with 3 visible gives 0.
        return Math.max(0, totalItems - visibleItems);
    }
}
