// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core;

import java.util.Optional;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

// A reference to a registry entry (or a plain value).
public interface Holder<T> {
	T value();

	default boolean isBound() {
		return true;
	}

	// The entry's key; by default found by looking the value up in the registries.
	@SuppressWarnings("unchecked")
	default Optional<ResourceKey<T>> unwrapKey() {
		// The game gives a direct holder no key. Here the default searches every registry, so a
		// direct holder of a registered value reports that value's key.
		return Optional.ofNullable((ResourceKey<T>) BuiltInRegistries.findKey(value()));
	}

	default boolean is(ResourceLocation id) {
		return unwrapKey().map(k -> k.location().equals(id)).orElse(false);
	}

	default boolean is(ResourceKey<T> key) {
		return unwrapKey().map(k -> k == key || (k.location().equals(key.location()) && k.registry().equals(key.registry()))).orElse(false);
	}

	default boolean is(TagKey<T> tag) {
		return unwrapKey().map(k -> TagLoader.contains(tag, k.location())).orElse(false);
	}

	default boolean is(Holder<T> other) {
		return other != null && other.value() == value();
	}

	default String getRegisteredName() {
		return unwrapKey().map(k -> k.location().toString()).orElse("[unregistered]");
	}

	static <T> Holder<T> direct(T value) {
		return new Direct<>(value);
	}

	// A holder of a value that is not (necessarily) registered.
	record Direct<T>(T value) implements Holder<T> {
	}

	// A holder bound to a registry key; the value is bound when registered.
	class Reference<T> implements Holder<T> {
		private final ResourceKey<T> key;
		private T value;

		public Reference(ResourceKey<T> key, T value) {
			this.key = key;
			this.value = value;
		}

		public ResourceKey<T> key() {
			return key;
		}

		public void bindValue(T value) {
			this.value = value;
		}

		@Override
		public T value() {
			if (value == null)
				throw new IllegalStateException("Unbound holder " + key);
			return value;
		}

		@Override
		public boolean isBound() {
			return value != null;
		}

		@Override
		public Optional<ResourceKey<T>> unwrapKey() {
			return Optional.of(key);
		}

		@Override
		public String toString() {
			return "Reference{" + key + "=" + value + "}";
		}
	}
}
