// Stand-in for Minecraft 1.19.2's DamageSource: msgId, causing/direct entity and bypass/magic/projectile flags.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

public class DamageSource {
    /** OUT_OF_WORLD */
    public static final DamageSource f_19317_ = new DamageSource("outOfWorld").m_19380_().m_19381_();
    /** GENERIC */
    public static final DamageSource f_19318_ = new DamageSource("generic");
    /** msgId */
    public final String f_19326_;
    private boolean bypassArmor, bypassInvul, bypassMagic, magic, projectile;

    public DamageSource(String msgId) {
        this.f_19326_ = msgId;
    }

    /** playerAttack */
    public static DamageSource m_19344_(Player player) { return new EntityDamageSource("player", player); }

    /** getEntity: who caused the damage (none for a plain source). */
    public Entity m_7639_() { return null; }

    /** getDirectEntity: what hit (the projectile itself, or the attacker). */
    public Entity m_7640_() { return null; }

    /** getMsgId */
    public String m_19385_() { return f_19326_; }

    public DamageSource m_19380_() { bypassArmor = true; return this; }

    public DamageSource m_19381_() { bypassInvul = true; return this; }

    public DamageSource m_19382_() { bypassMagic = true; return this; }

    /** setMagic */
    public DamageSource m_19389_() { magic = true; return this; }

    /** setProjectile */
    public DamageSource m_19366_() { projectile = true; return this; }

    public boolean m_19376_() { return bypassArmor; }

    public boolean m_19378_() { return bypassInvul; }

    public boolean m_19379_() { return bypassMagic; }

    /** isMagic */
    public boolean m_19387_() { return magic; }


    /** isCreativePlayer: caused by a player in creative mode. */
    public boolean isCreativePlayer() { return m_7639_() instanceof Player p && p.m_7500_(); }

    @Override
    public String toString() { return "DamageSource (" + f_19326_ + ")"; }
}
