// Stand-in for Minecraft 1.19.2's ClientboundAddEntityPacket: announces a new entity.
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;

/**
 * Keeps only UUID, type and position; Minecraft's packet also carries entity id, rotation and
 * velocity.
 */
public class ClientboundAddEntityPacket implements Packet<ClientboundAddEntityPacket> {
    public final UUID uuid;
    public final EntityType<?> type;
    public final double x, y, z;

    public ClientboundAddEntityPacket(Entity entity) {
        this.uuid = entity.m_20148_();
        this.type = entity.m_6095_();
        this.x = entity.m_20185_();
        this.y = entity.m_20186_();
        this.z = entity.m_20189_();
    }
}
