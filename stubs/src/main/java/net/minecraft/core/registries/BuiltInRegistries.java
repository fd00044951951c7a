// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core.registries;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;

// Every registry of the stand-in (data registries such as damage types, biomes and structures too).
public final class BuiltInRegistries {
	private static final Map<ResourceLocation, Registry<?>> ALL = new LinkedHashMap<>();
	public static final Registry<Item> ITEM = make(Registries.ITEM);
	public static final Registry<Block> BLOCK = make(Registries.BLOCK);
	public static final Registry<Fluid> FLUID = make(Registries.FLUID);
	public static final Registry<EntityType<?>> ENTITY_TYPE = make(Registries.ENTITY_TYPE);
	public static final Registry<MobEffect> MOB_EFFECT = make(Registries.MOB_EFFECT);
	public static final Registry<Attribute> ATTRIBUTE = make(Registries.ATTRIBUTE);
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = make(Registries.PARTICLE_TYPE);
	public static final Registry<SoundEvent> SOUND_EVENT = make(Registries.SOUND_EVENT);
	public static final Registry<MenuType<?>> MENU = make(Registries.MENU);
	public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = make(Registries.CREATIVE_MODE_TAB);
	public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = make(Registries.DATA_COMPONENT_TYPE);

	// Classes whose constants register the vanilla entries the mod names.
	private static final String[] VANILLA = { "net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids",
			"net.minecraft.world.item.Items", "net.minecraft.world.entity.EntityType", "net.minecraft.world.effect.MobEffects",
			"net.minecraft.world.entity.ai.attributes.Attributes", "net.minecraft.sounds.SoundEvents", "net.minecraft.core.particles.ParticleTypes",
			"net.minecraft.core.component.DataComponents", "net.minecraft.world.inventory.MenuType", "net.minecraft.world.item.CreativeModeTabs",
			"net.minecraft.world.level.biome.Biomes", "net.minecraft.world.level.levelgen.structure.BuiltinStructures",
			"net.minecraft.world.damagesource.DamageTypes" };

	static {
		// Unlike the game, loading this class alone registers the vanilla entries. This block must
		// stay below the registry fields, or the loaded classes would find those fields null.
		bootstrap();
	}

	private BuiltInRegistries() {
	}

	private static <T> Registry<T> make(ResourceKey<? extends Registry<T>> key) {
		MappedRegistry<T> r = new MappedRegistry<>(key);
		ALL.put(key.location(), r);
		return r;
	}

	// Loads the vanilla constant classes (each registers its entries); more calls do nothing new.
	public static void bootstrap() {
		for (String name : VANILLA) {
			try {
				Class.forName(name, true, BuiltInRegistries.class.getClassLoader());
			} catch (ClassNotFoundException ignored) {
				// that part of the stand-in is not written
			}
		}
	}

	// The registry of a key, made empty on first use when it is a data registry.
	@SuppressWarnings("unchecked")
	public static synchronized <T> Registry<T> byKey(ResourceKey<? extends Registry<? extends T>> key) {
		Registry<?> r = ALL.get(key.location());
		if (r == null) {
			r = new MappedRegistry<>((ResourceKey<? extends Registry<Object>>) (Object) key);
			ALL.put(key.location(), r);
		}
		return (Registry<T>) r;
	}

	public static synchronized Collection<Registry<?>> all() {
		return new ArrayList<>(ALL.values());
	}

	// The key of a value in whichever registry holds it, or null.
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static ResourceKey<?> findKey(Object value) {
		if (value == null)
			return null;
		for (Registry r : all()) {
			Optional<ResourceKey<?>> k = r.getResourceKey(value);
			if (k.isPresent())
				return k.get();
		}
		return null;
	}
}
