/*
 * Adds the BULLET_DAMAGE_MULTIPLIER attribute to the f_20532_ entity type when Forge fires the
 * attribute modification event on the mod bus, so later m_21051_ lookups of that attribute on such
 * entities can find it.
 */
package com.renravia.tensuradoom.events;

import com.renravia.tensuradoom.core.registration.ModAttributes;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class AttributeHandler {
  @SubscribeEvent
  public static void onAttributeModification(EntityAttributeModificationEvent event) {
      event.add(EntityType.f_20532_, ModAttributes.BULLET_DAMAGE_MULTIPLIER.get());
  }
}
