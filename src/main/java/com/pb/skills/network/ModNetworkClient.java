package com.pb.skills.network;

import com.pb.skills.PBSkillsMod;
import com.pb.skills.data.BonusConfig;
import com.pb.skills.data.ClientSkillData;
import com.pb.skills.gui.TutorialScreen;

import java.util.HashMap;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

/**
 * Registra os receptores de pacotes no lado do cliente.
 */
@Environment(EnvType.CLIENT)
public class ModNetworkClient {

    public static void register() {
        // Receber sincronização de dados de skill
        ClientPlayNetworking.registerGlobalReceiver(ModNetwork.SyncSkillDataPayload.ID,
                (payload, context) -> {
                    // State updates, the screen change and the logging run together in one task
                    // queued on the client executor.
                    context.client().execute(() -> {
                        // Captured before update() so the check reflects the state prior to this
                        // packet, not the one update() leaves behind.
                        boolean isFirstSync = !ClientSkillData.isInitialSyncComplete();

                        ClientSkillData.update(
                                payload.globalXP(),
                                payload.globalLevel(),
                                payload.maxPinnedSkills(),
                                payload.allocations(),
                                payload.pinnedSkills(),
                                payload.hudX(),
                                payload.hudY(),
                                payload.hudPositionCustomized());

                        // Sincroniza o estado do tutorial
                        ClientSkillData.setTutorialSeen(payload.tutorialSeen());

                        // Abre o tutorial automaticamente na primeira sincronização se não visto
                        if (isFirstSync && !payload.tutorialSeen()) {
                            // The tutorial opens only when this is the first sync and the server
                            // says it was not seen. The seen request is sent as soon as it opens,
                            // not when the screen closes.
                            context.client().method_1507(new TutorialScreen());
                            // Marca como visto diretamente no servidor
                            requestMarkTutorialSeen();
                            PBSkillsMod.LOGGER.info("Tutorial aberto automaticamente pela primeira vez.");
                        }

                        // Available points are level minus the sum of all allocations, e.g. level
                        // 10 with allocations 3 and 2 logs 5. This value is only logged.
                        PBSkillsMod.LOGGER.debug("Dados de skill sincronizados: Level {}, {} pontos disponíveis, tutorial={}",
                                payload.globalLevel(),
                                payload.globalLevel() - payload.allocations().values().stream().mapToInt(Integer::intValue).sum(),
                                payload.tutorialSeen());
                    });
                });

        // Receber sincronização de configurações
        ClientPlayNetworking.registerGlobalReceiver(ModNetwork.SyncSettingsPayload.ID,
                (payload, context) -> {
                    context.client().execute(() -> {
                        // The bonus profile and its multipliers go to both ClientSkillData and
                        // BonusConfig in this same task, so the two copies are set from one
                        // payload.
                        ClientSkillData.updateSettings(
                                payload.maxPinnedSkills(),
                                payload.mobProfileName(),
                                payload.oreProfileName(),
                                payload.customMobXP(),
                                payload.customOreXP(),
                                payload.globalMobMultiplier(),
                                payload.globalOreMultiplier(),
                                payload.loadedMobProfileName(),
                                payload.loadedOreProfileName(),
                                payload.loadedSkillProfileName(),
                                payload.bonusProfileName(),
                                payload.customBonusMultipliers());

                        // Atualiza BonusConfig com os perfis sincronizados do servidor
                        BonusConfig.applyClientSettings(
                                payload.bonusProfileName(),
                                payload.customBonusMultipliers());

                        PBSkillsMod.LOGGER.debug(
                                "Configurações sincronizadas: MaxPinned={}, MobProfile={}, OreProfile={}, BonusProfile={}",
                                payload.maxPinnedSkills(),
                                payload.mobProfileName(),
                                payload.oreProfileName(),
                                payload.bonusProfileName());
                    });
                });

        // Resetar dados do cliente ao desconectar
        ClientPlayConnectionEvents.DISCONNECT.register((handler, client) -> {
            // Runs on every disconnect, so client data from one connection is not kept for the
            // next.
            ClientSkillData.reset();
            PBSkillsMod.LOGGER.debug("ClientSkillData resetado ao desconectar do mundo.");
        });

        PBSkillsMod.LOGGER.info("ModNetworkClient registrado.");
    }

    /**
     * Envia pacote para alocar um ponto em uma skill.
     */
    public static void requestAllocatePoint(String skillId) {
        ClientPlayNetworking.send(new ModNetwork.AllocateSkillPayload(skillId));
    }

    /**
     * Envia pacote para desalocar um ponto de uma skill.
     */
    public static void requestDeallocatePoint(String skillId) {
        ClientPlayNetworking.send(new ModNetwork.DeallocateSkillPayload(skillId));
    }

    /**
     * Envia pacote para atualizar configurações do player no servidor.
     *
     * @param maxPinnedSkills número máximo de skills fixadas
     * @param mobProfileName nome do perfil de mobs
     * @param oreProfileName nome do perfil de minérios
     * @param customMobXP mapa de overrides de XP de mobs
     * @param customOreXP mapa de overrides de XP de minérios
     * @param globalMobMultiplier multiplicador global de XP de mobs
     * @param globalOreMultiplier multiplicador global de XP de minérios
     * @param loadedMobProfileName nome do perfil de mobs carregado
     * @param loadedOreProfileName nome do perfil de minérios carregado
     * @param loadedSkillProfileName nome do perfil de skills carregado
     * @param bonusProfileName nome do perfil de bônus
     * @param customBonusMultipliers mapa de multiplicadores de bônus personalizados
     */
    public static void requestUpdateSettings(int maxPinnedSkills, String mobProfileName, String oreProfileName,
            Map<String, Long> customMobXP, Map<String, Long> customOreXP,
            double globalMobMultiplier, double globalOreMultiplier,
            String loadedMobProfileName, String loadedOreProfileName, String loadedSkillProfileName,
            String bonusProfileName, Map<String, Double> customBonusMultipliers) {
        ClientPlayNetworking.send(new ModNetwork.UpdateSettingsPayload(
                maxPinnedSkills, mobProfileName, oreProfileName,
                customMobXP, customOreXP,
                globalMobMultiplier, globalOreMultiplier,
                loadedMobProfileName, loadedOreProfileName, loadedSkillProfileName,
                bonusProfileName, customBonusMultipliers));
    }

    /**
     * Helper privado para construir um payload com os estados atuais do ClientSkillData,
     * com alguns campos sobrescritos.
     */
    private static ModNetwork.UpdateSettingsPayload buildPayloadWithCurrentState(
            Integer maxPinnedSkills, String mobProfile, String oreProfile, String bonusProfile) {
        // A null argument means "keep the current client value", so these helpers cannot send a
        // null profile or pin count. The three custom maps are always sent empty and never copied
        // from the current state. Every other field is read from ClientSkillData at call time.
        return new ModNetwork.UpdateSettingsPayload(
                maxPinnedSkills != null ? maxPinnedSkills : ClientSkillData.getMaxPinnedSkills(),
                mobProfile != null ? mobProfile : ClientSkillData.getMobProfile(),
                oreProfile != null ? oreProfile : ClientSkillData.getOreProfile(),
                new HashMap<>(), // customMobXP vazio para modificações simples
                new HashMap<>(), // customOreXP vazio para modificações simples
                ClientSkillData.getGlobalMobMultiplier(),
                ClientSkillData.getGlobalOreMultiplier(),
                ClientSkillData.getLoadedMobProfileName(),
                ClientSkillData.getLoadedOreProfileName(),
                ClientSkillData.getLoadedSkillProfileName(),
                bonusProfile != null ? bonusProfile : ClientSkillData.getCurrentBonusProfile(),
                new HashMap<>() // customBonusMultipliers vazio para modificações simples
        );
    }

    /**
     * Helper para atualizar apenas o máximo de skills fixadas.
     */
    public static void requestUpdateMaxPinnedSkills(int maxPinnedSkills) {
        // The Integer parameter is boxed here. Passing a non-null value overrides only
        // maxPinnedSkills.
        ClientPlayNetworking.send(buildPayloadWithCurrentState(maxPinnedSkills, null, null, null));
    }

    /**
     * Helper para atualizar apenas o perfil de mobs.
     */
    public static void requestUpdateMobProfile(String mobProfileName) {
        ClientPlayNetworking.send(buildPayloadWithCurrentState(null, mobProfileName, null, null));
    }

    /**
     * Helper para atualizar apenas o perfil de minérios.
     */
    public static void requestUpdateOreProfile(String oreProfileName) {
        ClientPlayNetworking.send(buildPayloadWithCurrentState(null, null, oreProfileName, null));
    }

    /**
     * Helper para atualizar apenas o perfil de bônus.
     */
    public static void requestUpdateBonusProfile(String bonusProfileName) {
        ClientPlayNetworking.send(buildPayloadWithCurrentState(null, null, null, bonusProfileName));
    }

    /**
     * Envia pacote para resetar todas as skills do player.
     */
    public static void requestResetAllSkills() {
        ClientPlayNetworking.send(new ModNetwork.ResetAllSkillsPayload());
    }

    /**
     * Envia pacote para resetar as skills de uma categoria.
     *
     * @param categoryId ID da categoria
     */
    public static void requestResetCategorySkills(String categoryId) {
        ClientPlayNetworking.send(new ModNetwork.ResetCategorySkillsPayload(categoryId));
    }

    /**
     * Envia pacote para resetar uma skill específica.
     *
     * @param skillId ID da skill
     */
    public static void requestResetSkill(String skillId) {
        ClientPlayNetworking.send(new ModNetwork.ResetSkillPayload(skillId));
    }

    /**
     * Envia pacote para marcar o tutorial como visto no servidor.
     */
    public static void requestMarkTutorialSeen() {
        ClientPlayNetworking.send(new ModNetwork.MarkTutorialSeenPayload());
    }

    /**
     * Envia pacote para alternar o estado de fixação de uma skill.
     */
    public static void requestTogglePin(String skillId) {
        ClientPlayNetworking.send(new ModNetwork.TogglePinPayload(skillId));
    }

    /**
     * Envia pacote para atualizar a posição do HUD.
     */
    public static void requestUpdateHudPosition(int x, int y, boolean customized) {
        ClientPlayNetworking.send(new ModNetwork.UpdateHudPositionPayload(x, y, customized));
    }
}
