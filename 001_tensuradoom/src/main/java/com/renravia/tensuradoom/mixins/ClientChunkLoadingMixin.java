package com.renravia.tensuradoom.mixins;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;

import org.lwjgl.glfw.GLFW;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Client-side mixin that refreshes lighting around a spectating player with Godly Being active
 */
@Mixin(ClientLevel.class)
public class ClientChunkLoadingMixin {
    
    /**
     * Injected at the HEAD of ClientLevel tick, so it runs every client tick before the level's
     * own tick logic.
     */
    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        
        // Only a present local player for whom m_5833_ holds is handled.
        if (player == null || !player.m_5833_()) {
            return;
        }
        
        // Check if player has Godly Being active
        ManasSkill godlyBeingSkill = SkillRegistration.GODLY_BEING.get();
        if (!SkillUtils.isSkillToggled(player, godlyBeingSkill)) {
            return; // Godly Being not active, don't interfere with spectator mode
        }
        
        // Check for R key press
        if (player.m_5833_() && GLFW.glfwGetKey(Minecraft.m_91087_().m_91268_().m_85439_(), GLFW.GLFW_KEY_R) == GLFW.GLFW_PRESS) {
            // The key is read as raw GLFW state rather than through a key binding. It fires on
            // every tick R is held, and the cast through Object reaches the mixin target instance.
            ClientLevel level = (ClientLevel) (Object) this;
            
            // Get player's current chunk
            int chunkX = player.m_146902_().f_45578_;
            int chunkZ = player.m_146902_().f_45579_;
            
            // Queue a light check at the center of each chunk around the player
            int radius = 8; // 8 chunks radius
            // Radius 8 gives 17 × 17 = 289 positions per tick. (x << 4) + 8 is the middle block of
            // chunk x, for example chunk 3 gives 56. Y is the player's m_20186_ truncated to int.
            for (int x = chunkX - radius; x <= chunkX + radius; x++) {
                for (int z = chunkZ - radius; z <= chunkZ + radius; z++) {
                    level.m_7726_().m_7827_().m_7174_(
                        new BlockPos((x << 4) + 8, (int)player.m_20186_(), (z << 4) + 8)
                    );
                }
            }
        }
    }
}
