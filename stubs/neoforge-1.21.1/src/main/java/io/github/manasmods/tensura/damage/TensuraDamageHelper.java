// Stand-in for Tensura's TensuraDamageHelper: classifies damage (fire, heat, holy) for Tensura's damage rules.
package io.github.manasmods.tensura.damage;

import io.github.manasmods.tensura.ability.magic.Element;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;

public final class TensuraDamageHelper {
    private TensuraDamageHelper() {
    }

    public static boolean isFireDamage(DamageSource source) {
        return source.is(DamageTypeTags.IS_FIRE);
    }

    /** Fire damage, or damage carrying the flame element. */
    public static boolean isHeat(DamageSource source) {
        return isFireDamage(source) || (Object) source instanceof ElementalSource e && e.tensura$getElement() == Element.FLAME;
    }

    /** Holy-element damage. */
    public static boolean isHoly(DamageSource source) {
        return (Object) source instanceof ElementalSource e && e.tensura$getElement() == Element.HOLY;
    }
}
