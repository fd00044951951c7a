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

// execute: as, at, positioned, anchored, if/unless entity, then run <command>.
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
				case "in": {
					net.minecraft.resources.ResourceLocation dim = net.minecraft.resources.ResourceLocation.parse(args.word("a dimension"));
					List<CommandSourceStack> next = new ArrayList<>();
					for (CommandSourceStack s : sources) {
						ServerLevel level = s.getServer().getLevel(net.minecraft.resources.ResourceKey.create(net.minecraft.core.registries.Registries.DIMENSION, dim));
						if (level == null)
							throw CommandSyntaxException.error("Unknown dimension: " + dim);
						next.add(s.withLevel(level));
					}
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
}
