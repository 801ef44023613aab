// Stand-in for Mojang's Brigadier CommandContextBuilder: the context gathered while a command line is parsed.
package com.mojang.brigadier.context;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CommandContextBuilder<S> {
    private final S source;
    private final Map<String, Object> arguments = new LinkedHashMap<>();
    private final List<ParsedNode<S>> nodes = new ArrayList<>();
    private Command<S> command;
    private StringRange range;

    public CommandContextBuilder(S source, int start) {
        this.source = source;
        this.range = StringRange.at(start);
    }

    public S getSource() {
        return source;
    }

    public StringRange getRange() {
        return range;
    }

    public List<ParsedNode<S>> getNodes() {
        return nodes;
    }

    public Command<S> getCommand() {
        return command;
    }

    /**
     * Stores the parsed value itself, where Brigadier's withArgument takes a ParsedArgument that
     * also holds the matched range.
     */
    public CommandContextBuilder<S> withArgument(String name, Object value) {
        arguments.put(name, value);
        return this;
    }

    public CommandContextBuilder<S> withNode(CommandNode<S> node, StringRange nodeRange) {
        nodes.add(new ParsedNode<>(node, nodeRange));
        range = StringRange.encompassing(range, nodeRange);
        return this;
    }

    public CommandContextBuilder<S> withCommand(Command<S> command) {
        this.command = command;
        return this;
    }

    public CommandContextBuilder<S> copy() {
        CommandContextBuilder<S> copy = new CommandContextBuilder<>(source, range.getStart());
        copy.arguments.putAll(arguments);
        copy.nodes.addAll(nodes);
        copy.command = command;
        copy.range = range;
        return copy;
    }

    public CommandContext<S> build() {
        return new CommandContext<>(source, new LinkedHashMap<>(arguments));
    }

    // A node of the tree together with the span of input it matched.
    public record ParsedNode<S>(CommandNode<S> node, StringRange range) {
    }
}
