/*
 * A tamable dog that uses a synced seated flag of its own, driven by right-clicks. The first
 * right-click by any player tames it, makes it persistent and sets the world flag isPochitaTamed.
 * After that, each right-click by the owner toggles the seated flag. While seated, the melee and
 * stroll goals stay off and tick cancels horizontal motion. Five animation clips follow the synced
 * ANIM integer, and spawn and tick procedures run from finalizeSpawn and baseTick. It neither
 * breeds nor accepts food.
 */
package net.mivevex.chainsawman.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.procedures.PochitaEntityOnEntityTickUpdateProcedure;
import net.mivevex.chainsawman.procedures.PochitaEntityOnInitialEntitySpawnProcedure;

// Pochita: the tamable chainsaw dog; right-click tames it, the owner's right-click makes it sit or stand.
public class PochitaEntityEntity extends TamableAnimal {
	/**
	 * The default "pochita_new_def" is saved and loaded under "Texture".
	 */
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(PochitaEntityEntity.class, EntityDataSerializers.STRING);
	/**
	 * Values 0 to 4 start a clip, -1 to -5 stop one, and 1000 is ignored. It is not written to
	 * NBT.
	 */
	public static final EntityDataAccessor<Integer> ANIM = SynchedEntityData.defineId(PochitaEntityEntity.class, EntityDataSerializers.INT);
	/**
	 * This flag, rather than any sit state of the base class, is what the goals and tick read. It
	 * is synced to clients and saved as "DataisSeated".
	 */
	public static final EntityDataAccessor<Boolean> DATA_isSeated = SynchedEntityData.defineId(PochitaEntityEntity.class, EntityDataSerializers.BOOLEAN);
	public final AnimationState animationState0 = new AnimationState();
	public final AnimationState animationState1 = new AnimationState();
	public final AnimationState animationState2 = new AnimationState();
	public final AnimationState animationState3 = new AnimationState();
	public final AnimationState animationState4 = new AnimationState();
	// Last real ANIM value (1000 only forces a change), so an unchanged value does not restart a running clip.
	private int lastAnim = 1000;

	public PochitaEntityEntity(EntityType<PochitaEntityEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "pochita_new_def");
		builder.define(ANIM, 0);
		builder.define(DATA_isSeated, false);
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
		if (ANIM.equals(data)) {
			// n >= 0 starts animationState n, a negative -n stops animationState n-1; 1000 is the
			// placeholder the procedures write first.
			int anim = this.entityData.get(ANIM);
			if (anim != 1000) {
				// Example: 4 starts animationState4, -5 gives index 4 and stops it, and 5 or -6
				// change nothing.
				AnimationState[] states = new AnimationState[] { animationState0, animationState1, animationState2, animationState3, animationState4 };
				if (anim >= 0 && anim < states.length) {
					// A repeat of the last value restarts a clip only once it has stopped.
					if (anim != lastAnim || !states[anim].isStarted())
						states[anim].start(this.tickCount);
				} else if (anim < 0 && -anim - 1 < states.length) {
					states[-anim - 1].stop();
				}
				// Out-of-range values are still recorded, so the next in-range value counts as a
				// change.
				lastAnim = anim;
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

	public float getAgeScale() {
		// A fixed scale of 1 means no baby sizing.
		return 1.0F;
	}

	// Not bred.
	public AgeableMob getBreedOffspring(ServerLevel serverWorld, AgeableMob ageable) {
		// Returning null gives no offspring, and isFood below accepts no item.
		return null;
	}

	public boolean isFood(ItemStack stack) {
		return false;
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();

		this.goalSelector.addGoal(0, new FloatGoal(this));
		// Chases at 1.2 times its speed and drops targets it cannot see.
		this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.2, false) {
			@Override
			protected boolean canPerformAttack(LivingEntity entity) {
				// A hit needs the cooldown to have passed, the hitboxes to touch when its own is
				// grown by 0.2, and line of sight.
				return this.isTimeToAttack() && this.mob.getBoundingBox().inflate(0.2).intersects(entity.getBoundingBox()) && this.mob.getSensing().hasLineOfSight(entity);
			}

			@Override
			public boolean canUse() {
				// Checked when the goal starts and, below, while it runs, so sitting down stops a
				// fight already under way.
				return !PochitaEntityEntity.this.entityData.get(DATA_isSeated) && super.canUse();
			}

			@Override
			public boolean canContinueToUse() {
				return !PochitaEntityEntity.this.entityData.get(DATA_isSeated) && super.canContinueToUse();
			}
		});
		// Wandering is blocked the same way while it is seated.
		this.goalSelector.addGoal(5, new RandomStrollGoal(this, 1.0D) {
			@Override
			public boolean canUse() {
				return !PochitaEntityEntity.this.entityData.get(DATA_isSeated) && super.canUse();
			}

			@Override
			public boolean canContinueToUse() {
				return !PochitaEntityEntity.this.entityData.get(DATA_isSeated) && super.canContinueToUse();
			}
		});
		// Looking around is not blocked, so a seated Pochita still turns its head.
		this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));

		// Its only targeting goal is retaliation, so it attacks only what hurt it.
		this.targetSelector.addGoal(0, new HurtByTargetGoal(this));
	}

	public SoundEvent getHurtSound(DamageSource ds) {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.wolf.hurt"));
	}

	public SoundEvent getDeathSound() {
		return BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.wolf.death"));
	}

	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData livingData) {
		SpawnGroupData retval = super.finalizeSpawn(world, difficulty, reason, livingData);
		PochitaEntityOnInitialEntitySpawnProcedure.execute(world, this);
		return retval;
	}

	@Override
	public InteractionResult mobInteract(Player sourceentity, InteractionHand hand) {
		// The client reports success without changing anything, and all state changes happen on
		// the server.
		if (this.level().isClientSide())
			return InteractionResult.SUCCESS;
		// No item or player check is made here, so whoever first right-clicks becomes the owner.
		if (!this.isTame()) {
			// Only one Pochita is tamed per world; the world flag stops new ones from spawning.
			this.tame(sourceentity);
			// Persistence keeps the tamed dog from despawning.
			this.setPersistenceRequired();
			ChainsawmanModVariables.MapVariables _vars = ChainsawmanModVariables.MapVariables.get(this.level());
			_vars.isPochitaTamed = true;
			// Marked dirty so the changed world flag is synced and saved.
			_vars.markSyncDirty();
			return InteractionResult.SUCCESS;
		}
		if (this.isOwnedBy(sourceentity)) {
			// Example: seated false becomes true on one owner click and back to false on the next.
			this.entityData.set(DATA_isSeated, !this.entityData.get(DATA_isSeated));
			// Clearing the path and the target makes it halt at once rather than finishing its
			// current move or attack.
			this.getNavigation().stop();
			this.setTarget(null);
			return InteractionResult.SUCCESS;
		}
		// Clicks by a player who is not the owner on a tamed Pochita fall through to the base
		// class.
		return super.mobInteract(sourceentity, hand);
	}

	@Override
	public void addAdditionalSaveData(CompoundTag compound) {
		super.addAdditionalSaveData(compound);
		compound.putString("Texture", this.getTexture());
		compound.putBoolean("DataisSeated", this.entityData.get(DATA_isSeated));
	}

	@Override
	public void readAdditionalSaveData(CompoundTag compound) {
		super.readAdditionalSaveData(compound);
		if (compound.contains("Texture"))
			this.setTexture(compound.getString("Texture"));
		// Saves without the key keep the unseated default.
		if (compound.contains("DataisSeated"))
			this.entityData.set(DATA_isSeated, compound.getBoolean("DataisSeated"));
	}

	@Override
	public void tick() {
		super.tick();
		// A seated Pochita stays where it is.
		if (this.entityData.get(DATA_isSeated)) {
			this.getNavigation().stop();
			// Vertical motion is kept so that a seated Pochita still falls under gravity.
			this.setDeltaMovement(0.0D, this.getDeltaMovement().y, 0.0D);
		}
	}

	@Override
	public void baseTick() {
		super.baseTick();
		// Called on both logical sides after the vanilla base tick, since no side check is made
		// here.
		PochitaEntityOnEntityTickUpdateProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		// Speed 0.3, health 30 and attack 6 make it a light fighter, and a follow range of 24
		// limits how far it keeps track of a target.
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0.3);
		builder = builder.add(Attributes.MAX_HEALTH, 30);
		builder = builder.add(Attributes.ARMOR, 2);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 6);
		builder = builder.add(Attributes.FOLLOW_RANGE, 24);
		builder = builder.add(Attributes.STEP_HEIGHT, 0.6);
		return builder;
	}
}
