// Stand-in for Mojang's Brigadier CommandDispatcher: holds the command tree, parses and runs lines, and suggests completions.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContextBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    // Adds the literal to the root; a root of the same name that is already there gets the new children merged in.
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        return (LiteralCommandNode<S>) root.getChild(built.getName());
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        return execute(parse(input, source));
    }

    // Runs the command of the deepest parsed node and returns its result.
    public int execute(ParseResults<S> parse) throws CommandSyntaxException {
        StringReader reader = parse.getReader();
        CommandContextBuilder<S> context = parse.getContext();
        if (reader.canRead()) {
            if (parse.getExceptions().size() == 1) {
                throw parse.getExceptions().values().iterator().next();
            }
            throw (context.getRange().isEmpty()
                    ? CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand()
                    : CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument()).createWithContext(reader);
        }
        if (context.getCommand() == null) {
            throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand().createWithContext(reader);
        }
        return context.getCommand().run(context.build());
    }

    public ParseResults<S> parse(String command, S source) {
        StringReader reader = new StringReader(command);
        return parseNodes(root, reader, new CommandContextBuilder<>(source, reader.getCursor()));
    }

    // Tries every usable relevant child at the reader and keeps the branch that read furthest without errors.
    private ParseResults<S> parseNodes(CommandNode<S> node, StringReader original, CommandContextBuilder<S> contextSoFar) {
        S source = contextSoFar.getSource();
        Map<CommandNode<S>, CommandSyntaxException> errors = new LinkedHashMap<>();
        List<ParseResults<S>> potentials = new ArrayList<>();
        for (CommandNode<S> child : node.getRelevantNodes(original)) {
            if (!child.canUse(source)) {
                continue;
            }
            CommandContextBuilder<S> context = contextSoFar.copy();
            StringReader reader = new StringReader(original);
            try {
                child.parse(reader, context);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherExpectedArgumentSeparator().createWithContext(reader);
                }
            } catch (CommandSyntaxException e) {
                errors.put(child, e);
                continue;
            }
            context.withCommand(child.getCommand());
            if (reader.canRead(2)) {
                reader.skip();
                potentials.add(parseNodes(child, reader, context));
            } else {
                potentials.add(new ParseResults<>(context, reader, Map.of()));
            }
        }
        if (potentials.isEmpty()) {
            return new ParseResults<>(contextSoFar, original, errors);
        }
        // Fully read input first, then error-free branches; ties keep registration order.
        potentials.sort(Comparator.<ParseResults<S>, Boolean>comparing(p -> p.getReader().canRead())
                .thenComparing(p -> !p.getExceptions().isEmpty()));
        return potentials.get(0);
    }

    // Completions for the last partial token of the parsed line, from the usable children of the node before it.
    public CompletableFuture<Suggestions> getCompletionSuggestions(ParseResults<S> parse) {
        CommandContextBuilder<S> context = parse.getContext();
        String input = parse.getReader().getString();
        int cursor = input.length();
        CommandNode<S> parent = root;
        int start = context.getRange().getStart();
        for (CommandContextBuilder.ParsedNode<S> parsed : context.getNodes()) {
            if (parsed.range().getEnd() >= cursor) {
                start = parsed.range().getStart();
                break;
            }
            parent = parsed.node();
            start = parsed.range().getEnd() + 1;
        }
        List<Suggestions> all = new ArrayList<>();
        for (CommandNode<S> child : parent.getChildren()) {
            if (!child.canUse(context.getSource())) {
                continue;
            }
            try {
                all.add(child.listSuggestions(context.build(), new SuggestionsBuilder(input, Math.min(start, cursor))).join());
            } catch (CommandSyntaxException | RuntimeException e) {
                // A provider that fails offers nothing, as in the real dispatcher.
            }
        }
        return CompletableFuture.completedFuture(Suggestions.merge(input, all));
    }
}
