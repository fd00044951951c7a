// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.commands;

import net.minecraft.core.RegistryAccess;

/** What argument types may look up while commands are built: the registries. */
public class CommandBuildContext {
	private final RegistryAccess registryAccess;

	public CommandBuildContext(RegistryAccess registryAccess) {
		this.registryAccess = registryAccess;
	}

}
