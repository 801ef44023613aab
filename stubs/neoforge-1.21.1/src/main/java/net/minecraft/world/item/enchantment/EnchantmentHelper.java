// Stand-in for Minecraft 1.21.1's EnchantmentHelper: an item's enchantments live in its data component (stored ones on books).
package net.minecraft.world.item.enchantment;

import java.util.function.Consumer;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.world.item.ItemStack;

public final class EnchantmentHelper {
    private EnchantmentHelper() {
    }

    public static ItemEnchantments getEnchantmentsForCrafting(ItemStack stack) {
        return stack.getOrDefault(getComponentType(stack), ItemEnchantments.EMPTY);
    }

    public static void setEnchantments(ItemStack stack, ItemEnchantments enchantments) {
        stack.set(getComponentType(stack), enchantments);
    }

    public static ItemEnchantments updateEnchantments(ItemStack stack, Consumer<ItemEnchantments.Mutable> change) {
        // When the stack has no such component, this stub starts from empty and still writes the
        // result, while Minecraft returns EMPTY and leaves the stack unchanged.
        ItemEnchantments.Mutable mutable = new ItemEnchantments.Mutable(getEnchantmentsForCrafting(stack));
        change.accept(mutable);
        ItemEnchantments result = mutable.toImmutable();
        setEnchantments(stack, result);
        return result;
    }

    private static DataComponentType<ItemEnchantments> getComponentType(ItemStack stack) {
        // This stub takes the stored component whenever the stack has one, while Minecraft chooses
        // it by whether the item is an enchanted book.
        return stack.has(DataComponents.STORED_ENCHANTMENTS) ? DataComponents.STORED_ENCHANTMENTS : DataComponents.ENCHANTMENTS;
    }
}
