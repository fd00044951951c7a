// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.projectile;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

// Something flying with an owner; hits go to onHitEntity / onHitBlock.
public abstract class Projectile extends Entity {
	@Nullable
	private UUID ownerUUID;
	@Nullable
	private Entity cachedOwner;
	private boolean leftOwner;

	protected Projectile(EntityType<? extends Projectile> type, Level level) {
		super(type, level);
	}

	public void setOwner(@Nullable Entity owner) {
		this.cachedOwner = owner;
		this.ownerUUID = owner == null ? null : owner.getUUID();
	}

	@Nullable
	public Entity getOwner() {
		if (this.cachedOwner != null && !this.cachedOwner.isRemoved()) {
			return this.cachedOwner;
		}
		if (this.ownerUUID != null && this.level() instanceof ServerLevel serverLevel) {
			this.cachedOwner = serverLevel.getEntity(this.ownerUUID);
			return this.cachedOwner;
		}
		return null;
	}

	@Override
	protected double getDefaultGravity() {
		return 0.03D;
	}

	public void shoot(double x, double y, double z, float velocity, float inaccuracy) {
		Vec3 dir = new Vec3(x, y, z).normalize().add(this.random.triangle(0.0D, 0.0172275D * inaccuracy), this.random.triangle(0.0D, 0.0172275D * inaccuracy),
				this.random.triangle(0.0D, 0.0172275D * inaccuracy)).scale(velocity);
		this.setDeltaMovement(dir);
		double h = dir.horizontalDistance();
		this.setYRot((float) (Mth.atan2(dir.x, dir.z) * 180.0F / (float) Math.PI));
		this.setXRot((float) (Mth.atan2(dir.y, h) * 180.0F / (float) Math.PI));
		this.yRotO = this.getYRot();
		this.xRotO = this.getXRot();
	}

	/**
	 * This stub only passes the hit to the two hooks, while the game's Projectile also sends a
	 * projectile-land game event when it hits a block.
	 */
	protected void onHit(HitResult result) {
		if (result instanceof EntityHitResult e) {
			this.onHitEntity(e);
		} else if (result instanceof BlockHitResult b) {
			this.onHitBlock(b);
		}
	}

	protected void onHitEntity(EntityHitResult result) {
	}

	protected void onHitBlock(BlockHitResult result) {
	}

	protected boolean canHitEntity(Entity target) {
		if (target.isSpectator() || !target.isAlive() || !target.isPickable()) {
			return false;
		}
		Entity owner = this.getOwner();
		return owner == null || this.leftOwner || !owner.isPassengerOfSameVehicle(target) && target != owner;
	}

	@Override
	public void tick() {
		if (!this.leftOwner) {
			Entity owner = this.getOwner();
			this.leftOwner = owner == null || !owner.getBoundingBox().inflate(1.0D).intersects(this.getBoundingBox()) || this.tickCount > 5;
		}
		super.tick();
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		if (this.ownerUUID != null) {
			tag.putUUID("Owner", this.ownerUUID);
		}
		// Only Owner and LeftOwner are saved in this stub, while the game's Projectile also stores
		// a HasBeenShot flag.
		tag.putBoolean("LeftOwner", this.leftOwner);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		if (tag.hasUUID("Owner")) {
			this.ownerUUID = tag.getUUID("Owner");
			this.cachedOwner = null;
		}
		this.leftOwner = tag.getBoolean("LeftOwner");
	}
}
