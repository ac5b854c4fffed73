package com.pb.skills.data;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Saved skill bonus profiles, one JSON file each:
 * {@code <config>/pbskills/skill_profiles/<name>.json}.
 */
@Environment(EnvType.CLIENT)
public final class SkillBonusProfileManager {

    /**
     * A saved skill bonus profile.
     *
     * @param name profile name, also its file name
     * @param description free text, may be empty
     * @param bonusLv20Values absolute Lv20 bonus value, keyed by skill id
     * @param timestamp save time in epoch milliseconds
     */
    public record SkillBonusProfile(String name, String description, Map<String, Double> bonusLv20Values, long timestamp) {
    }

    private static final ProfileStore<SkillBonusProfile> STORE = new ProfileStore<>("skill_profiles", SkillBonusProfile.class);

    private SkillBonusProfileManager() {
    }

    /**
     * @return names of the saved profiles, sorted case-insensitively
     */
    public static List<String> listProfiles() {
        return STORE.list();
    }

    public static Optional<SkillBonusProfile> loadProfile(String name) {
        return STORE.load(name);
    }

    /**
     * Saves the profile under its name, replacing a profile of the same name.
     *
     * @return false for a blank name or when the file cannot be written
     */
    public static boolean saveProfile(SkillBonusProfile profile) {
        return STORE.save(profile.name(), profile);
    }
}
