// Stand-in for Minecraft 1.21.1's Player: profile, abilities, inventory, experience, messages, PlayerTickEvent.Post.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Abilities abilities = new Abilities();
    private final Inventory inventory = new Inventory(this);
    private Pose forcedPose;
    private String clientAbilities = "";
    public int experienceLevel;
    public int totalExperience;
    public float experienceProgress;

    protected Player(Level level, GameProfile profile) {
        super(EntityType.PLAYER, level);
        this.gameProfile = profile;
        this.uuid = profile.getId();
    }

    /**
     * Players here lack the game's interaction-range and mining attributes.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return LivingEntity.createLivingAttributes().add(Attributes.ATTACK_DAMAGE, 1.0).add(Attributes.MOVEMENT_SPEED, 0.1)
                .add(Attributes.ATTACK_SPEED).add(Attributes.LUCK);
    }

    public GameProfile getGameProfile() {
        return gameProfile;
    }

    public Abilities getAbilities() {
        return abilities;
    }

    /**
     * Prints to standard output only when the abilities changed since the last print, in place of
     * the packet the game's server player sends.
     */
    public void onUpdateAbilities() {
        String now = "mayfly=" + abilities.mayfly + " flying=" + abilities.flying + " invulnerable=" + abilities.invulnerable
                + " instabuild=" + abilities.instabuild;
        if (!now.equals(clientAbilities)) {
            clientAbilities = now;
            System.out.println("[abilities] " + getName().getString() + " " + now);
        }
    }

    public Inventory getInventory() {
        return inventory;
    }

    public boolean addItem(ItemStack stack) {
        return inventory.add(stack);
    }

    @Override
    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return switch (slot) {
            case MAINHAND -> inventory.getSelected();
            case OFFHAND -> inventory.getItem(Inventory.SLOT_OFFHAND);
            default -> inventory.getItem(Inventory.ARMOR_START + slot.ordinal() - EquipmentSlot.FEET.ordinal());
        };
    }

    @Override
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        switch (slot) {
            case MAINHAND -> inventory.setItem(inventory.selected, stack);
            case OFFHAND -> inventory.setItem(Inventory.SLOT_OFFHAND, stack);
            default -> inventory.setItem(Inventory.ARMOR_START + slot.ordinal() - EquipmentSlot.FEET.ordinal(), stack);
        }
    }

    @Override
    protected void dropEquipment() {
        // Drops everything whatever keepInventory says and keeps vanishing-cursed items, unlike
        // the game.
        inventory.dropAll();
    }

    @Override
    public Component getName() {
        return Component.literal(gameProfile.getName());
    }

    public void setForcedPose(Pose pose) {
        this.forcedPose = pose;
        if (pose != null) setPose(pose);
    }

    public abstract boolean isSpectator();

    @Override
    public boolean isInvulnerableTo(DamageSource source) {
        // The ability flag is checked here, while the game checks it in hurt; the game's drowning,
        // fall, fire and freezing game-rule checks are absent.
        return super.isInvulnerableTo(source)
                || abilities.invulnerable && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    public float getLuck() {
        AttributeInstance luck = getAttribute(Attributes.LUCK);
        return luck == null ? 0.0F : (float) luck.getValue();
    }

    // --- messages

    public void sendSystemMessage(Component message) {
        // Messages go to standard output here rather than to a client.
        System.out.println("[chat to " + getName().getString() + "] " + message.getString());
    }

    public void displayClientMessage(Component message, boolean actionBar) {
        System.out.println((actionBar ? "[actionbar to " : "[chat to ") + getName().getString() + "] " + message.getString());
    }

    // --- experience

    public int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9 : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    public void giveExperiencePoints(int xp) {
        // No NeoForge XP-change event is posted and no score is added, unlike the game.
        experienceProgress += (float) xp / getXpNeededForNextLevel();
        totalExperience = Math.max(0, totalExperience + xp);
        while (experienceProgress < 0.0F) {
            float f = experienceProgress * getXpNeededForNextLevel();
            if (experienceLevel > 0) {
                experienceLevel--;
                experienceProgress = 1.0F + f / getXpNeededForNextLevel();
            } else {
                experienceLevel = 0;
                experienceProgress = 0.0F;
            }
        }
        while (experienceProgress >= 1.0F) {
            experienceProgress = (experienceProgress - 1.0F) * getXpNeededForNextLevel();
            experienceLevel++;
            experienceProgress /= getXpNeededForNextLevel();
        }
    }

    @Override
    protected int getBaseExperienceReward() {
        // The keepInventory rule and spectator mode are ignored here, while the game gives 0 in
        // either case.
        return Math.min(experienceLevel * 7, 100);
    }

    // --- ticking

    @Override
    protected void tickDeath() {
        deathTime++;
    }

    @Override
    public void tick() {
        // As the game updates the pose: the forced one while set, else standing.
        if (!isDeadOrDying()) setPose(forcedPose != null ? forcedPose : Pose.STANDING);
        super.tick();
        if (!isDeadOrDying() && !isSpectator() && level() instanceof ServerLevel sl) {
            for (Entity e : sl.getEntities(this, getBoundingBox().inflate(1.0, 0.5, 1.0), e -> true)) {
                if (e instanceof ItemEntity item) item.playerTouch(this);
                else if (e instanceof ExperienceOrb orb) orb.playerTouch(this);
            }
        }
        // Only the Post event is fired; the game also posts PlayerTickEvent.Pre before the tick.
        NeoForge.EVENT_BUS.post(new PlayerTickEvent.Post(this));
    }
}
