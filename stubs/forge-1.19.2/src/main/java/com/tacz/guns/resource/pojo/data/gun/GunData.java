// Stand-in for TaCZ's GunData: a gun's ammo and bullet data.
package com.tacz.guns.resource.pojo.data.gun;

import net.minecraft.resources.ResourceLocation;

/**
 * Built directly here; TaCZ reads it from JSON.
 */
public class GunData {
    private final ResourceLocation ammoId;
    private final BulletData bulletData;

    public GunData(ResourceLocation ammoId, BulletData bulletData) {
        this.ammoId = ammoId;
        this.bulletData = bulletData;
    }

    public ResourceLocation getAmmoId() {
        return ammoId;
    }

    public BulletData getBulletData() {
        return bulletData;
    }
}
