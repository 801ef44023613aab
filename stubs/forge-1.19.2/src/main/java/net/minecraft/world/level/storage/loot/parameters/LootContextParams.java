// Stand-in for Minecraft 1.19.2's LootContextParams: the parameters of an entity's loot roll.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

/**
 * Only entity-loot parameters; Minecraft's class also defines block, tool and explosion
 * parameters, among others.
 */
public class LootContextParams {
    /** THIS_ENTITY */
    public static final LootContextParam<Entity> f_81455_ = new LootContextParam<>("this_entity");
    /** LAST_DAMAGE_PLAYER */
    public static final LootContextParam<Player> f_81456_ = new LootContextParam<>("last_damage_player");
    /** DAMAGE_SOURCE */
    public static final LootContextParam<DamageSource> f_81457_ = new LootContextParam<>("damage_source");
    /** KILLER_ENTITY */
    public static final LootContextParam<Entity> f_81458_ = new LootContextParam<>("killer_entity");
    /** DIRECT_KILLER_ENTITY */
    public static final LootContextParam<Entity> f_81459_ = new LootContextParam<>("direct_killer_entity");
    /** ORIGIN */
    public static final LootContextParam<Vec3> f_81460_ = new LootContextParam<>("origin");
}
