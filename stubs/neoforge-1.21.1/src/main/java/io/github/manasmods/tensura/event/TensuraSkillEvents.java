// Stand-in for Tensura's TensuraSkillEvents: the Architectury-style skill events Tensura fires.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import net.minecraft.world.entity.LivingEntity;

public interface TensuraSkillEvents {
    /** A skill is about to be taken from target by plunderer; interruptFalse() stops it, the Changeable may swap the skill. */
    Event<SkillPlunder> SKILL_PLUNDER = EventFactory.createEventResult();

    @FunctionalInterface
    interface SkillPlunder {
        EventResult plunder(LivingEntity target, LivingEntity plunderer, boolean stealing, Changeable<ManasSkill> skill);
    }
}
