/*
 * Declares profile state: separate mob and ore profile names with global multipliers, custom XP
 * maps for mobs and ores, the names of the loaded mob, ore and skill profiles, and a bonus profile
 * with custom multipliers.
 */
package com.pb.skills.data.profile;

import java.util.Map;

/**
 * Interface que define o estado dos perfis.
 */
public interface ProfileState {

    String getMobProfile();

    void setMobProfile(String profile);

    String getOreProfile();

    void setOreProfile(String profile);

    String getCurrentProfile();

    double getGlobalMobMultiplier();

    void setGlobalMobMultiplier(double multiplier);

    double getGlobalOreMultiplier();

    void setGlobalOreMultiplier(double multiplier);

    Map<String, Long> getCustomMobXP();

    Map<String, Long> getCustomOreXP();

    String getLoadedMobProfileName();

    void setLoadedMobProfileName(String name);

    String getLoadedOreProfileName();

    void setLoadedOreProfileName(String name);

    String getLoadedSkillProfileName();

    void setLoadedSkillProfileName(String name);

    /**
     * Clearing passes null through the setter, so implementations must accept null as the cleared
     * name; the next two defaults do the same.
     */
    default void clearLoadedMobProfileName() {
        setLoadedMobProfileName(null);
    }

    default void clearLoadedOreProfileName() {
        setLoadedOreProfileName(null);
    }

    default void clearLoadedSkillProfileName() {
        setLoadedSkillProfileName(null);
    }

    String getBonusProfile();

    void setBonusProfile(String profile);

    Map<String, Double> getCustomBonusMultipliers();
}
