package com.pb.skills;

import com.pb.skills.data.SkillDataManager;
import com.pb.skills.event.SkillEvents;
import com.pb.skills.network.ModNetwork;
import com.pb.skills.skill.SkillRegistry;
import com.pb.skills.sound.ModSounds;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Ponto de entrada principal do mod (lado servidor e comum).
 */
public class PBSkillsMod implements ModInitializer {

    public static final Logger LOGGER = LoggerFactory.getLogger("pbskills");

    @Override
    public void onInitialize() {
        SkillRegistry.initialize();
        ModSounds.register();
        ModNetwork.registerServer();
        SkillEvents.register();

        // Salva os dados de todos os jogadores carregados quando o servidor para
        ServerLifecycleEvents.SERVER_STOPPING.register(SkillDataManager::saveAll);

        LOGGER.info("PB-Skills inicializado.");
    }
}
