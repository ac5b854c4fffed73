package com.pb.skills.skill;

import com.pb.skills.data.BonusConfig;

import java.util.List;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_6880;

/**
 * Classe base abstrata para todas as skills.
 * Cada skill define seus atributos afetados e como calcular os bônus.
 */
public abstract class Skill {

    private final String id;
    private final SkillCategory category;
    private final SkillBonus.BonusScale bonusScale;
    private final double defaultLv20Value;
    private final double maxLv20Value;

    /**
     * Cria uma skill com o valor padrão da escala e máximo de 5.0
     */
    protected Skill(String id, SkillCategory category, SkillBonus.BonusScale bonusScale) {
        // Without explicit values, the level-20 default comes from the scale's lv20Bonus and the
        // cap is 5.0.
        this(id, category, bonusScale, bonusScale.lv20Bonus, 5.0);
    }
    
    /**
     * Cria uma skill com o valor padrão da escala e máximo customizado
     */
    protected Skill(String id, SkillCategory category, SkillBonus.BonusScale bonusScale, double maxLv20Value) {
        this(id, category, bonusScale, bonusScale.lv20Bonus, maxLv20Value);
    }
    
    /**
     * Nothing here ties defaultLv20Value to maxLv20Value; both are stored exactly as given.
     */
    protected Skill(String id, SkillCategory category, SkillBonus.BonusScale bonusScale, 
                    double defaultLv20Value, double maxLv20Value) {
        this.id = id;
        this.category = category;
        this.bonusScale = bonusScale;
        this.defaultLv20Value = defaultLv20Value;
        this.maxLv20Value = maxLv20Value;
    }

    /**
     * ID único da skill
     */
    public String getId() {
        return id;
    }

    /**
     * Identificador completo da skill
     */
    public class_2960 getIdentifier() {
        return class_2960.method_60655("pbskills", id);
    }

    /**
     * Categoria da skill
     */
    public SkillCategory getCategory() {
        return category;
    }
    
    /**
     * Escala de bônus da skill
     */
    public SkillBonus.BonusScale getBonusScale() {
        return bonusScale;
    }
    
    /**
     * Valor padrão do bônus no nível 20 (para configuração inicial)
     */
    public double getDefaultLv20Value() {
        return defaultLv20Value;
    }
    
    /**
     * Valor máximo do bônus no nível 20
     */
    public double getMaxLv20Value() {
        return maxLv20Value;
    }

    /**
     * Nome traduzido da skill
     */
    public class_2561 getDisplayName() {
        return class_2561.method_43471("skill.pbskills." + id);
    }

    /**
     * Descrição traduzida da skill
     */
    public class_2561 getDescription() {
        return class_2561.method_43471("skill.pbskills." + id + ".desc");
    }

    /**
     * Obtém a lista de atributos que esta skill afeta
     */
    public abstract List<class_6880<class_1320>> getAffectedAttributes();

    /**
     * Calcula o valor do bônus para um determinado nível pela escala da skill
     * @param level Nível da skill
     * @return Valor do bônus em porcentagem/decimal
     */
    public double calculateBonus(int level) {
        return SkillBonus.calculateBonus(level, bonusScale);
    }
    
    /**
     * Calcula o bônus com multiplicador customizável
     * @deprecated Use {@link #calculateBonusFromConfig(int)} para valores do BonusConfig
     */
    @Deprecated
    public double calculateBonusWithMultiplier(int level) {
        return SkillBonus.calculateBonusWithMultiplier(level, bonusScale, id);
    }
    
    /**
     * Calcula o bônus usando valor configurável do BonusConfig
     */
    public double calculateBonusFromConfig(int level) {
        // The default level-20 value is passed to BonusConfig as the fallback for this id.
        return BonusConfig.calculateBonus(level, id, defaultLv20Value);
    }
    
    /**
     * Obtém o valor configurado no nível 20 (do BonusConfig)
     */
    public double getConfiguredLv20Value() {
        return BonusConfig.getSkillLv20Value(id, defaultLv20Value);
    }

    /**
     * Obtém o bônus formatado pela escala da skill
     */
    public String formatBonus(int level) {
        return SkillBonus.formatBonus(level, bonusScale);
    }
    
    /**
     * Obtém a descrição do bônus formatada usando valores configurados
     * Respeita o multiplicador global do BonusConfig
     */
    public String formatBonusWithMultiplier(int level) {
        // FIXED skips the configured-value path here. FixedSkill overrides formatBonus, so it
        // still reads the configured value and the global multiplier.
        if (bonusScale == SkillBonus.BonusScale.FIXED) {
            return formatBonus(level);
        }
        double lv20Value = getConfiguredLv20Value();
        double globalMult = BonusConfig.getGlobalBonusMultiplier();
        return SkillBonus.formatBonusFromLv20Value(level, lv20Value, globalMult);
    }

    /**
     * Obtém a descrição do bônus formatada (traduzida) usando o valor base configurado
     * Este método deve ser chamado com os valores já calculados
     */
    public abstract String getBonusDescription(int level, double lv20Value, double globalMultiplier);
    
    /**
     * Conveniência para obter descrição com valores atuais da config
     */
    public String getBonusDescriptionFromConfig(int level) {
        // Config is read on every call, so changed values show up in the next description without
        // rebuilding the skill.
        double lv20Value = getConfiguredLv20Value();
        double globalMult = BonusConfig.getGlobalBonusMultiplier();
        return getBonusDescription(level, lv20Value, globalMult);
    }

    /**
     * Cria os modificadores de atributo para esta skill em um determinado nível
     * @param attribute O atributo a ser modificado
     * @param level O nível da skill
     * @return O modificador a ser aplicado
     */
    public abstract class_1322 createModifier(class_6880<class_1320> attribute, int level);

    /**
     * Operação padrão de afetar este atributo
     */
    protected class_1322.class_1323 getDefaultOperation() {
        return class_1322.class_1323.field_6330;
    }

    /**
     * ID do modificador para um atributo específico
     */
    public class_2960 getModifierId(class_6880<class_1320> attribute) {
        // Every attribute without a registry key maps to "unknown", so two such attributes in one
        // skill get the same modifier id. For skill id "x" and key path "y", the result is
        // pbskills:x_y.
        String attrId = attribute.method_40230()
            .map(key -> key.method_29177().method_12832())
            .orElse("unknown");
        return class_2960.method_60655("pbskills", id + "_" + attrId);
    }

    @Override
    public String toString() {
        return "Skill{" + id + ", category=" + category + "}";
    }

    @Override
    public boolean equals(Object o) {
        // Equality and hash use only the id, matching how SkillRegistry keys skills. Two instances
        // with the same id are equal whatever their category or values.
        if (this == o) return true;
        if (!(o instanceof Skill skill)) return false;
        return id.equals(skill.id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
