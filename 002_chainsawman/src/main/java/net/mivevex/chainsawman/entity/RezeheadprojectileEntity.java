/*
 * Defines an arrow-based projectile, drawn and dropped as a TNT item, that turns into the
 * exploding head on its first hit. Entity hits first run the arrow damage and an optional
 * horizontal knockback push. Entity and block hits then both call becomeExplodingHead, which on
 * the server creates, places and finalizes a RezeheadExplodeEntity at the projectile's position
 * and discards the projectile. The static shoot helpers build and launch it.
 */
package net.mivevex.chainsawman.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;

// Reze's thrown head: where it lands it becomes the exploding head.
public class RezeheadprojectileEntity extends AbstractArrow implements ItemSupplier {
	public static final ItemStack PROJECTILE_ITEM = new ItemStack(Items.TNT);
	/**
	 * Set only through setKnockback and not saved, so it is 0 after a reload.
	 */
	private int knockback = 0;

	public RezeheadprojectileEntity(EntityType<? extends RezeheadprojectileEntity> type, Level world) {
		super(type, world);
	}

	public RezeheadprojectileEntity(EntityType<? extends RezeheadprojectileEntity> type, double x, double y, double z, Level world, ItemStack firedFromWeapon) {
		super(type, x, y, z, world, PROJECTILE_ITEM, firedFromWeapon);
	}

	public RezeheadprojectileEntity(EntityType<? extends RezeheadprojectileEntity> type, LivingEntity entity, Level world, ItemStack firedFromWeapon) {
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
		super.onHitEntity(entityHitResult);
		Entity entity = entityHitResult.getEntity();
		// Knockback pushes the hit entity along the flight direction, as the arrow's own power did.
		if (this.knockback > 0 && entity instanceof LivingEntity living) {
			// Velocity (0, -0.5, 0.2) flattens to (0, 0, 0.2), normalizes to (0, 0, 1) and, with
			// knockback 1, becomes (0, 0, 0.6), with 0.1 added upward by the push.
			Vec3 push = this.getDeltaMovement().multiply(1.0D, 0.0D, 1.0D).normalize().scale(this.knockback * 0.6D);
			if (push.lengthSqr() > 0.0D)
				living.push(push.x, 0.1D, push.z);
		}
		// Called after the arrow damage, so the hit entity takes damage before the head appears.
		becomeExplodingHead();
	}

	@Override
	public void onHitBlock(BlockHitResult blockHitResult) {
		super.onHitBlock(blockHitResult);
		becomeExplodingHead();
	}

	private void becomeExplodingHead() {
		// Spawning happens only on the server; on a client this returns before discard, leaving
		// removal of that copy to the server.
		if (!(this.level() instanceof ServerLevel serverLevel))
			return;
		RezeheadExplodeEntity head = ChainsawmanModEntities.REZEHEAD_EXPLODE.get().create(serverLevel);
		// If creation fails, no head appears, but the projectile is still discarded.
		if (head != null) {
			head.moveTo(this.getX(), this.getY(), this.getZ(), this.getYRot(), 0.0F);
			// Calling finalizeSpawn by hand before adding the head runs its initial-spawn
			// procedure, which addFreshEntity alone does not do.
			head.finalizeSpawn(serverLevel, serverLevel.getCurrentDifficultyAt(this.blockPosition()), MobSpawnType.TRIGGERED, null);
			serverLevel.addFreshEntity(head);
		}
		this.discard();
	}

	@Override
	public void tick() {
		super.tick();
		// A projectile that stuck in a block is removed instead of lying there.
		if (this.inGround)
			this.discard();
	}

	/**
	 * Defaults: power 1, damage 5, knockback 0. Damage and knockback matter only for entity hits,
	 * before the head spawns.
	 */
	public static RezeheadprojectileEntity shoot(Level world, LivingEntity entity, RandomSource source) {
		return shoot(world, entity, source, 1f, 5, 0);
	}

	public static RezeheadprojectileEntity shoot(Level world, LivingEntity entity, RandomSource source, float pullingPower) {
		return shoot(world, entity, source, pullingPower * 1f, 5, 0);
	}

	// Fired along the shooter's look from eye height, with no spread.
	public static RezeheadprojectileEntity shoot(Level world, LivingEntity entity, RandomSource random, float power, double damage, int knockback) {
		RezeheadprojectileEntity entityarrow = new RezeheadprojectileEntity(ChainsawmanModEntities.REZEHEADPROJECTILE.get(), entity, world, null);
		// Speed is power times 2, so power 0.5 gives speed 1.
		entityarrow.shoot(entity.getViewVector(1).x, entity.getViewVector(1).y, entity.getViewVector(1).z, power * 2, 0);
		entityarrow.setSilent(true);
		entityarrow.setCritArrow(false);
		entityarrow.setBaseDamage(damage);
		entityarrow.setKnockback(knockback);
		world.addFreshEntity(entityarrow);
		return entityarrow;
	}

	// Fired from a mob at a target, aimed a little above it to make up for the drop.
	public static RezeheadprojectileEntity shoot(LivingEntity entity, LivingEntity target) {
		RezeheadprojectileEntity entityarrow = new RezeheadprojectileEntity(ChainsawmanModEntities.REZEHEADPROJECTILE.get(), entity, entity.level(), null);
		double dx = target.getX() - entity.getX();
		double dy = target.getY() + target.getEyeHeight() - 1.1;
		double dz = target.getZ() - entity.getZ();
		// The lift is 0.2 per block of horizontal distance: a target 5 blocks away is aimed 1
		// block higher, launched at speed 2 with spread 12.
		entityarrow.shoot(dx, dy - entityarrow.getY() + Math.hypot(dx, dz) * 0.2F, dz, 1f * 2, 12.0F);
		entityarrow.setSilent(true);
		entityarrow.setBaseDamage(5);
		entityarrow.setKnockback(0);
		entityarrow.setCritArrow(false);
		entity.level().addFreshEntity(entityarrow);
		return entityarrow;
	}
}
