/*
 * Holds the mod's tunable settings: difficulty profiles for mob and ore XP, per-id custom XP
 * overrides, global multipliers, the pinned-skill limit, names of the last loaded profiles, and a
 * bonus profile with per-skill level-20 bonus values. Several setters clamp their input, and some
 * also switch a profile to CUSTOM as a side effect. writeNbt and readNbt move every field to and
 * from a compound under the key constants. readNbt resets maps and names before reading so stale
 * state does not survive, and it converts the older bonus-multiplier format. copy builds a
 * separate instance whose maps are filled from this one's.
 */
package com.pb.skills.data;

import com.pb.skills.PBSkillsMod;
import com.pb.skills.data.profile.ProfileUtils;
import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillRegistry;
import com.pb.skills.util.MathUtils;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

public class ModSettings {

    /**
     * Each multiplier scales base XP in initializeCustomValuesFromBase. EASY and CUSTOM keep base
     * values at 1.0, while HARD at 0.25 turns a base of 100 into round(100 * 0.25) = 25.
     */
    public enum GameProfile {
        EASY(1.0),
        MEDIUM(0.5),
        HARD(0.25),
        CUSTOM(1.0);

        private final double multiplier;

        GameProfile(double multiplier) {
            this.multiplier = multiplier;
        }

        public double getMultiplier() {
            return multiplier;
        }

        /**
         * Matching ignores case because the name is upper-cased first. An unknown name falls back
         * to EASY instead of throwing, so stored or combined names that match no constant still
         * load.
         */
        public static GameProfile fromString(String name) {
            try {
                return GameProfile.valueOf(name.toUpperCase());
            } catch (IllegalArgumentException e) {
                return EASY;
            }
        }
    }

    /**
     * For every profile except CUSTOM, getCustomBonusLv20Value multiplies a skill's default
     * level-20 bonus by this value.
     */
    public enum BonusProfile {
        EASY(1.0),
        MEDIUM(0.75),
        HARD(0.5),
        CUSTOM(1.0);

        private final double multiplier;

        BonusProfile(double multiplier) {
            this.multiplier = multiplier;
        }

        public double getMultiplier() {
            return multiplier;
        }

        public static BonusProfile fromString(String name) {
            try {
                return BonusProfile.valueOf(name.toUpperCase());
            } catch (IllegalArgumentException e) {
                return EASY;
            }
        }
    }

    /**
     * Recomputed from mobProfile and oreProfile by their setters, and forced to CUSTOM by the
     * custom XP setters. setCurrentProfile and applyProfile set it directly without touching
     * mobProfile or oreProfile.
     */
    private GameProfile currentProfile = GameProfile.EASY;
    private GameProfile mobProfile = GameProfile.EASY;
    private GameProfile oreProfile = GameProfile.EASY;
    /**
     * Kept within 1..12 by both the setter and readNbt.
     */
    private int maxPinnedSkills = 6;
    /**
     * Keyed by id string. Stored values are never negative, so the getters can use -1 to mean that
     * no override exists.
     */
    private final Map<String, Long> customMobXP = new HashMap<>();
    private final Map<String, Long> customOreXP = new HashMap<>();
    private double globalMobMultiplier = 1.0;
    private double globalOreMultiplier = 1.0;
    /**
     * Null means that no named profile is recorded, and writeNbt then omits the matching key.
     */
    private String loadedMobProfileName = null;
    private String loadedOreProfileName = null;
    private String loadedSkillProfileName = null;
    private BonusProfile bonusProfile = BonusProfile.EASY;
    /**
     * Absolute level-20 bonus per skill id. The getter reads this map only while bonusProfile is
     * CUSTOM.
     */
    private final Map<String, Double> customBonusLv20Values = new HashMap<>();
    private double globalBonusMultiplier = 1.0;

    private static final String KEY_PROFILE = "GameProfile";
    private static final String KEY_MOB_PROFILE = "MobProfile";
    private static final String KEY_ORE_PROFILE = "OreProfile";
    private static final String KEY_MAX_PINNED = "MaxPinnedSkills";
    private static final String KEY_CUSTOM_MOB_XP = "CustomMobXP";
    private static final String KEY_CUSTOM_ORE_XP = "CustomOreXP";
    private static final String KEY_GLOBAL_MOB_MULTIPLIER = "GlobalMobMultiplier";
    private static final String KEY_GLOBAL_ORE_MULTIPLIER = "GlobalOreMultiplier";
    private static final String KEY_LOADED_MOB_PROFILE = "LoadedMobProfileName";
    private static final String KEY_LOADED_ORE_PROFILE = "LoadedOreProfileName";
    private static final String KEY_LOADED_SKILL_PROFILE = "LoadedSkillProfileName";
    private static final String KEY_BONUS_PROFILE = "BonusProfile";
    /**
     * This key is only read, during migration in readNbt, and writeNbt never writes it.
     */
    private static final String KEY_CUSTOM_BONUS = "CustomBonusMultipliers";
    private static final String KEY_CUSTOM_BONUS_LV20 = "CustomBonusLv20Values";
    private static final String KEY_GLOBAL_BONUS_MULTIPLIER = "GlobalBonusMultiplier";

    public GameProfile getCurrentProfile() {
        return currentProfile;
    }

    /**
     * Changes only this field and leaves mobProfile, oreProfile and the custom maps as they are.
     */
    public void setCurrentProfile(GameProfile profile) {
        this.currentProfile = profile;
    }

    public GameProfile getMobProfile() {
        return mobProfile;
    }

    public void setMobProfile(GameProfile profile) {
        this.mobProfile = profile;
        updateCurrentProfile();
    }

    public GameProfile getOreProfile() {
        return oreProfile;
    }

    public void setOreProfile(GameProfile profile) {
        this.oreProfile = profile;
        updateCurrentProfile();
    }

    /**
     * The combined name comes from ProfileUtils and passes through fromString, so a result
     * matching no constant becomes EASY.
     */
    private void updateCurrentProfile() {
        String combined = ProfileUtils.computeCombinedProfile(mobProfile.name(), oreProfile.name());
        this.currentProfile = GameProfile.fromString(combined);
    }

    public int getMaxPinnedSkills() {
        return maxPinnedSkills;
    }

    public void setMaxPinnedSkills(int max) {
        // Out-of-range input is clamped to 1..12: 0 becomes 1 and 20 becomes 12.
        this.maxPinnedSkills = MathUtils.clamp(max, 1, 12);
    }

    /**
     * Returns -1 when the id has no override, which keeps it distinct from a stored override of 0.
     */
    public long getCustomMobXP(String entityTypeId) {
        return customMobXP.getOrDefault(entityTypeId, -1L);
    }

    /**
     * A negative xp is stored as 0. Any edit marks currentProfile CUSTOM but leaves mobProfile and
     * oreProfile unchanged.
     */
    public void setCustomMobXP(String entityTypeId, long xp) {
        customMobXP.put(entityTypeId, Math.max(0, xp));
        currentProfile = GameProfile.CUSTOM;
    }

    public long getCustomOreXP(String oreId) {
        return customOreXP.getOrDefault(oreId, -1L);
    }

    public void setCustomOreXP(String oreId, long xp) {
        customOreXP.put(oreId, Math.max(0, xp));
        currentProfile = GameProfile.CUSTOM;
    }

    /**
     * Returns a new map each call, so changes a caller makes to it never reach the stored
     * overrides.
     */
    public Map<String, Long> getCustomMobXPMap() {
        return new HashMap<>(customMobXP);
    }

    public Map<String, Long> getCustomOreXPMap() {
        return new HashMap<>(customOreXP);
    }

    /**
     * Empties both override maps without changing currentProfile.
     */
    public void clearCustomValues() {
        customMobXP.clear();
        customOreXP.clear();
    }

    public void clearCustomMobValues() {
        customMobXP.clear();
    }

    public void clearCustomOreValues() {
        customOreXP.clear();
    }

    public double getGlobalMobMultiplier() {
        return globalMobMultiplier;
    }

    public void setGlobalMobMultiplier(double multiplier) {
        // The allowed range is decided by MathUtils.clampGlobalMultiplier, which readNbt also uses
        // for stored values.
        this.globalMobMultiplier = MathUtils.clampGlobalMultiplier(multiplier);
    }

    public double getGlobalOreMultiplier() {
        return globalOreMultiplier;
    }

    public void setGlobalOreMultiplier(double multiplier) {
        this.globalOreMultiplier = MathUtils.clampGlobalMultiplier(multiplier);
    }

    public String getLoadedMobProfileName() {
        return loadedMobProfileName;
    }

    public void setLoadedMobProfileName(String name) {
        // Stored as given. It is written by writeNbt only while it is non-null.
        this.loadedMobProfileName = name;
    }

    public String getLoadedOreProfileName() {
        return loadedOreProfileName;
    }

    public void setLoadedOreProfileName(String name) {
        this.loadedOreProfileName = name;
    }

    public String getLoadedSkillProfileName() {
        return loadedSkillProfileName;
    }

    public void setLoadedSkillProfileName(String name) {
        this.loadedSkillProfileName = name;
    }

    public void clearLoadedMobProfileName() {
        this.loadedMobProfileName = null;
    }

    public void clearLoadedOreProfileName() {
        this.loadedOreProfileName = null;
    }

    public void clearLoadedSkillProfileName() {
        this.loadedSkillProfileName = null;
    }

    public BonusProfile getBonusProfile() {
        return bonusProfile;
    }

    public void setBonusProfile(BonusProfile profile) {
        this.bonusProfile = profile;
    }

    /**
     * Get custom bonus lv20 value for a skill.
     * Returns the ABSOLUTE bonus value at level 20.
     *
     * @param skillId The skill identifier
     * @param defaultValue The default lv20 value
     * @return The bonus value at lv20
     */
    public double getCustomBonusLv20Value(String skillId, double defaultValue) {
        // Under CUSTOM, returns the stored absolute value, or defaultValue when the skill has
        // none, with no profile multiplier applied. Otherwise the default is scaled: HARD with a
        // default of 20 gives 20 * 0.5 = 10.
        if (bonusProfile == BonusProfile.CUSTOM) {
            return customBonusLv20Values.getOrDefault(skillId, defaultValue);
        }
        // For non-custom profiles, apply the profile multiplier to the default value
        return defaultValue * bonusProfile.getMultiplier();
    }

    /**
     * Set custom bonus lv20 value for a skill.
     * Sets the ABSOLUTE bonus value at level 20.
     *
     * @param skillId The skill identifier
     * @param lv20Value The bonus value at lv20 (0-max based on skill type)
     */
    public void setCustomBonusLv20Value(String skillId, double lv20Value) {
        // Get max value from skill to clamp appropriately
        double maxValue = SkillRegistry.get(skillId)
            .map(Skill::getMaxLv20Value)
            .orElse(60.0); // Default to 60 if skill not found

        // The upper bound is the skill's own maximum from SkillRegistry, or 60 for an unregistered
        // id. Switching to CUSTOM afterwards is what makes getCustomBonusLv20Value return the
        // stored value instead of the scaled default.
        customBonusLv20Values.put(skillId, MathUtils.clampBonusLv20(lv20Value, maxValue));

        // Auto-switch to CUSTOM when values are edited
        bonusProfile = BonusProfile.CUSTOM;
    }

    public Map<String, Double> getCustomBonusLv20Map() {
        return new HashMap<>(customBonusLv20Values);
    }

    /**
     * Replaces every existing entry and clamps each one per skill like the single setter. Unlike
     * that setter, it leaves bonusProfile unchanged.
     */
    public void setCustomBonusLv20Map(Map<String, Double> values) {
        customBonusLv20Values.clear();
        for (Map.Entry<String, Double> entry : values.entrySet()) {
            String skillId = entry.getKey();
            double maxValue = SkillRegistry.get(skillId)
                .map(Skill::getMaxLv20Value)
                .orElse(60.0);
            customBonusLv20Values.put(skillId, MathUtils.clampBonusLv20(entry.getValue(), maxValue));
        }
    }

    public void clearCustomBonusLv20Values() {
        customBonusLv20Values.clear();
    }

    public double getGlobalBonusMultiplier() {
        return globalBonusMultiplier;
    }

    public void setGlobalBonusMultiplier(double multiplier) {
        this.globalBonusMultiplier = MathUtils.clampGlobalMultiplier(multiplier);
    }

    /**
     * @deprecated Use getCustomBonusLv20Value instead.
     */
    @Deprecated
    public double getCustomBonusMultiplier(String skillId) {
        // Reads the same map as the level-20 getter, so under CUSTOM it returns a stored absolute
        // value, defaulting to 1.0. Under any other profile it returns only the profile
        // multiplier.
        if (bonusProfile == BonusProfile.CUSTOM) {
            return customBonusLv20Values.getOrDefault(skillId, 1.0);
        }
        return bonusProfile.getMultiplier();
    }

    /**
     * @deprecated Use setCustomBonusLv20Value instead.
     */
    @Deprecated
    public void setCustomBonusMultiplier(String skillId, double multiplier) {
        // Clamps to 0..2 instead of the skill's maximum, and writes into the same level-20 map.
        customBonusLv20Values.put(skillId, MathUtils.clamp(multiplier, 0.0, 2.0));

        bonusProfile = BonusProfile.CUSTOM;
    }

    /**
     * @deprecated Use getCustomBonusLv20Map instead.
     */
    @Deprecated
    public Map<String, Double> getCustomBonusMap() {
        return new HashMap<>(customBonusLv20Values);
    }

    /**
     * @deprecated Use setCustomBonusLv20Map instead.
     */
    @Deprecated
    public void setCustomBonusMap(Map<String, Double> multipliers) {
        // Replaces all entries, with each value clamped to 0..2 and no per-skill maximum.
        customBonusLv20Values.clear();
        for (Map.Entry<String, Double> entry : multipliers.entrySet()) {
            customBonusLv20Values.put(entry.getKey(), MathUtils.clamp(entry.getValue(), 0.0, 2.0));
        }
    }

    /**
     * @deprecated Use clearCustomBonusLv20Values instead.
     */
    @Deprecated
    public void clearCustomBonusValues() {
        customBonusLv20Values.clear();
    }

    /**
     * Choosing any profile other than CUSTOM discards the per-skill values and resets the global
     * bonus multiplier to 1.0. Choosing CUSTOM keeps both as they are.
     */
    public void applyBonusProfile(BonusProfile profile) {
        this.bonusProfile = profile;

        if (profile != BonusProfile.CUSTOM) {
            clearCustomBonusLv20Values();
            globalBonusMultiplier = 1.0;
        }
    }

    /**
     * Choosing CUSTOM seeds both override maps from base XP at EASY scale, but only when the mob
     * map is empty. Any other profile clears both maps. Neither path updates mobProfile or
     * oreProfile.
     */
    public void applyProfile(GameProfile profile) {
        this.currentProfile = profile;

        if (profile == GameProfile.CUSTOM) {
            if (customMobXP.isEmpty()) {
                initializeCustomValuesFromBase(GameProfile.EASY);
            }
        } else {
            clearCustomValues();
        }
    }

    /**
     * Adds to the maps or overwrites entries without clearing them first. Rounding is half-up, so
     * a base of 5 under MEDIUM gives round(2.5) = 3, and a base of 30 gives 15.
     */
    public void initializeCustomValuesFromBase(GameProfile sourceProfile) {
        double multiplier = sourceProfile.getMultiplier();

        for (Map.Entry<class_1299<?>, Long> entry : XPConfig.getBaseMobXPMap().entrySet()) {
            // Each mob key is turned into an id by this lookup, and its string form becomes the
            // key, so the map stays keyed by String like the other XP accessors.
            class_2960 id = class_7923.field_41177.method_10221(entry.getKey());
            customMobXP.put(id.toString(), Math.round(entry.getValue() * multiplier));
        }

        for (Map.Entry<String, Long> entry : XPConfig.getBaseOreXPMap().entrySet()) {
            customOreXP.put(entry.getKey(), Math.round(entry.getValue() * multiplier));
        }
    }

    /**
     * Writes into the given compound and returns that same compound. Profiles are stored by enum
     * name so that fromString can read them back.
     */
    public class_2487 writeNbt(class_2487 nbt) {
        nbt.method_10582(KEY_PROFILE, currentProfile.name());
        nbt.method_10582(KEY_MOB_PROFILE, mobProfile.name());
        nbt.method_10582(KEY_ORE_PROFILE, oreProfile.name());
        nbt.method_10569(KEY_MAX_PINNED, maxPinnedSkills);

        // Each override map becomes a nested compound with one long entry per id.
        class_2487 mobNbt = new class_2487();
        for (Map.Entry<String, Long> entry : customMobXP.entrySet()) {
            mobNbt.method_10544(entry.getKey(), entry.getValue());
        }
        nbt.method_10566(KEY_CUSTOM_MOB_XP, mobNbt);

        class_2487 oreNbt = new class_2487();
        for (Map.Entry<String, Long> entry : customOreXP.entrySet()) {
            oreNbt.method_10544(entry.getKey(), entry.getValue());
        }
        nbt.method_10566(KEY_CUSTOM_ORE_XP, oreNbt);

        nbt.method_10549(KEY_GLOBAL_MOB_MULTIPLIER, globalMobMultiplier);
        nbt.method_10549(KEY_GLOBAL_ORE_MULTIPLIER, globalOreMultiplier);

        // Null names are skipped, so on load their keys are absent and readNbt leaves them null.
        if (loadedMobProfileName != null) {
            nbt.method_10582(KEY_LOADED_MOB_PROFILE, loadedMobProfileName);
        }
        if (loadedOreProfileName != null) {
            nbt.method_10582(KEY_LOADED_ORE_PROFILE, loadedOreProfileName);
        }
        if (loadedSkillProfileName != null) {
            nbt.method_10582(KEY_LOADED_SKILL_PROFILE, loadedSkillProfileName);
        }

        nbt.method_10582(KEY_BONUS_PROFILE, bonusProfile.name());
        // Only the level-20 format is written, so the legacy branch in readNbt only sees data that
        // this method did not produce.
        class_2487 bonusNbt = new class_2487();
        for (Map.Entry<String, Double> entry : customBonusLv20Values.entrySet()) {
            bonusNbt.method_10549(entry.getKey(), entry.getValue());
        }
        nbt.method_10566(KEY_CUSTOM_BONUS_LV20, bonusNbt);  // always written under the lv20 key
        nbt.method_10549(KEY_GLOBAL_BONUS_MULTIPLIER, globalBonusMultiplier);

        return nbt;
    }

    /**
     * currentProfile is read first because missing mob or ore profile keys fall back to it. If the
     * main profile key is also missing, the value already in memory is kept.
     */
    public void readNbt(class_2487 nbt) {
        nbt.method_10558(KEY_PROFILE).ifPresent(str -> currentProfile = GameProfile.fromString(str));

        // Data without a separate mob or ore key takes the overall profile for that half.
        nbt.method_10558(KEY_MOB_PROFILE).ifPresentOrElse(
            str -> mobProfile = GameProfile.fromString(str),
            () -> mobProfile = currentProfile
        );
        nbt.method_10558(KEY_ORE_PROFILE).ifPresentOrElse(
            str -> oreProfile = GameProfile.fromString(str),
            () -> oreProfile = currentProfile
        );

        // Uses the same 1..12 bounds as setMaxPinnedSkills.
        nbt.method_10550(KEY_MAX_PINNED).ifPresent(val -> maxPinnedSkills = MathUtils.clamp(val.intValue(), 1, 12));

        // Clearing first means a missing map key leaves no overrides instead of keeping earlier
        // entries. Entries that do not read as a long are skipped.
        customMobXP.clear();
        nbt.method_10562(KEY_CUSTOM_MOB_XP).ifPresent(mobNbt -> {
            for (String key : mobNbt.method_10541()) {
                mobNbt.method_10537(key).ifPresent(val -> customMobXP.put(key, val));
            }
        });

        customOreXP.clear();
        nbt.method_10562(KEY_CUSTOM_ORE_XP).ifPresent(oreNbt -> {
            for (String key : oreNbt.method_10541()) {
                oreNbt.method_10537(key).ifPresent(val -> customOreXP.put(key, val));
            }
        });

        // When a key is absent, the multiplier already in memory is kept. globalBonusMultiplier
        // behaves differently because it is reset to 1.0 first.
        nbt.method_10574(KEY_GLOBAL_MOB_MULTIPLIER).ifPresent(val -> globalMobMultiplier = MathUtils.clampGlobalMultiplier(val));
        nbt.method_10574(KEY_GLOBAL_ORE_MULTIPLIER).ifPresent(val -> globalOreMultiplier = MathUtils.clampGlobalMultiplier(val));

        // Reset so that names absent from the data end up null instead of keeping earlier values.
        loadedMobProfileName = null;
        loadedOreProfileName = null;
        loadedSkillProfileName = null;
        nbt.method_10558(KEY_LOADED_MOB_PROFILE).ifPresent(val -> loadedMobProfileName = val);
        nbt.method_10558(KEY_LOADED_ORE_PROFILE).ifPresent(val -> loadedOreProfileName = val);
        nbt.method_10558(KEY_LOADED_SKILL_PROFILE).ifPresent(val -> loadedSkillProfileName = val);

        // An absent key keeps the bonus profile already in memory.
        nbt.method_10558(KEY_BONUS_PROFILE).ifPresent(str -> bonusProfile = BonusProfile.fromString(str));

        // Try the lv20 format first, fall back to the old multiplier format
        customBonusLv20Values.clear();
        // If the level-20 key is present, the legacy key is ignored, even when the level-20
        // compound is empty.
        if (nbt.method_10545(KEY_CUSTOM_BONUS_LV20)) {
            // Current format: absolute lv20 bonus values
            nbt.method_10562(KEY_CUSTOM_BONUS_LV20).ifPresent(bonusNbt -> {
                for (String key : bonusNbt.method_10541()) {
                    bonusNbt.method_10574(key).ifPresent(val -> {
                        // Get max value from skill for proper clamping
                        double maxValue = SkillRegistry.get(key)
                            .map(Skill::getMaxLv20Value)
                            .orElse(60.0);
                        customBonusLv20Values.put(key, MathUtils.clampBonusLv20(val, maxValue));
                    });
                }
            });
            // Logs only when at least one value was loaded.
            if (!customBonusLv20Values.isEmpty()) {
                PBSkillsMod.LOGGER.debug("Loaded {} custom bonus lv20 values (v4.1.2+ format)", customBonusLv20Values.size());
            }
        } else if (nbt.method_10545(KEY_CUSTOM_BONUS)) {
            // Old format: multipliers (0.0-2.0)
            nbt.method_10562(KEY_CUSTOM_BONUS).ifPresent(bonusNbt -> {
                // Each legacy multiplier is clamped to 0..2 and then multiplied by the skill's
                // default level-20 value. For example, 1.5 with a default of 20 becomes 30. These
                // results are not clamped to the skill's maximum.
                for (String key : bonusNbt.method_10541()) {
                    bonusNbt.method_10574(key).ifPresent(val ->
                        // The multiplier is relative to the skill's default lv20 value; an unknown id keeps it raw
                        customBonusLv20Values.put(key, MathUtils.clamp(val, 0.0, 2.0)
                            * SkillRegistry.get(key).map(Skill::getDefaultLv20Value).orElse(1.0)));
                }
            });
            // A migration that produced values is logged at info level, while a normal load logs
            // at debug.
            if (!customBonusLv20Values.isEmpty()) {
                PBSkillsMod.LOGGER.info("[Migration] Migrated {} skill bonus values from pre-v4.1.2 format to lv20 absolute values", customBonusLv20Values.size());
            }
        }

        // Reset before reading so that a missing key gives 1.0 instead of the value from an
        // earlier load.
        globalBonusMultiplier = 1.0;
        nbt.method_10574(KEY_GLOBAL_BONUS_MULTIPLIER).ifPresent(val -> globalBonusMultiplier = MathUtils.clampGlobalMultiplier(val));
    }

    /**
     * Copies fields directly, which bypasses setter clamping and profile side effects. The copy's
     * maps are its own instances filled with putAll, so later edits to either object's maps do not
     * affect the other.
     */
    public ModSettings copy() {
        ModSettings copy = new ModSettings();
        copy.currentProfile = this.currentProfile;
        copy.mobProfile = this.mobProfile;
        copy.oreProfile = this.oreProfile;
        copy.maxPinnedSkills = this.maxPinnedSkills;
        copy.customMobXP.putAll(this.customMobXP);
        copy.customOreXP.putAll(this.customOreXP);
        copy.globalMobMultiplier = this.globalMobMultiplier;
        copy.globalOreMultiplier = this.globalOreMultiplier;
        copy.loadedMobProfileName = this.loadedMobProfileName;
        copy.loadedOreProfileName = this.loadedOreProfileName;
        copy.loadedSkillProfileName = this.loadedSkillProfileName;
        copy.bonusProfile = this.bonusProfile;
        copy.customBonusLv20Values.putAll(this.customBonusLv20Values);
        copy.globalBonusMultiplier = this.globalBonusMultiplier;
        return copy;
    }
}
