// Stand-in for Minecraft 1.19.2's Language: the translation table, filled from lang JSON.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Language {
    private static final Map<String, String> TABLE = new ConcurrentHashMap<>();

    /** Adds every "key": "text" pair of a lang JSON file to the table. */
    public static void load(InputStream json) {
        JsonObject obj = JsonParser.parseReader(new InputStreamReader(json, StandardCharsets.UTF_8)).getAsJsonObject();
        obj.entrySet().forEach(e -> TABLE.put(e.getKey(), e.getValue().getAsString()));
    }

    /** Loads a lang JSON from the class path (e.g. "assets/tensuradoom/lang/en_us.json"); false if absent. */
    public static boolean loadResource(String path) {
        InputStream in = Language.class.getClassLoader().getResourceAsStream(path);
        if (in == null) return false;
        try (in) {
            load(in);
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /** The text of a key, or the key itself when the table lacks it. */
    public static String translate(String key) {
        return TABLE.getOrDefault(key, key);
    }
}
