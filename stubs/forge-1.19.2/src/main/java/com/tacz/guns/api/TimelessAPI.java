// Stand-in for TaCZ's TimelessAPI: the gun index of TaCZ's default gun pack (the guns the addon uses).
package com.tacz.guns.api;

import com.tacz.guns.resource.index.CommonGunIndex;
import com.tacz.guns.resource.pojo.data.gun.BulletData;
import com.tacz.guns.resource.pojo.data.gun.GunData;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

public final class TimelessAPI {
    private static final Map<ResourceLocation, CommonGunIndex> GUNS = new HashMap<>();

    static {
        // gun, ammo, damage per bullet, speed (blocks/s), bullets per shot
        gun("m95", "50bmg", 30F, 800F, 1);
        gun("ai_awp", "338", 25F, 600F, 1);
        gun("m4a1", "556x45", 6F, 300F, 1);
        gun("deagle", "50ae", 9F, 200F, 1);
        gun("deagle_golden", "50ae", 12F, 250F, 1);
        gun("m870", "12g", 4F, 150F, 12);
        gun("aa12", "12g", 3F, 150F, 8);
    }

    private TimelessAPI() {}

    private static void gun(String id, String ammo, float damage, float speed, int bullets) {
        GUNS.put(new ResourceLocation("tacz", id), new CommonGunIndex(
                new GunData(new ResourceLocation("tacz", ammo), new BulletData(damage, speed, bullets))));
    }

    public static Optional<CommonGunIndex> getCommonGunIndex(ResourceLocation gunId) {
        return Optional.ofNullable(GUNS.get(gunId));
    }
}
