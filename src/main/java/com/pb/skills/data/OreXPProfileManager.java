package com.pb.skills.data;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Saved ore XP profiles, one JSON file each:
 * {@code <config>/pbskills/ore_profiles/<name>.json}.
 */
@Environment(EnvType.CLIENT)
public final class OreXPProfileManager {

    /**
     * A saved ore XP profile.
     *
     * @param name profile name, also its file name
     * @param description free text, may be empty
     * @param oreXP XP a mined block, keyed by block id ("minecraft:coal_ore")
     * @param timestamp save time in epoch milliseconds
     */
    public record OreXPProfile(String name, String description, Map<String, Long> oreXP, long timestamp) {
    }

    private static final ProfileStore<OreXPProfile> STORE = new ProfileStore<>("ore_profiles", OreXPProfile.class);

    private OreXPProfileManager() {
    }

    /**
     * @return names of the saved profiles, sorted case-insensitively
     */
    public static List<String> listProfiles() {
        return STORE.list();
    }

    public static Optional<OreXPProfile> loadProfile(String name) {
        return STORE.load(name);
    }

    /**
     * Saves the profile under its name, replacing a profile of the same name.
     *
     * @return false for a blank name or when the file cannot be written
     */
    public static boolean saveProfile(OreXPProfile profile) {
        return STORE.save(profile.name(), profile);
    }
}
