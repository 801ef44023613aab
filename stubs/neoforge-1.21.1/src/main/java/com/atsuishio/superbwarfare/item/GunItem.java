// Stand-in for Superb Warfare's gun items: each fires ProjectileEntity bullets with its own stats, tagged with its item id.
package com.atsuishio.superbwarfare.item;

import com.atsuishio.superbwarfare.SuperbWarfare;
import com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class GunItem extends Item {
    private final float damage, velocity, headShot, spread, bypassArmorRate;
    private final int pellets;

    public GunItem(float damage, float velocity, float headShot, float spread, float bypassArmorRate, int pellets) {
        super(new Item.Properties().stacksTo(1));
        this.damage = damage;
        this.velocity = velocity;
        this.headShot = headShot;
        this.spread = spread;
        this.bypassArmorRate = bypassArmorRate;
        this.pellets = pellets;
    }

    /** The trigger: one shot (a shotgun fires all its pellets) from the shooter's eyes along its look. */
    public boolean fire(LivingEntity shooter) {
        Level level = shooter.level();
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(this);
        Vec3 look = shooter.getLookAngle();
        boolean fired = false;
        for (int i = 0; i < pellets; i++) {
            ProjectileEntity bullet = SuperbWarfare.PROJECTILE.get().create(level);
            if (bullet == null) return false;
            bullet.setOwner(shooter);
            bullet.shooter(shooter).damage(damage).headShot(headShot).zoom(false).bypassArmorRate(bypassArmorRate)
                    .setGunItemId(id.toString()).velocity(velocity);
            bullet.setPos(shooter.getEyePosition(1.0F));
            bullet.shoot(shooter, look.x, look.y, look.z, velocity, spread);
            fired |= level.addFreshEntity(bullet);
        }
        level.playSound(null, shooter.getX(), shooter.getY(), shooter.getZ(),
                SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath(id.getNamespace(), id.getPath() + "_fire")),
                SoundSource.PLAYERS, 1.0F, 1.0F);
        return fired;
    }
}
