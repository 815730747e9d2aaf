// Stand-in for Minecraft 1.20.1 (not its code): a literal or translatable text. A key resolves
// through assets/<first part of the key>/lang/en_us.json on the classpath, or shows as itself.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class Component implements FormattedText {
    private static final Map<String, Map<String, String>> LANGUAGES = new HashMap<>();

    private final String text;
    private final String key;
    private final Object[] args;

    private Component(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public static Component m_237115_(String key) {
        return new Component(null, key, new Object[0]);
    }

    public static Component m_237110_(String key, Object... args) {
        return new Component(null, key, args);
    }

    public static Component m_237113_(String text) {
        return new Component(text, null, null);
    }

    public static Component m_237119_() {
        return m_237113_("");
    }

    @Override
    public String getString() {
        if (this.key == null) {
            return this.text;
        }
        // Unlike the game, which merges the lang files of every namespace for the chosen language,
        // this stub reads only en_us.json under the namespace before the key's first dot.
        String format = language(this.key.substring(0, Math.max(0, this.key.indexOf('.')))).get(this.key);
        Object[] shown = new Object[this.args.length];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = this.args[i] instanceof FormattedText t ? t.getString() : this.args[i];
        }
        return format == null ? this.key : String.format(format, shown);
    }

    private static synchronized Map<String, String> language(String namespace) {
        return LANGUAGES.computeIfAbsent(namespace, ns -> {
            String path = "assets/" + ns + "/lang/en_us.json";
            try (InputStream in = Component.class.getClassLoader().getResourceAsStream(path)) {
                return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8),
                        new TypeToken<Map<String, String>>() { }.getType());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        });
    }

    @Override
    public String toString() {
        return getString();
    }
}
