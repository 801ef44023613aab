/*
 * A beneficial effect that scales the holder's armor and attack damage, using two attribute
 * modifiers keyed by fixed resource locations.
 */
package com.renravia.tensuradoom.effects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class ConquerorsCoatingEffect extends MobEffect {
    private static final ResourceLocation ARMOR = ResourceLocation.fromNamespaceAndPath("tensuradoom", "conquerors_coating_armor");
    private static final ResourceLocation ATK = ResourceLocation.fromNamespaceAndPath("tensuradoom", "conquerors_coating_attack");

    public ConquerorsCoatingEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFFD700);
        addAttributeModifier(Attributes.ARMOR, ARMOR, 0.2, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        addAttributeModifier(Attributes.ATTACK_DAMAGE, ATK, 3.0, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }
}
