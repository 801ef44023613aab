// Stand-in for Minecraft 1.21.1's AttributeInstance: a base value plus modifiers, computed as the game does.
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class AttributeInstance {
    private final Holder<Attribute> attribute;
    private final Map<ResourceLocation, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<ResourceLocation> permanent = new HashSet<>();
    private double baseValue;

    /**
     * No dirty callback is taken, so unlike the game's instance, modifier or base changes notify
     * no attribute map for syncing.
     */
    public AttributeInstance(Holder<Attribute> attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Holder<Attribute> getAttribute() {
        return attribute;
    }

    public double getBaseValue() {
        return baseValue;
    }

    public void setBaseValue(double baseValue) {
        this.baseValue = baseValue;
    }

    public AttributeModifier getModifier(ResourceLocation id) {
        return modifiers.get(id);
    }

    public Set<AttributeModifier> getPermanentModifiers() {
        Set<AttributeModifier> out = new HashSet<>();
        for (ResourceLocation id : permanent) out.add(modifiers.get(id));
        return out;
    }

    public void addTransientModifier(AttributeModifier modifier) {
        if (modifiers.putIfAbsent(modifier.id(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    public void addPermanentModifier(AttributeModifier modifier) {
        addTransientModifier(modifier);
        permanent.add(modifier.id());
    }

    public void addOrUpdateTransientModifier(AttributeModifier modifier) {
        modifiers.put(modifier.id(), modifier);
        permanent.remove(modifier.id());
    }

    public boolean removeModifier(ResourceLocation id) {
        permanent.remove(id);
        return modifiers.remove(id) != null;
    }

    public double getValue() {
        double value = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_VALUE) value += m.amount();
        }
        double result = value;
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_BASE) result += value * m.amount();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.operation() == AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL) result *= 1.0 + m.amount();
        }
        return attribute.value().sanitizeValue(result);
    }
}
