/*
 * Handles a swim key press, and what happens depends on whether the entity is sneaking. Without
 * sneaking, on the server, it checks that the entity is on the ground and is facing a solid wall
 * or looking down at solid ground. If so, it writes the sharkSwim start state into persistent data
 * and grants the swim effect for 80 ticks. With sneaking, it toggles the shark fin effect: it
 * removes the fin with an outward dirt burst, or adds it with dirt falling around the entity, and
 * either toggle starts a 40-tick move cooldown. While the cooldown effect is active, both paths
 * are refused.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class SwimKeyPressedProcedure {
	/**
	 * x, y and z are used only for the cooldown sound in the sneaking branch, while effects and
	 * particles use the entity's own position; a null entity does nothing.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (!entity.isShiftKeyDown()) {
			// Pressing while the swim effect is still running, or during the shared move cooldown,
			// ends the press silently with no message.
			if ((entity instanceof LivingEntity _livEnt
					&& _livEnt.hasEffect(ChainsawmanModMobEffects.SWIM_EFFECT))
					|| (entity instanceof LivingEntity _livEnt0
					&& _livEnt0.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES))) {
				return;
			}

			if (entity == null) return;
			// State changes, the broadcast sound and the effect happen only on the server, so a
			// client-side call stops here.
			if (entity.level().isClientSide()) return;
			if (!(entity instanceof LivingEntity livingEntity)) return;

			var level = entity.level();
			CompoundTag data = entity.getPersistentData();

			if (livingEntity.hasEffect(ChainsawmanModMobEffects.SWIM_EFFECT.getDelegate())) {
				return;
			}

			// The three probes below sample blocks relative to the gaze: one 0.25 above the feet
			// and 0.9 blocks along the look vector, one a block ahead of the eyes, and one just
			// under the feet.
			Vec3 look = entity.getLookAngle();

			BlockPos front = BlockPos.containing(
					entity.position()
							.add(0.0, 0.25, 0.0)
							.add(look.scale(0.9))
			);

			BlockPos frontEye = BlockPos.containing(
					entity.getEyePosition().add(look.scale(1.0))
			);

			// Sampling 0.08 below the feet finds the block being stood on even when Y sits exactly
			// on a boundary: y = 64.0 gives 63.92, which is block 63.
			BlockPos below = BlockPos.containing(
					entity.getX(),
					entity.getY() - 0.08,
					entity.getZ()
			);

			// A wall counts if either the low probe or the eye-level probe hits a block with a
			// non-empty collision shape, so air does not count.
			boolean canEnterWall =
					!level.getBlockState(front).getCollisionShape(level, front).isEmpty()
							|| !level.getBlockState(frontEye).getCollisionShape(level, frontEye).isEmpty();

			// Ground entry needs a solid block underfoot and a downward gaze; look is a unit
			// vector, so look.y below -0.25 means pitching down by roughly 14.5 degrees or more,
			// and looking level (look.y = 0) fails.
			boolean canEnterGround =
					!level.getBlockState(below).getCollisionShape(level, below).isEmpty()
							&& look.y < -0.25;

			// Being airborne rejects the press even when a wall is in front; the action bar hint
			// is sent only to server players.
			if (!entity.onGround() || (!canEnterWall && !canEnterGround)) {
				if (entity instanceof ServerPlayer serverPlayer) {
					serverPlayer.displayClientMessage(
							Component.literal("§cAim at the ground or a wall."),
							true
					);
				}
				return;
			}

			// Records the swim's starting state, with the entered-solid flag cleared and the tick
			// counter at zero; these keys are only written in this method.
			data.putBoolean("sharkSwimActive", true);
			data.putBoolean("sharkSwimEnteredSolid", false);

			data.putDouble("sharkSwimStartX", entity.getX());
			data.putDouble("sharkSwimStartY", entity.getY());
			data.putDouble("sharkSwimStartZ", entity.getZ());
			// The stored floor is five blocks below the start, so starting at y = 64 stores 59.
			data.putDouble("sharkSwimMinY", entity.getY() - 5.0);
			data.putInt("sharkSwimTicks", 0);

			// Resetting fall distance discards any fall already accumulated, so it cannot become
			// damage on a later landing.
			entity.fallDistance = 0.0F;

			level.playSound(
					null,
					entity.blockPosition(),
					SoundEvents.DOLPHIN_SWIM,
					SoundSource.PLAYERS,
					0.8F,
					0.7F
			);

			if (entity instanceof ServerPlayer serverPlayer) {
				serverPlayer.displayClientMessage(
						Component.literal("§bSwimBlocks activated."),
						true
				);
			}

			// The swim effect lasts 80 ticks, four seconds at 20 ticks per second, with no
			// particles or icon; its presence is what blocks a repeat activation above.
			livingEntity.addEffect(new MobEffectInstance(
					ChainsawmanModMobEffects.SWIM_EFFECT.getDelegate(),
					80,
					0,
					false,
					false,
					false
			));

		} else if (entity.isShiftKeyDown()) {
			// While the cooldown is active, a sneaking press gives only feedback, a drum sound and
			// a "..." action bar message, and does not toggle the fin.
			if ((entity instanceof LivingEntity _livEnt
					&& _livEnt.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES))) {
				if (entity instanceof LivingEntity _livEnt2
						&& _livEnt2.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES)) {

					// SOUND
					if (world.isClientSide() && world instanceof Level level) {
						if (!level.isClientSide()) {
							level.playSound(
									null,
									BlockPos.containing(x, y, z),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.note_block.basedrum")),
									SoundSource.NEUTRAL,
									1.0F,
									1.0F
							);
						} else {
							level.playLocalSound(
									x,
									y,
									z,
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.note_block.basedrum")),
									SoundSource.NEUTRAL,
									1.0F,
									1.0F,
									false
							);
						}
					}

					// MENSAGEM
					if (entity instanceof net.minecraft.world.entity.player.Player _player && !_player.level().isClientSide()) {
						_player.displayClientMessage(Component.literal("..."), true);
					}
				}
			} else {
				// The cooldown starts before the toggle, so adding and removing the fin both lock
				// out further moves for two seconds.
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 40, 0, true, false), null);
				// If the fin effect is present, it is removed here with an outward burst;
				// otherwise the else branch adds it.
				if (
					entity instanceof LivingEntity _livEnt1
					&& _livEnt1.hasEffect(
						ChainsawmanModMobEffects.SHARK_FIEND_FIN
					)
				) {
					if (world instanceof ServerLevel serverLevel && entity != null) {
						double px = entity.getX();
						double py = entity.getY();
						double pz = entity.getZ();

						net.minecraft.world.level.block.state.BlockState dirtState =
								net.minecraft.world.level.block.Blocks.DIRT.defaultBlockState();

						serverLevel.playSound(
								null,
								BlockPos.containing(px, py, pz),
								SoundEvents.GRAVEL_BREAK,
								SoundSource.PLAYERS,
								1.15F,
								0.85F
						);

						serverLevel.playSound(
								null,
								BlockPos.containing(px, py, pz),
								SoundEvents.ROOTED_DIRT_PLACE,
								SoundSource.PLAYERS,
								0.9F,
								0.7F
						);

						// Places 36 particles in a ring, 10 degrees apart; for i = 9 the angle is
						// 2π·9/36 = π/2, so the offset lies entirely along Z at a random radius
						// between 0.35 and 0.70.
						int points = 36;
						for (int i = 0; i < points; i++) {
							double angle = 2.0D * Math.PI * i / points;
							double radius = 0.35D + Math.random() * 0.35D;

							double ox = Math.cos(angle) * radius;
							double oz = Math.sin(angle) * radius;

							// These outward-pointing values go into the spread arguments of
							// sendParticles, with 0.18 as the speed.
							double vx = Math.cos(angle) * (0.18 + Math.random() * 0.08);
							double vy = 0.10 + Math.random() * 0.08;
							double vz = Math.sin(angle) * (0.18 + Math.random() * 0.08);

							serverLevel.sendParticles(
									new net.minecraft.core.particles.BlockParticleOption(
											net.minecraft.core.particles.ParticleTypes.BLOCK,
											dirtState
									),
									px + ox,
									py + 0.12,
									pz + oz,
									2,
									vx,
									vy,
									vz,
									0.18D
							);
						}

						// A further 30 particles fill the inside of the ring at random heights
						// 0.25 to 1.05 above the feet, with a positive Y value.
						for (int i = 0; i < 30; i++) {
							double angle = Math.random() * Math.PI * 2.0D;
							double radius = Math.random() * 0.45D;

							double ox = Math.cos(angle) * radius;
							double oz = Math.sin(angle) * radius;

							serverLevel.sendParticles(
									new net.minecraft.core.particles.BlockParticleOption(
											net.minecraft.core.particles.ParticleTypes.BLOCK,
											dirtState
									),
									px + ox,
									py + 0.25 + Math.random() * 0.80,
									pz + oz,
									1,
									ox * 0.04,
									0.12 + Math.random() * 0.08,
									oz * 0.04,
									0.12D
							);
						}
					}
					// Removal runs on whichever side reaches this point, while the burst above
					// needs a ServerLevel.
					if (entity instanceof LivingEntity _entity && _entity.hasEffect(
							ChainsawmanModMobEffects.SHARK_FIEND_FIN
					))
						_entity.removeEffect(
								ChainsawmanModMobEffects.SHARK_FIEND_FIN
						);
				} else{
					if (world instanceof ServerLevel serverLevel && entity != null) {
					double px = entity.getX();
					double py = entity.getY();
					double pz = entity.getZ();

					net.minecraft.world.level.block.state.BlockState dirtState =
						net.minecraft.world.level.block.Blocks.DIRT.defaultBlockState();

					serverLevel.playSound(
						null,
						BlockPos.containing(px, py, pz),
						SoundEvents.GRAVEL_BREAK,
						SoundSource.PLAYERS,
						1.0F,
						0.75F
					);

					serverLevel.playSound(
						null,
						BlockPos.containing(px, py, pz),
						SoundEvents.ROOTED_DIRT_BREAK,
						SoundSource.PLAYERS,
						0.8F,
						0.65F
					);

					// 45 particles start between 0.25 and 1.70 above the feet, at a radius of 0.25
					// to 0.80, with a negative Y value so the dirt appears to fall.
					for (int i = 0; i < 45; i++) {
						double angle = Math.random() * Math.PI * 2.0D;
						double radius = 0.25D + Math.random() * 0.55D;

						double ox = Math.cos(angle) * radius;
						double oz = Math.sin(angle) * radius;

						double particleY = py + 0.25D + Math.random() * 1.45D;

						double vx = ox * 0.035D;
						double vy = -0.08D - Math.random() * 0.05D;
						double vz = oz * 0.035D;

						serverLevel.sendParticles(
							new net.minecraft.core.particles.BlockParticleOption(
								net.minecraft.core.particles.ParticleTypes.BLOCK,
								dirtState
							),
							px + ox,
							particleY,
							pz + oz,
							1,
							vx,
							vy,
							vz,
							0.12D
						);
					}

					// 25 more particles sit flat just above the ground within 0.85 of the centre,
					// with only a small upward Y value.
					for (int i = 0; i < 25; i++) {
						double angle = Math.random() * Math.PI * 2.0D;
						double radius = Math.random() * 0.85D;

						double ox = Math.cos(angle) * radius;
						double oz = Math.sin(angle) * radius;

						serverLevel.sendParticles(
							new net.minecraft.core.particles.BlockParticleOption(
								net.minecraft.core.particles.ParticleTypes.BLOCK,
								dirtState
							),
							px + ox,
							py + 0.08D,
							pz + oz,
							1,
							0.0D,
							0.03D,
							0.0D,
							0.08D
						);
					}
				}
			// This add sits inside the no-fin branch and runs on the server only; a duration of -1
			// is infinite, so the fin stays until something removes it.
			if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
				_entity.forceAddEffect(
					new MobEffectInstance(
						ChainsawmanModMobEffects.SHARK_FIEND_FIN, -1, 0, true, false), null
				);
		}}}
	}
}
