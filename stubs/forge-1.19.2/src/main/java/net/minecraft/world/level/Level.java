// Stand-in for Minecraft 1.19.2's Level: entities, blocks, queries, join event, ray traces, printed sounds/particles.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.ChunkSource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    /** OVERWORLD, NETHER, END */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(net.minecraft.core.Registry.f_122819_, new ResourceLocation("overworld"));
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(net.minecraft.core.Registry.f_122819_, new ResourceLocation("the_nether"));
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(net.minecraft.core.Registry.f_122819_, new ResourceLocation("the_end"));

    /** isClientSide */
    public final boolean f_46443_;
    /** random */
    public final RandomSource f_46441_ = RandomSource.m_216327_();
    private final ResourceKey<Level> dimension;
    private final Map<UUID, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final ChunkSource chunkSource = new ChunkSource();
    private final GameRules gameRules = new GameRules();
    protected long gameTime;

    protected Level(ResourceKey<Level> dimension, boolean clientSide) {
        this.dimension = dimension;
        this.f_46443_ = clientSide;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() { return dimension; }

    public boolean m_5776_() { return f_46443_; }

    /** getRandom */
    public RandomSource m_213780_() { return f_46441_; }

    /** getGameTime */
    public long m_46467_() { return gameTime; }

    /** getGameRules */
    public GameRules m_46469_() { return gameRules; }

    /** getServer: none on the client side. */
    public MinecraftServer m_7654_() { return null; }

    /** getChunkSource */
    public ChunkSource m_7726_() { return chunkSource; }

    /** getCurrentDifficultyAt */
    public DifficultyInstance m_6436_(BlockPos pos) { return new DifficultyInstance(gameTime); }

    // ---- blocks ----

    /** getBlockState: air where nothing was placed. */
    public BlockState m_8055_(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.f_50016_.m_49966_()); }

    /** clip: the first non-air block along the ray, in steps of 1/16 block. */
    public BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 d = ctx.to.m_82546_(ctx.from);
        double len = d.m_82553_();
        int steps = (int) Math.ceil(len * 16);
        BlockPos last = new BlockPos(ctx.from.f_82479_, ctx.from.f_82480_, ctx.from.f_82481_);
        for (int i = 1; i <= steps && !blocks.isEmpty(); i++) {
            Vec3 p = ctx.from.m_82549_(d.m_82490_((double) i / steps));
            BlockPos bp = new BlockPos(p.f_82479_, p.f_82480_, p.f_82481_);
            if (!bp.equals(last) && blocks.containsKey(bp)) return new BlockHitResult(p, face(last, bp), bp, false);
            last = bp;
        }
        Vec3 n = d.m_82541_();
        Direction facing = Math.abs(n.f_82480_) > Math.max(Math.abs(n.f_82479_), Math.abs(n.f_82481_)) ? (n.f_82480_ > 0 ? Direction.DOWN : Direction.UP)
                : Math.abs(n.f_82479_) > Math.abs(n.f_82481_) ? (n.f_82479_ > 0 ? Direction.WEST : Direction.EAST) : (n.f_82481_ > 0 ? Direction.NORTH : Direction.SOUTH);
        return BlockHitResult.m_82426_(ctx.to, facing, new BlockPos(ctx.to.f_82479_, ctx.to.f_82480_, ctx.to.f_82481_));
    }

    /** The face of block hit that looks toward the block the ray came from. */
    private static Direction face(BlockPos from, BlockPos hit) {
        for (Direction d : Direction.values()) if (hit.m_121945_(d).equals(from)) return d;
        int dx = from.m_123341_() - hit.m_123341_(), dy = from.m_123342_() - hit.m_123342_();
        return dy != 0 ? (dy > 0 ? Direction.UP : Direction.DOWN) : dx != 0 ? (dx > 0 ? Direction.EAST : Direction.WEST)
                : (from.m_123343_() > hit.m_123343_() ? Direction.SOUTH : Direction.NORTH);
    }

    // ---- entities ----

    /** addFreshEntity: posts EntityJoinLevelEvent; a cancelled event (or a UUID already in the
     * level) keeps the entity out. */
    public boolean m_7967_(Entity entity) {
        if (entity.m_213877_() || entities.containsKey(entity.m_20148_())) return false;
        entity.f_19853_ = this;
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this))) return false;
        entities.put(entity.m_20148_(), entity);
        return true;
    }

    /** Drops a removed entity from the level (called by Entity.remove). */
    public void removeEntity(Entity entity) {
        entities.remove(entity.m_20148_(), entity);
    }

    /** Every entity in the level, in the order they were added. */
    protected List<Entity> entityList() { return new ArrayList<>(entities.values()); }

    protected Entity entityById(UUID id) { return entities.get(id); }

    /** getEntitiesOfClass with a filter */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && !e.m_213877_() && e.m_20191_().m_82381_(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    /** getEntitiesOfClass: the entities of the class inside the box, spectators left out. */
    public <T extends Entity> List<T> m_45976_(Class<T> type, AABB box) {
        return m_6443_(type, box, e -> !e.m_5833_());
    }

    // ---- sounds and particles ----

    static String xyz(double x, double y, double z) {
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", x, y, z);
    }

    /** playSound: printed as one line (the player, if given, is the one who made it and does not hear it). */
    public void m_6263_(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.println("[sound] " + sound.m_11660_() + " at " + xyz(x, y, z));
    }

    /** addParticle: particles exist only on the client; there they are printed as one line. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        if (f_46443_) System.out.println("[particle] " + particle.m_5942_() + " at " + xyz(x, y, z));
    }
}
