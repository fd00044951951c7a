// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.tags.TagLoader;

// A registry kept in insertion-ordered maps.
public class MappedRegistry<T> implements Registry<T> {
	private final ResourceKey<? extends Registry<T>> key;
	private final Map<ResourceLocation, Holder.Reference<T>> byLocation = new LinkedHashMap<>();
	private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();
	private final List<T> byId = new ArrayList<>();

	public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
		this.key = key;
	}

	@Override
	public ResourceKey<? extends Registry<T>> key() {
		return key;
	}

	/**
	 * This stub accepts a registration at any time, since it keeps no frozen state; the game's
	 * MappedRegistry throws once the registry has been frozen.
	 */
	@Override
	public synchronized <V extends T> V registerValue(ResourceLocation id, V value) {
		if (value == null)
			throw new IllegalArgumentException("Null value for " + id + " in " + key.location());
		Holder.Reference<T> old = byLocation.get(id);
		if (old != null && old.isBound())
			throw new IllegalStateException("Duplicate id " + id + " in registry " + key.location());
		Holder.Reference<T> ref = old != null ? old : new Holder.Reference<>(ResourceKey.create(key, id), null);
		ref.bindValue(value);
		byLocation.put(id, ref);
		byValue.put(value, ref);
		byId.add(value);
		return value;
	}

	@Override
	public ResourceLocation getKey(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref == null ? null : ref.key().location();
	}

	@Override
	public Optional<ResourceKey<T>> getResourceKey(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref == null ? Optional.empty() : Optional.of(ref.key());
	}

	@Override
	public T get(ResourceLocation id) {
		Holder.Reference<T> ref = id == null ? null : byLocation.get(id);
		return ref != null && ref.isBound() ? ref.value() : null;
	}

	@Override
	public T get(ResourceKey<T> key) {
		return key == null ? null : get(key.location());
	}

	@Override
	public Optional<T> getOptional(ResourceLocation id) {
		return Optional.ofNullable(get(id));
	}

	@Override
	public boolean containsKey(ResourceLocation id) {
		return get(id) != null;
	}

	@Override
	public Set<ResourceLocation> keySet() {
		return byLocation.entrySet().stream().filter(e -> e.getValue().isBound()).map(Map.Entry::getKey).collect(Collectors.toCollection(LinkedHashSet::new));
	}

	@Override
	public Iterator<T> iterator() {
		return new ArrayList<>(byId).iterator();
	}

	@Override
	public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
		return getHolder(key.location());
	}

	@Override
	public Optional<Holder.Reference<T>> getHolder(ResourceLocation id) {
		Holder.Reference<T> ref = byLocation.get(id);
		return ref != null && ref.isBound() ? Optional.of(ref) : Optional.empty();
	}

	@Override
	public Holder.Reference<T> getHolderOrThrow(ResourceKey<T> key) {
		return getHolder(key).orElseThrow(() -> new IllegalStateException("Missing key " + key));
	}

	@Override
	public Holder<T> wrapAsHolder(T value) {
		Holder.Reference<T> ref = byValue.get(value);
		return ref != null ? ref : Holder.direct(value);
	}

	@Override
	public Stream<Holder.Reference<T>> holders() {
		return new ArrayList<>(byLocation.values()).stream().filter(Holder.Reference::isBound);
	}

	/**
	 * Tag members come from TagLoader.resolve on each call, and ids with no bound entry here are
	 * skipped; the game's MappedRegistry reads the tag from the tags bound to the registry itself.
	 */
	@Override
	public Iterable<Holder<T>> getTagOrEmpty(TagKey<T> tag) {
		List<Holder<T>> out = new ArrayList<>();
		for (ResourceLocation id : TagLoader.resolve(tag))
			getHolder(id).ifPresent(out::add);
		return out;
	}

	@Override
	public HolderLookup.RegistryLookup<T> asLookup() {
		MappedRegistry<T> self = this;
		return new HolderLookup.RegistryLookup<T>() {
			@Override
			public ResourceKey<? extends Registry<? extends T>> key() {
				return self.key;
			}

			@Override
			public Optional<Holder.Reference<T>> get(ResourceKey<T> key) {
				return self.getHolder(key);
			}

			@Override
			public Stream<Holder.Reference<T>> listElements() {
				return self.holders();
			}
		};
	}

	@Override
	public String toString() {
		return "Registry[" + key.location() + "]";
	}
}
