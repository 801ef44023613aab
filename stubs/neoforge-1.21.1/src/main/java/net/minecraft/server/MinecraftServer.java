// Stand-in for Minecraft 1.21.1's MinecraftServer: levels by key, player list, commands, tick counter and task queue.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.function.BooleanSupplier;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ReloadableServerRegistries.Holder reloadableRegistries = new ReloadableServerRegistries.Holder();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final Commands commands;
    /**
     * The server thread is whichever thread constructs the server, and ticks happen only when
     * callers invoke tickServer; vanilla starts a dedicated server thread and runs the tick loop
     * there.
     */
    private final Thread serverThread = Thread.currentThread();
    private int tickCount;
    private boolean runningTask;

    /** The vanilla levels, then those the data packs add. */
    public MinecraftServer(java.util.List<ResourceKey<Level>> dataLevels) {
        for (ResourceKey<Level> key : java.util.List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            levels.put(key, new ServerLevel(this, key));
        }
        for (ResourceKey<Level> key : dataLevels) levels.put(key, new ServerLevel(this, key));
        // Building the command tree posts RegisterCommandsEvent.
        commands = new Commands();
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Commands getCommands() {
        return commands;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }

    public boolean isSameThread() {
        return Thread.currentThread() == serverThread;
    }

    public void execute(Runnable task) {
        if (isSameThread() && !runningTask) {
            task.run();
        } else {
            synchronized (tasks) {
                tasks.add(task);
            }
        }
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        tickCount++;
        Runnable task;
        while ((task = pollTask()) != null) {
            runningTask = true;
            try {
                task.run();
            } finally {
                runningTask = false;
            }
        }
        for (ServerLevel level : levels.values()) level.tick(hasTimeLeft);
    }

    private Runnable pollTask() {
        synchronized (tasks) {
            return tasks.poll();
        }
    }
}
