// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.material;

// A fluid with a source and a flowing form.
public class FlowingFluid extends Fluid {
	private final boolean source;
	private FlowingFluid other;

	public FlowingFluid(boolean source) {
		this.source = source;
	}

	void pair(FlowingFluid other) {
		this.other = other;
		other.other = this;
	}

	public FlowingFluid getSource() {
		return source ? this : other;
	}

	@Override
	public boolean isSource() {
		return source;
	}

}
