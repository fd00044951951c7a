/*
 * Defines the gun's bang shot, an arrow-item projectile driven by two procedures. One runs every
 * tick in flight, and one runs on every entity hit after base damage and any knockback push.
 * Static shoot overloads spawn it along a shooter's view or from a mob toward a target. Once it
 * lodges in a block, tick discards it.
 */
package net.mivevex.chainsawman.entity;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.procedures.BangGunProjectileHitsLivingEntityProcedure;
import net.mivevex.chainsawman.procedures.BangGunWhileProjectileFlyingTickProcedure;

// Bang shot of the gun.
public class BangGunEntity extends AbstractArrow implements ItemSupplier {
	/**
	 * Shared static stack used as both the rendered and the pickup item.
	 */
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(Items.ARROW);
	/**
	 * 0 by default, which keeps hits push-free.
	 */
	private int knockback = 0;

	/**
	 * Type-only constructor, used without a shooter.
	 */
	public BangGunEntity(EntityType<? extends BangGunEntity> type, Level world) {
		super(type, world);
	}

	public BangGunEntity(EntityType<? extends BangGunEntity> type, double x, double y, double z, Level world, ItemStack firedFromWeapon) {
		super(type, x, y, z, world, PROJECTILE_ITEM, firedFromWeapon);
	}

	/**
	 * The shot starts at the shooter, which is recorded as owner; the weapon is null from the
	 * shoot methods.
	 */
	public BangGunEntity(EntityType<? extends BangGunEntity> type, LivingEntity entity, Level world, ItemStack firedFromWeapon) {
		super(type, entity, world, PROJECTILE_ITEM, firedFromWeapon);
	}

	@Override
	public ItemStack getItem() {
		return PROJECTILE_ITEM;
	}

	@Override
	protected ItemStack getDefaultPickupItem() {
		return PROJECTILE_ITEM;
	}

	public void setKnockback(int knockback) {
		this.knockback = knockback;
	}

	public int getKnockback() {
		return this.knockback;
	}

	@Override
	public void onHitEntity(EntityHitResult entityHitResult) {
		// Base arrow damage is dealt before the push and the procedure.
		super.onHitEntity(entityHitResult);
		Entity entity = entityHitResult.getEntity();
		// Knockback pushes the hit entity along the flight direction, as the arrow's own power did.
		if (this.knockback > 0 && entity instanceof LivingEntity living) {
			// With knockback 2 and flight (0, 0.3, -2), the push is (0, 0, -1.2).
			Vec3 push = this.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D).normalize().scale(this.knockback * 0.6D);
			// A flight straight up or down gives a zero horizontal vector, so no push is applied.
			if (push.lengthSqr() > 0.0D)
				living.push(push.x, 0.1D, push.z);
		}
		// Called for any hit entity, living or not, with no position. The procedure gets the
		// level, the target, the shot and the owner, which may be null.
		BangGunProjectileHitsLivingEntityProcedure.execute(this.level(), entity, this, this.getOwner());
	}

	@Override
	public void tick() {
		super.tick();
		// Gets only the level and the shot; it runs each tick, including the one in which the shot
		// lodges.
		BangGunWhileProjectileFlyingTickProcedure.execute(this.level(), this);
		// A projectile that stuck in a block is removed instead of lying there.
		if (this.inGround)
			this.discard();
	}

	public static BangGunEntity shoot(Level world, LivingEntity entity, RandomSource source) {
		// Defaults are power 1, damage 5 and knockback 0.
		return shoot(world, entity, source, 1f, 5, 0);
	}

	public static BangGunEntity shoot(Level world, LivingEntity entity, RandomSource source, float pullingPower) {
		// pullingPower is used directly as the power.
		return shoot(world, entity, source, pullingPower * 1f, 5, 0);
	}

	// Fired along the shooter's look from eye height, with no spread.
	public static BangGunEntity shoot(Level world, LivingEntity entity, RandomSource random, float power, double damage, int knockback) {
		BangGunEntity entityarrow = new BangGunEntity(ChainsawmanModEntities.BANG_GUN.get(), entity, world, null);
		// Speed is power times 2, with no random spread.
		entityarrow.shoot(entity.getViewVector(1).x, entity.getViewVector(1).y, entity.getViewVector(1).z, power * 2, 0);
		// Silent, with no crit particles or crit damage.
		entityarrow.setSilent(true);
		entityarrow.setCritArrow(false);
		entityarrow.setBaseDamage(damage);
		entityarrow.setKnockback(knockback);
		// Spawning comes last so that every setting is in place before the first tick.
		world.addFreshEntity(entityarrow);
		return entityarrow;
	}

	// Fired from a mob at a target, aimed a little above it to make up for the drop.
	public static BangGunEntity shoot(LivingEntity entity, LivingEntity target) {
		BangGunEntity entityarrow = new BangGunEntity(ChainsawmanModEntities.BANG_GUN.get(), entity, entity.level(), null);
		double dx = target.getX() - entity.getX();
		// Absolute eye height minus 1.1; made relative by subtracting the shot's own y below.
		double dy = target.getY() + target.getEyeHeight() - 1.1;
		double dz = target.getZ() - entity.getZ();
		// A horizontal distance of 15 raises the aim by 3 blocks. Speed is 2, and the 12.0
		// inaccuracy spreads mob shots.
		entityarrow.shoot(dx, dy - entityarrow.getY() + Math.hypot(dx, dz) * 0.2F, dz, 1f * 2, 12.0F);
		entityarrow.setSilent(true);
		entityarrow.setBaseDamage(5);
		entityarrow.setKnockback(0);
		entityarrow.setCritArrow(false);
		entity.level().addFreshEntity(entityarrow);
		return entityarrow;
	}
}
