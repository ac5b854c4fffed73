package com.pb.skills.data;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Saved mob XP profiles, one JSON file each:
 * {@code <config>/pbskills/mob_profiles/<name>.json}.
 */
@Environment(EnvType.CLIENT)
public final class MobXPProfileManager {

    /**
     * A saved mob XP profile.
     *
     * @param name profile name, also its file name
     * @param description free text, may be empty
     * @param mobXP XP a kill, keyed by entity id ("minecraft:zombie")
     * @param timestamp save time in epoch milliseconds
     */
    public record MobXPProfile(String name, String description, Map<String, Long> mobXP, long timestamp) {
    }

    private static final ProfileStore<MobXPProfile> STORE = new ProfileStore<>("mob_profiles", MobXPProfile.class);

    private MobXPProfileManager() {
    }

    /**
     * @return names of the saved profiles, sorted case-insensitively
     */
    public static List<String> listProfiles() {
        return STORE.list();
    }

    public static Optional<MobXPProfile> loadProfile(String name) {
        return STORE.load(name);
    }

    /**
     * Saves the profile under its name, replacing a profile of the same name.
     *
     * @return false for a blank name or when the file cannot be written
     */
    public static boolean saveProfile(MobXPProfile profile) {
        return STORE.save(profile.name(), profile);
    }
}
