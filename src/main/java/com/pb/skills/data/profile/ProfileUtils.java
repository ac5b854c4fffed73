package com.pb.skills.data.profile;

import com.pb.skills.util.MathUtils;

/**
 * Classe utilitária para funções compartilhadas de perfis.
 */
public final class ProfileUtils {

    // Nomes de Perfis (usados para normalização/comparação de IDs internos)
    public static final String PROFILE_EASY = "EASY";
    public static final String PROFILE_MEDIUM = "MEDIUM";
    public static final String PROFILE_HARD = "HARD";
    public static final String PROFILE_CUSTOM = "CUSTOM";

    // Multiplicadores de XP
    public static final double MULTIPLIER_EASY = 1.0;
    public static final double MULTIPLIER_MEDIUM = 0.5;
    public static final double MULTIPLIER_HARD = 0.25;

    // Multiplicadores de Bônus de Skill
    public static final double BONUS_MULTIPLIER_EASY = 1.0;
    public static final double BONUS_MULTIPLIER_MEDIUM = 0.75;
    public static final double BONUS_MULTIPLIER_HARD = 0.5;

    private ProfileUtils() {
        // Classe utilitária
    }

    /**
     * Calcula o perfil combinado de mobs e minérios.
     * Se um está em CUSTOM, resultado é CUSTOM.
     *
     * @param mobProfile O perfil atual de mobs
     * @param oreProfile O perfil atual de minérios
     * @return Identificador de perfil combinado (EASY, MEDIUM, HARD ou CUSTOM)
     */
    public static String computeCombinedProfile(String mobProfile, String oreProfile) {
        // CUSTOM on either side wins before the equality check, so EASY with CUSTOM gives CUSTOM.
        // The comparison here is case-sensitive, unlike the helpers below.
        if (PROFILE_CUSTOM.equals(mobProfile) || PROFILE_CUSTOM.equals(oreProfile)) {
            return PROFILE_CUSTOM;
        }
        // Se ambos são iguais, retorna esse perfil. Caso contrário, é custom.
        if (mobProfile != null && mobProfile.equals(oreProfile)) {
            // Returned exactly as passed in, not normalized or upper-cased.
            return mobProfile;
        }
        // Mismatched presets or a null mob profile end here, so EASY with HARD gives CUSTOM, and
        // so do two nulls.
        return PROFILE_CUSTOM;
    }

    /**
     * Obtém o multiplicador de XP para um nome de perfil.
     *
     * @param profileName O identificador do perfil
     * @return Multiplicador para XP (1.0, 0.5, 0.25, ou 1.0 para CUSTOM)
     */
    public static double getProfileMultiplier(String profileName) {
        if (profileName == null) {
            return MULTIPLIER_EASY;
        }
        // The match ignores case. Null, CUSTOM and unknown names all fall back to 1.0. MEDIUM
        // gives 0.5 and HARD gives 0.25.
        return switch (profileName.toUpperCase()) {
            case PROFILE_EASY -> MULTIPLIER_EASY;
            case PROFILE_MEDIUM -> MULTIPLIER_MEDIUM;
            case PROFILE_HARD -> MULTIPLIER_HARD;
            case PROFILE_CUSTOM -> MULTIPLIER_EASY;
            default -> MULTIPLIER_EASY;
        };
    }

    /**
     * Obtém o multiplicador de bônus para um nome de perfil de bônus.
     *
     * @param profileName O identificador do perfil de bônus
     * @return Multiplicador para bônus de skill (1.0, 0.75, 0.5)
     */
    public static double getBonusProfileMultiplier(String profileName) {
        if (profileName == null) {
            return BONUS_MULTIPLIER_EASY;
        }
        // There is no CUSTOM case, so CUSTOM takes the default 1.0 like any unknown name.
        return switch (profileName.toUpperCase()) {
            case PROFILE_EASY -> BONUS_MULTIPLIER_EASY;
            case PROFILE_MEDIUM -> BONUS_MULTIPLIER_MEDIUM;
            case PROFILE_HARD -> BONUS_MULTIPLIER_HARD;
            default -> BONUS_MULTIPLIER_EASY;
        };
    }

    /**
     * Normaliza um nome de perfil para maiúsculas e valida.
     *
     * @param profileName O nome do perfil a normalizar
     * @return Identificador do perfil normalizado, ou "EASY" se inválido
     */
    public static String normalizeProfileName(String profileName) {
        // Null, blank and unrecognized names all collapse to EASY, so callers always get one of
        // the four IDs back, in upper case.
        if (profileName == null || profileName.isBlank()) {
            return PROFILE_EASY;
        }
        String upper = profileName.toUpperCase();
        return switch (upper) {
            case PROFILE_EASY, PROFILE_MEDIUM, PROFILE_HARD, PROFILE_CUSTOM -> upper;
            default -> PROFILE_EASY;
        };
    }

    /**
     * Valida e limita um multiplicador global ao intervalo válido.
     *
     * @param multiplier O multiplicador a validar
     * @return Multiplicador limitado entre 0.1 e 2.0
     */
    public static double clampGlobalMultiplier(double multiplier) {
        // The value is bounded to 0.1 to 2.0, so 0.05 becomes 0.1 and 3.0 becomes 2.0.
        return MathUtils.clamp(multiplier, 0.1, 2.0);
    }

    /**
     * Verifica se um perfil é um dos presets padrão (não custom).
     *
     * @param profileName O nome do perfil a verificar
     * @return true se é EASY, MEDIUM ou HARD
     */
    public static boolean isStandardProfile(String profileName) {
        // Null is neither standard nor custom. CUSTOM returns false here.
        if (profileName == null) {
            return false;
        }
        String upper = profileName.toUpperCase();
        return PROFILE_EASY.equals(upper) || PROFILE_MEDIUM.equals(upper) || PROFILE_HARD.equals(upper);
    }

    /**
     * Verifica se um perfil é o marcador CUSTOM.
     *
     * @param profileName O nome do perfil a verificar
     * @return true se é CUSTOM
     */
    public static boolean isCustomProfile(String profileName) {
        // equalsIgnoreCase returns false for null, so no separate null check is needed.
        return PROFILE_CUSTOM.equalsIgnoreCase(profileName);
    }
}
