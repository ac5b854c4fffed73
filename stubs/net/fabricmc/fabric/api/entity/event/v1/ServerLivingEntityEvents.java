// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_1282;
import net.minecraft.class_1309;

/** ServerLivingEntityEvents: damage about to be taken (any listener may cancel), damage taken, and death. */
public final class ServerLivingEntityEvents {
    public static final Event<AllowDamage> ALLOW_DAMAGE = EventFactory.createArrayBacked(AllowDamage.class,
            listeners -> (entity, source, amount) -> {
                for (AllowDamage l : listeners) if (!l.allowDamage(entity, source, amount)) return false;
                return true;
            });
    public static final Event<AfterDamage> AFTER_DAMAGE = EventFactory.createArrayBacked(AfterDamage.class,
            listeners -> (entity, source, baseDamageTaken, damageTaken, blocked) -> {
                for (AfterDamage l : listeners) l.afterDamage(entity, source, baseDamageTaken, damageTaken, blocked);
            });
    /**
     * This stub has no ALLOW_DEATH event, unlike Fabric, where an ALLOW_DEATH listener can cancel
     * a death before AFTER_DEATH fires.
     */
    public static final Event<AfterDeath> AFTER_DEATH = EventFactory.createArrayBacked(AfterDeath.class,
            listeners -> (entity, source) -> { for (AfterDeath l : listeners) l.afterDeath(entity, source); });

    private ServerLivingEntityEvents() {}

    @FunctionalInterface
    public interface AllowDamage {
        boolean allowDamage(class_1309 entity, class_1282 source, float amount);
    }

    @FunctionalInterface
    public interface AfterDamage {
        void afterDamage(class_1309 entity, class_1282 source, float baseDamageTaken, float damageTaken, boolean blocked);
    }

    @FunctionalInterface
    public interface AfterDeath {
        void afterDeath(class_1309 entity, class_1282 source);
    }
}
