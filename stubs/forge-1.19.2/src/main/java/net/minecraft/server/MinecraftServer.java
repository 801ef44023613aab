// Stand-in for Minecraft 1.19.2's MinecraftServer: the vanilla and data-pack levels, player list, game rules, loot tables, tick loop and task queue.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Queue;
import java.util.Map;
import java.util.function.BooleanSupplier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootTables;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final GameRules gameRules = new GameRules();
    private final LootTables lootTables = new LootTables();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    /** The three vanilla levels, then the ones the loaded mods' data packs add. */
    public MinecraftServer(java.util.List<ResourceKey<Level>> dataPackLevels) {
        for (ResourceKey<Level> key : java.util.List.of(Level.f_46428_, Level.f_46429_, Level.f_46430_)) {
            levels.put(key, new ServerLevel(this, key));
        }
        for (ResourceKey<Level> key : dataPackLevels) levels.putIfAbsent(key, new ServerLevel(this, key));
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() { return levels.values(); }

    /** overworld */
    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** getLevel: null for an unknown dimension. */
    public ServerLevel m_129880_(ResourceKey<Level> key) { return levels.get(key); }

    /** getPlayerList */
    public PlayerList m_6846_() { return playerList; }

    /** getGameRules */
    public GameRules m_129900_() { return gameRules; }

    /** getLootTables */
    public LootTables m_129898_() { return lootTables; }

    /** getTickCount */
    public int m_129921_() { return tickCount; }

    /** tickServer: one server tick over every level, then the queued tasks. */
    public void m_5705_(BooleanSupplier hasTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START));
        tickCount++;
        for (ServerLevel level : levels.values()) level.m_8793_(hasTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END));
        m_18699_();
    }

    /** execute: queues the task for the server thread (run after the current tick or event). */
    public void execute(Runnable task) { tasks.add(task); }

    /** runAllTasks: runs queued tasks in order, including ones they queue. */
    public void m_18699_() {
        Runnable task;
        while ((task = tasks.poll()) != null) task.run();
    }
}
