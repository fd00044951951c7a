/*
 * Spends 15 blood, turns on the bloodrain flag with a 100-tick timer, and queues five server
 * tasks, one per second. Each task deals 3 damage to every other living entity within 8 blocks and
 * counts the timer down. A 200-tick move cooldown is applied at once. Nothing happens on the
 * client, for non-living entities, or while on cooldown, and a player short of blood is only
 * warned.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * The Blood fiend calls a rain of blood around it for five seconds.
 */
public class BloodrainProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		if (_vars.bloodbar < 15) {
			if (entity instanceof Player _player)
				_player.displayClientMessage(Component.literal("\u00A74Not enough blood."), true);
			return;
		}
		_vars.bloodbar = _vars.bloodbar - 15;
		_vars.markSyncDirty();
		// The fiend stands still while the rain lasts (BloodFiendEffect tick); every second the rain
		// cuts whoever stands within 8 blocks.
		_vars.bloodrain = true;
		_vars.bloodrainTimer = 100;
		_vars.markSyncDirty();
		for (int i = 1; i <= 5; i++) {
			final boolean last = i == 5;
			// Tasks run after 20, 40, 60, 80 and 100 ticks. The timer goes 100, 80, 60, 40, 20 and
			// then 0 at the last task, which also sets bloodrain to false.
			ChainsawmanMod.queueServerWork(20 * i, () -> {
				for (LivingEntity _hit : _level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(8), e -> e != entity && e.isAlive()))
					_hit.hurt(entity.damageSources().mobAttack(_living), 3);
				// Each task reads the variables again instead of reusing the captured ones, so the
				// countdown acts on whatever the entity holds when the task runs.
				ChainsawmanModVariables.PlayerVariables _rain = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
				_rain.bloodrainTimer = last ? 0 : _rain.bloodrainTimer - 20;
				_rain.bloodrain = !last;
				_rain.markSyncDirty();
			});
		}
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("weather.rain")), SoundSource.PLAYERS, 1, 0.5f);
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 200, 0, true, false), null);
	}
}
