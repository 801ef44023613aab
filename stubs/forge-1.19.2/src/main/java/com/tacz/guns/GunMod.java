// Stand-in for the TaCZ mod: registers the gun item, the attachment item and the bullet entity.
package com.tacz.guns;

import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.item.ModernKineticGunItem;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * Registers only the gun item, the attachment item and the bullet entity; TaCZ itself also
 * registers ammo items, blocks and more.
 */
@Mod("tacz")
public class GunMod {
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tacz");
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "tacz");

    private static final RegistryObject<ModernKineticGunItem> MODERN_KINETIC_GUN = ITEMS.register("modern_kinetic_gun", ModernKineticGunItem::new);
    /** Attachments ride inside a gun's NBT (scopes, grips, muzzles, ammo mods). */
    private static final RegistryObject<Item> ATTACHMENT = ITEMS.register("attachment", () -> new Item(new Item.Properties().m_41487_(1)));
    public static final RegistryObject<EntityType<EntityKineticBullet>> BULLET = ENTITIES.register("bullet",
            () -> EntityType.Builder.<EntityKineticBullet>m_20704_(EntityKineticBullet::new, MobCategory.MISC)
                    .m_20699_(0.0625F, 0.0625F).m_20702_(5).m_20717_(5).m_20712_("bullet"));

    public GunMod() {
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(modBus);
        ENTITIES.register(modBus);
    }
}
