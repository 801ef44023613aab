// Stand-in for Minecraft 1.21.1's DamageTypes: the vanilla damage type keys, with their registry entries and tags.
package net.minecraft.world.damagesource;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.tags.TagKey;

public final class DamageTypes {
    public static final ResourceKey<DamageType> GENERIC = key("generic");
    public static final ResourceKey<DamageType> GENERIC_KILL = key("generic_kill");
    public static final ResourceKey<DamageType> MAGIC = key("magic");
    public static final ResourceKey<DamageType> INDIRECT_MAGIC = key("indirect_magic");
    public static final ResourceKey<DamageType> PLAYER_ATTACK = key("player_attack");
    public static final ResourceKey<DamageType> MOB_ATTACK = key("mob_attack");
    public static final ResourceKey<DamageType> MOB_PROJECTILE = key("mob_projectile");
    public static final ResourceKey<DamageType> ON_FIRE = key("on_fire");

    /**
     * The game reads damage types and their tags from data packs into the world's registries; here
     * they are built in code.
     */
    private static final Registry<DamageType> REGISTRY = new MappedRegistry<>(Registries.DAMAGE_TYPE);

    static {
        add(GENERIC, 0.0F);
        add(GENERIC_KILL, 0.0F, DamageTypeTags.BYPASSES_ARMOR, DamageTypeTags.BYPASSES_INVULNERABILITY);
        add(MAGIC, 0.0F, DamageTypeTags.BYPASSES_ARMOR);
        add(INDIRECT_MAGIC, 0.0F, DamageTypeTags.BYPASSES_ARMOR);
        add(PLAYER_ATTACK, 0.1F);
        add(MOB_ATTACK, 0.1F);
        add(MOB_PROJECTILE, 0.1F);
        add(ON_FIRE, 0.0F, DamageTypeTags.IS_FIRE, DamageTypeTags.BYPASSES_ARMOR);
    }

    private DamageTypes() {
    }

    private static ResourceKey<DamageType> key(String name) {
        return ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
    }

    @SafeVarargs
    private static void add(ResourceKey<DamageType> key, float exhaustion, TagKey<DamageType>... tags) {
        Registry.register(REGISTRY, key.location(), new DamageType(key.location().getPath(), exhaustion));
        for (TagKey<DamageType> tag : tags) REGISTRY.addToTag(tag, key);
    }

    public static void bootstrap() {
    }
}
