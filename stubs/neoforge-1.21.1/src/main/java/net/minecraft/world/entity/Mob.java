// Stand-in for Minecraft 1.21.1's Mob: a living entity with finalizeSpawn and kill experience.
package net.minecraft.world.entity;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Mob extends LivingEntity {
    protected int xpReward;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData groupData) {
        setHealth(getMaxHealth());
        return groupData;
    }

    @Override
    protected int getBaseExperienceReward() {
        // A zero xpReward yields 1 to 3 here; the game returns it as zero.
        return xpReward > 0 ? xpReward : 1 + random.nextInt(3);
    }
}
