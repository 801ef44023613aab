// Stand-in for Minecraft 1.19.2's ItemEntity: a stack in the world, picked up after its delay.
package net.minecraft.world.entity.item;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.f_41583_;
    private int age;
    private int pickupDelay;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(EntityType.f_20461_, level);
        m_6034_(x, y, z);
        this.item = stack;
    }

    /** getItem */
    public ItemStack m_32055_() { return item; }

    /** setPickUpDelay */
    public void m_32010_(int ticks) { this.pickupDelay = ticks; }

    /** hasPickUpDelay */
    public boolean m_32063_() { return pickupDelay > 0; }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (pickupDelay > 0 && pickupDelay != 32767) pickupDelay--;
        // The game never ages an item whose age is -32768, and Forge lets an expire event extend
        // the 6000-tick lifespan; neither applies here.
        if (item.m_41619_() || ++age >= 6000) m_146870_();
    }

    @Override
    protected void m_8097_() {
        // the stack lives in a plain field
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        // The game writes Age and PickupDelay as shorts, along with health, owner, thrower and
        // lifespan; this stub writes two ints.
        tag.m_128405_("Age", age);
        tag.m_128405_("PickupDelay", pickupDelay);
        if (!item.m_41619_()) tag.m_128365_("Item", item.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        age = tag.m_128451_("Age");
        pickupDelay = tag.m_128451_("PickupDelay");
        item = ItemStack.m_41712_(tag.m_128469_("Item"));
        if (item.m_41619_()) m_146870_();
    }

    @Override
    public Packet<?> m_5654_() { return new ClientboundAddEntityPacket(this); }
}
