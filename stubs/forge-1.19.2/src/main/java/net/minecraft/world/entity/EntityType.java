// Stand-in for Minecraft 1.19.2's EntityType: factory, category and size; id from Forge's registry.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The defaults in Builder and the sizes of the vanilla constants match Minecraft. Unlike
 * Minecraft, the description id and the loot table are worked out again on every call instead of
 * being cached. No getters expose the category, the tracking range or the update interval.
 */
public class EntityType<T extends Entity> {
    /** PLAYER (players are not made by the factory) */
    public static final EntityType<Player> f_20532_ = Builder.<Player>m_20710_(MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("player");
    /** ITEM */
    public static final EntityType<ItemEntity> f_20461_ = Builder.<ItemEntity>m_20704_(ItemEntity::new, MobCategory.MISC).m_20699_(0.25F, 0.25F).m_20712_("item");
    /** EXPERIENCE_ORB */
    public static final EntityType<ExperienceOrb> f_20570_ = Builder.<ExperienceOrb>m_20704_(ExperienceOrb::new, MobCategory.MISC).m_20699_(0.5F, 0.5F).m_20712_("experience_orb");
    /** FALLING_BLOCK */
    public static final EntityType<FallingBlockEntity> f_20450_ = Builder.<FallingBlockEntity>m_20704_(FallingBlockEntity::new, MobCategory.MISC).m_20699_(0.98F, 0.98F).m_20712_("falling_block");
    /** ZOMBIE */
    public static final EntityType<Zombie> f_20501_ = Builder.<Zombie>m_20704_(Zombie::new, MobCategory.MONSTER).m_20699_(0.6F, 1.95F).m_20712_("zombie");
    /** PIG (named plainly: the mod never names it) */
    public static final EntityType<Pig> PIG = Builder.<Pig>m_20704_(Pig::new, MobCategory.CREATURE).m_20699_(0.9F, 0.9F).m_20712_("pig");

    private final EntityFactory<T> factory;
    private final MobCategory category;
    private final float width, height;
    private final String builderId;
    private final int trackingRange, updateInterval;

    private EntityType(EntityFactory<T> factory, MobCategory category, float width, float height, String builderId, int trackingRange, int updateInterval) {
        this.factory = factory;
        this.category = category;
        this.width = width;
        this.height = height;
        this.builderId = builderId;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
    }

    /** create: a new entity of this type in the level (not yet added), or null if the type has no factory. */
    public T m_20615_(Level level) {
        return factory == null ? null : factory.m_20721_(this, level);
    }

    /** The registry id; vanilla types fall back to "minecraft:" + their builder id. */
    private ResourceLocation id() {
        ResourceLocation key = ForgeRegistries.ENTITY_TYPES.getKey(this);
        return key != null ? key : new ResourceLocation(builderId);
    }

    /** getDescriptionId */
    public String m_20675_() { return "entity." + id().m_135827_() + "." + id().m_135815_().replace('/', '.'); }

    /** getDefaultLootTable */
    public ResourceLocation m_20677_() { return new ResourceLocation(id().m_135827_(), "entities/" + id().m_135815_()); }


    public float m_20678_() { return width; }

    public float m_20679_() { return height; }

    @Override
    public String toString() { return "EntityType[" + id() + "]"; }

    public interface EntityFactory<T extends Entity> {
        T m_20721_(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private final MobCategory category;
        private float width = 0.6F, height = 1.8F;
        private int trackingRange = 5, updateInterval = 3;

        private Builder(EntityFactory<T> factory, MobCategory category) {
            this.factory = factory;
            this.category = category;
        }

        /** of */
        public static <T extends Entity> Builder<T> m_20704_(EntityFactory<T> factory, MobCategory category) { return new Builder<>(factory, category); }

        /** createNothing */
        public static <T extends Entity> Builder<T> m_20710_(MobCategory category) { return new Builder<>(null, category); }

        /** sized */
        public Builder<T> m_20699_(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** clientTrackingRange (chunks) */
        public Builder<T> m_20702_(int range) {
            this.trackingRange = range;
            return this;
        }

        /** updateInterval (ticks) */
        public Builder<T> m_20717_(int interval) {
            this.updateInterval = interval;
            return this;
        }

        /** build */
        public EntityType<T> m_20712_(String id) {
            return new EntityType<>(factory, category, width, height, id, trackingRange, updateInterval);
        }
    }
}
