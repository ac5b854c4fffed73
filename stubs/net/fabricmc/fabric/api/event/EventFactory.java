// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.fabric.api.event;

import java.util.function.Function;

/** EventFactory: creates events. */
public final class EventFactory {
    private EventFactory() {}

    public static <T> Event<T> createArrayBacked(Class<? super T> type, Function<T[], T> invokerFactory) {
        return new Event<>(type, invokerFactory);
    }
}
