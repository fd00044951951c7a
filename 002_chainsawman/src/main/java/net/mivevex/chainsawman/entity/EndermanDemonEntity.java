/*
 * A hostile melee mob that strolls, retaliates and hunts the nearest visible player, hitting only
 * on body contact. Its texture name and an ANIM command are synced entity data. On each side,
 * onSyncedDataUpdated turns a new ANIM value into starting or stopping its single animation state.
 * A procedure runs after every base tick, on both sides. Only the texture name is written to the
 * save tag, so ANIM returns to 0 on reload.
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
import net.mivevex.chainsawman.procedures.EndermanDemonOnEntityTickUpdateProcedure;

// Enderman demon: melee demon; its tick procedure teleports and drives the idle through ANIM.
public class EndermanDemonEntity extends Monster {
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(EndermanDemonEntity.class, EntityDataSerializers.STRING);
	/**
	 * Registered on this class, so every set value is sent to tracking clients and passed through
	 * onSyncedDataUpdated there.
	 */
	public static final EntityDataAccessor<Integer> ANIM = SynchedEntityData.defineId(EndermanDemonEntity.class, EntityDataSerializers.INT);
	public final AnimationState animationState0 = new AnimationState();
	// Last real ANIM value (1000 only forces a change), so an unchanged value does not restart a running clip.
	private int lastAnim = 1000;

	/**
	 * No experience on death; AI stays on so the goals run.
	 */
	public EndermanDemonEntity(EntityType<EndermanDemonEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "enderman_devil");
		builder.define(ANIM, 0);
	}

	/**
	 * With a single state, only two values act: 0 starts animationState0 and -1 stops it. A value
	 * such as 1 or -2 is out of range and only overwrites lastAnim. The 1000 placeholder is
	 * skipped, so after 0, 1000, 0 the clip is restarted only if it is no longer started.
	 */
	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
		if (ANIM.equals(data)) {
			// n >= 0 starts animationState n, a negative -n stops animationState n-1; 1000 is the
			// placeholder the procedures write first.
			int anim = this.entityData.get(ANIM);
			if (anim != 1000) {
				AnimationState[] states = new AnimationState[] { animationState0 };
				if (anim >= 0 && anim < states.length) {
					if (anim != lastAnim || !states[anim].isStarted())
						states[anim].start(this.tickCount);
				} else if (anim < 0 && -anim - 1 < states.length) {
					states[-anim - 1].stop();
				}
				lastAnim = anim;
			}
		}
		// The base class still receives every update so its own synced fields keep working.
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
		// Floating at 0 and melee at 1 outrank strolling at 5 and looking at 6.
		super.registerGoals();

		this.goalSelector.addGoal(0, new FloatGoal(this));
		// Chasing runs at 1.2 times base speed and stops when the target is out of sight (false).
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false) {
			@Override
			protected boolean canPerformAttack(LivingEntity entity) {
				// A hit needs the demon's box, grown by 0.2 on every side, to overlap the target's
				// box, plus the attack cooldown and line of sight.
				return this.isTimeToAttack() && this.mob.getBoundingBox().inflate(0.2).intersects(entity.getBoundingBox()) && this.mob.getSensing().hasLineOfSight(entity);
			}
		});
		this.goalSelector.addGoal(5, new RandomStrollGoal(this, 1.0D));
		this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

		this.targetSelector.addGoal(0, new HurtByTargetGoal(this));
		// The true and false flags mean the player target needs line of sight but not a reachable
		// path; retaliation at 0 takes precedence.
		this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Player.class, true, false));
	}

	/**
	 * Vanilla enderman sounds, fetched by id from the sound registry on each call.
	 */
	public SoundEvent getHurtSound(DamageSource ds) {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.enderman.hurt"));
	}

	public SoundEvent getDeathSound() {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.enderman.death"));
	}

	@Override
	public void addAdditionalSaveData(CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.putString("Texture", this.getTexture());
	}

	@Override
	public void readAdditionalSaveData(CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		// A tag without the key keeps the "enderman_devil" default.
		if (compound.contains("Texture"))
			this.setTexture(compound.getString("Texture"));
	}

	@Override
	public void baseTick() {
		// The procedure runs after the vanilla base tick on both client and server, because
		// nothing checks the side.
		super.baseTick();
		EndermanDemonOnEntityTickUpdateProcedure.execute(this.level(), this);
	}

	/**
	 * 60 health is thirty hearts. Speed 0.32 becomes 0.384 while chasing at the melee goal's 1.2
	 * factor.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.32);
		builder = builder.add(Attributes.MAX_HEALTH, 60);
		builder = builder.add(Attributes.ARMOR, 4);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 8);
		builder = builder.add(Attributes.FOLLOW_RANGE, 40);
		builder = builder.add(Attributes.STEP_HEIGHT, 0.6);
		return builder;
	}
}
