/*
 * Builds the three concrete Skill kinds through fluent builders. Callers pick percentage, fixed or
 * multi, chain setters that each return the same builder, then call build. build checks the
 * required fields and hands them to a private Skill subclass. BaseBuilder holds the id, category,
 * scale and level-20 values all three share, and its self-typed generic parameter lets those
 * shared setters return the concrete builder, so chaining keeps the specific methods reachable.
 * Every createModifier here reads the configured level-20 value and global multiplier from
 * BonusConfig at call time, so config changes affect later modifiers without rebuilding. Setter
 * order matters where one setter overwrites another's field.
 */
package com.pb.skills.skill.builder;

import com.pb.skills.data.BonusConfig;
import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillBonus;
import com.pb.skills.skill.SkillCategory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_2561;
import net.minecraft.class_6880;

/**
 * Builder fluente para criação de skills.
 * Suporta diferentes tipos de skills através de especializações.
 * 
 * Exemplo de uso:
 * <pre>
 * // Skill com porcentagem
 * Skill skill = SkillBuilder.percentage("otimizador")
 *     .category(SkillCategory.COMBAT)
 *     .attributes(GENERIC_ATTACK_SPEED)
 *     .defaultLv20(0.15)
 *     .bonusUnit("pbskills.unit.atk_speed")
 *     .build();
 * 
 * // Skill com valor fixo
 * Skill skill = SkillBuilder.fixed("vontade_ferro")
 *     .category(SkillCategory.DEFENSE)
 *     .attribute(GENERIC_ARMOR)
 *     .defaultLv20(10.0)
 *     .maxLv20(15.0)
 *     .bonusUnit("pbskills.unit.defense")
 *     .build();
 * </pre>
 */
public class SkillBuilder {
    
    /**
     * Formato de exibição para skills do tipo FIXED
     */
    public enum FixedDisplayFormat {
        /** Mostra o valor com a unidade, ou porcentagem se houver fator de conversão */
        VALUE,
        /** Mostra como porcentagem direta do valor alocado */
        PERCENTAGE,
        /** Mostra valor com unidade principal e secundária */
        VALUE_WITH_UNIT
    }
    
    /**
     * Cria um builder para skills com bônus percentual
     */
    public static PercentageBuilder percentage(String id) {
        // The builder starts with scale FIXED and defaultLv20 0.0 from BaseBuilder, and
        // PercentageBuilder.build does not reject a zero default. A skill built without calling
        // defaultLv20 or scale therefore keeps a level-20 value of 0.0.
        return new PercentageBuilder(id);
    }
    
    /**
     * Cria um builder para skills com valor fixo
     */
    public static FixedBuilder fixed(String id) {
        // The FixedBuilder constructor forces scale to FIXED, and build refuses a defaultLv20 of
        // zero or less. defaultLv20 must be called with a positive value before build.
        return new FixedBuilder(id);
    }
    
    /**
     * Cria um builder para skills com múltiplos atributos
     */
    public static MultiBuilder multi(String id) {
        // Each attribute is added by its own call. build needs at least one attribute plus a
        // description formatter.
        return new MultiBuilder(id);
    }
    
    // ===== Builders Específicos =====
    
    /**
     * Builder base com configuração comum
     */
    public static abstract class BaseBuilder<T extends BaseBuilder<T>> {
        protected final String id;
        protected SkillCategory category;
        /**
         * This defaults to FIXED until scale is called. maxLv20 defaults to 5.0, the same maximum
         * that Skill's shorter constructors use.
         */
        protected SkillBonus.BonusScale scale = SkillBonus.BonusScale.FIXED;
        protected double defaultLv20 = 0.0;
        protected double maxLv20 = 5.0;
        
        /**
         * The unchecked cast holds because each concrete builder names itself as T, as in
         * PercentageBuilder extends BaseBuilder<PercentageBuilder>. The shared setters then return
         * the concrete type, so chained calls keep access to its own methods.
         */
        @SuppressWarnings("unchecked")
        protected T self() {
            return (T) this;
        }
        
        protected BaseBuilder(String id) {
            this.id = id;
        }
        
        public T category(SkillCategory category) {
            this.category = category;
            return self();
        }
        
        /**
         * This overwrites defaultLv20 with the scale's own level-20 bonus, so call order matters.
         * scale(s).defaultLv20(0.2) keeps 0.2, while defaultLv20(0.2).scale(s) discards it.
         */
        public T scale(SkillBonus.BonusScale scale) {
            this.scale = scale;
            // Atualiza os valores padrão automaticamente baseado no scale
            this.defaultLv20 = scale.lv20Bonus;
            return self();
        }
        
        public T defaultLv20(double value) {
            this.defaultLv20 = value;
            return self();
        }
        
        public T maxLv20(double value) {
            this.maxLv20 = value;
            return self();
        }
        
        /**
         * Only the fields every builder shares are checked here; each build calls this first and
         * then adds its own checks. An empty id fails just like a null one.
         */
        protected void validate() {
            if (id == null || id.isEmpty()) {
                throw new IllegalStateException("Skill ID is required");
            }
            if (category == null) {
                throw new IllegalStateException("Category is required for skill: " + id);
            }
        }
    }
    
    /**
     * Builder para skills com bônus percentual
     */
    public static class PercentageBuilder extends BaseBuilder<PercentageBuilder> {
        /**
         * Attributes are kept in insertion order and duplicates are not filtered. Adding the same
         * attribute twice lists it twice in the built skill.
         */
        private final List<class_6880<class_1320>> attributes = new ArrayList<>();
        private String bonusUnitKey;
        
        private PercentageBuilder(String id) {
            super(id);
        }
        
        /**
         * Adiciona um atributo afetado pela skill
         */
        public PercentageBuilder attribute(class_6880<class_1320> attribute) {
            this.attributes.add(attribute);
            return this;
        }
        
        /**
         * Adiciona múltiplos atributos afetados pela skill
         */
        @SafeVarargs
        public final PercentageBuilder attributes(class_6880<class_1320>... attrs) {
            this.attributes.addAll(Arrays.asList(attrs));
            return this;
        }
        
        /**
         * Define a chave de tradução para a unidade do bônus
         */
        public PercentageBuilder bonusUnit(String translationKey) {
            this.bonusUnitKey = translationKey;
            return this;
        }
        
        /**
         * The list is copied into a new ArrayList, so attribute calls made on this builder after
         * build do not change the skill already returned.
         */
        public Skill build() {
            validate();
            if (attributes.isEmpty()) {
                throw new IllegalStateException("At least one attribute is required for skill: " + id);
            }
            if (bonusUnitKey == null) {
                throw new IllegalStateException("Bonus unit key is required for skill: " + id);
            }
            
            return new PercentageSkill(id, category, scale, defaultLv20, maxLv20, 
                new ArrayList<>(attributes), bonusUnitKey);
        }
    }
    
    /**
     * Builder para skills com valor fixo
     */
    public static class FixedBuilder extends BaseBuilder<FixedBuilder> {
        /**
         * A FixedBuilder holds a single attribute, and calling attribute again replaces the
         * previous one instead of adding to it.
         */
        private class_6880<class_1320> attribute;
        private String primaryKey;
        private String secondaryKey;
        /**
         * Both bonusUnit overloads and displayAsPercentage set this field, so whichever of them is
         * called last decides how the bonus is shown.
         */
        private FixedDisplayFormat displayFormat = FixedDisplayFormat.VALUE;
        /**
         * Any value other than 1.0 makes the VALUE format show bonus / factor * 100 as a
         * percentage. For example, a bonus of 2.0 with factor 20.0 shows +10%.
         */
        private double displayConversionFactor = 1.0; // Divisor para conversão (padrão: 1.0 = sem conversão)
        
        private FixedBuilder(String id) {
            super(id);
            // FixedSkill always passes FIXED to Skill regardless of this field. A later scale call
            // on this builder only changes defaultLv20.
            this.scale = SkillBonus.BonusScale.FIXED;
        }
        
        /**
         * Define o atributo afetado pela skill
         */
        public FixedBuilder attribute(class_6880<class_1320> attribute) {
            this.attribute = attribute;
            return this;
        }
        
        /**
         * Define as chaves de tradução para a unidade do bônus
         * @param primaryKey Unidade principal (ex: "coração", "armadura")
         * @param secondaryKey Unidade secundária para display
         */
        public FixedBuilder bonusUnit(String primaryKey, String secondaryKey) {
            this.primaryKey = primaryKey;
            this.secondaryKey = secondaryKey;
            this.displayFormat = FixedDisplayFormat.VALUE_WITH_UNIT;
            return this;
        }
        
        /**
         * Define a chave de tradução para a unidade do bônus (uma unidade)
         */
        public FixedBuilder bonusUnit(String unitKey) {
            this.primaryKey = unitKey;
            this.secondaryKey = null;
            this.displayFormat = FixedDisplayFormat.VALUE;
            return this;
        }
        
        /**
         * Define a exibição como porcentagem direta (bônus * 100)
         */
        public FixedBuilder displayAsPercentage(String unitKey) {
            // secondaryKey is left as it was, and the PERCENTAGE format never reads it.
            this.primaryKey = unitKey;
            this.displayFormat = FixedDisplayFormat.PERCENTAGE;
            return this;
        }
        
        /**
         * Permite configurar um fator de conversão customizado para exibir o bônus como porcentagem
         */
        public FixedBuilder displayConversion(double baseFactor) {
            // The factor is read by the VALUE format in getBonusDescription and by VALUE and
            // VALUE_WITH_UNIT in formatBonus. PERCENTAGE ignores it in both.
            this.displayConversionFactor = baseFactor;
            return this;
        }
        
        public Skill build() {
            validate();
            if (attribute == null) {
                throw new IllegalStateException("Attribute is required for skill: " + id);
            }
            if (primaryKey == null) {
                throw new IllegalStateException("Bonus unit key is required for skill: " + id);
            }
            // Zero is the BaseBuilder default, so this check catches a builder where neither
            // defaultLv20 nor scale set a positive value.
            if (defaultLv20 <= 0) {
                throw new IllegalStateException("defaultLv20 must be set for FIXED skill: " + id);
            }
            
            return new FixedSkill(id, category, defaultLv20, maxLv20, 
                attribute, primaryKey, secondaryKey, displayFormat, displayConversionFactor);
        }
    }
    
    /**
     * Builder para skills com múltiplos atributos
     */
    public static class MultiBuilder extends BaseBuilder<MultiBuilder> {
        private final List<AttributeConfig> attributes = new ArrayList<>();
        private BonusDescriptionFormatter descriptionFormatter;
        
        private MultiBuilder(String id) {
            super(id);
        }
        
        /**
         * Adiciona um atributo percentual
         */
        public MultiBuilder percentageAttribute(class_6880<class_1320> attribute) {
            // A null ratio function makes createModifier take the bonus from
            // calculateBonusFromConfig. field_6330 is the same operation that
            // Skill.getDefaultOperation returns.
            this.attributes.add(new AttributeConfig(attribute, class_1322.class_1323.field_6330, null));
            return this;
        }
        
        /**
         * Adiciona um atributo fixo com razão customizada
         * @param ratioFunction Função (lv20Value, multiplier) -> valorFinal
         */
        public MultiBuilder fixedAttribute(class_6880<class_1320> attribute, BiFunction<Double, Double, Double> ratioFunction) {
            // The function receives the configured level-20 value and the global multiplier and
            // returns the level-20 value that is actually scaled. The sign of its result decides
            // whether the modifier is positive or negative.
            this.attributes.add(new AttributeConfig(attribute, class_1322.class_1323.field_6328, ratioFunction));
            return this;
        }
        
        /**
         * Adiciona um atributo fixo padrão
         */
        public MultiBuilder fixedAttribute(class_6880<class_1320> attribute) {
            this.attributes.add(new AttributeConfig(attribute, class_1322.class_1323.field_6328, null));
            return this;
        }
        
        /**
         * Adiciona um atributo negativo (penalidade)
         */
        public MultiBuilder negativeFixedAttribute(class_6880<class_1320> attribute) {
            // For example, a configured level-20 value of 2.0 and a multiplier of 1.5 give -3.0.
            // createModifier then scales 3.0 and negates the result.
            this.attributes.add(new AttributeConfig(attribute, class_1322.class_1323.field_6328, 
                (lv20, mult) -> -lv20 * mult));
            return this;
        }
        
        /**
         * Define o formatador de descrição do bônus
         */
        public MultiBuilder bonusDescription(BonusDescriptionFormatter formatter) {
            this.descriptionFormatter = formatter;
            return this;
        }
        
        public Skill build() {
            validate();
            if (attributes.isEmpty()) {
                throw new IllegalStateException("At least one attribute is required for skill: " + id);
            }
            if (descriptionFormatter == null) {
                throw new IllegalStateException("Bonus description formatter is required for skill: " + id);
            }
            
            // The attribute configs are copied, so the skill keeps its own list. Duplicates stay
            // in it, and createModifier uses the first config that matches an attribute.
            return new MultiAttributeSkill(id, category, scale, defaultLv20, maxLv20,
                new ArrayList<>(attributes), descriptionFormatter);
        }
    }
    
    // ===== Classes de Dados =====
    
    public record AttributeConfig(
        class_6880<class_1320> attribute,
        class_1322.class_1323 operation,
        BiFunction<Double, Double, Double> ratioFunction  // null = usa padrão
    ) {}
    
    @FunctionalInterface
    public interface BonusDescriptionFormatter {
        /**
         * The formatter receives the level plus the level-20 value and multiplier that
         * Skill.getBonusDescriptionFromConfig reads from BonusConfig, and it returns the full
         * display text.
         */
        String format(int level, double lv20Value, double multiplier);
    }
    
    // ===== Implementações de Skill =====
    
    private static class PercentageSkill extends Skill {
        private final List<class_6880<class_1320>> attributes;
        private final String bonusUnitKey;
        
        private PercentageSkill(String id, SkillCategory category, SkillBonus.BonusScale scale, 
                               double defaultLv20, double maxLv20,
                               List<class_6880<class_1320>> attributes,
                               String bonusUnitKey) {
            super(id, category, scale, defaultLv20, maxLv20);
            this.attributes = attributes;
            this.bonusUnitKey = bonusUnitKey;
        }
        
        @Override
        public List<class_6880<class_1320>> getAffectedAttributes() {
            // This returns the list the builder copied, not a new copy on each call.
            return attributes;
        }
        
        @Override
        public class_1322 createModifier(class_6880<class_1320> attribute, int level) {
            // The amount comes from BonusConfig through calculateBonusFromConfig, so each call
            // reflects the current configuration. The modifier id is pbskills:<skill
            // id>_<attribute path>, built by Skill.getModifierId.
            double bonus = calculateBonusFromConfig(level);
            return new class_1322(
                getModifierId(attribute),
                bonus,
                class_1322.class_1323.field_6330
            );
        }
        
        @Override
        public String getBonusDescription(int level, double lv20Value, double globalMultiplier) {
            // This uses the values passed in rather than reading BonusConfig, so callers can
            // format any level-20 value and multiplier.
            double bonus = SkillBonus.calculateBonusFromLv20Value(level, lv20Value, globalMultiplier);
            double percent = bonus * 100;
            String unit = class_2561.method_43471(bonusUnitKey).getString();
            
            // Below 10% one decimal is kept, and from 10% up whole numbers are shown. A bonus of
            // 0.075 gives +7.5% and a bonus of 0.15 gives +15%.
            if (percent < 10) {
                return String.format("+%.1f%% %s", percent, unit);
            } else {
                return String.format("+%.0f%% %s", percent, unit);
            }
        }
    }
    
    private static class FixedSkill extends Skill {
        private final class_6880<class_1320> attribute;
        private final String primaryKey;
        private final String secondaryKey;
        private final FixedDisplayFormat displayFormat;
        private final double displayConversionFactor;
        
        private FixedSkill(String id, SkillCategory category, 
                          double defaultLv20, double maxLv20,
                          class_6880<class_1320> attribute,
                          String primaryKey,
                          String secondaryKey,
                          FixedDisplayFormat displayFormat,
                          double displayConversionFactor) {
            // The scale is fixed to FIXED here, which also makes Skill.formatBonusWithMultiplier
            // fall through to the formatBonus override below.
            super(id, category, SkillBonus.BonusScale.FIXED, defaultLv20, maxLv20);
            this.attribute = attribute;
            this.primaryKey = primaryKey;
            this.secondaryKey = secondaryKey;
            this.displayFormat = displayFormat;
            this.displayConversionFactor = displayConversionFactor;
        }
        
        @Override
        public List<class_6880<class_1320>> getAffectedAttributes() {
            // List.of gives an immutable one-element list. attribute is non-null here because
            // FixedBuilder.build checks it.
            return List.of(attribute);
        }
        
        @Override
        public class_1322 createModifier(class_6880<class_1320> attribute, int level) {
            double bonus = calculateBonusFromConfig(level);
            // Unlike PercentageSkill, this uses operation field_6328, the same constant
            // MultiBuilder uses for its fixed attributes.
            return new class_1322(
                getModifierId(attribute),
                bonus,
                class_1322.class_1323.field_6328
            );
        }
        
        /**
         * This overrides Skill's scale-based formatting and instead reads the configured level-20
         * value and global multiplier on every call, so the text follows the current config.
         */
        @Override
        public String formatBonus(int level) {
            // Obtém o valor do bônus numericamente
            double lv20Value = getConfiguredLv20Value();
            double globalMult = BonusConfig.getGlobalBonusMultiplier();
            double bonus = SkillBonus.calculateBonusFromLv20Value(level, lv20Value, globalMult);
            
            return switch (displayFormat) {
                case VALUE, VALUE_WITH_UNIT -> {
                    // The comparison against 1.0 is exact. Any other factor switches to percentage
                    // text with no unit.
                    if (displayConversionFactor != 1.0) {
                        // Usa conversão customizada
                        double percent = (bonus / displayConversionFactor) * 100;
                        yield percent < 10 ? String.format("+%.1f%%", percent) : String.format("+%.0f%%", percent);
                    }
                    // Formato padrão: formata como fixo com unidade
                    String unit = class_2561.method_43471(primaryKey).getString();
                    // Without a conversion factor the unit comes from the translated primaryKey.
                    // VALUE_WITH_UNIT shows only that primary unit here, not the secondary one.
                    yield SkillBonus.formatFixedBonus(bonus, " " + unit);
                }
                case PERCENTAGE -> {
                    // Mostra como porcentagem direta (bonus * 100)
                    double percent = bonus * 100;
                    yield percent < 10 ? String.format("+%.1f%%", percent) : String.format("+%.0f%%", percent);
                }
            };
        }
        
        @Override
        public String getBonusDescription(int level, double lv20Value, double globalMultiplier) {
            double bonus = SkillBonus.calculateBonusFromLv20Value(level, lv20Value, globalMultiplier);
            String primary = class_2561.method_43471(primaryKey).getString();
            
            return switch (displayFormat) {
                case VALUE -> {
                    // Only VALUE uses the conversion factor in this method. A factor of 4.0 with a
                    // bonus of 0.2 gives 5.0, shown as +5.0% followed by the primary unit.
                    if (displayConversionFactor != 1.0) {
                        // Mostra como porcentagem usando fator customizado
                        double percent = (bonus / displayConversionFactor) * 100;
                        yield percent < 10 ? 
                            String.format("+%.1f%% %s", percent, primary) : 
                            String.format("+%.0f%% %s", percent, primary);
                    }
                    // Values below 1 get two decimals, because with one decimal a bonus of 0.04
                    // would read 0.0. A bonus of 0.25 prints +0.25, and 2.0 prints +2.0.
                    yield bonus < 1 ? 
                        String.format("+%.2f %s", bonus, primary) : 
                        String.format("+%.1f %s", bonus, primary);
                }
                case PERCENTAGE -> {
                    // Mostra como porcentagem direta
                    double percent = bonus * 100;
                    yield percent < 10 ? 
                        String.format("+%.1f%% %s", percent, primary) : 
                        String.format("+%.0f%% %s", percent, primary);
                }
                case VALUE_WITH_UNIT -> {
                    // The two-key bonusUnit is the only setter that selects this format, and it is
                    // also the one that sets secondaryKey.
                    String secondary = class_2561.method_43471(secondaryKey).getString();
                    yield bonus < 1 ? 
                        String.format("+%.2f %s %s", bonus, primary, secondary) : 
                        String.format("+%.1f %s %s", bonus, primary, secondary);
                }
            };
        }
    }
    
    private static class MultiAttributeSkill extends Skill {
        private final List<AttributeConfig> attributeConfigs;
        private final BonusDescriptionFormatter descriptionFormatter;
        
        private MultiAttributeSkill(String id, SkillCategory category, SkillBonus.BonusScale scale,
                                   double defaultLv20, double maxLv20,
                                   List<AttributeConfig> attributeConfigs,
                                   BonusDescriptionFormatter descriptionFormatter) {
            super(id, category, scale, defaultLv20, maxLv20);
            this.attributeConfigs = attributeConfigs;
            this.descriptionFormatter = descriptionFormatter;
        }
        
        @Override
        public List<class_6880<class_1320>> getAffectedAttributes() {
            // Stream.toList builds a new unmodifiable list on each call, in config order.
            return attributeConfigs.stream()
                .map(AttributeConfig::attribute)
                .toList();
        }
        
        @Override
        public class_1322 createModifier(class_6880<class_1320> attribute, int level) {
            for (AttributeConfig config : attributeConfigs) {
                // Attributes are matched by equals in config order, so only the first config for a
                // repeated attribute is ever used.
                if (config.attribute().equals(attribute)) {
                    double bonus;
                    if (config.ratioFunction() != null) {
                        // Usa função de razão customizada
                        double lv20 = getConfiguredLv20Value();
                        double globalMult = BonusConfig.getGlobalBonusMultiplier();
                        double adjustedLv20 = config.ratioFunction().apply(lv20, globalMult);
                        // The ratio function has already folded the global multiplier into
                        // adjustedLv20, so 1.0 is passed to avoid applying it twice. The absolute
                        // value is scaled, and the sign is restored on the next line.
                        bonus = SkillBonus.calculateBonusFromLv20Value(level, Math.abs(adjustedLv20), 1.0);
                        if (adjustedLv20 < 0) bonus = -bonus;
                    } else {
                        // Without a ratio function the bonus is the plain configured value,
                        // including for attributes added through fixedAttribute(attribute).
                        bonus = calculateBonusFromConfig(level);
                    }
                    
                    return new class_1322(
                        getModifierId(attribute),
                        bonus,
                        config.operation()
                    );
                }
            }
            // This is reached when the attribute is not among this skill's configs, and callers
            // get null instead of an exception.
            return null;
        }
        
        @Override
        public String getBonusDescription(int level, double lv20Value, double globalMultiplier) {
            // All formatting is delegated to the formatter supplied to the builder, which must
            // apply the level-20 value and multiplier itself.
            return descriptionFormatter.format(level, lv20Value, globalMultiplier);
        }
    }
}
