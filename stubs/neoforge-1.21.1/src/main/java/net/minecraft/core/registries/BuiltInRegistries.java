// Stand-in for Minecraft 1.21.1's BuiltInRegistries: the static registries, filled with the vanilla entries the stand-ins define.
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public final class BuiltInRegistries {
    /**
     * Only eight registries exist here, the root included, and none is ever frozen, so later
     * registration still succeeds; vanilla has many more registries and freezes them after
     * bootstrap.
     */
    public static final Registry<Registry<?>> REGISTRY =
            new MappedRegistry<>(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("root")));
    public static final Registry<Block> BLOCK = new DefaultedMappedRegistry<>("air", Registries.BLOCK);
    public static final Registry<Item> ITEM = new DefaultedMappedRegistry<>("air", Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new DefaultedMappedRegistry<>("pig", Registries.ENTITY_TYPE);
    public static final Registry<MobEffect> MOB_EFFECT = new MappedRegistry<>(Registries.MOB_EFFECT);
    public static final Registry<SoundEvent> SOUND_EVENT = new MappedRegistry<>(Registries.SOUND_EVENT);
    public static final Registry<Attribute> ATTRIBUTE = new MappedRegistry<>(Registries.ATTRIBUTE);
    public static final Registry<ParticleType<?>> PARTICLE_TYPE = new MappedRegistry<>(Registries.PARTICLE_TYPE);

    static {
        // Vanilla content registers itself when its holder class loads.
        net.minecraft.world.level.block.Blocks.bootstrap();
        net.minecraft.world.item.Items.bootstrap();
        net.minecraft.world.entity.EntityType.bootstrap();
        net.minecraft.world.effect.MobEffects.bootstrap();
        net.minecraft.world.entity.ai.attributes.Attributes.bootstrap();
        net.minecraft.sounds.SoundEvents.bootstrap();
        net.minecraft.core.particles.ParticleTypes.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
