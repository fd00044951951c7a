/*
 * Runs each tick on the victim and binds it to nearby players who hold the intestine scarf Pochita
 * effect. For each such player it refreshes both effects for 30 ticks and pulls the victim toward
 * a point up to three blocks behind that player. It also keeps the victim without gravity, resets
 * its fall distance and draws a line of intestine particles between the two.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;
import java.util.List;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;

public class IntestineScarfVictimOnEffectActiveTickProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null)
			return;
		double TrackX = 0;
		double TrackY = 0;
		double TrackZ = 0;
		double nX = 0;
		double nY = 0;
		double nZ = 0;
		double Grow = 0;
		{
			final Vec3 _center = new Vec3(entity.getX(), entity.getY(), entity.getZ());
			// The box is the entity's position grown by 8 on every side, a 16-block cube. Results
			// are sorted nearest first, and each matching player is handled in turn, so the last
			// one's velocity stands.
			List<Entity> _entfound = world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(8.0), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center))).toList();
			for (Entity entityiterator : _entfound) {
				if (entityiterator != entity && (entityiterator instanceof Player)) {
					if ((entityiterator instanceof LivingEntity _livEnt ? _livEnt.hasEffect(ChainsawmanModMobEffects.INTESTINE_SCARF_POCHITA) : false)) {
						if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
							_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.INTESTINE_SCARF_VICTIM, 30, 0, false, false), null);
						if (entityiterator instanceof LivingEntity _entity && !_entity.level().isClientSide())
							_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.INTESTINE_SCARF_POCHITA, 30, 0, false, false), null);
						// A ray runs from the player's eyes three blocks against the view
						// direction and stops at block outlines; the hit block's integer
						// coordinates become the pull target. The same ray is cast once per axis.
						nX = (entityiterator.level()
								.clip(new ClipContext(entityiterator.getEyePosition(1f), entityiterator.getEyePosition(1f).add(entityiterator.getViewVector(1f).scale(-3)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entityiterator))
								.getBlockPos().getX());
						nY = (entityiterator.level()
								.clip(new ClipContext(entityiterator.getEyePosition(1f), entityiterator.getEyePosition(1f).add(entityiterator.getViewVector(1f).scale(-3)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entityiterator))
								.getBlockPos().getY());
						nZ = (entityiterator.level()
								.clip(new ClipContext(entityiterator.getEyePosition(1f), entityiterator.getEyePosition(1f).add(entityiterator.getViewVector(1f).scale(-3)), ClipContext.Block.OUTLINE, ClipContext.Fluid.NONE, entityiterator))
								.getBlockPos().getZ());
						entity.hurtMarked = true;
						// Each tick the victim moves 20% of its remaining offset: at x 10 with nX
						// 15, the x velocity is 1.0. Vertical speed reaches zero when its feet sit
						// at nY + 1, plus a slowly varying sine term.
						entity.setDeltaMovement(new Vec3((nX - entity.getX()) * 0.2, ((nY + Math.sin((world.getLevelData().getGameTime() * 0.6) * 0.001)) - (entity.getY() - 1)) * 0.2, (nZ - entity.getZ()) * 0.2));
						entity.setNoGravity(true);
						entity.fallDistance = 0;
						TrackX = entity.getX() - entityiterator.getX();
						// Offset from player to victim, measured between points at three quarters
						// of each body height.
						TrackY = entity.getY() - entityiterator.getY() + entity.getBbHeight() * 0.75 - entityiterator.getBbHeight() * 0.75;
						TrackZ = entity.getZ() - entityiterator.getZ();
						// From Grow 0, the values step through −0.05 to −0.95, so 20 bursts of 12
						// particles run from the victim back toward the player.
						for (int index0 = 0; index0 < 20; index0++) {
							if (world instanceof ServerLevel _level)
								_level.sendParticles((SimpleParticleType) (ChainsawmanModParticleTypes.INTESTINE_PARTICLE.get()), (entity.getX() + TrackX * Grow),
										(entity.getY() + entity.getBbHeight() * 0.75 + TrackY * Grow), (entity.getZ() + TrackZ * Grow), 12, 0.05, 0.05, 0.05, 0);
							Grow -= 0.05;
						}
					}
				}
			}
		}
	}
}
