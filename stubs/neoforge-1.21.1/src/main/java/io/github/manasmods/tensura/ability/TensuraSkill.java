// Stand-in for Tensura's TensuraSkill: a ManasCore skill with a magicule cost, ability slots and EP-based acquisition.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.util.EnergyHelper;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public abstract class TensuraSkill extends ManasSkill {
    public double getMagiculeCost(LivingEntity entity, ManasSkillInstance instance, int mode) {
        return 0;
    }

    /** Whether a player whose EP just rose to newEP acquires this skill. */
    public boolean checkAcquiringRequirement(Player entity, double newEP) {
        return false;
    }

    public boolean canBeSlotted(ManasSkillInstance instance, LivingEntity entity, int mode) {
        return true;
    }

    public boolean isInSlot(LivingEntity entity, ManasSkillInstance instance) {
        return TensuraStorages.getAbilityFrom(entity).isInSlot(instance.getSkill());
    }

    /** True when the entity cannot pay multiplier x the mode's cost; otherwise the cost is paid. */
    public boolean isOutOfEnergy(LivingEntity entity, ManasSkillInstance instance, int mode, float multiplier) {
        return EnergyHelper.isOutOfMagiculeConsuming(entity, getMagiculeCost(entity, instance, mode) * multiplier) > 0;
    }
}
