/*
 * Moves the player who touches a hell door between the Overworld and the Nether. From the
 * Overworld it saves the player's position into the player variables, waits 80, then sends the
 * player to the Nether at coordinates divided by 8, on a found or built standing spot. It then
 * discards the door and later shows lava and flame particles. From the Nether it waits 60, moves a
 * server player back to the Overworld, discards the door, and 20 later teleports to the saved
 * Overworld position. Touching it in any other dimension does nothing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundGameEventPacket;
import net.minecraft.network.protocol.game.ClientboundLevelEventPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerAbilitiesPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateMobEffectPacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class HellDevilDoorPlayerCollidesWithThisEntityProcedure {
	public static void execute(LevelAccessor world, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		boolean Sucess = false;
		if (sourceentity.level().dimension() == Level.OVERWORLD) {
			{
				// The Nether branch reads these saved coordinates to bring the player back;
				// markSyncDirty is called once all three are set.
				ChainsawmanModVariables.PlayerVariables _vars = sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.earthX = (sourceentity.getX());
				_vars.earthY = (sourceentity.getY());
				_vars.earthZ = (sourceentity.getZ());
				_vars.markSyncDirty();
			}
			if (sourceentity instanceof Player _player && !_player.level().isClientSide())
				_player.displayClientMessage(Component.literal("Into Hell."), (true));
			ChainsawmanMod.queueServerWork(80, () -> {
				Entity pe = sourceentity;
				if (pe == null)
					return;
				Level _pl = pe.level();
				if (_pl instanceof ServerLevel _server_level) {
					ResourceKey<Level> _pdx_destination = Level.NETHER;
					// Returning here exits the whole queued task, so the door is not discarded and
					// no particles are scheduled.
					if (_server_level.dimension() == _pdx_destination)
						return;
					ServerLevel _pdx_server_level = _server_level.getServer().getLevel(_pdx_destination);
					if (_pdx_server_level == null)
						return;
					// Overworld coordinates scale by 1/8 in the Nether; x = 100 gives 12.5,
					// floored to 12, and x = -100 gives -12.5, floored to -13.
					int baseX = Mth.floor((pe.getX() / 8));
					int baseZ = Mth.floor((pe.getZ() / 8));
					int targetY = -1;
					BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
					// look for a safe standing spot, otherwise build an obsidian platform at y 64
					for (int y = 32; y <= 120; y++) {
						pos.set(baseX, y, baseZ);
						// Scanning upward from 32 keeps the lowest match: netherrack with a solid
						// non-lava block below it and two air blocks above it, so targetY is the
						// first of those air blocks.
						if (_pdx_server_level.getBlockState(pos).is(Blocks.NETHERRACK) && _pdx_server_level.getBlockState(pos.below()).isSolid()
								&& !_pdx_server_level.getBlockState(pos.below()).is(Blocks.LAVA) && _pdx_server_level.getBlockState(pos.above()).isAir()
								&& _pdx_server_level.getBlockState(pos.above(2)).isAir()) {
							targetY = y + 1;
							break;
						}
					}
					// With no match from 32 to 120, a 3 by 3 obsidian floor is placed at y 63 and
					// the 3 by 3 by 3 space from 64 to 66 above it is cleared.
					if (targetY == -1) {
						targetY = 64;
						pos.set(baseX, targetY, baseZ);
						for (int dx = -1; dx <= 1; dx++) {
							for (int dz = -1; dz <= 1; dz++) {
								BlockPos floor = new BlockPos(baseX + dx, targetY - 1, baseZ + dz);
								_pdx_server_level.setBlockAndUpdate(floor, Blocks.OBSIDIAN.defaultBlockState());
							}
						}
						for (int dx = -1; dx <= 1; dx++) {
							for (int dz = -1; dz <= 1; dz++) {
								for (int dy = 0; dy <= 2; dy++) {
									BlockPos clear = new BlockPos(baseX + dx, targetY + dy, baseZ + dz);
									_pdx_server_level.setBlockAndUpdate(clear, Blocks.AIR.defaultBlockState());
								}
							}
						}
					}
					// x and z are the unfloored scaled values, so the landing can be slightly off
					// the checked column. y is targetY, the first air block above the found
					// netherrack or the bottom of the cleared space.
					Vec3 _pos3 = new Vec3((pe.getX() / 8), targetY, (pe.getZ() / 8));
					// The player arrives with zero velocity and keeps its yaw and pitch.
					DimensionTransition _pdx_transition3 = new DimensionTransition(_pdx_server_level, _pos3, Vec3.ZERO, pe.getYRot(), pe.getXRot(), DimensionTransition.DO_NOTHING);
					pe.changeDimension(_pdx_transition3);
				}
				// This task is queued from inside the first one, so its delay counts from the
				// transfer, not from the collision.
				ChainsawmanMod.queueServerWork(40, () -> {
					if (sourceentity.level().dimension() == Level.NETHER) {
						if (world instanceof ServerLevel _level)
							_level.sendParticles(ParticleTypes.LAVA, sourceentity.getX(), (sourceentity.getY()), sourceentity.getZ(), 25, 2, 2, 2, 0.5);
						if (world instanceof ServerLevel _level)
							_level.sendParticles(ParticleTypes.FLAME, sourceentity.getX(), (sourceentity.getY()), sourceentity.getZ(), 25, 2, 2, 2, 0.5);
					}
				});
				// This is skipped when the task returned early above; if the level is not a
				// ServerLevel, the transfer is skipped but the door is still discarded.
				if (!entity.level().isClientSide())
					entity.discard();
			});
		} else {
			if (sourceentity.level().dimension() == Level.NETHER) {
				ChainsawmanMod.queueServerWork(60, () -> {
					// Only a server player changes dimension here; for any other entity the steps
					// after this block still run.
					if (sourceentity instanceof ServerPlayer _player1 && !_player1.level().isClientSide()) {
						ResourceKey<Level> destinationType = Level.OVERWORLD;
						// Returning here exits the queued task, so the message, the door removal
						// and the final teleport are all skipped.
						if (_player1.level().dimension() == destinationType)
							return;
						ServerLevel nextLevel = _player1.server.getLevel(destinationType);
						if (nextLevel != null) {
							_player1.connection.send(new ClientboundGameEventPacket(ClientboundGameEventPacket.WIN_GAME, 0));
							// The player keeps its Nether x, y and z for now; the queued step
							// below moves it to the saved Overworld spot.
							_player1.teleportTo(nextLevel, _player1.getX(), _player1.getY(), _player1.getZ(), _player1.getYRot(), _player1.getXRot());
							// Abilities and each active effect are resent to the client after the
							// level change.
							_player1.connection.send(new ClientboundPlayerAbilitiesPacket(_player1.getAbilities()));
							for (MobEffectInstance _effectinstance : _player1.getActiveEffects())
								_player1.connection.send(new ClientboundUpdateMobEffectPacket(_player1.getId(), _effectinstance, false));
							_player1.connection.send(new ClientboundLevelEventPacket(1032, BlockPos.ZERO, 0, false));
						}
					}
					if (sourceentity instanceof Player _player && !_player.level().isClientSide())
						_player.displayClientMessage(Component.literal("Teleporting."), (true));
					if (!entity.level().isClientSide())
						entity.discard();
					ChainsawmanMod.queueServerWork(20, () -> {
						// Three-argument teleportTo moves within the entity's current level, so
						// the particles follow only if it is in the Overworld by then.
						sourceentity.teleportTo(sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).earthX, sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).earthY,
								sourceentity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).earthZ);
						if (sourceentity.level().dimension() == Level.OVERWORLD) {
							if (world instanceof ServerLevel _level)
								_level.sendParticles(ParticleTypes.LAVA, sourceentity.getX(), (sourceentity.getY()), sourceentity.getZ(), 25, 2, 2, 2, 0.5);
							if (world instanceof ServerLevel _level)
								_level.sendParticles(ParticleTypes.FLAME, sourceentity.getX(), (sourceentity.getY()), sourceentity.getZ(), 25, 2, 2, 2, 0.5);
						}
					});
				});
			}
		}
	}
}
