package com.pb.skills.keybind;

import com.pb.skills.data.ClientSkillData;
import com.pb.skills.gui.SkillScreen;
import com.pb.skills.gui.TutorialScreen;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_3675;
import org.lwjgl.glfw.GLFW;

/**
 * Teclas de atalho do mod.
 *
 * <ul>
 *   <li>K - abre a tela de skills</li>
 *   <li>H - mostra/oculta o HUD</li>
 *   <li>J - abre o tutorial</li>
 * </ul>
 *
 * <p>Os padrões podem ser trocados pelo jogador no menu de controles.</p>
 */
@Environment(EnvType.CLIENT)
public final class ModKeybinds {

    /**
     * The Controls menu shows this category under the key "key.category.pbskills.skills".
     */
    private static final class_2960 CATEGORY_ID = class_2960.method_60655("pbskills", "skills");

    private static class_304 openSkillsKey;
    private static class_304 toggleHudKey;
    private static class_304 tutorialKey;

    private ModKeybinds() {
        // Utility class - prevent instantiation
    }

    /**
     * Registra as teclas e o listener de tick que as processa.
     */
    public static void register() {
        // Must run once: registering the same category or translation key twice fails.
        class_304.class_11900 category = class_304.class_11900.method_74698(CATEGORY_ID);

        openSkillsKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pbskills.open_skills", class_3675.class_307.field_1668, GLFW.GLFW_KEY_K, category));
        toggleHudKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pbskills.toggle_hud", class_3675.class_307.field_1668, GLFW.GLFW_KEY_H, category));
        tutorialKey = KeyBindingHelper.registerKeyBinding(new class_304(
                "key.pbskills.tutorial", class_3675.class_307.field_1668, GLFW.GLFW_KEY_J, category));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // wasPressed() consumes one queued press per call, so each loop drains every press
            // since the last tick. Presses only reach bindings while no screen is open.
            while (openSkillsKey.method_1436()) {
                client.method_1507(new SkillScreen());
            }
            while (toggleHudKey.method_1436()) {
                ClientSkillData.toggleHud();
            }
            while (tutorialKey.method_1436()) {
                client.method_1507(new TutorialScreen());
            }
        });
    }

    // Textos das teclas atuais (usados nas dicas da tela de skills)

    public static class_2561 getOpenSkillsKeyText() {
        return openSkillsKey.method_16007();
    }

    public static class_2561 getToggleHudKeyText() {
        return toggleHudKey.method_16007();
    }

    public static class_2561 getTutorialKeyText() {
        return tutorialKey.method_16007();
    }

    /**
     * Verifica se a tecla de abrir skills está pressionada neste momento.
     *
     * <p>Lê o estado da tecla direto da janela, por isso funciona com uma tela aberta
     * (quando wasPressed() não recebe eventos).</p>
     *
     * @param windowHandle handle da janela do jogo
     */
    public static boolean isOpenSkillsKeyPressed(long windowHandle) {
        // Uses the key the player bound, not the K default. An unbound key (code -1) counts as not
        // held.
        int code = KeyBindingHelper.getBoundKeyOf(openSkillsKey).method_1444();
        if (code == GLFW.GLFW_KEY_UNKNOWN) {
            return false;
        }
        return class_3675.method_15987(windowHandle, code);
    }
}
