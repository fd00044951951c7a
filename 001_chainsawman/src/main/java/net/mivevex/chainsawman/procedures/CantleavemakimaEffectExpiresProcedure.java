/*
 * Runs when the effect ends. It closes any container screen a player has open, places a particle
 * just in front of the entity's eyes, inflicts nausea and, on the server, posts a fixed chat line
 * under the entity's name.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModParticleTypes;

public class CantleavemakimaEffectExpiresProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof Player _player)
			_player.closeContainer();
		// The particle sits one block ahead along the look vector, raised by eye height. Looking
		// level along +x from (0, 64, 0) with an eye height of 1.62 puts it at (1, 65.62, 0).
		world.addParticle((SimpleParticleType) (ChainsawmanModParticleTypes.CONTROLEYE.get()),
				(entity.getX() + entity.getLookAngle().x * 1), (entity.getY() + entity.getLookAngle().y + entity.getEyeHeight() * 1), (entity.getZ() + entity.getLookAngle().z * 1), 0, 0, 0);
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 140, 0, true, false), null);
		if (entity instanceof Player _player && !_player.level().isClientSide())
			_player.displayClientMessage(Component.literal("<" + entity.getDisplayName().getString() + ">" + " It's nothing, Miss Makima."), false);
	}
}
