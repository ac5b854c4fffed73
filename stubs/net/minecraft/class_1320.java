// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** EntityAttribute: a clamped entity attribute with a default value. */
public class class_1320 {
    private final String translationKey;
    private final double fallback, min, max;

    public class_1320(String translationKey, double fallback, double min, double max) {
        this.translationKey = translationKey;
        this.fallback = fallback;
        this.min = min;
        this.max = max;
    }

    /** getDefaultValue */
    public double method_6169() { return fallback; }

    /** clamp */
    public double method_6165(double value) { return Double.isNaN(value) ? min : Math.max(min, Math.min(max, value)); }
}
