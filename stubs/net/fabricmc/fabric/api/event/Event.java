// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.fabric.api.event;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.function.Function;

/** Event: listeners of one callback type; the invoker calls them all in registration order. */
public final class Event<T> {
    private static final List<Event<?>> ALL = new ArrayList<>();
    private final Class<? super T> type;
    private final Function<T[], T> invokerFactory;
    private final List<T> listeners = new ArrayList<>();

    Event(Class<? super T> type, Function<T[], T> invokerFactory) {
        this.type = type;
        this.invokerFactory = invokerFactory;
        synchronized (ALL) { ALL.add(this); }
    }

    public void register(T listener) { listeners.add(Objects.requireNonNull(listener, "listener")); }

    @SuppressWarnings("unchecked")
    public T invoker() { return invokerFactory.apply(listeners.toArray((T[]) Array.newInstance(type, 0))); }

    /** Stand-in helper: removes the listeners of every event. */
    public static void standInResetAll() {
        synchronized (ALL) { ALL.forEach(e -> e.listeners.clear()); }
    }
}
