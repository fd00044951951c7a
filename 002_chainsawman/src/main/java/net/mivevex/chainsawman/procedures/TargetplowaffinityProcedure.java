/*
 * Runs when a player logs in and decides whether to send DEVIL_HUNTER mobs after them. The gate
 * requires all of these: a stored relation value of -5 or lower, a world-wide publicSafetyState of
 * 0, the Overworld, and no membership in the public_safety scoreboard team. The relation value
 * selects one of four tiers that differ only in roll chance and group size: 75% and 8 hunters at
 * -30 or lower, 50% and 6 at -15, 35% and 5 at -10, and 15% and 3 at -5. Each tier looks for an
 * anchor block behind the player, scatters hunters on valid surface blocks around it, and plays a
 * sound if any appeared. On a successful roll MessageTargetLowProcedure.execute runs whether or
 * not a hunter was placed.
 */
package net.mivevex.chainsawman.procedures;

import java.util.ArrayList;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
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
public class TargetplowaffinityProcedure {
	/**
	 * Passes the logging-in player together with that player's own level, so the whole check runs
	 * once per login.
	 */
	@SubscribeEvent
	public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
		execute(event, event.getEntity().level(), event.getEntity());
	}

	/**
	 * Entry point for callers that have no event; it forwards a null event, and the private
	 * overload never reads that argument.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		execute(null, world, entity);
	}

	/**
	 * Holds all the work: gate checks, tier choice, the random roll, the anchor search, hunter
	 * placement, the sound and the message. A null entity returns at once.
	 */
	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double attackChance = 0;
		double chanceOfAttack = 0;
		double targetZ = 0;
		double targetY = 0;
		double targetX = 0;
		double spawnCoun = 0;
		// All four conditions must hold. For the team test, players are looked up by profile name
		// and other living entities by UUID string; an entity with no team, or one that is not a
		// LivingEntity, yields the empty string and so passes.
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).PublicSecurityRelation <= -5 && (ChainsawmanModVariables.MapVariables.get(world)).publicSafetyState == 0 && entity.level().dimension() == Level.OVERWORLD && !(entity instanceof LivingEntity _livEnt
				&& _livEnt.level().getScoreboard()
						.getPlayersTeam(_livEnt instanceof Player _player ? _player.getGameProfile().getName() : _livEnt.getStringUUID()) != null
								? _livEnt.level().getScoreboard()
										.getPlayersTeam(_livEnt instanceof Player _player ? _player.getGameProfile().getName() : _livEnt.getStringUUID()).getName()
								: "")
						.equals("public_safety")) {
			chanceOfAttack = Mth.nextInt(RandomSource.create(), 1, 100);
			// Tiers are tested from the most negative threshold upward, so a relation of -40 lands
			// here and never reaches the weaker tiers, while -12 fails this test and the -15 test
			// and lands in the -10 tier.
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).PublicSecurityRelation <= -30) {
				chanceOfAttack = Mth.nextInt(RandomSource.create(), 1, 100);
				// Mth.nextInt includes both bounds, so 1..100 gives 100 equally likely values and
				// the test <= 75 succeeds on 75 of them.
				if (chanceOfAttack <= 75) {
					// Spawning needs a ServerLevel; on any other level this whole block is
					// skipped, but the message call below still runs.
					if (world instanceof ServerLevel serverLevel && entity != null) {
						// One generator serves both the anchor search and the hunter placement for
						// this login.
						RandomSource random = RandomSource.create();

						// Up to eight hunters in this tier; the final count can be lower when
						// placement attempts run out.
						int desiredSpawnCount = 8;
						int spawnedCount = 0;
						// Bounds the search to at most 48 anchor tries and then at most 64 tries
						// per hunter, so this tier inspects at most 48 + 8 × 64 = 560 candidate
						// positions.
						int maxAnchorAttempts = 48;
						int maxPositionAttemptsPerHunter = 64;
						// Distances to the player are compared squared: 16² = 256 and 36² = 1296,
						// so a candidate's squared 3D distance must lie between 256 and 1296
						// inclusive.
						double minPlayerDistance = 16.0D;
						double maxPlayerDistance = 36.0D;
						// Anchor radius before surface snapping. At 20 to 28 blocks horizontally
						// the anchor normally clears the 16-block minimum, but a large height
						// difference can push it past 36.
						double anchorDistanceMin = 20.0D;
						double anchorDistanceMax = 28.0D;
						// Hunters land within 13 blocks horizontally of the anchor and no closer
						// than 2.75 blocks to one another.
						int groupRadius = 13;
						double minDistanceBetweenHunters = 2.75D;
						// Stays null until a candidate passes every check; a null anchor means no
						// hunter spawns and no sound plays.
						BlockPos anchorPos = null;
						Vec3 rawLook = entity.getLookAngle();
						// Drops the pitch so the search direction depends only on which way the
						// player faces horizontally.
						Vec3 horizontalLook = new Vec3(rawLook.x, 0.0D, rawLook.z);

						// When the player looks almost straight up or down, the horizontal part is
						// shorter than 0.01 (0.0001 squared) and normalizing it would be unstable,
						// so +Z is used instead.
						if (horizontalLook.lengthSqr() < 0.0001D)
							horizontalLook = new Vec3(0.0D, 0.0D, 1.0D);
						else
							horizontalLook = horizontalLook.normalize();
						// Yaw in radians in the XZ plane, measured from +X toward +Z to match the
						// cos and sin use below. Example: look (0, 0, 1) gives atan2(1, 0) = π/2.
						double lookAngle = Math.atan2(horizontalLook.z, horizontalLook.x);
						// Find a safe anchor point behind the player, outside their view
						for (int anchorAttempt = 0; anchorAttempt < maxAnchorAttempts && anchorPos == null; anchorAttempt++) {
							// Adding π points straight behind the player, and the random ±1.15 rad
							// spread covers an arc of about 132 degrees behind them. Example:
							// lookAngle 0 with offset 0 gives angle π, so cos is -1, sin is 0 and
							// the candidate lies along -X.
							double angle = lookAngle + Math.PI + Mth.nextDouble(random, -1.15D, 1.15D);
							double distance = Mth.nextDouble(random, anchorDistanceMin, anchorDistanceMax);
							// With angle π and distance 24, a player at x = 100, z = 50 gets a
							// candidate at x = 76, z = 50.
							double anchorX = entity.getX() + Math.cos(angle) * distance;
							double anchorZ = entity.getZ() + Math.sin(angle) * distance;
							// Snaps to the top surface: the heightmap returns the Y just above the
							// highest motion-blocking block, leaves excluded, so the candidate
							// stands on terrain rather than on a tree canopy.
							int surfaceY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(anchorX), Mth.floor(anchorZ));
							// BlockPos.containing floors each coordinate, so x = 75.6 becomes
							// block 75.
							BlockPos possibleAnchor = BlockPos.containing(anchorX, surfaceY, anchorZ);
							// Uses the full look vector including pitch and measures toward the
							// block centre from eye height, so this is a true 3D view test and not
							// just a horizontal one.
							Vec3 playerLook = entity.getLookAngle().normalize();
							Vec3 toAnchor = new Vec3(possibleAnchor.getX() + 0.5D - entity.getX(), possibleAnchor.getY() + 0.5D - entity.getEyeY(),
									possibleAnchor.getZ() + 0.5D - entity.getZ()).normalize();
							// Both vectors have unit length, so the dot product is the cosine of
							// the angle between the player's gaze and the candidate.
							double dot = playerLook.dot(toAnchor);
							// feetPos is where the hunter's feet go; headPos and groundPos are the
							// blocks directly above and below it.
							BlockPos feetPos = possibleAnchor;
							BlockPos headPos = feetPos.above();
							BlockPos groundPos = feetPos.below();
							// dot < 0.1 means the candidate lies more than about 84 degrees away
							// from the gaze direction, roughly outside the player's field of view.
							boolean outsidePlayerView = dot < 0.1D;
							// Keeps a margin from the build limits. With a build range of -64 to
							// 320, the feet Y must be between -61 and 316 inclusive.
							boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2 && feetPos.getY() < serverLevel.getMaxBuildHeight() - 3;
							// Rejects positions in chunks that are not currently loaded.
							boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
							// Rejects blocks outside the world border.
							boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);
							// Measured from the player's feet to the block centre at foot level.
							// Example: 28 blocks away horizontally and 25 blocks higher gives 784
							// + 625 = 1409 > 1296, so the candidate fails the upper bound.
							boolean farEnoughFromPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) >= minPlayerDistance * minPlayerDistance;
							boolean closeEnoughToPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) <= maxPlayerDistance * maxPlayerDistance;
							// Requires an open view of the sky from the feet block, which rules
							// out caves and roofed spots.
							boolean canSeeSky = serverLevel.canSeeSky(feetPos);
							// Fluid at the feet, head or ground block rejects the spot; this also
							// applies to waterlogged blocks, because they carry a fluid state.
							boolean feetFluidFree = world.getFluidState(feetPos).isEmpty();
							boolean headFluidFree = world.getFluidState(headPos).isEmpty();
							boolean groundFluidFree = world.getFluidState(groundPos).isEmpty();
							// An empty collision shape means the block can be walked through, as
							// with air or grass, and both feet and head blocks must be like that.
							boolean feetCollisionFree = world.getBlockState(feetPos).getCollisionShape(world, feetPos).isEmpty();
							boolean headCollisionFree = world.getBlockState(headPos).getCollisionShape(world, headPos).isEmpty();
							// The top face of the block below must be sturdy enough to stand on.
							boolean groundSolid = world.getBlockState(groundPos).isFaceSturdy(world, groundPos, Direction.UP);
							boolean groundNotLeaves = !(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);
							// Excludes blocks that harm, slow or trap a mob even though some of
							// them have no collision shape, such as fire, cobweb and berry bushes.
							boolean feetNotBad = world.getBlockState(feetPos).getBlock() != Blocks.WATER && world.getBlockState(feetPos).getBlock() != Blocks.LAVA
									&& world.getBlockState(feetPos).getBlock() != Blocks.FIRE && world.getBlockState(feetPos).getBlock() != Blocks.SOUL_FIRE
									&& world.getBlockState(feetPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(feetPos).getBlock() != Blocks.COBWEB
									&& world.getBlockState(feetPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(feetPos).getBlock() != Blocks.WITHER_ROSE;
							// The ground list adds magma, cactus and both campfires, which hurt
							// from below, to the foot-level list.
							boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.WATER && world.getBlockState(groundPos).getBlock() != Blocks.LAVA
									&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE && world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE
									&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK && world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
									&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(groundPos).getBlock() != Blocks.CAMPFIRE
									&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_CAMPFIRE && world.getBlockState(groundPos).getBlock() != Blocks.COBWEB
									&& world.getBlockState(groundPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(groundPos).getBlock() != Blocks.WITHER_ROSE;
							// Final space check: a 0.8 by 2.0 by 0.8 box centred one block above
							// the feet spans from the feet Y up two blocks and must not overlap
							// any collision in the level.
							boolean noCollision = serverLevel.noCollision(null,
									AABB.ofSize(new Vec3(feetPos.getX() + 0.5D, feetPos.getY() + 1.0D, feetPos.getZ() + 0.5D), 0.8D, 2.0D, 0.8D));
							// All anchor checks are combined with AND. The first candidate that
							// passes becomes the anchor, and the loop condition then ends the
							// search.
							if (outsidePlayerView && insideWorld && chunkLoaded && insideBorder && farEnoughFromPlayer && closeEnoughToPlayer && canSeeSky && feetFluidFree && headFluidFree
									&& groundFluidFree && feetCollisionFree && headCollisionFree && groundSolid && groundNotLeaves && feetNotBad && groundNotBad && noCollision) {
								anchorPos = feetPos;
							}
						}
						// Positions of hunters placed so far, used by the spacing test. It starts
						// empty, so the first hunter has nothing to keep away from.
						ArrayList<BlockPos> spawnedPositions = new ArrayList<>();
						// Spread the hunters around the anchor, keeping them apart from each other
						if (anchorPos != null) {
							// One pass per wanted hunter; a pass that uses up its 64 attempts is
							// skipped rather than retried.
							for (int i = 0; i < desiredSpawnCount; i++) {
								boolean spawnedThisOne = false;
								// Ends early as soon as this pass has placed its hunter.
								for (int posAttempt = 0; posAttempt < maxPositionAttemptsPerHunter && !spawnedThisOne; posAttempt++) {
									// Integer offsets from -13 to 13 inclusive on each axis give a
									// 27 by 27 square of candidate columns.
									int offsetX = Mth.nextInt(random, -groupRadius, groupRadius);
									int offsetZ = Mth.nextInt(random, -groupRadius, groupRadius);
									double rawX = anchorPos.getX() + 0.5D + offsetX;
									double rawZ = anchorPos.getZ() + 0.5D + offsetZ;
									// The +0.5 terms cancel, so this is simply offsetX² +
									// offsetZ².
									double distFromAnchorSq = (rawX - (anchorPos.getX() + 0.5D)) * (rawX - (anchorPos.getX() + 0.5D))
											+ (rawZ - (anchorPos.getZ() + 0.5D)) * (rawZ - (anchorPos.getZ() + 0.5D));
									// Trims the square to a disc: offset (12, 5) gives 169 and is
									// kept, while (12, 6) gives 180 and is dropped. A dropped
									// sample still uses up one of the 64 attempts.
									if (distFromAnchorSq <= groupRadius * groupRadius) {
										// Each hunter gets its own surface height, so the group
										// follows the terrain instead of sharing the anchor's Y.
										int surfaceY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(rawX), Mth.floor(rawZ));
										BlockPos spawnPos = BlockPos.containing(rawX, surfaceY, rawZ);
										// The view test is repeated for every hunter because a
										// point up to 13 blocks from an anchor that is out of view
										// can still fall within the player's view.
										Vec3 playerLook = entity.getLookAngle().normalize();
										Vec3 toSpawn = new Vec3(spawnPos.getX() + 0.5D - entity.getX(), spawnPos.getY() + 0.5D - entity.getEyeY(), spawnPos.getZ() + 0.5D - entity.getZ()).normalize();
										double dot = playerLook.dot(toSpawn);
										BlockPos feetPos = spawnPos;
										BlockPos headPos = feetPos.above();
										BlockPos groundPos = feetPos.below();
										boolean outsidePlayerView = dot < 0.1D;
										boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2 && feetPos.getY() < serverLevel.getMaxBuildHeight() - 3;
										boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
										boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);
										boolean farEnoughFromPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) >= minPlayerDistance * minPlayerDistance;
										boolean closeEnoughToPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) <= maxPlayerDistance * maxPlayerDistance;
										// Applies to hunters only: the feet must be within 5
										// blocks vertically of the anchor. Example: an anchor at Y
										// 70 allows Y 65 to 75.
										boolean closeEnoughToAnchorHeight = Math.abs(feetPos.getY() - anchorPos.getY()) <= 5;
										boolean notTooCloseToOthers = true;
										// Spacing is horizontal only and uses squared distance,
										// 2.75² = 7.5625. Both positions lie on the anchor's block
										// grid, so dx and dz are whole numbers: (2, 1) gives 5 and
										// is too close, while (2, 2) gives 8 and (3, 0) gives 9,
										// and both pass.
										for (BlockPos otherPos : spawnedPositions) {
											double dx = (feetPos.getX() + 0.5D) - (otherPos.getX() + 0.5D);
											double dz = (feetPos.getZ() + 0.5D) - (otherPos.getZ() + 0.5D);
											if (dx * dx + dz * dz < minDistanceBetweenHunters * minDistanceBetweenHunters)
												notTooCloseToOthers = false;
										}
										boolean canSeeSky = serverLevel.canSeeSky(feetPos);
										boolean feetFluidFree = world.getFluidState(feetPos).isEmpty();
										boolean headFluidFree = world.getFluidState(headPos).isEmpty();
										boolean groundFluidFree = world.getFluidState(groundPos).isEmpty();
										boolean feetCollisionFree = world.getBlockState(feetPos).getCollisionShape(world, feetPos).isEmpty();
										boolean headCollisionFree = world.getBlockState(headPos).getCollisionShape(world, headPos).isEmpty();
										boolean groundSolid = world.getBlockState(groundPos).isFaceSturdy(world, groundPos, Direction.UP);
										boolean groundNotLeaves = !(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);
										boolean feetNotBad = world.getBlockState(feetPos).getBlock() != Blocks.WATER && world.getBlockState(feetPos).getBlock() != Blocks.LAVA
												&& world.getBlockState(feetPos).getBlock() != Blocks.FIRE && world.getBlockState(feetPos).getBlock() != Blocks.SOUL_FIRE
												&& world.getBlockState(feetPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(feetPos).getBlock() != Blocks.COBWEB
												&& world.getBlockState(feetPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(feetPos).getBlock() != Blocks.WITHER_ROSE;
										boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.WATER && world.getBlockState(groundPos).getBlock() != Blocks.LAVA
												&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE && world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE
												&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK && world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
												&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(groundPos).getBlock() != Blocks.CAMPFIRE
												&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_CAMPFIRE && world.getBlockState(groundPos).getBlock() != Blocks.COBWEB
												&& world.getBlockState(groundPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(groundPos).getBlock() != Blocks.WITHER_ROSE;
										boolean noCollision = serverLevel.noCollision(null,
												AABB.ofSize(new Vec3(feetPos.getX() + 0.5D, feetPos.getY() + 1.0D, feetPos.getZ() + 0.5D), 0.8D, 2.0D, 0.8D));
										// The anchor checks plus height and spacing; a spawn is
										// attempted only when all of them pass.
										if (outsidePlayerView && insideWorld && chunkLoaded && insideBorder && farEnoughFromPlayer && closeEnoughToPlayer && closeEnoughToAnchorHeight
												&& notTooCloseToOthers && canSeeSky && feetFluidFree && headFluidFree && groundFluidFree && feetCollisionFree && headCollisionFree && groundSolid
												&& groundNotLeaves && feetNotBad && groundNotBad && noCollision) {
											// spawn can return null when no mob is created. The
											// attempt then counts as a failure, and the loop
											// samples another spot.
											Entity entityToSpawn = ChainsawmanModEntities.DEVIL_HUNTER.get().spawn(serverLevel, feetPos, MobSpawnType.MOB_SUMMONED);
											if (entityToSpawn != null) {
												// Centres the hunter on the block and gives it a
												// random yaw from 0 up to 360 degrees with a level
												// pitch.
												entityToSpawn.moveTo(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D, random.nextFloat() * 360.0F, 0.0F);
												// Recording the block makes later hunters keep their
												// distance from this one.
												spawnedPositions.add(feetPos);
												spawnedCount++;
												spawnedThisOne = true;
											}
										}
									}
								}
							}
						}
						// Plays at the player's block only when at least one hunter appeared. The
						// null player argument means no player is left out of hearing it.
						if (spawnedCount > 0)
							serverLevel.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("minecraft:ambient.cave")), SoundSource.HOSTILE, 0.65F, 0.85F);
					}
					// Runs after every successful roll, even when no anchor was found or the level
					// is not a ServerLevel.
					MessageTargetLowProcedure.execute(entity);
				}
			} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).PublicSecurityRelation <= -15) {
				// Reached for relations above -30 and at most -15. The roll passes on 50 of the
				// 100 values.
				chanceOfAttack = Mth.nextInt(RandomSource.create(), 1, 100);
				if (chanceOfAttack <= 50) {
					// Same ServerLevel requirement as the strongest tier; the message further down
					// runs either way.
					if (world instanceof ServerLevel serverLevel && entity != null) {
						RandomSource random = RandomSource.create();

						// Six hunters; the other limits match the -30 tier, so at most 48 + 6 × 64
						// = 432 candidates are checked.
						int desiredSpawnCount = 6;
						int spawnedCount = 0;
						int maxAnchorAttempts = 48;
						int maxPositionAttemptsPerHunter = 64;
						double minPlayerDistance = 16.0D;
						double maxPlayerDistance = 36.0D;
						double anchorDistanceMin = 20.0D;
						double anchorDistanceMax = 28.0D;
						int groupRadius = 13;
						double minDistanceBetweenHunters = 2.75D;
						// A null anchor after the search leaves this tier with no hunters and no
						// sound.
						BlockPos anchorPos = null;
						Vec3 rawLook = entity.getLookAngle();
						Vec3 horizontalLook = new Vec3(rawLook.x, 0.0D, rawLook.z);

						// Falls back to +Z when the gaze is nearly vertical, where the horizontal
						// component carries almost no direction.
						if (horizontalLook.lengthSqr() < 0.0001D)
							horizontalLook = new Vec3(0.0D, 0.0D, 1.0D);
						else
							horizontalLook = horizontalLook.normalize();
						// Example: look (-1, 0, 0) gives atan2(0, -1) = π, so anchors are sought
						// around angle 2π, which points toward +X.
						double lookAngle = Math.atan2(horizontalLook.z, horizontalLook.x);
						// Find a safe anchor point behind the player, outside their view
						for (int anchorAttempt = 0; anchorAttempt < maxAnchorAttempts && anchorPos == null; anchorAttempt++) {
							// A spread of ±1.15 radians, about ±66 degrees, keeps every sampled
							// direction in the half-plane behind the player.
							double angle = lookAngle + Math.PI + Mth.nextDouble(random, -1.15D, 1.15D);
							double distance = Mth.nextDouble(random, anchorDistanceMin, anchorDistanceMax);
							// Angle 3π/2 with distance 20 gives cos 0 and sin -1, which puts the
							// candidate 20 blocks toward -Z from the player.
							double anchorX = entity.getX() + Math.cos(angle) * distance;
							double anchorZ = entity.getZ() + Math.sin(angle) * distance;
							// The heightmap lookup takes the floored column, so a fractional
							// anchorX like -3.2 reads column -4.
							int surfaceY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(anchorX), Mth.floor(anchorZ));
							BlockPos possibleAnchor = BlockPos.containing(anchorX, surfaceY, anchorZ);
							Vec3 playerLook = entity.getLookAngle().normalize();
							Vec3 toAnchor = new Vec3(possibleAnchor.getX() + 0.5D - entity.getX(), possibleAnchor.getY() + 0.5D - entity.getEyeY(),
									possibleAnchor.getZ() + 0.5D - entity.getZ()).normalize();
							// A candidate directly behind a player who looks level gives a dot
							// near -1, far below the 0.1 limit.
							double dot = playerLook.dot(toAnchor);
							BlockPos feetPos = possibleAnchor;
							BlockPos headPos = feetPos.above();
							BlockPos groundPos = feetPos.below();
							boolean outsidePlayerView = dot < 0.1D;
							// The +2 and -3 margins keep the feet, head and ground blocks inside
							// the buildable range.
							boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2 && feetPos.getY() < serverLevel.getMaxBuildHeight() - 3;
							boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
							boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);
							// At exactly 16 blocks the squared value 256 passes the >= test; at
							// 15.9 blocks it is 252.81 and fails.
							boolean farEnoughFromPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) >= minPlayerDistance * minPlayerDistance;
							boolean closeEnoughToPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) <= maxPlayerDistance * maxPlayerDistance;
							// A block with any block above it in its column fails this sky test,
							// so covered ground is rejected.
							boolean canSeeSky = serverLevel.canSeeSky(feetPos);
							boolean feetFluidFree = world.getFluidState(feetPos).isEmpty();
							boolean headFluidFree = world.getFluidState(headPos).isEmpty();
							boolean groundFluidFree = world.getFluidState(groundPos).isEmpty();
							boolean feetCollisionFree = world.getBlockState(feetPos).getCollisionShape(world, feetPos).isEmpty();
							boolean headCollisionFree = world.getBlockState(headPos).getCollisionShape(world, headPos).isEmpty();
							// isFaceSturdy asks whether the upward face gives full support, so
							// slabs placed on the top half or solid full blocks pass and thin
							// blocks can fail.
							boolean groundSolid = world.getBlockState(groundPos).isFaceSturdy(world, groundPos, Direction.UP);
							// Leaves are rejected as ground separately, since the heightmap
							// ignored them.
							boolean groundNotLeaves = !(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);
							boolean feetNotBad = world.getBlockState(feetPos).getBlock() != Blocks.WATER && world.getBlockState(feetPos).getBlock() != Blocks.LAVA
									&& world.getBlockState(feetPos).getBlock() != Blocks.FIRE && world.getBlockState(feetPos).getBlock() != Blocks.SOUL_FIRE
									&& world.getBlockState(feetPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(feetPos).getBlock() != Blocks.COBWEB
									&& world.getBlockState(feetPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(feetPos).getBlock() != Blocks.WITHER_ROSE;
							boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.WATER && world.getBlockState(groundPos).getBlock() != Blocks.LAVA
									&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE && world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE
									&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK && world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
									&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(groundPos).getBlock() != Blocks.CAMPFIRE
									&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_CAMPFIRE && world.getBlockState(groundPos).getBlock() != Blocks.COBWEB
									&& world.getBlockState(groundPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(groundPos).getBlock() != Blocks.WITHER_ROSE;
							// The box's centre is raised by 1.0 because AABB.ofSize centres the
							// box, and a 2.0-tall box must start at the feet.
							boolean noCollision = serverLevel.noCollision(null,
									AABB.ofSize(new Vec3(feetPos.getX() + 0.5D, feetPos.getY() + 1.0D, feetPos.getZ() + 0.5D), 0.8D, 2.0D, 0.8D));
							if (outsidePlayerView && insideWorld && chunkLoaded && insideBorder && farEnoughFromPlayer && closeEnoughToPlayer && canSeeSky && feetFluidFree && headFluidFree
									&& groundFluidFree && feetCollisionFree && headCollisionFree && groundSolid && groundNotLeaves && feetNotBad && groundNotBad && noCollision) {
								// Once this is set, the loop's anchorPos == null condition stops
								// any further attempts.
								anchorPos = feetPos;
							}
						}
						// Fresh list per call, so spacing only considers hunters placed during
						// this login.
						ArrayList<BlockPos> spawnedPositions = new ArrayList<>();
						// Spread the hunters around the anchor, keeping them apart from each other
						if (anchorPos != null) {
							// Six passes; if every attempt in a pass fails, that hunter is simply
							// not placed.
							for (int i = 0; i < desiredSpawnCount; i++) {
								boolean spawnedThisOne = false;
								for (int posAttempt = 0; posAttempt < maxPositionAttemptsPerHunter && !spawnedThisOne; posAttempt++) {
									// Each attempt draws a new offset pair, so repeated failures
									// still explore different columns.
									int offsetX = Mth.nextInt(random, -groupRadius, groupRadius);
									int offsetZ = Mth.nextInt(random, -groupRadius, groupRadius);
									double rawX = anchorPos.getX() + 0.5D + offsetX;
									double rawZ = anchorPos.getZ() + 0.5D + offsetZ;
									// Example: offset (-13, 0) gives 169 and stays, while (-10,
									// -9) gives 181 and is rejected.
									double distFromAnchorSq = (rawX - (anchorPos.getX() + 0.5D)) * (rawX - (anchorPos.getX() + 0.5D))
											+ (rawZ - (anchorPos.getZ() + 0.5D)) * (rawZ - (anchorPos.getZ() + 0.5D));
									if (distFromAnchorSq <= groupRadius * groupRadius) {
										// Surface height is read per column, so a hunter on a
										// hillside can sit several blocks above or below the
										// anchor.
										int surfaceY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(rawX), Mth.floor(rawZ));
										BlockPos spawnPos = BlockPos.containing(rawX, surfaceY, rawZ);
										// The player's gaze is read again for each attempt rather
										// than reused from the anchor search.
										Vec3 playerLook = entity.getLookAngle().normalize();
										Vec3 toSpawn = new Vec3(spawnPos.getX() + 0.5D - entity.getX(), spawnPos.getY() + 0.5D - entity.getEyeY(), spawnPos.getZ() + 0.5D - entity.getZ()).normalize();
										double dot = playerLook.dot(toSpawn);
										BlockPos feetPos = spawnPos;
										BlockPos headPos = feetPos.above();
										BlockPos groundPos = feetPos.below();
										boolean outsidePlayerView = dot < 0.1D;
										boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2 && feetPos.getY() < serverLevel.getMaxBuildHeight() - 3;
										boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
										boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);
										boolean farEnoughFromPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) >= minPlayerDistance * minPlayerDistance;
										boolean closeEnoughToPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) <= maxPlayerDistance * maxPlayerDistance;
										// With an anchor at Y 64, hunters may stand between Y 59
										// and 69.
										boolean closeEnoughToAnchorHeight = Math.abs(feetPos.getY() - anchorPos.getY()) <= 5;
										boolean notTooCloseToOthers = true;
										// Every placed hunter is checked; one close neighbour is
										// enough to reject the spot.
										for (BlockPos otherPos : spawnedPositions) {
											double dx = (feetPos.getX() + 0.5D) - (otherPos.getX() + 0.5D);
											double dz = (feetPos.getZ() + 0.5D) - (otherPos.getZ() + 0.5D);
											// A diagonally adjacent hunter, dx = dz = 1, gives 2 <
											// 7.5625 and blocks this spot.
											if (dx * dx + dz * dz < minDistanceBetweenHunters * minDistanceBetweenHunters)
												notTooCloseToOthers = false;
										}
										boolean canSeeSky = serverLevel.canSeeSky(feetPos);
										boolean feetFluidFree = world.getFluidState(feetPos).isEmpty();
										boolean headFluidFree = world.getFluidState(headPos).isEmpty();
										boolean groundFluidFree = world.getFluidState(groundPos).isEmpty();
										boolean feetCollisionFree = world.getBlockState(feetPos).getCollisionShape(world, feetPos).isEmpty();
										boolean headCollisionFree = world.getBlockState(headPos).getCollisionShape(world, headPos).isEmpty();
										boolean groundSolid = world.getBlockState(groundPos).isFaceSturdy(world, groundPos, Direction.UP);
										boolean groundNotLeaves = !(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);
										boolean feetNotBad = world.getBlockState(feetPos).getBlock() != Blocks.WATER && world.getBlockState(feetPos).getBlock() != Blocks.LAVA
												&& world.getBlockState(feetPos).getBlock() != Blocks.FIRE && world.getBlockState(feetPos).getBlock() != Blocks.SOUL_FIRE
												&& world.getBlockState(feetPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(feetPos).getBlock() != Blocks.COBWEB
												&& world.getBlockState(feetPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(feetPos).getBlock() != Blocks.WITHER_ROSE;
										boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.WATER && world.getBlockState(groundPos).getBlock() != Blocks.LAVA
												&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE && world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE
												&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK && world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
												&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(groundPos).getBlock() != Blocks.CAMPFIRE
												&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_CAMPFIRE && world.getBlockState(groundPos).getBlock() != Blocks.COBWEB
												&& world.getBlockState(groundPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(groundPos).getBlock() != Blocks.WITHER_ROSE;
										boolean noCollision = serverLevel.noCollision(null,
												AABB.ofSize(new Vec3(feetPos.getX() + 0.5D, feetPos.getY() + 1.0D, feetPos.getZ() + 0.5D), 0.8D, 2.0D, 0.8D));
										// Only a spot that passes every test leads to a spawn
										// call.
										if (outsidePlayerView && insideWorld && chunkLoaded && insideBorder && farEnoughFromPlayer && closeEnoughToPlayer && closeEnoughToAnchorHeight
												&& notTooCloseToOthers && canSeeSky && feetFluidFree && headFluidFree && groundFluidFree && feetCollisionFree && headCollisionFree && groundSolid
												&& groundNotLeaves && feetNotBad && groundNotBad && noCollision) {
											// The mob is created as MOB_SUMMONED at the chosen
											// feet block.
											Entity entityToSpawn = ChainsawmanModEntities.DEVIL_HUNTER.get().spawn(serverLevel, feetPos, MobSpawnType.MOB_SUMMONED);
											if (entityToSpawn != null) {
												// The yaw comes from the shared generator, so each
												// hunter faces a different random direction.
												entityToSpawn.moveTo(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D, random.nextFloat() * 360.0F, 0.0F);
												// Only successful spawns are recorded, so a failed
												// spawn never blocks nearby spots.
												spawnedPositions.add(feetPos);
												spawnedCount++;
												spawnedThisOne = true;
											}
										}
									}
								}
							}
						}
						// No sound when the anchor search or every placement failed.
						if (spawnedCount > 0)
							serverLevel.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("minecraft:ambient.cave")), SoundSource.HOSTILE, 0.65F, 0.85F);
					}
					// Called for any passing roll in this tier, independent of how many hunters
					// appeared.
					MessageTargetLowProcedure.execute(entity);
				}
			} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).PublicSecurityRelation <= -10) {
				// Reached for relations above -15 and at most -10. The roll passes on 35 of the
				// 100 values.
				chanceOfAttack = Mth.nextInt(RandomSource.create(), 1, 100);
				if (chanceOfAttack <= 35) {
					// Without a ServerLevel, nothing spawns, but the message below still follows
					// the roll.
					if (world instanceof ServerLevel serverLevel && entity != null) {
						RandomSource random = RandomSource.create();

						// Five hunters here, giving at most 48 + 5 × 64 = 368 candidate checks.
						int desiredSpawnCount = 5;
						int spawnedCount = 0;
						int maxAnchorAttempts = 48;
						int maxPositionAttemptsPerHunter = 64;
						// Limits shared with the other tiers: squared distances from 256 to 1296
						// around the player.
						double minPlayerDistance = 16.0D;
						double maxPlayerDistance = 36.0D;
						double anchorDistanceMin = 20.0D;
						double anchorDistanceMax = 28.0D;
						int groupRadius = 13;
						double minDistanceBetweenHunters = 2.75D;
						BlockPos anchorPos = null;
						// The look vector is sampled once here for the anchor direction; later
						// view tests read it afresh.
						Vec3 rawLook = entity.getLookAngle();
						Vec3 horizontalLook = new Vec3(rawLook.x, 0.0D, rawLook.z);

						// A player staring straight down has look x and z near zero, so the +Z
						// fallback sets the search direction.
						if (horizontalLook.lengthSqr() < 0.0001D)
							horizontalLook = new Vec3(0.0D, 0.0D, 1.0D);
						else
							horizontalLook = horizontalLook.normalize();
						// Example: look (0, 0, -1) gives atan2(-1, 0) = -π/2, so anchors are
						// sought around π/2, toward +Z.
						double lookAngle = Math.atan2(horizontalLook.z, horizontalLook.x);
						// Find a safe anchor point behind the player, outside their view
						for (int anchorAttempt = 0; anchorAttempt < maxAnchorAttempts && anchorPos == null; anchorAttempt++) {
							// With lookAngle -π/2 and offset 1.15, the angle is about 2.72 rad,
							// pointing mostly toward -X and a little toward +Z.
							double angle = lookAngle + Math.PI + Mth.nextDouble(random, -1.15D, 1.15D);
							double distance = Mth.nextDouble(random, anchorDistanceMin, anchorDistanceMax);
							// Offsets are fractional here; the position is floored into a block
							// just below.
							double anchorX = entity.getX() + Math.cos(angle) * distance;
							double anchorZ = entity.getZ() + Math.sin(angle) * distance;
							// The surface Y comes from the same column that containing will floor
							// into.
							int surfaceY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(anchorX), Mth.floor(anchorZ));
							BlockPos possibleAnchor = BlockPos.containing(anchorX, surfaceY, anchorZ);
							// Unlike the horizontal search direction, the view test keeps the
							// pitch, so a player looking up sees less of the ground behind them.
							Vec3 playerLook = entity.getLookAngle().normalize();
							Vec3 toAnchor = new Vec3(possibleAnchor.getX() + 0.5D - entity.getX(), possibleAnchor.getY() + 0.5D - entity.getEyeY(),
									possibleAnchor.getZ() + 0.5D - entity.getZ()).normalize();
							double dot = playerLook.dot(toAnchor);
							BlockPos feetPos = possibleAnchor;
							BlockPos headPos = feetPos.above();
							BlockPos groundPos = feetPos.below();
							// The 0.1 threshold sits a little beyond a right angle, so a spot
							// exactly beside the player, with a dot of 0, is also accepted.
							boolean outsidePlayerView = dot < 0.1D;
							// Keeps all three checked blocks inside the buildable height.
							boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2 && feetPos.getY() < serverLevel.getMaxBuildHeight() - 3;
							boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
							// A candidate across the world border is dropped even if every other
							// check passes.
							boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);
							// Vertical offset counts as well as horizontal, because distanceToSqr
							// measures in 3D.
							boolean farEnoughFromPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) >= minPlayerDistance * minPlayerDistance;
							boolean closeEnoughToPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) <= maxPlayerDistance * maxPlayerDistance;
							// Open sky at the feet is required, which keeps anchors on the outdoor
							// surface.
							boolean canSeeSky = serverLevel.canSeeSky(feetPos);
							boolean feetFluidFree = world.getFluidState(feetPos).isEmpty();
							boolean headFluidFree = world.getFluidState(headPos).isEmpty();
							// Water or lava beneath the feet rejects the spot even if the feet
							// block itself is dry.
							boolean groundFluidFree = world.getFluidState(groundPos).isEmpty();
							boolean feetCollisionFree = world.getBlockState(feetPos).getCollisionShape(world, feetPos).isEmpty();
							// Blocks like tall grass pass this test because they have no collision
							// shape.
							boolean headCollisionFree = world.getBlockState(headPos).getCollisionShape(world, headPos).isEmpty();
							boolean groundSolid = world.getBlockState(groundPos).isFaceSturdy(world, groundPos, Direction.UP);
							// Leaves are also excluded as ground for anchors, matching the
							// heightmap's own choice.
							boolean groundNotLeaves = !(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);
							// Blocks listed here are rejected at foot height regardless of the
							// collision test above.
							boolean feetNotBad = world.getBlockState(feetPos).getBlock() != Blocks.WATER && world.getBlockState(feetPos).getBlock() != Blocks.LAVA
									&& world.getBlockState(feetPos).getBlock() != Blocks.FIRE && world.getBlockState(feetPos).getBlock() != Blocks.SOUL_FIRE
									&& world.getBlockState(feetPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(feetPos).getBlock() != Blocks.COBWEB
									&& world.getBlockState(feetPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(feetPos).getBlock() != Blocks.WITHER_ROSE;
							// Harmful ground blocks such as magma and cactus fail here, even
							// though they are solid.
							boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.WATER && world.getBlockState(groundPos).getBlock() != Blocks.LAVA
									&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE && world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE
									&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK && world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
									&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(groundPos).getBlock() != Blocks.CAMPFIRE
									&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_CAMPFIRE && world.getBlockState(groundPos).getBlock() != Blocks.COBWEB
									&& world.getBlockState(groundPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(groundPos).getBlock() != Blocks.WITHER_ROSE;
							// Catches overlaps with collision boxes that the single-block checks
							// above can miss.
							boolean noCollision = serverLevel.noCollision(null,
									AABB.ofSize(new Vec3(feetPos.getX() + 0.5D, feetPos.getY() + 1.0D, feetPos.getZ() + 0.5D), 0.8D, 2.0D, 0.8D));
							// The anchor itself has no height or spacing rule; those apply only to
							// hunters.
							if (outsidePlayerView && insideWorld && chunkLoaded && insideBorder && farEnoughFromPlayer && closeEnoughToPlayer && canSeeSky && feetFluidFree && headFluidFree
									&& groundFluidFree && feetCollisionFree && headCollisionFree && groundSolid && groundNotLeaves && feetNotBad && groundNotBad && noCollision) {
								anchorPos = feetPos;
							}
						}
						// Spacing starts fresh with each call, so it only involves hunters placed
						// in this run.
						ArrayList<BlockPos> spawnedPositions = new ArrayList<>();
						// Spread the hunters around the anchor, keeping them apart from each other
						if (anchorPos != null) {
							// Five passes, each with its own budget of up to 64 attempts.
							for (int i = 0; i < desiredSpawnCount; i++) {
								boolean spawnedThisOne = false;
								// The attempt budget also covers samples later rejected by the
								// disc test.
								for (int posAttempt = 0; posAttempt < maxPositionAttemptsPerHunter && !spawnedThisOne; posAttempt++) {
									// Values from -13 to 13, both ends included, on each axis.
									int offsetX = Mth.nextInt(random, -groupRadius, groupRadius);
									int offsetZ = Mth.nextInt(random, -groupRadius, groupRadius);
									double rawX = anchorPos.getX() + 0.5D + offsetX;
									double rawZ = anchorPos.getZ() + 0.5D + offsetZ;
									// Offset (5, 12) gives 25 + 144 = 169, exactly the limit, and
									// is kept.
									double distFromAnchorSq = (rawX - (anchorPos.getX() + 0.5D)) * (rawX - (anchorPos.getX() + 0.5D))
											+ (rawZ - (anchorPos.getZ() + 0.5D)) * (rawZ - (anchorPos.getZ() + 0.5D));
									// The <= test keeps points on the circle's edge.
									if (distFromAnchorSq <= groupRadius * groupRadius) {
										// Columns are floored from centred coordinates, so each
										// sample maps to exactly one block column.
										int surfaceY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(rawX), Mth.floor(rawZ));
										BlockPos spawnPos = BlockPos.containing(rawX, surfaceY, rawZ);
										Vec3 playerLook = entity.getLookAngle().normalize();
										Vec3 toSpawn = new Vec3(spawnPos.getX() + 0.5D - entity.getX(), spawnPos.getY() + 0.5D - entity.getEyeY(), spawnPos.getZ() + 0.5D - entity.getZ()).normalize();
										double dot = playerLook.dot(toSpawn);
										BlockPos feetPos = spawnPos;
										BlockPos headPos = feetPos.above();
										BlockPos groundPos = feetPos.below();
										// Same view test as for the anchor, now with this hunter's
										// own spot.
										boolean outsidePlayerView = dot < 0.1D;
										boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2 && feetPos.getY() < serverLevel.getMaxBuildHeight() - 3;
										boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
										boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);
										boolean farEnoughFromPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) >= minPlayerDistance * minPlayerDistance;
										boolean closeEnoughToPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) <= maxPlayerDistance * maxPlayerDistance;
										// Anchor at Y 80 admits feet between Y 75 and 85; a cliff
										// edge 7 blocks down fails.
										boolean closeEnoughToAnchorHeight = Math.abs(feetPos.getY() - anchorPos.getY()) <= 5;
										boolean notTooCloseToOthers = true;
										// With no hunters yet placed this loop does nothing and
										// the spot passes spacing.
										for (BlockPos otherPos : spawnedPositions) {
											double dx = (feetPos.getX() + 0.5D) - (otherPos.getX() + 0.5D);
											double dz = (feetPos.getZ() + 0.5D) - (otherPos.getZ() + 0.5D);
											// dx = 0, dz = 2 gives 4, below 7.5625, so two hunters
											// never stand two blocks apart in a straight line.
											if (dx * dx + dz * dz < minDistanceBetweenHunters * minDistanceBetweenHunters)
												notTooCloseToOthers = false;
										}
										boolean canSeeSky = serverLevel.canSeeSky(feetPos);
										boolean feetFluidFree = world.getFluidState(feetPos).isEmpty();
										boolean headFluidFree = world.getFluidState(headPos).isEmpty();
										boolean groundFluidFree = world.getFluidState(groundPos).isEmpty();
										boolean feetCollisionFree = world.getBlockState(feetPos).getCollisionShape(world, feetPos).isEmpty();
										boolean headCollisionFree = world.getBlockState(headPos).getCollisionShape(world, headPos).isEmpty();
										boolean groundSolid = world.getBlockState(groundPos).isFaceSturdy(world, groundPos, Direction.UP);
										boolean groundNotLeaves = !(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);
										boolean feetNotBad = world.getBlockState(feetPos).getBlock() != Blocks.WATER && world.getBlockState(feetPos).getBlock() != Blocks.LAVA
												&& world.getBlockState(feetPos).getBlock() != Blocks.FIRE && world.getBlockState(feetPos).getBlock() != Blocks.SOUL_FIRE
												&& world.getBlockState(feetPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(feetPos).getBlock() != Blocks.COBWEB
												&& world.getBlockState(feetPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(feetPos).getBlock() != Blocks.WITHER_ROSE;
										boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.WATER && world.getBlockState(groundPos).getBlock() != Blocks.LAVA
												&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE && world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE
												&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK && world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
												&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(groundPos).getBlock() != Blocks.CAMPFIRE
												&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_CAMPFIRE && world.getBlockState(groundPos).getBlock() != Blocks.COBWEB
												&& world.getBlockState(groundPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(groundPos).getBlock() != Blocks.WITHER_ROSE;
										boolean noCollision = serverLevel.noCollision(null,
												AABB.ofSize(new Vec3(feetPos.getX() + 0.5D, feetPos.getY() + 1.0D, feetPos.getZ() + 0.5D), 0.8D, 2.0D, 0.8D));
										// A spawn is tried only when every check passes, including
										// height and spacing.
										if (outsidePlayerView && insideWorld && chunkLoaded && insideBorder && farEnoughFromPlayer && closeEnoughToPlayer && closeEnoughToAnchorHeight
												&& notTooCloseToOthers && canSeeSky && feetFluidFree && headFluidFree && groundFluidFree && feetCollisionFree && headCollisionFree && groundSolid
												&& groundNotLeaves && feetNotBad && groundNotBad && noCollision) {
											// The returned entity is null when spawning fails,
											// which the next check handles.
											Entity entityToSpawn = ChainsawmanModEntities.DEVIL_HUNTER.get().spawn(serverLevel, feetPos, MobSpawnType.MOB_SUMMONED);
											if (entityToSpawn != null) {
												// Moves the new hunter to the block centre with a
												// random yaw and level pitch.
												entityToSpawn.moveTo(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D, random.nextFloat() * 360.0F, 0.0F);
												// Stored so that the spacing loop for later hunters
												// sees this position.
												spawnedPositions.add(feetPos);
												spawnedCount++;
												spawnedThisOne = true;
											}
										}
									}
								}
							}
						}
						// The sound confirms at least one arrival; zero spawns stay silent.
						if (spawnedCount > 0)
							serverLevel.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("minecraft:ambient.cave")), SoundSource.HOSTILE, 0.65F, 0.85F);
					}
					// Runs after a passing roll, whatever the spawn result.
					MessageTargetLowProcedure.execute(entity);
				}
			} else if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).PublicSecurityRelation <= -5) {
				// Last tier, for relations above -10 and at most -5, the smallest range the outer
				// gate admits. The roll passes on 15 of 100 values.
				chanceOfAttack = Mth.nextInt(RandomSource.create(), 1, 100);
				if (chanceOfAttack <= 15) {
					// A non-server level skips spawning here too, but not the message.
					if (world instanceof ServerLevel serverLevel && entity != null) {
						RandomSource random = RandomSource.create();

						// Three hunters, so at most 48 + 3 × 64 = 240 candidates.
						int desiredSpawnCount = 3;
						int spawnedCount = 0;
						// Even the smallest group gets the full 48 anchor tries.
						int maxAnchorAttempts = 48;
						int maxPositionAttemptsPerHunter = 64;
						// Example: a spot 30 blocks away gives 900, inside 256 to 1296, and passes
						// both distance tests.
						double minPlayerDistance = 16.0D;
						double maxPlayerDistance = 36.0D;
						// The anchor radius band is 8 blocks wide, the same as in the stronger
						// tiers.
						double anchorDistanceMin = 20.0D;
						double anchorDistanceMax = 28.0D;
						int groupRadius = 13;
						double minDistanceBetweenHunters = 2.75D;
						BlockPos anchorPos = null;
						// Looking level, for example at (0.6, 0, 0.8), the horizontal vector
						// already has length 1 and normalizing leaves it unchanged.
						Vec3 rawLook = entity.getLookAngle();
						Vec3 horizontalLook = new Vec3(rawLook.x, 0.0D, rawLook.z);

						// Nearly vertical gaze triggers the +Z default, as in the other tiers.
						if (horizontalLook.lengthSqr() < 0.0001D)
							horizontalLook = new Vec3(0.0D, 0.0D, 1.0D);
						else
							horizontalLook = horizontalLook.normalize();
						// For the look (0.6, 0, 0.8), atan2(0.8, 0.6) is about 0.927 rad.
						double lookAngle = Math.atan2(horizontalLook.z, horizontalLook.x);
						// Find a safe anchor point behind the player, outside their view
						for (int anchorAttempt = 0; anchorAttempt < maxAnchorAttempts && anchorPos == null; anchorAttempt++) {
							// With lookAngle 0.927 and no offset, the angle is about 4.07 rad,
							// pointing to (-0.6, -0.8), exactly opposite the gaze.
							double angle = lookAngle + Math.PI + Mth.nextDouble(random, -1.15D, 1.15D);
							double distance = Mth.nextDouble(random, anchorDistanceMin, anchorDistanceMax);
							// At distance 25 along (-0.6, -0.8), the candidate is 15 blocks toward
							// -X and 20 toward -Z from the player.
							double anchorX = entity.getX() + Math.cos(angle) * distance;
							double anchorZ = entity.getZ() + Math.sin(angle) * distance;
							// Standing on the surface avoids spots inside trees and underground.
							int surfaceY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(anchorX), Mth.floor(anchorZ));
							BlockPos possibleAnchor = BlockPos.containing(anchorX, surfaceY, anchorZ);
							// The gaze is normalized so the dot below compares directions only.
							Vec3 playerLook = entity.getLookAngle().normalize();
							Vec3 toAnchor = new Vec3(possibleAnchor.getX() + 0.5D - entity.getX(), possibleAnchor.getY() + 0.5D - entity.getEyeY(),
									possibleAnchor.getZ() + 0.5D - entity.getZ()).normalize();
							double dot = playerLook.dot(toAnchor);
							BlockPos feetPos = possibleAnchor;
							BlockPos headPos = feetPos.above();
							BlockPos groundPos = feetPos.below();
							// Only spots with a dot below 0.1 are considered hidden from the
							// player.
							boolean outsidePlayerView = dot < 0.1D;
							// The height margins apply the same way to all tiers.
							boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2 && feetPos.getY() < serverLevel.getMaxBuildHeight() - 3;
							// Unloaded chunks are skipped.
							boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
							// The border test uses the feet block.
							boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);
							// Squared distance from the player's feet to the block centre at foot
							// height must reach 256.
							boolean farEnoughFromPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) >= minPlayerDistance * minPlayerDistance;
							boolean closeEnoughToPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) <= maxPlayerDistance * maxPlayerDistance;
							// Roofed spots fail this test.
							boolean canSeeSky = serverLevel.canSeeSky(feetPos);
							boolean feetFluidFree = world.getFluidState(feetPos).isEmpty();
							boolean headFluidFree = world.getFluidState(headPos).isEmpty();
							boolean groundFluidFree = world.getFluidState(groundPos).isEmpty();
							boolean feetCollisionFree = world.getBlockState(feetPos).getCollisionShape(world, feetPos).isEmpty();
							boolean headCollisionFree = world.getBlockState(headPos).getCollisionShape(world, headPos).isEmpty();
							// A sturdy top face on the block below is required, so the hunter has
							// support.
							boolean groundSolid = world.getBlockState(groundPos).isFaceSturdy(world, groundPos, Direction.UP);
							// Leaves do not count as ground.
							boolean groundNotLeaves = !(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);
							// Foot-level blocks that burn, slow or trap are excluded.
							boolean feetNotBad = world.getBlockState(feetPos).getBlock() != Blocks.WATER && world.getBlockState(feetPos).getBlock() != Blocks.LAVA
									&& world.getBlockState(feetPos).getBlock() != Blocks.FIRE && world.getBlockState(feetPos).getBlock() != Blocks.SOUL_FIRE
									&& world.getBlockState(feetPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(feetPos).getBlock() != Blocks.COBWEB
									&& world.getBlockState(feetPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(feetPos).getBlock() != Blocks.WITHER_ROSE;
							// Harmful or slowing ground blocks are excluded as well.
							boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.WATER && world.getBlockState(groundPos).getBlock() != Blocks.LAVA
									&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE && world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE
									&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK && world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
									&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(groundPos).getBlock() != Blocks.CAMPFIRE
									&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_CAMPFIRE && world.getBlockState(groundPos).getBlock() != Blocks.COBWEB
									&& world.getBlockState(groundPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(groundPos).getBlock() != Blocks.WITHER_ROSE;
							// The box test checks the full 2-block-tall space above the feet.
							boolean noCollision = serverLevel.noCollision(null,
									AABB.ofSize(new Vec3(feetPos.getX() + 0.5D, feetPos.getY() + 1.0D, feetPos.getZ() + 0.5D), 0.8D, 2.0D, 0.8D));
							// The first passing candidate becomes the anchor.
							if (outsidePlayerView && insideWorld && chunkLoaded && insideBorder && farEnoughFromPlayer && closeEnoughToPlayer && canSeeSky && feetFluidFree && headFluidFree
									&& groundFluidFree && feetCollisionFree && headCollisionFree && groundSolid && groundNotLeaves && feetNotBad && groundNotBad && noCollision) {
								// Setting the anchor ends the search loop through its anchorPos ==
								// null condition.
								anchorPos = feetPos;
							}
						}
						// Empty at the start of each call.
						ArrayList<BlockPos> spawnedPositions = new ArrayList<>();
						// Spread the hunters around the anchor, keeping them apart from each other
						if (anchorPos != null) {
							// Three passes, one per wanted hunter.
							for (int i = 0; i < desiredSpawnCount; i++) {
								boolean spawnedThisOne = false;
								// Each pass stops on the first successful spawn or after 64
								// attempts.
								for (int posAttempt = 0; posAttempt < maxPositionAttemptsPerHunter && !spawnedThisOne; posAttempt++) {
									// The same random source drives the offsets and the yaw.
									int offsetX = Mth.nextInt(random, -groupRadius, groupRadius);
									int offsetZ = Mth.nextInt(random, -groupRadius, groupRadius);
									double rawX = anchorPos.getX() + 0.5D + offsetX;
									double rawZ = anchorPos.getZ() + 0.5D + offsetZ;
									// Offset (0, 0) gives 0 and targets the anchor column itself.
									double distFromAnchorSq = (rawX - (anchorPos.getX() + 0.5D)) * (rawX - (anchorPos.getX() + 0.5D))
											+ (rawZ - (anchorPos.getZ() + 0.5D)) * (rawZ - (anchorPos.getZ() + 0.5D));
									// Corner samples such as (13, 13), with a value of 338, fall
									// outside the disc.
									if (distFromAnchorSq <= groupRadius * groupRadius) {
										// Surface height is read from this hunter's own column.
										int surfaceY = world.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Mth.floor(rawX), Mth.floor(rawZ));
										BlockPos spawnPos = BlockPos.containing(rawX, surfaceY, rawZ);
										// The gaze is read once more for this attempt.
										Vec3 playerLook = entity.getLookAngle().normalize();
										Vec3 toSpawn = new Vec3(spawnPos.getX() + 0.5D - entity.getX(), spawnPos.getY() + 0.5D - entity.getEyeY(), spawnPos.getZ() + 0.5D - entity.getZ()).normalize();
										double dot = playerLook.dot(toSpawn);
										BlockPos feetPos = spawnPos;
										BlockPos headPos = feetPos.above();
										BlockPos groundPos = feetPos.below();
										boolean outsidePlayerView = dot < 0.1D;
										boolean insideWorld = feetPos.getY() > serverLevel.getMinBuildHeight() + 2 && feetPos.getY() < serverLevel.getMaxBuildHeight() - 3;
										boolean chunkLoaded = serverLevel.hasChunkAt(feetPos);
										boolean insideBorder = serverLevel.getWorldBorder().isWithinBounds(feetPos);
										boolean farEnoughFromPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) >= minPlayerDistance * minPlayerDistance;
										boolean closeEnoughToPlayer = entity.distanceToSqr(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D) <= maxPlayerDistance * maxPlayerDistance;
										// The vertical band of ±5 blocks around the anchor keeps
										// the group on one level of terrain.
										boolean closeEnoughToAnchorHeight = Math.abs(feetPos.getY() - anchorPos.getY()) <= 5;
										boolean notTooCloseToOthers = true;
										// Every hunter already placed in this call is compared
										// against the new spot.
										for (BlockPos otherPos : spawnedPositions) {
											double dx = (feetPos.getX() + 0.5D) - (otherPos.getX() + 0.5D);
											double dz = (feetPos.getZ() + 0.5D) - (otherPos.getZ() + 0.5D);
											// dx = 1, dz = 2 gives 5 < 7.5625, so the spot is
											// rejected.
											if (dx * dx + dz * dz < minDistanceBetweenHunters * minDistanceBetweenHunters)
												notTooCloseToOthers = false;
										}
										boolean canSeeSky = serverLevel.canSeeSky(feetPos);
										boolean feetFluidFree = world.getFluidState(feetPos).isEmpty();
										boolean headFluidFree = world.getFluidState(headPos).isEmpty();
										boolean groundFluidFree = world.getFluidState(groundPos).isEmpty();
										boolean feetCollisionFree = world.getBlockState(feetPos).getCollisionShape(world, feetPos).isEmpty();
										boolean headCollisionFree = world.getBlockState(headPos).getCollisionShape(world, headPos).isEmpty();
										boolean groundSolid = world.getBlockState(groundPos).isFaceSturdy(world, groundPos, Direction.UP);
										boolean groundNotLeaves = !(world.getBlockState(groundPos).getBlock() instanceof LeavesBlock);
										boolean feetNotBad = world.getBlockState(feetPos).getBlock() != Blocks.WATER && world.getBlockState(feetPos).getBlock() != Blocks.LAVA
												&& world.getBlockState(feetPos).getBlock() != Blocks.FIRE && world.getBlockState(feetPos).getBlock() != Blocks.SOUL_FIRE
												&& world.getBlockState(feetPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(feetPos).getBlock() != Blocks.COBWEB
												&& world.getBlockState(feetPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(feetPos).getBlock() != Blocks.WITHER_ROSE;
										boolean groundNotBad = world.getBlockState(groundPos).getBlock() != Blocks.WATER && world.getBlockState(groundPos).getBlock() != Blocks.LAVA
												&& world.getBlockState(groundPos).getBlock() != Blocks.FIRE && world.getBlockState(groundPos).getBlock() != Blocks.SOUL_FIRE
												&& world.getBlockState(groundPos).getBlock() != Blocks.MAGMA_BLOCK && world.getBlockState(groundPos).getBlock() != Blocks.CACTUS
												&& world.getBlockState(groundPos).getBlock() != Blocks.POWDER_SNOW && world.getBlockState(groundPos).getBlock() != Blocks.CAMPFIRE
												&& world.getBlockState(groundPos).getBlock() != Blocks.SOUL_CAMPFIRE && world.getBlockState(groundPos).getBlock() != Blocks.COBWEB
												&& world.getBlockState(groundPos).getBlock() != Blocks.SWEET_BERRY_BUSH && world.getBlockState(groundPos).getBlock() != Blocks.WITHER_ROSE;
										boolean noCollision = serverLevel.noCollision(null,
												AABB.ofSize(new Vec3(feetPos.getX() + 0.5D, feetPos.getY() + 1.0D, feetPos.getZ() + 0.5D), 0.8D, 2.0D, 0.8D));
										// Spawning happens only when all checks pass.
										if (outsidePlayerView && insideWorld && chunkLoaded && insideBorder && farEnoughFromPlayer && closeEnoughToPlayer && closeEnoughToAnchorHeight
												&& notTooCloseToOthers && canSeeSky && feetFluidFree && headFluidFree && groundFluidFree && feetCollisionFree && headCollisionFree && groundSolid
												&& groundNotLeaves && feetNotBad && groundNotBad && noCollision) {
											// Creates the mob at the feet block as MOB_SUMMONED.
											Entity entityToSpawn = ChainsawmanModEntities.DEVIL_HUNTER.get().spawn(serverLevel, feetPos, MobSpawnType.MOB_SUMMONED);
											if (entityToSpawn != null) {
												// The hunter is centred on the block and turned to a
												// random heading.
												entityToSpawn.moveTo(feetPos.getX() + 0.5D, feetPos.getY(), feetPos.getZ() + 0.5D, random.nextFloat() * 360.0F, 0.0F);
												// The new position counts toward spacing for the
												// hunters that follow.
												spawnedPositions.add(feetPos);
												// Counts successful spawns only; it decides whether
												// the sound plays.
												spawnedCount++;
												spawnedThisOne = true;
											}
										}
									}
								}
							}
						}
						// Silent when nothing spawned.
						if (spawnedCount > 0)
							serverLevel.playSound(null, BlockPos.containing(entity.getX(), entity.getY(), entity.getZ()),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("minecraft:ambient.cave")), SoundSource.HOSTILE, 0.65F, 0.85F);
					}
					// Runs on every passing roll in this tier, just as in the stronger ones.
					MessageTargetLowProcedure.execute(entity);
				}
			}
		}
	}
}
