// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.commands.arguments.selector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

/** A parsed target: @p @a @e @s @r with filters, a player name or a UUID. */
public class EntitySelector {
	public enum Order {
		ARBITRARY, NEAREST, FURTHEST, RANDOM
	}

	final char kind;
	final String playerName;
	final UUID uuid;
	final List<Predicate<Entity>> filters = new ArrayList<>();
	Double minDistance;
	Double maxDistance;
	Double x, y, z, dx, dy, dz;
	int limit = Integer.MAX_VALUE;
	Order order = Order.ARBITRARY;
	boolean playersOnly;
	boolean positional;

	EntitySelector(char kind, String playerName, UUID uuid) {
		this.kind = kind;
		this.playerName = playerName;
		this.uuid = uuid;
	}

	public int getMaxResults() {
		return limit;
	}

	public boolean isPlayersOnly() {
		return playersOnly;
	}

	public Entity findSingleEntity(CommandSourceStack source) throws CommandSyntaxException {
		List<? extends Entity> found = findEntities(source);
		if (found.isEmpty())
			throw CommandSyntaxException.error("No entity was found");
		if (found.size() > 1)
			throw CommandSyntaxException.error("Only one entity is allowed, but the provided selector allows more than one");
		return found.get(0);
	}

	/**
	 * The game refuses @ selectors from sources below permission level 2, while this stub runs
	 * them for any source.
	 */
	public List<? extends Entity> findEntities(CommandSourceStack source) throws CommandSyntaxException {
		MinecraftServer server = source.getServer();
		List<Entity> candidates = new ArrayList<>();
		if (playerName != null) {
			if (server != null) {
				ServerPlayer p = server.getPlayerList().getPlayerByName(playerName);
				if (p != null)
					candidates.add(p);
			}
			return candidates;
		}
		if (uuid != null) {
			if (server != null)
				for (ServerLevel level : server.getAllLevels()) {
					Entity e = level.getEntity(uuid);
					if (e != null)
						candidates.add(e);
				}
			return candidates;
		}
		if (kind == 's') {
			Entity self = source.getEntity();
			if (self != null && matches(self, source))
				candidates.add(self);
			return candidates;
		}
		boolean sameLevel = positional || order == Order.NEAREST || order == Order.FURTHEST;
		if (server != null) {
			if (playersOnly) {
				for (ServerPlayer p : server.getPlayerList().getPlayers())
					if (!sameLevel || p.level() == source.getLevel())
						candidates.add(p);
			} else {
				for (ServerLevel level : server.getAllLevels()) {
					if (sameLevel && level != source.getLevel())
						continue;
					for (Entity e : level.getAllEntities())
						candidates.add(e);
				}
			}
		} else if (source.getLevel() != null) {
			for (Entity e : source.getLevel().getAllEntities())
				if (!playersOnly || e instanceof ServerPlayer)
					candidates.add(e);
		}
		List<Entity> found = new ArrayList<>();
		for (Entity e : candidates)
			if ((playersOnly || e.isAlive()) && matches(e, source))
				found.add(e);
		Vec3 origin = origin(source);
		switch (order) {
			case NEAREST:
				found.sort(Comparator.comparingDouble(e -> e.position().distanceToSqr(origin)));
				break;
			case FURTHEST:
				found.sort(Comparator.comparingDouble((Entity e) -> e.position().distanceToSqr(origin)).reversed());
				break;
			case RANDOM:
				Collections.shuffle(found);
				break;
			default:
				break;
		}
		return found.size() > limit ? new ArrayList<>(found.subList(0, limit)) : found;
	}

	private Vec3 origin(CommandSourceStack source) {
		Vec3 pos = source.getPosition();
		return new Vec3(x != null ? x : pos.x, y != null ? y : pos.y, z != null ? z : pos.z);
	}

	private boolean matches(Entity e, CommandSourceStack source) {
		for (Predicate<Entity> f : filters)
			if (!f.test(e))
				return false;
		Vec3 origin = origin(source);
		if (minDistance != null || maxDistance != null) {
			if (source.getLevel() != null && e.level() != source.getLevel())
				return false;
			double d = Math.sqrt(e.position().distanceToSqr(origin));
			if (minDistance != null && d < minDistance)
				return false;
			if (maxDistance != null && d > maxDistance)
				return false;
		}
		// The game keeps entities whose bounding box touches this volume, while this stub checks
		// only the entity's position point, so a large entity whose box reaches in from outside is
		// dropped.
		if (dx != null || dy != null || dz != null) {
			double ax = dx == null ? 0 : dx, ay = dy == null ? 0 : dy, az = dz == null ? 0 : dz;
			double minX = Math.min(origin.x, origin.x + ax), maxX = Math.max(origin.x, origin.x + ax) + 1;
			double minY = Math.min(origin.y, origin.y + ay), maxY = Math.max(origin.y, origin.y + ay) + 1;
			double minZ = Math.min(origin.z, origin.z + az), maxZ = Math.max(origin.z, origin.z + az) + 1;
			Vec3 p = e.position();
			if (p.x < minX || p.x > maxX || p.y < minY || p.y > maxY || p.z < minZ || p.z > maxZ)
				return false;
		}
		return true;
	}
}
