/*
 * Connects the shared profile settings screen to mob XP state. It reads and writes the mob
 * profile, the loaded profile name and the global mob multiplier in ClientSkillData, lists saved
 * profiles from MobXPProfileManager, and sends requests through ModNetworkClient. Picking a preset
 * sends only a mob profile request. Applying a saved profile sets CUSTOM locally, copies each mob
 * XP entry, then sends the full settings.
 */
package com.pb.skills.gui.settings;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.data.MobXPProfileManager;
import com.pb.skills.data.profile.ProfileUtils;
import com.pb.skills.network.ModNetworkClient;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

/**
 * Mob XP settings: preset or saved mob XP profile, plus the global mob XP multiplier.
 */
@Environment(EnvType.CLIENT)
public class MobXPSettingsScreen extends BaseProfileSettingsScreen {

    public MobXPSettingsScreen(class_437 parent) {
        super(parent, ProfileType.MOB, "gui.pbskills.settings.mob_xp.title");
    }

    @Override
    protected String getActiveProfile() {
        return ClientSkillData.getMobProfile();
    }

    @Override
    protected String getLoadedProfileName() {
        return ClientSkillData.getLoadedMobProfileName();
    }

    @Override
    protected void selectPreset(String preset) {
        // Cleared before the request, which reads the loaded names from ClientSkillData.
        ClientSkillData.clearLoadedMobProfileName();
        ClientSkillData.setMobProfile(preset);
        ModNetworkClient.requestUpdateMobProfile(preset);
    }

    @Override
    protected List<String> listProfiles() {
        return MobXPProfileManager.listProfiles();
    }

    @Override
    protected void applyProfile(String name) {
        // An empty Optional from loadProfile leaves all state unchanged and sends nothing.
        MobXPProfileManager.loadProfile(name).ifPresent(profile -> {
            ClientSkillData.setMobProfile(ProfileUtils.PROFILE_CUSTOM);
            profile.mobXP().forEach(ClientSkillData::setCustomMobXPLocal);
            // Set before sendCurrentSettings, which reads the loaded profile names from
            // ClientSkillData; the empty ore and bonus maps leave the server's values of those
            // kinds as they are.
            ClientSkillData.setLoadedMobProfileName(name);
            sendCurrentSettings(profile.mobXP(), Map.of(), Map.of());
        });
    }

    @Override
    protected boolean hasGlobalMultiplier() {
        return true;
    }

    /**
     * The base screen also calls this after setGlobalMultiplier to set the slider back to the
     * stored value.
     */
    @Override
    protected double getGlobalMultiplier() {
        return ClientSkillData.getGlobalMobMultiplier();
    }

    @Override
    protected void setGlobalMultiplier(double multiplier) {
        ClientSkillData.setGlobalMobMultiplier(multiplier);
    }
}
