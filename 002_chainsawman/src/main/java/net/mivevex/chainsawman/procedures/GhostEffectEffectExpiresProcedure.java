/*
 * Runs when the ghost effect ends on an entity, applying a penalty and then a cooldown. On the
 * server side a living entity gets blindness, nausea and hunger as hidden ambient effects, and the
 * entity then takes 5 points of generic damage. A task queued through the mod's work queue plays a
 * low-pitched allay sound at the given position and runs a smoke particle command from the
 * entity's eyes. A cooldown effect is applied last.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class GhostEffectEffectExpiresProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
			_livEnt.forceAddEffect(new MobEffectInstance(MobEffects.BLINDNESS, 100, 1, true, false), null);
		if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
			_livEnt.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 100, 1, true, false), null);
		if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
			_livEnt.forceAddEffect(new MobEffectInstance(MobEffects.HUNGER, 200, 1, true, false), null);
		entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.GENERIC)), 5);
		ChainsawmanMod.queueServerWork(1, () -> {
			if (world instanceof Level _level) {
				if (!_level.isClientSide()) {
					_level.playSound(null, BlockPos.containing(x, y, z),
							BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.allay.ambient_without_item")), SoundSource.NEUTRAL, 1.2f, 0.2f);
				} else {
					_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.allay.ambient_without_item")), SoundSource.NEUTRAL, 1.2f, 0.2f, false);
				}
			}
			{
				Entity _ent = entity;
				if (!_ent.level().isClientSide() && _ent.getServer() != null) {
					// The command runs at permission level 4 from a source placed at the entity;
					// anchored eyes makes the ^ offsets relative to the eye, so 100 smoke
					// particles appear 0.3 below and 0.6 behind it.
					_ent.getServer().getCommands().performPrefixedCommand(new CommandSourceStack(CommandSource.NULL, _ent.position(), _ent.getRotationVector(),
									_ent.level() instanceof ServerLevel _servLevel ? _servLevel : null, 4, _ent.getName().getString(), _ent.getDisplayName(), _ent.level().getServer(), _ent),
							("execute anchored eyes run particle minecraft:white_smoke ^ ^-0.3 ^-0.6 0.1 0.3 0.1 0.05 100 force"));
				}
			}
		});
		// The cooldown lasts 260 ticks, longer than each penalty effect above, and it is not
		// ambient.
		if (entity instanceof LivingEntity _livEnt && !entity.level().isClientSide())
			_livEnt.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_GHOST, 260, 1, false, false), null);
	}
}
