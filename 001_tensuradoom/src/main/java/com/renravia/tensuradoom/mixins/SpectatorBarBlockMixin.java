/*
 * Makes InventoryScreen report that nothing is hovered while the local player's persistent data
 * holds a ControlledBy key, so every hover check made through that method returns false.
 */
package com.renravia.tensuradoom.mixins;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(InventoryScreen.class)
public class SpectatorBarBlockMixin {

    @Inject(method = "isHovering(IIIIDD)Z", at = @At("HEAD"), cancellable = true)
    private void onIsHovering(int x, int y, int width, int height, double mouseX, double mouseY, CallbackInfoReturnable<Boolean> cir) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;
        // Only this case is overridden; otherwise the original isHovering computes its result as
        // usual.
        if (player != null && player.getPersistentData().m_128441_("ControlledBy")) {
            cir.setReturnValue(false);
        }
    }
}
