/*
 * Plays the client as a player would, through command lines to the running game: key presses,
 * clicks, drags and scrolls at fixed points of an 854x480 layout, plus screenshots. It then checks
 * the synced ClientSkillData, attribute values and pixel colours. Each test joins, closing the
 * tutorial the first join opens, and usually earns a skill point with reachLevelOne before using
 * the skill screen, the HUD position screen or the K, H and J keys. The click constants and
 * clickEntry hold coordinates copied from the screens' layout, so moving a control there means
 * changing the matching number here.
 */
package com.pb.skills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pb.skills.data.ClientSkillData;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Set;

import javax.imageio.ImageIO;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The client jobs, played as a player does: keys, clicks where the screens draw their controls, and
 * the payloads those send to the server. Screens are laid out at 854x480.
 */
class ClientJobsTest extends GameTestBase {

    // SkillScreen: panel x 257..597, y 30..450; tabs y 10..30, 85 px each from x 257
    private static final String COMBAT_TAB = "click 299 20", SURVIVAL_TAB = "click 469 20", SETTINGS_TAB = "click 554 20";
    // Footer row y 413..424: "Reset <Category>" from x 261, "Adjust HUD" x 525..593; "Reset All" x 530..592, y 50..62
    private static final String RESET_CATEGORY = "click 270 418", ADJUST_HUD = "click 560 418", RESET_ALL = "click 570 56";
    /**
     * Any point left of the panel, which starts at x 257; a click there cancels a pending Reset
     * confirmation.
     */
    private static final String ELSEWHERE = "click 100 100";
    // HudPositionScreen: Save, Reset, Cancel (80x20) from x 299, y 444
    private static final String HUD_SAVE = "click 339 454", HUD_RESET = "click 427 454";
    /**
     * Compared against rgb() values, which have alpha masked off: BACKDROP is what the frame shows
     * where no HUD is drawn, GREEN the colour of free points and of a levelled pinned skill's
     * bonus.
     */
    private static final int BACKDROP = 0x6F8FAF, GREEN = 0x55FF55;

    /** The HUD's visibility and position outlive a disconnect on purpose, so each test starts them clean. */
    @BeforeEach
    void cleanHudState() {
        // Without this reset, a test that pressed H or saved a HUD position would leave the next
        // test's pixel and position checks reading its state.
        ClientSkillData.setHudVisible(true);
        ClientSkillData.resetHudPosition();
    }

    /** Joins and closes the tutorial the first join opens. */
    private void join(String name) {
        // run sends the lines in order, so ESCAPE reaches the TutorialScreen that join has just
        // opened.
        run("join " + name, "key ESCAPE");
    }

    /** Skill entries start at y 115, one every 52 px; "+" is at x 562..582, "-" 539..559, "Reset" 496..536. */
    private void clickEntry(int visibleIndex, String control) {
        // The y is 10 px into the entry: visible index 2 is clicked at 115 + 52 * 2 + 10 = 229,
        // with its "+" at x 572.
        int x = switch (control) {
            case "+" -> 572;
            case "-" -> 549;
            case "reset" -> 516;
            default -> 300; // the name area, which pins
        };
        run("click " + x + " " + (115 + 52 * visibleIndex + 10));
    }

    private String screen() {
        // Returns the open screen's simple class name, or "none" when nothing is open, trimmed for
        // equality checks.
        return game.run("screen").trim();
    }

    private BufferedImage shot() throws IOException {
        // Each call overwrites frame.png in this test's own run folder and decodes it again, so
        // the image is the frame of this moment.
        Path file = runDir.resolve("frame.png");
        run("shot " + file);
        return ImageIO.read(file.toFile());
    }

    private static String hudXY() {
        return ClientSkillData.getHudX() + "," + ClientSkillData.getHudY();
    }

    private static int rgb(BufferedImage img, int x, int y) {
        // Drops the alpha byte so pixels compare with 0xRRGGBB constants such as BACKDROP.
        return img.getRGB(x, y) & 0xFFFFFF;
    }

    private static boolean gold(int rgb) {
        // After the mask, rgb >> 16 is the red byte: gold here means red above 0xA0 and blue below
        // 0x40, with green ignored.
        return (rgb >> 16) > 0xA0 && (rgb & 0xFF) < 0x40;
    }

    /** Whether any pixel of that colour lies in [x0,x1) x [y0,y1). */
    private static boolean has(BufferedImage img, int x0, int y0, int x1, int y1, int color) {
        // Scans row by row and stops at the first match; x1 and y1 are excluded, so an empty range
        // returns false.
        for (int y = y0; y < y1; y++) {
            for (int x = x0; x < x1; x++) {
                if (rgb(img, x, y) == color) return true;
            }
        }
        return false;
    }

    @Test
    void clientStartRegistersReceiversAndKeys() {
        // The initial sync and the 20 XP from one diamond ore show the server's payloads reached
        // the client receivers, and K opening SkillScreen shows the keybinding is registered.
        join("Ana");
        assertTrue(ClientSkillData.isInitialSyncComplete());
        run("break minecraft:diamond_ore");
        assertEquals(20, ClientSkillData.getGlobalXP());
        run("key K");
        assertEquals("SkillScreen", screen());
    }

    @Test
    void firstSyncOpensTheTutorialOnce() {
        run("join Bia");
        // A new player's first sync opens the tutorial; a second join in the same game finds it
        // marked seen and opens nothing.
        assertEquals("TutorialScreen", screen());
        run("leave", "join Bia");
        assertEquals("none", screen());
        assertTrue(ClientSkillData.hasTutorialSeen());
    }

    @Test
    void hudShowsLevelPointsXpBarAndPinnedSkillsAndHKeyHidesIt() throws IOException {
        join("Caio");
        // Pixel 7,7 lies inside the HUD background that starts at 5,5, so the backdrop colour
        // there means no HUD is drawn.
        assertEquals(BACKDROP, rgb(shot(), 7, 7), "no HUD at level 0 with nothing pinned");
        reachLevelOne();
        run("break minecraft:diamond_ore"); // 20 of the 120 XP to level 2
        BufferedImage frame = shot();
        assertTrue(rgb(frame, 7, 7) != BACKDROP, "background from 5,5");
        assertTrue(has(frame, 40, 5, 100, 20, GREEN), "free points beside the level");
        // 20 of 120 XP is a sixth: x 12 falls inside the filled gold part of the bar and x 60
        // beyond it.
        assertTrue(gold(rgb(frame, 12, 30)) && !gold(rgb(frame, 60, 30)), "XP bar at y 28..32 filled a sixth");
        assertEquals(BACKDROP, rgb(frame, 7, 60), "header only: background ends at y 45");

        // Spends the one point on the first Combat skill and pins it, then closes the screen so
        // the frame shows only the HUD.
        run("key K");
        clickEntry(0, "+");
        clickEntry(0, "name");
        run("key ESCAPE");
        frame = shot();
        assertFalse(has(frame, 40, 5, 100, 20, GREEN), "no free points left");
        assertTrue(rgb(frame, 7, 60) != BACKDROP, "one pinned row: background reaches y 69");
        assertTrue(has(frame, 11, 50, 120, 62, GREEN), "bonus of a levelled pinned skill is green");

        // H hides the whole HUD, and a second H brings it back.
        run("key H");
        assertEquals(BACKDROP, rgb(shot(), 7, 7));
        run("key H");
        assertTrue(rgb(shot(), 7, 7) != BACKDROP);
    }

    @Test
    void kOpensAndClosesTheSkillScreen() {
        join("Davi");
        run("key K");
        assertEquals("SkillScreen", screen());
        // This K is pressed while SkillScreen is open, when the tick listener's wasPressed() gets
        // no presses, so closing depends on the screen's own key handling.
        run("key K");
        assertEquals("none", screen());
    }

    @Test
    void plusMinusResetAndPinOnAnEntry() {
        join("Eva");
        run("key K");
        // At level 0 there are no free points, so this "+" is refused.
        clickEntry(0, "+");
        assertEquals(0, ClientSkillData.getLevel("strength"), "no free points");
        reachLevelOne();
        clickEntry(0, "+");
        clickEntry(1, "+");
        assertEquals(1, ClientSkillData.getLevel("strength"));
        assertEquals(0, ClientSkillData.getLevel("fury"), "the only point is spent");
        // Strength's EXTREME scale gives 0.50 at level 20, so level 1 adds 0.50 * 1 / 20 = 0.025
        // to attack damage 1.0.
        assertEquals(1.025, attr("attack_damage"), 1e-9);
        clickEntry(0, "-");
        assertEquals(0, ClientSkillData.getLevel("strength"));
        assertEquals(1.0, attr("attack_damage"), 1e-9);
        clickEntry(0, "+");
        clickEntry(0, "reset");
        assertEquals(0, ClientSkillData.getLevel("strength"));

        // Clicking the second entry's name pins fury; the rejoin shows the pin comes back from the
        // server, and the next click on it unpins it.
        clickEntry(1, "name");
        assertEquals(Set.of("fury"), ClientSkillData.getPinnedSkills());
        run("leave", "join Eva");
        assertEquals(Set.of("fury"), ClientSkillData.getPinnedSkills(), "the server kept the pin");
        run("key K");
        clickEntry(1, "name");
        assertTrue(ClientSkillData.getPinnedSkills().isEmpty());
        clickEntry(2, "reset"); // Impetus is at level 0: its grey Reset does nothing
        assertTrue(ClientSkillData.getPinnedSkills().isEmpty());
    }

    @Test
    void tabsSwitchTheListScrollReachesTheSixthSkillAndSettingsOpens() {
        join("Fabi");
        reachLevelOne();
        run("key K");
        // Survival lists 7 skills with 5 visible, so one scroll step down makes visible index 4
        // the sixth skill.
        run(SURVIVAL_TAB);
        run("scroll 427 300 -1"); // 7 skills, 5 visible: the list moves one down
        clickEntry(4, "+"); // now the 6th, Climber
        assertEquals(1, ClientSkillData.getLevel("climber"));
        // Climber's Lv20 value is 1.5, so level 1 adds 1.5 / 20 = 0.075, giving 0.675 from a step
        // height of 0.6.
        assertEquals(0.675, attr("step_height"), 1e-9);
        run(COMBAT_TAB); // back to the top of Combat
        clickEntry(0, "name");
        assertEquals(Set.of("strength"), ClientSkillData.getPinnedSkills());
        run(SETTINGS_TAB);
        assertEquals("SettingsHubScreen", screen());
    }

    @Test
    void resetCategoryAndResetAllNeedASecondClick() {
        join("Gil");
        reachLevelOne();
        run("key K");
        clickEntry(0, "+");
        // Reset buttons take two clicks; only the second, with no click elsewhere between, resets.
        run(RESET_CATEGORY);
        assertEquals(1, ClientSkillData.getLevel("strength"), "first click only asks");
        run(ELSEWHERE, RESET_CATEGORY); // a click elsewhere cancels
        assertEquals(1, ClientSkillData.getLevel("strength"));
        run(RESET_CATEGORY);
        assertEquals(0, ClientSkillData.getLevel("strength"));
        assertEquals(1.0, attr("attack_damage"), 1e-9);

        clickEntry(0, "+");
        // Arm, cancel with a click elsewhere, arm again: the level stays until the next Reset All
        // confirms.
        run(RESET_ALL, ELSEWHERE, RESET_ALL);
        assertEquals(1, ClientSkillData.getLevel("strength"));
        run(RESET_ALL);
        assertEquals(0, ClientSkillData.getLevel("strength"));
        // Resetting refunds the spent point, back to level 1's single point.
        assertEquals(1, ClientSkillData.getAvailableSkillPoints());
    }

    @Test
    void skillsStopAtTwenty() throws IOException {
        join("Hugo");
        // 315 ores * 20 XP = 6300 XP, enough for level 21 and so 21 points.
        for (int i = 0; i < 315; i++) {
            game.run("break minecraft:diamond_ore"); // 6300 XP: level 21
        }
        run("key K");
        // 21 clicks on one skill: 20 raise it to the cap and the 21st is refused, leaving one
        // point unspent.
        for (int i = 0; i < 21; i++) {
            clickEntry(0, "+");
        }
        assertEquals(20, ClientSkillData.getLevel("strength"));
        assertEquals(1, ClientSkillData.getAvailableSkillPoints());
        // 565,120 lies on the first entry's "+" (x 562..582, entry from y 115), which is drawn
        // 0x444444 grey once the skill is at 20.
        assertEquals(0x444444, rgb(shot(), 565, 120), "its + is drawn disabled");
    }

    @Test
    void hudPositionScreenDragsSavesAndResets() {
        join("Iara");
        run("key K");
        run(ADJUST_HUD);
        assertEquals("HudPositionScreen", screen());
        // The preview box starts at 5,5 (HUD origin 11,11); grab it and move it 200 right, 100 down
        run("click 50 25", "drag 150 75", "drag 250 125", "release 250 125", "key ESCAPE");
        assertEquals("SkillScreen", screen(), "Escape goes back to the parent");
        assertFalse(ClientSkillData.isHudPositionCustomized(), "Escape does not save");

        run(ADJUST_HUD);
        // Dragging from 50,25 to 250,125 moves the HUD origin from 11,11 by 200,100, to 211,111.
        run("click 50 25", "drag 250 125", "release 250 125");
        run(HUD_SAVE);
        assertEquals("SkillScreen", screen());
        assertEquals("211,111", hudXY());
        run("leave");
        ClientSkillData.resetHudPosition(); // the client keeps its copy on leave; take it from the server
        run("join Iara");
        assertEquals("211,111", hudXY(), "the server saved it");

        run("key K");
        run(ADJUST_HUD);
        // Reset clears the custom position, and the rejoin shows the server dropped it as well.
        run(HUD_RESET);
        assertFalse(ClientSkillData.isHudPositionCustomized());
        run("leave", "join Iara");
        assertFalse(ClientSkillData.isHudPositionCustomized());
    }

    @Test
    void jOpensTheTutorial() {
        join("Joao");
        // J opens the tutorial on demand, apart from the one the first join opens.
        run("key J");
        assertEquals("TutorialScreen", screen());
    }

    @Test
    void leaveResetsTheClientCopy() {
        join("Kai");
        reachLevelOne();
        // After leave the client copy is back to zero XP and level and waits for a new initial
        // sync.
        run("leave");
        assertEquals(0, ClientSkillData.getGlobalXP());
        assertEquals(0, ClientSkillData.getGlobalLevel());
        assertFalse(ClientSkillData.isInitialSyncComplete());
    }
}
