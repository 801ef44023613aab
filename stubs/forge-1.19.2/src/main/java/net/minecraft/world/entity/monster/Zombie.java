// Stand-in for Minecraft 1.19.2's Zombie: a vanilla monster (5 experience, rotten flesh loot).
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Zombie extends PathfinderMob {
    public Zombie(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        this.f_21364_ = 5;
    }
}
