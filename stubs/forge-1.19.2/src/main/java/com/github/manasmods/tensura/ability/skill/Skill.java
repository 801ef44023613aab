// Stand-in for Tensura's Skill: a TensuraSkill with a skill type.
package com.github.manasmods.tensura.ability.skill;

import com.github.manasmods.tensura.ability.TensuraSkill;

public class Skill extends TensuraSkill {
    public enum SkillType { COMMON, EXTRA, INTRINSIC, UNIQUE, ULTIMATE, RESISTANCE }

    private final SkillType type;

    public Skill(SkillType type) {
        this.type = type;
    }

    public SkillType getType() {
        return type;
    }

    /** Unique and ultimate skills take ten times the mastery of the others. */
    @Override
    public int getMaxMastery() {
        return type == SkillType.UNIQUE || type == SkillType.ULTIMATE ? 1000 : 100;
    }
}
