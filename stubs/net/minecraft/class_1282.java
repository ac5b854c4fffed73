// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** DamageSource: the direct source of a hit and the entity responsible for it. */
public class class_1282 {
    private final class_1297 source, attacker;

    public class_1282(class_1297 source, class_1297 attacker) {
        this.source = source;
        this.attacker = attacker;
    }

    /** getSource */
    public class_1297 method_5526() { return source; }

    /** getAttacker */
    public class_1297 method_5529() { return attacker; }
}
