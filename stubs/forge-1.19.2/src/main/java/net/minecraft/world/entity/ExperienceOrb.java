// Stand-in for Minecraft 1.19.2's ExperienceOrb: experience points in the world, collected by players.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Unlike Minecraft, award never merges new value into nearby orbs. The tick only ages the orb
 * until it despawns at 6000 ticks, and never moves it toward players or lets them collect it.
 */
public class ExperienceOrb extends Entity {
    /** value */
    public int f_20770_;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    /** award: spawns orbs worth the amount at the position. */
    public static void m_147082_(ServerLevel level, Vec3 pos, int amount) {
        while (amount > 0) {
            int value = amount >= 2477 ? 2477 : amount >= 1237 ? 1237 : amount >= 617 ? 617 : amount >= 307 ? 307
                    : amount >= 149 ? 149 : amount >= 73 ? 73 : amount >= 37 ? 37 : amount >= 17 ? 17 : amount >= 7 ? 7 : amount >= 3 ? 3 : 1;
            amount -= value;
            ExperienceOrb orb = new ExperienceOrb(EntityType.f_20570_, level);
            orb.m_146884_(pos);
            orb.f_20770_ = value;
            level.m_7967_(orb);
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (++age >= 6000) m_146870_();
    }

    @Override
    protected void m_8097_() {
        // the value lives in a plain field
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128405_("Value", f_20770_);
        tag.m_128405_("Age", age);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        f_20770_ = tag.m_128451_("Value");
        age = tag.m_128451_("Age");
    }

    @Override
    public Packet<?> m_5654_() { return new ClientboundAddEntityPacket(this); }
}
