/*
 * A floating GeckoLib-animated living entity with gravity turned off and no-clip on, which loops
 * one animation. Each tick it glides toward an optional target position and turns to face an
 * optional target direction. Both targets are set from outside through the setters. While no
 * target position is set, it removes itself once it has lived more than 400 ticks. It is sent to
 * clients through Forge's spawning packet with no extra spawn data, and it holds no equipment.
 */
package com.renravia.tensuradoom.common.entity;

import com.renravia.tensuradoom.common.registration.ModEntities;

import java.util.Collections;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;

import software.bernie.geckolib3.core.IAnimatable;
import software.bernie.geckolib3.core.PlayState;
import software.bernie.geckolib3.core.builder.AnimationBuilder;
import software.bernie.geckolib3.core.builder.ILoopType;
import software.bernie.geckolib3.core.controller.AnimationController;
import software.bernie.geckolib3.core.event.predicate.AnimationEvent;
import software.bernie.geckolib3.core.manager.AnimationData;
import software.bernie.geckolib3.core.manager.AnimationFactory;

public class VisionaryGunEntity extends LivingEntity implements IAnimatable, IEntityAdditionalSpawnData {
    /**
     * Holds this instance's animation state; GeckoLib reads it through getFactory.
     */
    private final AnimationFactory factory = new AnimationFactory(this);
    /**
     * Null means no movement and lets the 400-tick removal apply.
     */
    private Vec3 targetPosition;
    private Vec3 targetRotation;
    /**
     * Counts ticks since this object was built; the save and load methods only call super, so it
     * restarts at 0 after a reload.
     */
    private int age = 0;

    public VisionaryGunEntity(EntityType<? extends LivingEntity> type, Level world) {
        super(type, world);
        this.f_19794_ = true; // Enable no-clip
        this.m_20242_(true); // Disable gravity
    }

    /**
     * Uses the registered type, so it only works after entity registration has finished.
     */
    public VisionaryGunEntity(Level world, double x, double y, double z) {
        this(ModEntities.VISIONARY_GUN.get(), world);
        this.m_6034_(x, y, z);
    }

    @Override
    public void registerControllers(AnimationData data) {
        data.addAnimationController(
            new AnimationController(this,"floating_controller", 0, this::floatingPredicate)
        );
    }
    
    /**
     * Reasserts the looping floating animation every frame; CONTINUE keeps it playing.
     */
    private <E extends IAnimatable> PlayState floatingPredicate(AnimationEvent<E> event) {
        event.getController().setAnimation(
            new AnimationBuilder().addAnimation("animation.m4a1.floating", ILoopType.EDefaultLoopTypes.LOOP)
        );
        return PlayState.CONTINUE;
    }

    @Override
    public AnimationFactory getFactory() {
        return factory;
    }

    @Override
    protected void m_8097_() {
        super.m_8097_();
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        this.age++;

        // Handle movement to target position if set
        if (this.targetPosition != null) {
            Vec3 currentPos = this.m_20182_();
            Vec3 targetPos = this.targetPosition;
            double moveSpeed = 0.1;
            
            // Calculate direction to target
            Vec3 direction = targetPos.m_82546_(currentPos);
            // A squared length above 0.01 means more than 0.1 blocks away. From 1 block out it
            // takes 9 steps of 0.1 and then stops 0.1 short, which also avoids normalising a
            // near-zero vector.
            if (direction.m_82556_() > 0.01) {
                direction = direction.m_82541_().m_82490_(moveSpeed);
                // Sets the position directly rather than moving with collision, in keeping with
                // no-clip.
                this.m_146884_(currentPos.m_82549_(direction));
            }
        }

        // Handle rotation if target rotation is set
        if (this.targetRotation != null) {
            // Convert target rotation vector to yaw and pitch
            Vec3 lookVec = this.targetRotation.m_82541_();
            // The direction is turned into yaw and pitch: (0,0,1) gives yaw 0, (-1,0,0) gives yaw
            // 90, and (0,1,0) gives pitch -90, facing straight up.
            double yaw = Math.toDegrees(Math.atan2(-lookVec.f_82479_, lookVec.f_82481_));
            double pitch = Math.toDegrees(Math.asin(-lookVec.f_82480_));
            
            this.m_146922_((float)yaw);
            this.m_146926_((float)pitch);
        }

        // A set target keeps the entity alive indefinitely; clearing it after age 400 removes the
        // entity on the next tick.
        if (this.age > 400 && this.targetPosition == null) {
            this.m_146870_();
        }
    }

    public void setTargetPosition(Vec3 position) {
        this.targetPosition = position;
    }

    public void setTargetRotation(Vec3 rotation) {
        this.targetRotation = rotation;
    }


    public Vec3 getTargetPosition() {
        return this.targetPosition;
    }

    public Vec3 getTargetRotation() {
        return this.targetRotation;
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
    }

    /**
     * The Forge packet is what carries writeSpawnData and readSpawnData to the client.
     */
    @Override
    public Packet<?> m_5654_() {
        return NetworkHooks.getEntitySpawningPacket(this);
    }

    @Override
    public void writeSpawnData(FriendlyByteBuf buffer) {
        // No additional data needed for now
    }

    @Override
    public void readSpawnData(FriendlyByteBuf additionalData) {
        // No additional data needed for now
    }

    /**
     * No armour slots are reported, matching the empty item returned for every slot below.
     */
    @Override
    public Iterable<ItemStack> m_6168_() {
        return Collections.emptyList();
    }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return ItemStack.f_41583_;
    }

    /**
     * Ignores the stack, so equipping this entity has no effect.
     */
    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        // No equipment needed
    }

    @Override
    public HumanoidArm m_5737_() {
        return HumanoidArm.RIGHT;
    }

    public boolean canPickUpLoot() {
        return false; // Prevent picking up items
    }

    @Override
    public boolean m_6162_() {
        return false; // Not a baby
    }
}
