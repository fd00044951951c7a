// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.ParseResults;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

import net.minecraft.network.chat.Component;
import net.minecraft.server.commands.VanillaCommands;

/** Holds the dispatcher with the stand-in's vanilla commands and the mod's. */
public class Commands {
	private static final Logger LOGGER = LogUtils.getLogger();
	public static final int LEVEL_ALL = 0;
	public static final int LEVEL_MODERATORS = 1;
	public static final int LEVEL_GAMEMASTERS = 2;
	public static final int LEVEL_ADMINS = 3;
	public static final int LEVEL_OWNERS = 4;

	public enum CommandSelection {
		ALL, DEDICATED, INTEGRATED
	}

	private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

	/**
	 * selection and context are ignored here, unlike the game, which registers some commands only
	 * on a dedicated or an integrated server.
	 */
	public Commands(CommandSelection selection, CommandBuildContext context) {
		VanillaCommands.register(dispatcher);
	}

	public static LiteralArgumentBuilder<CommandSourceStack> literal(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	public static <T> RequiredArgumentBuilder<CommandSourceStack, T> argument(String name, ArgumentType<T> type) {
		return RequiredArgumentBuilder.argument(name, type);
	}

	public CommandDispatcher<CommandSourceStack> getDispatcher() {
		return dispatcher;
	}

	/** Runs a command line, with or without its leading slash. */
	public void performPrefixedCommand(CommandSourceStack source, String command) {
		execute(source, command);
	}

	/** Runs a command line and returns its result; 0 when it failed (the failure goes to the source). */
	public int execute(CommandSourceStack source, String command) {
		String line = command.startsWith("/") ? command.substring(1) : command;
		return run(source, dispatcher.parse(line, source), line);
	}

	private int run(CommandSourceStack source, ParseResults<CommandSourceStack> parse, String line) {
		try {
			return dispatcher.execute(parse);
		} catch (CommandSyntaxException e) {
			if (source != null)
				source.sendFailure(Component.literal(e.getMessage()));
			return 0;
		} catch (RuntimeException e) {
			LOGGER.error("Command exception: /{}", line, e);
			if (source != null)
				source.sendFailure(Component.literal("An unexpected error occurred trying to execute that command: " + e));
			return 0;
		}
	}
}
