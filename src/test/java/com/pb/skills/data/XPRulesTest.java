/*
 * Checks the level curve, from its thresholds up to the cap at level 360, and the XP that mobs and
 * ores give under each game profile, custom value and global multiplier. XPConfig takes its
 * settings through setSettings, and each test then changes that ModSettings object directly.
 */
package com.pb.skills.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/**
 * The XP curve and the XP that profiles, custom values and global multipliers give.
 */
class XPRulesTest {

    @Test
    void curveLevelsUpAtItsThresholdsAndStopsAt360() {
        // Level 1 begins at 100 total XP and level 2 at 220, so level 1 spans 120 XP.
        assertEquals(0, XPCurve.getLevelForXP(99));
        assertEquals(1, XPCurve.getLevelForXP(100));
        assertEquals(2, XPCurve.getLevelForXP(220));
        // 140 total XP is 140 − 100 = 40 into level 1, and 40 / 120 = 1/3 progress.
        assertEquals(40, XPCurve.getXPInCurrentLevel(140));
        assertEquals(1f / 3, XPCurve.getProgressToNextLevel(140), 1e-6);
        // A very large total stops at the cap of 360 rather than giving a higher level.
        assertEquals(360, XPCurve.getLevelForXP(Long.MAX_VALUE / 4));
        // At the cap there is no next level, so the XP needed is 0 and progress stays at 1 even
        // past the threshold.
        assertEquals(0, XPCurve.getXPForNextLevel(360));
        assertEquals(1f, XPCurve.getProgressToNextLevel(XPCurve.getTotalXPForLevel(360) + 5));
    }

    @Test
    void levelUpReportsEveryLevelOfAJump() {
        PlayerSkillData data = new PlayerSkillData();
        assertEquals(false, data.addGlobalXP(99));
        // 99 + 400 = 499 XP jumps from level 0 to level 3 in one call, and the call reports a
        // level-up.
        assertEquals(true, data.addGlobalXP(400));
        assertEquals(3, data.getGlobalLevel());
    }

    @Test
    void profilesCustomValuesAndGlobalMultipliersShapeTheXp() {
        ModSettings settings = new ModSettings();
        XPConfig.setSettings(settings);
        // Under the default profile this entity, which the test later sets by the id
        // "minecraft:zombie", gives 10 XP, while the other entity gives none.
        assertEquals(10, XPConfig.getMobXP(class_1299.field_6051));
        assertEquals(0, XPConfig.getMobXP(class_1299.field_6085));

        settings.setMobProfile(ModSettings.GameProfile.HARD);
        // 15 * 0.25 = 3.75, rounded
        assertEquals(4, XPConfig.getMobXP(class_1299.field_6046));
        settings.setGlobalMobMultiplier(2.0);
        // The global multiplier of 2.0 doubles the HARD result to 8.
        assertEquals(8, XPConfig.getMobXP(class_1299.field_6046));

        settings.setMobProfile(ModSettings.GameProfile.CUSTOM);
        settings.setCustomMobXP("minecraft:zombie", 7);
        // The custom value of 7 is still doubled by the global multiplier of 2.0, which was set
        // above.
        assertEquals(14, XPConfig.getMobXP(class_1299.field_6051));
        // A mob without a custom value keeps its base XP under CUSTOM
        assertEquals(20, XPConfig.getMobXP(class_1299.field_6137));

        settings.setOreProfile(ModSettings.GameProfile.MEDIUM);
        assertEquals(3, XPConfig.getOreXP(block("deepslate_iron_ore")));
        // A block that is not an ore gives 0 XP.
        assertEquals(0, XPConfig.getOreXP(block("stone")));
        // The display name is built from the id's path, with each underscore-separated word
        // capitalized.
        assertEquals("Deepslate Iron Ore", XPConfig.getOreDisplayName("minecraft:deepslate_iron_ore"));
    }

    @Test
    void customSeedsFollowTheBaseTables() {
        ModSettings settings = new ModSettings();
        // Applying CUSTOM fills the custom maps from the base tables, one entry per base mob, so
        // the mob values start at their base XP.
        settings.applyProfile(ModSettings.GameProfile.CUSTOM);
        Map<String, Long> mobs = settings.getCustomMobXPMap();
        assertEquals(XPConfig.getBaseMobXPMap().size(), mobs.size());
        assertEquals(10L, mobs.get("minecraft:zombie"));
        assertEquals(21L, settings.getCustomOreXPMap().get("minecraft:deepslate_diamond_ore"));
    }

    /**
     * Looks up a block in the "minecraft" namespace by the given path, for the ore checks above.
     */
    private static net.minecraft.class_2680 block(String path) {
        return class_7923.field_41175.method_63535(class_2960.method_60655("minecraft", path)).method_9564();
    }
}
