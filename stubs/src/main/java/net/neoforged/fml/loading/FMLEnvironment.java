// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.fml.loading;

import net.neoforged.api.distmarker.Dist;

/** The running side: one process plays both, so it is the client. */
public class FMLEnvironment {
	public static Dist dist = Dist.CLIENT;
	public static boolean production = false;
}
