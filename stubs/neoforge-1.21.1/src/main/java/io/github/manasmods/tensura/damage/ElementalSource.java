// Stand-in for the interface Tensura's mixin adds to DamageSource: the element the damage carries.
package io.github.manasmods.tensura.damage;

import io.github.manasmods.tensura.ability.magic.Element;

public interface ElementalSource {
    Element tensura$getElement();

    void tensura$setElement(Element element);
}
