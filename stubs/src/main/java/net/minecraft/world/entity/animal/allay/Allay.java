// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity.animal.allay;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// A flying helper that likes the player who gave it an item (kept in its brain).
public class Allay extends PathfinderMob {
	public Allay(EntityType<? extends Allay> type, Level level) {
		super(type, level);
		this.setNoGravity(true);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return createMobAttributes().add(Attributes.MAX_HEALTH, 20.0D).add(Attributes.FLYING_SPEED, 0.1D).add(Attributes.MOVEMENT_SPEED, 0.1D)
				.add(Attributes.ATTACK_DAMAGE, 2.0D);
	}

	@Override
	protected AttributeSupplier fallbackAttributes() {
		return createAttributes().build();
	}

	@Override
	protected PathNavigation createNavigation(Level level) {
		return new FlyingPathNavigation(this, level);
	}

	// Follows the liked player
	@Override
	protected void customServerAiStep() {
		this.getBrain().getMemory(MemoryModuleType.LIKED_PLAYER).ifPresent(uuid -> {
			Player liked = this.level().getPlayerByUUID(uuid);
			if (liked != null && this.distanceToSqr(liked) > 9.0D) {
				this.getNavigation().moveTo(liked, 1.0D);
			}
		});
	}
}
