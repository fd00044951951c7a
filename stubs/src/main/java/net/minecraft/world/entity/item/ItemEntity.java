// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

// A dropped stack lying in the world; players walking over it pick it up.
public class ItemEntity extends Entity {
	private ItemStack item = ItemStack.EMPTY;
	private int age;
	private int pickupDelay;
	private int health = 5;
	@Nullable
	private UUID thrower;
	@Nullable
	private UUID target;
	public int lifespan = 6000;

	public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
		super(type, level);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
		this(level, x, y, z, stack, level.getRandom().nextDouble() * 0.2D - 0.1D, 0.2D, level.getRandom().nextDouble() * 0.2D - 0.1D);
	}

	public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
		this(EntityType.ITEM, level);
		this.setPos(x, y, z);
		this.setDeltaMovement(dx, dy, dz);
		this.setItem(stack);
	}

	public ItemStack getItem() {
		return this.item;
	}

	public void setItem(ItemStack stack) {
		this.item = stack == null ? ItemStack.EMPTY : stack;
	}

	public void setPickUpDelay(int ticks) {
		this.pickupDelay = ticks;
	}

	public void setDefaultPickUpDelay() {
		this.pickupDelay = 10;
	}

	public void setUnlimitedLifetime() {
		this.age = -32768;
	}

	public void setThrower(Entity entity) {
		this.thrower = entity.getUUID();
	}

	public void setTarget(@Nullable UUID target) {
		this.target = target;
	}

	@Override
	protected double getDefaultGravity() {
		return 0.04D;
	}

	@Override
	public void tick() {
		if (this.item.isEmpty()) {
			this.discard();
			return;
		}
		super.tick();
		if (this.pickupDelay > 0 && this.pickupDelay != 32767) {
			this.pickupDelay--;
		}
		// Items here only fall and slow down; the game's items also float in water and merge with
		// nearby stacks of the same kind.
		if (!this.isNoGravity()) {
			this.setDeltaMovement(this.getDeltaMovement().add(0.0D, -this.getGravity(), 0.0D));
		}
		this.move(MoverType.SELF, this.getDeltaMovement());
		// Ground friction is fixed at 0.6 times 0.98 here, where the game uses the friction of the
		// block below, so items on ice do not slide further.
		float friction = this.onGround() ? 0.6F * 0.98F : 0.98F;
		this.setDeltaMovement(this.getDeltaMovement().multiply(friction, 0.98D, friction));
		if (this.age != -32768) {
			this.age++;
		}
		if (!this.level().isClientSide() && this.age >= this.lifespan) {
			this.discard();
		}
	}

	@Override
	public void playerTouch(Player player) {
		if (this.level().isClientSide() || this.pickupDelay > 0 || this.item.isEmpty()) {
			return;
		}
		if (this.target != null && !this.target.equals(player.getUUID())) {
			return;
		}
		int before = this.item.getCount();
		if (player.getInventory().add(this.item)) {
			this.discard();
		} else if (this.item.getCount() != before && this.item.isEmpty()) {
			this.discard();
		}
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (this.isInvulnerableTo(source) || this.level().isClientSide()) {
			return false;
		}
		this.markHurt();
		this.health = (int) (this.health - amount);
		if (this.health <= 0) {
			this.discard();
		}
		return true;
	}

	@Override
	public boolean isAttackable() {
		return false;
	}

	@Override
	public net.minecraft.network.chat.Component getName() {
		return this.getCustomName() != null ? this.getCustomName() : this.item.getHoverName();
	}
}
