// Stand-in for Minecraft 1.19.2's ServerLevel: ticks its entities, UUID lookup, forced chunks, particles printed.
package net.minecraft.server.level;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.function.BooleanSupplier;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final Set<Long> forcedChunks = new LinkedHashSet<>();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer m_7654_() { return server; }

    /** The server's game rules are shared by all its levels. */
    @Override
    public GameRules m_46469_() { return server.m_129900_(); }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() { return entityList(); }

    /** getEntity by UUID */
    public Entity m_8791_(UUID id) { return entityById(id); }

    /** players */
    public List<ServerPlayer> m_6907_() {
        return entityList().stream().filter(e -> e instanceof ServerPlayer).map(e -> (ServerPlayer) e).toList();
    }

    /** getForcedChunks */
    public Set<Long> m_8902_() { return Collections.unmodifiableSet(forcedChunks); }

    /** setChunkForced: true if the forced state changed. */
    public boolean m_8602_(int x, int z, boolean forced) {
        long key = ChunkPos.m_45589_(x, z);
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    /** sendParticles: printed as one line (a count of 0 is one particle moving along dx dy dz); returns how many players it was sent to. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        System.out.println("[particle] " + particle.m_5942_() + " x" + Math.max(1, count) + " at " + String.format(java.util.Locale.ROOT, "%.1f %.1f %.1f", x, y, z));
        return m_6907_().size();
    }

    /** tick: advances time, ticks every entity that is still in the level, runs light updates. */
    public void m_8793_(BooleanSupplier hasTime) {
        gameTime++;
        for (Entity e : entityList()) {
            if (!e.m_213877_() && e.f_19853_ == this) e.m_8119_();
        }
        m_7726_().m_7827_().m_9323_(Integer.MAX_VALUE, true, true);
    }
}
