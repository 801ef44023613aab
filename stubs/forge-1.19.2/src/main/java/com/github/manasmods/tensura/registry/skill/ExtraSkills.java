// Stand-in for Tensura's ExtraSkills: the extra skills the addon names (by field or by id).
package com.github.manasmods.tensura.registry.skill;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.skill.Skill;
import com.github.manasmods.tensura.ability.skill.Skill.SkillType;

import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

public class ExtraSkills {
    public static final DeferredRegister<ManasSkill> SKILLS = DeferredRegister.create(SkillAPI.getSkillRegistryKey(), "tensura");

    public static final RegistryObject<ManasSkill> SPATIAL_DOMINATION = SKILLS.register("spatial_domination", () -> new Skill(SkillType.EXTRA));
    public static final RegistryObject<ManasSkill> SPATIAL_MANIPULATION = SKILLS.register("spatial_manipulation", () -> new Skill(SkillType.EXTRA));

    static {
        // Looked up by id only: tensura:sniper, tensura:farsight (gun skill slots), tensura:traveler,
        // tensura:commander (requirements of the addon's skills).
        SKILLS.register("sniper", () -> new Skill(SkillType.EXTRA));
        SKILLS.register("farsight", () -> new Skill(SkillType.EXTRA));
        SKILLS.register("traveler", () -> new Skill(SkillType.UNIQUE));
        SKILLS.register("commander", () -> new Skill(SkillType.UNIQUE));
    }
}
