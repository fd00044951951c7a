/*
 * Applies the penalties for the end of war fiend possession: a 400 tick FORM_COOLDOWN plus short
 * blindness, slowness, nausea and weakness, all ambient with particles hidden, then a sound and
 * WarmessageProcedure. It then clears warfiendPossessed and resets warpossesstime, so a later
 * possession starts its 1600 count from zero.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class WarFiendPossessedEffectExpiresProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		// Effects are added only on the server; the flag and counter resets below run on either
		// side.
		if (entity instanceof LivingEntity && !entity.level().isClientSide())
			((LivingEntity) entity)
					.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, (int) 400, (int) 0, (true), (false)));
		if (entity instanceof LivingEntity && !entity.level().isClientSide())
			((LivingEntity) entity).addEffect(new MobEffectInstance(MobEffects.BLINDNESS, (int) 40, (int) 10, (true), (false)));
		if (entity instanceof LivingEntity && !entity.level().isClientSide())
			((LivingEntity) entity)
					.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, (int) 25, (int) 10, (true), (false)));
		if (entity instanceof LivingEntity && !entity.level().isClientSide())
			((LivingEntity) entity).addEffect(new MobEffectInstance(MobEffects.CONFUSION, (int) 100, (int) 1, (true), (false)));
		if (entity instanceof LivingEntity && !entity.level().isClientSide())
			((LivingEntity) entity).addEffect(new MobEffectInstance(MobEffects.WEAKNESS, (int) 200, (int) 0, (true), (false)));
		// The sound command runs as the entity at permission level 4 so @s targets it, at volume
		// 0.5 and pitch 0.7.
		if (entity.level() instanceof ServerLevel _level) {
			if (!_level.isClientSide() && _level.getServer() != null)
				_level.getServer().getCommands()
						.performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, entity.position(), entity.getRotationVector(), _level,
								4, entity.getName().getString(), entity.getDisplayName(), _level.getServer(), entity),
								("playsound minecraft:entity.allay.death master @s ~ ~ ~ 0.5 0.7"));
		}
		WarmessageProcedure.execute(entity);
		entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).warfiendPossessed = false;
		entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).markSyncDirty();
		entity.getPersistentData().putDouble("warpossesstime", 0);
	}
}
