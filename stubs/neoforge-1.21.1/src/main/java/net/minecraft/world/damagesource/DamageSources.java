// Stand-in for Minecraft 1.21.1's DamageSources: factory of the vanilla damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.core.Holder;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private final RegistryAccess registries;

    public DamageSources(RegistryAccess registries) {
        this.registries = registries;
    }

    /**
     * The type is looked up on each call, so a damage type missing from the registry throws only
     * when that source is asked for. The game resolves its common sources once, when DamageSources
     * is constructed.
     */
    private Holder<DamageType> holder(ResourceKey<DamageType> key) {
        return registries.registryOrThrow(Registries.DAMAGE_TYPE).getHolder(key).orElseThrow();
    }

    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(holder(key), direct, causing);
    }

    public DamageSource generic() {
        return source(DamageTypes.GENERIC, null, null);
    }

    public DamageSource magic() {
        return source(DamageTypes.MAGIC, null, null);
    }

    public DamageSource indirectMagic(Entity direct, Entity causing) {
        return source(DamageTypes.INDIRECT_MAGIC, direct, causing);
    }

    public DamageSource playerAttack(Player player) {
        return source(DamageTypes.PLAYER_ATTACK, player, player);
    }

    public DamageSource mobProjectile(Entity projectile, LivingEntity owner) {
        return source(DamageTypes.MOB_PROJECTILE, projectile, owner);
    }

    public DamageSource onFire() {
        return source(DamageTypes.ON_FIRE, null, null);
    }
}
