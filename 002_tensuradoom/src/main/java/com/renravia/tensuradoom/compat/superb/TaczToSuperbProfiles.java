/*
 * Holds a fixed table of GunSkillProfile values, filled once in the static initialiser and keyed
 * by gun item id. Each reg call stores the same profile under both the TACZ id and the Superb item
 * id string. Lookups are exact map gets, so "tacz:m4a1" and "superbwarfare:m_4" both resolve while
 * any other spelling does not.
 */
package com.renravia.tensuradoom.compat.superb;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;

/**
 * Maps TACZ and Superb gun item ids → Superb item id + numeric profile. Not based on TACZ Java API.
 */
public final class TaczToSuperbProfiles {

    private static final Map<String, GunSkillProfile> BY_GUN_ID = new HashMap<>();

    static {
        reg("tacz:m95", superbItem("m_98b"), 32f, 45f, 2.2f, 0.35f, 0.05f);
        reg("tacz:m4a1", superbItem("m_4"), 10f, 32f, 2.0f, 0.38f, 0.0f);
        reg("tacz:ai_awp", superbItem("awm"), 48f, 44f, 2.8f, 0.12f, 0.08f);
        reg("tacz:deagle", superbItem("m_1911"), 14f, 28f, 2.0f, 0.50f, 0.0f);
        reg("tacz:m870", superbItem("m_870"), 10f, 24f, 1.8f, 2.50f, 0.0f);
        reg("tacz:aa12", superbItem("aa_12"), 7f, 28f, 1.6f, 3.40f, 0.0f);
        // This shares superbwarfare:m_1911 with tacz:deagle, and being registered later it
        // overwrites that key, so superbwarfare:m_1911 resolves to this profile (damage 18), not
        // the one with damage 14.
        reg("tacz:deagle_golden", superbItem("m_1911"), 18f, 28f, 2.2f, 0.40f, 0.0f);
    }

    private static ResourceLocation superbItem(String path) {
        return ResourceLocation.fromNamespaceAndPath("superbwarfare", path);
    }

    private static void reg(
            String legacyTaczGunId,
            ResourceLocation superbGunItem,
            float damage,
            float velocity,
            float headshot,
            float spread,
            float bypass
    ) {
        GunSkillProfile prof = new GunSkillProfile(superbGunItem, damage, velocity, headshot, spread, bypass);
        BY_GUN_ID.put(legacyTaczGunId, prof);
        // The Superb key is the full namespaced string, e.g. "superbwarfare:awm".
        BY_GUN_ID.put(superbGunItem.toString(), prof);
    }

    /**
     * From the gun item id from configs: {@code tacz:m4a1}, {@code superbwarfare:m_4}, etc.
     */
    public static Optional<GunSkillProfile> profileForGunItemId(String gunItemId) {
        // A null id yields empty, as does any id not registered above.
        if (gunItemId == null) {
            return Optional.empty();
        }
        return Optional.ofNullable(BY_GUN_ID.get(gunItemId));
    }

    /** @deprecated maps to {@link #profileForGunItemId(String)}. */
    @Deprecated
    public static Optional<GunSkillProfile> profileForLegacyTaczGunId(String taczGunId) {
        return profileForGunItemId(taczGunId);
    }

    private TaczToSuperbProfiles() {
    }
}
