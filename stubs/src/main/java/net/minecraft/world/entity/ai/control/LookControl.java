// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.ai.control;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

// Turns a mob's head (and body) toward a point.
public class LookControl {
	protected final Mob mob;
	protected float yMaxRotSpeed;
	protected float xMaxRotAngle;
	protected int lookAtCooldown;
	protected double wantedX;
	protected double wantedY;
	protected double wantedZ;

	public LookControl(Mob mob) {
		this.mob = mob;
	}

	public void setLookAt(Entity entity, float yMax, float xMax) {
		this.setLookAt(entity.getX(), entity instanceof LivingEntity ? entity.getEyeY() : (entity.getBoundingBox().minY + entity.getBoundingBox().maxY) / 2.0D, entity.getZ(), yMax, xMax);
	}

	public void setLookAt(double x, double y, double z) {
		this.setLookAt(x, y, z, this.mob.getHeadRotSpeed(), this.mob.getMaxHeadXRot());
	}

	public void setLookAt(double x, double y, double z, float yMax, float xMax) {
		this.wantedX = x;
		this.wantedY = y;
		this.wantedZ = z;
		this.yMaxRotSpeed = yMax;
		this.xMaxRotAngle = xMax;
		this.lookAtCooldown = 2;
	}

	/**
	 * Unlike the game's LookControl, this tick never resets pitch to zero first and never pulls
	 * the head yaw back toward the body while the mob's navigation is active.
	 */
	public void tick() {
		if (this.lookAtCooldown > 0) {
			this.lookAtCooldown--;
			double dx = this.wantedX - this.mob.getX();
			double dy = this.wantedY - this.mob.getEyeY();
			double dz = this.wantedZ - this.mob.getZ();
			double h = Math.sqrt(dx * dx + dz * dz);
			if (Math.abs(dx) > 1.0E-5D || Math.abs(dz) > 1.0E-5D) {
				float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90.0F;
				this.mob.yHeadRot = rotateTowards(this.mob.yHeadRot, yaw, this.yMaxRotSpeed);
			}
			float pitch = (float) (-(Mth.atan2(dy, h) * Mth.RAD_TO_DEG));
			this.mob.setXRot(rotateTowards(this.mob.getXRot(), pitch, this.xMaxRotAngle));
		} else {
			this.mob.yHeadRot = rotateTowards(this.mob.yHeadRot, this.mob.yBodyRot, 10.0F);
		}
	}

	protected static float rotateTowards(float from, float to, float max) {
		float d = Mth.wrapDegrees(to - from);
		return from + Mth.clamp(d, -max, max);
	}
}
