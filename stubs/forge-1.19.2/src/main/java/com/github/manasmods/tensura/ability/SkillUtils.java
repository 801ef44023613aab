// Stand-in for Tensura's SkillUtils: learning and querying an entity's skills.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;

import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;

public final class SkillUtils {
    private SkillUtils() {}

    /** A stored instance with negative mastery is still being learned and does not count. */
    private static Optional<ManasSkillInstance> learned(LivingEntity entity, ManasSkill skill) {
        return SkillAPI.getSkillsFrom(entity).getSkill(skill).filter(i -> i.getMastery() >= 0);
    }

    public static boolean hasSkill(LivingEntity entity, ManasSkill skill) {
        return learned(entity, skill).isPresent();
    }

    public static boolean isSkillToggled(LivingEntity entity, ManasSkill skill) {
        return learned(entity, skill).map(ManasSkillInstance::isToggled).orElse(false);
    }

    public static boolean isSkillMastered(LivingEntity entity, ManasSkill skill) {
        return learned(entity, skill).map(i -> i.isMastered(entity)).orElse(false);
    }

    public static boolean learnSkill(LivingEntity entity, ManasSkill skill) {
        if (hasSkill(entity, skill)) return false;
        boolean learned = SkillAPI.getSkillsFrom(entity).learnSkill(skill.createDefaultInstance());
        if (learned) SkillAPI.getSkillsFrom(entity).syncChanges();
        return learned;
    }
}
