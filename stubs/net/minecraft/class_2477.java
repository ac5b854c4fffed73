// Stand-in for the host (Minecraft / Fabric): not part of the mod.
package net.minecraft;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Language: en_us translations from assets/&lt;ns&gt;/lang/en_us.json of minecraft and every mod on the classpath. */
public class class_2477 {
    private static class_2477 instance;
    private final Map<String, String> translations = new HashMap<>();

    private class_2477() {
        ClassLoader loader = class_2477.class.getClassLoader();
        Set<String> namespaces = new LinkedHashSet<>(Set.of("minecraft"));
        try {
            for (URL url : Collections.list(loader.getResources("fabric.mod.json")))
                try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    namespaces.add(JsonParser.parseReader(in).getAsJsonObject().get("id").getAsString());
                }
            for (String ns : namespaces)
                for (URL url : Collections.list(loader.getResources("assets/" + ns + "/lang/en_us.json")))
                    try (var in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(in).getAsJsonObject().entrySet())
                            translations.put(e.getKey(), e.getValue().getAsString());
                    }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot load language files", e);
        }
    }

    /**
     * The instance is built on the first call and is then kept, and this stub has no way to
     * replace it, unlike Minecraft, where the client swaps in a new Language when the language
     * changes.
     */
    public static class_2477 method_10517() {
        if (instance == null) instance = new class_2477();
        return instance;
    }

    /** The translation of key, or the key itself when there is none. */
    public String method_4679(String key) { return translations.getOrDefault(key, key); }
}
