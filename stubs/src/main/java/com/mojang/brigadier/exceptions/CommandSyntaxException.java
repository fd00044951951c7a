// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package com.mojang.brigadier.exceptions;

import com.mojang.brigadier.ImmutableStringReader;
import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.Message;

public class CommandSyntaxException extends Exception {
	private final CommandExceptionType type;
	private final Message message;
	private final String input;
	private final int cursor;

	public CommandSyntaxException(CommandExceptionType type, Message message) {
		this(type, message, null, -1);
	}

	public CommandSyntaxException(CommandExceptionType type, Message message, String input, int cursor) {
		super(message.getString(), null, false, false);
		this.type = type;
		this.message = message;
		this.input = input;
		this.cursor = cursor;
	}

	/** A plain error at the reader's cursor. */
	public static CommandSyntaxException error(String text, ImmutableStringReader reader) {
		return new CommandSyntaxException(null, new LiteralMessage(text), reader == null ? null : reader.getString(), reader == null ? -1 : reader.getCursor());
	}

	public static CommandSyntaxException error(String text) {
		return new CommandSyntaxException(null, new LiteralMessage(text));
	}

	@Override
	public String getMessage() {
		String text = message.getString();
		if (input != null && cursor >= 0)
			text += " at position " + cursor + ": " + input.substring(0, Math.min(cursor, input.length())) + "<--[HERE]";
		return text;
	}

	public int getCursor() {
		return cursor;
	}
}
