// Stand-in for Tensura's skill key packets (server side): what pressing, holding, releasing, toggling and
// mode-switching a skill key does. One JVM, so the console calls these directly.
package com.github.manasmods.tensura.network;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;

import java.util.HashSet;
import java.util.Optional;
import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public final class SkillKeyPackets {
    /** Keys (entity UUID + skill id) currently held after a press whose holding has not ended. */
    private static final Set<String> HELD = new HashSet<>();

    private SkillKeyPackets() {}

    /** The learned instance, when every learned skill lets the entity interact with it. */
    private static Optional<ManasSkillInstance> usable(LivingEntity entity, ManasSkill skill) {
        SkillStorage storage = SkillAPI.getSkillsFrom(entity);
        return storage.getSkill(skill).filter(instance -> instance.getMastery() >= 0
                && storage.getLearnedSkills().stream().allMatch(s -> s.getSkill().canInteractSkill(instance, entity)));
    }

    private static String key(LivingEntity entity, ManasSkill skill) {
        return entity.m_20148_() + "|" + skill.getRegistryName();
    }

    public static boolean press(LivingEntity entity, ManasSkill skill) {
        Optional<ManasSkillInstance> instance = usable(entity, skill);
        instance.ifPresent(i -> {
            HELD.add(key(entity, skill));
            skill.onPressed(i, entity);
            SkillAPI.getSkillsFrom(entity).syncChanges();
        });
        return instance.isPresent();
    }

    /** One tick of holding; false once the skill has ended the hold (onHeld returned false). */
    public static boolean hold(LivingEntity entity, ManasSkill skill, int heldTicks) {
        if (!HELD.contains(key(entity, skill))) return false;
        boolean keep = usable(entity, skill).map(i -> skill.onHeld(i, entity, heldTicks)).orElse(false);
        if (!keep) HELD.remove(key(entity, skill));
        SkillAPI.getSkillsFrom(entity).syncChanges();
        return keep;
    }

    public static void release(LivingEntity entity, ManasSkill skill, int heldTicks) {
        HELD.remove(key(entity, skill));
        usable(entity, skill).ifPresent(i -> skill.onRelease(i, entity, heldTicks));
        SkillAPI.getSkillsFrom(entity).syncChanges();
    }

    /** Flips the toggle when the skill allows it; true when it changed. */
    public static boolean toggle(LivingEntity entity, ManasSkill skill) {
        Optional<ManasSkillInstance> instance = usable(entity, skill).filter(i -> skill.canBeToggled(i, entity));
        instance.ifPresent(i -> {
            boolean on = !i.isToggled();
            i.setToggled(on);
            if (on) skill.onToggleOn(i, entity);
            else skill.onToggleOff(i, entity);
            skill.onToggled(i, entity, on);
            SkillAPI.getSkillsFrom(entity).syncChanges();
        });
        return instance.isPresent();
    }

    /** Moves a multi-mode skill to its next (or previous) mode and tells a player its name. */
    public static int switchMode(LivingEntity entity, ManasSkill skill, boolean reverse) {
        Optional<ManasSkillInstance> instance = usable(entity, skill);
        if (instance.isEmpty() || !(skill instanceof TensuraSkill tensura) || !(instance.get() instanceof TensuraSkillInstance i)
                || tensura.modes() < 2) {
            return instance.map(ManasSkillInstance::getMode).orElse(0);
        }
        i.setMode(tensura.nextMode(entity, i, reverse));
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237113_("Mode: " + tensura.getModeName(i.getMode()).getString()), true);
        }
        SkillAPI.getSkillsFrom(entity).syncChanges();
        return i.getMode();
    }
}
