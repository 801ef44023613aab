// Stand-in for Tensura's SkillHelper: learning a skill (permanently or for a time), placed into a free ability slot.
package io.github.manasmods.tensura.ability;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.tensura.storage.TensuraStorages;
import net.minecraft.world.entity.LivingEntity;

public final class SkillHelper {
    private SkillHelper() {
    }

    public static boolean learnSkill(LivingEntity entity, ManasSkill skill) {
        return learnSkill(entity, skill, -1);
    }

    /** removeTime -1 learns for good; otherwise the skill is forgotten after that many ticks. False if already known. */
    public static boolean learnSkill(LivingEntity entity, ManasSkill skill, int removeTime) {
        ManasSkillInstance instance = skill.createDefaultInstance();
        instance.setRemoveTime(removeTime);
        if (!SkillAPI.getSkillsFrom(entity).learnSkill(instance)) return false;
        TensuraStorages.getAbilityFrom(entity).slotIfFree(instance, entity);
        return true;
    }
}
