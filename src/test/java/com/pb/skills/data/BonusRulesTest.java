/*
 * Checks how skill bonuses grow from a skill's level-20 value, how bonus profiles, custom
 * per-skill values and the global multiplier change that value, and how bonuses are shown as text.
 * BonusConfig holds static state that every test here shares, so the tests that change it call
 * BonusConfig.reset.
 */
package com.pb.skills.data;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.pb.skills.skill.SkillBonus;
import com.pb.skills.skill.SkillRegistry;
import com.pb.skills.skill.builder.SkillDefinitions;

import java.util.Locale;

import net.minecraft.class_1322;
import net.minecraft.class_5134;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Bonus scaling from level-20 values, the profiles and clamps it rests on, and the shown formats.
 */
class BonusRulesTest {

    @BeforeAll
    static void registerSkills() {
        // Makes number formatting independent of the machine's locale, because the format
        // assertions compare exact strings such as "+2.5%".
        Locale.setDefault(Locale.ROOT);
        // Registers the skills so that BonusConfig can find ids such as "impetus" and "strength".
        SkillRegistry.initialize();
    }

    @Test
    void bonusGrowsWithTheLevelAndTheGlobalMultiplier() {
        // The bonus is level / 20 times the level-20 value times the multiplier: 10 / 20 × 0.25 ×
        // 1.0 = 0.125, and a multiplier of 2.0 doubles it to 0.25.
        assertEquals(0.125, SkillBonus.calculateBonusFromLv20Value(10, 0.25, 1.0), 1e-9);
        assertEquals(0.25, SkillBonus.calculateBonusFromLv20Value(10, 0.25, 2.0), 1e-9);
        assertEquals(0.5, SkillBonus.calculateBonus(20, SkillBonus.BonusScale.EXTREME), 1e-9);
    }

    @Test
    void presetsScaleDefaultsAndCustomValuesAreClampedToTheSkillMax() {
        ModSettings settings = new ModSettings();
        BonusConfig.setSettings(settings);
        // HARD halves Strength's unscaled default of 0.5 to 0.25.
        BonusConfig.applyProfile(ModSettings.BonusProfile.HARD);
        assertEquals(0.25, SkillDefinitions.STRENGTH.getConfiguredLv20Value(), 1e-9);

        // The value 99.0 is clamped to Impetus's maximum of 5.0, and setting it switches the
        // profile to CUSTOM.
        BonusConfig.setSkillLv20Value("impetus", 99.0);
        assertEquals(5.0, SkillDefinitions.IMPETUS.getConfiguredLv20Value(), 1e-9);
        // Under CUSTOM a skill with no value of its own is back at its unscaled default
        assertEquals(0.5, SkillDefinitions.STRENGTH.getConfiguredLv20Value(), 1e-9);
        assertEquals(ModSettings.BonusProfile.CUSTOM, settings.getBonusProfile());

        // The value 9.0 is clamped to the global maximum of 2.0.
        BonusConfig.setGlobalBonusMultiplier(9.0);
        assertEquals(2.0, settings.getGlobalBonusMultiplier(), 1e-9);
        class_1322 modifier = SkillDefinitions.IMPETUS.createModifier(class_5134.field_23722, 10);
        // The level-10 modifier works out to 10 / 20 × 5.0 × 2.0 = 5.0, so it uses both the
        // clamped custom value and the global multiplier.
        assertEquals(5.0, modifier.comp_2449(), 1e-9);

        // The old multiplier setter scales the skill's default, and the getter gives the multiplier back
        BonusConfig.setSkillMultiplier("strength", 1.5);
        assertEquals(0.75, SkillDefinitions.STRENGTH.getConfiguredLv20Value(), 1e-9);
        assertEquals(0.75, settings.getCustomBonusLv20Map().get("strength"), 1e-9);
        assertEquals(1.5, BonusConfig.getSkillMultiplier("strength"), 1e-9);
        // Restores the shared static configuration so that later tests start from the defaults.
        BonusConfig.reset();
    }

    @Test
    void bonusesAreFormattedAsTheScreensShowThem() {
        // Tests can run in any order, so this one resets first rather than rely on the defaults.
        BonusConfig.reset();
        // At level 1, 1 / 20 × 0.5 = 0.025 is shown with one decimal; at level 10, 0.25 is shown
        // as the whole percent "+25%".
        assertEquals("+2.5%", SkillBonus.formatBonusFromLv20Value(1, 0.5, 1.0));
        assertEquals("+25%", SkillBonus.formatBonusFromLv20Value(10, 0.5, 1.0));
        // A value below 1 is shown with two decimals, while 2.0 is shown with one.
        assertEquals("+0.50 m", SkillBonus.formatFixedBonus(0.5, " m"));
        assertEquals("+2.0 m", SkillBonus.formatFixedBonus(2.0, " m"));
        assertEquals("+25% Damage", SkillDefinitions.STRENGTH.getBonusDescription(10, 0.5, 1.0));
    }
}
