// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;

// An invisible point entity that only carries tags and data.
public class Marker extends Entity {
	/**
	 * Unsaved here; the game saves it.
	 */
	private CompoundTag data = new CompoundTag();

	public Marker(EntityType<?> type, Level level) {
		super(type, level);
		this.noPhysics = true;
	}

	@Override
	public void tick() {
	}

	@Override
	public boolean isAttackable() {
		return false;
	}
}
