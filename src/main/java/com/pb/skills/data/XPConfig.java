package com.pb.skills.data;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.class_1299;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

/**
 * XP base de mobs e minérios, ajustado pelos perfis e multiplicadores das configurações ativas.
 */
public class XPConfig {

    private static final Map<class_1299<?>, Long> BASE_MOB_XP = new LinkedHashMap<>();
    private static final Map<String, Long> BASE_ORE_XP = new LinkedHashMap<>();

    // Configurações ativas (do jogador carregado); sem elas vale o XP base
    private static ModSettings settings = null;

    static {
        BASE_MOB_XP.put(class_1299.field_6051, 10L);  // zombie
        BASE_MOB_XP.put(class_1299.field_6137, 10L);  // skeleton
        BASE_MOB_XP.put(class_1299.field_6046, 15L);  // creeper
        BASE_MOB_XP.put(class_1299.field_6079, 10L);  // spider
        BASE_MOB_XP.put(class_1299.field_6084, 12L);  // cave_spider
        BASE_MOB_XP.put(class_1299.field_6091, 25L);  // enderman
        BASE_MOB_XP.put(class_1299.field_6145, 20L);  // witch
        BASE_MOB_XP.put(class_1299.field_6099, 20L);  // blaze
        BASE_MOB_XP.put(class_1299.field_6069, 5L);   // slime
        BASE_MOB_XP.put(class_1299.field_6071, 12L);  // husk
        BASE_MOB_XP.put(class_1299.field_6123, 12L);  // drowned
        BASE_MOB_XP.put(class_1299.field_6078, 15L);  // phantom
        BASE_MOB_XP.put(class_1299.field_6105, 15L);  // pillager
        BASE_MOB_XP.put(class_1299.field_6107, 30L);  // ghast
        BASE_MOB_XP.put(class_1299.field_6076, 30L);  // wither_skeleton
        BASE_MOB_XP.put(class_1299.field_6098, 12L);  // stray
        BASE_MOB_XP.put(class_1299.field_6102, 8L);   // magma_cube
        BASE_MOB_XP.put(class_1299.field_6118, 20L);  // guardian
        BASE_MOB_XP.put(class_1299.field_6054, 12L);  // zombie_villager
        BASE_MOB_XP.put(class_1299.field_6116, 1000L); // ender_dragon
        BASE_MOB_XP.put(class_1299.field_6119, 500L); // wither

        putOre("coal_ore", 2L);
        putOre("copper_ore", 2L);
        putOre("iron_ore", 5L);
        putOre("redstone_ore", 4L);
        putOre("lapis_ore", 6L);
        putOre("gold_ore", 8L);
        putOre("diamond_ore", 20L);
        putOre("emerald_ore", 25L);
        BASE_ORE_XP.put("minecraft:nether_quartz_ore", 4L);
        BASE_ORE_XP.put("minecraft:nether_gold_ore", 3L);
        BASE_ORE_XP.put("minecraft:ancient_debris", 40L);
    }

    /**
     * O minério de deepslate vale um a mais que o comum.
     */
    private static void putOre(String path, long xp) {
        BASE_ORE_XP.put("minecraft:" + path, xp);
        BASE_ORE_XP.put("minecraft:deepslate_" + path, xp + 1);
    }

    public static void setSettings(ModSettings newSettings) {
        settings = newSettings;
    }

    public static Map<class_1299<?>, Long> getBaseMobXPMap() {
        return Collections.unmodifiableMap(BASE_MOB_XP);
    }

    public static Map<String, Long> getBaseOreXPMap() {
        return Collections.unmodifiableMap(BASE_ORE_XP);
    }

    /**
     * XP por abater um mob deste tipo; 0 para tipos sem XP.
     */
    public static long getMobXP(class_1299<?> entityType) {
        if (settings == null) {
            return BASE_MOB_XP.getOrDefault(entityType, 0L);
        }
        String id = class_7923.field_41177.method_10221(entityType).toString();
        return applyProfile(BASE_MOB_XP.getOrDefault(entityType, 0L), settings.getMobProfile(),
            settings.getCustomMobXP(id), settings.getGlobalMobMultiplier());
    }

    /**
     * XP por quebrar este bloco; 0 para blocos que não são minérios configurados.
     */
    public static long getOreXP(class_2680 state) {
        String id = class_7923.field_41175.method_10221(state.method_26204()).toString();
        if (settings == null) {
            return BASE_ORE_XP.getOrDefault(id, 0L);
        }
        return applyProfile(BASE_ORE_XP.getOrDefault(id, 0L), settings.getOreProfile(),
            settings.getCustomOreXP(id), settings.getGlobalOreMultiplier());
    }

    /**
     * CUSTOM usa o valor customizado (-1 = sem valor, usa o base); os presets multiplicam o base.
     * O multiplicador global vale para todos: base 10, MEDIUM e global 2.0 dão 10.
     */
    private static long applyProfile(long baseXP, ModSettings.GameProfile profile, long customXP, double globalMultiplier) {
        double xp = profile == ModSettings.GameProfile.CUSTOM
            ? (customXP >= 0 ? customXP : baseXP)
            : baseXP * profile.getMultiplier();
        return Math.round(xp * globalMultiplier);
    }

    /**
     * Nome de exibição de um minério pelo id, pela tradução do bloco ("minecraft:coal_ore" -> block.minecraft.coal_ore).
     */
    public static String getOreDisplayName(String oreId) {
        class_2960 id = class_2960.method_60654(oreId);
        return class_2561.method_43471("block." + id.method_12836() + "." + id.method_12832()).getString();
    }
}
