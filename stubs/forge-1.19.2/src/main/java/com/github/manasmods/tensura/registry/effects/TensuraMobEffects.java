// Stand-in for Tensura's TensuraMobEffects: the effects the addon names.
package com.github.manasmods.tensura.registry.effects;

import com.github.manasmods.tensura.effect.template.TensuraMobEffect;
import com.github.manasmods.tensura.effect.template.TensuraMobEffect.Kind;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier.Operation;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class TensuraMobEffects {
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "tensura");

    public static final RegistryObject<MobEffect> INFINITE_IMPRISONMENT = EFFECTS.register("infinite_imprisonment",
            () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x2E0854, Kind.BIND, 1));
    public static final RegistryObject<MobEffect> PETRIFICATION = EFFECTS.register("petrification",
            () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x808080, Kind.BIND, 1));
    public static final RegistryObject<MobEffect> PARALYSIS = EFFECTS.register("paralysis",
            () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0xFFFF55, Kind.BIND, 1));
    public static final RegistryObject<MobEffect> FATAL_POISON = EFFECTS.register("fatal_poison",
            () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x1E5E1E, Kind.DAMAGE, 10));
    public static final RegistryObject<MobEffect> INFECTION = EFFECTS.register("infection",
            () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x6B8E23, Kind.DAMAGE, 40));
    public static final RegistryObject<MobEffect> MAGICULE_POISON = EFFECTS.register("magicule_poison",
            () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0x8A2BE2, Kind.DRAIN, 20));
    public static final RegistryObject<MobEffect> SEVERANCE_BLADE = EFFECTS.register("severance_blade",
            () -> new TensuraMobEffect(MobEffectCategory.HARMFUL, 0xB22222, Kind.PASSIVE, 1)
                    .m_19472_(Attributes.f_22276_, "3b0f4c5e-7d3a-4b8e-9c1f-5a6d7e8f9a01", -0.1, Operation.MULTIPLY_TOTAL));
    public static final RegistryObject<MobEffect> ALLY_BOOST = EFFECTS.register("ally_boost",
            () -> new TensuraMobEffect(MobEffectCategory.BENEFICIAL, 0xFFD700, Kind.PASSIVE, 1)
                    .m_19472_(Attributes.f_22281_, "5c1e2d3f-4a5b-4c6d-8e7f-9a0b1c2d3e04", 0.1, Operation.MULTIPLY_TOTAL));
    public static final RegistryObject<MobEffect> INSPIRATION = EFFECTS.register("inspiration",
            () -> new TensuraMobEffect(MobEffectCategory.BENEFICIAL, 0x87CEEB, Kind.PASSIVE, 1)
                    .m_19472_(Attributes.f_22279_, "7e3a4b5c-6d7e-4f80-9a1b-2c3d4e5f6a07", 0.05, Operation.MULTIPLY_TOTAL));
}
