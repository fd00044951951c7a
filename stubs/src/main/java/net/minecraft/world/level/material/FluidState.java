// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.material;

import net.minecraft.tags.TagKey;

// The fluid in a block space.
public final class FluidState {
	private final Fluid fluid;

	public FluidState(Fluid fluid) {
		this.fluid = fluid;
	}

	public boolean isEmpty() {
		return fluid == Fluids.EMPTY;
	}

	public boolean isSource() {
		return fluid.isSource();
	}

	public boolean is(TagKey<Fluid> tag) {
		return fluid.is(tag);
	}

}
