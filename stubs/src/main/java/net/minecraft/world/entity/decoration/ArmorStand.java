// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.decoration;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

// A stand that holds armour; one hit breaks it.
public class ArmorStand extends LivingEntity {
	public ArmorStand(EntityType<? extends ArmorStand> type, Level level) {
		super(type, level);
	}

	@Override
	public boolean hurt(DamageSource source, float amount) {
		if (this.level().isClientSide() || this.isRemoved() || this.isInvulnerableTo(source)) {
			return false;
		}
		// The game's stand breaks only on a second quick hit.
		this.kill();
		return true;
	}

	@Override
	protected void killedByCommand() {
		this.remove(RemovalReason.KILLED);
	}

	@Override
	public boolean isPushable() {
		return false;
	}

}
