// Stand-in for Minecraft's Language: English translations read from each mod's assets/<modid>/lang/en_us.json.
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Language {
    private static final Map<String, String> TRANSLATIONS = new HashMap<>();

    private Language() {}

    /** Reads the English translations a mod ships, if it ships any. */
    public static void load(String modId) throws IOException {
        URL file = ClassLoader.getSystemResource("assets/" + modId + "/lang/en_us.json");
        if (file == null) return;
        try (Reader reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
            JsonObject entries = new JsonParser().parse(reader).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : entries.entrySet()) {
                TRANSLATIONS.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }

    /** The translation of the key, or the key itself when none is loaded. */
    public static String getOrDefault(String key) {
        return TRANSLATIONS.getOrDefault(key, key);
    }
}
