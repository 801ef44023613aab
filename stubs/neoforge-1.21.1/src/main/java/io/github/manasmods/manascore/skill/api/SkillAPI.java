// Stand-in for ManasCore's SkillAPI: the skill registry and each entity's skill storage.
package io.github.manasmods.manascore.skill.api;

import io.github.manasmods.manascore.ManasCore;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class SkillAPI {
    private static final ResourceKey<Registry<ManasSkill>> KEY =
            ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("manascore", "skills"));

    private SkillAPI() {
    }

    public static ResourceKey<Registry<ManasSkill>> getSkillRegistryKey() {
        return KEY;
    }

    public static Registry<ManasSkill> getSkillRegistry() {
        return ManasCore.SKILL_REGISTRY;
    }

    public static Skills getSkillsFrom(LivingEntity entity) {
        return entity.getData(ManasCore.SKILLS.get());
    }
}
