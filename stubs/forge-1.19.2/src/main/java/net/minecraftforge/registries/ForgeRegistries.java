// Stand-in for Forge's ForgeRegistries: the game's registries that mods add to.
package net.minecraftforge.registries;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.village.poi.PoiType;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class ForgeRegistries {
    public static final IForgeRegistry<Block> BLOCKS = create("block", null);
    public static final IForgeRegistry<Item> ITEMS = create("item", null);
    public static final IForgeRegistry<MobEffect> MOB_EFFECTS = create("mob_effect", null);
    /** Defaulted: an unknown id gives the pig, as the game's entity type registry does. */
    public static final IForgeRegistry<EntityType<?>> ENTITY_TYPES = create("entity_type", new ResourceLocation("pig"));
    public static final IForgeRegistry<Attribute> ATTRIBUTES = create("attribute", null);
    public static final IForgeRegistry<SoundEvent> SOUND_EVENTS = create("sound_event", null);
    public static final IForgeRegistry<PoiType> POI_TYPES = create("point_of_interest_type", null);

    /**
     * Every registry starts empty here, whereas Forge's hold the game's own blocks, items and
     * other entries.
     */
    private static <V> IForgeRegistry<V> create(String name, ResourceLocation defaultKey) {
        ResourceKey<Registry<V>> key = ResourceKey.m_135788_(new ResourceLocation(name));
        return RegistryManager.ACTIVE.createRegistry(key, defaultKey);
    }
}
