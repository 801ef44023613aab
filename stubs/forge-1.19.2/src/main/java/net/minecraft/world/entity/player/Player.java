// Stand-in for Minecraft 1.19.2's Player: inventory, abilities, experience, Forge tick events, chat printed.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;
    private final Inventory inventory = new Inventory(this);
    private final Abilities abilities = new Abilities();
    /** experienceLevel */
    public int f_36078_;
    /** totalExperience */
    public int f_36079_;
    /** experienceProgress (0..1 of the current level) */
    public float f_36080_;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.f_20532_, level);
        this.profile = profile;
        this.f_19820_ = profile.getId();
    }

    /** getGameProfile */
    public GameProfile m_36316_() { return profile; }

    @Override
    public Component m_7755_() { return Component.m_237113_(profile.getName()); }

    /** isSpectator */
    @Override
    public abstract boolean m_5833_();

    /** isCreative */
    public abstract boolean m_7500_();

    public Abilities m_150110_() { return abilities; }

    /** onUpdateAbilities: a player who may no longer fly stops flying. */
    public void m_6885_() {
        if (!abilities.f_35936_) abilities.f_35935_ = false;
    }

    public Inventory m_150109_() { return inventory; }

    /** getLuck */
    public float m_36336_() { return (float) m_21133_(Attributes.f_22286_); }

    /**
     * Fixed here, whereas the game takes eye height from the pose, lower when crouching, swimming
     * or sleeping.
     */
    @Override
    public float m_20192_() { return 1.62F; }

    /** displayClientMessage: chat, or the action bar when actionBar is true. */
    public void m_5661_(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar to " : "[chat to ") + profile.getName() + "] " + message.getString());
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) { m_5661_(message, false); }

    // ---- experience ----

    /** getXpNeededForNextLevel */
    public int m_36323_() {
        return f_36078_ >= 30 ? 112 + (f_36078_ - 30) * 9 : f_36078_ >= 15 ? 37 + (f_36078_ - 15) * 5 : 7 + f_36078_ * 2;
    }

    /** giveExperiencePoints: fills the progress bar and raises levels. */
    public void m_6756_(int xp) {
        // Forge's Player first posts an XpChange event that can cancel or alter the amount, raises
        // the score and moves levels through giveExperienceLevels; this stub does none of that.
        f_36080_ += (float) xp / m_36323_();
        f_36079_ = Math.max(0, Math.min(f_36079_ + xp, Integer.MAX_VALUE));
        while (f_36080_ < 0.0F) {
            float lost = f_36080_ * m_36323_();
            if (f_36078_ > 0) {
                f_36078_--;
                f_36080_ = 1.0F + lost / m_36323_();
            } else {
                f_36078_ = 0;
                f_36080_ = 0.0F;
            }
        }
        while (f_36080_ >= 1.0F) {
            f_36080_ = (f_36080_ - 1.0F) * m_36323_();
            f_36078_++;
            f_36080_ /= m_36323_();
        }
    }

    /** getExperienceReward: 7 per level, at most 100; nothing when the inventory is kept. */
    @Override
    public int m_213860_() {
        if (m_5833_() || f_19853_.m_46469_().m_46207_(GameRules.f_46133_)) return 0;
        return Math.min(f_36078_ * 7, 100);
    }

    // ---- equipment ----

    @Override
    public Iterable<ItemStack> m_6168_() { return inventory.f_35975_; }

    @Override
    public ItemStack m_6844_(EquipmentSlot slot) {
        if (slot == EquipmentSlot.MAINHAND) return inventory.m_36056_();
        if (slot == EquipmentSlot.OFFHAND) return inventory.f_35976_.get(0);
        return inventory.f_35975_.get(slot.m_20749_());
    }

    @Override
    public void m_8061_(EquipmentSlot slot, ItemStack stack) {
        if (slot == EquipmentSlot.MAINHAND) inventory.f_35974_.set(inventory.f_35977_, stack);
        else if (slot == EquipmentSlot.OFFHAND) inventory.f_35976_.set(0, stack);
        else inventory.f_35975_.set(slot.m_20749_(), stack);
    }

    @Override
    public HumanoidArm m_5737_() { return HumanoidArm.RIGHT; }

    // ---- damage and death ----

    /** Invulnerable abilities (creative, spectator) shield from all but bypassing sources. */
    @Override
    public boolean m_6673_(DamageSource source) {
        // The game checks this ability in hurt, and its isInvulnerableTo also shields by the
        // drowning, fall, fire and freeze damage game rules, which this stub ignores.
        return super.m_6673_(source) || abilities.f_35934_ && !source.m_19378_();
    }

    /** dropEquipment: the inventory is dropped unless the keepInventory rule is on. */
    @Override
    protected void m_5907_() {
        // The game also destroys curse-of-vanishing items before dropping the rest.
        if (!f_19853_.m_46469_().m_46207_(GameRules.f_46133_)) inventory.m_36071_();
    }

    // ---- ticking ----

    @Override
    public void m_8119_() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.START, this));
        super.m_8119_();
        if (!f_19853_.f_46443_ && m_6084_() && !m_5833_()) touchNearby();
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, this));
    }

    /** Picks up item entities (when their delay is over) and experience orbs within reach. */
    private void touchNearby() {
        // The game inflates the box by only 0.5 vertically, and pickup runs through each entity's
        // own touch code, with Forge pickup events, orb delays and mending.
        var box = m_20191_().m_82400_(1.0);
        for (ItemEntity item : f_19853_.m_45976_(ItemEntity.class, box)) {
            if (item.m_32063_()) continue;
            ItemStack stack = item.m_32055_();
            inventory.m_150079_(stack);
            if (stack.m_41619_()) item.m_146870_();
        }
        for (ExperienceOrb orb : f_19853_.m_45976_(ExperienceOrb.class, box)) {
            m_6756_(orb.f_20770_);
            orb.m_146870_();
        }
    }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128365_("Inventory", inventory.m_36026_(new net.minecraft.nbt.ListTag()));
        tag.m_128405_("SelectedItemSlot", inventory.f_35977_);
        tag.m_128350_("XpP", f_36080_);
        tag.m_128405_("XpLevel", f_36078_);
        tag.m_128405_("XpTotal", f_36079_);
        CompoundTag ab = new CompoundTag();
        ab.m_128379_("invulnerable", abilities.f_35934_);
        ab.m_128379_("flying", abilities.f_35935_);
        ab.m_128379_("mayfly", abilities.f_35936_);
        ab.m_128379_("instabuild", abilities.f_35937_);
        tag.m_128365_("abilities", ab);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        inventory.m_36035_(tag.m_128437_("Inventory", 10));
        inventory.f_35977_ = tag.m_128451_("SelectedItemSlot");
        f_36080_ = tag.m_128457_("XpP");
        f_36078_ = tag.m_128451_("XpLevel");
        f_36079_ = tag.m_128451_("XpTotal");
        CompoundTag ab = tag.m_128469_("abilities");
        abilities.f_35934_ = ab.m_128471_("invulnerable");
        abilities.f_35935_ = ab.m_128471_("flying");
        abilities.f_35936_ = ab.m_128471_("mayfly");
        abilities.f_35937_ = ab.m_128471_("instabuild");
    }
}
