package com.pb.skills.gui.settings;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.data.SkillBonusProfileManager;
import com.pb.skills.data.profile.ProfileUtils;
import com.pb.skills.network.ModNetworkClient;
import com.pb.skills.skill.SkillRegistry;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

/**
 * Skill bonus settings: preset or saved skill bonus profile.
 */
@Environment(EnvType.CLIENT)
public class SkillBonusSettingsScreen extends BaseProfileSettingsScreen {

    public SkillBonusSettingsScreen(class_437 parent) {
        super(parent, ProfileType.SKILL, "gui.pbskills.settings.skill_bonus.title");
    }

    @Override
    protected String getActiveProfile() {
        return ClientSkillData.getCurrentBonusProfile();
    }

    @Override
    protected String getLoadedProfileName() {
        return ClientSkillData.getLoadedSkillProfileName();
    }

    @Override
    protected void selectPreset(String preset) {
        // Cleared before the request, which reads the loaded names from ClientSkillData.
        ClientSkillData.clearLoadedSkillProfileName();
        ClientSkillData.setCurrentBonusProfile(preset);
        ModNetworkClient.requestUpdateBonusProfile(preset);
    }

    @Override
    protected List<String> listProfiles() {
        return SkillBonusProfileManager.listProfiles();
    }

    /**
     * Profiles hold absolute Lv20 values; the client and the server take multipliers of each
     * skill's default Lv20 value, so they are converted here (1.0 for a default of zero or less,
     * as the profile editor does). Skills no longer registered are skipped.
     */
    @Override
    protected void applyProfile(String name) {
        SkillBonusProfileManager.loadProfile(name).ifPresent(profile -> {
            Map<String, Double> multipliers = new HashMap<>();
            profile.bonusLv20Values().forEach((skillId, lv20) -> SkillRegistry.get(skillId).ifPresent(skill -> {
                double defaultLv20 = skill.getDefaultLv20Value();
                multipliers.put(skillId, defaultLv20 > 0 ? lv20 / defaultLv20 : 1.0);
            }));
            ClientSkillData.setCurrentBonusProfile(ProfileUtils.PROFILE_CUSTOM);
            multipliers.forEach(ClientSkillData::setBonusMultiplierLocal);
            ClientSkillData.setLoadedSkillProfileName(name);
            sendCurrentSettings(Map.of(), Map.of(), multipliers);
        });
    }
}
