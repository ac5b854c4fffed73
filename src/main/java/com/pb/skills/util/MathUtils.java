package com.pb.skills.util;

/**
 * Funções matemáticas compartilhadas.
 */
public final class MathUtils {

    private MathUtils() {}

    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(max, value));
    }

    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }

    /**
     * Limita um valor Lv20 entre 0 e o máximo da skill.
     */
    public static double clampBonusLv20(double value, double max) {
        return clamp(value, 0.0, max);
    }

    /**
     * Limita um multiplicador global entre 0.1 e 2.0.
     */
    public static double clampGlobalMultiplier(double multiplier) {
        return clamp(multiplier, 0.1, 2.0);
    }
}
