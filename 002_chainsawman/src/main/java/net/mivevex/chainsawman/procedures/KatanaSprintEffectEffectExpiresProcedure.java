package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class KatanaSprintEffectEffectExpiresProcedure {
	public static void execute(Level level, Entity entity) {
		if (entity == null)
			return;
		// The sprint ends where it is: the dash motion stops.
		entity.setDeltaMovement(Vec3.ZERO);
		// hurtMarked sends the stop to the client. Zero fall distance means no fall damage.
		entity.hurtMarked = true;
		entity.fallDistance = 0;
	}
}
