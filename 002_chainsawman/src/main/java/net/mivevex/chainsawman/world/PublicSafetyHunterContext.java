/*
 * Keeps a per-entity routine assignment in the entity's persistent NBT tag under fixed string
 * keys, and reads it back as enums, a BlockPos or a UUID. Setters write raw values, and getters
 * parse them, falling back to defaults when the entity is null or a value is missing or
 * unparseable. assign ends by setting the state to TRAVELING and clearAssignment by setting it to
 * IDLE, and both stamp the state time through setState. snapshot gathers every field in one read
 * into an immutable record.
 */
package net.mivevex.chainsawman.world;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public final class PublicSafetyHunterContext {

	public static final String KEY_ACTIVE = "csmHqRoutineActive";
	public static final String KEY_STATE = "csmHqRoutineState";
	public static final String KEY_SECTOR = "csmHqRoutineKind";
	public static final String KEY_INTENT = "csmHqRoutineIntent";
	public static final String KEY_MARKER_UUID = "csmHqRoutineMarkerUuid";
	public static final String KEY_TARGET_X = "csmHqRoutineTargetX";
	public static final String KEY_TARGET_Y = "csmHqRoutineTargetY";
	public static final String KEY_TARGET_Z = "csmHqRoutineTargetZ";
	/**
	 * Rewritten by every setState call, while KEY_ACTIVITY_SINCE is written only by assign and
	 * removed by clearAssignment.
	 */
	public static final String KEY_STATE_SINCE = "csmHqRoutineStateSince";
	public static final String KEY_ACTIVITY_SINCE = "csmHqRoutineActivitySince";

	private PublicSafetyHunterContext() {}

	/**
	 * A missing key reads as false, so an entity that was never assigned counts as inactive.
	 */
	public static boolean isActive(Entity entity) {
		return entity != null && entity.getPersistentData().getBoolean(KEY_ACTIVE);
	}

	public static State getState(Entity entity) {
		if (entity == null)
			return State.IDLE;
		// A missing key reads as an empty string, which parseState turns into IDLE.
		return parseState(entity.getPersistentData().getString(KEY_STATE));
	}

	public static Sector getSector(Entity entity) {
		if (entity == null)
			return Sector.NONE;
		return parseSector(entity.getPersistentData().getString(KEY_SECTOR));
	}

	public static Intent getIntent(Entity entity) {
		if (entity == null)
			return Intent.NONE;
		return parseIntent(entity.getPersistentData().getString(KEY_INTENT));
	}

	/**
	 * Missing coordinates each read as 0, so an unassigned entity yields the origin, the same as
	 * for a null entity.
	 */
	public static BlockPos getTarget(Entity entity) {
		if (entity == null)
			return BlockPos.ZERO;
		CompoundTag data = entity.getPersistentData();
		return new BlockPos(data.getInt(KEY_TARGET_X), data.getInt(KEY_TARGET_Y), data.getInt(KEY_TARGET_Z));
	}

	public static String getMarkerUuidString(Entity entity) {
		return entity == null ? "" : entity.getPersistentData().getString(KEY_MARKER_UUID);
	}

	/**
	 * Returns null both when nothing is stored and when the stored text is not a valid UUID.
	 */
	public static UUID getMarkerUuid(Entity entity) {
		String raw = getMarkerUuidString(entity);
		if (raw.isEmpty())
			return null;
		try {
			return UUID.fromString(raw);
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	public static boolean isAtStation(Entity entity) {
		return isActive(entity) && getState(entity) == State.AT_STATION;
	}

	/**
	 * Any null argument makes the call do nothing and leaves the earlier assignment as it was. On
	 * success, the state time and the activity time both get the same gameTime.
	 */
	public static void assign(Entity entity, Sector sector, Intent intent, UUID markerUuid, BlockPos target, long gameTime) {
		if (entity == null || sector == null || intent == null || markerUuid == null || target == null)
			return;
		CompoundTag data = entity.getPersistentData();
		data.putBoolean(KEY_ACTIVE, true);
		data.putString(KEY_SECTOR, sector.name());
		data.putString(KEY_INTENT, intent.name());
		data.putString(KEY_MARKER_UUID, markerUuid.toString());
		data.putInt(KEY_TARGET_X, target.getX());
		data.putInt(KEY_TARGET_Y, target.getY());
		data.putInt(KEY_TARGET_Z, target.getZ());
		data.putLong(KEY_ACTIVITY_SINCE, gameTime);
		setState(entity, State.TRAVELING, gameTime);
	}

	/**
	 * Only the coordinates change, and the state, sector, marker and times stay as they were.
	 */
	public static void setTarget(Entity entity, BlockPos target) {
		if (entity == null || target == null)
			return;
		CompoundTag data = entity.getPersistentData();
		data.putInt(KEY_TARGET_X, target.getX());
		data.putInt(KEY_TARGET_Y, target.getY());
		data.putInt(KEY_TARGET_Z, target.getZ());
	}

	public static void setState(Entity entity, State state, long gameTime) {
		if (entity == null || state == null)
			return;
		entity.getPersistentData().putString(KEY_STATE, state.name());
		entity.getPersistentData().putLong(KEY_STATE_SINCE, gameTime);
	}

	/**
	 * KEY_ACTIVE is set to false rather than removed, and KEY_STATE and KEY_STATE_SINCE are kept
	 * but overwritten with IDLE and gameTime.
	 */
	public static void clearAssignment(Entity entity, long gameTime) {
		if (entity == null)
			return;
		CompoundTag data = entity.getPersistentData();
		data.putBoolean(KEY_ACTIVE, false);
		data.remove(KEY_SECTOR);
		data.remove(KEY_INTENT);
		data.remove(KEY_MARKER_UUID);
		data.remove(KEY_TARGET_X);
		data.remove(KEY_TARGET_Y);
		data.remove(KEY_TARGET_Z);
		data.remove(KEY_ACTIVITY_SINCE);
		setState(entity, State.IDLE, gameTime);
	}

	public static Snapshot snapshot(Entity entity) {
		if (entity == null) {
			// Default record: inactive, empty marker text and both times 0.
			return new Snapshot(false, State.IDLE, Sector.NONE, Intent.NONE, "", BlockPos.ZERO, 0L, 0L);
		}
		CompoundTag data = entity.getPersistentData();
		// The marker is passed as raw text without parsing, so an invalid UUID string reaches the
		// record unchanged.
		return new Snapshot(
				data.getBoolean(KEY_ACTIVE),
				getState(entity),
				getSector(entity),
				getIntent(entity),
				data.getString(KEY_MARKER_UUID),
				getTarget(entity),
				data.getLong(KEY_STATE_SINCE),
				data.getLong(KEY_ACTIVITY_SINCE));
	}

	/**
	 * Enum.valueOf matches case-sensitively, so "TRAVELING" parses but "traveling" falls back to
	 * IDLE.
	 */
	public static State parseState(String raw) {
		if (raw == null || raw.isEmpty())
			return State.IDLE;
		try {
			return State.valueOf(raw);
		} catch (IllegalArgumentException ignored) {
			return State.IDLE;
		}
	}

	/**
	 * Any other unknown name falls back to NONE.
	 */
	public static Sector parseSector(String raw) {
		if (raw == null || raw.isEmpty())
			return Sector.NONE;
		// "CAPTAIN_STATION" is read as the CAPTAIN sector
		if ("CAPTAIN_STATION".equals(raw))
			return Sector.CAPTAIN;
		try {
			return Sector.valueOf(raw);
		} catch (IllegalArgumentException ignored) {
			return Sector.NONE;
		}
	}

	/**
	 * Null or empty gives NONE, while a non-empty mismatch such as "duty" becomes ROUTINE because
	 * matching is case-sensitive.
	 */
	public static Intent parseIntent(String raw) {
		if (raw == null || raw.isEmpty())
			return Intent.NONE;
		// Unknown non-empty values fall back to ROUTINE
		try {
			return Intent.valueOf(raw);
		} catch (IllegalArgumentException ignored) {
			return Intent.ROUTINE;
		}
	}

	public enum State {
		IDLE,
		SELECTING,
		TRAVELING,
		AT_STATION,
		PAUSED_COMBAT,
		RECOVERING,
		EXTERNAL_CONTROL
	}

	public enum Intent {
		NONE,
		ROUTINE,
		DUTY,
		RECOVERY,
		REST,
		RETURN_HOME,
		EXTERNAL
	}

	/**
	 * Each sector carries a marker tag string, and NONE carries null, so callers of markerTag must
	 * handle null.
	 */
	public enum Sector {
		NONE(null),
		STAFF("chainsawman:staff_idle"),
		BRIEFING("chainsawman:briefing_point"),
		TRAINING("chainsawman:training_point"),
		EQUIPMENT("chainsawman:equipment_point"),
		RADIO("chainsawman:radio_point"),
		ENTRANCE("chainsawman:hq_entrance"),
		CAPTAIN("chainsawman:captain_spawn"),
		MEDICAL("chainsawman:medical_point"),
		DORM("chainsawman:dorm_room");

		private final String markerTag;

		Sector(String markerTag) {
			this.markerTag = markerTag;
		}

		public String markerTag() {
			return markerTag;
		}
	}

	/**
	 * stateSince and activitySince read as 0 when their keys are missing.
	 */
	public record Snapshot(
			boolean active,
			State state,
			Sector sector,
			Intent intent,
			String markerUuid,
			BlockPos target,
			long stateSince,
			long activitySince) {

		/**
		 * Gives the same test as isAtStation, applied to the captured values.
		 */
		public boolean atStation() {
			return active && state == State.AT_STATION;
		}

		/**
		 * Also true while RECOVERING, not only TRAVELING, and always false when inactive.
		 */
		public boolean traveling() {
			return active && (state == State.TRAVELING || state == State.RECOVERING);
		}
	}
}
