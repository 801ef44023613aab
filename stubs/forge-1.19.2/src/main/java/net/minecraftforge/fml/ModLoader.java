// Stand-in for FML's ModLoader: posts a mod-bus event to every loaded mod in turn, with that mod active.
package net.minecraftforge.fml;

import net.minecraftforge.eventbus.api.Event;

public class ModLoader {
    private static final ModLoader INSTANCE = new ModLoader();

    public static ModLoader get() {
        return INSTANCE;
    }

    public void postEvent(Event event) {
        try {
            for (ModContainer mod : ModList.get().getMods()) {
                ModLoadingContext.get().setActiveContainer(mod);
                mod.getEventBus().post(event);
            }
        } finally {
            ModLoadingContext.get().setActiveContainer(null);
        }
    }
}
