/*
 * Sends 100 flame particles at the entity's feet, spread 1 on x and z and 0 vertically. The
 * particle type comes from the persistent colortype value: 1 blue, 2 green, 3 pink, 4 plain flame.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;

public class ColortypedashProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// colortype is compared as a double, so only the exact values 1 to 4 match. A missing key
		// reads 0, and that case sends nothing.
		if (entity.getPersistentData().getDouble("colortype") == 1) {
			// Particles are sent only when the world is a ServerLevel.
			if (world instanceof ServerLevel _level)
				_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.BLUE_FLAME.get()), (entity.getX()), (entity.getY()), (entity.getZ()), 100, 1, 0, 1, 0);
		} else if (entity.getPersistentData().getDouble("colortype") == 2) {
			if (world instanceof ServerLevel _level)
				_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.GREEN_FLAME.get()), (entity.getX()), (entity.getY()), (entity.getZ()), 100, 1, 0, 1, 0);
		} else if (entity.getPersistentData().getDouble("colortype") == 3) {
			if (world instanceof ServerLevel _level)
				_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.PINK_FLAME.get()), (entity.getX()), (entity.getY()), (entity.getZ()), 100, 1, 0, 1, 0);
		} else if (entity.getPersistentData().getDouble("colortype") == 4) {
			if (world instanceof ServerLevel _level)
				_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.FLAME.get()), (entity.getX()), (entity.getY()), (entity.getZ()), 100, 1, 0, 1, 0);
		}
	}
}
