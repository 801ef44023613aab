// Stand-in for the player at the single-player game: reads console lines and turns them into what the
// player types ("/" commands) or does, and what the world does (host input), printing what the player sees.
package launch.forge;

import com.github.manasmods.manascore.api.skills.ManasSkill;
import com.github.manasmods.manascore.api.skills.ManasSkillInstance;
import com.github.manasmods.manascore.api.skills.SkillAPI;
import com.github.manasmods.tensura.ability.SkillUtils;
import com.github.manasmods.tensura.capability.ep.TensuraEPCapability;
import com.github.manasmods.tensura.capability.race.TensuraPlayerCapability;
import com.github.manasmods.tensura.network.SkillKeyPackets;
import com.github.manasmods.tensura.race.Race;
import com.github.manasmods.tensura.registry.race.TensuraRaces;
import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.suggestion.Suggestion;
import com.mojang.brigadier.suggestion.Suggestions;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Locale;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.entity.IEntityAdditionalSpawnData;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.registries.ForgeRegistries;

public class ForgeConsole {
    private final MinecraftServer server;
    private final Commands commands;
    private final Set<String> operators = new HashSet<>();
    private final Map<ManasSkill, Integer> heldTicks = new HashMap<>();
    /** The client's spectator menu, open from the first slot pick. */
    private net.minecraft.client.gui.spectator.SpectatorMenu spectatorMenu;

    public ForgeConsole(MinecraftServer server) {
        this.server = server;
        this.commands = new Commands(Commands.CommandSelection.INTEGRATED);
    }

    /**
     * Unlike the real game, where the player acts through a connection and the server ticks on its
     * own thread, each line here runs on the calling thread, and a failing line only prints its
     * message before the next line is read.
     */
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
            server.m_18699_();
        }
    }

    private ServerPlayer login(String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server, server.m_129783_(), new GameProfile(id, name));
        player.m_7678_(0.5, 64.0, 0.5, 0.0F, 0.0F);
        server.m_6846_().m_11261_(player);
        Minecraft client = Minecraft.m_91087_();
        // As in single-player, only the first player logged in gets the client's level and local
        // player; players added later by login exist on the server alone, so the client-side
        // inputs (key, spectate, hover, render) still act for the first one.
        if (client.f_91074_ == null) {
            client.f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
            client.f_91074_ = new LocalPlayer(client.f_91073_, player.m_36316_());
        }
        return player;
    }

    /** The player object now online under that name (respawning makes a new one). */
    private ServerPlayer online(ServerPlayer player) {
        ServerPlayer now = server.m_6846_().m_11255_(player.m_7755_().getString());
        return now == null ? player : now;
    }

    private void handle(ServerPlayer player, String line) {
        if (line.startsWith("/")) {
            commands.m_230957_(source(player), line.strip());
            return;
        }
        String[] w = line.split("\\s+");
        switch (w[0]) {
            case "tick" -> tick(w.length > 1 ? Integer.parseInt(w[1]) : 1);
            case "login" -> login(w[1]);
            case "logout" -> {
                ServerPlayer gone = server.m_6846_().m_11255_(w[1]);
                if (gone == null) throw new IllegalArgumentException("No player named " + w[1]);
                server.m_6846_().m_11286_(gone);
            }
            case "as" -> {
                ServerPlayer other = server.m_6846_().m_11255_(w[1]);
                if (other == null) throw new IllegalArgumentException("No player named " + w[1]);
                handle(other, line.substring(line.indexOf(w[1]) + w[1].length()).stripLeading());
            }
            case "summon" -> summon(player, w[1], w.length > 2 ? w[2] : null);
            case "attack" -> attack(player, find(player, w[1]), w.length > 2 ? Float.parseFloat(w[2])
                    : (float) player.m_21133_(Attributes.f_22281_));
            case "learn" -> System.out.println("[world] " + (SkillUtils.learnSkill(player, skill(w[1])) ? "learned " : "already has ") + w[1]);
            case "toggle" -> SkillKeyPackets.toggle(player, skill(w[1]));
            case "press" -> SkillKeyPackets.press(player, skill(w[1]));
            case "hold" -> {
                ManasSkill skill = skill(w[1]);
                if (!SkillKeyPackets.press(player, skill)) return;
                int held = 0;
                // The press is sent once, then each loop step sends one hold and advances one
                // tick, stopping early when hold returns false; the ticks done are kept per skill
                // for a later release, which passes 0 if that skill was never held.
                for (int ticks = Integer.parseInt(w[2]); held < ticks && SkillKeyPackets.hold(player, skill, held); held++) tick(1);
                heldTicks.put(skill, held);
            }
            case "release" -> SkillKeyPackets.release(player, skill(w[1]), heldTicks.getOrDefault(skill(w[1]), 0));
            case "mode" -> SkillKeyPackets.switchMode(player, skill(w[1]), false);
            case "set" -> set(player, w[1], Double.parseDouble(w[2]));
            case "status" -> status(player);
            case "entities" -> entities(player.m_9236_());
            case "travel" -> travel(player, w[1]);
            case "suggest" -> suggest(source(player), line.substring(w[0].length()).stripLeading());
            case "console" -> commands.m_230957_(new CommandSourceStack(Vec3.f_82478_, 4, server, null),
                    line.substring(w[0].length()).strip());
            case "give" -> give(player, w[1], w.length > 2 ? Integer.parseInt(w[2]) : 1);
            case "shoot" -> shoot(player);
            case "tp" -> {
                player.m_6021_(Double.parseDouble(w[1]), Double.parseDouble(w[2]), Double.parseDouble(w[3]));
                System.out.println("[world] " + describe(player));
            }
            case "respawn" -> {
                if (!player.m_21224_()) throw new IllegalArgumentException(player.m_7755_().getString() + " is not dead");
                server.m_6846_().m_11236_(player, false);
                System.out.println("[world] " + player.m_7755_().getString() + " respawns");
            }
            case "race" -> {
                TensuraPlayerCapability.setRace(player, race(w[1]));
                TensuraPlayerCapability.sync(player);
                System.out.println("[world] " + player.m_7755_().getString() + " is now " + w[1]);
            }
            case "evolve" -> {
                boolean evolved = TensuraPlayerCapability.evolveRace(player, race(w[1]), false);
                TensuraPlayerCapability.sync(player);
                System.out.println("[world] " + player.m_7755_().getString() + (evolved ? " evolves into " : " cannot evolve into ") + w[1]);
            }
            case "use" -> {
                int used = 0;
                // The item's use call is made directly, so, unlike use through the real game's
                // player interaction, item cooldowns are not checked and the stack it returns is
                // not put back in the hand; the loop stops early once the main hand is empty.
                for (int i = w.length > 1 ? Integer.parseInt(w[1]) : 1; i > 0 && !player.m_21205_().m_41619_(); i--, used++) {
                    player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
                }
                System.out.println("[world] " + player.m_7755_().getString() + " uses the main hand item " + used + " times");
            }
            case "name" -> {
                if (!(find(player, w[1]) instanceof LivingEntity living)) throw new IllegalArgumentException(w[1] + " cannot be named");
                name(player, living, w[2]);
                System.out.println("[world] " + player.m_7755_().getString() + " names " + describe(living));
            }
            case "acquire" -> {
                ManasSkill skill = skill(w[1]);
                boolean meets = skill instanceof com.github.manasmods.tensura.ability.TensuraSkill tensura
                        && tensura.meetEPRequirement(player, TensuraEPCapability.getEP(player));
                System.out.println("[world] " + (!meets ? "cannot acquire " : SkillUtils.learnSkill(player, skill) ? "acquired " : "already has ") + w[1]);
            }
            case "master" -> {
                ManasSkillInstance instance = SkillAPI.getSkillsFrom(player).getSkill(skill(w[1]))
                        .orElseThrow(() -> new IllegalArgumentException("No skill " + w[1]));
                instance.setMastery(instance.getSkill().getMaxMastery());
                instance.markDirty();
                SkillAPI.getSkillsFrom(player).syncChanges();
                System.out.println("[world] mastered " + w[1]);
            }
            case "camera" -> {
                if (!player.m_5833_()) throw new IllegalArgumentException(player.m_7755_().getString() + " is not spectating");
                player.m_9213_(find(player, w[1]));
                System.out.println("[world] " + player.m_7755_().getString() + " views through " + describe(player.m_8954_()));
            }
            case "key" -> {
                if (!w[1].matches("[a-zA-Z]")) throw new IllegalArgumentException("Unknown key " + w[1]);
                org.lwjgl.glfw.GLFW.setKey(Character.toUpperCase(w[1].charAt(0)), w.length < 3 || w[2].equals("down"));
                // With no third word the key is down for exactly one tick and then let go; any
                // third word other than down releases it, and down alone leaves it held until a
                // later line releases it.
                if (w.length < 3) {
                    tick(1);
                    org.lwjgl.glfw.GLFW.setKey(Character.toUpperCase(w[1].charAt(0)), false);
                }
            }
            case "spectate" -> {
                if (!Minecraft.m_91087_().f_91074_.m_5833_()) throw new IllegalArgumentException("The spectator menu needs spectator mode");
                if (spectatorMenu == null) spectatorMenu = new net.minecraft.client.gui.spectator.SpectatorMenu();
                spectatorMenu.selectSlot(Integer.parseInt(w[1]));
            }
            case "hover" -> {
                int slot = new net.minecraft.client.gui.screens.inventory.InventoryScreen(Minecraft.m_91087_().f_91074_)
                        .slotAt(Double.parseDouble(w[1]), Double.parseDouble(w[2]));
                System.out.println("[screen] mouse over " + (slot < 0 ? "no slot" : "inventory slot " + slot));
            }
            case "render" -> render(find(player, w[1]));
            default -> throw new IllegalArgumentException("Unknown input: " + w[0]);
        }
    }

    /** The client draws the entity: its own copy, made from the spawn packet the server sends, through its type's renderer. */
    private static void render(Entity entity) {
        Minecraft client = Minecraft.m_91087_();
        ClientboundAddEntityPacket packet = (ClientboundAddEntityPacket) entity.m_5654_();
        Entity copy = packet.type.m_20615_(client.f_91073_);
        if (copy == null) throw new IllegalArgumentException("The client cannot make " + packet.type.m_20675_());
        copy.m_6034_(packet.x, packet.y, packet.z);
        if (packet instanceof NetworkHooks.SpawnEntity spawn && copy instanceof IEntityAdditionalSpawnData data) data.readSpawnData(spawn.additionalData);
        // The copy never joins the client's level and is dropped after this one draw, unlike an
        // entity spawned on a real client, which stays in the level and is drawn every frame.
        client.m_91290_().render(copy, copy.m_146908_(), 1.0F, new PoseStack(), new MultiBufferSource() {});
    }

    /** The player as a command source: operators have permission 4, other players 0. */
    private CommandSourceStack source(ServerPlayer player) {
        return new CommandSourceStack(player.m_20182_(), operators.contains(player.m_7755_().getString()) ? 4 : 0, server, player);
    }

    /** What the chat box offers for a partly typed command: the dispatcher's completions, as the server sends them. */
    private void suggest(CommandSourceStack source, String partial) {
        String input = partial.startsWith("/") ? partial.substring(1) : partial;
        CommandDispatcher<CommandSourceStack> dispatcher = commands.m_82094_();
        Suggestions suggestions = dispatcher.getCompletionSuggestions(dispatcher.parse(input, source)).join();
        System.out.println("[suggest] " + (suggestions.isEmpty() ? "(none)"
                : suggestions.getList().stream().map(Suggestion::getText).collect(Collectors.joining(", "))));
    }

    /** The player goes through a portal into the level, keeping their position. */
    private void travel(ServerPlayer player, String level) {
        ServerLevel dest = server.m_129880_(ResourceKey.m_135785_(Registry.f_122819_, new ResourceLocation(level)));
        if (dest == null) throw new IllegalArgumentException("No level " + level);
        // No portal is searched for or built, and nether coordinates are not scaled by eight as
        // they are when travelling through a real portal.
        player.m_8999_(dest, player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        System.out.println("[world] " + player.m_7755_().getString() + " travels to " + level);
    }

    private ManasSkill skill(String id) {
        ManasSkill skill = SkillAPI.getSkillRegistry().getValue(id.contains(":") ? new ResourceLocation(id) : new ResourceLocation("tensuradoom", id));
        if (skill == null) throw new IllegalArgumentException("Unknown skill " + id);
        return skill;
    }

    private static Race race(String id) {
        Race race = TensuraRaces.RACE_REGISTRY.get().getValue(new ResourceLocation(id));
        if (race == null) throw new IllegalArgumentException("Unknown race " + id);
        return race;
    }

    /** What the world does to the player's energies or health. */
    private void set(ServerPlayer player, String what, double value) {
        switch (what) {
            case "ep" -> {
                TensuraEPCapability.getFrom(player).ifPresent(ep -> ep.setEP(player, value));
                TensuraEPCapability.sync(player);
            }
            case "magicule" -> {
                TensuraPlayerCapability.getFrom(player).ifPresent(cap -> {
                    cap.setBaseMagicule(value);
                    cap.setMagicule(value);
                });
                TensuraPlayerCapability.sync(player);
            }
            case "health" -> player.m_21153_((float) value);
            default -> throw new IllegalArgumentException("Unknown value " + what);
        }
    }

    private void tick(int count) {
        for (int i = 0; i < count; i++) {
            // Ticks happen only when a line asks for them, server then client in each step on this
            // thread; the real game ticks its server on its own thread about twenty times a
            // second.
            server.m_5705_(() -> true);
            Minecraft.m_91087_().m_91398_();
        }
    }

    /** Spawns the entity two blocks in front of the player; a name is given by the player, and a
     * creature the player names becomes their permanent subordinate, as Tensura's naming does. */
    private void summon(ServerPlayer player, String type, String name) {
        if (!ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation(type))) throw new IllegalArgumentException("Unknown entity type " + type);
        EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(type));
        Entity entity = entityType.m_20615_(player.m_9236_());
        Vec3 at = player.m_20182_().m_82549_(player.m_20154_().m_82490_(2));
        entity.m_7678_(at.f_82479_, at.f_82480_, at.f_82481_, 0.0F, 0.0F);
        player.m_9236_().m_7967_(entity);
        if (name != null && entity instanceof LivingEntity living) name(player, living, name);
        System.out.println("[world] summoned " + describe(entity));
    }

    /** Tensura's naming: the named creature (or player) becomes the namer's permanent subordinate. */
    private static void name(ServerPlayer player, LivingEntity living, String name) {
        living.m_6593_(Component.m_237113_(name));
        TensuraEPCapability.getFrom(living).ifPresent(ep -> {
            ep.setPermanentOwner(player.m_20148_());
            ep.setMajin(true);
        });
        TensuraEPCapability.sync(living);
    }

    private Entity find(ServerPlayer player, String key) {
        for (Entity e : player.m_9236_().m_8583_()) {
            if (String.valueOf(e.m_19879_()).equals(key) || e.m_7755_().getString().equalsIgnoreCase(key)) return e;
        }
        throw new IllegalArgumentException("No entity " + key);
    }

    /** The player hits the entity, as a melee attack of the given strength. */
    private void attack(ServerPlayer player, Entity target, float damage) {
        // The damage goes straight to the target with the player as its source, so the critical
        // hits, enchantment bonuses and attack-strength cooldown of a real melee swing are not
        // applied.
        boolean hurt = target.m_6469_(DamageSource.m_19344_(player), damage);
        System.out.println("[world] " + player.m_7755_().getString() + " hits " + describe(target) + (hurt ? "" : " (no effect)"));
    }

    /** The item (its id, with {nbt} as /give takes it) goes into an empty main hand, else into the inventory. */
    private void give(ServerPlayer player, String item, int count) {
        int brace = item.indexOf('{');
        net.minecraft.nbt.CompoundTag tag = new net.minecraft.nbt.CompoundTag();
        tag.m_128359_("id", brace < 0 ? item : item.substring(0, brace));
        tag.m_128344_("Count", (byte) count);
        try {
            if (brace >= 0) tag.m_128365_("tag", net.minecraft.nbt.TagParser.m_129359_(item.substring(brace)));
        } catch (com.mojang.brigadier.exceptions.CommandSyntaxException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        ItemStack stack = ItemStack.m_41712_(tag);
        if (stack.m_41619_()) throw new IllegalArgumentException("Unknown item " + item);
        boolean hand = player.m_21205_().m_41619_();
        String got = describe(stack);
        if (hand) player.m_21008_(InteractionHand.MAIN_HAND, stack);
        else player.m_150109_().m_150079_(stack);
        System.out.println("[world] " + player.m_7755_().getString() + " gets " + got + (hand ? " in main hand" : " in inventory"));
    }

    /** The player fires the gun held in the main hand. */
    private void shoot(ServerPlayer player) {
        ItemStack held = player.m_21205_();
        if (!(held.m_41720_() instanceof com.tacz.guns.api.item.IGun)) throw new IllegalArgumentException(player.m_7755_().getString() + " holds no gun");
        held.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
    }

    private static String describe(ItemStack stack) {
        return ForgeRegistries.ITEMS.getKey(stack.m_41720_()) + " x" + stack.m_41613_() + (stack.m_41782_() ? " " + stack.m_41783_() : "");
    }

    /** The ids of the entity's active effects. */
    private static java.util.List<ResourceLocation> effects(LivingEntity living) {
        return ForgeRegistries.MOB_EFFECTS.getValues().stream().filter(living::m_21023_).map(ForgeRegistries.MOB_EFFECTS::getKey).toList();
    }

    private void status(ServerPlayer player) {
        System.out.printf(Locale.ROOT, "[status] %s health %.1f/%.1f at %.1f %.1f %.1f in %s mode %s%n",
                player.m_7755_().getString(), player.m_21223_(), player.m_21233_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_9236_().m_46472_().m_135782_(), player.f_8941_.m_9290_().name().toLowerCase(Locale.ROOT));
        Race race = TensuraPlayerCapability.getRace(player);
        System.out.printf(Locale.ROOT, "[status] ep %.1f magicule %.1f aura %.1f race %s%n",
                TensuraEPCapability.getEP(player), TensuraPlayerCapability.getMagicule(player),
                TensuraPlayerCapability.getAura(player), race == null ? "none" : TensuraRaces.RACE_REGISTRY.get().getKey(race));
        // What the evolution menu offers, with each race's progress.
        for (Race next : race == null ? java.util.List.<Race>of() : race.getNextEvolutions(player)) {
            System.out.printf(Locale.ROOT, "[status] evolution %s %.2f%%%n", TensuraRaces.RACE_REGISTRY.get().getKey(next), next.getEvolutionPercentage(player));
        }
        System.out.printf(Locale.ROOT, "[status] experience level %d total %d%n", player.f_36078_, player.f_36079_);
        if (player.m_150110_().f_35936_) System.out.println("[status] may fly");
        for (Attribute attribute : ForgeRegistries.ATTRIBUTES.getValues()) {
            AttributeInstance value = player.m_21051_(attribute);
            ResourceLocation id = ForgeRegistries.ATTRIBUTES.getKey(attribute);
            if (value != null && !id.m_135827_().equals("minecraft")) System.out.printf(Locale.ROOT, "[status] attribute %s %.2f%n", id, value.m_22135_());
        }
        for (ManasSkillInstance skill : SkillAPI.getSkillsFrom(player).getLearnedSkills()) {
            System.out.printf(Locale.ROOT, "[status] skill %s toggled %s mastery %d cooldown %d mode %d%n",
                    skill.getSkill().getRegistryName(), skill.isToggled(), skill.getMastery(), skill.getCoolDown(), skill.getMode());
            if (!(skill.getSkill() instanceof com.github.manasmods.tensura.ability.ISpatialStorage storage)) continue;
            // What the skill's storage menu shows.
            var container = storage.getSpatialStorage(skill);
            for (int i = 0; i < container.m_6643_(); i++) {
                if (!container.m_8020_(i).m_41619_()) System.out.printf(Locale.ROOT, "[status] storage %s slot %d %s x%d%n", skill.getSkill().getRegistryName(),
                        i, ForgeRegistries.ITEMS.getKey(container.m_8020_(i).m_41720_()), container.m_8020_(i).m_41613_());
            }
        }
        net.minecraft.world.entity.player.Inventory inventory = player.m_150109_();
        for (int i = 0; i < inventory.f_35974_.size(); i++) {
            ItemStack stack = inventory.f_35974_.get(i);
            if (!stack.m_41619_()) System.out.println("[status] item " + (i == inventory.f_35977_ ? "main_hand " : "slot " + i + " ") + describe(stack));
        }
        if (!player.m_21206_().m_41619_()) System.out.println("[status] item off_hand " + describe(player.m_21206_()));
        for (ResourceLocation effect : effects(player)) System.out.println("[status] effect " + effect);
    }

    private void entities(ServerLevel level) {
        for (Entity e : level.m_8583_()) System.out.println("[entity] " + describe(e));
    }

    private String describe(Entity e) {
        StringBuilder s = new StringBuilder().append(e.m_19879_()).append(' ')
                .append(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_())).append(" \"").append(e.m_7755_().getString()).append('"');
        if (e instanceof LivingEntity living) {
            s.append(String.format(Locale.ROOT, " health %.1f/%.1f", living.m_21223_(), living.m_21233_()));
            UUID owner = TensuraEPCapability.getPermanentOwner(living);
            if (owner != null) {
                ServerPlayer ownerPlayer = server.m_6846_().m_11259_(owner);
                s.append(" owner ").append(ownerPlayer == null ? owner.toString() : ownerPlayer.m_7755_().getString());
            }
            for (ResourceLocation effect : effects(living)) s.append(" effect ").append(effect);
        }
        return s.append(String.format(Locale.ROOT, " at %.1f %.1f %.1f", e.m_20185_(), e.m_20186_(), e.m_20189_())).toString();
    }
}
