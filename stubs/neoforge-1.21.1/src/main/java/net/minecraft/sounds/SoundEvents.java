// Stand-in for Minecraft 1.21.1's SoundEvents: the vanilla sounds the callers play.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    public static final SoundEvent ANVIL_LAND = register("block.anvil.land");
    public static final SoundEvent BEACON_ACTIVATE = register("block.beacon.activate");
    public static final SoundEvent BEACON_POWER_SELECT = register("block.beacon.power_select");
    public static final SoundEvent ENCHANTMENT_TABLE_USE = register("block.enchantment_table.use");
    public static final SoundEvent ENDERMAN_TELEPORT = register("entity.enderman.teleport");
    public static final SoundEvent PLAYER_LEVELUP = register("entity.player.levelup");
    public static final SoundEvent WITHER_SKELETON_HURT = register("entity.wither_skeleton.hurt");
    public static final Holder.Reference<SoundEvent> UI_BUTTON_CLICK = Registry.registerForHolder(BuiltInRegistries.SOUND_EVENT,
            ResourceLocation.withDefaultNamespace("ui.button.click"), SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace("ui.button.click")));

    private SoundEvents() {
    }

    private static SoundEvent register(String name) {
        ResourceLocation id = ResourceLocation.withDefaultNamespace(name);
        return Registry.register(BuiltInRegistries.SOUND_EVENT, id, SoundEvent.createVariableRangeEvent(id));
    }

    public static void bootstrap() {
    }
}
