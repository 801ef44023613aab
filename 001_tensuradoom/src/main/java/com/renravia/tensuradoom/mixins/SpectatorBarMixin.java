/*
 * Injects at the start of TeleportToPlayerMenuCategory.selectItem on the client and may cancel the
 * selection. The hook first needs a local player that passes the m_5833_ check and has GODLY_BEING
 * or INFORMATIONAL_BEING toggled; otherwise the vanilla selection runs unchanged. It then finds
 * the highlighted PlayerInfo by reading the menu's selectedSlot and this category's items list
 * through reflection. It cancels with a message unless the UUID overload of isPermanentlyOwned
 * accepts the pair, while the LivingEntity overload works from the Tensura EP capability instead.
 */
package com.renravia.tensuradoom.mixins;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.renravia.tensuradoom.core.registration.SkillRegistration;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.spectator.SpectatorMenu;
import net.minecraft.client.gui.spectator.categories.TeleportToPlayerMenuCategory;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Prevents teleporting to players from the spectator menu when using possession skills.
 */
@Mixin(TeleportToPlayerMenuCategory.class)
public class SpectatorBarMixin {

    /**
     * Runs before selectItem's own body, so calling ci.cancel() here stops the whole vanilla
     * selection.
     */
    @Inject(method = "selectItem", at = @At("HEAD"), cancellable = true)
    private void onSelectItem(SpectatorMenu menu, CallbackInfo ci) {
        LocalPlayer player = Minecraft.m_91087_().f_91074_;

        // The null check covers the time when no local player exists; with no player, or a failing
        // m_5833_ check, the selection goes ahead untouched.
        if (player == null || !player.m_5833_()) {
            return;
        }

        ManasSkill godlyBeingSkill = SkillRegistration.GODLY_BEING.get();
        ManasSkill informationalBeingSkill = SkillRegistration.INFORMATIONAL_BEING.get();

        // Either toggled skill is enough to apply the restriction; both must be off for the early
        // return below.
        boolean hasGodlyBeing = SkillUtils.isSkillToggled(player, godlyBeingSkill);
        boolean hasInformationalBeing = SkillUtils.isSkillToggled(player, informationalBeingSkill);

        if (!hasGodlyBeing && !hasInformationalBeing) {
            return;
        }

        // A null result, from a bad slot or a reflection failure, lets the selection through
        // rather than blocking it.
        PlayerInfo selectedPlayer = getSelectedPlayerInfo(menu);
        if (selectedPlayer == null) {
            return;
        }

        // Compares the selected profile's UUID with the local player's m_20148_ value, and cancels
        // and sends the message whenever the overload returns false.
        if (!isPermanentlyOwned(selectedPlayer.m_105312_().getId(), player.m_20148_())) {
            ci.cancel();
            player.m_5661_(Component.m_237113_("§cYou can only teleport to entities you permanently own"), true);
        }
    }

    /**
     * Reads private state by reflection: selectedSlot from the SpectatorMenu argument, and items
     * from this object, which at run time is the TeleportToPlayerMenuCategory instance. If either
     * field name is not found, the lookup throws and the catch returns null.
     */
    private PlayerInfo getSelectedPlayerInfo(SpectatorMenu menu) {
        try {
            Field selectedSlotField = SpectatorMenu.class.getDeclaredField("selectedSlot");
            selectedSlotField.setAccessible(true);
            int selectedSlot = (Integer) selectedSlotField.get(menu);

            Field itemsField = TeleportToPlayerMenuCategory.class.getDeclaredField("items");
            itemsField.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<PlayerInfo> items = (List<PlayerInfo>) itemsField.get(this);

            // Guards items.get: with three items, selectedSlot -1 or 5 returns null instead of
            // throwing.
            if (selectedSlot < 0 || selectedSlot >= items.size()) {
                return null;
            }

            return items.get(selectedSlot);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Both branches return false, so every pair is reported as not owned, including a player
     * selecting their own entry.
     */
    private static boolean isPermanentlyOwned(UUID entityUUID, UUID ownerUUID) {
        if (entityUUID.equals(ownerUUID)) {
            return false;
        }
        return false;
    }

    /**
     * Checks ownership in stages and stops at the first match: the getPermanentOwner value, then a
     * list under 'permanent Owner' in the serialized capability, then a single string under
     * 'permanentOwner'. The same instance passed as both entity and owner returns false.
     */
    private static boolean isPermanentlyOwned(LivingEntity entity, LivingEntity owner) {
        if (entity == owner) {
            return false;
        }

        UUID ownerUUID = owner.m_20148_();

        UUID permanentOwner = TensuraEPCapability.getPermanentOwner(entity);
        if (permanentOwner != null && permanentOwner.equals(ownerUUID)) {
            return true;
        }

        try {
            // A missing capability, an empty orElse result, or any exception during serialization
            // or reading ends in false.
            var epCap = entity.getCapability(TensuraEPCapability.CAPABILITY);
            if (!epCap.isPresent()) {
                return false;
            }

            var capability = epCap.orElse(null);
            if (capability == null) {
                return false;
            }

            var nbt = capability.serializeNBT();
            if (nbt.m_128425_("permanent Owner", 9)) {
                var permanentOwnerList = nbt.m_128437_("permanent Owner", 10);

                // Entries that are not CompoundTag, lack a 'UUID' string, or hold an unparsable
                // UUID are skipped, and the search goes on.
                for (var tag : permanentOwnerList) {
                    if (tag instanceof CompoundTag ownerTag) {
                        if (ownerTag.m_128425_("UUID", 8)) {
                            String uuidString = ownerTag.m_128461_("UUID");
                            try {
                                UUID storedUUID = UUID.fromString(uuidString);
                                if (storedUUID.equals(ownerUUID)) {
                                    return true;
                                }
                            } catch (IllegalArgumentException ignored) {
                            }
                        }
                    }
                }
            }

            // Reached only when no list entry matched; an unparsable value falls through to the
            // false at the end.
            if (nbt.m_128425_("permanentOwner", 8)) {
                String uuidString = nbt.m_128461_("permanentOwner");
                try {
                    UUID storedUUID = UUID.fromString(uuidString);
                    return storedUUID.equals(ownerUUID);
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (Exception ignored) {
        }

        return false;
    }
}
