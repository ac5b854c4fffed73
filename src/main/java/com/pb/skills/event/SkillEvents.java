package com.pb.skills.event;

import com.pb.skills.PBSkillsMod;
import com.pb.skills.attribute.SkillAttributeModifier;
import com.pb.skills.data.PlayerSkillData;
import com.pb.skills.data.SkillDataManager;
import com.pb.skills.data.XPConfig;
import com.pb.skills.network.ModNetwork;
import com.pb.skills.skill.builder.SkillDefinitions;
import com.pb.skills.sound.ModSounds;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.entity.event.v1.ServerPlayerEvents;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_124;
import net.minecraft.class_1282;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1665;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_2561;
import net.minecraft.class_2586;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Handlers de eventos para integração do sistema de skills.
 *
 * <h2>Eventos Gerenciados:</h2>
 * <ul>
 *   <li>PLAYER_JOIN - Carrega skills e aplica atributos</li>
 *   <li>PLAYER_DISCONNECT - Salva skills no disco</li>
 *   <li>AFTER_RESPAWN - Reaplica atributos após morte</li>
 *   <li>ENTITY_DEATH - Concede XP por mobs abatidos</li>
 *   <li>BLOCK_BREAK - Concede XP por minérios quebrados</li>
 *   <li>AFTER_DAMAGE - Aplica o bônus de Força ao dano de projéteis</li>
 * </ul>
 */
public class SkillEvents {

    /**
     * Indica que o dano modificado de projétil está sendo reaplicado,
     * para evitar recursão no evento de dano.
     */
    private static final ThreadLocal<Boolean> APPLYING_MODIFIED_PROJECTILE_DAMAGE =
            ThreadLocal.withInitial(() -> false);

    /**
     * Registra todos os listeners de eventos relacionados a skills.
     * Deve ser chamado durante a inicialização do mod.
     */
    public static void register() {
        registerConnectionEvents();
        registerRespawnEvent();
        registerMobKillEvent();
        registerBlockBreakEvent();
        registerProjectileDamageEvent();

        PBSkillsMod.LOGGER.info("Eventos de skills registrados.");
    }

    /**
     * Registra os eventos de conexão (entrada/saída) dos jogadores.
     */
    private static void registerConnectionEvents() {
        // Entrada do Jogador: Carrega skills e aplica modificadores
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // Data is loaded first so that the attribute modifiers and both syncs below work from
            // this player's stored levels.
            class_3222 player = handler.method_32311();

            // Carrega dados de skill do disco
            SkillDataManager.getPlayerData(player);

            // Aplica modificadores de atributo
            SkillAttributeModifier.updateAllModifiers(player);

            // Sincroniza com cliente
            ModNetwork.syncToClient(player);
            ModNetwork.syncSettingsToClient(player);

            PBSkillsMod.LOGGER.info("Jogador {} entrou, skills carregadas.",
                    player.method_5477().getString());
        });

        // Saída do Jogador: Salva skills no disco
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.method_32311();

            // The log line reports this as the point where skills are saved. The next join fetches
            // the data again through getPlayerData.
            SkillDataManager.unloadPlayerData(player);

            PBSkillsMod.LOGGER.info("Jogador {} saiu, skills salvas.",
                    player.method_5477().getString());
        });
    }

    /**
     * Registra o evento de respawn do jogador.
     */
    private static void registerRespawnEvent() {
        // Respawn: Reaplica atributos (se perderam com a morte)
        ServerPlayerEvents.AFTER_RESPAWN.register((oldPlayer, newPlayer, alive) -> {
            // Reaplica modificadores de atributo
            SkillAttributeModifier.updateAllModifiers(newPlayer);

            // Sincroniza com cliente
            ModNetwork.syncToClient(newPlayer);

            // The alive flag is not checked, so every respawn reapplies modifiers and resyncs,
            // whatever the reason for the new player instance.
            PBSkillsMod.LOGGER.debug("Jogador {} respawnou, skills reaplicadas.",
                    newPlayer.method_5477().getString());
        });
    }

    /**
     * Registra o evento de morte de entidade para concessão de XP de mobs.
     * Apenas entidades LivingEntity (mobs) abatidas por jogadores concedem XP.
     */
    private static void registerMobKillEvent() {
        ServerLivingEntityEvents.AFTER_DEATH.register(SkillEvents::onEntityDeath);
    }

    /**
     * Handler para quando uma entidade morre.
     * Concede XP se morreu de dano de um jogador.
     *
     * @param entity A entidade que morreu
     * @param source A fonte de dano
     */
    private static void onEntityDeath(class_1309 entity, class_1282 source) {
        // Verifica se a fonte de dano é um jogador
        if (source.method_5529() instanceof class_3222 player) {
            // getPlayerData puts the killer's own settings in XPConfig before the lookup
            SkillDataManager.getPlayerData(player);
            // Concede XP se o tipo de mob for configurado
            long xp = XPConfig.getMobXP(entity.method_5864());
            // Only kills whose source attacker is a class_3222 count. Types with no positive
            // configured XP award nothing.
            if (xp > 0) {
                awardGlobalXP(player, xp);
            }
        }
    }

    /**
     * Registra o evento de quebra de bloco para concessão de XP de mineração.
     */
    private static void registerBlockBreakEvent() {
        PlayerBlockBreakEvents.AFTER.register(SkillEvents::onBlockBreak);
    }

    /**
     * Handler para quando um bloco é quebrado.
     * Concede XP se o bloco for um minério configurado.
     *
     * @param world O mundo onde o bloco foi quebrado
     * @param player O jogador que quebrou
     * @param pos A posição do bloco
     * @param state O estado do bloco
     * @param blockEntity A block entity (pode ser nula)
     */
    private static void onBlockBreak(class_1937 world, class_1657 player,
                                      class_2338 pos, class_2680 state, class_2586 blockEntity) {
        // Only a class_3222 breaker earns XP. Other player instances do nothing.
        if (player instanceof class_3222 serverPlayer) {
            // getPlayerData puts the breaker's own settings in XPConfig before the lookup
            SkillDataManager.getPlayerData(serverPlayer);
            // Concede XP de minério se o bloco for configurado
            long xp = XPConfig.getOreXP(state);
            // Blocks with zero or negative configured XP award nothing.
            if (xp > 0) {
                awardGlobalXP(serverPlayer, xp);
            }
        }
    }

    /**
     * Concede XP global ao jogador e lida com level up.
     *
     * Notifica apenas quando o jogador sobe de nível, incluindo
     * quantos pontos foram ganhos.
     */
    private static void awardGlobalXP(class_3222 player, long amount) {
        // oldLevel is read before adding so a multi-level jump is counted. Going from level 4 to 7
        // in one award reports 3 points.
        PlayerSkillData data = SkillDataManager.getPlayerData(player);

        // Armazena nível antes de adicionar XP
        int oldLevel = data.getGlobalLevel();

        // Adiciona XP (retorna true se houve level up)
        boolean leveledUp = data.addGlobalXP(amount);

        // Sincroniza com cliente
        ModNetwork.syncToClient(player);

        // Notifica apenas em caso de level up
        if (leveledUp) {
            // The client is synced on every award, but data is saved here only on level up. XP
            // gained without leveling waits for a later save.
            int newLevel = data.getGlobalLevel();
            int pointsGained = newLevel - oldLevel;

            // Envia chat de level up
            player.method_7353(
                    class_2561.method_43469("message.pbskills.global_level_up", newLevel, pointsGained)
                            .method_27692(class_124.field_1065),
                    false
            );

            // Reproduz som de level up
            player.method_5783(ModSounds.LEVEL_UP, 1.0f, 1.0f);

            // Salva progresso após level up
            SkillDataManager.savePlayerData(player);

            PBSkillsMod.LOGGER.info("{} subiu para n\u00edvel {} (+{} pontos)",
                    player.method_5477().getString(), newLevel, pointsGained);
        }
    }

    /**
     * Registra o evento de dano para aplicar o bônus de Força em projéteis.
     */
    private static void registerProjectileDamageEvent() {
        ServerLivingEntityEvents.AFTER_DAMAGE.register((entity, source, baseDamageTaken, damageTaken, blocked) ->
                onProjectileDamage(entity, source, baseDamageTaken));
    }

    /**
     * Runs after the original hit has landed, so the arrow counts as a hit and goes on as one. The
     * inner method_64397 call repeats the hit at the scaled amount; inside the hurt cooldown the
     * host deals only what it adds to the damage just taken. That inner call fires this event
     * again, and the thread-local flag lets that nested pass through untouched.
     */
    private static void onProjectileDamage(class_1309 entity, class_1282 source, float amount) {
        // Evita recursão quando o próprio modificador reaplica dano.
        if (APPLYING_MODIFIED_PROJECTILE_DAMAGE.get()) {
            return;
        }

        // Only class_1665 projectiles whose owner is a class_3222 are scaled. Anything else keeps
        // its normal damage.
        if (!(source.method_5526() instanceof class_1665 projectile)) {
            return;
        }

        if (!(projectile.method_24921() instanceof class_3222 player)) {
            return;
        }

        PlayerSkillData data = SkillDataManager.getPlayerData(player);
        int strengthLevel = data.getLevel(SkillDefinitions.STRENGTH);
        // At level 0 the original hit stays as it was.
        if (strengthLevel <= 0) {
            return;
        }

        double strengthBonus = SkillDefinitions.STRENGTH.calculateBonusFromConfig(strengthLevel);
        // The bonus is applied as a fraction. With a bonus of 0.2, 10 damage becomes 12.0.
        float modifiedDamage = amount * (1.0F + (float) strengthBonus);

        try {
            APPLYING_MODIFIED_PROJECTILE_DAMAGE.set(true);
            // The scaled damage is dealt only when the entity's world is a class_3218.
            if (entity.method_73183() instanceof class_3218 serverWorld) {
                entity.method_64397(serverWorld, source, modifiedDamage);
            }
        } finally {
            // The reset sits in finally so that an exception during the nested damage call cannot
            // leave the flag set on this thread. A stuck flag would make every later hit pass
            // unmodified.
            APPLYING_MODIFIED_PROJECTILE_DAMAGE.set(false);
        }
    }
}
