/*
 * Adds operator-only tensuradoom femboy subcommands awaken, set and check, all of which read or
 * write a flag through FemboyHelper. awaken also raises each target's EP by 1%, teaches the
 * TRUE_FEMBOY_FACTOR skill and announces the change server-wide. set only changes the flag, and
 * check only reports it. The register listener is a static Forge-bus subscriber and is also called
 * directly from CommandRegistration.
 */
package com.renravia.tensuradoom.command;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.renravia.tensuradoom.util.FemboyHelper;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class FemboyCommand {

    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        
        // Other command classes register the same tensuradoom literal, and Brigadier merges
        // children under a literal of the same name, so femboy sits beside their subcommands.
        // awaken and set take several players and act once per player, while check takes exactly
        // one.
        dispatcher.register(Commands.m_82127_("tensuradoom")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("femboy")
                        .requires(source -> source.m_6761_(2)) // Requires permission level 2 (operators)
                        .then(Commands.m_82127_("awaken")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .executes(context -> awakenFemboy(context, EntityArgument.m_91477_(context, "targets")))))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .then(Commands.m_82129_("value", BoolArgumentType.bool())
                                                .executes(context -> setFemboy(context, EntityArgument.m_91477_(context, "targets"), BoolArgumentType.getBool(context, "value"))))))
                        .then(Commands.m_82127_("check")
                                .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                        .executes(context -> checkFemboy(context, EntityArgument.m_91474_(context, "target"))))))
                
        );
    }
    

    /**
     * Each target goes through the steps in order: flag, EP, skill, then announcement. The return
     * value is the number of targets, which Brigadier reports as the command result.
     */
    private static int awakenFemboy(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            // Set player as femboy
            FemboyHelper.setFemboy(player, true);
            
            // Increase EP by 1%
            TensuraEPCapability.getFrom(player).ifPresent(cap -> {
                double currentEP = cap.getEP();
                // The EP is multiplied rather than added to, so 1000 EP becomes 1010, and a second
                // awaken compounds it to 1020.1. If the capability is absent, the EP and sync
                // steps are skipped for that player, but the flag, skill and message steps still
                // run.
                cap.setEP(player, currentEP * 1.01); // 1% increase
                TensuraEPCapability.sync(player);
            });
            
            // Learn the TrueFemboyFactor skill
            SkillUtils.learnSkill(player, SkillRegistration.TRUE_FEMBOY_FACTOR.get());
            
            // Broadcast message to all players
            player.m_20194_().m_6846_().m_11314_().forEach(p -> {
                // Each recipient gets the translatable key with the target's name as its argument,
                // once per awakened target, so awakening three players sends every recipient three
                // messages.
                p.m_213846_(Component.m_237110_("tensuradoom.evolve.femboy.success", 
                        player.m_7755_().getString()));
            });
        }
        
        return targets.size();
    }
    
    /**
     * Unlike awaken, this touches neither EP nor skills, so setting false does not undo an earlier
     * awaken's EP gain or learned skill. Feedback is sent with true as the second argument,
     * whereas check passes false.
     */
    private static int setFemboy(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets, boolean value) {
        for (ServerPlayer player : targets) {
            FemboyHelper.setFemboy(player, value);
            
            if (value) {
                context.getSource().m_81354_(Component.m_237113_("§d" + player.m_7755_().getString() + " is now a Femboy!"), true);
            } else {
                context.getSource().m_81354_(Component.m_237113_("§d" + player.m_7755_().getString() + " is no longer a Femboy."), true);
            }
        }
        
        return targets.size();
    }
    
    /**
     * Always returns 1, because exactly one player is checked.
     */
    private static int checkFemboy(CommandContext<CommandSourceStack> context, ServerPlayer target) {
        boolean isFemboy = FemboyHelper.isFemboy(target);
        context.getSource().m_81354_(Component.m_237113_("§d" + target.m_7755_().getString() + " is " + (isFemboy ? "a Femboy" : "not a Femboy") + "."), false);
        return 1;
    }
}
