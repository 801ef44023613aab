// Stand-in for FML's ConfigTracker: keeps the registered configs and loads them from TOML files
// (a missing file is created with the defaults; missing or invalid entries are corrected and saved).
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import org.slf4j.Logger;

public final class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();
    private static final Logger LOGGER = LogUtils.getLogger();

    private final List<ModConfig> configs = new ArrayList<>();

    private ConfigTracker() {
    }

    public void registerConfig(ModConfig config) {
        for (ModConfig c : configs) {
            if (c.getFileName().equals(config.getFileName())) {
                throw new IllegalStateException("Config file " + config.getFileName() + " is already registered by " + c.getModId());
            }
        }
        configs.add(config);
    }

    /** Loads (or creates) every config of this type from configDir/<fileName>. */
    public void loadConfigs(ModConfig.Type type, Path configDir) {
        for (ModConfig config : configs) {
            if (config.getType() == type) {
                load(config, configDir.resolve(config.getFileName()));
            }
        }
    }

    private void load(ModConfig config, Path file) {
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean existed = Files.exists(file);
        CommentedFileConfig data = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        data.load();
        IConfigSpec spec = config.getSpec();
        if (!existed || !spec.isCorrect(data)) {
            if (existed) {
                LOGGER.warn("Configuration file {} is not correct. Correcting", file);
            }
            spec.correct(data);
            data.save();
        }
        // Unlike FML, this stub posts no ModConfigEvent.Loading to the owning mod after the values
        // are accepted, and it closes the file rather than watching it for later edits.
        spec.acceptConfig(data);
        data.close();
        LOGGER.info("Loaded {} config {} for {}", config.getType(), file, config.getModId());
    }
}
