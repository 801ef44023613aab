// Stand-in for Minecraft 1.21.1's ExperienceOrb: experience lying in the world; a touching player takes it.
package net.minecraft.world.entity;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ExperienceOrb extends Entity {
    private int value;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * The whole value is given at once, without the game's pickup delay or Mending repairs.
     */
    public void playerTouch(Player player) {
        if (isRemoved()) return;
        player.giveExperiencePoints(value);
        discard();
    }

    @Override
    public void tick() {
        super.tick();
        if (tickCount >= 6000) discard();
    }
}
