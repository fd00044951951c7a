// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core.particles;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

// The vanilla particle types the mod names, registered when this class loads.
public final class ParticleTypes {
	public static final SimpleParticleType SMOKE = simple("smoke");
	public static final SimpleParticleType LARGE_SMOKE = simple("large_smoke");
	public static final SimpleParticleType LAVA = simple("lava");
	public static final SimpleParticleType FLAME = simple("flame");
	public static final SimpleParticleType CAMPFIRE_COSY_SMOKE = simple("campfire_cosy_smoke");
	public static final SimpleParticleType POOF = simple("poof");
	public static final SimpleParticleType ASH = simple("ash");
	public static final SimpleParticleType SWEEP_ATTACK = simple("sweep_attack");
	public static final SimpleParticleType PORTAL = simple("portal");
	public static final SimpleParticleType EXPLOSION = simple("explosion");
	public static final SimpleParticleType DAMAGE_INDICATOR = simple("damage_indicator");
	public static final SimpleParticleType CRIT = simple("crit");
	public static final SimpleParticleType SOUL = simple("soul");
	public static final SimpleParticleType LANDING_LAVA = simple("landing_lava");
	public static final SimpleParticleType SOUL_FIRE_FLAME = simple("soul_fire_flame");
	public static final SimpleParticleType CLOUD = simple("cloud");
	public static final SimpleParticleType WHITE_SMOKE = simple("white_smoke");
	public static final SimpleParticleType SPORE_BLOSSOM_AIR = simple("spore_blossom_air");
	public static final SimpleParticleType SPLASH = simple("splash");
	public static final SimpleParticleType GUST = simple("gust");
	public static final SimpleParticleType SQUID_INK = simple("squid_ink");
	public static final SimpleParticleType REVERSE_PORTAL = simple("reverse_portal");
	public static final SimpleParticleType MYCELIUM = simple("mycelium");
	public static final SimpleParticleType FLASH = simple("flash");
	public static final SimpleParticleType EXPLOSION_EMITTER = simple("explosion_emitter");
	public static final SimpleParticleType ELECTRIC_SPARK = simple("electric_spark");
	public static final SimpleParticleType BUBBLE_POP = simple("bubble_pop");
	public static final SimpleParticleType DRIPPING_LAVA = simple("dripping_lava");
	public static final SimpleParticleType CAMPFIRE_SIGNAL_SMOKE = simple("campfire_signal_smoke");
	public static final SimpleParticleType BUBBLE = simple("bubble");
	public static final SimpleParticleType WITCH = simple("witch");
	public static final SimpleParticleType WHITE_ASH = simple("white_ash");
	public static final SimpleParticleType SMALL_GUST = simple("small_gust");
	public static final SimpleParticleType SMALL_FLAME = simple("small_flame");
	public static final SimpleParticleType HEART = simple("heart");
	public static final SimpleParticleType GUST_EMITTER_SMALL = simple("gust_emitter_small");
	public static final SimpleParticleType GUST_EMITTER_LARGE = simple("gust_emitter_large");
	public static final SimpleParticleType FALLING_WATER = simple("falling_water");
	public static final SimpleParticleType ENCHANT = simple("enchant");
	public static final SimpleParticleType ENCHANTED_HIT = simple("enchanted_hit");
	public static final SimpleParticleType END_ROD = simple("end_rod");
	public static final SimpleParticleType DRIPPING_WATER = simple("dripping_water");
	public static final SimpleParticleType FIREWORK = simple("firework");
	public static final SimpleParticleType HAPPY_VILLAGER = simple("happy_villager");
	public static final SimpleParticleType ANGRY_VILLAGER = simple("angry_villager");
	public static final SimpleParticleType SNEEZE = simple("sneeze");
	public static final SimpleParticleType SCULK_SOUL = simple("sculk_soul");
	public static final SimpleParticleType SONIC_BOOM = simple("sonic_boom");
	public static final SimpleParticleType TOTEM_OF_UNDYING = simple("totem_of_undying");
	public static final SimpleParticleType DRAGON_BREATH = simple("dragon_breath");
	public static final SimpleParticleType EFFECT = simple("effect");
	public static final SimpleParticleType INSTANT_EFFECT = simple("instant_effect");
	public static final SimpleParticleType RAIN = simple("rain");
	public static final SimpleParticleType CRIMSON_SPORE = simple("crimson_spore");
	public static final SimpleParticleType WARPED_SPORE = simple("warped_spore");
	public static final ParticleType<BlockParticleOption> BLOCK = register("block", new OptionParticleType<>(false));
	public static final ParticleType<BlockParticleOption> BLOCK_MARKER = register("block_marker", new OptionParticleType<>(true));
	public static final ParticleType<BlockParticleOption> FALLING_DUST = register("falling_dust", new OptionParticleType<>(false));
	public static final ParticleType<ItemParticleOption> ITEM = register("item", new OptionParticleType<>(false));
	public static final ParticleType<DustParticleOptions> DUST = register("dust", new OptionParticleType<>(false));

	private ParticleTypes() {
	}

	/**
	 * Every simple type is registered with overrideLimiter false here, while the game registers
	 * some, such as explosion and explosion_emitter, with true.
	 */
	private static SimpleParticleType simple(String name) {
		return register(name, new SimpleParticleType(false));
	}

	private static <T extends ParticleType<?>> T register(String name, T type) {
		return Registry.register(BuiltInRegistries.PARTICLE_TYPE, ResourceLocation.withDefaultNamespace(name), type);
	}
}
