// Stand-in for ManasCore's SkillEvents: the Architectury-style events of skill use.
package io.github.manasmods.manascore.skill.api;

import dev.architectury.event.Event;
import dev.architectury.event.EventFactory;
import dev.architectury.event.EventResult;
import io.github.manasmods.manascore.network.api.util.Changeable;
import net.minecraft.world.entity.LivingEntity;

public interface SkillEvents {
    /** Fired before a press or toggle; interruptFalse() stops the activation, the listener may swap the instance. */
    Event<ActivateSkill> ACTIVATE_SKILL = EventFactory.createEventResult();

    @FunctionalInterface
    interface ActivateSkill {
        EventResult activateSkill(Changeable<ManasSkillInstance> instance, LivingEntity owner, int keyNumber, int mode);
    }
}
