// Stand-in for Tensura's TensuraMobDropItems: the mob drops the addon names.
package com.github.manasmods.tensura.registry.items;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMobDropItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "tensura");

    public static final RegistryObject<Item> CHARYBDIS_CORE = ITEMS.register("charybdis_core", () -> new Item(new Item.Properties()));
    /** Used (right-clicked) it is consumed and counted in the player's item-used statistic. */
    public static final RegistryObject<Item> DEMON_ESSENCE = ITEMS.register("demon_essence", () -> new Item(new Item.Properties()) {
        @Override
        public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
            ItemStack stack = player.m_21120_(hand);
            if (player instanceof ServerPlayer sp) sp.m_8951_().m_13023_(sp, Stats.f_12982_.m_12902_(this), 1);
            stack.m_41774_(1);
            return new InteractionResultHolder<>(InteractionResult.CONSUME, stack);
        }
    });
}
