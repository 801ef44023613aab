// Stand-in for Tensura's Alignment: which side a being stands on.
package io.github.manasmods.tensura.storage;

public enum Alignment {
    HUMAN, MAJIN
}
