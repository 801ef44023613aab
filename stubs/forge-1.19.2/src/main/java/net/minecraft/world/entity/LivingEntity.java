// Stand-in for Minecraft 1.19.2's LivingEntity: health, attributes, effects, damage and death through Forge's events.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private float health;
    /** lastHurt: the amount of the hurt that started the current invulnerability frames. */
    protected float f_20898_;
    /** dead: set once the death has been processed. */
    protected boolean f_20890_;
    /** deathTime */
    public int f_20919_;
    /** hurtTime */
    public int f_20916_;
    /** lastHurtByPlayer, remembered for 100 ticks (lastHurtByPlayerTime) for loot and experience. */
    protected Player f_20888_;
    protected int f_20889_;
    /** swinging, swingingArm */
    public boolean f_20911_;
    public InteractionHand f_20912_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        this.attributes = new AttributeMap(DefaultAttributes.m_22297_(type));
        this.health = m_21233_();
    }

    @Override
    protected void m_8097_() {
        // health and effects live in plain fields here, nothing to define
    }

    /** createLivingAttributes: the attributes every living entity has. */
    public static AttributeSupplier.Builder m_21183_() {
        return AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22266_(Attributes.f_22278_).m_22266_(Attributes.f_22279_)
                .m_22266_(Attributes.f_22284_).m_22266_(Attributes.f_22285_);
    }

    @Override
    public Packet<?> m_5654_() { return new ClientboundAddEntityPacket(this); }

    /** getArmorSlots */
    public abstract Iterable<ItemStack> m_6168_();

    /** getItemBySlot */
    public abstract ItemStack m_6844_(EquipmentSlot slot);

    /** setItemSlot */
    public abstract void m_8061_(EquipmentSlot slot, ItemStack stack);

    /** getMainArm */
    public abstract HumanoidArm m_5737_();

    /** isBaby */
    public boolean m_6162_() { return false; }

    public ItemStack m_21205_() { return m_6844_(EquipmentSlot.MAINHAND); }

    public ItemStack m_21206_() { return m_6844_(EquipmentSlot.OFFHAND); }

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) { return hand == InteractionHand.MAIN_HAND ? m_21205_() : m_21206_(); }

    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) {
        m_8061_(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /** swing: starts the arm swing animation of that hand. */
    public void m_21011_(InteractionHand hand, boolean broadcast) {
        f_20911_ = true;
        f_20912_ = hand;
    }

    /** getRandom */
    public RandomSource m_217043_() { return f_19796_; }

    // ---- attributes and health ----

    /** getAttribute: null if this entity's type lacks the attribute. */
    public AttributeInstance m_21051_(Attribute attribute) { return attributes.m_22146_(attribute); }

    /** getAttributeValue */
    public double m_21133_(Attribute attribute) { return attributes.m_22181_(attribute); }

    public float m_21223_() { return health; }

    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }

    /** setHealth: clamped to [0, max health]. */
    public void m_21153_(float value) { health = Math.max(0.0F, Math.min(value, m_21233_())); }

    /** heal */
    public void m_5634_(float amount) {
        if (health > 0.0F) m_21153_(health + amount);
    }

    public boolean m_21224_() { return health <= 0.0F; }

    @Override
    public boolean m_6084_() { return !m_213877_() && health > 0.0F; }

    /** getArmorValue */
    public int m_21230_() { return (int) Math.floor(m_21133_(Attributes.f_22284_)); }

    // ---- effects ----

    /** addEffect: adds the effect, or merges it into the active one of the same kind. */
    public boolean m_7292_(MobEffectInstance inst) {
        MobEffectInstance old = activeEffects.get(inst.m_19544_());
        if (old == null) {
            activeEffects.put(inst.m_19544_(), inst);
            inst.m_19544_().m_6385_(this, attributes, inst.m_19564_());
            return true;
        }
        int oldAmp = old.m_19564_();
        if (old.m_19558_(inst)) {
            old.m_19544_().m_6386_(this, attributes, oldAmp);
            old.m_19544_().m_6385_(this, attributes, old.m_19564_());
            return true;
        }
        return false;
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) { return activeEffects.containsKey(effect); }

    /** removeEffect: true if it was active; its attribute modifiers go with it. */
    public boolean m_21195_(MobEffect effect) {
        MobEffectInstance inst = activeEffects.remove(effect);
        if (inst == null) return false;
        effect.m_6386_(this, attributes, inst.m_19564_());
        return true;
    }

    /** tickEffects: each active effect ticks; expired ones are removed with their modifiers. */
    protected void m_21217_() {
        Iterator<MobEffectInstance> it = new ArrayList<>(activeEffects.values()).iterator();
        while (it.hasNext()) {
            MobEffectInstance inst = it.next();
            if (!inst.m_19552_(this, () -> { })) {
                activeEffects.remove(inst.m_19544_());
                inst.m_19544_().m_6386_(this, attributes, inst.m_19564_());
            }
        }
    }

    // ---- ticking ----

    /** tick: Forge's LivingTickEvent (cancel skips the tick), then effects, health kept within the
     * (possibly lowered) max health, hurt frames, death and motion. */
    @Override
    public void m_8119_() {
        if (MinecraftForge.EVENT_BUS.post(new LivingEvent.LivingTickEvent(this))) return;
        super.m_8119_();
        if (f_20911_) f_20911_ = false;
        if (!f_19853_.f_46443_) m_21217_();
        if (health > m_21233_()) m_21153_(health);
        if (f_19802_ > 0) f_19802_--;
        if (f_20916_ > 0) f_20916_--;
        if (f_20889_ > 0 && --f_20889_ == 0) f_20888_ = null;
        if (m_21224_()) m_6153_();
        // air drag on the motion
        m_20256_(m_20184_().m_82490_(0.91));
        if (m_20184_().m_82556_() < 1.0E-5) m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
    }

    /** tickDeath: the body is removed 20 ticks after death. */
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !m_213877_()) m_142687_(RemovalReason.KILLED);
    }

    // ---- damage ----

    /** hurt: LivingAttackEvent, then invulnerability frames; only the excess over the last hurt lands inside them. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (MinecraftForge.EVENT_BUS.post(new LivingAttackEvent(this, source, amount))) return false;
        if (m_6673_(source) || f_19853_.f_46443_ || m_21224_()) return false;
        if (f_19802_ > 10) {
            if (amount <= f_20898_) return false;
            m_6475_(source, amount - f_20898_);
            f_20898_ = amount;
        } else {
            f_20898_ = amount;
            f_19802_ = 20;
            m_6475_(source, amount);
            f_20916_ = 10;
        }
        if (source.m_7639_() instanceof Player p) {
            f_20888_ = p;
            f_20889_ = 100;
        }
        if (m_21224_()) m_6667_(source);
        return true;
    }

    /** actuallyHurt: LivingHurtEvent, armour and resistance reduction, LivingDamageEvent, then health. */
    protected void m_6475_(DamageSource source, float amount) {
        if (m_6673_(source)) return;
        LivingHurtEvent hurt = new LivingHurtEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(hurt) ? 0 : hurt.getAmount();
        if (amount <= 0) return;
        amount = m_21161_(source, amount);
        amount = m_6515_(source, amount);
        LivingDamageEvent damage = new LivingDamageEvent(this, source, amount);
        amount = MinecraftForge.EVENT_BUS.post(damage) ? 0 : damage.getAmount();
        if (amount != 0.0F) m_21153_(m_21223_() - amount);
    }

    /** getDamageAfterArmorAbsorb: armour and toughness reduce damage unless the source bypasses armour. */
    protected float m_21161_(DamageSource source, float amount) {
        if (source.m_19376_()) return amount;
        float armor = m_21230_();
        float toughness = (float) m_21133_(Attributes.f_22285_);
        float f = 2.0F + toughness / 4.0F;
        float effective = Math.max(armor * 0.2F, Math.min(armor - amount / f, 20.0F));
        return amount * (1.0F - effective / 25.0F);
    }

    /** getDamageAfterMagicAbsorb: the resistance effect reduces damage unless the source bypasses magic. */
    protected float m_6515_(DamageSource source, float amount) {
        if (source.m_19379_()) return amount;
        MobEffectInstance resistance = activeEffects.get(MobEffects.f_19606_);
        if (resistance != null && source != DamageSource.f_19317_) {
            amount = Math.max(amount * (25 - (resistance.m_19564_() + 1) * 5) / 25.0F, 0.0F);
        }
        return amount;
    }

    /** kill */
    @Override
    public void m_6074_() { m_6469_(DamageSource.f_19317_, Float.MAX_VALUE); }

    /** die: LivingDeathEvent (cancel keeps it alive), then loot and experience. */
    public void m_6667_(DamageSource source) {
        if (MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this, source))) return;
        if (m_213877_() || f_20890_) return;
        f_20890_ = true;
        if (f_19853_ instanceof ServerLevel) m_6668_(source);
    }

    /** dropAllDeathLoot: loot and experience only while the doMobLoot rule is on. */
    protected void m_6668_(DamageSource source) {
        boolean mobLoot = f_19853_.m_46469_().m_46207_(GameRules.f_46135_);
        if (mobLoot) m_7625_(source, f_20889_ > 0);
        m_5907_();
        if (mobLoot) m_21226_();
    }

    /** dropFromLootTable */
    protected void m_7625_(DamageSource source, boolean byPlayer) {
        ServerLevel level = (ServerLevel) f_19853_;
        LootContext.Builder builder = new LootContext.Builder(level)
                .m_78972_(LootContextParams.f_81455_, this)
                .m_78972_(LootContextParams.f_81460_, m_20182_())
                .m_78972_(LootContextParams.f_81457_, source)
                .m_78972_(LootContextParams.f_81458_, source.m_7639_())
                .m_78972_(LootContextParams.f_81459_, source.m_7640_());
        if (byPlayer && f_20888_ != null) builder = builder.m_78972_(LootContextParams.f_81456_, f_20888_).m_78963_(f_20888_.m_36336_());
        level.m_7654_().m_129898_().m_79217_(m_5743_()).m_230922_(builder.m_78975_(LootContextParamSets.f_81415_)).forEach(this::m_19983_);
    }

    /** dropEquipment: nothing for a plain living entity; players drop their inventory. */
    protected void m_5907_() {
    }

    /** dropExperience */
    protected void m_21226_() {
        int xp = m_213860_();
        if (f_19853_ instanceof ServerLevel level && xp > 0 && (f_20889_ > 0 || this instanceof Player)) {
            ExperienceOrb.m_147082_(level, m_20182_(), xp);
        }
    }

    /** spawnAtLocation: drops the stack as an item entity. */
    public ItemEntity m_19983_(ItemStack stack) {
        if (stack.m_41619_()) return null;
        ItemEntity item = new ItemEntity(f_19853_, m_20185_(), m_20186_(), m_20189_(), stack);
        item.m_32010_(10);
        f_19853_.m_7967_(item);
        return item;
    }

    /** getLootTable */
    public ResourceLocation m_5743_() { return m_6095_().m_20677_(); }

    /** getExperienceReward */
    public int m_213860_() { return 0; }

    // ---- saving ----

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128365_("Attributes", attributes.m_22180_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        if (tag.m_128425_("Attributes", 9)) attributes.m_22168_(tag.m_128437_("Attributes", 10));
        if (tag.m_128425_("Health", 99)) m_21153_(tag.m_128457_("Health"));
    }
}
