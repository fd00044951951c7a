// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

// The vanilla commands that the mod's code runs, and a few more for the console: each takes the rest of the
// line and reads its words itself.
public final class VanillaCommands {
	interface Body {
		int run(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException;
	}

	private VanillaCommands() {
	}

	public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
		add(dispatcher, "execute", (s, a) -> ExecuteCommand.run(dispatcher, s, a));
		add(dispatcher, "particle", ParticleCommand::run);
		add(dispatcher, "playsound", VanillaCommands::playsound);
		add(dispatcher, "team", VanillaCommands::team);
		add(dispatcher, "effect", VanillaCommands::effect);
		add(dispatcher, "give", GiveCommand::run);
		add(dispatcher, "tag", VanillaCommands::tag);
		add(dispatcher, "kill", VanillaCommands::kill);
		add(dispatcher, "summon", VanillaCommands::summon);
		add(dispatcher, "tp", VanillaCommands::teleport);
		add(dispatcher, "teleport", VanillaCommands::teleport);
		add(dispatcher, "time", VanillaCommands::time);
		add(dispatcher, "damage", VanillaCommands::damage);
		add(dispatcher, "tick", VanillaCommands::tick);
		add(dispatcher, "setblock", VanillaCommands::setblock);
		add(dispatcher, "place", VanillaCommands::place);
	}

	private static void add(CommandDispatcher<CommandSourceStack> dispatcher, String name, Body body) {
		// Every command takes the rest of the line as one greedy string, which CommandArgs reads
		// word by word, so the game's typed arguments and their suggestions are absent.
		dispatcher.register(Commands.literal(name).requires(s -> s.hasPermission(2))
				.executes(ctx -> body.run(ctx.getSource(), new CommandArgs("")))
				.then(Commands.argument("args", StringArgumentType.greedyString())
						.executes(ctx -> body.run(ctx.getSource(), new CommandArgs(StringArgumentType.getString(ctx, "args"))))));
	}

	static String name(Entity e) {
		return e.getName().getString();
	}

	// playsound <sound> <source> <targets> [x y z] [volume] [pitch] [minVolume]
	static int playsound(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		ResourceLocation sound = args.id("a sound");
		String category = args.has() ? args.word("a sound source") : "master";
		boolean known = false;
		for (net.minecraft.sounds.SoundSource s : net.minecraft.sounds.SoundSource.values())
			known |= s.getName().equals(category);
		if (!known)
			throw CommandSyntaxException.error("Unknown sound source: " + category);
		List<? extends Entity> targets = args.has() ? args.entities(source) : List.of(source.getEntityOrException());
		Vec3 pos = args.isCoordinate() ? args.position(source) : source.getPosition();
		float volume = (float) args.number("a volume", 1);
		// The pitch is read and dropped, and minVolume is never read. A player out of range is
		// skipped, where the game, with minVolume above zero, still plays the sound to them from a
		// closer point.
		args.number("a pitch", 1);
		int heard = 0;
		for (Entity e : targets) {
			if (e instanceof ServerPlayer player && player.position().distanceTo(pos) <= 16 * Math.max(volume, 1)) {
				// heard by this player (one client): the same line as any sound the level plays
				standin.Game.out("[sound] " + sound);
				heard++;
			}
		}
		if (heard == 0)
			throw CommandSyntaxException.error("The sound is too far away to be heard");
		return heard;
	}

	static String scoreName(Entity e) {
		return e.getScoreboardName();
	}

	// team add|remove|join|leave|list
	static int team(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		Scoreboard board = source.getLevel().getScoreboard();
		String op = args.word("add, remove, join, leave or list");
		switch (op) {
			case "add": {
				String name = args.word("a team name");
				if (board.getPlayerTeam(name) != null)
					throw CommandSyntaxException.error("A team already exists by that name");
				board.addPlayerTeam(name);
				source.sendSuccess(() -> Component.literal("Created team [" + name + "]"), true);
				return 1;
			}
			case "remove": {
				PlayerTeam team = team(board, args.word("a team name"));
				board.removePlayerTeam(team);
				source.sendSuccess(() -> Component.literal("Removed team [" + team.getName() + "]"), true);
				return 1;
			}
			case "join": {
				PlayerTeam team = team(board, args.word("a team name"));
				List<? extends Entity> members = args.has() ? args.entities(source) : List.of(source.getEntityOrException());
				for (Entity e : members)
					board.addPlayerToTeam(scoreName(e), team);
				source.sendSuccess(() -> Component.literal("Added " + members.size() + " member(s) to team [" + team.getName() + "]"), true);
				return members.size();
			}
			case "leave": {
				List<? extends Entity> members = args.entities(source);
				int left = 0;
				for (Entity e : members)
					if (board.removePlayerFromTeam(scoreName(e)))
						left++;
				int n = left;
				source.sendSuccess(() -> Component.literal("Removed " + n + " member(s) from any team"), true);
				return left;
			}
			case "list": {
				if (args.has()) {
					PlayerTeam team = team(board, args.word("a team name"));
					source.sendSuccess(() -> Component.literal("Team [" + team.getName() + "] has " + team.getPlayers().size() + " member(s): " + String.join(", ", team.getPlayers())), false);
					return team.getPlayers().size();
				}
				List<String> names = new ArrayList<>();
				for (PlayerTeam t : board.getPlayerTeams())
					names.add("[" + t.getName() + "]");
				source.sendSuccess(() -> Component.literal("There are " + names.size() + " team(s): " + String.join(", ", names)), false);
				return names.size();
			}
			default:
				throw CommandSyntaxException.error("Unknown team operation: " + op);
		}
	}

	private static PlayerTeam team(Scoreboard board, String name) throws CommandSyntaxException {
		PlayerTeam team = board.getPlayerTeam(name);
		if (team == null)
			throw CommandSyntaxException.error("Unknown team '" + name + "'");
		return team;
	}

	// effect give <targets> <effect> [seconds|infinite] [amplifier] [hideParticles] ; effect clear [targets] [effect]
	static int effect(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		String op = args.word("give or clear");
		if (op.equals("give")) {
			List<? extends Entity> targets = args.entities(source);
			Holder<MobEffect> effect = effect(args.id("an effect"));
			int duration;
			if ("infinite".equals(args.peek())) {
				args.word("infinite");
				duration = MobEffectInstance.INFINITE_DURATION;
			} else
				duration = args.has() ? args.integer("seconds") * 20 : 30 * 20;
			int amplifier = args.integer("an amplifier", 0);
			boolean hide = args.has() && Boolean.parseBoolean(args.word("true or false"));
			int given = 0;
			for (Entity e : targets)
				if (e instanceof LivingEntity living && living.addEffect(new MobEffectInstance(effect, duration, amplifier, false, !hide), source.getEntity()))
					given++;
			if (given == 0)
				throw CommandSyntaxException.error("Unable to apply this effect (target is either immune to effects, or has something stronger)");
			int n = given;
			source.sendSuccess(() -> Component.literal("Applied effect " + effect.getRegisteredName() + " to " + n + " target(s)"), true);
			return given;
		}
		if (op.equals("clear")) {
			List<? extends Entity> targets = args.has() ? args.entities(source) : List.of(source.getEntityOrException());
			Holder<MobEffect> effect = args.has() ? effect(args.id("an effect")) : null;
			int cleared = 0;
			for (Entity e : targets) {
				if (!(e instanceof LivingEntity living))
					continue;
				if (effect == null ? living.removeAllEffects() : living.removeEffect(effect))
					cleared++;
			}
			// Clear sends no feedback on success, unlike the game, which reports the removed
			// effects.
			if (cleared == 0)
				throw CommandSyntaxException.error("Target has no effects to remove");
			return cleared;
		}
		throw CommandSyntaxException.error("Unknown effect operation: " + op);
	}

	private static Holder<MobEffect> effect(ResourceLocation id) throws CommandSyntaxException {
		return BuiltInRegistries.MOB_EFFECT.getHolder(id).orElseThrow(() -> CommandSyntaxException.error("Unknown effect: " + id));
	}

	// tag <targets> add|remove <name> ; tag <targets> list
	static int tag(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		List<? extends Entity> targets = args.entities(source);
		String op = args.word("add, remove or list");
		if (op.equals("list")) {
			for (Entity e : targets)
				source.sendSuccess(() -> Component.literal(name(e) + " has " + e.getTags().size() + " tags: " + String.join(", ", e.getTags())), false);
			return targets.size();
		}
		String tag = args.word("a tag name");
		int changed = 0;
		for (Entity e : targets)
			if (op.equals("add") ? e.addTag(tag) : op.equals("remove") && e.removeTag(tag))
				changed++;
		if (!op.equals("add") && !op.equals("remove"))
			throw CommandSyntaxException.error("Unknown tag operation: " + op);
		if (changed == 0)
			throw CommandSyntaxException.error(op.equals("add") ? "Nothing changed. The targets either already have the tag or have too many tags"
					: "Nothing changed. The targets do not have that tag");
		int n = changed;
		source.sendSuccess(() -> Component.literal((op.equals("add") ? "Added tag '" : "Removed tag '") + tag + "' " + (op.equals("add") ? "to " : "from ") + n + " entities"), true);
		return changed;
	}

	// kill [targets]
	static int kill(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		List<? extends Entity> targets = args.has() ? args.entities(source) : List.of(source.getEntityOrException());
		for (Entity e : new ArrayList<>(targets))
			e.kill();
		source.sendSuccess(() -> Component.literal(targets.size() == 1 ? "Killed " + name(targets.get(0)) : "Killed " + targets.size() + " entities"), true);
		return targets.size();
	}

	// setblock <x y z> <block>
	static int setblock(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		net.minecraft.core.BlockPos p = net.minecraft.core.BlockPos.containing(args.position(source));
		ResourceLocation id = args.id("a block");
		if (!BuiltInRegistries.BLOCK.containsKey(id))
			throw CommandSyntaxException.error("Unknown block: " + id);
		// Only the default state is placed. Block states, block entity data and the replace,
		// destroy and keep modes are not read. Placing the same block again still succeeds, where
		// the game reports that it could not set the block.
		source.getLevel().setBlock(p, BuiltInRegistries.BLOCK.get(id).defaultBlockState(), net.minecraft.world.level.block.Block.UPDATE_ALL);
		source.sendSuccess(() -> Component.literal("Changed the block at " + p.getX() + ", " + p.getY() + ", " + p.getZ()), true);
		return 1;
	}

	// summon <entity> [x y z]
	static int summon(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		ResourceLocation id = args.id("an entity type");
		EntityType<?> type = EntityType.byString(id.toString()).orElseThrow(() -> CommandSyntaxException.error("Unknown entity type: " + id));
		Vec3 pos = args.isCoordinate() ? args.position(source) : source.getPosition();
		ServerLevel level = source.getLevel();
		// No NBT data is read after the position, unlike the game's summon.
		Entity entity = type.create(level);
		if (entity == null)
			throw CommandSyntaxException.error("Unable to summon entity");
		entity.moveTo(pos.x, pos.y, pos.z, entity.getYRot(), entity.getXRot());
		if (entity instanceof Mob mob)
			mob.finalizeSpawn(level, level.getCurrentDifficultyAt(entity.blockPosition()), MobSpawnType.COMMAND, null);
		if (!level.addFreshEntity(entity))
			throw CommandSyntaxException.error("Unable to summon entity: duplicate UUID");
		source.sendSuccess(() -> Component.literal("Summoned new " + name(entity)), true);
		return 1;
	}

	// place structure <structure> [x y z]: puts a structure start (a 33x17x33 box) centred at the position
	static int place(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		if (!args.word("structure").equals("structure"))
			throw CommandSyntaxException.error("Only place structure is known");
		ResourceLocation id = args.id("a structure");
		ResourceKey<net.minecraft.world.level.levelgen.structure.Structure> key = ResourceKey.create(Registries.STRUCTURE, id);
		if (!BuiltInRegistries.byKey(Registries.STRUCTURE).containsKey(id))
			throw CommandSyntaxException.error("Unknown structure: " + id);
		net.minecraft.core.BlockPos p = net.minecraft.core.BlockPos.containing(args.isCoordinate() ? args.position(source) : source.getPosition());
		// Only StructureManager.place is called with the box, and no blocks are set here, where
		// the game generates the structure's blocks.
		source.getLevel().placeStructure(key, new net.minecraft.world.level.levelgen.structure.BoundingBox(p.getX() - 16, p.getY(), p.getZ() - 16, p.getX() + 16, p.getY() + 16, p.getZ() + 16));
		source.sendSuccess(() -> Component.literal("Generated new structure \"" + id + "\" at " + p.getX() + ", " + p.getY() + ", " + p.getZ()), true);
		return 1;
	}

	// tp <destination> | tp <x y z> [yaw pitch] | tp <targets> <destination> | tp <targets> <x y z> [yaw pitch]
	static int teleport(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		List<? extends Entity> targets;
		if (args.isCoordinate())
			targets = List.of(source.getEntityOrException());
		else {
			List<? extends Entity> first = args.entities(source);
			if (!args.has()) {
				if (first.size() != 1)
					throw CommandSyntaxException.error("Only one entity is allowed, but the provided selector allows more than one");
				Entity dest = first.get(0);
				Entity self = source.getEntityOrException();
				move(self, (ServerLevel) dest.level(), dest.position(), dest.getYRot(), dest.getXRot());
				source.sendSuccess(() -> Component.literal("Teleported " + name(self) + " to " + name(dest)), true);
				return 1;
			}
			targets = first;
		}
		if (args.isCoordinate()) {
			Vec3 pos = args.position(source);
			Vec2 rot = args.has() ? args.rotation(source) : null;
			for (Entity e : targets)
				move(e, source.getLevel(), pos, rot == null ? e.getYRot() : rot.y, rot == null ? e.getXRot() : rot.x);
			source.sendSuccess(() -> Component.literal(String.format(Locale.ROOT, "Teleported %s to %.2f, %.2f, %.2f", targets.size() == 1 ? name(targets.get(0)) : targets.size() + " entities", pos.x, pos.y, pos.z)), true);
			return targets.size();
		}
		List<? extends Entity> dest = args.entities(source);
		// The first matched entity is the destination even if the selector matched several, where
		// the game refuses a selector that allows more than one.
		Entity to = dest.get(0);
		for (Entity e : targets)
			move(e, (ServerLevel) to.level(), to.position(), to.getYRot(), to.getXRot());
		source.sendSuccess(() -> Component.literal("Teleported " + targets.size() + " entities to " + name(to)), true);
		return targets.size();
	}

	private static void move(Entity e, ServerLevel level, Vec3 pos, float yRot, float xRot) {
		e.teleportTo(level, pos.x, pos.y, pos.z, java.util.Set.of(), yRot, xRot);
		e.setYHeadRot(yRot);
	}

	// time set <ticks|day|noon|night|midnight> ; time add <ticks> ; time query daytime|gametime|day
	static int time(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		String op = args.word("set, add or query");
		MinecraftServer server = source.getServer();
		switch (op) {
			case "set":
			case "add": {
				String w = args.word("a time");
				// These names also work for add, so time add noon adds 6000. The game takes them
				// only for set.
				long value = switch (w) {
					case "day" -> 1000;
					case "noon" -> 6000;
					case "night" -> 13000;
					case "midnight" -> 18000;
					default -> parseTime(w);
				};
				for (ServerLevel level : server.getAllLevels())
					level.setDayTime(op.equals("set") ? value : level.getDayTime() + value);
				long now = source.getLevel().getDayTime();
				source.sendSuccess(() -> Component.literal("Set the time to " + now), true);
				return (int) (now % 24000);
			}
			case "query": {
				String what = args.word("daytime, gametime or day");
				ServerLevel level = source.getLevel();
				long value = switch (what) {
					case "daytime" -> level.getDayTime() % 24000;
					case "gametime" -> level.getGameTime();
					case "day" -> level.getDayTime() / 24000;
					default -> throw CommandSyntaxException.error("Unknown time query: " + what);
				};
				source.sendSuccess(() -> Component.literal("The time is " + value), false);
				return (int) value;
			}
			default:
				throw CommandSyntaxException.error("Unknown time operation: " + op);
		}
	}

	/**
	 * Suffix d multiplies by 24000 and s by 20, then rounds: 0.5d gives 12000 and 1.5s gives 30.
	 * With t or no suffix the number must be whole and is taken as ticks. Negative values pass,
	 * where the game allows a fraction with any unit and refuses values below zero.
	 */
	private static long parseTime(String w) throws CommandSyntaxException {
		try {
			if (w.endsWith("d"))
				return Math.round(Double.parseDouble(w.substring(0, w.length() - 1)) * 24000);
			if (w.endsWith("s"))
				return Math.round(Double.parseDouble(w.substring(0, w.length() - 1)) * 20);
			if (w.endsWith("t"))
				w = w.substring(0, w.length() - 1);
			return Long.parseLong(w);
		} catch (NumberFormatException e) {
			throw CommandSyntaxException.error("Invalid time: " + w);
		}
	}

	// damage <target> <amount> [damageType] [by <entity>] [from <entity>]
	static int damage(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		List<? extends Entity> targets = args.entities(source);
		if (targets.size() != 1)
			throw CommandSyntaxException.error("Only one entity is allowed, but the provided selector allows more than one");
		Entity target = targets.get(0);
		float amount = (float) args.number("an amount");
		ResourceKey<DamageType> type = ResourceKey.create(Registries.DAMAGE_TYPE, args.has() ? args.id("a damage type") : ResourceLocation.withDefaultNamespace("generic"));
		Entity by = null, from = null;
		// The words by and from may come in any order and may repeat, with the last one counting.
		// The game's at <location> form is not read.
		while (args.has()) {
			String w = args.word("by or from");
			if (w.equals("by"))
				by = args.entities(source).get(0);
			else if (w.equals("from"))
				from = args.entities(source).get(0);
			else
				throw CommandSyntaxException.error("Incorrect argument for command: " + w);
		}
		DamageSource damage = target.damageSources().source(type, by, from != null ? from : by);
		if (!target.hurt(damage, amount))
			throw CommandSyntaxException.error("Target either cannot be damaged or is invulnerable");
		source.sendSuccess(() -> Component.literal("Applied " + amount + " damage to " + name(target)), true);
		return 1;
	}

	// tick query | rate <n> | freeze | unfreeze | step [n]
	static int tick(CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		MinecraftServer server = source.getServer();
		String op = args.has() ? args.word("query, rate, freeze, unfreeze or step") : "query";
		// The game's sprint and step stop forms are not known here.
		switch (op) {
			case "query":
				source.sendSuccess(() -> Component.literal("Target tick rate: " + server.tickRate() + (server.isFrozen() ? " (frozen)" : "")), false);
				return (int) server.tickRate();
			case "rate": {
				float rate = (float) args.number("a rate");
				if (rate < 1 || rate > 10000)
					throw CommandSyntaxException.error("Tick rate must be between 1 and 10000");
				server.setTickRate(rate);
				source.sendSuccess(() -> Component.literal("Set the target tick rate to " + rate + " per second"), true);
				return (int) rate;
			}
			case "freeze":
			case "unfreeze":
				server.setFrozen(op.equals("freeze"));
				source.sendSuccess(() -> Component.literal(op.equals("freeze") ? "The game is frozen" : "The game is running normally"), true);
				return 1;
			case "step": {
				if (!server.isFrozen())
					throw CommandSyntaxException.error("The game must be frozen first to step");
				int steps = args.integer("steps", 1);
				server.stepFrozen(steps);
				source.sendSuccess(() -> Component.literal("Stepping " + steps + " tick(s)"), true);
				return steps;
			}
			default:
				throw CommandSyntaxException.error("Unknown tick operation: " + op);
		}
	}
}
