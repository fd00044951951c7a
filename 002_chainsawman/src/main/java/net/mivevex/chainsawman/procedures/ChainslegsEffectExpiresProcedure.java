package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ChainslegsEffectExpiresProcedure {
	/**
	 * Only the entity is passed on.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// The chains let go of the legs when the effect ends.
		ReleaseplayerchainsProcedure.execute(entity);
	}
}
