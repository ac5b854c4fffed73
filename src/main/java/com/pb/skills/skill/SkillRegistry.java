package com.pb.skills.skill;

import com.pb.skills.PBSkillsMod;
import com.pb.skills.skill.builder.SkillDefinitions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

/**
 * Registro centralizado de todas as skills do mod.
 * Permite registrar, buscar e listar skills.
 */
public class SkillRegistry {

    /**
     * Insertion order is kept, so getAll and getAllIds iterate in registration order.
     */
    private static final Map<String, Skill> SKILLS = new LinkedHashMap<>();
    private static final Map<SkillCategory, List<Skill>> BY_CATEGORY = new EnumMap<>(SkillCategory.class);
    private static boolean initialized = false;

    /**
     * Registra uma skill no registry
     * @param skill A skill a ser registrada
     * @param <T> Tipo da skill
     * @return A skill registrada
     * @throws IllegalArgumentException se já existir uma skill com o mesmo ID
     */
    public static <T extends Skill> T register(T skill) {
        // The duplicate check runs before either map is touched, so a rejected skill leaves the
        // registry unchanged.
        if (SKILLS.containsKey(skill.getId())) {
            throw new IllegalArgumentException("Skill já registrada: " + skill.getId());
        }

        SKILLS.put(skill.getId(), skill);
        // Category lists are created on first use. A category with no skills has no entry, and
        // getByCategory falls back to an empty list for it.
        BY_CATEGORY.computeIfAbsent(skill.getCategory(), k -> new ArrayList<>()).add(skill);

        PBSkillsMod.LOGGER.debug("Skill registrada: {} ({})", skill.getId(), skill.getCategory());
        return skill;
    }

    /**
     * Obtém uma skill pelo ID
     * @param id ID da skill
     * @return Optional com a skill, ou empty se não existir
     */
    public static Optional<Skill> get(String id) {
        return Optional.ofNullable(SKILLS.get(id));
    }

    /**
     * Obtém todas as skills registradas
     * @return Coleção imutável de todas as skills
     */
    public static Collection<Skill> getAll() {
        // These are read-only views, not copies, so they reflect skills registered later.
        return Collections.unmodifiableCollection(SKILLS.values());
    }

    /**
     * Obtém todas as skills de uma categoria
     * @param category Categoria desejada
     * @return Lista de skills da categoria
     */
    public static List<Skill> getByCategory(SkillCategory category) {
        return Collections.unmodifiableList(BY_CATEGORY.getOrDefault(category, Collections.emptyList()));
    }

    /**
     * Obtém o número total de skills registradas
     */
    public static int count() {
        return SKILLS.size();
    }

    /**
     * Obtém todos os IDs de skills
     */
    public static Set<String> getAllIds() {
        return Collections.unmodifiableSet(SKILLS.keySet());
    }

    /**
     * Verifica se uma skill existe
     */
    public static boolean exists(String id) {
        return SKILLS.containsKey(id);
    }

    /**
     * Inicializa o registry registrando todas as skills padrão
     */
    public static void initialize() {
        // A second call only warns, since registering the definitions again would throw on the
        // first duplicate id.
        if (initialized) {
            PBSkillsMod.LOGGER.warn("SkillRegistry já foi inicializado!");
            return;
        }

        PBSkillsMod.LOGGER.info("Registrando skills...");

        // Carrega todas as skills das definições
        for (Skill skill : SkillDefinitions.getAllSkills()) {
            register(skill);
        }

        // The flag is set only after every definition is registered. If one register call throws,
        // it stays false while the earlier skills remain in both maps.
        initialized = true;
        PBSkillsMod.LOGGER.info("Total de {} skills registradas.", count());
    }

}
