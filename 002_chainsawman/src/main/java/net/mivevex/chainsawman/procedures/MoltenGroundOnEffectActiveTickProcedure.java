/*
 * Turns the ground around a living entity into a temporary molten arena, and runs the hazards that
 * come with it, on each server-side call for that entity. On the first call, after a gap of more
 * than TERRAIN_REFRESH_INTERVAL ticks, after a dimension change, or when the terrain manager no
 * longer holds the arena, it resets the entity's persistent-data tags, fixes a center and plans a
 * ragged disc of magma and netherrack floor cells. The nested terrain manager holds each swapped
 * block under per-owner leases that the procedure renews every few ticks, and it restores the
 * original blocks once the leases lapse, the owner logs out or the server stops. After the terrain
 * step, each call either advances a jump-, dash- or exit-triggered eruption, or builds heat that
 * scales periodic hot-floor damage. All per-entity state lives in persistent-data tags, and all
 * block bookkeeping lives in static maps keyed by level.
 */
package net.mivevex.chainsawman.procedures;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.neoforged.neoforge.event.level.ExplosionEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

public class MoltenGroundOnEffectActiveTickProcedure {
/**
 * Horizontal arena radius in blocks. It bounds the inside test and the cell scan (ceil gives a
 * 6-block square), and it sets the perimeter ring of particles.
 */
private static final double AREA_RADIUS = 5.5D;
private static final double AREA_RADIUS_SQR = AREA_RADIUS * AREA_RADIUS;
/**
 * Used twice: as the period of lease renewal (gameTime % 5) and as the largest gap between calls
 * that still counts as the same application.
 */
private static final int TERRAIN_REFRESH_INTERVAL = 5;
/**
 * Each renewal pushes a lease to gameTime + 15, which covers about three missed renewals. If calls
 * stop, the blocks revert within 15 ticks through restoreExpired.
 */
private static final int TERRAIN_HEARTBEAT_LIFETIME = 15;
/**
 * Ticks the entity must stay outside the arena before it collapses. For example, leaving at tick
 * 200 collapses it at tick 220, unless an eruption is running at that time.
 */
private static final int OUTSIDE_COLLAPSE_DELAY = 20;
/**
 * Ticks spent inside between hot-floor hits. It is also used doubled (40 ticks) as the quarantine
 * length for blocks that something else changed.
 */
private static final int DAMAGE_INTERVAL = 20;

/**
 * Hot-floor damage is BASE_DAMAGE + MAX_STILL_DAMAGE_BONUS * heat / 100: 0.75 at heat 0 and 3.0 at
 * heat 100.
 */
private static final float BASE_DAMAGE = 0.75F;
private static final float MAX_STILL_DAMAGE_BONUS = 2.25F;
private static final int MAX_HEAT = 100;
/**
 * Squared horizontal movement per call, so 0.04 blocks. At or below this, an entity on the ground
 * counts as standing still.
 */
private static final double STILL_MOVEMENT_THRESHOLD_SQR = 0.0016D;
/**
 * Largest distance above or below the stored center Y that still counts as inside, which makes the
 * arena a cylinder of radius AREA_RADIUS.
 */
private static final double MAX_VERTICAL_DISTANCE = 4.0D;

/**
 * The molten age must reach 8 calls after a new application before any eruption can trigger.
 */
private static final int ERUPTION_ARM_DELAY = 8;
/**
 * Eruption timeline in ticks after the start: impact at 2, secondary damage at 13, pin and live
 * column through 15, finish at 18.
 */
private static final int ERUPTION_TOTAL_TICKS = 18;
private static final int ERUPTION_IMPACT_ELAPSED_TICK = 2;
private static final int ERUPTION_PIN_END_ELAPSED_TICK = 15;
private static final int ERUPTION_SECONDARY_ELAPSED_TICK = 13;
/**
 * Measured from the eruption start, so after an 18-tick eruption there are 42 more ticks before
 * the next one can start.
 */
private static final int ERUPTION_COOLDOWN_TICKS = 60;
/**
 * Squared horizontal move since the last call, about 0.42 blocks, that counts as a dash.
 */
private static final double ERUPTION_DASH_DISTANCE_SQR = 0.18D;
/**
 * Squared move, 0.3 blocks, that counts as rushing out when it also crosses the arena edge.
 */
private static final double ERUPTION_FAST_EXIT_DISTANCE_SQR = 0.09D;
/**
 * Moves longer than 2 blocks per call never trigger an eruption. Moves longer than 6 blocks (the
 * next constant) are treated as teleports, which block triggers and cancel locks. Moves between 2
 * and 6 blocks do neither.
 */
private static final double ERUPTION_MAX_TRIGGER_DISTANCE_SQR = 2.0D * 2.0D;
private static final double ERUPTION_TELEPORT_CANCEL_DISTANCE_SQR = 6.0D * 6.0D;
/**
 * A pinned entity more than 1 block from the column is snapped back with setPos instead of being
 * steered by velocity.
 */
private static final double ERUPTION_HARD_LOCK_DISTANCE_SQR = 1.0D * 1.0D;
/**
 * Half-width and height of the hit box around the column, which is 1.44 blocks square and reaches
 * from 0.15 below the ground to 4.1 above it.
 */
private static final double ERUPTION_COLUMN_RADIUS = 0.72D;
private static final double ERUPTION_COLUMN_HEIGHT = 4.1D;
/**
 * Used only for unlocked eruptions: each velocity axis is clamped to ±0.75 and projected 2.5 ticks
 * ahead.
 */
private static final double PREDICTION_MAX_AXIS_SPEED = 0.75D;
private static final double PREDICTION_LEAD_TICKS = 2.5D;
/**
 * A random miss of 0.35 to 1.25 blocks in a random direction is added to the predicted point, so
 * an unlocked column never lands exactly on it.
 */
private static final double PREDICTION_ERROR_MIN = 0.35D;
private static final double PREDICTION_ERROR_MAX = 1.25D;
/**
 * The impact deals 4 damage and the secondary deals 1.5; both are skipped for fire-protected
 * entities.
 */
private static final float ERUPTION_IMPACT_DAMAGE = 4.0F;
private static final float ERUPTION_SECONDARY_DAMAGE = 1.5F;

/**
 * Keys in the entity's persistent data, which carry all per-entity state between calls.
 */
private static final String LAST_TICK_TAG = "csmMoltenGroundLastTick";
private static final String DIMENSION_TAG = "csmMoltenGroundDimension";

/**
 * Arena center. X and Z are the entity position at application; Y is the top of the floor found
 * there.
 */
private static final String CENTER_X_TAG = "csmMoltenGroundCenterX";
private static final String CENTER_Y_TAG = "csmMoltenGroundCenterY";
private static final String CENTER_Z_TAG = "csmMoltenGroundCenterZ";

/**
 * Entity position at the previous call, used to measure movement per call.
 */
private static final String LAST_X_TAG = "csmMoltenGroundLastX";
private static final String LAST_Y_TAG = "csmMoltenGroundLastY";
private static final String LAST_Z_TAG = "csmMoltenGroundLastZ";

private static final String HEAT_TAG = "csmMoltenGroundHeat";
private static final String DAMAGE_TIMER_TAG = "csmMoltenGroundDamageTimer";
private static final String MOLTEN_AGE_TAG = "csmMoltenGroundAge";
private static final String WAS_ON_GROUND_TAG = "csmMoltenGroundWasOnGround";
private static final String OUTSIDE_SINCE_TAG = "csmMoltenGroundOutsideSince";
/**
 * Once true, the arena is not rebuilt until the next new application, even if the entity walks
 * back in.
 */
private static final String ARENA_COLLAPSED_TAG = "csmMoltenGroundCollapsed";

/**
 * The start tag is present only while an eruption runs, and its presence marks the eruption as
 * active.
 */
private static final String ERUPTION_START_TAG = "csmInfernalEruptionStart";
private static final String ERUPTION_COOLDOWN_UNTIL_TAG = "csmInfernalEruptionCooldownUntil";
private static final String ERUPTION_X_TAG = "csmInfernalEruptionX";
private static final String ERUPTION_Z_TAG = "csmInfernalEruptionZ";
private static final String ERUPTION_GROUND_Y_TAG = "csmInfernalEruptionGroundY";
private static final String ERUPTION_LOCKED_TAG = "csmInfernalEruptionLocked";
private static final String ERUPTION_HIT_TAG = "csmInfernalEruptionHit";
private static final String ERUPTION_IMPACT_DONE_TAG = "csmInfernalEruptionImpactDone";
private static final String ERUPTION_SECONDARY_DONE_TAG = "csmInfernalEruptionSecondaryDone";

// Tracks temporarily replaced floor blocks and restores them once no owner keeps them alive.
private static final class MoltenGroundTerrainManager {
	/**
	 * One flag set for every swap and restore, so writing a block and reverting it go through the
	 * same update path.
	 */
	private static final int UPDATE_FLAGS = 50;
	/**
	 * At most 128 ownerless positions are reverted per level per tick. The rest wait in the map
	 * for later ticks.
	 */
	private static final int RESTORE_BUDGET_PER_LEVEL_TICK = 128;

	/**
	 * Per level, maps each position to its original state, its last applied state and the leases
	 * of its owners. The weak keys let an otherwise unreferenced level be dropped.
	 */
	private static final Map<ServerLevel, Map<BlockPos, TemporaryBlock>> ACTIVE_BLOCKS =
			new WeakHashMap<>();

	/**
	 * Per level, maps each owner to its planned cells. Whether an entry exists is how the
	 * procedure decides an arena is active.
	 */
	private static final Map<ServerLevel, Map<UUID, List<TerrainCell>>> ARENA_CELLS =
			new WeakHashMap<>();

	/**
	 * Per level, maps each position to the tick until which applyOrRefresh will not touch it,
	 * because something other than this manager changed it.
	 */
	private static final Map<ServerLevel, Map<BlockPos, Long>> CONFLICTED_BLOCKS =
			new WeakHashMap<>();

	/**
	 * Set before any listener is added, so later calls to registerEvents add nothing.
	 */
	private static boolean eventsRegistered;

	/**
	 * One owner's claim on a position: the state it wants there and the tick at which the claim
	 * lapses.
	 */
	private static final class OwnerLease {
		private BlockState temporaryState;
		private long expirationTick;

		private OwnerLease(BlockState temporaryState, long expirationTick) {
			this.temporaryState = temporaryState;
			this.expirationTick = expirationTick;
		}
	}

	/**
	 * The original state is captured once, when the position is first tracked. A position is
	 * restored only after its owners map becomes empty.
	 */
	private static final class TemporaryBlock {
		private final BlockState originalState;
		private BlockState appliedState;
		private final Map<UUID, OwnerLease> owners = new HashMap<>();

		private TemporaryBlock(BlockState originalState, BlockState appliedState) {
			this.originalState = originalState;
			this.appliedState = appliedState;
		}
	}

	/**
	 * One planned swap in an arena: a floor position and the state it should become.
	 */
	private static final class TerrainCell {
		private final BlockPos pos;
		private final BlockState temporaryState;

		private TerrainCell(BlockPos pos, BlockState temporaryState) {
			// Copied to an immutable position so the stored key cannot change if the caller passed
			// a mutable position.
			this.pos = pos.immutable();
			this.temporaryState = temporaryState;
		}
	}

	/**
	 * Adds the event listeners on the first call only.
	 */
	private static void registerEvents() {
		if (eventsRegistered)
			return;

		eventsRegistered = true;

		// Runs after every server tick, so leases expire and blocks revert even when no procedure
		// call happens.
		NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> {
			for (ServerLevel level : event.getServer().getAllLevels()) {
				restoreExpired(level);
			}
		});

		// Breaking a swapped block would leave a state that is neither the applied nor the
		// original one, so the position would be quarantined instead of restored. Cancelling the
		// break keeps the original recoverable.
		NeoForge.EVENT_BUS.addListener((BlockEvent.BreakEvent event) -> {
			if (!(event.getLevel() instanceof ServerLevel level))
				return;

			if (isTracked(level, event.getPos()))
				event.setCanceled(true);
		});

		// The same protection applies to placing blocks onto tracked positions.
		NeoForge.EVENT_BUS.addListener((BlockEvent.EntityPlaceEvent event) -> {
			if (!(event.getLevel() instanceof ServerLevel level))
				return;

			if (isTracked(level, event.getPos()))
				event.setCanceled(true);
		});

		NeoForge.EVENT_BUS.addListener((ExplosionEvent.Detonate event) -> {
			if (!(event.getLevel() instanceof ServerLevel level))
				return;

			// Tracked positions are removed from the explosion's list, so the blast leaves them
			// intact.
			event.getAffectedBlocks().removeIf(pos -> isTracked(level, pos));
		});

		// A logged-out player can no longer renew leases, so its blocks are released in every
		// level at once.
		NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedOutEvent event) -> {
			if (event.getEntity() instanceof ServerPlayer player && player.getServer() != null)
				releaseOwnerEverywhere(player.getServer(), player.getUUID());
		});

		// The maps live only in static memory, so every swap is reverted before the server stops.
		NeoForge.EVENT_BUS.addListener((ServerStoppingEvent event) -> restoreEverything());
	}

	/**
	 * True while the manager holds a record for the position, whether or not any owner lease is
	 * still live.
	 */
	private static boolean isTracked(ServerLevel level, BlockPos pos) {
		Map<BlockPos, TemporaryBlock> levelBlocks = ACTIVE_BLOCKS.get(level);
		return levelBlocks != null && levelBlocks.containsKey(pos);
	}

	/**
	 * True while an owner's cell list is registered, which means it is still being refreshed.
	 */
	private static boolean hasArena(ServerLevel level, UUID owner) {
		Map<UUID, List<TerrainCell>> levelArenas = ARENA_CELLS.get(level);
		return levelArenas != null && levelArenas.containsKey(owner);
	}

	/**
	 * Replaces any earlier list for this owner in this level.
	 */
	private static void setArena(ServerLevel level, UUID owner, List<TerrainCell> cells) {
		ARENA_CELLS.computeIfAbsent(level, ignored -> new HashMap<>()).put(owner, cells);
	}

	/**
	 * Removes only the cell list. The existing leases stay until they expire, so the blocks revert
	 * up to TERRAIN_HEARTBEAT_LIFETIME ticks later through restoreExpired. An empty inner map is
	 * removed as well.
	 */
	private static void stopRefreshingArena(ServerLevel level, UUID owner) {
		Map<UUID, List<TerrainCell>> levelArenas = ARENA_CELLS.get(level);
		if (levelArenas == null)
			return;

		levelArenas.remove(owner);

		if (levelArenas.isEmpty())
			ARENA_CELLS.remove(level);
	}

	/**
	 * Re-applies every planned cell with a new expiration. It does nothing when the owner has no
	 * registered arena.
	 */
	private static void refreshArena(ServerLevel level, UUID owner, long expirationTick) {
		Map<UUID, List<TerrainCell>> levelArenas = ARENA_CELLS.get(level);
		if (levelArenas == null)
			return;

		List<TerrainCell> cells = levelArenas.get(owner);
		if (cells == null)
			return;

		for (TerrainCell cell : cells) {
			applyOrRefresh(level, cell.pos, owner, cell.temporaryState, expirationTick);
		}
	}

	/**
	 * Claims one position for one owner. A position still in quarantine is skipped, and an expired
	 * quarantine is cleared. A new position captures its current state as the original. A position
	 * that something else changed is quarantined and dropped. Otherwise the lease is added or
	 * extended and the block is rewritten if needed.
	 */
	private static void applyOrRefresh(
			ServerLevel level,
			BlockPos pos,
			UUID owner,
			BlockState temporaryState,
			long expirationTick
	) {
		// Stored keys must be immutable because later lookups use equality on them.
		BlockPos immutablePos = pos.immutable();
		long currentTick = level.getGameTime();

		// A quarantined position is left alone until its stored tick. The first call on or after
		// that tick clears the entry and manages the position again.
		Map<BlockPos, Long> levelConflicts = CONFLICTED_BLOCKS.get(level);
		if (levelConflicts != null) {
			Long blockedUntil = levelConflicts.get(immutablePos);
			if (blockedUntil != null) {
				if (currentTick < blockedUntil)
					return;

				levelConflicts.remove(immutablePos);
				if (levelConflicts.isEmpty())
					CONFLICTED_BLOCKS.remove(level);
			}
		}

		Map<BlockPos, TemporaryBlock> levelBlocks =
				ACTIVE_BLOCKS.computeIfAbsent(level, ignored -> new HashMap<>());

		TemporaryBlock stored = levelBlocks.get(immutablePos);
		// Read before any write so it can become the original state.
		BlockState currentState = level.getBlockState(immutablePos);

		// First claim on this position. If the floor already holds the temporary state, for
		// example magma, nothing is written, but the position is still tracked.
		if (stored == null) {
			stored = new TemporaryBlock(currentState, temporaryState);
			stored.owners.put(owner, new OwnerLease(temporaryState, expirationTick));
			levelBlocks.put(immutablePos, stored);

			if (!currentState.equals(temporaryState))
				level.setBlock(immutablePos, temporaryState, UPDATE_FLAGS);

			return;
		}

		// Something else changed the block; stop managing it for a while.
		if (!currentState.equals(stored.appliedState)
				&& !currentState.equals(stored.originalState)) {

			// Quarantine lasts at least 40 ticks. With the usual expiration of gameTime + 15, the
			// 40-tick floor wins: at tick 100 the position is blocked until tick 140.
			long quarantineUntil = Math.max(expirationTick, currentTick + DAMAGE_INTERVAL * 2L);

			CONFLICTED_BLOCKS
					.computeIfAbsent(level, ignored -> new HashMap<>())
					.put(immutablePos, quarantineUntil);

			// Forgetting the record means the manager never writes the original state back over
			// the outside change.
			levelBlocks.remove(immutablePos);

			if (levelBlocks.isEmpty())
				ACTIVE_BLOCKS.remove(level);

			return;
		}

		// A repeated claim keeps the later of the two expirations, so a shorter refresh never cuts
		// a lease short.
		OwnerLease lease = stored.owners.get(owner);
		if (lease == null) {
			stored.owners.put(owner, new OwnerLease(temporaryState, expirationTick));
		} else {
			lease.temporaryState = temporaryState;
			lease.expirationTick = Math.max(lease.expirationTick, expirationTick);
		}

		// The last caller decides the applied state. If two owners want different states at the
		// same position, the block shows the latest one, and the original captured first is kept.
		stored.appliedState = temporaryState;

		if (!currentState.equals(temporaryState))
			level.setBlock(immutablePos, temporaryState, UPDATE_FLAGS);
	}

	/**
	 * Drops this owner's arena and leases in one level. Positions left with no owners are handled
	 * at once: they are restored if they still hold the applied state, quarantined if something
	 * else changed them, and simply forgotten if they already match the original.
	 */
	private static void releaseOwner(ServerLevel level, UUID owner) {
		stopRefreshingArena(level, owner);

		Map<BlockPos, TemporaryBlock> levelBlocks = ACTIVE_BLOCKS.get(level);
		if (levelBlocks == null || levelBlocks.isEmpty())
			return;

		Iterator<Map.Entry<BlockPos, TemporaryBlock>> iterator = levelBlocks.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<BlockPos, TemporaryBlock> entry = iterator.next();
			BlockPos pos = entry.getKey();
			TemporaryBlock stored = entry.getValue();

			stored.owners.remove(owner);

			if (!stored.owners.isEmpty())
				continue;

			// In an unloaded chunk, the record stays with an empty owners map. A later
			// restoreExpired call reverts it once the chunk is loaded.
			if (!level.hasChunkAt(pos))
				continue;

			BlockState currentState = level.getBlockState(pos);

			if (currentState.equals(stored.appliedState)) {
				level.setBlock(pos, stored.originalState, UPDATE_FLAGS);
			} else if (!currentState.equals(stored.originalState)) {
				CONFLICTED_BLOCKS
						.computeIfAbsent(level, ignored -> new HashMap<>())
						.put(pos.immutable(), level.getGameTime() + DAMAGE_INTERVAL * 2L);
			}

			iterator.remove();
		}

		if (levelBlocks.isEmpty())
			ACTIVE_BLOCKS.remove(level);
	}

	/**
	 * A null server is ignored. Otherwise the owner is released in every level, since its arena
	 * may be in a dimension it has left.
	 */
	private static void releaseOwnerEverywhere(MinecraftServer minecraftServer, UUID owner) {
		if (minecraftServer == null)
			return;

		for (ServerLevel level : minecraftServer.getAllLevels()) {
			releaseOwner(level, owner);
		}
	}

	/**
	 * Runs for each level every server tick. It drops expired leases. Positions that still have
	 * owners are only checked for outside changes. Ownerless positions in loaded chunks are
	 * restored or quarantined, within the per-tick budget.
	 */
	private static void restoreExpired(ServerLevel level) {
		Map<BlockPos, TemporaryBlock> levelBlocks = ACTIVE_BLOCKS.get(level);
		if (levelBlocks == null || levelBlocks.isEmpty()) {
			// Quarantine entries expire even when no blocks are tracked in the level.
			cleanupConflicts(level);
			return;
		}

		long currentTick = level.getGameTime();
		int restoredThisTick = 0;

		Iterator<Map.Entry<BlockPos, TemporaryBlock>> iterator =
				levelBlocks.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<BlockPos, TemporaryBlock> entry = iterator.next();
			BlockPos pos = entry.getKey();
			TemporaryBlock stored = entry.getValue();

			// A lease with expiration tick 115 is removed on tick 115 itself, since the test is
			// >=.
			stored.owners.entrySet().removeIf(ownerEntry ->
					currentTick >= ownerEntry.getValue().expirationTick);

			// Positions that still have owners are never restored here and do not count against
			// the budget. They are only quarantined if something else changed them.
			if (!stored.owners.isEmpty()) {
				if (level.hasChunkAt(pos)) {
					BlockState currentState = level.getBlockState(pos);

					if (!currentState.equals(stored.appliedState)
							&& !currentState.equals(stored.originalState)) {

						CONFLICTED_BLOCKS
								.computeIfAbsent(level, ignored -> new HashMap<>())
								.put(pos.immutable(), currentTick + DAMAGE_INTERVAL * 2L);

						iterator.remove();
					}
				}

				continue;
			}

			// Ownerless positions in unloaded chunks stay in the map and are retried on later
			// ticks.
			if (!level.hasChunkAt(pos))
				continue;

			BlockState currentState = level.getBlockState(pos);

			if (currentState.equals(stored.appliedState)) {
				level.setBlock(pos, stored.originalState, UPDATE_FLAGS);
			} else if (!currentState.equals(stored.originalState)) {
				CONFLICTED_BLOCKS
						.computeIfAbsent(level, ignored -> new HashMap<>())
						.put(pos.immutable(), currentTick + DAMAGE_INTERVAL * 2L);
			}

			// Every handled ownerless position counts toward the budget, whether it was restored,
			// quarantined or already at its original state.
			iterator.remove();

			restoredThisTick++;

			// If 200 positions expire on the same tick, 128 are handled now and the other 72 on
			// the next tick.
			if (restoredThisTick >= RESTORE_BUDGET_PER_LEVEL_TICK)
				break;
		}

		if (levelBlocks.isEmpty())
			ACTIVE_BLOCKS.remove(level);

		cleanupConflicts(level);
	}

	/**
	 * Removes quarantine entries whose tick has been reached, and drops the level's map once it is
	 * empty.
	 */
	private static void cleanupConflicts(ServerLevel level) {
		Map<BlockPos, Long> conflicts = CONFLICTED_BLOCKS.get(level);
		if (conflicts == null || conflicts.isEmpty())
			return;

		long currentTick = level.getGameTime();

		conflicts.entrySet().removeIf(entry -> currentTick >= entry.getValue());

		if (conflicts.isEmpty())
			CONFLICTED_BLOCKS.remove(level);
	}

	/**
	 * Called on server stop. It reverts every position still holding its applied state, loading
	 * chunks if needed, then clears all three maps, including quarantine and arena lists.
	 */
	private static void restoreEverything() {
		for (Map.Entry<ServerLevel, Map<BlockPos, TemporaryBlock>> levelEntry :
				new ArrayList<>(ACTIVE_BLOCKS.entrySet())) {

			ServerLevel level = levelEntry.getKey();
			// The entry set is copied first, and a null key is skipped because the map holds its
			// levels weakly.
			if (level == null)
				continue;

			for (Map.Entry<BlockPos, TemporaryBlock> blockEntry :
					levelEntry.getValue().entrySet()) {

				BlockPos pos = blockEntry.getKey();
				TemporaryBlock stored = blockEntry.getValue();

				// Loads the chunk so that positions in unloaded chunks are restored too, unlike in
				// restoreExpired.
				level.getChunk(pos.getX() >> 4, pos.getZ() >> 4);

				BlockState currentState = level.getBlockState(pos);

				// Positions that something else changed are left as they are.
				if (currentState.equals(stored.appliedState))
					level.setBlock(pos, stored.originalState, UPDATE_FLAGS);
			}
		}

		ACTIVE_BLOCKS.clear();
		ARENA_CELLS.clear();
		CONFLICTED_BLOCKS.clear();
	}
}

/**
 * Entry point, meant to be called once per game tick for an entity with the effect. All state is
 * read from and written back to the entity's persistent data.
 */
public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
if (entity == null)
	return;

if (entity == null)
	return;

// The loaded-chunk check uses the x and z arguments, not the entity position. If this return skips
// calls for more than 5 ticks, the next call counts as a new application.
if (!world.getChunkSource().hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z)))
	return;

if (!(entity instanceof LivingEntity living))
	return;

// Runs only in server levels, because block swaps, particles and damage all go through
// ServerLevel.
if (!(entity.level() instanceof ServerLevel server))
	return;

// The listeners are registered on the first call that gets this far.
MoltenGroundTerrainManager.registerEvents();

UUID ownerId = entity.getUUID();

// A removed or dead entity, or a spectator player, gives up its terrain everywhere, so the floor
// reverts at once instead of waiting for leases to lapse.
if (entity.isRemoved() || !living.isAlive()
		|| living instanceof Player player && player.isSpectator()) {
	MoltenGroundTerrainManager.releaseOwnerEverywhere(server.getServer(), ownerId);
	return;
}

// A non-finite position would break every distance and block lookup below, so the procedure
// releases the terrain and stops.
if (!Double.isFinite(entity.getX()) || !Double.isFinite(entity.getY())
		|| !Double.isFinite(entity.getZ())) {
	MoltenGroundTerrainManager.releaseOwnerEverywhere(server.getServer(), ownerId);
	return;
}

// Persistent data keeps all tags between calls and across dimension changes.
CompoundTag data = entity.getPersistentData();
long gameTime = server.getGameTime();
String currentDimension = server.dimension().location().toString();

// Long.MIN_VALUE only fills the variable. The !hadLastTick test comes first, so the subtraction
// with it is never evaluated.
boolean hadLastTick = data.contains(LAST_TICK_TAG);
long previousProcedureTick = hadLastTick ? data.getLong(LAST_TICK_TAG) : Long.MIN_VALUE;

// For example, a last call at tick 100 and a current tick of 106 give a gap of 6, which is more
// than 5 and restarts the effect. A game time earlier than the stored tick also restarts it.
boolean procedureGap = !hadLastTick
		|| gameTime < previousProcedureTick
		|| gameTime - previousProcedureTick > TERRAIN_REFRESH_INTERVAL;

boolean dimensionChanged = !data.contains(DIMENSION_TAG)
		|| !currentDimension.equals(data.getString(DIMENSION_TAG));

// The arena is not collapsed according to the tags, yet the manager holds no arena. This happens
// after restoreEverything or a release cleared the maps while the tags stayed.
boolean managerLostActiveArena = !data.getBoolean(ARENA_COLLAPSED_TAG)
		&& !MoltenGroundTerrainManager.hasArena(server, ownerId);

// Any of the three conditions resets the effect and rebuilds the arena.
boolean newApplication = procedureGap || dimensionChanged || managerLostActiveArena;

// Local class that captures the server level for floor searches.
class SurfaceFinder {
	/**
	 * Scans downward from floor(referenceY) + up to floor(referenceY) - down, inclusive. It
	 * returns the first block that is not air, holds no fluid and has a sturdy top face, with no
	 * fluid and no collision shape above it. With referenceY 64.3, up 2 and down 6, it checks y 66
	 * down to 58, nine positions, and returns null if none fits.
	 */
	BlockPos find(int blockX, int blockZ, double referenceY, int up, int down) {
		int startY = Mth.floor(referenceY) + up;
		int endY = Mth.floor(referenceY) - down;

		for (int checkedY = startY; checkedY >= endY; checkedY--) {
			BlockPos floorPos = new BlockPos(blockX, checkedY, blockZ);

			BlockState floorState = server.getBlockState(floorPos);
			BlockState aboveState = server.getBlockState(floorPos.above());

			if (floorState.isAir())
				continue;

			if (!floorState.getFluidState().isEmpty())
				continue;

			if (!aboveState.getFluidState().isEmpty())
				continue;

			if (!aboveState.getCollisionShape(server, floorPos.above()).isEmpty())
				continue;

			if (!floorState.isFaceSturdy(server, floorPos, Direction.UP))
				continue;

			return floorPos;
		}

		return null;
	}

	/**
	 * Tries the entity's own column first, then square rings of growing radius. Ring order is dx
	 * first, then dz, so the result is the first fit in scan order rather than the nearest by
	 * straight-line distance.
	 */
	BlockPos findNearest(double px, double py, double pz, int horizontalRadius) {
		int baseX = Mth.floor(px);
		int baseZ = Mth.floor(pz);

		// A wider window, 3 up and 8 down, than the arena scan uses.
		BlockPos direct = find(baseX, baseZ, py, 3, 8);

		if (direct != null)
			return direct;

		for (int radius = 1; radius <= horizontalRadius; radius++) {
			for (int dx = -radius; dx <= radius; dx++) {
				for (int dz = -radius; dz <= radius; dz++) {
					// Only cells on the ring's border are checked, because the inner cells belong
					// to smaller rings: 8 cells at radius 1 and 16 at radius 2.
					if (Math.abs(dx) != radius && Math.abs(dz) != radius)
						continue;

					BlockPos candidate = find(baseX + dx, baseZ + dz, py, 3, 8);

					if (candidate != null)
						return candidate;
				}
			}
		}

		return null;
	}
}

SurfaceFinder surfaceFinder = new SurfaceFinder();

// New application: the earlier arena is released everywhere first, so its ownerless cells revert
// immediately before the new center is chosen.
if (newApplication) {
	// Releasing also clears this owner's arena, so the build step below always runs on this same
	// call.
	MoltenGroundTerrainManager.releaseOwnerEverywhere(server.getServer(), ownerId);

	double initialCenterX = entity.getX();
	double initialCenterZ = entity.getZ();
	double initialCenterY = entity.getY();

	// The center Y is the top surface of the floor under the entity (floor Y + 1). If no floor is
	// found within 2 up and 6 down, the raw entity Y is used.
	BlockPos initialFloor = surfaceFinder.find(
			Mth.floor(initialCenterX),
			Mth.floor(initialCenterZ),
			entity.getY(),
			2,
			6
	);

	if (initialFloor != null)
		initialCenterY = initialFloor.getY() + 1.0D;

	data.putString(DIMENSION_TAG, currentDimension);

	data.putDouble(CENTER_X_TAG, initialCenterX);
	data.putDouble(CENTER_Y_TAG, initialCenterY);
	data.putDouble(CENTER_Z_TAG, initialCenterZ);

	// The last position is set to the current one, so the first movement is zero and cannot count
	// as a dash.
	data.putDouble(LAST_X_TAG, entity.getX());
	data.putDouble(LAST_Y_TAG, entity.getY());
	data.putDouble(LAST_Z_TAG, entity.getZ());

	data.putInt(HEAT_TAG, 0);
	data.putInt(DAMAGE_TIMER_TAG, 0);
	data.putInt(MOLTEN_AGE_TAG, 0);

	// The ground flag is seeded now, so a jump cannot register on the very first call.
	data.putBoolean(WAS_ON_GROUND_TAG, living.onGround());

	data.remove(OUTSIDE_SINCE_TAG);
	data.putBoolean(ARENA_COLLAPSED_TAG, false);

	// Any eruption in progress is dropped. A cooldown of 0 lets an eruption trigger as soon as the
	// molten age reaches ERUPTION_ARM_DELAY.
	data.remove(ERUPTION_START_TAG);
	data.putLong(ERUPTION_COOLDOWN_UNTIL_TAG, 0L);
	data.remove(ERUPTION_X_TAG);
	data.remove(ERUPTION_Z_TAG);
	data.remove(ERUPTION_GROUND_Y_TAG);
	data.putBoolean(ERUPTION_LOCKED_TAG, false);
	data.putBoolean(ERUPTION_HIT_TAG, false);
	data.putBoolean(ERUPTION_IMPACT_DONE_TAG, false);
	data.putBoolean(ERUPTION_SECONDARY_DONE_TAG, false);

	// One-time burst of particles and sounds at the new center.
	BlockParticleOption initialMagmaDebris = new BlockParticleOption(
			ParticleTypes.BLOCK,
			Blocks.MAGMA_BLOCK.defaultBlockState()
	);

	BlockParticleOption initialNetherrackDebris = new BlockParticleOption(
			ParticleTypes.BLOCK,
			Blocks.NETHERRACK.defaultBlockState()
	);

	server.sendParticles(
			initialMagmaDebris,
			initialCenterX,
			initialCenterY + 0.15D,
			initialCenterZ,
			75,
			2.20D,
			0.12D,
			2.20D,
			0.16D
	);

	server.sendParticles(
			initialNetherrackDebris,
			initialCenterX,
			initialCenterY + 0.12D,
			initialCenterZ,
			42,
			2.40D,
			0.10D,
			2.40D,
			0.12D
	);

	server.sendParticles(
			ParticleTypes.LAVA,
			initialCenterX,
			initialCenterY + 0.08D,
			initialCenterZ,
			20,
			1.70D,
			0.04D,
			1.70D,
			0.09D
	);

	server.sendParticles(
			ParticleTypes.LANDING_LAVA,
			initialCenterX,
			initialCenterY + 0.06D,
			initialCenterZ,
			35,
			2.30D,
			0.025D,
			2.30D,
			0.025D
	);

	server.sendParticles(
			ParticleTypes.LARGE_SMOKE,
			initialCenterX,
			initialCenterY + 0.18D,
			initialCenterZ,
			26,
			2.10D,
			0.12D,
			2.10D,
			0.025D
	);

	server.sendParticles(
			ParticleTypes.ASH,
			initialCenterX,
			initialCenterY + 0.25D,
			initialCenterZ,
			32,
			2.50D,
			0.18D,
			2.50D,
			0.018D
	);

	server.playSound(
			null,
			BlockPos.containing(initialCenterX, initialCenterY, initialCenterZ),
			SoundEvents.LAVA_EXTINGUISH,
			SoundSource.HOSTILE,
			1.15F,
			0.63F
	);

	server.playSound(
			null,
			BlockPos.containing(initialCenterX, initialCenterY, initialCenterZ),
			SoundEvents.LAVA_POP,
			SoundSource.HOSTILE,
			1.00F,
			0.68F
	);

	server.playSound(
			null,
			BlockPos.containing(initialCenterX, initialCenterY, initialCenterZ),
			Blocks.MAGMA_BLOCK.defaultBlockState().getSoundType().getStepSound(),
			SoundSource.HOSTILE,
			1.25F,
			0.58F
	);
}

// Stamped on every call that gets past the early exits, because the next call's gap test measures
// against this tick.
data.putLong(LAST_TICK_TAG, gameTime);
data.putString(DIMENSION_TAG, currentDimension);

// Read from the tags, so later calls keep the center fixed at the application point.
double centerX = data.getDouble(CENTER_X_TAG);
double centerY = data.getDouble(CENTER_Y_TAG);
double centerZ = data.getDouble(CENTER_Z_TAG);

RandomSource random = living.getRandom();

// Plans the arena cells only. No block changes here; the refresh step below applies them.
if (!data.getBoolean(ARENA_COLLAPSED_TAG)
		&& !MoltenGroundTerrainManager.hasArena(server, ownerId)) {
	List<MoltenGroundTerrainManager.TerrainCell> cells = new ArrayList<>();

	// The scan covers a 13×13 square of integer offsets around the floored center and keeps only
	// offsets within 5.5 blocks.
	int blockRadius = Mth.ceil(AREA_RADIUS);

	for (int offsetX = -blockRadius; offsetX <= blockRadius; offsetX++) {
		for (int offsetZ = -blockRadius; offsetZ <= blockRadius; offsetZ++) {
			// Distance is measured between integer offsets from the floored center, not from the
			// exact center.
			double distanceSqr = offsetX * offsetX + offsetZ * offsetZ;

			if (distanceSqr > AREA_RADIUS_SQR)
				continue;

			int blockX = Mth.floor(centerX) + offsetX;
			int blockZ = Mth.floor(centerZ) + offsetZ;

			// Deterministic per-column noise so the arena shape stays stable between refreshes.
			long hash = blockX * 341873128712L ^ blockZ * 132897987541L ^ 0x5DEECE66DL;
			hash ^= hash >>> 13;
			hash *= 1274126177L;
			hash ^= hash >>> 16;

			// The shape noise takes 10 bits of the hash scaled to 0–1. The material and empty
			// rolls below take other bit ranges of the same hash, so the three rolls share no
			// bits.
			double shapeNoise = ((hash >>> 20) & 0x3FF) / 1023.0D;
			double distance = Math.sqrt(distanceSqr);
			// Noise 0 gives a radius of 4.85 and noise 1 gives 5.9. The 5.5 check above already
			// caps it, so the ragged edge lies between 4.85 and 5.5 blocks.
			double irregularRadius = 4.85D + shapeNoise * 1.05D;

			if (distance > irregularRadius)
				continue;

			// Each column is searched near the center's floor height (2 up, 5 down), so columns on
			// much higher or lower ground are left out.
			BlockPos floorPos = surfaceFinder.find(
					blockX,
					blockZ,
					centerY,
					2,
					5
			);

			if (floorPos == null)
				continue;

			BlockState currentState = server.getBlockState(floorPos);
			BlockState aboveState = server.getBlockState(floorPos.above());

			// Excluded: blocks with a block entity, unbreakable blocks (negative destroy speed),
			// blocks that are not full cubes, blocks with fluid on or above them, leaves,
			// reinforced deepslate and end portal frames.
			if (server.getBlockEntity(floorPos) != null)
				continue;

			if (currentState.getDestroySpeed(server, floorPos) < 0.0F)
				continue;

			if (!currentState.isCollisionShapeFullBlock(server, floorPos))
				continue;

			if (!currentState.getFluidState().isEmpty())
				continue;

			if (!aboveState.getFluidState().isEmpty())
				continue;

			if (currentState.is(BlockTags.LEAVES))
				continue;

			if (currentState.is(Blocks.REINFORCED_DEEPSLATE))
				continue;

			if (currentState.is(Blocks.END_PORTAL_FRAME))
				continue;

			// Both chances depend on distance. At the center a column is left out 4% of the time
			// and becomes magma 82% of the time. At 5.5 blocks these are 20% and 45%. At 2.75
			// blocks they are 12% and 63.5%. Non-magma cells become netherrack.
			double normalizedDistance = Mth.clamp(distance / AREA_RADIUS, 0.0D, 1.0D);
			double materialRoll = ((hash >>> 7) & 0x7FF) / 2047.0D;
			double emptyRoll = ((hash >>> 33) & 0x3FF) / 1023.0D;
			double emptyChance = 0.04D + normalizedDistance * 0.16D;

			if (emptyRoll < emptyChance)
				continue;

			double magmaChance = 0.82D - normalizedDistance * 0.37D;

			BlockState temporaryState = materialRoll < magmaChance
					? Blocks.MAGMA_BLOCK.defaultBlockState()
					: Blocks.NETHERRACK.defaultBlockState();

			cells.add(new MoltenGroundTerrainManager.TerrainCell(floorPos, temporaryState));
		}
	}

	// An arena with no usable cells is marked collapsed, so it is not rescanned on every call.
	if (cells.isEmpty()) {
		data.putBoolean(ARENA_COLLAPSED_TAG, true);
	} else {
		MoltenGroundTerrainManager.setArena(server, ownerId, cells);
	}
}

// Movement since the previous call, read from tags before they are overwritten below.
double lastX = data.getDouble(LAST_X_TAG);
double lastY = data.getDouble(LAST_Y_TAG);
double lastZ = data.getDouble(LAST_Z_TAG);

double movementX = entity.getX() - lastX;
double movementY = entity.getY() - lastY;
double movementZ = entity.getZ() - lastZ;
double movedHorizontalSqr = movementX * movementX + movementZ * movementZ;

boolean movementFinite = Double.isFinite(movementX)
		&& Double.isFinite(movementY)
		&& Double.isFinite(movementZ);

// Only moves of up to 2 blocks can trigger an eruption. Moves over 6 blocks, or non-finite ones,
// count as teleports.
boolean movementWasPlausible = movementFinite
		&& movedHorizontalSqr <= ERUPTION_MAX_TRIGGER_DISTANCE_SQR;

boolean largeExternalDisplacement = !movementFinite
		|| movedHorizontalSqr > ERUPTION_TELEPORT_CANCEL_DISTANCE_SQR;

// The previous inside test uses only horizontal distance, while the current test also checks
// vertical distance.
double previousDistanceX = lastX - centerX;
double previousDistanceZ = lastZ - centerZ;
double previousHorizontalDistanceSqr = previousDistanceX * previousDistanceX
		+ previousDistanceZ * previousDistanceZ;

// The arena is live only while it is not collapsed and the manager still holds its cells.
boolean arenaActive = !data.getBoolean(ARENA_COLLAPSED_TAG)
		&& MoltenGroundTerrainManager.hasArena(server, ownerId);

double distanceX = entity.getX() - centerX;
double distanceZ = entity.getZ() - centerZ;
double horizontalDistanceSqr = distanceX * distanceX + distanceZ * distanceZ;
double verticalDistance = Math.abs(entity.getY() - centerY);

// Inside means within 5.5 blocks of the center horizontally and within 4 blocks of its Y.
boolean insideMoltenGround = arenaActive
		&& horizontalDistanceSqr <= AREA_RADIUS_SQR
		&& verticalDistance <= MAX_VERTICAL_DISTANCE;

// Used to detect crossing the edge from inside to outside.
boolean previouslyInsideMoltenGround = arenaActive
		&& previousHorizontalDistanceSqr <= AREA_RADIUS_SQR;

boolean wasOnGround = data.getBoolean(WAS_ON_GROUND_TAG);
boolean isOnGroundNow = living.onGround();

// Counts calls since the last new application. The eruption arm delay compares against it.
int moltenAge = data.getInt(MOLTEN_AGE_TAG) + 1;
data.putInt(MOLTEN_AGE_TAG, moltenAge);

// The stored position and ground flag are updated now. The local values computed above still hold
// the previous ones for this call.
data.putDouble(LAST_X_TAG, entity.getX());
data.putDouble(LAST_Y_TAG, entity.getY());
data.putDouble(LAST_Z_TAG, entity.getZ());
data.putBoolean(WAS_ON_GROUND_TAG, isOnGroundNow);

// Read here because collapse is deferred while an eruption runs.
boolean eruptionActive = data.contains(ERUPTION_START_TAG);

// Starts or clears the outside timer.
if (arenaActive) {
	if (insideMoltenGround) {
		data.remove(OUTSIDE_SINCE_TAG);
	} else {
		// The first tick outside is stamped once, and returning inside clears the stamp.
		if (!data.contains(OUTSIDE_SINCE_TAG))
			data.putLong(OUTSIDE_SINCE_TAG, gameTime);

		long outsideSince = data.getLong(OUTSIDE_SINCE_TAG);

		// An active eruption delays the collapse until a later call after it ends.
		if (!eruptionActive && gameTime - outsideSince >= OUTSIDE_COLLAPSE_DELAY) {
			data.putBoolean(ARENA_COLLAPSED_TAG, true);
			// Refreshing stops, so the leases lapse and the floor reverts within
			// TERRAIN_HEARTBEAT_LIFETIME ticks through the tick listener.
			MoltenGroundTerrainManager.stopRefreshingArena(server, ownerId);

			arenaActive = false;
			insideMoltenGround = false;

			server.sendParticles(
					ParticleTypes.LARGE_SMOKE,
					centerX,
					centerY + 0.18D,
					centerZ,
					38,
					3.41D,
					0.16D,
					3.41D,
					0.025D
			);

			server.sendParticles(
					ParticleTypes.ASH,
					centerX,
					centerY + 0.28D,
					centerZ,
					48,
					3.96D,
					0.22D,
					3.96D,
					0.020D
			);

			server.playSound(
					null,
					BlockPos.containing(centerX, centerY, centerZ),
					SoundEvents.LAVA_EXTINGUISH,
					SoundSource.HOSTILE,
					0.90F,
					0.52F
			);
		}
	}
}

// Renewal runs on game ticks divisible by 5, or at once on a new application so the planned blocks
// appear on the same tick. For example, a renewal at tick 100 sets leases to 115, and the one at
// 105 moves them to 120.
if (arenaActive) {
	if (newApplication || gameTime % TERRAIN_REFRESH_INTERVAL == 0) {
		MoltenGroundTerrainManager.refreshArena(
				server,
				ownerId,
				gameTime + TERRAIN_HEARTBEAT_LIFETIME
		);
	}
}

// Shared block-particle options for the ambience, eruption and damage visuals below.
BlockParticleOption magmaDebris = new BlockParticleOption(
		ParticleTypes.BLOCK,
		Blocks.MAGMA_BLOCK.defaultBlockState()
);

BlockParticleOption netherrackDebris = new BlockParticleOption(
		ParticleTypes.BLOCK,
		Blocks.NETHERRACK.defaultBlockState()
);

// Every 3 ticks, 8 random points across the arena get one particle each, placed on the floor
// surface found there.
if (arenaActive && gameTime % 3L == 0L) {
	for (int i = 0; i < 8; i++) {
		double angle = random.nextDouble() * Math.PI * 2.0D;
		// The square root of a uniform value spreads the points evenly over the disc's area
		// instead of crowding them at the center.
		double radius = Math.sqrt(random.nextDouble()) * 5.25D;

		double particleX = centerX + Math.cos(angle) * radius;
		double particleZ = centerZ + Math.sin(angle) * radius;

		BlockPos surfacePos = surfaceFinder.find(
				Mth.floor(particleX),
				Mth.floor(particleZ),
				centerY,
				2,
				5
		);

		if (surfacePos == null)
			continue;

		double particleY = surfacePos.getY() + 1.035D;
		double particleRoll = random.nextDouble();

		// Particle bands: 36% landing lava, 20% dripping lava, 20% magma debris, 14% netherrack
		// debris, 10% lava. Each point also has an 18% chance of smoke.
		if (particleRoll < 0.36D) {
			server.sendParticles(
					ParticleTypes.LANDING_LAVA,
					particleX,
					particleY,
					particleZ,
					1,
					0.035D,
					0.010D,
					0.035D,
					0.006D
			);
		} else if (particleRoll < 0.56D) {
			server.sendParticles(
					ParticleTypes.DRIPPING_LAVA,
					particleX,
					particleY + 0.030D,
					particleZ,
					1,
					0.025D,
					0.008D,
					0.025D,
					0.000D
			);
		} else if (particleRoll < 0.76D) {
			server.sendParticles(
					magmaDebris,
					particleX,
					particleY + 0.020D,
					particleZ,
					2,
					0.070D,
					0.025D,
					0.070D,
					0.025D
			);
		} else if (particleRoll < 0.90D) {
			server.sendParticles(
					netherrackDebris,
					particleX,
					particleY + 0.015D,
					particleZ,
					1,
					0.060D,
					0.020D,
					0.060D,
					0.020D
			);
		} else {
			server.sendParticles(
					ParticleTypes.LAVA,
					particleX,
					particleY + 0.025D,
					particleZ,
					1,
					0.025D,
					0.012D,
					0.025D,
					0.035D
			);
		}

		if (random.nextFloat() < 0.18F) {
			server.sendParticles(
					ParticleTypes.SMOKE,
					particleX,
					particleY + 0.040D,
					particleZ,
					1,
					0.040D,
					0.025D,
					0.040D,
					0.008D
			);
		}
	}
}

// Every 7 ticks, 28 points trace the edge at 5.5 ± 0.15 blocks. The ring turns by 0.012 radians
// per tick.
if (arenaActive && gameTime % 7L == 0L) {
	int perimeterPoints = 28;
	double phase = gameTime * 0.012D;

	for (int i = 0; i < perimeterPoints; i++) {
		double angle = Math.PI * 2.0D * i / perimeterPoints + phase;
		double edgeNoise = 0.15D * Math.sin(angle * 3.0D + phase);
		double edgeRadius = AREA_RADIUS + edgeNoise;

		double particleX = centerX + Math.cos(angle) * edgeRadius;
		double particleZ = centerZ + Math.sin(angle) * edgeRadius;

		BlockPos surfacePos = surfaceFinder.find(
				Mth.floor(particleX),
				Mth.floor(particleZ),
				centerY,
				2,
				5
		);

		if (surfacePos == null)
			continue;

		double particleY = surfacePos.getY() + 1.030D;

		// Of the 28 points, 7 get landing lava (every fourth point), 7 get magma debris (multiples
		// of 3 that are not multiples of 4) and 14 get ash.
		if (i % 4 == 0) {
			server.sendParticles(
					ParticleTypes.LANDING_LAVA,
					particleX,
					particleY,
					particleZ,
					1,
					0.020D,
					0.006D,
					0.020D,
					0.002D
			);
		} else if (i % 3 == 0) {
			server.sendParticles(
					magmaDebris,
					particleX,
					particleY + 0.015D,
					particleZ,
					1,
					0.025D,
					0.010D,
					0.025D,
					0.010D
			);
		} else {
			server.sendParticles(
					ParticleTypes.ASH,
					particleX,
					particleY + 0.050D,
					particleZ,
					1,
					0.035D,
					0.018D,
					0.035D,
					0.004D
			);
		}
	}
}

// Three independent ambient sound cycles: every 38 ticks, every 17 ticks with a 70% chance, and
// every 29 ticks.
if (arenaActive && gameTime % 38L == 0L) {
	server.playSound(
			null,
			BlockPos.containing(centerX, centerY, centerZ),
			SoundEvents.LAVA_AMBIENT,
			SoundSource.HOSTILE,
			0.62F,
			0.68F + random.nextFloat() * 0.12F
	);
}

if (arenaActive && gameTime % 17L == 0L && random.nextFloat() < 0.70F) {
	double soundAngle = random.nextDouble() * Math.PI * 2.0D;
	// Square-root scaling again, so the pop sound is spread evenly over the arena.
	double soundRadius = Math.sqrt(random.nextDouble()) * AREA_RADIUS;

	double soundX = centerX + Math.cos(soundAngle) * soundRadius;
	double soundZ = centerZ + Math.sin(soundAngle) * soundRadius;

	server.playSound(
			null,
			BlockPos.containing(soundX, centerY, soundZ),
			SoundEvents.LAVA_POP,
			SoundSource.HOSTILE,
			0.52F,
			0.68F + random.nextFloat() * 0.30F
	);
}

if (arenaActive && gameTime % 29L == 0L) {
	server.playSound(
			null,
			BlockPos.containing(centerX, centerY, centerZ),
			Blocks.MAGMA_BLOCK.defaultBlockState().getSoundType().getStepSound(),
			SoundSource.HOSTILE,
			0.48F,
			0.58F + random.nextFloat() * 0.16F
	);
}

// Fire protection skips damage and burning but not the launch, pin or slowing.
boolean fireProtected = living.fireImmune()
		|| living.hasEffect(MobEffects.FIRE_RESISTANCE);

// Damage sources are built from the level's damage-type registry on each call.
DamageSource eruptionFireDamage = new DamageSource(
		server.holderOrThrow(DamageTypes.IN_FIRE)
);

DamageSource hotFloorDamage = new DamageSource(
		server.holderOrThrow(DamageTypes.HOT_FLOOR)
);

// A new eruption needs: none running, the cooldown passed, at least 8 calls since the application,
// and no teleport-sized move on this call.
long eruptionCooldownUntil = data.getLong(ERUPTION_COOLDOWN_UNTIL_TAG);
eruptionActive = data.contains(ERUPTION_START_TAG);

// No arena or inside check is made here, so a jump or dash can start an eruption even after the
// arena has collapsed.
if (!eruptionActive
		&& gameTime >= eruptionCooldownUntil
		&& moltenAge >= ERUPTION_ARM_DELAY
		&& !largeExternalDisplacement) {
	Vec3 currentMovement = living.getDeltaMovement();

	boolean deltaFinite = Double.isFinite(currentMovement.x)
			&& Double.isFinite(currentMovement.y)
			&& Double.isFinite(currentMovement.z);

	// An entity still in its hurt animation cannot trigger, so knockback from a hit is not
	// mistaken for a jump or dash.
	boolean notRecentlyHurt = living.hurtTime <= 0;

	// Jumped means the entity was on the ground at the last call, is airborne now and moves upward
	// faster than 0.10 per tick.
	boolean jumped = wasOnGround
			&& !isOnGroundNow
			&& deltaFinite
			&& currentMovement.y > 0.10D
			&& notRecentlyHurt;

	boolean dashed = movedHorizontalSqr >= ERUPTION_DASH_DISTANCE_SQR
			&& movementWasPlausible
			&& notRecentlyHurt;

	// Rushed outside means the entity crossed from inside to outside while moving at least 0.3
	// blocks.
	boolean rushedOutside = previouslyInsideMoltenGround
			&& !insideMoltenGround
			&& movedHorizontalSqr >= ERUPTION_FAST_EXIT_DISTANCE_SQR
			&& movementWasPlausible
			&& notRecentlyHurt;

	if (jumped || dashed || rushedOutside) {
		// Inside a live arena, the eruption is locked onto the entity's own spot and will pin it.
		// Otherwise it aims at a predicted spot with a deliberate miss.
		boolean lockedMode = insideMoltenGround && arenaActive;

		double eruptionX;
		double eruptionZ;

		if (lockedMode) {
			eruptionX = entity.getX();
			eruptionZ = entity.getZ();
		} else {
			// Non-finite velocity falls back to 0, so only the recent movement drives the
			// prediction.
			double deltaX = deltaFinite
					? Mth.clamp(currentMovement.x, -PREDICTION_MAX_AXIS_SPEED, PREDICTION_MAX_AXIS_SPEED)
					: 0.0D;

			double deltaZ = deltaFinite
					? Mth.clamp(currentMovement.z, -PREDICTION_MAX_AXIS_SPEED, PREDICTION_MAX_AXIS_SPEED)
					: 0.0D;

			double recentX = Mth.clamp(movementX, -PREDICTION_MAX_AXIS_SPEED, PREDICTION_MAX_AXIS_SPEED);
			double recentZ = Mth.clamp(movementZ, -PREDICTION_MAX_AXIS_SPEED, PREDICTION_MAX_AXIS_SPEED);

			// Blend of current velocity and last move. For example, velocity 0.3 and move 0.5 give
			// 0.364 per tick, which puts the target 0.91 blocks ahead before the random miss.
			double predictedVelocityX = deltaX * 0.68D + recentX * 0.32D;
			double predictedVelocityZ = deltaZ * 0.68D + recentZ * 0.32D;

			double predictionBaseX = entity.getX() + predictedVelocityX * PREDICTION_LEAD_TICKS;
			double predictionBaseZ = entity.getZ() + predictedVelocityZ * PREDICTION_LEAD_TICKS;

			// The miss radius is spread uniformly between 0.35 and 1.25.
			double errorAngle = random.nextDouble() * Math.PI * 2.0D;
			double errorRadius = PREDICTION_ERROR_MIN
					+ random.nextDouble() * (PREDICTION_ERROR_MAX - PREDICTION_ERROR_MIN);

			eruptionX = predictionBaseX + Math.cos(errorAngle) * errorRadius;
			eruptionZ = predictionBaseZ + Math.sin(errorAngle) * errorRadius;
		}

		// The ground is searched near the target within 2 rings, from the entity's height. The
		// column keeps the exact target X/Z but takes its ground Y from whichever column fits
		// first.
		BlockPos eruptionSurface = surfaceFinder.findNearest(
				eruptionX,
				entity.getY(),
				eruptionZ,
				2
		);

		// With no ground found, nothing starts and no cooldown is set, so the next call can try
		// again.
		if (eruptionSurface != null) {
			double eruptionGroundY = eruptionSurface.getY() + 1.0D;

			data.putLong(ERUPTION_START_TAG, gameTime);
			// Starting sets every eruption tag and the cooldown, and plays the warning burst.
			data.putLong(ERUPTION_COOLDOWN_UNTIL_TAG, gameTime + ERUPTION_COOLDOWN_TICKS);
			data.putDouble(ERUPTION_X_TAG, eruptionX);
			data.putDouble(ERUPTION_Z_TAG, eruptionZ);
			data.putDouble(ERUPTION_GROUND_Y_TAG, eruptionGroundY);
			data.putBoolean(ERUPTION_LOCKED_TAG, lockedMode);
			data.putBoolean(ERUPTION_HIT_TAG, false);
			data.putBoolean(ERUPTION_IMPACT_DONE_TAG, false);
			data.putBoolean(ERUPTION_SECONDARY_DONE_TAG, false);

			eruptionActive = true;

			server.sendParticles(
					magmaDebris,
					eruptionX,
					eruptionGroundY + 0.040D,
					eruptionZ,
					28,
					0.52D,
					0.05D,
					0.52D,
					0.080D
			);

			server.sendParticles(
					netherrackDebris,
					eruptionX,
					eruptionGroundY + 0.030D,
					eruptionZ,
					16,
					0.58D,
					0.04D,
					0.58D,
					0.070D
			);

			server.sendParticles(
					ParticleTypes.LANDING_LAVA,
					eruptionX,
					eruptionGroundY + 0.020D,
					eruptionZ,
					22,
					0.48D,
					0.015D,
					0.48D,
					0.014D
			);

			server.sendParticles(
					ParticleTypes.SMOKE,
					eruptionX,
					eruptionGroundY + 0.080D,
					eruptionZ,
					10,
					0.42D,
					0.05D,
					0.42D,
					0.018D
			);

			server.playSound(
					null,
					BlockPos.containing(eruptionX, eruptionGroundY, eruptionZ),
					Blocks.MAGMA_BLOCK.defaultBlockState().getSoundType().getHitSound(),
					SoundSource.HOSTILE,
					1.05F,
					0.52F
			);

			server.playSound(
					null,
					BlockPos.containing(eruptionX, eruptionGroundY, eruptionZ),
					SoundEvents.LAVA_POP,
					SoundSource.HOSTILE,
					0.72F,
					0.58F
			);
		}
	}
}

// Advances a running eruption, including on the tick it starts, when elapsed is 0.
if (eruptionActive && data.contains(ERUPTION_START_TAG)) {
	long eruptionStart = data.getLong(ERUPTION_START_TAG);
	// Elapsed is clamped at 0 if game time went backwards, and capped to fit an int.
	long elapsedLong = Math.max(0L, gameTime - eruptionStart);
	int eruptionElapsed = (int) Math.min(Integer.MAX_VALUE, elapsedLong);

	boolean lockedMode = data.getBoolean(ERUPTION_LOCKED_TAG);

	double eruptionX = data.getDouble(ERUPTION_X_TAG);
	double eruptionZ = data.getDouble(ERUPTION_Z_TAG);
	double eruptionGroundY = data.getDouble(ERUPTION_GROUND_Y_TAG);

	// A teleport-sized move turns a locked eruption into an unlocked one for the rest of its run.
	if (lockedMode && largeExternalDisplacement) {
		data.putBoolean(ERUPTION_LOCKED_TAG, false);
		lockedMode = false;
	}

	// On elapsed ticks 0 and 1, a locked column follows the entity onto the surface under it and
	// damps its motion.
	if (lockedMode && eruptionElapsed < ERUPTION_IMPACT_ELAPSED_TICK) {
		BlockPos updatedSurface = surfaceFinder.findNearest(
				entity.getX(),
				entity.getY(),
				entity.getZ(),
				1
		);

		if (updatedSurface != null) {
			eruptionX = entity.getX();
			eruptionZ = entity.getZ();
			eruptionGroundY = updatedSurface.getY() + 1.0D;

			data.putDouble(ERUPTION_X_TAG, eruptionX);
			data.putDouble(ERUPTION_Z_TAG, eruptionZ);
			data.putDouble(ERUPTION_GROUND_Y_TAG, eruptionGroundY);
		}

		Vec3 currentMovement = living.getDeltaMovement();

		// Horizontal velocity is cut to 42%, a pull toward the column of 0.24 × offset clamped to
		// ±0.18 is added, and upward speed is capped at 0.08. The offset is usually 0 because the
		// column was just moved onto the entity; it stays non-zero only when no ground was found.
		double correctionX = Mth.clamp((eruptionX - entity.getX()) * 0.24D, -0.18D, 0.18D);
		double correctionZ = Mth.clamp((eruptionZ - entity.getZ()) * 0.24D, -0.18D, 0.18D);

		living.setDeltaMovement(
				currentMovement.x * 0.42D + correctionX,
				Math.min(currentMovement.y, 0.08D),
				currentMovement.z * 0.42D + correctionZ
		);

		// Set so the changed velocity is sent to the client.
		living.hurtMarked = true;
	}

	// Warning particles on elapsed ticks 0 and 1, before the impact.
	if (eruptionElapsed < ERUPTION_IMPACT_ELAPSED_TICK) {
		server.sendParticles(
				ParticleTypes.LANDING_LAVA,
				eruptionX,
				eruptionGroundY + 0.025D,
				eruptionZ,
				10,
				0.38D,
				0.012D,
				0.38D,
				0.012D
		);

		server.sendParticles(
				magmaDebris,
				eruptionX,
				eruptionGroundY + 0.040D,
				eruptionZ,
				8,
				0.34D,
				0.040D,
				0.34D,
				0.060D
		);
	}

	// The impact runs once, on the first call at or after elapsed 2. The impact-done tag keeps
	// later calls from repeating it.
	if (eruptionElapsed >= ERUPTION_IMPACT_ELAPSED_TICK
			&& !data.getBoolean(ERUPTION_IMPACT_DONE_TAG)) {

		AABB columnBox = new AABB(
				eruptionX - ERUPTION_COLUMN_RADIUS,
				eruptionGroundY - 0.15D,
				eruptionZ - ERUPTION_COLUMN_RADIUS,
				eruptionX + ERUPTION_COLUMN_RADIUS,
				eruptionGroundY + ERUPTION_COLUMN_HEIGHT,
				eruptionZ + ERUPTION_COLUMN_RADIUS
		);

		// A locked eruption hits regardless of position. An unlocked one hits only if the entity's
		// box overlaps the column.
		boolean predictedContact = entity.getBoundingBox().intersects(columnBox);
		boolean hit = lockedMode || predictedContact;

		data.putBoolean(ERUPTION_HIT_TAG, hit);
		data.putBoolean(ERUPTION_IMPACT_DONE_TAG, true);

		if (hit) {
			if (!fireProtected) {
				living.hurt(eruptionFireDamage, ERUPTION_IMPACT_DAMAGE);
				// Burning is raised to at least 80 ticks and never shortened.
				living.setRemainingFireTicks(Math.max(living.getRemainingFireTicks(), 80));
			}

			if (lockedMode) {
				// A locked hit launches the entity upward at 0.62, pulled toward the column by
				// 0.85 × offset clamped to ±0.58, and stops its sprint.
				living.setDeltaMovement(
						Mth.clamp((eruptionX - entity.getX()) * 0.85D, -0.58D, 0.58D),
						0.62D,
						Mth.clamp((eruptionZ - entity.getZ()) * 0.85D, -0.58D, 0.58D)
				);

				living.setSprinting(false);
			} else {
				// An unlocked hit keeps 62% of horizontal speed and gives at least 0.36 upward.
				Vec3 movement = living.getDeltaMovement();

				living.setDeltaMovement(
						movement.x * 0.62D,
						Math.max(movement.y, 0.36D),
						movement.z * 0.62D
				);
			}

			living.hurtMarked = true;
			// Accumulated fall distance is cleared at the moment of the launch.
			living.fallDistance = 0.0F;
		}

		double impactTopY = eruptionGroundY + ERUPTION_COLUMN_HEIGHT;

		// 15 spiral segments run from the ground to the column top. The spiral radius is 0.12 at
		// both ends and 0.26 at the middle, following sin(progress · π).
		for (int segment = 0; segment < 15; segment++) {
			double progress = segment / 14.0D;
			double particleY = eruptionGroundY + (impactTopY - eruptionGroundY) * progress;
			double spiralAngle = gameTime * 0.72D + segment * 1.37D;
			double spiralRadius = 0.12D + 0.14D * Math.sin(progress * Math.PI);

			double spiralX = eruptionX + Math.cos(spiralAngle) * spiralRadius;
			double spiralZ = eruptionZ + Math.sin(spiralAngle) * spiralRadius;

			server.sendParticles(
					ParticleTypes.LANDING_LAVA,
					spiralX,
					particleY,
					spiralZ,
					3,
					0.110D,
					0.055D,
					0.110D,
					0.018D
			);

			if (segment % 2 == 0) {
				server.sendParticles(
						ParticleTypes.LAVA,
						spiralX,
						particleY,
						spiralZ,
						1,
						0.070D,
						0.035D,
						0.070D,
						0.055D
				);
			}

			if (segment <= 5) {
				server.sendParticles(
						magmaDebris,
						spiralX,
						particleY,
						spiralZ,
						2,
						0.120D,
						0.055D,
						0.120D,
						0.090D
				);
			}
		}

		server.sendParticles(
				netherrackDebris,
				eruptionX,
				eruptionGroundY + 0.080D,
				eruptionZ,
				34,
				0.62D,
				0.12D,
				0.62D,
				0.14D
		);

		server.sendParticles(
				ParticleTypes.LARGE_SMOKE,
				eruptionX,
				impactTopY,
				eruptionZ,
				13,
				0.32D,
				0.20D,
				0.32D,
				0.035D
		);

		server.playSound(
				null,
				BlockPos.containing(eruptionX, eruptionGroundY, eruptionZ),
				SoundEvents.GENERIC_EXPLODE.value(),
				SoundSource.HOSTILE,
				0.78F,
				0.54F
		);

		server.playSound(
				null,
				BlockPos.containing(eruptionX, eruptionGroundY, eruptionZ),
				Blocks.MAGMA_BLOCK.defaultBlockState().getSoundType().getBreakSound(),
				SoundSource.HOSTILE,
				1.25F,
				0.56F
		);

		server.playSound(
				null,
				BlockPos.containing(eruptionX, eruptionGroundY, eruptionZ),
				SoundEvents.LAVA_EXTINGUISH,
				SoundSource.HOSTILE,
				0.90F,
				0.62F
		);
	}

	// Re-read from the tags so that this tick's impact result is included.
	boolean hit = data.getBoolean(ERUPTION_HIT_TAG);

	// Through elapsed 15, the column stays live for an unlocked eruption that missed. The first
	// later overlap hits once, since the hit tag then blocks further hits.
	if (!lockedMode
			&& !hit
			&& eruptionElapsed >= ERUPTION_IMPACT_ELAPSED_TICK
			&& eruptionElapsed <= ERUPTION_PIN_END_ELAPSED_TICK) {
		AABB activeColumnBox = new AABB(
				eruptionX - ERUPTION_COLUMN_RADIUS,
				eruptionGroundY - 0.15D,
				eruptionZ - ERUPTION_COLUMN_RADIUS,
				eruptionX + ERUPTION_COLUMN_RADIUS,
				eruptionGroundY + ERUPTION_COLUMN_HEIGHT,
				eruptionZ + ERUPTION_COLUMN_RADIUS
		);

		// A late hit deals the same impact damage and upward push as the impact, but never pins
		// the entity.
		if (entity.getBoundingBox().intersects(activeColumnBox)) {
			hit = true;
			data.putBoolean(ERUPTION_HIT_TAG, true);

			if (!fireProtected) {
				living.hurt(eruptionFireDamage, ERUPTION_IMPACT_DAMAGE);
				living.setRemainingFireTicks(Math.max(living.getRemainingFireTicks(), 80));
			}

			Vec3 contactMovement = living.getDeltaMovement();

			living.setDeltaMovement(
					contactMovement.x * 0.62D,
					Math.max(contactMovement.y, 0.36D),
					contactMovement.z * 0.62D
			);

			living.hurtMarked = true;
			living.fallDistance = 0.0F;
		}
	}

	// Pins a locked, hit entity from elapsed 2 through 15.
	if (lockedMode
			&& hit
			&& eruptionElapsed >= ERUPTION_IMPACT_ELAPSED_TICK
			&& eruptionElapsed <= ERUPTION_PIN_END_ELAPSED_TICK) {

		double offsetX = entity.getX() - eruptionX;
		double offsetZ = entity.getZ() - eruptionZ;
		double horizontalOffsetSqr = offsetX * offsetX + offsetZ * offsetZ;

		// If the entity is more than 6 blocks away by then, the lock is dropped instead of pulling
		// it back across that distance.
		if (horizontalOffsetSqr > ERUPTION_TELEPORT_CANCEL_DISTANCE_SQR) {
			data.putBoolean(ERUPTION_LOCKED_TAG, false);
			lockedMode = false;
		} else {
			// The lift eases over 6 ticks. The target height rises from ground + 0.32 at elapsed 2
			// to ground + 0.86 at elapsed 5, and holds at ground + 1.40 from elapsed 8.
			double liftProgress = Mth.clamp(
					(eruptionElapsed - ERUPTION_IMPACT_ELAPSED_TICK) / 6.0D,
					0.0D,
					1.0D
			);

			double lockedY = eruptionGroundY + 0.32D + liftProgress * 1.08D;

			// Beyond 1 block horizontally the entity is snapped onto the column. Within 1 block it
			// is steered by velocity.
			if (horizontalOffsetSqr > ERUPTION_HARD_LOCK_DISTANCE_SQR) {
				entity.setPos(eruptionX, entity.getY(), eruptionZ);
			}

			// Velocity is replaced, not added to: a horizontal pull of 0.82 × offset clamped to
			// ±0.42, and a vertical pull of 0.72 × offset clamped between −0.24 and 0.48.
			double correctionX = Mth.clamp((eruptionX - entity.getX()) * 0.82D, -0.42D, 0.42D);
			double correctionY = Mth.clamp((lockedY - entity.getY()) * 0.72D, -0.24D, 0.48D);
			double correctionZ = Mth.clamp((eruptionZ - entity.getZ()) * 0.82D, -0.42D, 0.42D);

			living.setDeltaMovement(correctionX, correctionY, correctionZ);
			living.hurtMarked = true;
			living.fallDistance = 0.0F;
			living.setSprinting(false);
			if (!fireProtected)
				living.setRemainingFireTicks(Math.max(living.getRemainingFireTicks(), 35));

			// The secondary damage applies once, at the first pinned call at or after elapsed 13,
			// so only an entity still pinned takes it.
			if (eruptionElapsed >= ERUPTION_SECONDARY_ELAPSED_TICK
					&& !data.getBoolean(ERUPTION_SECONDARY_DONE_TAG)) {
				data.putBoolean(ERUPTION_SECONDARY_DONE_TAG, true);

				if (!fireProtected)
					living.hurt(eruptionFireDamage, ERUPTION_SECONDARY_DAMAGE);
			}
		}
	}

	// Column visuals run on every tick from elapsed 2 to 15, with a pop sound on elapsed 4, 8 and
	// 12.
	if (eruptionElapsed >= ERUPTION_IMPACT_ELAPSED_TICK
			&& eruptionElapsed <= ERUPTION_PIN_END_ELAPSED_TICK) {
		double columnTopY = eruptionGroundY + ERUPTION_COLUMN_HEIGHT;

		for (int segment = 0; segment < 11; segment++) {
			double progress = segment / 10.0D;
			double particleY = eruptionGroundY + (columnTopY - eruptionGroundY) * progress;
			double spiralAngle = gameTime * 0.58D + segment * 1.61D;
			double spiralRadius = 0.11D + 0.13D * Math.sin(progress * Math.PI);

			double spiralX = eruptionX + Math.cos(spiralAngle) * spiralRadius;
			double spiralZ = eruptionZ + Math.sin(spiralAngle) * spiralRadius;

			server.sendParticles(
					ParticleTypes.LANDING_LAVA,
					spiralX,
					particleY,
					spiralZ,
					2,
					0.095D,
					0.045D,
					0.095D,
					0.014D
			);

			if (segment % 3 == 0) {
				server.sendParticles(
						ParticleTypes.LAVA,
						spiralX,
						particleY,
						spiralZ,
						1,
						0.055D,
						0.025D,
						0.055D,
						0.040D
				);
			}

			if (segment <= 3 && (gameTime + segment) % 2L == 0L) {
				server.sendParticles(
						magmaDebris,
						spiralX,
						particleY,
						spiralZ,
						1,
						0.080D,
						0.040D,
						0.080D,
						0.060D
				);
			}
		}

		server.sendParticles(
				ParticleTypes.LARGE_SMOKE,
				eruptionX,
				columnTopY,
				eruptionZ,
				2,
				0.18D,
				0.12D,
				0.18D,
				0.020D
		);

		// Elapsed ticks divisible by 4 that fall in this range are 4, 8 and 12.
		if (eruptionElapsed % 4 == 0) {
			server.playSound(
					null,
					BlockPos.containing(eruptionX, eruptionGroundY + 1.0D, eruptionZ),
					SoundEvents.LAVA_POP,
					SoundSource.HOSTILE,
					0.50F,
					0.62F + random.nextFloat() * 0.18F
			);
		}
	}

	// At elapsed 18 or later the eruption ends: a final burst plays and the eruption tags are
	// cleared.
	if (eruptionElapsed >= ERUPTION_TOTAL_TICKS) {
		if (lockedMode && hit && !largeExternalDisplacement) {
			double toCenterX = centerX - entity.getX();
			double toCenterZ = centerZ - entity.getZ();
			double toCenterLength = Math.sqrt(toCenterX * toCenterX + toCenterZ * toCenterZ);

			// A pinned entity is released with 0.46 upward and 0.18 toward the arena center. For
			// example, a center 3 blocks east gives (0.18, 0.46, 0). Closer than 0.001 blocks, it
			// gets no horizontal push.
			double releaseX = toCenterLength > 0.001D
					? toCenterX / toCenterLength * 0.18D
					: 0.0D;

			double releaseZ = toCenterLength > 0.001D
					? toCenterZ / toCenterLength * 0.18D
					: 0.0D;

			// A teleport on this tick, or a lock dropped earlier, skips the release push.
			living.setDeltaMovement(releaseX, 0.46D, releaseZ);
			living.hurtMarked = true;
			living.fallDistance = 0.0F;
		}

		server.sendParticles(
				ParticleTypes.LAVA,
				eruptionX,
				eruptionGroundY + 1.0D,
				eruptionZ,
				24,
				0.72D,
				0.70D,
				0.72D,
				0.100D
		);

		server.sendParticles(
				ParticleTypes.LANDING_LAVA,
				eruptionX,
				eruptionGroundY + 0.040D,
				eruptionZ,
				34,
				0.82D,
				0.040D,
				0.82D,
				0.035D
		);

		server.sendParticles(
				magmaDebris,
				eruptionX,
				eruptionGroundY + 0.600D,
				eruptionZ,
				38,
				0.68D,
				0.75D,
				0.68D,
				0.140D
		);

		server.sendParticles(
				netherrackDebris,
				eruptionX,
				eruptionGroundY + 0.120D,
				eruptionZ,
				20,
				0.72D,
				0.24D,
				0.72D,
				0.110D
		);

		server.sendParticles(
				ParticleTypes.LARGE_SMOKE,
				eruptionX,
				eruptionGroundY + 1.0D,
				eruptionZ,
				15,
				0.55D,
				0.60D,
				0.55D,
				0.045D
		);

		server.sendParticles(
				ParticleTypes.ASH,
				eruptionX,
				eruptionGroundY + 1.0D,
				eruptionZ,
				22,
				0.72D,
				0.75D,
				0.72D,
				0.025D
		);

		server.playSound(
				null,
				BlockPos.containing(eruptionX, eruptionGroundY, eruptionZ),
				SoundEvents.GENERIC_EXPLODE.value(),
				SoundSource.HOSTILE,
				0.64F,
				0.68F
		);

		server.playSound(
				null,
				BlockPos.containing(eruptionX, eruptionGroundY, eruptionZ),
				SoundEvents.LAVA_POP,
				SoundSource.HOSTILE,
				1.00F,
				0.72F
		);

		// The start tag is removed so the eruption counts as finished. The cooldown tag stays, so
		// the cooldown still applies.
		data.remove(ERUPTION_START_TAG);
		data.putBoolean(ERUPTION_LOCKED_TAG, false);
		data.putBoolean(ERUPTION_HIT_TAG, false);
		data.putBoolean(ERUPTION_IMPACT_DONE_TAG, false);
		data.putBoolean(ERUPTION_SECONDARY_DONE_TAG, false);
	}

	// While an eruption runs, including its final tick, the hot-floor damage timer stays at 0.
	// Slowing, drag and hot-floor damage are skipped.
	data.putInt(DAMAGE_TIMER_TAG, 0);

	int eruptionHeat = data.getInt(HEAT_TAG);

	// Heat changes gently during an eruption: +1 inside and −3 outside, within 0–100.
	if (insideMoltenGround) {
		data.putInt(HEAT_TAG, Math.min(MAX_HEAT, eruptionHeat + 1));
	} else {
		data.putInt(HEAT_TAG, Math.max(0, eruptionHeat - 3));
	}

	// The heat and damage steps below never run during an eruption.
	return;
}

// Heat 0–100 drives the damage bonus and particle intensity.
int heat = data.getInt(HEAT_TAG);

// Outside, heat drops 6 per tick, so 100 reaches 0 in 17 ticks. The damage timer restarts, so
// re-entering waits a full 20 ticks for the next hit.
if (!insideMoltenGround) {
	heat = Math.max(0, heat - 6);
	data.putInt(HEAT_TAG, heat);
	data.putInt(DAMAGE_TIMER_TAG, 0);
	return;
}

// Standing still means on the ground and moving at most 0.04 blocks horizontally since the last
// call.
boolean standingStill = living.onGround()
		&& movedHorizontalSqr <= STILL_MOVEMENT_THRESHOLD_SQR;

// Standing still adds 2 heat per tick (0 to 100 in 50 ticks). Moving more than 0.1 blocks removes
// 3, and smaller moves remove 1.
if (standingStill) {
	heat = Math.min(MAX_HEAT, heat + 2);
} else {
	if (movedHorizontalSqr > 0.0100D)
		heat = Math.max(0, heat - 3);
	else
		heat = Math.max(0, heat - 1);
}

data.putInt(HEAT_TAG, heat);

// Slowness amplifier 1 lasts 14 ticks and is reapplied every 8 ticks, so it never lapses while the
// entity is inside. The three false flags hide its particles and icon.
if (gameTime % 8L == 0L)
	living.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 14, 1, false, false, false));

// Ground drag: velocity above 0.42 blocks per tick keeps 74%, otherwise sprinting keeps 91%.
if (living.onGround()) {
	Vec3 movement = living.getDeltaMovement();
	double horizontalSpeed = Math.sqrt(movement.x * movement.x + movement.z * movement.z);

	double movementMultiplier = 1.0D;

	if (horizontalSpeed > 0.42D) {
		movementMultiplier = 0.74D;
	} else if (living.isSprinting()) {
		movementMultiplier = 0.91D;
	}

	if (movementMultiplier < 1.0D) {
		living.setDeltaMovement(
				movement.x * movementMultiplier,
				movement.y,
				movement.z * movementMultiplier
		);

		living.hurtMarked = true;
	}
}

// From heat 25, every 4 ticks, particles rise around the entity's feet.
if (heat >= 25 && gameTime % 4L == 0L) {
	// Counts scale with heat: at heat 100, 4 smoke, 3 magma debris and 3 drips; at heat 25, 1 of
	// each. Lava particles are added only from heat 65, with a 32% chance.
	double heatIntensity = heat / 100.0D;

	server.sendParticles(
			ParticleTypes.SMOKE,
			entity.getX(),
			entity.getY() + 0.12D,
			entity.getZ(),
			1 + (int) (heatIntensity * 3.0D),
			0.22D + heatIntensity * 0.16D,
			0.08D,
			0.22D + heatIntensity * 0.16D,
			0.012D
	);

	server.sendParticles(
			magmaDebris,
			entity.getX(),
			entity.getY() + 0.06D,
			entity.getZ(),
			1 + (int) (heatIntensity * 2.0D),
			0.24D,
			0.035D,
			0.24D,
			0.035D
	);

	server.sendParticles(
			ParticleTypes.DRIPPING_LAVA,
			entity.getX(),
			entity.getY() + 0.12D,
			entity.getZ(),
			1 + (int) (heatIntensity * 2.0D),
			0.22D,
			0.05D,
			0.22D,
			0.0D
	);

	if (heat >= 65 && random.nextFloat() < 0.32F) {
		server.sendParticles(
				ParticleTypes.LAVA,
				entity.getX(),
				entity.getY() + 0.08D,
				entity.getZ(),
				1,
				0.20D,
				0.02D,
				0.20D,
				0.05D
		);
	}
}

// The timer counts calls inside the arena outside eruptions. It hits on the 20th call and restarts
// from 0.
int damageTimer = data.getInt(DAMAGE_TIMER_TAG) + 1;

if (damageTimer >= DAMAGE_INTERVAL) {
	damageTimer = 0;

	float heatPercentage = heat / 100.0F;
	// For example, heat 40 gives 0.75 + 2.25 × 0.4 = 1.65 damage.
	float finalDamage = BASE_DAMAGE + MAX_STILL_DAMAGE_BONUS * heatPercentage;

	if (!fireProtected) {
		living.hurt(hotFloorDamage, finalDamage);
		// Burning is raised to at least 45 ticks, together with the damage.
		living.setRemainingFireTicks(Math.max(living.getRemainingFireTicks(), 45));
	}

	server.sendParticles(
			magmaDebris,
			entity.getX(),
			entity.getY() + 0.10D,
			entity.getZ(),
			22 + (int) (heatPercentage * 12.0F),
			0.52D,
			0.12D,
			0.52D,
			0.110D
	);

	server.sendParticles(
			netherrackDebris,
			entity.getX(),
			entity.getY() + 0.08D,
			entity.getZ(),
			10,
			0.48D,
			0.10D,
			0.48D,
			0.080D
	);

	server.sendParticles(
			ParticleTypes.LAVA,
			entity.getX(),
			entity.getY() + 0.08D,
			entity.getZ(),
			6 + (int) (heatPercentage * 6.0F),
			0.38D,
			0.025D,
			0.38D,
			0.070D
	);

	server.sendParticles(
			ParticleTypes.LANDING_LAVA,
			entity.getX(),
			entity.getY() + 0.05D,
			entity.getZ(),
			18,
			0.58D,
			0.020D,
			0.58D,
			0.018D
	);

	server.sendParticles(
			ParticleTypes.LARGE_SMOKE,
			entity.getX(),
			entity.getY() + 0.16D,
			entity.getZ(),
			7 + (int) (heatPercentage * 7.0F),
			0.46D,
			0.18D,
			0.46D,
			0.022D
	);

	server.sendParticles(
			ParticleTypes.ASH,
			entity.getX(),
			entity.getY() + 0.32D,
			entity.getZ(),
			12,
			0.56D,
			0.28D,
			0.56D,
			0.014D
	);

	server.playSound(
			null,
			entity.blockPosition(),
			SoundEvents.LAVA_POP,
			SoundSource.HOSTILE,
			0.92F,
			0.66F + random.nextFloat() * 0.20F
	);

	server.playSound(
			null,
			entity.blockPosition(),
			Blocks.MAGMA_BLOCK.defaultBlockState().getSoundType().getStepSound(),
			SoundSource.HOSTILE,
			0.82F,
			0.56F + heatPercentage * 0.18F
	);
}

// Stored on every call that gets here, including the 0 written after a hit.
data.putInt(DAMAGE_TIMER_TAG, damageTimer);
}
}
