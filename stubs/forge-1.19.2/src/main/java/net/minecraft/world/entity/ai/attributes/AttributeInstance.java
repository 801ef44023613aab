// Stand-in for Minecraft 1.19.2's AttributeInstance: base value plus modifiers (add, multiply base, multiply total).
package net.minecraft.world.entity.ai.attributes;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class AttributeInstance {
    private final Attribute attribute;
    private final Map<UUID, AttributeModifier> modifiers = new LinkedHashMap<>();
    private final Set<UUID> permanent = new HashSet<>();
    private double baseValue;

    /**
     * The game's constructor takes a change callback and starts from the attribute's default; this
     * stub takes the base value and tells the map of no change.
     */
    public AttributeInstance(Attribute attribute, double baseValue) {
        this.attribute = attribute;
        this.baseValue = baseValue;
    }

    public Attribute m_22099_() { return attribute; }

    public double m_22115_() { return baseValue; }

    public void m_22100_(double value) { this.baseValue = value; }


    /** getModifiers */
    public Collection<AttributeModifier> m_22122_() { return modifiers.values(); }

    /** addTransientModifier: not saved with the entity. */
    public void m_22118_(AttributeModifier mod) {
        if (modifiers.putIfAbsent(mod.m_22209_(), mod) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }

    /** addPermanentModifier: saved with the entity. */
    public void m_22125_(AttributeModifier mod) {
        m_22118_(mod);
        permanent.add(mod.m_22209_());
    }

    /** removeModifier by id */
    public void m_22120_(UUID id) {
        modifiers.remove(id);
        permanent.remove(id);
    }

    boolean isPermanent(UUID id) { return permanent.contains(id); }

    /** getValue */
    public double m_22135_() {
        double added = baseValue;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.ADDITION) added += m.m_22218_();
        }
        double total = added;
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_BASE) total += added * m.m_22218_();
        }
        for (AttributeModifier m : modifiers.values()) {
            if (m.m_22217_() == AttributeModifier.Operation.MULTIPLY_TOTAL) total *= 1.0 + m.m_22218_();
        }
        return attribute.m_6740_(total);
    }
}
