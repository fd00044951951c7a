/*
 * Runs when the effect ends. It posts a chat line in the entity's own name, closes any open
 * container screen, spawns an eye particle in front of the face and applies 140 ticks of
 * confusion.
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
		// The message goes to chat rather than the action bar because of the false flag, and it is
		// sent only from the server side.
		if (entity instanceof Player player && !player.level().isClientSide()) {
			player.displayClientMessage(Component.literal("<" + entity.getDisplayName().getString() + "> " + ("It's nothing, Miss Makima.")), false);
		}
		if (entity instanceof Player _player)
			_player.closeContainer();
		// The particle sits one block along the look direction. Eye height is added to Y so that
		// it appears at face level rather than at the feet.
		world.addParticle((SimpleParticleType) (ChainsawmanModParticleTypes.CONTROLEYE.get()), (entity.getX() + entity.getLookAngle().x * (1)),
				(entity.getY() + entity.getLookAngle().y + entity.getEyeHeight() * (1)), (entity.getZ() + entity.getLookAngle().z * (1)), 0, 0, 0);
		if (entity instanceof LivingEntity livingEntity && !livingEntity.level().isClientSide())
			livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 140, 0, true, false), null);
	}
}
