// Stand-in for FML's FMLCommonSetupEvent: posted once per mod on its bus after registration; enqueueWork defers to the main thread.
package net.neoforged.fml.event.lifecycle;

import java.util.concurrent.CompletableFuture;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.DeferredWorkQueue;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.event.IModBusEvent;

public class FMLCommonSetupEvent extends Event implements IModBusEvent {
    private final ModContainer container;
    private final DeferredWorkQueue queue;

    public FMLCommonSetupEvent(ModContainer container, DeferredWorkQueue queue) {
        this.container = container;
        this.queue = queue;
    }

    public CompletableFuture<Void> enqueueWork(Runnable work) {
        return queue.enqueueWork(container, work);
    }
}
