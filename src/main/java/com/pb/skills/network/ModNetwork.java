/*
 * Defines the mod's network protocol: record payloads for client requests and server snapshots,
 * each with its own identifier, type handle and codec, plus the server-side registration and
 * handlers. registerServer registers nine client-to-server and two server-to-client payload types,
 * then attaches one receiver per client type; each receiver captures the player and queues its
 * work through the server's execute. Handlers read or change PlayerSkillData through
 * SkillDataManager, save it, and mostly answer with syncToClient or syncSettingsToClient, which
 * rebuild full snapshots from stored data. Bonus multipliers travel as ratios to each skill's
 * default level-20 value, while the server stores absolute level-20 values.
 */
package com.pb.skills.network;

import com.pb.skills.PBSkillsMod;
import com.pb.skills.attribute.SkillAttributeModifier;
import com.pb.skills.data.BonusConfig;
import com.pb.skills.data.ModSettings;
import com.pb.skills.data.PlayerSkillData;
import com.pb.skills.data.SkillDataManager;
import com.pb.skills.data.XPConfig;
import com.pb.skills.skill.Skill;
import com.pb.skills.skill.SkillCategory;
import com.pb.skills.skill.SkillRegistry;
import com.pb.skills.util.ResetManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_2960;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/**
 * Registro central de pacotes de rede (payloads).
 * 
 * SyncSettingsPayload inclui mob, ore e bonus profiles,
 * custom values, custom bonus values, e max pinned skills.
 */
public class ModNetwork {

    // --- Identificadores de Payloads ---
    public static final class_2960 ALLOCATE_SKILL_ID = class_2960.method_60655("pbskills", "allocate_skill");
    /**
     * Every identifier uses the "pbskills" namespace and is wrapped by exactly one payload
     * record's ID below. The path string must match on client and server for a payload to be
     * recognised, so renaming one breaks that message.
     */
    public static final class_2960 DEALLOCATE_SKILL_ID = class_2960.method_60655("pbskills", "deallocate_skill");
    public static final class_2960 SYNC_SKILL_DATA_ID = class_2960.method_60655("pbskills", "sync_skill_data");
    public static final class_2960 UPDATE_SETTINGS_ID = class_2960.method_60655("pbskills", "update_settings");
    public static final class_2960 RESET_ALL_SKILLS_ID = class_2960.method_60655("pbskills", "reset_all_skills");
    public static final class_2960 RESET_CATEGORY_SKILLS_ID = class_2960.method_60655("pbskills", "reset_category_skills");
    public static final class_2960 SYNC_SETTINGS_ID = class_2960.method_60655("pbskills", "sync_settings");
    public static final class_2960 MARK_TUTORIAL_SEEN_ID = class_2960.method_60655("pbskills", "mark_tutorial_seen");
    public static final class_2960 RESET_SKILL_ID = class_2960.method_60655("pbskills", "reset_skill");
    public static final class_2960 TOGGLE_PIN_ID = class_2960.method_60655("pbskills", "toggle_pin");
    public static final class_2960 UPDATE_HUD_POSITION_ID = class_2960.method_60655("pbskills", "update_hud_position");

    // --- Records de Payload (imutáveis) ---

    /**
     * Cliente C2S: Jogador pede para alocar um ponto.
     */
    public record AllocateSkillPayload(String skillId) implements class_8710 {
        /**
         * Type handle that ties this record to its codec; registerServer passes it to both the
         * type registry and registerGlobalReceiver.
         */
        public static final class_8710.class_9154<AllocateSkillPayload> ID = new class_8710.class_9154<>(ALLOCATE_SKILL_ID);
        /**
         * Codec assembled from one string field codec, the accessor used when encoding and the
         * constructor used when decoding, so the payload carries nothing but the skill id.
         */
        public static final class_9139<class_9129, AllocateSkillPayload> CODEC = class_9139.method_56434(
                class_9135.field_48554, AllocateSkillPayload::skillId,
                AllocateSkillPayload::new);

        /**
         * Returning ID lets the networking layer pick the matching registered codec when an
         * instance is sent.
         */
        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Cliente C2S: Jogador pede para remover um ponto.
     */
    public record DeallocateSkillPayload(String skillId) implements class_8710 {
        public static final class_8710.class_9154<DeallocateSkillPayload> ID = new class_8710.class_9154<>(DEALLOCATE_SKILL_ID);
        /**
         * Same single-string layout as AllocateSkillPayload; only the server handler differs,
         * calling deallocatePoint instead of allocatePoint.
         */
        public static final class_9139<class_9129, DeallocateSkillPayload> CODEC = class_9139.method_56434(
                class_9135.field_48554, DeallocateSkillPayload::skillId,
                DeallocateSkillPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Servidor S2C: Sincroniza dados do jogador para o cliente.
     * Inclui hudX, hudY e hudPositionCustomized.
     */
    public record SyncSkillDataPayload(
            long globalXP,
            int globalLevel,
            int maxPinnedSkills,
            Map<String, Integer> allocations,
            Set<String> pinnedSkills,
            boolean tutorialSeen,
            int hudX,
            int hudY,
            boolean hudPositionCustomized
    ) implements class_8710 {
        public static final class_8710.class_9154<SyncSkillDataPayload> ID = new class_8710.class_9154<>(SYNC_SKILL_DATA_ID);
        /**
         * Hand-written codec. Nothing in the stream marks field boundaries, so decode must read
         * fields in exactly the order encode writes them; adding a field means inserting it at the
         * same position in both methods.
         */
        public static final class_9139<class_9129, SyncSkillDataPayload> CODEC = new class_9139<>() {
            @Override
            public SyncSkillDataPayload decode(class_9129 buf) {
                long globalXP = buf.readLong();
                int globalLevel = buf.readInt();
                // maxPinnedSkills is written with method_10804 and read back with method_10816, a
                // different pair from the readInt and method_53002 calls used for globalLevel,
                // hudX and hudY; whichever pair a field uses must be the same on both sides.
                int maxPinnedSkills = buf.method_10816();
                // Map and set layouts live in PacketCodecHelper, so its read and write helpers for
                // each shape have to stay symmetric with each other.
                Map<String, Integer> allocations = PacketCodecHelper.readStringIntMap(buf);
                Set<String> pinnedSkills = PacketCodecHelper.readStringSet(buf);
                boolean tutorialSeen = buf.readBoolean();
                int hudX = buf.readInt();
                int hudY = buf.readInt();
                boolean hudPositionCustomized = buf.readBoolean();
                return new SyncSkillDataPayload(globalXP, globalLevel, maxPinnedSkills,
                        allocations, pinnedSkills, tutorialSeen, hudX, hudY, hudPositionCustomized);
            }

            @Override
            public void encode(class_9129 buf, SyncSkillDataPayload payload) {
                // Write order: XP, level, max pins, allocations, pinned set, tutorial flag, HUD x,
                // HUD y, customised flag; decode above follows the same sequence.
                buf.method_52974(payload.globalXP);
                buf.method_53002(payload.globalLevel);
                buf.method_10804(payload.maxPinnedSkills);
                PacketCodecHelper.writeStringIntMap(buf, payload.allocations);
                PacketCodecHelper.writeStringSet(buf, payload.pinnedSkills);
                buf.method_52964(payload.tutorialSeen);
                buf.method_53002(payload.hudX);
                buf.method_53002(payload.hudY);
                buf.method_52964(payload.hudPositionCustomized);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Cliente C2S: Jogador alterou configurações no painel.
     * 
     * Inclui perfis carregados de arquivo e valores globais.
     * - mobProfileName, oreProfileName: nomes dos perfis selecionados
     * - customMobXP, customOreXP: valores customizados por target específico
     * - globalMobMultiplier, globalOreMultiplier: multiplicadores globais
     * - loadedMobProfileName, loadedOreProfileName, loadedSkillProfileName: nomes de perfis carregados (podem ser nulos)
     */
    public record UpdateSettingsPayload(
            int maxPinnedSkills,
            String mobProfileName,
            String oreProfileName,
            Map<String, Long> customMobXP,
            Map<String, Long> customOreXP,
            // === Valores Globais e Perfis ===
            double globalMobMultiplier,
            double globalOreMultiplier,
            String loadedMobProfileName,
            String loadedOreProfileName,
            String loadedSkillProfileName,
            // === Bonus Profile ===
            String bonusProfileName,
            Map<String, Double> customBonusMultipliers
    ) implements class_8710 {
        public static final class_8710.class_9154<UpdateSettingsPayload> ID = new class_8710.class_9154<>(UPDATE_SETTINGS_ID);
        /**
         * Same positional rule as the skill-data codec. The three loaded-profile names go through
         * the nullable-string helpers because they may be null; mobProfileName, oreProfileName and
         * bonusProfileName use the plain string calls with no null handling in this codec.
         */
        public static final class_9139<class_9129, UpdateSettingsPayload> CODEC = new class_9139<>() {
            @Override
            public UpdateSettingsPayload decode(class_9129 buf) {
                int maxPinned = buf.method_10816();
                String mobProfile = buf.method_19772();
                String oreProfile = buf.method_19772();
                Map<String, Long> mobXP = PacketCodecHelper.readStringLongMap(buf);
                Map<String, Long> oreXP = PacketCodecHelper.readStringLongMap(buf);
                // Multipliers are read as raw doubles with no range check here; whatever the
                // client sends reaches the settings setters unchanged.
                double globalMobMult = buf.readDouble();
                double globalOreMult = buf.readDouble();
                String loadedMob = PacketCodecHelper.readNullableString(buf);
                String loadedOre = PacketCodecHelper.readNullableString(buf);
                String loadedSkill = PacketCodecHelper.readNullableString(buf);
                String bonusProfile = buf.method_19772();
                Map<String, Double> bonusMultipliers = PacketCodecHelper.readStringDoubleMap(buf);
                return new UpdateSettingsPayload(maxPinned, mobProfile, oreProfile, mobXP, oreXP,
                        globalMobMult, globalOreMult, loadedMob, loadedOre, loadedSkill,
                        bonusProfile, bonusMultipliers);
            }

            @Override
            public void encode(class_9129 buf, UpdateSettingsPayload payload) {
                buf.method_10804(payload.maxPinnedSkills);
                buf.method_10814(payload.mobProfileName);
                buf.method_10814(payload.oreProfileName);
                PacketCodecHelper.writeStringLongMap(buf, payload.customMobXP);
                PacketCodecHelper.writeStringLongMap(buf, payload.customOreXP);
                buf.method_52940(payload.globalMobMultiplier);
                buf.method_52940(payload.globalOreMultiplier);
                PacketCodecHelper.writeNullableString(buf, payload.loadedMobProfileName);
                PacketCodecHelper.writeNullableString(buf, payload.loadedOreProfileName);
                PacketCodecHelper.writeNullableString(buf, payload.loadedSkillProfileName);
                buf.method_10814(payload.bonusProfileName);
                PacketCodecHelper.writeStringDoubleMap(buf, payload.customBonusMultipliers);
            }
        };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Cliente C2S: Jogador pede para resetar todas as habilidades.
     */
    public record ResetAllSkillsPayload() implements class_8710 {
        public static final class_8710.class_9154<ResetAllSkillsPayload> ID = new class_8710.class_9154<>(RESET_ALL_SKILLS_ID);
        /**
         * With no fields to carry, the codec is built around one shared instance rather than
         * reading or writing any data.
         */
        public static final class_9139<class_9129, ResetAllSkillsPayload> CODEC = class_9139.method_56431(new ResetAllSkillsPayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Cliente C2S: Jogador pede para resetar as habilidades de uma categoria específica.
     */
    public record ResetCategorySkillsPayload(String categoryId) implements class_8710 {
        public static final class_8710.class_9154<ResetCategorySkillsPayload> ID = new class_8710.class_9154<>(RESET_CATEGORY_SKILLS_ID);
        /**
         * The category id is sent as a raw string and only checked on the server through
         * SkillCategory.fromId.
         */
        public static final class_9139<class_9129, ResetCategorySkillsPayload> CODEC = class_9139.method_56434(
                class_9135.field_48554, ResetCategorySkillsPayload::categoryId,
                ResetCategorySkillsPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Cliente C2S: Jogador pede para resetar uma única habilidade.
     */
    public record ResetSkillPayload(String skillId) implements class_8710 {
        public static final class_8710.class_9154<ResetSkillPayload> ID = new class_8710.class_9154<>(RESET_SKILL_ID);
        /**
         * Single-string layout; the handler checks the id against SkillRegistry before resetting
         * anything.
         */
        public static final class_9139<class_9129, ResetSkillPayload> CODEC = class_9139.method_56434(
                class_9135.field_48554, ResetSkillPayload::skillId,
                ResetSkillPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Servidor S2C: Sincroniza configurações do servidor para o cliente.
     * 
     * Mesmo formato de UpdateSettingsPayload: perfis de mob/ore, valores customizados,
     * perfis carregados de arquivo, valores globais e bonus profile.
     */
    public record SyncSettingsPayload(
            int maxPinnedSkills,
            String mobProfileName,
            String oreProfileName,
            Map<String, Long> customMobXP,
            Map<String, Long> customOreXP,
            // === Valores Globais e Perfis ===
            double globalMobMultiplier,
            double globalOreMultiplier,
            String loadedMobProfileName,
            String loadedOreProfileName,
            String loadedSkillProfileName,
            // === Bonus Profile ===
            String bonusProfileName,
            Map<String, Double> customBonusMultipliers
    ) implements class_8710 {
        public static final class_8710.class_9154<SyncSettingsPayload> ID = new class_8710.class_9154<>(SYNC_SETTINGS_ID);
        /**
         * Instead of its own byte layout, this reuses UpdateSettingsPayload.CODEC through
         * method_56432 with two converters: decoded update values are copied into a sync record,
         * and a sync record is copied into an update record before encoding. Both records
         * therefore share one wire format, and a component added to one must be added to the other
         * and to both lambdas in the same order.
         */
        public static final class_9139<class_9129, SyncSettingsPayload> CODEC = 
                UpdateSettingsPayload.CODEC.method_56432(
                        u -> new SyncSettingsPayload(
                                u.maxPinnedSkills(), u.mobProfileName(), u.oreProfileName(),
                                u.customMobXP(), u.customOreXP(),
                                u.globalMobMultiplier(), u.globalOreMultiplier(),
                                u.loadedMobProfileName(), u.loadedOreProfileName(), u.loadedSkillProfileName(),
                                u.bonusProfileName(), u.customBonusMultipliers()),
                        s -> new UpdateSettingsPayload(
                                s.maxPinnedSkills(), s.mobProfileName(), s.oreProfileName(),
                                s.customMobXP(), s.customOreXP(),
                                s.globalMobMultiplier(), s.globalOreMultiplier(),
                                s.loadedMobProfileName(), s.loadedOreProfileName(), s.loadedSkillProfileName(),
                                s.bonusProfileName(), s.customBonusMultipliers()));

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Cliente C2S: Jogador marcou o tutorial como visto.
     */
    public record MarkTutorialSeenPayload() implements class_8710 {
        public static final class_8710.class_9154<MarkTutorialSeenPayload> ID = new class_8710.class_9154<>(MARK_TUTORIAL_SEEN_ID);
        /**
         * Field-less like ResetAllSkillsPayload, so its codec is likewise built around one shared
         * instance.
         */
        public static final class_9139<class_9129, MarkTutorialSeenPayload> CODEC = class_9139.method_56431(new MarkTutorialSeenPayload());

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Cliente C2S: Jogador alterou o pin de uma skill.
     */
    public record TogglePinPayload(String skillId) implements class_8710 {
        public static final class_8710.class_9154<TogglePinPayload> ID = new class_8710.class_9154<>(TOGGLE_PIN_ID);
        /**
         * The handler passes this id straight to togglePin without a registry lookup.
         */
        public static final class_9139<class_9129, TogglePinPayload> CODEC = class_9139.method_56434(
                class_9135.field_48554, TogglePinPayload::skillId,
                TogglePinPayload::new);

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    /**
     * Cliente C2S: Atualiza a posição do HUD do jogador.
     * Com customized=false a posição volta ao padrão.
     */
    public record UpdateHudPositionPayload(
            int hudX,
            int hudY,
            boolean customized
    ) implements class_8710 {
        public static final class_8710.class_9154<UpdateHudPositionPayload> ID = 
                new class_8710.class_9154<>(UPDATE_HUD_POSITION_ID);
        
        /**
         * This codec writes hudX and hudY with method_10804 and reads them with method_10816,
         * while the server echoes the stored position back through SyncSkillDataPayload, whose HUD
         * fields use the other pair; each codec only has to agree with itself.
         */
        public static final class_9139<class_9129, UpdateHudPositionPayload> CODEC = 
                new class_9139<>() {
                    @Override
                    public UpdateHudPositionPayload decode(class_9129 buf) {
                        // Coordinates still travel when customized is false, though the handler
                        // then ignores them.
                        int x = buf.method_10816();
                        int y = buf.method_10816();
                        boolean customized = buf.readBoolean();
                        return new UpdateHudPositionPayload(x, y, customized);
                    }

                    @Override
                    public void encode(class_9129 buf, UpdateHudPositionPayload payload) {
                        buf.method_10804(payload.hudX);
                        buf.method_10804(payload.hudY);
                        buf.method_52964(payload.customized);
                    }
                };

        @Override
        public class_8710.class_9154<? extends class_8710> method_56479() {
            return ID;
        }
    }

    // =====================================================================
    // REGISTRO DO SERVIDOR
    // =====================================================================

    /**
     * Registra todos os payloads e handlers do servidor.
     */
    public static void registerServer() {
        // 1. Registrar tipos de payload no servidor
        PayloadTypeRegistry.playC2S().register(AllocateSkillPayload.ID, AllocateSkillPayload.CODEC);
        // All nine client-to-server types are registered before any receiver is attached, since
        // Fabric expects a payload type and codec to be known before a receiver for it is added; a
        // type registered only on one side cannot be decoded on the other.
        PayloadTypeRegistry.playC2S().register(DeallocateSkillPayload.ID, DeallocateSkillPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateSettingsPayload.ID, UpdateSettingsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ResetAllSkillsPayload.ID, ResetAllSkillsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ResetCategorySkillsPayload.ID, ResetCategorySkillsPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(ResetSkillPayload.ID, ResetSkillPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(MarkTutorialSeenPayload.ID, MarkTutorialSeenPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(TogglePinPayload.ID, TogglePinPayload.CODEC);
        PayloadTypeRegistry.playC2S().register(UpdateHudPositionPayload.ID, UpdateHudPositionPayload.CODEC);
        
        // Only the two snapshot payloads go server to client; they are sent from syncToClient and
        // syncSettingsToClient.
        PayloadTypeRegistry.playS2C().register(SyncSkillDataPayload.ID, SyncSkillDataPayload.CODEC);
        PayloadTypeRegistry.playS2C().register(SyncSettingsPayload.ID, SyncSettingsPayload.CODEC);

        // 2. Handler C2S: AllocateSkillPayload
        ServerPlayNetworking.registerGlobalReceiver(AllocateSkillPayload.ID, (payload, context) -> {
            // The player is taken from the context when the packet arrives and captured by the
            // queued task, which acts on that same player object later.
            class_3222 player = context.player();
            String skillId = payload.skillId();

            // Work is queued through the server's execute instead of running in the receiver, so
            // registry lookups, data changes, saving and sending all happen as a server task.
            context.server().execute(() -> {
                // An unknown id is rejected with a warning before player data is touched, so it
                // changes nothing and triggers no resync.
                Optional<Skill> skillOpt = SkillRegistry.get(skillId);
                if (skillOpt.isEmpty()) {
                    PBSkillsMod.LOGGER.warn("Skill invalida para alocacao: {}", skillId);
                    return;
                }
                Skill skill = skillOpt.get();
                PlayerSkillData data = SkillDataManager.getPlayerData(player);
                // When allocatePoint returns false nothing is saved or synced. On success the
                // order is: read the new level, update attribute modifiers, save, then sync, so
                // the snapshot sent reflects what was just stored.
                if (data.allocatePoint(skillId)) {
                    int newLevel = data.getAllocatedPoints(skillId);
                    SkillAttributeModifier.updateModifiersForSkill(player, skill, newLevel);
                    SkillDataManager.savePlayerData(player);
                    syncToClient(player);
                    PBSkillsMod.LOGGER.debug("Ponto alocado em {} para {}. Novo nivel: {}",
                            skillId, player.method_5477().getString(), newLevel);
                }
            });
        });

        // 3. Handler C2S: DeallocateSkillPayload
        ServerPlayNetworking.registerGlobalReceiver(DeallocateSkillPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            String skillId = payload.skillId();

            context.server().execute(() -> {
                Optional<Skill> skillOpt = SkillRegistry.get(skillId);
                if (skillOpt.isEmpty()) {
                    PBSkillsMod.LOGGER.warn("Skill invalida para desalocacao: {}", skillId);
                    return;
                }
                Skill skill = skillOpt.get();
                PlayerSkillData data = SkillDataManager.getPlayerData(player);
                // Mirrors allocation; newLevel is read after removal, so a skill dropping from 3
                // to 2 points gets its modifiers updated for level 2.
                if (data.deallocatePoint(skillId)) {
                    int newLevel = data.getAllocatedPoints(skillId);
                    SkillAttributeModifier.updateModifiersForSkill(player, skill, newLevel);
                    SkillDataManager.savePlayerData(player);
                    syncToClient(player);
                    PBSkillsMod.LOGGER.debug("Ponto removido de {} para {}. Novo nivel: {}",
                            skillId, player.method_5477().getString(), newLevel);
                }
            });
        });

        // 4. Handler C2S: UpdateSettingsPayload
        ServerPlayNetworking.registerGlobalReceiver(UpdateSettingsPayload.ID, (payload, context) -> {
            class_3222 player = context.player();

            context.server().execute(() -> {
                // The settings object returned here is changed through the setters below, and
                // saving happens only once all of them have run.
                PlayerSkillData data = SkillDataManager.getPlayerData(player);
                ModSettings settings = data.getSettings();

                // Aplicar maxPinnedSkills
                data.setMaxPinnedSkills(payload.maxPinnedSkills);

                // Aplicar Mob/Ore Profile
                ModSettings.GameProfile mobProfile = ModSettings.GameProfile.fromString(payload.mobProfileName);
                ModSettings.GameProfile oreProfile = ModSettings.GameProfile.fromString(payload.oreProfileName);
                settings.setMobProfile(mobProfile);
                settings.setOreProfile(oreProfile);

                // Aplicar custom XP values
                if (mobProfile == ModSettings.GameProfile.CUSTOM) {
                    for (Map.Entry<String, Long> entry : payload.customMobXP.entrySet()) {
                        settings.setCustomMobXP(entry.getKey(), entry.getValue());
                    }
                } else {
                    settings.clearCustomMobValues();
                }

                // Same rule for ore values: written per key under CUSTOM, cleared under any other
                // profile.
                if (oreProfile == ModSettings.GameProfile.CUSTOM) {
                    for (Map.Entry<String, Long> entry : payload.customOreXP.entrySet()) {
                        settings.setCustomOreXP(entry.getKey(), entry.getValue());
                    }
                } else {
                    settings.clearCustomOreValues();
                }

                // Aplicar valores globais
                settings.setGlobalMobMultiplier(payload.globalMobMultiplier);
                settings.setGlobalOreMultiplier(payload.globalOreMultiplier);
                settings.setLoadedMobProfileName(payload.loadedMobProfileName);
                settings.setLoadedOreProfileName(payload.loadedOreProfileName);
                settings.setLoadedSkillProfileName(payload.loadedSkillProfileName);

                // Apply custom XP profile to the XPConfig system
                XPConfig.setSettings(settings);

                // === Aplicar Bonus Profile ===
                ModSettings.BonusProfile bonusProfile = ModSettings.BonusProfile.fromString(payload.bonusProfileName);
                settings.setBonusProfile(bonusProfile);

                // Aplicar custom bonus multipliers
                // IMPORTANTE: Os multipliers do payload são relativos ao defaultLv20Value de cada Skill.
                // Precisamos converter para valores absolutos de Lv.20.
                if (bonusProfile == ModSettings.BonusProfile.CUSTOM) {
                    for (Map.Entry<String, Double> entry : payload.customBonusMultipliers.entrySet()) {
                        String skillId = entry.getKey();
                        double multiplier = entry.getValue();
                        // Buscar a skill para obter o defaultLv20Value
                        Optional<Skill> skillOpt = SkillRegistry.get(skillId);
                        if (skillOpt.isPresent()) {
                            double defaultLv20 = skillOpt.get().getDefaultLv20Value();
                            double lv20Value = defaultLv20 * multiplier;
                            settings.setCustomBonusLv20Value(skillId, lv20Value);
                        } else {
                            // Fallback: usar o valor direto como se fosse um valor de Lv.20
                            settings.setCustomBonusLv20Value(skillId, multiplier);
                        }
                    }
                } else {
                    // Any non-CUSTOM bonus profile clears the stored custom bonus values and
                    // ignores the payload's multipliers.
                    settings.clearCustomBonusValues();
                }

                // Aplicar configurações de bônus
                BonusConfig.setSettings(settings);

                // Atualizar modificadores
                SkillAttributeModifier.updateAllModifiers(player);
                SkillDataManager.savePlayerData(player);

                // Reenviar settings para o cliente
                syncSettingsToClient(player);
                // Reenviar dados para refletir maxPinned
                syncToClient(player);

                PBSkillsMod.LOGGER.info("Configurações atualizadas para {}: MobProfile={}, OreProfile={}, BonusProfile={}, MaxPinned={}",
                        player.method_5477().getString(), mobProfile.name(), oreProfile.name(), bonusProfile.name(), payload.maxPinnedSkills);
            });
        });

        // 5. Handler C2S: ResetAllSkillsPayload
        ServerPlayNetworking.registerGlobalReceiver(ResetAllSkillsPayload.ID, (payload, context) -> {
            class_3222 player = context.player();

            context.server().execute(() -> {
                // Changing data, saving and informing the client on a full reset are left to
                // ResetManager; this handler sends nothing itself.
                ResetManager.resetAllSkills(player);
            });
        });

        // 6. Handler C2S: ResetCategorySkillsPayload
        ServerPlayNetworking.registerGlobalReceiver(ResetCategorySkillsPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            String categoryId = payload.categoryId;

            context.server().execute(() -> {
                // An unknown category id becomes null, is logged, and nothing is reset.
                SkillCategory category = SkillCategory.fromId(categoryId).orElse(null);
                if (category == null) {
                    PBSkillsMod.LOGGER.warn("Categoria inválida para reset: {}", categoryId);
                    return;
                }
                ResetManager.resetCategorySkills(player, category);
            });
        });

        // 7. Handler C2S: ResetSkillPayload
        ServerPlayNetworking.registerGlobalReceiver(ResetSkillPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            String skillId = payload.skillId;

            context.server().execute(() -> {
                // Unknown skill ids stop here with a warning; only a registered Skill object is
                // handed to ResetManager.
                Optional<Skill> skillOpt = SkillRegistry.get(skillId);
                if (skillOpt.isEmpty()) {
                    PBSkillsMod.LOGGER.warn("Skill invalida para reset individual: {}", skillId);
                    return;
                }
                ResetManager.resetSkill(player, skillOpt.get());
            });
        });

        // 8. Handler C2S: MarkTutorialSeenPayload
        ServerPlayNetworking.registerGlobalReceiver(MarkTutorialSeenPayload.ID, (payload, context) -> {
            class_3222 player = context.player();

            context.server().execute(() -> {
                PlayerSkillData data = SkillDataManager.getPlayerData(player);
                // The flag is saved but no snapshot is sent back; the client keeps its own state
                // until the next sync.
                data.setTutorialSeen(true);
                SkillDataManager.savePlayerData(player);
                PBSkillsMod.LOGGER.debug("Tutorial marcado como visto para {}", player.method_5477().getString());
            });
        });

        // 9. Handler C2S: TogglePinPayload
        ServerPlayNetworking.registerGlobalReceiver(TogglePinPayload.ID, (payload, context) -> {
            class_3222 player = context.player();
            String skillId = payload.skillId;

            context.server().execute(() -> {
                PlayerSkillData data = SkillDataManager.getPlayerData(player);
                // Whatever togglePin decides for this id, the data is saved and a full snapshot is
                // sent, so the client shows the server's pinned set.
                data.togglePin(skillId);
                SkillDataManager.savePlayerData(player);
                syncToClient(player);
                PBSkillsMod.LOGGER.debug("Pin de {} alternado para {}", skillId, player.method_5477().getString());
            });
        });

        // 10. Handler C2S: UpdateHudPositionPayload
        ServerPlayNetworking.registerGlobalReceiver(UpdateHudPositionPayload.ID, (payload, context) -> {
            class_3222 player = context.player();

            context.server().execute(() -> {
                PlayerSkillData data = SkillDataManager.getPlayerData(player);
                
                // With customized false the stored position is reset and the sent coordinates are
                // discarded.
                if (payload.customized) {
                    data.setHudPosition(payload.hudX, payload.hudY);
                } else {
                    data.resetHudPosition();
                }
                
                // Saving precedes the sync so the snapshot reflects the stored position, including
                // any reset values.
                SkillDataManager.savePlayerData(player);
                // Reenviar dados para refletir mudança
                syncToClient(player);
                
                PBSkillsMod.LOGGER.debug("Posição do HUD atualizada para {}: ({}, {}), customized={}",
                        player.method_5477().getString(), payload.hudX, payload.hudY, payload.customized);
            });
        });

        PBSkillsMod.LOGGER.info("ModNetwork (servidor) registrado.");
    }

    /**
     * Envia dados de sincronização para um jogador específico.
     * Inclui hudX, hudY e hudPositionCustomized.
     */
    public static void syncToClient(class_3222 player) {
        PlayerSkillData data = SkillDataManager.getPlayerData(player);

        // Only registered skills with at least one point are included; a skill with 0 points is
        // omitted, so a missing key stands for zero points, and ids not in SkillRegistry are never
        // sent.
        Map<String, Integer> allocations = new HashMap<>();
        for (Skill skill : SkillRegistry.getAll()) {
            int points = data.getAllocatedPoints(skill.getId());
            if (points > 0) {
                allocations.put(skill.getId(), points);
            }
        }

        // The full state is sent each time, including HUD coordinates even when
        // hudPositionCustomized is false.
        SyncSkillDataPayload payload = new SyncSkillDataPayload(
                data.getGlobalXP(),
                data.getGlobalLevel(),
                data.getMaxPinnedSkills(),
                allocations,
                data.getPinnedSkills(),
                data.hasTutorialSeen(),
                data.getHudX(),
                data.getHudY(),
                data.isHudPositionCustomized()
        );
        ServerPlayNetworking.send(player, payload);
    }

    /**
     * Envia configurações do servidor para um jogador específico.
     * 
     * Inclui mob/ore profiles, custom values, valores globais, perfis carregados e bonus profile.
     */
    public static void syncSettingsToClient(class_3222 player) {
        PlayerSkillData data = SkillDataManager.getPlayerData(player);
        ModSettings settings = data.getSettings();
        
        // Converter bonus values absolutos para multipliers relativos ao default de cada skill
        // para envio ao cliente (que só conhece multipliers)
        Map<String, Double> bonusMultipliers = new HashMap<>();
        Map<String, Double> lv20Values = settings.getCustomBonusLv20Map();
        for (Map.Entry<String, Double> entry : lv20Values.entrySet()) {
            String skillId = entry.getKey();
            double lv20Value = entry.getValue();
            double multiplier;
            Optional<Skill> skillOpt = SkillRegistry.get(skillId);
            if (skillOpt.isPresent()) {
                double defaultLv20 = skillOpt.get().getDefaultLv20Value();
                multiplier = defaultLv20 > 0 ? lv20Value / defaultLv20 : 1.0;
            } else {
                multiplier = lv20Value; // fallback
            }
            bonusMultipliers.put(skillId, multiplier);
        }

        // Profile names go out as enum name() values, which fromString reads when the client sends
        // them back; custom XP maps are passed as returned by the settings.
        SyncSettingsPayload payload = new SyncSettingsPayload(
                data.getMaxPinnedSkills(),
                settings.getMobProfile().name(),
                settings.getOreProfile().name(),
                settings.getCustomMobXPMap(),
                settings.getCustomOreXPMap(),
                // Valores globais e perfis
                settings.getGlobalMobMultiplier(),
                settings.getGlobalOreMultiplier(),
                settings.getLoadedMobProfileName(),
                settings.getLoadedOreProfileName(),
                settings.getLoadedSkillProfileName(),
                // bonus profile (multipliers relativos)
                settings.getBonusProfile().name(),
                bonusMultipliers
        );
        // One send per call; callers decide when settings need resending, which in this code
        // happens after a settings update.
        ServerPlayNetworking.send(player, payload);
    }
}
