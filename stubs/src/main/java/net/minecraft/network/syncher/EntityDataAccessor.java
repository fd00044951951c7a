// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network.syncher;

// The key of one synced value of an entity.
public record EntityDataAccessor<T>(int id, EntityDataSerializer<T> serializer) {
}
