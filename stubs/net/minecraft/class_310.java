// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

/** MinecraftClient: the one client; holds the player, options, font and the open screen. Runs tasks at once (one thread). */
public class class_310 {
    /** Size of the scaled GUI every screen is laid out in. */
    public static final int STAND_IN_WIDTH = 854, STAND_IN_HEIGHT = 480;
    private static class_310 instance;

    /** player: null until the game joins a world. */
    public class_746 field_1724;
    /** options */
    public final class_315 field_1690 = new class_315();
    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** currentScreen */
    public class_437 field_1755;
    private final class_1041 window = new class_1041();

    private class_310() {
    }

    /** getInstance */
    public static class_310 method_1551() {
        if (instance == null) instance = new class_310();
        return instance;
    }

    /** Stand-in helper: a fresh client for a new game in the same JVM. */
    public static class_310 standInReset() {
        instance = new class_310();
        return instance;
    }

    /** setScreen: lays the new screen out at 854x480; null goes back to the game. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) screen.method_25423(this, STAND_IN_WIDTH, STAND_IN_HEIGHT);
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** execute: the stand-in has one thread, so the task runs now. */
    public void execute(Runnable task) {
        task.run();
    }
}
