// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

public class CommandDispatcher<S> {
	private final RootCommandNode<S> root;

	public CommandDispatcher() {
		this(new RootCommandNode<>());
	}

	public CommandDispatcher(RootCommandNode<S> root) {
		this.root = root;
	}

	public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
		LiteralCommandNode<S> node = command.build();
		root.addChild(node);
		return node;
	}

	public RootCommandNode<S> getRoot() {
		return root;
	}

	public int execute(String input, S source) throws CommandSyntaxException {
		return execute(parse(input, source));
	}

	public int execute(ParseResults<S> parse) throws CommandSyntaxException {
		if (parse.getError() != null)
			throw parse.getError();
		CommandContext<S> context = parse.getContext();
		// Runs only the command of the matched node and returns its value, while real Brigadier's
		// execute also follows redirects and forks and can sum several results.
		return context.getCommand().run(context);
	}

	public ParseResults<S> parse(String input, S source) {
		return parse(new StringReader(input), source);
	}

	public ParseResults<S> parse(StringReader reader, S source) {
		String input = reader.getString();
		CommandSyntaxException[] error = new CommandSyntaxException[1];
		List<CommandNode<S>> path = new ArrayList<>();
		Map<String, Object> args = new LinkedHashMap<>();
		CommandNode<S> found = walk(root, reader, source, path, args, error);
		if (found == null) {
			String first = input.strip().split(" ", 2)[0];
			if (root.getChild(first) == null) {
				reader.setCursor(0);
				return new ParseResults<>(input, null, CommandSyntaxException.error("Unknown or incomplete command: " + first, reader));
			}
			CommandSyntaxException e = error[0] != null ? error[0] : CommandSyntaxException.error("Unknown or incomplete command", reader);
			return new ParseResults<>(input, null, e);
		}
		return new ParseResults<>(input, new CommandContext<>(source, input, args, found.getCommand(), path), null);
	}

	// Depth first over the tree with backtracking; returns the node whose command runs, or null.
	private CommandNode<S> walk(CommandNode<S> node, StringReader reader, S source, List<CommandNode<S>> path, Map<String, Object> args, CommandSyntaxException[] error) {
		if (!reader.canRead()) {
			if (node.getCommand() != null)
				return node;
			error[0] = CommandSyntaxException.error("Unknown or incomplete command", reader);
			return null;
		}
		int start = reader.getCursor();
		if (node != root) {
			if (reader.peek() != ' ') {
				error[0] = CommandSyntaxException.error("Expected whitespace to end one argument, but found trailing data", reader);
				return null;
			}
			reader.skip();
		}
		int afterSpace = reader.getCursor();
		// Every usable child is tried in turn, literals first, and the first full match wins; real
		// Brigadier tries only the literal when one matches the next word, and otherwise compares
		// all candidate parses before choosing.
		for (CommandNode<S> child : node.getOrderedChildren()) {
			if (!child.canUse(source))
				continue;
			reader.setCursor(afterSpace);
			Object value;
			try {
				value = child.parseValue(reader);
			} catch (CommandSyntaxException e) {
				if (error[0] == null || e.getCursor() >= error[0].getCursor())
					error[0] = e;
				continue;
			} catch (RuntimeException e) {
				error[0] = CommandSyntaxException.error(String.valueOf(e.getMessage()), reader);
				continue;
			}
			if (reader.canRead() && reader.peek() != ' ') {
				if (error[0] == null || reader.getCursor() >= error[0].getCursor())
					error[0] = CommandSyntaxException.error("Expected whitespace to end one argument, but found trailing data", reader);
				continue;
			}
			path.add(child);
			boolean isArgument = !(child instanceof LiteralCommandNode);
			Object previous = isArgument ? args.put(child.getName(), value) : null;
			CommandNode<S> found = walk(child, reader, source, path, args, error);
			if (found != null)
				return found;
			path.remove(path.size() - 1);
			if (isArgument) {
				if (previous != null)
					args.put(child.getName(), previous);
				else
					args.remove(child.getName());
			}
		}
		reader.setCursor(start);
		if (error[0] == null)
			error[0] = CommandSyntaxException.error(node == root ? "Unknown command" : "Incorrect argument for command", reader);
		return null;
	}
}
