// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.neoforged.neoforge.event.level;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

// Events about an explosion in a level.
public abstract class ExplosionEvent extends Event {
	private final Level level;
	private final Explosion explosion;

	protected ExplosionEvent(Level level, Explosion explosion) {
		this.level = level;
		this.explosion = explosion;
	}

	public Level getLevel() {
		return level;
	}

	// Before the explosion happens; cancel it to stop it.
	public static class Start extends ExplosionEvent implements ICancellableEvent {
		public Start(Level level, Explosion explosion) {
			super(level, explosion);
		}
	}

	// The blocks and entities are known: listeners may take some out of the lists.
	public static class Detonate extends ExplosionEvent {
		private final List<Entity> entityList;
		private final List<BlockPos> blockList;

		public Detonate(Level level, Explosion explosion, List<Entity> entityList, List<BlockPos> blockList) {
			super(level, explosion);
			this.entityList = entityList;
			this.blockList = blockList;
		}

		public List<BlockPos> getAffectedBlocks() {
			return blockList;
		}

	}
}
