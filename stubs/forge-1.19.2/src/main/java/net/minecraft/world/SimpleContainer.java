// Stand-in for Minecraft 1.19.2's SimpleContainer: fixed item slots, saved as a list of stacks.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final List<ItemStack> items;

    public SimpleContainer(int size) {
        this.items = new ArrayList<>(Collections.nCopies(size, ItemStack.f_41583_));
    }

    @Override
    public int m_6643_() { return items.size(); }

    @Override
    public ItemStack m_8020_(int slot) { return slot >= 0 && slot < items.size() ? items.get(slot) : ItemStack.f_41583_; }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        items.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) stack.m_41764_(m_6893_());
    }

    /** addItem: merges into matching stacks, then empty slots; returns what did not fit. */
    public ItemStack m_19173_(ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        int limit = Math.min(m_6893_(), rest.m_41741_());
        for (int i = 0; i < items.size() && !rest.m_41619_(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.m_41619_() && ItemStack.m_150942_(slot, rest)) {
                int n = Math.min(rest.m_41613_(), limit - slot.m_41613_());
                if (n > 0) {
                    slot.m_41769_(n);
                    rest.m_41774_(n);
                }
            }
        }
        for (int i = 0; i < items.size() && !rest.m_41619_(); i++) {
            if (items.get(i).m_41619_()) {
                ItemStack put = rest.m_41777_();
                put.m_41764_(Math.min(rest.m_41613_(), limit));
                items.set(i, put);
                rest.m_41774_(put.m_41613_());
            }
        }
        return rest.m_41619_() ? ItemStack.f_41583_ : rest;
    }

    /** fromTag */
    public void m_7797_(ListTag list) {
        for (int i = 0; i < list.size(); i++) {
            ItemStack stack = ItemStack.m_41712_(list.m_128728_(i));
            if (!stack.m_41619_()) m_19173_(stack);
        }
    }

    /** createTag */
    public ListTag m_7927_() {
        ListTag list = new ListTag();
        for (ItemStack stack : items) if (!stack.m_41619_()) list.add(stack.m_41739_(new CompoundTag()));
        return list;
    }
}
