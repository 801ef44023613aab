// Stand-in for Minecraft 1.21.1's Language: one plain key -> text map, fed from a lang JSON (en_us.json).
package net.minecraft.locale;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Language {
    private static final Language INSTANCE = new Language();
    private final Map<String, String> entries = new ConcurrentHashMap<>();

    private Language() {
    }

    public static Language getInstance() {
        return INSTANCE;
    }

    /**
     * Each loaded file adds to one global map that nothing clears, and later files win on shared
     * keys; vanilla swaps whole languages through Language.inject.
     */
    public static boolean loadFromResource(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        try (InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(p)) {
            if (in == null) return false;
            JsonObject obj = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> e : obj.entrySet()) {
                INSTANCE.entries.put(e.getKey(), e.getValue().getAsString());
            }
            return true;
        } catch (Exception e) {
            throw new IllegalStateException("Bad lang file " + path, e);
        }
    }

    public String getOrDefault(String key) {
        return entries.getOrDefault(key, key);
    }

    public boolean has(String key) {
        return entries.containsKey(key);
    }
}
