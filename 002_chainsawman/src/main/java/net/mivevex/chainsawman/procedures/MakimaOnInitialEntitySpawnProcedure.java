/*
 * Runs when the mob first spawns. If publicSafetyState is above zero, the mob is removed on the
 * server. Otherwise it sets the publicLeader flag, sets attack speed to 2 and interaction range to
 * 3.5, and stores the spawn position. The tick procedure later teleports back to that position
 * when a beach stay ends.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class MakimaOnInitialEntitySpawnProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		// This check matches the one the tick procedure makes every 20 ticks, so the mob is
		// removed both at spawn and later.
		if (ChainsawmanModVariables.MapVariables.get(world).publicSafetyState > 0) {
			if (!entity.level().isClientSide())
				entity.discard();
		} else {
			{
				// The variables are changed on the entity's own attachment, and markSyncDirty
				// queues them to be synced.
				ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_vars.publicLeader = true;
				_vars.markSyncDirty();
			}
			if (entity instanceof LivingEntity _livingEntity2 && _livingEntity2.getAttributes().hasAttribute(Attributes.ATTACK_SPEED))
				_livingEntity2.getAttribute(Attributes.ATTACK_SPEED).setBaseValue(2);
			if (entity instanceof LivingEntity _livingEntity3 && _livingEntity3.getAttributes().hasAttribute(Attributes.ENTITY_INTERACTION_RANGE))
				_livingEntity3.getAttribute(Attributes.ENTITY_INTERACTION_RANGE).setBaseValue(3.5);
			// These keys are read by the beach-return teleport in
			// MakimaOnEntityTickUpdateProcedure.
			entity.getPersistentData().putDouble("spawnX", entity.getX());
			entity.getPersistentData().putDouble("spawnY", entity.getY());
			entity.getPersistentData().putDouble("spawnZ", entity.getZ());
		}
	}
}
