// Stand-in for Tensura's TensuraCommand: the /tensura command tree (edit <targets> race | forceevo | slot).
package com.github.manasmods.tensura.command;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.ability.TensuraSkill;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.capability.skill.TensuraSkillCapability;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;

public class TensuraCommand {
    public static void register(RegisterCommandsEvent event) {
        event.getDispatcher().register(Commands.m_82127_("tensura")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("edit")
                        .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                .then(Commands.m_82127_("race")
                                        .then(Commands.m_82129_("race", StringArgumentType.greedyString())
                                                .executes(context -> setRace(context, false))))
                                .then(Commands.m_82127_("forceevo")
                                        .then(Commands.m_82129_("race", StringArgumentType.greedyString())
                                                .executes(context -> setRace(context, true))))
                                .then(Commands.m_82127_("slot")
                                        .then(Commands.m_82129_("slot", IntegerArgumentType.integer(0))
                                                .then(Commands.m_82129_("skill", StringArgumentType.greedyString())
                                                        .executes(TensuraCommand::setSlot)))))));
    }

    /** race: the race is set; forceevo: the targets evolve into it as if its requirements were met. */
    private static int setRace(CommandContext<CommandSourceStack> context, boolean evolve) throws CommandSyntaxException {
        String id = StringArgumentType.getString(context, "race");
        ResourceLocation location = ResourceLocation.m_135820_(id);
        Race race = location == null ? null : TensuraRaces.RACE_REGISTRY.get().getValue(location);
        if (race == null) {
            context.getSource().m_81352_(Component.m_237113_("Unknown race: " + id));
            return 0;
        }
        int count = 0;
        for (ServerPlayer player : EntityArgument.m_91477_(context, "targets")) {
            if (evolve) TensuraPlayerCapability.evolveRace(player, race, true);
            else TensuraPlayerCapability.setRace(player, race);
            TensuraPlayerCapability.sync(player);
            context.getSource().m_81354_(Component.m_237113_(player.m_7755_().getString() + " is now " + location), true);
            count++;
        }
        return count;
    }

    /** Puts a learned, slottable skill into one of the targets' skill slots. */
    private static int setSlot(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        int slot = IntegerArgumentType.getInteger(context, "slot");
        String id = StringArgumentType.getString(context, "skill");
        ResourceLocation location = ResourceLocation.m_135820_(id);
        ManasSkill skill = location == null ? null : SkillAPI.getSkillRegistry().getValue(location);
        if (skill == null || slot > 2) {
            context.getSource().m_81352_(Component.m_237113_("Unknown skill or slot: " + id + " " + slot));
            return 0;
        }
        int count = 0;
        for (ServerPlayer player : EntityArgument.m_91477_(context, "targets")) {
            boolean slottable = SkillAPI.getSkillsFrom(player).getSkill(skill)
                    .map(i -> SkillUtils.hasSkill(player, skill) && (!(skill instanceof TensuraSkill t) || t.canBeSlotted(i)))
                    .orElse(false);
            if (!slottable) {
                context.getSource().m_81352_(Component.m_237113_(player.m_7755_().getString() + " cannot slot " + location));
                continue;
            }
            TensuraSkillCapability.getFrom(player).ifPresent(cap -> cap.setSkillInSlot(skill, slot));
            TensuraSkillCapability.sync(player);
            context.getSource().m_81354_(Component.m_237113_(location + " is in slot " + slot + " of " + player.m_7755_().getString()), true);
            count++;
        }
        return count;
    }
}
