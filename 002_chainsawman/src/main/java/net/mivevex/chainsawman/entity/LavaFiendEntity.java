/*
 * A hostile melee monster that swims, wanders and chases players or whatever hurt it. It attacks
 * on close contact within line of sight. Server-side, while it has a target, baseTick counts down
 * a dash cooldown and calls LavaDashingProcedure when the target is in range. Each tick, an idle
 * clip plays while it is nearly still. The texture string is synced and saved as "Texture".
 */
package net.mivevex.chainsawman.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.mivevex.chainsawman.procedures.LavaDashingProcedure;

// Lava fiend: melee fiend that dashes at its target.
public class LavaFiendEntity extends Monster {
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(LavaFiendEntity.class, EntityDataSerializers.STRING);
	/**
	 * The idle clip, which runs while horizontal speed stays under 0.05 blocks per tick.
	 */
	public final AnimationState animationState0 = new AnimationState();
	/**
	 * Ticks left until the next dash. It is not saved, so a reloaded fiend can dash straight away.
	 */
	private int dashCooldown = 0;

	public LavaFiendEntity(EntityType<LavaFiendEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "lava_fiend");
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

		// Lower numbers run first, and FloatGoal at 0 keeps it swimming up in water before any
		// other goal.
		this.goalSelector.addGoal(0, new FloatGoal(this));
		// Chases at 1.2 times its speed, and the false flag makes it stop pursuing a target it can
		// no longer see.
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false) {
			@Override
			protected boolean canPerformAttack(LivingEntity entity) {
				// Hits need the attack cooldown to have passed, the hitboxes to touch when its own
				// is grown by 0.2 on each side, and a clear line of sight.
				return this.isTimeToAttack() && this.mob.getBoundingBox().inflate(0.2).intersects(entity.getBoundingBox()) && this.mob.getSensing().hasLineOfSight(entity);
			}
		});
		this.goalSelector.addGoal(5, new RandomStrollGoal(this, 1.0D));
		this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

		// Retaliation ranks above the player search, so whatever hurt it is chosen before the
		// nearest player.
		this.targetSelector.addGoal(0, new HurtByTargetGoal(this));
		// Players are picked only if visible (true), and without checking whether a path reaches
		// them (false).
		this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true, false));
	}

	public SoundEvent getHurtSound(DamageSource ds) {
		// Looks up the vanilla generic hurt sound by id on each call, and the death sound below is
		// looked up the same way.
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.hurt"));
	}

	public SoundEvent getDeathSound() {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.generic.death"));
	}

	@Override
	public void addAdditionalSaveData(CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.putString("Texture", this.getTexture());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		if (compound.contains("Texture"))
			this.setTexture(compound.getString("Texture"));
	}

	@Override
	public void tick() {
		super.tick();
		// Animation states are plain data; the one-process client reads them from this same entity.
		this.animationState0.animateWhen(this.getDeltaMovement().horizontalDistanceSqr() < 0.0025D, this.tickCount);
	}

	@Override
	public void baseTick() {
		super.baseTick();
		// Dashes at a target 4 to 12 blocks away, at most every 4 seconds.
		if (!this.level().isClientSide() && this.getTarget() != null) {
			if (dashCooldown > 0) {
				dashCooldown--;
			} else {
				double distanceSqr = this.distanceToSqr(this.getTarget());
				// Squared bounds of 4 and 12 blocks. Example: a target 10 blocks away gives 100,
				// which triggers a dash and sets the cooldown to 80 ticks. Out of range, the check
				// repeats every tick with the cooldown still at 0.
				if (distanceSqr >= 16.0D && distanceSqr <= 144.0D) {
					LavaDashingProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);
					dashCooldown = 80;
				}
			}
		}
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.3);
		builder = builder.add(Attributes.MAX_HEALTH, 40);
		builder = builder.add(Attributes.ARMOR, 4);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 7);
		// A follow range of 32 limits how far away targets are picked up and kept.
		builder = builder.add(Attributes.FOLLOW_RANGE, 32);
		builder = builder.add(Attributes.STEP_HEIGHT, 0.6);
		return builder;
	}
}
