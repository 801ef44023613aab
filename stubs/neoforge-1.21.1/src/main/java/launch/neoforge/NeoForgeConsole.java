// Stand-in for the player at the single-player game: reads console lines and turns them into what the
// player types ("/" commands) or does, and what the world does (host input), printing what the player sees.
package launch.neoforge;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import io.github.manasmods.manascore.race.api.RaceAPI;
import io.github.manasmods.manascore.skill.api.ManasSkill;
import io.github.manasmods.manascore.skill.api.ManasSkillInstance;
import io.github.manasmods.manascore.skill.api.SkillAPI;
import io.github.manasmods.manascore.skill.api.Skills;
import io.github.manasmods.tensura.ability.SkillHelper;
import io.github.manasmods.tensura.storage.TensuraStorages;
import io.github.manasmods.tensura.storage.ep.IExistence;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.phys.Vec3;

public class NeoForgeConsole {
    private final MinecraftServer server;
    private final Set<String> operators = new HashSet<>();
    private final Map<ManasSkill, Integer> heldTicks = new HashMap<>();

    public NeoForgeConsole(MinecraftServer server) {
        this.server = server;
    }

    public void run(InputStream input) throws Exception {
        operators.add("Dev");
        ServerPlayer player = login("Dev");
        BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8));
        for (String line; (line = reader.readLine()) != null; ) {
            line = line.stripLeading();
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                handle(online(player), line);
            } catch (RuntimeException e) {
                System.out.println("[error] " + e.getMessage());
            }
        }
    }

    private ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.overworld(), new GameProfile(id, name));
        player.moveTo(0.5, 64.0, 0.5, 0.0F, 0.0F);
        server.getPlayerList().placeNewPlayer(player);
        return player;
    }

    /** The player object now online under that name (respawning makes a new one). */
    private ServerPlayer online(ServerPlayer player) {
        ServerPlayer now = server.getPlayerList().getPlayerByName(player.getName().getString());
        return now == null ? player : now;
    }

    private void handle(ServerPlayer player, String line) {
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(source(player), line.strip());
            return;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "tick" -> {
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0; i--) server.tickServer(() -> true);
            }
            case "login" -> login(w[1]);
            case "as" -> {
                ServerPlayer other = server.getPlayerList().getPlayerByName(w[1]);
                if (other == null) throw new IllegalArgumentException("No player named " + w[1]);
                handle(other, line.substring(line.indexOf(w[1]) + w[1].length()).stripLeading());
            }
            case "summon" -> summon(player, w[1], w.length > 2 ? w[2] : null);
            case "attack" -> attack(player, find(player, w[1]), w.length > 2 ? Float.parseFloat(w[2])
                    : (float) player.getAttributeValue(Attributes.ATTACK_DAMAGE));
            case "learn" -> System.out.println("[world] " + (SkillHelper.learnSkill(player, skill(w[1])) ? "learned " : "already has ") + w[1]);
            case "toggle" -> SkillAPI.getSkillsFrom(player).toggleSkill(skill(w[1]));
            case "press" -> SkillAPI.getSkillsFrom(player).pressSkill(skill(w[1]), 0);
            case "hold" -> {
                ManasSkill skill = skill(w[1]);
                Skills skills = SkillAPI.getSkillsFrom(player);
                if (!skills.pressSkill(skill, 0)) return;
                int held = 0;
                for (int ticks = Integer.parseInt(w[2]); held < ticks && skills.holdSkill(skill, held); held++) server.tickServer(() -> true);
                heldTicks.put(skill, held);
            }
            case "release" -> SkillAPI.getSkillsFrom(player).releaseSkill(skill(w[1]), heldTicks.getOrDefault(skill(w[1]), 0), 0);
            case "mode" -> SkillAPI.getSkillsFrom(player).cycleMode(skill(w[1]), false);
            case "set" -> set(player, w[1], Double.parseDouble(w[2]));
            case "status" -> status(player);
            case "entities" -> entities(player.serverLevel());
            case "travel" -> travel(player, w[1]);
            case "suggest" -> suggest(source(player), line.substring(w[0].length()).stripLeading());
            case "console" -> server.getCommands().performPrefixedCommand(new CommandSourceStack(server, null, 4),
                    line.substring(w[0].length()).strip());
            case "respawn" -> {
                if (!player.isDeadOrDying()) throw new IllegalArgumentException(player.getName().getString() + " is not dead");
                server.getPlayerList().respawn(player, false);
                System.out.println("[world] " + player.getName().getString() + " respawns");
            }
            case "give" -> give(player, w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
            case "brokenmod" -> brokenMod(player, w[1], Double.parseDouble(w[2]));
            case "shoot" -> {
                if (!(player.getMainHandItem().getItem() instanceof com.atsuishio.superbwarfare.item.GunItem gun))
                    throw new IllegalArgumentException(player.getName().getString() + " holds no gun");
                gun.fire(player);
            }
            case "tp" -> {
                player.teleportTo(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                System.out.println("[world] " + describe(player));
            }
            case "race" -> {
                RaceAPI.getRaceFrom(player).setRace(race(w[1]));
                System.out.println("[world] " + player.getName().getString() + " is now " + w[1]);
            }
            case "evolve" -> System.out.println("[world] " + player.getName().getString()
                    + (RaceAPI.getRaceFrom(player).evolveRace(race(w[1])) ? " evolves into " : " cannot evolve into ") + w[1]);
            case "name" -> {
                if (!(find(player, w[1]) instanceof LivingEntity living)) throw new IllegalArgumentException(w[1] + " cannot be named");
                name(player, living, w[2]);
                System.out.println("[world] " + player.getName().getString() + " names " + describe(living));
            }
            case "master" -> {
                ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(skill(w[1]))
                        .orElseThrow(() -> new IllegalArgumentException("No skill " + w[1]));
                instance.setMastery(instance.getSkill().getMaxMastery());
                System.out.println("[world] mastered " + w[1]);
            }
            case "enchant" -> {
                ItemStack held = player.getMainHandItem();
                // Vanilla /enchant refuses an enchantment the item cannot take, one above its
                // maximum level, or one that clashes with an enchantment already on the item. Here
                // the enchantment and level are applied as given.
                held.enchant(player.registryAccess().registryOrThrow(net.minecraft.core.registries.Registries.ENCHANTMENT)
                        .getHolder(ResourceLocation.parse(w[1])).orElseThrow(() -> new IllegalArgumentException("Unknown enchantment " + w[1])),
                        Integer.parseInt(w[2]));
                System.out.println("[world] " + player.getName().getString() + " enchants " + describe(held));
            }
            case "swap" -> {
                ItemStack main = player.getMainHandItem();
                player.setItemInHand(InteractionHand.MAIN_HAND, player.getOffhandItem());
                player.setItemInHand(InteractionHand.OFF_HAND, main);
                System.out.println("[world] " + player.getName().getString() + " swaps main and off hand items");
            }
            default -> throw new IllegalArgumentException("Unknown input: " + w[0]);
        }
    }

    private static io.github.manasmods.manascore.race.api.ManasRace race(String id) {
        return RaceAPI.getRaceRegistry().getOptional(ResourceLocation.parse(id)).orElseThrow(() -> new IllegalArgumentException("Unknown race " + id));
    }

    /** Tensura's naming: the named creature (or player) becomes the namer's permanent subordinate. */
    private static void name(ServerPlayer player, LivingEntity living, String name) {
        living.setCustomName(Component.literal(name));
        TensuraStorages.getExistence(living).setPermanentOwner(player.getUUID());
    }

    /** The item (by id: 1.21 items carry no NBT) goes into an empty main hand, else into the inventory. */
    private void give(ServerPlayer player, String item, int count) {
        ItemStack stack = new ItemStack(BuiltInRegistries.ITEM.getOptional(ResourceLocation.parse(item))
                .orElseThrow(() -> new IllegalArgumentException("Unknown item " + item)), count);
        boolean hand = player.getMainHandItem().isEmpty();
        String got = describe(stack);
        // Vanilla /give only adds to the inventory. Here the stack goes straight into the main
        // hand when that hand is empty.
        if (hand) player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        else player.getInventory().add(stack);
        System.out.println("[world] " + player.getName().getString() + " gets " + got + (hand ? " in main hand" : " in inventory"));
    }

    /** What a broken mod leaves on the held item: a modifier whose attribute holder is not the registered one,
     * a direct holder of a registered attribute or of one that no registry knows ("unregistered"). */
    private static void brokenMod(ServerPlayer player, String attribute, double amount) {
        Attribute value = attribute.equals("unregistered") ? new RangedAttribute("attribute.name.unregistered", 0.0, 0.0, 1024.0)
                : BuiltInRegistries.ATTRIBUTE.getOptional(ResourceLocation.parse(attribute))
                        .orElseThrow(() -> new IllegalArgumentException("Unknown attribute " + attribute));
        ItemStack stack = player.getMainHandItem();
        List<ItemAttributeModifiers.Entry> entries = new ArrayList<>(stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers());
        entries.add(new ItemAttributeModifiers.Entry(Holder.direct(value), new AttributeModifier(
                ResourceLocation.fromNamespaceAndPath("brokenmod", "bonus"), amount, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.MAINHAND));
        stack.set(DataComponents.ATTRIBUTE_MODIFIERS, new ItemAttributeModifiers(entries, true));
        System.out.println("[world] a broken mod leaves " + describe(stack));
    }

    private static String describe(ItemStack stack) {
        StringBuilder s = new StringBuilder().append(BuiltInRegistries.ITEM.getKey(stack.getItem())).append(" x").append(stack.getCount());
        // Its enchantments (stored ones on a book), by id.
        net.minecraft.world.item.enchantment.EnchantmentHelper.getEnchantmentsForCrafting(stack).entrySet().stream()
                .map(e -> " " + e.getKey().getRegisteredName() + " " + e.getIntValue()).sorted().forEach(s::append);
        // Its attribute modifiers, each by the holder it names: the registered one, or a direct one.
        for (ItemAttributeModifiers.Entry e : stack.getOrDefault(DataComponents.ATTRIBUTE_MODIFIERS, ItemAttributeModifiers.EMPTY).modifiers()) {
            s.append(" modifier ").append(e.attribute() instanceof Holder.Reference<Attribute> ? "" : "direct ")
                    .append(BuiltInRegistries.ATTRIBUTE.getResourceKey(e.attribute().value()).map(k -> k.location().toString()).orElse("unregistered"))
                    .append(' ').append(e.modifier().amount());
        }
        return s.toString();
    }

    /** The ids of the entity's active effects. */
    private static java.util.List<ResourceLocation> effects(LivingEntity living) {
        return living.getActiveEffects().stream().map(e -> BuiltInRegistries.MOB_EFFECT.getKey(e.getEffect().value())).toList();
    }

    /** The player as a command source: operators have permission 4, other players 0. */
    private CommandSourceStack source(ServerPlayer player) {
        return new CommandSourceStack(server, player, operators.contains(player.getName().getString()) ? 4 : 0);
    }

    /** What the chat box offers for a partly typed command: the dispatcher's completions, as the server sends them. */
    private void suggest(CommandSourceStack source, String partial) {
        String input = partial.startsWith("/") ? partial.substring(1) : partial;
        CommandDispatcher<CommandSourceStack> dispatcher = server.getCommands().getDispatcher();
        Suggestions suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(input, source)).join();
        System.out.println("[suggest] " + (suggestions.isEmpty() ? "(none)"
                : suggestions.getList().stream().map(Suggestion::getText).collect(Collectors.joining(", "))));
    }

    private ManasSkill skill(String id) {
        return SkillAPI.getSkillRegistry().getOptional(id.contains(":") ? ResourceLocation.parse(id)
                : ResourceLocation.fromNamespaceAndPath("tensuradoom", id)).orElseThrow(() -> new IllegalArgumentException("Unknown skill " + id));
    }

    /** What the world does to the player's energies or health. */
    private void set(ServerPlayer player, String what, double value) {
        switch (what) {
            case "ep" -> TensuraStorages.getExistence(player).setEP(value);
            case "magicule" -> TensuraStorages.getExistence(player).setMagicule(value);
            case "health" -> player.setHealth((float) value);
            default -> throw new IllegalArgumentException("Unknown value " + what);
        }
    }

    /** Spawns the entity two blocks in front of the player; a name is given by the player, and a
     * creature the player names becomes their permanent subordinate, as Tensura's naming does. */
    private void summon(ServerPlayer player, String type, String name) {
        EntityType<?> entityType = BuiltInRegistries.ENTITY_TYPE.getOptional(ResourceLocation.parse(type))
                .orElseThrow(() -> new IllegalArgumentException("Unknown entity type " + type));
        Entity entity = entityType.create(player.level());
        Vec3 at = player.position().add(player.getLookAngle().scale(2));
        entity.moveTo(at.x, at.y, at.z, 0.0F, 0.0F);
        player.level().addFreshEntity(entity);
        if (name != null && entity instanceof LivingEntity living) name(player, living, name);
        System.out.println("[world] summoned " + describe(entity));
    }

    /** The player goes through a portal into that level, keeping x y z. */
    private void travel(ServerPlayer player, String level) {
        ServerLevel dest = server.getLevel(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, ResourceLocation.parse(level)));
        if (dest == null) throw new IllegalArgumentException("No level " + level);
        // A real nether portal divides x and z by 8 on the way into the Nether and finds or builds
        // a portal at the far end. Here the player lands at the same x y z, with no portal
        // involved.
        player.teleportTo(dest, player.getX(), player.getY(), player.getZ(), Set.of(), player.getYRot(), player.getXRot());
        System.out.println("[world] " + player.getName().getString() + " travels to " + level);
    }

    private Entity find(ServerPlayer player, String key) {
        for (Entity e : player.level().getAllEntities()) {
            if (String.valueOf(e.getId()).equals(key) || e.getName().getString().equalsIgnoreCase(key)) return e;
        }
        throw new IllegalArgumentException("No entity " + key);
    }

    /** The player hits the entity, as a melee attack of the given strength (NeoForge's attack event first). */
    private void attack(ServerPlayer player, Entity target, float damage) {
        // Only NeoForge's attack event is posted, and then hurt is called directly with the given
        // damage. Unlike a real player attack through Player.attack, there is no critical hit,
        // sweep, sprint or enchantment bonus, and no scaling by attack cooldown. A cancelled event
        // or a non-living target leaves the hit without effect.
        boolean hurt = !net.neoforged.neoforge.common.NeoForge.EVENT_BUS.post(new net.neoforged.neoforge.event.entity.player.AttackEntityEvent(player, target)).isCanceled()
                && target instanceof LivingEntity living && living.hurt(player.level().damageSources().playerAttack(player), damage);
        System.out.println("[world] " + player.getName().getString() + " hits " + describe(target) + (hurt ? "" : " (no effect)"));
    }

    private void status(ServerPlayer player) {
        System.out.printf(Locale.ROOT, "[status] %s health %.1f/%.1f at %.1f %.1f %.1f in %s mode %s%n",
                player.getName().getString(), player.getHealth(), player.getMaxHealth(), player.getX(), player.getY(), player.getZ(),
                player.level().dimension().location(), player.gameMode.getGameModeForPlayer().getName());
        IExistence existence = TensuraStorages.getExistenceFrom(player);
        System.out.printf(Locale.ROOT, "[status] ep %.1f magicule %.1f aura %.1f race %s%n",
                existence.getEP(), existence.getMagicule(), existence.getAura(), RaceAPI.getRaceFrom(player).getRace()
                        .map(race -> String.valueOf(RaceAPI.getRaceRegistry().getKey(race.getRace()))).orElse("none"));
        // What the evolution menu offers, with each race's progress.
        RaceAPI.getRaceFrom(player).getRace().ifPresent(race -> race.getRace().getNextEvolutions(race, player).forEach(next ->
                System.out.printf(Locale.ROOT, "[status] evolution %s %.2f%%%n", RaceAPI.getRaceRegistry().getKey(next),
                        next instanceof io.github.manasmods.tensura.race.template.TensuraRace t ? t.getEvolutionProgress(race, player) * 100 : 100.0)));
        System.out.printf(Locale.ROOT, "[status] experience level %d total %d%n", player.experienceLevel, player.totalExperience);
        if (player.getAbilities().mayfly) System.out.println("[status] may fly");
        for (ResourceLocation id : BuiltInRegistries.ATTRIBUTE.keySet()) {
            AttributeInstance value = player.getAttribute(BuiltInRegistries.ATTRIBUTE.getHolder(id).orElseThrow());
            if (value != null && !id.getNamespace().equals("minecraft")) System.out.printf(Locale.ROOT, "[status] attribute %s %.2f%n", id, value.getValue());
        }
        for (ManasSkillInstance skill : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
            System.out.printf(Locale.ROOT, "[status] skill %s toggled %s mastery %d cooldown %d mode %d%n", skill.getSkill().getRegistryName(),
                    skill.isToggled(), skill.getMastery(), skill.getCoolDown(skill.getMode()), skill.getMode());
            if (!(skill.getSkill() instanceof io.github.manasmods.tensura.ability.subclass.ISpatialStorage storage)) continue;
            // What the skill's storage menu shows.
            var container = storage.getSpatialStorage(skill, player.registryAccess());
            for (int i = 0; i < container.getContainerSize(); i++) {
                if (!container.getItem(i).isEmpty()) System.out.printf(Locale.ROOT, "[status] storage %s slot %d %s x%d%n", skill.getSkill().getRegistryName(),
                        i, BuiltInRegistries.ITEM.getKey(container.getItem(i).getItem()), container.getItem(i).getCount());
            }
        }
        net.minecraft.world.entity.player.Inventory inventory = player.getInventory();
        for (int i = 0; i < net.minecraft.world.entity.player.Inventory.INVENTORY_SIZE; i++) {
            ItemStack stack = inventory.getItem(i);
            if (!stack.isEmpty()) System.out.println("[status] item " + (i == inventory.selected ? "main_hand " : "slot " + i + " ") + describe(stack));
        }
        if (!player.getOffhandItem().isEmpty()) System.out.println("[status] item off_hand " + describe(player.getOffhandItem()));
        for (ResourceLocation effect : effects(player)) System.out.println("[status] effect " + effect);
    }

    private void entities(ServerLevel level) {
        for (Entity e : level.getAllEntities()) System.out.println("[entity] " + describe(e));
    }

    private String describe(Entity e) {
        StringBuilder s = new StringBuilder().append(e.getId()).append(' ')
                .append(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType())).append(" \"").append(e.getName().getString()).append('"');
        if (e instanceof LivingEntity living) {
            s.append(String.format(Locale.ROOT, " health %.1f/%.1f", living.getHealth(), living.getMaxHealth()));
            UUID owner = TensuraStorages.getExistenceFrom(living).getPermanentOwner();
            if (owner != null) {
                ServerPlayer ownerPlayer = server.getPlayerList().getPlayer(owner);
                s.append(" owner ").append(ownerPlayer == null ? owner.toString() : ownerPlayer.getName().getString());
            }
            for (ResourceLocation effect : effects(living)) s.append(" effect ").append(effect);
        }
        return s.append(String.format(Locale.ROOT, " at %.1f %.1f %.1f", e.getX(), e.getY(), e.getZ())).toString();
    }
}
