// Stand-in for FML's IConfigSpec: a config's specification, able to check, correct and accept a loaded file.
package net.neoforged.fml.config;

import com.electronwill.nightconfig.core.CommentedConfig;

public interface IConfigSpec {
    boolean isCorrect(CommentedConfig config);

    /** Fills missing or invalid entries with defaults (clamping ranges) and sets the comments. */
    void correct(CommentedConfig config);

    /** Makes the spec's values read from this (corrected) config. */
    void acceptConfig(CommentedConfig config);
}
