// Stand-in for Minecraft 1.21.1's SetBlockCommand: /setblock <x> <y> <z> <block> (permission 2) puts the block in the
// source's level, replacing what stood there.
package net.minecraft.server.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;

public class SetBlockCommand {
    private static final SimpleCommandExceptionType ERROR_FAILED = new SimpleCommandExceptionType(Component.literal("Could not set the block"));

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Takes plain integer coordinates and a bare block id; the game also accepts relative
        // coordinates, block states, NBT and a replace, destroy or keep mode.
        dispatcher.register(Commands.literal("setblock").requires(source -> source.hasPermission(2))
                .then(Commands.argument("x", coordinate()).then(Commands.argument("y", coordinate()).then(Commands.argument("z", coordinate())
                        .then(Commands.argument("block", StringArgumentType.greedyString()).executes(SetBlockCommand::setBlock))))));
    }

    /** A block coordinate: any whole number. */
    private static IntegerArgumentType coordinate() {
        return IntegerArgumentType.integer(Integer.MIN_VALUE);
    }

    private static int setBlock(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        BlockPos pos = new BlockPos(IntegerArgumentType.getInteger(context, "x"), IntegerArgumentType.getInteger(context, "y"),
                IntegerArgumentType.getInteger(context, "z"));
        String id = StringArgumentType.getString(context, "block");
        Block block = BuiltInRegistries.BLOCK.getOptional(ResourceLocation.parse(id)).orElseThrow(() ->
                new SimpleCommandExceptionType(Component.literal("Unknown block type '" + id + "'")).create());
        ServerLevel level = context.getSource().getLevel();
        // Fails on the same block whatever its state; the game fails only on an identical state.
        if (level.getBlockState(pos).getBlock() == block) throw ERROR_FAILED.create();
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        context.getSource().sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
        return 1;
    }
}
