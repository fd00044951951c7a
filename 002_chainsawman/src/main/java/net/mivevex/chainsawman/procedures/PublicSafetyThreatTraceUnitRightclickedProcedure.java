/*
 * Handles a right-click with the threat trace item by a server player. After a team and cooldown
 * check, it either reports a still-valid locked target again or scans for a new one. A new scan
 * looks for the nearest eligible player within 64 blocks, but only when the world's
 * publicSafetyState is 0, and otherwise for the nearest entity tagged chainsawman:demon. The
 * chosen target's UUID is stored in the stack's custom data under a fixed key, so the lock stays
 * on that stack and is checked again on every use. Results go to the action bar with a threat
 * level, a distance rounded to 5 blocks and a compass direction, along with a sound and spark
 * particles.
 */
package net.mivevex.chainsawman.procedures;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.scores.PlayerTeam;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class PublicSafetyThreatTraceUnitRightclickedProcedure {

	/**
	 * Range checks compare this squared radius (64 * 64 = 4096) against distanceToSqr, so no
	 * square root is needed.
	 */
	private static final double SCAN_RADIUS = 64.0;
	private static final double SCAN_RADIUS_SQR = SCAN_RADIUS * SCAN_RADIUS;

	private static final int SCAN_COOLDOWN = 200; // 10 seconds
	private static final int GLOWING_DURATION = 200; // 10 seconds

	private static final String PUBLIC_SAFETY_TEAM = "public_safety";
	/**
	 * Key under which the locked target's UUID is stored in the stack's custom data; a sneak-use
	 * removes it.
	 */
	private static final String LOCKED_TARGET_KEY =
			"ps_threat_detector_locked_target";

	private static final TagKey<EntityType<?>> DEMON_TAG =
			TagKey.create(Registries.ENTITY_TYPE,
					ResourceLocation.fromNamespaceAndPath("chainsawman", "demon"));

	public static void execute(
			LevelAccessor world,
			Entity entity,
			ItemStack itemstack
	) {

		// Only a server player in a server level holding a non-empty stack gets past these guards;
		// every other case returns silently.
		if (!(entity instanceof ServerPlayer player)) {
			return;
		}

		if (!(player.level() instanceof ServerLevel serverLevel)) {
			return;
		}

		if (itemstack.isEmpty()) {
			return;
		}

		// Non-members get the denial message and return before any cooldown is applied.
		if (!isPublicSafetyMember(player)) {

			player.displayClientMessage(
					Component.literal(
							"§8[PS-TTU] §7Access denied. Public Safety personnel only."
					),
					true
			);

			return;
		}

		// Sneak-use only clears the lock and returns before the cooldown check, so it works during
		// a cooldown and never starts one.
		if (player.isShiftKeyDown()) {

			if (clearTargetLock(itemstack)) {

				player.displayClientMessage(
						Component.literal(
								"§8[PS-TTU] §7Target lock cleared."
						),
						true
				);

			} else {

				player.displayClientMessage(
						Component.literal(
								"§8[PS-TTU] §7No active target lock."
						),
						true
				);
			}

			return;
		}

		// The cooldown is set before the outcome is known, so random failures and empty scans also
		// cost the full 200 ticks.
		if (player.getCooldowns().isOnCooldown(itemstack.getItem())) {
			return;
		}

		player.getCooldowns().addCooldown(
				itemstack.getItem(),
				SCAN_COOLDOWN
		);

		// True only when the world-wide publicSafetyState is 0; any other value turns off player
		// targeting and adds the random failure chance below.
		boolean fullPublicSafetySystem =
				ChainsawmanModVariables.MapVariables
						.get(world)
						.publicSafetyState == 0;

		// Public Safety threat detectors are less stable in early Public Safety.
		if (!fullPublicSafetySystem) {

			// In this mode a lock on a loaded player is dropped at once, matching
			// isValidLockedTarget, which rejects players when playersAllowed is false.
			UUID previousLock = getTargetLock(itemstack);

			if (previousLock != null) {

				Entity previousTarget =
						serverLevel.getEntity(previousLock);

				if (previousTarget instanceof Player) {

					clearTargetLock(itemstack);
				}
			}

			// nextFloat is uniform in [0, 1), so about half of these scans end here with low-pitch
			// feedback after the cooldown is already spent.
			if (player.getRandom().nextFloat() < 0.5F) {

				playScanFeedback(
						serverLevel,
						player,
						false
				);

				player.displayClientMessage(
						Component.literal(
								"§8[PS-TTU] §6SCAN FAILURE §8— §7Detection signal unstable."
						),
						true
				);

				return;
			}
		}

		// Read again after the possible clear above. A lock is kept only if the entity is loaded
		// in this level and passes the same checks as a fresh scan; in that case it is reported as
		// tracking and nothing is rewritten.
		UUID lockedUUID =
				getTargetLock(itemstack);

		if (lockedUUID != null) {

			Entity lockedEntity =
					serverLevel.getEntity(lockedUUID);

			if (isValidLockedTarget(
					player,
					lockedEntity,
					fullPublicSafetySystem
			)) {

				playScanFeedback(
						serverLevel,
						player,
						true
				);

				displayTargetInformation(
						player,
						lockedEntity,
						true,
						false
				);

				applyGlowingIfNeeded(lockedEntity);

				return;
			}

			// A lock that fails validation, including one whose entity getEntity could not find,
			// is removed before rescanning.
			clearTargetLock(itemstack);
		}

		// Players take priority: if an eligible player is found, demons are not scanned at all.
		if (fullPublicSafetySystem) {

			ServerPlayer threatPlayer =
					findNearestThreatPlayer(
							serverLevel,
							player
					);

			if (threatPlayer != null) {

				setTargetLock(
						itemstack,
						threatPlayer.getUUID()
				);

				playScanFeedback(
						serverLevel,
						player,
						true
				);

				// Player targets do not get the glowing effect, unlike demon targets.
				displayTargetInformation(
						player,
						threatPlayer,
						false,
						false
				);

				return;
			}
		}

		DemonScanResult demonScan =
				findNearestDemon(
						serverLevel,
						player
				);

		if (demonScan.target != null) {

			setTargetLock(
					itemstack,
					demonScan.target.getUUID()
			);

			playScanFeedback(
					serverLevel,
					player,
					true
			);

			// count includes the chosen target, so the multiple-signatures warning needs at least
			// two valid demons in range.
			displayTargetInformation(
					player,
					demonScan.target,
					false,
					demonScan.count > 1
			);

			applyGlowingIfNeeded(
					demonScan.target
			);

			return;
		}

		// An empty scan still plays the high-pitch feedback; only the random failure uses the low
		// pitch.
		playScanFeedback(
				serverLevel,
				player,
				true
		);

		if (fullPublicSafetySystem) {

			player.displayClientMessage(
					Component.literal(
							"§8[PS-TTU] §7No registered threats detected within §f"
									+ (int) SCAN_RADIUS + "m§7."
					),
					true
			);

		} else {

			player.displayClientMessage(
					Component.literal(
							"§8[PS-TTU] §7No demonic signatures detected within §f"
									+ (int) SCAN_RADIUS + "m§7."
					),
					true
			);
		}
	}

	/**
	 * Looks up scoreboard team membership. Players are looked up by profile name and other
	 * entities by their UUID string; an entity with no team returns false.
	 */
	private static boolean isPublicSafetyMember(
			LivingEntity entity
	) {

		String scoreboardName;

		if (entity instanceof Player player) {

			scoreboardName =
					player.getGameProfile().getName();

		} else {

			scoreboardName =
					entity.getStringUUID();
		}

		PlayerTeam team =
				entity.level()
						.getScoreboard()
						.getPlayersTeam(
								scoreboardName
						);

		return team != null &&
				PUBLIC_SAFETY_TEAM
						.equals(team.getName());
	}

	/**
	 * A player counts as a threat only if it is someone else, alive, neither creative nor
	 * spectator, not on the team, within range, and either has csm_race 1, 2 or 3 or has
	 * PublicSecurityRelation at or below -5. For example, race 0 with relation -5.0 qualifies but
	 * -4.9 does not.
	 */
	private static boolean isValidThreatPlayer(
			ServerPlayer scanner,
			ServerPlayer target
	) {

		if (target == scanner) {
			return false;
		}

		if (!target.isAlive()) {
			return false;
		}

		if (target.isRemoved()) {
			return false;
		}

		if (target.isCreative()) {
			return false;
		}

		if (target.isSpectator()) {
			return false;
		}

		if (isPublicSafetyMember(target)) {
			return false;
		}

		if (scanner.distanceToSqr(target) > SCAN_RADIUS_SQR) {
			return false;
		}

		ChainsawmanModVariables.PlayerVariables variables =
				target.getData(ChainsawmanModVariables.PLAYER_VARIABLES);

		double relation =
				variables.PublicSecurityRelation;

		int race =
				(int) variables.csm_race;

		boolean supernaturalRace =
				race == 1 || race == 2 || race == 3;

		boolean hostileRelation =
				relation <= -5.0;

		return supernaturalRace || hostileRelation;
	}

	private static ServerPlayer findNearestThreatPlayer(
			ServerLevel level,
			ServerPlayer scanner
	) {

		// Inflating the bounding box gives a cube that reaches 64 blocks past each face; the
		// squared-distance test in the predicate trims it to a sphere.
		AABB scanArea =
				scanner.getBoundingBox()
						.inflate(SCAN_RADIUS);

		List<ServerPlayer> players =
				level.getEntitiesOfClass(
						ServerPlayer.class,
						scanArea,
						candidate ->
								isValidThreatPlayer(
										scanner,
										candidate
								)
				);

		ServerPlayer nearest =
				null;

		double nearestDistance =
				Double.MAX_VALUE;

		// A strict less-than keeps the first candidate in list order when distances tie; an empty
		// list returns null.
		for (ServerPlayer target : players) {

			double distance =
					scanner.distanceToSqr(
							target
					);

			if (distance < nearestDistance) {

				nearestDistance =
						distance;

				nearest =
						target;
			}
		}

		return nearest;
	}

	/**
	 * Non-player living entities qualify only through their type being in the demon tag, after the
	 * same liveness, team and range checks.
	 */
	private static boolean isValidDemon(
			ServerPlayer scanner,
			LivingEntity target
	) {

		if (target == scanner) {
			return false;
		}

		if (!target.isAlive()) {
			return false;
		}

		if (target.isRemoved()) {
			return false;
		}

		if (target instanceof Player) {
			return false;
		}

		if (isPublicSafetyMember(target)) {
			return false;
		}

		if (scanner.distanceToSqr(target) > SCAN_RADIUS_SQR) {
			return false;
		}

		return target.getType()
				.is(DEMON_TAG);
	}

	private static DemonScanResult findNearestDemon(
			ServerLevel level,
			ServerPlayer scanner
	) {

		AABB scanArea =
				scanner.getBoundingBox()
						.inflate(SCAN_RADIUS);

		List<LivingEntity> demons =
				level.getEntitiesOfClass(
						LivingEntity.class,
						scanArea,
						candidate ->
								isValidDemon(
										scanner,
										candidate
								)
				);

		LivingEntity nearest =
				null;

		double nearestDistance =
				Double.MAX_VALUE;

		for (LivingEntity target : demons) {

			double distance =
					scanner.distanceToSqr(
							target
					);

			if (distance < nearestDistance) {

				nearestDistance =
						distance;

				nearest =
						target;
			}
		}

		return new DemonScanResult(
				nearest,
				demons.size()
		);
	}

	/**
	 * Returns null when the stack has no custom data or no UUID under the key; copyTag gives a
	 * copy, so reading never changes the stack.
	 */
	private static UUID getTargetLock(
			ItemStack stack
	) {

		CustomData customData =
				stack.get(DataComponents.CUSTOM_DATA);

		if (customData == null) {
			return null;
		}

		CompoundTag tag =
				customData.copyTag();

		if (!tag.hasUUID(LOCKED_TARGET_KEY)) {
			return null;
		}

		return tag.getUUID(
				LOCKED_TARGET_KEY
		);
	}

	/**
	 * Because copyTag returns a copy, the edited tag has to be wrapped and set back on the stack;
	 * other keys in the custom data are kept.
	 */
	private static void setTargetLock(
			ItemStack stack,
			UUID targetUUID
	) {

		CompoundTag tag =
				stack.getOrDefault(
						DataComponents.CUSTOM_DATA,
						CustomData.EMPTY
				).copyTag();

		tag.putUUID(
				LOCKED_TARGET_KEY,
				targetUUID
		);

		stack.set(
				DataComponents.CUSTOM_DATA,
				CustomData.of(tag)
		);
	}

	/**
	 * Returns whether a lock was present; the stack is rewritten only when a UUID is actually
	 * removed.
	 */
	private static boolean clearTargetLock(
			ItemStack stack
	) {

		CustomData customData =
				stack.get(DataComponents.CUSTOM_DATA);

		if (customData == null) {
			return false;
		}

		CompoundTag tag =
				customData.copyTag();

		if (!tag.hasUUID(LOCKED_TARGET_KEY)) {
			return false;
		}

		tag.remove(
				LOCKED_TARGET_KEY
		);

		stack.set(
				DataComponents.CUSTOM_DATA,
				CustomData.of(tag)
		);

		return true;
	}

	/**
	 * Checks a stored lock again, including that it is in the scanner's level. A player passes
	 * only if playersAllowed is true and isValidThreatPlayer agrees; any other living entity must
	 * pass isValidDemon, which repeats some of these checks.
	 */
	private static boolean isValidLockedTarget(
			ServerPlayer scanner,
			Entity target,
			boolean playersAllowed
	) {

		if (!(target instanceof LivingEntity living)) {
			return false;
		}

		if (target == scanner) {
			return false;
		}

		if (!living.isAlive()) {
			return false;
		}

		if (living.isRemoved()) {
			return false;
		}

		if (living.level() != scanner.level()) {
			return false;
		}

		if (scanner.distanceToSqr(living) > SCAN_RADIUS_SQR) {
			return false;
		}

		if (isPublicSafetyMember(living)) {
			return false;
		}

		if (living instanceof ServerPlayer targetPlayer) {

			if (!playersAllowed) {
				return false;
			}

			return isValidThreatPlayer(
					scanner,
					targetPlayer
			);
		}

		return isValidDemon(
				scanner,
				living
		);
	}

	/**
	 * Entities that are not living fall back to LOW; execute only passes players or living demons
	 * here.
	 */
	private static ThreatLevel getThreatLevel(
			Entity target
	) {

		if (target instanceof ServerPlayer player) {

			return getPlayerThreatLevel(
					player
			);
		}

		if (target instanceof LivingEntity living) {

			return getDemonThreatLevel(
					living
			);
		}

		return ThreatLevel.LOW;
	}

	/**
	 * Reports the higher of a race-based level and a relation-based level. For example, csm_race 2
	 * gives MODERATE and relation -20 gives HIGH, so HIGH is shown; a player admitted only by a
	 * relation of -7 shows LOW.
	 */
	private static ThreatLevel getPlayerThreatLevel(
			ServerPlayer player
	) {

		ChainsawmanModVariables.PlayerVariables variables =
				player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);

		double relation =
				variables.PublicSecurityRelation;

		int race =
				(int) variables.csm_race;

		ThreatLevel raceLevel;

		switch (race) {

			case 1 -> raceLevel =
					ThreatLevel.HIGH;

			case 2 -> raceLevel =
					ThreatLevel.MODERATE;

			case 3 -> raceLevel =
					ThreatLevel.HIGH;

			default -> raceLevel =
					ThreatLevel.LOW;
		}

		ThreatLevel relationLevel;

		// Relation bands: -30 or lower is EXTREME, above -30 up to -15 is HIGH, above -15 up to
		// -10 is MODERATE, and anything higher is LOW.
		if (relation <= -30.0) {

			relationLevel =
					ThreatLevel.EXTREME;

		} else if (relation <= -15.0) {

			relationLevel =
					ThreatLevel.HIGH;

		} else if (relation <= -10.0) {

			relationLevel =
					ThreatLevel.MODERATE;

		} else {

			relationLevel =
					ThreatLevel.LOW;
		}

		return ThreatLevel.max(
				raceLevel,
				relationLevel
		);
	}

	/**
	 * Graded by max health: 70 or more is EXTREME, 45 up to 70 is HIGH, above 25 up to 45 is
	 * MODERATE, and exactly 25 or less is LOW.
	 */
	private static ThreatLevel getDemonThreatLevel(
			LivingEntity demon
	) {

		double maxHealth =
				demon.getMaxHealth();

		if (maxHealth >= 70.0) {

			return ThreatLevel.EXTREME;
		}

		if (maxHealth >= 45.0) {

			return ThreatLevel.HIGH;
		}

		if (maxHealth > 25.0) {

			return ThreatLevel.MODERATE;
		}

		return ThreatLevel.LOW;
	}

	/**
	 * Only non-player living entities glow, for 200 ticks at amplifier 0; the flags make the
	 * effect non-ambient, without particles but with its icon shown.
	 */
	private static void applyGlowingIfNeeded(
			Entity target
	) {

		if (target instanceof Player) {
			return;
		}

		if (target instanceof LivingEntity living) {

			living.addEffect(
					new MobEffectInstance(
							MobEffects.GLOWING,
							GLOWING_DURATION,
							0,
							false,
							false,
							true
					)
			);
		}
	}

	/**
	 * existingLock picks the tracking wording over the newly-locked wording; multipleDemons only
	 * changes the non-player message.
	 */
	private static void displayTargetInformation(
			ServerPlayer scanner,
			Entity target,
			boolean existingLock,
			boolean multipleDemons
	) {

		ThreatLevel threatLevel =
				getThreatLevel(
						target
				);

		int approximateDistance =
				getApproximateDistance(
						scanner,
						target
				);

		String direction =
				getDirection(
						scanner,
						target
				);

		if (target instanceof ServerPlayer) {

			String status = existingLock
					? "TRACKING PUBLIC THREAT"
					: "PUBLIC THREAT LOCKED";

			scanner.displayClientMessage(
					Component.literal(
							"§8[PS-TTU] §c"
									+ status
									+ " §8| "
									+ threatLevel.formatted()
									+ " §8| §7~"
									+ approximateDistance
									+ "m "
									+ direction
									+ " §8| §cMaintain caution."
					),
					true
			);

			return;
		}

		String status = existingLock
				? "Tracking demonic signature"
				: "Demonic signature locked";

		String multipleWarning =
				multipleDemons
						? " §8| §6MULTIPLE SIGNATURES"
						: "";

		scanner.displayClientMessage(
				Component.literal(
						"§8[PS-TTU] §7"
								+ status
								+ " §8| "
								+ threatLevel.formatted()
								+ " §8| §7~"
								+ approximateDistance
								+ "m "
								+ direction
								+ multipleWarning
				),
				true
		);
	}

	/**
	 * Rounds to the nearest multiple of 5, with a minimum of 5. For example, 12.4 blocks gives
	 * 12.4 / 5 = 2.48, which rounds to 2 and shows 10; 1.0 block rounds to 0 and is raised to 5.
	 */
	private static int getApproximateDistance(
			Entity scanner,
			Entity target
	) {

		double distance =
				Math.sqrt(
						scanner.distanceToSqr(
								target
						)
				);

		int rounded =
				(int)(
						Math.round(
								distance / 5.0
						) * 5
				);

		return Math.max(
				5,
				rounded
		);
	}

	/**
	 * Uses horizontal bearing only. atan2(dx, -dz) puts 0 degrees toward negative Z, which is
	 * north in Minecraft, and 90 degrees toward positive X, which is east.
	 */
	private static String getDirection(
			Entity scanner,
			Entity target
	) {

		double deltaX =
				target.getX() - scanner.getX();

		double deltaZ =
				target.getZ() - scanner.getZ();

		double angle =
				Math.toDegrees(
						Math.atan2(
								deltaX,
								-deltaZ
						)
				);

		if (angle < 0.0) {

			angle += 360.0;
		}

		String[] directions = {
				"N",
				"NE",
				"E",
				"SE",
				"S",
				"SW",
				"W",
				"NW"
		};

		// Adding 22.5 centers each 45-degree sector on its compass point, and % 8 wraps the top
		// sector back to N. For example, dx=10 and dz=0 gives 90, then 112.5 / 45 = 2.5, floor 2,
		// E; an angle of 350 gives 8.27, floor 8, % 8 = 0, N.
		int index =
				(int)(
						Math.floor(
								(angle + 22.5) / 45.0
						) % 8
				);

		return directions[index];
	}

	/**
	 * The null player argument lets everyone nearby hear the sound, including the user; success
	 * uses a higher pitch and more particles.
	 */
	private static void playScanFeedback(
			ServerLevel level,
			ServerPlayer player,
			boolean successful
	) {

		level.playSound(
				null,
				player.blockPosition(),
				SoundEvents.NOTE_BLOCK_HAT
						.value(),
				SoundSource.PLAYERS,
				0.45F,
				successful
						? 1.65F
						: 0.65F
		);

		level.sendParticles(
				ParticleTypes.ELECTRIC_SPARK,
				player.getX(),
				player.getY() + 1.0,
				player.getZ(),
				successful
						? 4
						: 2,
				0.15,
				0.20,
				0.15,
				0.01
		);
	}

	/**
	 * Holds the nearest valid demon, or null, together with how many valid demons the scan found.
	 */
	private static class DemonScanResult {

		private final LivingEntity target;
		private final int count;

		private DemonScanResult(
				LivingEntity target,
				int count
		) {

			this.target =
					target;

			this.count =
					count;
		}
	}

	/**
	 * severity orders the levels for max, and color plus label form the displayed text.
	 */
	private enum ThreatLevel {

		LOW(
				0,
				"LOW",
				"§a"
		),

		MODERATE(
				1,
				"MODERATE",
				"§e"
		),

		HIGH(
				2,
				"HIGH",
				"§6"
		),

		EXTREME(
				3,
				"EXTREME",
				"§c"
		);

		private final int severity;
		private final String label;
		private final String color;

		ThreatLevel(
				int severity,
				String label,
				String color
		) {

			this.severity =
					severity;

			this.label =
					label;

			this.color =
					color;
		}

		private String formatted() {

			return color + label;
		}

		/**
		 * On a tie the first argument is returned.
		 */
		private static ThreatLevel max(
				ThreatLevel first,
				ThreatLevel second
		) {

			return first.severity >= second.severity
					? first
					: second;
		}
	}
}
