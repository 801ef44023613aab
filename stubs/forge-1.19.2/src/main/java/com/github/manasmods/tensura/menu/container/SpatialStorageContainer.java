// Stand-in for Tensura's SpatialStorageContainer: a fixed number of item slots with a large stack limit, saved as a slot list.
package com.github.manasmods.tensura.menu.container;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public class SpatialStorageContainer {
    private final ItemStack[] items;
    private final int maxStackSize;

    public SpatialStorageContainer(int size, int maxStackSize) {
        this.items = new ItemStack[size];
        this.maxStackSize = maxStackSize;
        java.util.Arrays.fill(items, ItemStack.f_41583_);
    }

    /** getContainerSize */
    public int m_6643_() {
        return items.length;
    }

    /** getItem */
    public ItemStack m_8020_(int slot) {
        return items[slot];
    }

    /** setItem */
    public void m_6836_(int slot, ItemStack stack) {
        items[slot] = stack;
    }

    /** getMaxStackSize */
    public int m_6893_() {
        return maxStackSize;
    }

    /** fromTag: slot entries {Slot, item..., Count as int so counts above 127 survive}. */
    public void m_7797_(ListTag list) {
        java.util.Arrays.fill(items, ItemStack.f_41583_);
        for (Tag entry : list) {
            CompoundTag tag = (CompoundTag) entry;
            int slot = tag.m_128451_("Slot");
            if (slot < 0 || slot >= items.length) continue;
            ItemStack stack = ItemStack.m_41712_(tag);
            stack.m_41764_(tag.m_128451_("BigCount"));
            items[slot] = stack;
        }
    }

    /** createTag */
    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (int i = 0; i < items.length; i++) {
            if (items[i].m_41619_()) continue;
            CompoundTag tag = items[i].m_41739_(new CompoundTag());
            tag.m_128405_("Slot", i);
            tag.m_128405_("BigCount", items[i].m_41613_());
            list.add(tag);
        }
        return list;
    }
}
