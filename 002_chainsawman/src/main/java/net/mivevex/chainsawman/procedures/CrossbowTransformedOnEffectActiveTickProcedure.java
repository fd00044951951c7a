package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class CrossbowTransformedOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
			_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 20, 1, true, false), null);
		if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
			_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SPEED, 20, 1, true, false), null);
		if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
			_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.SATURATION, 20, 5, true, false), null);
		if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
			_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 20, 0, true, false), null);
		if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
			_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 20, 0, true, false), null);
		if (entity instanceof LivingEntity _livingEntity && !_livingEntity.level().isClientSide())
			_livingEntity.forceAddEffect(new MobEffectInstance(MobEffects.HEALTH_BOOST, 20, 0, true, false), null);
		// The parcool:inexhaustible effect is granted through a command run as the entity at
		// permission level 4, for 3 seconds at amplifier 0 with particles hidden, so each call
		// renews it long before it lapses.
		if (!entity.level().isClientSide() && entity.getServer() != null)
			entity.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, entity.position(), entity.getRotationVector(),
					entity.level() instanceof ServerLevel _servLevel ? _servLevel : null, 4, entity.getName().getString(), entity.getDisplayName(),
					entity.level().getServer(), entity),
					"effect give @s parcool:inexhaustible 3 0 true");
	}
}
