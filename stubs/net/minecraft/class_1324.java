// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

/** EntityAttributeInstance: an entity's base value of one attribute plus its modifiers. */
public class class_1324 {
    private final class_6880<class_1320> attribute;
    private final Map<class_2960, class_1322> modifiers = new LinkedHashMap<>();
    private double baseValue;

    public class_1324(class_6880<class_1320> attribute) {
        this.attribute = attribute;
        this.baseValue = attribute.comp_349().method_6169();
    }

    /** setBaseValue */
    public void method_6192(double value) { baseValue = value; }

    /** addTemporaryModifier (the stand-in saves no attributes, so both kinds behave alike) */
    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.comp_2447(), modifier) != null)
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
    }

    public boolean method_6200(class_2960 id) { return modifiers.remove(id) != null; }

    public double method_6194() {
        double base = baseValue;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6328) base += m.comp_2449();
        double total = base;
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6330) total += base * m.comp_2449();
        for (class_1322 m : modifiers.values()) if (m.comp_2450() == class_1322.class_1323.field_6331) total *= 1 + m.comp_2449();
        return attribute.comp_349().method_6165(total);
    }
}
