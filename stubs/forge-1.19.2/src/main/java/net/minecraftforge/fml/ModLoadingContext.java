// Stand-in for FML's ModLoadingContext: which mod is being constructed or receiving events, and its config registration.
package net.minecraftforge.fml;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();

    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    /**
     * With no mod active this stub throws, while FML falls back to the minecraft mod's container.
     */
    public ModContainer getActiveContainer() {
        if (activeContainer == null) throw new IllegalStateException("No mod is active");
        return activeContainer;
    }

    public void setActiveContainer(ModContainer container) {
        activeContainer = container;
    }

    public String getActiveNamespace() {
        return activeContainer == null ? "minecraft" : activeContainer.getModId();
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        ModConfig config = new ModConfig(type, spec, getActiveContainer(), fileName);
        getActiveContainer().configs.add(config);
        ConfigTracker.INSTANCE.trackConfig(config);
    }
}
