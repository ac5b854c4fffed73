/*
 * Draws and drives a client-side skill allocation screen: a centred panel with category tabs, a
 * header with global level, points and progress, a scrollable list of the selected category's
 * skills, and a footer with reset and HUD controls. Displayed values are read from ClientSkillData
 * each time the screen is drawn, and user actions are sent as requests through ModNetworkClient;
 * only pinning also changes local state right away. Rendering and click handling each compute the
 * same geometry, partly through shared helpers such as getButtonPositions and getMaxVisibleSkills,
 * so any layout change must be made in both paths. Two-step resets are tracked in resetState, and
 * method_25393 watches the skills key to close the screen.
 */
package com.pb.skills.gui;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.gui.settings.SettingsHubScreen;
import com.pb.skills.gui.util.GuiUtils;
import com.pb.skills.gui.util.ScreenState;
import com.pb.skills.keybind.ModKeybinds;
import com.pb.skills.network.ModNetworkClient;
import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillCategory;
import com.pb.skills.skill.SkillRegistry;

import java.util.List;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Main skill screen.
 * Flat design without separator lines.
 */
@Environment(EnvType.CLIENT)
public class SkillScreen extends class_437 {

    /** Main panel dimensions */
    private static final int PANEL_WIDTH = 340;
    /**
     * Each skill row takes 52 pixels vertically, but its drawn background and click area are only
     * 47 tall (SKILL_ENTRY_HEIGHT - 5), which leaves a 5-pixel gap before the next row.
     */
    private static final int SKILL_ENTRY_HEIGHT = 52;
    private static final int TAB_HEIGHT = 20;
    /**
     * The list starts at panelY + HEADER_HEIGHT + ENTRY_PADDING = panelY + 85. The category name
     * that renderHeader draws at panelY + 72 must fit above that line.
     */
    private static final int HEADER_HEIGHT = 75;

    /** Layout calculation constants */
    private static final int ENTRY_PADDING = 10;
    private static final int ENTRY_MARGIN = 20; // Total horizontal margin (left + right)

    /** Button dimensions */
    private static final int BTN_WIDTH = 20;
    /**
     * These sizes feed getButtonPositions and the hover exclusion width in
     * renderSkillEntryBackground. Both of those also use a literal 5-pixel right margin, so a
     * change to that margin must be made in both places.
     */
    private static final int BTN_HEIGHT = 16;
    private static final int RESET_BTN_WIDTH = 40;

    /** Button spacing */
    private static final int BTN_SPACING = 3;

    /**
     * Category whose skills are listed. It also names the footer reset button and chooses the
     * category id sent by the category reset. The tab buttons change it and zero scrollOffset at
     * the same time.
     */
    private SkillCategory selectedCategory = SkillCategory.COMBAT;
    /**
     * Index into the selected category's skill list of the first row drawn. method_25401 keeps it
     * between 0 and the list size minus the visible row count.
     */
    private int scrollOffset = 0;
    /**
     * The 280 applies only until method_25426 replaces it with field_22790 - 60. The panel Y, the
     * visible row count and the footer position are all derived from it.
     */
    private int panelHeight = 280;
    
    // Reset confirmation state
    private ScreenState resetState = ScreenState.NORMAL;

    /**
     * The translation key gui.pbskills.title is passed to the superclass. The heading seen in the
     * panel is drawn separately by renderHeader as a literal.
     */
    public SkillScreen() {
        super(class_2561.method_43471("gui.pbskills.title"));
    }

    private int getPanelX() {
        // Centres the fixed 340-wide panel against field_22789, the width that the backdrop fill
        // in method_25394 spans. For example, 854 gives (854 - 340) / 2 = 257.
        return (this.field_22789 - PANEL_WIDTH) / 2;
    }

    private int getPanelY() {
        // After method_25426 sets panelHeight to field_22790 - 60, this always works out to 60 / 2
        // = 30, whatever field_22790 is.
        return (this.field_22790 - panelHeight) / 2;
    }

    /**
     * Calculates the width available for skill entry content.
     * Shared between renderSkillList and handleSkillListClick.
     */
    private int getEntryWidth() {
        // 340 - 20 = 320, so entries run from panelX + 10 to panelX + 330, with 10 pixels on each
        // side.
        return PANEL_WIDTH - ENTRY_MARGIN;
    }

    /**
     * Calculates how many skill entries fit in the visible area.
     * Shared between scrolling and rendering to ensure consistency.
     */
    private int getMaxVisibleSkills() {
        int availableHeight = panelHeight - HEADER_HEIGHT - 40;  // 40 for padding/footer
        // Integer division drops partial rows. Example: a field_22790 of 400 gives panelHeight
        // 340, an available height of 340 - 75 - 40 = 225, and 225 / 52 = 4 rows. Any available
        // height under 52 yields 0 rows.
        return availableHeight / SKILL_ENTRY_HEIGHT;
    }

    /**
     * Gets the Y coordinate for a skill entry at the given visible index.
     */
    private int getSkillEntryY(int visibleIndex) {
        // visibleIndex counts from the first drawn row (scrollOffset), not from the start of the
        // category list. Index 0 sits at panelY + 85, the same starting skillY that
        // renderSkillList and handleSkillListClick use.
        return getPanelY() + HEADER_HEIGHT + ENTRY_PADDING + visibleIndex * SKILL_ENTRY_HEIGHT;
    }

    /**
     * Button positions for a skill entry.
     */
    @Environment(EnvType.CLIENT)
    private record SkillEntryButtonPositions(
        int entryX,
        int btnY,
        int plusBtnX,
        int minusBtnX,
        int resetBtnX
    ) {}

    /**
     * Calculates button positions for a skill entry.
     * Used by both rendering and click handling to ensure consistency.
     */
    private SkillEntryButtonPositions getButtonPositions(int skillY) {
        // Buttons are laid out right to left from the entry's right edge. With a width of 320,
        // plus starts at entryX + 295 and ends at 315, 5 short of the edge. Minus starts at 295 -
        // 20 - 3 = 272, and reset at 272 - 40 - 3 = 229.
        int entryX = getPanelX() + ENTRY_PADDING;
        int entryWidth = getEntryWidth();
        // All three buttons share this Y, 2 pixels below the row top, so they end at skillY + 18,
        // where the level and bonus line begins.
        int btnY = skillY + 2;
        int plusBtnX = entryX + entryWidth - BTN_WIDTH - 5;  // +5 right margin
        int minusBtnX = plusBtnX - BTN_WIDTH - BTN_SPACING;
        int resetBtnX = minusBtnX - RESET_BTN_WIDTH - BTN_SPACING;
        return new SkillEntryButtonPositions(entryX, btnY, plusBtnX, minusBtnX, resetBtnX);
    }

    /**
     * Sets panelHeight before any position helper runs, because getPanelY depends on it. It then
     * adds one button per SkillCategory and a final Settings button, all in one row TAB_HEIGHT
     * above the panel top.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        this.panelHeight = this.field_22790 - 60;

        int categoryCount = SkillCategory.values().length + 1; // +1 for Settings tab
        // Integer division can leave a few pixels unused, and tabStartOffset centres the row by
        // halving the remainder. With six categories plus Settings, for example: 340 / 7 = 48,
        // total 336, offset (340 - 336) / 2 = 2.
        int tabWidth = PANEL_WIDTH / categoryCount;
        int startX = getPanelX();
        int startY = getPanelY();
        int totalTabsWidth = tabWidth * categoryCount;
        int tabStartOffset = (PANEL_WIDTH - totalTabsWidth) / 2;

        int tabX = startX + tabStartOffset;

        for (SkillCategory category : SkillCategory.values()) {
            this.method_37063(class_4185.method_46430(
                category.getDisplayName(),
                button -> {
                    // Zeroing the offset stops a scroll position from the previous category from
                    // starting the new list partway down. If the old offset were past the new
                    // list's end, the draw loop would show nothing.
                    selectedCategory = category;
                    scrollOffset = 0;
                }
            ).method_46434(tabX, startY - TAB_HEIGHT, tabWidth, TAB_HEIGHT).method_46431());
            // tabX moves on after each tab, so the Settings button added after the loop lands
            // directly after the last category tab.
            tabX += tabWidth;
        }

        // Add Settings tab - opens the settings hub
        this.method_37063(class_4185.method_46430(
            class_2561.method_43471("gui.pbskills.tab_settings"),
            button -> {
                // The Settings tab hands this instance to SettingsHubScreen and switches to it
                // through field_22787.method_1507. Nothing happens when field_22787 is null.
                if (this.field_22787 != null) {
                    this.field_22787.method_1507(new SettingsHubScreen(this));
                }
            }
        ).method_46434(tabX, startY - TAB_HEIGHT, tabWidth, TAB_HEIGHT).method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dims everything behind the panel with a translucent black fill from 0,0 to field_22789
        // by field_22790; the top byte CC is the alpha.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xCC000000);

        int panelX = getPanelX();
        int panelY = getPanelY();

        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, 0xDD1A1A1A);
        GuiUtils.drawBorderRect(context, panelX, panelY, PANEL_WIDTH, panelHeight, 0xFF444444);

        // Panel fill and border are drawn first, then header, list and footer, so the text and
        // buttons of each section land on top of the fills.
        renderHeader(context, panelX, panelY);
        renderSkillList(context, panelX, panelY + HEADER_HEIGHT, mouseX, mouseY);
        renderFooter(context, panelX, panelY, mouseX, mouseY);

        // The superclass call comes after all custom drawing, so anything it draws appears over
        // the panel.
        super.method_25394(context, mouseX, mouseY, delta);
    }
    
    /**
     * Lays out three rows at the panel bottom: two hand-drawn buttons, then two centred hint
     * lines. These buttons are not widgets, so handleFooterClick must rebuild exactly the same
     * rectangles to detect clicks.
     */
    private void renderFooter(class_332 context, int panelX, int panelY, int mouseX, int mouseY) {
        int lineHeight = field_22793.field_2000 + 2;
        int footerPadding = 4; // Space from panel bottom edge
        int footerY = panelY + panelHeight - (lineHeight * 3) - footerPadding;
        
        // === Line 1: Reset button (left) and Adjust HUD button (right) ===
        int line1Y = footerY;
        // Button height follows lineHeight, so it scales with the font's field_2000.
        int btnHeight = lineHeight;
        
        // Left side: Reset button based on selected category
        boolean confirmingCategory = resetState.isConfirmingResetCategory();
        // The idle label turns the enum constant name into title case, so COMBAT becomes Reset
        // Combat. It reads Confirm! while the category confirmation is pending. Width is measured
        // from the label text, so the button changes size between the two states.
        String resetLabel = confirmingCategory ? "Confirm!" : "Reset " + 
            selectedCategory.name().charAt(0) + selectedCategory.name().substring(1).toLowerCase();
        int resetBtnWidth = field_22793.method_1727(resetLabel) + 8;
        int resetBtnX = panelX + footerPadding;
        
        // Color based on state
        int resetBtnColor = confirmingCategory ? 0xFFDD3333 : 0xFFAA4444;
        // While a confirmation is pending, both the normal and hover colours switch to a brighter
        // red.
        int resetBtnHover = confirmingCategory ? 0xFFFF4444 : 0xFFCC5555;
        boolean hoveringReset = GuiUtils.isInBounds(mouseX, mouseY, resetBtnX, line1Y, resetBtnWidth, btnHeight);
        context.method_25294(resetBtnX, line1Y, resetBtnX + resetBtnWidth, line1Y + btnHeight,
            hoveringReset ? resetBtnHover : resetBtnColor);
        context.method_27534(field_22793, 
            class_2561.method_43470(resetLabel).method_27692(class_124.field_1068), 
            resetBtnX + resetBtnWidth / 2, line1Y + 1, 0xFFFFFFFF);
        
        // Right side: Adjust HUD button
        String adjustLabel = class_2561.method_43471("gui.pbskills.adjust_hud").getString();
        int adjustBtnWidth = field_22793.method_1727(adjustLabel) + 8;
        // Right-aligned so the button ends footerPadding (4) pixels inside the panel's right edge,
        // whatever the translated label's width.
        int adjustBtnX = panelX + PANEL_WIDTH - adjustBtnWidth - footerPadding;
        int adjustBtnColor = 0xFF4444AA;
        int adjustBtnHover = 0xFF5555CC;
        boolean hoveringAdjust = GuiUtils.isInBounds(mouseX, mouseY, adjustBtnX, line1Y, adjustBtnWidth, btnHeight);
        context.method_25294(adjustBtnX, line1Y, adjustBtnX + adjustBtnWidth, line1Y + btnHeight,
            hoveringAdjust ? adjustBtnHover : adjustBtnColor);
        context.method_27534(field_22793, 
            class_2561.method_43470(adjustLabel).method_27692(class_124.field_1068), 
            adjustBtnX + adjustBtnWidth / 2, line1Y + 1, 0xFFFFFFFF);
        
        // === Line 2: Allocate hint (centered, non-clickable) ===
        int line2Y = footerY + lineHeight + 6;
        class_2561 hintText = class_2561.method_43471("gui.pbskills.footer_allocate");
        context.method_27534(field_22793, hintText.method_27661().method_27692(class_124.field_1080), panelX + PANEL_WIDTH / 2, line2Y, 0xFF888888);
        
        // === Line 3: Hotkey hint (centered, non-clickable) ===
        int line3Y = footerY + (lineHeight * 2) + 6;
        // The three key names are read from ModKeybinds on every draw and substituted into the
        // translated hint, so rebinding shows up without reopening the screen.
        class_2561 hintKey = class_2561.method_43469("gui.pbskills.keybind_hint", 
            ModKeybinds.getOpenSkillsKeyText(), 
            ModKeybinds.getToggleHudKeyText(), 
            ModKeybinds.getTutorialKeyText());
        context.method_27534(field_22793, hintKey.method_27661().method_27692(class_124.field_1063), panelX + PANEL_WIDTH / 2, line3Y, 0xFF666666);
    }

    /**
     * Draws the header top-down from titleY = panelY + 8: the title, then the level and points at
     * +14, the Reset All button at +12, the progress bar at +28, then the XP text, a hint and the
     * category name at barY + 36. The category name colour takes the formatting's method_532 value
     * with 0xFF000000 OR-ed in to force full opacity, and falls back to white when method_532
     * returns null.
     */
    private void renderHeader(class_332 context, int panelX, int panelY) {
        int centerX = this.field_22789 / 2;
        int titleY = panelY + 8;

        // Title
        context.method_27534(field_22793,
            class_2561.method_43470("PB-Skills").method_27695(class_124.field_1065, class_124.field_1067),
            centerX, titleY, 0xFFFFFFFF);

        // Level text
        int globalLevel = ClientSkillData.getGlobalLevel();
        class_2561 levelText = class_2561.method_43469("gui.pbskills.level", globalLevel)
            .method_27695(class_124.field_1068, class_124.field_1067);
        context.method_27535(field_22793, levelText, panelX + 10, titleY + 14, 0xFFFFFFFF);

        // Skill points (right side)
        int skillPoints = ClientSkillData.getAvailableSkillPoints();
        class_124 ptColor = skillPoints > 0 ? class_124.field_1060 : class_124.field_1080;
        class_2561 pointsText = class_2561.method_43469("gui.pbskills.skill_points", skillPoints)
            .method_27692(ptColor);
        int pointsWidth = field_22793.method_27525(pointsText);
        // The points text is right-aligned 70 pixels short of the panel edge to keep it clear of
        // the Reset All button at about the same height. A count above zero switches it to
        // field_1060 instead of field_1080.
        context.method_27535(field_22793, pointsText, panelX + PANEL_WIDTH - pointsWidth - 70, titleY + 14, 0xFFFFFFFF);
        
        // Reset All button (far right corner) - clean flat design
        boolean confirmingAll = resetState.isConfirmingResetAll();
        // The label, and therefore the button width, depends on resetState. handleResetAllClick
        // computes it the same way so its hit box matches what is drawn here.
        String resetAllLabel = confirmingAll ? "CONFIRM!" : "Reset All";
        int resetAllColor = confirmingAll ? 0xFFDD3333 : 0xFF885555;
        
        // Calculate minimum button size based on text
        int resetAllBtnWidth = field_22793.method_1727(resetAllLabel) + 8;
        // Inset 5 pixels from the right edge. The height is a fixed 12, used both by the fill
        // below and by the click check.
        int resetAllBtnX = panelX + PANEL_WIDTH - resetAllBtnWidth - 5;
        int resetAllBtnY = titleY + 12;
        
        // Clean flat fill without border
        context.method_25294(resetAllBtnX, resetAllBtnY, resetAllBtnX + resetAllBtnWidth, resetAllBtnY + 12, resetAllColor);
        context.method_27534(field_22793, 
            class_2561.method_43470(resetAllLabel).method_27692(class_124.field_1068), 
            resetAllBtnX + resetAllBtnWidth / 2, resetAllBtnY + 2, 0xFFFFFFFF);

        // Global progress bar - clean flat design
        int barX = panelX + 10;
        int barY = titleY + 28;
        int barWidth = PANEL_WIDTH - 20;
        int barHeight = 10;

        // At the global max level the bar is forced full instead of using getGlobalProgress.
        // formatXPText receives the same max flag along with the MAX string.
        float progress = ClientSkillData.isGlobalMaxLevel() ?
            1.0f : ClientSkillData.getGlobalProgress();
        GuiUtils.renderProgressBar(context, barX, barY, barWidth, barHeight,
            progress, 0xFF2A2A2A, 0xFFFFD700, true, 0xFF666666);

        // XP text - positioned below bar
        String globalProgressText = GuiUtils.formatXPText(
            ClientSkillData.getGlobalXPInLevel(),
            ClientSkillData.getGlobalXPForNextLevel(),
            ClientSkillData.isGlobalMaxLevel(),
            "MAX"
        );
        context.method_27534(field_22793,
            class_2561.method_43470(globalProgressText).method_27692(class_124.field_1080),
            this.field_22789 / 2, barY + barHeight + 2, 0xFFAAAAAA);

        // Help text - positioned below XP
        class_2561 helpText = class_2561.method_43471("gui.pbskills.xp_hint").method_27695(class_124.field_1080, class_124.field_1056);
        context.method_27534(field_22793, helpText, this.field_22789 / 2, barY + barHeight + 14, 0xFF888888);

        // Category name text - positioned below help text (tight spacing)
        int textColor = selectedCategory.getColor()
            .method_532() != null ? 0xFF000000 | selectedCategory.getColor().method_532() : 0xFFFFFFFF;

        // Draw category name with category color
        context.method_27534(field_22793,
            selectedCategory.getDisplayName(),
            this.field_22789 / 2, barY + barHeight + 26, textColor);
    }

    private void renderSkillList(class_332 context, int panelX, int startY, int mouseX, int mouseY) {
        // method_25401 and handleSkillListClick repeat this lookup, and all three treat on-screen
        // row i as list index scrollOffset + i.
        List<Skill> skills = SkillRegistry.getByCategory(selectedCategory);

        int skillY = startY + ENTRY_PADDING;
        int maxVisible = getMaxVisibleSkills();
        int entryWidth = getEntryWidth();

        boolean canScrollUp = scrollOffset > 0;
        // Example: with 7 skills, 4 visible and scrollOffset 3, the sum 3 + 4 = 7 is not below 7,
        // so there is no down marker. At offset 2 the marker shows.
        boolean canScrollDown = (scrollOffset + maxVisible) < skills.size();

        if (canScrollUp) {
            context.method_27534(field_22793, class_2561.method_43470("^").method_27692(class_124.field_1054),
                this.field_22789 / 2, skillY - 8, 0xFFFFFF00);
        }

        int entryX = panelX + ENTRY_PADDING;

        // Draws at most maxVisible rows from scrollOffset and stops at the list end. A short list
        // or a maxVisible of 0 therefore never indexes out of range.
        for (int i = scrollOffset; i < Math.min(skills.size(), scrollOffset + maxVisible); i++) {
            Skill skill = skills.get(i);
            renderSkillEntry(context, entryX, skillY, entryWidth, skill, mouseX, mouseY);
            skillY += SKILL_ENTRY_HEIGHT;
        }

        // By this point skillY has moved past the last drawn row, so the v marker appears just
        // below the list.
        if (canScrollDown) {
            context.method_27534(field_22793, class_2561.method_43470("v").method_27692(class_124.field_1054),
                this.field_22789 / 2, skillY + 2, 0xFFFFFF00);
        }
    }

    /**
     * Reads the level, pin state and permission flags from ClientSkillData for each visible entry
     * on every draw. It then draws the background, name, three buttons, level and bonus line, and
     * description at fixed offsets (y + 4, 18, 32) inside the 47-pixel row.
     */
    private void renderSkillEntry(class_332 context, int x, int y, int entryWidth, Skill skill, int mouseX, int mouseY) {
        String skillId = skill.getId();
        int level = ClientSkillData.getLevel(skillId);
        boolean isPinned = ClientSkillData.isPinned(skillId);

        // Use permission methods from ClientSkillData
        boolean canAllocate = ClientSkillData.canAllocatePoint(skillId);
        // These flags only decide how the buttons look. handleSkillListClick asks ClientSkillData
        // again at click time instead of reusing them.
        boolean canDeallocate = ClientSkillData.canDeallocatePoint(skillId);
        boolean isMaxLevel = ClientSkillData.isSkillMaxLevel(skillId);

        renderSkillEntryBackground(context, x, y, entryWidth, isPinned, mouseX, mouseY);
        renderSkillEntryName(context, x, y, skill, isPinned);
        
        // Get calculated button positions
        SkillEntryButtonPositions pos = getButtonPositions(y);
        
        // Render buttons: Reset, Subtract, Add (in order)
        renderSkillEntryButton(context, pos.resetBtnX(), pos.btnY(), RESET_BTN_WIDTH, BTN_HEIGHT,
            class_2561.method_43471("gui.pbskills.skill.reset"), level > 0, 0xFFCC4400, 0xFFFF6600, mouseX, mouseY);
        // Button rectangles come from getButtonPositions, the helper the click handler also uses.
        // Reset is drawn enabled when level > 0, the same test handleSkillListClick applies before
        // sending requestResetSkill.
        renderSkillEntryButton(context, pos.minusBtnX(), pos.btnY(), BTN_WIDTH, BTN_HEIGHT,
            class_2561.method_43470("-"), canDeallocate, 0xFFAA2222, 0xFFCC3333, mouseX, mouseY);
        renderSkillEntryButton(context, pos.plusBtnX(), pos.btnY(), BTN_WIDTH, BTN_HEIGHT,
            class_2561.method_43470("+"), canAllocate, 0xFF22AA22, 0xFF33CC33, mouseX, mouseY);

        renderSkillEntryLevelAndBonus(context, x, y, entryWidth, skill, level, isMaxLevel);

        context.method_27535(field_22793, skill.getDescription().method_27661().method_27692(class_124.field_1080), x + 5, y + 32, 0xFFAAAAAA);
    }

    private void renderSkillEntryBackground(class_332 context, int x, int y, int entryWidth, boolean isPinned, int mouseX, int mouseY) {
        // Mouse hit detection should exclude button area
        // Calculate button area: from reset button X to right edge
        int btnAreaWidth = RESET_BTN_WIDTH + BTN_SPACING + BTN_WIDTH + BTN_SPACING + BTN_WIDTH + 5;
        // btnAreaWidth is 40 + 3 + 20 + 3 + 20 + 5 = 91, so clickableWidth is 320 - 91 = 229,
        // exactly where the reset button starts. handleSkillListClick gets the same 229 from
        // pos.resetBtnX() - entryX, so the hover highlight and the pin click area line up.
        int clickableWidth = entryWidth - btnAreaWidth;
        boolean hovered = GuiUtils.isInBounds(mouseX, mouseY, x, y, clickableWidth, SKILL_ENTRY_HEIGHT - 5);

        // Flat colors for entry backgrounds
        int bgColor = isPinned ?
            (hovered ? 0x5500AAFF : 0x3300AAFF) :
            (hovered ? 0x44FFFFFF : 0x22FFFFFF);

        // The fill spans the whole row including the button area, but only the left 229 pixels
        // react to hover. Pinned rows get a blue tint; the others get translucent white.
        context.method_25294(x, y, x + entryWidth, y + SKILL_ENTRY_HEIGHT - 5, bgColor);
    }

    private void renderSkillEntryName(class_332 context, int x, int y, Skill skill, boolean isPinned) {
        String pinIndicator = isPinned ? "# " : "";
        context.method_27535(field_22793,
            class_2561.method_43470(pinIndicator)
                .method_10852(skill.getDisplayName().method_27661()
                    .method_27695(class_124.field_1068, class_124.field_1067)),
            x + 5, y + 4, 0xFFFFFFFF);
    }

    private void renderSkillEntryButton(class_332 context, int x, int y, int w, int h, class_2561 label,
                                         boolean enabled, int normalColor, int hoverColor, int mouseX, int mouseY) {
        boolean hovered = GuiUtils.isInBounds(mouseX, mouseY, x, y, w, h);
        // Disabled buttons ignore hover and use fixed greys. The label is centred horizontally and
        // placed 4 pixels down.
        int bgColor = enabled ? (hovered ? hoverColor : normalColor) : 0xFF444444;
        int textColor = enabled ? 0xFFFFFFFF : 0xFF888888;

        context.method_25294(x, y, x + w, y + h, bgColor);
        GuiUtils.drawBorderRect(context, x, y, w, h, 0xFF222222);
        context.method_27534(field_22793, label, x + w / 2, y + 4, textColor);
    }

    private void renderSkillEntryLevelAndBonus(class_332 context, int x, int y, int entryWidth, Skill skill, int level, boolean isMaxLevel) {
        class_124 lvlColor = isMaxLevel ? class_124.field_1065 : class_124.field_1080;
        String lvPrefix = class_2561.method_43471("gui.pbskills.level_prefix").getString();
        // The text always shows a literal /20 as the cap. The gold colour depends separately on
        // isMaxLevel from ClientSkillData.
        class_2561 lvl = class_2561.method_43470(lvPrefix + " " + level + "/20").method_27692(lvlColor);
        context.method_27535(field_22793, lvl, x + 5, y + 18, 0xFFFFFFFF);

        String bonusString = skill.formatBonusWithMultiplier(level);
        class_124 bonusColor = level > 0 ? class_124.field_1060 : class_124.field_1063;

        // The bonus is right-aligned 5 pixels inside the entry, so it ends at x + 315, the same
        // right edge as the plus button above it. At level 0 it uses the darker field_1063.
        int bonusWidth = field_22793.method_1727(bonusString);
        context.method_27535(field_22793, class_2561.method_43470(bonusString).method_27692(bonusColor),
            x + entryWidth - bonusWidth - 5, y + 18, 0xFF55FF55);
    }

    /**
     * A positive vertical amount lowers scrollOffset, moving toward the top of the list, and the
     * result is then clamped. The int cast truncates, so amounts strictly between -1 and 1 change
     * nothing. Example: 7 skills and 4 visible give maxScroll 3, so offset 3 with amount -2
     * becomes 5 and is clamped to 3. The event is always reported as handled.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        List<Skill> skills = SkillRegistry.getByCategory(selectedCategory);
        int maxVisible = getMaxVisibleSkills();
        int maxScroll = Math.max(0, skills.size() - maxVisible);

        scrollOffset -= (int) verticalAmount;
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        return true;
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubleClick) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int btn = click.method_74245();
        // Only button 0 is handled here; any other button code goes straight to the superclass.
        if (btn != 0) return super.method_25402(click, doubleClick);

        int panelX = getPanelX();
        int panelY = getPanelY();

        // The two reset buttons are tested before any pending confirmation is cancelled. Clicking
        // one while the other awaits confirmation therefore switches the pending confirmation
        // instead of only cancelling it. Clicking Adjust HUD opens its screen and leaves
        // resetState unchanged.
        if (handleResetAllClick(mouseX, mouseY, panelX, panelY)) return true;
        if (handleFooterClick(mouseX, mouseY, panelX, panelY)) return true;
        
        // Any click elsewhere cancels confirmation
        if (resetState.isConfirming()) {
            // While a confirmation is pending, a click anywhere else only clears it and is
            // consumed, so it reaches neither the skill list nor the superclass.
            resetState = ScreenState.NORMAL;
            return true;
        }

        // Clicks that hit no enabled button or row fall through to the superclass.
        if (handleSkillListClick(mouseX, mouseY, panelX, panelY)) return true;

        return super.method_25402(click, doubleClick);
    }
    
    /**
     * Rebuilds the Reset All rectangle exactly as renderHeader draws it, with the width following
     * resetState. Two clicks are needed: the first sets CONFIRM_RESET_ALL, and the second sends
     * requestResetAllSkills and returns to NORMAL.
     */
    private boolean handleResetAllClick(double mouseX, double mouseY, int panelX, int panelY) {
        // Reset All button click handling
        int titleY = panelY + 8;
        String resetAllLabel = resetState.isConfirmingResetAll() ? "CONFIRM!" : "Reset All";
        int resetAllBtnWidth = field_22793.method_1727(resetAllLabel) + 8;
        int resetAllBtnX = panelX + PANEL_WIDTH - resetAllBtnWidth - 5;
        int resetAllBtnY = titleY + 12;
        
        if (GuiUtils.isInBounds(mouseX, mouseY, resetAllBtnX, resetAllBtnY, resetAllBtnWidth, 12)) {
            if (resetState.isConfirmingResetAll()) {
                // Second click - confirm and send
                ModNetworkClient.requestResetAllSkills();
                resetState = ScreenState.NORMAL;
            } else {
                // First click - enter confirmation state
                resetState = ScreenState.CONFIRM_RESET_ALL;
            }
            return true;
        }
        return false;
    }
    
    /**
     * Recomputes the same geometry as renderFooter, because the footer buttons are hand-drawn. The
     * category reset uses the same two-click scheme as Reset All but sends
     * selectedCategory.getId(), so it acts on whichever tab is active when the second click lands.
     */
    private boolean handleFooterClick(double mouseX, double mouseY, int panelX, int panelY) {
        int lineHeight = field_22793.field_2000 + 2;
        int footerPadding = 4;
        int footerY = panelY + panelHeight - (lineHeight * 3) - footerPadding;
        int line1Y = footerY;
        int btnHeight = lineHeight;
        
        // Reset category button click handling
        String resetLabel = resetState.isConfirmingResetCategory() ? "Confirm!" : "Reset " +
            selectedCategory.name().charAt(0) + selectedCategory.name().substring(1).toLowerCase();
        int resetBtnWidth = field_22793.method_1727(resetLabel) + 8;
        int resetBtnX = panelX + footerPadding;
        
        if (GuiUtils.isInBounds(mouseX, mouseY, resetBtnX, line1Y, resetBtnWidth, btnHeight)) {
            if (resetState.isConfirmingResetCategory()) {
                // Second click - confirm and send
                ModNetworkClient.requestResetCategorySkills(selectedCategory.getId());
                resetState = ScreenState.NORMAL;
            } else {
                // First click - enter confirmation state
                resetState = ScreenState.CONFIRM_RESET_CATEGORY;
            }
            return true;
        }
        
        // Adjust HUD button click handling
        String adjustLabel = class_2561.method_43471("gui.pbskills.adjust_hud").getString();
        int adjustBtnWidth = field_22793.method_1727(adjustLabel) + 8;
        int adjustBtnX = panelX + PANEL_WIDTH - adjustBtnWidth - footerPadding;
        
        // The click is consumed even when field_22787 is null and no HudPositionScreen opens.
        if (GuiUtils.isInBounds(mouseX, mouseY, adjustBtnX, line1Y, adjustBtnWidth, btnHeight)) {
            // Open HUD position adjustment screen
            if (this.field_22787 != null) {
                this.field_22787.method_1507(new HudPositionScreen(this));
            }
            return true;
        }
        
        return false;
    }
    
    /**
     * Walks the same visible window as renderSkillList, recomputing each row's Y and button
     * rectangles. In each row the plus, minus and reset buttons are tested first. A hit on a
     * button whose permission check fails is not consumed and continues to the later checks.
     * Returns false when no row claims the click.
     */
    private boolean handleSkillListClick(double mouseX, double mouseY, int panelX, int panelY) {
        List<Skill> skills = SkillRegistry.getByCategory(selectedCategory);
        int skillY = panelY + HEADER_HEIGHT + ENTRY_PADDING;
        int maxVisible = getMaxVisibleSkills();

        int entryX = panelX + ENTRY_PADDING;
        int entryWidth = getEntryWidth();

        for (int i = scrollOffset; i < Math.min(skills.size(), scrollOffset + maxVisible); i++) {
            Skill skill = skills.get(i);

            SkillEntryButtonPositions pos = getButtonPositions(skillY);

            // Add button
            if (GuiUtils.isInBounds(mouseX, mouseY, pos.plusBtnX(), pos.btnY(), BTN_WIDTH, BTN_HEIGHT)) {
                // Permission is re-read from ClientSkillData at click time rather than taken from
                // the last draw.
                if (ClientSkillData.canAllocatePoint(skill.getId())) {
                    ModNetworkClient.requestAllocatePoint(skill.getId());
                    return true;
                }
            }

            // Subtract button
            if (GuiUtils.isInBounds(mouseX, mouseY, pos.minusBtnX(), pos.btnY(), BTN_WIDTH, BTN_HEIGHT)) {
                if (ClientSkillData.canDeallocatePoint(skill.getId())) {
                    ModNetworkClient.requestDeallocatePoint(skill.getId());
                    return true;
                }
            }

            // Reset skill button
            if (GuiUtils.isInBounds(mouseX, mouseY, pos.resetBtnX(), pos.btnY(), RESET_BTN_WIDTH, BTN_HEIGHT)) {
                // Uses the same level > 0 test that decided whether the reset button was drawn
                // enabled.
                if (ClientSkillData.getLevel(skill.getId()) > 0) {
                    ModNetworkClient.requestResetSkill(skill.getId());
                    return true;
                }
            }

            // Entry click for pinning (clickable area ends where the reset button starts, as the hover area does)
            int clickableEntryWidth = pos.resetBtnX() - entryX;
            // The row rectangle is 47 tall, so clicks in the 5-pixel gap between rows select
            // nothing. togglePinLocal runs before requestTogglePin, so the next draw already shows
            // the new pin state.
            if (GuiUtils.isInBounds(mouseX, mouseY, entryX, skillY, clickableEntryWidth, SKILL_ENTRY_HEIGHT - 5)) {
                ClientSkillData.togglePinLocal(skill.getId());
                ModNetworkClient.requestTogglePin(skill.getId());
                return true;
            }

            // Advances by the same 52-pixel step as renderSkillList, keeping each row's click
            // rectangles aligned with what was drawn.
            skillY += SKILL_ENTRY_HEIGHT;
        }
        return false;
    }

    @Override
    public boolean method_25421() {
        return true;
    }
    
    /**
     * Tracks whether the skills open key was released after opening this screen,
     * so the key press that opened the screen does not close it right away.
     */
    private boolean keyWasReleased = false;

    /**
     * Closes the screen on a fresh press of the open-skills key. keyWasReleased starts false, so
     * the press that opened the screen is ignored while the key is still held. Once a call sees
     * the key up, the next call that sees it down calls method_25419.
     */
    @Override
    public void method_25393() {
        super.method_25393();
        
        // Check if the skills key is being held to close the screen
        // Only close if: 1) key was released first, then 2) pressed again
        if (this.field_22787 != null && this.field_22787.method_22683() != null) {
            // The key state is polled through the handle from field_22787.method_22683() rather
            // than taken from key events. If either field_22787 or method_22683() is null, the
            // check is skipped for that call and keyWasReleased stays as it was.
            long handle = this.field_22787.method_22683().method_4490();
            boolean isKeyHeld = ModKeybinds.isOpenSkillsKeyPressed(handle);
            
            if (!isKeyHeld) {
                // Key is not held, mark it as released
                keyWasReleased = true;
            } else if (keyWasReleased) {
                // Key was released before and is now pressed again - close the screen
                this.method_25419();
            }
        }
    }
}
