// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.fabric.api.entity.event.v1;

import net.fabricmc.fabric.api.event.Event;
import net.fabricmc.fabric.api.event.EventFactory;
import net.minecraft.class_3222;

/** ServerPlayerEvents: a player replaced by a new instance (respawn). */
public final class ServerPlayerEvents {
    public static final Event<AfterRespawn> AFTER_RESPAWN = EventFactory.createArrayBacked(AfterRespawn.class,
            listeners -> (oldPlayer, newPlayer, alive) -> { for (AfterRespawn l : listeners) l.afterRespawn(oldPlayer, newPlayer, alive); });

    private ServerPlayerEvents() {}

    @FunctionalInterface
    public interface AfterRespawn {
        void afterRespawn(class_3222 oldPlayer, class_3222 newPlayer, boolean alive);
    }
}
