// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

// Makes a mob jump on its next tick.
public class JumpControl {
	private final Mob mob;
	protected boolean jump;

	public JumpControl(Mob mob) {
		this.mob = mob;
	}

	public void jump() {
		this.jump = true;
	}

	public void tick() {
		this.mob.setJumping(this.jump);
		this.jump = false;
	}
}
