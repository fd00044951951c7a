// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.StringReader;

public class RootCommandNode<S> extends CommandNode<S> {
	public RootCommandNode() {
		super(null, s -> true, null);
	}

	@Override
	public String getName() {
		return "";
	}

	@Override
	public Object parseValue(StringReader reader) {
		return null;
	}
}
