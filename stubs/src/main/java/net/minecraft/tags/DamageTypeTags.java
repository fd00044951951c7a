// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

// Vanilla tags of the damage_type registry that the mod names.
public final class DamageTypeTags {
	public static final TagKey<DamageType> IS_FIRE = create(ResourceLocation.withDefaultNamespace("is_fire"));
	public static final TagKey<DamageType> IS_PROJECTILE = create(ResourceLocation.withDefaultNamespace("is_projectile"));

	private DamageTypeTags() {
	}

	public static TagKey<DamageType> create(ResourceLocation id) {
		return TagKey.create(Registries.DAMAGE_TYPE, id);
	}
}
