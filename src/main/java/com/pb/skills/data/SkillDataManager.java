package com.pb.skills.data;

import com.pb.skills.PBSkillsMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_2487;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.server.MinecraftServer;

/**
 * Carrega, guarda em cache e salva os dados de skill dos jogadores,
 * um arquivo por jogador em &lt;mundo&gt;/pbskills/&lt;uuid&gt;.dat.
 */
public class SkillDataManager {

    private static final Map<UUID, PlayerSkillData> LOADED = new HashMap<>();

    /**
     * Dados do jogador, carregados do disco na primeira chamada. As configurações deste jogador
     * passam a valer no XPConfig e no BonusConfig a cada chamada, para que as de outro jogador
     * não decidam o XP e os bônus dele.
     */
    public static PlayerSkillData getPlayerData(class_3222 player) {
        PlayerSkillData data = LOADED.get(player.method_5667());
        if (data == null) {
            data = load(getDataFile(getServer(player), player.method_5667()));
            LOADED.put(player.method_5667(), data);
        }
        XPConfig.setSettings(data.getSettings());
        BonusConfig.setSettings(data.getSettings());
        return data;
    }

    public static void savePlayerData(class_3222 player) {
        PlayerSkillData data = LOADED.get(player.method_5667());
        if (data != null) {
            save(getDataFile(getServer(player), player.method_5667()), data);
        }
    }

    /**
     * Salva e tira do cache (saída do jogador).
     */
    public static void unloadPlayerData(class_3222 player) {
        savePlayerData(player);
        LOADED.remove(player.method_5667());
    }

    /**
     * Salva todos os jogadores carregados (servidor parando).
     */
    public static void saveAll(MinecraftServer server) {
        LOADED.forEach((uuid, data) -> save(getDataFile(server, uuid), data));
    }

    private static MinecraftServer getServer(class_3222 player) {
        return player.method_73183().method_8503();
    }

    private static Path getDataFile(MinecraftServer server, UUID uuid) {
        return server.method_27050(class_5218.field_24188).resolve("pbskills").resolve(uuid + ".dat");
    }

    private static PlayerSkillData load(Path file) {
        if (Files.exists(file)) {
            try {
                return PlayerSkillData.fromNbt(class_2507.method_30613(file, class_2505.method_53898()));
            } catch (IOException e) {
                PBSkillsMod.LOGGER.error("Falha ao carregar dados de skill de {}", file, e);
            }
        }
        return new PlayerSkillData();
    }

    private static void save(Path file, PlayerSkillData data) {
        try {
            Files.createDirectories(file.getParent());
            class_2507.method_30614(data.writeNbt(new class_2487()), file);
        } catch (IOException e) {
            PBSkillsMod.LOGGER.error("Falha ao salvar dados de skill em {}", file, e);
        }
    }
}
