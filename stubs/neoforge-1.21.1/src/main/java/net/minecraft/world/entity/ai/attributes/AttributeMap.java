// Stand-in for Minecraft 1.21.1's AttributeMap: an entity's attribute instances, created on first use from its supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    public AttributeInstance getInstance(Holder<Attribute> attribute) {
        return instances.computeIfAbsent(attribute.value(), a -> supplier.createInstance(attribute));
    }

    public double getValue(Holder<Attribute> attribute) {
        AttributeInstance inst = getInstance(attribute);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute.getRegisteredName());
        return inst.getValue();
    }

    public void assignAllValues(AttributeMap other) {
        copy(other, true);
    }

    public void assignBaseValues(AttributeMap other) {
        copy(other, false);
    }

    private void copy(AttributeMap other, boolean withModifiers) {
        for (Map.Entry<Attribute, AttributeInstance> e : other.instances.entrySet()) {
            AttributeInstance src = e.getValue();
            AttributeInstance dst = src == null ? null : getInstance(src.getAttribute());
            if (dst == null) continue;
            dst.setBaseValue(src.getBaseValue());
            // Only permanent modifiers are copied, on top of any the target already has; the
            // game's assignAllValues replaces each instance's base value and whole modifier set.
            if (withModifiers) for (AttributeModifier m : src.getPermanentModifiers()) {
                dst.removeModifier(m.id());
                dst.addPermanentModifier(m);
            }
        }
    }
}
