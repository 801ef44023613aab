// Stand-in for Minecraft 1.19.2's ClientLevel: the client's copy of a level; its tick advances time and runs light updates.
package net.minecraft.client.multiplayer;

import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel(ResourceKey<Level> dimension) {
        super(dimension, true);
    }

    // Named "tick" as the mod's mixin targets it.
    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        int queued = m_7726_().m_7827_().m_9323_(0, true, true);
        m_7726_().m_7827_().m_9323_(Integer.MAX_VALUE, true, true);
        if (queued > 0) System.out.println("[light] the client rechecks the light at " + queued + " places");
    }
}
