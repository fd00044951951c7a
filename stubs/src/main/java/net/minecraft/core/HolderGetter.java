// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.resources.ResourceKey;

// Looks up registry entries by key.
public interface HolderGetter<T> {
	Optional<Holder.Reference<T>> get(ResourceKey<T> key);

}
