/*
 * When a Makima mob picks a survival-mode player as its target outside the beach biome, moves both
 * of them to a nearby beach. The target-change event feeds the private execute with the mob as
 * sourceentity and the player as entity. That method sets the mob's persistent "inBeach" flag,
 * plays a teleport sound, slows the mob and blinds the player at once. It then queues a delayed
 * task. That task searches for the nearest beach biome and scans rings of columns around it for
 * two free standing spots. It then teleports the mob and the player there.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.datafixers.util.Pair;

import javax.annotation.Nullable;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.MakimaEntity;

@EventBusSubscriber
public class TestemakimatpProcedure {
	/**
	 * The entity whose target is changing becomes sourceentity, and the target it is about to get
	 * becomes entity; x, y and z are the mob's own position, not the player's.
	 */
	@SubscribeEvent
	public static void onEntitySetsAttackTarget(LivingChangeTargetEvent event) {
		execute(event, event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), event.getOriginalAboutToBeSetTarget(), event.getEntity());
	}

	/**
	 * Entry point for callers without an event; it passes a null event to the private overload.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		execute(null, world, x, y, z, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
		// A null target happens when a mob drops its target, so nothing runs then.
		if (entity == null || sourceentity == null)
			return;
		// Four gates: the mob is a MakimaEntity, its "inBeach" flag is still false, the target's
		// game mode is SURVIVAL, and the biome at the mob's position is not the one with id
		// "beach". A null game mode from getEntityGameType never equals SURVIVAL.
		if (sourceentity instanceof MakimaEntity && sourceentity.getPersistentData().getBoolean("inBeach") == false && (entity instanceof Player && getEntityGameType(entity) == GameType.SURVIVAL)
				&& !((world.getBiome(BlockPos.containing(x, y, z))).is(ResourceLocation.parse("beach")))) {
			// The flag is set before any effect, so later target changes fail the gate while it
			// stays true.
			sourceentity.getPersistentData().putBoolean("inBeach", true);
			// The server broadcasts the sound to nearby players; a client level only plays it
			// locally.
			if (world instanceof Level _level) {
				if (!_level.isClientSide()) {
					_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.NEUTRAL, 1, 1);
				} else {
					_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.NEUTRAL, 1, 1, false);
				}
			}
			{
				// Slowness for 70 ticks (3.5 s) keeps the mob in place until the delayed teleport.
				// It is ambient with particles hidden.
				Entity _ent = sourceentity;
				if (_ent instanceof LivingEntity _entity)
					if (!_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 70, 0, true, false), null);
			}
			{
				// Blindness and darkness for 60 ticks each, both ambient with hidden particles.
				Entity _ent = entity;
				if (_ent instanceof LivingEntity _entity)
					if (!_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 60, 0, true, false), null);
			}
			{
				Entity _ent = entity;
				if (_ent instanceof LivingEntity _entity)
					if (!_entity.level().isClientSide())
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.DARKNESS, 60, 0, true, false), null);
			}
			// This task reads the mob's position when it runs, not the x, y and z captured here.
			// It only acts for a server player and a living mob.
			ChainsawmanMod.queueServerWork(20, () -> {
				if (entity instanceof ServerPlayer _player && sourceentity instanceof LivingEntity _makima) {
					Level levelTemp = sourceentity.level();
					// The early return checks the broader IS_BEACH biome tag, so a mob already on
					// any beach-tagged biome is not moved.
					if (levelTemp instanceof ServerLevel serverLevel) {
						// already in beach
						if (serverLevel.getBiome(sourceentity.blockPosition()).is(BiomeTags.IS_BEACH))
							return;

						// Find nearby beach biome
						BlockPos _origin = sourceentity.blockPosition();
						// Searches up to 4096 blocks out, sampling every 64 blocks horizontally
						// and vertically. It returns null when no beach-tagged biome is found, so
						// the result is only a coarse center.
						Pair<BlockPos, Holder<Biome>> _foundBiome = serverLevel.findClosestBiome3d(_biome -> _biome.is(BiomeTags.IS_BEACH), _origin, 4096, 64, 64);

						// If no beach is found, nobody is moved, but the sound, effects and flag
						// from above still stand.
						if (_foundBiome != null) {
							BlockPos _center = _foundBiome.getFirst();
							BlockPos _safeMakimaPos = null;
							BlockPos _safePlayerPos = null;

							// Search rings around the beach center for a safe place
							for (int _radius = 0; _radius <= 128 && _safeMakimaPos == null; _radius += 4) {
								// Every loop condition also checks _safeMakimaPos, so the first
								// pair that passes ends all three loops at once.
								for (int _dx = -_radius; _dx <= _radius && _safeMakimaPos == null; _dx += 4) {
									for (int _dz = -_radius; _dz <= _radius && _safeMakimaPos == null; _dz += 4) {
										// Only the border of each square is tested. Radius 0 is
										// the center alone, and radius 4 gives the 8 points where
										// dx and dz are in {-4, 0, 4}. Each ring r has 8·r/4
										// points, so radii 0 to 128 cover at most 4225 columns.
										if (_radius == 0 || Math.abs(_dx) == _radius || Math.abs(_dz) == _radius) {
											int _baseX = _center.getX() + _dx;
											int _baseZ = _center.getZ() + _dz;
											// The heightmap gives the first Y above the top
											// motion-blocking block, ignoring leaves, so this Y is
											// a standing level.
											int _baseY = serverLevel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, _baseX, _baseZ);

											// Feet positions two blocks to either side of the base column
											BlockPos _makimaFeet = new BlockPos(_baseX - 2, _baseY, _baseZ);
											// The mob stands 2 blocks west and the player 2 blocks
											// east of the column, so they end up 4 blocks apart.
											// Each spot uses the shared _baseY without its own
											// height lookup.
											BlockPos _playerFeet = new BlockPos(_baseX + 2, _baseY, _baseZ);

											// check both spots
											boolean _makimaSafe = serverLevel.getBiome(_makimaFeet).is(BiomeTags.IS_BEACH) && serverLevel.getFluidState(_makimaFeet).isEmpty()
													&& serverLevel.getFluidState(_makimaFeet.below()).isEmpty() && serverLevel.getBlockState(_makimaFeet).isAir()
													&& serverLevel.getBlockState(_makimaFeet.above()).isAir() && serverLevel.getBlockState(_makimaFeet.below()).isSolidRender(serverLevel, _makimaFeet.below());

											// Each spot must be in a beach-tagged biome, with no
											// fluid at the feet or the block below. The feet and
											// head blocks must be air, and the block below must
											// render as solid.
											boolean _playerSafe = serverLevel.getBiome(_playerFeet).is(BiomeTags.IS_BEACH) && serverLevel.getFluidState(_playerFeet).isEmpty()
													&& serverLevel.getFluidState(_playerFeet.below()).isEmpty() && serverLevel.getBlockState(_playerFeet).isAir()
													&& serverLevel.getBlockState(_playerFeet.above()).isAir() && serverLevel.getBlockState(_playerFeet.below()).isSolidRender(serverLevel, _playerFeet.below());

											if (_makimaSafe && _playerSafe) {
												// Centered coordinates for both
												double _mx = _makimaFeet.getX() + 0.5;
												double _my = _makimaFeet.getY();
												double _mz = _makimaFeet.getZ() + 0.5;
												double _px = _playerFeet.getX() + 0.5;
												double _py = _playerFeet.getY();
												double _pz = _playerFeet.getZ() + 0.5;

												// Collision boxes at the candidate spots
												AABB _makimaBox = new AABB(_mx - _makima.getBbWidth() / 2, _my, _mz - _makima.getBbWidth() / 2, _mx + _makima.getBbWidth() / 2, _my + _makima.getBbHeight(),
														_mz + _makima.getBbWidth() / 2);

												// The boxes use each entity's real size, centered on
												// the block. For example, a 0.6-wide, 1.8-tall
												// player at block X 10 gives a box from X 10.2 to
												// 10.8 and from Y _py up to _py+1.8.
												AABB _playerBox = new AABB(_px - _player.getBbWidth() / 2, _py, _pz - _player.getBbWidth() / 2, _px + _player.getBbWidth() / 2, _py + _player.getBbHeight(),
														_pz + _player.getBbWidth() / 2);

												// Both boxes must be free of block and entity
												// collisions. Only then is this pair accepted and
												// the search stopped.
												if (serverLevel.noCollision(_makima, _makimaBox) && serverLevel.noCollision(_player, _playerBox)) {
													_safeMakimaPos = _makimaFeet;
													_safePlayerPos = _playerFeet;
												}
											}
										}
									}
								}
							}
							// The same +0.5 centering is used here as in the collision test, so
							// each entity lands exactly in the box that was checked.
							if (_safeMakimaPos != null && _safePlayerPos != null) {
								double _mx = _safeMakimaPos.getX() + 0.5;
								double _my = _safeMakimaPos.getY();
								double _mz = _safeMakimaPos.getZ() + 0.5;
								double _px = _safePlayerPos.getX() + 0.5;
								double _py = _safePlayerPos.getY();
								double _pz = _safePlayerPos.getZ() + 0.5;
								// apply teleports
								sourceentity.teleportTo(_mx, _my, _mz);
								// Clearing velocity and fall distance stops any earlier motion or
								// fall from carrying over and causing fall damage after arrival.
								sourceentity.setDeltaMovement(0, 0, 0);
								sourceentity.fallDistance = 0;

								// A server player is moved through its connection so the client
								// gets the new position. The player's current yaw and pitch are
								// kept.
								_player.connection.teleport(_px, _py, _pz, _player.getYRot(), _player.getXRot());
								_player.setDeltaMovement(0, 0, 0);
								_player.fallDistance = 0;

							}
						}
					}
				}
			});
		}
	}

	/**
	 * Returns the game mode from the server game mode on the server. On a client it is looked up
	 * from the player list by profile id, and it is null for anything else.
	 */
	private static GameType getEntityGameType(Entity entity) {
		if (entity instanceof ServerPlayer serverPlayer) {
			return serverPlayer.gameMode.getGameModeForPlayer();
		} else if (entity instanceof Player player && player.level().isClientSide()) {
			PlayerInfo playerInfo = Minecraft.getInstance().getConnection().getPlayerInfo(player.getGameProfile().getId());
			// Null when the client has no player-list entry for this id.
			return playerInfo != null ? playerInfo.getGameMode() : null;
		}
		return null;
	}
}
