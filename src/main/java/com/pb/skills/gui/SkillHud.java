package com.pb.skills.gui;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.gui.util.GuiUtils;
import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillRegistry;

import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_9779;

/**
 * HUD flutuante que exibe skills fixadas na tela.
 *
 * <p>Mostra o nível global, o progresso de XP e os bônus das skills fixadas durante o jogo.</p>
 *
 * <h2>Recursos:</h2>
 * <ul>
 *   <li>Largura dinâmica baseada no conteúdo</li>
 *   <li>Barra de progresso global e informações de bônus para cada skill</li>
 *   <li>Fundo semitransparente para melhor visibilidade</li>
 * </ul>
 */
@Environment(EnvType.CLIENT)
public class SkillHud implements HudRenderCallback {

    /**
     * Padding entre elementos.
     */
    static final int PADDING = 6;

    /**
     * Altura do cabeçalho.
     */
    static final int HEADER_HEIGHT = 28;

    /**
     * Altura de cada entrada de skill.
     */
    static final int ENTRY_HEIGHT = 24;

    /**
     * Largura mínima para entradas vazias.
     */
    private static final int MIN_ENTRY_WIDTH = 80;

    /**
     * Altura da barra XP.
     */
    private static final int XP_BAR_HEIGHT = 4;

    // ===== Cores =====
    private static final int BG_COLOR = 0x77000000;
    /**
     * Colors are ARGB, with alpha in the top byte. 0x77 makes the background about 47% opaque,
     * 0x55 makes the bars and divider about one third opaque, and the text colors are fully
     * opaque.
     */
    private static final int XP_BAR_BG_COLOR = 0x55333333;
    private static final int XP_BAR_FG_COLOR = 0xAAFFD700;
    private static final int DIVIDER_COLOR = 0x55FFFFFF;
    private static final int TEXT_WHITE = 0xFFFFFFFF;
    private static final int TEXT_GRAY = 0xFFAAAAAA;
    private static final int TEXT_GOLD = 0xFFFFD700;
    private static final int BONUS_GREEN = 0xFF55FF55;

    @Override
    public void onHudRender(class_332 context, class_9779 tickCounter) {
        // This runs every frame. Every value is read fresh from ClientSkillData, and nothing is
        // cached between frames.
        class_310 client = class_310.method_1551();

        // Não renderiza se jogador não existe ou o HUD do jogo está oculto
        if (client.field_1724 == null || client.field_1690.field_1842) {
            return;
        }

        // Não renderiza se HUD desabilitado nas configurações
        if (!ClientSkillData.isHudVisible()) {
            return;
        }

        Set<String> pinnedSkills = ClientSkillData.getPinnedSkills();

        // Não renderiza se não houver skills fixadas e nível 0
        if (pinnedSkills.isEmpty() && ClientSkillData.getGlobalLevel() == 0) {
            // With a level above 0, the header alone is still drawn even when no skills are
            // pinned.
            return;
        }

        class_327 textRenderer = client.field_1772;

        // Usa posição customizada se disponível, caso contrário usa posição padrão
        int x;
        int y;
        if (ClientSkillData.isHudPositionCustomized()) {
            x = ClientSkillData.getHudX();
            y = ClientSkillData.getHudY();
        } else {
            // The background extends PADDING past the origin, so the default panel starts at 5,5.
            x = 11;
            y = 11;
        }

        // Calcula largura dinâmica
        int entryWidth = calculateDynamicWidth(textRenderer, pinnedSkills);

        // Calcula altura total
        int skillsHeight = pinnedSkills.isEmpty() ? 0 : (pinnedSkills.size() * ENTRY_HEIGHT);
        // Two pinned skills give 28 + 48 + 6 = 82, so the background runs from y - 6 to y + 82.
        int totalHeight = HEADER_HEIGHT + skillsHeight + PADDING;

        // Renderiza fundo
        context.method_25294(x - PADDING, y - PADDING, x + entryWidth + PADDING, y + totalHeight, BG_COLOR);

        // Renderiza cabeçalho
        renderHeader(context, textRenderer, x, y);

        // Renderiza divisor abaixo do cabeçalho
        if (!pinnedSkills.isEmpty()) {
            // This is a one-pixel divider on the last row of the header, just below the XP bar,
            // which ends at y + 21.
            context.method_25294(x, y + HEADER_HEIGHT - 1, x + entryWidth, y + HEADER_HEIGHT, DIVIDER_COLOR);
        }

        // Renderiza skills fixadas
        int skillY = y + HEADER_HEIGHT + 2;
        // Unknown IDs draw nothing and don't advance skillY, although totalHeight above counted
        // them.
        for (String skillId : pinnedSkills) {
            Skill skill = SkillRegistry.get(skillId).orElse(null);
            if (skill == null) {
                continue;
            }

            renderSkillEntry(context, textRenderer, x, skillY, skill, entryWidth);
            skillY += ENTRY_HEIGHT;
        }
    }

    /**
     * Calcula largura dinâmica baseada no conteúdo (nome, nível, bônus das skills fixadas).
     *
     * @param textRenderer O renderizador de texto
     * @param pinnedSkills Set de IDs de skills fixadas
     * @return A largura calculada em pixels
     */
    static int calculateDynamicWidth(class_327 textRenderer, Set<String> pinnedSkills) {
        // The width must be measured from the same strings the render methods draw, or text and
        // bars will run past the background. The header uses a space after the prefix and the
        // skill rows don't, matching renderHeader and renderSkillEntry.
        int maxWidth = MIN_ENTRY_WIDTH;

        // Largura do cabeçalho
        int level = ClientSkillData.getGlobalLevel();
        int availablePoints = ClientSkillData.getAvailableSkillPoints();
        String lvPrefix = class_2561.method_43471("gui.pbskills.level_prefix").getString();

        class_2561 levelText = class_2561.method_43470(lvPrefix + " " + level)
                .method_27695(class_124.field_1065, class_124.field_1067);
        int headerWidth = textRenderer.method_27525(levelText);

        if (availablePoints > 0) {
            class_2561 pointsText = class_2561.method_43470("| " + availablePoints + " pts")
                    .method_27692(class_124.field_1060);
            // The 4 px gap matches the x + levelWidth + 4 offset used when drawing the points
            // text.
            headerWidth += 4 + textRenderer.method_27525(pointsText);
        }
        maxWidth = Math.max(maxWidth, headerWidth);

        // Largura de cada skill
        for (String skillId : pinnedSkills) {
            Skill skill = SkillRegistry.get(skillId).orElse(null);
            if (skill == null) {
                continue;
            }

            int skillLevel = ClientSkillData.getLevel(skillId);
            String icon = skill.getCategory().getIcon();
            // The 12-character truncation must match renderSkillEntry, or the measured and drawn
            // names differ.
            String shortName = GuiUtils.truncateText(skill.getDisplayName().getString(), 12);
            String nameStr = icon + " " + shortName;
            String levelStr = lvPrefix + skillLevel;
            // The two leading spaces match the indent used when the bonus line is drawn.
            String bonusStr = "  " + skill.formatBonusWithMultiplier(skillLevel);

            int nameWidth = textRenderer.method_1727(nameStr);
            int levelWidth = textRenderer.method_1727(levelStr);
            int bonusWidth = textRenderer.method_1727(bonusStr);

            // Nome + nível em uma linha, bônus em outra
            int line1Width = nameWidth + 8 + levelWidth;

            maxWidth = Math.max(maxWidth, Math.max(line1Width, bonusWidth));
        }

        return maxWidth;
    }

    /**
     * Renderiza o cabeçalho do HUD com o nível global e barra de progresso.
     *
     * @param context O contexto de renderização
     * @param textRenderer O renderizador de texto
     * @param x Posição X
     * @param y Posição Y
     */
    private void renderHeader(class_332 context, class_327 textRenderer, int x, int y) {
        int level = ClientSkillData.getGlobalLevel();
        int availablePoints = ClientSkillData.getAvailableSkillPoints();
        String lvPrefix = class_2561.method_43471("gui.pbskills.level_prefix").getString();

        // Texto do nível
        class_2561 levelText = class_2561.method_43470(lvPrefix + " " + level)
                .method_27695(class_124.field_1065, class_124.field_1067);
        context.method_27535(textRenderer, levelText, x, y, TEXT_WHITE);

        // Indicador de pontos disponíveis (se houver)
        if (availablePoints > 0) {
            class_2561 pointsText = class_2561.method_43470("| " + availablePoints + " pts")
                    .method_27692(class_124.field_1060);
            // The points text is placed after the styled level text, and its width is measured the
            // same way as in calculateDynamicWidth.
            int levelWidth = textRenderer.method_27525(levelText);
            context.method_27535(textRenderer, pointsText, x + levelWidth + 4, y, TEXT_WHITE);
        }

        // Calcula largura dinâmica para barra XP
        int barWidth = calculateDynamicWidth(textRenderer, ClientSkillData.getPinnedSkills());

        // Informação de progresso XP alinhada à direita
        if (!ClientSkillData.isGlobalMaxLevel()) {
            // The XP text is right-aligned so its right edge meets the end of the bar. For
            // example, "40/100" is drawn at x + barWidth minus its own width.
            long currentXP = ClientSkillData.getGlobalXPInLevel();
            long requiredXP = ClientSkillData.getGlobalXPForNextLevel();
            String xpText = currentXP + "/" + requiredXP;
            int xpTextWidth = textRenderer.method_1727(xpText);
            context.method_27535(textRenderer, class_2561.method_43470(xpText).method_27692(class_124.field_1080),
                    x + barWidth - xpTextWidth, y + 9, TEXT_GRAY);
        } else {
            String maxText = "MAX";
            int maxTextWidth = textRenderer.method_1727(maxText);
            context.method_27535(textRenderer, class_2561.method_43470(maxText).method_27692(class_124.field_1065),
                    x + barWidth - maxTextWidth, y + 9, TEXT_GOLD);
        }

        // Barra de progresso XP abaixo
        int barY = y + 17;
        // At max level the bar is drawn full, whatever progress value is stored.
        float progress = ClientSkillData.isGlobalMaxLevel() ? 1f : ClientSkillData.getGlobalProgress();
        // barWidth comes from the same calculation as entryWidth, so the bar spans the whole panel
        // width between the paddings.
        GuiUtils.renderProgressBar(context, x, barY, barWidth, XP_BAR_HEIGHT,
                progress, XP_BAR_BG_COLOR, XP_BAR_FG_COLOR);
    }

    /**
     * Renderiza uma entrada individual de skill.
     *
     * @param context O contexto de renderização
     * @param textRenderer O renderizador de texto
     * @param x Posição X
     * @param y Posição Y
     * @param skill A definição da skill
     * @param entryWidth Largura para alinhamento do nível à direita
     */
    private void renderSkillEntry(class_332 context, class_327 textRenderer, int x, int y, Skill skill, int entryWidth) {
        String skillId = skill.getId();
        int level = ClientSkillData.getLevel(skillId);
        boolean isMaxLevel = ClientSkillData.isSkillMaxLevel(skillId);
        String lvPrefix = class_2561.method_43471("gui.pbskills.level_prefix").getString();

        // Ícone + nome abreviado
        String icon = skill.getCategory().getIcon();
        String shortName = GuiUtils.truncateText(skill.getDisplayName().getString(), 12);
        class_2561 nameText = class_2561.method_43470(icon + " " + shortName)
                .method_27692(class_124.field_1068);
        context.method_27535(textRenderer, nameText, x, y, TEXT_WHITE);

        // Nível alinhado à direita
        class_2561 levelText = class_2561.method_43470(lvPrefix + level)
                .method_27692(isMaxLevel ? class_124.field_1065 : class_124.field_1080);
        int levelWidth = textRenderer.method_27525(levelText);
        // Since entryWidth is at least name + 8 + level, the right-aligned level always stays
        // clear of the name.
        context.method_27535(textRenderer, levelText, x + entryWidth - levelWidth, y, TEXT_WHITE);

        // Texto do bônus (linha única abaixo)
        String bonusText = skill.formatBonusWithMultiplier(level);
        // Green marks a skill with at least one level, and level 0 shows its bonus in gray.
        int bonusColorInt = (level > 0) ? BONUS_GREEN : TEXT_GRAY;
        // The bonus line sits 10 px below the name, inside the 24 px ENTRY_HEIGHT.
        context.method_27535(textRenderer, class_2561.method_43470("  " + bonusText), x, y + 10, bonusColorInt);
    }

    /**
     * Registra o callback de renderização do HUD.
     */
    public static void register() {
        // Each call adds another instance, so this must run once or the HUD is drawn several times
        // per frame.
        HudRenderCallback.EVENT.register(new SkillHud());
    }
}
