/*
 * Reacts to a player logging in by sometimes spawning a pair of devil hunter mobs out of the
 * player's sight and then sending one chat line. The login handler forwards to a private execute
 * that gates on four things: the player's csm_race is above zero, the shared map variable
 * publicSafetyState is 0, the player is not on the public_safety scoreboard team, and the player
 * is in the Overworld. Race value 1 rolls a 25% chance and race value 2 a 35% chance. On success,
 * each path searches for one ground anchor 16 to 24 blocks from the player, places up to two
 * hunters around it, and picks one of three messages. The two paths share the same placement logic
 * and differ only in the chance and the message texts.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class TargetHybridandfiendProcedure {
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		// Passes the logging-in player as the entity and that player's level as the world; the
		// spawn block below only runs when this level is a ServerLevel.
		execute(event, event.getEntity().level(), event.getEntity());
	}

	/**
	 * Entry point for callers that have no event; it runs the same logic with a null event, which
	 * the private execute never reads.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		// A null entity ends the call before any player data or map variables are read.
		if (entity == null)
			return;
		// Receives the 1 to 100 roll that decides whether this login triggers a spawn and message.
		double random_ = 0;
		double z_target = 0;
		double y_target = 0;
		double x_target = 0;
		double mobCount = 0;
		double mobCount_ = 0;
		double number = 0;
		// All four gates must pass. The team lookup uses the profile name for players and the UUID
		// string otherwise, and yields an empty string when there is no team, so a teamless player
		// passes the public_safety test. Example: a race 2 player with no team in the Overworld
		// while publicSafetyState is 0 reaches the branch; the same player in the Nether does not.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race > 0
				&& ChainsawmanModVariables.MapVariables.get(world).publicSafetyState == 0 && !(entity instanceof LivingEntity _livEnt
						? _livEnt.level().getScoreboard().getPlayersTeam(_livEnt instanceof Player _player ? _player.getGameProfile().getName() : _livEnt.getStringUUID()) != null
								? _livEnt.level().getScoreboard().getPlayersTeam(_livEnt instanceof Player _player ? _player.getGameProfile().getName() : _livEnt.getStringUUID()).getName()
								: ""
						: "")
						.equals("public_safety")
				&& entity.level().dimension() == Level.OVERWORLD) {
			// Race value 1; the messages in this branch speak of a possible Hybrid or Weapon
			// Human.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 1) {
				// Mth.nextInt is inclusive at both ends, so the roll is one of 100 values and the
				// <= 25 test passes for exactly 25 of them, a 25% chance.
				random_ = Mth.nextInt(RandomSource.create(), 1, 100);
				if (random_ <= 25) {
					// Spawning needs a ServerLevel; for any other world, placement is skipped but
					// the message roll below still runs.
					if (world instanceof ServerLevel serverLevel && entity != null) {
						RandomSource random = RandomSource.create();

						// With 2 hunters, the radius choice below resolves to 8; a count of 3 or
						// more would widen it to 12.
						int desiredSpawnCount = 2;
						int spawnedCount = 0;
						// Caps the search for a single anchor; after 24 failed candidates nothing
						// spawns for this login.
						int maxAnchorAttempts = 24;
						// Each hunter gets its own 16 tries; a hunter that runs out is skipped and
						// the next one starts fresh.
						int maxPositionAttemptsPerHunter = 16;

						// Stays null until a candidate passes every check; the loop condition
						// stops searching at the first one that does.
						BlockPos anchorPos = null;

						// =====================================================
						// 1. ENCONTRAR ANCHOR FUERA DE LA VISTA DEL JUGADOR
						// =====================================================
						for (int anchorAttempt = 0; anchorAttempt < maxAnchorAttempts && anchorPos == null; anchorAttempt++) {
							// A random angle and a distance of 16 to 24 place the candidate on a
							// ring around the player. For example, angle 0 and distance 20 give a
							// point 20 blocks along +X.
							double angle = random.nextDouble() * Math.PI * 2.0D;
							double distance = Mth.nextDouble(random, 16.0D, 24.0D);

							double anchorX = entity.getX() + Math.cos(angle) * distance;
							double anchorZ = entity.getZ() + Math.sin(angle) * distance;

							// The heightmap Y is the first block above the highest motion-blocking
							// non-leaf block, so the candidate usually sits in the air cell on the
							// surface, even under tree canopies.
							int groundY = world.getHeight(
									Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
									Mth.floor(anchorX),
									Mth.floor(anchorZ));

							// BlockPos.containing floors the double coordinates to the block that
							// contains them.
							BlockPos possibleAnchor = BlockPos.containing(anchorX, groundY, anchorZ);

							// Compares the player's facing with the direction from eye height to
							// the block centre. Both vectors are unit length, so their dot product
							// is the cosine of the angle between them.
							Vec3 playerLook = entity.getLookAngle().normalize();
							Vec3 toAnchor = new Vec3(
									possibleAnchor.getX() + 0.5D - entity.getX(),
									possibleAnchor.getY() + 0.5D - entity.getEyeY(),
									possibleAnchor.getZ() + 0.5D - entity.getZ()).normalize();

							double dot = playerLook.dot(toAnchor);

							BlockPos feetPos = possibleAnchor;
							BlockPos headPos = feetPos.above();
							BlockPos groundPos = feetPos.below();

							// A cosine below 0.15 means the candidate is more than about 81
							// degrees off the look direction. For example, a spot directly behind
							// gives -1 and passes, while one straight ahead gives 1 and fails.
							boolean outsidePlayerView = dot < 0.15D;
							// Keeps a two-block margin from the build limits so the head and
							// ground cells stay inside the buildable height.
							boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2
									&& feetPos.getY() < serverLevel.getMaxBuildHeight() - 2;
							// Together with the border test, this rejects candidates in unloaded
							// chunks or outside the world border.
							boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
							boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);

							// Requires open sky above the feet cell, which rules out caves and
							// roofed spots.
							boolean canSeeSky = serverLevel.canSeeSky(feetPos);

							// The feet and head cells must both be air with no fluid, giving a
							// two-block-tall opening.
							boolean feetFree = world.getBlockState(feetPos).isAir()
									&& world.getFluidState(feetPos).isEmpty();

							boolean headFree = world.getBlockState(headPos).isAir()
									&& world.getFluidState(headPos).isEmpty();

							// The block below must present a sturdy upward face to stand on; the
							// fluid, leaves and named-block tests that follow add further
							// exclusions.
							boolean groundSolid = world.getBlockState(groundPos)
									.isFaceSturdy(world, groundPos, Direction.UP);

							boolean groundNotLiquid = world.getFluidState(groundPos).isEmpty();

							boolean groundNotLeaves =
									!(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);

							// Rejects these specific floors by block identity, on top of the
							// sturdy-face and fluid checks.
							boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.LAVA
									&& world.getBlockState(groundPos).getBlock() != Blocks.WATER
									&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW
									&& world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
									&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK
									&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE
									&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE;

							// The box is 0.8 by 2.0 by 0.8 and centred one block above the feet,
							// so it spans from feet level up two blocks, matching the feet and
							// head cells.
							boolean noCollision = serverLevel.noCollision(
									null,
									AABB.ofSize(
											new Vec3(
													feetPos.getX() + 0.5D,
													feetPos.getY() + 1.0D,
													feetPos.getZ() + 0.5D),
											0.8D,
											2.0D,
											0.8D));

							if (outsidePlayerView
									&& insideWorld
									&& chunkLoaded
									&& insideBorder
									&& canSeeSky
									&& feetFree
									&& headFree
									&& groundSolid
									&& groundNotLiquid
									&& groundNotLeaves
									&& groundNotBad
									&& noCollision) {
								// The first passing candidate becomes the anchor for the whole
								// group.
								anchorPos = feetPos;
							}
						}

						if (anchorPos != null) {
							// Only the spawn offsets use this value; with the current count of 2
							// it is 8.
							int groupRadius = desiredSpawnCount >= 3 ? 12 : 8;

							// =====================================================
							// 2. SPAWNEAR CAZADORES ALREDEDOR DEL MISMO ANCHOR
							// =====================================================
							for (int i = 0; i < desiredSpawnCount; i++) {
								// Set once this hunter is placed; the inner loop's condition then
								// stops retrying.
								boolean spawnedThisOne = false;

								for (int posAttempt = 0; posAttempt < maxPositionAttemptsPerHunter && !spawnedThisOne; posAttempt++) {
									// Offsets range over -8 to 8 inclusive on each axis, a 17 by
									// 17 square around the anchor.
									int offsetX = Mth.nextInt(random, -groupRadius, groupRadius);
									int offsetZ = Mth.nextInt(random, -groupRadius, groupRadius);

									double rawX = anchorPos.getX() + 0.5D + offsetX;
									double rawZ = anchorPos.getZ() + 0.5D + offsetZ;

									// Mantener el grupo cerca del anchor y no solo cerca del jugador.
									double distFromAnchorSq =
											(rawX - (anchorPos.getX() + 0.5D)) * (rawX - (anchorPos.getX() + 0.5D))
													+ (rawZ - (anchorPos.getZ() + 0.5D)) * (rawZ - (anchorPos.getZ() + 0.5D));

									// The squared distance equals offsetX² + offsetZ², so this
									// trims the square to a circle. For example, offset (5, 6)
									// gives 61 and is kept, while the corner (8, 8) gives 128 and
									// is retried.
									if (distFromAnchorSq > groupRadius * groupRadius) {
										continue;
									}

									// Each hunter gets its own surface height, so group members
									// follow the terrain instead of sharing the anchor's Y.
									int groundY = world.getHeight(
											Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
											Mth.floor(rawX),
											Mth.floor(rawZ));

									BlockPos spawnPos = BlockPos.containing(rawX, groundY, rawZ);

									// The view test is repeated for each hunter because an offset
									// of up to 8 blocks can swing a spot back into the player's
									// view.
									Vec3 playerLook = entity.getLookAngle().normalize();
									Vec3 toSpawn = new Vec3(
											spawnPos.getX() + 0.5D - entity.getX(),
											spawnPos.getY() + 0.5D - entity.getEyeY(),
											spawnPos.getZ() + 0.5D - entity.getZ()).normalize();

									double dot = playerLook.dot(toSpawn);

									BlockPos feetPos = spawnPos;
									BlockPos headPos = feetPos.above();
									BlockPos groundPos = feetPos.below();

									boolean outsidePlayerView = dot < 0.15D;
									boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2
											&& feetPos.getY() < serverLevel.getMaxBuildHeight() - 2;
									boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
									boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);

									// Hunter spots are offset from the anchor, so the 16 to 24
									// block ring is enforced again here. It uses the squared 3D
									// distance from the player's position, so the allowed range is
									// 256 to 576.
									boolean farEnoughFromPlayer =
											entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) >= 16.0D * 16.0D;
									boolean closeEnoughToPlayer =
											entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) <= 24.0D * 24.0D;

									boolean canSeeSky = serverLevel.canSeeSky(feetPos);

									boolean feetFree = world.getBlockState(feetPos).isAir()
											&& world.getFluidState(feetPos).isEmpty();

									boolean headFree = world.getBlockState(headPos).isAir()
											&& world.getFluidState(headPos).isEmpty();

									boolean groundSolid = world.getBlockState(groundPos)
											.isFaceSturdy(world, groundPos, Direction.UP);

									boolean groundNotLiquid = world.getFluidState(groundPos).isEmpty();

									boolean groundNotLeaves =
											!(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);

									boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.LAVA
											&& world.getBlockState(groundPos).getBlock() != Blocks.WATER
											&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW
											&& world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
											&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK
											&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE
											&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE;

									boolean noCollision = serverLevel.noCollision(
											null,
											AABB.ofSize(
													new Vec3(
															feetPos.getX() + 0.5D,
															feetPos.getY() + 1.0D,
															feetPos.getZ() + 0.5D),
													0.8D,
													2.0D,
													0.8D));

									// These are the anchor's checks plus the two distance bounds;
									// any single failure moves on to the next attempt for this
									// hunter.
									if (outsidePlayerView
											&& insideWorld
											&& chunkLoaded
											&& insideBorder
											&& farEnoughFromPlayer
											&& closeEnoughToPlayer
											&& canSeeSky
											&& feetFree
											&& headFree
											&& groundSolid
											&& groundNotLiquid
											&& groundNotLeaves
											&& groundNotBad
											&& noCollision) {
										// EntityType.spawn creates the mob, adds it with the
										// MOB_SUMMONED reason, and can return null; a null result
										// leaves spawnedThisOne false, so the loop tries another
										// spot.
										Entity entityToSpawn = ChainsawmanModEntities.DEVIL_HUNTER.get()
												.spawn(serverLevel, feetPos, MobSpawnType.MOB_SUMMONED);

										if (entityToSpawn != null) {
											// Re-centres the mob on the block and gives it a
											// random yaw from 0 to 360 degrees with level pitch.
											entityToSpawn.moveTo(
													feetPos.getX() + 0.5D,
													feetPos.getY(),
													feetPos.getZ() + 0.5D,
													random.nextFloat() * 360.0F,
													0.0F);

											spawnedCount++;
											// Ends this hunter's retry loop so the outer loop
											// moves to the next hunter.
											spawnedThisOne = true;
										}
									}
								}
							}
						}
					}

					// The message is rolled whenever the 25% chance passed, whether or not an
					// anchor or any hunter was found. The range 1 to 3 inclusive gives each line a
					// one-in-three chance.
					number = Mth.nextInt(RandomSource.create(), 1, 3);
					if (number == 1) {
						// Passing false to displayClientMessage posts the line to chat rather than
						// the action bar; the isClientSide guard means it is only sent from the
						// server side.
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("Might be a Weapon Human. Don't get trigger-happy. I don't want to lose another partner today."), false);
					} else if (number == 2) {
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("Possible Hybrid ahead. Act natural. If they don't pull a cord or a trigger, they're just another citizen. For now."), false);
					} else {
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("Standing by. No visible mutations, could be a Hybrid. Keep your hand on your blade, but don't start a massacre yet."), false);
					}
				}
			} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 2) {
				// Race value 2 uses the same kind of roll but passes at <= 35, a 35% chance, and
				// its lines speak of a Fiend or walking corpse.
				random_ = Mth.nextInt(RandomSource.create(), 1, 100);
				if (random_ <= 35) {
					// From here through the spawn loops, the placement logic matches the race 1
					// branch, with the same counts, radii, ring distances and block checks.
					if (world instanceof ServerLevel serverLevel && entity != null) {
						RandomSource random = RandomSource.create();

						int desiredSpawnCount = 2;
						int spawnedCount = 0;
						int maxAnchorAttempts = 24;
						int maxPositionAttemptsPerHunter = 16;

						BlockPos anchorPos = null;

						// =====================================================
						// 1. ENCONTRAR ANCHOR FUERA DE LA VISTA DEL JUGADOR
						// =====================================================
						for (int anchorAttempt = 0; anchorAttempt < maxAnchorAttempts && anchorPos == null; anchorAttempt++) {
							// Same ring sampling as before: a uniform angle and a distance from 16
							// to 24 blocks around the player.
							double angle = random.nextDouble() * Math.PI * 2.0D;
							double distance = Mth.nextDouble(random, 16.0D, 24.0D);

							double anchorX = entity.getX() + Math.cos(angle) * distance;
							double anchorZ = entity.getZ() + Math.sin(angle) * distance;

							int groundY = world.getHeight(
									Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
									Mth.floor(anchorX),
									Mth.floor(anchorZ));

							BlockPos possibleAnchor = BlockPos.containing(anchorX, groundY, anchorZ);

							Vec3 playerLook = entity.getLookAngle().normalize();
							Vec3 toAnchor = new Vec3(
									possibleAnchor.getX() + 0.5D - entity.getX(),
									possibleAnchor.getY() + 0.5D - entity.getEyeY(),
									possibleAnchor.getZ() + 0.5D - entity.getZ()).normalize();

							double dot = playerLook.dot(toAnchor);

							BlockPos feetPos = possibleAnchor;
							BlockPos headPos = feetPos.above();
							BlockPos groundPos = feetPos.below();

							// The same 0.15 cosine cut-off keeps the anchor roughly behind or
							// beside the player.
							boolean outsidePlayerView = dot < 0.15D;
							boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2
									&& feetPos.getY() < serverLevel.getMaxBuildHeight() - 2;
							boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
							boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);

							boolean canSeeSky = serverLevel.canSeeSky(feetPos);

							boolean feetFree = world.getBlockState(feetPos).isAir()
									&& world.getFluidState(feetPos).isEmpty();

							boolean headFree = world.getBlockState(headPos).isAir()
									&& world.getFluidState(headPos).isEmpty();

							boolean groundSolid = world.getBlockState(groundPos)
									.isFaceSturdy(world, groundPos, Direction.UP);

							boolean groundNotLiquid = world.getFluidState(groundPos).isEmpty();

							boolean groundNotLeaves =
									!(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);

							boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.LAVA
									&& world.getBlockState(groundPos).getBlock() != Blocks.WATER
									&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW
									&& world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
									&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK
									&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE
									&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE;

							boolean noCollision = serverLevel.noCollision(
									null,
									AABB.ofSize(
											new Vec3(
													feetPos.getX() + 0.5D,
													feetPos.getY() + 1.0D,
													feetPos.getZ() + 0.5D),
											0.8D,
											2.0D,
											0.8D));

							if (outsidePlayerView
									&& insideWorld
									&& chunkLoaded
									&& insideBorder
									&& canSeeSky
									&& feetFree
									&& headFree
									&& groundSolid
									&& groundNotLiquid
									&& groundNotLeaves
									&& groundNotBad
									&& noCollision) {
								anchorPos = feetPos;
							}
						}

						if (anchorPos != null) {
							// Again resolves to 8 because the desired count is 2.
							int groupRadius = desiredSpawnCount >= 3 ? 12 : 8;

							// =====================================================
							// 2. SPAWNEAR CAZADORES ALREDEDOR DEL MISMO ANCHOR
							// =====================================================
							for (int i = 0; i < desiredSpawnCount; i++) {
								boolean spawnedThisOne = false;

								for (int posAttempt = 0; posAttempt < maxPositionAttemptsPerHunter && !spawnedThisOne; posAttempt++) {
									// Offsets are again drawn inclusively from -8 to 8, then
									// trimmed to the circle by the squared-distance test below.
									int offsetX = Mth.nextInt(random, -groupRadius, groupRadius);
									int offsetZ = Mth.nextInt(random, -groupRadius, groupRadius);

									double rawX = anchorPos.getX() + 0.5D + offsetX;
									double rawZ = anchorPos.getZ() + 0.5D + offsetZ;

									// Mantener el grupo cerca del anchor y no solo cerca del jugador.
									double distFromAnchorSq =
											(rawX - (anchorPos.getX() + 0.5D)) * (rawX - (anchorPos.getX() + 0.5D))
													+ (rawZ - (anchorPos.getZ() + 0.5D)) * (rawZ - (anchorPos.getZ() + 0.5D));

									if (distFromAnchorSq > groupRadius * groupRadius) {
										continue;
									}

									int groundY = world.getHeight(
											Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
											Mth.floor(rawX),
											Mth.floor(rawZ));

									BlockPos spawnPos = BlockPos.containing(rawX, groundY, rawZ);

									Vec3 playerLook = entity.getLookAngle().normalize();
									Vec3 toSpawn = new Vec3(
											spawnPos.getX() + 0.5D - entity.getX(),
											spawnPos.getY() + 0.5D - entity.getEyeY(),
											spawnPos.getZ() + 0.5D - entity.getZ()).normalize();

									double dot = playerLook.dot(toSpawn);

									BlockPos feetPos = spawnPos;
									BlockPos headPos = feetPos.above();
									BlockPos groundPos = feetPos.below();

									boolean outsidePlayerView = dot < 0.15D;
									boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2
											&& feetPos.getY() < serverLevel.getMaxBuildHeight() - 2;
									boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
									boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);

									// Re-checks the 256 to 576 squared-distance band, because an
									// anchor near the ring's edge plus an offset can land closer
									// than 16 or farther than 24 blocks.
									boolean farEnoughFromPlayer =
											entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) >= 16.0D * 16.0D;
									boolean closeEnoughToPlayer =
											entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) <= 24.0D * 24.0D;

									boolean canSeeSky = serverLevel.canSeeSky(feetPos);

									boolean feetFree = world.getBlockState(feetPos).isAir()
											&& world.getFluidState(feetPos).isEmpty();

									boolean headFree = world.getBlockState(headPos).isAir()
											&& world.getFluidState(headPos).isEmpty();

									boolean groundSolid = world.getBlockState(groundPos)
											.isFaceSturdy(world, groundPos, Direction.UP);

									boolean groundNotLiquid = world.getFluidState(groundPos).isEmpty();

									boolean groundNotLeaves =
											!(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);

									boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.LAVA
											&& world.getBlockState(groundPos).getBlock() != Blocks.WATER
											&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW
											&& world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
											&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK
											&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE
											&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE;

									boolean noCollision = serverLevel.noCollision(
											null,
											AABB.ofSize(
													new Vec3(
															feetPos.getX() + 0.5D,
															feetPos.getY() + 1.0D,
															feetPos.getZ() + 0.5D),
													0.8D,
													2.0D,
													0.8D));

									if (outsidePlayerView
											&& insideWorld
											&& chunkLoaded
											&& insideBorder
											&& farEnoughFromPlayer
											&& closeEnoughToPlayer
											&& canSeeSky
											&& feetFree
											&& headFree
											&& groundSolid
											&& groundNotLiquid
											&& groundNotLeaves
											&& groundNotBad
											&& noCollision) {
										// A null return from spawn keeps this hunter's loop going
										// for up to its 16 attempts.
										Entity entityToSpawn = ChainsawmanModEntities.DEVIL_HUNTER.get()
												.spawn(serverLevel, feetPos, MobSpawnType.MOB_SUMMONED);

										if (entityToSpawn != null) {
											entityToSpawn.moveTo(
													feetPos.getX() + 0.5D,
													feetPos.getY(),
													feetPos.getZ() + 0.5D,
													random.nextFloat() * 360.0F,
													0.0F);

											spawnedCount++;
											spawnedThisOne = true;
										}
									}
								}
							}
						}
					}


					// As in the race 1 branch, one of three lines is chosen with equal odds after
					// placement, regardless of how placement turned out.
					number = Mth.nextInt(RandomSource.create(), 1, 3);
					if (number == 1) {
						// Each line is sent only when the entity is a Player on the server side,
						// the same guard as the race 1 messages.
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("Found a walking corpse. Just a devil using a dead guy's face. Clean it up before the rookies throw up."), false);
					} else if (number == 2) {
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("Visual on a Fiend. Look at that thing, disgusting. Kill it before it ruins my afternoon."), false);
					} else {
						if (entity instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("Sector swept. Stench of rot confirmed. Put the thing down quick, I'm already out of cigarettes."), false);
					}
				}
			}
		}
	}
}
