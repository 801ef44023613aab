// Stand-in for Minecraft 1.21.1's Mob: a living entity that spawns through finalizeSpawn and gives experience
// when killed (monsters 5, others 1-3).
package net.minecraft.world.entity;

import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

public class Mob extends LivingEntity {
    protected int xpReward;
    private MobSpawnType spawnType;
    private boolean leftHanded;

    public Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        xpReward = 0;
    }

    /** First-spawn setup: records how it spawned, picks a handedness and starts at full health. */
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType spawnType, SpawnGroupData groupData) {
        this.spawnType = spawnType;
        this.leftHanded = level.getLevel().getRandom().nextFloat() < 0.05F;
        setHealth(getMaxHealth());
        return groupData;
    }

    @Override
    protected int getBaseExperienceReward() {
        return xpReward > 0 ? xpReward : 1 + random.nextInt(3);
    }
}
