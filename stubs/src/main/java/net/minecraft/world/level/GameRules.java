// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level;

import java.util.LinkedHashMap;
import java.util.Map;

// The game rules of a world: named booleans and integers.
public class GameRules {
	private static final Map<String, Key<?>> KEYS = new LinkedHashMap<>();
	/**
	 * Only these seven rules exist here, all of them booleans, where the game registers many more,
	 * including integer ones.
	 */
	public static final Key<BooleanValue> RULE_MOBGRIEFING = bool("mobGriefing", true);
	public static final Key<BooleanValue> RULE_KEEPINVENTORY = bool("keepInventory", false);
	public static final Key<BooleanValue> RULE_DAYLIGHT = bool("doDaylightCycle", true);
	public static final Key<BooleanValue> RULE_DOMOBSPAWNING = bool("doMobSpawning", true);
	public static final Key<BooleanValue> RULE_SHOWDEATHMESSAGES = bool("showDeathMessages", true);
	public static final Key<BooleanValue> RULE_SENDCOMMANDFEEDBACK = bool("sendCommandFeedback", true);
	public static final Key<BooleanValue> RULE_NATURAL_REGENERATION = bool("naturalRegeneration", true);

	private final Map<Key<?>, Value<?>> values = new LinkedHashMap<>();

	public GameRules() {
		for (Key<?> k : KEYS.values())
			values.put(k, k.make());
	}

	private static Key<BooleanValue> bool(String id, boolean def) {
		Key<BooleanValue> k = new Key<>(id, () -> new BooleanValue(def));
		KEYS.put(id, k);
		return k;
	}

	@SuppressWarnings("unchecked")
	public <T extends Value<T>> T getRule(Key<T> key) {
		return (T) values.computeIfAbsent(key, Key::make);
	}

	public boolean getBoolean(Key<BooleanValue> key) {
		return getRule(key).get();
	}

	// A rule's name and default.
	public static final class Key<T extends Value<T>> {
		private final String id;
		private final java.util.function.Supplier<T> factory;

		Key(String id, java.util.function.Supplier<T> factory) {
			this.id = id;
			this.factory = factory;
		}

		T make() {
			return factory.get();
		}

		@Override
		public String toString() {
			return id;
		}
	}

	// A rule's current value.
	public abstract static class Value<T extends Value<T>> {
	}

	/**
	 * There is no setter here, unlike the game's set(boolean, server), so a rule keeps its
	 * default.
	 */
	public static class BooleanValue extends Value<BooleanValue> {
		private boolean value;

		public BooleanValue(boolean value) {
			this.value = value;
		}

		public boolean get() {
			return value;
		}

	}
}
