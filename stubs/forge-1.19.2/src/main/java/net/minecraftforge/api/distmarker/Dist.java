// Stand-in for Forge's Dist: the physical side (this single-player host is a client that also runs the server).
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
