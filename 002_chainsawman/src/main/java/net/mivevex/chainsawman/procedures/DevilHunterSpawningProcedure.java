/*
 * Sends devil hunters to help when a demon turns on a player. The LivingChangeTargetEvent handler
 * passes the player about to be targeted and the demon to execute. execute grants a demon
 * advancement, then checks cooldown, dimension, relation, membership or race, and range. Once past
 * those checks it starts the cooldown before a chance roll. On success, getDesiredHunterCount
 * sizes the group from the demon's max health and findSpawnPosition places each hunter; the first
 * hunter placed becomes the anchor the others cluster around, and faceTarget turns each one toward
 * the demon it is told to attack.
 */
package net.mivevex.chainsawman.procedures;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class DevilHunterSpawningProcedure {

	/**
	 * Only entity types in this tag can trigger a dispatch; the advancement uses the same id.
	 */
	private static final TagKey<EntityType<?>> DEMON_TAG = TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse("chainsawman:demon"));
	private static final ResourceLocation DEMON_ADVANCEMENT = ResourceLocation.parse("chainsawman:demon");

	private static final String PUBLIC_SAFETY_TEAM = "public_safety";

	/**
	 * The first hunter is placed 14 to 24 blocks from the player horizontally, and every accepted
	 * spot must fall in that band.
	 */
	private static final double MIN_PLAYER_DISTANCE = 14.0D;
	private static final double MAX_PLAYER_DISTANCE = 24.0D;
	/**
	 * Later hunters land 3 to 7 blocks from the anchor and at least 3 blocks from every hunter
	 * already placed.
	 */
	private static final double MIN_HUNTER_SPACING = 3.0D;
	private static final double MAX_GROUP_SPREAD = 7.0D;
	private static final double MAX_DEMON_DISTANCE = 48.0D;
	private static final int MAX_VERTICAL_DIFFERENCE = 6;
	private static final int MAX_ATTEMPTS_PER_HUNTER = 35;

	/**
	 * Written to the player's publicSafetyCooldown; no dispatch happens while that value is above
	 * zero.
	 */
	private static final double PUBLIC_SAFETY_COOLDOWN = 14400.0D;

	@SubscribeEvent
	public static void onEntitySetsAttackTarget(LivingChangeTargetEvent event) {
		// The player about to be targeted becomes entity and the mob changing its target becomes
		// sourceentity; a null new target returns at once in execute.
		execute(event, event.getEntity().level(), event.getOriginalAboutToBeSetTarget(), event.getEntity());
	}

	public static void execute(LevelAccessor world, Entity entity, Entity sourceentity) {
		execute(null, world, entity, sourceentity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, Entity entity, Entity sourceentity) {
		if (entity == null || sourceentity == null)
			return;
		if (!(world instanceof ServerLevel serverLevel))
			return;
		if (!(entity instanceof ServerPlayer player))
			return;
		if (!(sourceentity instanceof LivingEntity demonTarget))
			return;
		if (!demonTarget.getType().is(DEMON_TAG))
			return;
		if (!player.isAlive() || !demonTarget.isAlive())
			return;
		if (player.level() != demonTarget.level())
			return;

		// The advancement is granted on each demon aggro that passes the checks above, even if the
		// cooldown, dimension or relation checks below stop the dispatch.
		awardDemonAdvancement(player);

		ChainsawmanModVariables.PlayerVariables vars = player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);

		if (vars.publicSafetyCooldown > 0.0D)
			return;
		if (!Level.OVERWORLD.equals(player.level().dimension()))
			return;
		if (vars.PublicSecurityRelation < 0.0D)
			return;

		// Check ob man Teil der Organisation ist
		boolean publicSafetyMember = isPublicSafetyMember(player);
		if (!publicSafetyMember && vars.csm_race != 0.0D)
			return;

		if (player.distanceToSqr(demonTarget) > MAX_DEMON_DISTANCE * MAX_DEMON_DISTANCE)
			return;

		RandomSource random = serverLevel.getRandom();

		// Cooldown starten & Wahrscheinlichkeitswurf prüfen
		vars.publicSafetyCooldown = PUBLIC_SAFETY_COOLDOWN;
		vars.markSyncDirty();

		if (!shouldDispatchHunters(publicSafetyMember, vars.demonKillCount, random))
			return;

		int hunterCount = getDesiredHunterCount(demonTarget);
		List<BlockPos> usedSpawnPositions = new ArrayList<>(hunterCount);
		BlockPos groupAnchor = null;

		// A null position skips that hunter, so fewer hunters than asked for may appear; while
		// none has spawned, the anchor stays null and the next one tries the ring around the
		// player again.
		for (int i = 0; i < hunterCount; i++) {
			BlockPos spawnPos = findSpawnPosition(serverLevel, player, random, groupAnchor, usedSpawnPositions);
			if (spawnPos == null)
				continue;

			Entity spawned = ChainsawmanModEntities.DEVIL_HUNTER.get().spawn(serverLevel, spawnPos, MobSpawnType.MOB_SUMMONED);

			// Only a spawned Mob counts: a failed spawn records no position and does not become
			// the anchor.
			if (spawned instanceof Mob hunter) {
				hunter.setTarget(demonTarget);
				hunter.setLastHurtByMob(demonTarget);
				faceTarget(hunter, demonTarget);
				usedSpawnPositions.add(spawnPos);

				if (groupAnchor == null) {
					groupAnchor = spawnPos;
				}
			}
		}
	}

	/**
	 * Members are always helped; for others the chance falls as demonKillCount grows: always below
	 * 2, half the time from 2 to under 10, and a quarter of the time at 10 or more.
	 */
	private static boolean shouldDispatchHunters(boolean publicSafetyMember, double demonKillCount, RandomSource random) {
		if (publicSafetyMember)
			return true;
		if (demonKillCount < 2.0D)
			return true;
		if (demonKillCount < 10.0D)
			return random.nextDouble() < 0.5D;
		return random.nextDouble() < 0.25D;
	}

	private static boolean isPublicSafetyMember(ServerPlayer player) {
		return player.getTeam() != null && PUBLIC_SAFETY_TEAM.equals(player.getTeam().getName());
	}

	private static void awardDemonAdvancement(ServerPlayer player) {
		AdvancementHolder advancement = player.server.getAdvancements().get(DEMON_ADVANCEMENT);
		if (advancement == null)
			return;

		AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
		if (progress.isDone())
			return;

		for (String criteria : progress.getRemainingCriteria()) {
			player.getAdvancements().award(advancement, criteria);
		}
	}

	/**
	 * Stronger demons draw more hunters: max health 40 is at least 30 but under 45, so it gives 3;
	 * under 15 gives 1 and 70 or more gives 5.
	 */
	private static int getDesiredHunterCount(LivingEntity demonTarget) {
		double maxHealth = demonTarget.getMaxHealth();

		if (maxHealth >= 70.0D)
			return 5;
		if (maxHealth >= 45.0D)
			return 4;
		if (maxHealth >= 30.0D)
			return 3;
		if (maxHealth >= 15.0D)
			return 2;
		return 1;
	}

	@Nullable
	private static BlockPos findSpawnPosition(ServerLevel serverLevel, ServerPlayer player, RandomSource random, @Nullable BlockPos groupAnchor,
			List<BlockPos> usedSpawnPositions) {
		Vec3 look = player.getLookAngle();
		Vec3 lookHorizontal = new Vec3(look.x, 0.0D, look.z);
		// A player looking almost straight up or down has no usable horizontal direction, so the
		// facing filter below is skipped.
		boolean hasHorizontalLook = lookHorizontal.lengthSqr() > 0.001D;
		if (hasHorizontalLook) {
			lookHorizontal = lookHorizontal.normalize();
		}

		// Each attempt draws a new candidate; after 35 rejections the method returns null.
		for (int attempt = 0; attempt < MAX_ATTEMPTS_PER_HUNTER; attempt++) {
			double candidateX;
			double candidateZ;

			if (groupAnchor == null) {
				double angle = random.nextDouble() * Math.PI * 2.0D;
				double distance = MIN_PLAYER_DISTANCE + random.nextDouble() * (MAX_PLAYER_DISTANCE - MIN_PLAYER_DISTANCE);

				candidateX = player.getX() + Math.cos(angle) * distance;
				candidateZ = player.getZ() + Math.sin(angle) * distance;
			} else {
				double angle = random.nextDouble() * Math.PI * 2.0D;
				double spread = MIN_HUNTER_SPACING + random.nextDouble() * (MAX_GROUP_SPREAD - MIN_HUNTER_SPACING);

				candidateX = groupAnchor.getX() + 0.5D + Math.cos(angle) * spread;
				candidateZ = groupAnchor.getZ() + 0.5D + Math.sin(angle) * spread;
			}

			int x = Mth.floor(candidateX);
			int z = Mth.floor(candidateZ);
			// The heightmap gives the first block above the highest motion-blocking block, leaves
			// not counted, which is where a hunter would stand.
			int topY = serverLevel.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);

			BlockPos feetPos = new BlockPos(x, topY, z);
			BlockPos belowPos = feetPos.below();
			BlockPos headPos = feetPos.above();

			// Keeps the spot within 6 blocks of the player's height, e.g. a player at y 64 allows
			// 58 to 70.
			if (Math.abs(feetPos.getY() - player.getBlockY()) > MAX_VERTICAL_DIFFERENCE)
				continue;
			if (!serverLevel.getWorldBorder().isWithinBounds(feetPos))
				continue;
			if (!serverLevel.canSeeSky(headPos))
				continue;

			BlockState belowState = serverLevel.getBlockState(belowPos);
			BlockState feetState = serverLevel.getBlockState(feetPos);
			BlockState headState = serverLevel.getBlockState(headPos);

			if (!feetState.isAir() || !headState.isAir())
				continue;
			if (!belowState.getFluidState().isEmpty() || !feetState.getFluidState().isEmpty() || !headState.getFluidState().isEmpty())
				continue;
			// The block below must have a solid top face, and isDangerousGround then rules out
			// blocks that hurt or trap.
			if (!belowState.isFaceSturdy(serverLevel, belowPos, Direction.UP))
				continue;
			if (isDangerousGround(belowState))
				continue;

			// The box is inset 0.05 on each side and is 1.95 tall, so it fits inside the two air
			// blocks without touching the blocks beside them.
			AABB spawnBox = new AABB(feetPos.getX() + 0.05D, feetPos.getY(), feetPos.getZ() + 0.05D, feetPos.getX() + 0.95D, feetPos.getY() + 1.95D,
					feetPos.getZ() + 0.95D);
			if (!serverLevel.noCollision(spawnBox))
				continue;

			if (hasHorizontalLook) {
				Vec3 toSpawn = new Vec3(feetPos.getX() + 0.5D - player.getX(), 0.0D, feetPos.getZ() + 0.5D - player.getZ());
				if (toSpawn.lengthSqr() < 0.001D)
					continue;

				toSpawn = toSpawn.normalize();
				double dot = lookHorizontal.dot(toSpawn);
				// A dot product above 0.25 means the spot lies within about 75 degrees of where
				// the player is looking, so hunters appear to the sides or behind.
				if (dot > 0.25D)
					continue;
			}

			double dx = feetPos.getX() + 0.5D - player.getX();
			double dz = feetPos.getZ() + 0.5D - player.getZ();
			double distanceSq = dx * dx + dz * dz;
			// The distance is checked again because spots placed around the anchor can land inside
			// 14 or beyond 24 blocks: an anchor 15 blocks out plus a 7-block spread toward the
			// player gives about 8 blocks.
			if (distanceSq < MIN_PLAYER_DISTANCE * MIN_PLAYER_DISTANCE) {
				continue;
			}
			if (distanceSq > MAX_PLAYER_DISTANCE * MAX_PLAYER_DISTANCE) {
				continue;
			}

			boolean tooCloseToOtherHunter = false;
			for (BlockPos usedPos : usedSpawnPositions) {
				double px = usedPos.getX() - feetPos.getX();
				double pz = usedPos.getZ() - feetPos.getZ();
				if (px * px + pz * pz < MIN_HUNTER_SPACING * MIN_HUNTER_SPACING) {
					tooCloseToOtherHunter = true;
					break;
				}
			}
			if (tooCloseToOtherHunter)
				continue;

			return feetPos;
		}

		return null;
	}

	private static boolean isDangerousGround(BlockState state) {
		return state.is(Blocks.MAGMA_BLOCK) || state.is(Blocks.CAMPFIRE) || state.is(Blocks.SOUL_CAMPFIRE) || state.is(Blocks.CACTUS)
				|| state.is(Blocks.POWDER_SNOW) || state.is(Blocks.SWEET_BERRY_BUSH) || state.is(Blocks.WITHER_ROSE);
	}

	private static void faceTarget(Mob hunter, LivingEntity demonTarget) {
		double dx = demonTarget.getX() - hunter.getX();
		double dz = demonTarget.getZ() - hunter.getZ();
		// With less than 0.01 blocks of horizontal gap the angle has no meaning, so the hunter
		// keeps its rotation.
		if (dx * dx + dz * dz < 1.0E-4D) {
			return;
		}
		// atan2 measures the angle from the +X axis, and subtracting 90 gives Minecraft yaw, where
		// 0 faces +Z; a demon straight along +Z gives 90 - 90 = 0.
		float yaw = (float) (Math.atan2(dz, dx) * (180D / Math.PI)) - 90.0F;
		hunter.setYRot(yaw);
		hunter.setYHeadRot(yaw);
		hunter.setYBodyRot(yaw);
	}
}
