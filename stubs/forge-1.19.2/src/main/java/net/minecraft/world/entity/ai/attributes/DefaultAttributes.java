// Stand-in for Minecraft 1.19.2's DefaultAttributes: each living type's supplier, Forge's additions first.
package net.minecraft.world.entity.ai.attributes;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.ForgeHooks;

/**
 * Only three types get a supplier here, where the game lists every vanilla living type, so other
 * types without a Forge entry get null.
 */
public class DefaultAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    static {
        SUPPLIERS.put(EntityType.f_20532_, LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 1.0).m_22268_(Attributes.f_22279_, 0.1)
                .m_22266_(Attributes.f_22283_).m_22266_(Attributes.f_22286_).m_22265_());
        SUPPLIERS.put(EntityType.f_20501_, LivingEntity.m_21183_().m_22268_(Attributes.f_22281_, 3.0).m_22268_(Attributes.f_22284_, 2.0)
                .m_22268_(Attributes.f_22279_, 0.23).m_22265_());
        SUPPLIERS.put(EntityType.PIG, LivingEntity.m_21183_().m_22268_(Attributes.f_22276_, 10.0).m_22268_(Attributes.f_22279_, 0.25).m_22265_());
    }

    /** getSupplier: null for a type nobody gave attributes. */
    public static AttributeSupplier m_22297_(EntityType<? extends LivingEntity> type) {
        AttributeSupplier forge = ForgeHooks.getAttributesView().get(type);
        return forge != null ? forge : SUPPLIERS.get(type);
    }
}
