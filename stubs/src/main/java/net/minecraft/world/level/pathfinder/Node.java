// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.level.pathfinder;


// One block step of a path.
public class Node {
	public final int x;
	public final int y;
	public final int z;

	public Node(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

}
