/*
 * Connects the shared profile settings screen to ore XP state. It reads and writes the ore
 * profile, the loaded profile name and the global ore multiplier in ClientSkillData, lists saved
 * profiles from OreXPProfileManager, and sends requests through ModNetworkClient. Picking a preset
 * sends only an ore profile request. Applying a saved profile sets CUSTOM locally, copies each ore
 * XP entry, then sends the full settings.
 */
package com.pb.skills.gui.settings;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.data.OreXPProfileManager;
import com.pb.skills.data.profile.ProfileUtils;
import com.pb.skills.network.ModNetworkClient;

import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_437;

/**
 * Ore XP settings: preset or saved ore XP profile, plus the global ore XP multiplier.
 */
@Environment(EnvType.CLIENT)
public class OreXPSettingsScreen extends BaseProfileSettingsScreen {

    public OreXPSettingsScreen(class_437 parent) {
        super(parent, ProfileType.ORE, "gui.pbskills.settings.ore_xp.title");
    }

    @Override
    protected String getActiveProfile() {
        return ClientSkillData.getOreProfile();
    }

    @Override
    protected String getLoadedProfileName() {
        return ClientSkillData.getLoadedOreProfileName();
    }

    @Override
    protected void selectPreset(String preset) {
        // Cleared before the request, which reads the loaded names from ClientSkillData.
        ClientSkillData.clearLoadedOreProfileName();
        ClientSkillData.setOreProfile(preset);
        ModNetworkClient.requestUpdateOreProfile(preset);
    }

    @Override
    protected List<String> listProfiles() {
        return OreXPProfileManager.listProfiles();
    }

    @Override
    protected void applyProfile(String name) {
        // An empty Optional from loadProfile leaves all state unchanged and sends nothing.
        OreXPProfileManager.loadProfile(name).ifPresent(profile -> {
            ClientSkillData.setOreProfile(ProfileUtils.PROFILE_CUSTOM);
            profile.oreXP().forEach(ClientSkillData::setCustomOreXPLocal);
            // Set before sendCurrentSettings, which reads the loaded profile names from
            // ClientSkillData; the empty mob and bonus maps leave the server's values of those
            // kinds as they are.
            ClientSkillData.setLoadedOreProfileName(name);
            sendCurrentSettings(Map.of(), profile.oreXP(), Map.of());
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
        return ClientSkillData.getGlobalOreMultiplier();
    }

    @Override
    protected void setGlobalMultiplier(double multiplier) {
        ClientSkillData.setGlobalOreMultiplier(multiplier);
    }
}
