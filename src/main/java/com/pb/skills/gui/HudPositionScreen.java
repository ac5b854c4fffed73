package com.pb.skills.gui;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.gui.util.GuiUtils;
import com.pb.skills.gui.util.LayoutConfig;
import com.pb.skills.network.ModNetworkClient;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_11909;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Tela para ajustar a posição do HUD.
 *
 * <p>Mostra uma caixa do tamanho do HUD na posição atual; o jogador arrasta a caixa com o mouse
 * e salva, restaura a posição padrão ou cancela.</p>
 */
@Environment(EnvType.CLIENT)
public class HudPositionScreen extends class_437 {

    /** SkillHud's default origin: its background starts PADDING above and left of it. */
    private static final int DEFAULT_X = 11;
    private static final int DEFAULT_Y = 11;
    private static final int PADDING = SkillHud.PADDING;

    private final class_437 parent;

    /** HUD origin being edited (same meaning as ClientSkillData.getHudX/Y). */
    private int hudX;
    private int hudY;

    private boolean dragging = false;
    private double grabOffsetX;
    private double grabOffsetY;

    public HudPositionScreen(class_437 parent) {
        super(class_2561.method_43471("gui.pbskills.hud_position.title"));
        this.parent = parent;
        loadCurrentPosition();
    }

    /**
     * Lê a posição atual do HUD (customizada ou padrão).
     */
    private void loadCurrentPosition() {
        if (ClientSkillData.isHudPositionCustomized()) {
            hudX = ClientSkillData.getHudX();
            hudY = ClientSkillData.getHudY();
        } else {
            hudX = DEFAULT_X;
            hudY = DEFAULT_Y;
        }
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Three buttons centred in a row near the bottom: Save, Reset, Cancel.
        int btnW = LayoutConfig.ACTION_BTN_WIDTH;
        int btnH = LayoutConfig.ACTION_BTN_HEIGHT;
        int spacing = LayoutConfig.SPACE_MD;
        int rowX = (this.field_22789 - (btnW * 3 + spacing * 2)) / 2;
        int rowY = this.field_22790 - btnH - LayoutConfig.SPACE_XL;

        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.pbskills.hud_position.save"),
                        btn -> save())
                .method_46434(rowX, rowY, btnW, btnH).method_46431());
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.pbskills.hud_position.reset"),
                        btn -> reset())
                .method_46434(rowX + btnW + spacing, rowY, btnW, btnH).method_46431());
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.pbskills.hud_position.cancel"),
                        btn -> this.method_25419())
                .method_46434(rowX + (btnW + spacing) * 2, rowY, btnW, btnH).method_46431());

        // A resize may leave the box off screen.
        clampPosition();
    }

    /**
     * Salva a posição localmente e no servidor, e volta para a tela anterior.
     */
    private void save() {
        ClientSkillData.setHudPosition(hudX, hudY);
        ModNetworkClient.requestUpdateHudPosition(hudX, hudY, true);
        this.method_25419();
    }

    /**
     * Volta o HUD para a posição padrão (a tela continua aberta).
     */
    private void reset() {
        ClientSkillData.resetHudPosition();
        ModNetworkClient.requestUpdateHudPosition(-1, -1, false);
        hudX = DEFAULT_X;
        hudY = DEFAULT_Y;
        dragging = false;
    }

    // ===== Tamanho da prévia =====

    /**
     * Content width of the HUD, measured by SkillHud itself, so the box matches the real HUD.
     */
    private int getContentWidth() {
        return SkillHud.calculateDynamicWidth(this.field_22793, ClientSkillData.getPinnedSkills());
    }

    private int getContentHeight() {
        // Like SkillHud, every pinned id counts, even one the registry does not know.
        return SkillHud.HEADER_HEIGHT + ClientSkillData.getPinnedSkills().size() * SkillHud.ENTRY_HEIGHT + PADDING;
    }

    /**
     * Keeps the whole preview box (background included) inside the screen.
     */
    private void clampPosition() {
        int maxX = this.field_22789 - getContentWidth() - PADDING;
        int maxY = this.field_22790 - getContentHeight();
        hudX = Math.max(PADDING, Math.min(hudX, maxX));
        hudY = Math.max(PADDING, Math.min(hudY, maxY));
    }

    private boolean isOverPreview(double mouseX, double mouseY) {
        return GuiUtils.isInBounds(mouseX, mouseY, hudX - PADDING, hudY - PADDING,
                getContentWidth() + PADDING * 2, getContentHeight() + PADDING);
    }

    // ===== Renderização =====

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Lighter overlay than the other screens, so the game behind stays visible.
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0x88000000);

        // Título e dica
        int centerX = this.field_22789 / 2;
        context.method_27534(this.field_22793,
                class_2561.method_43471("gui.pbskills.hud_position.title").method_27692(class_124.field_1065),
                centerX, LayoutConfig.SPACE_XL, 0xFFFFD700);
        context.method_27534(this.field_22793,
                class_2561.method_43471("gui.pbskills.hud_position.hint").method_27692(class_124.field_1080),
                centerX, LayoutConfig.SPACE_XL + 14, 0xFFAAAAAA);

        // Caixa de prévia na posição atual
        int w = getContentWidth() + PADDING * 2;
        int h = getContentHeight() + PADDING;
        int boxX = hudX - PADDING;
        int boxY = hudY - PADDING;
        boolean highlighted = dragging || isOverPreview(mouseX, mouseY);
        context.method_25294(boxX, boxY, boxX + w, boxY + h, highlighted ? 0xAA333333 : 0x77000000);
        GuiUtils.drawBorderRect(context, boxX, boxY, w, h, highlighted ? 0xFFFFD700 : 0xFF888888);
        context.method_27534(this.field_22793,
                class_2561.method_43471("gui.pbskills.hud_position.preview").method_27692(class_124.field_1068),
                boxX + w / 2, boxY + (h - this.field_22793.field_2000) / 2, 0xFFFFFFFF);

        // Buttons are drawn last, over a box dragged under them.
        super.method_25394(context, mouseX, mouseY, delta);
    }

    // ===== Mouse =====

    @Override
    public boolean method_25402(class_11909 click, boolean doubled) {
        // Buttons win over the box, so a box dragged under them never blocks Save/Cancel.
        if (super.method_25402(click, doubled)) {
            return true;
        }
        if (click.method_74245() == 0 && isOverPreview(click.comp_4798(), click.comp_4799())) {
            dragging = true;
            grabOffsetX = click.comp_4798() - hudX;
            grabOffsetY = click.comp_4799() - hudY;
            return true;
        }
        return false;
    }

    @Override
    public boolean method_25403(class_11909 click, double deltaX, double deltaY) {
        if (dragging) {
            // The point grabbed stays under the mouse.
            hudX = (int) Math.round(click.comp_4798() - grabOffsetX);
            hudY = (int) Math.round(click.comp_4799() - grabOffsetY);
            clampPosition();
            return true;
        }
        return super.method_25403(click, deltaX, deltaY);
    }

    @Override
    public boolean method_25406(class_11909 click) {
        if (dragging) {
            dragging = false;
            return true;
        }
        return super.method_25406(click);
    }

    /**
     * Cancel e Escape voltam para a tela anterior sem salvar.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(parent);
        }
    }
}
