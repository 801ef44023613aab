// Stand-in for Minecraft 1.21.1's ItemStack: item, count and data components (item defaults plus this stack's changes).
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack((Item) null, 0);

    private final Item item;
    private int count;
    // Changes against the item's defaults: a value, or Optional.empty() for a removed component.
    private final Map<DataComponentType<?>, Optional<?>> patch = new HashMap<>();

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    public boolean isEmpty() {
        return this == EMPTY || item == null || item == Items.AIR || count <= 0;
    }

    public Item getItem() {
        return isEmpty() ? Items.AIR : item;
    }

    public boolean is(Item other) {
        return getItem() == other;
    }

    public int getCount() {
        return isEmpty() ? 0 : count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void grow(int amount) {
        setCount(count + amount);
    }

    public void shrink(int amount) {
        grow(-amount);
    }

    public int getMaxStackSize() {
        return getOrDefault(DataComponents.MAX_STACK_SIZE, 1);
    }

    // --- components

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) {
        Optional<?> p = patch.get(type);
        if (p != null) return (T) p.orElse(null);
        return isEmpty() ? null : item.getDefaultComponent(type);
    }

    public <T> T getOrDefault(DataComponentType<? extends T> type, T fallback) {
        T v = get(type);
        return v != null ? v : fallback;
    }

    public boolean has(DataComponentType<?> type) {
        return get(type) != null;
    }

    public <T> T set(DataComponentType<? super T> type, T value) {
        @SuppressWarnings("unchecked") T old = (T) get(type);
        // A value equal to the item default is still kept as a change here, so it gets saved; the
        // game drops such a change instead.
        if (this != EMPTY) patch.put(type, Optional.ofNullable(value));
        return old;
    }

    public <T> T remove(DataComponentType<? extends T> type) {
        T old = get(type);
        if (this != EMPTY) patch.put(type, Optional.empty());
        return old;
    }

    public void enchant(net.minecraft.core.Holder<net.minecraft.world.item.enchantment.Enchantment> enchantment, int level) {
        net.minecraft.world.item.enchantment.EnchantmentHelper.updateEnchantments(this, m -> m.upgrade(enchantment, level));
    }

    public boolean isEnchanted() {
        ItemEnchantments e = get(DataComponents.ENCHANTMENTS);
        return e != null && !e.isEmpty();
    }

    // --- copies and comparison

    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack c = new ItemStack(item, count);
        c.patch.putAll(patch);
        return c;
    }

    public ItemStack copyWithCount(int count) {
        ItemStack c = copy();
        if (!c.isEmpty()) c.setCount(count);
        return c;
    }

    public static boolean isSameItem(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem();
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        if (!isSameItem(a, b)) return false;
        if (a.isEmpty() && b.isEmpty()) return true;
        java.util.Set<DataComponentType<?>> keys = new java.util.HashSet<>(a.patch.keySet());
        keys.addAll(b.patch.keySet());
        for (DataComponentType<?> k : keys) {
            if (!Objects.equals(a.get(k), b.get(k))) return false;
        }
        return true;
    }

    public static boolean matches(ItemStack a, ItemStack b) {
        return a.getCount() == b.getCount() && isSameItemSameComponents(a, b);
    }

    // --- saving (id, count and the enchantment/stack-size changes)

    public net.minecraft.nbt.Tag save(HolderLookup.Provider registries) {
        if (isEmpty()) throw new IllegalStateException("Cannot encode empty ItemStack");
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(item).toString());
        tag.putInt("count", count);
        CompoundTag components = new CompoundTag();
        // Only removals, integer values and enchantments are written, and a change of any other
        // kind is skipped, while the game encodes every changed component.
        for (Map.Entry<DataComponentType<?>, Optional<?>> e : patch.entrySet()) {
            Object v = e.getValue().orElse(null);
            String key = e.getKey().toString();
            if (v == null) components.putBoolean("!" + key, true);
            else if (v instanceof Integer i) components.putInt(key, i);
            else if (v instanceof ItemEnchantments ench) components.put(key, ench.save());
        }
        if (!components.isEmpty()) tag.put("components", components);
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        if (tag.isEmpty()) return EMPTY;
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("id"));
        Optional<Item> item = id == null ? Optional.empty() : BuiltInRegistries.ITEM.getOptional(id);
        if (item.isEmpty()) return EMPTY;
        ItemStack stack = new ItemStack(item.get(), tag.contains("count") ? tag.getInt("count") : 1);
        CompoundTag components = tag.getCompound("components");
        for (DataComponentType<?> type : DataComponents.all()) {
            String key = type.toString();
            if (components.contains("!" + key)) stack.patch.put(type, Optional.empty());
            else if (components.contains(key, net.minecraft.nbt.Tag.TAG_INT)) stack.patch.put(type, Optional.of(components.getInt(key)));
            else if (components.contains(key, net.minecraft.nbt.Tag.TAG_LIST)) stack.patch.put(type, Optional.of(ItemEnchantments.load(components.getList(key, net.minecraft.nbt.Tag.TAG_COMPOUND))));
        }
        return stack;
    }

    // --- names

    public Component getHoverName() {
        // A custom name on the stack is not consulted, while the game's hover name uses it first.
        return getItem().getName(this);
    }

    public Component getDisplayName() {
        // Plain brackets only: no rarity colour, italics for a custom name or hover event as in
        // the game.
        return Component.literal("[").append(getHoverName()).append(Component.literal("]"));
    }

    @Override
    public String toString() {
        return getCount() + " " + getItem();
    }
}
