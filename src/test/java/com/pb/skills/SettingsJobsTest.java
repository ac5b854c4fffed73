/*
 * Drives the settings screens by clicks at 854x480 and checks the effects in three places:
 * ClientSkillData after the server's sync, XP and attribute values from game commands, and the
 * JSON profile files under config/pbskills in the run folder. The paths go from the skill screen's
 * Settings tab to the hub, from its cards to the mob XP, ore XP and skill bonus settings screens,
 * and from a saved row's Edit or the New button to ProfileEditorScreen. Some tests save profiles
 * through the manager classes before joining so they appear as saved rows, and the last test uses
 * those managers alone.
 */
package com.pb.skills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pb.skills.data.ClientSkillData;
import com.pb.skills.data.MobXPProfileManager;
import com.pb.skills.data.MobXPProfileManager.MobXPProfile;
import com.pb.skills.data.OreXPProfileManager;
import com.pb.skills.data.OreXPProfileManager.OreXPProfile;
import com.pb.skills.data.SkillBonusProfileManager;
import com.pb.skills.data.SkillBonusProfileManager.SkillBonusProfile;
import com.pb.skills.network.ModNetworkClient;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.junit.jupiter.api.Test;

/**
 * The settings jobs, driven through the screens at 854x480 as the stand-in client clicks them.
 * Positions come from the layout code: hub panel at (237, 80), settings and editor panels at (237, 40).
 */
class SettingsJobsTest extends GameTestBase {

    // Settings hub: spinner, three cards, Back
    private static final String MINUS = "click 539 138", PLUS = "click 589 138", HUB_BACK = "click 427 375";
    /**
     * Cards sit 56 px apart from y 194 on the hub.
     */
    private static final String MOB_CARD = "click 427 194", ORE_CARD = "click 427 250", SKILL_CARD = "click 427 306";
    // Profile settings screens: presets, first saved row (list at +164 with a slider, +140 without), bottom row
    private static final String EASY = "click 308 146", MEDIUM = "click 426 146", HARD = "click 544 146";
    /**
     * Panel top 40 plus the list offset plus 12: 40 + 164 + 12 = 216 on the XP screens, which have
     * a slider, and 40 + 140 + 12 = 192 on the skill bonus screen.
     */
    private static final int XP_ROW = 216, SKILL_ROW = 192;
    /**
     * NEW and BACK sit 98 px apart in the settings screens' bottom row.
     */
    private static final String NEW = "click 383 415", BACK = "click 481 415";
    // Profile editor: name field, slider track x 253..531 (0.1..2.0) at y 135, Apply, +/- per row, bottom row
    private static final String NAME = "click 400 100", APPLY = "click 564 137";
    /**
     * On the 278-px track, x 312 is (312 - 253) / 278 * 1.9 + 0.1, about 0.5, and x 530 is the
     * right end, about 2.0.
     */
    private static final String HALF = "click 312 135", DOUBLE = "click 530 135";
    /**
     * Save, Discard and Cancel, 100 px apart in the editor's bottom row.
     */
    private static final String SAVE = "click 327 405", DISCARD = "click 427 405", CANCEL = "click 527 405";

    private String screen() {
        return game.run("screen").trim();
    }

    /** Closes the tutorial (or any open screen) with Escape, opens the skill screen with K, clicks the Settings tab. */
    private void openHub() {
        // Up to five Escapes, stopping once screen() reports none, because K only reaches the
        // keybinding with no screen open.
        for (int i = 0; i < 5 && !screen().equals("none"); i++) {
            run("key ESCAPE");
        }
        // x 554 is the Settings tab, the fourth 85-px tab from x 257.
        run("key K", "click 554 20");
        assertEquals("SettingsHubScreen", screen());
    }

    private void open(String card, String expected) {
        openHub();
        run(card);
        assertEquals(expected, screen());
    }

    /** XP the server gives for one command. */
    private long xp(String command) {
        // Taken from the total, so the command must cause nothing else that changes XP.
        long before = ClientSkillData.getGlobalXP();
        run(command);
        return ClientSkillData.getGlobalXP() - before;
    }

    private void repeat(int n, String command) {
        for (int i = 0; i < n; i++) {
            run(command);
        }
    }

    /** Clicks an editor row's minus (or plus) button n times; row is the visible index. */
    private void step(int row, boolean plus, int n) {
        // Rows are 24 px apart from y 188: step(2, true, 1) clicks 579, 236 once.
        repeat(n, "click " + (plus ? 579 : 559) + " " + (188 + 24 * row));
    }

    private JsonObject file(String folder, String name) throws IOException {
        Path path = runDir.resolve("config/pbskills").resolve(folder).resolve(name + ".json");
        return JsonParser.parseString(Files.readString(path)).getAsJsonObject();
    }

    /** One value of a saved profile's map (mobXP, oreXP or bonusLv20Values). */
    private double value(String folder, String name, String map, String id) throws IOException {
        // A missing map or id ends in an exception rather than an assert failure.
        return file(folder, name).getAsJsonObject(map).get(id).getAsDouble();
    }

    @Test
    void hubSpinnerReachesServerAndHudAndStopsAtBounds() {
        run("join Ana");
        openHub();
        // The spinner starts at 6, so one PLUS gives 7.
        run(PLUS);
        assertEquals(7, ClientSkillData.getMaxPinnedSkills());
        // Nine MINUS clicks from 7 stop at 1, so the next PLUS gives 2.
        repeat(9, MINUS);
        run(PLUS); // from 1, not from below it
        assertEquals(2, ClientSkillData.getMaxPinnedSkills());
        // 2 + 13 would be 15, yet one MINUS after them gives 11, so the spinner stops at 12.
        repeat(13, PLUS);
        run(MINUS);
        assertEquals(11, ClientSkillData.getMaxPinnedSkills());
        // The value comes back from the server after a rejoin.
        run("leave", "join Ana");
        assertEquals(11, ClientSkillData.getMaxPinnedSkills());
    }

    @Test
    void hubCardsOpenTheirScreensAndBackReturns() {
        run("join Bia");
        open(MOB_CARD, "MobXPSettingsScreen");
        // BACK on each settings screen returns to the hub, and HUB_BACK leads from the hub to
        // SkillScreen.
        run(BACK, ORE_CARD);
        assertEquals("OreXPSettingsScreen", screen());
        run(BACK, SKILL_CARD);
        assertEquals("SkillBonusSettingsScreen", screen());
        run(BACK);
        assertEquals("SettingsHubScreen", screen());
        run(HUB_BACK);
        assertEquals("SkillScreen", screen());
    }

    @Test
    void xpPresetsAndGlobalMultiplierChangeWhatTheServerGives() {
        run("join Caio");
        // Runs the same preset checks on both XP screens: a zombie gives 10 at EASY and a diamond
        // ore 20, the base for the second pass.
        String[][] screens = {{MOB_CARD, "MobXPSettingsScreen", "kill minecraft:zombie"},
            {ORE_CARD, "OreXPSettingsScreen", "break minecraft:diamond_ore"}};
        long base = 10;
        for (String[] s : screens) {
            open(s[0], s[1]);
            assertEquals(base, xp(s[2]));
            run(MEDIUM);
            assertEquals(base / 2, xp(s[2]));
            run(HARD);
            // HARD quarters and rounds: 10 / 4 = 2.5 gives 3, and 20 / 4 gives 5.
            assertEquals(Math.round(base / 4.0), xp(s[2]));
            run(EASY, "click 521 174", "drag 587 174", "release 587 174"); // 0.5, then dragged to 2.0
            assertEquals(2 * base, xp(s[2]));
            base = 20;
        }
    }

    @Test
    void applyingSavedXpProfileMakesItCustomAndNewOrEditOpenTheEditor() {
        // Saved before the join so each XP screen lists one saved row, at XP_ROW.
        MobXPProfileManager.saveProfile(new MobXPProfile("Farm", "", Map.of("minecraft:zombie", 40L), 0));
        OreXPProfileManager.saveProfile(new OreXPProfile("Rich", "", Map.of("minecraft:diamond_ore", 7L), 0));
        run("join Davi");
        open(MOB_CARD, "MobXPSettingsScreen");
        // x 518 on a saved row applies it: the profile turns CUSTOM with Farm loaded, and a zombie
        // gives Farm's 40.
        run("click 518 " + XP_ROW);
        assertEquals("CUSTOM", ClientSkillData.getMobProfile());
        assertEquals("Farm", ClientSkillData.getLoadedMobProfileName());
        assertEquals(40, xp("kill minecraft:zombie"));
        // Choosing a preset clears the loaded name, and the zombie falls back to MEDIUM's 5.
        run(MEDIUM);
        assertNull(ClientSkillData.getLoadedMobProfileName());
        assertEquals(5, xp("kill minecraft:zombie"));
        // x 572 on the row opens the editor; after CANCEL, NEW opens it too.
        run("click 572 " + XP_ROW);
        assertEquals("ProfileEditorScreen", screen());
        run(CANCEL, NEW);
        assertEquals("ProfileEditorScreen", screen());

        open(ORE_CARD, "OreXPSettingsScreen");
        run("click 518 " + XP_ROW);
        assertEquals("Rich", ClientSkillData.getLoadedOreProfileName());
        assertEquals("CUSTOM", ClientSkillData.getOreProfile());
        assertEquals(7, xp("break minecraft:diamond_ore"));
        run(NEW);
        assertEquals("ProfileEditorScreen", screen());
    }

    @Test
    void skillPresetsAndSavedProfileChangeTheBonus() {
        // Strength's Lv20 value 2.0 gives 1 + 2.0 / 20 = 1.1 at level 1 once applied.
        SkillBonusProfileManager.saveProfile(new SkillBonusProfile("Strong", "", Map.of("strength", 2.0), 0));
        run("join Eva");
        reachLevelOne();
        ModNetworkClient.requestAllocatePoint("strength");
        open(SKILL_CARD, "SkillBonusSettingsScreen");
        // At level 20 the presets give strength 0.25, 0.375 and 0.5, so level 1 reads 1.0125,
        // 1.01875 and 1.025.
        run(HARD);
        assertEquals(1.0125, attr("attack_damage"), 1e-9);
        run(MEDIUM);
        assertEquals(1.01875, attr("attack_damage"), 1e-9);
        run(EASY);
        assertEquals(1.025, attr("attack_damage"), 1e-9);
        run("click 518 " + SKILL_ROW);
        assertEquals("CUSTOM", ClientSkillData.getCurrentBonusProfile());
        assertEquals("Strong", ClientSkillData.getLoadedSkillProfileName());
        assertEquals(1.1, attr("attack_damage"), 1e-9);
        run("click 572 " + SKILL_ROW);
        assertEquals("ProfileEditorScreen", screen());
        run(CANCEL, NEW);
        assertEquals("ProfileEditorScreen", screen());
    }

    @Test
    void editorSavesNameAndValuesThenTheProfileIsListedAppliedAndEditedAgain() throws IOException {
        run("join Fabi");
        open(MOB_CARD, "MobXPSettingsScreen");
        // The editor starts with Blaze at 20 on row 0, so two pluses and a minus leave 21.
        run(NEW, NAME, "type Farm");
        step(0, true, 2); // Blaze 20 -> 22 -> 21
        step(0, false, 1);
        run("resize 1000 600", "resize 854 480", SAVE); // a resize keeps the edits
        assertEquals("MobXPSettingsScreen", screen());
        assertEquals(21, value("mob_profiles", "Farm", "mobXP", "minecraft:blaze"));
        // Applying the new Farm row makes a blaze give the saved 21.
        run("click 518 " + XP_ROW);
        assertEquals(21, xp("kill minecraft:blaze"));
        run("click 572 " + XP_ROW, "click 579 188", SAVE); // Edit, + on Blaze, Save
        assertEquals(22, value("mob_profiles", "Farm", "mobXP", "minecraft:blaze"));
    }

    @Test
    void editorGlobalMultiplierApplyScalesEveryEntry() throws IOException {
        run("join Gil");
        open(ORE_CARD, "OreXPSettingsScreen");
        // x 312 sets the slider near 0.5; its release and the first APPLY halve each entry.
        run(NEW, NAME, "type Half", HALF, "release 312 135", APPLY, APPLY, SAVE); // the second Apply is at 1.0x
        assertEquals(20, value("ore_profiles", "Half", "oreXP", "minecraft:ancient_debris"));
        // Diamond ore saves 10, half its 20 at EASY.
        assertEquals(10, value("ore_profiles", "Half", "oreXP", "minecraft:diamond_ore"));
        assertEquals(2, value("ore_profiles", "Half", "oreXP", "minecraft:deepslate_coal_ore")); // 1.5 rounds up
    }

    @Test
    void discardCancelAndBlankNameLeaveTheFilesAsTheyWere() throws IOException {
        MobXPProfileManager.saveProfile(new MobXPProfile("Farm", "kept", Map.of("minecraft:blaze", 21L), 0));
        Path farm = runDir.resolve("config/pbskills/mob_profiles/Farm.json");
        // The file text before any edit, compared character for character after Cancel.
        String before = Files.readString(farm);
        run("join Hugo");
        open(MOB_CARD, "MobXPSettingsScreen");
        run("click 572 " + XP_ROW);
        step(0, true, 3);
        // Cancel drops the three pluses without touching the file.
        run(CANCEL);
        assertEquals("MobXPSettingsScreen", screen());
        assertEquals(before, Files.readString(farm));
        run("click 572 " + XP_ROW);
        step(0, true, 3);
        // Discard reverts the edits in the editor, so the following Save writes Blaze 21 and keeps
        // the description.
        run(DISCARD, SAVE);
        assertEquals(21, value("mob_profiles", "Farm", "mobXP", "minecraft:blaze"));
        assertEquals("kept", file("mob_profiles", "Farm").get("description").getAsString());

        run(NEW, "click 579 188", SAVE); // no name typed
        // A blank name keeps the editor open and writes no file, so only Farm is listed.
        assertEquals("ProfileEditorScreen", screen());
        assertEquals(List.of("Farm"), MobXPProfileManager.listProfiles());
    }

    @Test
    void savingSkillProfileAppliesItAtOnce() throws IOException {
        run("join Iara");
        reachLevelOne();
        ModNetworkClient.requestAllocatePoint("strength");
        open(SKILL_CARD, "SkillBonusSettingsScreen");
        run(NEW, NAME, "type Brute");
        // Ten scroll steps bring Strength into view at visible row 5 of the 18 skills sorted by
        // name.
        repeat(10, "scroll 427 300 -1");
        step(5, true, 2); // Strength (15th of 18 by name) 0.5 -> 0.6
        run(SAVE);
        assertEquals(0.6, value("skill_profiles", "Brute", "bonusLv20Values", "strength"), 1e-9);
        assertEquals("CUSTOM", ClientSkillData.getCurrentBonusProfile());
        assertEquals("Brute", ClientSkillData.getLoadedSkillProfileName());
        // 1 + 0.6 / 20 = 1.03: saving applied Brute right away.
        assertEquals(1.03, attr("attack_damage"), 1e-9);
    }

    /** Lv20 in the profile -> multiplier sent -> Lv20 on the server (attr) -> multiplier synced -> Lv20 in the editor. */
    @Test
    void skillLv20ValuesSurviveTheMultiplierConversion() throws IOException {
        SkillBonusProfileManager.saveProfile(new SkillBonusProfile("A", "", Map.of("strength", 0.8, "deadly_reach", 3.0), 0));
        run("join Joao");
        reachLevelOne();
        ModNetworkClient.requestAllocatePoint("strength");
        open(SKILL_CARD, "SkillBonusSettingsScreen");
        run("click 518 " + SKILL_ROW);
        // Applying A gives 1 + 0.8 / 20 = 1.04, while the client holds multipliers: 0.8 / 0.5 =
        // 1.6 for strength and 3.0 / 2.0 = 1.5 for deadly_reach.
        assertEquals(1.04, attr("attack_damage"), 1e-9);
        assertEquals(1.6, ClientSkillData.getCustomBonusMultipliers().get("strength"), 1e-9);
        assertEquals(1.5, ClientSkillData.getCustomBonusMultipliers().get("deadly_reach"), 1e-9);
        // A new profile saved without edits takes its values from the synced multipliers, and they
        // come back as the same Lv20 values 0.8 and 3.0.
        run(NEW, NAME, "type B", SAVE);
        assertEquals(0.8, value("skill_profiles", "B", "bonusLv20Values", "strength"), 1e-9);
        assertEquals(3.0, value("skill_profiles", "B", "bonusLv20Values", "deadly_reach"), 1e-9);
        assertEquals(1.04, attr("attack_damage"), 1e-9);
    }

    @Test
    void editorStepsStopAtTheirLimits() throws IOException {
        run("join Kai");
        open(MOB_CARD, "MobXPSettingsScreen");
        run(NEW, NAME, "type Lim");
        step(0, false, 21); // Blaze 20 -> 0, not below
        for (int i = 0; i < 4; i++) {
            run(DOUBLE, "release 530 135", APPLY); // Ender Dragon 1000 -> 16000, kept at 9999
        }
        step(4, true, 1);
        run(SAVE);
        // Blaze stops at 0 and the Ender Dragon at 9999, while a zombie's 10 doubled four times is
        // 160.
        assertEquals(0, value("mob_profiles", "Lim", "mobXP", "minecraft:blaze"));
        assertEquals(9999, value("mob_profiles", "Lim", "mobXP", "minecraft:ender_dragon"));
        assertEquals(160, value("mob_profiles", "Lim", "mobXP", "minecraft:zombie"));

        // BACK returns to the hub, whose skill card opens the bonus screen for a second profile
        // also named Lim.
        run(BACK, SKILL_CARD, NEW, NAME, "type Lim");
        step(1, true, 1); // Breathing 8.0 -> 8.5
        step(2, false, 3); // Climber 1.5 -> 1.0 -> 0.5 -> 0.4
        step(3, true, 1); // Constitution (percentage) 0.25 -> 0.3
        run("scroll 427 300 -1", "scroll 427 300 -1");
        step(7, true, 10); // Jumper 0.42 -> 0.92 by 0.1, 1.02 -> 1.52 by 0.5, then capped at its max 2.0
        run(SAVE);
        assertEquals(2.0, value("skill_profiles", "Lim", "bonusLv20Values", "jumper"), 1e-9);
        assertEquals(8.5, value("skill_profiles", "Lim", "bonusLv20Values", "breathing"), 1e-9);
        assertEquals(0.4, value("skill_profiles", "Lim", "bonusLv20Values", "climber"), 1e-9);
        assertEquals(0.3, value("skill_profiles", "Lim", "bonusLv20Values", "constitution"), 1e-9);
    }

    @Test
    void managersSaveListAndLoadTheirFiles() throws IOException {
        // saveProfile reports success, and a blank name is refused with false.
        assertTrue(MobXPProfileManager.saveProfile(new MobXPProfile("Beta", "d", Map.of("minecraft:zombie", 3L), 5)));
        assertTrue(MobXPProfileManager.saveProfile(new MobXPProfile("alpha", "", Map.of(), 1)));
        assertFalse(MobXPProfileManager.saveProfile(new MobXPProfile(" ", "", Map.of(), 1)));
        // Listing ignores case: alpha comes before Beta.
        assertEquals(List.of("alpha", "Beta"), MobXPProfileManager.listProfiles());
        // Loading gives back a profile equal to the one saved, description and last field
        // included.
        assertEquals(Optional.of(new MobXPProfile("Beta", "d", Map.of("minecraft:zombie", 3L), 5)),
            MobXPProfileManager.loadProfile("Beta"));

        OreXPProfile ore = new OreXPProfile("o", "", Map.of("minecraft:coal_ore", 9L), 2);
        assertTrue(OreXPProfileManager.saveProfile(ore));
        assertEquals(Optional.of(ore), OreXPProfileManager.loadProfile("o"));
        assertEquals(9, value("ore_profiles", "o", "oreXP", "minecraft:coal_ore"));

        // Files written by hand: one with only a name and map still loads its map, broken JSON
        // loads as empty, and so does a name with no file.
        Path dir = Files.createDirectories(runDir.resolve("config/pbskills/skill_profiles"));
        Files.writeString(dir.resolve("hand.json"), "{\"name\":\"hand\",\"bonusLv20Values\":{\"speed\":0.2}}");
        Files.writeString(dir.resolve("bad.json"), "{not json");
        assertEquals(0.2, SkillBonusProfileManager.loadProfile("hand").orElseThrow().bonusLv20Values().get("speed"));
        assertEquals(Optional.empty(), SkillBonusProfileManager.loadProfile("bad"));
        assertEquals(Optional.empty(), SkillBonusProfileManager.loadProfile("missing"));
        // Only o is listed for ore profiles, not the mob or skill files saved above.
        assertEquals(List.of("o"), OreXPProfileManager.listProfiles()); // each type has its own folder
    }
}
