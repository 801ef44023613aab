/*
 * On login and respawn, sets the f_35936_ flag in m_150110_ to true for players whose Tensura race
 * is a GunDevilRace, then calls m_6885_.
 */
package com.renravia.tensuradoom.events;

import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.renravia.tensuradoom.race.GunDevilRace;

import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class RaceHandler {

    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        handleGunDevilRace(event.getEntity());
    }

    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        handleGunDevilRace(event.getEntity());
    }

    private static void handleGunDevilRace(Player player) {
        if (!(TensuraPlayerCapability.getRace(player) instanceof GunDevilRace)) {
            return;
        }

        // The write and the m_6885_ call happen only when the flag is off, so players who already
        // have it skip both.
        if (!player.m_150110_().f_35936_) {
            player.m_150110_().f_35936_ = true;
            player.m_6885_();
        }
    }
}
