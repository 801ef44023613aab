// Stand-in for Minecraft 1.19.2's Pig: the default of the entity type registry (an unknown id gives it).
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Pig extends PathfinderMob {
    public Pig(EntityType<? extends Pig> type, Level level) {
        super(type, level);
    }
}
