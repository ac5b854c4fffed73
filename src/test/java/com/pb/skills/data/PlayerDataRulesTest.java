/*
 * Checks PlayerSkillData's rules for spending points and pinning skills, and its save format.
 * Points come from the global level, which the XP added through the XP curve sets. The data is
 * written to compound tags and read back with fromNbt, and this also covers an older settings
 * layout that stored bonus multipliers.
 */
package com.pb.skills.data;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pb.skills.skill.SkillRegistry;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Allocation and pin limits, and the saved form of a player's data.
 */
class PlayerDataRulesTest {

    @BeforeAll
    static void registerSkills() {
        // Registers the skills so that ids such as "strength" and "fury" are known to allocation
        // and pinning.
        SkillRegistry.initialize();
    }

    @Test
    void pointsNeedFreePointsAndStopAtTwentyASkill() {
        PlayerSkillData data = new PlayerSkillData();
        // With no XP there are no free points, so the allocation fails.
        assertFalse(data.allocatePoint("strength"));
        // Exactly the XP for level 25 gives 25 points. Twenty go into strength, which leaves the 5
        // checked below.
        data.addGlobalXP(XPCurve.getTotalXPForLevel(25));
        for (int i = 0; i < 20; i++) {
            assertTrue(data.allocatePoint("strength"));
        }
        // The 21st point is refused because a skill caps at 20 points, even though 5 points are
        // still free.
        assertFalse(data.allocatePoint("strength"));
        assertEquals(5, data.getAvailablePoints());
        // Taking a point back returns it to the pool (5 + 1 = 6). Fury holds no points, so the
        // next call fails and leaves the count unchanged.
        assertTrue(data.deallocatePoint("strength"));
        assertFalse(data.deallocatePoint("fury"));
        assertEquals(6, data.getAvailablePoints());
    }

    @Test
    void pinsStopAtTheMaximumAndLoweringItDropsTheNewest() {
        PlayerSkillData data = new PlayerSkillData();
        // Sets the limit to two pins. Of the calls below, the unknown id is refused and "speed" is
        // refused because it would be the third pin.
        data.setMaxPinnedSkills(2);
        assertTrue(data.togglePin("fury"));
        assertFalse(data.togglePin("no_such_skill"));
        assertTrue(data.togglePin("miner"));
        assertFalse(data.togglePin("speed"));
        // Lowering the limit to one keeps "fury", the first pin, and drops "miner", the newer one.
        data.setMaxPinnedSkills(1);
        assertEquals(Set.of("fury"), data.getPinnedSkills());
        assertEquals(1, data.getMaxPinnedSkills());
    }

    @Test
    void everythingSurvivesAFileRoundTrip(@TempDir Path dir) throws Exception {
        PlayerSkillData data = new PlayerSkillData();
        data.addGlobalXP(250);
        data.allocatePoint("speed");
        data.togglePin("speed");
        data.setTutorialSeen(true);
        data.setHudPosition(12, 34);
        data.getSettings().setOreProfile(ModSettings.GameProfile.HARD);
        data.getSettings().setLoadedSkillProfileName("Tank");
        Path file = dir.resolve("p.dat");
        // Writes the data into a fresh compound and stores it in a file in the temporary
        // directory, so the test reads back from a real file.
        class_2507.method_30614(data.writeNbt(new class_2487()), file);

        // Reads the file back and rebuilds the data with fromNbt.
        PlayerSkillData loaded = PlayerSkillData.fromNbt(class_2507.method_30613(file, class_2505.method_53898()));
        assertEquals(250, loaded.getGlobalXP());
        // 250 XP is past the 220 needed for level 2, so the level is derived from the restored XP.
        assertEquals(2, loaded.getGlobalLevel());
        assertEquals(1, loaded.getAllocatedPoints("speed"));
        // The pins are compared as a list, so their order must also survive the round trip.
        assertEquals(List.of("speed"), List.copyOf(loaded.getPinnedSkills()));
        assertTrue(loaded.hasTutorialSeen());
        assertEquals(34, loaded.getHudY());
        // Setting the HUD position also marks it as customized, and that flag is saved too.
        assertTrue(loaded.isHudPositionCustomized());
        assertEquals(ModSettings.GameProfile.HARD, loaded.getSettings().getOreProfile());
        assertEquals("Tank", loaded.getSettings().getLoadedSkillProfileName());
    }

    @Test
    void anOldSaveWithCustomBonusMultipliersIsStillRead() {
        // Builds a save by hand in the older layout, which stored per-skill multipliers under
        // "CustomBonusMultipliers" rather than level-20 values.
        class_2487 bonus = new class_2487();
        bonus.method_10549("strength", 1.5);
        bonus.method_10549("fury", 7.0);
        bonus.method_10549("unknown", 0.5);
        class_2487 settings = new class_2487();
        settings.method_10582("BonusProfile", "CUSTOM");
        settings.method_10566("CustomBonusMultipliers", bonus);
        class_2487 nbt = new class_2487();
        nbt.method_10566("Settings", settings);

        ModSettings loaded = PlayerSkillData.fromNbt(nbt).getSettings();
        assertEquals(ModSettings.BonusProfile.CUSTOM, loaded.getBonusProfile());
        // Multipliers become lv20 values against each skill's default: 1.5 * 0.5, 2.0 (clamped) * 0.25
        assertEquals(0.75, loaded.getCustomBonusLv20Value("strength", 0.5), 1e-9);
        assertEquals(0.5, loaded.getCustomBonusLv20Value("fury", 0.25), 1e-9);
        // An id that no registered skill uses is still converted, against whatever default the
        // caller passes: 0.5 × 1.0 = 0.5.
        assertEquals(0.5, loaded.getCustomBonusLv20Value("unknown", 1.0), 1e-9);
    }
}
