/*
 * Turns a player into a gun-based teleporter. Mode 1 spends magicule to put a preset TACZ Desert
 * Eagle into an empty hand. Mode 2 stores the block in front of the surface the player is looking
 * at as a waypoint in the skill's NBT. While the skill is toggled, the static onLivingHurt
 * listener sends any living entity hit by a deagle bullet from the holder to that waypoint, and
 * the shooter pays magicule based on the distance. Toggling off or dying removes the waypoint
 * keys, which disarms the listener until a new waypoint is set.
 */
package com.renravia.tensuradoom.common.skills.unique;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.manascore.api.skills.event.UnlockSkillEvent;
import com.github.manasmods.tensura.ability.SkillHelper;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkillInstance;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.extra.SpatialMotionSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.effect.template.MobEffectHelper;
import com.github.manasmods.tensura.registry.blocks.TensuraBlocks;
import com.github.manasmods.tensura.registry.skill.ExtraSkills;
import com.github.manasmods.tensura.util.damage.DamageSourceHelper;
import com.tacz.guns.entity.EntityKineticBullet;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.IForgeRegistry;

/**
 * Subscribes the static onLivingHurt to the Forge bus; the instance overrides are instead invoked
 * by the skill framework for the holder.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.FORGE)
public class WormholeShotSkill extends Skill {
    public WormholeShotSkill() {
        super(Skill.SkillType.UNIQUE);
    }

    @Override
    public double getObtainingEpCost() {
        // Matches the 2,000,000 that onLearnSkill subtracts, so the displayed EP cost and the
        // actual charge agree.
        return 2_000_000.0;
    }

    @Override
    public boolean meetEPRequirement(Player entity, double newEP) {
        IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
        ManasSkill traveler = skillRegistry.getValue(new ResourceLocation("tensura", "traveler"));
        ManasSkill sniper = skillRegistry.getValue(new ResourceLocation("tensura", "sniper"));
        if (traveler == null || sniper == null) return false;
        if (!SkillUtils.isSkillMastered(entity, traveler)) return false;
        if (!SkillUtils.isSkillMastered(entity, sniper)) return false;
        return true;
    }

    @Override
    public void onLearnSkill(ManasSkillInstance instance, LivingEntity entity, UnlockSkillEvent event) {
        if (entity instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                double magicule = capability.getMagicule();
                capability.setMagicule(magicule - 2_000_000.0);
                TensuraPlayerCapability.sync(player);
            });
        }
    }

    @Override
    public double learningCost() {
        // Zero here because the real costs are charged elsewhere: on learning, per press in mode
        // 1, and per teleport in onLivingHurt.
        return 0.0;
    }

    @Override
    public double magiculeCost(LivingEntity entity, ManasSkillInstance instance) {
        return 0.0;
    }

    @Override
    public boolean canBeToggled(ManasSkillInstance instance, LivingEntity living) {
        // Toggling is what arms the bullet teleport and the spatial damage bonus; both handlers
        // return early when the skill is not toggled.
        return true;
    }

    @Override
    public boolean canBeSlotted(ManasSkillInstance instance) {
        return true;
    }

    @Override
    public void onToggleOff(ManasSkillInstance instance, LivingEntity entity) {
        // Removing X, Y and Z makes onLivingHurt return before teleporting, so a later toggle-on
        // needs a fresh mode 2 press.
        CompoundTag tag = instance.getOrCreateTag();
        tag.m_128473_("WaypointX");
        tag.m_128473_("WaypointY");
        tag.m_128473_("WaypointZ");
        tag.m_128473_("WaypointDimension");
        instance.markDirty();
    }

    @Override
    public void onDeath(ManasSkillInstance instance, LivingDeathEvent event) {
        // Untoggling and clearing on death stops a waypoint from the previous life from carrying
        // over.
        if (instance.isToggled()) instance.setToggled(false);

        CompoundTag tag = instance.getOrCreateTag();
        tag.m_128473_("WaypointX");
        tag.m_128473_("WaypointY");
        tag.m_128473_("WaypointZ");
        tag.m_128473_("WaypointDimension");
        instance.markDirty();
    }

    @Override
    public int modes() {
        return 2;
    }

    @Override
    public int nextMode(LivingEntity entity, TensuraSkillInstance instance, boolean reverse) {
        // With two modes both directions simply swap: forward sends mode 2 to 1 and anything else
        // to 2, and reverse sends mode 1 to 2 and anything else to 1.
        if (reverse) {
            return instance.getMode() == 1 ? 2 : 1;
        } else {
            return instance.getMode() == 2 ? 1 : 2;
        }
    }

    @Override
    public Component getModeName(int mode) {
        switch (mode) {
            case 1 -> {
                return Component.m_237115_("tensuradoom.skill.mode.wormhole_shot.create_gun");
            }
            case 2 -> {
                return Component.m_237115_("tensuradoom.skill.mode.wormhole_shot.waypoint");
            }
        }
        // Any mode number other than 1 or 2 is labelled as the gun mode.
        return Component.m_237115_("tensuradoom.skill.mode.wormhole_shot.create_gun");
    }

    @Override
    public ResourceLocation getSkillIcon() {
        return new ResourceLocation("tensuradoom", "textures/skill/wormhole.png");
    }

    @Override
    public void onPressed(ManasSkillInstance instance, LivingEntity entity) {
        if (entity.f_19853_.f_46443_) return;
        if (entity instanceof Player player) {
            Level level = player.f_19853_;
            if (instance.getMode() == 1) {
                // Each gun press needs 100000 magicule; the check runs before the hands are
                // inspected.
                if (SkillHelper.outOfMagicule(entity, 100000.0)) return;
                try {
                    // The GunId path "deagle" is what onLivingHurt later compares against, so
                    // bullets from this gun qualify for teleporting.
                    String nbtString = "{Count:1,id:\"tacz:modern_kinetic_gun\",tag:{GunCurrentAmmoCount:79,GunFireMode:\"SEMI\",GunId:\"tacz:deagle\",HasBulletInBarrel:1b}}";
                    CompoundTag tag = TagParser.m_129359_(nbtString);
                    ItemStack wormholeGun = ItemStack.m_41712_(tag);
                    // The main hand is tried first and then the off hand; when both hold items
                    // nothing is given and no sound plays. Any parsing or stack failure is
                    // swallowed by the catch.
                    if (player.m_21205_().m_41619_()) {
                        player.m_21008_(InteractionHand.MAIN_HAND, wormholeGun);
                        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                    else if(player.m_21206_().m_41619_()) {
                        player.m_21008_(InteractionHand.OFF_HAND, wormholeGun);
                        level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12490_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    }
                } catch (Exception ignored) {}
            }
            else if (instance.getMode() == 2) {
                // A teleport-blocking effect on the caster refuses waypoint placement and shows a
                // red message.
                if (MobEffectHelper.noTeleportation(entity)) {
                    player.m_213846_(Component.m_237115_("tensura.skill.spatial_blockade")
                            .m_130948_(Style.f_131099_.m_131140_(ChatFormatting.RED)));
                    return;
                }
                BlockHitResult result = SkillHelper.getPlayerPOVHitResult(level, entity, ClipContext.Fluid.NONE, 200.0);
                // Stepping one block out along the hit face selects the space in front of the
                // looked-at surface, within 200 blocks, instead of the solid block itself.
                BlockPos pos = result.m_82425_().m_121945_(result.m_82434_());
                // A labyrinth barrier at that spot rejects the waypoint and plays a failure sound.
                if (level.m_8055_(pos).m_60713_(TensuraBlocks.LABYRINTH_BARRIER_BLOCK.get())) {
                    level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 1.0F);
                    return;
                }
                CompoundTag tag = instance.getOrCreateTag();
                // Adding 0.5 centres the target on the block, so block (10, 64, -3) becomes (10.5,
                // 64.5, -2.5).
                tag.m_128347_("WaypointX", pos.m_123341_() + 0.5);
                tag.m_128347_("WaypointY", pos.m_123342_() + 0.5);
                tag.m_128347_("WaypointZ", pos.m_123343_() + 0.5);
                // The dimension is stored as a resource location string so onLivingHurt can
                // compare it and rebuild the level key from it.
                tag.m_128359_("WaypointDimension", level.m_46472_().m_135782_().toString());
                instance.markDirty();
                level.m_6263_(null, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);
            }
        }
    }

    @Override
    public void onDamageEntity(ManasSkillInstance instance, LivingEntity living, LivingHurtEvent e) {
        // While toggled, spatial damage dealt by the holder is doubled, for example 8 becomes 16,
        // unless Spatial Domination or Spatial Manipulation is toggled.
        if (!instance.isToggled()) return;
        if (SkillUtils.isSkillToggled(living, ExtraSkills.SPATIAL_DOMINATION.get())) return;
        if (SkillUtils.isSkillToggled(living, ExtraSkills.SPATIAL_MANIPULATION.get())) return;
        if (DamageSourceHelper.isSpatialDamage(e.getSource())) {
            e.setAmount(e.getAmount() * 2.0F);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        DamageSource source = event.getSource();
        // The source's direct entity must be a TACZ kinetic bullet and its causing entity must be
        // living, or the hit is left alone.
        if (!(source.m_7640_() instanceof EntityKineticBullet bullet)) return;
        Entity shooter = source.m_7639_();
        if (!(shooter instanceof LivingEntity livingShooter)) return;
        // Only the path of the gun id is compared, so a deagle from any namespace qualifies.
        if (!bullet.getGunId().m_135815_().equals("deagle")) return;
        IForgeRegistry<ManasSkill> skillRegistry = SkillAPI.getSkillRegistry();
        // The static handler has no skill instance of its own, so it looks this skill up by its
        // registry id and fetches the shooter's instance.
        ManasSkill wormholeSkill = skillRegistry.getValue(new ResourceLocation("tensuradoom", "wormhole_shot"));
        if (wormholeSkill == null) return;
        Optional<ManasSkillInstance> skillInstance = SkillAPI.getSkillsFrom(livingShooter).getSkill(wormholeSkill);
        if (skillInstance.isEmpty()) return;
        if (!skillInstance.get().isToggled()) return;
        CompoundTag tag = skillInstance.get().getOrCreateTag();
        // Without a stored waypoint the hit proceeds as ordinary damage.
        if (!tag.m_128441_("WaypointX") || !tag.m_128441_("WaypointY") || !tag.m_128441_("WaypointZ")) return;
        double waypointX = tag.m_128459_("WaypointX");
        double waypointY = tag.m_128459_("WaypointY");
        double waypointZ = tag.m_128459_("WaypointZ");
        String waypointDimension = tag.m_128461_("WaypointDimension");
        boolean sameDimension = event.getEntity().f_19853_.m_46472_().m_135782_().toString().equals(waypointDimension);
        // The distance is measured from the victim's current position, even when the waypoint is
        // in another dimension. A victim 100 blocks away costs 500 in the same dimension and 1500
        // in another dimension.
        double distance = Math.sqrt(event.getEntity().m_20275_(waypointX, waypointY, waypointZ));
        double baseCost = 5 * distance;
        double finalCost = sameDimension ? baseCost : baseCost * 3;
        // The shooter's magicule is checked before the victim's teleport block; failing either one
        // leaves the damage unchanged and charges nothing here.
        if (SkillHelper.outOfMagicule(livingShooter, finalCost)) return;
        if (MobEffectHelper.noTeleportation(event.getEntity())) return;
        if (livingShooter instanceof Player player) {
            // Only player shooters have finalCost subtracted from the capability; other living
            // shooters face only the outOfMagicule check.
            TensuraPlayerCapability.getFrom(player).ifPresent(capability -> {
                double magicule = capability.getMagicule();
                capability.setMagicule(magicule - finalCost);
                TensuraPlayerCapability.sync(player);
            });
        }
        // The departure sound plays where, and in the level where, the victim was before the warp.
        Vec3 origin = event.getEntity().m_20182_();
        Level originLevel = event.getEntity().f_19853_;
        // Within one dimension the victim is warped directly. Otherwise the target server level is
        // rebuilt from the stored string, and the victim keeps its current rotation.
        if (sameDimension) SpatialMotionSkill.warp(event.getEntity(), waypointX, waypointY, waypointZ);
        else SkillHelper.moveAcrossDimensionTo(event.getEntity(), waypointX, waypointY, waypointZ, event.getEntity().m_146908_(), event.getEntity().m_146909_(),
                event.getEntity().m_20194_().m_129880_(ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(waypointDimension))));
        originLevel.m_6263_(null, origin.f_82479_, origin.f_82480_, origin.f_82481_, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);
        // The arrival sound uses the victim's level after the move, which is the waypoint's
        // dimension.
        event.getEntity().f_19853_.m_6263_(null, waypointX, waypointY, waypointZ, SoundEvents.f_11852_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
