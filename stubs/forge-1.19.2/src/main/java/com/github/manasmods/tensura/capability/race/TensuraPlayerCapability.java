// Stand-in for Tensura's TensuraPlayerCapability: race, magicule and aura of a player, saved with the player.
package com.github.manasmods.tensura.capability.race;

import com.github.manasmods.manascore.network.ClientSync;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.race.daemon.DaemonLordRace;
import com.github.manasmods.tensura.race.daemon.DevilLordRace;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.datafixers.util.Pair;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.common.capabilities.CapabilityToken;
import net.minecraftforge.common.capabilities.ICapabilitySerializable;
import net.minecraftforge.common.util.LazyOptional;

public class TensuraPlayerCapability implements ITensuraPlayerCapability, ICapabilitySerializable<CompoundTag> {
    public static final Capability<ITensuraPlayerCapability> CAPABILITY = CapabilityManager.get(new CapabilityToken<>() {});
    public static final ResourceLocation ID = new ResourceLocation("tensura", "player");

    private final LazyOptional<ITensuraPlayerCapability> holder = LazyOptional.of(() -> this);
    private Race race;
    private double magicule;
    private double baseMagicule;
    private double aura;
    private double baseAura;
    private boolean trueDemonLord;
    private boolean trueHero;

    public static LazyOptional<ITensuraPlayerCapability> getFrom(Player player) {
        return player.getCapability(CAPABILITY);
    }

    public static Race getRace(Player player) {
        return getFrom(player).map(ITensuraPlayerCapability::getRace).orElse(null);
    }

    /** The player's own EP: maximum magicule plus maximum aura. */
    public static double getBaseEP(Player player) {
        return getFrom(player).map(c -> c.getBaseMagicule() + c.getBaseAura()).orElse(0.0);
    }

    public static double getMagicule(Player player) {
        return getFrom(player).map(ITensuraPlayerCapability::getMagicule).orElse(0.0);
    }

    public static double getAura(Player player) {
        return getFrom(player).map(ITensuraPlayerCapability::getAura).orElse(0.0);
    }

    public static void setAura(Player player, double aura) {
        getFrom(player).ifPresent(c -> c.setAura(aura));
    }

    public static boolean isTrueDemonLord(Player player) {
        return getFrom(player).map(ITensuraPlayerCapability::isTrueDemonLord).orElse(false);
    }

    public static boolean isTrueHero(Player player) {
        return getFrom(player).map(ITensuraPlayerCapability::isTrueHero).orElse(false);
    }

    /** Keeps magicule and aura within their maximums and sends the data to the client's copy. */
    public static void sync(Player player) {
        getFrom(player).ifPresent(c -> {
            c.setMagicule(Math.min(c.getMagicule(), c.getBaseMagicule()));
            c.setAura(Math.min(c.getAura(), c.getBaseAura()));
        });
        ClientSync.toClient(player, CAPABILITY);
    }

    /**
     * Makes the player this race: base attributes, rolled magicule/aura maximums (refilled), EP,
     * daemon-lord awakening and the race's intrinsic skills.
     */
    public static void setRace(Player player, Race race) {
        getFrom(player).ifPresent(c -> {
            TensuraPlayerCapability cap = (TensuraPlayerCapability) c;
            cap.race = race;
            applyRaceStats(player);
            cap.baseMagicule = roll(player, race.getBaseMagiculeRange());
            cap.baseAura = roll(player, race.getBaseAuraRange());
            cap.magicule = cap.baseMagicule;
            cap.aura = cap.baseAura;
            if (race instanceof DaemonLordRace || race instanceof DevilLordRace) cap.trueDemonLord = true;
            TensuraEPCapability.setLivingEP(player, cap.baseMagicule + cap.baseAura);
            race.getIntrinsicSkills(player).forEach(skill -> SkillUtils.learnSkill(player, skill));
        });
    }

    /**
     * Evolves the player into the target race when it is one of the current race's next
     * evolutions and its evolution percentage has reached 100 (or always when forced).
     */
    public static boolean evolveRace(Player player, Race target, boolean force) {
        Race current = getRace(player);
        boolean allowed = force || current != null && current.getNextEvolutions(player).contains(target)
                && target.getEvolutionPercentage(player) >= 100.0;
        if (!allowed) return false;
        setRace(player, target);
        target.triggerEvolutionRewards(player);
        return true;
    }

    /** The race's base stats on the player (also for a respawned player), at full health. */
    public static void applyRaceStats(Player player) {
        Race race = getRace(player);
        if (race == null) return;
        setBase(player, Attributes.f_22276_, race.getBaseHealth());
        setBase(player, Attributes.f_22281_, race.getBaseAttackDamage());
        setBase(player, Attributes.f_22283_, race.getBaseAttackSpeed());
        setBase(player, Attributes.f_22278_, race.getKnockbackResistance());
        setBase(player, Attributes.f_22279_, race.getMovementSpeed());
        player.m_21153_(player.m_21233_());
    }

    private static void setBase(Player player, Attribute attribute, double value) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null) instance.m_22100_(value);
    }

    private static double roll(Player player, Pair<Double, Double> range) {
        return range.getFirst() + player.m_217043_().m_188500_() * (range.getSecond() - range.getFirst());
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) {
        return CAPABILITY.orEmpty(cap, holder);
    }

    @Override
    public Race getRace() {
        return race;
    }

    @Override
    public double getMagicule() {
        return magicule;
    }

    @Override
    public void setMagicule(double magicule) {
        this.magicule = Math.max(0, magicule);
    }

    @Override
    public double getBaseMagicule() {
        return baseMagicule;
    }

    @Override
    public void setBaseMagicule(double baseMagicule) {
        this.baseMagicule = Math.max(0, baseMagicule);
    }

    @Override
    public double getAura() {
        return aura;
    }

    @Override
    public void setAura(double aura) {
        this.aura = Math.max(0, aura);
    }

    @Override
    public double getBaseAura() {
        return baseAura;
    }

    @Override
    public boolean isTrueDemonLord() {
        return trueDemonLord;
    }

    @Override
    public boolean isTrueHero() {
        return trueHero;
    }

    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();
        if (race != null) tag.m_128359_("race", TensuraRaces.RACE_REGISTRY.get().getKey(race).toString());
        tag.m_128347_("magicule", magicule);
        tag.m_128347_("baseMagicule", baseMagicule);
        tag.m_128347_("aura", aura);
        tag.m_128347_("baseAura", baseAura);
        tag.m_128379_("trueDemonLord", trueDemonLord);
        tag.m_128379_("trueHero", trueHero);
        return tag;
    }

    @Override
    public void deserializeNBT(CompoundTag tag) {
        race = tag.m_128441_("race") ? TensuraRaces.RACE_REGISTRY.get().getValue(new ResourceLocation(tag.m_128461_("race"))) : null;
        magicule = tag.m_128459_("magicule");
        baseMagicule = tag.m_128459_("baseMagicule");
        aura = tag.m_128459_("aura");
        baseAura = tag.m_128459_("baseAura");
        trueDemonLord = tag.m_128471_("trueDemonLord");
        trueHero = tag.m_128471_("trueHero");
    }
}
