/*
 * Declares every skill as a static constant, each assembled by a SkillBuilder chain that picks a
 * bonus style (percentage, fixed, or multi-attribute), a category, scaling values, the attribute
 * or attributes it changes, and the translation keys for its bonus text. Multi skills also supply
 * a description lambda that turns a level, its level-20 value and a multiplier into display text.
 * getAllSkills collects the constants into one array grouped by category.
 */
package com.pb.skills.skill.builder;

import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillBonus;
import com.pb.skills.skill.SkillBonus.BonusScale;
import com.pb.skills.skill.SkillCategory;

import net.minecraft.class_2561;
import net.minecraft.class_5134;

/**
 * Definições de todas as habilidades do mod.
 * 
 * Centraliza as configurações de cada habilidade usando o padrão fluente,
 * mantendo o código declarativo e fácil de entender.
 */
public final class SkillDefinitions {
    
    /**
     * Holds only static constants and a static method, so instances are never needed.
     */
    private SkillDefinitions() {}
    
    // ==================== COMBATE ====================
    
    public static final Skill STRENGTH = SkillBuilder.percentage("strength")
        .category(SkillCategory.COMBAT)
        .scale(BonusScale.EXTREME)
        .attribute(class_5134.field_23721)
        .bonusUnit("skill.bonus.damage")
        .build();
    
    /**
     * Shares the percentage pattern of STRENGTH but uses the HIGH scale instead of EXTREME.
     */
    public static final Skill FURY = SkillBuilder.percentage("fury")
        .category(SkillCategory.COMBAT)
        .scale(BonusScale.HIGH)
        .attribute(class_5134.field_23723)
        .bonusUnit("skill.bonus.attack_speed")
        .build();
    
    /**
     * Fixed skills set their level-20 value directly with defaultLv20 and an upper bound with
     * maxLv20 instead of picking a BonusScale.
     */
    public static final Skill IMPETUS = SkillBuilder.fixed("impetus")
        .category(SkillCategory.COMBAT)
        .defaultLv20(1.5)
        .maxLv20(5.0)
        .attribute(class_5134.field_23722)
        .bonusUnit("skill.bonus.knockback")
        .build();
    
    /**
     * Uses the same two bonus keys as MASTERY but changes a different attribute.
     */
    public static final Skill DEADLY_REACH = SkillBuilder.fixed("deadly_reach")
        .category(SkillCategory.COMBAT)
        .defaultLv20(2.0)
        .maxLv20(10.0)
        .attribute(class_5134.field_47759)
        .bonusUnit("skill.bonus.blocks", "skill.bonus.reach")
        .build();
    
    /**
     * Sets no bonusUnit; displayAsPercentage supplies the key and asks for percentage display of a
     * fixed value.
     */
    public static final Skill SWEEPING_BLOW = SkillBuilder.fixed("sweeping_blow")
        .category(SkillCategory.COMBAT)
        .defaultLv20(0.5)
        .maxLv20(2.0)
        .attribute(class_5134.field_51577)
        .displayAsPercentage("skill.bonus.sweep")
        .build();
    
    /**
     * Changes two attributes from one level-20 value: the percentage one takes it as is, while the
     * fixed one gets eight times it, scaled by the multiplier.
     */
    public static final Skill CONSTITUTION = SkillBuilder.multi("constitution")
        .category(SkillCategory.COMBAT)
        .scale(BonusScale.HIGH)
        .percentageAttribute(class_5134.field_23716)
        .fixedAttribute(class_5134.field_23724, (lv20, mult) -> lv20 * 8.0 * mult)
        .bonusDescription((level, lv20, mult) -> {
            // Multiplies by 100 to turn the fractional bonus into a percentage for display.
            double hpPercent = SkillBonus.calculateBonusFromLv20Value(level, lv20, mult) * 100;
            // Passes lv20 * 8.0 so the armor shown matches the 8x factor in the fixedAttribute
            // lambda above; change both together.
            double armor = SkillBonus.calculateBonusFromLv20Value(level, lv20 * 8.0, mult);
            // Translates the unit keys at call time, so the text follows the current language.
            String hpUnit = class_2561.method_43471("skill.bonus.hp").getString();
            String armorUnit = class_2561.method_43471("skill.bonus.armor").getString();
            
            // Shows one decimal below 10% and none above, so 4.24 prints as "+4.2%" and 12.6 as
            // "+13%".
            String hpStr = hpPercent < 10 
                ? String.format("+%.1f%% %s", hpPercent, hpUnit) 
                : String.format("+%.0f%% %s", hpPercent, hpUnit);
            // Armor switches precision at 1 instead of 10, so 0.64 prints "+0.6" and 3.7 prints
            // "+4".
            String armorStr = armor < 1 
                ? String.format("+%.1f %s", armor, armorUnit) 
                : String.format("+%.0f %s", armor, armorUnit);
            
            // Joins both parts with a comma, giving text such as "+4.2% <hp>, +0.6 <armor>".
            return hpStr + ", " + armorStr;
        })
        .build();
    
    // ==================== MINERAÇÃO ====================
    
    public static final Skill MINER = SkillBuilder.percentage("miner")
        .category(SkillCategory.MINING)
        .scale(BonusScale.HIGH)
        .attributes(class_5134.field_49076, class_5134.field_51581)
        .bonusUnit("skill.bonus.mining_speed")
        .build();
    
    /**
     * Changes the same attribute as the first one of MINER, and so does EXCAVATOR; only the bonus
     * text differs.
     */
    public static final Skill LUMBERJACK = SkillBuilder.percentage("lumberjack")
        .category(SkillCategory.MINING)
        .scale(BonusScale.HIGH)
        .attribute(class_5134.field_49076)
        .bonusUnit("skill.bonus.chopping_speed")
        .build();
    
    public static final Skill EXCAVATOR = SkillBuilder.percentage("excavator")
        .category(SkillCategory.MINING)
        .scale(BonusScale.HIGH)
        .attribute(class_5134.field_49076)
        .bonusUnit("skill.bonus.digging_speed")
        .build();
    
    /**
     * Gets a level-20 value of 3.0 by default, capped at 10.0.
     */
    public static final Skill PROSPECTOR = SkillBuilder.fixed("prospector")
        .category(SkillCategory.MINING)
        .defaultLv20(3.0)
        .maxLv20(10.0)
        .attribute(class_5134.field_23726)
        .bonusUnit("skill.bonus.luck")
        .build();
    
    /**
     * Uses the EXTREME scale, like STRENGTH.
     */
    public static final Skill DIVER = SkillBuilder.percentage("diver")
        .category(SkillCategory.MINING)
        .scale(BonusScale.EXTREME)
        .attribute(class_5134.field_51576)
        .bonusUnit("skill.bonus.underwater_mining")
        .build();
    
    // ==================== SOBREVIVÊNCIA ====================
    
    public static final Skill ACROBAT = SkillBuilder.multi("acrobat")
        .category(SkillCategory.SURVIVAL)
        .scale(BonusScale.FIXED)
        .defaultLv20(0.5)
        .maxLv20(1.0)
        .negativeFixedAttribute(class_5134.field_49077)
        .fixedAttribute(class_5134.field_49079, (lv20, mult) -> lv20 * 16.0 * mult)
        .bonusDescription((level, lv20, mult) -> {
            // Describes only the negated attribute; the 16x second attribute is left out of the
            // text.
            double reduction = SkillBonus.calculateBonusFromLv20Value(level, lv20, mult) * 100;
            String unit = class_2561.method_43471("skill.bonus.fall_damage").getString();
            // Uses the same cutoff at 10 as CONSTITUTION, but with a minus sign for a reduction.
            return reduction < 10 
                ? String.format("-%.1f%% %s", reduction, unit) 
                : String.format("-%.0f%% %s", reduction, unit);
        })
        .build();
    
    /**
     * Passes the same 0.42 to displayConversion as to defaultLv20.
     */
    public static final Skill JUMPER = SkillBuilder.fixed("jumper")
        .category(SkillCategory.SURVIVAL)
        .defaultLv20(0.42)
        .maxLv20(2.0)
        .attribute(class_5134.field_23728)
        .bonusUnit("skill.bonus.jump")
        .displayConversion(0.42)
        .build();
    
    /**
     * Has the widest fixed range here, from 8.0 by default up to 60.0.
     */
    public static final Skill BREATHING = SkillBuilder.fixed("breathing")
        .category(SkillCategory.SURVIVAL)
        .defaultLv20(8.0)
        .maxLv20(60.0)
        .attribute(class_5134.field_51583)
        .bonusUnit("skill.bonus.breath")
        .build();
    
    /**
     * Overrides the maximum level-20 value of a percentage skill with maxLv20(2.0), on top of its
     * MODERATE scale.
     */
    public static final Skill SPEED = SkillBuilder.percentage("speed")
        .category(SkillCategory.SURVIVAL)
        .scale(BonusScale.MODERATE)
        .maxLv20(2.0)
        .attribute(class_5134.field_23719)
        .bonusUnit("skill.bonus.speed")
        .build();
    
    /**
     * Uses the same displayAsPercentage style as SWEEPING_BLOW, with the same 0.5 default and 2.0
     * maximum.
     */
    public static final Skill SWIMMER = SkillBuilder.fixed("swimmer")
        .category(SkillCategory.SURVIVAL)
        .defaultLv20(0.5)
        .maxLv20(2.0)
        .attribute(class_5134.field_51578)
        .displayAsPercentage("skill.bonus.swim_speed")
        .build();
    
    /**
     * Pairs a blocks unit with a second key, as DEADLY_REACH and MASTERY do.
     */
    public static final Skill CLIMBER = SkillBuilder.fixed("climber")
        .category(SkillCategory.SURVIVAL)
        .defaultLv20(1.5)
        .maxLv20(4.0)
        .attribute(class_5134.field_47761)
        .bonusUnit("skill.bonus.blocks", "skill.bonus.step_height")
        .build();
    
    /**
     * Uses the same keys as DEADLY_REACH, so both show the same unit text.
     */
    public static final Skill MASTERY = SkillBuilder.fixed("mastery")
        .category(SkillCategory.SURVIVAL)
        .defaultLv20(3.0)
        .maxLv20(10.0)
        .attribute(class_5134.field_47758)
        .bonusUnit("skill.bonus.blocks", "skill.bonus.reach")
        .build();
    
    // ==================== ARRAY COMPLETO ====================
    
    /**
     * Array de todas as habilidades do mod.
     */
    public static Skill[] getAllSkills() {
        // Builds a new array on each call, so a caller changing it leaves other callers untouched.
        // Its eighteen entries keep the order of the sections above, and any new constant shows up
        // here only if it is added to this list too.
        return new Skill[] {
            // Combat
            STRENGTH, FURY, IMPETUS, DEADLY_REACH, SWEEPING_BLOW, CONSTITUTION,
            // Mining
            MINER, LUMBERJACK, EXCAVATOR, PROSPECTOR, DIVER,
            // Survival
            ACROBAT, JUMPER, BREATHING, SPEED, SWIMMER, CLIMBER, MASTERY
        };
    }
}
