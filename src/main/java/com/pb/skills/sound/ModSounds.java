/*
 * Creates the pbskills:level_up sound event when the class loads, and register() enters it in the
 * game's sound event registry under that same id.
 */
package com.pb.skills.sound;

import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_3414;
import net.minecraft.class_7923;

/**
 * Sons do mod.
 */
public final class ModSounds {

    private static final class_2960 LEVEL_UP_ID = class_2960.method_60655("pbskills", "level_up");
    public static final class_3414 LEVEL_UP = class_3414.method_47908(LEVEL_UP_ID);

    private ModSounds() {}

    public static void register() {
        class_2378.method_10230(class_7923.field_41172, LEVEL_UP_ID, LEVEL_UP);
    }
}
