// Stand-in for FML's ModLoader: posts mod-bus events to every loaded mod and dispatches common setup.
package net.neoforged.fml;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;

public final class ModLoader {
    private ModLoader() {
    }

    /** Posts the event on each mod's bus, in mod load order. */
    public static <T extends Event & IModBusEvent> void postEvent(T event) {
        for (ModContainer container : ModList.get().containers()) {
            container.getEventBus().post(event);
        }
    }

    /** Posts FMLCommonSetupEvent to each mod, then runs the work they enqueued, on this (the main) thread. */
    public static void dispatchCommonSetup() {
        DeferredWorkQueue queue = new DeferredWorkQueue();
        for (ModContainer container : ModList.get().containers()) {
            container.getEventBus().post(new FMLCommonSetupEvent(container, queue));
        }
        queue.runTasks();
    }
}
