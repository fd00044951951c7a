// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

// Data shared by a group of mobs spawned together.
public interface SpawnGroupData {
}
