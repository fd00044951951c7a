// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

// Walking navigation: each step stands on the ground (climbs or drops one block at a time).
public class GroundPathNavigation extends PathNavigation {
	public GroundPathNavigation(Mob mob, Level level) {
		super(mob, level);
	}

	@Override
	protected int groundY(int x, int y, int z) {
		if (!this.isPassable(new BlockPos(x, y, z))) {
			return this.isPassable(new BlockPos(x, y + 1, z)) ? y + 1 : y;
		}
		int ny = y;
		while (ny > y - 4 && this.isPassable(new BlockPos(x, ny - 1, z))) {
			ny--;
		}
		return ny;
	}

}
