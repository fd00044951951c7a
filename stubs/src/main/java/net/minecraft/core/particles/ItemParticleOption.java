// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.core.particles;

import net.minecraft.world.item.ItemStack;

// A particle showing an item.
public class ItemParticleOption implements ParticleOptions {
	private final ParticleType<ItemParticleOption> type;
	private final ItemStack stack;

	public ItemParticleOption(ParticleType<ItemParticleOption> type, ItemStack stack) {
		this.type = type;
		// Empty stacks are accepted here; the game throws.
		this.stack = stack.copy();
	}

	@Override
	public ParticleType<ItemParticleOption> getType() {
		return type;
	}

	@Override
	public String toString() {
		return type + " " + stack;
	}
}
