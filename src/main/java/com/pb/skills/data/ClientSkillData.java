package com.pb.skills.data;

import com.pb.skills.data.profile.ProfileUtils;
import com.pb.skills.util.MathUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Dados do jogador no cliente para exibição na UI.
 * Armazena localmente os dados que o servidor enviou via packets.
 */
@Environment(EnvType.CLIENT)
public class ClientSkillData {
    
    // Dados globais
    private static long globalXP = 0;
    private static int globalLevel = 0;
    private static int maxPinnedSkills = 6;
    
    // Dados por skill
    private static final Map<String, Integer> allocations = new HashMap<>();
    private static final Set<String> pinnedSkills = new HashSet<>();
    
    // Estado do HUD
    private static boolean hudVisible = true;
    /**
     * A value of -1 on either axis means the default position. Coordinates are meaningful only
     * while hudPositionCustomized is true.
     */
    private static int hudX = -1;  // -1 = posição padrão
    private static int hudY = -1;
    private static boolean hudPositionCustomized = false;
    
    // Configurações de XP (recebidas do servidor) - perfis separados
    private static String currentProfile = "EASY";  // "COMBINADO" para UI
    private static String mobProfile = "EASY";
    private static String oreProfile = "EASY";
    private static final Map<String, Long> customMobXP = new HashMap<>();
    private static final Map<String, Long> customOreXP = new HashMap<>();
    
    // Multiplicadores globais (recebidos do servidor)
    private static double globalMobMultiplier = 1.0;
    private static double globalOreMultiplier = 1.0;
    
    // Nomes dos perfis carregados (recebidos do servidor)
    private static String loadedMobProfileName = null;
    private static String loadedOreProfileName = null;
    private static String loadedSkillProfileName = null;
    
    // Bônus de Skills (multiplicadores para os bônus dos efeitos das skills) - legacy
    private static String currentBonusProfile = "EASY";
    private static final Map<String, Double> customBonusMultipliers = new HashMap<>();
    
    // Tutorial - se o jogador já viu o tutorial inicial
    private static boolean tutorialSeen = false;
    
    // Atualização de Dados (chamado pelos handlers de rede)
    
    /**
     * Atualiza os dados locais com informação recebida do servidor.
     */
    public static void update(long xp, int level, int newMaxPinnedSkills, 
                              Map<String, Integer> newAllocations, 
                              Set<String> newPinnedSkills,
                              int newHudX, int newHudY, boolean newHudPositionCustomized) {
        globalXP = xp;
        globalLevel = level;
        maxPinnedSkills = newMaxPinnedSkills;
        
        allocations.clear();
        allocations.putAll(newAllocations);
        
        pinnedSkills.clear();
        pinnedSkills.addAll(newPinnedSkills);
        
        // Garante limite de skills fixadas
        while (pinnedSkills.size() > maxPinnedSkills) {
            Iterator<String> iterator = pinnedSkills.iterator();
            if (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
        
        // Sincroniza posição do HUD
        if (newHudPositionCustomized) {
            hudX = newHudX;
            hudY = newHudY;
            hudPositionCustomized = true;
        }
        
        // Only update() marks the sync as done. updateSettings() alone does not.
        initialSyncComplete = true;
    }
    
    /**
     * Atualiza as configurações de XP recebidas do servidor com perfis separados.
     * Também recebe nomes dos perfis carregados.
     * Também recebe multiplicadores globais.
     * Também recebe configurações de bônus.
     */
    public static void updateSettings(int newMaxPinnedSkills, 
                                      String newMobProfile, String newOreProfile,
                                      Map<String, Long> newCustomMobXP, 
                                      Map<String, Long> newCustomOreXP,
                                      double newGlobalMobMultiplier,
                                      double newGlobalOreMultiplier,
                                      String newLoadedMobProfileName,
                                      String newLoadedOreProfileName,
                                      String newLoadedSkillProfileName,
                                      String bonusProfileName,
                                      Map<String, Double> newCustomBonusMultipliers) {
        maxPinnedSkills = newMaxPinnedSkills;
        
        // Atualiza perfis separados
        mobProfile = newMobProfile;
        oreProfile = newOreProfile;
        updateCurrentProfileFromSeparate();
        
        // An empty map from the server means "no change", so the previous custom values stay. Only
        // reset() clears them.
        if (!newCustomMobXP.isEmpty()) {
            customMobXP.clear();
            customMobXP.putAll(newCustomMobXP);
        }
        
        if (!newCustomOreXP.isEmpty()) {
            customOreXP.clear();
            customOreXP.putAll(newCustomOreXP);
        }
        
        // Atualiza multiplicadores globais
        globalMobMultiplier = newGlobalMobMultiplier;
        globalOreMultiplier = newGlobalOreMultiplier;
        
        // Atualiza nomes dos perfis carregados
        loadedMobProfileName = newLoadedMobProfileName;
        loadedOreProfileName = newLoadedOreProfileName;
        loadedSkillProfileName = newLoadedSkillProfileName;
        
        // Atualiza configurações de bônus
        currentBonusProfile = bonusProfileName;
        // Same rule as the XP maps: an empty map keeps the current multipliers. The profile name,
        // however, is always overwritten.
        if (!newCustomBonusMultipliers.isEmpty()) {
            customBonusMultipliers.clear();
            customBonusMultipliers.putAll(newCustomBonusMultipliers);
        }
    }
    
    /**
     * Reseta todos os dados (ao desconectar ou trocar de mundo).
     */
    public static void reset() {
        // hudVisible and the HUD position are left untouched, so they survive a disconnect or
        // world change.
        globalXP = 0;
        globalLevel = 0;
        maxPinnedSkills = 6;
        allocations.clear();
        pinnedSkills.clear();
        currentProfile = "EASY";
        mobProfile = "EASY";
        oreProfile = "EASY";
        customMobXP.clear();
        customOreXP.clear();
        globalMobMultiplier = 1.0;
        globalOreMultiplier = 1.0;
        loadedMobProfileName = null;
        loadedOreProfileName = null;
        loadedSkillProfileName = null;
        currentBonusProfile = "EASY";
        customBonusMultipliers.clear();
        // Não resetamos hudX/hudY para manter a posição customizada do usuário
        tutorialSeen = false;
        // It stays false until the next update() from the server.
        initialSyncComplete = false;
    }
    
    // Flag para indicar se a sincronização inicial foi completada
    private static boolean initialSyncComplete = false;
    
    /**
     * Verifica se a sincronização inicial com o servidor foi completada.
     */
    public static boolean isInitialSyncComplete() {
        return initialSyncComplete;
    }
    
    // Getters de Dados Globais
    
    public static long getGlobalXP() {
        return globalXP;
    }
    
    public static int getGlobalLevel() {
        return globalLevel;
    }
    
    public static float getGlobalProgress() {
        // Progress and XP in the level come from the total XP, while the next-level cost comes
        // from the level. Both fields must come from the same sync to agree.
        return XPCurve.getProgressToNextLevel(globalXP);
    }
    
    public static long getGlobalXPInLevel() {
        return XPCurve.getXPInCurrentLevel(globalXP);
    }
    
    public static long getGlobalXPForNextLevel() {
        return XPCurve.getXPForNextLevel(globalLevel);
    }
    
    public static boolean isGlobalMaxLevel() {
        // The global level is capped at 360.
        return globalLevel >= XPCurve.MAX_LEVEL;
    }
    
    // Sistema de Pontos de Habilidade
    
    /**
     * Retorna o total de pontos de habilidade do jogador.
     * O jogador ganha 1 ponto de habilidade por nível global.
     */
    public static int getTotalSkillPoints() {
        // The player earns one point per global level, so level 0 gives 0 points.
        return globalLevel;
    }
    
    /**
     * Retorna quantos pontos já foram gastos em habilidades.
     */
    public static int getSpentSkillPoints() {
        return allocations.values().stream().mapToInt(Integer::intValue).sum();
    }
    
    /**
     * Retorna quantos pontos de habilidade ainda estão disponíveis para alocar.
     */
    public static int getAvailableSkillPoints() {
        // The result is not clamped. If allocations exceed the global level it goes negative, and
        // canAllocatePoint() then returns false.
        return getTotalSkillPoints() - getSpentSkillPoints();
    }
    
    // Getters de Skills
    
    public static int getAllocatedPoints(String skillId) {
        return allocations.getOrDefault(skillId, 0);
    }
    
    // Alias for compatibility
    public static int getLevel(String skillId) {
        return getAllocatedPoints(skillId);
    }
    
    /**
     * Verifica se o jogador pode alocar um ponto em uma skill.
     * Requer: pontos de habilidade disponíveis E skill não no nível máximo (20).
     */
    public static boolean canAllocatePoint(String skillId) {
        if (getAvailableSkillPoints() <= 0) {
            return false;
        }
        int currentPoints = getAllocatedPoints(skillId);
        // Each skill is capped at 20 points, the level its Lv20 bonus refers to.
        if (currentPoints >= PlayerSkillData.MAX_SKILL_LEVEL) {
            return false;
        }
        return true;
    }
    
    /**
     * Verifica se o jogador pode remover um ponto de uma skill.
     * Requer: skill tem pelo menos 1 ponto alocado.
     */
    public static boolean canDeallocatePoint(String skillId) {
        return getAllocatedPoints(skillId) > 0;
    }
    
    public static boolean isSkillMaxLevel(String skillId) {
        int currentPoints = getAllocatedPoints(skillId);
        return currentPoints >= PlayerSkillData.MAX_SKILL_LEVEL;
    }
    
    // Getters de Skills Fixadas
    
    public static boolean isPinned(String skillId) {
        return pinnedSkills.contains(skillId);
    }
    
    public static Set<String> getPinnedSkills() {
        // This is a read-only view, so it reflects later changes to the set.
        return Collections.unmodifiableSet(pinnedSkills);
    }
    
    public static int getMaxPinnedSkills() {
        return maxPinnedSkills;
    }
    
    /**
     * Alterna o estado de fixação de uma skill localmente.
     * Nota: Isso atualiza o cache local, mas a mudança deve ser confirmada pelo servidor.
     */
    public static void togglePinLocal(String skillId) {
        // Removing a pin always works. Adding one past maxPinnedSkills is silently ignored. The
        // local state may still be replaced by the next update().
        if (pinnedSkills.contains(skillId)) {
            pinnedSkills.remove(skillId);
        } else if (pinnedSkills.size() < maxPinnedSkills) {
            pinnedSkills.add(skillId);
        }
    }
    
    // Estado do HUD
    
    public static boolean isHudVisible() {
        return hudVisible;
    }
    
    public static void setHudVisible(boolean visible) {
        hudVisible = visible;
    }
    
    public static void toggleHud() {
        hudVisible = !hudVisible;
    }
    
    public static int getHudX() {
        return hudX;
    }
    
    public static int getHudY() {
        return hudY;
    }
    
    public static void setHudPosition(int x, int y) {
        hudX = x;
        hudY = y;
        hudPositionCustomized = true;
    }
    
    public static boolean isHudPositionCustomized() {
        return hudPositionCustomized;
    }
    
    public static void resetHudPosition() {
        hudX = -1;
        hudY = -1;
        hudPositionCustomized = false;
    }
    
    // Configurações de XP (Combinado para UI)
    
    public static String getCurrentProfile() {
        return currentProfile;
    }
    
    public static void setCurrentProfile(String profile) {
        currentProfile = profile;
    }
    
    // Perfis Separados (Mob/Ore)
    
    public static String getMobProfile() {
        return mobProfile;
    }
    
    public static void setMobProfile(String profile) {
        mobProfile = profile;
        updateCurrentProfileFromSeparate();
    }
    
    public static String getOreProfile() {
        return oreProfile;
    }
    
    public static void setOreProfile(String profile) {
        oreProfile = profile;
        updateCurrentProfileFromSeparate();
    }
    
    private static void updateCurrentProfileFromSeparate() {
        // Mantém currentProfile como combinado para compatibilidade com UI existente
        currentProfile = ProfileUtils.computeCombinedProfile(mobProfile, oreProfile);
    }
    
    // Valores de XP Customizados (View Local)
    
    public static Map<String, Long> getCustomMobXP() {
        return Collections.unmodifiableMap(customMobXP);
    }
    
    public static Map<String, Long> getCustomOreXP() {
        return Collections.unmodifiableMap(customOreXP);
    }
    
    public static void setCustomMobXPLocal(String entityId, long xp) {
        customMobXP.put(entityId, xp);
        // A single custom value switches the whole mob category to CUSTOM and recomputes the
        // combined profile.
        mobProfile = "CUSTOM";
        updateCurrentProfileFromSeparate();
    }
    
    public static void setCustomOreXPLocal(String oreId, long xp) {
        customOreXP.put(oreId, xp);
        // Same rule as for mobs: the ore category becomes CUSTOM.
        oreProfile = "CUSTOM";
        updateCurrentProfileFromSeparate();
    }
    
    public static long getMobXP(String entityId) {
        if (customMobXP.containsKey(entityId)) {
            // A return of 0 also covers ids with no custom value, so an explicit 0 cannot be told
            // apart from an unknown id.
            return customMobXP.get(entityId);
        }
        // Sem valor customizado conhecido, retorna 0
        return 0;
    }
    
    public static long getOreXP(String oreId) {
        if (customOreXP.containsKey(oreId)) {
            return customOreXP.get(oreId);
        }
        // Sem valor customizado conhecido, retorna 0
        return 0;
    }
    
    // Multiplicadores Globais
    
    public static double getGlobalMobMultiplier() {
        return globalMobMultiplier;
    }
    
    public static void setGlobalMobMultiplier(double multiplier) {
        // The setter clamps to 0.1–2.0. Values arriving through updateSettings() are stored
        // without this clamp.
        globalMobMultiplier = MathUtils.clampGlobalMultiplier(multiplier);
    }
    
    public static double getGlobalOreMultiplier() {
        return globalOreMultiplier;
    }
    
    public static void setGlobalOreMultiplier(double multiplier) {
        globalOreMultiplier = MathUtils.clampGlobalMultiplier(multiplier);
    }
    
    // Nomes dos perfis carregados
    
    public static String getLoadedMobProfileName() {
        return loadedMobProfileName;
    }
    
    public static void setLoadedMobProfileName(String name) {
        loadedMobProfileName = name;
    }
    
    public static String getLoadedOreProfileName() {
        return loadedOreProfileName;
    }
    
    public static void setLoadedOreProfileName(String name) {
        loadedOreProfileName = name;
    }
    
    public static String getLoadedSkillProfileName() {
        return loadedSkillProfileName;
    }
    
    public static void setLoadedSkillProfileName(String name) {
        loadedSkillProfileName = name;
    }
    
    /**
     * Limpa o nome do perfil de mobs carregado.
     */
    public static void clearLoadedMobProfileName() {
        loadedMobProfileName = null;
    }
    
    /**
     * Limpa o nome do perfil de ores carregado.
     */
    public static void clearLoadedOreProfileName() {
        loadedOreProfileName = null;
    }
    
    /**
     * Limpa o nome do perfil de skills carregado.
     */
    public static void clearLoadedSkillProfileName() {
        loadedSkillProfileName = null;
    }
    
    // Bônus de Skills (Multiplicadores do Cliente)
    
    public static String getCurrentBonusProfile() {
        return currentBonusProfile;
    }
    
    public static void setCurrentBonusProfile(String profile) {
        currentBonusProfile = profile;
    }
    
    public static Map<String, Double> getCustomBonusMultipliers() {
        return Collections.unmodifiableMap(customBonusMultipliers);
    }
    
    public static double getBonusMultiplier(String skillId) {
        // An unmapped skill returns 1.0, which leaves its bonus unchanged.
        return customBonusMultipliers.getOrDefault(skillId, 1.0);
    }
    
    public static void setBonusMultiplierLocal(String skillId, double multiplier) {
        // The value is clamped to 0.0–2.0 and the bonus profile switches to CUSTOM.
        customBonusMultipliers.put(skillId, MathUtils.clamp(multiplier, 0.0, 2.0));
        currentBonusProfile = "CUSTOM";
    }
    
    // Tutorial - Estado local
    
    public static boolean hasTutorialSeen() {
        return tutorialSeen;
    }
    
    public static void setTutorialSeen(boolean seen) {
        tutorialSeen = seen;
    }
}
