// Stand-in for Minecraft 1.21.1's MobEffectInstance: a running effect; it ticks only when the effect asks to.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    public static final int INFINITE_DURATION = -1;
    private final Holder<MobEffect> effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(Holder<MobEffect> effect, int duration, int amplifier, boolean ambient, boolean visible, boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    public Holder<MobEffect> getEffect() {
        return effect;
    }

    public int getDuration() {
        return duration;
    }

    public int getAmplifier() {
        return amplifier;
    }

    public boolean isAmbient() {
        return ambient;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean showIcon() {
        return showIcon;
    }

    public boolean isInfiniteDuration() {
        return duration == INFINITE_DURATION;
    }

    public boolean update(MobEffectInstance other) {
        boolean changed = false;
        // A weaker effect with a longer duration is dropped here, where the game keeps it hidden
        // to take over when this one ends.
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && (other.isInfiniteDuration() || (!isInfiniteDuration() && other.duration > duration))) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient || other.visible != visible || other.showIcon != showIcon) {
            ambient = other.ambient;
            visible = other.visible;
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    public boolean tick(LivingEntity entity) {
        if (duration == 0) return false;
        int t = isInfiniteDuration() ? entity.tickCount : duration;
        if (effect.value().shouldApplyEffectTickThisTick(t, amplifier) && !effect.value().applyEffectTick(entity, amplifier)) {
            return false;
        }
        if (!isInfiniteDuration()) duration--;
        return duration != 0;
    }

    @Override
    public String toString() {
        return effect.value() + " x " + (amplifier + 1) + ", Duration: " + duration;
    }
}
