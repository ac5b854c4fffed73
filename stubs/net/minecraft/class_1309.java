// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;

/** LivingEntity: an entity with attributes and health that can take damage and die. */
public class class_1309 extends class_1297 {
    private final Map<class_6880<class_1320>, class_1324> attributes = new HashMap<>();
    private float health;
    /** Damage of the last hit, while the hurt cooldown runs (the stand-in has no ticks, so it runs on). */
    private Float lastDamageTaken;

    public class_1309(class_1299<?> type, class_1937 world) { this(type, world, UUID.randomUUID()); }

    protected class_1309(class_1299<?> type, class_1937 world, UUID uuid) {
        super(type, world, uuid);
        health = (float) method_5996(class_5134.field_23716).method_6194();
    }

    /** getAttributeInstance: every living entity of the stand-in has every registered attribute. */
    public class_1324 method_5996(class_6880<class_1320> attribute) {
        return attributes.computeIfAbsent(attribute, class_1324::new);
    }

    public float method_6032() { return health; }

    /** getMaxHealth */
    public float method_6063() { return (float) method_5996(class_5134.field_23716).method_6194(); }

    /**
     * damage: ALLOW_DAMAGE may cancel it; in the hurt cooldown only a stronger hit lands, dealing what it
     * adds; health 0 means death (AFTER_DEATH), else AFTER_DAMAGE.
     */
    public boolean method_64397(class_3218 world, class_1282 source, float amount) {
        if (health <= 0 || !ServerLivingEntityEvents.ALLOW_DAMAGE.invoker().allowDamage(this, source, amount)) return false;
        if (lastDamageTaken != null && amount <= lastDamageTaken) return false;
        float dealt = lastDamageTaken == null ? amount : amount - lastDamageTaken;
        lastDamageTaken = amount;
        health = Math.max(0, Math.min(method_6063(), health - dealt));
        if (health <= 0) ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
        else ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, amount, false);
        return true;
    }
}
