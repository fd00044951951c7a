/*
 * Reacts when Makima picks a new attack target. If the target is a survival player in the same
 * level and Makima is not already on a beach, it plays warning effects. After a delay it finds a
 * beach biome, picks two landing spots four blocks apart, teleports both there and turns them to
 * face each other. The event handler feeds execute, which records the encounter, checks retry
 * timers and queues two delayed tasks: a mid-transfer effects pulse and performTransfer. Static
 * maps keyed by Makima UUID hold the pending transfer, the encounter status and retry deadlines.
 * Weak per-level maps cache the beach center and a no-beach cooldown.
 */
package net.mivevex.chainsawman.procedures;

import com.mojang.datafixers.util.Pair;
import com.mojang.logging.LogUtils;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingChangeTargetEvent;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.MakimaEntity;

import org.slf4j.Logger;

/**
 * When Makima targets a survival player in the overworld, moves both of them to a nearby
 * beach after a short delay and makes them face each other.
 */
@EventBusSubscriber
public class TestemakimatpProcedure {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Holds at most one transfer per Makima UUID. A newer entry replaces an older one, so the
     * older queued task then fails the equality check in resolveContext and does nothing.
     */
    private static final Map<UUID, PendingTransfer> PENDING_TRANSFERS = new ConcurrentHashMap<>();
    /**
     * Per Makima UUID, stores which player it last engaged, when that was first and last seen, and
     * the current status; registerEncounter reads it to suppress repeated triggers.
     */
    private static final Map<UUID, EncounterState> ENCOUNTERS = new ConcurrentHashMap<>();
    /**
     * Game tick before which a Makima may not start another transfer; expired entries are pruned
     * by cleanupTransientState.
     */
    private static final Map<UUID, Long> MAKIMA_RETRY_UNTIL = new ConcurrentHashMap<>();
    /**
     * Weak keys let an entry go once its level is no longer referenced elsewhere; the synchronized
     * wrapper is needed because WeakHashMap is not thread-safe by itself.
     */
    private static final Map<ServerLevel, BlockPos> BEACH_CENTER_CACHE = Collections.synchronizedMap(new WeakHashMap<>());
    /**
     * Per level, the game tick before which no new beach search is tried after a search came back
     * empty; execute and getOrFindBeachCenter both consult it.
     */
    private static final Map<ServerLevel, Long> NO_BEACH_RETRY_UNTIL = Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * Ticks before performTransfer is queued to run; every effect added in beginTransferAtmosphere
     * lasts at least this long (blindness 20, slowness 30 and 32, darkness 52).
     */
    private static final int TRANSFER_DELAY_TICKS = 20;
    /**
     * Delay for the middle effects pulse, half of TRANSFER_DELAY_TICKS.
     */
    private static final int MID_PULSE_TICKS = 10;

    // The found beach center is cached per level, so this search is not repeated every tick.
    private static final int BEACH_SEARCH_RADIUS = 4096;

    // Safe landing search radius around the beach center.
    private static final int SAFE_SEARCH_RADIUS = 128;
    /**
     * Spacing in blocks between candidate points, both along a ring and between successive rings.
     */
    private static final int SAFE_SEARCH_STEP = 4;
    /**
     * Each ring at radius 4k holds 8k points, so 1 + 4·k·(k+1) points are checked through ring k;
     * through radius 80 (k = 20) that is 1681, and the cap of 1800 is passed within the ring at
     * radius 84, so rings farther out are never reached.
     */
    private static final int MAX_SAFE_CANDIDATES = 1800;
    /**
     * Same-pair window: targeting the same player again within 600 ticks of the last sighting
     * counts as the same encounter.
     */
    private static final long ENCOUNTER_GRACE_TICKS = 600L;
    /**
     * Cooldown after a beach was found but no landing pair fit.
     */
    private static final long MAKIMA_FAILURE_RETRY_TICKS = 1200L;
    /**
     * Cooldown used when no beach exists or the world type is rejected.
     */
    private static final long NO_BEACH_LEVEL_RETRY_TICKS = 12000L;
    /**
     * Encounters unseen for longer than this are dropped during cleanup.
     */
    private static final long STATE_EXPIRY_TICKS = 12000L;
    /**
     * Long.MIN_VALUE marks that cleanup has never run, which also avoids the overflow that now
     * minus Long.MIN_VALUE would cause.
     */
    private static long lastCleanupTick = Long.MIN_VALUE;

    /**
     * Result of registerEncounter: NEW proceeds and announces, RETRY_SILENT proceeds without a
     * chat message, REPEATED makes execute stop at once.
     */
    private enum EncounterDecision {
        NEW,
        RETRY_SILENT,
        REPEATED
    }

    /**
     * NEW is set when an encounter starts; the others are set later through setEncounterStatus as
     * the transfer is queued, finishes, is refused or is abandoned.
     */
    private enum EncounterStatus {
        NEW,
        PENDING,
        COMPLETE,
        BLOCKED,
        CANCELLED
    }

    /**
     * Entry point on every target change of a Makima. A player target starts or refreshes an
     * encounter; any other target, including none, abandons a pending transfer.
     */
    @SubscribeEvent
    public static void onEntitySetsAttackTarget(LivingChangeTargetEvent event) {
        if (!(event.getEntity() instanceof MakimaEntity makima))
            return;
        Entity proposedTarget = event.getOriginalAboutToBeSetTarget();
        if (proposedTarget instanceof ServerPlayer player) {
            // Switching to a different player abandons the transfer queued for the old one. It is
            // marked cancelled under the old player id while ENCOUNTERS still holds that player,
            // before execute overwrites the entry.
            EncounterState previous = ENCOUNTERS.get(makima.getUUID());
            if (previous != null && !previous.playerId().equals(player.getUUID())) {
                PendingTransfer cancelled = PENDING_TRANSFERS.remove(makima.getUUID());
                if (cancelled != null)
                    markEncounterCancelled(makima.getUUID(), cancelled.playerId());
            }
            // The event's proposed target is passed on, not Makima's current target, so the
            // encounter is keyed to the player about to be targeted.
            execute(event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(),
                    player, makima);
            return;
        }
        // Losing a player target removes the pending entry, so both queued tasks find no matching
        // token and stop.
        PendingTransfer cancelled = PENDING_TRANSFERS.remove(makima.getUUID());
        if (cancelled != null)
            markEncounterCancelled(makima.getUUID(), cancelled.playerId());
    }

    /**
     * Takes the generic procedure signature and narrows it to a server level, a Makima source and
     * a player target, returning quietly on any mismatch. Then it runs the checks in a fixed
     * order: encounter dedupe, already on beach, world support, level cooldown, Makima cooldown.
     * Only after all of them does it queue the transfer.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity, Entity sourceentity) {
        if (!(world instanceof ServerLevel level))
            return;
        if (!(sourceentity instanceof MakimaEntity makima))
            return;
        if (!(entity instanceof ServerPlayer player))
            return;
        // Both entities must be in the level the event came from; the delayed tasks look up the
        // level by this dimension.
        if (makima.level() != level || player.level() != level)
            return;
        if (!isValidCombatPlayer(player) || !isValidMakima(makima))
            return;

        long now = level.getGameTime();
        // Runs before registerEncounter so stale encounters older than 12000 ticks cannot count as
        // repeats.
        cleanupTransientState(now);

        // REPEATED stops here, so retargeting the same player every tick does not replay effects
        // or queue more transfers.
        EncounterDecision encounterDecision = registerEncounter(makima, player, now);
        if (encounterDecision == EncounterDecision.REPEATED)
            return;
        boolean announceEncounter = encounterDecision == EncounterDecision.NEW;

        // The persistent inBeach flag counts as well. While it is set, Makima is treated as
        // already on a beach even when standing elsewhere.
        boolean physicallyOnBeach = level.getBiome(makima.blockPosition()).is(BiomeTags.IS_BEACH);
        boolean markedInBeach = makima.getPersistentData().getBoolean("inBeach");

        // Already on a beach: the encounter completes without a transfer, only the arrival message
        // and a small effect are shown.
        if (physicallyOnBeach || markedInBeach) {
            if (physicallyOnBeach && !markedInBeach)
                makima.getPersistentData().putBoolean("inBeach", true);
            setEncounterStatus(makima.getUUID(), player.getUUID(), EncounterStatus.COMPLETE);
            if (announceEncounter)
                sendAlreadyOnBeachMessage(player, level);
            playSound(level, makima.getX(), makima.getY() + 1.0D, makima.getZ(), "entity.warden.heartbeat", SoundSource.HOSTILE, 0.30F, 0.82F);
            level.sendParticles(ParticleTypes.ASH, makima.getX(), makima.getY() + 1.0D, makima.getZ(), 8, 0.35D, 0.65D, 0.35D, 0.005D);
            return;
        }

        // The Makima cooldown is set to 12000 ticks, but the level cooldown is left alone, because
        // the world type, not a failed search, is the reason.
        if (!isBeachTransferWorldSupported(level)) {
            MAKIMA_RETRY_UNTIL.put(makima.getUUID(), now + NO_BEACH_LEVEL_RETRY_TICKS);
            setEncounterStatus(makima.getUUID(), player.getUUID(), EncounterStatus.BLOCKED);
            if (announceEncounter)
                sendUnavailableStageMessage(player);
            return;
        }

        // A live level cooldown is copied onto this Makima so later checks for it also fail until
        // the same tick. Once expired, the level entry is dropped.
        Long levelRetry = NO_BEACH_RETRY_UNTIL.get(level);
        if (levelRetry != null && now < levelRetry) {
            MAKIMA_RETRY_UNTIL.put(makima.getUUID(), levelRetry);
            setEncounterStatus(makima.getUUID(), player.getUUID(), EncounterStatus.BLOCKED);
            if (announceEncounter)
                sendUnavailableStageMessage(player);
            return;
        }
        if (levelRetry != null)
            NO_BEACH_RETRY_UNTIL.remove(level);

        // Per-Makima cooldown from an earlier failure; once it has passed, the entry is removed so
        // it is not checked again.
        Long makimaRetry = MAKIMA_RETRY_UNTIL.get(makima.getUUID());
        if (makimaRetry != null && now < makimaRetry) {
            setEncounterStatus(makima.getUUID(), player.getUUID(), EncounterStatus.BLOCKED);
            if (announceEncounter)
                sendUnavailableStageMessage(player);
            return;
        }
        if (makimaRetry != null)
            MAKIMA_RETRY_UNTIL.remove(makima.getUUID());

        UUID makimaId = makima.getUUID();
        UUID playerId = player.getUUID();
        // The random token makes this record differ from any earlier one for the same player, so
        // resolveContext can tell a stale queued task from the current one.
        PendingTransfer pending = new PendingTransfer(playerId, UUID.randomUUID());
        PENDING_TRANSFERS.put(makimaId, pending);
        setEncounterStatus(makimaId, playerId, EncounterStatus.PENDING);

        if (announceEncounter)
            sendTransferMessage(player, level);
        beginTransferAtmosphere(level, makima, player);

        MinecraftServer server = level.getServer();
        ResourceKey<Level> dimension = level.dimension();
        // Only the server, dimension and UUIDs are captured, not the entities; each task resolves
        // fresh entities when it runs.
        ChainsawmanMod.queueServerWork(MID_PULSE_TICKS, () -> {
            ResolvedContext context = resolveContext(server, dimension, makimaId, pending, true);
            if (context == null) {
                // Two-argument remove deletes the entry only if it still maps to this exact
                // pending record, so a newer transfer is left intact.
                PENDING_TRANSFERS.remove(makimaId, pending);
                markEncounterCancelled(makimaId, playerId);
                return;
            }
            midTransferPulse(context.level(), context.makima(), context.player());
        });
        ChainsawmanMod.queueServerWork(TRANSFER_DELAY_TICKS, () -> performTransfer(server, dimension, makimaId, pending));
    }

    /**
     * Refreshes or restarts the per-Makima encounter. Example: first seen at tick 1000; again at
     * 1500 gives 500 ≤ 600, so lastSeenTick becomes 1500 and the status is kept; again at 2200
     * gives 700 > 600, so a new NEW entry starts. A refreshed entry whose status is CANCELLED
     * returns RETRY_SILENT so the transfer is tried again without a second announcement. Any other
     * kept status returns REPEATED.
     */
    private static EncounterDecision registerEncounter(MakimaEntity makima, ServerPlayer player, long now) {
        UUID makimaId = makima.getUUID();
        UUID playerId = player.getUUID();
        EncounterState current = ENCOUNTERS.get(makimaId);
        if (current != null && current.playerId().equals(playerId) && now - current.lastSeenTick() <= ENCOUNTER_GRACE_TICKS) {
            ENCOUNTERS.put(makimaId, new EncounterState(playerId, current.startedAtTick(), now, current.status()));
            if (current.status() == EncounterStatus.CANCELLED)
                return EncounterDecision.RETRY_SILENT;
            return EncounterDecision.REPEATED;
        }
        ENCOUNTERS.put(makimaId, new EncounterState(playerId, now, now, EncounterStatus.NEW));
        return EncounterDecision.NEW;
    }

    /**
     * Changes only the status, and only when the stored encounter is for the same player. A late
     * write from a task for a previous target cannot overwrite a newer encounter. Does nothing if
     * no entry exists.
     */
    private static void setEncounterStatus(UUID makimaId, UUID playerId, EncounterStatus status) {
        ENCOUNTERS.computeIfPresent(makimaId, (id, current) -> {
            if (!current.playerId().equals(playerId))
                return current;
            return new EncounterState(current.playerId(), current.startedAtTick(), current.lastSeenTick(), status);
        });
    }

    private static void markEncounterCancelled(UUID makimaId, UUID playerId) {
        setEncounterStatus(makimaId, playerId, EncounterStatus.CANCELLED);
    }

    /**
     * Only the overworld qualifies, and it is rejected when the chunk generator's simple class
     * name, lowercased, contains "flat".
     */
    private static boolean isBeachTransferWorldSupported(ServerLevel level) {
        if (!level.dimension().equals(Level.OVERWORLD))
            return false;
        String generatorName = level.getChunkSource().getGenerator().getClass().getSimpleName().toLowerCase(Locale.ROOT);
        return !generatorName.contains("flat");
    }

    /**
     * Body of the delayed task. Re-resolves the context, then tries in order: already on beach,
     * find a beach center, find a landing pair (with one fresh search if the cached center fails),
     * recheck validity, teleport. Each failure sets a status and, where it applies, a cooldown.
     * The finally block always clears this task's own pending entry.
     */
    private static void performTransfer(MinecraftServer server, ResourceKey<Level> dimension, UUID makimaId, PendingTransfer pending) {
        UUID playerId = pending.playerId();
        try {
            ResolvedContext context = resolveContext(server, dimension, makimaId, pending, true);
            if (context == null) {
                markEncounterCancelled(makimaId, playerId);
                return;
            }

            ServerLevel level = context.level();
            MakimaEntity makima = context.makima();
            ServerPlayer player = context.player();
            long now = level.getGameTime();

            // Makima may have walked onto a beach during the delay; that completes the encounter
            // without a teleport.
            if (level.getBiome(makima.blockPosition()).is(BiomeTags.IS_BEACH)) {
                makima.getPersistentData().putBoolean("inBeach", true);
                setEncounterStatus(makimaId, playerId, EncounterStatus.COMPLETE);
                return;
            }

            BlockPos beachCenter = getOrFindBeachCenter(level, makima.blockPosition());
            // No beach in range: both the level and this Makima get the 12000-tick cooldown, so
            // later encounters in this level are refused without searching.
            if (beachCenter == null) {
                NO_BEACH_RETRY_UNTIL.put(level, now + NO_BEACH_LEVEL_RETRY_TICKS);
                MAKIMA_RETRY_UNTIL.put(makimaId, now + NO_BEACH_LEVEL_RETRY_TICKS);
                setEncounterStatus(makimaId, playerId, EncounterStatus.BLOCKED);
                logTransferFailure(level, makima, player, "No beach biome was found inside the configured search radius.");
                sendTransferFailureMessage(player);
                return;
            }

            SafePair safePair = findSafeBeachPair(level, makima, player, beachCenter);
            if (safePair == null) {
                // If a cached center gave no landing pair, drop it and retry once from a fresh biome search.
                if (BEACH_CENTER_CACHE.remove(level) != null) {
                    BlockPos freshCenter = findBeachCenter(level, makima.blockPosition());
                    if (freshCenter != null) {
                        BEACH_CENTER_CACHE.put(level, freshCenter);
                        safePair = findSafeBeachPair(level, makima, player, freshCenter);
                    }
                }
            }

            // Only this Makima gets the shorter cooldown; the level keeps its beach center and is
            // not blocked.
            if (safePair == null) {
                MAKIMA_RETRY_UNTIL.put(makimaId, now + MAKIMA_FAILURE_RETRY_TICKS);
                setEncounterStatus(makimaId, playerId, EncounterStatus.BLOCKED);
                logTransferFailure(level, makima, player, "A beach was found, but no safe paired landing position was available.");
                sendTransferFailureMessage(player);
                return;
            }

            // Checked again right before teleporting. Failure here marks the encounter cancelled
            // rather than blocked, so no cooldown is set and the next targeting retries silently.
            if (!isContextStillValid(level, makima, player, true)) {
                setEncounterStatus(makimaId, playerId, EncounterStatus.CANCELLED);
                return;
            }

            teleportAndFaceEachOther(level, makima, player, safePair);
            setEncounterStatus(makimaId, playerId, EncounterStatus.COMPLETE);
            // Success clears both cooldowns for this Makima and level.
            MAKIMA_RETRY_UNTIL.remove(makimaId);
            NO_BEACH_RETRY_UNTIL.remove(level);
        } catch (Exception exception) {
            setEncounterStatus(makimaId, playerId, EncounterStatus.CANCELLED);
            LOGGER.error("[Makima Beach Transfer] Unexpected error while moving Makima/player to a beach.", exception);
        } finally {
            // Removes the entry only if it is still this task's record, leaving a newer transfer
            // queued for the same Makima alone.
            PENDING_TRANSFERS.remove(makimaId, pending);
        }
    }

    /**
     * Returns null unless the pending record is still the current one for this Makima, the level
     * still exists, both entities are found and valid, and, with requireTarget, Makima still
     * targets that player.
     */
    private static ResolvedContext resolveContext(MinecraftServer server, ResourceKey<Level> dimension, UUID makimaId,
            PendingTransfer pending, boolean requireTarget) {
        if (server == null || pending == null)
            return null;
        // Records compare by player id and token, so any newer or removed transfer makes this task
        // give up.
        if (!pending.equals(PENDING_TRANSFERS.get(makimaId)))
            return null;
        UUID playerId = pending.playerId();
        ServerLevel level = server.getLevel(dimension);
        if (level == null)
            return null;

        Entity foundMakima = level.getEntity(makimaId);
        // The player is looked up server-wide by UUID, then required to be in the same level by
        // isContextStillValid.
        ServerPlayer player = server.getPlayerList().getPlayer(playerId);
        if (!(foundMakima instanceof MakimaEntity makima) || player == null)
            return null;
        if (!isContextStillValid(level, makima, player, requireTarget))
            return null;
        return new ResolvedContext(level, makima, player);
    }

    private static boolean isContextStillValid(ServerLevel level, MakimaEntity makima, ServerPlayer player,
            boolean requireTarget) {
        if (!isValidMakima(makima) || !isValidCombatPlayer(player))
            return false;
        if (makima.level() != level || player.level() != level)
            return false;
        // Identity comparison: Makima must target this exact player object.
        if (requireTarget && makima.getTarget() != player)
            return false;
        return true;
    }

    private static boolean isValidMakima(MakimaEntity makima) {
        return makima != null && makima.isAlive() && !makima.isRemoved();
    }

    /**
     * Requires a live connection and survival mode, so creative, adventure and spectator players
     * never trigger or complete a transfer.
     */
    private static boolean isValidCombatPlayer(ServerPlayer player) {
        return player != null && player.isAlive() && !player.isRemoved() && player.connection != null
                && player.gameMode.getGameModeForPlayer() == GameType.SURVIVAL;
    }

    /**
     * Returns null during the level's no-beach cooldown. Otherwise it reuses the cached center if
     * that spot is still a beach biome, or else runs a new search and caches a non-null result.
     */
    private static BlockPos getOrFindBeachCenter(ServerLevel level, BlockPos origin) {
        long now = level.getGameTime();
        Long retryUntil = NO_BEACH_RETRY_UNTIL.get(level);
        if (retryUntil != null && now < retryUntil)
            return null;
        if (retryUntil != null)
            NO_BEACH_RETRY_UNTIL.remove(level);

        BlockPos cachedCenter = BEACH_CENTER_CACHE.get(level);
        if (cachedCenter != null && level.getBiome(cachedCenter).is(BiomeTags.IS_BEACH))
            return cachedCenter;
        if (cachedCenter != null)
            BEACH_CENTER_CACHE.remove(level);

        BlockPos foundCenter = findBeachCenter(level, origin);
        if (foundCenter != null)
            BEACH_CENTER_CACHE.put(level, foundCenter);
        return foundCenter;
    }

    /**
     * Searches outward from the origin for any biome tagged as beach; 96 and 64 are the horizontal
     * and vertical sampling steps. Returns the found position, or null when nothing is in range.
     */
    private static BlockPos findBeachCenter(ServerLevel level, BlockPos origin) {
        Pair<BlockPos, Holder<Biome>> foundBiome = level.findClosestBiome3d(
                biome -> biome.is(BiomeTags.IS_BEACH), origin, BEACH_SEARCH_RADIUS, 96, 64);
        return foundBiome != null ? foundBiome.getFirst() : null;
    }

    /**
     * Walks square rings around the center, from radius 0 outward in steps of 4. At each point it
     * tries an east–west pair and then a north–south pair, and returns the first pair where both
     * spots are safe. Returns null when the candidate cap or the radius is exhausted.
     */
    private static SafePair findSafeBeachPair(ServerLevel level, LivingEntity makima, ServerPlayer player, BlockPos center) {
        int checkedCandidates = 0;
        for (int radius = 0; radius <= SAFE_SEARCH_RADIUS; radius += SAFE_SEARCH_STEP) {
            for (int dx = -radius; dx <= radius; dx += SAFE_SEARCH_STEP) {
                for (int dz = -radius; dz <= radius; dz += SAFE_SEARCH_STEP) {
                    // Keeps only points on the ring's edge: for radius 8, (8, 4) and (−4, −8) are
                    // checked, while (4, 4) is skipped because it belongs to an inner ring.
                    if (radius != 0 && Math.abs(dx) != radius && Math.abs(dz) != radius)
                        continue;
                    checkedCandidates++;
                    if (checkedCandidates > MAX_SAFE_CANDIDATES)
                        return null;

                    int baseX = center.getX() + dx;
                    int baseZ = center.getZ() + dz;

                    // Makima goes 2 blocks west and the player 2 east of the point, 4 blocks
                    // apart; the vertical pair does the same along z.
                    SafePair horizontalPair = createSafePair(level, makima, player, baseX - 2, baseZ, baseX + 2, baseZ);
                    if (horizontalPair != null)
                        return horizontalPair;

                    SafePair verticalPair = createSafePair(level, makima, player, baseX, baseZ - 2, baseX, baseZ + 2);
                    if (verticalPair != null)
                        return verticalPair;
                }
            }
        }
        return null;
    }

    /**
     * Builds a landing pair for the given columns, returning null unless both spots pass
     * isSafeStandingPosition for their own entity's size.
     */
    private static SafePair createSafePair(ServerLevel level, LivingEntity makima, ServerPlayer player,
            int makimaX, int makimaZ, int playerX, int playerZ) {
        // The heightmap value is used directly as the feet Y, so each entity lands on the top
        // non-leaf surface of its column.
        int makimaY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, makimaX, makimaZ);
        int playerY = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, playerX, playerZ);
        BlockPos makimaFeet = new BlockPos(makimaX, makimaY, makimaZ);
        BlockPos playerFeet = new BlockPos(playerX, playerY, playerZ);
        if (!isSafeStandingPosition(level, makima, makimaFeet))
            return null;
        if (!isSafeStandingPosition(level, player, playerFeet))
            return null;
        return new SafePair(makimaFeet, playerFeet);
    }

    /**
     * A spot is safe only if it is inside the world border and in a beach biome. Feet, head and
     * the block below must hold no fluid, and feet and head blocks must have no collision shape.
     * The block below must render solid, and the entity's full bounding box, centred on the block,
     * must not collide with anything.
     */
    private static boolean isSafeStandingPosition(ServerLevel level, Entity entity, BlockPos feet) {
        BlockPos head = feet.above();
        BlockPos below = feet.below();
        if (!level.getWorldBorder().isWithinBounds(feet))
            return false;
        if (!level.getBiome(feet).is(BiomeTags.IS_BEACH))
            return false;
        if (!level.getFluidState(feet).isEmpty() || !level.getFluidState(head).isEmpty() || !level.getFluidState(below).isEmpty())
            return false;
        if (!level.getBlockState(feet).getCollisionShape(level, feet).isEmpty())
            return false;
        if (!level.getBlockState(head).getCollisionShape(level, head).isEmpty())
            return false;
        if (!level.getBlockState(below).isSolidRender(level, below))
            return false;

        double x = feet.getX() + 0.5D;
        double y = feet.getY();
        double z = feet.getZ() + 0.5D;
        double halfWidth = entity.getBbWidth() / 2.0D;
        // The box is sized to this entity's own width and height, so a taller or wider entity can
        // be rejected at a spot the other entity would fit.
        AABB box = new AABB(x - halfWidth, y, z - halfWidth, x + halfWidth, y + entity.getBbHeight(), z + halfWidth);
        return level.noCollision(entity, box);
    }

    /**
     * Computes both facing angles from the target positions first, then plays the departure
     * effects at the old positions. It clears riding, moves each entity and applies the rotations,
     * and finally plays the arrival effects at the new positions.
     */
    private static void teleportAndFaceEachOther(ServerLevel level, MakimaEntity makima, ServerPlayer player, SafePair pair) {
        double makimaX = pair.makimaPos().getX() + 0.5D;
        double makimaY = pair.makimaPos().getY();
        double makimaZ = pair.makimaPos().getZ() + 0.5D;
        double playerX = pair.playerPos().getX() + 0.5D;
        double playerY = pair.playerPos().getY();
        double playerZ = pair.playerPos().getZ() + 0.5D;

        float[] makimaRotation = calculateLookRotation(makimaX, makimaY + makima.getEyeHeight(), makimaZ,
                playerX, playerY + player.getEyeHeight(), playerZ);
        float[] playerRotation = calculateLookRotation(playerX, playerY + player.getEyeHeight(), playerZ,
                makimaX, makimaY + makima.getEyeHeight(), makimaZ);

        playSound(level, makima.getX(), makima.getY() + 1.0D, makima.getZ(), "entity.enderman.teleport", SoundSource.HOSTILE, 0.75F, 0.72F);
        playSound(level, player.getX(), player.getY() + 1.0D, player.getZ(), "entity.enderman.teleport", SoundSource.PLAYERS, 0.65F, 0.62F);
        level.sendParticles(ParticleTypes.PORTAL, makima.getX(), makima.getY() + 1.0D, makima.getZ(), 30, 0.45D, 0.8D, 0.45D, 0.12D);
        level.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0D, player.getZ(), 30, 0.45D, 0.8D, 0.45D, 0.12D);

        // Riding is cleared first so each entity is moved on its own, not together with a vehicle.
        makima.stopRiding();
        player.stopRiding();

        // Momentum and fall distance are reset after the move so neither entity keeps sliding or
        // takes fall damage from the old motion.
        makima.teleportTo(makimaX, makimaY, makimaZ);
        makima.setDeltaMovement(0.0D, 0.0D, 0.0D);
        makima.fallDistance = 0.0F;
        makima.setYRot(makimaRotation[0]);
        makima.setXRot(makimaRotation[1]);
        makima.setYHeadRot(makimaRotation[0]);
        makima.setYBodyRot(makimaRotation[0]);

        // The player is moved through its connection with yaw and pitch in the same call, so the
        // client receives the new facing with the position.
        player.connection.teleport(playerX, playerY, playerZ, playerRotation[0], playerRotation[1]);
        player.setDeltaMovement(0.0D, 0.0D, 0.0D);
        player.fallDistance = 0.0F;
        player.setYHeadRot(playerRotation[0]);
        player.setYBodyRot(playerRotation[0]);

        // Marks Makima as on a beach so later encounters skip the transfer.
        makima.getPersistentData().putBoolean("inBeach", true);
        // Removes the blindness from the start of the transfer and replaces it with brief darkness
        // and slowness, 18 and 12 ticks, at amplifier 0.
        player.removeEffect(MobEffects.BLINDNESS);
        player.forceAddEffect(new MobEffectInstance(MobEffects.DARKNESS, 18, 0, true, false), makima);
        player.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 12, 0, true, false), makima);
        arrivalAtmosphere(level, makima, player);
    }

    /**
     * Returns {yaw, pitch} in degrees to look from the first point at the second. Example for the
     * east–west pair: Makima at x − 2 looking at x + 2 has dx = 4, dz = 0, so atan2 gives 0 and
     * yaw is −90; the player has dx = −4, so atan2 gives 180 and yaw is 90.
     */
    private static float[] calculateLookRotation(double fromX, double fromY, double fromZ, double toX, double toY, double toZ) {
        double dx = toX - fromX;
        double dy = toY - fromY;
        double dz = toZ - fromZ;
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);
        // Subtracting 90 turns the math angle from +x into Minecraft yaw, where 0 faces +z: dx =
        // 0, dz = 1 gives 90 − 90 = 0.
        float yaw = (float) (Mth.atan2(dz, dx) * (180.0D / Math.PI)) - 90.0F;
        // Negated because Minecraft pitch is negative when looking up. With equal eye heights dy =
        // 0, so the pitch is 0.
        float pitch = (float) -(Mth.atan2(dy, horizontalDistance) * (180.0D / Math.PI));
        return new float[] {Mth.wrapDegrees(yaw), Mth.clamp(pitch, -90.0F, 90.0F)};
    }

    /**
     * Start-of-transfer effects. Makima gets slowness at amplifier 4 for 30 ticks, and the player
     * gets slowness, blindness and darkness that together cover the 20-tick delay.
     */
    private static void beginTransferAtmosphere(ServerLevel level, MakimaEntity makima, ServerPlayer player) {
        playSound(level, makima.getX(), makima.getY() + 1.0D, makima.getZ(), "entity.enderman.stare", SoundSource.HOSTILE, 0.52F, 0.68F);
        playSound(level, player.getX(), player.getY() + 1.0D, player.getZ(), "entity.warden.heartbeat", SoundSource.PLAYERS, 0.62F, 0.72F);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, makima.getX(), makima.getY() + 1.0D, makima.getZ(), 26, 0.50D, 0.9D, 0.50D, 0.08D);
        level.sendParticles(ParticleTypes.ASH, makima.getX(), makima.getY() + 1.0D, makima.getZ(), 16, 0.55D, 0.85D, 0.55D, 0.01D);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 1.0D, player.getZ(), 22, 0.45D, 0.8D, 0.45D, 0.08D);
        makima.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 4, true, false), null);
        player.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 32, 1, true, false), makima);
        player.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 20, 0, true, false), makima);
        player.forceAddEffect(new MobEffectInstance(MobEffects.DARKNESS, 52, 0, true, false), makima);
    }

    /**
     * Effects for the task queued at MID_PULSE_TICKS; it runs only after resolveContext confirms
     * the transfer is still current.
     */
    private static void midTransferPulse(ServerLevel level, MakimaEntity makima, ServerPlayer player) {
        playSound(level, player.getX(), player.getY() + 1.0D, player.getZ(), "entity.warden.heartbeat", SoundSource.PLAYERS, 0.48F, 0.58F);
        playSound(level, makima.getX(), makima.getY() + 1.0D, makima.getZ(), "block.portal.trigger", SoundSource.HOSTILE, 0.32F, 0.55F);
        level.sendParticles(ParticleTypes.PORTAL, player.getX(), player.getY() + 1.0D, player.getZ(), 18, 0.40D, 0.75D, 0.40D, 0.09D);
        level.sendParticles(ParticleTypes.ASH, makima.getX(), makima.getY() + 1.0D, makima.getZ(), 10, 0.35D, 0.65D, 0.35D, 0.005D);
    }

    /**
     * Runs after both teleports, so every position read here is a landing spot. The cloud is
     * centred between them, at the lower of the two feet heights.
     */
    private static void arrivalAtmosphere(ServerLevel level, MakimaEntity makima, ServerPlayer player) {
        playSound(level, makima.getX(), makima.getY() + 1.0D, makima.getZ(), "entity.enderman.teleport", SoundSource.HOSTILE, 0.80F, 0.88F);
        playSound(level, player.getX(), player.getY() + 1.0D, player.getZ(), "block.portal.travel", SoundSource.PLAYERS, 0.42F, 0.72F);
        playSound(level, makima.getX(), makima.getY() + 1.0D, makima.getZ(), "entity.warden.heartbeat", SoundSource.HOSTILE, 0.30F, 0.92F);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, makima.getX(), makima.getY() + 1.0D, makima.getZ(), 42, 0.55D, 0.95D, 0.55D, 0.10D);
        level.sendParticles(ParticleTypes.REVERSE_PORTAL, player.getX(), player.getY() + 1.0D, player.getZ(), 42, 0.55D, 0.95D, 0.55D, 0.10D);
        level.sendParticles(ParticleTypes.SMOKE, makima.getX(), makima.getY() + 0.15D, makima.getZ(), 18, 0.50D, 0.12D, 0.50D, 0.015D);
        level.sendParticles(ParticleTypes.SMOKE, player.getX(), player.getY() + 0.15D, player.getZ(), 18, 0.50D, 0.12D, 0.50D, 0.015D);
        level.sendParticles(ParticleTypes.CLOUD, (makima.getX() + player.getX()) * 0.5D,
                Math.min(makima.getY(), player.getY()) + 0.10D, (makima.getZ() + player.getZ()) * 0.5D,
                14, 1.8D, 0.08D, 1.8D, 0.02D);
    }

    /**
     * Shows one of three lines in the action bar; nextInt(3) yields 0, 1 or 2, and the default
     * branch covers 2.
     */
    private static void sendTransferMessage(ServerPlayer player, ServerLevel level) {
        Component message;
        switch (level.getRandom().nextInt(3)) {
            case 0 -> message = makimaMessage("Oh, so you want to fight me? ", "How sweet. ", "I'll decide where this happens.");
            case 1 -> message = makimaMessage("You chose to oppose me. ", "Then allow me to choose the stage. ", "It will be better this way.");
            default -> message = makimaMessage("Don't worry. ", "I'll take us somewhere more appropriate. ", "You won't need to find the way.");
        }
        player.displayClientMessage(message, true);
    }

    private static void sendAlreadyOnBeachMessage(ServerPlayer player, ServerLevel level) {
        Component message;
        switch (level.getRandom().nextInt(3)) {
            case 0 -> message = makimaMessage("We're already where I wanted you. ", "Now, ", "shall we begin?");
            case 1 -> message = makimaMessage("There is nowhere else to go. ", "This beach will do. ", "Try to behave.");
            default -> message = makimaMessage("Good. ", "You came to the place I chose. ", "Try not to disappoint me.");
        }
        player.displayClientMessage(message, true);
    }

    /**
     * Returns without sending when there is no player or it was removed.
     */
    private static void sendUnavailableStageMessage(ServerPlayer player) {
        if (player == null || player.isRemoved())
            return;
        Component message = Component.literal("<Makima> ").withStyle(ChatFormatting.RED)
                .append(Component.literal("This world has no suitable stage. ").withStyle(ChatFormatting.GRAY))
                .append(Component.literal("We'll settle this here.").withStyle(ChatFormatting.DARK_RED));
        player.displayClientMessage(message, true);
    }

    private static void sendTransferFailureMessage(ServerPlayer player) {
        if (player == null || player.isRemoved())
            return;
        Component message = Component.literal("<Makima> ").withStyle(ChatFormatting.RED)
                .append(Component.literal("How inconvenient. ").withStyle(ChatFormatting.WHITE))
                .append(Component.literal("This world refuses to provide a proper stage.").withStyle(ChatFormatting.GRAY));
        player.displayClientMessage(message, true);
    }

    /**
     * Builds "<Makima> " in red followed by three parts coloured white, gray and dark red.
     */
    private static Component makimaMessage(String first, String second, String finalPart) {
        return Component.literal("<Makima> ").withStyle(ChatFormatting.RED)
                .append(Component.literal(first).withStyle(ChatFormatting.WHITE))
                .append(Component.literal(second).withStyle(ChatFormatting.GRAY))
                .append(Component.literal(finalPart).withStyle(ChatFormatting.DARK_RED));
    }

    /**
     * Looks up the sound by its id string and plays it to everyone nearby, since the player
     * argument is null; skips silently when the lookup yields null.
     */
    private static void playSound(ServerLevel level, double x, double y, double z, String soundId, SoundSource source, float volume, float pitch) {
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse(soundId));
        if (sound != null)
            level.playSound(null, x, y, z, sound, source, volume, pitch);
    }

    /**
     * Logs a failure with the dimension, Makima's UUID, the player's name and Makima's block
     * position.
     */
    private static void logTransferFailure(ServerLevel level, MakimaEntity makima, ServerPlayer player, String reason) {
        LOGGER.warn("[Makima Beach Transfer] {} Dimension={}, Makima={}, Player={}, Origin={}",
                reason, level.dimension().location(), makima.getUUID(), player.getGameProfile().getName(), makima.blockPosition());
    }

    /**
     * Runs at most once every 1200 ticks, and always on the first call. It drops encounters unseen
     * for more than 12000 ticks and Makima cooldowns that have expired. The per-level maps are not
     * touched here; their weak keys and retry checks handle them.
     */
    private static void cleanupTransientState(long now) {
        if (lastCleanupTick != Long.MIN_VALUE && now - lastCleanupTick < 1200L)
            return;
        lastCleanupTick = now;
        ENCOUNTERS.entrySet().removeIf(entry -> now - entry.getValue().lastSeenTick() > STATE_EXPIRY_TICKS);
        MAKIMA_RETRY_UNTIL.entrySet().removeIf(entry -> entry.getValue() <= now);
    }

    /**
     * playerId names the target; token is random per transfer so two transfers to the same player
     * compare unequal.
     */
    private record PendingTransfer(UUID playerId, UUID token) {
    }

    /**
     * startedAtTick is kept when an encounter is refreshed; lastSeenTick is compared against the
     * grace and expiry windows.
     */
    private record EncounterState(UUID playerId, long startedAtTick, long lastSeenTick, EncounterStatus status) {
    }

    /**
     * Level and entities freshly resolved for a delayed task.
     */
    private record ResolvedContext(ServerLevel level, MakimaEntity makima, ServerPlayer player) {
    }

    /**
     * Feet block positions for each entity, four blocks apart along x or z.
     */
    private record SafePair(BlockPos makimaPos, BlockPos playerPos) {
    }
}
