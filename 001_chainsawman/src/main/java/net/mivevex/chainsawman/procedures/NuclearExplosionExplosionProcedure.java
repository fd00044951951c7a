/*
 * Sets off nine explosions at one height, only on a server-side Level. One explosion of power 25
 * sits at the centre. Four of power 15 sit 15 blocks away along +x, −x, +z and −z. Four of power
 * 10 sit on the diagonals at (±10, ±10), about 14.1 blocks out. None of them has a source entity,
 * and each uses MOB block interaction.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class NuclearExplosionExplosionProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z) {
		if (world instanceof Level _level && !_level.isClientSide()) {
			_level.explode(null, x, y, z, (float) 25, Level.ExplosionInteraction.MOB);
		}
		if (world instanceof Level _level && !_level.isClientSide()) {
			// The four power-15 blasts are placed along the axes, each 15 blocks from the centre.
			_level.explode(null, (x + 15), y, z, (float) 15, Level.ExplosionInteraction.MOB);
		}
		if (world instanceof Level _level && !_level.isClientSide()) {
			_level.explode(null, (x - 15), y, z, (float) 15, Level.ExplosionInteraction.MOB);
		}
		if (world instanceof Level _level && !_level.isClientSide()) {
			_level.explode(null, x, y, (z + 15), (float) 15, Level.ExplosionInteraction.MOB);
		}
		if (world instanceof Level _level && !_level.isClientSide()) {
			_level.explode(null, x, y, (z - 15), (float) 15, Level.ExplosionInteraction.MOB);
		}
		if (world instanceof Level _level && !_level.isClientSide()) {
			// The four power-10 blasts are placed at each diagonal corner, where x and z both move
			// by 10.
			_level.explode(null, (x + 10), y, (z + 10), (float) 10, Level.ExplosionInteraction.MOB);
		}
		if (world instanceof Level _level && !_level.isClientSide()) {
			_level.explode(null, (x + 10), y, (z - 10), (float) 10, Level.ExplosionInteraction.MOB);
		}
		if (world instanceof Level _level && !_level.isClientSide()) {
			_level.explode(null, (x - 10), y, (z + 10), (float) 10, Level.ExplosionInteraction.MOB);
		}
		if (world instanceof Level _level && !_level.isClientSide()) {
			_level.explode(null, (x - 10), y, (z - 10), (float) 10, Level.ExplosionInteraction.MOB);
		}
	}
}
