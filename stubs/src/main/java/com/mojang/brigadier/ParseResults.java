// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

/** The outcome of parsing one command line: a runnable context, or the error that stopped it. */
public class ParseResults<S> {
	private final CommandContext<S> context;
	private final CommandSyntaxException error;
	private final String input;

	public ParseResults(String input, CommandContext<S> context, CommandSyntaxException error) {
		this.input = input;
		this.context = context;
		this.error = error;
	}

	public CommandContext<S> getContext() {
		return context;
	}

	public CommandSyntaxException getError() {
		return error;
	}

}
