// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// An animal a player can tame; it remembers its owner.
public abstract class TamableAnimal extends Animal implements OwnableEntity {
	/**
	 * A plain field in this stub; the game keeps the tame flag in synced entity data, so clients
	 * see it.
	 */
	private boolean tame;
	private boolean orderedToSit;
	private boolean inSittingPose;
	@Nullable
	private UUID ownerUUID;

	protected TamableAnimal(EntityType<? extends TamableAnimal> type, Level level) {
		super(type, level);
	}

	public boolean isTame() {
		return this.tame;
	}

	public void setTame(boolean tame, boolean applyEffects) {
		this.tame = tame;
		if (applyEffects) {
			this.applyTamingSideEffects();
		}
	}

	protected void applyTamingSideEffects() {
	}

	/**
	 * Unlike the game, this stub does not trigger the tame-animal advancement when a server player
	 * tames it.
	 */
	public void tame(Player player) {
		this.setTame(true, true);
		this.setOwnerUUID(player.getUUID());
	}

	@Nullable
	@Override
	public UUID getOwnerUUID() {
		return this.ownerUUID;
	}

	public void setOwnerUUID(@Nullable UUID uuid) {
		this.ownerUUID = uuid;
	}

	@Nullable
	@Override
	public LivingEntity getOwner() {
		return OwnableEntity.super.getOwner();
	}

	public boolean isOwnedBy(LivingEntity entity) {
		return entity != null && entity.getUUID().equals(this.ownerUUID);
	}

	public boolean isOrderedToSit() {
		return this.orderedToSit;
	}

	@Override
	public boolean isAlliedTo(Entity other) {
		if (this.isTame()) {
			LivingEntity owner = this.getOwner();
			if (other == owner) {
				return true;
			}
			if (owner != null) {
				return owner.isAlliedTo(other);
			}
		}
		return super.isAlliedTo(other);
	}

	@Override
	protected void addAdditionalSaveData(CompoundTag tag) {
		super.addAdditionalSaveData(tag);
		if (this.ownerUUID != null) {
			tag.putUUID("Owner", this.ownerUUID);
		}
		tag.putBoolean("Sitting", this.orderedToSit);
		tag.putBoolean("Tame", this.tame);
	}

	@Override
	protected void readAdditionalSaveData(CompoundTag tag) {
		super.readAdditionalSaveData(tag);
		if (tag.hasUUID("Owner")) {
			this.ownerUUID = tag.getUUID("Owner");
		}
		this.orderedToSit = tag.getBoolean("Sitting");
		this.tame = tag.getBoolean("Tame");
	}
}
