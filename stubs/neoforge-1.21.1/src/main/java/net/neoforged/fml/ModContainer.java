// Stand-in for FML's ModContainer: one loaded mod, its id, its mod event bus and its configs.
package net.neoforged.fml;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.IConfigSpec;
import net.neoforged.fml.config.ModConfig;

public abstract class ModContainer {
    protected final String modId;

    /** A new container joins ModList. */
    protected ModContainer(String modId) {
        this.modId = modId;
        ModList.get().add(this);
    }

    public String getModId() {
        return modId;
    }

    public abstract IEventBus getEventBus();

    /** Registers a config; it is read from (or written to) the config folder when its type is loaded. */
    public void registerConfig(ModConfig.Type type, IConfigSpec spec, String fileName) {
        ConfigTracker.INSTANCE.registerConfig(new ModConfig(type, spec, this, fileName));
    }
}
