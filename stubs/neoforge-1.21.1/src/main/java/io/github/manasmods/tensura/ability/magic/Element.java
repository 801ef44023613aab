// Stand-in for Tensura's magic Element: the element a damage source may carry.
package io.github.manasmods.tensura.ability.magic;

public enum Element {
    FLAME, HOLY
}
