// Stand-in for Minecraft 1.21.1's DataComponents: the item data components the callers read and write.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public final class DataComponents {
    /**
     * Only four components are defined here; vanilla DataComponents has many more, such as
     * CUSTOM_NAME and DAMAGE.
     */
    public static final DataComponentType<Integer> MAX_STACK_SIZE = new DataComponentType<>("minecraft:max_stack_size");
    public static final DataComponentType<ItemAttributeModifiers> ATTRIBUTE_MODIFIERS = new DataComponentType<>("minecraft:attribute_modifiers");
    public static final DataComponentType<ItemEnchantments> ENCHANTMENTS = new DataComponentType<>("minecraft:enchantments");
    public static final DataComponentType<ItemEnchantments> STORED_ENCHANTMENTS = new DataComponentType<>("minecraft:stored_enchantments");

    private DataComponents() {
    }

    public static java.util.List<DataComponentType<?>> all() {
        return java.util.List.of(MAX_STACK_SIZE, ATTRIBUTE_MODIFIERS, ENCHANTMENTS, STORED_ENCHANTMENTS);
    }
}
