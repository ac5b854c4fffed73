// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.function.BiFunction;

/** EntityType: the kind of an entity, registered under its id; the stand-in can create its mobs and arrows. */
public final class class_1299<T extends class_1297> {
    /**
     * Only these entity types, plus the player and the arrow below, are registered in this stub,
     * while Minecraft registers every entity type.
     */
    public static final class_1299<class_1309> field_6051 = mob("zombie");
    public static final class_1299<class_1309> field_6137 = mob("skeleton");
    public static final class_1299<class_1309> field_6046 = mob("creeper");
    public static final class_1299<class_1309> field_6079 = mob("spider");
    public static final class_1299<class_1309> field_6084 = mob("cave_spider");
    public static final class_1299<class_1309> field_6091 = mob("enderman");
    public static final class_1299<class_1309> field_6145 = mob("witch");
    public static final class_1299<class_1309> field_6099 = mob("blaze");
    public static final class_1299<class_1309> field_6069 = mob("slime");
    public static final class_1299<class_1309> field_6071 = mob("husk");
    public static final class_1299<class_1309> field_6123 = mob("drowned");
    public static final class_1299<class_1309> field_6078 = mob("phantom");
    public static final class_1299<class_1309> field_6105 = mob("pillager");
    public static final class_1299<class_1309> field_6107 = mob("ghast");
    public static final class_1299<class_1309> field_6076 = mob("wither_skeleton");
    public static final class_1299<class_1309> field_6098 = mob("stray");
    public static final class_1299<class_1309> field_6102 = mob("magma_cube");
    public static final class_1299<class_1309> field_6118 = mob("guardian");
    public static final class_1299<class_1309> field_6054 = mob("zombie_villager");
    public static final class_1299<class_1309> field_6116 = mob("ender_dragon");
    public static final class_1299<class_1309> field_6119 = mob("wither");
    public static final class_1299<class_1309> field_6085 = mob("cow");
    public static final class_1299<class_1657> field_6097 = register("player", null);
    public static final class_1299<class_1665> field_6122 = register("arrow", (type, world) -> new class_1665(world, null));

    private final BiFunction<class_1299<T>, class_1937, T> factory;

    private class_1299(BiFunction<class_1299<T>, class_1937, T> factory) { this.factory = factory; }

    /**
     * Each mob type here builds a plain living entity, unlike Minecraft, where each type builds
     * its own entity class, such as a zombie entity for the zombie type.
     */
    private static class_1299<class_1309> mob(String id) { return register(id, class_1309::new); }

    private static <T extends class_1297> class_1299<T> register(String id, BiFunction<class_1299<T>, class_1937, T> factory) {
        return class_2378.method_10230(class_7923.field_41177, class_2960.method_60655("minecraft", id), new class_1299<>(factory));
    }

    /** getName: the translated entity name (entity.&lt;ns&gt;.&lt;path&gt;). */
    public class_2561 method_5897() {
        class_2960 id = class_7923.field_41177.method_10221(this);
        return class_2561.method_43471("entity." + id.method_12836() + "." + id.method_12832());
    }

    /** Stand-in helper: a new entity of this type in world (players come from the game's join instead). */
    public T standInCreate(class_1937 world) {
        if (factory == null) throw new UnsupportedOperationException("cannot create " + method_5897().getString());
        return factory.apply(this, world);
    }

    static void standInBootstrap() {}

    @Override public String toString() { return "EntityType{" + class_7923.field_41177.method_10221(this) + "}"; }
}
