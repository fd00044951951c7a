/*
 * Shows a lit ring around a race-0 player who holds the hearing contract in the main hand near an
 * altar, and plays an ignition or extinguish sound when that state changes. The boolean acendersom
 * in persistent data records whether the ignition sound was played, so each sound is queued once
 * per change rather than on every tick. Holding the contract away from an altar draws nothing and
 * leaves the flag as it is.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class HearingContractItemInInventoryTickProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		double radius = 0;
		double i = 0;
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_race == 0) {
			if ((entity instanceof LivingEntity _livEnt ? _livEnt.getMainHandItem() : ItemStack.EMPTY).getItem() == ChainsawmanModItems.HEARING_CONTRACT.get()) {
				if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).nearAltar) {
					// ring of flame and smoke around the player
					for (i = 0; i < 8; i++) {
						radius = 1;
						// Eight points at 45-degree steps on a circle of radius 1; for i = 2 the
						// angle is π/2, giving x + 0 and z + 1.
						world.addParticle(ParticleTypes.FLAME, x + (radius * Math.cos(i * (2 * Math.PI / 8))), y, z + (radius * Math.sin(i * (2 * Math.PI / 8))), 0, 0.05, 0);
						// Flames go through addParticle, while smoke is broadcast only when the
						// world is a ServerLevel.
						if (world instanceof ServerLevel _level)
							_level.sendParticles(ParticleTypes.SMOKE, x + (radius * Math.cos(i * (2 * Math.PI / 8))), y, z + (radius * Math.sin(i * (2 * Math.PI / 8))), 1, 0, 0, 0, 0);
					}
					if (!(entity.getPersistentData().getBoolean("acendersom"))) {
						ChainsawmanMod.queueServerWork(1, () -> {
							if (world instanceof Level _level) {
								if (!_level.isClientSide()) {
									_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("item.firecharge.use")), SoundSource.NEUTRAL, (float) 0.5, 1);
								} else {
									_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("item.firecharge.use")), SoundSource.NEUTRAL, (float) 0.5, 1, false);
								}
							}
						});
						// The flag is set right away while the sound itself is queued, so later
						// ticks do not queue it again.
						entity.getPersistentData().putBoolean("acendersom", true);
					}
				}
			} else {
				// Putting the contract away plays the extinguish sound only if the ignition sound
				// was played before.
				if (entity.getPersistentData().getBoolean("acendersom")) {
					ChainsawmanMod.queueServerWork(1, () -> {
						if (world instanceof Level _level) {
							if (!_level.isClientSide()) {
								_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.lava.extinguish")), SoundSource.NEUTRAL, (float) 0.5, 1);
							} else {
								_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.lava.extinguish")), SoundSource.NEUTRAL, (float) 0.5, 1, false);
							}
						}
					});
					entity.getPersistentData().putBoolean("acendersom", false);
				}
			}
		}
	}
}
