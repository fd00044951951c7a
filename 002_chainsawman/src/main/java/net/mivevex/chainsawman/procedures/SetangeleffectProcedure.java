/*
 * Runs after each player tick and keeps players whose devil code is 8 in the angel state. It
 * re-adds the endless ANGELFIEND effect when it is missing. It also drives gliding through a
 * persistent AngelWingsOpen flag: a fall of more than 2.5 blocks in air sets the flag, gliding is
 * restarted each airborne tick while the flag is set, and reaching ground or water clears the flag
 * and stops gliding.
 */
package net.mivevex.chainsawman.procedures;

import javax.annotation.Nullable;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

@EventBusSubscriber
public class SetangeleffectProcedure {
	@SubscribeEvent
	public static void onPlayerTick(PlayerTickEvent.Post event) {
		execute(event, event.getEntity());
	}

	/**
	 * Entry for callers that have no event; it runs the same checks.
	 */
	public static void execute(Entity entity) {
		execute(null, entity);
	}

	private static void execute(@Nullable Event event, Entity entity) {
		if (entity == null)
			return;
		double demon = 0;
		double snake = 0;
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 8)) {
			// The empty branch leaves an existing effect alone, so the effect is not reapplied on
			// every tick.
			if (entity instanceof LivingEntity _livEnt2 && _livEnt2.hasEffect(ChainsawmanModMobEffects.ANGELFIEND)) {
			} else {
				if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
					_entity.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.ANGELFIEND, -1, 0, true, false), null);
			}
		}
		if (((entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES)).csm_devil == 8)) {
			// The fallDistance threshold means a plain jump, which falls only about a block,
			// doesn't open the wings.
			if (!entity.getPersistentData().getBoolean("AngelWingsOpen") && !entity.onGround() && !entity.isInWater() && entity.fallDistance > 2.5) {
				entity.getPersistentData().putBoolean("AngelWingsOpen", true);
			}
			if (entity.getPersistentData().getBoolean("AngelWingsOpen") && !entity.onGround() && !entity.isInWater()) {
				if (entity instanceof Player _plrCldCheck36 && _plrCldCheck36.isFallFlying()) {
				} else {
					if (entity instanceof Player _player)
						_player.startFallFlying();
				}
			}
			// Clearing the flag here means the next fall must again pass 2.5 blocks before gliding
			// restarts.
			if (entity.getPersistentData().getBoolean("AngelWingsOpen") && (entity.onGround() || entity.isInWater())) {
				entity.getPersistentData().putBoolean("AngelWingsOpen", false);
				if (entity instanceof LivingEntity _livEnt48 && _livEnt48.isFallFlying()) {
					if (entity instanceof Player _plrCldCheck49 && _plrCldCheck49.isFallFlying()) {
						if (entity instanceof Player _player)
							_player.stopFallFlying();
					}
				}
			}
		}
	}
}
