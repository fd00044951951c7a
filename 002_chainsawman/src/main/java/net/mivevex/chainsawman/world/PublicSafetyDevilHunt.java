/*
 * Runs "devil hunt" world events in the overworld: a devil mob, drawn from an entity-type tag
 * picked by the current time band, is placed out of players' sight and surrounded by a ring of
 * devil hunters that are set to fight it. New events come from three places: a deferred natural
 * attempt handed to the world-event core, a chained request from that core, and a debug command.
 * All of them funnel into spawnDevilHunt. The state of each event is stored only in its entities'
 * persistent data: event id, side, battle state, origin, expiry times and end time. Every 20 ticks
 * the loaded participants near overworld players are grouped by event id and moved on: the fight
 * is kept going, the group switches to a devil-dead or hunters-dead ending, or it is discarded on
 * expiry, and the incident registry is told of each step.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber(modid = "chainsawman")
public class PublicSafetyDevilHunt {
	/**
	 * Value written under TAG_EVENT_TYPE. The tick scan, the clear command and the debug status
	 * only pick up entities whose stored type equals this string.
	 */
	public static final String EVENT_TYPE = "DEVIL_HUNT";
	/**
	 * Devil pool used when the core reports the NIGHT time band. Every other band uses
	 * DAY_DEVIL_TAG.
	 */
	private static final TagKey<EntityType<?>> NIGHT_DEVIL_TAG = TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse("chainsawman:demon_event"));
	private static final TagKey<EntityType<?>> DAY_DEVIL_TAG = TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse("chainsawman:demon_day_event"));
	/**
	 * Persistent-data keys. prepareEventEntity writes the shared set on every participant, and
	 * TAG_EVENT_DEVIL or TAG_EVENT_HUNTER marks which side an entity is on. Renaming a key would
	 * hide entities that were already saved under the old name.
	 */
	private static final String TAG_EVENT_ENTITY = "WorldEventEntity";
	private static final String TAG_EVENT_HUNTER = "WorldEventHunter";
	private static final String TAG_EVENT_DEVIL = "WorldEventDevil";
	private static final String TAG_EVENT_TYPE = "WorldEventType";
	private static final String TAG_EVENT_ID = "WorldEventId";
	private static final String TAG_EVENT_ORIGIN_KIND = "WorldEventOriginKind";
	private static final String TAG_PARENT_INCIDENT_ID = "WorldEventParentIncidentId";
	private static final String TAG_CHAIN_DEPTH = "WorldEventChainDepth";
	private static final String TAG_CHAIN_PATH = "WorldEventChainPath";
	private static final String TAG_CHAIN_SOURCE_TYPE = "WorldEventChainSourceType";
	private static final String TAG_CHAIN_SOURCE_CONTEXT = "WorldEventChainSourceContext";
	private static final String TAG_CHAIN_SOURCE_MOTIVE = "WorldEventChainSourceMotive";
	private static final String TAG_EVENT_SIDE = "WorldEventSide";
	private static final String TAG_EVENT_STATE = "WorldEventState";
	private static final String TAG_BATTLE_STATE = "WorldEventBattleState";
	private static final String TAG_THREAT_CLASS = "WorldEventThreatClass";
	private static final String TAG_DEVIL_TYPE = "WorldEventDevilType";
	private static final String TAG_INJURED = "WorldEventInjured";
	private static final String TAG_ORIGIN_X = "WorldEventOriginX";
	private static final String TAG_ORIGIN_Y = "WorldEventOriginY";
	private static final String TAG_ORIGIN_Z = "WorldEventOriginZ";
	private static final String TAG_CREATED_AT = "WorldEventCreatedAt";
	private static final String TAG_SOFT_EXPIRE = "WorldEventSoftExpire";
	private static final String TAG_HARD_EXPIRE = "WorldEventHardExpire";
	private static final String TAG_END_AT = "WorldEventEndAt";
	/**
	 * Side and state strings are stored as plain text in persistent data and compared with equals
	 * when events are updated.
	 */
	private static final String SIDE_HUNTER = "HUNTER";
	private static final String SIDE_DEVIL = "DEVIL";
	private static final String STATE_ACTIVE = "ACTIVE";
	private static final String STATE_DEVIL_DEAD = "DEVIL_DEAD";
	private static final String STATE_HUNTERS_DEAD = "HUNTERS_DEAD";
	/**
	 * Durations in game ticks from creation: 3600 ticks is 3 minutes and 7200 ticks is 6 minutes
	 * at 20 ticks per second.
	 */
	private static final long SOFT_EVENT_DURATION = 3600L;
	private static final long HARD_EVENT_DURATION = 7200L;
	/**
	 * Block distances from the player when the devil is placed. The debug pair is used only by the
	 * "close" debug spawn and as the lower clamp for chained anchors.
	 */
	private static final int NORMAL_MIN_DISTANCE = 14;
	private static final int NORMAL_MAX_DISTANCE = 26;
	private static final int DEBUG_MIN_DISTANCE = 8;
	private static final int DEBUG_MAX_DISTANCE = 14;
	/**
	 * Radius, in blocks, of the ring of hunters around the devil. Each hunter is placed 3 to 7
	 * blocks away, both ends included.
	 */
	private static final int HUNTER_MIN_DISTANCE_FROM_DEVIL = 3;
	private static final int HUNTER_MAX_DISTANCE_FROM_DEVIL = 7;
	/**
	 * Floor for any participant-distance limit. Both spawnDevilHunt and
	 * isWithinParticipantDistance raise smaller limits to 32.
	 */
	private static final int ABSOLUTE_PARTICIPANT_DISTANCE = 32;
	private static final double VISIBILITY_CHECK_RADIUS = 48.0D;
	/**
	 * Minimum dot product between the look vector and the direction to the target. Points more
	 * than about 56.6 degrees off the look direction count as unseen.
	 */
	private static final double VIEW_CONE_DOT = 0.55D;
	/**
	 * Fixed modifier ids. Because they never change, addOrUpdateTransientModifier replaces an
	 * existing buff rather than stacking a new one on each update.
	 */
	private static final ResourceLocation MODIFIER_ARMOR = ResourceLocation.parse("chainsawman:world_event_battle_armor");
	private static final ResourceLocation MODIFIER_TOUGHNESS = ResourceLocation.parse("chainsawman:world_event_battle_toughness");
	private static final ResourceLocation MODIFIER_ATTACK = ResourceLocation.parse("chainsawman:world_event_battle_attack");

	/**
	 * Fires after every server tick, but the overworld game-time check below cuts the work down to
	 * one pass every 20 ticks.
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

		updateLoadedDevilHunts(server);
	}

	/**
	 * A player qualifies for natural scheduling only if they are non-null, alive, not a spectator
	 * and standing in the overworld.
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
	 * Returns null when the player is ineligible. Otherwise it returns a deferred attempt that
	 * captures the level and random source now, runs all placement checks when the core invokes
	 * it, and reports true only if spawnDevilHunt placed at least one entity.
	 */
	static PublicSafetyWorldEventCore.PreparedNaturalAttempt prepareNaturalAttemptForCore(ServerPlayer player) {
		if (!isNaturalSchedulerEligible(player)) {
			return null;
		}

		ServerLevel level = player.serverLevel();
		RandomSource random = player.getRandom();

		return () -> {
			PublicSafetyWorldEventCore.SpawnPolicy policy = PublicSafetyWorldEventCore.getSpawnPolicy(PublicSafetyWorldEventCore.WorldEventType.DEVIL_HUNT);
			if (policy == null) {
				return false;
			}

			// The player's position is read when the attempt runs, not when it was prepared. Any
			// tagged event entity inside the policy radius vetoes the attempt.
			if (hasWorldEventNearby(level, player.blockPosition(), policy.eventExclusionRadius())) {
				return false;
			}

			BlockPos devilPosition = findHiddenPositionAroundPlayer(level, player, NORMAL_MIN_DISTANCE, NORMAL_MAX_DISTANCE, random);
			if (devilPosition == null) {
				return false;
			}

			if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, devilPosition)) {
				return false;
			}

			// spawnDevilHunt returns 0 on any failure and 1 plus the hunter count on success, so a
			// positive value means the whole group exists.
			int spawned = spawnDevilHunt(level, player, devilPosition, false);
			return spawned > 0;
		};
	}

	/**
	 * Handles an event spawned as a follow-on to another incident. Unlike the natural path, the
	 * exclusion check and the devil search are centred on the request's source position rather
	 * than on the player, and the chained provenance is recorded on the entities and the incident.
	 */
	static boolean trySpawnChainedEventFromCore(PublicSafetyWorldEventCore.ChainedEventRequest request) {
		if (request == null) {
			return false;
		}

		if (request.level() == null || request.relevantPlayer() == null || request.sourcePosition() == null) {
			return false;
		}

		ServerLevel level = request.level();
		ServerPlayer player = request.relevantPlayer();

		if (level.dimension() != Level.OVERWORLD) {
			return false;
		}

		// The relevant player must be alive, not a spectator, and in the same level as the
		// request; otherwise the request is refused.
		if (player.serverLevel() != level || !player.isAlive() || player.isSpectator()) {
			return false;
		}

		PublicSafetyWorldEventCore.SpawnPolicy policy = PublicSafetyWorldEventCore.getSpawnPolicy(PublicSafetyWorldEventCore.WorldEventType.DEVIL_HUNT);
		if (policy == null) {
			return false;
		}

		if (hasWorldEventNearby(level, request.sourcePosition(), policy.eventExclusionRadius())) {
			return false;
		}

		BlockPos devilPosition = findHiddenPositionAroundAnchor(level, player, request.sourcePosition(), request.minimumTargetDistance(), request.maximumTargetDistance(), player.getRandom());
		if (devilPosition == null) {
			return false;
		}

		if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, devilPosition)) {
			return false;
		}

		SpawnProvenance provenance = SpawnProvenance.chained(request);
		// 112 lets hunters stand up to 112 blocks horizontally from the player. This covers the
		// case where findHiddenPositionAroundAnchor has put the devil up to 104 blocks away.
		int spawned = spawnDevilHunt(level, player, devilPosition, false, provenance, 112);
		return spawned > 0;
	}

	private static TagKey<EntityType<?>> getCurrentDevilTag(ServerLevel level) {
		if (PublicSafetyWorldEventCore.getTimeBand(level) == PublicSafetyWorldEventCore.TimeBand.NIGHT) {
			return NIGHT_DEVIL_TAG;
		}
		return DAY_DEVIL_TAG;
	}

	/**
	 * Builds a fresh, mutable list of the entity types in the current tag. The player devil type
	 * is left out unless the saved map variable playerFeared is set. An absent or empty tag gives
	 * an empty list.
	 */
	private static List<EntityType<?>> getEligibleDevilTypes(ServerLevel level) {
		TagKey<EntityType<?>> tag = getCurrentDevilTag(level);
		Registry<EntityType<?>> registry = level.registryAccess().registryOrThrow(Registries.ENTITY_TYPE);
		List<EntityType<?>> result = new ArrayList<>();
		boolean playerFeared = ChainsawmanModVariables.MapVariables.get(level).playerFeared;

		for (Holder<EntityType<?>> holder : registry.getTagOrEmpty(tag)) {
			EntityType<?> type = holder.value();

			if (type == ChainsawmanModEntities.PLAYER_DEVIL.get() && !playerFeared) {
				continue;
			}

			result.add(type);
		}

		return result;
	}

	/**
	 * Draws candidates without replacement. Each pick is removed from the list; a type whose
	 * create call gives a non-Mob is discarded and the draw repeats. For example, with 3
	 * candidates where the first pick is not a Mob, the next draw is made from the remaining 2.
	 * Returns null once the list is used up.
	 */
	private static SelectedDevil createRandomDevil(ServerLevel level, RandomSource random) {
		List<EntityType<?>> candidates = getEligibleDevilTypes(level);

		while (!candidates.isEmpty()) {
			int index = random.nextInt(candidates.size());
			EntityType<?> type = candidates.remove(index);
			Entity created = type.create(level);

			if (created instanceof Mob mob) {
				return new SelectedDevil(type, mob);
			}

			if (created != null) {
				created.discard();
			}
		}

		return null;
	}

	/**
	 * Wrapper used by natural and debug spawns. The limit 7 + 25 = 32 equals
	 * ABSOLUTE_PARTICIPANT_DISTANCE, so these hunters stay within 32 blocks of the player.
	 */
	private static int spawnDevilHunt(ServerLevel level, ServerPlayer sourcePlayer, BlockPos devilPosition, boolean debug) {
		return spawnDevilHunt(level, sourcePlayer, devilPosition, debug, debug ? SpawnProvenance.debug() : SpawnProvenance.natural(), HUNTER_MAX_DISTANCE_FROM_DEVIL + 25);
	}

	/**
	 * Builds the whole event or nothing. The order is: check the inputs, create and place the
	 * devil, size the hunter group from the devil's health, find and place the hunters, tag
	 * everyone and set health and buffs, add the devil and then each hunter to the world, register
	 * the incident, start the fight and send dialogue. Every early exit discards whatever was
	 * created and returns 0.
	 */
	private static int spawnDevilHunt(ServerLevel level, ServerPlayer sourcePlayer, BlockPos devilPosition, boolean debug, SpawnProvenance provenance, int participantDistanceLimit) {
		if (level == null || sourcePlayer == null || devilPosition == null) {
			return 0;
		}

		if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, devilPosition)) {
			return 0;
		}

		SpawnProvenance safeProvenance = provenance == null ? SpawnProvenance.natural() : provenance;
		// A caller-supplied limit smaller than 32 is raised to 32, so hunters are never held
		// closer to the player than that.
		int safeParticipantDistance = Math.max(ABSOLUTE_PARTICIPANT_DISTANCE, participantDistanceLimit);

		SelectedDevil selected = createRandomDevil(level, level.random);
		if (selected == null) {
			return 0;
		}

		Mob devil = selected.entity();
		EntityType<?> devilType = selected.type();

		devil.moveTo(devilPosition.getX() + 0.5D, devilPosition.getY(), devilPosition.getZ() + 0.5D, level.random.nextFloat() * 360.0F, 0.0F);
		// finalizeSpawn runs before the collision test and before max health is read, so both see
		// the entity as finalizeSpawn left it.
		devil.finalizeSpawn(level, level.getCurrentDifficultyAt(devilPosition), MobSpawnType.EVENT, null);

		// Rejects the spot if the devil's bounding box overlaps blocks or other colliding entities
		// at the chosen position.
		if (!level.noCollision(devil, devil.getBoundingBox())) {
			devil.discard();
			return 0;
		}

		double devilMaxHealth = devil.getMaxHealth();
		// The hunter count comes from the devil's max health, and the threat class is derived from
		// that count. Stronger devils therefore bring more hunters and shift the battle-state odds
		// in chooseBattleState.
		int hunterCount = PublicSafetyThreatScaling.getDesiredHunterCount(devilMaxHealth);
		PublicSafetyThreatScaling.ThreatClass threatClass = PublicSafetyThreatScaling.getThreatClassFromHunterCount(hunterCount);

		List<BlockPos> hunterPositions = findHunterPositions(level, sourcePlayer, devilPosition, hunterCount, level.random, safeParticipantDistance);
		// findHunterPositions returns an empty list on any failed slot. A size mismatch therefore
		// means at least one hunter could not be placed, and the devil is dropped.
		if (hunterPositions.size() != hunterCount) {
			devil.discard();
			return 0;
		}

		// Each hunter position must also pass the core's world-event placement rule before any
		// hunter is created.
		for (BlockPos hunterPosition : hunterPositions) {
			if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, hunterPosition)) {
				devil.discard();
				return 0;
			}
		}

		// Hunters are created and checked for collision one by one. On a failure,
		// discardUnaddedEntities drops the devil and every hunter built so far.
		List<DevilHunterEntity> hunters = new ArrayList<>();
		for (BlockPos hunterPosition : hunterPositions) {
			DevilHunterEntity hunter = ChainsawmanModEntities.DEVIL_HUNTER.get().create(level);
			if (hunter == null) {
				discardUnaddedEntities(devil, hunters);
				return 0;
			}

			hunter.moveTo(hunterPosition.getX() + 0.5D, hunterPosition.getY(), hunterPosition.getZ() + 0.5D, level.random.nextFloat() * 360.0F, 0.0F);
			hunter.finalizeSpawn(level, level.getCurrentDifficultyAt(hunterPosition), MobSpawnType.EVENT, null);

			if (!level.noCollision(hunter, hunter.getBoundingBox())) {
				hunter.discard();
				discardUnaddedEntities(devil, hunters);
				return 0;
			}

			hunters.add(hunter);
		}

		// Creation time and expiry times are absolute game times. For example, at gameTime 24000
		// the soft expiry is 27600 and the hard expiry is 31200.
		UUID eventId = UUID.randomUUID();
		long gameTime = level.getGameTime();
		long softExpire = gameTime + SOFT_EVENT_DURATION;
		long hardExpire = gameTime + HARD_EVENT_DURATION;
		BattleState battleState = chooseBattleState(threatClass, level.random);
		ResourceLocation devilRegistryId = EntityType.getKey(devilType);
		String devilTypeName = devilRegistryId.toString();

		// The devil and every hunter share one eventId and one origin, which is the devil's
		// position. The tick pass regroups entities by this id.
		prepareEventEntity(devil, eventId, SIDE_DEVIL, battleState, threatClass, devilTypeName, devilPosition, gameTime, softExpire, hardExpire, safeProvenance, debug);
		devil.getPersistentData().putBoolean(TAG_EVENT_DEVIL, true);

		for (DevilHunterEntity hunter : hunters) {
			prepareEventEntity(hunter, eventId, SIDE_HUNTER, battleState, threatClass, devilTypeName, devilPosition, gameTime, softExpire, hardExpire, safeProvenance, debug);
			hunter.getPersistentData().putBoolean(TAG_EVENT_HUNTER, true);
			// This flag is written only on the hunters, not on the devil.
			hunter.getPersistentData().putBoolean("WorldEventNoSpecialLoot", true);
		}

		// Health and buffs are set before the entities join the world, so they enter already
		// wounded and already buffed.
		applyInitialBattleHealth(devil, hunters, battleState, level.random);
		applyBattleModifiers(devil, false, battleState);
		for (DevilHunterEntity hunter : hunters) {
			applyBattleModifiers(hunter, true, battleState);
		}

		// The devil is added first. If that fails, nothing has reached the world yet and a plain
		// discard of the unadded entities is enough.
		boolean devilAdded = level.addFreshEntity(devil);
		if (!devilAdded) {
			discardUnaddedEntities(devil, hunters);
			return 0;
		}

		List<DevilHunterEntity> addedHunters = new ArrayList<>();

		// If a hunter cannot be added, the devil and the hunters already added are discarded, then
		// any hunters not yet removed, so no partial event stays in the world.
		for (DevilHunterEntity hunter : hunters) {
			if (!level.addFreshEntity(hunter)) {
				devil.discard();
				for (DevilHunterEntity added : addedHunters) {
					added.discard();
				}
				for (DevilHunterEntity remaining : hunters) {
					if (!remaining.isRemoved()) {
						remaining.discard();
					}
				}
				return 0;
			}

			addedHunters.add(hunter);
		}

		// The incident is registered only after every entity is in the world, so a failed spawn
		// never leaves an incident behind.
		PublicSafetyIncidentRegistry.createDevilHuntIncident(level, eventId, devilPosition, gameTime, hunterCount, devilTypeName, safeProvenance.toIncidentProvenance());
		engageCombat(devil, hunters, level.random);
		sendSpawnDialogue(level, devilPosition, devil, hunters, battleState, threatClass);

		return 1 + hunters.size();
	}

	/**
	 * Writes the shared event record onto one participant. TAG_END_AT starts at 0, meaning no end
	 * is scheduled yet. setPersistenceRequired keeps the mob from despawning naturally while it is
	 * part of the event.
	 */
	private static void prepareEventEntity(Mob entity, UUID eventId, String side, BattleState battleState, PublicSafetyThreatScaling.ThreatClass threatClass, String devilType, BlockPos eventCenter, long createdAt, long softExpire, long hardExpire, SpawnProvenance provenance, boolean debug) {
		entity.getPersistentData().putBoolean(TAG_EVENT_ENTITY, true);
		entity.getPersistentData().putString(TAG_EVENT_TYPE, EVENT_TYPE);
		entity.getPersistentData().putString(TAG_EVENT_ID, eventId.toString());
		writeEventOriginMetadata(entity, provenance);
		entity.getPersistentData().putString(TAG_EVENT_SIDE, side);
		entity.getPersistentData().putString(TAG_EVENT_STATE, STATE_ACTIVE);
		entity.getPersistentData().putString(TAG_BATTLE_STATE, battleState.name());
		entity.getPersistentData().putString(TAG_THREAT_CLASS, threatClass.name());
		entity.getPersistentData().putString(TAG_DEVIL_TYPE, devilType);
		entity.getPersistentData().putInt(TAG_ORIGIN_X, eventCenter.getX());
		entity.getPersistentData().putInt(TAG_ORIGIN_Y, eventCenter.getY());
		entity.getPersistentData().putInt(TAG_ORIGIN_Z, eventCenter.getZ());
		entity.getPersistentData().putLong(TAG_CREATED_AT, createdAt);
		entity.getPersistentData().putLong(TAG_SOFT_EXPIRE, softExpire);
		entity.getPersistentData().putLong(TAG_HARD_EXPIRE, hardExpire);
		entity.getPersistentData().putLong(TAG_END_AT, 0L);
		if (debug) {
			entity.getPersistentData().putBoolean("WorldEventDebug", true);
		}
		entity.setPersistenceRequired();
	}

	/**
	 * One roll in [0, 1) is split into three bands, and the band edges move 0.05 toward the devil
	 * with each higher threat class. For example, with HIGH and a roll of 0.5, the roll is not
	 * below 0.35 but is below 0.70, giving BALANCED. Devil advantage then covers 20% for LOW up to
	 * 40% for EXTREME.
	 */
	private static BattleState chooseBattleState(PublicSafetyThreatScaling.ThreatClass threat, RandomSource random) {
		float roll = random.nextFloat();

		return switch (threat) {
			case LOW -> roll < 0.45F ? BattleState.HUNTERS_ADVANTAGE : roll < 0.80F ? BattleState.BALANCED : BattleState.DEVIL_ADVANTAGE;
			case MODERATE -> roll < 0.40F ? BattleState.HUNTERS_ADVANTAGE : roll < 0.75F ? BattleState.BALANCED : BattleState.DEVIL_ADVANTAGE;
			case HIGH -> roll < 0.35F ? BattleState.HUNTERS_ADVANTAGE : roll < 0.70F ? BattleState.BALANCED : BattleState.DEVIL_ADVANTAGE;
			case SEVERE -> roll < 0.30F ? BattleState.HUNTERS_ADVANTAGE : roll < 0.65F ? BattleState.BALANCED : BattleState.DEVIL_ADVANTAGE;
			case EXTREME -> roll < 0.25F ? BattleState.HUNTERS_ADVANTAGE : roll < 0.60F ? BattleState.BALANCED : BattleState.DEVIL_ADVANTAGE;
		};
	}

	/**
	 * Flat additions to armor, toughness and attack damage. The favoured side gets 5 / 2.5 / 1.75,
	 * the other side 2 / 1 / 0.25, and BALANCED gives both sides 3 / 1.5 / 0.75.
	 */
	private static BattleBuff getBattleBuff(BattleState state, boolean hunter) {
		return switch (state) {
			case HUNTERS_ADVANTAGE -> hunter ? new BattleBuff(5.0D, 2.5D, 1.75D) : new BattleBuff(2.0D, 1.0D, 0.25D);
			case BALANCED -> new BattleBuff(3.0D, 1.5D, 0.75D);
			case DEVIL_ADVANTAGE -> hunter ? new BattleBuff(2.0D, 1.0D, 0.25D) : new BattleBuff(5.0D, 2.5D, 1.75D);
		};
	}

	private static void applyBattleModifiers(LivingEntity entity, boolean hunter, BattleState battleState) {
		BattleBuff buff = getBattleBuff(battleState, hunter);

		applyTransientModifier(entity, Attributes.ARMOR, MODIFIER_ARMOR, buff.armor());
		applyTransientModifier(entity, Attributes.ARMOR_TOUGHNESS, MODIFIER_TOUGHNESS, buff.toughness());
		applyTransientModifier(entity, Attributes.ATTACK_DAMAGE, MODIFIER_ATTACK, buff.attackDamage());
	}

	/**
	 * Uses an ADD_VALUE transient modifier. Transient modifiers are not saved with the entity,
	 * which is why updateEventGroup applies them again on every active pass.
	 */
	private static void applyTransientModifier(LivingEntity entity, Holder<Attribute> attribute, ResourceLocation id, double amount) {
		AttributeInstance instance = entity.getAttribute(attribute);
		// Entities without this attribute are left unchanged instead of failing.
		if (instance == null) {
			return;
		}

		instance.addOrUpdateTransientModifier(new AttributeModifier(id, amount, AttributeModifier.Operation.ADD_VALUE));
	}

	private static void removeBattleModifiers(LivingEntity entity) {
		removeModifier(entity, Attributes.ARMOR, MODIFIER_ARMOR);
		removeModifier(entity, Attributes.ARMOR_TOUGHNESS, MODIFIER_TOUGHNESS);
		removeModifier(entity, Attributes.ATTACK_DAMAGE, MODIFIER_ATTACK);
	}

	private static void removeModifier(LivingEntity entity, Holder<Attribute> attribute, ResourceLocation id) {
		AttributeInstance instance = entity.getAttribute(attribute);
		if (instance != null) {
			instance.removeModifier(id);
		}
	}

	/**
	 * Sets each side's starting health to a random share of its max health, depending on the
	 * battle state. Under DEVIL_ADVANTAGE with at least two hunters, one random hunter is rolled
	 * again into 42–62%, which overwrites its earlier roll and its injured flag.
	 */
	private static void applyInitialBattleHealth(Mob devil, List<DevilHunterEntity> hunters, BattleState state, RandomSource random) {
		switch (state) {
			case HUNTERS_ADVANTAGE -> {
				setRandomHealthRatio(devil, 0.66F, 0.84F, random);
				for (DevilHunterEntity hunter : hunters) {
					setRandomHealthRatio(hunter, 0.86F, 1.0F, random);
				}
			}

			case BALANCED -> {
				setRandomHealthRatio(devil, 0.76F, 0.96F, random);
				for (DevilHunterEntity hunter : hunters) {
					setRandomHealthRatio(hunter, 0.74F, 0.97F, random);
				}
			}

			case DEVIL_ADVANTAGE -> {
				setRandomHealthRatio(devil, 0.90F, 1.0F, random);
				for (DevilHunterEntity hunter : hunters) {
					setRandomHealthRatio(hunter, 0.54F, 0.82F, random);
				}

				if (hunters.size() >= 2) {
					DevilHunterEntity wounded = hunters.get(random.nextInt(hunters.size()));
					setRandomHealthRatio(wounded, 0.42F, 0.62F, random);
				}
			}
		}
	}

	/**
	 * Interpolates linearly between minimum and maximum, keeps health between 1 and max health,
	 * and marks the entity injured when the ratio is below 0.85. For example, with range 0.66–0.84
	 * and a draw of 0.5, the ratio is 0.75; a max health of 40 gives 30 health and sets the
	 * injured flag to true.
	 */
	private static void setRandomHealthRatio(LivingEntity entity, float minimum, float maximum, RandomSource random) {
		float ratio = minimum + (random.nextFloat() * (maximum - minimum));
		float maxHealth = entity.getMaxHealth();
		float health = Math.max(1.0F, maxHealth * ratio);
		entity.setHealth(Math.min(maxHealth, health));
		entity.getPersistentData().putBoolean(TAG_INJURED, ratio < 0.85F);
	}

	/**
	 * Every hunter targets the devil and treats it as its last attacker. The devil targets one
	 * hunter chosen at random, so the fight starts on the spawn tick.
	 */
	private static void engageCombat(Mob devil, List<DevilHunterEntity> hunters, RandomSource random) {
		if (hunters.isEmpty()) {
			return;
		}

		for (DevilHunterEntity hunter : hunters) {
			hunter.setTarget(devil);
			hunter.setLastHurtByMob(devil);
			hunter.getLookControl().setLookAt(devil, 60.0F, 60.0F);
		}

		DevilHunterEntity initialTarget = hunters.get(random.nextInt(hunters.size()));
		devil.setTarget(initialTarget);
		devil.setLastHurtByMob(initialTarget);
		devil.getLookControl().setLookAt(initialTarget, 60.0F, 60.0F);
	}

	/**
	 * Spreads hunters evenly around the devil starting from a random base angle. For example, 4
	 * hunters get ideal angles 90 degrees apart. If any slot fails, the whole result is an empty
	 * list, which the caller treats as failure.
	 */
	private static List<BlockPos> findHunterPositions(ServerLevel level, ServerPlayer sourcePlayer, BlockPos devilPosition, int amount, RandomSource random, int participantDistanceLimit) {
		List<BlockPos> result = new ArrayList<>();
		double baseAngle = random.nextDouble() * Math.PI * 2.0D;

		for (int index = 0; index < amount; index++) {
			double idealAngle = baseAngle + ((Math.PI * 2.0D / amount) * index);
			BlockPos found = findHunterPosition(level, sourcePlayer, devilPosition, idealAngle, result, random, participantDistanceLimit);

			if (found == null) {
				return List.of();
			}

			result.add(found);
		}

		return result;
	}

	/**
	 * Tries up to 20 times around one ideal angle, with up to ±0.4 radians of jitter and a
	 * whole-block radius of 3 to 7. A candidate must be in a loaded chunk, standable, hidden from
	 * nearby players, within the participant limit of the player, and at least 2 blocks from
	 * hunters already placed.
	 */
	private static BlockPos findHunterPosition(ServerLevel level, ServerPlayer sourcePlayer, BlockPos devilPosition, double idealAngle, List<BlockPos> occupied, RandomSource random, int participantDistanceLimit) {
		for (int attempt = 0; attempt < 20; attempt++) {
			double angle = idealAngle + ((random.nextDouble() - 0.5D) * 0.8D);
			int distance = HUNTER_MIN_DISTANCE_FROM_DEVIL + random.nextInt(HUNTER_MAX_DISTANCE_FROM_DEVIL - HUNTER_MIN_DISTANCE_FROM_DEVIL + 1);
			int x = devilPosition.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = devilPosition.getZ() + (int) Math.round(Math.sin(angle) * distance);
			BlockPos loadedCheck = new BlockPos(x, devilPosition.getY(), z);

			// Columns in unloaded chunks are skipped before the heightmap is read, so the height
			// query only looks at loaded terrain.
			if (!level.hasChunkAt(loadedCheck)) {
				continue;
			}

			// The heightmap gives the first Y above the highest motion-blocking, non-leaf block.
			// The candidate is therefore the feet position on top of the column.
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			if (!isSafeGroundPosition(level, candidate)) {
				continue;
			}

			if (!isSpawnHiddenFromNearbyPlayers(level, candidate)) {
				continue;
			}

			if (!isWithinParticipantDistance(sourcePlayer, candidate, participantDistanceLimit)) {
				continue;
			}

			if (isTooCloseToExistingPosition(candidate, occupied)) {
				continue;
			}

			return candidate;
		}

		return null;
	}

	/**
	 * Compares squared horizontal distances with 4, so positions less than 2 blocks apart clash.
	 * For example, dx=1, dz=1 gives 2 and is too close, while dx=2, dz=0 gives 4 and is allowed.
	 * Height is ignored.
	 */
	private static boolean isTooCloseToExistingPosition(BlockPos candidate, List<BlockPos> occupied) {
		for (BlockPos position : occupied) {
			double dx = candidate.getX() - position.getX();
			double dz = candidate.getZ() - position.getZ();

			if ((dx * dx) + (dz * dz) < 4.0D) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Horizontal distance from the block's centre to the player. The limit is raised to at least
	 * 32 here as well.
	 */
	private static boolean isWithinParticipantDistance(ServerPlayer player, BlockPos position, int maximumDistance) {
		double dx = (position.getX() + 0.5D) - player.getX();
		double dz = (position.getZ() + 0.5D) - player.getZ();
		double safeMaximum = Math.max(ABSOLUTE_PARTICIPANT_DISTANCE, maximumDistance);
		return (dx * dx) + (dz * dz) <= safeMaximum * safeMaximum;
	}

	/**
	 * Searches a ring around an arbitrary anchor. The minimum radius is floored and raised to at
	 * least 8, and the maximum is ceiled and kept at or above the minimum. For example, 5.5 and
	 * 20.2 give the range 8–21. Up to 56 random tries are made, and the result must also stay
	 * within 104 blocks horizontally of the relevant player.
	 */
	private static BlockPos findHiddenPositionAroundAnchor(ServerLevel level, ServerPlayer relevantPlayer, BlockPos anchor, double minimumDistance, double maximumDistance, RandomSource random) {
		if (level == null || relevantPlayer == null || anchor == null || random == null) {
			return null;
		}

		int minDistance = Math.max(DEBUG_MIN_DISTANCE, (int) Math.floor(Math.max(0.0D, minimumDistance)));
		int maxDistance = Math.max(minDistance, (int) Math.ceil(Math.max(minimumDistance, maximumDistance)));

		for (int attempt = 0; attempt < 56; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			int distance = minDistance + random.nextInt(Math.max(1, (maxDistance - minDistance) + 1));
			int x = anchor.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = anchor.getZ() + (int) Math.round(Math.sin(angle) * distance);
			BlockPos loadedCheck = new BlockPos(x, anchor.getY(), z);

			if (!level.hasChunkAt(loadedCheck)) {
				continue;
			}

			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			if (!isSafeGroundPosition(level, candidate)) {
				continue;
			}

			if (!isSpawnHiddenFromNearbyPlayers(level, candidate)) {
				continue;
			}

			if (!isWithinParticipantDistance(relevantPlayer, candidate, ABSOLUTE_PARTICIPANT_DISTANCE + 72)) {
				continue;
			}

			if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, candidate)) {
				continue;
			}

			return candidate;
		}

		return null;
	}

	/**
	 * Same ring search, centred on the player's block, with 40 tries. An unloaded column is turned
	 * away by the hasChunkAt test inside isSafeGroundPosition.
	 */
	private static BlockPos findHiddenPositionAroundPlayer(ServerLevel level, ServerPlayer sourcePlayer, int minDistance, int maxDistance, RandomSource random) {
		BlockPos playerPos = sourcePlayer.blockPosition();

		for (int attempt = 0; attempt < 40; attempt++) {
			double angle = random.nextDouble() * Math.PI * 2.0D;
			int distance = minDistance + random.nextInt(Math.max(1, maxDistance - minDistance + 1));
			int x = playerPos.getX() + (int) Math.round(Math.cos(angle) * distance);
			int z = playerPos.getZ() + (int) Math.round(Math.sin(angle) * distance);
			int y = level.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z);
			BlockPos candidate = new BlockPos(x, y, z);

			if (!isSafeGroundPosition(level, candidate)) {
				continue;
			}

			if (!isSpawnHiddenFromNearbyPlayers(level, candidate)) {
				continue;
			}

			if (!PublicSafetyWorldEventCore.isWorldEventPositionAllowed(level, candidate)) {
				continue;
			}

			return candidate;
		}

		return null;
	}

	/**
	 * A spot counts as hidden when no non-spectator player within 48 blocks can see a point 1.25
	 * blocks above its floor, roughly body height. Players farther away are not checked at all.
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

			if (isPointVisibleToPlayer(level, player, target)) {
				return false;
			}
		}

		return true;
	}

	/**
	 * Two tests in order: the point must lie inside the view cone, and a block-collider ray from
	 * the eye must reach it without hitting anything. Fluids do not block the ray. A point
	 * practically at the eye counts as seen.
	 */
	private static boolean isPointVisibleToPlayer(ServerLevel level, ServerPlayer player, Vec3 target) {
		Vec3 eye = player.getEyePosition();
		Vec3 direction = target.subtract(eye);

		if (direction.lengthSqr() <= 0.0001D) {
			return true;
		}

		direction = direction.normalize();
		Vec3 look = player.getLookAngle().normalize();

		if (look.dot(direction) < VIEW_CONE_DOT) {
			return false;
		}

		HitResult hit = level.clip(
				new ClipContext(
						eye,
						target,
						ClipContext.Block.COLLIDER,
						ClipContext.Fluid.NONE,
						player
				)
		);

		return hit.getType() == HitResult.Type.MISS;
	}

	/**
	 * A spot is standable when it is inside the world border and in a loaded chunk, both the feet
	 * block and the head block have no fluid and no collision shape, and the block below has a
	 * sturdy top face.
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
	 * Only events within 220 blocks of some overworld player are updated; events far from every
	 * player sit untouched until someone comes near. The processed set stops an entity seen by two
	 * players from being counted twice. Entities that have the event flag but no id are discarded
	 * on the spot.
	 */
	private static void updateLoadedDevilHunts(MinecraftServer server) {
		Map<String, List<LivingEntity>> groups = new HashMap<>();
		Set<UUID> processed = new HashSet<>();

		for (ServerPlayer player : server.getPlayerList().getPlayers()) {
			ServerLevel level = player.serverLevel();
			if (level.dimension() != Level.OVERWORLD) {
				continue;
			}

			AABB searchArea = player.getBoundingBox().inflate(220.0D);
			List<LivingEntity> nearby = level.getEntitiesOfClass(
					LivingEntity.class,
					searchArea,
					entity -> entity.getPersistentData().getBoolean(TAG_EVENT_ENTITY)
							&& EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE))
			);

			for (LivingEntity entity : nearby) {
				if (!processed.add(entity.getUUID())) {
					continue;
				}

				String eventId = entity.getPersistentData().getString(TAG_EVENT_ID);
				if (eventId.isEmpty()) {
					clearAndDiscard(entity);
					continue;
				}

				groups.computeIfAbsent(eventId, ignored -> new ArrayList<>()).add(entity);
			}
		}

		// Groups are always updated against the overworld, which matches the scan above because
		// only overworld players are searched.
		ServerLevel overworld = server.overworld();
		for (List<LivingEntity> participants : groups.values()) {
			updateEventGroup(overworld, participants);
		}
	}

	/**
	 * Only alive, non-removed participants are sorted into the devil and the hunters. Then: both
	 * sides alive means the fight goes on; no devil means the hunters won; no hunters means the
	 * devil won; neither side alive leads to no action.
	 */
	private static void updateEventGroup(ServerLevel level, List<LivingEntity> participants) {
		if (participants.isEmpty()) {
			return;
		}

		Mob devil = null;
		List<DevilHunterEntity> hunters = new ArrayList<>();

		for (LivingEntity participant : participants) {
			if (!participant.isAlive() || participant.isRemoved()) {
				continue;
			}

			if (participant.getPersistentData().getBoolean(TAG_EVENT_DEVIL) && participant instanceof Mob mob) {
				devil = mob;
			}

			if (participant instanceof DevilHunterEntity hunter && participant.getPersistentData().getBoolean(TAG_EVENT_HUNTER)) {
				hunters.add(hunter);
			}
		}

		if (devil != null && !hunters.isEmpty()) {
			// ACTIVE is written again on every pass, and the incident is refreshed with the
			// current count of living hunters.
			setGroupState(participants, STATE_ACTIVE);
			touchIncident(level, participants, hunters.size());

			// The battle state is read from the first listed participant, which may be dead. An
			// unreadable value falls back to BALANCED.
			BattleState battleState = getStoredBattleState(participants.get(0));
			applyBattleModifiers(devil, false, battleState);

			for (DevilHunterEntity hunter : hunters) {
				applyBattleModifiers(hunter, true, battleState);
				if (hunter.getTarget() == null || !hunter.getTarget().isAlive()) {
					hunter.setTarget(devil);
				}
			}

			if (devil.getTarget() == null || !devil.getTarget().isAlive()) {
				DevilHunterEntity target = hunters.get(level.random.nextInt(hunters.size()));
				devil.setTarget(target);
			}

			// The expiry check runs only while both sides are alive; once the group has an ending,
			// the end-time rules below govern it instead.
			cleanupActiveEventIfExpired(level, participants);
			return;
		}

		if (devil == null && !hunters.isEmpty()) {
			handleDevilDead(level, participants, hunters);
			return;
		}

		if (devil != null) {
			handleHuntersDead(level, participants, devil);
		}
	}

	/**
	 * On the first pass after the devil's death, the incident is resolved and every participant
	 * gets an end time 200 to 600 ticks ahead, since nextInt(401) returns 0 to 400. Whether this
	 * pass is the first is judged from the first participant's stored state. From then on, hunters
	 * lose their buffs and drop targets that are dead or devil-tagged.
	 */
	private static void handleDevilDead(ServerLevel level, List<LivingEntity> participants, List<DevilHunterEntity> hunters) {
		long gameTime = level.getGameTime();
		boolean firstTransition = !STATE_DEVIL_DEAD.equals(participants.get(0).getPersistentData().getString(TAG_EVENT_STATE));

		if (firstTransition) {
			resolveIncidentHuntersWin(level, participants, hunters.size());
			long endAt = gameTime + 200L + level.random.nextInt(401);
			for (LivingEntity participant : participants) {
				participant.getPersistentData().putString(TAG_EVENT_STATE, STATE_DEVIL_DEAD);
				participant.getPersistentData().putLong(TAG_END_AT, endAt);
			}
		}

		for (DevilHunterEntity hunter : hunters) {
			removeBattleModifiers(hunter);
			if (hunter.getTarget() != null && (!hunter.getTarget().isAlive() || hunter.getTarget().getPersistentData().getBoolean(TAG_EVENT_DEVIL))) {
				hunter.setTarget(null);
			}
		}

		long endAt = participants.get(0).getPersistentData().getLong(TAG_END_AT);
		if (gameTime < endAt) {
			return;
		}

		// After the end time, hunters are discarded only if no player is within 48 blocks of the
		// origin. Otherwise the check simply repeats on later passes.
		BlockPos center = getEventCenter(participants.get(0));
		if (!hasPlayerWithin(level, center, 48.0D)) {
			for (DevilHunterEntity hunter : hunters) {
				clearAndDiscard(hunter);
			}
		}
	}

	/**
	 * On the first pass after the hunters die, the devil's incident is resolved and its end time
	 * is set 200 ticks ahead. Once that time has passed, it stays while it targets a living
	 * player, and it is discarded only when no player is within 80 blocks.
	 */
	private static void handleHuntersDead(ServerLevel level, List<LivingEntity> participants, Mob devil) {
		long gameTime = level.getGameTime();
		boolean firstTransition = !STATE_HUNTERS_DEAD.equals(devil.getPersistentData().getString(TAG_EVENT_STATE));

		if (firstTransition) {
			resolveIncidentDevilWin(level, devil);
			devil.getPersistentData().putString(TAG_EVENT_STATE, STATE_HUNTERS_DEAD);
			devil.getPersistentData().putLong(TAG_END_AT, gameTime + 200L);
		}

		removeBattleModifiers(devil);

		long endAt = devil.getPersistentData().getLong(TAG_END_AT);
		if (gameTime < endAt) {
			return;
		}

		if (devil.getTarget() instanceof ServerPlayer player && player.isAlive()) {
			return;
		}

		BlockPos center = getEventCenter(devil);
		if (!hasPlayerWithin(level, center, 80.0D)) {
			clearAndDiscard(devil);
		}
	}

	/**
	 * A value of 0 turns either expiry off. Soft expiry needs no player within 96 blocks, hard
	 * expiry only none within 64. Past the hard time, players 64 to 96 blocks away no longer keep
	 * the event alive. On expiry the incident is interrupted and every participant is discarded.
	 */
	private static void cleanupActiveEventIfExpired(ServerLevel level, List<LivingEntity> participants) {
		LivingEntity reference = participants.get(0);
		long gameTime = level.getGameTime();
		long softExpire = reference.getPersistentData().getLong(TAG_SOFT_EXPIRE);
		long hardExpire = reference.getPersistentData().getLong(TAG_HARD_EXPIRE);
		BlockPos center = getEventCenter(reference);

		if (softExpire > 0L && gameTime >= softExpire && !hasPlayerWithin(level, center, 96.0D)) {
			interruptIncident(level, participants);
			for (LivingEntity participant : participants) {
				clearAndDiscard(participant);
			}
			return;
		}

		if (hardExpire > 0L && gameTime >= hardExpire && !hasPlayerWithin(level, center, 64.0D)) {
			interruptIncident(level, participants);
			for (LivingEntity participant : participants) {
				clearAndDiscard(participant);
			}
		}
	}

	private static void touchIncident(ServerLevel level, List<LivingEntity> participants, int huntersSurvived) {
		UUID eventId = getEventUuid(participants);
		if (eventId == null) {
			return;
		}

		PublicSafetyIncidentRegistry.touchDevilHunt(level, eventId, huntersSurvived);
	}

	private static void resolveIncidentHuntersWin(ServerLevel level, List<LivingEntity> participants, int huntersSurvived) {
		UUID eventId = getEventUuid(participants);
		if (eventId == null) {
			return;
		}

		PublicSafetyIncidentRegistry.resolveDevilHuntHuntersWin(level, eventId, huntersSurvived);
	}

	private static void resolveIncidentDevilWin(ServerLevel level, LivingEntity reference) {
		UUID eventId = getEventUuid(reference);
		if (eventId == null) {
			return;
		}

		PublicSafetyIncidentRegistry.resolveDevilHuntDevilWin(level, eventId);
	}

	/**
	 * Reports how many event-tagged hunters in the group are still alive and not removed at the
	 * moment of interruption.
	 */
	private static void interruptIncident(ServerLevel level, List<LivingEntity> participants) {
		UUID eventId = getEventUuid(participants);
		if (eventId == null) {
			return;
		}

		int huntersSurvived = 0;
		for (LivingEntity participant : participants) {
			if (participant instanceof DevilHunterEntity
					&& participant.isAlive()
					&& !participant.isRemoved()
					&& participant.getPersistentData().getBoolean(TAG_EVENT_HUNTER)) {
				huntersSurvived++;
			}
		}

		PublicSafetyIncidentRegistry.interruptDevilHunt(level, eventId, huntersSurvived);
	}

	/**
	 * Returns the first participant id that parses as a UUID, so a damaged tag on one entity does
	 * not hide the event from the registry.
	 */
	private static UUID getEventUuid(List<LivingEntity> participants) {
		if (participants == null || participants.isEmpty()) {
			return null;
		}

		for (LivingEntity participant : participants) {
			UUID result = getEventUuid(participant);
			if (result != null) {
				return result;
			}
		}

		return null;
	}

	/**
	 * Empty or malformed ids give null rather than an exception.
	 */
	private static UUID getEventUuid(LivingEntity entity) {
		if (entity == null) {
			return null;
		}

		String value = entity.getPersistentData().getString(TAG_EVENT_ID);
		if (value.isEmpty()) {
			return null;
		}

		try {
			return UUID.fromString(value);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	/**
	 * Missing or unknown stored names fall back to BALANCED.
	 */
	private static BattleState getStoredBattleState(LivingEntity entity) {
		String value = entity.getPersistentData().getString(TAG_BATTLE_STATE);
		try {
			return BattleState.valueOf(value);
		} catch (IllegalArgumentException ignored) {
			return BattleState.BALANCED;
		}
	}

	private static void setGroupState(List<LivingEntity> participants, String state) {
		for (LivingEntity participant : participants) {
			participant.getPersistentData().putString(TAG_EVENT_STATE, state);
		}
	}

	/**
	 * The origin is the devil's spawn position. Missing keys read as 0, which yields the block at
	 * 0, 0, 0.
	 */
	private static BlockPos getEventCenter(LivingEntity entity) {
		return new BlockPos(
				entity.getPersistentData().getInt(TAG_ORIGIN_X),
				entity.getPersistentData().getInt(TAG_ORIGIN_Y),
				entity.getPersistentData().getInt(TAG_ORIGIN_Z)
		);
	}

	/**
	 * Measures 3D distance to the centre of the block, and ignores spectators.
	 */
	private static boolean hasPlayerWithin(ServerLevel level, BlockPos center, double radius) {
		double radiusSqr = radius * radius;

		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}

			if (player.distanceToSqr(center.getX() + 0.5D, center.getY() + 0.5D, center.getZ() + 0.5D) <= radiusSqr) {
				return true;
			}
		}

		return false;
	}

	/**
	 * new AABB(center) is the single block, inflated by radius on every side. Any entity carrying
	 * either event flag counts, whatever its stored event type.
	 */
	private static boolean hasWorldEventNearby(ServerLevel level, BlockPos center, double radius) {
		AABB area = new AABB(center).inflate(radius);
		return !level.getEntitiesOfClass(
				LivingEntity.class,
				area,
				entity -> entity.getPersistentData().getBoolean(TAG_EVENT_ENTITY)
						|| entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
		).isEmpty();
	}

	/**
	 * Buffs are removed before the discard.
	 */
	private static void clearAndDiscard(LivingEntity entity) {
		removeBattleModifiers(entity);
		entity.discard();
	}

	/**
	 * Skips entities already removed, so it can run after some of them have been discarded.
	 */
	private static void discardUnaddedEntities(Mob devil, List<DevilHunterEntity> hunters) {
		if (devil != null && !devil.isRemoved()) {
			devil.discard();
		}

		for (DevilHunterEntity hunter : hunters) {
			if (!hunter.isRemoved()) {
				hunter.discard();
			}
		}
	}

	/**
	 * Blank strings are stored as "none" and a missing parent as "", which getEventOriginContext
	 * reads back as null.
	 */
	private static void writeEventOriginMetadata(Mob entity, SpawnProvenance provenance) {
		SpawnProvenance safe = provenance == null ? SpawnProvenance.natural() : provenance;

		entity.getPersistentData().putString(TAG_EVENT_ORIGIN_KIND, safe.origin().name());
		entity.getPersistentData().putInt(TAG_CHAIN_DEPTH, safe.chainDepth());
		entity.getPersistentData().putString(TAG_CHAIN_PATH, safeOriginString(safe.chainPath()));
		entity.getPersistentData().putString(TAG_CHAIN_SOURCE_TYPE, safeOriginString(safe.sourceType()));
		entity.getPersistentData().putString(TAG_CHAIN_SOURCE_CONTEXT, safeOriginString(safe.sourceContext()));
		entity.getPersistentData().putString(TAG_CHAIN_SOURCE_MOTIVE, safeOriginString(safe.sourceMotive()));
		entity.getPersistentData().putString(TAG_PARENT_INCIDENT_ID, safe.parentIncidentId() == null ? "" : safe.parentIncidentId().toString());
	}

	/**
	 * Reads the saved provenance back with safe defaults. An unknown origin becomes NATURAL, a
	 * blank or malformed parent becomes null, a negative depth becomes 0, and blank strings become
	 * "none".
	 */
	public static EventOriginContext getEventOriginContext(Entity entity) {
		if (entity == null) {
			return new EventOriginContext(PublicSafetyIncidentRegistry.IncidentOrigin.NATURAL, null, 0, "none", "none", "none", "none");
		}

		PublicSafetyIncidentRegistry.IncidentOrigin origin;
		try {
			origin = PublicSafetyIncidentRegistry.IncidentOrigin.valueOf(entity.getPersistentData().getString(TAG_EVENT_ORIGIN_KIND));
		} catch (IllegalArgumentException exception) {
			origin = PublicSafetyIncidentRegistry.IncidentOrigin.NATURAL;
		}

		UUID parent = null;
		String parentString = entity.getPersistentData().getString(TAG_PARENT_INCIDENT_ID);
		if (!parentString.isBlank()) {
			try {
				parent = UUID.fromString(parentString);
			} catch (IllegalArgumentException ignored) {
				parent = null;
			}
		}

		return new EventOriginContext(
				origin,
				parent,
				Math.max(0, entity.getPersistentData().getInt(TAG_CHAIN_DEPTH)),
				safeOriginString(entity.getPersistentData().getString(TAG_CHAIN_PATH)),
				safeOriginString(entity.getPersistentData().getString(TAG_CHAIN_SOURCE_TYPE)),
				safeOriginString(entity.getPersistentData().getString(TAG_CHAIN_SOURCE_CONTEXT)),
				safeOriginString(entity.getPersistentData().getString(TAG_CHAIN_SOURCE_MOTIVE))
		);
	}

	private static String safeOriginString(String value) {
		return value == null || value.isBlank() ? "none" : value;
	}

	/**
	 * First checks that some non-spectator player is within 28 blocks of the origin, so dialogue
	 * is only built when someone can hear it. Anything other than exactly two lines is dropped.
	 * Each listener receives both lines in grey chat.
	 */
	private static void sendSpawnDialogue(ServerLevel level, BlockPos eventCenter, Mob devil, List<DevilHunterEntity> hunters, BattleState battleState, PublicSafetyThreatScaling.ThreatClass threatClass) {
		if (level == null || eventCenter == null || devil == null || hunters == null || hunters.isEmpty()) {
			return;
		}

		double voiceRadius = 28.0D;
		double radiusSqr = voiceRadius * voiceRadius;

		boolean listener = false;
		for (ServerPlayer player : level.players()) {
			if (player.isSpectator()) {
				continue;
			}

			if (player.distanceToSqr(eventCenter.getX() + 0.5D, eventCenter.getY() + 0.5D, eventCenter.getZ() + 0.5D) <= radiusSqr) {
				listener = true;
				break;
			}
		}

		if (!listener) {
			return;
		}

		String[] dialogue = PublicSafetyDevilHuntMessages.getDialogue(level, eventCenter, devil, hunters, battleState, threatClass, level.random);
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
	 * Debug spawn: "close" uses the 8–14 block ring, otherwise the natural 14–26 ring. The event
	 * is tagged as debug, and the return value is the number of entities spawned.
	 */
	public static int spawnDebugDevilHunt(ServerPlayer player, boolean close) {
		if (player == null) {
			return 0;
		}

		ServerLevel level = player.serverLevel();
		if (level.dimension() != Level.OVERWORLD) {
			return 0;
		}

		int minDistance = close ? DEBUG_MIN_DISTANCE : NORMAL_MIN_DISTANCE;
		int maxDistance = close ? DEBUG_MAX_DISTANCE : NORMAL_MAX_DISTANCE;
		BlockPos position = findHiddenPositionAroundPlayer(level, player, minDistance, maxDistance, player.getRandom());

		if (position == null) {
			return 0;
		}

		return spawnDevilHunt(level, player, position, true);
	}

	/**
	 * Interrupts the incident once for each matching entity and then discards that entity. The
	 * hunter count is taken again before each discard, so hunters removed earlier in the loop no
	 * longer count. Returns how many entities were removed.
	 */
	public static int clearNearbyDevilHunts(ServerPlayer player, double radius) {
		if (player == null) {
			return 0;
		}

		ServerLevel level = player.serverLevel();
		AABB area = player.getBoundingBox().inflate(radius);
		int removed = 0;

		List<LivingEntity> entities = level.getEntitiesOfClass(
				LivingEntity.class,
				area,
				entity -> entity.getPersistentData().getBoolean(TAG_EVENT_ENTITY)
						&& EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE))
		);

		for (LivingEntity entity : entities) {
			UUID eventId = getEventUuid(entity);
			if (eventId != null) {
				PublicSafetyIncidentRegistry.interruptDevilHunt(level, eventId, getIncidentHunterCount(level, eventId, area));
			}
			clearAndDiscard(entity);
			removed++;
		}

		return removed;
	}

	/**
	 * Counts living, event-tagged hunters with this event id inside the given box only.
	 */
	private static int getIncidentHunterCount(ServerLevel level, UUID eventId, AABB area) {
		if (level == null || eventId == null || area == null) {
			return 0;
		}

		String id = eventId.toString();
		int hunters = 0;

		for (LivingEntity entity : level.getEntitiesOfClass(
				LivingEntity.class,
				area,
				candidate -> candidate instanceof DevilHunterEntity
						&& candidate.isAlive()
						&& !candidate.isRemoved()
						&& candidate.getPersistentData().getBoolean(TAG_EVENT_HUNTER)
						&& id.equals(candidate.getPersistentData().getString(TAG_EVENT_ID))
		)) {
			hunters++;
		}

		return hunters;
	}

	/**
	 * Snapshot for the debug command: distinct event ids and side counts inside the box, the
	 * current devil pool and its size, the fear flag, and the ticks until the core's next natural
	 * attempt.
	 */
	public static DebugStatus getDebugStatus(ServerPlayer player, double radius) {
		if (player == null) {
			return new DebugStatus(0, 0, 0, 0, "none", false, 0L);
		}

		ServerLevel level = player.serverLevel();
		AABB area = player.getBoundingBox().inflate(radius);
		Set<String> eventIds = new HashSet<>();
		int hunters = 0;
		int devils = 0;

		List<LivingEntity> entities = level.getEntitiesOfClass(
				LivingEntity.class,
				area,
				entity -> entity.getPersistentData().getBoolean(TAG_EVENT_ENTITY)
						&& EVENT_TYPE.equals(entity.getPersistentData().getString(TAG_EVENT_TYPE))
		);

		for (LivingEntity entity : entities) {
			String eventId = entity.getPersistentData().getString(TAG_EVENT_ID);
			if (!eventId.isEmpty()) {
				eventIds.add(eventId);
			}

			if (entity.getPersistentData().getBoolean(TAG_EVENT_HUNTER)) {
				hunters++;
			}

			if (entity.getPersistentData().getBoolean(TAG_EVENT_DEVIL)) {
				devils++;
			}
		}

		TagKey<EntityType<?>> currentTag = getCurrentDevilTag(level);
		int poolSize = getEligibleDevilTypes(level).size();
		boolean playerFeared = ChainsawmanModVariables.MapVariables.get(level).playerFeared;
		long gameTime = level.getGameTime();
		long nextAttemptTicks = PublicSafetyWorldEventCore.getRemainingNaturalAttemptTicks(player, PublicSafetyWorldEventCore.WorldEventType.DEVIL_HUNT);

		return new DebugStatus(
				eventIds.size(),
				hunters,
				devils,
				poolSize,
				currentTag.location().toString(),
				playerFeared,
				nextAttemptTicks
		);
	}

	/**
	 * Keeps the drawn type beside the created mob, so the registry id can be stored after the mob
	 * is placed.
	 */
	private record SelectedDevil(EntityType<?> type, Mob entity) {
	}

	private record BattleBuff(double armor, double toughness, double attackDamage) {
	}

	/**
	 * Stored by name under TAG_BATTLE_STATE, so renaming a constant makes saved events fall back
	 * to BALANCED.
	 */
	public enum BattleState {
		HUNTERS_ADVANTAGE,
		BALANCED,
		DEVIL_ADVANTAGE
	}

	/**
	 * Origin details of a spawn, copied onto each participant and turned into the registry's own
	 * provenance type. Null chain fields from a request are stored as "none".
	 */
	private record SpawnProvenance(PublicSafetyIncidentRegistry.IncidentOrigin origin, UUID parentIncidentId, int chainDepth, String chainPath, String sourceType, String sourceContext, String sourceMotive) {
		private static SpawnProvenance natural() {
			return new SpawnProvenance(PublicSafetyIncidentRegistry.IncidentOrigin.NATURAL, null, 0, "none", "none", "none", "none");
		}

		private static SpawnProvenance debug() {
			return new SpawnProvenance(PublicSafetyIncidentRegistry.IncidentOrigin.DEBUG, null, 0, "none", "none", "none", "none");
		}

		private static SpawnProvenance chained(PublicSafetyWorldEventCore.ChainedEventRequest request) {
			return new SpawnProvenance(
					PublicSafetyIncidentRegistry.IncidentOrigin.CHAINED,
					request.sourceIncidentId(),
					request.chainDepth(),
					safeOriginString(request.chainPath() == null ? null : request.chainPath().name()),
					safeOriginString(request.sourceIncidentType() == null ? null : request.sourceIncidentType().name()),
					safeOriginString(request.sourceContext()),
					safeOriginString(request.sourceMotive())
			);
		}

		/**
		 * Source type is written to the entities but is not passed on to the chained incident
		 * provenance.
		 */
		private PublicSafetyIncidentRegistry.IncidentProvenance toIncidentProvenance() {
			if (origin == PublicSafetyIncidentRegistry.IncidentOrigin.DEBUG) {
				return PublicSafetyIncidentRegistry.IncidentProvenance.debug();
			}

			if (origin == PublicSafetyIncidentRegistry.IncidentOrigin.CHAINED) {
				return PublicSafetyIncidentRegistry.IncidentProvenance.chained(parentIncidentId, chainDepth, chainPath, sourceContext, sourceMotive);
			}

			return PublicSafetyIncidentRegistry.IncidentProvenance.natural();
		}
	}

	/**
	 * Provenance as read back from an entity by getEventOriginContext.
	 */
	public record EventOriginContext(
			PublicSafetyIncidentRegistry.IncidentOrigin origin,
			UUID parentIncidentId,
			int chainDepth,
			String chainPath,
			String sourceType,
			String sourceContext,
			String sourceMotive
	) {
		public boolean isChained() {
			return origin == PublicSafetyIncidentRegistry.IncidentOrigin.CHAINED;
		}
	}

	/**
	 * events counts distinct ids. hunters and devils count flagged entities in the box, whether
	 * they are alive or dead.
	 */
	public record DebugStatus(int events, int hunters, int devils, int currentPoolSize, String currentPool, boolean playerFeared, long nextAttemptTicks) {
	}
}
