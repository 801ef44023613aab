// Stand-in for Tensura's TensuraSkillTags: skill registry tags.
package io.github.manasmods.tensura.data;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

public final class TensuraSkillTags {
    public static final TagKey<ManasSkill> NO_PLUNDERING =
            TagKey.create(SkillAPI.getSkillRegistryKey(), ResourceLocation.fromNamespaceAndPath("tensura", "no_plundering"));

    private TensuraSkillTags() {
    }
}
