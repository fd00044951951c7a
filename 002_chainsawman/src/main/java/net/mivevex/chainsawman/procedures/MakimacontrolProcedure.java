/*
 * Sends every live mob flagged makimacontrol within 24 blocks of the caster after the caster's own
 * target; a caster with no target changes nothing.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

/**
 * Makima commands the servants around her: they go for her target.
 */
public class MakimacontrolProcedure {
	public static void execute(LevelAccessor world, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		if (_target == null)
			return;
		// inflate(24) grows the bounding box by 24 on each side, so the reach is a box and not a
		// sphere.
		for (Mob _servant : _level.getEntitiesOfClass(Mob.class, entity.getBoundingBox().inflate(24), e -> e.getPersistentData().getBoolean("makimacontrol") && e.isAlive()))
			_servant.setTarget(_target);
	}
}
