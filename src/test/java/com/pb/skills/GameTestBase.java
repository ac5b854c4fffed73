package com.pb.skills;

import java.nio.file.Path;

import net.fabricmc.loader.impl.StandInGame;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the mod through its entrypoints in the stand-in game, one run folder a test.
 */
public abstract class GameTestBase {

    @TempDir
    protected Path runDir;
    protected StandInGame game;

    @BeforeEach
    void startGame() {
        game = new StandInGame(runDir);
    }

    /** Leaving resets the client copy and unloads the server cache, so the next test starts clean. */
    @AfterEach
    void leaveGame() {
        game.run("leave");
    }

    /** Runs each command line, returning what they printed. */
    protected String run(String... lines) {
        StringBuilder out = new StringBuilder();
        for (String line : lines) {
            out.append(game.run(line));
        }
        return out.toString();
    }

    /** Five diamond ores (20 XP each) give the 100 XP of level 1. */
    protected void reachLevelOne() {
        for (int i = 0; i < 5; i++) {
            game.run("break minecraft:diamond_ore");
        }
    }

    protected double attr(String id) {
        String out = game.run("attr " + id).trim();
        return Double.parseDouble(out.substring(out.indexOf('=') + 1).trim());
    }
}
