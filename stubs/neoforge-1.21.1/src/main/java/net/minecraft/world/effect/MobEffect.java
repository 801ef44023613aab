// Stand-in for Minecraft 1.21.1's MobEffect: attribute modifiers scaled by amplifier + 1, tick gated by shouldApplyEffectTickThisTick.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Holder<Attribute>, Template> attributeModifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new Template(id, amount, operation));
        return this;
    }

    public void addAttributeModifiers(AttributeMap attributes, int amplifier) {
        for (Map.Entry<Holder<Attribute>, Template> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = attributes.getInstance(e.getKey());
            if (inst != null) {
                inst.removeModifier(e.getValue().id());
                inst.addPermanentModifier(e.getValue().create(amplifier));
            }
        }
    }

    public void removeAttributeModifiers(AttributeMap attributes) {
        for (Map.Entry<Holder<Attribute>, Template> e : attributeModifiers.entrySet()) {
            AttributeInstance inst = attributes.getInstance(e.getKey());
            if (inst != null) inst.removeModifier(e.getValue().id());
        }
    }

    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return true;
    }

    @Override
    public String toString() {
        ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(this);
        return id == null ? super.toString() : id.toString();
    }

    private record Template(ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        AttributeModifier create(int amplifier) {
            return new AttributeModifier(id, amount * (amplifier + 1), operation);
        }
    }
}
