package com.renravia.tensuradoom.util;

import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.entity.EntityKineticBullet;
import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.Optional;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;

public class DummyGunShooter {

    /**
     * Creates and fires a dummy EntityKineticBullet
     */
    public static boolean shootDummyGun(Level level, LivingEntity shooter, String gunId, Vec3 position, Vec3 direction, float spreadAngle) {
        try {
            // Get gun data
            ResourceLocation gunIdLocation = ResourceLocation.m_135820_(gunId);
            Optional<CommonGunIndex> gunIndexOpt =
                TimelessAPI.getCommonGunIndex(gunIdLocation);

            // An unknown gun id spawns nothing.
            if (gunIndexOpt.isEmpty()) {
                System.out.println("Failed to get gun data for: " + gunId);
                return false;
            }

            var gunDataIndex = gunIndexOpt.get();

            // Get the GunData which contains all combat-related data
            GunData gunData = gunDataIndex.getGunData();
            BulletData bulletData = gunData.getBulletData();

            // Create a temporary ItemStack with dummy gun NBT data
            ItemStack dummyGunItem = new ItemStack(
                ForgeRegistries.ITEMS.getValue(new ResourceLocation("tacz", "modern_kinetic_gun"))
            );

            // Set the gun NBT data manually
            if (!dummyGunItem.m_41619_()) {
                CompoundTag nbt = dummyGunItem.m_41784_();
                nbt.m_128359_("GunId", gunId);
                nbt.m_128359_("GunDisplayId", gunId + "_display");
            }

            // Apply spread to the direction
            Vec3 spreadDirection = applySpread(direction, spreadAngle);

            // Create the bullet entity with proper ammo information
            EntityKineticBullet bullet = new EntityKineticBullet(
                    level,
                    shooter,
                    dummyGunItem,
                    gunData.getAmmoId(),
                    gunIdLocation,
                    false, // isTracerAmmo
                    gunData,
                    bulletData
            );

            // Set bullet position
            bullet.m_6034_(position.f_82479_, position.f_82480_, position.f_82481_);

            // Set the bullet's velocity based on speed and spread direction
            float speed = bulletData.getSpeed() / 20.0F; // Convert to blocks per tick
            Vec3 velocity = spreadDirection.m_82490_(speed);
            bullet.m_20256_(velocity);

            // Add the bullet to the level
            level.m_7967_(bullet);

            return true;
        } catch (Exception e) {
            System.out.println("Error shooting dummy gun: " + e.getMessage());
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Applies spread to a direction vector
     */
    private static Vec3 applySpread(Vec3 direction, float spreadAngle) {
        // A zero or negative spread returns the direction as given, without normalizing it.
        if (spreadAngle <= 0) return direction;

        // Convert spread angle to radians
        double spreadRad = Math.toRadians(spreadAngle);

        // Generate random spread
        double randomAngle1 = (Math.random() - 0.5) * spreadRad;
        double randomAngle2 = (Math.random() - 0.5) * spreadRad;

        // Apply spread by jittering each component and renormalizing
        // Each component moves by at most ±0.5 × spreadRad, as far as the random angles above. For
        // example, 10° is about 0.1745 rad, giving about ±0.087.
        double x = direction.f_82479_ + (Math.random() - 0.5) * spreadRad;
        double y = direction.f_82480_ + (Math.random() - 0.5) * spreadRad;
        double z = direction.f_82481_ + (Math.random() - 0.5) * spreadRad;

        // Renormalizing gives length 1, so speed alone sets the bullet's velocity.
        return new Vec3(x, y, z).m_82541_();
    }
}
