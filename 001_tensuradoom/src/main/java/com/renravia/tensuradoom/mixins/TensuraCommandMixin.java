/*
 * Adds a 'tensura edit <targets> forceevo femboy' branch after Tensura's own command registration,
 * and its handler applies the femboy evolution to each target player. For each player it sets the
 * flag through FemboyHelper, raises EP by one percent and syncs it, and teaches
 * TRUE_FEMBOY_FACTOR. It then sends a translated success text to each player reached through
 * m_20194_() and reports back to the command source. The command returns how many targets it
 * handled.
 */
package com.renravia.tensuradoom.mixins;

import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.command.TensuraCommand;
import com.renravia.tensuradoom.core.registration.SkillRegistration;
import com.renravia.tensuradoom.util.FemboyHelper;
import com.mojang.brigadier.context.CommandContext;

import java.util.Collection;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = TensuraCommand.class, remap = false)
public class TensuraCommandMixin {

    /**
     * TAIL places this after Tensura's own registration, and Brigadier merges the literal
     * 'tensura' node into the existing tree rather than replacing it.
     */
    @Inject(method = "register", at = @At("TAIL"), remap = false)
    private static void onRegisterCommands(RegisterCommandsEvent e, CallbackInfo ci) {
        e.getDispatcher().register(
                Commands.m_82127_("tensura")
                        .then(Commands.m_82127_("edit")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                        .then(Commands.m_82127_("forceevo")
                                                .then(Commands.m_82127_("femboy")
                                                        .executes(context -> forceEvoFemboy(context, EntityArgument.m_91477_(context, "targets")))
                                                )
                                        )
                                )
                        )
        );
    }

    private static int forceEvoFemboy(CommandContext<CommandSourceStack> context, Collection<ServerPlayer> targets) {
        for (ServerPlayer player : targets) {
            FemboyHelper.setFemboy(player, true);

            // A player without the EP capability skips only this step. For example, 1000 EP
            // becomes 1010, and running the command twice compounds to 1020.1.
            TensuraEPCapability.getFrom(player).ifPresent(cap -> {
                double currentEP = cap.getEP();
                cap.setEP(player, currentEP * 1.01);
                TensuraEPCapability.sync(player);
            });

            SkillUtils.learnSkill(player, SkillRegistration.TRUE_FEMBOY_FACTOR.get());

            player.m_20194_().m_6846_().m_11314_().forEach(p -> {
                p.m_213846_(Component.m_237110_("tensuradoom.evolve.femboy.success",
                        player.m_7755_().getString()));
            });

            // One feedback line is sent per player, so three targets give three lines.
            context.getSource().m_81354_(Component.m_237110_(
                    "tensuradoom.command.force_evo.femboy",
                    player.m_7755_().getString()
            ), true);
        }

        // Brigadier takes the returned int as the command result; an empty collection runs no loop
        // and returns 0.
        return targets.size();
    }
}
