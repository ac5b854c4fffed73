/*
 * Provides a modal editor for one mob XP, ore XP or skill bonus profile, chosen by profileType,
 * that either creates a new profile or edits a named one. On first init it builds one editable row
 * per known mob, ore or registered skill, using saved profile values first, then the client's
 * custom values, then the defaults, and snapshots those values for change detection. Clicks on the
 * per-row minus and plus buttons, or on the global-multiplier slider and its apply button, change
 * the row objects in place, and the render pass redraws from them each frame. Saving turns the
 * rows into the matching profile record and hands it to that type's profile manager; a saved skill
 * profile is also applied on the client and sent to the server.
 */
package com.pb.skills.gui.settings;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.data.MobXPProfileManager;
import com.pb.skills.data.OreXPProfileManager;
import com.pb.skills.data.SkillBonusProfileManager;
import com.pb.skills.data.XPConfig;
import com.pb.skills.gui.util.GuiUtils;
import com.pb.skills.network.ModNetworkClient;
import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillBonus;
import com.pb.skills.skill.SkillRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_7923;

/**
 * Screen for creating new profiles or editing existing profiles.
 * Works with MobXPProfile, OreXPProfile, and SkillBonusProfile types.
 */
@Environment(EnvType.CLIENT)
public class ProfileEditorScreen extends class_437 {

    // ======================== Layout Constants ========================
    private static final int PANEL_WIDTH = 380;
    /**
     * PANEL_WIDTH and PANEL_HEIGHT fix the panel size; every other position is derived from panelX
     * and panelY, so only the panel moves when the window size changes.
     */
    private static final int PANEL_HEIGHT = 400;
    private static final int ENTRY_HEIGHT = 24;
    private static final int BUTTON_WIDTH = 90;
    private static final int TITLE_AREA_HEIGHT = 40;
    private static final int NAME_FIELD_SECTION_HEIGHT = 30;
    private static final int GLOBAL_MULTIPLIER_SECTION_HEIGHT = 50;
    private static final int BUTTONS_BOTTOM_OFFSET = 45;

    // ======================== Entry Types ========================

    /**
     * Base class for editable entries in the list.
     */
    @Environment(EnvType.CLIENT)
    private abstract static class EditableEntry {
        /**
         * Key used both in originalValues and in the saved profile maps, so it must be unique
         * within one list.
         */
        final String id;
        final String displayName;

        /**
         * displayName is both the row label and the sort key used by every load method.
         */
        EditableEntry(String id, String displayName) {
            this.id = id;
            this.displayName = displayName;
        }

        /**
         * Get the display string for the value.
         */
        abstract String getValueDisplay();

        /**
         * Increment the value.
         */
        abstract void increment();

        /**
         * Decrement the value.
         */
        abstract void decrement();

        /**
         * Check if value can be incremented.
         */
        abstract boolean canIncrement();

        /**
         * Check if value can be decremented.
         */
        abstract boolean canDecrement();
    }

    /**
     * Entry for mob/ore XP values.
     */
    @Environment(EnvType.CLIENT)
    private static class XPEntry extends EditableEntry {
        /**
         * Held between 0 and 9999 by increment, decrement and applyGlobalMultiplier.
         */
        long xpValue;
        /**
         * Stored on the row but not read anywhere else in this class; values loaded from a profile
         * or custom map can differ from it.
         */
        final long baseValue;

        XPEntry(String id, String displayName, long xpValue, long baseValue) {
            super(id, displayName);
            this.xpValue = xpValue;
            this.baseValue = baseValue;
        }

        @Override
        String getValueDisplay() {
            return xpValue + " XP";
        }

        @Override
        void increment() {
            if (canIncrement()) {
                xpValue = Math.min(9999, xpValue + 1);
            }
        }

        @Override
        void decrement() {
            if (canDecrement()) {
                xpValue = Math.max(0, xpValue - 1);
            }
        }

        @Override
        boolean canIncrement() {
            return xpValue < 9999;
        }

        @Override
        boolean canDecrement() {
            return xpValue > 0;
        }
    }

    /**
     * Entry for skill bonus Lv20 values.
     */
    @Environment(EnvType.CLIENT)
    private static class SkillEntry extends EditableEntry {
        /**
         * Kept so getValueDisplay and isFixedValue can ask the skill how to format and step the
         * value.
         */
        final Skill skill;
        /**
         * Baseline for the colour ratio in getValueColor and for the multiplier written by
         * saveSkillProfile.
         */
        final double defaultLv20Value;
        /**
         * Upper bound read through getMaxValue; the lower bound is always MIN_VALUE.
         */
        final double maxLv20Value;
        double lv20Value;

        // Step sizes vary by scale
        private static final double MIN_VALUE = 0.0;
        /**
         * Step for non-FIXED scales, so 0.20 goes to 0.25 and back to 0.20.
         */
        private static final double PERCENTAGE_INCREMENT = 0.05;  // 5%
        /**
         * FIXED values take 0.1 steps below 1.0 and 0.5 steps from 1.0 upward. For example 0.95
         * goes up to 1.05 and then to 1.55, while 1.0 goes down by 0.5 to 0.5 and 0.5 goes up by
         * 0.1 to 0.6.
         */
        private static final double FIXED_INCREMENT_LARGE = 0.5;
        private static final double FIXED_INCREMENT_SMALL = 0.1;

        /**
         * The display name is resolved to a plain String here, once, so sorting and drawing never
         * touch the skill again for the label.
         */
        SkillEntry(Skill skill, double lv20Value) {
            super(skill.getId(), skill.getDisplayName().getString());
            this.skill = skill;
            this.defaultLv20Value = skill.getDefaultLv20Value();
            this.maxLv20Value = skill.getMaxLv20Value();
            this.lv20Value = lv20Value;
        }

        @Override
        String getValueDisplay() {
            // Bonus description at level 20 with a neutral multiplier
            return skill.getBonusDescription(20, lv20Value, 1.0);
        }

        boolean isFixedValue() {
            return skill.getBonusScale() == SkillBonus.BonusScale.FIXED;
        }

        /**
         * The step is chosen from the value before the change, so it is the current value that
         * picks the small or the large step.
         */
        double getIncrement() {
            if (isFixedValue()) {
                return lv20Value < 1.0 ? FIXED_INCREMENT_SMALL : FIXED_INCREMENT_LARGE;
            }
            return PERCENTAGE_INCREMENT;
        }

        double getMinValue() {
            return MIN_VALUE;
        }

        double getMaxValue() {
            return maxLv20Value;
        }

        @Override
        void increment() {
            if (canIncrement()) {
                // Clamping comes first and rounding second, so a value just under the max is
                // pulled to the max and stays there, because the max is not rounded again. The
                // 2-decimal rounding removes floating-point drift such as 0.1 plus 0.2 giving
                // 0.30000000000000004.
                lv20Value = Math.min(getMaxValue(), lv20Value + getIncrement());
                // Round to 2 decimal places
                lv20Value = Math.round(lv20Value * 100.0) / 100.0;
            }
        }

        @Override
        void decrement() {
            if (canDecrement()) {
                // Same clamp-then-round order as increment, so a decrement never goes below 0.0.
                lv20Value = Math.max(getMinValue(), lv20Value - getIncrement());
                // Round to 2 decimal places
                lv20Value = Math.round(lv20Value * 100.0) / 100.0;
            }
        }

        @Override
        boolean canIncrement() {
            // Uses a strict comparison, so the plus button shows as disabled exactly when the
            // value has reached the max.
            return lv20Value < getMaxValue();
        }

        @Override
        boolean canDecrement() {
            return lv20Value > getMinValue();
        }

        int getValueColor() {
            // When the default is 0 or less the ratio is taken as 1.0, so such skills always show
            // green. Example: default 0.40 and value 0.30 give a ratio of 0.75, which is gold; a
            // value of 0.19 gives 0.475, which is red.
            double ratio = defaultLv20Value > 0 ? lv20Value / defaultLv20Value : 1.0;
            if (ratio >= 1.0) {
                return 0xFF22AA22;  // Green - at or above default
            } else if (ratio >= 0.75) {
                return 0xFFFFD700;  // Gold - 75%+
            } else if (ratio >= 0.5) {
                return 0xFFFFAA00;  // Orange - 50%+
            } else {
                return 0xFFAA2222;  // Red - below 50%
            }
        }
    }

    // ======================== Fields ========================

    private final class_437 parent;
    /**
     * Chooses which load method and save method run and which list title is shown.
     */
    private final BaseProfileSettingsScreen.ProfileType profileType;
    /**
     * Used both to load the stored profile and in the edit-mode title; it is null or empty for a
     * new profile.
     */
    private final String existingProfileName;
    private final boolean isNewProfile;

    // List entries
    private final List<EditableEntry> entries = new ArrayList<>();

    // Profile metadata
    private String profileName;
    /**
     * Carried over from a loaded profile and written back unchanged on save; this screen has no
     * field for editing it.
     */
    private String profileDescription = "";
    /**
     * Read only by the render pass, to draw the unsaved indicator. It is set by checkForChanges
     * and applyGlobalMultiplier and cleared by onDiscard.
     */
    private boolean hasUnsavedChanges = false;

    // Scrolling
    private int scrollOffset = 0;
    /**
     * Overwritten by calculateLayoutPositions; the 6 only applies before the first layout.
     */
    private int maxVisibleEntries = 6;

    // Global multiplier
    private double globalMultiplier = 1.0;
    /**
     * Set when a press lands on the slider, read by method_25403 to keep moving the slider, and
     * cleared by method_25406.
     */
    private boolean isDraggingGlobalMultiplier = false;

    // Original values for change detection
    private final Map<String, Object> originalValues = new HashMap<>();

    // Panel position
    private int panelX;
    /**
     * Recomputed on every init from the current field_22789 and field_22790, before any other
     * layout value is derived from them.
     */
    private int panelY;
    private int contentX;
    private int contentWidth;

    // Layout values (calculated in init)
    private int listY;
    /**
     * With the panel's constants, listY is panelY + 136, buttonsY is panelY + 355 and listHeight
     * is 355 - 136 - 12 = 207, which fits 8 rows of 24.
     */
    private int listHeight;
    private int globalMultiplierY;
    private int buttonsY;

    // Slider
    private int sliderX;
    /**
     * With contentWidth 348 the slider is 348 - 60 - 10 = 278 wide, and the apply button starts 8
     * px past its right end at contentX + 286, so the two hit areas never overlap.
     */
    private int sliderWidth;
    private int applyButtonX;
    /**
     * Recorded each frame in renderGlobalMultiplier; the press handler tests the bounds again
     * itself.
     */
    private boolean applyButtonHovered = false;

    // Name field
    private class_342 nameField;

    /**
     * Create a new profile editor screen.
     *
     * @param parent Parent screen to return to
     * @param profileType Type of profile being edited
     * @param existingProfileName Name of existing profile to edit, or null for new
     */
    public ProfileEditorScreen(class_437 parent, BaseProfileSettingsScreen.ProfileType profileType,
                              String existingProfileName) {
        // The title passed up is empty because renderTitle draws its own translated title.
        super(class_2561.method_43473());
        this.parent = parent;
        this.profileType = profileType;
        this.existingProfileName = existingProfileName;
        // An empty string counts as "new", just like null.
        this.isNewProfile = (existingProfileName == null || existingProfileName.isEmpty());
        // A new profile starts with an empty name, which keeps the save button from doing anything
        // until a name is typed.
        this.profileName = isNewProfile ? "" : existingProfileName;
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Center the panel
        this.panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        this.panelY = (this.field_22790 - PANEL_HEIGHT) / 2;
        // A 16 px margin on each side gives contentWidth = 380 - 32 = 348.
        this.contentX = panelX + 16;
        this.contentWidth = PANEL_WIDTH - 32;

        // Calculate layout positions
        calculateLayoutPositions();

        // Initialize components
        initNameField();
        // Layout is calculated first because the name field and the buttons read contentX and
        // buttonsY. Entries are loaded before saveOriginalValues so the snapshot holds the loaded
        // values. Both happen on the first init only: a resize runs init again and keeps the edits.
        boolean firstInit = entries.isEmpty();
        // If the chosen source yields no rows, entries stays empty and the next init counts as
        // first again and reloads.
        if (firstInit) {
            loadEntries();
        }
        initButtons();

        // Store original values for change detection
        if (firstInit) {
            saveOriginalValues();
        }
    }

    /**
     * Calculate all layout positions.
     */
    private void calculateLayoutPositions() {
        // Sections stack down from the title. The name row takes 30 px plus an 8 px gap, so
        // globalMultiplierY = panelY + 78; the multiplier takes 50 px plus 8, so listY = panelY +
        // 136.
        int currentY = panelY + TITLE_AREA_HEIGHT;
        currentY += NAME_FIELD_SECTION_HEIGHT + 8;
        this.globalMultiplierY = currentY;
        currentY += GLOBAL_MULTIPLIER_SECTION_HEIGHT + 8;
        this.listY = currentY;
        // The button row is anchored to the panel bottom rather than stacked, and the list takes
        // whatever height is left above it, minus a 12 px gap.
        this.buttonsY = panelY + PANEL_HEIGHT - BUTTONS_BOTTOM_OFFSET;
        this.listHeight = buttonsY - listY - 12;
        // The Math.max guarantees at least one row, so the scroll and visible-range arithmetic
        // keeps working even if the panel constants leave too little room.
        this.maxVisibleEntries = Math.max(1, listHeight / ENTRY_HEIGHT);

        // Slider positions
        int sliderLabelWidth = 60;
        this.sliderWidth = contentWidth - sliderLabelWidth - 10;
        this.sliderX = contentX;
        // The 60 px reserved beside the slider holds the 50 px apply button, with 8 px between
        // them.
        this.applyButtonX = contentX + sliderWidth + 8;
    }

    /**
     * Initialize the profile name text field.
     */
    private void initNameField() {
        int nameFieldY = panelY + TITLE_AREA_HEIGHT + 10;
        // The field starts 100 px into the content area, after the label drawn by renderNameLabel,
        // so it is 248 px wide.
        int nameFieldWidth = contentWidth - 100;  // Leave room for label
        this.nameField = new class_342(
            this.field_22793,
            contentX + 100,
            nameFieldY,
            nameFieldWidth,
            20,
            class_2561.method_43473()
        );
        this.nameField.method_1880(32);
        this.nameField.method_1852(profileName);
        this.nameField.method_1888(isNewProfile);  // Only editable for new profiles
        // The responder keeps profileName in step with the typed text and reruns change detection
        // on each edit.
        this.nameField.method_1863(this::onNameChanged);
        this.method_37063(nameField);
    }

    /**
     * Load entries from config and existing profile.
     */
    private void loadEntries() {
        // Clearing first lets onDiscard call this again to rebuild the rows from their sources
        // without keeping duplicates.
        entries.clear();

        switch (profileType) {
            case MOB -> loadMobEntries();
            case ORE -> loadOreEntries();
            case SKILL -> loadSkillEntries();
            default -> {
            }
        }
    }

    /**
     * Load mob XP entries.
     */
    private void loadMobEntries() {
        // Get current values from config or cached data
        Map<class_1299<?>, Long> baseMobXP = XPConfig.getBaseMobXPMap();
        Map<String, Long> customMobXP = ClientSkillData.getCustomMobXP();
        // Stays empty for a new profile or when the named profile cannot be loaded, and then every
        // row falls through to the custom or base value.
        Map<String, Long> profileValues = new HashMap<>();

        // If editing existing profile, load its values
        if (!isNewProfile) {
            MobXPProfileManager.loadProfile(existingProfileName)
                .ifPresent(profile -> {
                    profileValues.putAll(profile.mobXP());
                    profileDescription = profile.description() != null ? profile.description() : "";
                });
        }

        // Build entries from all known mobs
        for (Map.Entry<class_1299<?>, Long> entry : baseMobXP.entrySet()) {
            class_1299<?> entityType = entry.getKey();
            // The registry id string is the key in both the custom map and the profile map, and it
            // is the id saved back.
            class_2960 id = class_7923.field_41177.method_10221(entityType);
            String entityId = id.toString();
            String displayName = entityType.method_5897().getString();
            long baseValue = entry.getValue();

            // Determine current value: profile > custom > base
            long xpValue;
            // Precedence is profile, then custom, then base. For example, with base 10, custom 15
            // and profile 20, editing gives 20 and a new profile gives 15.
            if (!isNewProfile && profileValues.containsKey(entityId)) {
                xpValue = profileValues.get(entityId);
            } else if (customMobXP.containsKey(entityId)) {
                xpValue = customMobXP.get(entityId);
            } else {
                xpValue = baseValue;
            }

            // Only mobs present in the base map get a row, so profile or custom entries for other
            // ids are neither shown nor saved.
            entries.add(new XPEntry(entityId, displayName, xpValue, baseValue));
        }

        // Sort alphabetically by display name
        entries.sort((a, b) -> a.displayName.compareToIgnoreCase(b.displayName));
    }

    /**
     * Load ore XP entries.
     */
    private void loadOreEntries() {
        Map<String, Long> baseOreXP = XPConfig.getBaseOreXPMap();
        Map<String, Long> customOreXP = ClientSkillData.getCustomOreXP();
        Map<String, Long> profileValues = new HashMap<>();

        // If editing existing profile, load its values
        if (!isNewProfile) {
            OreXPProfileManager.loadProfile(existingProfileName)
                .ifPresent(profile -> {
                    profileValues.putAll(profile.oreXP());
                    profileDescription = profile.description() != null ? profile.description() : "";
                });
        }

        // Build entries
        for (Map.Entry<String, Long> entry : baseOreXP.entrySet()) {
            String oreId = entry.getKey();
            // Ore rows use the config's display name rather than a registry lookup, and the ore id
            // string is kept as both key and saved id.
            String displayName = XPConfig.getOreDisplayName(oreId);
            long baseValue = entry.getValue();

            // Determine current value
            long xpValue;
            // Same profile, then custom, then base order as for mobs, keyed by the ore id.
            if (!isNewProfile && profileValues.containsKey(oreId)) {
                xpValue = profileValues.get(oreId);
            } else if (customOreXP.containsKey(oreId)) {
                xpValue = customOreXP.get(oreId);
            } else {
                xpValue = baseValue;
            }

            entries.add(new XPEntry(oreId, displayName, xpValue, baseValue));
        }

        // Sort alphabetically by display name
        entries.sort((a, b) -> a.displayName.compareToIgnoreCase(b.displayName));
    }

    /**
     * Load skill bonus entries.
     */
    private void loadSkillEntries() {
        // Custom settings store multipliers, while profiles store absolute Lv20 values, so the two
        // are handled differently below.
        Map<String, Double> customBonusMultipliers = ClientSkillData.getCustomBonusMultipliers();
        Map<String, Double> profileLv20Values = new HashMap<>();

        // If editing existing profile, load its values
        if (!isNewProfile) {
            SkillBonusProfileManager.loadProfile(existingProfileName)
                .ifPresent(profile -> {
                    profileDescription = profile.description() != null ? profile.description() : "";
                    // Load the actual Lv20 values directly
                    profileLv20Values.putAll(profile.bonusLv20Values());
                });
        }

        // Build entries from all skills
        for (Skill skill : SkillRegistry.getAll()) {
            double defaultLv20 = skill.getDefaultLv20Value();
            double currentLv20;

            // A stored Lv20 value is used as it is. Unlike increment, no clamp to the skill's min
            // and max is applied at load time.
            if (!isNewProfile && profileLv20Values.containsKey(skill.getId())) {
                // Use the saved Lv20 value directly from profile
                currentLv20 = profileLv20Values.get(skill.getId());
            } else if (customBonusMultipliers.containsKey(skill.getId())) {
                // Convert multiplier to Lv20 value for existing custom settings
                double multiplier = customBonusMultipliers.get(skill.getId());
                // Turns a multiplier into a Lv20 value. For example, default 0.2 with multiplier
                // 1.5 gives 0.30 (up to floating-point rounding), which is the inverse of the
                // division in saveSkillProfile.
                currentLv20 = defaultLv20 * multiplier;
            } else {
                // Default: use skill's default Lv20 value
                currentLv20 = defaultLv20;
            }

            // Every registered skill gets a row, whatever the saved profile contains.
            entries.add(new SkillEntry(skill, currentLv20));
        }

        // Sort alphabetically by display name
        entries.sort((a, b) -> a.displayName.compareToIgnoreCase(b.displayName));
    }

    /**
     * Initialize bottom button row.
     */
    private void initButtons() {
        // Calculate center position for 3 buttons
        int totalButtonWidth = (BUTTON_WIDTH * 3) + 20; // 3 buttons + 2 gaps of 10px
        // Three 90 px buttons with two 10 px gaps take 290 px, so startX = contentX + (348 - 290)
        // / 2 = contentX + 29.
        int startX = contentX + (contentWidth - totalButtonWidth) / 2;

        // Save Changes button (left)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43471("gui.pbskills.settings.editor.save"),
            btn -> onSaveChanges()
        ).method_46434(startX, buttonsY, BUTTON_WIDTH, 20).method_46431());

        // Discard Changes button (center)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43471("gui.pbskills.settings.editor.discard"),
            btn -> onDiscard()
        ).method_46434(startX + BUTTON_WIDTH + 10, buttonsY, BUTTON_WIDTH, 20).method_46431());

        // Cancel button (right)
        this.method_37063(class_4185.method_46430(
            class_2561.method_43471("gui.pbskills.settings.editor.cancel"),
            btn -> method_25419()
        ).method_46434(startX + (BUTTON_WIDTH + 10) * 2, buttonsY, BUTTON_WIDTH, 20).method_46431());
    }

    /**
     * Save original values for change detection.
     */
    private void saveOriginalValues() {
        // Stores a boxed Long for XP rows and a boxed Double for skill rows, which is why
        // checkForChanges compares them by type.
        originalValues.clear();
        for (EditableEntry entry : entries) {
            if (entry instanceof XPEntry xpEntry) {
                originalValues.put(entry.id, xpEntry.xpValue);
            } else if (entry instanceof SkillEntry skillEntry) {
                originalValues.put(entry.id, skillEntry.lv20Value);
            }
        }
    }

    /**
     * Check if any values have changed from original.
     */
    private void checkForChanges() {
        // If this is a new profile with any name, it's always "changed"
        if (isNewProfile && !profileName.isEmpty()) {
            // A new profile counts as changed as soon as it has a name, whatever the row values
            // are.
            hasUnsavedChanges = true;
            return;
        }

        for (EditableEntry entry : entries) {
            // Rows with no snapshot (a null here) are skipped and can never mark the screen as
            // changed.
            Object original = originalValues.get(entry.id);
            if (entry instanceof XPEntry xpEntry) {
                // Both sides box to Long, so equals compares the numbers; comparing a Long with
                // some other boxed type would never be equal.
                if (original != null && !original.equals(xpEntry.xpValue)) {
                    hasUnsavedChanges = true;
                    return;
                }
            } else if (entry instanceof SkillEntry skillEntry) {
                // The 0.001 tolerance ignores floating-point noise, since all edits are rounded to
                // 2 decimals anyway.
                if (original != null && Math.abs((Double) original - skillEntry.lv20Value) > 0.001) {
                    hasUnsavedChanges = true;
                    return;
                }
            }
        }
        // Reached only when no row differs, so taking a value back to its original clears the
        // indicator again.
        hasUnsavedChanges = false;
    }

    /**
     * Draw order is overlay, panel, then the custom sections, with the widgets last so the name
     * field and buttons sit on top of the hand-drawn parts.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dark overlay
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xCC000000);

        // Background panel
        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xDD1A1A1A);

        // Border
        GuiUtils.drawBorderRect(context, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF444444);

        // Title
        renderTitle(context);

        // Name field label
        renderNameLabel(context);

        // Unsaved indicator
        if (hasUnsavedChanges) {
            renderUnsavedIndicator(context);
        }

        // Global multiplier section
        renderGlobalMultiplier(context, mouseX, mouseY);

        // List title
        renderListTitle(context);

        // Value list
        renderValueList(context, mouseX, mouseY);

        // Render widgets (buttons, name field)
        super.method_25394(context, mouseX, mouseY, delta);
    }

    /**
     * Render the title.
     */
    private void renderTitle(class_332 context) {
        String titleKey = isNewProfile
            ? "gui.pbskills.settings.editor.title.new"
            : "gui.pbskills.settings.editor.title.edit";

        // The edit title passes the profile name as a format argument, while the new title has
        // none.
        class_2561 title = isNewProfile
            ? class_2561.method_43471(titleKey)
            : class_2561.method_43469(titleKey, existingProfileName);

        // Centres the title horizontally by subtracting its measured width from the panel width.
        int titleX = panelX + (PANEL_WIDTH - this.field_22793.method_27525(title)) / 2;
        int titleY = panelY + 16;
        context.method_51439(this.field_22793, title, titleX, titleY, 0xFFFFD700, false);
    }

    /**
     * Render the profile name label.
     */
    private void renderNameLabel(class_332 context) {
        class_2561 label = class_2561.method_43471("gui.pbskills.settings.editor.name");
        // Uses the same Y as the name field plus half of (20 minus the font height), so the label
        // is vertically centred on the 20 px field.
        int labelY = panelY + TITLE_AREA_HEIGHT + 10 + (20 - this.field_22793.field_2000) / 2;
        context.method_51439(this.field_22793, label, contentX, labelY, 0xFFCCCCCC, false);
    }

    /**
     * Render the unsaved changes indicator.
     */
    private void renderUnsavedIndicator(class_332 context) {
        class_2561 indicator = class_2561.method_43471("gui.pbskills.settings.editor.unsaved");
        // Right-aligned 16 px from the panel edge, on the title's row.
        int indicatorX = panelX + PANEL_WIDTH - this.field_22793.method_27525(indicator) - 16;
        int indicatorY = panelY + 16;
        context.method_51439(this.field_22793, indicator, indicatorX, indicatorY, 0xFFFFAA00, false);
    }

    /**
     * Render the global multiplier section.
     */
    private void renderGlobalMultiplier(class_332 context, int mouseX, int mouseY) {
        int y = globalMultiplierY;

        // Label
        class_2561 label = class_2561.method_43471("gui.pbskills.settings.editor.global_multiplier");
        context.method_51439(this.field_22793, label, contentX, y, 0xFF55FFFF, false);

        // The track starts one font height plus 4 below the label. method_25402 recomputes the
        // same sliderY, so the two must change together.
        y += this.field_22793.field_2000 + 4;

        // Slider background
        int sliderHeight = 8;
        context.method_25294(sliderX, y, sliderX + sliderWidth, y + sliderHeight, 0xFF2A2A2A);
        GuiUtils.drawBorderRect(context, sliderX, y, sliderWidth, sliderHeight, 0xFF444444);

        // Slider fill
        double sliderRange = 1.9; // 0.1 to 2.0
        // Maps the 0.1 to 2.0 range onto 0 to 1. For example 1.0 gives 0.9 / 1.9 ≈ 0.474.
        double normalizedValue = (globalMultiplier - 0.1) / sliderRange;
        // The track is reduced by the 12 px handle width so the handle stays inside the track at
        // 2.0. The fill runs to the handle's centre at handleX + 6.
        int handleX = sliderX + (int) (normalizedValue * (sliderWidth - 12));
        // The fill is orange below 1.0x and green at 1.0x and above.
        int fillColor = globalMultiplier < 1.0 ? 0xFFFFAA00 : 0xFF22AA22;
        context.method_25294(sliderX + 1, y + 1, handleX + 6, y + sliderHeight - 1, fillColor);

        // 1.0x position marker
        double centerNormalized = (1.0 - 0.1) / sliderRange;
        // The marker uses the full track width while the handle uses width minus 12. With a 278 px
        // track the marker sits at about +131, while a 1.0 handle sits at about +126.
        int centerX = sliderX + (int) (centerNormalized * sliderWidth);
        context.method_25294(centerX, y - 2, centerX + 1, y + sliderHeight + 2, 0xFF888888);

        // Handle
        context.method_25294(handleX, y - 2, handleX + 12, y + sliderHeight + 2, 0xFFFFD700);
        GuiUtils.drawBorderRect(context, handleX, y - 2, 12, sliderHeight + 4, 0xFFFFD700);

        // Value labels
        context.method_51433(this.field_22793, "0.1x", sliderX, y + sliderHeight + 4, 0xFF888888, false);

        // Shows two decimals, for example "1.05x", because updateGlobalMultiplierFromMouse snaps
        // to steps of 0.05.
        String valueText = String.format("%.2fx", globalMultiplier);
        int valueX = sliderX + sliderWidth / 2 - this.field_22793.method_1727(valueText) / 2;
        context.method_51433(this.field_22793, valueText, valueX, y + sliderHeight + 4, 0xFFFFFFFF, false);

        String maxText = "2.0x";
        context.method_51433(this.field_22793, maxText, sliderX + sliderWidth - this.field_22793.method_1727(maxText),
            y + sliderHeight + 4, 0xFF888888, false);

        // Apply button
        int applyButtonY = y - 4;
        int applyButtonW = 50;
        int applyButtonH = 20;
        // Because the multiplier snaps to 0.05 steps, this tolerance means any value other than
        // 1.0 can be applied. The press handler uses the same check.
        boolean canApply = Math.abs(globalMultiplier - 1.0) > 0.01;
        // Hover only counts while applying is possible, so a disabled button never shows the hover
        // colour.
        applyButtonHovered = canApply && GuiUtils.isInBounds(mouseX, mouseY, applyButtonX, applyButtonY, applyButtonW, applyButtonH);

        int applyBgColor = !canApply ? 0xFF444444
            : applyButtonHovered ? 0xFF33CC33 : 0xFF22AA22;
        context.method_25294(applyButtonX, applyButtonY, applyButtonX + applyButtonW, applyButtonY + applyButtonH, applyBgColor);
        GuiUtils.drawBorderRect(context, applyButtonX, applyButtonY, applyButtonW, applyButtonH, 0xFF444444);

        class_2561 applyText = class_2561.method_43471("gui.pbskills.settings.editor.apply_multiplier");
        int applyTextX = applyButtonX + (applyButtonW - this.field_22793.method_27525(applyText)) / 2;
        int applyTextY = applyButtonY + (applyButtonH - this.field_22793.field_2000) / 2;
        int applyTextColor = canApply ? 0xFFFFFFFF : 0xFF888888;
        context.method_51439(this.field_22793, applyText, applyTextX, applyTextY, applyTextColor, false);
    }

    /**
     * Covers every profile type, so a new enum constant must be added here too or this switch
     * stops compiling.
     */
    private String getListTitleKey() {
        return switch (profileType) {
            case MOB -> "gui.pbskills.settings.list_title.mobs";
            case ORE -> "gui.pbskills.settings.list_title.ores";
            case SKILL -> "gui.pbskills.settings.list_title.skills";
        };
    }

    /**
     * Render the list title.
     */
    private void renderListTitle(class_332 context) {
        class_2561 listTitle = class_2561.method_43471(getListTitleKey());
        // Drawn just above the list box, one font height plus 2 px over listY.
        context.method_51439(this.field_22793, listTitle, contentX + 8, listY - this.field_22793.field_2000 - 2, 0xFF55FFFF, false);
    }

    /**
     * Render the value list with scroll navigation.
     */
    private void renderValueList(class_332 context, int mouseX, int mouseY) {
        // List background
        context.method_25294(contentX, listY, contentX + contentWidth, listY + listHeight, 0xFF2A2A2A);
        GuiUtils.drawBorderRect(context, contentX, listY, contentWidth, listHeight, 0xFF444444);

        // Content with padding
        int padding = 4;
        // Rows start 4 px inside the list box. The press handler repeats this offset, so both must
        // move together.
        int innerX = contentX + padding;
        int innerY = listY + padding;
        int entryY = innerY;

        // Render visible entries
        int endIndex = Math.min(scrollOffset + maxVisibleEntries, entries.size());
        // Draws rows from scrollOffset to at most maxVisibleEntries further on, stopping early at
        // the end of the list.
        for (int i = scrollOffset; i < endIndex; i++) {
            EditableEntry entry = entries.get(i);

            // Entry background for hover
            boolean entryHovered = mouseX >= contentX && mouseX < contentX + contentWidth &&
                                   mouseY >= entryY && mouseY < entryY + ENTRY_HEIGHT;
            // Stripes follow the absolute index i, so each entry keeps its shade while the list
            // scrolls.
            int entryBgColor = (i % 2 == 0) ? 0xFF252525 : 0xFF2A2A2A;
            if (entryHovered) {
                entryBgColor = 0xFF303030;
            }
            context.method_25294(contentX + 2, entryY, contentX + contentWidth - 2, entryY + ENTRY_HEIGHT, entryBgColor);

            // Entry name
            context.method_51433(this.field_22793, entry.displayName, innerX, entryY + (ENTRY_HEIGHT - this.field_22793.field_2000) / 2,
                0xFFFFFFFF, false);

            // Entry value
            String valueText = entry.getValueDisplay();
            int valueColor = 0xFFFFD700; // Default gold

            // Special coloring for skills
            if (entry instanceof SkillEntry skillEntry) {
                // Only skill rows are coloured by their ratio to the default; XP rows stay gold.
                valueColor = skillEntry.getValueColor();
            }

            int valueWidth = this.field_22793.method_1727(valueText);
            // The right edge of the value text sits 60 px from the content edge, leaving 10 px
            // before the minus button at 50 px.
            int valueX = contentX + contentWidth - 60 - valueWidth;
            context.method_51433(this.field_22793, valueText, valueX, entryY + (ENTRY_HEIGHT - this.field_22793.field_2000) / 2,
                valueColor, false);

            // Entry buttons
            renderEntryButtons(context, entry, i, entryY, mouseX, mouseY);

            // Rows are spaced by exactly ENTRY_HEIGHT; the press handler uses the same step to
            // find which row was clicked.
            entryY += ENTRY_HEIGHT;
        }

        // Scroll indicators
        renderScrollIndicators(context);
    }

    /**
     * Render +/- buttons for an entry.
     */
    private void renderEntryButtons(class_332 context, EditableEntry entry, int index, int entryY, int mouseX, int mouseY) {
        int buttonSize = 16;
        // Centres the 16 px buttons in the 24 px row, 4 px from its top.
        int buttonY = entryY + (ENTRY_HEIGHT - buttonSize) / 2;

        // Minus button
        int minusX = contentX + contentWidth - 50;
        // Minus at contentWidth - 50 and plus 20 px further right. method_25402 uses the same
        // numbers for hit-testing, so a change here must be made there too.
        boolean minusHovered = GuiUtils.isInBounds(mouseX, mouseY, minusX, buttonY, buttonSize, buttonSize);
        GuiUtils.renderSpinnerButton(context, this.field_22793, minusX, buttonY, buttonSize, "\u2212",
            entry.canDecrement(), minusHovered, 0xFFAA2222, 0xFFCC3333);

        // Plus button
        int plusX = minusX + buttonSize + 4;
        boolean plusHovered = GuiUtils.isInBounds(mouseX, mouseY, plusX, buttonY, buttonSize, buttonSize);
        GuiUtils.renderSpinnerButton(context, this.field_22793, plusX, buttonY, buttonSize, "+",
            entry.canIncrement(), plusHovered, 0xFF22AA22, 0xFF33CC33);
    }

    /**
     * Render scroll indicators if list is scrollable.
     */
    private void renderScrollIndicators(class_332 context) {
        // The up arrow shows whenever rows are hidden above.
        if (scrollOffset > 0) {
            String upArrow = "\u25B2";
            int arrowX = contentX + contentWidth - this.field_22793.method_1727(upArrow) - 8;
            context.method_51433(this.field_22793, upArrow, arrowX, listY + 4, 0xFF888888, false);
        }
        // The down arrow shows when rows remain past the last visible one. For example, 40 rows
        // with 8 visible show it until scrollOffset reaches 32.
        if (scrollOffset + maxVisibleEntries < entries.size()) {
            String downArrow = "\u25BC";
            int arrowX = contentX + contentWidth - this.field_22793.method_1727(downArrow) - 8;
            context.method_51433(this.field_22793, downArrow, arrowX, listY + listHeight - this.field_22793.field_2000 - 4, 0xFF888888, false);
        }
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int button = click.method_74245();

        // Presses with any button other than 0 skip all custom handling and go to the superclass.
        if (button != 0) {
            return super.method_25402(click, doubled);
        }

        // Check global multiplier slider
        int sliderY = globalMultiplierY + this.field_22793.field_2000 + 4;
        // The hit box is 12 px tall from sliderY - 2, covering the 8 px track plus 2 px above and
        // below, which matches the drawn handle height.
        int sliderHeight = 12;

        if (GuiUtils.isInBounds(mouseX, mouseY, sliderX, sliderY - 2, sliderWidth, sliderHeight)) {
            isDraggingGlobalMultiplier = true;
            updateGlobalMultiplierFromMouse(mouseX);
            return true;
        }

        // Check apply button
        int applyButtonY = sliderY - 4;
        int applyButtonW = 50;
        int applyButtonH = 20;

        // Pressing while the multiplier is 1.0 still consumes the press but changes nothing.
        if (GuiUtils.isInBounds(mouseX, mouseY, applyButtonX, applyButtonY, applyButtonW, applyButtonH)) {
            if (Math.abs(globalMultiplier - 1.0) > 0.01) {
                applyGlobalMultiplier();
            }
            return true;
        }

        // Check entry buttons
        if (GuiUtils.isInBounds(mouseX, mouseY, contentX, listY, contentWidth, listHeight)) {
            // Rebuilds the row geometry from renderValueList so each press is tested against the
            // rows as they are drawn.
            int padding = 4;
            int innerY = listY + padding;
            int entryY = innerY;

            int endIndex = Math.min(scrollOffset + maxVisibleEntries, entries.size());
            for (int i = scrollOffset; i < endIndex; i++) {
                EditableEntry entry = entries.get(i);

                int buttonSize = 16;
                int buttonY = entryY + (ENTRY_HEIGHT - buttonSize) / 2;
                int minusX = contentX + contentWidth - 50;

                // Minus button
                if (GuiUtils.isInBounds(mouseX, mouseY, minusX, buttonY, buttonSize, buttonSize)) {
                    // A press on a disabled button is still consumed, so it does not fall through
                    // to other widgets.
                    if (entry.canDecrement()) {
                        entry.decrement();
                        checkForChanges();
                    }
                    return true;
                }

                // Plus button
                int plusX = minusX + buttonSize + 4;
                if (GuiUtils.isInBounds(mouseX, mouseY, plusX, buttonY, buttonSize, buttonSize)) {
                    if (entry.canIncrement()) {
                        entry.increment();
                        checkForChanges();
                    }
                    return true;
                }

                // Advances to the next row only after both buttons of this row have been tested.
                entryY += ENTRY_HEIGHT;
            }
        }

        // Presses on empty panel space reach the superclass, which handles the name field and the
        // bottom buttons.
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        // Consumes the event that ends a drag, so it does not also reach the widgets.
        if (isDraggingGlobalMultiplier) {
            isDraggingGlobalMultiplier = false;
            return true;
        }
        return super.method_25406(click);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        // Only the X coordinate matters, so the drag keeps working even when the pointer leaves
        // the track vertically.
        if (isDraggingGlobalMultiplier) {
            updateGlobalMultiplierFromMouse(click.comp_4798());
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        // Scroll list
        if (GuiUtils.isInBounds(mouseX, mouseY, contentX, listY, contentWidth, listHeight)) {
            // maxScroll is never negative. With fewer rows than fit, scrolling down leaves
            // scrollOffset at 0.
            int maxScroll = Math.max(0, entries.size() - maxVisibleEntries);
            // Positive amounts move toward the top, one row per event, whatever the magnitude.
            if (verticalAmount > 0) {
                scrollOffset = Math.max(0, scrollOffset - 1);
            } else if (verticalAmount < 0) {
                scrollOffset = Math.min(maxScroll, scrollOffset + 1);
            }
            // Scrolling inside the list is consumed even when it is already at a limit.
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
    }

    /**
     * Update global multiplier from mouse position.
     */
    private void updateGlobalMultiplierFromMouse(double mouseX) {
        // Takes the position as a fraction of the full track width and clamps it to 0 to 1, so
        // presses or drags past either end stop at 0.1x or 2.0x.
        double normalized = (mouseX - sliderX) / sliderWidth;
        normalized = Math.max(0.0, Math.min(1.0, normalized));
        globalMultiplier = 0.1 + (normalized * 1.9);
        // Snaps to the nearest 0.05. For example, a pointer at the track's midpoint gives 0.1 +
        // 0.5 * 1.9 = 1.05, and 1.05 * 20 = 21 rounds to 21, giving 1.05.
        globalMultiplier = Math.round(globalMultiplier * 20.0) / 20.0;
    }

    /**
     * Apply global multiplier to all entries.
     */
    private void applyGlobalMultiplier() {
        for (EditableEntry entry : entries) {
            if (entry instanceof XPEntry xpEntry) {
                // XP is rounded to a whole number and then clamped. For example, 150 at 1.5x gives
                // 225, and 9000 at 1.5x gives 13500, which is held to 9999.
                long newValue = Math.round(xpEntry.xpValue * globalMultiplier);
                xpEntry.xpValue = Math.max(0, Math.min(9999, newValue));
            } else if (entry instanceof SkillEntry skillEntry) {
                // Skill values are clamped to the row's min and max first and rounded to 2
                // decimals second, the same order increment uses.
                double newValue = skillEntry.lv20Value * globalMultiplier;
                skillEntry.lv20Value = Math.max(skillEntry.getMinValue(),
                                                Math.min(skillEntry.getMaxValue(), newValue));
                skillEntry.lv20Value = Math.round(skillEntry.lv20Value * 100.0) / 100.0;
            }
        }
        // Resetting to 1.0 disables the apply button, so one multiplier cannot be applied twice by
        // repeated clicks.
        globalMultiplier = 1.0;
        // Marks the screen as changed directly instead of calling checkForChanges.
        hasUnsavedChanges = true;
    }

    /**
     * Handle profile name change.
     */
    private void onNameChanged(String newName) {
        // Stores the raw text. Trimming only happens at save time.
        this.profileName = newName;
        checkForChanges();
    }

    /**
     * Handle save changes button.
     */
    private void onSaveChanges() {
        // Validate name
        if (profileName == null || profileName.trim().isEmpty()) {
            // A blank or whitespace-only name returns without feedback and leaves the screen open.
            return;
        }

        // Each save method builds its own record and reports whether the manager saved it; on
        // false the screen stays open.
        boolean success = switch (profileType) {
            case MOB -> saveMobProfile();
            case ORE -> saveOreProfile();
            case SKILL -> saveSkillProfile();
        };

        if (success) {
            // Return to parent screen
            method_25419();
        }
    }

    /**
     * Save mob XP profile.
     */
    private boolean saveMobProfile() {
        // Collects every XP row's current value under its id, including values equal to the base.
        Map<String, Long> mobXP = new HashMap<>();
        for (EditableEntry entry : entries) {
            if (entry instanceof XPEntry xpEntry) {
                mobXP.put(entry.id, xpEntry.xpValue);
            }
        }

        // The name is trimmed, so " Foo " is saved as "Foo"; the current time in milliseconds is
        // stored in the record.
        MobXPProfileManager.MobXPProfile profile = new MobXPProfileManager.MobXPProfile(
            profileName.trim(),
            profileDescription,
            mobXP,
            System.currentTimeMillis()
        );

        return MobXPProfileManager.saveProfile(profile);
    }

    /**
     * Save ore XP profile.
     */
    private boolean saveOreProfile() {
        Map<String, Long> oreXP = new HashMap<>();
        for (EditableEntry entry : entries) {
            if (entry instanceof XPEntry xpEntry) {
                oreXP.put(entry.id, xpEntry.xpValue);
            }
        }

        OreXPProfileManager.OreXPProfile profile = new OreXPProfileManager.OreXPProfile(
            profileName.trim(),
            profileDescription,
            oreXP,
            System.currentTimeMillis()
        );

        return OreXPProfileManager.saveProfile(profile);
    }

    /**
     * Save skill bonus profile and apply it.
     */
    private boolean saveSkillProfile() {
        // Build Lv20 values map
        Map<String, Double> bonusLv20Values = new HashMap<>();

        // Also build multiplier map for applying changes
        Map<String, Double> bonusMultipliers = new HashMap<>();

        for (EditableEntry entry : entries) {
            if (entry instanceof SkillEntry skillEntry) {
                // The absolute Lv20 value goes into the profile, while the multiplier computed
                // below is what the client and server receive.
                bonusLv20Values.put(entry.id, skillEntry.lv20Value);

                // Convert to multiplier for ClientSkillData
                double multiplier = skillEntry.defaultLv20Value > 0
                    ? skillEntry.lv20Value / skillEntry.defaultLv20Value
                    : 1.0;
                // A default of 0 or less produces a multiplier of 1.0. Otherwise, for example,
                // 0.30 over a default of 0.20 gives 1.5, the inverse of the conversion in
                // loadSkillEntries.
                bonusMultipliers.put(entry.id, multiplier);
            }
        }

        SkillBonusProfileManager.SkillBonusProfile profile = new SkillBonusProfileManager.SkillBonusProfile(
            profileName.trim(),
            profileDescription,
            bonusLv20Values,
            System.currentTimeMillis()
        );

        // Applying and sending happen only after a successful save, so a failed write leaves the
        // client settings as they were.
        boolean saved = SkillBonusProfileManager.saveProfile(profile);

        if (saved) {
            // Apply the profile immediately
            ClientSkillData.setCurrentBonusProfile("CUSTOM");
            // Records the trimmed name as the loaded skill profile, the same name that is then
            // sent to the server.
            ClientSkillData.setLoadedSkillProfileName(profileName.trim());

            // Apply all bonus multipliers
            for (Map.Entry<String, Double> entry : bonusMultipliers.entrySet()) {
                // Updates the local values before the request, so this client already holds the
                // new multipliers whatever the server does.
                ClientSkillData.setBonusMultiplierLocal(entry.getKey(), entry.getValue());
            }

            // Send update to server
            ModNetworkClient.requestUpdateSettings(
                ClientSkillData.getMaxPinnedSkills(),
                ClientSkillData.getMobProfile(),
                ClientSkillData.getOreProfile(),
                new HashMap<>(), // No custom mob XP
                new HashMap<>(), // No custom ore XP
                ClientSkillData.getGlobalMobMultiplier(),
                ClientSkillData.getGlobalOreMultiplier(),
                ClientSkillData.getLoadedMobProfileName(),
                ClientSkillData.getLoadedOreProfileName(),
                profileName.trim(), // Set the new skill profile name
                "CUSTOM",
                bonusMultipliers
            );
        }

        // The result depends only on the local save, not on the network request.
        return saved;
    }

    /**
     * Handle discard changes button.
     */
    private void onDiscard() {
        // Reload entries
        loadEntries();
        // loadEntries already replaced the rows with fresh ones from their sources, so the flag is
        // cleared directly instead of being recomputed.
        hasUnsavedChanges = false;
        globalMultiplier = 1.0;
        // Puts back the name the screen opened with. The snapshot in originalValues is kept as it
        // is.
        nameField.method_1852(isNewProfile ? "" : existingProfileName);
    }

    @Override
    public void method_25419() {
        // Does nothing while field_22787 is null. Otherwise it shows the parent screen without
        // saving anything.
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25421() {
        return true;
    }
}
