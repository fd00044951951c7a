// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package com.mojang.brigadier.tree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public abstract class CommandNode<S> implements Comparable<CommandNode<S>> {
	private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();
	private Command<S> command;
	private final Predicate<S> requirement;
	private final CommandNode<S> redirect;

	protected CommandNode(Command<S> command, Predicate<S> requirement, CommandNode<S> redirect) {
		this.command = command;
		this.requirement = requirement == null ? s -> true : requirement;
		this.redirect = redirect;
	}

	public abstract String getName();

	/** Reads this node's token from the reader and returns its value; throws when it does not match. */
	public abstract Object parseValue(StringReader reader) throws CommandSyntaxException;

	public Command<S> getCommand() {
		return command;
	}

	public Collection<CommandNode<S>> getChildren() {
		return children.values();
	}

	public CommandNode<S> getChild(String name) {
		return children.get(name);
	}

	public boolean canUse(S source) {
		return requirement.test(source);
	}

	public void addChild(CommandNode<S> node) {
		CommandNode<S> existing = children.get(node.getName());
		if (existing != null) {
			if (node.getCommand() != null)
				existing.command = node.getCommand();
			for (CommandNode<S> grandchild : node.getChildren())
				existing.addChild(grandchild);
		} else {
			children.put(node.getName(), node);
		}
	}

	/** Literal children first, then argument children, in insertion order. */
	public Collection<CommandNode<S>> getOrderedChildren() {
		Collection<CommandNode<S>> list = new ArrayList<>();
		for (CommandNode<S> c : children.values())
			if (c instanceof LiteralCommandNode)
				list.add(c);
		for (CommandNode<S> c : children.values())
			if (!(c instanceof LiteralCommandNode))
				list.add(c);
		return list;
	}

	@Override
	public int compareTo(CommandNode<S> o) {
		return getName().compareTo(o.getName());
	}
}
