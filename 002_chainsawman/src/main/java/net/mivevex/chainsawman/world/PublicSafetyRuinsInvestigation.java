/*
 * Spawns and runs two-hunter investigations at desert pyramids, jungle temples, trail ruins and
 * ruined portals in the overworld. The world-event core gets a deferred attempt from
 * prepareNaturalAttemptForCore, which finds the nearest loaded ruin not on cooldown. Running that
 * attempt picks a context and spawn mode, places an inspector and a guard out of players' sight,
 * tags both in persistent NBT, registers an incident and starts a per-ruin cooldown. Whenever
 * overworld game time is a multiple of 20, onServerTick prunes cooldowns and walks tagged hunters
 * near overworld players, either expiring them or giving them look and move goals. Debug methods
 * spawn, clear and report.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.BuiltinStructures;
import net.minecraft.world.level.levelgen.structure.Structure;
import net.minecraft.world.level.levelgen.structure.StructureStart;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;

/**
 * Registered on the event bus for the chainsawman mod id so the static onServerTick handler
 * receives server post-tick events; the class holds no instance state.
 */
@EventBusSubscriber(modid = "chainsawman")
public class PublicSafetyRuinsInvestigation {

    /**
     * Written into each spawned hunter's WorldEventType tag and matched by the update, clear and
     * debug-status filters, so changing it orphans hunters already saved with the old value.
     */
    public static final String EVENT_TYPE = "RUINS_INVESTIGATION";

    /**
     * Keys into each hunter's persistent data compound; prepareHunter writes them and the update,
     * cleanup and debug paths read them back, so event state travels with the entity rather than
     * with this class.
     */
    private static final String TAG_EVENT_ENTITY = "WorldEventEntity";
    private static final String TAG_EVENT_HUNTER = "WorldEventHunter";
    private static final String TAG_EVENT_TYPE = "WorldEventType";
    private static final String TAG_EVENT_ID = "WorldEventId";
    private static final String TAG_EVENT_ROLE = "WorldEventRole";

    /**
     * Ruin identity, bounds and origin are copied onto the entity so behavior can run later
     * without the StructureStart, which is not retained after spawning.
     */
    private static final String TAG_RUIN_TYPE = "WorldEventRuinType";
    private static final String TAG_INVESTIGATION_CONTEXT = "WorldEventInvestigationContext";
    private static final String TAG_INVESTIGATION_MOTIVE = "WorldEventInvestigationMotive";
    private static final String TAG_STRUCTURE_SPAWN_MODE = "WorldEventStructureSpawnMode";
    private static final String TAG_STRUCTURE_SIGNATURE = "WorldEventStructureSignature";
    private static final String TAG_STRUCTURE_CHUNK_X = "WorldEventStructureChunkX";
    private static final String TAG_STRUCTURE_CHUNK_Z = "WorldEventStructureChunkZ";
    private static final String TAG_STRUCTURE_MIN_X = "WorldEventStructureMinX";
    private static final String TAG_STRUCTURE_MIN_Y = "WorldEventStructureMinY";
    private static final String TAG_STRUCTURE_MIN_Z = "WorldEventStructureMinZ";
    private static final String TAG_STRUCTURE_MAX_X = "WorldEventStructureMaxX";
    private static final String TAG_STRUCTURE_MAX_Y = "WorldEventStructureMaxY";
    private static final String TAG_STRUCTURE_MAX_Z = "WorldEventStructureMaxZ";
    private static final String TAG_EVENT_ORIGIN_X = "WorldEventOriginX";
    private static final String TAG_EVENT_ORIGIN_Y = "WorldEventOriginY";
    private static final String TAG_EVENT_ORIGIN_Z = "WorldEventOriginZ";
    /**
     * Absolute game times after which the hunter may pick a new navigation goal or a new look
     * target.
     */
    private static final String TAG_NEXT_MOVE = "WorldEventNextRuinsMove";
    private static final String TAG_NEXT_LOOK = "WorldEventNextRuinsLook";
    /**
     * Absolute game times set at spawn. After the soft one a hunter leaves once no player is
     * within 96 blocks; after the hard one, once none is within 64. A missing hard value reads as
     * 0 and removes the hunter at once.
     */
    private static final String TAG_SOFT_EXPIRE = "WorldEventSoftExpire";
    private static final String TAG_HARD_EXPIRE = "WorldEventHardExpire";

    /**
     * The inspector walks to structure-specific spots; the guard wanders around the event origin.
     */
    private static final String ROLE_INSPECTOR = "INSPECTOR";
    private static final String ROLE_GUARD = "GUARD";

    /**
     * Horizontal search radii in blocks: 72 for natural attempts and close debug spawns, 128 for
     * far debug spawns and the debug status.
     */
    private static final int NATURAL_STRUCTURE_RADIUS = 72;
    private static final int DEBUG_STRUCTURE_RADIUS = 128;

    /**
     * Durations in ticks from spawn time; at the standard 20 ticks per second, 4800 is four
     * minutes and 8400 is seven.
     */
    private static final long SOFT_EVENT_DURATION = 4800L;
    private static final long HARD_EVENT_DURATION = 8400L;

    /**
     * Outside spawns sit 2 to 9 blocks beyond a box edge and the guard lands 2 to 5 blocks from
     * the inspector. Position searches make 48 tries, and creating a hunter that is not a captain
     * gets 12 tries.
     */
    private static final int STRUCTURE_MIN_OFFSET = 2;
    private static final int STRUCTURE_MAX_OFFSET = 9;
    private static final int COMPANION_MIN_DISTANCE = 2;
    private static final int COMPANION_MAX_DISTANCE = 5;
    private static final int MAX_SPAWN_ATTEMPTS = 48;
    private static final int NON_CAPTAIN_ATTEMPTS = 12;

    /**
     * Players farther than 48 blocks from a spawn point are ignored for visibility. 0.55 is the
     * minimum cosine between the look direction and the direction to the point, a cone with a
     * half-angle of about 56.6 degrees.
     */
    private static final double VISIBILITY_CHECK_RADIUS = 48.0D;
    private static final double VIEW_CONE_DOT = 0.55D;

    /**
     * Coarse ruin category; all six ruined portal variants share RUINED_PORTAL. The name is stored
     * in NBT and read back with valueOf, so renaming a constant makes saved hunters fall back to
     * DESERT_PYRAMID.
     */
    public enum RuinType {
        DESERT_PYRAMID,
        JUNGLE_TEMPLE,
        TRAIL_RUINS,
        RUINED_PORTAL
    }

    /**
     * Where the first hunter stands relative to the ruin. It also selects the inspector's later
     * destination finder and the companion's placement rules. It is stored by name in NBT, with
     * OUTSIDE as the read-back fallback.
     */
    public enum StructureSpawnMode {
        INSIDE,
        OUTSIDE,
        EXPOSED_RUIN,
        PORTAL_FRAME
    }

    /**
     * Flavor reason for an investigation. Each ruin type draws from its own pool, and both the
     * constant name and its motive key are stored on the hunters and handed to the incident
     * registry.
     */
    public enum InvestigationContext {
        RECENT_ACTIVITY("recent_signs_reported"),
        SEALED_CHAMBER("sealed_area_did_not_match_old_records"),
        OLD_REMAINS("unidentified_old_remains"),
        DISTURBED_INTERIOR("interior_was_recently_disturbed"),
        MISSING_LOOT("containers_or_materials_were_removed"),
        TRAP_TAMPERING("old_mechanisms_were_recently_tampered_with"),
        UNKNOWN_MARKINGS("unidentified_markings_were_reported"),
        OLD_DEVIL_ACTIVITY("possible_old_devil_activity"),
        RECENT_EXCAVATION("fresh_excavation_was_discovered"),
        BURIED_REMAINS("buried_remains_were_recently_exposed"),
        ABANDONED_CACHE("abandoned_materials_or_supplies_were_found"),
        RECENT_USE("signs_suggest_the_site_was_recently_used"),
        STRANGE_RESIDUE("unidentified_residue_was_found"),
        HEAT_DAMAGE("unusual_heat_damage_was_reported"),
        DISTURBED_OBSIDIAN("portal_frame_or_obsidian_was_recently_disturbed");

        private final String motive;

        InvestigationContext(String motive) {
            this.motive = motive;
        }

        public String getMotive() {
            return motive;
        }
    }

    /**
     * Maps a ruin signature to the game tick until which natural attempts skip that ruin. It lives
     * only in memory, so it is empty after a restart, and it is cleared whenever a different
     * server instance starts ticking.
     */
    private static final Map<String, Long> RUIN_COOLDOWNS = new HashMap<>();

    /**
     * Server instance the cooldown map belongs to, compared by identity.
     */
    private static MinecraftServer cooldownServer;

    /**
     * Snapshot of a found ruin; playerDistance is the horizontal distance from the searching
     * player to the box footprint at search time, and 0 when the player stands over the footprint.
     */
    private record RuinReference(RuinType type, StructureStart start, BoundingBox box, String signature, double playerDistance) {
    }

    /**
     * First hunter's feet position together with the mode actually used, which may be the fallback
     * rather than the preferred mode.
     */
    private record SpawnSelection(BlockPos position, StructureSpawnMode mode) {
    }

    /**
     * Read-only summary for debug output. nearestRuin is "none" and nearestDistance is -1 when no
     * ruin lies within 128 blocks. Both tick counts are remaining durations, not absolute times.
     */
    public record DebugStatus(
            int events,
            int hunters,
            String nearestRuin,
            int nearestDistance,
            long ruinCooldownTicks,
            long nextAttemptTicks) {
    }

    /**
     * Runs on every server tick but acts only when overworld game time is a multiple of 20, so
     * every timer below is checked at that granularity: a hunter whose next move falls at tick
     * 1005 first acts at tick 1020. The reset runs first so entries from a previous server
     * instance are gone before the map is pruned or read.
     */
    @SubscribeEvent
    public static void onServerTick(ServerTickEvent.Post event) {
        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }

        ServerLevel overworld = server.overworld();
        if (overworld.getGameTime() % 20L != 0L) {
            return;
        }

        resetRuntimeCooldownsIfNeeded(server);
        cleanupRuinCooldowns(overworld.getGameTime());
        updateLoadedInvestigations(server);
    }

    /**
     * Natural attempts need a live, non-spectator player in the overworld; a null player yields
     * false.
     */
    static boolean isNaturalSchedulerEligible(ServerPlayer player) {
        if (player == null) {
            return false;
        }

        if (!player.isAlive()) {
            return false;
        }

        if (player.isSpectator()) {
            return false;
        }

        return player.serverLevel().dimension() == Level.OVERWORLD;
    }

    /**
     * Runs the cheap checks now and returns null if the player is ineligible, if no supported ruin
     * lies within 72 blocks, or if the nearest ruin is on cooldown. Only the nearest ruin is
     * considered, so a nearest ruin on cooldown blocks the attempt even when another ruin is in
     * range.
     */
    static PublicSafetyWorldEventCore.PreparedNaturalAttempt prepareNaturalAttemptForCore(ServerPlayer player) {
        if (!isNaturalSchedulerEligible(player)) {
            return null;
        }

        ServerLevel level = player.serverLevel();
        long gameTime = level.getGameTime();
        // The player's random only sizes the cooldown; spawn choices use the level's random inside
        // spawnInvestigation.
        RandomSource random = player.getRandom();

        RuinReference ruin = findNearestEligibleRuin(level, player, NATURAL_STRUCTURE_RADIUS);
        if (ruin == null) {
            return null;
        }

        if (isRuinOnCooldown(ruin.signature(), gameTime)) {
            return null;
        }

        // Deferred attempt run later by the core. At run time it rechecks the spawn policy, the
        // position rule at the ruin's surface centre and the exclusion radius. It returns true
        // only if both hunters spawned, and only then starts the ruin's cooldown, so a failed
        // spawn leaves the ruin open to the next attempt.
        return () -> {
            BlockPos structureCenter = getSurfaceCenter(level, ruin.box());
            PublicSafetyWorldEventCore.SpawnPolicy policy =
                    PublicSafetyWorldEventCore.getSpawnPolicy(PublicSafetyWorldEventCore.WorldEventType.RUINS_INVESTIGATION);
            if (policy == null) {
                return false;
            }

            if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, structureCenter)) {
                return false;
            }

            // Any devil hunter carrying an event flag within the exclusion radius blocks the
            // attempt, not only hunters from ruins investigations.
            if (hasWorldEventNearby(level, structureCenter, policy.eventExclusionRadius())) {
                return false;
            }

            int spawned = spawnInvestigation(level, player, ruin, false);
            if (spawned != 2) {
                return false;
            }

            // The cooldown counts from the time the attempt ran, not from when it was prepared.
            addRuinCooldown(ruin.signature(), level.getGameTime(), random);
            return true;
        };
    }

    /**
     * Scans a square of chunks around the player for starts of supported structures and keeps the
     * start whose box footprint is horizontally closest, within maximumDistance. The chunk radius
     * is maximumDistance/16 + 2, at least 1: a distance of 72 gives 6, a 13 by 13 square of 169
     * chunks, and 128 gives 10, or 441 chunks. Ruins in chunks that are not loaded are never
     * found. Ties keep the first start scanned, going by increasing chunk X, then Z.
     */
    private static RuinReference findNearestEligibleRuin(ServerLevel level, ServerPlayer player, int maximumDistance) {
        Registry<Structure> registry = level.registryAccess().registryOrThrow(Registries.STRUCTURE);
        // Rebuilt on every call because the map is keyed by this registry's Structure instances;
        // an empty map means none of the keys resolved.
        Map<Structure, RuinType> supported = createSupportedStructureMap(registry);
        if (supported.isEmpty()) {
            return null;
        }

        ChunkPos playerChunk = new ChunkPos(player.blockPosition());
        int chunkRadius = Math.max(1, maximumDistance / 16 + 2);
        RuinReference nearest = null;
        double nearestDistance = Double.MAX_VALUE;
        Set<String> seen = new HashSet<>();

        for (int chunkX = playerChunk.x - chunkRadius; chunkX <= playerChunk.x + chunkRadius; chunkX++) {
            for (int chunkZ = playerChunk.z - chunkRadius; chunkZ <= playerChunk.z + chunkRadius; chunkZ++) {
                // The loaded check uses the chunk's centre block at the player's Y.
                BlockPos chunkCheck = new BlockPos((chunkX << 4) + 8, player.getBlockY(), (chunkZ << 4) + 8);
                if (!level.hasChunkAt(chunkCheck)) {
                    continue;
                }

                ChunkPos chunkPos = new ChunkPos(chunkX, chunkZ);
                // Only starts of mapped structures are requested; the null, validity and type
                // checks below still guard each entry.
                List<StructureStart> starts =
                        level.structureManager().startsForStructure(chunkPos, supported::containsKey);

                for (StructureStart start : starts) {
                    if (start == null || !start.isValid()) {
                        continue;
                    }

                    RuinType type = supported.get(start.getStructure());
                    if (type == null) {
                        continue;
                    }

                    // The same start can be returned for more than one scanned chunk; the
                    // signature set makes sure each ruin is measured once.
                    String signature = createStructureSignature(type, start);
                    if (!seen.add(signature)) {
                        continue;
                    }

                    BoundingBox box = start.getBoundingBox();
                    double distance = horizontalDistanceToBox(player.getX(), player.getZ(), box);
                    // The distance is to the nearest point of the box footprint, so a player
                    // standing over the ruin gets 0.
                    if (distance > maximumDistance || distance >= nearestDistance) {
                        continue;
                    }

                    nearestDistance = distance;
                    nearest = new RuinReference(type, start, box, signature, distance);
                }
            }
        }

        return nearest;
    }

    /**
     * Uses IdentityHashMap because lookups compare the exact Structure objects taken from this
     * registry. The six ruined portal variants all map to RUINED_PORTAL.
     */
    private static Map<Structure, RuinType> createSupportedStructureMap(Registry<Structure> registry) {
        Map<Structure, RuinType> map = new IdentityHashMap<>();
        putStructure(map, registry, BuiltinStructures.DESERT_PYRAMID, RuinType.DESERT_PYRAMID);
        putStructure(map, registry, BuiltinStructures.JUNGLE_TEMPLE, RuinType.JUNGLE_TEMPLE);
        putStructure(map, registry, BuiltinStructures.TRAIL_RUINS, RuinType.TRAIL_RUINS);
        putStructure(map, registry, BuiltinStructures.RUINED_PORTAL_STANDARD, RuinType.RUINED_PORTAL);
        putStructure(map, registry, BuiltinStructures.RUINED_PORTAL_DESERT, RuinType.RUINED_PORTAL);
        putStructure(map, registry, BuiltinStructures.RUINED_PORTAL_JUNGLE, RuinType.RUINED_PORTAL);
        putStructure(map, registry, BuiltinStructures.RUINED_PORTAL_SWAMP, RuinType.RUINED_PORTAL);
        putStructure(map, registry, BuiltinStructures.RUINED_PORTAL_MOUNTAIN, RuinType.RUINED_PORTAL);
        putStructure(map, registry, BuiltinStructures.RUINED_PORTAL_OCEAN, RuinType.RUINED_PORTAL);
        return map;
    }

    private static void putStructure(
            Map<Structure, RuinType> map,
            Registry<Structure> registry,
            ResourceKey<Structure> key,
            RuinType type) {
        // A key that cannot be resolved is left out, which shrinks the supported set instead of
        // failing the search.
        try {
            Structure structure = registry.getHolderOrThrow(key).value();
            map.put(structure, type);
        } catch (Exception ignored) {
        }
    }

    /**
     * The signature is the type name plus the start chunk: a trail ruin starting in chunk (12, -5)
     * gives TRAIL_RUINS:12:-5. It keys both the dedup set and the cooldown map, and it is stored
     * on the hunters.
     */
    private static String createStructureSignature(RuinType type, StructureStart start) {
        ChunkPos pos = start.getChunkPos();
        return type.name() + ":" + pos.x + ":" + pos.z;
    }

    /**
     * Picks uniformly from a per-type pool, so each pyramid or temple context has a one-in-five
     * chance and each trail ruin or portal context a one-in-six chance.
     */
    private static InvestigationContext chooseInvestigationContext(RuinType type, RandomSource random) {
        InvestigationContext[] pool;

        switch (type) {
            case DESERT_PYRAMID -> pool = new InvestigationContext[] {
                    InvestigationContext.RECENT_ACTIVITY,
                    InvestigationContext.SEALED_CHAMBER,
                    InvestigationContext.OLD_REMAINS,
                    InvestigationContext.DISTURBED_INTERIOR,
                    InvestigationContext.MISSING_LOOT
            };
            case JUNGLE_TEMPLE -> pool = new InvestigationContext[] {
                    InvestigationContext.RECENT_ACTIVITY,
                    InvestigationContext.TRAP_TAMPERING,
                    InvestigationContext.UNKNOWN_MARKINGS,
                    InvestigationContext.OLD_DEVIL_ACTIVITY,
                    InvestigationContext.DISTURBED_INTERIOR
            };
            case TRAIL_RUINS -> pool = new InvestigationContext[] {
                    InvestigationContext.RECENT_EXCAVATION,
                    InvestigationContext.BURIED_REMAINS,
                    InvestigationContext.UNKNOWN_MARKINGS,
                    InvestigationContext.OLD_REMAINS,
                    InvestigationContext.ABANDONED_CACHE,
                    InvestigationContext.RECENT_ACTIVITY
            };
            case RUINED_PORTAL -> pool = new InvestigationContext[] {
                    InvestigationContext.RECENT_USE,
                    InvestigationContext.STRANGE_RESIDUE,
                    InvestigationContext.HEAT_DAMAGE,
                    InvestigationContext.DISTURBED_OBSIDIAN,
                    InvestigationContext.RECENT_ACTIVITY,
                    InvestigationContext.OLD_DEVIL_ACTIVITY
            };
            default -> throw new MatchException(null, null);
        }

        return pool[random.nextInt(pool.length)];
    }

    /**
     * Returns the type's primary mode with the chance set for this context, and OUTSIDE otherwise.
     * For example, a trail ruin with OLD_REMAINS matches no listed case and takes the 0.72
     * default: a roll below 0.72 gives EXPOSED_RUIN, anything else gives OUTSIDE. RECENT_ACTIVITY
     * has the lowest chance for every type.
     */
    private static StructureSpawnMode choosePreferredSpawnMode(RuinType type, InvestigationContext context, RandomSource random) {
        float structureChance;
        switch (type) {
            case DESERT_PYRAMID -> structureChance = switch (context) {
                case SEALED_CHAMBER, OLD_REMAINS, DISTURBED_INTERIOR, MISSING_LOOT -> 0.82F;
                case RECENT_ACTIVITY -> 0.58F;
                default -> 0.68F;
            };
            case JUNGLE_TEMPLE -> structureChance = switch (context) {
                case TRAP_TAMPERING, DISTURBED_INTERIOR, UNKNOWN_MARKINGS, OLD_DEVIL_ACTIVITY -> 0.82F;
                case RECENT_ACTIVITY -> 0.58F;
                default -> 0.70F;
            };
            case TRAIL_RUINS -> structureChance = switch (context) {
                case RECENT_EXCAVATION, BURIED_REMAINS, ABANDONED_CACHE, UNKNOWN_MARKINGS -> 0.84F;
                case RECENT_ACTIVITY -> 0.60F;
                default -> 0.72F;
            };
            case RUINED_PORTAL -> structureChance = switch (context) {
                case OLD_DEVIL_ACTIVITY, RECENT_USE, STRANGE_RESIDUE, HEAT_DAMAGE, DISTURBED_OBSIDIAN -> 0.84F;
                case RECENT_ACTIVITY -> 0.62F;
                default -> 0.72F;
            };
            default -> throw new MatchException(null, null);
        }

        if (random.nextFloat() < structureChance) {
            return getPrimaryStructureMode(type);
        }

        return StructureSpawnMode.OUTSIDE;
    }

    /**
     * INSIDE exists only for pyramids and temples; the other two types each have their own primary
     * mode.
     */
    private static StructureSpawnMode getPrimaryStructureMode(RuinType type) {
        return switch (type) {
            case DESERT_PYRAMID, JUNGLE_TEMPLE -> StructureSpawnMode.INSIDE;
            case TRAIL_RUINS -> StructureSpawnMode.EXPOSED_RUIN;
            case RUINED_PORTAL -> StructureSpawnMode.PORTAL_FRAME;
            default -> throw new MatchException(null, null);
        };
    }

    /**
     * Spawns an inspector and a guard as one event and returns 2, or 0 when anything fails. Both
     * positions are found and both entities created before either is added, so a failure before
     * adding leaves nothing in the world. If the guard's add fails, the already-added inspector is
     * discarded too. The debug flag changes only the stored tag and the incident provenance, not
     * the placement rules.
     */
    private static int spawnInvestigation(ServerLevel level, ServerPlayer sourcePlayer, RuinReference ruin, boolean debug) {
        if (level == null || sourcePlayer == null || ruin == null) {
            return 0;
        }

        // The position rule is checked at the ruin's surface centre, then again at each hunter's
        // spot.
        BlockPos structureCenter = getSurfaceCenter(level, ruin.box());
        if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, structureCenter)) {
            return 0;
        }

        InvestigationContext context = chooseInvestigationContext(ruin.type(), level.random);
        SpawnSelection firstSelection = findFirstHunterSpawn(level, ruin, context, level.random);
        if (firstSelection == null) {
            return 0;
        }

        BlockPos firstSpawn = firstSelection.position();
        if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, firstSpawn)) {
            return 0;
        }

        StructureSpawnMode spawnMode = firstSelection.mode();
        // The companion keeps the first hunter's mode, so when the first hunter falls back to
        // OUTSIDE, the guard goes outside too.
        BlockPos secondSpawn = findCompanionSpawn(level, ruin, firstSpawn, spawnMode, level.random);
        if (secondSpawn == null) {
            return 0;
        }
        if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, secondSpawn)) {
            return 0;
        }

        // Hunters come back positioned and finalized but not yet added to the world.
        DevilHunterEntity inspector = createNonCaptainHunter(level, firstSpawn);
        if (inspector == null) {
            return 0;
        }

        DevilHunterEntity guard = createNonCaptainHunter(level, secondSpawn);
        if (guard == null) {
            inspector.discard();
            return 0;
        }

        UUID eventId = UUID.randomUUID();
        long gameTime = level.getGameTime();
        // A spawn at tick 100000 gets a soft expiry of 104800 and a hard expiry of 108400.
        long softExpire = gameTime + SOFT_EVENT_DURATION;
        long hardExpire = gameTime + HARD_EVENT_DURATION;
        // The inspector's spot becomes the event origin that is stored on both hunters and sent to
        // the registry.
        BlockPos eventOrigin = firstSpawn;

        prepareHunter(level, inspector, eventOrigin, ruin, context, spawnMode, ROLE_INSPECTOR, eventId, softExpire, hardExpire, debug);
        prepareHunter(level, guard, eventOrigin, ruin, context, spawnMode, ROLE_GUARD, eventId, softExpire, hardExpire, debug);

        if (!level.addFreshEntity(inspector)) {
            inspector.discard();
            guard.discard();
            return 0;
        }

        if (!level.addFreshEntity(guard)) {
            inspector.discard();
            guard.discard();
            return 0;
        }

        // The incident is registered only after both hunters are in the world, with a hunter count
        // of 2 and the ruin, context and mode names as strings.
        PublicSafetyIncidentRegistry.createRuinsInvestigationIncident(
                level,
                eventId,
                eventOrigin,
                gameTime,
                2,
                ruin.type().name(),
                context.name(),
                context.getMotive(),
                spawnMode.name(),
                ruin.signature(),
                debug
                        ? PublicSafetyIncidentRegistry.IncidentProvenance.debug()
                        : PublicSafetyIncidentRegistry.IncidentProvenance.natural());
        playInvestigationSound(level, eventOrigin);
        sendSpawnDialogue(level, eventOrigin, List.of(inspector, guard), ruin.type(), context);

        return 2;
    }

    /**
     * Tries the preferred mode first, then swaps between OUTSIDE and the type's primary mode; both
     * searches require a spot hidden from nearby players. A pyramid that prefers INSIDE and finds
     * nothing tries OUTSIDE next, and the reverse.
     */
    private static SpawnSelection findFirstHunterSpawn(
            ServerLevel level,
            RuinReference ruin,
            InvestigationContext context,
            RandomSource random) {
        StructureSpawnMode preferred = choosePreferredSpawnMode(ruin.type(), context, random);
        BlockPos preferredPosition = findPositionForMode(level, ruin, preferred, random, true);
        if (preferredPosition != null) {
            return new SpawnSelection(preferredPosition, preferred);
        }

        StructureSpawnMode fallback = preferred == StructureSpawnMode.OUTSIDE
                ? getPrimaryStructureMode(ruin.type())
                : StructureSpawnMode.OUTSIDE;
        BlockPos fallbackPosition = findPositionForMode(level, ruin, fallback, random, true);
        if (fallbackPosition == null) {
            return null;
        }

        return new SpawnSelection(fallbackPosition, fallback);
    }

    /**
     * Dispatches to the mode's finder; INSIDE yields null for types other than pyramid and temple.
     * requireHidden is true at spawn and false when later inspector destinations are picked.
     */
    private static BlockPos findPositionForMode(
            ServerLevel level,
            RuinReference ruin,
            StructureSpawnMode mode,
            RandomSource random,
            boolean requireHidden) {
        return switch (mode) {
            case INSIDE -> {
                if (ruin.type() == RuinType.DESERT_PYRAMID) {
                    yield findDesertInteriorPosition(level, ruin.box(), random, requireHidden);
                }
                if (ruin.type() == RuinType.JUNGLE_TEMPLE) {
                    yield findJungleInteriorPosition(level, ruin.box(), random, requireHidden);
                }
                yield null;
            }
            case OUTSIDE -> findOutsideStructurePosition(level, ruin.box(), random, requireHidden);
            case EXPOSED_RUIN -> findTrailRuinsExposedPosition(level, ruin.box(), random, requireHidden);
            case PORTAL_FRAME -> findRuinedPortalFramePosition(level, ruin.box(), random, requireHidden);
        };
    }

    /**
     * First tries spots within 4 blocks horizontally of the blue terracotta nearest the box
     * centre, starting one block above it with a vertical search of 2 and staying inside the box;
     * the terracotta's own column is skipped. If there is no anchor or 48 tries fail, up to 72
     * random interior points are tried, and these also need a solid block 2 to 14 blocks above the
     * feet. Every spot must pass the trap-distance checks and, when requested, be hidden.
     */
    private static BlockPos findDesertInteriorPosition(ServerLevel level, BoundingBox box, RandomSource random, boolean requireHidden) {
        BlockPos blueTerracotta = findBestBlueTerracotta(level, box);
        if (blueTerracotta != null) {
            for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS; attempt++) {
                // nextInt(9) - 4 spans -4 to 4.
                int dx = random.nextInt(9) - 4;
                int dz = random.nextInt(9) - 4;
                if (dx == 0 && dz == 0) {
                    continue;
                }

                BlockPos candidate = findSafeFeetNearY(
                        level,
                        blueTerracotta.getX() + dx,
                        blueTerracotta.getZ() + dz,
                        blueTerracotta.getY() + 1,
                        2,
                        box);
                if (candidate != null
                        && isDesertInteriorSafe(level, candidate)
                        && (!requireHidden || isSpawnHiddenFromNearbyPlayers(level, candidate))) {
                    return candidate;
                }
            }
        }

        for (int attempt = 0; attempt < 72; attempt++) {
            BlockPos candidate = findRandomInteriorCandidate(level, box, random);
            if (candidate != null
                    && isDesertInteriorSafe(level, candidate)
                    && hasSolidBlockAboveWithin(level, candidate, 14)
                    && (!requireHidden || isSpawnHiddenFromNearbyPlayers(level, candidate))) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Scans every block of the box, so the cost grows with its volume, and skips unloaded
     * positions. It keeps the blue terracotta with the smallest squared horizontal distance to the
     * box centre; the first one found wins ties, and null means none was found.
     */
    private static BlockPos findBestBlueTerracotta(ServerLevel level, BoundingBox box) {
        BlockPos structureCenter = box.getCenter();
        BlockPos best = null;
        double bestDistance = Double.MAX_VALUE;

        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int z = box.minZ(); z <= box.maxZ(); z++) {
                for (int y = box.minY(); y <= box.maxY(); y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.hasChunkAt(pos) || !level.getBlockState(pos).is(Blocks.BLUE_TERRACOTTA)) {
                        continue;
                    }

                    double dx = x - structureCenter.getX();
                    double dz = z - structureCenter.getZ();
                    double distance = dx * dx + dz * dz;
                    if (distance >= bestDistance) {
                        continue;
                    }

                    bestDistance = distance;
                    best = pos;
                }
            }
        }

        return best;
    }

    /**
     * On top of the ground checks, rejects spots within 3 blocks horizontally and 5 vertically of
     * TNT, or within 2 horizontally and 3 vertically of a stone pressure plate.
     */
    private static boolean isDesertInteriorSafe(ServerLevel level, BlockPos candidate) {
        if (!isSafeGroundPosition(level, candidate)) {
            return false;
        }

        if (hasBlockNearby(level, candidate, Blocks.TNT, 3, 5)) {
            return false;
        }

        if (hasBlockNearby(level, candidate, Blocks.STONE_PRESSURE_PLATE, 2, 3)) {
            return false;
        }

        return true;
    }

    /**
     * Same two-stage search as the pyramid, anchored on the average lever position. Offsets here
     * include the anchor's own column, the vertical search is 3 blocks from the anchor's Y, and
     * the random fallback needs a solid block within 10 blocks overhead.
     */
    private static BlockPos findJungleInteriorPosition(ServerLevel level, BoundingBox box, RandomSource random, boolean requireHidden) {
        BlockPos leverAnchor = findJungleLeverAnchor(level, box);
        if (leverAnchor != null) {
            for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS; attempt++) {
                int dx = random.nextInt(9) - 4;
                int dz = random.nextInt(9) - 4;
                BlockPos candidate = findSafeFeetNearY(
                        level,
                        leverAnchor.getX() + dx,
                        leverAnchor.getZ() + dz,
                        leverAnchor.getY(),
                        3,
                        box);
                if (candidate != null
                        && isJungleInteriorSafe(level, candidate)
                        && (!requireHidden || isSpawnHiddenFromNearbyPlayers(level, candidate))) {
                    return candidate;
                }
            }
        }

        for (int attempt = 0; attempt < 72; attempt++) {
            BlockPos candidate = findRandomInteriorCandidate(level, box, random);
            if (candidate != null
                    && isJungleInteriorSafe(level, candidate)
                    && hasSolidBlockAboveWithin(level, candidate, 10)
                    && (!requireHidden || isSpawnHiddenFromNearbyPlayers(level, candidate))) {
                return candidate;
            }
        }

        return null;
    }

    /**
     * Averages all loaded lever positions in the box using integer division, which truncates
     * toward zero: levers at x -10 and -11 give -21 / 2 = -10. The result need not be a lever or
     * even open space; it only centres the search. Returns null when no lever is found.
     */
    private static BlockPos findJungleLeverAnchor(ServerLevel level, BoundingBox box) {
        int totalX = 0;
        int totalY = 0;
        int totalZ = 0;
        int count = 0;

        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int z = box.minZ(); z <= box.maxZ(); z++) {
                for (int y = box.minY(); y <= box.maxY(); y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.hasChunkAt(pos) || !level.getBlockState(pos).is(Blocks.LEVER)) {
                        continue;
                    }
                    totalX += x;
                    totalY += y;
                    totalZ += z;
                    count++;
                }
            }
        }

        if (count <= 0) {
            return null;
        }

        return new BlockPos(totalX / count, totalY / count, totalZ / count);
    }

    /**
     * Rejects spots with a tripwire, tripwire hook or dispenser within 3 blocks on every axis.
     */
    private static boolean isJungleInteriorSafe(ServerLevel level, BlockPos candidate) {
        if (!isSafeGroundPosition(level, candidate)) {
            return false;
        }

        if (hasBlockNearby(level, candidate, Blocks.TRIPWIRE, 3, 3)) {
            return false;
        }

        if (hasBlockNearby(level, candidate, Blocks.TRIPWIRE_HOOK, 3, 3)) {
            return false;
        }

        if (hasBlockNearby(level, candidate, Blocks.DISPENSER, 3, 3)) {
            return false;
        }

        return true;
    }

    /**
     * Walks the box footprint column by column at the heightmap surface. It keeps columns whose
     * top block is a ruin marker other than suspicious gravel and whose spot is safe and, if
     * asked, hidden. Collection stops at 256 candidates, so in large ruins the pool comes from the
     * columns scanned first, those with the lowest X; one candidate is then chosen uniformly.
     */
    private static BlockPos findTrailRuinsExposedPosition(ServerLevel level, BoundingBox box, RandomSource random, boolean requireHidden) {
        List<BlockPos> candidates = new ArrayList<>();
        int width = box.getXSpan();
        int depth = box.getZSpan();
        // 16384 columns is 128 by 128; larger footprints are sampled at every second block on both
        // axes.
        int step = width * depth > 16384 ? 2 : 1;

        for (int x = box.minX(); x <= box.maxX(); x += step) {
            for (int z = box.minZ(); z <= box.maxZ(); z += step) {
                // Unloaded columns are skipped; the Y passed in serves only the loaded check.
                BlockPos surface = getSurfacePositionIfLoaded(level, x, z, box.getCenter().getY());
                if (surface == null) {
                    continue;
                }

                BlockPos floor = surface.below();
                BlockState floorState = level.getBlockState(floor);
                if (!isTrailRuinsMarkerBlock(floorState) || floorState.is(Blocks.SUSPICIOUS_GRAVEL)) {
                    continue;
                }

                if (!isSafeGroundPosition(level, surface)) {
                    continue;
                }

                if (requireHidden && !isSpawnHiddenFromNearbyPlayers(level, surface)) {
                    continue;
                }

                candidates.add(surface);
                if (candidates.size() >= 256) {
                    break;
                }
            }

            if (candidates.size() >= 256) {
                break;
            }
        }

        if (candidates.isEmpty()) {
            return null;
        }

        return candidates.get(random.nextInt(candidates.size()));
    }

    /**
     * Fixed list of stone, brick and gravel blocks, plus any block whose registry path contains
     * "terracotta", which covers the plain, dyed and glazed variants and any other block with that
     * word. Suspicious gravel counts as a marker here; callers that need a floor to stand on
     * exclude it separately.
     */
    private static boolean isTrailRuinsMarkerBlock(BlockState state) {
        if (state == null) {
            return false;
        }

        Block block = state.getBlock();
        if (state.is(Blocks.COBBLESTONE)) {
            return true;
        }
        if (state.is(Blocks.MOSSY_COBBLESTONE)) {
            return true;
        }
        if (state.is(Blocks.STONE_BRICKS)) {
            return true;
        }
        if (state.is(Blocks.CRACKED_STONE_BRICKS)) {
            return true;
        }
        if (state.is(Blocks.MOSSY_STONE_BRICKS)) {
            return true;
        }
        if (state.is(Blocks.BRICKS)) {
            return true;
        }
        if (state.is(Blocks.MUD_BRICKS)) {
            return true;
        }
        if (state.is(Blocks.SUSPICIOUS_GRAVEL)) {
            return true;
        }

        ResourceLocation blockId = BuiltInRegistries.BLOCK.getKey(block);
        if (blockId == null) {
            return false;
        }

        String path = blockId.getPath();
        return path.contains("terracotta");
    }

    /**
     * Each of up to 72 tries picks a random obsidian or crying obsidian block as anchor, offsets
     * up to 4 blocks horizontally and searches 5 blocks up and down from the anchor's Y. A spot is
     * kept only if it lies within 6 blocks horizontally of the box, has frame blocks within 6 on
     * every axis, is clear of fire, magma and lava, and is hidden when asked. Returns null when
     * the box holds no loaded obsidian.
     */
    private static BlockPos findRuinedPortalFramePosition(ServerLevel level, BoundingBox box, RandomSource random, boolean requireHidden) {
        List<BlockPos> frameBlocks = findPortalFrameBlocks(level, box);
        if (frameBlocks.isEmpty()) {
            return null;
        }

        for (int attempt = 0; attempt < 72; attempt++) {
            BlockPos anchor = frameBlocks.get(random.nextInt(frameBlocks.size()));
            int dx = random.nextInt(9) - 4;
            int dz = random.nextInt(9) - 4;
            BlockPos candidate = findSafeFeetNearY(
                    level,
                    anchor.getX() + dx,
                    anchor.getZ() + dz,
                    anchor.getY(),
                    5,
                    null);
            if (candidate == null) {
                continue;
            }

            // findSafeFeetNearY runs with no box here, so closeness to the ruin is enforced
            // separately.
            if (horizontalDistanceToBox(candidate.getX(), candidate.getZ(), box) > 6.0D) {
                continue;
            }

            if (!hasPortalFrameNearby(level, candidate, 6)) {
                continue;
            }

            if (!isRuinedPortalSafe(level, candidate)) {
                continue;
            }

            if (requireHidden && !isSpawnHiddenFromNearbyPlayers(level, candidate)) {
                continue;
            }

            return candidate;
        }

        return null;
    }

    /**
     * Full volume scan of the box, collecting loaded obsidian and crying obsidian positions in
     * scan order.
     */
    private static List<BlockPos> findPortalFrameBlocks(ServerLevel level, BoundingBox box) {
        List<BlockPos> result = new ArrayList<>();
        for (int x = box.minX(); x <= box.maxX(); x++) {
            for (int z = box.minZ(); z <= box.maxZ(); z++) {
                for (int y = box.minY(); y <= box.maxY(); y++) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (!level.hasChunkAt(pos)) {
                        continue;
                    }
                    BlockState state = level.getBlockState(pos);
                    if (state.is(Blocks.OBSIDIAN) || state.is(Blocks.CRYING_OBSIDIAN)) {
                        result.add(pos);
                    }
                }
            }
        }
        return result;
    }

    /**
     * Besides the ground checks, refuses a magma floor and any magma, fire, soul fire or lava
     * within 2 blocks on each axis, a 5 by 5 by 5 cube of 125 positions; unloaded positions are
     * ignored.
     */
    private static boolean isRuinedPortalSafe(ServerLevel level, BlockPos candidate) {
        if (!isSafeGroundPosition(level, candidate)) {
            return false;
        }

        BlockPos floor = candidate.below();
        if (level.getBlockState(floor).is(Blocks.MAGMA_BLOCK)) {
            return false;
        }

        for (int dx = -2; dx <= 2; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -2; dz <= 2; dz++) {
                    BlockPos check = candidate.offset(dx, dy, dz);
                    if (!level.hasChunkAt(check)) {
                        continue;
                    }

                    BlockState state = level.getBlockState(check);
                    if (state.is(Blocks.MAGMA_BLOCK)) {
                        return false;
                    }
                    if (state.is(Blocks.FIRE)) {
                        return false;
                    }
                    if (state.is(Blocks.SOUL_FIRE)) {
                        return false;
                    }
                    if (level.getFluidState(check).is(FluidTags.LAVA)) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Searches a cube with side 2r+1, which is 2197 positions for a radius of 6, and stops at the
     * first obsidian or crying obsidian.
     */
    private static boolean hasPortalFrameNearby(ServerLevel level, BlockPos position, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -radius; dy <= radius; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos check = position.offset(dx, dy, dz);
                    if (!level.hasChunkAt(check)) {
                        continue;
                    }

                    BlockState state = level.getBlockState(check);
                    if (state.is(Blocks.OBSIDIAN) || state.is(Blocks.CRYING_OBSIDIAN)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Up to 48 perimeter samples, each a surface spot 2 to 9 blocks beyond one box edge; a sample
     * is accepted when it is safe and, if asked, hidden.
     */
    private static BlockPos findOutsideStructurePosition(ServerLevel level, BoundingBox box, RandomSource random, boolean requireHidden) {
        for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS; attempt++) {
            BlockPos candidate = randomPerimeterPosition(level, box, STRUCTURE_MIN_OFFSET, STRUCTURE_MAX_OFFSET, random);
            if (candidate == null || !isSafeGroundPosition(level, candidate)) {
                continue;
            }

            if (requireHidden && !isSpawnHiddenFromNearbyPlayers(level, candidate)) {
                continue;
            }

            return candidate;
        }

        return null;
    }

    /**
     * Places the guard on a random bearing 2 to 5 blocks from the first hunter, rounded to the
     * block grid: at 45 degrees and a distance of 3 the offset is (2, 2), about 2.8 blocks. INSIDE
     * and PORTAL_FRAME search 3 blocks up and down from the first hunter's Y, with INSIDE limited
     * to the box; the other modes take the heightmap surface. The spot must pass the same mode
     * rules as the first hunter and must always be hidden.
     */
    private static BlockPos findCompanionSpawn(ServerLevel level, RuinReference ruin, BlockPos firstSpawn, StructureSpawnMode mode, RandomSource random) {
        for (int attempt = 0; attempt < MAX_SPAWN_ATTEMPTS; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            // 2 + nextInt(4) gives 2 to 5.
            int distance = COMPANION_MIN_DISTANCE + random.nextInt(COMPANION_MAX_DISTANCE - COMPANION_MIN_DISTANCE + 1);
            int x = firstSpawn.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = firstSpawn.getZ() + (int) Math.round(Math.sin(angle) * distance);

            BlockPos candidate;
            if (mode == StructureSpawnMode.INSIDE || mode == StructureSpawnMode.PORTAL_FRAME) {
                candidate = findSafeFeetNearY(level, x, z, firstSpawn.getY(), 3, mode == StructureSpawnMode.INSIDE ? ruin.box() : null);
            } else {
                candidate = getSurfacePositionIfLoaded(level, x, z, firstSpawn.getY());
            }

            if (candidate == null) {
                continue;
            }

            if (!isSafeGroundPosition(level, candidate)) {
                continue;
            }

            if (!isPositionCompatibleWithMode(level, ruin, candidate, mode)) {
                continue;
            }

            if (!isSpawnHiddenFromNearbyPlayers(level, candidate)) {
                continue;
            }

            return candidate;
        }

        return null;
    }

    /**
     * Mode rules for the companion spot. INSIDE must lie in the box and pass the type's trap
     * checks. OUTSIDE must lie off the box footprint and within 14 blocks of it. EXPOSED_RUIN must
     * lie within 8 blocks, not stand on suspicious gravel, and have a marker within 5 blocks
     * horizontally and 2 vertically. PORTAL_FRAME must be portal-safe with frame blocks within 6.
     */
    private static boolean isPositionCompatibleWithMode(ServerLevel level, RuinReference ruin, BlockPos position, StructureSpawnMode mode) {
        return switch (mode) {
            case INSIDE -> {
                if (!ruin.box().isInside(position)) {
                    yield false;
                }
                if (ruin.type() == RuinType.DESERT_PYRAMID) {
                    yield isDesertInteriorSafe(level, position);
                }
                if (ruin.type() == RuinType.JUNGLE_TEMPLE) {
                    yield isJungleInteriorSafe(level, position);
                }
                yield false;
            }
            case OUTSIDE -> {
                boolean horizontallyInside = position.getX() >= ruin.box().minX()
                        && position.getX() <= ruin.box().maxX()
                        && position.getZ() >= ruin.box().minZ()
                        && position.getZ() <= ruin.box().maxZ();
                if (horizontallyInside) {
                    yield false;
                }
                yield horizontalDistanceToBox(position.getX(), position.getZ(), ruin.box()) <= 14.0D;
            }
            case EXPOSED_RUIN -> {
                if (horizontalDistanceToBox(position.getX(), position.getZ(), ruin.box()) > 8.0D) {
                    yield false;
                }
                BlockState floor = level.getBlockState(position.below());
                if (floor.is(Blocks.SUSPICIOUS_GRAVEL)) {
                    yield false;
                }
                yield hasTrailRuinsMarkerNearby(level, position, 5);
            }
            case PORTAL_FRAME -> isRuinedPortalSafe(level, position) && hasPortalFrameNearby(level, position, 6);
        };
    }

    /**
     * Creates up to 12 candidates, placing each at the block centre with a random yaw and
     * finalizing it as an event spawn. A candidate is thrown away if finalizing removed or killed
     * it, if its persistent data marks it as captain, or if its bounding box collides at the spot.
     * The survivor is returned without being added to the level, so the caller must add or discard
     * it; after 12 failures the result is null.
     */
    private static DevilHunterEntity createNonCaptainHunter(ServerLevel level, BlockPos spawnPos) {
        for (int attempt = 0; attempt < NON_CAPTAIN_ATTEMPTS; attempt++) {
            DevilHunterEntity hunter = ChainsawmanModEntities.DEVIL_HUNTER.get().create(level);
            if (hunter == null) {
                continue;
            }

            hunter.moveTo(
                    spawnPos.getX() + 0.5D,
                    spawnPos.getY(),
                    spawnPos.getZ() + 0.5D,
                    level.random.nextFloat() * 360.0F,
                    0.0F);
            hunter.finalizeSpawn(level, level.getCurrentDifficultyAt(spawnPos), MobSpawnType.EVENT, null);
            // Finalizing can remove or kill the entity; an entity that is already removed needs no
            // discard.
            if (hunter.isRemoved() || !hunter.isAlive()) {
                if (!hunter.isRemoved()) {
                    hunter.discard();
                }
                continue;
            }

            if (hunter.getPersistentData().getBoolean("captain")) {
                hunter.discard();
                continue;
            }

            // Clears any leftover captain key, which at this point can only hold false.
            hunter.getPersistentData().remove("captain");
            // The position search checks only the feet and head blocks; this tests the entity's
            // real bounding box at the spot.
            if (!level.noCollision(hunter, hunter.getBoundingBox())) {
                hunter.discard();
                continue;
            }

            return hunter;
        }

        return null;
    }

    /**
     * Writes every event tag before the hunter is added, so the first update pass already sees a
     * complete record. The first look comes 20 to 99 ticks after spawn and the first move 60 to
     * 159. Persistence keeps the mob from despawning naturally, and the home restriction centres a
     * 32-block radius on the event origin.
     */
    private static void prepareHunter(
            ServerLevel level,
            DevilHunterEntity hunter,
            BlockPos eventOrigin,
            RuinReference ruin,
            InvestigationContext context,
            StructureSpawnMode spawnMode,
            String role,
            UUID eventId,
            long softExpire,
            long hardExpire,
            boolean debug) {
        hunter.getPersistentData().putBoolean(TAG_EVENT_ENTITY, true);
        hunter.getPersistentData().putBoolean(TAG_EVENT_HUNTER, true);
        hunter.getPersistentData().putString(TAG_EVENT_TYPE, EVENT_TYPE);
        hunter.getPersistentData().putString(TAG_EVENT_ID, eventId.toString());
        hunter.getPersistentData().putString(TAG_EVENT_ROLE, role);
        hunter.getPersistentData().putString(TAG_RUIN_TYPE, ruin.type().name());
        hunter.getPersistentData().putString(TAG_INVESTIGATION_CONTEXT, context.name());
        hunter.getPersistentData().putString(TAG_INVESTIGATION_MOTIVE, context.getMotive());
        hunter.getPersistentData().putString(TAG_STRUCTURE_SPAWN_MODE, spawnMode.name());
        hunter.getPersistentData().putString(TAG_STRUCTURE_SIGNATURE, ruin.signature());
        ChunkPos startChunk = ruin.start().getChunkPos();
        hunter.getPersistentData().putInt(TAG_STRUCTURE_CHUNK_X, startChunk.x);
        hunter.getPersistentData().putInt(TAG_STRUCTURE_CHUNK_Z, startChunk.z);
        BoundingBox box = ruin.box();
        hunter.getPersistentData().putInt(TAG_STRUCTURE_MIN_X, box.minX());
        hunter.getPersistentData().putInt(TAG_STRUCTURE_MIN_Y, box.minY());
        hunter.getPersistentData().putInt(TAG_STRUCTURE_MIN_Z, box.minZ());
        hunter.getPersistentData().putInt(TAG_STRUCTURE_MAX_X, box.maxX());
        hunter.getPersistentData().putInt(TAG_STRUCTURE_MAX_Y, box.maxY());
        hunter.getPersistentData().putInt(TAG_STRUCTURE_MAX_Z, box.maxZ());
        hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_X, eventOrigin.getX());
        hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_Y, eventOrigin.getY());
        hunter.getPersistentData().putInt(TAG_EVENT_ORIGIN_Z, eventOrigin.getZ());
        hunter.getPersistentData().putLong(TAG_SOFT_EXPIRE, softExpire);
        hunter.getPersistentData().putLong(TAG_HARD_EXPIRE, hardExpire);
        hunter.getPersistentData().putLong(TAG_NEXT_MOVE, level.getGameTime() + 60L + level.random.nextInt(100));
        hunter.getPersistentData().putLong(TAG_NEXT_LOOK, level.getGameTime() + 20L + level.random.nextInt(80));
        hunter.getPersistentData().putBoolean("WorldEventNoSpecialLoot", true);
        if (debug) {
            hunter.getPersistentData().putBoolean("WorldEventDebug", true);
        }
        hunter.setPersistenceRequired();
        hunter.restrictTo(eventOrigin, 32);
    }

    /**
     * Collects ruins hunters within 220 blocks of any overworld player's bounding box, so hunters
     * farther than that from every player are neither updated nor expired here. The processed set
     * means a hunter near two players is handled once per pass. For each hunter the incident is
     * touched first, then the expiry check runs, and only hunters that survive it get behavior.
     */
    private static void updateLoadedInvestigations(MinecraftServer server) {
        Set<UUID> processed = new HashSet<>();

        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerLevel level = player.serverLevel();
            if (level.dimension() != Level.OVERWORLD) {
                continue;
            }

            AABB searchArea = player.getBoundingBox().inflate(220.0D);
            List<DevilHunterEntity> hunters = level.getEntitiesOfClass(
                    DevilHunterEntity.class,
                    searchArea,
                    entity -> entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
                            && EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE)));

            for (DevilHunterEntity hunter : hunters) {
                if (!processed.add(hunter.getUUID())) {
                    continue;
                }

                touchIncident(level, hunter);

                if (cleanupHunterIfNeeded(level, hunter)) {
                    continue;
                }

                runInvestigationBehavior(level, hunter);
            }
        }
    }

    /**
     * Hunters with a target or the inCombat flag are left to their own AI. Otherwise a new look
     * target is chosen once the look timer has passed and, independently, a move goal once the
     * move timer has passed and the current path is finished.
     */
    private static void runInvestigationBehavior(ServerLevel level, DevilHunterEntity hunter) {
        if (hunter == null || hunter.isRemoved() || !hunter.isAlive()) {
            return;
        }

        if (hunter.getTarget() != null) {
            return;
        }

        if (hunter.getPersistentData().getBoolean("inCombat")) {
            return;
        }

        long gameTime = level.getGameTime();
        BoundingBox structureBox = getStoredStructureBox(hunter);
        BlockPos eventOrigin = getEventOrigin(hunter);
        String role = hunter.getPersistentData().getString(TAG_EVENT_ROLE);
        RuinType ruinType = getStoredRuinType(hunter);
        StructureSpawnMode spawnMode = getStoredSpawnMode(hunter);

        long nextLook = hunter.getPersistentData().getLong(TAG_NEXT_LOOK);
        if (gameTime >= nextLook) {
            BlockPos structureCenter = structureBox.getCenter();
            // The look point lies within 5 blocks of the structure centre horizontally. Its height
            // is the hunter's Y shifted by -1.4 to +2.6, then clamped between half a block above
            // the box bottom and 2 above its top: for a box spanning Y 60 to 70 and a hunter at Y
            // 80, the result is 72.
            double lookX = structureCenter.getX() + 0.5D + (hunter.getRandom().nextDouble() - 0.5D) * 10.0D;
            double lookY = Mth.clamp(hunter.getY() + (hunter.getRandom().nextDouble() - 0.35D) * 4.0D, structureBox.minY() + 0.5D, structureBox.maxY() + 2.0D);
            double lookZ = structureCenter.getZ() + 0.5D + (hunter.getRandom().nextDouble() - 0.5D) * 10.0D;
            hunter.getLookControl().setLookAt(lookX, lookY, lookZ, 30.0F, 30.0F);
            // The next look comes 40 to 139 ticks later.
            hunter.getPersistentData().putLong(TAG_NEXT_LOOK, gameTime + 40L + hunter.getRandom().nextInt(100));
        }

        long nextMove = hunter.getPersistentData().getLong(TAG_NEXT_MOVE);
        if (gameTime < nextMove) {
            return;
        }

        // A hunter that is still walking keeps its path; the move timer is left as is, so the
        // hunter retries on a later pass.
        if (!hunter.getNavigation().isDone()) {
            return;
        }

        boolean inspector = ROLE_INSPECTOR.equals(role);
        // Inspectors walk at 0.68 to spots from the spawn mode's finder, without the hidden rule;
        // guards walk at 0.55 to spots around the event origin.
        BlockPos destination = inspector
                ? findStructureSpecificInvestigationDestination(level, structureBox, ruinType, spawnMode, hunter.getRandom())
                : findGuardDestination(level, eventOrigin, hunter.getRandom());

        if (destination != null) {
            hunter.getNavigation().moveTo(destination.getX() + 0.5D, destination.getY(), destination.getZ() + 0.5D, inspector ? 0.68D : 0.55D);
        }

        // The timer advances even when no destination was found, so a failed search waits a full
        // delay: 90 to 229 ticks for inspectors and 160 to 339 for guards.
        long delay;
        if (inspector) {
            delay = 90L + hunter.getRandom().nextInt(140);
        } else {
            delay = 160L + hunter.getRandom().nextInt(180);
        }

        hunter.getPersistentData().putLong(TAG_NEXT_MOVE, gameTime + delay);
    }

    /**
     * Mirrors findPositionForMode but works from the box stored in the tags, since the
     * StructureStart is no longer available, and never requires hiding.
     */
    private static BlockPos findStructureSpecificInvestigationDestination(
            ServerLevel level,
            BoundingBox box,
            RuinType ruinType,
            StructureSpawnMode spawnMode,
            RandomSource random) {
        return switch (spawnMode) {
            case INSIDE -> {
                if (ruinType == RuinType.DESERT_PYRAMID) {
                    yield findDesertInteriorPosition(level, box, random, false);
                }
                if (ruinType == RuinType.JUNGLE_TEMPLE) {
                    yield findJungleInteriorPosition(level, box, random, false);
                }
                yield null;
            }
            case OUTSIDE -> findOutsideStructurePosition(level, box, random, false);
            case EXPOSED_RUIN -> findTrailRuinsExposedPosition(level, box, random, false);
            case PORTAL_FRAME -> findRuinedPortalFramePosition(level, box, random, false);
        };
    }

    /**
     * Makes up to 16 tries at random spots 2 to 6 blocks from the origin, each searched 3 blocks
     * up and down from the origin's Y with no box limit. Returns the first safe spot, or null.
     */
    private static BlockPos findGuardDestination(ServerLevel level, BlockPos origin, RandomSource random) {
        for (int attempt = 0; attempt < 16; attempt++) {
            double angle = random.nextDouble() * Math.PI * 2.0D;
            int distance = 2 + random.nextInt(5);
            int x = origin.getX() + (int) Math.round(Math.cos(angle) * distance);
            int z = origin.getZ() + (int) Math.round(Math.sin(angle) * distance);
            BlockPos candidate = findSafeFeetNearY(level, x, z, origin.getY(), 3, null);
            if (candidate == null || Math.abs(candidate.getY() - origin.getY()) > 4) {
                continue;
            }
            if (isSafeGroundPosition(level, candidate)) {
                return candidate;
            }
        }
        return null;
    }

    /**
     * Picks one side of the box (0 is min Z, 1 max Z, 2 min X, 3 max X) and an offset of
     * minimumOffset to maximumOffset beyond it; the coordinate along that side spans the box plus
     * 2 in each direction. For a box with X 100 to 120, side 2 with offset 5 gives x = 95 and z
     * anywhere from minZ - 2 to maxZ + 2. The Y comes from the surface heightmap, and the result
     * is null if the column is unloaded.
     */
    private static BlockPos randomPerimeterPosition(ServerLevel level, BoundingBox box, int minimumOffset, int maximumOffset, RandomSource random) {
        int side = random.nextInt(4);
        int offset = minimumOffset + random.nextInt(maximumOffset - minimumOffset + 1);

        int x;
        int z;

        switch (side) {
            case 0 -> {
                x = randomBetween(random, box.minX() - 2, box.maxX() + 2);
                z = box.minZ() - offset;
            }
            case 1 -> {
                x = randomBetween(random, box.minX() - 2, box.maxX() + 2);
                z = box.maxZ() + offset;
            }
            case 2 -> {
                x = box.minX() - offset;
                z = randomBetween(random, box.minZ() - 2, box.maxZ() + 2);
            }
            default -> {
                x = box.maxX() + offset;
                z = randomBetween(random, box.minZ() - 2, box.maxZ() + 2);
            }
        }

        return getSurfacePositionIfLoaded(level, x, z, box.getCenter().getY());
    }

    /**
     * Inclusive at both ends: (5, 8) gives 5 + nextInt(4), so 5 to 8. When maximum is not above
     * minimum it returns minimum, which avoids calling nextInt with a bound of zero or less.
     */
    private static int randomBetween(RandomSource random, int minimum, int maximum) {
        if (maximum <= minimum) {
            return minimum;
        }
        return minimum + random.nextInt(maximum - minimum + 1);
    }

    /**
     * Tests referenceY first, then +1, -1, +2, -2 and so on up to verticalRadius, so the upper
     * spot wins at equal distance: with radius 2 and a reference of 64 the order is 64, 65, 63,
     * 66, 62. A non-null requiredBox limits candidates to positions inside it. Returns the first
     * safe spot or null.
     */
    private static BlockPos findSafeFeetNearY(ServerLevel level, int x, int z, int referenceY, int verticalRadius, BoundingBox requiredBox) {
        for (int offset = 0; offset <= verticalRadius; offset++) {
            if (offset == 0) {
                BlockPos candidate = new BlockPos(x, referenceY, z);
                if (isCandidateAllowedByBox(candidate, requiredBox) && isSafeGroundPosition(level, candidate)) {
                    return candidate;
                }
                continue;
            }

            BlockPos upper = new BlockPos(x, referenceY + offset, z);
            if (isCandidateAllowedByBox(upper, requiredBox) && isSafeGroundPosition(level, upper)) {
                return upper;
            }

            BlockPos lower = new BlockPos(x, referenceY - offset, z);
            if (isCandidateAllowedByBox(lower, requiredBox) && isSafeGroundPosition(level, lower)) {
                return lower;
            }
        }

        return null;
    }

    private static boolean isCandidateAllowedByBox(BlockPos position, BoundingBox requiredBox) {
        return requiredBox == null || requiredBox.isInside(position);
    }

    /**
     * Needs a span above 2 on every axis so that at least one block lies strictly inside. It picks
     * a point one block in from every face, then searches 4 blocks up and down within the box. A
     * span of 3, such as X 10 to 12, leaves only x = 11.
     */
    private static BlockPos findRandomInteriorCandidate(ServerLevel level, BoundingBox box, RandomSource random) {
        if (box.getXSpan() <= 2 || box.getYSpan() <= 2 || box.getZSpan() <= 2) {
            return null;
        }

        int x = randomBetween(random, box.minX() + 1, box.maxX() - 1);
        int z = randomBetween(random, box.minZ() + 1, box.maxZ() - 1);
        int y = randomBetween(random, box.minY() + 1, box.maxY() - 1);
        return findSafeFeetNearY(level, x, z, y, 4, box);
    }

    /**
     * Starts at 2 above the feet because the head block is already required to be clear. Any block
     * with a collision shape up to maximumHeight counts; unloaded positions are skipped.
     */
    private static boolean hasSolidBlockAboveWithin(ServerLevel level, BlockPos position, int maximumHeight) {
        for (int dy = 2; dy <= maximumHeight; dy++) {
            BlockPos check = position.above(dy);
            if (!level.hasChunkAt(check)) {
                continue;
            }

            if (!level.getBlockState(check).getCollisionShape(level, check).isEmpty()) {
                return true;
            }
        }

        return false;
    }

    /**
     * Scans (2h+1) by (2h+1) by (2v+1) positions: for TNT with radii 3 and 5 that is 7 x 7 x 11 =
     * 539 lookups, fewer when a match turns up early. Unloaded positions are skipped.
     */
    private static boolean hasBlockNearby(ServerLevel level, BlockPos center, Block block, int horizontalRadius, int verticalRadius) {
        for (int dx = -horizontalRadius; dx <= horizontalRadius; dx++) {
            for (int dy = -verticalRadius; dy <= verticalRadius; dy++) {
                for (int dz = -horizontalRadius; dz <= horizontalRadius; dz++) {
                    BlockPos check = center.offset(dx, dy, dz);
                    if (!level.hasChunkAt(check)) {
                        continue;
                    }

                    if (level.getBlockState(check).is(block)) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * The horizontal radius is as given and the vertical one fixed at 2; unlike the floor checks,
     * suspicious gravel nearby counts as a marker.
     */
    private static boolean hasTrailRuinsMarkerNearby(ServerLevel level, BlockPos center, int radius) {
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dy = -2; dy <= 2; dy++) {
                for (int dz = -radius; dz <= radius; dz++) {
                    BlockPos check = center.offset(dx, dy, dz);
                    if (!level.hasChunkAt(check)) {
                        continue;
                    }

                    if (isTrailRuinsMarkerBlock(level.getBlockState(check))) {
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Tests a point 1.25 blocks above the feet block, at its horizontal centre, against each
     * non-spectator player within 48 blocks. Any player who currently sees that point makes the
     * spot unusable; with no such player, the spot counts as hidden.
     */
    private static boolean isSpawnHiddenFromNearbyPlayers(ServerLevel level, BlockPos spawnPos) {
        Vec3 target = new Vec3(spawnPos.getX() + 0.5D, spawnPos.getY() + 1.25D, spawnPos.getZ() + 0.5D);
        double radiusSqr = VISIBILITY_CHECK_RADIUS * VISIBILITY_CHECK_RADIUS;

        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) {
                continue;
            }

            if (player.distanceToSqr(target.x, target.y, target.z) > radiusSqr) {
                continue;
            }

            if (isPointCurrentlyVisibleToPlayer(level, player, target)) {
                return false;
            }
        }

        return true;
    }

    /**
     * A point within 0.1 blocks of the eyes counts as seen. Otherwise the point must lie inside
     * the view cone and a ray from the eyes must reach it without hitting a block's collision
     * shape. Fluids are ignored, so water does not hide a spot, and only the look direction is
     * used, not the client's field of view.
     */
    private static boolean isPointCurrentlyVisibleToPlayer(ServerLevel level, ServerPlayer player, Vec3 target) {
        Vec3 eye = player.getEyePosition();
        Vec3 toTarget = target.subtract(eye);
        if (toTarget.lengthSqr() <= 0.0001D) {
            return true;
        }

        Vec3 direction = toTarget.normalize();
        Vec3 look = player.getLookAngle().normalize();
        // Points behind the player or off to the side count as not seen, and no ray is cast.
        if (look.dot(direction) < VIEW_CONE_DOT) {
            return false;
        }

        HitResult hit = level.clip(new ClipContext(
                eye,
                target,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                player));
        return hit.getType() == HitResult.Type.MISS;
    }

    /**
     * A standing spot must be inside the world border and in a loaded chunk, with feet and head
     * blocks free of fluid and collision, and a floor whose top face is sturdy. Only the feet
     * position's chunk is checked; the head and floor share its column.
     */
    private static boolean isSafeGroundPosition(ServerLevel level, BlockPos feetPos) {
        if (!level.getWorldBorder().isWithinBounds(feetPos)) {
            return false;
        }

        if (!level.hasChunkAt(feetPos)) {
            return false;
        }

        BlockPos head = feetPos.above();
        BlockPos floor = feetPos.below();

        if (!level.getFluidState(feetPos).isEmpty()) {
            return false;
        }

        if (!level.getFluidState(head).isEmpty()) {
            return false;
        }

        if (!level.getBlockState(feetPos).getCollisionShape(level, feetPos).isEmpty()) {
            return false;
        }

        if (!level.getBlockState(head).getCollisionShape(level, head).isEmpty()) {
            return false;
        }

        return level.getBlockState(floor).isFaceSturdy(level, floor, Direction.UP);
    }

    /**
     * Returns the first block above the highest motion-blocking non-leaf block in the column, so a
     * column topped by stone at Y 70 gives Y 71 and tree canopies are ignored. referenceY only
     * anchors the loaded check.
     */
    private static BlockPos getSurfacePositionIfLoaded(ServerLevel level, int x, int z, int referenceY) {
        BlockPos chunkCheck = new BlockPos(x, referenceY, z);
        if (!level.hasChunkAt(chunkCheck)) {
            return null;
        }

        int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
        return new BlockPos(x, y, z);
    }

    /**
     * Euclidean distance in X and Z to the nearest point of the box footprint, or 0 inside it. For
     * x = 100 against a box spanning X 110 to 120, with z inside the Z range, dx = 10 and dz = 0,
     * so the result is 10.
     */
    private static double horizontalDistanceToBox(double x, double z, BoundingBox box) {
        double dx;
        if (x < box.minX()) {
            dx = box.minX() - x;
        } else if (x > box.maxX()) {
            dx = x - box.maxX();
        } else {
            dx = 0.0D;
        }

        double dz;
        if (z < box.minZ()) {
            dz = box.minZ() - z;
        } else if (z > box.maxZ()) {
            dz = z - box.maxZ();
        } else {
            dz = 0.0D;
        }

        return Math.sqrt(dx * dx + dz * dz);
    }

    /**
     * Surface above the box's centre column, or the raw box centre when that column is unloaded.
     */
    private static BlockPos getSurfaceCenter(ServerLevel level, BoundingBox box) {
        BlockPos center = box.getCenter();
        BlockPos surface = getSurfacePositionIfLoaded(level, center.getX(), center.getZ(), center.getY());
        if (surface != null) {
            return surface;
        }
        return center;
    }

    /**
     * Counts devil hunters carrying either event flag inside a cube that reaches radius blocks
     * from the centre on each axis, whatever their event type.
     */
    private static boolean hasWorldEventNearby(ServerLevel level, BlockPos center, double radius) {
        AABB area = new AABB(center).inflate(radius);
        return !level.getEntitiesOfClass(
                DevilHunterEntity.class,
                area,
                hunter -> hunter.getPersistentData().getBoolean(TAG_EVENT_ENTITY)
                        || hunter.getPersistentData().getBoolean(TAG_EVENT_HUNTER)).isEmpty();
    }

    /**
     * Compared by identity: a new server object, as when another world starts in the same process,
     * empties the map before use.
     */
    private static void resetRuntimeCooldownsIfNeeded(MinecraftServer server) {
        if (cooldownServer == server) {
            return;
        }

        RUIN_COOLDOWNS.clear();
        cooldownServer = server;
    }

    /**
     * Drops entries whose end tick has been reached; isRuinOnCooldown also treats an entry equal
     * to the current tick as expired.
     */
    private static void cleanupRuinCooldowns(long gameTime) {
        RUIN_COOLDOWNS.entrySet().removeIf(entry -> entry.getValue() <= gameTime);
    }

    private static boolean isRuinOnCooldown(String signature, long gameTime) {
        Long until = RUIN_COOLDOWNS.get(signature);
        return until != null && until > gameTime;
    }

    /**
     * The cooldown length is the policy minimum, floored at 0, plus a spread from 0 to randomRange
     * inclusive. floorMod keeps the spread non-negative when the random long is negative; with a
     * minimum of 6000 and a range of 2000, the ruin rests 6000 to 8000 ticks. A later call for the
     * same signature replaces the entry.
     */
    private static void addRuinCooldown(String signature, long gameTime, RandomSource random) {
        PublicSafetyWorldEventCore.TerritorialCooldownPolicy policy =
                PublicSafetyWorldEventCore.getRuinsTerritorialCooldown();
        long randomRange = Math.max(0L, policy.randomRange());
        long spread = randomRange <= 0L ? 0L : Math.floorMod(random.nextLong(), randomRange + 1L);
        long duration = Math.max(0L, policy.minimum()) + spread;
        RUIN_COOLDOWNS.put(signature, gameTime + duration);
    }

    /**
     * Returns true when the hunter was discarded. A hunter without a hard expiry, such as one
     * missing its tags, is interrupted and removed at once. After the soft expiry an idle hunter
     * leaves when no player is within 96 blocks; after the hard expiry that radius shrinks to 64,
     * so a player 80 blocks away holds the hunter past the soft time but not past the hard one. A
     * target or the inCombat flag keeps the hunter in either case.
     */
    private static boolean cleanupHunterIfNeeded(ServerLevel level, DevilHunterEntity hunter) {
        long gameTime = level.getGameTime();
        long softExpire = hunter.getPersistentData().getLong(TAG_SOFT_EXPIRE);
        long hardExpire = hunter.getPersistentData().getLong(TAG_HARD_EXPIRE);

        if (hardExpire <= 0L) {
            interruptIncident(level, hunter);
            hunter.discard();
            return true;
        }

        if (softExpire > 0L
                && gameTime >= softExpire
                && hunter.getTarget() == null
                && !hunter.getPersistentData().getBoolean("inCombat")
                && !hasPlayerWithin(level, hunter.blockPosition(), 96.0D)) {
            recordIncidentExit(level, hunter);
            hunter.discard();
            return true;
        }

        if (gameTime >= hardExpire
                && hunter.getTarget() == null
                && !hunter.getPersistentData().getBoolean("inCombat")
                && !hasPlayerWithin(level, hunter.blockPosition(), 64.0D)) {
            recordIncidentExit(level, hunter);
            hunter.discard();
            return true;
        }

        return false;
    }

    /**
     * Called for each tracked hunter on every pass; hunters without a parsable event id are
     * skipped.
     */
    private static void touchIncident(ServerLevel level, DevilHunterEntity hunter) {
        UUID eventId = getEventId(hunter);
        if (eventId == null) {
            return;
        }

        PublicSafetyIncidentRegistry.touchRuinsInvestigation(level, eventId);
    }

    /**
     * Each hunter reports its own exit, so a pair that leaves together makes two calls for the
     * same event id.
     */
    private static void recordIncidentExit(ServerLevel level, DevilHunterEntity hunter) {
        if (hunter == null || !hunter.isAlive()) {
            return;
        }

        UUID eventId = getEventId(hunter);
        if (eventId == null) {
            return;
        }

        PublicSafetyIncidentRegistry.recordRuinsInvestigationExit(level, eventId);
    }

    private static void interruptIncident(ServerLevel level, DevilHunterEntity hunter) {
        UUID eventId = getEventId(hunter);
        if (eventId == null) {
            return;
        }

        PublicSafetyIncidentRegistry.interruptRuinsInvestigation(level, eventId);
    }

    /**
     * A missing tag reads as an empty string and yields null, as does text that is not a UUID.
     */
    private static UUID getEventId(DevilHunterEntity hunter) {
        if (hunter == null) {
            return null;
        }

        String value = hunter.getPersistentData().getString(TAG_EVENT_ID);
        if (value == null || value.isEmpty()) {
            return null;
        }

        try {
            return UUID.fromString(value);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Spherical distance from the block centre, ignoring spectators.
     */
    private static boolean hasPlayerWithin(ServerLevel level, BlockPos position, double radius) {
        double radiusSqr = radius * radius;

        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) {
                continue;
            }

            if (player.distanceToSqr(position.getX() + 0.5D, position.getY() + 0.5D, position.getZ() + 0.5D) <= radiusSqr) {
                return true;
            }
        }

        return false;
    }

    /**
     * Missing tags read as 0, giving an origin of 0, 0, 0.
     */
    private static BlockPos getEventOrigin(DevilHunterEntity hunter) {
        return new BlockPos(
                hunter.getPersistentData().getInt(TAG_EVENT_ORIGIN_X),
                hunter.getPersistentData().getInt(TAG_EVENT_ORIGIN_Y),
                hunter.getPersistentData().getInt(TAG_EVENT_ORIGIN_Z));
    }

    /**
     * Rebuilds the box from the tags; a hunter missing them gets a single-block box at the world
     * origin.
     */
    private static BoundingBox getStoredStructureBox(DevilHunterEntity hunter) {
        return new BoundingBox(
                hunter.getPersistentData().getInt(TAG_STRUCTURE_MIN_X),
                hunter.getPersistentData().getInt(TAG_STRUCTURE_MIN_Y),
                hunter.getPersistentData().getInt(TAG_STRUCTURE_MIN_Z),
                hunter.getPersistentData().getInt(TAG_STRUCTURE_MAX_X),
                hunter.getPersistentData().getInt(TAG_STRUCTURE_MAX_Y),
                hunter.getPersistentData().getInt(TAG_STRUCTURE_MAX_Z));
    }

    /**
     * An empty or unknown name falls back to DESERT_PYRAMID.
     */
    private static RuinType getStoredRuinType(DevilHunterEntity hunter) {
        try {
            return RuinType.valueOf(hunter.getPersistentData().getString(TAG_RUIN_TYPE));
        } catch (Exception ignored) {
            return RuinType.DESERT_PYRAMID;
        }
    }

    private static StructureSpawnMode getStoredSpawnMode(DevilHunterEntity hunter) {
        try {
            return StructureSpawnMode.valueOf(hunter.getPersistentData().getString(TAG_STRUCTURE_SPAWN_MODE));
        } catch (Exception ignored) {
            return StructureSpawnMode.OUTSIDE;
        }
    }

    /**
     * Plays a quiet cloth step at volume 0.14 and pitch 0.9 to 1.0. With no excluded player,
     * everyone in range hears it. Nothing plays when the sound is not registered.
     */
    private static void playInvestigationSound(ServerLevel level, BlockPos eventCenter) {
        SoundEvent sound = BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.cloth.step"));
        if (sound == null) {
            return;
        }

        level.playSound(
                null,
                eventCenter,
                sound,
                SoundSource.NEUTRAL,
                0.14F,
                0.9F + level.random.nextFloat() * 0.1F);
    }

    /**
     * Sends two chat lines to every non-spectator within 24 blocks of the origin. The first pass
     * only checks that someone is in range, so getDialogue is not called when nobody would hear
     * it. A result that is not exactly two lines is dropped. Lines go to chat rather than the
     * action bar, prefixed with a grey Devil Hunter tag.
     */
    private static void sendSpawnDialogue(
            ServerLevel level,
            BlockPos eventCenter,
            List<DevilHunterEntity> hunters,
            RuinType ruinType,
            InvestigationContext context) {
        if (level == null || eventCenter == null || hunters == null || hunters.isEmpty() || ruinType == null || context == null) {
            return;
        }

        double voiceRadius = 24.0D;
        double radiusSqr = voiceRadius * voiceRadius;
        boolean hasListener = false;

        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) {
                continue;
            }

            if (player.distanceToSqr(eventCenter.getX() + 0.5D, eventCenter.getY() + 0.5D, eventCenter.getZ() + 0.5D) <= radiusSqr) {
                hasListener = true;
                break;
            }
        }

        if (!hasListener) {
            return;
        }

        String[] dialogue = PublicSafetyRuinsMessages.getDialogue(level, eventCenter, ruinType, context, hunters, level.random);
        if (dialogue == null || dialogue.length != 2) {
            return;
        }

        for (ServerPlayer player : level.players()) {
            if (player.isSpectator()) {
                continue;
            }

            if (player.distanceToSqr(eventCenter.getX() + 0.5D, eventCenter.getY() + 0.5D, eventCenter.getZ() + 0.5D) > radiusSqr) {
                continue;
            }

            for (String line : dialogue) {
                player.displayClientMessage(Component.literal("<Devil Hunter> " + line).withStyle(ChatFormatting.GRAY), false);
            }
        }
    }

    /**
     * Spawns at the nearest ruin within 72 blocks when close is set, otherwise within 128, and
     * returns 0 or 2. It skips the policy, exclusion-radius and cooldown checks and starts no
     * cooldown, but still applies the position rules and the hidden-spawn requirement.
     */
    public static int spawnDebugInvestigation(ServerPlayer player, boolean close) {
        if (player == null) {
            return 0;
        }

        ServerLevel level = player.serverLevel();
        if (level.dimension() != Level.OVERWORLD) {
            return 0;
        }

        int radius = close ? NATURAL_STRUCTURE_RADIUS : DEBUG_STRUCTURE_RADIUS;
        RuinReference ruin = findNearestEligibleRuin(level, player, radius);
        if (ruin == null) {
            return 0;
        }

        return spawnInvestigation(level, player, ruin, true);
    }

    /**
     * Interrupts and discards every ruins hunter within radius of the player's bounding box, in
     * whatever level the player is in, and returns how many were removed. Each hunter reports its
     * own interruption.
     */
    public static int clearNearbyInvestigations(ServerPlayer player, double radius) {
        if (player == null) {
            return 0;
        }

        ServerLevel level = player.serverLevel();
        AABB area = player.getBoundingBox().inflate(radius);
        List<DevilHunterEntity> hunters = level.getEntitiesOfClass(
                DevilHunterEntity.class,
                area,
                entity -> entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
                        && EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE)));

        int removed = 0;
        for (DevilHunterEntity hunter : hunters) {
            interruptIncident(level, hunter);
            hunter.discard();
            removed++;
        }

        return removed;
    }

    /**
     * Counts ruins hunters around the player and the distinct event ids among them, so a full pair
     * counts as 2 hunters and 1 event. It also reports the nearest ruin within 128 blocks with its
     * distance rounded down, that ruin's remaining cooldown (0 if none), and the core's ticks
     * until the next natural attempt.
     */
    public static DebugStatus getDebugStatus(ServerPlayer player, double radius) {
        if (player == null) {
            // A null player gets the same shape as a status where nothing was found.
            return new DebugStatus(0, 0, "none", -1, 0L, 0L);
        }

        ServerLevel level = player.serverLevel();
        AABB area = player.getBoundingBox().inflate(radius);
        Set<String> events = new HashSet<>();
        int hunters = 0;

        for (DevilHunterEntity hunter : level.getEntitiesOfClass(
                DevilHunterEntity.class,
                area,
                entity -> entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
                        && EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE)))) {
            hunters++;
            String id = hunter.getPersistentData().getString(TAG_EVENT_ID);
            // A hunter with an empty id still counts as a hunter but adds no event.
            if (!id.isEmpty()) {
                events.add(id);
            }
        }

        RuinReference nearest = findNearestEligibleRuin(level, player, DEBUG_STRUCTURE_RADIUS);
        String nearestName = nearest == null ? "none" : nearest.type().name();
        int nearestDistance = nearest == null ? -1 : Mth.floor(nearest.playerDistance());
        long gameTime = level.getGameTime();
        long ruinCooldown = 0L;
        if (nearest != null) {
            Long until = RUIN_COOLDOWNS.get(nearest.signature());
            if (until != null) {
                ruinCooldown = Math.max(0L, until - gameTime);
            }
        }

        long nextAttemptTicks = PublicSafetyWorldEventCore.getRemainingNaturalAttemptTicks(
                player,
                PublicSafetyWorldEventCore.WorldEventType.RUINS_INVESTIGATION);

        return new DebugStatus(events.size(), hunters, nearestName, nearestDistance, ruinCooldown, nextAttemptTicks);
    }
}
