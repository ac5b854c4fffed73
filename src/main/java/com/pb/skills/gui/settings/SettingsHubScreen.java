package com.pb.skills.gui.settings;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.gui.util.GuiUtils;
import com.pb.skills.gui.util.LayoutConfig;
import com.pb.skills.gui.widgets.SettingsCardWidget;
import com.pb.skills.network.ModNetworkClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Main settings hub screen for Skills player settings.
 * Serves as the entry point to all settings categories:
 * - Mob XP Settings
 * - Ore XP Settings
 * - Skill Bonus Settings
 * <p>
 * Uses card widgets for a card-based UI design.
 * Integrates the "Skills on HUD" spinner for quick control of how many skills
 * appear on the persistent HUD overlay.
 */
@Environment(EnvType.CLIENT)
public class SettingsHubScreen extends class_437 {

    private final class_437 parent;

    // Panel dimensions
    private static final int PANEL_WIDTH = LayoutConfig.SETTINGS_PANEL_WIDTH;
    /**
     * Sized for the rows laid out below: spinner at +50, cards at +90, +146 and +202, Back button
     * at +285 to +305, leaving 15 px under it.
     */
    private final int panelHeight = 320; // Fits spinner row + 3 cards
    private int panelX;
    private int panelY;

    // Skills on HUD state
    private int skillsOnHud;
    /**
     * The spinner steps one at a time and refuses a step past either bound, so values stay in
     * 1..12 through this screen.
     */
    private static final int MIN_SKILLS_ON_HUD = 1;
    private static final int MAX_SKILLS_ON_HUD = 12;

    // Settings cards
    private SettingsCardWidget mobXPCard;
    private SettingsCardWidget oreXPCard;
    private SettingsCardWidget skillBonusCard;

    // Hover states for spinner buttons
    private boolean minusHovered = false;
    private boolean plusHovered = false;

    // Spinner button positions (calculated in init)
    private int spinnerMinusX;
    private int spinnerPlusX;
    private int spinnerY;
    private static final int SPINNER_BTN_SIZE = 16;

    /**
     * skillsOnHud is read once here; after that this screen changes it only through its own
     * spinner clicks.
     */
    public SettingsHubScreen(class_437 parent) {
        super(class_2561.method_43471("gui.pbskills.settings.hub.title"));
        this.parent = parent;
        // Use the same value as ClientSkillData for consistency
        this.skillsOnHud = ClientSkillData.getMaxPinnedSkills();
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Integer division centres the panel, e.g. width 854 gives (854 - 380) / 2 = 237. A screen
        // narrower than the panel gives a negative x.
        panelX = (this.field_22789 - PANEL_WIDTH) / 2;
        panelY = (this.field_22790 - panelHeight) / 2;

        // Calculate positions
        int contentX = panelX + LayoutConfig.SPACE_XL;
        // 380 - 2 * 16 = 348 px of content width.
        int contentWidth = PANEL_WIDTH - (LayoutConfig.SPACE_XL * 2);

        // Spinner row - positioned right-aligned within content area
        int spinnerRowY = panelY + 50; // After title
        // Minus sits at contentX + 278 and plus at contentX + 328. That leaves a 34 px gap for the
        // value, and plus ends at +344, inside the 348 px width.
        spinnerMinusX = contentX + contentWidth - 70;
        spinnerPlusX = contentX + contentWidth - 20;
        spinnerY = spinnerRowY;

        // Cards step down by 56 px: +90, +146, +202 from panelY.
        int cardY = panelY + 90; // After spinner row
        int cardSpacing = 56;

        // Create settings cards
        mobXPCard = createSettingsCard(
                contentX, cardY, contentWidth,
                "\u2694", // Sword icon for mob XP
                "gui.pbskills.settings.hub.mob_xp",
                "gui.pbskills.settings.hub.mob_xp.desc",
                ClientSkillData.getMobProfile(),
                ClientSkillData.getLoadedMobProfileName(),
                this::openMobXPSettings
        );

        oreXPCard = createSettingsCard(
                contentX, cardY + cardSpacing, contentWidth,
                "\u26cf", // Pickaxe icon for ore XP
                "gui.pbskills.settings.hub.ore_xp",
                "gui.pbskills.settings.hub.ore_xp.desc",
                ClientSkillData.getOreProfile(),
                ClientSkillData.getLoadedOreProfileName(),
                this::openOreXPSettings
        );

        skillBonusCard = createSettingsCard(
                contentX, cardY + (cardSpacing * 2), contentWidth,
                "\u2728", // Sparkle icon for skill bonuses
                "gui.pbskills.settings.hub.skill_bonus",
                "gui.pbskills.settings.hub.skill_bonus.desc",
                ClientSkillData.getCurrentBonusProfile(),
                ClientSkillData.getLoadedSkillProfileName(),
                this::openSkillBonusSettings
        );

        // Back button
        int buttonWidth = LayoutConfig.ACTION_BTN_WIDTH;
        int buttonX = panelX + (PANEL_WIDTH - buttonWidth) / 2;
        // 35 px above the panel bottom with a 20 px button height, so it ends 15 px short of the
        // panel edge.
        int buttonY = panelY + panelHeight - 35;

        method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.pbskills.back"),
                        btn -> this.method_25419())
                .method_46434(buttonX, buttonY, buttonWidth, LayoutConfig.ACTION_BTN_HEIGHT)
                .method_46431());
    }

    /**
     * Creates a settings card and configures it.
     */
    private SettingsCardWidget createSettingsCard(
            int x, int y, int w,
            String icon,
            String titleKey, String descKey,
            String profile,
            String loadedProfileName,
            Runnable onClick) {

        // The status set here is only the starting text; method_25394 rebuilds it every frame
        // through updateCardStatuses.
        SettingsCardWidget card = new SettingsCardWidget(x, y, w);
        card.setIcon(icon);
        card.setTitle(class_2561.method_43471(titleKey));
        card.setDescription(class_2561.method_43471(descKey));
        card.setStatus(class_2561.method_43469("gui.pbskills.settings.hub.active",
                GuiUtils.getProfileDisplayNameWithLoaded(profile, loadedProfileName)));
        card.setOnClick(onClick);
        return card;
    }

    /**
     * Does nothing when field_22787 is null. The sub-screen gets this screen as its parent so it
     * can come back here.
     */
    private void openMobXPSettings() {
        if (field_22787 != null) {
            field_22787.method_1507(new MobXPSettingsScreen(this));
        }
    }

    private void openOreXPSettings() {
        if (field_22787 != null) {
            field_22787.method_1507(new OreXPSettingsScreen(this));
        }
    }

    private void openSkillBonusSettings() {
        if (field_22787 != null) {
            field_22787.method_1507(new SkillBonusSettingsScreen(this));
        }
    }

    /**
     * Draw order matters: background, panel, title, spinner row, cards, super's widgets (the Back
     * button), then tooltips last so they sit above everything.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Draw background
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xCC000000);

        // Draw panel
        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight,
                0xDD1A1A1A);
        GuiUtils.drawBorderRect(context, panelX, panelY, PANEL_WIDTH, panelHeight,
                0xFF444444);

        // Draw title
        class_2561 title = class_2561.method_43471("gui.pbskills.settings.hub.title");
        int titleX = panelX + (PANEL_WIDTH - this.field_22793.method_27525(title)) / 2;
        int titleY = panelY + LayoutConfig.SPACE_XL;
        context.method_51439(this.field_22793, title, titleX, titleY, 0xFFFFD700, false);

        // Draw "Skills on HUD" spinner row
        renderSkillsOnHudRow(context, mouseX, mouseY);

        // Update card profile displays (in case they changed)
        updateCardStatuses();

        // Render cards
        mobXPCard.render(context, mouseX, mouseY, delta);
        oreXPCard.render(context, mouseX, mouseY, delta);
        skillBonusCard.render(context, mouseX, mouseY, delta);

        // Render buttons
        super.method_25394(context, mouseX, mouseY, delta);

        // Render tooltip for the "Skills on HUD" row
        renderTooltips(context, mouseX, mouseY);
    }

    /**
     * Render tooltips for spinner controls.
     */
    private void renderTooltips(class_332 context, int mouseX, int mouseY) {
        // Repeats the +50 row offset from method_25426; the two must stay in step or the tooltip
        // area drifts from the row.
        int rowY = panelY + 50;
        int contentX = panelX + LayoutConfig.SPACE_XL;

        // Check if hovering over label
        class_2561 label = class_2561.method_43471("gui.pbskills.settings.hub.skills_on_hud");
        int labelWidth = this.field_22793.method_27525(label);
        // The hover area starts at the label and runs 100 px past its end, 16 px tall like the
        // spinner buttons.
        if (GuiUtils.isInBounds(mouseX, mouseY, contentX, rowY, labelWidth + 100, SPINNER_BTN_SIZE)) {
            context.method_51438(this.field_22793,
                    class_2561.method_43471("gui.pbskills.settings.tooltip.skills_on_hud"),
                    mouseX, mouseY);
        }
    }

    /**
     * Render the "Skills on HUD" row with spinner controls.
     */
    private void renderSkillsOnHudRow(class_332 context, int mouseX, int mouseY) {
        int rowY = panelY + 50;
        int contentX = panelX + LayoutConfig.SPACE_XL;

        // Label
        class_2561 label = class_2561.method_43471("gui.pbskills.settings.hub.skills_on_hud");
        // The +4 offset lines the text up inside the 16 px spinner row.
        context.method_51439(this.field_22793, label, contentX, rowY + 4, 0xFFFFFFFF, false);

        // Value display (centered between the spinner buttons)
        String valueStr = String.valueOf(skillsOnHud);
        int valueGapStart = spinnerMinusX + SPINNER_BTN_SIZE; // After minus button
        int valueGapEnd = spinnerPlusX; // Before plus button
        // Centres the value in the gap between the buttons. Relative to contentX the gap runs
        // 294..328, midpoint 311, minus half the text width.
        int valueX = valueGapStart + (valueGapEnd - valueGapStart) / 2 - this.field_22793.method_1727(valueStr) / 2;
        context.method_51433(this.field_22793, valueStr, valueX, rowY + 4, 0xFFFFFFFF, false);

        // Check hover states
        minusHovered = GuiUtils.isInBounds(mouseX, mouseY, spinnerMinusX, spinnerY, SPINNER_BTN_SIZE, SPINNER_BTN_SIZE);
        plusHovered = GuiUtils.isInBounds(mouseX, mouseY, spinnerPlusX, spinnerY, SPINNER_BTN_SIZE, SPINNER_BTN_SIZE);

        // Render minus button
        boolean canDecrease = skillsOnHud > MIN_SKILLS_ON_HUD;
        GuiUtils.renderSpinnerButton(context, this.field_22793,
                spinnerMinusX, spinnerY, SPINNER_BTN_SIZE,
                "-", canDecrease, minusHovered,
                0xFFAA2222,
                0xFFCC3333);

        // Render plus button
        boolean canIncrease = skillsOnHud < MAX_SKILLS_ON_HUD;
        GuiUtils.renderSpinnerButton(context, this.field_22793,
                spinnerPlusX, spinnerY, SPINNER_BTN_SIZE,
                "+", canIncrease, plusHovered,
                0xFF22AA22,
                0xFF33CC33);
    }

    /**
     * Updates status text on all cards.
     */
    private void updateCardStatuses() {
        // Re-read from ClientSkillData every frame, so changes made in a sub-screen or received
        // later show without rebuilding the cards.
        mobXPCard.setStatus(class_2561.method_43469("gui.pbskills.settings.hub.active",
                GuiUtils.getProfileDisplayNameWithLoaded(ClientSkillData.getMobProfile(),
                        ClientSkillData.getLoadedMobProfileName())));
        oreXPCard.setStatus(class_2561.method_43469("gui.pbskills.settings.hub.active",
                GuiUtils.getProfileDisplayNameWithLoaded(ClientSkillData.getOreProfile(),
                        ClientSkillData.getLoadedOreProfileName())));
        skillBonusCard.setStatus(class_2561.method_43469("gui.pbskills.settings.hub.active",
                GuiUtils.getProfileDisplayNameWithLoaded(ClientSkillData.getCurrentBonusProfile(),
                        ClientSkillData.getLoadedSkillProfileName())));
    }

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        double mouseX = click.comp_4798();
        double mouseY = click.comp_4799();
        int button = click.method_74245();

        // Only button 0 reaches the spinner and card handling; any other button goes straight to
        // super.
        if (button != 0) {
            return super.method_25402(click, doubled);
        }

        // Check minus button click
        if (GuiUtils.isInBounds(mouseX, mouseY, spinnerMinusX, spinnerY, SPINNER_BTN_SIZE, SPINNER_BTN_SIZE)
                && skillsOnHud > MIN_SKILLS_ON_HUD) {
            skillsOnHud--;
            // Each single step sends its own request at once. ClientSkillData is not written here,
            // so skillsOnHud is this screen's local copy.
            saveSkillsOnHud();
            return true;
        }

        // Check plus button click
        if (GuiUtils.isInBounds(mouseX, mouseY, spinnerPlusX, spinnerY, SPINNER_BTN_SIZE, SPINNER_BTN_SIZE)
                && skillsOnHud < MAX_SKILLS_ON_HUD) {
            skillsOnHud++;
            saveSkillsOnHud();
            return true;
        }

        // Check cards
        if (mobXPCard.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        if (oreXPCard.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }
        if (skillBonusCard.mouseClicked(mouseX, mouseY, button)) {
            return true;
        }

        return super.method_25402(click, doubled);
    }

    /**
     * Send the skills on HUD preference to the server.
     */
    private void saveSkillsOnHud() {
        ModNetworkClient.requestUpdateMaxPinnedSkills(skillsOnHud);
    }

    @Override
    public void method_25419() {
        if (field_22787 != null) {
            field_22787.method_1507(parent);
        }
    }

    @Override
    public boolean method_25421() {
        return true;
    }
}
