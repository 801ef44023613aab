// Stand-in for Minecraft 1.19.2's ServerPlayer: game mode, camera, connection, stats; death announced in chat.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    public ServerGamePacketListenerImpl f_8906_;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private Entity camera;

    /** A player in the level; its connection is made with it. */
    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.camera = this;
        new ServerGamePacketListenerImpl(server, this);
    }

    @Override
    public ServerLevel m_9236_() { return (ServerLevel) f_19853_; }

    /** tick: the camera follows its (living) target, or returns to the player; then the player tick. */
    @Override
    public void m_8119_() {
        Entity cam = m_8954_();
        if (cam != this) {
            if (cam.m_6084_()) m_7678_(cam.m_20185_(), cam.m_20186_(), cam.m_20189_(), cam.m_146908_(), cam.m_146909_());
            else m_9213_(this);
        }
        super.m_8119_();
    }

    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    @Override
    public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }

    /** setGameMode: false if unchanged; a player leaving spectator mode views itself again. */
    public boolean m_143403_(GameType type) {
        if (!f_8941_.m_143473_(type)) return false;
        if (type != GameType.SPECTATOR) m_9213_(this);
        return true;
    }

    /** teleportTo another (or the same) level with a rotation. */
    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        m_9213_(this);
        if (level != f_19853_) {
            f_19853_.removeEntity(this);
            f_19853_ = level;
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    /** changeDimension: the player itself moves (same position) into the level. */
    @Override
    public Entity m_5489_(ServerLevel level) {
        m_8999_(level, m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        return this;
    }

    /** getCamera */
    public Entity m_8954_() { return camera == null ? this : camera; }

    /** setCamera: views the world from the entity (null = itself) and moves to it. */
    public void m_9213_(Entity entity) {
        Entity old = m_8954_();
        camera = entity == null ? this : entity;
        if (old != camera) m_6021_(camera.m_20185_(), camera.m_20186_(), camera.m_20189_());
    }

    /** getStats */
    public ServerStatsCounter m_8951_() { return stats; }

    /** die: the death message goes to every player, then the death itself. */
    @Override
    public void m_6667_(DamageSource source) {
        boolean wasDead = f_20890_;
        super.m_6667_(source);
        if (f_20890_ && !wasDead) {
            Entity killer = source.m_7639_();
            String msg = m_7755_().getString() + (killer != null && killer != this ? " was slain by " + killer.m_7755_().getString() : " died");
            f_8924_.m_6846_().m_240416_(Component.m_237113_(msg), false);
        }
    }

    /** restoreFrom: after respawn the new player keeps game mode and Forge's "PlayerPersisted"
     * data; everything else only when keepEverything (or the keepInventory rule for items/xp). */
    public void m_9015_(ServerPlayer old, boolean keepEverything) {
        boolean keep = keepEverything || f_19853_.m_46469_().m_46207_(net.minecraft.world.level.GameRules.f_46133_);
        if (keep) {
            m_150109_().m_36006_(old.m_150109_());
            f_36078_ = old.f_36078_;
            f_36079_ = old.f_36079_;
            f_36080_ = old.f_36080_;
        }
        if (keepEverything) m_21153_(old.m_21223_());
        m_143403_(old.f_8941_.m_9290_());
        if (old.getPersistentData().m_128441_("PlayerPersisted")) {
            getPersistentData().m_128365_("PlayerPersisted", old.getPersistentData().m_128469_("PlayerPersisted").m_6426_());
        }
        old.reviveCaps();
        net.minecraftforge.common.MinecraftForge.EVENT_BUS.post(new net.minecraftforge.event.entity.player.PlayerEvent.Clone(this, old, !keepEverything));
        old.invalidateCaps();
    }
}
