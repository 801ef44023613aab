/*
 * Defines the boolean game rule key disownonkill in the PLAYER category; register passes the key's
 * name, that category and a boolean rule type built with default true to GameRules.
 */
package com.renravia.tensuradoom.core.registration;

import net.minecraft.world.level.GameRules;
import net.minecraftforge.eventbus.api.IEventBus;

public class GameRuleRegistration {
    public static final GameRules.Key<GameRules.BooleanValue> DISOWN_ON_KILL =
            new GameRules.Key<>("disownonkill", GameRules.Category.PLAYER);

    public static void register(IEventBus eventBus) {
        GameRules.m_46189_(DISOWN_ON_KILL.m_46328_(), GameRules.Category.PLAYER, GameRules.BooleanValue.m_46250_(true));
    }
}
