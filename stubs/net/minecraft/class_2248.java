// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** Block: a registered block type with one state (the stand-in registers the ores and a few common blocks). */
public class class_2248 {
    private final class_2680 defaultState = new class_2680(this);

    public class_2680 method_9564() { return defaultState; }

    static void standInBootstrap() {
        String ids = "air stone deepslate dirt grass_block netherrack ancient_debris nether_quartz_ore nether_gold_ore";
        for (String ore : "coal copper iron redstone lapis gold diamond emerald".split(" "))
            ids += " " + ore + "_ore deepslate_" + ore + "_ore";
        for (String id : ids.split(" "))
            class_2378.method_10230(class_7923.field_41175, class_2960.method_60655("minecraft", id), new class_2248());
    }

    @Override public String toString() { return "Block{" + class_7923.field_41175.method_10221(this) + "}"; }
}
