// Stand-in for Forge's EntityJoinLevelEvent: posted when an entity is added to a level; cancel to keep it out.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityJoinLevelEvent extends EntityEvent {
    public EntityJoinLevelEvent(Entity entity, Level level) {
        super(entity);
    }
}
