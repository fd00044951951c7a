/*
 * Runs the revert from the crossbow form as a timed sequence. The entity is marked as reverting,
 * loses its hybrid moves, is slowed and blinded, and plays the detransform animation. Twenty ticks
 * later it leaves the transformed state with dust particles and a sound, and ten ticks after that
 * it plays a lower sound and drops the reverting flag. isDestransforming guards the whole
 * sequence, so calls made during those 30 ticks do nothing beyond the form-state step.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.neoforge.network.PacketDistributor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.network.PlayPlayerAnimationMessage;

public class CrossbowTransformedEffectExpiresProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// A transformed hybrid whose form effect ends (the blood ran out) starts the revert, as the
		// other forms do; GlobalTransformation runs it.
		if (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed && entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState != 2) {
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csmFormState = 2;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		}
		// The flag is set before anything is scheduled, so a second call in the same tick already
		// finds it true and skips this block.
		if (!entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).isDestransforming) {
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).isDestransforming = true;
			entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
			ResetHybridMovesProcedure.execute(entity);
			// Slowness at amplifier 100 for 50 ticks and blindness for 20 ticks are applied only
			// on the server, and the slowness outlasts the whole 30-tick sequence.
			if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
				_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 50, 100, false, false), null);
			if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
				_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 20, 100, false, false), null);
			if (entity instanceof Player) {
				// On the client the animation id and both flags are written straight into
				// persistent data; on the server a message carries the same id, with both flags
				// false, to every player in the dimension.
				if (entity.level().isClientSide()) {
					entity.getPersistentData().putString("PlayerCurrentAnimation", "chainsawman:detransform");
					entity.getPersistentData().putBoolean("OverrideCurrentAnimation", false);
					entity.getPersistentData().putBoolean("FirstPersonAnimation", false);
				} else {
					PacketDistributor.sendToPlayersInDimension((ServerLevel) entity.level(),
							new PlayPlayerAnimationMessage(entity.getId(), "chainsawman:detransform", false, false));
				}
			}
			// x, y and z are captured at call time, so both delayed sounds play where the revert
			// began even if the entity has moved since.
			ChainsawmanMod.queueServerWork(20, () -> {
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).csm_transformed = false;
				entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
				// The dust burst runs as a server command executed as the entity at permission
				// level 4, anchored at its eyes: 5 particles with spread 0.1, 0, 0.1 and speed
				// 100, forced visible at long range.
				if (!entity.level().isClientSide() && entity.getServer() != null)
					entity.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, entity.position(), entity.getRotationVector(),
							entity.level() instanceof ServerLevel _servLevel ? _servLevel : null, 4, entity.getName().getString(), entity.getDisplayName(),
							entity.level().getServer(), entity),
							"execute anchored eyes run particle dust{color:[0.45,0.32,0.35],scale:4} ^ ^ ^ 0.1 0 0.1 100 5 force");
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.slime.attack")),
								SoundSource.PLAYERS, 1, (float) 0.8);
					} else {
						_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.slime.attack")), SoundSource.PLAYERS, 1,
								(float) 0.8, false);
					}
				}
				// The form effect is removed here and again 10 ticks later, so it is gone before
				// the reverting flag drops.
				if (entity instanceof LivingEntity _entity)
					_entity.removeEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED);
				ChainsawmanMod.queueServerWork(10, () -> {
					if (world instanceof Level _level) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.slime.attack")),
									SoundSource.PLAYERS, 1, (float) 0.5);
						} else {
							_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.slime.attack")), SoundSource.PLAYERS, 1,
									(float) 0.5, false);
						}
					}
					if (entity instanceof LivingEntity _entity)
						_entity.removeEffect(ChainsawmanModMobEffects.CROSSBOW_TRANSFORMED);
					// Clearing the flag last means a later expiry can start a fresh revert only
					// after the full sequence has finished.
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).isDestransforming = false;
					entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
				});
			});
		}
	}
}
