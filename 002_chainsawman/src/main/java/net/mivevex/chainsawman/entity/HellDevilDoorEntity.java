/*
 * A door-shaped mob with no goals and zero speed, so it stays where it stands. On the server, each
 * base tick collects the players whose boxes overlap its own and passes each one to the collide
 * procedure. The texture name is synced to clients and saved under "Texture". It drops no
 * experience, and its armor and knockback resistance keep it in place under attack.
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
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.mivevex.chainsawman.procedures.HellDevilDoorPlayerCollidesWithThisEntityProcedure;

// Hell devil door: a standing door; a player walking into it is sent through by its collide procedure.
public class HellDevilDoorEntity extends Monster {
	public static final EntityDataAccessor<String> TEXTURE = SynchedEntityData.defineId(HellDevilDoorEntity.class, EntityDataSerializers.STRING);

	/**
	 * No experience on death; AI stays on, though no goals are ever registered.
	 */
	public HellDevilDoorEntity(EntityType<HellDevilDoorEntity> type, Level world) {
		super(type, world);
		xpReward = 0;
		setNoAi(false);
	}

	@Override
	protected void defineSynchedData(SynchedEntityData.Builder builder) {
		super.defineSynchedData(builder);
		builder.define(TEXTURE, "helldoor");
	}

	public void setTexture(String texture) {
		this.entityData.set(TEXTURE, texture);
	}

	public String getTexture() {
		return this.entityData.get(TEXTURE);
	}

	/**
	 * Nothing is added after the vanilla call, so the door has no goals at all.
	 */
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
		// A player touching the door's box counts as colliding with it.
		if (!this.level().isClientSide()) {
			// Checked every tick, so the procedure is called once per overlapping player on each
			// tick that player stays inside the box.
			for (Player player : this.level().getEntitiesOfClass(Player.class, this.getBoundingBox())) {
				HellDevilDoorPlayerCollidesWithThisEntityProcedure.execute(this.level(), this, player);
			}
		}
	}

	/**
	 * Speed 0 together with knockback resistance 1 keeps the door fixed in place. Armor 20 makes
	 * its 100 health last.
	 */
	public static AttributeSupplier.Builder createAttributes() {
		AttributeSupplier.Builder builder = Mob.createMobAttributes();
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
