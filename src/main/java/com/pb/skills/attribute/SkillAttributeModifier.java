package com.pb.skills.attribute;

import com.pb.skills.data.PlayerSkillData;
import com.pb.skills.data.SkillDataManager;
import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillRegistry;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_3222;
import net.minecraft.class_6880;

/**
 * Aplica os modificadores de atributo das skills no jogador.
 */
public final class SkillAttributeModifier {

    private SkillAttributeModifier() {}

    /**
     * Reaplica os modificadores de todas as skills pelo nível atual (entrada, respawn, configurações).
     */
    public static void updateAllModifiers(class_3222 player) {
        PlayerSkillData data = SkillDataManager.getPlayerData(player);
        for (Skill skill : SkillRegistry.getAll()) {
            updateModifiersForSkill(player, skill, data.getLevel(skill));
        }
    }

    /**
     * Troca o modificador de cada atributo da skill pelo do nível dado; no nível 0 só remove.
     * Os modificadores são temporários: voltam a ser aplicados a cada entrada.
     */
    public static void updateModifiersForSkill(class_3222 player, Skill skill, int level) {
        for (class_6880<class_1320> attribute : skill.getAffectedAttributes()) {
            class_1324 instance = player.method_5996(attribute);
            if (instance == null) {
                continue;
            }
            instance.method_6200(skill.getModifierId(attribute));
            if (level > 0) {
                class_1322 modifier = skill.createModifier(attribute, level);
                if (modifier != null) {
                    instance.method_26835(modifier);
                }
            }
        }
    }
}
