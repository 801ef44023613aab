// Stand-in for ManasCore's SkillStorage: the skills one entity has learned.
package com.github.manasmods.manascore.api.skills.capability;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;

import java.util.Collection;
import java.util.Optional;

public interface SkillStorage {
    Collection<ManasSkillInstance> getLearnedSkills();

    /** Posts UnlockSkillEvent; false when the skill is already learned or the event is canceled. */
    boolean learnSkill(ManasSkillInstance instance);

    Optional<ManasSkillInstance> getSkill(ManasSkill skill);

    void forgetSkill(ManasSkill skill);

    /** Sends changed instances to the client (one JVM: marks them clean). */
    void syncChanges();
}
