// Stand-in of the game for the chainsawman mod: written from the mod's calls, not from the makers' code.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

// An entity that can have an owner.
public interface OwnableEntity {
	@Nullable
	UUID getOwnerUUID();

	Level level();

	@Nullable
	default LivingEntity getOwner() {
		UUID uuid = this.getOwnerUUID();
		if (uuid == null) {
			return null;
		}
		for (Player player : this.level().players()) {
			if (uuid.equals(player.getUUID())) {
				return player;
			}
		}
		return null;
	}
}
