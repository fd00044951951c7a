// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

// The vanilla damage type keys; each is registered in the damage type registry.
public final class DamageTypes {
	public static final ResourceKey<DamageType> IN_FIRE = register("in_fire", "inFire");
	public static final ResourceKey<DamageType> LIGHTNING_BOLT = register("lightning_bolt", "lightningBolt");
	public static final ResourceKey<DamageType> ON_FIRE = register("on_fire", "onFire");
	public static final ResourceKey<DamageType> LAVA = register("lava", "lava");
	public static final ResourceKey<DamageType> HOT_FLOOR = register("hot_floor", "hotFloor");
	public static final ResourceKey<DamageType> IN_WALL = register("in_wall", "inWall");
	public static final ResourceKey<DamageType> CRAMMING = register("cramming", "cramming");
	public static final ResourceKey<DamageType> DROWN = register("drown", "drown");
	public static final ResourceKey<DamageType> STARVE = register("starve", "starve");
	public static final ResourceKey<DamageType> CACTUS = register("cactus", "cactus");
	public static final ResourceKey<DamageType> FALL = register("fall", "fall");
	public static final ResourceKey<DamageType> FLY_INTO_WALL = register("fly_into_wall", "flyIntoWall");
	public static final ResourceKey<DamageType> FELL_OUT_OF_WORLD = register("out_of_world", "outOfWorld");
	public static final ResourceKey<DamageType> GENERIC = register("generic", "generic");
	public static final ResourceKey<DamageType> MAGIC = register("magic", "magic");
	public static final ResourceKey<DamageType> WITHER = register("wither", "wither");
	public static final ResourceKey<DamageType> DRAGON_BREATH = register("dragon_breath", "dragonBreath");
	public static final ResourceKey<DamageType> DRY_OUT = register("dry_out", "dryout");
	public static final ResourceKey<DamageType> SWEET_BERRY_BUSH = register("sweet_berry_bush", "sweetBerryBush");
	public static final ResourceKey<DamageType> FREEZE = register("freeze", "freeze");
	public static final ResourceKey<DamageType> STALAGMITE = register("stalagmite", "stalagmite");
	public static final ResourceKey<DamageType> FALLING_BLOCK = register("falling_block", "fallingBlock");
	public static final ResourceKey<DamageType> FALLING_ANVIL = register("falling_anvil", "anvil");
	public static final ResourceKey<DamageType> FALLING_STALACTITE = register("falling_stalactite", "fallingStalactite");
	public static final ResourceKey<DamageType> STING = register("sting", "sting");
	public static final ResourceKey<DamageType> MOB_ATTACK = register("mob_attack", "mob");
	public static final ResourceKey<DamageType> MOB_ATTACK_NO_AGGRO = register("mob_attack_no_aggro", "mob");
	public static final ResourceKey<DamageType> PLAYER_ATTACK = register("player_attack", "player");
	public static final ResourceKey<DamageType> ARROW = register("arrow", "arrow");
	public static final ResourceKey<DamageType> TRIDENT = register("trident", "trident");
	public static final ResourceKey<DamageType> MOB_PROJECTILE = register("mob_projectile", "mob");
	public static final ResourceKey<DamageType> FIREWORKS = register("fireworks", "fireworks");
	public static final ResourceKey<DamageType> FIREBALL = register("fireball", "fireball");
	public static final ResourceKey<DamageType> UNATTRIBUTED_FIREBALL = register("unattributed_fireball", "onFire");
	public static final ResourceKey<DamageType> WITHER_SKULL = register("wither_skull", "witherSkull");
	public static final ResourceKey<DamageType> THROWN = register("thrown", "thrown");
	public static final ResourceKey<DamageType> INDIRECT_MAGIC = register("indirect_magic", "indirectMagic");
	public static final ResourceKey<DamageType> THORNS = register("thorns", "thorns");
	public static final ResourceKey<DamageType> EXPLOSION = register("explosion", "explosion");
	public static final ResourceKey<DamageType> PLAYER_EXPLOSION = register("player_explosion", "explosion.player");
	public static final ResourceKey<DamageType> SONIC_BOOM = register("sonic_boom", "sonic_boom");
	public static final ResourceKey<DamageType> BAD_RESPAWN_POINT = register("bad_respawn_point", "badRespawnPoint");
	public static final ResourceKey<DamageType> OUTSIDE_BORDER = register("outside_border", "outsideBorder");
	public static final ResourceKey<DamageType> GENERIC_KILL = register("generic_kill", "genericKill");

	private DamageTypes() {
	}

	/**
	 * The keys go into a built-in registry as this class loads. In the game, damage types are
	 * data-driven and live in the registry access of the server.
	 */
	private static ResourceKey<DamageType> register(String name, String msgId) {
		ResourceKey<DamageType> key = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.withDefaultNamespace(name));
		Registry<DamageType> registry = BuiltInRegistries.byKey(Registries.DAMAGE_TYPE);
		// Only generic_kill and out_of_world get a hunger cost of 0 here, and every other type
		// gets 0.1. In the game, several more types cost no hunger, among them starve, drown, fall
		// and magic.
		Registry.register(registry, key.location(), new DamageType(msgId, name.equals("generic_kill") || name.equals("out_of_world") ? 0.0F : 0.1F));
		return key;
	}
}
