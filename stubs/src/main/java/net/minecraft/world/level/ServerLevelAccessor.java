// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level;

import net.minecraft.server.level.ServerLevel;

// A level accessor on the server side.
public interface ServerLevelAccessor extends LevelAccessor {
	ServerLevel getLevel();
}
