// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import net.minecraft.world.entity.Entity;

// The synced values of one entity; a change tells the entity (client and server are one process).
public class SynchedEntityData {
	private static final Map<Class<?>, Integer> NEXT_IDS = new HashMap<>();

	private final Entity entity;
	private final Map<Integer, DataItem<?>> items;

	private SynchedEntityData(Entity entity, Map<Integer, DataItem<?>> items) {
		this.entity = entity;
		this.items = items;
	}

	// A new key for a class; ids follow on from the superclasses' ids.
	public static synchronized <T> EntityDataAccessor<T> defineId(Class<? extends Entity> clazz, EntityDataSerializer<T> serializer) {
		int id;
		if (NEXT_IDS.containsKey(clazz)) {
			id = NEXT_IDS.get(clazz);
		} else {
			id = 0;
			for (Class<?> c = clazz.getSuperclass(); c != null; c = c.getSuperclass()) {
				if (NEXT_IDS.containsKey(c)) {
					id = NEXT_IDS.get(c);
					break;
				}
			}
		}
		NEXT_IDS.put(clazz, id + 1);
		return serializer.createAccessor(id);
	}

	@SuppressWarnings("unchecked")
	public <T> T get(EntityDataAccessor<T> key) {
		DataItem<T> item = (DataItem<T>) this.items.get(key.id());
		if (item == null) {
			throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + this.entity);
		}
		return item.value;
	}

	public <T> void set(EntityDataAccessor<T> key, T value) {
		this.set(key, value, false);
	}

	@SuppressWarnings("unchecked")
	public <T> void set(EntityDataAccessor<T> key, T value, boolean force) {
		DataItem<T> item = (DataItem<T>) this.items.get(key.id());
		if (item == null) {
			throw new IllegalArgumentException("Unknown data id " + key.id() + " for " + this.entity);
		}
		if (force || !Objects.equals(item.value, value)) {
			item.value = key.serializer().copy(value);
			item.dirty = true;
			this.entity.onSyncedDataUpdated(key);
		}
	}

	private static final class DataItem<T> {
		private T value;
		private boolean dirty;

		private DataItem(T value) {
			this.value = value;
		}
	}

	// Collects the defaults while an entity is built.
	public static class Builder {
		private final Entity entity;
		private final Map<Integer, DataItem<?>> items = new HashMap<>();

		public Builder(Entity entity) {
			this.entity = entity;
		}

		public <T> Builder define(EntityDataAccessor<T> key, T value) {
			if (this.items.containsKey(key.id())) {
				throw new IllegalArgumentException("Duplicate data id " + key.id() + " for " + this.entity.getClass().getName());
			}
			this.items.put(key.id(), new DataItem<>(value));
			return this;
		}

		public SynchedEntityData build() {
			return new SynchedEntityData(this.entity, this.items);
		}
	}
}
