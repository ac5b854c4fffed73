package com.pb.skills.util;

import com.pb.skills.PBSkillsMod;
import com.pb.skills.attribute.SkillAttributeModifier;
import com.pb.skills.data.PlayerSkillData;
import com.pb.skills.data.SkillDataManager;
import com.pb.skills.network.ModNetwork;
import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillCategory;
import com.pb.skills.skill.SkillRegistry;

import net.minecraft.class_3222;

/**
 * Gerenciador centralizado para resets de habilidades.
 * 
 * Encapsula toda a lógica de reset (individual, categoria, tudo)
 * em métodos estáticos reutilizáveis.
 */
public final class ResetManager {
    
    private ResetManager() {}
    
    /**
     * Reseta todas as habilidades de um jogador.
     * 
     * <p>Remove todos os pontos alocados, limpa modificadores de atributo,
     * e sincroniza com o cliente.</p>
     * 
     * @param player o jogador servidor
     */
    public static void resetAllSkills(class_3222 player) {
        PlayerSkillData data = SkillDataManager.getPlayerData(player);
        
        // Reseta todos os dados
        data.resetAllAllocations();
        
        // Limpa modificadores de atributo
        for (Skill skill : SkillRegistry.getAll()) {
            // Every registered skill is set to level 0, not only those with points, so no modifier
            // outlives the reset.
            SkillAttributeModifier.updateModifiersForSkill(player, skill, 0);
        }
        
        // Saving and syncing come after both the data and the modifiers change, so the client
        // receives the cleared state.
        saveAndSync(player);
        PBSkillsMod.LOGGER.info("All skills reset for {}", player.method_5477().getString());
    }
    
    /**
     * Reseta todas as habilidades de uma categoria.
     * 
     * @param player o jogador servidor
     * @param category a categoria a resetar
     */
    public static void resetCategorySkills(class_3222 player, SkillCategory category) {
        PlayerSkillData data = SkillDataManager.getPlayerData(player);
        
        for (Skill skill : SkillRegistry.getByCategory(category)) {
            // This is read once before the loop, so deallocatePoint runs exactly this many times
            // whatever it does to the stored count.
            int currentLevel = data.getAllocatedPoints(skill.getId());
            
            if (currentLevel > 0) {
                // Desaloca um ponto por vez
                for (int i = 0; i < currentLevel; i++) {
                    data.deallocatePoint(skill.getId());
                }
                // Limpa o modificador de atributo
                SkillAttributeModifier.updateModifiersForSkill(player, skill, 0);
            }
        }
        
        // This saves and syncs even when no skill in the category had points. resetSkill does so
        // only when it changed something.
        saveAndSync(player);
        PBSkillsMod.LOGGER.info("{} skills reset for {}", category.name(), player.method_5477().getString());
    }
    
    /**
     * Reseta uma habilidade específica.
     * 
     * @param player o jogador servidor
     * @param skill a habilidade a resetar
     */
    public static void resetSkill(class_3222 player, Skill skill) {
        PlayerSkillData data = SkillDataManager.getPlayerData(player);
        int currentLevel = data.getAllocatedPoints(skill.getId());
        
        // A skill with no points causes no modifier update, save, sync or log entry.
        if (currentLevel > 0) {
            // Desaloca um ponto por vez
            for (int i = 0; i < currentLevel; i++) {
                data.deallocatePoint(skill.getId());
            }
            SkillAttributeModifier.updateModifiersForSkill(player, skill, 0);
            saveAndSync(player);
            PBSkillsMod.LOGGER.debug("Skill {} reset for {}", skill.getId(), player.method_5477().getString());
        }
    }
    
    /**
     * Salva dados e sincroniza com o cliente.
     */
    private static void saveAndSync(class_3222 player) {
        SkillDataManager.savePlayerData(player);
        ModNetwork.syncToClient(player);
    }
}
