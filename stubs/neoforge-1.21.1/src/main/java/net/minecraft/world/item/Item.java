// Stand-in for Minecraft 1.21.1's Item: an item kind with its default data components.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class Item {
    private final Map<DataComponentType<?>, Object> components;

    public Item(Properties properties) {
        this.components = new HashMap<>(properties.components);
    }

    @SuppressWarnings("unchecked")
    public <T> T getDefaultComponent(DataComponentType<T> type) {
        return (T) components.get(type);
    }

    public String getDescriptionId() {
        return BuiltInRegistries.ITEM.getKey(this).toLanguageKey("item");
    }

    public Component getName(ItemStack stack) {
        return Component.translatable(getDescriptionId());
    }

    @Override
    public String toString() {
        return BuiltInRegistries.ITEM.getKey(this).toString();
    }

    public static class Properties {
        private final Map<DataComponentType<?>, Object> components = new HashMap<>();

        /**
         * Only three of the game's common defaults are set; rarity, lore and repair cost are
         * missing, so reading them gives null.
         */
        public Properties() {
            components.put(DataComponents.MAX_STACK_SIZE, 64);
            components.put(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
            components.put(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY);
        }

        public <T> Properties component(DataComponentType<T> type, T value) {
            components.put(type, value);
            return this;
        }

        public Properties stacksTo(int max) {
            return component(DataComponents.MAX_STACK_SIZE, max);
        }
    }
}
