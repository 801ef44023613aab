// Stand-in for Minecraft 1.19.2's EntityDamageSource: damage caused directly by an entity.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

public class EntityDamageSource extends DamageSource {
    protected final Entity f_19391_;

    public EntityDamageSource(String msgId, Entity entity) {
        super(msgId);
        this.f_19391_ = entity;
    }

    @Override
    public Entity m_7639_() { return f_19391_; }

    @Override
    public Entity m_7640_() { return f_19391_; }
}
