// Stand-in for Tensura's TensuraMobDropItems: the mob drop items the addon names.
package io.github.manasmods.tensura.registry.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TensuraMobDropItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(BuiltInRegistries.ITEM, "tensura");

    public static final DeferredHolder<Item, Item> DAEMON_ESSENCE = ITEMS.register("daemon_essence", () -> new Item(new Item.Properties()));

    private TensuraMobDropItems() {
    }
}
