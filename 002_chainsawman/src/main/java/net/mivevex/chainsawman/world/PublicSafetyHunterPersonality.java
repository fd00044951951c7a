/*
 * Keeps a hunter personality under one persistent-data key. On first request it picks one by a
 * weighted roll from the entity's UUID and a captain flag, then stores it. Each personality
 * carries an initiation chance and two multipliers for other code to read.
 */
package net.mivevex.chainsawman.world;

import java.util.Locale;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;

public final class PublicSafetyHunterPersonality {
	public static final String KEY_PERSONALITY = "csmHunterPersonality";

	private PublicSafetyHunterPersonality() {
	}

	/**
	 * chooseFor's weight arrays are matched to these constants by declaration order, so reordering
	 * or adding a constant changes which weight applies to which personality.
	 */
	public enum Personality {
		VETERAN(0.70F, 0.92D, 0.94D),
		PROFESSIONAL(0.62F, 1.00D, 1.00D),
		NERVOUS(0.56F, 0.94D, 0.96D),
		CYNICAL(0.66F, 1.02D, 1.00D),
		FRIENDLY(0.86F, 0.78D, 0.82D),
		RECKLESS(0.76F, 0.88D, 0.90D),
		QUIET(0.28F, 1.42D, 1.34D),
		STRICT(0.48F, 1.14D, 1.12D);

		private final float initiationChance;
		private final double thinkDelayMultiplier;
		private final double cooldownMultiplier;

		Personality(float initiationChance, double thinkDelayMultiplier, double cooldownMultiplier) {
			this.initiationChance = initiationChance;
			this.thinkDelayMultiplier = thinkDelayMultiplier;
			this.cooldownMultiplier = cooldownMultiplier;
		}

		public float initiationChance() {
			return initiationChance;
		}

		public double thinkDelayMultiplier() {
			return thinkDelayMultiplier;
		}

		public double cooldownMultiplier() {
			return cooldownMultiplier;
		}
	}

	/**
	 * A null entity gets PROFESSIONAL without anything stored. A missing or unparsable stored
	 * value is replaced by a fresh pick that is written back.
	 */
	public static Personality getOrAssign(Entity entity) {
		if (entity == null) {
			return Personality.PROFESSIONAL;
		}

		CompoundTag data = entity.getPersistentData();
		Personality stored = parse(data.getString(KEY_PERSONALITY));
		if (stored != null) {
			return stored;
		}

		Personality assigned = chooseFor(entity);
		data.putString(KEY_PERSONALITY, assigned.name());
		return assigned;
	}

	public static void set(Entity entity, Personality personality) {
		if (entity == null || personality == null) {
			return;
		}

		entity.getPersistentData().putString(KEY_PERSONALITY, personality.name());
	}

	public static void clear(Entity entity) {
		if (entity == null) {
			return;
		}

		entity.getPersistentData().remove(KEY_PERSONALITY);
	}

	public static Personality parse(String raw) {
		if (raw == null || raw.isBlank()) {
			return null;
		}

		try {
			// Trimmed and upper-cased first, so " quiet " parses as QUIET.
			return Personality.valueOf(raw.trim().toUpperCase(Locale.ROOT));
		} catch (IllegalArgumentException ignored) {
			return null;
		}
	}

	// Weighted pick that is deterministic for a given entity UUID
	private static Personality chooseFor(Entity entity) {
		// The flag is read only at first assignment; once a personality is stored, the flag no
		// longer changes it.
		boolean captain = entity.getPersistentData().getBoolean("captain");
		// Both arrays sum to 100, so each weight is a percentage and the roll falls in 0..99.
		int[] weights = captain
				? new int[] {24, 26, 4, 10, 5, 5, 6, 20}
				: new int[] {15, 18, 13, 14, 12, 11, 10, 7};

		Personality[] values = Personality.values();
		int total = 0;
		for (int weight : weights) {
			total += Math.max(0, weight);
		}
		if (total <= 0) {
			return Personality.PROFESSIONAL;
		}

		UUID uuid = entity.getUUID();
		long seed = uuid.getMostSignificantBits() ^ Long.rotateLeft(uuid.getLeastSignificantBits(), 23) ^ 0x5a17c0de91b4a6d3L;
		long mixed = mix64(seed);
		// floorMod keeps the roll non-negative when the mixed value is negative. Example,
		// non-captain roll 40: cursor goes 15, 33, 46, so NERVOUS is chosen.
		int roll = (int) Math.floorMod(mixed, total);
		int cursor = 0;
		for (int i = 0; i < values.length; i++) {
			cursor += Math.max(0, weights[i]);
			if (roll < cursor) {
				return values[i];
			}
		}

		return Personality.PROFESSIONAL;
	}

	// SplitMix64 finalizer
	private static long mix64(long value) {
		value ^= value >>> 30;
		value *= 0xbf58476d1ce4e5b9L;
		value ^= value >>> 27;
		value *= 0x94d049bb133111ebL;
		value ^= value >>> 31;
		return value;
	}
}
