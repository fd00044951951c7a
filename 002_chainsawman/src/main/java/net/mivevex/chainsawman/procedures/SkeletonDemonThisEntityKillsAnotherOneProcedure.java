/*
 * Produces skeleton effects at an entity's position. One tick later it plays the skeleton horse
 * death sound at pitch 0.5. Right away it sends smoke and lava particles and spawns a vanilla
 * skeleton as a summoned mob. The particles and the spawn happen only on a ServerLevel, while the
 * sound plays through the server, or locally on a client level.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;

public class SkeletonDemonThisEntityKillsAnotherOneProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// The position is read when the queued task runs, so if the entity moved during that tick,
		// the sound follows it.
		ChainsawmanMod.queueServerWork(1, () -> {
			if (world instanceof Level _level) {
				if (!_level.isClientSide()) {
					_level.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
							(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.skeleton_horse.death")), SoundSource.NEUTRAL, (float) 1, (float) 0.5);
				} else {
					_level.playLocalSound((entity.getX()), (entity.getY()), (entity.getZ()),
							(SoundEvent) BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.skeleton_horse.death")), SoundSource.NEUTRAL, (float) 1, (float) 0.5,
							false);
				}
			}
		});
		// Each burst sends 20 particles spread up to 1 block on x and z and not at all on y, with
		// speed 0.4.
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.LARGE_SMOKE, entity.getX(), entity.getY(), entity.getZ(), 20, 1, 0, 1, 0.4);
		if (world instanceof ServerLevel _level)
			_level.sendParticles(ParticleTypes.LAVA, entity.getX(), entity.getY(), entity.getZ(), 20, 1, 0, 1, 0.4);
		if (world instanceof ServerLevel _level)
			EntityType.SKELETON.spawn(_level, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()), MobSpawnType.MOB_SUMMONED);
	}
}
