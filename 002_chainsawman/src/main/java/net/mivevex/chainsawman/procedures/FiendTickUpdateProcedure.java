/*
 * Runs after each player tick and applies fiend rules when PLAYER_VARIABLES csm_race is 2. If
 * csm_devil is not 6, it calls RemovearmorfiendProcedure every tick and keeps an endless hidden
 * saturation effect. When the bloodbar is 20 or less, the player gets periodic confusion, slowness
 * and mining fatigue, plus a warning message. Effects and messages are applied only on the server.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class FiendTickUpdateProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
			// PlayerTickEvent.Post fires after the player's tick on both logical sides, so the
			// side checks below keep changes server-only.
			execute(event, event.getEntity().level(), event.getEntity().getX(), event.getEntity().getY(), event.getEntity().getZ(), event.getEntity());
	}

	/**
	 * Public entry point that runs the same logic without an event.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		execute(null, world, x, y, z, entity);
	}

	private static void execute(@Nullable Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_race == 2) {
			if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil != 6) {
				RemovearmorfiendProcedure.execute(world, x, y, z, entity);
			}
			// Every 10 ticks of tickCount, which is twice a second at the normal tick rate.
			if (((entity.tickCount) % 10) == 0) {
				if (!(entity instanceof LivingEntity _entity && _entity.hasEffect(MobEffects.SATURATION)) && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil != 6
						&& entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
					// Duration −1 makes the effect infinite, and amplifier 15 is level 16. It is
					// ambient with no particles. forceAddEffect skips the usual check on whether
					// the entity can receive the effect.
					_entity.forceAddEffect(new MobEffectInstance(MobEffects.SATURATION, -1, 15, true, false), null);
				}
				// Confusion lasts 200 ticks and gates this block, so the set is reapplied only
				// after it ends. Slowness and fatigue cover 35 ticks of each cycle.
				if ((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar <= 20 && !(entity instanceof LivingEntity _entity && _entity.hasEffect(MobEffects.CONFUSION))) {
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.CONFUSION, 200, 1, true, false), null);
					}
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 35, 1, true, false), null);
					}
					if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide()) {
						_entity.forceAddEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 35, 1, true, false), null);
					}
				}
			}
			if (((entity.tickCount) % 60) == 0 && (entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).bloodbar <= 20) {
				if (entity instanceof Player _player && !_player.level().isClientSide())
					_player.displayClientMessage(Component.literal("\u00a7cYou\u2019re useless without blood."), true);
			}
		}
	}
}
