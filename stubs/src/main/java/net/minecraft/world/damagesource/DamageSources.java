// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.damagesource;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

// Ready-made damage sources of a level.
public class DamageSources {
	private final Registry<DamageType> damageTypes;

	public DamageSources() {
		this(BuiltInRegistries.<DamageType>byKey(Registries.DAMAGE_TYPE));
	}

	public DamageSources(Registry<DamageType> damageTypes) {
		DamageTypes.GENERIC.location();
		this.damageTypes = damageTypes;
	}

	/**
	 * The registry access is ignored here, and the built-in damage type registry is used instead.
	 * The game looks the damage type registry up in the access it is given.
	 */
	public DamageSources(net.minecraft.core.RegistryAccess access) {
		this();
	}

	private Holder<DamageType> holder(ResourceKey<DamageType> key) {
		return this.damageTypes.getHolderOrThrow(key);
	}

	public DamageSource source(ResourceKey<DamageType> key) {
		return new DamageSource(this.holder(key));
	}

	public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity entity) {
		return new DamageSource(this.holder(key), entity);
	}

	public DamageSource source(ResourceKey<DamageType> key, @Nullable Entity direct, @Nullable Entity causing) {
		return new DamageSource(this.holder(key), direct, causing);
	}

	/**
	 * A new source is built on each call to these helpers. The game's DamageSources builds the
	 * fixed ones once and hands back the same object each time.
	 */
	public DamageSource onFire() {
		return this.source(DamageTypes.ON_FIRE);
	}

	public DamageSource lava() {
		return this.source(DamageTypes.LAVA);
	}

	public DamageSource drown() {
		return this.source(DamageTypes.DROWN);
	}

	public DamageSource starve() {
		return this.source(DamageTypes.STARVE);
	}

	public DamageSource fall() {
		return this.source(DamageTypes.FALL);
	}

	public DamageSource fellOutOfWorld() {
		return this.source(DamageTypes.FELL_OUT_OF_WORLD);
	}

	public DamageSource generic() {
		return this.source(DamageTypes.GENERIC);
	}

	public DamageSource genericKill() {
		return this.source(DamageTypes.GENERIC_KILL);
	}

	public DamageSource magic() {
		return this.source(DamageTypes.MAGIC);
	}

	public DamageSource wither() {
		return this.source(DamageTypes.WITHER);
	}

	public DamageSource mobAttack(LivingEntity mob) {
		return this.source(DamageTypes.MOB_ATTACK, mob);
	}

	public DamageSource playerAttack(Player player) {
		return this.source(DamageTypes.PLAYER_ATTACK, player);
	}

	public DamageSource arrow(Entity arrow, @Nullable Entity owner) {
		return this.source(DamageTypes.ARROW, arrow, owner);
	}

	public DamageSource thrown(Entity projectile, @Nullable Entity owner) {
		return this.source(DamageTypes.THROWN, projectile, owner);
	}

	public DamageSource explosion(@Nullable Entity direct, @Nullable Entity causing) {
		return this.source(causing instanceof Player ? DamageTypes.PLAYER_EXPLOSION : DamageTypes.EXPLOSION, direct, causing);
	}

}
