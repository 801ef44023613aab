// Stand-in for Minecraft 1.21.1's LootContextParams: the loot inputs the callers pass.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/**
 * Only the inputs for entity death are defined here, while Minecraft's class also has tool, block
 * state and others.
 */
public final class LootContextParams {
    public static final LootContextParam<Entity> THIS_ENTITY = create("this_entity");
    public static final LootContextParam<Vec3> ORIGIN = create("origin");
    public static final LootContextParam<DamageSource> DAMAGE_SOURCE = create("damage_source");
    public static final LootContextParam<Entity> ATTACKING_ENTITY = create("attacking_entity");
    public static final LootContextParam<Entity> DIRECT_ATTACKING_ENTITY = create("direct_attacking_entity");

    private LootContextParams() {
    }

    private static <T> LootContextParam<T> create(String name) {
        return new LootContextParam<>(ResourceLocation.withDefaultNamespace(name));
    }
}
