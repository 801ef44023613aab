// Stand-in for Tensura's ability slots of one entity: the skills put on the nine activation keys.
package io.github.manasmods.tensura.storage;

import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.tensura.ability.TensuraSkill;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public class AbilityStorage {
    public static final int SLOTS = 9;
    private final ResourceLocation[] slots = new ResourceLocation[SLOTS];

    public boolean isInSlot(ManasSkill skill) {
        ResourceLocation id = skill.getRegistryName();
        for (ResourceLocation s : slots) if (id != null && id.equals(s)) return true;
        return false;
    }

    /** Puts a newly learned skill on the first free key when the skill allows slotting. */
    public void slotIfFree(ManasSkillInstance instance, LivingEntity entity) {
        if (isInSlot(instance.getSkill())) return;
        if (instance.getSkill() instanceof TensuraSkill ts && !ts.canBeSlotted(instance, entity, instance.getMode())) return;
        for (int i = 0; i < SLOTS; i++) {
            if (slots[i] == null) {
                slots[i] = instance.getSkill().getRegistryName();
                return;
            }
        }
    }

    public CompoundTag toNBT() {
        CompoundTag nbt = new CompoundTag();
        for (int i = 0; i < SLOTS; i++) if (slots[i] != null) nbt.putString(String.valueOf(i), slots[i].toString());
        return nbt;
    }

    public void fromNBT(CompoundTag nbt) {
        for (int i = 0; i < SLOTS; i++) slots[i] = nbt.contains(String.valueOf(i)) ? ResourceLocation.tryParse(nbt.getString(String.valueOf(i))) : null;
    }
}
