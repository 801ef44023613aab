// Stand-in for Forge's NetworkHooks: the spawn packet for modded entities, which also carries their additional spawn data.
package net.minecraftforge.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;

public class NetworkHooks {
    public static Packet<?> getEntitySpawningPacket(Entity entity) {
        return new SpawnEntity(entity);
    }

    // Forge's spawn message: the vanilla add-entity data plus what the entity writes with writeSpawnData.
    public static class SpawnEntity extends ClientboundAddEntityPacket {
        public final FriendlyByteBuf additionalData = new FriendlyByteBuf();

        SpawnEntity(Entity entity) {
            super(entity);
            if (entity instanceof IEntityAdditionalSpawnData data) data.writeSpawnData(additionalData);
        }
    }
}
