// Stand-in for ManasCore's SkillAPI: the skill registry and an entity's skill storage.
package com.github.manasmods.manascore.api.skills;

import com.github.manasmods.manascore.ManasCore;
import com.github.manasmods.manascore.api.skills.capability.SkillStorage;
import com.github.manasmods.manascore.capability.skill.EntitySkillCapability;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.registries.IForgeRegistry;

public final class SkillAPI {
    private SkillAPI() {}

    public static ResourceKey<Registry<ManasSkill>> getSkillRegistryKey() {
        return ManasCore.SKILL_REGISTRY_KEY;
    }

    public static IForgeRegistry<ManasSkill> getSkillRegistry() {
        return ManasCore.SKILL_REGISTRY.get();
    }

    public static SkillStorage getSkillsFrom(Entity entity) {
        return EntitySkillCapability.load(entity);
    }
}
