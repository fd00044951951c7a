// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Constructor;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.commands.arguments.selector.EntitySelectorParser;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec2;
import net.neoforged.bus.EventBus;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.fml.javafmlmod.AutomaticEventSubscriber;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.ServerChatEvent;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.entity.player.PlayerInteractEvent;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

// The loader's and the game's part: loads the mod, starts one server with one operator player "Dev",
// and runs lines as that player (commands and the console's player actions). Output lines are printed and kept.
public final class Game {
	public static final String MOD_PACKAGE = "net/mivevex/chainsawman";
	private static final List<String> OUTPUT = Collections.synchronizedList(new ArrayList<>());
	private static boolean loaded;
	private static IEventBus modBus;
	private static Object modInstance;
	private static Game current;

	private final MinecraftServer server;
	private final ServerPlayer player;

	private Game(MinecraftServer server, ServerPlayer player) {
		this.server = server;
		this.player = player;
	}

	/** Loads the mod (once per process) and starts a new server with the player "Dev". */
	public static synchronized Game start() {
		if (!loaded) {
			loadMod();
			loaded = true;
		}
		if (current != null)
			current.stop();
		OUTPUT.clear();
		net.minecraft.util.RandomSource.SEEDS.setSeed(0);
		MinecraftServer server = new MinecraftServer();
		ServerLifecycleHooks.setCurrentServer(server);
		NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher(), net.minecraft.commands.Commands.CommandSelection.INTEGRATED,
				new net.minecraft.commands.CommandBuildContext(server.registryAccess())));
		ServerLifecycleHooks.handleServerStarting(server);
		for (ServerLevel level : server.getAllLevels())
			NeoForge.EVENT_BUS.post(new LevelEvent.Load(level));
		ServerLifecycleHooks.handleServerStarted(server);
		ServerLevel overworld = server.overworld();
		ServerPlayer player = new ServerPlayer(server, overworld, new com.mojang.authlib.GameProfile(java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(StandardCharsets.UTF_8)), "Dev"));
		server.getPlayerList().op(player.getUUID());
		player.moveTo(0.5, 0, 0.5, 0, 0);
		server.getPlayerList().addPlayer(player);
		overworld.addNewPlayer(player);
		current = new Game(server, player);
		Client.join(current);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
		return current;
	}

	/** The game that start() made last. */
	public static Game get() {
		return current;
	}

	public MinecraftServer server() {
		return server;
	}

	public ServerLevel level() {
		return player.serverLevel();
	}

	public ServerPlayer player() {
		return player;
	}

	// ---- output

	/** Prints one output line and keeps it for tests. */
	public static void out(String line) {
		OUTPUT.add(line);
		System.out.println(line);
	}

	public static List<String> output() {
		synchronized (OUTPUT) {
			return new ArrayList<>(OUTPUT);
		}
	}

	public static void clearOutput() {
		OUTPUT.clear();
	}

	// ---- ticking and lines

	/** Runs n game ticks: the server's, then the client's. */
	public void tick(int n) {
		for (int i = 0; i < n; i++) {
			server.tickServer();
			Client.tick();
		}
	}

	/** Runs one line as the player; returns the output lines it made. */
	public List<String> run(String line) {
		int before = OUTPUT.size();
		line = line.strip();
		if (!line.isEmpty() && !line.startsWith("#")) {
			try {
				runLine(line);
			} catch (CommandSyntaxException e) {
				out("[error] " + e.getMessage());
			} catch (RuntimeException | LinkageError e) {
				out("[error] " + e);
				e.printStackTrace();
			}
		}
		synchronized (OUTPUT) {
			return new ArrayList<>(OUTPUT.subList(Math.min(before, OUTPUT.size()), OUTPUT.size()));
		}
	}

	private void runLine(String line) throws CommandSyntaxException {
		String cmd = line.startsWith("/") ? line.substring(1) : line;
		String word = cmd.split(" ", 2)[0];
		String rest = cmd.length() > word.length() ? cmd.substring(word.length() + 1).strip() : "";
		switch (word) {
			case "use" -> use();
			case "interact" -> interact(target(rest));
			case "attack" -> attack(target(rest));
			case "key" -> Client.key(rest);
			case "chat" -> chat(rest);
			case "select" -> select(Integer.parseInt(rest));
			case "drop" -> drop(rest.equals("all"));
			case "click" -> click(rest.split(" "));
			case "join" -> join(rest);
			case "sneak" -> player.setShiftKeyDown(!rest.equals("release"));
			case "sprint" -> player.setSprinting(!rest.equals("release"));
			case "status" -> Report.status(player);
			case "entities" -> Report.entities(player, rest.isEmpty() ? 32 : Double.parseDouble(rest));
			case "render" -> Client.render();
			case "tick" -> {
				if (rest.isEmpty() || rest.matches("\\d+")) {
					tick(rest.isEmpty() ? 1 : Integer.parseInt(rest));
					out("[tick] game time " + level().getGameTime());
				}
				else
					command(cmd);
			}
			default -> command(cmd);
		}
	}

	/** Runs a command as the player, through the dispatcher that holds the vanilla and the mod's commands. */
	public int command(String command) {
		return server.getCommands().execute(source(), command);
	}

	/** The player's command source: feedback goes to the player, with the player's permission level. */
	public CommandSourceStack source() {
		CommandSource toPlayer = new CommandSource() {
			@Override
			public void sendSystemMessage(Component message) {
				player.sendSystemMessage(message);
			}

			@Override
			public boolean acceptsSuccess() {
				return true;
			}

			@Override
			public boolean acceptsFailure() {
				return true;
			}

			@Override
			public boolean shouldInformAdmins() {
				return true;
			}
		};
		return new CommandSourceStack(toPlayer, player.position(), new Vec2(player.getXRot(), player.getYRot()), player.serverLevel(),
				server.getPlayerList().getPermissionLevel(player.getUUID()), player.getName().getString(), player.getDisplayName(), server, player);
	}

	private Entity target(String selector) throws CommandSyntaxException {
		if (selector.isEmpty())
			throw CommandSyntaxException.error("A target is needed: an entity id (see entities), a selector such as @e[type=chainsawman:makima,sort=nearest,limit=1], or a name");
		if (selector.matches("#?\\d+")) {
			Entity byId = level().getEntity(Integer.parseInt(selector.replace("#", "")));
			if (byId == null)
				throw CommandSyntaxException.error("No entity has the id " + selector);
			return byId;
		}
		EntitySelector parsed = new EntitySelectorParser(new StringReader(selector)).parse();
		List<? extends Entity> found = parsed.findEntities(source());
		for (Entity e : found)
			if (e != player)
				return e;
		throw CommandSyntaxException.error("No entity was found: " + selector);
	}

	/** Right-click with the held item: the item's use, whose resulting stack goes back into the hand. */
	public void use() {
		InteractionHand hand = InteractionHand.MAIN_HAND;
		ItemStack stack = player.getItemInHand(hand);
		if (stack.isEmpty()) {
			out("[use] nothing in hand");
			return;
		}
		if (player.getCooldowns().isOnCooldown(stack.getItem())) {
			out("[use] " + stack.getItem() + " is cooling down");
			return;
		}
		// A block looked at within reach takes the click first (spawn eggs: look down, e.g. tp Dev ~ ~ ~ ~ 90).
		net.minecraft.world.phys.BlockHitResult hit = player.level().clip(new net.minecraft.world.level.ClipContext(player.getEyePosition(),
				player.getEyePosition().add(player.getViewVector(1.0F).scale(4.5D)), net.minecraft.world.level.ClipContext.Block.OUTLINE,
				net.minecraft.world.level.ClipContext.Fluid.NONE, player));
		if (hit.getType() == net.minecraft.world.phys.HitResult.Type.BLOCK) {
			net.minecraft.world.item.Item held = stack.getItem();
			// Calls the held item's useOn directly. In the game, the clicked block's own use runs
			// first unless the player sneaks, and NeoForge posts
			// PlayerInteractEvent.RightClickBlock. Neither happens here.
			InteractionResult onBlock = stack.useOn(new net.minecraft.world.item.context.UseOnContext(player, hand, hit));
			if (onBlock != InteractionResult.PASS) {
				out("[use] " + held + " on " + hit.getBlockPos().toShortString() + " -> " + onBlock);
				return;
			}
		}
		if (NeoForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickItem(player, hand)).isCanceled()) {
			out("[use] " + stack.getItem() + " -> cancelled");
			return;
		}
		int count = stack.getCount();
		InteractionResultHolder<ItemStack> result = stack.use(player.level(), player, hand);
		ItemStack after = result.getObject();
		if (after != stack || after.getCount() != count)
			player.setItemInHand(hand, after.isEmpty() ? ItemStack.EMPTY : after);
		out("[use] " + stack.getItem() + " -> " + result.getResult());
	}

	/** Right-click on an entity. */
	public void interact(Entity target) {
		// Player.interactOn posts PlayerInteractEvent.EntityInteract (once)
		InteractionResult result = player.interactOn(target, InteractionHand.MAIN_HAND);
		out("[interact] " + describe(target) + " -> " + result);
	}

	/** Left-click on an entity. */
	public void attack(Entity target) {
		player.attack(target);
		out("[attack] " + describe(target) + (target instanceof LivingEntity l ? " health " + l.getHealth() : ""));
	}

	/** A chat message from the player. */
	public void chat(String text) {
		ServerChatEvent event = NeoForge.EVENT_BUS.post(new ServerChatEvent(player, text, Component.literal(text)));
		if (event.isCanceled())
			return;
		Component line = Component.literal("<" + player.getName().getString() + "> ").append(event.getMessage());
		// Goes out as a system message built as "<name> text". The game instead broadcasts a
		// player chat message decorated the same way.
		server.getPlayerList().broadcastSystemMessage(line, false);
	}

	public void select(int slot) {
		// An out-of-range slot is clamped here, so -1 selects 0 and 12 selects 8. The game's
		// handler for a carried-item change ignores a slot outside 0 to 8 and keeps the current
		// one.
		player.getInventory().selected = Math.max(0, Math.min(8, slot));
		out("[select] " + player.getInventory().selected + " " + player.getMainHandItem());
	}

	/** The drop key (Q): throws one of the held stack, or all of it. */
	public void drop(boolean all) {
		ItemStack stack = player.getInventory().removeItem(player.getInventory().selected, all ? player.getMainHandItem().getCount() : 1);
		player.drop(stack, true);
		out("[drop] " + stack + " -> hand " + player.getMainHandItem());
	}

	/** A click in the open window: click <slot id, -999 outside> [button] [PICKUP|QUICK_MOVE|SWAP|THROW|CLONE|QUICK_CRAFT]. */
	public void click(String[] args) {
		int slot = Integer.parseInt(args[0]);
		int button = args.length > 1 ? Integer.parseInt(args[1]) : 0;
		net.minecraft.world.inventory.ClickType type = net.minecraft.world.inventory.ClickType.valueOf(args.length > 2 ? args[2].toUpperCase() : "PICKUP");
		player.containerMenu.clicked(slot, button, type, player);
		out("[click] " + slot + " " + button + " " + type + " -> carried " + player.containerMenu.getCarried()
				+ (slot >= 0 && slot < player.containerMenu.slots.size() ? ", slot " + player.containerMenu.getSlot(slot).getItem() : ""));
	}

	/** Another player joins the world next to this one (named, not operator). */
	public ServerPlayer join(String name) {
		ServerPlayer other = new ServerPlayer(server, level(), new com.mojang.authlib.GameProfile(java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
		other.moveTo(player.getX() + 1, player.getY(), player.getZ(), 0, 0);
		server.getPlayerList().addPlayer(other);
		level().addNewPlayer(other);
		NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(other));
		out("[join] " + describe(other));
		return other;
	}

	static String describe(Entity e) {
		return BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()) + " '" + e.getName().getString() + "' #" + e.getId();
	}

	/** Ends this game: the server stops. */
	public void stop() {
		for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers()))
			NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(p));
		ServerLifecycleHooks.handleServerStopping(server);
		server.halt();
		ServerLifecycleHooks.handleServerStopped(server);
		if (current == this)
			current = null;
	}

	// ---- loading the mod

	private static void loadMod() {
		BuiltInRegistries.bootstrap();
		TagLoader.load();
		modBus = new EventBus();
		List<Class<?>> classes = ModClasses.find(MOD_PACKAGE);
		Class<?> modClass = null;
		List<Class<?>> subscribers = new ArrayList<>();
		for (Class<?> c : classes) {
			if (c.isAnnotationPresent(Mod.class))
				modClass = c;
			if (c.isAnnotationPresent(EventBusSubscriber.class))
				subscribers.add(c);
		}
		if (modClass == null)
			throw new IllegalStateException("No @Mod class under " + MOD_PACKAGE + " on the classpath");
		String modId = modClass.getAnnotation(Mod.class).value();
		ModContainer container = new ModContainer(modId, modBus);
		ModList.get().add(container);
		modInstance = construct(modClass, container);
		container.setMod(modInstance);
		for (Class<?> c : subscribers) {
			try {
				AutomaticEventSubscriber.inject(c, modBus);
			} catch (LinkageError e) {
				// as NeoForge does, a subscriber that cannot link stops the load
				throw new IllegalStateException("Could not subscribe " + c.getName() + ": " + e, e);
			}
		}

		for (Registry<?> registry : registrationOrder())
			modBus.post(new RegisterEvent(registry.key(), registry));
		loadDamageTypes();
		EntityAttributeCreationEvent attributes = modBus.post(new EntityAttributeCreationEvent());
		attributes.getAttributes().forEach(DefaultAttributes::put);
		modBus.post(new RegisterSpawnPlacementsEvent());
		modBus.post(new FMLCommonSetupEvent());
		modBus.post(new RegisterPayloadHandlersEvent());
		for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB) {
			ResourceKey<CreativeModeTab> key = BuiltInRegistries.CREATIVE_MODE_TAB.getResourceKey(tab).orElse(null);
			tab.buildContents(new CreativeModeTab.ItemDisplayParameters(true, null));
			tab.getDisplayItems().addAll(modBus.post(new BuildCreativeModeTabContentsEvent(tab, key)).getEntries());
		}
		modBus.post(new FMLClientSetupEvent());
		Client.setup(modBus);
	}

	// The data pack's damage types: data/<namespace>/damage_type/<path>.json ({"message_id", "exhaustion"}).
	private static void loadDamageTypes() {
		Registry<DamageType> registry = BuiltInRegistries.byKey(Registries.DAMAGE_TYPE);
		for (Map.Entry<String, URL> e : TagLoader.listResources("damage_type").entrySet()) {
			String rel = e.getKey();
			if (!rel.endsWith(".json"))
				continue;
			int slash = rel.indexOf('/');
			ResourceLocation id = ResourceLocation.fromNamespaceAndPath(rel.substring(0, slash), rel.substring(slash + "/damage_type/".length(), rel.length() - ".json".length()));
			if (registry.containsKey(id))
				continue;
			try (Reader r = new InputStreamReader(e.getValue().openStream(), StandardCharsets.UTF_8)) {
				JsonObject json = JsonParser.parseReader(r).getAsJsonObject();
				Registry.register(registry, id, new DamageType(json.get("message_id").getAsString(), json.has("exhaustion") ? json.get("exhaustion").getAsFloat() : 0));
			} catch (IOException | RuntimeException ex) {
				throw new IllegalStateException("Bad damage type file " + e.getValue(), ex);
			}
		}
	}

	// Blocks, fluids and sounds before items; items before entity types, menus and tabs.
	private static List<Registry<?>> registrationOrder() {
		Map<String, Registry<?>> byName = new LinkedHashMap<>();
		for (Registry<?> r : BuiltInRegistries.all())
			byName.put(r.key().location().toString(), r);
		List<Registry<?>> order = new ArrayList<>();
		for (String first : List.of("minecraft:sound_event", "minecraft:block", "minecraft:fluid", "minecraft:data_component_type", "minecraft:attribute",
				"minecraft:mob_effect", "minecraft:particle_type", "minecraft:item", "minecraft:entity_type", "minecraft:menu")) {
			Registry<?> r = byName.remove(first);
			if (r != null)
				order.add(r);
		}
		order.add(NeoForgeRegistries.ATTACHMENT_TYPES);
		order.addAll(byName.values());
		return order;
	}

	private static Object construct(Class<?> modClass, ModContainer container) {
		try {
			for (Constructor<?> c : modClass.getConstructors()) {
				Class<?>[] types = c.getParameterTypes();
				Object[] args = new Object[types.length];
				boolean ok = true;
				for (int i = 0; i < types.length; i++) {
					if (types[i].isAssignableFrom(IEventBus.class) || types[i] == IEventBus.class)
						args[i] = modBus;
					else if (types[i] == ModContainer.class)
						args[i] = container;
					else if (types[i].getName().equals("net.neoforged.api.distmarker.Dist"))
						args[i] = net.neoforged.fml.loading.FMLEnvironment.dist;
					else
						ok = false;
				}
				if (ok)
					return c.newInstance(args);
			}
			throw new IllegalStateException("No constructor of " + modClass.getName() + " takes the mod bus");
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Could not construct the mod " + modClass.getName(), e.getCause() != null ? e.getCause() : e);
		}
	}

	// ---- finding the mod's classes on the classpath

	static final class ModClasses {
		private ModClasses() {
		}

		static List<Class<?>> find(String packagePath) {
			List<String> names = new ArrayList<>();
			ClassLoader loader = Game.class.getClassLoader();
			try {
				Enumeration<URL> roots = loader.getResources(packagePath);
				while (roots.hasMoreElements()) {
					URL url = roots.nextElement();
					if (url.getProtocol().equals("file"))
						walk(new File(URLDecoder.decode(url.getPath(), StandardCharsets.UTF_8)), packagePath, names);
					else if (url.getProtocol().equals("jar"))
						try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
							for (Enumeration<JarEntry> e = jar.entries(); e.hasMoreElements();) {
								String n = e.nextElement().getName();
								if (n.startsWith(packagePath + "/") && n.endsWith(".class"))
									names.add(n.substring(0, n.length() - 6).replace('/', '.'));
							}
						}
				}
			} catch (IOException e) {
				throw new IllegalStateException("Cannot list the mod's classes", e);
			}
			Collections.sort(names);
			List<Class<?>> classes = new ArrayList<>();
			for (String name : names) {
				try {
					classes.add(Class.forName(name, false, loader));
				} catch (Throwable t) {
					throw new IllegalStateException("Could not load the mod class " + name + ": " + t, t);
				}
			}
			return classes;
		}

		private static void walk(File dir, String path, List<String> names) {
			File[] files = dir.listFiles();
			if (files == null)
				return;
			for (File f : files) {
				if (f.isDirectory())
					walk(f, path + "/" + f.getName(), names);
				else if (f.getName().endsWith(".class"))
					names.add((path + "/" + f.getName().substring(0, f.getName().length() - 6)).replace('/', '.'));
			}
		}
	}
}
