// Stand-in for Minecraft 1.19.2's Abilities: what a player may do (set by its game mode).
package net.minecraft.world.entity.player;

public class Abilities {
    /** invulnerable */
    public boolean f_35934_;
    /** flying */
    public boolean f_35935_;
    /** mayfly */
    public boolean f_35936_;
    /** instabuild */
    public boolean f_35937_;
}
