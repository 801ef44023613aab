// Stand-in for Minecraft 1.21.1's Level: entities with AABB queries, blocks (air where none was set) and rays through them, time,
// randomness; join posts EntityJoinLevelEvent; sounds and a client level's particles printed.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");
    public static final ResourceKey<Level> END = key("the_end");

    private final ResourceKey<Level> dimension;
    private final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final DamageSources damageSources = new DamageSources(RegistryAccess.INSTANCE);
    protected long gameTime;
    private Difficulty difficulty = Difficulty.NORMAL;

    protected Level(ResourceKey<Level> dimension, boolean isClientSide) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public boolean isClientSide() {
        return isClientSide;
    }

    public abstract MinecraftServer getServer();

    public long getGameTime() {
        return gameTime;
    }

    public RandomSource getRandom() {
        return random;
    }

    public RegistryAccess registryAccess() {
        return RegistryAccess.INSTANCE;
    }

    public DamageSources damageSources() {
        return damageSources;
    }

    /**
     * In this stub, both build limits are fixed by the dimension key, while Minecraft reads them
     * from the level's dimension type, so other dimensions can differ.
     */
    public int getMinBuildHeight() {
        return dimension == OVERWORLD ? -64 : 0;
    }

    public int getMaxBuildHeight() {
        return dimension == OVERWORLD ? 320 : 256;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        // In this stub the position is ignored and the difficulty is always NORMAL, while
        // Minecraft's local difficulty also weighs time of day, moon phase and how long the chunk
        // has been inhabited.
        return new DifficultyInstance(difficulty);
    }

    // --- entities

    public boolean addFreshEntity(Entity entity) {
        // In this stub, a second entity with the same network id is refused, while Minecraft's
        // server level refuses a second entity with the same UUID.
        if (entity.isRemoved() || entities.containsKey(entity.getId())) return false;
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this)).isCanceled()) return false;
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) {
        entities.remove(entity.getId());
    }

    public List<Entity> getAllEntities() {
        return new ArrayList<>(entities.values());
    }

    public List<? extends Player> players() {
        List<Player> out = new ArrayList<>();
        for (Entity e : entities.values()) if (e instanceof Player p) out.add(p);
        return out;
    }

    public List<Entity> getEntities(Entity except, AABB box, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e != except && e.getBoundingBox().intersects(box) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (type.isInstance(e) && e.getBoundingBox().intersects(box)) {
                T t = type.cast(e);
                if (filter.test(t)) out.add(t);
            }
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> !(e instanceof Player p && p.isSpectator()));
    }

    // --- blocks

    public BlockState getBlockState(BlockPos pos) {
        // In this stub, any position never set reads as air, even outside the build height, where
        // Minecraft returns void air.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        // In this stub this always reports success, while Minecraft returns false outside the
        // build height or when the state is unchanged, and it also updates neighbours.
        return true;
    }

    /** The first block that is not air along the ray, hit on the face the ray enters by; the blocks are walked in the
     *  order the ray passes through them, from the one after its start. With none, a miss at the ray's end. */
    public BlockHitResult clip(ClipContext context) {
        // In this stub every block that is not air counts as a full cube and the start block is
        // never tested, while Minecraft tests the start block first and uses each block's shape.
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        double[] o = {from.x, from.y, from.z}, dir = {to.x - from.x, to.y - from.y, to.z - from.z};
        int[] pos = {(int) Math.floor(o[0]), (int) Math.floor(o[1]), (int) Math.floor(o[2])}, step = new int[3];
        double[] next = new double[3], delta = new double[3];
        for (int i = 0; i < 3; i++) {
            // next: the share of the ray at which it crosses into the next block along axis i; delta: the share per block.
            step[i] = (int) Math.signum(dir[i]);
            delta[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : Math.abs(1.0 / dir[i]);
            next[i] = step[i] == 0 ? Double.POSITIVE_INFINITY : (step[i] > 0 ? pos[i] + 1 - o[i] : o[i] - pos[i]) * delta[i];
        }
        while (!blocks.isEmpty()) {
            int axis = next[0] <= next[1] && next[0] <= next[2] ? 0 : next[1] <= next[2] ? 1 : 2;
            double t = next[axis];
            if (t > 1.0) break;
            pos[axis] += step[axis];
            next[axis] += delta[axis];
            BlockPos at = new BlockPos(pos[0], pos[1], pos[2]);
            if (!getBlockState(at).isAir()) {
                Direction face = axis == 0 ? (step[0] > 0 ? Direction.WEST : Direction.EAST)
                        : axis == 1 ? (step[1] > 0 ? Direction.DOWN : Direction.UP) : (step[2] > 0 ? Direction.NORTH : Direction.SOUTH);
                return new BlockHitResult(new Vec3(o[0] + dir[0] * t, o[1] + dir[1] * t, o[2] + dir[2] * t), face, at, false);
            }
        }
        Vec3 d = from.subtract(to);
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to.x, to.y, to.z));
    }

    // --- sounds and particles (printed)

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // This stub only prints the sound, ignoring except, source, volume and pitch, while
        // Minecraft's server level sends it to nearby players other than except.
        System.out.printf("[sound] %s at %.1f %.1f %.1f%n", sound.getLocation(), x, y, z);
    }

    /** Only a client level draws a particle added here; on a server level it goes nowhere (ServerLevel.sendParticles sends one). */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        if (isClientSide) System.out.printf("[particle] %s at %.1f %.1f %.1f%n", particle.getType(), x, y, z);
    }
}
