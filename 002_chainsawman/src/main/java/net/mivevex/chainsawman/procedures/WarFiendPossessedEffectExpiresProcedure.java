/*
 * Applies the aftermath of War Fiend possession once the possession effect ends. On the server, it
 * adds a 400-tick FORM_COOLDOWN and short, strong blindness, slowness, nausea and weakness. It
 * also plays a sound by running a command as the entity. It then calls WarmessageProcedure and, on
 * whichever side runs this, clears warfiendPossessed and csmFormTick and marks them for sync.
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
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.FORM_COOLDOWN, 400, 0, true, false));
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 40, 10, true, false));
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 25, 10, true, false));
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.addEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 1, true, false));
		if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
			_entity.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 200, 0, true, false));
		{
			Entity _ent = entity;
			// The command source has permission level 4, is positioned at the entity and has the
			// entity as executor. Because of that, @s and ~ ~ ~ resolve to it, and the sound plays
			// at volume 0.5 and pitch 0.7.
			if (!_ent.level().isClientSide() && _ent.getServer() != null)
				_ent.getServer().getCommands().performPrefixedCommand(
						new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(), _ent.level() instanceof ServerLevel ? (ServerLevel) _ent.level() : null, 4, _ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
						"playsound minecraft:entity.allay.death master @s ~ ~ ~ 0.5 0.7");
		}
		WarmessageProcedure.execute(entity);
		{
			// Unlike the effects and the sound, this reset is not limited to the server.
			ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
			_vars.warfiendPossessed = false;
			_vars.csmFormTick = 0;
			_vars.markSyncDirty();
		}
	}
}
