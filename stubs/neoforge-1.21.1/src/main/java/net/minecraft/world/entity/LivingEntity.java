// Stand-in for Minecraft 1.21.1's LivingEntity: health, attributes, effects, equipment, damage through NeoForge's events, death drops.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final AttributeMap attributes;
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, ItemStack> lastEquipment = new EnumMap<>(EquipmentSlot.class);
    private float health;
    protected float lastHurt;
    public int hurtTime;
    public int deathTime;
    protected boolean dead;
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = new AttributeMap(DefaultAttributes.getSupplier(type));
        health = getMaxHealth();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder().add(Attributes.MAX_HEALTH).add(Attributes.ARMOR).add(Attributes.MOVEMENT_SPEED);
    }

    // --- attributes and health

    public AttributeMap getAttributes() {
        return attributes;
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.getInstance(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        return attributes.getValue(attribute);
    }

    public float getHealth() {
        return health;
    }

    public void setHealth(float value) {
        health = Math.max(0.0F, Math.min(getMaxHealth(), value));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public int getArmorValue() {
        AttributeInstance armor = getAttribute(Attributes.ARMOR);
        return armor == null ? 0 : (int) Math.floor(armor.getValue());
    }

    public boolean isDeadOrDying() {
        return health <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && health > 0.0F;
    }

    // --- effects

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect.value());
    }

    public boolean addEffect(MobEffectInstance instance) {
        MobEffect effect = instance.getEffect().value();
        MobEffectInstance old = activeEffects.get(effect);
        if (old == null) {
            activeEffects.put(effect, instance);
            effect.addAttributeModifiers(attributes, instance.getAmplifier());
            return true;
        }
        if (old.update(instance)) {
            effect.removeAttributeModifiers(attributes);
            effect.addAttributeModifiers(attributes, old.getAmplifier());
            return true;
        }
        return false;
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance removed = activeEffects.remove(effect.value());
        if (removed == null) return false;
        effect.value().removeAttributeModifiers(attributes);
        return true;
    }

    protected void tickEffects() {
        java.util.List<MobEffect> ended = new ArrayList<>();
        for (MobEffectInstance inst : new ArrayList<>(activeEffects.values())) {
            if (!inst.tick(this)) ended.add(inst.getEffect().value());
        }
        for (MobEffect e : ended) {
            activeEffects.remove(e);
            e.removeAttributeModifiers(attributes);
        }
    }

    // --- hands and equipment

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.getOrDefault(slot, ItemStack.EMPTY);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    private void detectEquipmentUpdates() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack old = lastEquipment.getOrDefault(slot, ItemStack.EMPTY);
            ItemStack now = getItemBySlot(slot);
            if (ItemStack.matches(old, now)) continue;
            modifiersOf(old).forEach(slot, (attr, mod) -> {
                AttributeInstance inst = attributes.getInstance(attr);
                if (inst != null) inst.removeModifier(mod.id());
            });
            modifiersOf(now).forEach(slot, (attr, mod) -> {
                AttributeInstance inst = attributes.getInstance(attr);
                if (inst != null) inst.addOrUpdateTransientModifier(mod);
            });
            lastEquipment.put(slot, now.copy());
        }
    }

    private static ItemAttributeModifiers modifiersOf(ItemStack stack) {
        return stack.isEmpty() ? ItemAttributeModifiers.EMPTY : stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY);
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    /**
     * Only prints a line to standard output, whereas the game starts the arm-swing animation and
     * sends it to watching players.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        System.out.println("[swing] " + getName().getString() + " " + hand.name().toLowerCase());
    }

    // --- damage

    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) return false;
        DamageContainer container = new DamageContainer(source, amount);
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, container));
        if (incoming.isCanceled()) return false;
        amount = container.getNewDamage();
        // The cooldown is applied even to damage tagged as bypassing it, which the game lets
        // through; shield blocking and knockback are also absent here.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) return false;
            actuallyHurt(source, amount - lastHurt, container);
            lastHurt = amount;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount, container);
            hurtTime = 10;
        }
        if (source.getEntity() instanceof Player p) {
            lastHurtByPlayer = p;
            lastHurtByPlayerTime = 100;
        }
        if (isDeadOrDying()) die(source);
        return true;
    }

    /**
     * Resistance, protection enchantments and absorption hearts are not applied here, unlike the
     * game, so only armour reduces the amount before the Pre event.
     */
    protected void actuallyHurt(DamageSource source, float amount, DamageContainer container) {
        if (!source.is(DamageTypeTags.BYPASSES_ARMOR)) amount = damageAfterArmor(amount);
        container.setNewDamage(Math.max(0.0F, amount));
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, container));
        float dealt = container.getNewDamage();
        if (dealt > 0.0F) setHealth(health - dealt);
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, container));
    }

    private float damageAfterArmor(float amount) {
        float armor = getArmorValue();
        // The game's armour formula with toughness fixed at zero, since toughness is ignored here;
        // for example, armour 10 against 8 damage gives max(2, min(20, 10 − 4)) = 6, so 8 × (1 −
        // 6/25) = 6.08.
        float effective = Math.max(armor * 0.2F, Math.min(20.0F, armor - amount / 2.0F));
        return amount * (1.0F - effective / 25.0F);
    }

    /** A living entity is killed by a hit that nothing survives, so it dies as from any damage. */
    @Override
    public void kill() {
        hurt(damageSources().source(net.minecraft.world.damagesource.DamageTypes.GENERIC_KILL, null, null), Float.MAX_VALUE);
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead) return;
        if (NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        setPose(Pose.DYING);
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
    }

    /**
     * Drops go straight into the level, and no LivingDropsEvent is posted, whereas NeoForge
     * collects the drops first so that listeners can change or cancel them.
     */
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        dropFromLootTable(level, source);
        dropEquipment();
        if (lastHurtByPlayerTime > 0 || source.getEntity() instanceof Player) {
            int xp = getExperienceReward(level, source.getEntity());
            if (xp > 0) level.addFreshEntity(new ExperienceOrb(level, getX(), getY(), getZ(), xp));
        }
    }

    protected void dropFromLootTable(ServerLevel level, DamageSource source) {
        LootTable table = level.getServer().reloadableRegistries().getLootTable(getLootTable());
        LootParams.Builder params = new LootParams.Builder(level)
                .withParameter(LootContextParams.THIS_ENTITY, this)
                .withParameter(LootContextParams.ORIGIN, position())
                .withParameter(LootContextParams.DAMAGE_SOURCE, source);
        if (lastHurtByPlayer != null) params.withLuck(lastHurtByPlayer.getLuck());
        for (ItemStack stack : table.getRandomItems(params.create(LootContextParamSets.ENTITY))) spawnAtLocation(stack);
    }

    protected void dropEquipment() {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty()) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    public ItemEntity spawnAtLocation(ItemStack stack) {
        if (stack.isEmpty() || !(level() instanceof ServerLevel)) return null;
        ItemEntity item = new ItemEntity(level(), getX(), getY() + 0.5, getZ(), stack);
        level().addFreshEntity(item);
        return item;
    }

    public ResourceKey<LootTable> getLootTable() {
        return getType().getDefaultLootTable();
    }

    public final int getExperienceReward(ServerLevel level, Entity killer) {
        // Returns the base reward unchanged; the game also applies enchantment effects and
        // NeoForge's experience-drop event.
        return getBaseExperienceReward();
    }

    protected int getBaseExperienceReward() {
        return 0;
    }

    @Override
    public void restoreFrom(Entity other) {
        super.restoreFrom(other);
        if (other instanceof LivingEntity o) {
            attributes.assignAllValues(o.attributes);
            for (MobEffectInstance e : o.activeEffects.values()) {
                addEffect(new MobEffectInstance(e.getEffect(), e.getDuration(), e.getAmplifier(), e.isAmbient(), e.isVisible(), e.showIcon()));
            }
            for (EquipmentSlot slot : EquipmentSlot.values()) setItemSlot(slot, o.getItemBySlot(slot).copy());
            setHealth(o.health);
        }
    }

    // --- ticking

    @Override
    public void tick() {
        super.tick();
        detectEquipmentUpdates();
        tickEffects();
        // A lowered max health pulls the current health down with it.
        if (health > getMaxHealth()) setHealth(getMaxHealth());
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
        if (isDeadOrDying()) tickDeath();
    }

    protected void tickDeath() {
        if (++deathTime >= 20 && !isRemoved()) remove(RemovalReason.KILLED);
    }

    @Override
    protected void move() {
        MobEffectInstance lev = activeEffects.get(MobEffects.LEVITATION.value());
        if (lev != null) {
            Vec3 d = getDeltaMovement();
            setDeltaMovement(d.x, d.y + (0.05 * (lev.getAmplifier() + 1) - d.y) * 0.2, d.z);
        }
        super.move();
        Vec3 d = getDeltaMovement();
        setDeltaMovement(d.x * 0.91, d.y * 0.98, d.z * 0.91);
    }
}
