// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** Registries: the game's static registries, filled with the stand-in's entity types, blocks and attributes on first use. */
public final class class_7923 {
    public static final class_2378<class_1299<?>> field_41177 = new class_2378<>("entity_type", "pig");
    public static final class_2378<class_2248> field_41175 = new class_2378<>("block", "air");
    public static final class_2378<class_3414> field_41172 = new class_2378<>("sound_event", null);
    public static final class_2378<class_1320> field_41190 = new class_2378<>("attribute", null);

    static {
        class_1299.standInBootstrap();
        class_2248.standInBootstrap();
        class_5134.standInBootstrap();
    }

    private class_7923() {}
}
