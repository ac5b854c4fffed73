// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.fabricmc.loader.impl;

/** StandInConsole: what the stand-in game reports (chat, sounds), printed and kept for the caller. */
public final class StandInConsole {
    private static final StringBuilder CAPTURED = new StringBuilder();

    private StandInConsole() {}

    public static synchronized void println(String line) {
        System.out.println(line);
        CAPTURED.append(line).append('\n');
    }

    /** Returns what was printed since the last call and clears it. */
    public static synchronized String drain() {
        String out = CAPTURED.toString();
        CAPTURED.setLength(0);
        return out;
    }
}
