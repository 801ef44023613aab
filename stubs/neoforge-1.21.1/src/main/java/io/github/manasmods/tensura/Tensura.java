// Stand-in for the Tensura mod: registers its effects, items, entity types, attributes, skills and races and its per-entity storages,
// and runs its damage rules (barrier, heat) and kill rewards (EP, souls, learnable race skills) through NeoForge's events.
package io.github.manasmods.tensura;

import io.github.manasmods.manascore.ManasCore;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.ability.TensuraSkill;
import io.github.manasmods.tensura.damage.TensuraDamageHelper;
import io.github.manasmods.tensura.race.template.TensuraRace;
import io.github.manasmods.tensura.registry.attribute.TensuraAttributes;
import io.github.manasmods.tensura.registry.effect.TensuraMobEffects;
import io.github.manasmods.tensura.registry.item.TensuraMobDropItems;
import io.github.manasmods.tensura.registry.race.TensuraRaces;
import io.github.manasmods.tensura.registry.skill.UniqueSkills;
import io.github.manasmods.tensura.storage.AbilityStorage;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.ExistenceStorage;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

@Mod(Tensura.MOD_ID)
public final class Tensura {
    public static final String MOD_ID = "tensura";

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MOD_ID);
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<ExistenceStorage>> EXISTENCE =
            ATTACHMENTS.register("existence", () -> ManasCore.storage(ExistenceStorage::new, ExistenceStorage::toNBT, ExistenceStorage::fromNBT));
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<AbilityStorage>> ABILITY =
            ATTACHMENTS.register("ability", () -> ManasCore.storage(e -> new AbilityStorage(), AbilityStorage::toNBT, AbilityStorage::fromNBT));

    public Tensura(IEventBus modBus, ModContainer container) {
        ATTACHMENTS.register(modBus);
        TensuraMobEffects.EFFECTS.register(modBus);
        TensuraMobDropItems.ITEMS.register(modBus);
        io.github.manasmods.tensura.registry.entity.TensuraEntityTypes.ENTITY_TYPES.register(modBus);
        TensuraAttributes.ATTRIBUTES.register(modBus);
        UniqueSkills.SKILLS.register(modBus);
        TensuraRaces.init();
        modBus.addListener(Tensura::onAttributeModification);
        NeoForge.EVENT_BUS.addListener(EventPriority.LOW, Tensura::onIncomingDamage);
        NeoForge.EVENT_BUS.addListener(Tensura::onDeath);
    }

    private static void onAttributeModification(EntityAttributeModificationEvent event) {
        event.add(EntityType.PLAYER, TensuraAttributes.MULTILAYER_BARRIER, 0.0);
    }

    /** An attacker's heat sets the target burning; the barrier absorbs its value from every hit but holy ones. */
    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        if (event.getSource().getEntity() != null && TensuraDamageHelper.isHeat(event.getSource())) target.igniteForSeconds(2.0F);
        AttributeInstance barrier = target.getAttribute(TensuraAttributes.MULTILAYER_BARRIER);
        if (barrier != null && barrier.getValue() > 0 && !TensuraDamageHelper.isHoly(event.getSource())) {
            event.setAmount((float) Math.max(0.0, event.getAmount() - barrier.getValue()));
        }
    }

    /** The killer takes a tenth of the victim's EP and one soul; a player may then acquire its race's learnable skills. */
    private static void onDeath(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(event.getSource().getEntity() instanceof LivingEntity killer) || killer == victim) return;
        ExistenceStorage ex = TensuraStorages.getExistence(killer);
        ex.gainEP(TensuraStorages.getExistenceFrom(victim).getEP() * 0.1);
        ex.addSoulPoints(1);
        if (killer instanceof Player player) {
            RaceAPI.getRaceFrom(player).getRace().ifPresent(inst -> {
                if (!(inst.getRace() instanceof TensuraRace race)) return;
                for (TensuraSkill skill : race.getIntrinsicLearnable(inst, player)) {
                    if (skill.checkAcquiringRequirement(player, ex.getEP())) SkillHelper.learnSkill(player, skill);
                }
            });
        }
    }
}
