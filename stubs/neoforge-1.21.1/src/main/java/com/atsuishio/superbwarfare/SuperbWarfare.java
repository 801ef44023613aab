// Stand-in for the Superb Warfare mod: registers its projectile entity type, the guns the addon names and heavy ammo.
package com.atsuishio.superbwarfare;

import com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity;
import com.atsuishio.superbwarfare.item.GunItem;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registers one entity type and eight items; the real Superb Warfare mod registers many more
 * entity types, guns and other items.
 */
@Mod(SuperbWarfare.MOD_ID)
public final class SuperbWarfare {
    public static final String MOD_ID = "superbwarfare";

    private static final DeferredRegister<EntityType<?>> ENTITY_TYPES = DeferredRegister.create(BuiltInRegistries.ENTITY_TYPE, MOD_ID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, MOD_ID);

    public static final DeferredHolder<EntityType<?>, EntityType<ProjectileEntity>> PROJECTILE = ENTITY_TYPES.register("projectile",
            () -> EntityType.Builder.<ProjectileEntity>of(ProjectileEntity::new, MobCategory.MISC).sized(0.25F, 0.25F).build("projectile"));

    static {
        // damage, velocity (blocks/tick), headshot multiplier, spread, armor bypass share, bullets per shot
        gun("ntw_20", 45F, 40F, 3.0F, 0.2F, 0.4F, 1);
        gun("awm", 30F, 38F, 2.5F, 0.2F, 0.2F, 1);
        gun("m_4", 8F, 30F, 2.0F, 1.0F, 0.05F, 1);
        gun("m_1911", 7F, 22F, 1.8F, 1.2F, 0F, 1);
        gun("trachelium", 14F, 26F, 2.0F, 0.8F, 0.1F, 1);
        gun("aa_12", 4F, 18F, 1.5F, 6.0F, 0F, 8);
        gun("homemade_shotgun", 4F, 16F, 1.5F, 8.0F, 0F, 8);
        ITEMS.register("heavy_ammo", () -> new Item(new Item.Properties()));
    }

    public SuperbWarfare(IEventBus modBus, ModContainer container) {
        ENTITY_TYPES.register(modBus);
        ITEMS.register(modBus);
    }

    private static void gun(String name, float damage, float velocity, float headShot, float spread, float bypass, int pellets) {
        ITEMS.register(name, () -> new GunItem(damage, velocity, headShot, spread, bypass, pellets));
    }
}
