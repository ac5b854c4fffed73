package com.pb.skills.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.pb.skills.PBSkillsMod;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Optional;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Stores saved profiles of one type as JSON files, one file a profile:
 * {@code <config>/pbskills/<folder>/<name>.json}. Shared by the three profile managers.
 *
 * @param <T> the profile record type
 */
final class ProfileStore<T> {

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String EXTENSION = ".json";

    private final String folder;
    private final Class<T> type;

    ProfileStore(String folder, Class<T> type) {
        this.folder = folder;
        this.type = type;
    }

    /**
     * The config folder is looked up on every call, so it follows the loader's current game dir.
     */
    private Path directory() {
        return FabricLoader.getInstance().getConfigDir().resolve("pbskills").resolve(folder);
    }

    /**
     * @return saved profile names (file names without ".json"), sorted case-insensitively; empty
     *         when the folder does not exist or cannot be read
     */
    List<String> list() {
        Path dir = directory();
        if (!Files.isDirectory(dir)) {
            return List.of();
        }
        try (Stream<Path> files = Files.list(dir)) {
            return files.map(file -> file.getFileName().toString())
                    .filter(fileName -> fileName.endsWith(EXTENSION))
                    .map(fileName -> fileName.substring(0, fileName.length() - EXTENSION.length()))
                    .sorted(String.CASE_INSENSITIVE_ORDER)
                    .toList();
        } catch (IOException e) {
            PBSkillsMod.LOGGER.warn("Could not list profiles in {}", dir, e);
            return List.of();
        }
    }

    /**
     * @return the profile saved under this name, or empty when it is missing or unreadable
     */
    Optional<T> load(String name) {
        Path file = directory().resolve(name + EXTENSION);
        if (!Files.isRegularFile(file)) {
            return Optional.empty();
        }
        try (Reader reader = Files.newBufferedReader(file)) {
            return Optional.ofNullable(GSON.fromJson(reader, type));
        } catch (IOException | JsonParseException e) {
            PBSkillsMod.LOGGER.warn("Could not read profile {}", file, e);
            return Optional.empty();
        }
    }

    /**
     * Writes the profile under this name, replacing any file of the same name.
     *
     * @return false for a null or blank name, or when writing fails
     */
    boolean save(String name, T profile) {
        if (name == null || name.isBlank()) {
            return false;
        }
        Path dir = directory();
        try {
            Files.createDirectories(dir);
            Files.writeString(dir.resolve(name + EXTENSION), GSON.toJson(profile));
            return true;
        } catch (IOException e) {
            PBSkillsMod.LOGGER.warn("Could not save profile {} in {}", name, dir, e);
            return false;
        }
    }
}
