/*
 * Exercises the server side as a host sees it: commands join, break, kill, shoot, die and stop,
 * ModNetworkClient sends the client's requests, and each assert reads ClientSkillData, an
 * attribute or a saved file right after, which shows the answers are already synced. Progress and
 * settings are stored under the test's run folder, so a new game on the same folder reloads them
 * as a restart would.
 */
package com.pb.skills;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.data.SkillDataManager;
import com.pb.skills.network.ModNetworkClient;
import com.pb.skills.skill.SkillCategory;
import com.pb.skills.skill.SkillRegistry;

import java.nio.file.Files;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.loader.impl.StandInConnection;
import net.fabricmc.loader.impl.StandInGame;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_7923;
import org.junit.jupiter.api.Test;

/**
 * The server jobs, driven as the host does: a player joins, the client sends payloads, the server answers.
 */
class ServerJobsTest extends GameTestBase {

    @Test
    void startRegistersSkillsSoundAndReceivers() {
        // 18 skills in all, 6 of them in Combat, and the level_up sound id from ModSounds in the
        // sound event registry.
        assertEquals(18, SkillRegistry.count());
        assertEquals(6, SkillRegistry.getByCategory(SkillCategory.COMBAT).size());
        assertTrue(class_7923.field_41172.method_10250(class_2960.method_60655("pbskills", "level_up")));
        run("join Ana");
        // The join listener synced the client, so the S2C types and the C2S receiver both work
        assertTrue(ClientSkillData.isInitialSyncComplete());
    }

    @Test
    void joinAfterRestartLoadsEverythingSaved() {
        run("join Bia");
        reachLevelOne();
        // Puts each kind of saved state in place (allocated point, pin, mob profile, HUD position)
        // before stopping, so the reload checks all of them.
        ModNetworkClient.requestAllocatePoint("strength");
        ModNetworkClient.requestTogglePin("fury");
        ModNetworkClient.requestUpdateMobProfile("MEDIUM");
        ModNetworkClient.requestUpdateHudPosition(30, 40, true);
        run("stop");

        // A new game over the same run folder acts as a restart: everything asserted below has to
        // come from saved data.
        game = new StandInGame(runDir);
        String out = run("join Bia");
        assertEquals(1.025, attr("attack_damage"), 1e-9);
        assertEquals(100, ClientSkillData.getGlobalXP());
        assertEquals(1, ClientSkillData.getLevel("strength"));
        assertEquals(Set.of("fury"), ClientSkillData.getPinnedSkills());
        assertEquals("MEDIUM", ClientSkillData.getMobProfile());
        assertEquals(30, ClientSkillData.getHudX());
        // The tutorial was marked seen on the first join, so it does not open again
        assertEquals("none", game.run("screen").trim(), out);
    }

    @Test
    void mobKillsGiveXpAndLevelUpIsAnnouncedAndSaved() {
        run("join Caio");
        for (int i = 0; i < 9; i++) {
            // Zombies give 10 XP, so kills one to nine stay under level 1's 100 XP and post no
            // chat line.
            assertFalse(game.run("kill minecraft:zombie").contains("[chat]"));
        }
        // The tenth kill reaches 100 XP: the level-up is announced in chat and with the
        // pbskills:level_up sound.
        String out = run("kill minecraft:zombie");
        assertTrue(out.contains("[chat] Caio: "), out);
        assertTrue(out.contains("[sound] pbskills:level_up to Caio"), out);
        assertEquals(1, ClientSkillData.getGlobalLevel());
        // The level-up leaves one saved file, for this single player, under world/pbskills.
        try (var files = Files.list(runDir.resolve("world/pbskills"))) {
            assertEquals(1, files.count());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        // A cow gives no XP, so the total stays 100.
        run("kill minecraft:cow");
        assertEquals(100, ClientSkillData.getGlobalXP());
    }

    @Test
    void oreBreaksGiveXpByBlock() {
        // 20 for diamond ore, 0 for stone and 6 for deepslate iron ore add up to 26.
        run("join Davi", "break minecraft:diamond_ore", "break minecraft:stone", "break minecraft:deepslate_iron_ore");
        assertEquals(26, ClientSkillData.getGlobalXP());
    }

    @Test
    void arrowDamageScalesWithStrength() {
        run("join Eva");
        // At strength 0 a 10-damage arrow deals 10.0.
        assertEquals("damage taken: 10.0", game.run("shoot minecraft:zombie 10").trim());
        reachLevelOne();
        ModNetworkClient.requestAllocatePoint("strength");
        ModNetworkClient.requestUpdateBonusProfile("HARD");
        // HARD halves EXTREME's +50% at level 20, so the arrow gets the melee bonus, +1.25% at level 1
        assertEquals(1.0125, attr("attack_damage"), 1e-9);
        // 10 * 1.0125 = 10.125: the arrow gets the same factor as the attack_damage attribute.
        assertEquals("damage taken: 10.125", game.run("shoot minecraft:zombie 10").trim());
    }

    @Test
    void allocateAndDeallocateChangeTheAttribute() {
        run("join Fabi");
        // Refused without points; once level 1 gives one point, strength takes it and the fury
        // request after it finds none left.
        ModNetworkClient.requestAllocatePoint("strength");
        assertEquals(0, ClientSkillData.getLevel("strength"));
        reachLevelOne();
        ModNetworkClient.requestAllocatePoint("strength");
        ModNetworkClient.requestAllocatePoint("fury");
        assertEquals(1, ClientSkillData.getLevel("strength"));
        assertEquals(0, ClientSkillData.getLevel("fury"));
        assertEquals(1.025, attr("attack_damage"), 1e-9);
        ModNetworkClient.requestDeallocatePoint("strength");
        assertEquals(0, ClientSkillData.getLevel("strength"));
        assertEquals(1.0, attr("attack_damage"), 1e-9);
    }

    @Test
    void resetOneSkillOneCategoryAndAll() {
        run("join Gil");
        // 11 diamond ores at 20 XP plus 12 gold ores at 8 XP give 220 + 96 = 316.
        for (int i = 0; i < 11; i++) {
            game.run("break minecraft:diamond_ore");
        }
        for (int i = 0; i < 12; i++) {
            game.run("break minecraft:gold_ore");
        }
        // 316 XP: level 2 needs 220, level 3 needs 360
        assertEquals(2, ClientSkillData.getGlobalLevel());
        ModNetworkClient.requestAllocatePoint("strength");
        ModNetworkClient.requestAllocatePoint("speed");
        // Resetting speed refunds its point, which goes back into speed on the next request.
        ModNetworkClient.requestResetSkill("speed");
        assertEquals(0, ClientSkillData.getLevel("speed"));
        assertEquals(1, ClientSkillData.getLevel("strength"));
        ModNetworkClient.requestAllocatePoint("speed");
        // The Combat reset clears strength only; speed is outside Combat and keeps its level.
        ModNetworkClient.requestResetCategorySkills("combat");
        assertEquals(0, ClientSkillData.getLevel("strength"));
        assertEquals(1, ClientSkillData.getLevel("speed"));
        assertEquals(1.0, attr("attack_damage"), 1e-9);
        ModNetworkClient.requestResetAllSkills();
        assertEquals(0, ClientSkillData.getLevel("speed"));
        // Reset all returns movement_speed to 0.1 and gives back both level-2 points.
        assertEquals(0.1, attr("movement_speed"), 1e-9);
        assertEquals(2, ClientSkillData.getAvailableSkillPoints());
    }

    @Test
    void pinsRespectTheMaximum() {
        run("join Hugo");
        // With a maximum of one pin, pinning miner after fury is refused; toggling fury again
        // unpins it.
        ModNetworkClient.requestUpdateMaxPinnedSkills(1);
        ModNetworkClient.requestTogglePin("fury");
        ModNetworkClient.requestTogglePin("miner");
        assertEquals(Set.of("fury"), ClientSkillData.getPinnedSkills());
        ModNetworkClient.requestTogglePin("fury");
        assertTrue(ClientSkillData.getPinnedSkills().isEmpty());
    }

    @Test
    void settingsChangeXpAndBonusAtOnceAndComeBack() {
        run("join Iara");
        ModNetworkClient.requestUpdateMobProfile("MEDIUM");
        assertEquals("MEDIUM", ClientSkillData.getMobProfile());
        run("kill minecraft:zombie");
        // MEDIUM halves a zombie's 10 XP to 5.
        assertEquals(5, ClientSkillData.getGlobalXP());
        // The custom map sets zombie to 40 XP and the 2.0 doubles it, so the next kill gives 80: 5
        // + 80 = 85.
        ModNetworkClient.requestUpdateSettings(6, "CUSTOM", "EASY", java.util.Map.of("minecraft:zombie", 40L),
            java.util.Map.of(), 2.0, 1.0, "Mine", null, null, "EASY", java.util.Map.of());
        run("kill minecraft:zombie");
        assertEquals(85, ClientSkillData.getGlobalXP());
        assertEquals("Mine", ClientSkillData.getLoadedMobProfileName());

        reachLevelOne();
        ModNetworkClient.requestAllocatePoint("strength");
        ModNetworkClient.requestUpdateBonusProfile("HARD");
        // HARD gives strength 0.25 at level 20, so level 1 is 1 + 0.25 / 20 = 1.0125.
        assertEquals(1.0125, attr("attack_damage"), 1e-9);
        assertEquals("HARD", ClientSkillData.getCurrentBonusProfile());

        // Another player's data loading (as his join does) leaves Iara's XP and bonuses to her own settings
        class_3222 iara = StandInConnection.player();
        // A second player on the same server and world, whose data is loaded and unloaded around a
        // kill and a death.
        class_3222 other = new class_3222(iara.method_73183().method_8503(), (class_3218) iara.method_73183(), "Ugo", UUID.randomUUID());
        SkillDataManager.getPlayerData(other);
        run("kill minecraft:zombie", "die");
        SkillDataManager.unloadPlayerData(other);
        // 185 after reachLevelOne plus 80 for the zombie gives 265: loading the other player's
        // data did not undo the doubled zombie XP or HARD.
        assertEquals(265, ClientSkillData.getGlobalXP());
        assertEquals(1.0125, attr("attack_damage"), 1e-9);
    }

    @Test
    void respawnReappliesModifiers() {
        run("join Joao");
        reachLevelOne();
        ModNetworkClient.requestAllocatePoint("strength");
        // The strength modifier is applied again after the respawn.
        run("die");
        assertEquals(1.025, attr("attack_damage"), 1e-9);
        assertEquals(1, ClientSkillData.getLevel("strength"));
    }

    @Test
    void leaveAndJoinAgainKeepsProgress() {
        String first = run("join Kai");
        assertTrue(first.contains("joined"));
        assertEquals("TutorialScreen", game.run("screen").trim());
        // Emerald ore gives 25 XP; leave clears the client copy to 0 and the rejoin loads 25 back,
        // without the tutorial.
        run("break minecraft:emerald_ore", "leave");
        assertEquals(0, ClientSkillData.getGlobalXP());
        run("join Kai");
        assertEquals(25, ClientSkillData.getGlobalXP());
        assertEquals("none", game.run("screen").trim());
    }
}
