package com.pb.skills.gui.settings;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.data.profile.ProfileUtils;
import com.pb.skills.gui.util.GuiUtils;
import com.pb.skills.gui.util.LayoutConfig;
import com.pb.skills.gui.widgets.ActiveProfileCardWidget;
import com.pb.skills.gui.widgets.BonusSliderWidget;
import com.pb.skills.network.ModNetworkClient;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Shared layout and behaviour of the Mob XP, Ore XP and Skill Bonus settings screens:
 * active profile card, EASY/MEDIUM/HARD presets, optional global multiplier slider, the list of
 * saved profiles (Apply / Edit), "New profile" and Back.
 * <p>
 * Subclasses supply what differs: which client state they read and write, which requests they
 * send and which profile manager they list.
 */
@Environment(EnvType.CLIENT)
public abstract class BaseProfileSettingsScreen extends class_437 {

    /**
     * The kind of profile a settings screen or the profile editor works on.
     */
    public enum ProfileType { MOB, ORE, SKILL }

    private static final String[] PRESETS = {
            ProfileUtils.PROFILE_EASY, ProfileUtils.PROFILE_MEDIUM, ProfileUtils.PROFILE_HARD };

    // Panel dimensions
    private static final int PANEL_WIDTH = LayoutConfig.SETTINGS_PANEL_WIDTH;
    private static final int PANEL_HEIGHT = 400;
    private static final int CONTENT_WIDTH = PANEL_WIDTH - LayoutConfig.SPACE_XL * 2;
    private static final int ROW_HEIGHT = LayoutConfig.SETTINGS_ENTRY_HEIGHT;
    private static final int ROW_BUTTON_WIDTH = 50;

    private final class_437 parent;
    private final ProfileType profileType;
    private final class_2561 titleText;

    private int panelX;
    private int panelY;
    private int contentX;
    private int listY;
    private int listHeight;

    /**
     * Kept across re-inits so scrolling (which re-inits to rebuild the row buttons) keeps its
     * place; clamped to the list size in init.
     */
    private int scrollOffset = 0;
    private int visibleRows;
    private List<String> profileNames = List.of();

    private ActiveProfileCardWidget activeCard;
    /** Null on screens without a global multiplier. */
    private BonusSliderWidget multiplierSlider;

    protected BaseProfileSettingsScreen(class_437 parent, ProfileType profileType, String titleKey) {
        super(class_2561.method_43471(titleKey));
        this.parent = parent;
        this.profileType = profileType;
        this.titleText = class_2561.method_43471(titleKey);
    }

    // ======================== Differences supplied by subclasses ========================

    /** Active preset or "CUSTOM" from ClientSkillData. */
    protected abstract String getActiveProfile();

    /** Name of the saved profile in use, or null. */
    protected abstract String getLoadedProfileName();

    /** Switches to EASY/MEDIUM/HARD locally and on the server, forgetting any loaded profile. */
    protected abstract void selectPreset(String preset);

    /** Saved profile names of this screen's type, sorted. */
    protected abstract List<String> listProfiles();

    /** Makes the saved profile the active CUSTOM values, locally and on the server. */
    protected abstract void applyProfile(String name);

    /** Screens with a global XP multiplier override this and the two methods below. */
    protected boolean hasGlobalMultiplier() {
        return false;
    }

    protected double getGlobalMultiplier() {
        return 1.0;
    }

    protected void setGlobalMultiplier(double multiplier) {
    }

    // ======================== Layout ========================

    /**
     * Rows from the panel top: title +16, card +36..+88, presets +96, slider +124 (if any),
     * list label above the list, list down to 8 px over the bottom buttons at +365.
     */
    @Override
    protected void method_25426() {
        super.method_25426();

        panelX = LayoutConfig.centerX(this.field_22789, PANEL_WIDTH);
        panelY = LayoutConfig.centerY(this.field_22790, PANEL_HEIGHT);
        contentX = panelX + LayoutConfig.SPACE_XL;
        int buttonsY = panelY + PANEL_HEIGHT - 35;

        activeCard = new ActiveProfileCardWidget(contentX, panelY + 36, CONTENT_WIDTH);

        // Presets: three equal buttons with 8 px gaps across the content width.
        int presetWidth = (CONTENT_WIDTH - LayoutConfig.SPACE_MD * 2) / 3;
        for (int i = 0; i < PRESETS.length; i++) {
            String preset = PRESETS[i];
            method_37063(class_4185.method_46430(
                            class_2561.method_43470(GuiUtils.formatProfileDisplayName(preset)),
                            btn -> selectPreset(preset))
                    .method_46434(contentX + i * (presetWidth + LayoutConfig.SPACE_MD), panelY + 96,
                            presetWidth, LayoutConfig.ACTION_BTN_HEIGHT)
                    .method_46431());
        }

        if (hasGlobalMultiplier()) {
            multiplierSlider = new BonusSliderWidget(contentX, panelY + 124, CONTENT_WIDTH);
            multiplierSlider.setSkillName(
                    class_2561.method_43471("gui.pbskills.settings.global_xp_multiplier").getString());
            multiplierSlider.setMultiplier(getGlobalMultiplier());
            listY = panelY + 164;
        } else {
            multiplierSlider = null;
            listY = panelY + 140;
        }

        listHeight = buttonsY - LayoutConfig.SPACE_MD - listY;
        visibleRows = LayoutConfig.visibleItemCount(listHeight, ROW_HEIGHT);
        profileNames = listProfiles();
        scrollOffset = Math.min(scrollOffset, LayoutConfig.maxScroll(profileNames.size(), visibleRows));
        initProfileRows();

        // Bottom row: New profile and Back, centred together.
        int newWidth = 100;
        int backWidth = LayoutConfig.ACTION_BTN_WIDTH;
        int rowX = panelX + (PANEL_WIDTH - newWidth - LayoutConfig.SPACE_MD - backWidth) / 2;
        method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.pbskills.settings.profile.new"),
                        btn -> openEditor(null))
                .method_46434(rowX, buttonsY, newWidth, LayoutConfig.ACTION_BTN_HEIGHT)
                .method_46431());
        method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.pbskills.back"),
                        btn -> this.method_25419())
                .method_46434(rowX + newWidth + LayoutConfig.SPACE_MD, buttonsY, backWidth,
                        LayoutConfig.ACTION_BTN_HEIGHT)
                .method_46431());
    }

    /**
     * Apply and Edit buttons, right-aligned in each visible row. Row names are drawn in render.
     */
    private void initProfileRows() {
        int editX = contentX + CONTENT_WIDTH - LayoutConfig.SPACE_SM - ROW_BUTTON_WIDTH;
        int applyX = editX - LayoutConfig.SPACE_SM - ROW_BUTTON_WIDTH;
        int end = Math.min(scrollOffset + visibleRows, profileNames.size());
        for (int i = scrollOffset; i < end; i++) {
            String name = profileNames.get(i);
            int buttonY = rowY(i) + (ROW_HEIGHT - LayoutConfig.ACTION_BTN_HEIGHT) / 2;
            method_37063(class_4185.method_46430(
                            class_2561.method_43471("gui.pbskills.settings.profile.apply"),
                            btn -> applyProfile(name))
                    .method_46434(applyX, buttonY, ROW_BUTTON_WIDTH, LayoutConfig.ACTION_BTN_HEIGHT)
                    .method_46431());
            method_37063(class_4185.method_46430(
                            class_2561.method_43471("gui.pbskills.settings.profile.edit"),
                            btn -> openEditor(name))
                    .method_46434(editX, buttonY, ROW_BUTTON_WIDTH, LayoutConfig.ACTION_BTN_HEIGHT)
                    .method_46431());
        }
    }

    private int rowY(int index) {
        return listY + (index - scrollOffset) * ROW_HEIGHT;
    }

    /**
     * Opens the editor for a saved profile, or for a new one when name is null. Coming back
     * re-inits this screen, which re-reads the list.
     */
    private void openEditor(String name) {
        if (field_22787 != null) {
            field_22787.method_1507(new ProfileEditorScreen(this, profileType, name));
        }
    }

    // ======================== Shared helpers for subclasses ========================

    /**
     * Sends the client's current settings with the given custom maps. An empty map leaves the
     * server's custom values of that kind as they are.
     */
    protected static void sendCurrentSettings(Map<String, Long> customMobXP, Map<String, Long> customOreXP,
                                              Map<String, Double> bonusMultipliers) {
        ModNetworkClient.requestUpdateSettings(
                ClientSkillData.getMaxPinnedSkills(),
                ClientSkillData.getMobProfile(),
                ClientSkillData.getOreProfile(),
                customMobXP,
                customOreXP,
                ClientSkillData.getGlobalMobMultiplier(),
                ClientSkillData.getGlobalOreMultiplier(),
                ClientSkillData.getLoadedMobProfileName(),
                ClientSkillData.getLoadedOreProfileName(),
                ClientSkillData.getLoadedSkillProfileName(),
                ClientSkillData.getCurrentBonusProfile(),
                bonusMultipliers);
    }

    // ======================== Rendering ========================

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background and panel
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xCC000000);
        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + PANEL_HEIGHT, 0xDD1A1A1A);
        GuiUtils.drawBorderRect(context, panelX, panelY, PANEL_WIDTH, PANEL_HEIGHT, 0xFF444444);

        // Title
        int titleX = panelX + (PANEL_WIDTH - this.field_22793.method_27525(titleText)) / 2;
        context.method_51439(this.field_22793, titleText, titleX, panelY + LayoutConfig.SPACE_XL,
                0xFFFFD700, false);

        // Active profile, re-read every frame so preset clicks and server syncs show at once
        String active = getActiveProfile();
        activeCard.setProfileName(GuiUtils.getProfileDisplayNameWithLoaded(active, getLoadedProfileName()));
        activeCard.setModified(ProfileUtils.isCustomProfile(active) && !GuiUtils.isNotBlank(getLoadedProfileName()));
        activeCard.render(context, mouseX, mouseY, delta);

        if (multiplierSlider != null) {
            multiplierSlider.setBonusDescription(Math.round(multiplierSlider.getMultiplier() * 100) + "%");
            multiplierSlider.render(context, mouseX, mouseY, delta);
        }

        renderProfileList(context, mouseX, mouseY);

        // Buttons
        super.method_25394(context, mouseX, mouseY, delta);
    }

    private void renderProfileList(class_332 context, int mouseX, int mouseY) {
        context.method_51439(this.field_22793, class_2561.method_43471("gui.pbskills.settings.profile.saved"),
                contentX, listY - this.field_22793.field_2000 - 3, 0xFF55FFFF, false);

        context.method_25294(contentX, listY, contentX + CONTENT_WIDTH, listY + listHeight, 0xFF2A2A2A);
        GuiUtils.drawBorderRect(context, contentX, listY, CONTENT_WIDTH, listHeight, 0xFF444444);

        if (profileNames.isEmpty()) {
            context.method_27534(this.field_22793, class_2561.method_43471("gui.pbskills.settings.profile.none"),
                    contentX + CONTENT_WIDTH / 2, listY + (listHeight - this.field_22793.field_2000) / 2,
                    0xFF888888);
            return;
        }

        // Room left of the Apply button for the name, at 6 px a char.
        int maxNameChars = (CONTENT_WIDTH - ROW_BUTTON_WIDTH * 2 - 20) / 6;
        int end = Math.min(scrollOffset + visibleRows, profileNames.size());
        for (int i = scrollOffset; i < end; i++) {
            int y = rowY(i);
            boolean hovered = GuiUtils.isInBounds(mouseX, mouseY, contentX, y, CONTENT_WIDTH, ROW_HEIGHT);
            int bg = hovered ? 0xFF303030 : (i % 2 == 0) ? 0xFF252525 : 0xFF2A2A2A;
            context.method_25294(contentX + 2, y + 1, contentX + CONTENT_WIDTH - 2, y + ROW_HEIGHT - 1, bg);
            // The loaded profile is shown in gold.
            int color = profileNames.get(i).equals(getLoadedProfileName()) ? 0xFFFFD700 : 0xFFFFFFFF;
            context.method_51433(this.field_22793, GuiUtils.truncateText(profileNames.get(i), maxNameChars),
                    contentX + LayoutConfig.SPACE_MD, y + (ROW_HEIGHT - this.field_22793.field_2000) / 2, color, false);
        }

        // Scroll arrows sit on the label row, clear of the Edit buttons.
        int arrowY = listY - this.field_22793.field_2000 - 3;
        if (scrollOffset > 0) {
            context.method_51433(this.field_22793, "\u25B2", contentX + CONTENT_WIDTH - 20, arrowY, 0xFF888888, false);
        }
        if (end < profileNames.size()) {
            context.method_51433(this.field_22793, "\u25BC", contentX + CONTENT_WIDTH - 8, arrowY, 0xFF888888, false);
        }
    }

    // ======================== Input ========================

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        if (multiplierSlider != null
                && multiplierSlider.mouseClicked(click.comp_4798(), click.comp_4799(), click.method_74245())) {
            return true;
        }
        return super.method_25402(click, doubled);
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (multiplierSlider != null
                && multiplierSlider.mouseDragged(click.comp_4798(), click.comp_4799(), click.method_74245())) {
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    /**
     * Releasing the slider stores the multiplier (ClientSkillData clamps it to 0.1..2.0, and the
     * slider is set back to the stored value) and sends the settings once.
     */
    @Override
    public boolean method_25406(class_11909 click) {
        if (multiplierSlider != null
                && multiplierSlider.mouseReleased(click.comp_4798(), click.comp_4799(), click.method_74245())) {
            setGlobalMultiplier(multiplierSlider.getMultiplier());
            multiplierSlider.setMultiplier(getGlobalMultiplier());
            sendCurrentSettings(Map.of(), Map.of(), Map.of());
            return true;
        }
        return super.method_25406(click);
    }

    /**
     * One row a wheel step; re-inits to rebuild the row buttons.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double horizontalAmount, double verticalAmount) {
        if (GuiUtils.isInBounds(mouseX, mouseY, contentX, listY, CONTENT_WIDTH, listHeight)) {
            int maxScroll = LayoutConfig.maxScroll(profileNames.size(), visibleRows);
            int newOffset = Math.max(0, Math.min(maxScroll, scrollOffset - (int) Math.signum(verticalAmount)));
            if (newOffset != scrollOffset && field_22787 != null) {
                scrollOffset = newOffset;
                method_25423(field_22787, this.field_22789, this.field_22790);
            }
            return true;
        }
        return super.method_25401(mouseX, mouseY, horizontalAmount, verticalAmount);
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
