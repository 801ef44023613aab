// Stand-in for Minecraft 1.19.2's AttributeMap: an entity's attribute instances, made from its type's supplier.
package net.minecraft.world.entity.ai.attributes;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraftforge.registries.ForgeRegistries;

public class AttributeMap {
    private final AttributeSupplier supplier;
    private final Map<Attribute, AttributeInstance> instances = new LinkedHashMap<>();

    public AttributeMap(AttributeSupplier supplier) {
        this.supplier = supplier;
    }

    /** getInstance: null when the entity type does not have the attribute. */
    public AttributeInstance m_22146_(Attribute attribute) {
        AttributeInstance inst = instances.get(attribute);
        if (inst == null && supplier != null && supplier.baseValues.containsKey(attribute)) {
            inst = new AttributeInstance(attribute, supplier.baseValues.get(attribute));
            instances.put(attribute, inst);
        }
        return inst;
    }

    /** getValue: throws when the entity type lacks the attribute (as the game does). */
    public double m_22181_(Attribute attribute) {
        AttributeInstance inst = m_22146_(attribute);
        if (inst == null) throw new IllegalArgumentException("Can't find attribute " + attribute);
        return inst.m_22135_();
    }

    /** save: base values and permanent modifiers. */
    public ListTag m_22180_() {
        ListTag list = new ListTag();
        instances.values().forEach(inst -> {
            CompoundTag t = new CompoundTag();
            t.m_128359_("Name", String.valueOf(ForgeRegistries.ATTRIBUTES.getKey(inst.m_22099_())));
            t.m_128347_("Base", inst.m_22115_());
            ListTag mods = new ListTag();
            for (AttributeModifier m : inst.m_22122_()) {
                if (!inst.isPermanent(m.m_22209_())) continue;
                CompoundTag mt = new CompoundTag();
                mt.m_128362_("UUID", m.m_22209_());
                mt.m_128359_("Name", m.m_22214_());
                mt.m_128347_("Amount", m.m_22218_());
                mt.m_128405_("Operation", m.m_22217_().ordinal());
                mods.add(mt);
            }
            // Written even when empty, whereas the game adds the Modifiers list only when the
            // attribute has permanent modifiers.
            t.m_128365_("Modifiers", mods);
            list.add(t);
        });
        return list;
    }

    /** load */
    public void m_22168_(ListTag list) {
        for (Tag tag : list) {
            if (!(tag instanceof CompoundTag t)) continue;
            net.minecraft.resources.ResourceLocation id = net.minecraft.resources.ResourceLocation.m_135820_(t.m_128461_("Name"));
            Attribute attribute = id == null ? null : ForgeRegistries.ATTRIBUTES.getValue(id);
            AttributeInstance inst = attribute == null ? null : m_22146_(attribute);
            // The game logs a warning for an unknown attribute name; this stub skips it silently.
            if (inst == null) continue;
            inst.m_22100_(t.m_128459_("Base"));
            for (Tag mtag : t.m_128437_("Modifiers", 10)) {
                CompoundTag mt = (CompoundTag) mtag;
                UUID uuid = mt.m_128342_("UUID");
                inst.m_22120_(uuid);
                // A bad operation index throws here, while the game logs the broken modifier and
                // skips it.
                inst.m_22125_(new AttributeModifier(uuid, mt.m_128461_("Name"), mt.m_128459_("Amount"),
                        AttributeModifier.Operation.values()[mt.m_128451_("Operation")]));
            }
        }
    }
}
