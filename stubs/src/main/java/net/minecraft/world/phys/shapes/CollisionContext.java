// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

// Who asks for a block's shape (an entity, or no one).
public interface CollisionContext {
	static CollisionContext empty() {
		return () -> null;
	}

	Entity getEntity();
}
