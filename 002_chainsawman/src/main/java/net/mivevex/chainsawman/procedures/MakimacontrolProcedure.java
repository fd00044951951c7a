package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

/**
 * Makima takes the mobs around her: they fight her target.
 */
public class MakimacontrolProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		for (Mob _other : _level.getEntitiesOfClass(Mob.class, entity.getBoundingBox().inflate(12), e -> e != entity && e.isAlive())) {
			if (_other.hasEffect(ChainsawmanModMobEffects.CONTROLLING))
				continue;
			_other.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.CONTROLLING, 600, 0, false, true));
			_other.getPersistentData().putString("controlledBy", entity.getStringUUID());
			if (_target != null && _target != _other)
				_other.setTarget(_target);
		}
	}
}
