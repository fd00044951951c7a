// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.server.commands;

import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

// execute: as, at, positioned, rotated, anchored, facing, in, if/unless entity, then run <command>.
public final class ExecuteCommand {
	private ExecuteCommand() {
	}

	static int run(CommandDispatcher<CommandSourceStack> dispatcher, CommandSourceStack source, CommandArgs args) throws CommandSyntaxException {
		List<CommandSourceStack> sources = new ArrayList<>(List.of(source));
		while (true) {
			String sub = args.word("an execute subcommand");
			switch (sub) {
				case "run": {
					String command = args.rest();
					if (command.isEmpty())
						throw CommandSyntaxException.error("Expected a command after run");
					int total = 0;
					for (CommandSourceStack s : sources)
						total += dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, s);
					return total;
				}
				case "as": {
					String selector = args.peek();
					List<CommandSourceStack> next = new ArrayList<>();
					for (CommandSourceStack s : sources) {
						CommandArgs one = new CommandArgs(selector);
						for (Entity e : found(one, s))
							next.add(s.withEntity(e));
					}
					args.word("a target");
					sources = next;
					break;
				}
				case "at": {
					String selector = args.peek();
					List<CommandSourceStack> next = new ArrayList<>();
					for (CommandSourceStack s : sources)
						for (Entity e : found(new CommandArgs(selector), s))
							next.add(s.withLevel((ServerLevel) e.level()).withPosition(e.position()).withRotation(new Vec2(e.getXRot(), e.getYRot())));
					args.word("a target");
					sources = next;
					break;
				}
				case "positioned": {
					if ("as".equals(args.peek())) {
						args.word("as");
						String selector = args.word("a target");
						List<CommandSourceStack> next = new ArrayList<>();
						for (CommandSourceStack s : sources)
							for (Entity e : found(new CommandArgs(selector), s))
								next.add(s.withPosition(e.position()));
						sources = next;
					} else {
						String x = args.word("x"), y = args.word("y"), z = args.word("z");
						List<CommandSourceStack> next = new ArrayList<>();
						for (CommandSourceStack s : sources)
							next.add(s.withPosition(new CommandArgs(x + " " + y + " " + z).position(s)));
						sources = next;
					}
					break;
				}
				case "rotated": {
					if ("as".equals(args.peek())) {
						args.word("as");
						String selector = args.word("a target");
						List<CommandSourceStack> next = new ArrayList<>();
						for (CommandSourceStack s : sources)
							for (Entity e : found(new CommandArgs(selector), s))
								next.add(s.withRotation(new Vec2(e.getXRot(), e.getYRot())));
						sources = next;
					} else {
						String yaw = args.word("yaw"), pitch = args.word("pitch");
						List<CommandSourceStack> next = new ArrayList<>();
						for (CommandSourceStack s : sources)
							next.add(s.withRotation(new CommandArgs(yaw + " " + pitch).rotation(s)));
						sources = next;
					}
					break;
				}
				case "facing": {
					List<CommandSourceStack> next = new ArrayList<>();
					if ("entity".equals(args.peek())) {
						args.word("entity");
						String selector = args.word("a target");
						String anchor = args.word("eyes or feet");
						for (CommandSourceStack s : sources)
							for (Entity e : found(new CommandArgs(selector), s))
								next.add(face(s, anchor.equals("eyes") ? e.getEyePosition() : e.position()));
					} else {
						String x = args.word("x"), y = args.word("y"), z = args.word("z");
						for (CommandSourceStack s : sources)
							next.add(face(s, new CommandArgs(x + " " + y + " " + z).position(s)));
					}
					sources = next;
					break;
				}
				case "anchored": {
					EntityAnchorArgument.Anchor anchor = EntityAnchorArgument.Anchor.getByName(args.word("eyes or feet"));
					if (anchor == null)
						throw CommandSyntaxException.error("Invalid entity anchor position");
					List<CommandSourceStack> next = new ArrayList<>();
					for (CommandSourceStack s : sources)
						next.add(s.withAnchor(anchor));
					sources = next;
					break;
				}
				case "in": {
					net.minecraft.resources.ResourceLocation dim = args.id("a dimension");
					List<CommandSourceStack> next = new ArrayList<>();
					for (CommandSourceStack s : sources) {
						ServerLevel level = null;
						for (ServerLevel l : s.getServer().getAllLevels())
							if (l.dimension().location().equals(dim))
								level = l;
						if (level == null)
							throw CommandSyntaxException.error("Unknown dimension: " + dim);
						next.add(s.withLevel(level));
					}
					sources = next;
					break;
				}
				case "if":
				case "unless": {
					String what = args.word("entity");
					if (!what.equals("entity"))
						throw CommandSyntaxException.error("Only 'execute " + sub + " entity' is supported here");
					String selector = args.word("a target");
					List<CommandSourceStack> next = new ArrayList<>();
					for (CommandSourceStack s : sources) {
						boolean any;
						try {
							any = !found(new CommandArgs(selector), s).isEmpty();
						} catch (CommandSyntaxException e) {
							any = false;
						}
						if (any == sub.equals("if"))
							next.add(s);
					}
					sources = next;
					if (!args.has())
						return sources.size();
					break;
				}
				default:
					throw CommandSyntaxException.error("Unknown execute subcommand: " + sub);
			}
		}
	}

	private static List<? extends Entity> found(CommandArgs one, CommandSourceStack s) throws CommandSyntaxException {
		try {
			return one.entities(s);
		} catch (CommandSyntaxException e) {
			if (e.getMessage().startsWith("No entity"))
				return List.of();
			throw e;
		}
	}

	private static CommandSourceStack face(CommandSourceStack s, Vec3 target) {
		Vec3 from = s.getAnchor() == EntityAnchorArgument.Anchor.EYES && s.getEntity() != null ? s.getPosition().add(0, s.getEntity().getEyeHeight(), 0) : s.getPosition();
		double dx = target.x - from.x, dy = target.y - from.y, dz = target.z - from.z;
		double horizontal = Math.sqrt(dx * dx + dz * dz);
		float pitch = (float) -Math.toDegrees(Math.atan2(dy, horizontal));
		float yaw = (float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F;
		return s.withRotation(new Vec2(pitch, yaw));
	}
}
