// Stand-in for Tensura's mixin into DamageSource: every damage source can carry an Element (config tensura.mixins.json).
package io.github.manasmods.tensura.mixin;

import io.github.manasmods.tensura.ability.magic.Element;
import io.github.manasmods.tensura.damage.ElementalSource;
import net.minecraft.world.damagesource.DamageSource;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;

@Mixin(value = DamageSource.class, remap = false)
public class DamageSourceMixin implements ElementalSource {
    @Unique
    private Element tensura$element;

    @Override
    public Element tensura$getElement() {
        return tensura$element;
    }

    @Override
    public void tensura$setElement(Element element) {
        tensura$element = element;
    }
}
