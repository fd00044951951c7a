/*
 * A motionless monster with no goals added and no attack, whose only state of its own is a synced
 * texture string saved to NBT as "Texture".
 */
package net.mivevex.chainsawman.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

// Invisible entity: a still marker entity.
public class InvisibleEntityEntity extends Monster {
	/**
	 * The default "invisibleentitytexture" holds until setTexture or a saved "Texture" value
	 * replaces it.
	 */
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(InvisibleEntityEntity.class, EntityDataSerializers.STRING);

	public InvisibleEntityEntity(EntityType<InvisibleEntityEntity> type, Level world) {
		super(type, world);
		// Killing it yields no experience.
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "invisibleentitytexture");
	}

	public void setTexture(String texture) {
		this.entityData.set(TEXTURE, texture);
	}

	public String getTexture() {
		return this.entityData.get(TEXTURE);
	}

	@Override
	protected void registerGoals() {
		// No goals are registered here, so it has no wandering, looking or targeting of its own.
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
		// Saves without the key keep the default texture.
		if (compound.contains("Texture"))
			this.setTexture(compound.getString("Texture"));
	}

	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
		// Zero speed and damage keep it in place and harmless, and its 10 health lets it be killed
		// quickly.
		builder = builder.add(Attributes.MOVEMENT_SPEED, 0);
		builder = builder.add(Attributes.MAX_HEALTH, 10);
		builder = builder.add(Attributes.ARMOR, 0);
		builder = builder.add(Attributes.ATTACK_DAMAGE, 0);
		builder = builder.add(Attributes.FOLLOW_RANGE, 16);
		builder = builder.add(Attributes.STEP_HEIGHT, 0.6);
		return builder;
	}
}
