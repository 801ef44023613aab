// Stand-in for Forge's ForgeHooks: the attribute suppliers that mods added or changed, merged over the vanilla ones.
package net.minecraftforge.common;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.fml.ModLoader;

public class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> FORGE_ATTRIBUTES = new HashMap<>();

    public static Map<EntityType<? extends LivingEntity>, AttributeSupplier> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    // Posts EntityAttributeCreationEvent (new types), then EntityAttributeModificationEvent on every mod bus,
    // and rebuilds each touched type's supplier with the additions.
    public static void modifyAttributes() {
        ModLoader.get().postEvent(new EntityAttributeCreationEvent(FORGE_ATTRIBUTES));
        Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> additions = new LinkedHashMap<>();
        ModLoader.get().postEvent(new EntityAttributeModificationEvent(additions));
        additions.forEach((type, attributes) -> {
            AttributeSupplier existing = DefaultAttributes.m_22297_(type);
            AttributeSupplier.Builder builder = existing != null ? new AttributeSupplier.Builder(existing) : AttributeSupplier.m_22244_();
            attributes.forEach(builder::m_22268_);
            FORGE_ATTRIBUTES.put(type, builder.m_22265_());
        });
    }
}
