package com.pb.skills.skill;

import java.util.Arrays;
import java.util.Optional;

import net.minecraft.class_124;
import net.minecraft.class_2561;

/**
 * Categorias de skills, na ordem das abas da tela de skills.
 */
public enum SkillCategory {
    COMBAT("combat", class_124.field_1061, "\u2694"),
    MINING("mining", class_124.field_1075, "\u26cf"),
    SURVIVAL("survival", class_124.field_1060, "\u2764");

    private final String id;
    private final class_124 color;
    private final String icon;

    SkillCategory(String id, class_124 color, String icon) {
        this.id = id;
        this.color = color;
        this.icon = icon;
    }

    /**
     * ID usado nos pacotes de rede e nas chaves de tradução.
     */
    public String getId() {
        return id;
    }

    public static Optional<SkillCategory> fromId(String id) {
        return Arrays.stream(values()).filter(category -> category.id.equals(id)).findFirst();
    }

    public class_2561 getDisplayName() {
        return class_2561.method_43471("category.pbskills." + id);
    }

    public class_124 getColor() {
        return color;
    }

    public String getIcon() {
        return icon;
    }
}
