// Stand-in for TaCZ's BulletData: what one shot of a gun fires.
package com.tacz.guns.resource.pojo.data.gun;

public class BulletData {
    private final float damageAmount;
    private final float speed;
    private final int bulletAmount;

    public BulletData(float damageAmount, float speed, int bulletAmount) {
        this.damageAmount = damageAmount;
        this.speed = speed;
        this.bulletAmount = bulletAmount;
    }

    public float getDamageAmount() {
        return damageAmount;
    }

    /** Blocks per second. */
    public float getSpeed() {
        return speed;
    }

    /** Projectiles per shot (pellets of a shotgun). */
    public int getBulletAmount() {
        return bulletAmount;
    }
}
