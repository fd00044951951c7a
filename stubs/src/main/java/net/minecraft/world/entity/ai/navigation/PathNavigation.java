// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.NodeEvaluator;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

// Straight-line navigation: a path of blocks from the mob to the target, walked node by node.
public abstract class PathNavigation {
	protected final Mob mob;
	protected final Level level;
	protected final NodeEvaluator nodeEvaluator = new NodeEvaluator();
	@Nullable
	protected Path path;
	protected double speedModifier;
	@Nullable
	private BlockPos targetPos;

	public PathNavigation(Mob mob, Level level) {
		this.mob = mob;
		this.level = level;
	}

	public NodeEvaluator getNodeEvaluator() {
		return this.nodeEvaluator;
	}

	public void setCanFloat(boolean value) {
		this.nodeEvaluator.setCanFloat(value);
	}

	// Whether the mob could stand at a block (not solid, or flying)
	protected boolean isPassable(BlockPos pos) {
		return this.level.getBlockState(pos).isAir() || this.level.getBlockState(pos).getCollisionShape(this.level, pos).isEmpty();
	}

	protected int groundY(int x, int y, int z) {
		return y;
	}

	@Nullable
	public Path createPath(double x, double y, double z, int accuracy) {
		return this.createPath(BlockPos.containing(x, y, z), accuracy);
	}

	@Nullable
	public Path createPath(Entity entity, int accuracy) {
		return this.createPath(entity.blockPosition(), accuracy);
	}

	// Steps block by block toward the target; stops (unreached) at a blocked block or past the follow range
	@Nullable
	public Path createPath(BlockPos target, int accuracy) {
		// This stub builds a straight line of block steps that ends at the first blocked block,
		// unlike the game, which searches a route around obstacles with its pathfinder.
		if (this.level == null) {
			return null;
		}
		BlockPos start = this.mob.blockPosition();
		double range = Math.max(16.0D, this.mob.getAttributes().hasAttribute(Attributes.FOLLOW_RANGE) ? this.mob.getAttributeValue(Attributes.FOLLOW_RANGE) : 16.0D) * 2.0D;
		List<Node> nodes = new ArrayList<>();
		double dx = target.getX() - start.getX();
		double dy = target.getY() - start.getY();
		double dz = target.getZ() - start.getZ();
		int steps = (int) Math.ceil(Math.max(Math.max(Math.abs(dx), Math.abs(dz)), this.canFly() ? Math.abs(dy) : 0.0D));
		boolean reached = true;
		int lastY = start.getY();
		for (int i = 1; i <= steps; i++) {
			double t = (double) i / steps;
			int nx = Mth.floor(start.getX() + dx * t + 0.5D);
			int nz = Mth.floor(start.getZ() + dz * t + 0.5D);
			int ny = this.canFly() ? Mth.floor(start.getY() + dy * t + 0.5D) : this.groundY(nx, lastY, nz);
			BlockPos p = new BlockPos(nx, ny, nz);
			if (!this.isPassable(p) || Math.sqrt(start.distSqr(p)) > range) {
				reached = false;
				break;
			}
			lastY = ny;
			nodes.add(new Node(nx, ny, nz));
		}
		if (nodes.isEmpty()) {
			nodes.add(new Node(start.getX(), start.getY(), start.getZ()));
		}
		if (reached) {
			Node end = nodes.get(nodes.size() - 1);
			reached = Math.abs(end.x - target.getX()) <= Math.max(accuracy, 1) && Math.abs(end.z - target.getZ()) <= Math.max(accuracy, 1)
					&& (this.canFly() ? Math.abs(end.y - target.getY()) <= Math.max(accuracy, 1) : Math.abs(end.y - target.getY()) <= 1 + accuracy);
		}
		return new Path(nodes, target, reached);
	}

	protected boolean canFly() {
		return false;
	}

	public boolean moveTo(double x, double y, double z, double speed) {
		return this.moveTo(this.createPath(x, y, z, 1), speed);
	}

	public boolean moveTo(Entity entity, double speed) {
		Path p = this.createPath(entity, 1);
		return p != null && this.moveTo(p, speed);
	}

	public boolean moveTo(@Nullable Path path, double speed) {
		if (path == null) {
			this.path = null;
			return false;
		}
		this.path = path;
		this.targetPos = path.getTarget();
		this.speedModifier = speed;
		if (path.getNodeCount() == 0) {
			return false;
		}
		return true;
	}

	public boolean isDone() {
		return this.path == null || this.path.isDone();
	}

	public void stop() {
		this.path = null;
	}

	// Advances past reached nodes and tells the move control where to go next
	public void tick() {
		// No stuck check runs here, so a mob that cannot reach its next node keeps heading for it;
		// the game's navigation drops a path once the mob stays stuck too long.
		if (this.isDone()) {
			return;
		}
		while (!this.path.isDone()) {
			Vec3 next = this.path.getNextEntityPos(this.mob);
			double hx = next.x - this.mob.getX();
			double hz = next.z - this.mob.getZ();
			double reach = Math.max(0.5D, this.mob.getBbWidth() / 2.0D + 0.25D);
			if (hx * hx + hz * hz < reach * reach && Math.abs(next.y - this.mob.getY()) < 1.0D) {
				this.path.advance();
			} else {
				break;
			}
		}
		if (this.isDone()) {
			return;
		}
		Vec3 next = this.path.getNextEntityPos(this.mob);
		this.mob.getMoveControl().setWantedPosition(next.x, next.y, next.z, this.speedModifier);
	}
}
