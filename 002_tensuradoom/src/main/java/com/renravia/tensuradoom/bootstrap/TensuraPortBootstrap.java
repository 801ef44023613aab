/*
 * Hooks gameplay listeners onto the game event bus and runs a per-player server tick that keeps
 * race and skill state in force. registerNeoForgeBus is the no-argument entry reached by
 * reflection. It passes the global bus to register, which runs each feature's setup and then adds
 * the tick listener. On every post-tick, live server players of the gun devil race keep flight
 * permission, lose any forced pose once they are not knocked out, and have
 * AntiFlightSkill.applyAura run while that skill is toggled on.
 */
package com.renravia.tensuradoom.bootstrap;

import com.renravia.tensuradoom.common.skills.unique.AntiFlightSkill;
import com.renravia.tensuradoom.core.registration.DoomEffectRegistration;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.renravia.tensuradoom.effects.KnockedOutEffect;
import com.renravia.tensuradoom.events.BulletExtraSkillAcquisitionEvents;
import com.renravia.tensuradoom.events.BulletSkillMagicDamageEvents;
import com.renravia.tensuradoom.events.ConquerorsHakiEvents;
import com.renravia.tensuradoom.events.DimensionalBulletEvents;
import com.renravia.tensuradoom.events.GunSkillGameplayEvents;
import com.renravia.tensuradoom.events.WormholeShotEvents;
import com.renravia.tensuradoom.race.GunDevilRace;

import io.github.manasmods.manascore.race.api.ManasRaceInstance;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public final class TensuraPortBootstrap {
    private TensuraPortBootstrap() {
    }

    public static void register(IEventBus neoForgeBus) {
        KnockedOutEffect.registerSkillBlock();
        ConquerorsHakiEvents.register();
        BulletSkillMagicDamageEvents.register(neoForgeBus);
        BulletExtraSkillAcquisitionEvents.register(neoForgeBus);
        DimensionalBulletEvents.register(neoForgeBus);
        GunSkillGameplayEvents.register(neoForgeBus);
        WormholeShotEvents.register(neoForgeBus);
        neoForgeBus.addListener(TensuraPortBootstrap::onPlayerTickPost);
    }

    public static void registerNeoForgeBus() {
        register(NeoForge.EVENT_BUS);
    }

    private static void onPlayerTickPost(PlayerTickEvent.Post event) {
        // Client-side and dead players are skipped, and the instanceof check also binds the server
        // player used below.
        if (!(event.getEntity() instanceof ServerPlayer player) || !player.isAlive()) {
            return;
        }
        // Resolves the race instance to its race object. When the player has no race this gives
        // null, which fails the instanceof test below.
        var manasRace = RaceAPI.getRaceFrom(player).getRace().map(ManasRaceInstance::getRace).orElse(null);
        // Checking mayfly first avoids resending ability updates every tick. onUpdateAbilities
        // pushes the change to the client.
        if (manasRace instanceof GunDevilRace && !player.getAbilities().mayfly) {
            player.getAbilities().mayfly = true;
            player.onUpdateAbilities();
        }
        // KnockedOutEffect forces the sleeping pose on each pulse; once it is over the player stands.
        if (!player.hasEffect(DoomEffectRegistration.KNOCKED_OUT)) {
            player.setForcedPose(null);
        }
        SkillAPI.getSkillsFrom(player)
                .getSkill(SkillRegistration.ANTI_FLIGHT.get())
                .filter(ManasSkillInstance::isToggled)
                .ifPresent(inst -> AntiFlightSkill.applyAura(player));
    }
}
