// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package com.mojang.brigadier.context;

import java.util.List;
import java.util.Map;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public class CommandContext<S> {
	private final S source;
	private final String input;
	private final Map<String, Object> arguments;
	private final Command<S> command;
	private final List<CommandNode<S>> nodes;

	public CommandContext(S source, String input, Map<String, Object> arguments, Command<S> command, List<CommandNode<S>> nodes) {
		this.source = source;
		this.input = input;
		this.arguments = arguments;
		this.command = command;
		this.nodes = nodes;
	}

	public S getSource() {
		return source;
	}

	public Command<S> getCommand() {
		return command;
	}

	@SuppressWarnings("unchecked")
	public <V> V getArgument(String name, Class<V> clazz) {
		if (!arguments.containsKey(name))
			throw new IllegalArgumentException("No such argument '" + name + "' exists on this command");
		Object value = arguments.get(name);
		Class<?> boxed = box(clazz);
		if (value != null && !boxed.isInstance(value))
			throw new IllegalArgumentException("Argument '" + name + "' is defined as " + value.getClass().getSimpleName() + ", not " + clazz);
		return (V) value;
	}

	private static Class<?> box(Class<?> c) {
		if (!c.isPrimitive())
			return c;
		if (c == int.class)
			return Integer.class;
		if (c == double.class)
			return Double.class;
		if (c == float.class)
			return Float.class;
		if (c == long.class)
			return Long.class;
		if (c == boolean.class)
			return Boolean.class;
		// Byte, short and char stay unboxed here, so asking for them rejects every non-null value,
		// unlike real Brigadier, which maps all eight primitives to their wrappers.
		return c;
	}
}
