// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.UUID;
import net.fabricmc.loader.impl.StandInConsole;

/** Entity: something with a type, a uuid and a world. */
public class class_1297 {
    private final class_1299<?> type;
    private final class_1937 world;
    private final UUID uuid;

    public class_1297(class_1299<?> type, class_1937 world) { this(type, world, UUID.randomUUID()); }

    protected class_1297(class_1299<?> type, class_1937 world, UUID uuid) {
        this.type = type;
        this.world = world;
        this.uuid = uuid;
    }

    public class_1299<?> method_5864() { return type; }

    public class_2561 method_5477() { return type.method_5897(); }

    public UUID method_5667() { return uuid; }

    /** getEntityWorld */
    public class_1937 method_73183() { return world; }

    /** playSound: the stand-in reports it on the console. */
    public void method_5783(class_3414 sound, float volume, float pitch) {
        StandInConsole.println("[sound] " + sound.method_14833() + " to " + method_5477().getString());
    }
}
