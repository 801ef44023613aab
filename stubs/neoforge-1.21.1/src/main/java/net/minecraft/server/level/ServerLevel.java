// Stand-in for Minecraft 1.21.1's ServerLevel: a server dimension that ticks its entities (EntityTickEvent.Post), forced chunks, particles sent (printed).
package net.minecraft.server.level;

import it.unimi.dsi.fastutil.longs.LongOpenHashSet;
import it.unimi.dsi.fastutil.longs.LongSet;
import java.util.function.BooleanSupplier;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.EntityTickEvent;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final LongSet forcedChunks = new LongOpenHashSet();

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension, false);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        for (Entity e : getAllEntities()) {
            if (!e.isRemoved()) {
                e.tick();
                // Only the Post event is posted; NeoForge also posts a cancellable Pre event
                // before each entity tick.
                NeoForge.EVENT_BUS.post(new EntityTickEvent.Post(e));
            }
        }
    }

    public void addDuringTeleport(Entity entity) {
        addFreshEntity(entity);
    }

    public LongSet getForcedChunks() {
        return forcedChunks;
    }

    public boolean setChunkForced(int chunkX, int chunkZ, boolean forced) {
        long key = ChunkPos.asLong(chunkX, chunkZ);
        return forced ? forcedChunks.add(key) : forcedChunks.remove(key);
    }

    /** Sends the particles to the clients, printed; a count of 0 sends one particle moving by (dx, dy, dz) times speed. */
    public <T extends ParticleOptions> int sendParticles(T particle, double x, double y, double z, int count,
                                                          double dx, double dy, double dz, double speed) {
        // Prints instead of sending and returns count; the game returns how many players the
        // particles reached.
        System.out.printf("[particle] %s x%d at %.1f %.1f %.1f%n", particle.getType(), Math.max(count, 1), x, y, z);
        return count;
    }

    @Override
    public String toString() {
        return "ServerLevel[" + dimension().location() + "]";
    }
}
