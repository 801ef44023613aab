// Stand-in for Mojang's Brigadier Message: a piece of text shown to the user (Minecraft's Component is one).
package com.mojang.brigadier;

public interface Message {
    String getString();
}
