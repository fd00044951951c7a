/*
 * Runs a hostile ranged mob that keeps a target at mid range, fires arrows on a randomized
 * cooldown, and dashes sideways and away once enough close-range damage piles up. On the server,
 * each tick counts down the evade and melee-pressure timers and writes an animation code into
 * synced data. Clients react to that code by starting or stopping two AnimationStates, then loop
 * or stop them as they run out. The inner combat goal steers movement and calls
 * performRangedAttack, which holds an attack code for 12 ticks before idle is restored. A texture
 * string is synced and saved to NBT, and the spawn, tick and kill hooks hand off to procedure
 * classes.
 */
package net.mivevex.chainsawman.entity;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.entity.RegisterSpawnPlacementsEvent;
import net.mivevex.chainsawman.client.model.animations.skeleton_demonAnimation;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.procedures.SkeletonDemonOnEntityTickUpdateProcedure;
import net.mivevex.chainsawman.procedures.SkeletonDemonOnInitialEntitySpawnProcedure;
import net.mivevex.chainsawman.procedures.SkeletonDemonThisEntityKillsAnotherOneProcedure;

public class SkeletonDemonEntity extends Monster implements RangedAttackMob {
	/**
	 * Synced texture name, which defaults to "skeleton_demon" and is persisted under the "Texture"
	 * NBT key.
	 */
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(SkeletonDemonEntity.class, EntityDataSerializers.STRING);
	/**
	 * Animation code sent to clients. onSyncedDataUpdated handles -2 through 2, and the default of
	 * 0 means idle.
	 */
	public static final EntityDataAccessor<Integer> ANIM = SynchedEntityData.defineId(SkeletonDemonEntity.class, EntityDataSerializers.INT);
	private static final int ANIM_NONE = -1;
	private static final int ANIM_IDLE = 0;
	private static final int ANIM_ATTACK_A = 1;
	private static final int ANIM_ATTACK_B = 2;
	/**
	 * Distances are kept squared so they compare directly with distanceToSqr: 7 blocks is 49, 14
	 * blocks is 196 and 20 blocks is 400.
	 */
	private static final double PREFERRED_MIN_DISTANCE_SQR = 7.0D * 7.0D;
	private static final double PREFERRED_MAX_DISTANCE_SQR = 14.0D * 14.0D;
	private static final double MAX_RANGED_DISTANCE_SQR = 20.0D * 20.0D;
	/**
	 * Shot cooldown bounds in ticks, both inclusive, so the goal waits 18 to 24 ticks between
	 * shots.
	 */
	private static final int MIN_SHOT_COOLDOWN = 18;
	private static final int MAX_SHOT_COOLDOWN = 24;
	private static final float ARROW_SPEED = 2.65F;
	private static final float ARROW_INACCURACY = 3.0F;
	private static final double ARROW_BASE_DAMAGE = 2.1D;
	/**
	 * Health lost to living attackers within 5 blocks adds up in meleePressure. Reaching 6
	 * triggers an evade. Each damaging hit resets the 35-tick window, and when the window runs out
	 * the pressure is cleared.
	 */
	private static final float MELEE_PRESSURE_TO_EVADE = 6.0F;
	private static final int MELEE_PRESSURE_WINDOW_TICKS = 35;
	/**
	 * Cooldown after a pressure-triggered evade. An emergency evade sets 40 ticks instead.
	 */
	private static final int EVADE_COOLDOWN_TICKS = 70;
	private int evadeCooldownTicks = 0;
	private int meleePressureWindowTicks = 0;
	private float meleePressure = 0;
	/**
	 * animationState0 plays the idle animation and animationState1 plays the attack animation, as
	 * wired in onSyncedDataUpdated and tickClientAnimations.
	 */
	public final AnimationState animationState0 = new AnimationState();
	public final AnimationState animationState1 = new AnimationState();
	/**
	 * Server-only countdown. While it is above zero, tickServerAnimationState leaves ANIM at the
	 * attack code.
	 */
	private int attackAnimationTicks = 0;

	public SkeletonDemonEntity(EntityType<SkeletonDemonEntity> type, Level world) {
		super(type, world);
		// An xpReward of 0 means the mob gives no experience reward.
		xpReward = 0;
		this.setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "skeleton_demon");
		builder.define(ANIM, 0);
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
		// Runs when ANIM changes. An attack code restarts the attack animation from the current
		// tick. Because triggerAttackAnimation alternates between the A and B codes, every shot
		// changes the value and reaches this handler.
		if (ANIM.equals(data)) {
			switch (entityData.get(ANIM)) {
				// Stops only the attack animation
				case -2 -> {
					animationState1.stop();
				}
				case ANIM_NONE -> {
					animationState0.stop();
					animationState1.stop();
				}
				case ANIM_IDLE -> {
					animationState1.stop();
					animationState0.start(this.tickCount);
				}
				case ANIM_ATTACK_A, ANIM_ATTACK_B -> {
					animationState0.stop();
					animationState1.stop();
					animationState1.start(this.tickCount);
				}
				default -> {
					// Do nothing
				}
			}
		}

		super.onSyncedDataUpdated(data);
	}

	public void setTexture(String texture) {
		this.entityData.set(TEXTURE, texture);
	}

	public String getTexture() {
		return this.entityData.get(TEXTURE);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();

		this.goalSelector.addGoal(0, new FloatGoal(this));
		// The combat goal claims MOVE and LOOK at priority 1, so while it runs it blocks strolling
		// and looking around at priorities 5 and 6.
		this.goalSelector.addGoal(1, new SkeletonDemonCombatGoal());
		this.goalSelector.addGoal(5, new RandomStrollGoal(this, 1.0D));
		this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

		// Retaliation at priority 0 outranks the nearest-player search. The player search requires
		// sight but not a reachable path.
		this.targetSelector.addGoal(0, new HurtByTargetGoal(this));
		this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true, false));
	}

	public SoundEvent getAmbientSound() {
		// The sound is looked up in the registry by id on every call.
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.wither_skeleton.ambient"));
	}

	public void playStepSound(BlockPos pos, BlockState blockIn) {
		this.playSound(BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.stray.step")), 0.15f, 1);
	}

	public SoundEvent getHurtSound(DamageSource ds) {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.wither_skeleton.hurt"));
	}

	public SoundEvent getDeathSound() {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.wither_skeleton.death"));
	}

	@Override
	public boolean hurt(DamageSource damageSource, float amount) {
		if (damageSource.is(DamageTypeTags.IS_PROJECTILE))
			return false;
		if (damageSource.is(DamageTypeTags.IS_FIRE))
			return false;
		if (damageSource.is(DamageTypes.FALL) || damageSource.is(DamageTypes.DROWN))
			return false;

		// Health is compared before and after the hit so armor reductions are already applied, and
		// the actual loss is clamped at zero.
		float healthBefore = this.getHealth();
		boolean damaged = super.hurt(damageSource, amount);

		if (damaged && !this.level().isClientSide() && this.isAlive()) {
			Entity directEntity = damageSource.getDirectEntity();
			if (directEntity instanceof LivingEntity attacker && attacker != this && this.distanceToSqr(attacker) <= 25.0D) {
				float actualDamage = Math.max(0F, healthBefore - this.getHealth());
				if (actualDamage > 0F) {
					meleePressure += actualDamage;
					meleePressureWindowTicks = MELEE_PRESSURE_WINDOW_TICKS;
				}

				if (meleePressure >= MELEE_PRESSURE_TO_EVADE && evadeCooldownTicks <= 0) {
					performBurstEvade(attacker, false);
					// Pressure is cleared even when performBurstEvade finds no clear dash. While
					// the cooldown is still running, pressure keeps building instead.
					meleePressure = 0F;
					meleePressureWindowTicks = 0;
				}
			}
		}

		return damaged;
	}

	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, @Nullable SpawnGroupData livingData) {
		SpawnGroupData retval = super.finalizeSpawn(world, difficulty, reason, livingData);
		// Runs after the vanilla spawn setup so the procedure sees a fully initialized mob.
		SkeletonDemonOnInitialEntitySpawnProcedure.execute(world, this.getX(), this.getY(), this.getZ(), this);
		return retval;
	}

	@Override
	public void addAdditionalSaveData(CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.putString("Texture", this.getTexture());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		// An old save without the key keeps the default texture that was defined in the synced
		// data.
		if (compound.contains("Texture"))
			this.setTexture(compound.getString("Texture"));
	}

	@Override
	public void awardKillScore(Entity entity, int score, DamageSource damageSource) {
		super.awardKillScore(entity, score, damageSource);
		// The kill procedure runs after vanilla scoring for each entity this mob kills.
		SkeletonDemonThisEntityKillsAnotherOneProcedure.execute(this.level(), entity);
	}

	@Override
	public void tick() {
		super.tick();

		// Clients only advance animations. All timers and the choice of animation code live on the
		// server.
		if (this.level().isClientSide()) {
			tickClientAnimations();
			return;
		}

		if (this.isRemoved()) {
			return;
		}

		if (evadeCooldownTicks > 0) {
			evadeCooldownTicks--;
		}

		if (meleePressureWindowTicks > 0) {
			meleePressureWindowTicks--;
			// Once the window expires with no further close hits, the accumulated pressure is
			// discarded.
			if (meleePressureWindowTicks <= 0) {
				meleePressure = 0F;
			}
		}

		// Never stays burning.
		if (this.isOnFire()) {
			// Fire is cleared every server tick, which pairs with hurt ignoring fire damage.
			this.clearFire();
		}

		tickServerAnimationState();
	}

	private void tickClientAnimations() {
		if (this.animationState0.isStarted()) {
			// Accumulated time is in milliseconds and is converted to seconds to compare with the
			// animation length. A looping animation restarts from the current tick, and a
			// non-looping one stops.
			float elapsedSeconds = this.animationState0.getAccumulatedTime() / 1000.0F;
			if (elapsedSeconds >= skeleton_demonAnimation.idle.lengthInSeconds()) {
				if (!skeleton_demonAnimation.idle.looping())
					this.animationState0.stop();
				else
					this.animationState0.start(this.tickCount);
			}
		}

		if (this.animationState1.isStarted()) {
			float elapsedSeconds = this.animationState1.getAccumulatedTime() / 1000.0F;
			if (elapsedSeconds >= skeleton_demonAnimation.attack.lengthInSeconds()) {
				if (!skeleton_demonAnimation.attack.looping())
					this.animationState1.stop();
				else
					this.animationState1.start(this.tickCount);
			}
		}
	}

	private void tickServerAnimationState() {
		// triggerAttackAnimation sets this to 12. Each call decrements it and returns while it is
		// positive, so on the twelfth call after a shot it reaches 0 and falls through to restore
		// the base code.
		if (attackAnimationTicks > 0) {
			attackAnimationTicks--;
			if (attackAnimationTicks > 0) {
				return;
			}
		}

		// Restore idle loop after active attack animation completes.
		boolean moving = this.getDeltaMovement().horizontalDistanceSqr() > 0.0025D;
		int desiredAnimation = moving ? ANIM_NONE : ANIM_IDLE;
		if (this.entityData.get(ANIM) != desiredAnimation) {
			this.entityData.set(ANIM, desiredAnimation);
		}
	}

	private void triggerAttackAnimation() {
		attackAnimationTicks = 12;
		int currentAnimation = this.entityData.get(ANIM);
		// Alternates between A and B so back-to-back shots always change the synced value. Any
		// other current code picks A.
		int nextAttackAnimation = currentAnimation == ANIM_ATTACK_A ? ANIM_ATTACK_B : ANIM_ATTACK_A;
		this.entityData.set(ANIM, nextAttackAnimation);
	}

	@Override
	public void baseTick() {
		super.baseTick();
		// baseTick runs on both client and server, so the procedure runs on each side every tick.
		SkeletonDemonOnEntityTickUpdateProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);
	}

	@Override
	public void performRangedAttack(LivingEntity target, float velocity) {
		if (target == null || !target.isAlive() || this.level().isClientSide()) {
			return;
		}

		// The static helper creates the arrow and may return null, in which case the shot and its
		// animation are skipped. Its direction is then set again below.
		ArrowProjectileEntity arrow = ArrowProjectileEntity.shoot(this, target);
		if (arrow == null) {
			return;
		}

		double deltaX = target.getX() - this.getX();
		double deltaZ = target.getZ() - this.getZ();
		// Aims at 40% of the target's height. The vertical lift grows with horizontal distance to
		// offset the drop, so a target 10 blocks away is aimed 1.2 blocks higher.
		double targetY = target.getY(0.4D);
		double deltaY = targetY - arrow.getY();
		double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

		arrow.shoot(deltaX, deltaY + horizontalDistance * 0.12D, deltaZ, ARROW_SPEED, ARROW_INACCURACY);
		// The arrow carries a fixed base damage of 2.1 and no knockback.
		arrow.setBaseDamage(ARROW_BASE_DAMAGE);
		arrow.setKnockback(0);
		triggerAttackAnimation();
	}

	/**
	 * Public entry point that skips the cooldown check. It dashes harder (2.15 instead of 1.80)
	 * and sets a shorter 40-tick cooldown, but does nothing without a living target.
	 */
	public void forceEmergencyEvade() {
		LivingEntity target = this.getTarget();
		if (target == null || !target.isAlive()) {
			return;
		}
		performBurstEvade(target, true);
	}

	private void performBurstEvade(LivingEntity threat, boolean emergency) {
		if (this.level().isClientSide()) {
			return;
		}
		if (!emergency && evadeCooldownTicks > 0) {
			return;
		}

		// Horizontal direction away from the threat. If both stand at the same spot it falls back
		// to the reverse of the look direction, and if that is also flat the evade is abandoned.
		Vec3 away = new Vec3(this.getX() - threat.getX(), 0.0D, this.getZ() - threat.getZ());
		if (away.lengthSqr() < 0.0001D) {
			Vec3 look = this.getLookAngle();
			away = new Vec3(-look.x, 0.0D, -look.z);
		}
		if (away.lengthSqr() < 0.0001D) {
			return;
		}

		away = away.normalize();
		double sideSign = this.getRandom().nextBoolean() ? 1.0D : -1.0D;
		// side is away rotated 90 degrees in the horizontal plane, at 0.85 length with a random
		// sign. Example: away (1,0,0) and sign +1 give primary (1.25,0,0.85), normalized to about
		// (0.83,0,0.56) and scaled by 1.8 to about (1.49,0,1.01). secondary mirrors it across the
		// away axis, and fallback goes straight back at 1.53.
		Vec3 side = new Vec3(-away.z, 0.0D, away.x).scale(0.85D * sideSign);
		double strength = emergency ? 2.15D : 1.80D;
		Vec3 primary = away.scale(1.25D).add(side).normalize().scale(strength);
		Vec3 secondary = away.scale(1.25D).subtract(side).normalize().scale(strength);
		Vec3 fallback = away.scale(strength * 0.85D);

		Vec3 dash = chooseSafeDash(primary, secondary, fallback);
		// If every candidate is blocked, nothing moves and no cooldown is set.
		if (dash == null) {
			return;
		}

		this.getNavigation().stop();
		Vec3 currentMovement = this.getDeltaMovement();
		// The existing upward speed is kept, with at least 0.12 for a small hop. hasImpulse flags
		// the new velocity so it is sent to clients.
		this.setDeltaMovement(dash.x, Math.max(currentMovement.y, 0.12D), dash.z);
		this.hasImpulse = true;
		evadeCooldownTicks = emergency ? 40 : EVADE_COOLDOWN_TICKS;

		if (this.level() instanceof ServerLevel serverLevel) {
			// Particles and sound are sent only from a ServerLevel. The emergency dash uses more
			// particles and a higher pitch.
			serverLevel.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 0.6D, this.getZ(), emergency ? 14 : 8, 0.25D, 0.35D, 0.25D, 0.03D);
			serverLevel.playSound(null, this.blockPosition(), SoundEvents.WITHER_SKELETON_STEP, SoundSource.HOSTILE, 0.7F, emergency ? 1.35F : 1.15F);
		}
	}

	@Nullable
	private Vec3 chooseSafeDash(Vec3 primary, Vec3 secondary, Vec3 fallback) {
		Vec3[] candidates = new Vec3[] { primary, secondary, fallback };
		for (Vec3 candidate : candidates) {
			if (candidate.lengthSqr() < 0.0001D) {
				continue;
			}
			if (this.level().noCollision(this, this.getBoundingBox().move(candidate.x * 0.85D, 0.0D, candidate.z * 0.85D))) {
				return candidate;
			}
		}
		return null;
	}

	private class SkeletonDemonCombatGoal extends Goal {
		/**
		 * shotCooldown starts at 10 and is not reset in start, so its remaining value carries into
		 * the next engagement.
		 */
		private int shotCooldown = 10;
		private int pathRefreshTicks = 0;
		private int strafeChangeTicks = 0;
		private float strafeDirection = 1.0F;

		private SkeletonDemonCombatGoal() {
			this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
		}

		@Override
		public boolean canUse() {
			LivingEntity target = SkeletonDemonEntity.this.getTarget();
			// canContinueToUse reuses this check, so the goal ends as soon as the target dies, is
			// cleared or can no longer be attacked.
			return target != null && target.isAlive() && SkeletonDemonEntity.this.canAttack(target);
		}

		@Override
		public boolean canContinueToUse() {
			return this.canUse();
		}

		@Override
		public boolean requiresUpdateEveryTick() {
			// The goal ticks every game tick, so all of its counters measure real ticks.
			return true;
		}

		@Override
		public void start() {
			SkeletonDemonEntity.this.setAggressive(true);
			this.strafeDirection = SkeletonDemonEntity.this.getRandom().nextBoolean() ? 1.0F : -1.0F;
			// Picks a random strafe side and a first switch check after 14 to 28 ticks.
			this.strafeChangeTicks = 14 + SkeletonDemonEntity.this.getRandom().nextInt(15);
		}

		@Override
		public void stop() {
			SkeletonDemonEntity.this.setAggressive(false);
			SkeletonDemonEntity.this.getNavigation().stop();
		}

		@Override
		public void tick() {
			LivingEntity target = SkeletonDemonEntity.this.getTarget();
			if (target == null || !target.isAlive()) {
				return;
			}

			if (this.shotCooldown > 0) {
				this.shotCooldown--;
			}
			if (this.pathRefreshTicks > 0) {
				this.pathRefreshTicks--;
			}

			if (this.strafeChangeTicks > 0) {
				this.strafeChangeTicks--;
			}
			if (this.strafeChangeTicks <= 0) {
				// At each check the strafe side flips with a 65% chance, and the next check is
				// rescheduled 14 to 28 ticks out.
				if (SkeletonDemonEntity.this.getRandom().nextFloat() < 0.65F) {
					this.strafeDirection *= -1.0F;
				}
				this.strafeChangeTicks = 14 + SkeletonDemonEntity.this.getRandom().nextInt(15);
			}

			SkeletonDemonEntity.this.getLookControl().setLookAt(target, 35.0F, 35.0F);

			double distanceSqr = SkeletonDemonEntity.this.distanceToSqr(target);
			boolean hasLineOfSight = SkeletonDemonEntity.this.getSensing().hasLineOfSight(target);

			// Without sight the mob paths in at 1.3. Beyond 14 blocks it paths in at 1.22.
			// Otherwise it stands its ground and strafes, backing off at -0.9 when closer than 7
			// blocks (for example at 5 blocks, since 25 is less than 49) and drifting slightly
			// forward at 0.08 between 7 and 14 blocks.
			if (!hasLineOfSight) {
				this.approachTarget(target, 1.3D);
			} else if (distanceSqr > PREFERRED_MAX_DISTANCE_SQR) {
				this.approachTarget(target, 1.22D);
			} else {
				SkeletonDemonEntity.this.getNavigation().stop();
				if (distanceSqr < PREFERRED_MIN_DISTANCE_SQR) {
					SkeletonDemonEntity.this.getMoveControl().strafe(-0.9F, 1.0F * this.strafeDirection);
				} else {
					SkeletonDemonEntity.this.getMoveControl().strafe(0.08F, 1.0F * this.strafeDirection);
				}
			}

			// Firing is independent of movement and needs sight, a range of 20 blocks or less and
			// an expired cooldown. The new cooldown is 18 plus nextInt(7), which gives 18 to 24.
			if (hasLineOfSight && distanceSqr <= MAX_RANGED_DISTANCE_SQR && this.shotCooldown <= 0) {
				SkeletonDemonEntity.this.performRangedAttack(target, 1.0F);
				this.shotCooldown = MIN_SHOT_COOLDOWN + SkeletonDemonEntity.this.getRandom().nextInt(MAX_SHOT_COOLDOWN - MIN_SHOT_COOLDOWN + 1);
				// After a shot there is also a 35% chance to flip the strafe side.
				if (SkeletonDemonEntity.this.getRandom().nextFloat() < 0.35F) {
					this.strafeDirection *= -1.0F;
				}
			}
		}

		private void approachTarget(LivingEntity target, double speedModifier) {
			// Repathing is throttled to once every 4 ticks so a new path is not computed on every
			// tick.
			if (this.pathRefreshTicks > 0) {
				return;
			}
			SkeletonDemonEntity.this.getNavigation().moveTo(target, speedModifier);
			this.pathRefreshTicks = 4;
		}
	}

	public static void init(RegisterSpawnPlacementsEvent event) {
		// Replaces any earlier placement rule. The mob spawns on the ground at the motion-blocking
		// height, never on Peaceful, only where it is dark enough, and only when the general mob
		// spawn rules pass.
		event.register(ChainsawmanModEntities.SKELETON_DEMON.get(), SpawnPlacementTypes.ON_GROUND, Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
				(entityType, world, reason, pos, random) -> world.getDifficulty() != Difficulty.PEACEFUL && Monster.isDarkEnoughToSpawn(world, pos, random)
						&& Mob.checkMobSpawnRules(entityType, world, reason, pos, random),
				RegisterSpawnPlacementsEvent.Operation.REPLACE);
	}

	public static AttributeSupplier.Builder createAttributes() {
		// Base attributes include 35 health, 5 armor and a 24-block follow range. Arrow damage
		// comes from ARROW_BASE_DAMAGE, not from ATTACK_DAMAGE.
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.38);
		builder = builder.add(Attributes.MAX_HEALTH, 35);
		builder = builder.add(Attributes.ARMOR, 5);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 3);
		builder = builder.add(Attributes.FOLLOW_RANGE, 24);
		builder = builder.add(Attributes.STEP_HEIGHT, 0.6);
		builder = builder.add(Attributes.KNOCKBACK_RESISTANCE, 0.15);
		builder = builder.add(Attributes.ATTACK_KNOCKBACK, 1);
		return builder;
	}
}
