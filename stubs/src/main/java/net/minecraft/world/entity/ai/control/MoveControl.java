// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

// Walks a mob toward a wanted point or strafes; sets its speed and facing.
public class MoveControl {
	protected final Mob mob;
	protected double wantedX;
	protected double wantedY;
	protected double wantedZ;
	protected double speedModifier;
	protected float strafeForwards;
	protected float strafeRight;
	protected Operation operation = Operation.WAIT;

	public MoveControl(Mob mob) {
		this.mob = mob;
	}

	public void setWantedPosition(double x, double y, double z, double speed) {
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.speedModifier = speed;
		if (this.operation != Operation.JUMPING) {
			this.operation = Operation.MOVE_TO;
		}
	}

	public void strafe(float forwards, float right) {
		this.operation = Operation.STRAFE;
		this.strafeForwards = forwards;
		this.strafeRight = right;
		this.speedModifier = 0.25D;
	}

	protected float baseSpeed() {
		return (float) (this.speedModifier * this.mob.getAttributeValue(Attributes.MOVEMENT_SPEED));
	}

	public void tick() {
		if (this.operation == Operation.STRAFE) {
			float speed = this.baseSpeed();
			float len = Math.max(1.0F, (float) Math.sqrt(this.strafeForwards * this.strafeForwards + this.strafeRight * this.strafeRight));
			this.mob.setSpeed(speed);
			this.mob.setZza(this.strafeForwards * speed / len);
			this.mob.setXxa(this.strafeRight * speed / len);
			this.operation = Operation.WAIT;
		} else if (this.operation == Operation.MOVE_TO) {
			this.operation = Operation.WAIT;
			double dx = this.wantedX - this.mob.getX();
			double dy = this.wantedY - this.mob.getY();
			double dz = this.wantedZ - this.mob.getZ();
			double d2 = dx * dx + dy * dy + dz * dz;
			if (d2 < 2.5E-7D) {
				this.mob.setZza(0.0F);
				return;
			}
			float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
			this.mob.setYRot(rotlerp(this.mob.getYRot(), yaw, 90.0F));
			this.mob.yBodyRot = this.mob.getYRot();
			this.mob.setSpeed(this.baseSpeed());
			// Only this height-and-distance test starts a jump here; the game's MoveControl also
			// jumps when the block at the mob's feet has a collision shape rising above the mob,
			// skipping doors and fences.
			if (dy > this.mob.maxUpStep() && dx * dx + dz * dz < Math.max(1.0F, this.mob.getBbWidth())) {
				this.mob.getJumpControl().jump();
				this.operation = Operation.JUMPING;
			}
		} else if (this.operation == Operation.JUMPING) {
			this.mob.setSpeed(this.baseSpeed());
			if (this.mob.onGround()) {
				this.operation = Operation.WAIT;
			}
		} else {
			this.mob.setZza(0.0F);
			this.mob.setXxa(0.0F);
		}
	}

	protected float rotlerp(float from, float to, float max) {
		float d = Mth.wrapDegrees(to - from);
		return from + Mth.clamp(d, -max, max);
	}

	public enum Operation {
		WAIT,
		MOVE_TO,
		STRAFE,
		JUMPING
	}
}
