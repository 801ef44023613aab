// Stand-in for Minecraft 1.19.2's SoundEvents: the vanilla sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public class SoundEvents {
    public static final SoundEvent f_11668_ = sound("entity.arrow.hit_player");
    public static final SoundEvent f_11852_ = sound("entity.enderman.teleport");
    public static final SoundEvent f_11983_ = sound("block.glass.break");
    public static final SoundEvent f_12275_ = sound("entity.player.levelup");
    public static final SoundEvent f_12490_ = sound("ui.button.click");
    public static final SoundEvent f_12561_ = sound("entity.wither.shoot");

    /**
     * Unlike Minecraft, these sounds are not added to the sound registry.
     */
    private static SoundEvent sound(String id) { return new SoundEvent(new ResourceLocation(id)); }
}
