// Stand-in for Minecraft 1.19.2's FallingBlockEntity: a falling block, gone after 600 ticks (no ground here).
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class FallingBlockEntity extends Entity {
    /** time */
    public int f_31942_;

    public FallingBlockEntity(EntityType<? extends FallingBlockEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void m_8119_() {
        f_31942_++;
        if (!m_20068_()) m_20256_(m_20184_().m_82520_(0.0, -0.04, 0.0));
        super.m_8119_();
        // The game also lands the block and, when dropping is allowed, drops it as an item on
        // timing out; this stub only discards it.
        if (f_31942_ > 600) m_146870_();
    }

    @Override
    protected void m_8097_() {
        // nothing synced
    }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128405_("Time", f_31942_); }

    @Override
    protected void m_7378_(CompoundTag tag) { f_31942_ = tag.m_128451_("Time"); }

    @Override
    public Packet<?> m_5654_() { return new ClientboundAddEntityPacket(this); }
}
