// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.projectile;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

// An arrow: flies with gravity, hurts the first entity on its way, sticks in blocks.
public abstract class AbstractArrow extends Projectile {
	protected boolean inGround;
	protected int inGroundTime;
	public Pickup pickup = Pickup.DISALLOWED;
	public int shakeTime;
	private double baseDamage = 2.0D;
	private boolean critArrow;
	private byte pierceLevel;
	private int life;
	private ItemStack pickupItemStack = ItemStack.EMPTY;
	@Nullable
	private ItemStack firedFromWeapon;

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) {
		super(type, level);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level, ItemStack pickupItem, @Nullable ItemStack weapon) {
		this(type, level);
		this.pickupItemStack = pickupItem == null ? ItemStack.EMPTY : pickupItem.copy();
		this.firedFromWeapon = weapon == null ? null : weapon.copy();
		this.setPos(x, y, z);
	}

	protected AbstractArrow(EntityType<? extends AbstractArrow> type, LivingEntity owner, Level level, ItemStack pickupItem, @Nullable ItemStack weapon) {
		this(type, owner.getX(), owner.getEyeY() - 0.1D, owner.getZ(), level, pickupItem, weapon);
		this.setOwner(owner);
		if (owner instanceof Player) {
			this.pickup = Pickup.ALLOWED;
		}
	}

	protected abstract ItemStack getDefaultPickupItem();

	protected ItemStack getPickupItem() {
		return this.pickupItemStack.isEmpty() ? this.getDefaultPickupItem().copy() : this.pickupItemStack.copy();
	}

	public void setBaseDamage(double damage) {
		this.baseDamage = damage;
	}

	public void setCritArrow(boolean crit) {
		this.critArrow = crit;
	}

	@Override
	protected double getDefaultGravity() {
		return 0.05D;
	}

	// Moves along its motion; the first entity or solid block on the segment is hit
	@Override
	public void tick() {
		super.tick();
		if (this.shakeTime > 0) {
			this.shakeTime--;
		}
		if (this.inGround) {
			this.inGroundTime++;
			if (!this.level().isClientSide() && ++this.life >= 1200) {
				this.discard();
			}
			return;
		}
		this.inGroundTime = 0;
		Vec3 from = this.position();
		Vec3 motion = this.getDeltaMovement();
		Vec3 to = from.add(motion);
		BlockHitResult blockHit = this.noPhysics ? null : this.clipBlocks(from, to);
		if (blockHit != null) {
			to = blockHit.getLocation();
		}
		EntityHitResult entityHit = this.level().isClientSide() ? null : this.findHitEntity(from, to);
		if (entityHit != null) {
			this.onHit(entityHit);
			this.hasImpulse = true;
			if (this.isRemoved()) {
				return;
			}
		} else if (blockHit != null) {
			this.setPos(to.x, to.y, to.z);
			this.onHit(blockHit);
			return;
		}
		this.setPos(to.x, to.y, to.z);
		double h = motion.horizontalDistance();
		if (h > 1.0E-7D || Math.abs(motion.y) > 1.0E-7D) {
			this.setYRot((float) (Mth.atan2(motion.x, motion.z) * 180.0F / (float) Math.PI));
			this.setXRot((float) (Mth.atan2(motion.y, h) * 180.0F / (float) Math.PI));
		}
		float drag = this.isInWater() ? 0.6F : 0.99F;
		Vec3 m = this.getDeltaMovement().scale(drag);
		if (!this.isNoGravity() && !this.noPhysics) {
			m = new Vec3(m.x, m.y - this.getGravity(), m.z);
		}
		this.setDeltaMovement(m);
	}

	@Nullable
	private BlockHitResult clipBlocks(Vec3 from, Vec3 to) {
		double len = to.subtract(from).length();
		int steps = Math.max(1, (int) Math.ceil(len * 4.0D));
		for (int i = 1; i <= steps; i++) {
			double t = (double) i / steps;
			Vec3 p = from.add(to.subtract(from).scale(t));
			BlockPos pos = BlockPos.containing(p);
			if (this.isSolidAt(pos)) {
				Vec3 prev = from.add(to.subtract(from).scale((double) (i - 1) / steps));
				// Blocks are found by sampling points a quarter block apart or closer, so a thin
				// corner between two samples is missed, and the face is always UP; the game's
				// arrow traces the move against block shapes and reports the face it entered.
				return new BlockHitResult(prev, Direction.UP, pos, false);
			}
		}
		return null;
	}

	@Nullable
	protected EntityHitResult findHitEntity(Vec3 from, Vec3 to) {
		AABB sweep = this.getBoundingBox().expandTowards(to.subtract(from)).inflate(1.0D);
		List<Entity> list = this.level().getEntities(this, sweep, this::canHitEntity);
		Entity best = null;
		double bestDist = Double.MAX_VALUE;
		for (Entity e : list) {
			AABB box = e.getBoundingBox().inflate(0.3D);
			if (segmentHits(box, from, to)) {
				double d = from.distanceToSqr(e.position());
				if (d < bestDist) {
					bestDist = d;
					best = e;
				}
			}
		}
		return best == null ? null : new EntityHitResult(best);
	}

	private static boolean segmentHits(AABB box, Vec3 from, Vec3 to) {
		int steps = Math.max(1, (int) Math.ceil(to.subtract(from).length() * 8.0D));
		for (int i = 0; i <= steps; i++) {
			Vec3 p = from.add(to.subtract(from).scale((double) i / steps));
			if (box.contains(p)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onHitEntity(EntityHitResult result) {
		Entity target = result.getEntity();
		double speed = this.getDeltaMovement().length();
		int damage = Mth.ceil(Mth.clamp(speed * this.baseDamage, 0.0D, 2.147483647E9D));
		if (this.critArrow) {
			damage += this.random.nextInt(damage / 2 + 2);
		}
		Entity owner = this.getOwner();
		DamageSource source = this.damageSources().arrow(this, owner == null ? this : owner);
		if (owner instanceof LivingEntity livingOwner) {
			livingOwner.setLastHurtMob(target);
		}
		if (this.isOnFire()) {
			target.igniteForSeconds(5.0F);
		}
		if (target.hurt(source, damage)) {
			if (target instanceof LivingEntity living) {
				this.doPostHurtEffects(living);
			}
			if (this.pierceLevel <= 0) {
				this.discard();
			}
		} else {
			this.setDeltaMovement(this.getDeltaMovement().scale(-0.1D));
			this.setYRot(this.getYRot() + 180.0F);
			if (!this.level().isClientSide() && this.getDeltaMovement().lengthSqr() < 1.0E-7D) {
				this.discard();
			}
		}
	}

	@Override
	protected void onHitBlock(BlockHitResult result) {
		this.setDeltaMovement(Vec3.ZERO);
		this.inGround = true;
		this.shakeTime = 7;
		this.setCritArrow(false);
	}

	protected void doPostHurtEffects(LivingEntity target) {
	}

	@Override
	public void playerTouch(Player player) {
		// Only ALLOWED arrows are picked up; in the game a creative player also collects
		// CREATIVE_ONLY arrows without gaining an item, and an arrow with no physics can be
		// collected while not in the ground.
		if (!this.level().isClientSide() && this.inGround && this.shakeTime <= 0 && this.pickup == Pickup.ALLOWED) {
			if (player.getInventory().add(this.getPickupItem())) {
				this.discard();
			}
		}
	}

	@Override
	public boolean isAttackable() {
		return false;
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		tag.putBoolean("inGround", this.inGround);
		tag.putByte("pickup", (byte) this.pickup.ordinal());
		tag.putDouble("damage", this.baseDamage);
		tag.putBoolean("crit", this.critArrow);
		// The pickup item, weapon and timers are not written, so an arrow rebuilt from a save
		// falls back to getDefaultPickupItem; the game's arrow saves its item and weapon stacks.
		tag.putByte("PierceLevel", this.pierceLevel);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		this.inGround = tag.getBoolean("inGround");
		this.pickup = Pickup.values()[Mth.clamp(tag.getByte("pickup"), 0, 2)];
		if (tag.contains("damage")) {
			this.baseDamage = tag.getDouble("damage");
		}
		this.critArrow = tag.getBoolean("crit");
		this.pierceLevel = tag.getByte("PierceLevel");
	}

	public enum Pickup {
		DISALLOWED,
		ALLOWED,
		CREATIVE_ONLY
	}
}
