// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level;

// A level as world generation sees it.
public interface WorldGenLevel extends ServerLevelAccessor {
}
