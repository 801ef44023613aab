// Stand-in for Minecraft 1.19.2's EntityArgument (players only): a player name or @s/@p/@a/@r, resolved against the server's players.
package net.minecraft.commands.arguments;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntityArgument implements ArgumentType<EntityArgument.Selector> {
    public static final SimpleCommandExceptionType ERROR_NOT_SINGLE_PLAYER = new SimpleCommandExceptionType(
            new LiteralMessage("Only one player is allowed, but the provided selector allows more than one"));
    public static final SimpleCommandExceptionType ERROR_ONLY_PLAYERS_ALLOWED = new SimpleCommandExceptionType(
            new LiteralMessage("Only players may be affected by this command, but the provided selector includes entities"));
    public static final SimpleCommandExceptionType NO_PLAYERS_FOUND = new SimpleCommandExceptionType(new LiteralMessage("No player was found"));
    public static final SimpleCommandExceptionType ERROR_INVALID_NAME_OR_UUID = new SimpleCommandExceptionType(new LiteralMessage("Invalid name or UUID"));
    public static final DynamicCommandExceptionType ERROR_UNKNOWN_SELECTOR_TYPE =
            new DynamicCommandExceptionType(type -> new LiteralMessage("Unknown selector type '" + type + "'"));

    private final boolean single;

    private EntityArgument(boolean single) {
        this.single = single;
    }

    // player
    public static EntityArgument m_91466_() {
        return new EntityArgument(true);
    }

    // players
    public static EntityArgument m_91470_() {
        return new EntityArgument(false);
    }

    // getPlayer
    public static ServerPlayer m_91474_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, Selector.class).findPlayers(context.getSource());
        if (players.size() != 1) throw NO_PLAYERS_FOUND.create();
        return players.get(0);
    }

    // getPlayers
    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        List<ServerPlayer> players = context.getArgument(name, Selector.class).findPlayers(context.getSource());
        if (players.isEmpty()) throw NO_PLAYERS_FOUND.create();
        return players;
    }

    @Override
    public Selector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            // A lone "@" gives the unknown-type error with "@" here, while the game throws its own
            // "Missing selector type" error.
            if (!reader.canRead()) throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@");
            // No bracketed options are read after the letter, so "@a[...]" leaves the bracket
            // unread, while the game parses options such as distance or limit there.
            char type = reader.read();
            switch (type) {
                case 's', 'p', 'r' -> { return new Selector(type, null); }
                case 'a' -> {
                    if (single) {
                        // Rewinds only to the argument's start, while the game rewinds the reader
                        // to 0 for this and the players-only error, so its error context begins at
                        // the start of the command.
                        reader.setCursor(start);
                        throw ERROR_NOT_SINGLE_PLAYER.createWithContext(reader);
                    }
                    return new Selector(type, null);
                }
                case 'e' -> {
                    reader.setCursor(start);
                    throw ERROR_ONLY_PLAYERS_ALLOWED.createWithContext(reader);
                }
                default -> {
                    reader.setCursor(start);
                    throw ERROR_UNKNOWN_SELECTOR_TYPE.createWithContext(reader, "@" + type);
                }
            }
        }
        String name = reader.readUnquotedString();
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw ERROR_INVALID_NAME_OR_UUID.createWithContext(reader);
        }
        return new Selector('n', name);
    }

    // A parsed selector: 'n' is a player name, otherwise the letter after '@'.
    public record Selector(char type, String name) {
        /**
         * Has no permission check, while the game refuses @-selectors from a source below
         * permission level 2 with a "Selector not allowed" error.
         */
        List<ServerPlayer> findPlayers(CommandSourceStack source) {
            List<ServerPlayer> all = new ArrayList<>(source.m_81377_().m_6846_().m_11314_());
            return switch (type) {
                case 'n' -> {
                    ServerPlayer player = source.m_81377_().m_6846_().m_11255_(name);
                    yield player == null ? List.of() : List.of(player);
                }
                case 's' -> source.m_81373_() instanceof ServerPlayer self ? List.of(self) : List.of();
                case 'p' -> {
                    Vec3 pos = source.m_81371_();
                    yield all.stream().min(Comparator.comparingDouble(p -> p.m_20275_(pos.f_82479_, pos.f_82480_, pos.f_82481_))).map(List::of).orElse(List.of());
                }
                case 'r' -> all.isEmpty() ? List.of() : List.of(all.get(ThreadLocalRandom.current().nextInt(all.size())));
                default -> all;
            };
        }
    }
}
