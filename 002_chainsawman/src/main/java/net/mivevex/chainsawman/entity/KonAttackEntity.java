/*
 * A stationary monster with one animation clip that is driven by the synced ANIM integer. When its
 * spawn is finalized, it hands itself to KonAttackOnInitialEntitySpawnProcedure. Changes to ANIM
 * reach onSyncedDataUpdated, which starts or stops animationState0. Zero speed and full knockback
 * resistance leave its position to outside code.
 */
package net.mivevex.chainsawman.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.AnimationState;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.mivevex.chainsawman.procedures.KonAttackOnInitialEntitySpawnProcedure;

// Kon attack: the fox head of the fox devil's bite; the bite procedure moves and removes it.
public class KonAttackEntity extends Monster {
	/**
	 * The default "newkon" is saved and loaded under "Texture".
	 */
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(KonAttackEntity.class, EntityDataSerializers.STRING);
	/**
	 * A value of 0 starts the one clip, -1 stops it, and 1000 is ignored. It is not written to
	 * NBT, so after a reload it is back at 0.
	 */
	public static final EntityDataAccessor<Integer> ANIM = SynchedEntityData.defineId(KonAttackEntity.class, EntityDataSerializers.INT);
	public final AnimationState animationState0 = new AnimationState();
	// Last real ANIM value (1000 only forces a change), so an unchanged value does not restart a running clip.
	private int lastAnim = 1000;

	public KonAttackEntity(EntityType<KonAttackEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "newkon");
		builder.define(ANIM, 0);
	}

	@Override
	public void onSyncedDataUpdated(EntityDataAccessor<?> data) {
		if (ANIM.equals(data)) {
			// n >= 0 starts animationState n, a negative -n stops animationState n-1; 1000 is the
			// placeholder the procedures write first.
			int anim = this.entityData.get(ANIM);
			// A value of 1000 skips the update entirely and also leaves lastAnim unchanged.
			if (anim != 1000) {
				AnimationState[] states = new AnimationState[] { animationState0 };
				if (anim >= 0 && anim < states.length) {
					// Example: after a -1 stops the clip, lastAnim is -1, so a following 0 starts
					// it. A repeated 0 restarts the clip only if it is not running.
					if (anim != lastAnim || !states[anim].isStarted())
						states[anim].start(this.tickCount);
				} else if (anim < 0 && -anim - 1 < states.length) {
					// Maps -1 to index 0, so the only value that stops anything is -1.
					states[-anim - 1].stop();
				}
				// Out-of-range values such as 3 or -2 change no clip, but they are still recorded
				// here.
				lastAnim = anim;
			}
		}
		// The base handling runs after the clip update, for every data key.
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

	}

	@Override
	public SpawnGroupData finalizeSpawn(ServerLevelAccessor world, DifficultyInstance difficulty, MobSpawnType reason, SpawnGroupData livingData) {
		SpawnGroupData retval = super.finalizeSpawn(world, difficulty, reason, livingData);
		// Runs after the base setup, and only on paths that call finalizeSpawn, such as spawn eggs
		// or natural spawning. An entity that is only added with addFreshEntity skips it.
		KonAttackOnInitialEntitySpawnProcedure.execute(this);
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
		if (compound.contains("Texture"))
			this.setTexture(compound.getString("Texture"));
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		// Zero speed and a knockback resistance of 1 mean it moves only when code moves it.
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0);
		builder = builder.add(Attributes.MAX_HEALTH, 100);
		builder = builder.add(Attributes.ARMOR, 0);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 0);
		builder = builder.add(Attributes.FOLLOW_RANGE, 16);
		builder = builder.add(Attributes.STEP_HEIGHT, 0.6);
		builder = builder.add(Attributes.KNOCKBACK_RESISTANCE, 1);
		return builder;
	}
}
