// Stand-in for Tensura's Skill: a TensuraSkill of one skill type.
package io.github.manasmods.tensura.ability.skill;

import io.github.manasmods.tensura.ability.TensuraSkill;

public class Skill extends TensuraSkill {
    private final SkillType type;

    public Skill(SkillType type) {
        this.type = type;
    }

    public SkillType getType() {
        return type;
    }

    public enum SkillType {
        EXTRA, UNIQUE, ULTIMATE, RESISTANCE
    }
}
