// Stand-in for Minecraft 1.21.1's ListTag: an ordered NBT list of one element type.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    /**
     * set and remove are not overridden, so AbstractList makes them throw
     * UnsupportedOperationException; vanilla ListTag supports both.
     */
    private final List<Tag> list = new ArrayList<>();

    @Override
    public byte getId() {
        return TAG_LIST;
    }

    public int getElementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    @Override
    public Tag get(int i) {
        return list.get(i);
    }

    public CompoundTag getCompound(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    @Override
    public void add(int i, Tag tag) {
        if (!list.isEmpty() && tag.getId() != getElementType()) {
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.getId() + " to list of " + getElementType());
        }
        list.add(i, tag);
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public ListTag copy() {
        ListTag c = new ListTag();
        for (Tag t : list) c.list.add(t.copy());
        return c;
    }
}
