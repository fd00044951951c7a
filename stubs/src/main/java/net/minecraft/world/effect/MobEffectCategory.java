// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.effect;

// Whether an effect helps, harms or neither.
public enum MobEffectCategory {
	BENEFICIAL,
	HARMFUL,
	NEUTRAL
}
