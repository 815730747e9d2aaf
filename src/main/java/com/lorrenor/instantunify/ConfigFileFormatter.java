package com.lorrenor.instantunify;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.io.ParsingMode;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;

import net.minecraftforge.fml.loading.FMLPaths;

/**
 * Rewrites the config file with every list one element a line; values, key order, sections and
 * comments stay as they are.
 */
public final class ConfigFileFormatter {

    private ConfigFileFormatter() {
    }

    public static void format() {
        Path file = FMLPaths.CONFIGDIR.get().resolve(InstantUnify.MOD_ID + "-common.toml");
        // Before the first start nothing has written the file yet.
        if (!Files.exists(file)) {
            return;
        }
        try {
            String original = Files.readString(file, StandardCharsets.UTF_8);
            CommentedConfig config = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
            new TomlParser().parse(new StringReader(original), config, ParsingMode.REPLACE);
            TomlWriter writer = new TomlWriter();
            writer.setIndentArrayElementsPredicate(list -> true);
            StringWriter text = new StringWriter();
            writer.write(config, text);
            // An unchanged file is left alone, so the reload that a write triggers ends here.
            if (!text.toString().equals(original)) {
                Files.writeString(file, text.toString(), StandardCharsets.UTF_8);
            }
        } catch (IOException | RuntimeException e) {
            InstantUnify.LOG.warn("Unable to format the config file {}", file, e);
        }
    }
}
