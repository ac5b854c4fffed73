package com.pb.skills.data;

/**
 * Curva de XP global: subir do nível N para N+1 custa 100 + 20 * N de XP, até o nível máximo 360.
 */
public final class XPCurve {

    public static final int MAX_LEVEL = 360;
    private static final long BASE_XP = 100;
    private static final long XP_PER_LEVEL = 20;

    private XPCurve() {}

    /**
     * XP necessário para ir do nível dado ao próximo; 0 no nível máximo.
     */
    public static long getXPForNextLevel(int level) {
        return level >= MAX_LEVEL ? 0 : BASE_XP + XP_PER_LEVEL * Math.max(0, level);
    }

    /**
     * XP total para alcançar o nível dado desde o nível 0: o nível 2 pede 100 + 120 = 220.
     */
    public static long getTotalXPForLevel(int level) {
        long n = Math.max(0, Math.min(level, MAX_LEVEL));
        return BASE_XP * n + XP_PER_LEVEL * n * (n - 1) / 2;
    }

    public static int getLevelForXP(long totalXP) {
        int level = 0;
        while (level < MAX_LEVEL && totalXP >= getTotalXPForLevel(level + 1)) {
            level++;
        }
        return level;
    }

    public static long getXPInCurrentLevel(long totalXP) {
        return totalXP - getTotalXPForLevel(getLevelForXP(totalXP));
    }

    /**
     * Progresso de 0.0 a 1.0 dentro do nível atual; 1.0 no nível máximo.
     */
    public static float getProgressToNextLevel(long totalXP) {
        long needed = getXPForNextLevel(getLevelForXP(totalXP));
        return needed == 0 ? 1.0f : (float) getXPInCurrentLevel(totalXP) / needed;
    }
}
