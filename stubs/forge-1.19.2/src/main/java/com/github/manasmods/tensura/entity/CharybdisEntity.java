// Stand-in for Tensura's CharybdisEntity: the sky-whale boss (a plain mob here; its loot is what kills of it give).
package com.github.manasmods.tensura.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class CharybdisEntity extends Mob {
    public CharybdisEntity(EntityType<? extends CharybdisEntity> type, Level level) {
        super(type, level);
    }
}
