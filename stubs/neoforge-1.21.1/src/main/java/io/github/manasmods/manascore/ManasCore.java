// Stand-in for the ManasCore mod: creates the skill and race registries and the per-entity storages, ticks every living
// entity's skills and runs the skills' damage hooks through NeoForge's events.
package io.github.manasmods.manascore;

import dev.architectury.registry.registries.Registrar;
import io.github.manasmods.manascore.network.api.util.Changeable;
import io.github.manasmods.manascore.race.api.ManasRace;
import io.github.manasmods.manascore.race.api.Races;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.Skills;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.Registry;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.attachment.AttachmentType;
import net.neoforged.neoforge.attachment.IAttachmentHolder;
import net.neoforged.neoforge.attachment.IAttachmentSerializer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.tick.EntityTickEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegistryBuilder;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

@Mod(ManasCore.MOD_ID)
public final class ManasCore {
    public static final String MOD_ID = "manascore";

    public static final Registry<ManasSkill> SKILL_REGISTRY = new RegistryBuilder<>(SkillAPI.getSkillRegistryKey()).create();
    public static final Registry<ManasRace> RACE_REGISTRY =
            new RegistryBuilder<ManasRace>(ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath(MOD_ID, "races"))).create();
    public static final Registrar<ManasRace> RACE_REGISTRAR = new Registrar<>(RACE_REGISTRY);

    private static final DeferredRegister<AttachmentType<?>> ATTACHMENTS =
            DeferredRegister.create(NeoForgeRegistries.ATTACHMENT_TYPES, MOD_ID);
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Skills>> SKILLS =
            ATTACHMENTS.register("skills", () -> storage(Skills::new, Skills::toNBT, Skills::fromNBT));
    public static final DeferredHolder<AttachmentType<?>, AttachmentType<Races>> RACES =
            ATTACHMENTS.register("races", () -> storage(Races::new, Races::toNBT, Races::fromNBT));

    public ManasCore(IEventBus modBus, ModContainer container) {
        ATTACHMENTS.register(modBus);
        NeoForge.EVENT_BUS.addListener(ManasCore::onEntityTick);
        NeoForge.EVENT_BUS.addListener(ManasCore::onIncomingDamage);
    }

    /** A per-entity storage attachment saved as NBT and kept through death and respawn. */
    public static <T> AttachmentType<T> storage(Function<LivingEntity, T> factory, Function<T, CompoundTag> save,
                                                BiConsumer<T, CompoundTag> load) {
        return AttachmentType.<T>builder((IAttachmentHolder holder) -> factory.apply((LivingEntity) holder))
                .serialize(new IAttachmentSerializer<CompoundTag, T>() {
                    @Override
                    public T read(IAttachmentHolder holder, CompoundTag tag, HolderLookup.Provider provider) {
                        T value = factory.apply((LivingEntity) holder);
                        load.accept(value, tag);
                        return value;
                    }

                    @Override
                    public CompoundTag write(T value, HolderLookup.Provider provider) {
                        return save.apply(value);
                    }
                })
                .copyOnDeath()
                .build();
    }

    private static void onEntityTick(EntityTickEvent.Post event) {
        if (event.getEntity() instanceof LivingEntity living && living.hasData(SKILLS.get())) {
            SkillAPI.getSkillsFrom(living).tick();
        }
    }

    /** The attacker's skills see the outgoing hit, then the target's skills the incoming one; any false cancels it. */
    private static void onIncomingDamage(LivingIncomingDamageEvent event) {
        LivingEntity target = event.getEntity();
        Changeable<Float> amount = Changeable.of(event.getAmount());
        if (event.getSource().getEntity() instanceof LivingEntity attacker && attacker.hasData(SKILLS.get())) {
            for (ManasSkillInstance inst : List.copyOf(SkillAPI.getSkillsFrom(attacker).getLearnedSkills())) {
                if (!inst.onDamageEntity(attacker, target, event.getSource(), amount)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
        if (target.hasData(SKILLS.get())) {
            for (ManasSkillInstance inst : List.copyOf(SkillAPI.getSkillsFrom(target).getLearnedSkills())) {
                if (!inst.onTakenDamage(target, event.getSource(), amount)) {
                    event.setCanceled(true);
                    return;
                }
            }
        }
        event.setAmount(amount.get());
    }
}
