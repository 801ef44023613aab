// Stand-in for Minecraft 1.21.1's ItemAttributeModifiers: the attribute modifiers an item grants in given slots.
package net.minecraft.world.item.component;

import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/**
 * Only forEach by slot is offered here, while Minecraft's class also has a builder and methods for
 * adding modifiers.
 */
public record ItemAttributeModifiers(List<Entry> modifiers, boolean showInTooltip) {
    public static final ItemAttributeModifiers EMPTY = new ItemAttributeModifiers(List.of(), true);

    public ItemAttributeModifiers {
        modifiers = List.copyOf(modifiers);
    }

    public record Entry(Holder<Attribute> attribute, AttributeModifier modifier, EquipmentSlotGroup slot) {
    }

    public void forEach(EquipmentSlot slot, java.util.function.BiConsumer<Holder<Attribute>, AttributeModifier> action) {
        for (Entry e : modifiers) if (e.slot().test(slot)) action.accept(e.attribute(), e.modifier());
    }
}
