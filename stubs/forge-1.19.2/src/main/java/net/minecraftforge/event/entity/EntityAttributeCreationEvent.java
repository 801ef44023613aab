// Stand-in for Forge's EntityAttributeCreationEvent: posted on mod buses so mods give their new living entity types attributes.
package net.minecraftforge.event.entity;

import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraftforge.eventbus.api.Event;

public class EntityAttributeCreationEvent extends Event {
    private final Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers;

    public EntityAttributeCreationEvent(Map<EntityType<? extends LivingEntity>, AttributeSupplier> suppliers) {
        this.suppliers = suppliers;
    }

    public void put(EntityType<? extends LivingEntity> entityType, AttributeSupplier supplier) {
        // This stub rejects only a type already put during this event, while Forge's put rejects a
        // type that already has vanilla default attributes.
        if (suppliers.putIfAbsent(entityType, supplier) != null) throw new IllegalStateException("Duplicate attributes for " + entityType);
    }
}
