// Stand-in for Minecraft 1.21.1's DamageType: the kind of a damage (message id and hunger exhaustion).
package net.minecraft.world.damagesource;

public record DamageType(String msgId, float exhaustion) {
}
