// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** EntityAttributes: the attributes the mod touches, with the game's ids, defaults and ranges. */
public final class class_5134 {
    public static final class_6880<class_1320> field_23716 = register("max_health", 20, 1, 1024);
    public static final class_6880<class_1320> field_23724 = register("armor", 0, 0, 30);
    public static final class_6880<class_1320> field_23721 = register("attack_damage", 2, 0, 2048);
    public static final class_6880<class_1320> field_23722 = register("attack_knockback", 0, 0, 5);
    public static final class_6880<class_1320> field_23723 = register("attack_speed", 4, 0, 1024);
    public static final class_6880<class_1320> field_47759 = register("entity_interaction_range", 3, 0, 64);
    public static final class_6880<class_1320> field_47758 = register("block_interaction_range", 4.5, 0, 64);
    public static final class_6880<class_1320> field_51577 = register("sweeping_damage_ratio", 0, 0, 1);
    public static final class_6880<class_1320> field_49076 = register("block_break_speed", 1, 0, 1024);
    public static final class_6880<class_1320> field_51581 = register("mining_efficiency", 0, 0, 1024);
    public static final class_6880<class_1320> field_51576 = register("submerged_mining_speed", 0.2, 0, 20);
    public static final class_6880<class_1320> field_23726 = register("luck", 0, -1024, 1024);
    public static final class_6880<class_1320> field_49077 = register("fall_damage_multiplier", 1, 0, 100);
    public static final class_6880<class_1320> field_49079 = register("safe_fall_distance", 3, -1024, 1024);
    public static final class_6880<class_1320> field_23728 = register("jump_strength", 0.42, 0, 32);
    public static final class_6880<class_1320> field_51583 = register("oxygen_bonus", 0, 0, 1024);
    public static final class_6880<class_1320> field_23719 = register("movement_speed", 0.7, 0, 1024);
    public static final class_6880<class_1320> field_51578 = register("water_movement_efficiency", 0, 0, 1);
    public static final class_6880<class_1320> field_47761 = register("step_height", 0.6, 0, 10);

    private class_5134() {}

    private static class_6880<class_1320> register(String id, double fallback, double min, double max) {
        return class_2378.method_47985(class_7923.field_41190, class_2960.method_60655("minecraft", id),
                new class_1320("attribute.name." + id, fallback, min, max));
    }

    /**
     * Empty: a call only loads this class, so the static fields above register their attributes.
     */
    static void standInBootstrap() {}
}
