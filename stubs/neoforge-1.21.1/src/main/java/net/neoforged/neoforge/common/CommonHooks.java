// Stand-in for NeoForge 21.1's CommonHooks: load-time hooks the host calls.
package net.neoforged.neoforge.common;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;

public final class CommonHooks {
    private CommonHooks() {
    }

    /** Posts EntityAttributeModificationEvent to the mods and stores the modified suppliers in DefaultAttributes. */
    public static void modifyAttributes() {
        Map<EntityType<? extends LivingEntity>, AttributeSupplier.Builder> builders = new LinkedHashMap<>();
        ModLoader.postEvent(new EntityAttributeModificationEvent(builders));
        builders.forEach((type, builder) -> DefaultAttributes.put(type, builder.build()));
    }
}
