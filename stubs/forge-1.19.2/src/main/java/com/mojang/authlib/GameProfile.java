// Stand-in for Mojang's authlib GameProfile: a player's account id and name.
package com.mojang.authlib;

import java.util.UUID;

/**
 * Accepts a null id with a blank name, which authlib's constructor rejects with
 * IllegalArgumentException; no profile properties are kept.
 */
public class GameProfile {
    private final UUID id;
    private final String name;

    public GameProfile(UUID id, String name) {
        this.id = id;
        this.name = name;
    }

    public UUID getId() { return id; }

    public String getName() { return name; }

    @Override
    public boolean equals(Object o) { return o instanceof GameProfile g && java.util.Objects.equals(g.id, id) && java.util.Objects.equals(g.name, name); }

    @Override
    public int hashCode() { return java.util.Objects.hash(id, name); }
}
