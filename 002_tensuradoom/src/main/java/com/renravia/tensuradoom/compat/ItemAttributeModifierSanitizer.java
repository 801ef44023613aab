/*
 * Checks every item stack in a server player's inventory. Each attribute modifier entry is rebound
 * to the holder that the live attribute registry returns for that attribute. An entry whose holder
 * has no key, and whose attribute value has no key in the registry, is dropped. The check runs
 * once at login and then every N ticks, as set in DoomConfig. A config flag can turn both paths
 * off. A stack is written back, and a summary warning logged, only when at least one entry was
 * dropped or replaced.
 */
package com.renravia.tensuradoom.compat;

import com.renravia.tensuradoom.TensuraDoomAddon;
import com.renravia.tensuradoom.config.DoomConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

import org.slf4j.Logger;

/**
 * Strips or remaps {@link ItemAttributeModifiers} entries whose {@link Holder} is not a registry-bound holder of the live
 * {@link BuiltInRegistries#ATTRIBUTE}.
 */
public final class ItemAttributeModifierSanitizer {
    private static final Logger LOGGER = TensuraDoomAddon.LOGGER;

    private ItemAttributeModifierSanitizer() {}

    public static void sanitizePlayerInventory(ServerPlayer player) {
        // The gate sits here, so the login path and the tick path both honour it.
        if (!DoomConfig.sanitizeItemAttributeHolders()) {
            return;
        }
        Inventory inv = player.getInventory();
        String name = player.getGameProfile().getName();
        // The context string looks like "player <name> slot 7" and is used only in log lines.
        for (int i = 0; i < inv.getContainerSize(); i++) {
            sanitizeStack(inv.getItem(i), "player " + name + " slot " + i);
        }
    }

    /**
     * A holder that carries a key is looked up again by that key. A direct holder without a key is
     * resolved by finding its attribute value's key first. The result is empty when the registry
     * knows neither the key nor the value.
     */
    static Optional<Holder<Attribute>> normalizeAttributeHolder(Holder<Attribute> holder) {
        Optional<ResourceKey<Attribute>> keyOpt = holder.unwrapKey();
        if (keyOpt.isPresent()) {
            // The map cast only widens the registry's Reference holder to the Holder type the
            // caller expects.
            return BuiltInRegistries.ATTRIBUTE.getHolder(keyOpt.get()).map(h -> (Holder<Attribute>) h);
        }
        Attribute value = holder.value();
        return BuiltInRegistries.ATTRIBUTE
            .getResourceKey(value)
            .flatMap(BuiltInRegistries.ATTRIBUTE::getHolder)
            .map(h -> (Holder<Attribute>) h);
    }

    private static void sanitizeStack(ItemStack stack, String context) {
        if (stack.isEmpty()) {
            return;
        }
        ItemAttributeModifiers mods = stack.get(DataComponents.ATTRIBUTE_MODIFIERS);
        if (mods == null) {
            return;
        }
        List<ItemAttributeModifiers.Entry> original = mods.modifiers();
        if (original.isEmpty()) {
            return;
        }

        List<ItemAttributeModifiers.Entry> out = new ArrayList<>(original.size());
        int stripped = 0;
        int remapped = 0;
        for (ItemAttributeModifiers.Entry entry : original) {
            Optional<Holder<Attribute>> fixed = normalizeAttributeHolder(entry.attribute());
            if (fixed.isEmpty()) {
                stripped++;
                logStrip(context, stack, entry, "unregistered or unmapped attribute holder");
                continue;
            }
            Holder<Attribute> h = fixed.get();
            // Counts as a remap whenever the live holder is not equal to the stored one. A kept
            // entry is rebuilt either way, with its modifier and slot unchanged.
            if (!entry.attribute().equals(h)) {
                remapped++;
            }
            out.add(new ItemAttributeModifiers.Entry(h, entry.modifier(), entry.slot()));
        }

        // A stack with nothing dropped or remapped is never written to, so a clean inventory
        // causes no component changes and no log output.
        if (stripped == 0 && remapped == 0) {
            return;
        }

        // When every entry was dropped, the component is removed instead of being set to an empty
        // modifier list.
        if (out.isEmpty()) {
            stack.remove(DataComponents.ATTRIBUTE_MODIFIERS);
        } else {
            stack.set(DataComponents.ATTRIBUTE_MODIFIERS, new ItemAttributeModifiers(out, mods.showInTooltip()));
        }

        // The summary warning is logged whenever a stack changes, regardless of the debug flag
        // that controls the per-entry lines.
        LOGGER.warn("Sanitized attribute_modifiers on {} in {} (stripped {}, remapped {})",
            stack.getItem().toString(), context, stripped, remapped);
    }

    private static void logStrip(String context, ItemStack stack, ItemAttributeModifiers.Entry entry, String reason) {
        // The debug flag controls only these per-entry details.
        if (!DoomConfig.debugAttributeSanitizer()) {
            return;
        }
        LOGGER.warn(
            "Stripped modifier [{}] from {} in {} — {}",
            entry.attribute(),
            stack.getItem(),
            context,
            reason);
    }

    /**
     * Login runs a full pass without using the interval, so a zero interval still sanitizes once
     * per login.
     */
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer sp) {
            sanitizePlayerInventory(sp);
        }
    }

    public static void onPlayerTick(PlayerTickEvent.Post event) {
        if (event.getEntity().level().isClientSide()) {
            return;
        }
        if (!(event.getEntity() instanceof ServerPlayer sp)) {
            return;
        }
        if (!DoomConfig.sanitizeItemAttributeHolders()) {
            return;
        }
        int interval = DoomConfig.sanitizeItemAttributeIntervalTicks();
        // tickCount is counted per entity. With an interval of 200 a player is checked at its
        // ticks 0, 200, 400 and so on. An interval of zero or less turns off the periodic pass.
        if (interval > 0 && (sp.tickCount % interval) == 0) {
            sanitizePlayerInventory(sp);
        }
    }
}
