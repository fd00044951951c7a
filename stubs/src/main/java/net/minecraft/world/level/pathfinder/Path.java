// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.pathfinder;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

// A list of nodes to walk, toward a target.
public class Path {
	private final List<Node> nodes;
	private final BlockPos target;
	private final boolean reached;
	private int nextNodeIndex;

	public Path(List<Node> nodes, BlockPos target, boolean reached) {
		this.nodes = nodes;
		this.target = target;
		this.reached = reached;
	}

	public boolean canReach() {
		return reached;
	}

	public BlockPos getTarget() {
		return target;
	}

	public int getNodeCount() {
		return nodes.size();
	}

	public Node getNode(int i) {
		return nodes.get(i);
	}

	public void advance() {
		nextNodeIndex++;
	}

	public boolean isDone() {
		return nextNodeIndex >= nodes.size();
	}

	/**
	 * Ignores the entity; the game offsets by the entity's width.
	 */
	public Vec3 getNextEntityPos(Entity entity) {
		Node n = nodes.get(nextNodeIndex);
		return new Vec3(n.x + 0.5D, n.y, n.z + 0.5D);
	}

}
