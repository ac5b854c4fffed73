package com.pb.skills;

import com.pb.skills.gui.SkillHud;
import com.pb.skills.keybind.ModKeybinds;
import com.pb.skills.network.ModNetworkClient;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;

/**
 * Ponto de entrada do lado do cliente.
 * Registra os receptores de pacotes, o HUD e as teclas de atalho.
 */
@Environment(EnvType.CLIENT)
public class PBSkillsClient implements ClientModInitializer {

    @Override
    public void onInitializeClient() {
        // Each register() adds its listeners once, so this must run only once per client start.
        ModNetworkClient.register();
        SkillHud.register();
        ModKeybinds.register();

        PBSkillsMod.LOGGER.info("Cliente inicializado.");
    }
}
