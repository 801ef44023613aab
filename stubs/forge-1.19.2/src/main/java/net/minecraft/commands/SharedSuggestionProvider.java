// Stand-in for Minecraft 1.19.2's SharedSuggestionProvider: the permission check and the suggestion helper commands use.
package net.minecraft.commands;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

public interface SharedSuggestionProvider {
    boolean m_6761_(int level);

    // suggest: offers every candidate that the typed text starts, or starts after an underscore.
    static CompletableFuture<Suggestions> m_82981_(Stream<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemaining().toLowerCase(Locale.ROOT);
        candidates.filter(c -> matchesSubStr(typed, c.toLowerCase(Locale.ROOT))).forEach(builder::suggest);
        return builder.buildFuture();
    }

    private static boolean matchesSubStr(String typed, String candidate) {
        for (int i = 0; !candidate.startsWith(typed, i); i++) {
            i = candidate.indexOf('_', i);
            if (i < 0) return false;
        }
        return true;
    }
}
