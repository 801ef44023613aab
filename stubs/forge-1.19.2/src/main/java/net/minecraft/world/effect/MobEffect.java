// Stand-in for Minecraft 1.19.2's MobEffect: per-tick action, its tick gate and attribute modifiers.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class MobEffect {
    private final MobEffectCategory category;
    private final int color;
    private final Map<Attribute, AttributeModifier> attributeModifiers = new LinkedHashMap<>();

    protected MobEffect(MobEffectCategory category, int color) {
        this.category = category;
        this.color = color;
    }

    /** applyEffectTick: regeneration heals, poison hurts; other effects act through subclasses. */
    public void m_6742_(LivingEntity entity, int amplifier) {
        // Only regeneration and poison act here; Minecraft's base class also applies wither,
        // hunger, saturation, instant healing and instant harming.
        if (this == MobEffects.f_19605_) {
            if (entity.m_21223_() < entity.m_21233_()) entity.m_5634_(1.0F);
        } else if (this == MobEffects.f_19614_) {
            if (entity.m_21223_() > 1.0F) entity.m_6469_(new DamageSource("magic").m_19380_().m_19389_(), 1.0F);
        }
    }

    /** isDurationEffectTick: whether m_6742_ runs on a tick with this much duration left. */
    public boolean m_6584_(int duration, int amplifier) {
        int interval;
        // Wither and hunger return false here, though in Minecraft they tick as well.
        if (this == MobEffects.f_19605_) interval = 50 >> amplifier;
        else if (this == MobEffects.f_19614_) interval = 25 >> amplifier;
        else return false;
        return interval <= 0 || duration % interval == 0;
    }

    /** addAttributeModifier: applied (scaled by amplifier + 1) while the effect is active. */
    public MobEffect m_19472_(Attribute attribute, String uuid, double amount, AttributeModifier.Operation operation) {
        attributeModifiers.put(attribute, new AttributeModifier(UUID.fromString(uuid), "effect", amount, operation));
        return this;
    }

    /** addAttributeModifiers */
    public void m_6385_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attribute, mod) -> {
            AttributeInstance inst = map.m_22146_(attribute);
            if (inst != null) {
                inst.m_22120_(mod.m_22209_());
                inst.m_22125_(new AttributeModifier(mod.m_22209_(), mod.m_22214_() + " " + amplifier, m_7048_(amplifier, mod), mod.m_22217_()));
            }
        });
    }

    /** removeAttributeModifiers */
    public void m_6386_(LivingEntity entity, AttributeMap map, int amplifier) {
        attributeModifiers.forEach((attribute, mod) -> {
            AttributeInstance inst = map.m_22146_(attribute);
            if (inst != null) inst.m_22120_(mod.m_22209_());
        });
    }

    /** getAttributeModifierValue */
    public double m_7048_(int amplifier, AttributeModifier mod) { return mod.m_22218_() * (amplifier + 1); }

}
