// Stand-in for TaCZ's ModernKineticGunItem: the item of every kinetic gun; firing spawns its bullets.
package com.tacz.guns.item;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.event.common.GunFireEvent;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;

/**
 * Fires on right-click, with no fire-rate limit, recoil or aiming, whereas TaCZ fires from its
 * shoot input at the gun's rate.
 */
public class ModernKineticGunItem extends Item implements IGun {
    public ModernKineticGunItem() {
        super(new Item.Properties().m_41487_(1));
    }

    /** use: right-clicking the gun fires it. */
    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        return new InteractionResultHolder<>(shoot(player, stack) ? InteractionResult.CONSUME : InteractionResult.FAIL, stack);
    }

    /**
     * Fires the chambered round (one bullet, or one per pellet) along the shooter's view, after
     * GunFireEvent; the next round is chambered from the magazine. False when nothing was fired.
     */
    public boolean shoot(LivingEntity shooter, ItemStack stack) {
        ResourceLocation gunId = getGunId(stack);
        Optional<CommonGunIndex> index = gunId == null ? Optional.empty() : TimelessAPI.getCommonGunIndex(gunId);
        Level level = shooter.f_19853_;
        if (index.isEmpty() || level.f_46443_) return false;
        if (!hasBulletInBarrel(stack)) {
            // Prints a line in place of playing the dry-fire sound.
            System.out.println("[sound] tacz:dry_fire at " + shooter.m_20185_() + " " + shooter.m_20186_() + " " + shooter.m_20189_());
            return false;
        }
        // The posted event carries no shooter, stack or side, unlike TaCZ's GunFireEvent.
        if (MinecraftForge.EVENT_BUS.post(new GunFireEvent())) return false;
        GunData gunData = index.get().getGunData();
        BulletData bulletData = gunData.getBulletData();
        Vec3 look = shooter.m_20154_();
        double spread = bulletData.getBulletAmount() > 1 ? 0.08 : 0.0;
        for (int i = 0; i < bulletData.getBulletAmount(); i++) {
            EntityKineticBullet bullet = new EntityKineticBullet(level, shooter, stack, gunData.getAmmoId(), gunId, false, gunData, bulletData);
            Vec3 dir = new Vec3(look.f_82479_ + (shooter.m_217043_().m_188500_() - 0.5) * spread,
                    look.f_82480_ + (shooter.m_217043_().m_188500_() - 0.5) * spread,
                    look.f_82481_ + (shooter.m_217043_().m_188500_() - 0.5) * spread).m_82541_();
            bullet.m_20256_(dir.m_82490_(bulletData.getSpeed() / 20.0F));
            level.m_7967_(bullet);
        }
        int ammo = getCurrentAmmoCount(stack);
        setBulletInBarrel(stack, ammo > 0);
        setCurrentAmmoCount(stack, ammo - 1);
        // Prints a line in place of playing the gun's shot sound.
        System.out.println("[sound] " + gunId.m_135827_() + ":" + gunId.m_135815_() + "_shoot at "
                + shooter.m_20185_() + " " + shooter.m_20186_() + " " + shooter.m_20189_());
        return true;
    }
}
