package com.renravia.tensuradoom.commands;

import com.renravia.tensuradoom.command.FemboyCommand;
import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles the registration of all commands for the mod.
 */
@Mod.EventBusSubscriber()
public class CommandRegistration {

    /**
     * Registers all commands for the mod.
     * 
     * @param event The RegisterCommandsEvent
     */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        // Each command adds its branches under the shared "tensuradoom" root literal, and
        // Brigadier merges same-named literals into one node. FemboyCommand takes the event
        // because its register reads the dispatcher itself.
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // Register the HellDiver skill command
        HellDiverCommand.register(dispatcher);

        // Register the Simulate Kill command
        SimulateKillCommand.register(dispatcher);
        
        // Register the Mob Farm debug command
        MobFarmDebugCommand.register(dispatcher);
        
        // Register the Femboy command
        FemboyCommand.register(event);
    }
}
