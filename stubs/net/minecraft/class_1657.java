// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import java.util.UUID;
import net.fabricmc.loader.impl.StandInConsole;

/** PlayerEntity: a named living entity with player base attributes that receives chat messages. */
public class class_1657 extends class_1309 {
    private final String name;

    protected class_1657(class_1937 world, String name, UUID uuid) {
        super(class_1299.field_6097, world, uuid);
        this.name = name;
        method_5996(class_5134.field_23721).method_6192(1.0);
        method_5996(class_5134.field_23719).method_6192(0.1);
    }

    @Override public class_2561 method_5477() { return class_2561.method_43470(name); }

    /** sendMessage: the stand-in prints it ([chat], or [actionbar] for overlay messages). */
    public void method_7353(class_2561 message, boolean overlay) {
        StandInConsole.println((overlay ? "[actionbar] " : "[chat] ") + name + ": " + message.getString());
    }
}
