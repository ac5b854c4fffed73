/*
 * Holds one player's server-side skill state: total global XP and the level derived from it,
 * points spent per skill id, an ordered set of pinned skill ids, the tutorial flag, the HUD origin
 * and a ModSettings object. The level is only ever set from XPCurve, by addGlobalXP and fromNbt,
 * and free points are that level minus the sum of all allocations. writeNbt and fromNbt round-trip
 * the state, and fromNbt drops allocations and pins whose ids SkillRegistry no longer knows.
 */
package com.pb.skills.data;

import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillRegistry;
import com.pb.skills.util.NbtUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2487;

/**
 * Dados de skill de um jogador no servidor: XP global, pontos alocados, skills fixadas,
 * tutorial, posição do HUD e configurações.
 */
public class PlayerSkillData {

    /** Pontos máximos por skill. */
    public static final int MAX_SKILL_LEVEL = 20;

    /**
     * These strings are the NBT keys; fromNbt falls back to a default for any key it cannot find,
     * so renaming one makes existing saves read back as defaults.
     */
    private static final String KEY_GLOBAL_XP = "GlobalXP";
    private static final String KEY_ALLOCATIONS = "Allocations";
    private static final String KEY_PINNED = "PinnedSkills";
    private static final String KEY_TUTORIAL_SEEN = "TutorialSeen";
    private static final String KEY_HUD_X = "HudX";
    private static final String KEY_HUD_Y = "HudY";
    private static final String KEY_HUD_CUSTOMIZED = "HudPositionCustomized";
    private static final String KEY_SETTINGS = "Settings";

    private long globalXP = 0;
    /**
     * Not written to NBT; it is always rebuilt from globalXP.
     */
    private int globalLevel = 0;
    private final Map<String, Integer> allocations = new HashMap<>();
    /**
     * Insertion order is kept so setMaxPinnedSkills can tell the oldest pins from the newest.
     */
    private final Set<String> pinnedSkills = new LinkedHashSet<>();
    private boolean tutorialSeen = false;
    /**
     * -1 means no custom position and goes together with hudPositionCustomized being false.
     */
    private int hudX = -1;
    private int hudY = -1;
    private boolean hudPositionCustomized = false;
    private final ModSettings settings = new ModSettings();

    // ==================== XP Global ====================

    public long getGlobalXP() {
        return globalXP;
    }

    public int getGlobalLevel() {
        return globalLevel;
    }

    /**
     * Adiciona XP global e recalcula o nível.
     *
     * @return true se o jogador subiu de nível
     */
    public boolean addGlobalXP(long amount) {
        // Example: from 0 XP, adding 220 reaches XPCurve's total for level 2, so the level goes
        // from 0 to 2 and this returns true.
        globalXP += amount;
        int newLevel = XPCurve.getLevelForXP(globalXP);
        boolean leveledUp = newLevel > globalLevel;
        globalLevel = newLevel;
        return leveledUp;
    }

    // ==================== Pontos de Habilidade ====================

    /**
     * Um ponto por nível global, menos os já gastos.
     */
    public int getAvailablePoints() {
        // Example: at global level 5 with allocations {a=2, b=1}, 5 - 3 leaves 2 points free.
        return globalLevel - allocations.values().stream().mapToInt(Integer::intValue).sum();
    }

    public int getAllocatedPoints(String skillId) {
        return allocations.getOrDefault(skillId, 0);
    }

    public int getLevel(Skill skill) {
        return getAllocatedPoints(skill.getId());
    }

    /**
     * Aloca um ponto se houver pontos livres e a skill estiver abaixo de 20.
     */
    public boolean allocatePoint(String skillId) {
        int current = getAllocatedPoints(skillId);
        // Both checks must pass, so the spent total never exceeds the global level and no skill
        // goes above 20.
        if (getAvailablePoints() <= 0 || current >= MAX_SKILL_LEVEL) {
            return false;
        }
        allocations.put(skillId, current + 1);
        return true;
    }

    public boolean deallocatePoint(String skillId) {
        int current = getAllocatedPoints(skillId);
        if (current <= 0) {
            return false;
        }
        // Removing the entry at 1 keeps zero counts out of the map, so only skills with points
        // spent are saved.
        if (current == 1) {
            allocations.remove(skillId);
        } else {
            allocations.put(skillId, current - 1);
        }
        return true;
    }

    public void resetAllAllocations() {
        allocations.clear();
    }

    // ==================== Skills Fixadas ====================

    public Set<String> getPinnedSkills() {
        return Collections.unmodifiableSet(pinnedSkills);
    }

    public int getMaxPinnedSkills() {
        return settings.getMaxPinnedSkills();
    }

    /**
     * Ao baixar o limite, as fixadas mais recentes saem primeiro.
     */
    public void setMaxPinnedSkills(int max) {
        settings.setMaxPinnedSkills(max);
        // Copies the pins in insertion order; the limit is read back from settings after setting
        // it, and only that many of the oldest pins are kept.
        List<String> oldestFirst = new ArrayList<>(pinnedSkills);
        pinnedSkills.retainAll(oldestFirst.subList(0, Math.min(oldestFirst.size(), settings.getMaxPinnedSkills())));
    }

    /**
     * Fixa ou desafixa uma skill; fixar além do limite é ignorado.
     *
     * @return true se o estado mudou
     */
    public boolean togglePin(String skillId) {
        // Unpinning runs first, so an already pinned id can always be unpinned, even at the limit.
        if (pinnedSkills.remove(skillId)) {
            return true;
        }
        if (!SkillRegistry.exists(skillId) || pinnedSkills.size() >= getMaxPinnedSkills()) {
            return false;
        }
        // The result of add() is returned, so this is true only when the set actually gained the
        // id.
        return pinnedSkills.add(skillId);
    }

    // ==================== Tutorial e HUD ====================

    public boolean hasTutorialSeen() {
        return tutorialSeen;
    }

    public void setTutorialSeen(boolean seen) {
        this.tutorialSeen = seen;
    }

    public int getHudX() {
        return hudX;
    }

    public int getHudY() {
        return hudY;
    }

    public boolean isHudPositionCustomized() {
        return hudPositionCustomized;
    }

    public void setHudPosition(int x, int y) {
        this.hudX = x;
        this.hudY = y;
        this.hudPositionCustomized = true;
    }

    public void resetHudPosition() {
        this.hudX = -1;
        this.hudY = -1;
        this.hudPositionCustomized = false;
    }

    public ModSettings getSettings() {
        return settings;
    }

    // ==================== NBT ====================

    public class_2487 writeNbt(class_2487 nbt) {
        nbt.method_10544(KEY_GLOBAL_XP, globalXP);
        NbtUtils.writeIntMap(nbt, KEY_ALLOCATIONS, allocations, false);
        NbtUtils.writeStringSet(nbt, KEY_PINNED, pinnedSkills);
        nbt.method_10556(KEY_TUTORIAL_SEEN, tutorialSeen);
        nbt.method_10569(KEY_HUD_X, hudX);
        nbt.method_10569(KEY_HUD_Y, hudY);
        nbt.method_10556(KEY_HUD_CUSTOMIZED, hudPositionCustomized);
        nbt.method_10566(KEY_SETTINGS, settings.writeNbt(new class_2487()));
        return nbt;
    }

    /**
     * O nível vem do XP salvo; skills que não existem mais são descartadas.
     */
    public static PlayerSkillData fromNbt(class_2487 nbt) {
        PlayerSkillData data = new PlayerSkillData();
        data.globalXP = NbtUtils.getLong(nbt, KEY_GLOBAL_XP, 0L);
        // The level is recomputed from the saved XP, so a change to XPCurve changes the loaded
        // level.
        data.globalLevel = XPCurve.getLevelForXP(data.globalXP);
        // Allocation and pin ids that fail SkillRegistry::exists are left out when reading.
        data.allocations.putAll(NbtUtils.readIntMap(nbt, KEY_ALLOCATIONS, SkillRegistry::exists, 0));
        data.pinnedSkills.addAll(NbtUtils.readStringSet(nbt, KEY_PINNED, SkillRegistry::exists));
        data.tutorialSeen = NbtUtils.getBoolean(nbt, KEY_TUTORIAL_SEEN, false);
        data.hudX = NbtUtils.getInt(nbt, KEY_HUD_X, -1);
        data.hudY = NbtUtils.getInt(nbt, KEY_HUD_Y, -1);
        data.hudPositionCustomized = NbtUtils.getBoolean(nbt, KEY_HUD_CUSTOMIZED, false);
        // When the Settings compound is absent, the settings keep their defaults.
        nbt.method_10562(KEY_SETTINGS).ifPresent(data.settings::readNbt);
        return data;
    }
}
