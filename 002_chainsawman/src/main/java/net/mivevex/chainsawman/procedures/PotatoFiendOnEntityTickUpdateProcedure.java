/*
 * Drives a mob's attack cycle each tick using two persistent-data keys. inCombat mirrors whether
 * it has a target, and PotatoAI counts the ticks spent with one. Losing the target resets both.
 * Every 40 targeted ticks the mob explodes when within 4 blocks and shoots from farther away. A
 * CreeperDemonEntity target instead makes it flee and only ever shoot.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.entity.CreeperDemonEntity;

public class PotatoFiendOnEntityTickUpdateProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		if ((entity instanceof Mob _mobT0 ? _mobT0.getTarget() : null) == null) {
			if (entity.getPersistentData().getBoolean("inCombat")) {
				entity.getPersistentData().putBoolean("inCombat", false);
			}
			if (entity.getPersistentData().getDouble("PotatoAI") != 0) {
				entity.getPersistentData().putDouble("PotatoAI", 0);
			}
		} else if ((entity instanceof Mob _mobT0 ? _mobT0.getTarget() : null) != null) {
			if (!entity.getPersistentData().getBoolean("inCombat")) {
				entity.getPersistentData().putBoolean("inCombat", true);
			}

			// Le Potatofiend peut interagir avec une Creeper Devil via un comportement de fuite.
			if ((entity instanceof Mob _mobT0 ? _mobT0.getTarget() : null) instanceof CreeperDemonEntity && entity instanceof PathfinderMob mob) {
				LivingEntity target = mob.getTarget();
				if (target instanceof CreeperDemonEntity && target.isAlive()) {
					double distanceSqr = mob.distanceToSqr(target);
					// Repaths only every 8 ticks, to a random spot up to 12 blocks away
					// horizontally and 4 vertically, chosen away from the target.
					if (mob.tickCount % 8 == 0) {
						Vec3 escapePos = DefaultRandomPos.getPosAway(mob, 12, 4, target.position());
						if (escapePos != null) {
							mob.getNavigation().moveTo(escapePos.x, escapePos.y, escapePos.z, 1.35D);
						}
					}
					// A squared distance under 16 means closer than 4 blocks. The mob is then
					// pushed straight away horizontally at 0.65, with at least 0.15 upward speed.
					if (distanceSqr < 16D) {
						Vec3 away = mob.position().subtract(target.position());
						away = new Vec3(away.x, 0D, away.z);
						// Skips the push when both stand at the same spot, where normalising would
						// divide by zero.
						if (away.lengthSqr() > 0.0001D) {
							away = away.normalize();
							mob.setDeltaMovement(away.x * 0.65D, Math.max(mob.getDeltaMovement().y, 0.15D), away.z * 0.65D);
							mob.hasImpulse = true;
						}
					}
				}
			}
			entity.getPersistentData().putDouble("PotatoAI", (entity.getPersistentData().getDouble("PotatoAI") + 1));
		}
		// With a target, the counter rises by one per tick, so an attack fires after 40 ticks (two
		// seconds). Without a target it was just zeroed, so the -1 distance fallback below cannot
		// cause an explosion.
		if (entity.getPersistentData().getDouble("PotatoAI") >= 40) {
			if (!((entity instanceof Mob _mobT0 ? _mobT0.getTarget() : null) instanceof CreeperDemonEntity)) {
				if (((entity instanceof Mob _mobT0 ? _mobT0.getTarget() : null) != null ? entity.distanceTo(entity instanceof Mob _mobT0 ? _mobT0.getTarget() : null) : -1) <= 4) {
					ExplodePotatoProcedure.execute(entity);
				} else if (((entity instanceof Mob _mobT0 ? _mobT0.getTarget() : null) != null ? entity.distanceTo(entity instanceof Mob _mobT0 ? _mobT0.getTarget() : null) : -1) > 4) {
					ShootPotatoProcedure.execute(world, x, y, z, entity);
				}
			} else {
				ShootPotatoProcedure.execute(world, x, y, z, entity);
			}
			// Restarting at 0 spaces attacks 40 ticks apart.
			entity.getPersistentData().putDouble("PotatoAI", 0);
		}
	}
}
