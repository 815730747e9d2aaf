// Stand-in for Brigadier (not its code): registers literal trees and runs a command line.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new HashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        this.roots.put(command.getLiteral(), command);
    }

    /** Walks the literals of {@code input}; an unknown or refused literal fails as unknown. */
    public int execute(String input, S source) {
        LiteralArgumentBuilder<S> node = null;
        for (String word : input.split(" ")) {
            node = node == null ? this.roots.get(word) : node.getChild(word);
            if (node == null || !node.getRequirement().test(source)) {
                throw new IllegalArgumentException("Unknown or incomplete command: " + input);
            }
        }
        if (node == null || node.getCommand() == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }
}
