// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.capabilities;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BiFunction;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

// A kind of object (an item handler...) that entities may give out; providers are asked in order.
public final class EntityCapability<T, C> {
	private final ResourceLocation name;
	private final Class<T> typeClass;
	private final List<BiFunction<Entity, C, T>> providers = new CopyOnWriteArrayList<>();

	private EntityCapability(ResourceLocation name, Class<T> typeClass) {
		this.name = name;
		this.typeClass = typeClass;
	}

	public static <T> EntityCapability<T, Void> createVoid(ResourceLocation name, Class<T> typeClass) {
		return new EntityCapability<>(name, typeClass);
	}

	public void registerProvider(BiFunction<Entity, C, T> provider) {
		providers.add(provider);
	}

	// The first non-null answer of the providers, or null.
	public T getCapability(Entity entity, C context) {
		for (BiFunction<Entity, C, T> p : providers) {
			T value = p.apply(entity, context);
			if (value != null)
				return value;
		}
		return null;
	}
}
