package com.pb.skills.skill;

import com.pb.skills.data.BonusConfig;

/**
 * Cálculo e formatação dos bônus das skills.
 * O bônus cresce em proporção ao nível: no nível 20 vale o valor Lv20, vezes o multiplicador global.
 */
public final class SkillBonus {

    private SkillBonus() {}

    /**
     * Escalas de bônus, com o valor padrão no nível 20 (0.25 = +25%).
     */
    public enum BonusScale {
        FIXED(1.0),
        MODERATE(0.10),
        HIGH(0.25),
        EXTREME(0.50);

        public final double lv20Bonus;

        BonusScale(double lv20Bonus) {
            this.lv20Bonus = lv20Bonus;
        }
    }

    /**
     * Bônus no nível dado a partir do valor Lv20: lv20 0.25, multiplicador 1.0 e nível 10 dão 0.125.
     */
    public static double calculateBonusFromLv20Value(int level, double lv20Value, double globalMultiplier) {
        return lv20Value * globalMultiplier * level / 20.0;
    }

    public static double calculateBonus(int level, BonusScale scale) {
        return calculateBonusFromLv20Value(level, scale.lv20Bonus, 1.0);
    }

    /**
     * @deprecated Use {@link BonusConfig#calculateBonus(int, String, double)}
     */
    @Deprecated
    public static double calculateBonusWithMultiplier(int level, BonusScale scale, String skillId) {
        return calculateBonusFromLv20Value(level, scale.lv20Bonus * BonusConfig.getSkillMultiplier(skillId),
            BonusConfig.getGlobalBonusMultiplier());
    }

    public static String formatBonus(int level, BonusScale scale) {
        double bonus = calculateBonus(level, scale);
        return scale == BonusScale.FIXED ? formatFixedBonus(bonus, "") : formatPercent(bonus);
    }

    public static String formatBonusFromLv20Value(int level, double lv20Value, double globalMultiplier) {
        return formatPercent(calculateBonusFromLv20Value(level, lv20Value, globalMultiplier));
    }

    /**
     * Valores abaixo de 1 levam duas casas: 0.5 dá "+0.50" e 2.0 dá "+2.0", seguidos do sufixo.
     */
    public static String formatFixedBonus(double bonus, String unitSuffix) {
        return String.format(bonus < 1 ? "+%.2f%s" : "+%.1f%s", bonus, unitSuffix);
    }

    /**
     * Abaixo de 10% mostra uma casa decimal: 0.05 dá "+5.0%" e 0.15 dá "+15%".
     */
    private static String formatPercent(double bonus) {
        double percent = bonus * 100;
        return String.format(percent < 10 ? "+%.1f%%" : "+%.0f%%", percent);
    }
}
