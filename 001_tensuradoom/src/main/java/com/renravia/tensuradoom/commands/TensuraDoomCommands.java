/*
 * Registers the mod's server commands when Forge fires the command registration event. It adds a
 * "tensuradoom" root that requires permission level 2, then passes the same dispatcher, or for one
 * class the event itself, to three other command classes.
 */
package com.renravia.tensuradoom.commands;

import com.renravia.tensuradoom.command.FemboyCommand;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "tensuradoom", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class TensuraDoomCommands {
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        // The root is registered before the others so that commands added under the same literal
        // attach to a node that already carries the level-2 requirement.
        dispatcher.register(Commands.m_82127_("tensuradoom")
            .requires(source -> source.m_6761_(2))
        );
        HellDiverCommand.register(dispatcher);
        MobFarmDebugCommand.register(dispatcher);
        FemboyCommand.register(event);
    }
}
