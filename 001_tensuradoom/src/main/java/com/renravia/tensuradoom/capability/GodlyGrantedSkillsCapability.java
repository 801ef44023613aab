package com.renravia.tensuradoom.capability;

import com.github.manasmods.manascore.api.skills.ManasSkill;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/**
 * Tracks the skills Godly Being and Informational Being lend to a possessed entity, who lent them,
 * and the mastery gained on them while lent. Everything lives in the entity's Forge persistent
 * data, so it is saved and loaded with the entity.
 */
public class GodlyGrantedSkillsCapability {
    private static final String ROOT_KEY = "GodlyGrantedSkills";
    /** Grantor UUID to a compound whose keys are the granted skill ids. */
    private static final String GRANTED_KEY = "Granted";
    /** Skill id to mastery points gained while the skill was granted. */
    private static final String MASTERY_KEY = "MasteryPoints";
    private static final String POSSESSOR_KEY = "Possessor";

    private static CompoundTag getRoot(Entity entity) {
        CompoundTag persistent = entity.getPersistentData();
        // getCompound hands back a detached empty tag when the key is missing, so it is put back
        // before anything is written into it.
        if (!persistent.m_128441_(ROOT_KEY)) {
            persistent.m_128365_(ROOT_KEY, new CompoundTag());
        }
        return persistent.m_128469_(ROOT_KEY);
    }

    private static CompoundTag getChild(Entity entity, String key) {
        CompoundTag root = getRoot(entity);
        if (!root.m_128441_(key)) {
            root.m_128365_(key, new CompoundTag());
        }
        return root.m_128469_(key);
    }

    /**
     * Records the skill as granted by the grantor. The grantor also becomes the entity's possessor,
     * since lending skills only happens while possessing it.
     */
    public static void addGrantedSkill(LivingEntity entity, ManasSkill skill, String grantorUuid) {
        CompoundTag granted = getChild(entity, GRANTED_KEY);
        CompoundTag skills = granted.m_128469_(grantorUuid);
        skills.m_128379_(skill.getRegistryName().toString(), true);
        granted.m_128365_(grantorUuid, skills);
        getRoot(entity).m_128359_(POSSESSOR_KEY, grantorUuid);
    }

    /**
     * Returns a copy, so callers can drop entries while they loop over it.
     */
    public static Set<String> getGrantedSkillsByGrantor(Entity entity, String grantorUuid) {
        return new HashSet<>(getChild(entity, GRANTED_KEY).m_128469_(grantorUuid).m_128431_());
    }

    public static void clearGrantedSkillsByGrantor(Entity entity, String grantorUuid) {
        getChild(entity, GRANTED_KEY).m_128473_(grantorUuid);
    }

    /**
     * Skill ids granted by any grantor.
     */
    public static Set<String> getGrantedSkills(ServerPlayer player) {
        CompoundTag granted = getChild(player, GRANTED_KEY);
        Set<String> skills = new HashSet<>();
        for (String grantor : granted.m_128431_()) {
            skills.addAll(granted.m_128469_(grantor).m_128431_());
        }
        return skills;
    }

    public static void clearGrantedSkills(ServerPlayer player) {
        getRoot(player).m_128473_(GRANTED_KEY);
    }

    public static void addMasteryPoints(ServerPlayer player, ManasSkill skill, int points) {
        CompoundTag mastery = getChild(player, MASTERY_KEY);
        String skillId = skill.getRegistryName().toString();
        mastery.m_128405_(skillId, mastery.m_128451_(skillId) + points);
    }

    /**
     * 0 when no points were recorded for the skill.
     */
    public static int getMasteryPoints(ServerPlayer player, ManasSkill skill) {
        return getChild(player, MASTERY_KEY).m_128451_(skill.getRegistryName().toString());
    }

    public static void clearMasteryPoints(ServerPlayer player) {
        getRoot(player).m_128473_(MASTERY_KEY);
    }

    /**
     * UUID string of the last grantor, or null when nobody possesses the entity.
     */
    public static String getPossessor(ServerPlayer player) {
        CompoundTag root = getRoot(player);
        return root.m_128441_(POSSESSOR_KEY) ? root.m_128461_(POSSESSOR_KEY) : null;
    }

    public static void removePossessor(Entity entity) {
        getRoot(entity).m_128473_(POSSESSOR_KEY);
    }
}
