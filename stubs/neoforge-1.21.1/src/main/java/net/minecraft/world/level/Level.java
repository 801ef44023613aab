// Stand-in for Minecraft 1.21.1's Level: entities with AABB queries, time, randomness; join posts EntityJoinLevelEvent; sounds/particles printed.
package net.minecraft.world.level;

import java.util.ArrayList;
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

    public int getMinBuildHeight() {
        return dimension == OVERWORLD ? -64 : 0;
    }

    public int getMaxBuildHeight() {
        return dimension == OVERWORLD ? 320 : 256;
    }

    public DifficultyInstance getCurrentDifficultyAt(BlockPos pos) {
        return new DifficultyInstance(difficulty);
    }

    // --- entities

    public boolean addFreshEntity(Entity entity) {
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

    public BlockHitResult clip(ClipContext context) {
        Vec3 from = context.getFrom();
        Vec3 to = context.getTo();
        Vec3 d = from.subtract(to);
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to.x, to.y, to.z));
    }

    // --- sounds and particles (printed)

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        System.out.printf("[sound] %s at %.1f %.1f %.1f%n", sound.getLocation(), x, y, z);
    }

    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
        System.out.printf("[particle] %s at %.1f %.1f %.1f%n", particle.getType(), x, y, z);
    }
}
