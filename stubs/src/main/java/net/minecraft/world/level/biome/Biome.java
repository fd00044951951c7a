// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.biome;

import net.minecraft.core.BlockPos;

// A biome: its temperature and whether it rains or snows.
public class Biome {
	private final float baseTemperature;
	private final boolean hasPrecipitation;

	public Biome(float baseTemperature, boolean hasPrecipitation) {
		this.baseTemperature = baseTemperature;
		this.hasPrecipitation = hasPrecipitation;
	}

	public float getBaseTemperature() {
		return baseTemperature;
	}

	/**
	 * This ignores pos, unlike the game, which also cools with height.
	 */
	public boolean coldEnoughToSnow(BlockPos pos) {
		return baseTemperature < 0.15F;
	}

	public Precipitation getPrecipitationAt(BlockPos pos) {
		if (!hasPrecipitation)
			return Precipitation.NONE;
		return coldEnoughToSnow(pos) ? Precipitation.SNOW : Precipitation.RAIN;
	}

	public enum Precipitation {
		NONE, RAIN, SNOW
	}
}
