// Stand-in for ManasCore's UnlockSkillEvent: posted on the Forge bus before an entity learns a skill; cancel to refuse.
package com.github.manasmods.manascore.api.skills.event;

import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.entity.EntityEvent;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class UnlockSkillEvent extends EntityEvent {
    public UnlockSkillEvent(Entity entity) {
        super(entity);
    }
}
