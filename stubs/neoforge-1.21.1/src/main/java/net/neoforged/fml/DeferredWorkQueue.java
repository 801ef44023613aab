// Stand-in for FML's DeferredWorkQueue: work enqueued during a parallel lifecycle event, run afterwards on the main thread.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public final class DeferredWorkQueue {
    private final List<Runnable> tasks = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(ModContainer owner, Runnable work) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        tasks.add(() -> {
            try {
                work.run();
                future.complete(null);
            } catch (Throwable t) {
                // This stub prints to standard output, while the mod loader writes the message
                // through its logger.
                System.out.println("[ERROR] [DeferredWorkQueue] Mod '" + owner.getModId() + "' threw in enqueued work: " + t);
                future.completeExceptionally(t);
            }
        });
        return future;
    }

    void runTasks() {
        List<Runnable> run = new ArrayList<>(tasks);
        tasks.clear();
        run.forEach(Runnable::run);
    }
}
