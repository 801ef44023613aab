// Stand-in for TaCZ's IGun: a gun item; its gun id, magazine and chambered round live in the stack's NBT.
package com.tacz.guns.api.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public interface IGun {
    /** Null when the stack names no gun. */
    default ResourceLocation getGunId(ItemStack stack) {
        return stack.m_41782_() ? ResourceLocation.m_135820_(stack.m_41783_().m_128461_("GunId")) : null;
    }

    default int getCurrentAmmoCount(ItemStack stack) {
        return stack.m_41784_().m_128451_("GunCurrentAmmoCount");
    }

    default void setCurrentAmmoCount(ItemStack stack, int count) {
        stack.m_41784_().m_128405_("GunCurrentAmmoCount", Math.max(0, count));
    }

    default boolean hasBulletInBarrel(ItemStack stack) {
        return stack.m_41784_().m_128471_("HasBulletInBarrel");
    }

    default void setBulletInBarrel(ItemStack stack, boolean bullet) {
        stack.m_41784_().m_128379_("HasBulletInBarrel", bullet);
    }
}
