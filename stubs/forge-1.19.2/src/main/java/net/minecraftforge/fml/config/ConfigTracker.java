// Stand-in for FML's ConfigTracker: loads (or creates with defaults) each registered config's TOML file.
package net.minecraftforge.fml.config;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public class ConfigTracker {
    public static final ConfigTracker INSTANCE = new ConfigTracker();

    private final List<ModConfig> configs = new ArrayList<>();

    public synchronized void trackConfig(ModConfig config) {
        configs.add(config);
    }

    // Reads every config of this type from configDir, fills in missing or invalid values with defaults and
    // writes the file back; the first load posts ModConfigEvent.Loading on the mod's bus, later ones Reloading.
    public synchronized void loadConfigs(ModConfig.Type type, Path configDir) {
        try {
            Files.createDirectories(configDir);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (ModConfig config : configs) {
            if (config.getType() != type) continue;
            CommentedFileConfig file = CommentedFileConfig.builder(configDir.resolve(config.getFileName()), TomlFormat.instance())
                    .sync().preserveInsertionOrder().build();
            file.load();
            boolean reload = config.getSpec().isLoaded();
            if (config.getSpec().correct(file) > 0) file.save();
            file.close();
            config.getSpec().acceptConfig(file);
            config.getContainer().getEventBus().post(reload ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
        }
    }
}
