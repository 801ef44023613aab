// Stand-in for Minecraft 1.21.1's ItemEnchantments: the enchantments on an item, with their levels.
package net.minecraft.world.item.enchantment;

import it.unimi.dsi.fastutil.objects.AbstractObject2IntMap;
import it.unimi.dsi.fastutil.objects.Object2IntMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

/**
 * Only emptiness and a copied entry set can be read here, while Minecraft's class also has
 * getLevel, keySet and size.
 */
public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of(), true);
    private final Map<Holder<Enchantment>, Integer> enchantments;
    private final boolean showInTooltip;

    public ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments, boolean showInTooltip) {
        this.enchantments = new LinkedHashMap<>(enchantments);
        this.showInTooltip = showInTooltip;
    }

    public boolean isEmpty() {
        return enchantments.isEmpty();
    }

    public Set<Object2IntMap.Entry<Holder<Enchantment>>> entrySet() {
        Set<Object2IntMap.Entry<Holder<Enchantment>>> set = new LinkedHashSet<>();
        enchantments.forEach((k, v) -> set.add(new AbstractObject2IntMap.BasicEntry<>(k, v)));
        return set;
    }

    /** A changeable copy, as EnchantmentHelper.updateEnchantments hands it out. */
    public static class Mutable {
        private final Map<Holder<Enchantment>, Integer> enchantments;
        private final boolean showInTooltip;

        public Mutable(ItemEnchantments from) {
            this.enchantments = new LinkedHashMap<>(from.enchantments);
            this.showInTooltip = from.showInTooltip;
        }

        /** Level 0 or less removes it. */
        public void set(Holder<Enchantment> enchantment, int level) {
            if (level <= 0) enchantments.remove(enchantment);
            else enchantments.put(enchantment, Math.min(level, 255));
        }

        /** Keeps the higher of the present and the given level. */
        public void upgrade(Holder<Enchantment> enchantment, int level) {
            if (level > 0) enchantments.merge(enchantment, Math.min(level, 255), Math::max);
        }

        public ItemEnchantments toImmutable() {
            return new ItemEnchantments(enchantments, showInTooltip);
        }
    }

    /**
     * In this stub, save and load persist the enchantments as a list of id and level tags, while
     * Minecraft's class has neither method and uses its codec.
     */
    public ListTag save() {
        ListTag list = new ListTag();
        for (Map.Entry<Holder<Enchantment>, Integer> e : enchantments.entrySet()) {
            e.getKey().unwrapKey().ifPresent(k -> {
                CompoundTag t = new CompoundTag();
                t.putString("id", k.location().toString());
                t.putInt("level", e.getValue());
                list.add(t);
            });
        }
        return list;
    }

    public static ItemEnchantments load(ListTag list) {
        Map<Holder<Enchantment>, Integer> map = new LinkedHashMap<>();
        Registry<Enchantment> reg = RegistryAccess.INSTANCE.registryOrThrow(Registries.ENCHANTMENT);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag t = list.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(t.getString("id"));
            if (id != null) reg.getHolder(id).ifPresent(h -> map.put(h, t.getInt("level")));
        }
        return new ItemEnchantments(map, true);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemEnchantments e && e.enchantments.equals(enchantments) && e.showInTooltip == showInTooltip;
    }

    @Override
    public int hashCode() {
        return enchantments.hashCode() * 31 + (showInTooltip ? 1 : 0);
    }
}
