package com.pb.skills.gui;

import com.pb.skills.gui.util.GuiUtils;
import com.pb.skills.gui.util.LayoutConfig;
import com.pb.skills.keybind.ModKeybinds;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_4185;
import net.minecraft.class_437;

/**
 * Tela de tutorial: explica em poucas linhas como o mod funciona.
 *
 * <p>Abre sozinha na primeira sincronização (se ainda não vista) e pela tecla de tutorial.
 * Fecha com o botão ou com Escape.</p>
 */
@Environment(EnvType.CLIENT)
public class TutorialScreen extends class_437 {

    private static final int PANEL_WIDTH = LayoutConfig.SKILL_PANEL_WIDTH;

    /**
     * Translation keys of the body lines, drawn top to bottom. Each line must fit the 340 px panel
     * on its own (about 50 characters); nothing is wrapped.
     */
    private static final String[] LINE_KEYS = {
        "gui.pbskills.tutorial.xp",
        "gui.pbskills.tutorial.levels",
        "gui.pbskills.tutorial.allocate",
        "gui.pbskills.tutorial.max",
        "gui.pbskills.tutorial.pin",
        "gui.pbskills.tutorial.reset",
        "gui.pbskills.tutorial.settings"
    };

    private static final int LINE_HEIGHT = 12;
    /** Title row: SPACE_XL from the panel top, then the title and a gap. */
    private static final int BODY_OFFSET = LayoutConfig.SPACE_XL + 20;

    private int panelX;
    private int panelY;
    private int panelHeight;

    public TutorialScreen() {
        super(class_2561.method_43471("gui.pbskills.tutorial.title"));
    }

    @Override
    protected void method_25426() {
        super.method_25426();

        // Body lines, one blank line, the key hint, then the Done button and a bottom margin.
        panelHeight = BODY_OFFSET + (LINE_KEYS.length + 2) * LINE_HEIGHT + LayoutConfig.SPACE_MD
                + LayoutConfig.ACTION_BTN_HEIGHT + LayoutConfig.SPACE_LG;
        panelX = LayoutConfig.centerX(this.field_22789, PANEL_WIDTH);
        panelY = LayoutConfig.centerY(this.field_22790, panelHeight);

        int buttonX = panelX + (PANEL_WIDTH - LayoutConfig.ACTION_BTN_WIDTH) / 2;
        int buttonY = panelY + panelHeight - LayoutConfig.ACTION_BTN_HEIGHT - LayoutConfig.SPACE_LG;
        this.method_37063(class_4185.method_46430(
                        class_2561.method_43471("gui.pbskills.tutorial.done"),
                        btn -> this.method_25419())
                .method_46434(buttonX, buttonY, LayoutConfig.ACTION_BTN_WIDTH, LayoutConfig.ACTION_BTN_HEIGHT)
                .method_46431());
    }

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xCC000000);

        context.method_25294(panelX, panelY, panelX + PANEL_WIDTH, panelY + panelHeight, 0xDD1A1A1A);
        GuiUtils.drawBorderRect(context, panelX, panelY, PANEL_WIDTH, panelHeight, 0xFF444444);

        // Título
        class_2561 title = class_2561.method_43471("gui.pbskills.tutorial.title");
        int titleX = panelX + (PANEL_WIDTH - this.field_22793.method_27525(title)) / 2;
        context.method_51439(this.field_22793, title, titleX, panelY + LayoutConfig.SPACE_XL, 0xFFFFD700, false);

        // Texto explicativo
        int textX = panelX + LayoutConfig.PANEL_PADDING + LayoutConfig.SPACE_SM;
        int y = panelY + BODY_OFFSET;
        for (String key : LINE_KEYS) {
            context.method_51439(this.field_22793, class_2561.method_43471(key), textX, y, 0xFFFFFFFF, false);
            y += LINE_HEIGHT;
        }

        // Dica das teclas (lê as teclas atuais, não os padrões)
        y += LINE_HEIGHT;
        class_2561 keys = class_2561.method_43469("gui.pbskills.tutorial.keys",
                ModKeybinds.getOpenSkillsKeyText(),
                ModKeybinds.getToggleHudKeyText(),
                ModKeybinds.getTutorialKeyText());
        context.method_51439(this.field_22793, keys, textX, y, 0xFFAAAAAA, false);

        // Drawn last so the Done button sits over the panel fill.
        super.method_25394(context, mouseX, mouseY, delta);
    }
}
