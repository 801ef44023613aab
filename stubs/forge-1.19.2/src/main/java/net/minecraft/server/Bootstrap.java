// Stand-in for Minecraft 1.19.2's Bootstrap: puts the vanilla objects into Forge's registries.
package net.minecraft.server;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

public class Bootstrap {
    private static boolean done;

    /** bootStrap */
    public static synchronized void m_135870_() {
        if (done) return;
        done = true;
        // Registers only these six entity types, two items and eight attributes, plus the public
        // static SoundEvent fields found by reflection. Minecraft's bootstrap fills its registries
        // with every vanilla entry.
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("player"), EntityType.f_20532_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("item"), EntityType.f_20461_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("experience_orb"), EntityType.f_20570_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("falling_block"), EntityType.f_20450_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("zombie"), EntityType.f_20501_);
        ForgeRegistries.ENTITY_TYPES.register(new ResourceLocation("pig"), EntityType.PIG);
        ForgeRegistries.ITEMS.register(new ResourceLocation("air"), Items.f_41852_);
        ForgeRegistries.ITEMS.register(new ResourceLocation("rotten_flesh"), Items.f_42583_);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("generic.max_health"), Attributes.f_22276_);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("generic.knockback_resistance"), Attributes.f_22278_);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("generic.movement_speed"), Attributes.f_22279_);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("generic.attack_damage"), Attributes.f_22281_);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("generic.attack_speed"), Attributes.f_22283_);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("generic.armor"), Attributes.f_22284_);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("generic.armor_toughness"), Attributes.f_22285_);
        ForgeRegistries.ATTRIBUTES.register(new ResourceLocation("generic.luck"), Attributes.f_22286_);
        for (Field f : SoundEvents.class.getFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != SoundEvent.class) continue;
            try {
                SoundEvent sound = (SoundEvent) f.get(null);
                ForgeRegistries.SOUND_EVENTS.register(sound.m_11660_(), sound);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
