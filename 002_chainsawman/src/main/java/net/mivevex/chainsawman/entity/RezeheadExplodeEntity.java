/*
 * Defines a stationary mob that acts as a timed bomb, with a synced, saved texture name and no
 * goals of its own. When spawned through finalizeSpawn it runs an initial-spawn procedure. On the
 * server, each base tick of a living head advances a fuse counter in persistent data, calling the
 * explosion procedure once and later discarding the entity.
 */
package net.mivevex.chainsawman.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.mivevex.chainsawman.procedures.ExplosionheadbombProcedure;
import net.mivevex.chainsawman.procedures.RezeheadExplodeOnInitialEntitySpawnProcedure;

// Reze's head: lies for its fuse, then blows up.
public class RezeheadExplodeEntity extends Monster {
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(RezeheadExplodeEntity.class, EntityDataSerializers.STRING);
	/**
	 * Counted base ticks until the explosion call: 2 seconds at 20 ticks per second.
	 */
	private static final int FUSE_TICKS = 40;

	public RezeheadExplodeEntity(EntityType<RezeheadExplodeEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "texturerezeexplode");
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
		// Runs after the parent has set up the spawn, and only for spawns that go through
		// finalizeSpawn, not for heads loaded from a save.
		RezeheadExplodeOnInitialEntitySpawnProcedure.execute(this);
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

	@Override
	public void baseTick() {
		super.baseTick();
		// The fuse counts up in persistent data; at 40 ticks the head explodes (the blast removes it; a second later it goes anyway).
		if (!this.level().isClientSide() && this.isAlive()) {
			// A missing key reads as 0, so the first server tick stores 1. The count lives in
			// persistent data rather than a field, so it is kept with the entity's saved data.
			double fuse = this.getPersistentData().getDouble("fuse") + 1;
			this.getPersistentData().putDouble("fuse", fuse);
			// Whole-number doubles compare exactly, so the explosion runs only on count 40. A head
			// still alive afterwards is discarded at count 61, the first value above 60.
			if (fuse == FUSE_TICKS)
				ExplosionheadbombProcedure.execute(this.level(), this.getX(), this.getY(), this.getZ(), this);
			else if (fuse > FUSE_TICKS + 20)
				this.discard();
		}
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0);
		builder = builder.add(Attributes.MAX_HEALTH, 10);
		builder = builder.add(Attributes.ARMOR, 0);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 0);
		builder = builder.add(Attributes.FOLLOW_RANGE, 16);
		builder = builder.add(Attributes.STEP_HEIGHT, 0.6);
		return builder;
	}
}
