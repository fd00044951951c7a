/*
 * Holds one victim in place and then marks it for Hell. On the server, each tick while alive, the
 * hand reads a UUID string stored under "hellTarget" in its own persistent data. It pulls that
 * entity onto its own position, and once GRAB_TICKS ticks have passed it sets the victim's
 * hell_stage to 1 and removes itself. Players keep hell_stage in the attached player variables,
 * and other entities keep it in persistent data. The synced texture string is the only other
 * state, and it is saved under "Texture".
 */
package net.mivevex.chainsawman.entity;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

// Hell devil hand: rises under the hell devil's chosen victim, holds it and marks it to be taken to Hell.
public class HellDevilHandEntity extends Monster {
	/**
	 * Synced so the client renderer reads the same value. It defaults to "hellhand", is written to
	 * NBT under "Texture" and is read back only when that key is present.
	 */
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(HellDevilHandEntity.class, EntityDataSerializers.STRING);
	/**
	 * Hold length in ticks, which at the standard 20 ticks per second is 2 seconds.
	 */
	private static final int GRAB_TICKS = 40;
	/**
	 * Counts ticks only while a target id is set. It is not written to NBT, so after a reload the
	 * hold starts again from 0.
	 */
	private int grabTicks = 0;

	public HellDevilHandEntity(EntityType<HellDevilHandEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "hellhand");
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
		// The victim named by hellTarget is held in the hand; after 40 ticks its hell_stage is set to 1,
		// which the Hell teleport checks act on, and the hand goes away.
		if (this.level() instanceof ServerLevel serverLevel && this.isAlive()) {
			// CompoundTag.getString gives an empty string for a missing key, so a hand with no
			// target does nothing and stays.
			String targetId = this.getPersistentData().getString("hellTarget");
			if (!targetId.isEmpty()) {
				Entity target = null;
				try {
					// A malformed id throws IllegalArgumentException, and it is handled the same
					// as an unloaded or missing entity.
					target = serverLevel.getEntity(UUID.fromString(targetId));
				} catch (IllegalArgumentException e) {
					target = null;
				}
				// Counted before the alive check, so the tick that finds the victim gone still
				// adds one, just before the discard.
				grabTicks++;
				if (target == null || !target.isAlive()) {
					this.discard();
				} else {
					// Moving the victim and zeroing its motion every tick keeps it pinned, because
					// one pull alone would let it walk off. With a live target the check below
					// first passes on the 40th counted tick.
					target.teleportTo(this.getX(), this.getY(), this.getZ());
					target.setDeltaMovement(Vec3.ZERO);
					if (grabTicks >= GRAB_TICKS) {
						if (target instanceof Player) {
							// Players keep hell_stage in the data attachment, and markSyncDirty
							// lets the changed value reach that player's client.
							ChainsawmanModVariables.PlayerVariables _vars = target.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
							_vars.hell_stage = 1;
							_vars.markSyncDirty();
						} else {
							// Non-players keep the stage as a double in persistent data, under the
							// same key name.
							target.getPersistentData().putDouble("hell_stage", 1);
						}
						this.discard();
					}
				}
			}
		}
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		// Zero movement speed and, below, knockback resistance of 1 keep the hand from moving or
		// being pushed by hits.
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0);
		builder = builder.add(Attributes.MAX_HEALTH, 100);
		builder = builder.add(Attributes.ARMOR, 20);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 0);
		builder = builder.add(Attributes.FOLLOW_RANGE, 16);
		builder = builder.add(Attributes.STEP_HEIGHT, 0.6);
		builder = builder.add(Attributes.KNOCKBACK_RESISTANCE, 1);
		return builder;
	}
}
