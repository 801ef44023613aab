// Stand-in for Tensura's TensuraMobEffects: the Tensura effects the addon applies, each working through attribute modifiers.
package io.github.manasmods.tensura.registry.effect;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class TensuraMobEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(BuiltInRegistries.MOB_EFFECT, "tensura");

    /** Each level cuts 10% of max health. */
    public static final DeferredHolder<MobEffect, MobEffect> SEVERANCE_BLADE = EFFECTS.register("severance_blade", () ->
            new MobEffect(MobEffectCategory.HARMFUL, 0x8B1A1A) {}
                    .addAttributeModifier(Attributes.MAX_HEALTH, id("severance_blade"), -0.1, Operation.ADD_MULTIPLIED_TOTAL));
    /** Each level adds 1 attack damage and 1 armor. */
    public static final DeferredHolder<MobEffect, MobEffect> ALLY_BOOST = EFFECTS.register("ally_boost", () ->
            new MobEffect(MobEffectCategory.BENEFICIAL, 0x4169E1) {}
                    .addAttributeModifier(Attributes.ATTACK_DAMAGE, id("ally_boost_attack"), 1.0, Operation.ADD_VALUE)
                    .addAttributeModifier(Attributes.ARMOR, id("ally_boost_armor"), 1.0, Operation.ADD_VALUE));
    /** Each level adds 10% attack speed and 5% movement speed. */
    public static final DeferredHolder<MobEffect, MobEffect> INSPIRATION = EFFECTS.register("inspiration", () ->
            new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFD700) {}
                    .addAttributeModifier(Attributes.ATTACK_SPEED, id("inspiration_attack_speed"), 0.1, Operation.ADD_MULTIPLIED_TOTAL)
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED, id("inspiration_speed"), 0.05, Operation.ADD_MULTIPLIED_TOTAL));
    /** Locks movement and flight entirely. */
    public static final DeferredHolder<MobEffect, MobEffect> INFINITE_IMPRISONMENT = EFFECTS.register("infinite_imprisonment", () ->
            new MobEffect(MobEffectCategory.HARMFUL, 0x2F2F4F) {}
                    .addAttributeModifier(Attributes.MOVEMENT_SPEED, id("imprisonment_move"), -1.0, Operation.ADD_MULTIPLIED_TOTAL)
                    .addAttributeModifier(Attributes.FLYING_SPEED, id("imprisonment_fly"), -1.0, Operation.ADD_MULTIPLIED_TOTAL));

    private TensuraMobEffects() {
    }

    /** The registry holder of an effect, as MobEffectInstance takes it. */
    public static Holder<MobEffect> getReference(DeferredHolder<MobEffect, ? extends MobEffect> effect) {
        return BuiltInRegistries.MOB_EFFECT.getHolder(effect.getKey()).orElseThrow();
    }

    private static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath("tensura", path);
    }
}
