// Stand-in for Tensura's SkillHelper: magicule (MP) costs and drains, the player's view ray and moving entities between levels.
package com.github.manasmods.tensura.ability;

import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public final class SkillHelper {
    private SkillHelper() {}

    /** True (and the player is told) when the entity cannot pay the instance's magicule cost. */
    public static boolean outOfMagicule(LivingEntity entity, ManasSkillInstance instance) {
        double cost = 0;
        if (instance != null && !instance.getOrCreateTag().m_128471_("NoMagiculeCost")
                && instance.getSkill() instanceof TensuraSkill skill) {
            cost = skill.magiculeCost(entity, instance);
        }
        return outOfMagicule(entity, cost);
    }

    public static boolean outOfMagicule(LivingEntity entity, double cost) {
        if (getMP(entity, false) >= cost) return false;
        if (entity instanceof Player player) {
            player.m_5661_(Component.m_237115_("tensura.skill.lack_magicule").m_130940_(ChatFormatting.RED), true);
        }
        return true;
    }

    /** A player's magicule (or its maximum); other entities use their current EP (or EP). */
    public static double getMP(LivingEntity entity, boolean max) {
        if (entity instanceof Player player) {
            return TensuraPlayerCapability.getFrom(player).map(c -> max ? c.getBaseMagicule() : c.getMagicule()).orElse(0.0);
        }
        return TensuraEPCapability.getFrom(entity).map(c -> max ? c.getEP() : c.getCurrentEP()).orElse(0.0);
    }

    /**
     * Takes MP from the target (a percentage of its maximum when percentage is set). False when
     * nothing could be taken.
     */
    public static boolean drainMP(LivingEntity target, LivingEntity attacker, double amount, boolean percentage) {
        double drain = percentage ? getMP(target, true) * amount / 100.0 : amount;
        double current = getMP(target, false);
        if (drain <= 0 || current <= 0) return false;
        double left = Math.max(0, current - drain);
        if (target instanceof Player player) {
            TensuraPlayerCapability.getFrom(player).ifPresent(c -> c.setMagicule(left));
        } else {
            TensuraEPCapability.getFrom(target).ifPresent(c -> c.setCurrentEP(target, left));
        }
        return true;
    }

    public static BlockHitResult getPlayerPOVHitResult(Level level, LivingEntity entity, ClipContext.Fluid fluid, double range) {
        Vec3 eye = entity.m_20299_(1.0F);
        Vec3 end = eye.m_82549_(entity.m_20154_().m_82490_(range));
        return level.m_45547_(new ClipContext(eye, end, ClipContext.Block.OUTLINE, fluid, entity));
    }

    /** Moves the entity to the position in the given level, changing level first when needed. */
    public static void moveAcrossDimensionTo(Entity entity, double x, double y, double z, float yRot, float xRot, ServerLevel level) {
        if (entity instanceof ServerPlayer player) {
            player.m_8999_(level, x, y, z, yRot, xRot);
            return;
        }
        Entity moved = entity.f_19853_ == level ? entity : entity.m_5489_(level);
        if (moved != null) moved.m_7678_(x, y, z, yRot, xRot);
    }
}
