// Stand-in for Minecraft 1.19.2's Mob: equipment, experience reward, spawn finalisation.
package net.minecraft.world.entity;

import java.util.Arrays;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;

/**
 * Keeps two hand stacks and four armour stacks indexed by slot. Unlike Minecraft, there are no
 * drop chances, so every equipped item adds reward experience.
 */
public abstract class Mob extends LivingEntity {
    private final ItemStack[] handItems = {ItemStack.f_41583_, ItemStack.f_41583_};
    private final ItemStack[] armorItems = {ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_};
    /** xpReward */
    protected int f_21364_;
    private boolean leftHanded;
    private boolean canPickUpLoot;
    private MobSpawnType spawnType;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
    }

    @Override
    public Iterable<ItemStack> m_6168_() { return Arrays.asList(armorItems); }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        return slot.m_20743_() == EquipmentSlot.Type.HAND ? handItems[slot.m_20749_()] : armorItems[slot.m_20749_()];
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot.m_20743_() == EquipmentSlot.Type.HAND) handItems[slot.m_20749_()] = stack;
        else armorItems[slot.m_20749_()] = stack;
    }

    @Override
    public HumanoidArm m_5737_() { return leftHanded ? HumanoidArm.LEFT : HumanoidArm.RIGHT; }

    /** getExperienceReward: the base reward plus 1 to 3 per equipped item. */
    @Override
    public int m_213860_() {
        int xp = f_21364_;
        if (xp > 0) {
            for (ItemStack s : handItems) if (!s.m_41619_()) xp += 1 + f_19796_.m_188503_(3);
            for (ItemStack s : armorItems) if (!s.m_41619_()) xp += 1 + f_19796_.m_188503_(3);
        }
        return xp;
    }

    /** finalizeSpawn: 5% of mobs are left-handed; harder places let more mobs pick up loot. */
    public SpawnGroupData m_6518_(ServerLevelAccessor level, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData data, CompoundTag tag) {
        this.spawnType = reason;
        this.leftHanded = f_19796_.m_188501_() < 0.05F;
        // Minecraft's Mob leaves this roll to the Zombie and skeleton subclasses, and it also adds
        // a random follow-range bonus that this stub skips.
        this.canPickUpLoot = f_19796_.m_188501_() < 0.55F * difficulty.m_19057_();
        return data;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128379_("LeftHanded", leftHanded);
        tag.m_128379_("CanPickUpLoot", canPickUpLoot);
        if (spawnType != null) tag.m_128359_("SpawnType", spawnType.name());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        leftHanded = tag.m_128471_("LeftHanded");
        canPickUpLoot = tag.m_128471_("CanPickUpLoot");
        if (tag.m_128425_("SpawnType", 8)) spawnType = MobSpawnType.valueOf(tag.m_128461_("SpawnType"));
    }
}
