// Stand-in for Tensura's effect templates: one MobEffect class whose kind decides what it does each tick it asks to act.
package com.github.manasmods.tensura.effect.template;

import com.github.manasmods.tensura.ability.SkillHelper;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class TensuraMobEffect extends MobEffect {
    /** BIND holds the entity in place, DAMAGE hurts, DRAIN takes MP; PASSIVE works only through attribute modifiers. */
    public enum Kind { BIND, DAMAGE, DRAIN, PASSIVE }

    private final Kind kind;
    private final int interval;

    public TensuraMobEffect(MobEffectCategory category, int color, Kind kind, int interval) {
        super(category, color);
        this.kind = kind;
        this.interval = interval;
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return kind != Kind.PASSIVE && duration % interval == 0;
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        switch (kind) {
            case BIND -> entity.m_20334_(0, Math.min(0, entity.m_20184_().f_82480_), 0);
            case DAMAGE -> entity.m_6469_(new DamageSource("tensura.effect").m_19380_(), amplifier + 1);
            case DRAIN -> SkillHelper.drainMP(entity, null, amplifier + 1, true);
            case PASSIVE -> {}
        }
    }
}
