// Stand-in for Minecraft 1.21.1's ItemEnchantments: the enchantments on an item, with their levels.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;

public final class ItemEnchantments {
    public static final ItemEnchantments EMPTY = new ItemEnchantments(Map.of(), true);
    private final Map<Holder<Enchantment>, Integer> enchantments;
    private final boolean showInTooltip;

    public ItemEnchantments(Map<Holder<Enchantment>, Integer> enchantments, boolean showInTooltip) {
        this.enchantments = new LinkedHashMap<>(enchantments);
        this.showInTooltip = showInTooltip;
    }

    public int getLevel(Holder<Enchantment> enchantment) {
        return enchantments.getOrDefault(enchantment, 0);
    }

    public int size() {
        return enchantments.size();
    }

    public boolean isEmpty() {
        return enchantments.isEmpty();
    }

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
