package com.pb.skills.data;

import com.pb.skills.PBSkillsMod;
import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillBonus;
import com.pb.skills.skill.SkillRegistry;
import com.pb.skills.util.MathUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Gerencia os valores de Lv20 (bônus na chance) das skills.
 * 
 * Sistema de Lv20:
 * - Cada skill tem um valor Lv20 que representa o bônus quando level 20
 * 
 * Formas de configurar:
 * 1. Via Profile pré-definido - multiplica valores padrão
 * 2. Via Custom (CUSTOM) - valores absolutos configuráveis
 * 
 * Os valores Lv20 padrão são definidos em cada skill.
 */
public class BonusConfig {
    
    // Perfil de bônus ativo
    private static ModSettings.BonusProfile activeProfile = ModSettings.BonusProfile.EASY;
    
    // Valores Lv20 customizados (usado quando activeProfile == CUSTOM)
    // Key: skill_id, Value: valor Lv20 direto (ex: 15.0 = +15% no Lv20)
    private static final Map<String, Double> activeLv20Values = new HashMap<>();
    
    // Multiplicador global de bônus (aplicado sobre todos os bônus)
    private static double globalBonusMultiplier = 1.0;
    
    // Referência às configurações atuais
    private static ModSettings currentSettings = null;
    
    /**
     * Define as configurações ativas.
     */
    public static void setSettings(ModSettings settings) {
        // A null argument resets everything, including currentSettings, so later setters no longer
        // write through to any settings object.
        if (settings == null) {
            reset();
            return;
        }
        
        currentSettings = settings;
        activeProfile = settings.getBonusProfile();
        globalBonusMultiplier = settings.getGlobalBonusMultiplier();
        
        // The map is cleared before refilling so custom values from earlier settings do not
        // survive a switch to a preset profile. It is only refilled under CUSTOM.
        activeLv20Values.clear();
        if (activeProfile == ModSettings.BonusProfile.CUSTOM) {
            activeLv20Values.putAll(settings.getCustomBonusLv20Map());
        }
        
        PBSkillsMod.LOGGER.debug("BonusConfig atualizado: profile={}, globalMult={}, customValues={}", 
            activeProfile, globalBonusMultiplier, activeLv20Values.size());
    }
    
    /**
     * Aplica um perfil de bônus pré-definido.
     */
    public static void applyProfile(ModSettings.BonusProfile profile) {
        activeProfile = profile;
        
        // Switching to CUSTOM keeps the custom values already in memory. Any other profile
        // discards them.
        if (profile != ModSettings.BonusProfile.CUSTOM) {
            activeLv20Values.clear();
        }
        
        // Changes reach the settings object only when one has been set. After reset() they live in
        // memory only.
        if (currentSettings != null) {
            currentSettings.setBonusProfile(profile);
        }
        
        PBSkillsMod.LOGGER.debug("BonusConfig: perfil alterado para {}", profile);
    }
    
    // ========== Getters/Setters de Multiplicador (legacy - para compatibilidade) ==========
    
    /**
     * @deprecated Use getSkillLv20Value instead
     */
    @Deprecated
    public static double getSkillMultiplier(String skillId) {
        // Retorna 1.0 como padrão para compatibilidade. Under CUSTOM the stored lv20 value is
        // turned back into a multiplier of the skill's default (an unknown id keeps it raw).
        if (activeProfile == ModSettings.BonusProfile.CUSTOM) {
            double defaultLv20 = SkillRegistry.get(skillId).map(Skill::getDefaultLv20Value).orElse(1.0);
            return activeLv20Values.getOrDefault(skillId, defaultLv20) / defaultLv20;
        }
        return activeProfile.getMultiplier();
    }
    
    /**
     * @deprecated Use setSkillLv20Value instead
     */
    @Deprecated
    public static void setSkillMultiplier(String skillId, double multiplier) {
        // The multiplier is relative to the skill's default lv20 value; an unknown id keeps it raw
        double clampedValue = MathUtils.clamp(multiplier, 0.0, 2.0)
            * SkillRegistry.get(skillId).map(Skill::getDefaultLv20Value).orElse(1.0);
        activeLv20Values.put(skillId, clampedValue);
        
        activeProfile = ModSettings.BonusProfile.CUSTOM;
        
        if (currentSettings != null) {
            currentSettings.setCustomBonusLv20Value(skillId, clampedValue);
        }
    }
    
    // ========== Getters/Setters de Valor Lv20 (preferido) ==========
    
    /**
     * Retorna o valor Lv20 efetivo de uma skill.
     * 
     * @param skillId ID da skill
     * @param defaultLv20Value Valor padrão da skill
     * @return Valor Lv20 efetivo (pode ser customizado ou do perfil)
     */
    public static double getSkillLv20Value(String skillId, double defaultLv20Value) {
        // Under CUSTOM a skill with no entry uses its default as is. A preset scales the default
        // instead: with a default of 15 and a preset multiplier of 2.0, the result is 30.
        if (activeProfile == ModSettings.BonusProfile.CUSTOM) {
            return activeLv20Values.getOrDefault(skillId, defaultLv20Value);
        }
        // Perfis pré-definidos multiplicam o valor padrão
        return defaultLv20Value * activeProfile.getMultiplier();
    }
    
    /**
     * Define o valor Lv20 customizado de uma skill.
     * Automaticamente muda para perfil CUSTOM.
     * 
     * @param skillId ID da skill
     * @param lv20Value valor Lv20 (limitado ao máximo da skill)
     */
    public static void setSkillLv20Value(String skillId, double lv20Value) {
        // Usa o valor Lv20 máximo específico da skill, ou 60.0 como padrão global
        double maxValue = SkillRegistry.get(skillId)
            .map(Skill::getMaxLv20Value)
            .orElse(60.0);
        // The cap comes from the skill itself. For an id the registry does not know, the cap is
        // 60.
        double clampedValue = MathUtils.clampBonusLv20(lv20Value, maxValue);
        // Setting one skill switches the whole profile to CUSTOM. Skills without an entry then
        // fall back to their unscaled default, not the preset's scaled value.
        activeLv20Values.put(skillId, clampedValue);
        
        activeProfile = ModSettings.BonusProfile.CUSTOM;
        
        if (currentSettings != null) {
            currentSettings.setCustomBonusLv20Value(skillId, clampedValue);
        }
    }
    
    // ========== Multiplicador Global ==========
    
    /**
     * Retorna o multiplicador global de bônus.
     * 
     * @return Multiplicador atual
     */
    public static double getGlobalBonusMultiplier() {
        return globalBonusMultiplier;
    }
    
    /**
     * Define o multiplicador global de bônus.
     * 
     * @param multiplier Multiplicador (1.0 = normal)
     */
    public static void setGlobalBonusMultiplier(double multiplier) {
        globalBonusMultiplier = MathUtils.clampGlobalMultiplier(multiplier);
        
        if (currentSettings != null) {
            currentSettings.setGlobalBonusMultiplier(globalBonusMultiplier);
        }
    }
    
    // ========== Cálculo de Bônus ==========
    
    /**
     * Calcula o bônus percentual final de uma skill.
     * 
     * @param level Nível da skill
     * @param skillId ID da skill
     * @param defaultLv20Value Valor padrão da skill
     * @return Bônus percentual
     */
    public static double calculateBonus(int level, String skillId, double defaultLv20Value) {
        // The profile or custom value is resolved first. The level and the global multiplier are
        // applied afterwards by SkillBonus.
        double lv20Value = getSkillLv20Value(skillId, defaultLv20Value);
        return SkillBonus.calculateBonusFromLv20Value(level, lv20Value, globalBonusMultiplier);
    }
    
    // ========== Getters de Informação ==========
    
    /**
     * Retorna o perfil atualmente ativo.
     */
    public static ModSettings.BonusProfile getActiveProfile() {
        return activeProfile;
    }
    
    /**
     * Verifica se está usando valores customizados.
     */
    public static boolean isCustomProfileActive() {
        return activeProfile == ModSettings.BonusProfile.CUSTOM;
    }
    
    /**
     * Retorna um mapa com todos os valores Lv20 customizados (cópia).
     */
    public static Map<String, Double> getActiveLv20Values() {
        // Callers get a copy, so changes they make never reach the internal map.
        return new HashMap<>(activeLv20Values);
    }
    
    // ========== Sincronização do Servidor ==========
    
    /**
     * Aplica configurações recebidas do servidor (para cliente).
     * 
     * @param bonusProfileName Nome do perfil
     * @param customMultipliers Mapa de multiplicadores do cliente (legacy)
     */
    public static void applyClientSettings(String bonusProfileName, Map<String, Double> customMultipliers) {
        activeProfile = ModSettings.BonusProfile.fromString(bonusProfileName);
        // The map is cleared whatever the incoming profile is, so a switch away from CUSTOM leaves
        // no stale values behind.
        activeLv20Values.clear();
        
        if (activeProfile == ModSettings.BonusProfile.CUSTOM && customMultipliers != null) {
            // Converte multiplicadores para valores Lv20 absolutos
            for (Map.Entry<String, Double> entry : customMultipliers.entrySet()) {
                String skillId = entry.getKey();
                double multiplier = entry.getValue();
                
                // Busca a skill para obter valor padrão
                SkillRegistry.get(skillId).ifPresent(skill -> {
                    double defaultLv20 = skill.getDefaultLv20Value();
                    double lv20Value = multiplier * defaultLv20; // Converte multiplicador para valor absoluto
                    activeLv20Values.put(skillId, lv20Value);
                });
            }
        }
        
        PBSkillsMod.LOGGER.debug("BonusConfig (cliente) atualizado: profile={}, customValues={}", 
            activeProfile, activeLv20Values.size());
    }
    
    /**
     * Reseta para o padrão.
     */
    public static void reset() {
        activeProfile = ModSettings.BonusProfile.EASY;
        activeLv20Values.clear();
        globalBonusMultiplier = 1.0;
        currentSettings = null;
        PBSkillsMod.LOGGER.debug("BonusConfig resetado para valores padrão");
    }
    
    // ========== Métodos de Utilidade ==========
    
    /**
     * Verifica se uma skill tem valor Lv20 modificado.
     */
    public static boolean isSkillModified(String skillId, double defaultLv20Value) {
        double value = getSkillLv20Value(skillId, defaultLv20Value);
        // The 0.001 tolerance keeps float rounding from the preset multiplication from counting as
        // a modification.
        return Math.abs(value - defaultLv20Value) > 0.001;
    }
    
    /**
     * Verifica se há alguma skill com bônus ativo.
     */
    public static boolean hasAnyModifiedSkill() {
        if (Math.abs(globalBonusMultiplier - 1.0) > 0.001) {
            return true;
        }
        if (activeProfile != ModSettings.BonusProfile.CUSTOM) {
            return activeProfile.getMultiplier() != 1.0;
        }
        // Under CUSTOM any entry counts as modified, even one equal to the skill's default.
        return !activeLv20Values.isEmpty();
    }
}
