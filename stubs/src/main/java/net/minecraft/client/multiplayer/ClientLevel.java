// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.client.multiplayer;

import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

// The client's view of a level. One process: it reads the server level's blocks, entities and time.
public class ClientLevel extends Level {
	private final Level serverLevel;

	public ClientLevel(Level serverLevel) {
		super(serverLevel.dimension(), true, serverLevel.getLevelData());
		this.serverLevel = serverLevel;
	}

	/** The server level this view shows. */
	public Level serverLevel() {
		return serverLevel;
	}

	@Override
	public BlockState getBlockState(BlockPos pos) {
		return serverLevel.getBlockState(pos);
	}

	@Override
	public Entity getEntity(int id) {
		return serverLevel.getEntity(id);
	}

	@Override
	public Entity getEntity(UUID id) {
		return serverLevel.getEntity(id);
	}

	@Override
	public Iterable<Entity> getAllEntities() {
		return serverLevel.getAllEntities();
	}

	public Iterable<Entity> entitiesForRendering() {
		return serverLevel.getAllEntities();
	}

	@Override
	public List<? extends Player> players() {
		return serverLevel.players();
	}

	@Override
	public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
		return serverLevel.getEntities(except, area, filter);
	}

	@Override
	public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
		return serverLevel.getEntitiesOfClass(type, area, filter);
	}

	/** Particles of types with a provider go to the particle engine; others are recorded as the server does. */
	@Override
	public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
		if (Minecraft.getInstance().particleEngine.createParticle(particle, this, x, y, z, dx, dy, dz) == null)
			super.addParticle(particle, x, y, z, dx, dy, dz);
	}

	/** True when the block at this point stops a falling particle. */
	public boolean isSolidBelow(double x, double y, double z) {
		return getBlockState(BlockPos.containing(x, y, z)).hasCollision();
	}

}
