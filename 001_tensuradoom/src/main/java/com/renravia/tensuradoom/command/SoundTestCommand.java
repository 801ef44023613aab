/*
 * Adds tensuradoom testsound m4a1 and m95, each of which plays the matching registered gunshot at
 * the sender's own x, y, z. Both handlers follow one pattern: a Player sender hears the sound and
 * gets a confirmation, and any other sender gets an error.
 */
package com.renravia.tensuradoom.command;

import com.renravia.tensuradoom.core.registration.SoundRegistration;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the Forge bus. testsound sets no permission requirement of its own; the tensuradoom
 * root it hangs on requires operator level 2.
 */
@Mod.EventBusSubscriber(modid = "tensuradoom", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class SoundTestCommand {
    
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // The tensuradoom literal is shared with other command classes; Brigadier merges the
        // nodes, so testsound appears alongside their subcommands.
        event.getDispatcher().register(
            Commands.m_82127_("tensuradoom")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("testsound")
                    .then(Commands.m_82127_("m4a1")
                        .executes(context -> playM4A1Sound(context.getSource())))
                    .then(Commands.m_82127_("m95")
                        .executes(context -> playM95Sound(context.getSource())))
                )
        );
    }
    
    private static int playM4A1Sound(CommandSourceStack source) {
        // The instanceof test also fails on null, so any source whose m_81373_ is not a Player
        // falls through to the error message.
        if (source.m_81373_() instanceof Player player) {
            player.f_19853_.m_6263_(
                null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundRegistration.M4A1_SHOOT.get(),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
            );
            source.m_81354_(Component.m_237113_("Played M4A1 sound"), false);
            // Returns 1 on success and 0 otherwise, so callers such as command blocks or execute
            // chains can tell the two cases apart.
            return 1;
        }
        source.m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }
    
    /**
     * Identical to playM4A1Sound apart from the M95_SHOOT sound and the message text, so a change
     * to one handler normally belongs in both.
     */
    private static int playM95Sound(CommandSourceStack source) {
        if (source.m_81373_() instanceof Player player) {
            player.f_19853_.m_6263_(
                null,
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                SoundRegistration.M95_SHOOT.get(),
                SoundSource.PLAYERS,
                1.0F,
                1.0F
            );
            source.m_81354_(Component.m_237113_("Played M95 sound"), false);
            return 1;
        }
        source.m_81352_(Component.m_237113_("This command can only be used by players"));
        return 0;
    }
}
