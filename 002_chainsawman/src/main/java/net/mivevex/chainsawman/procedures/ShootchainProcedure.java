/*
 * Spends 2 blood to fire a chain hook along the entity's look direction, on the server only. An
 * active COOLDOWN_MOVES, a non-server level or too little blood ends the call early. A paid call
 * plays the throw sound, spawns the hook, and starts a 20-tick COOLDOWN_MOVES that blocks the next
 * move.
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
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Throws the chain hook where the player looks.
 */
public class ShootchainProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// The cooldown is checked before the cost, so pressing during a cooldown never spends
		// blood, and a client-side call changes nothing.
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		// A player with 3 blood passes and keeps 1; with 1 blood the call stops at the action-bar
		// message.
		if (_vars.bloodbar < 2) {
			if (entity instanceof Player _player)
				_player.displayClientMessage(Component.literal("\u00A74Not enough blood."), true);
			return;
		}
		_vars.bloodbar = _vars.bloodbar - 2;
		_vars.markSyncDirty();
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.fishing_bobber.throw")), SoundSource.PLAYERS, 1, 1);
		{
			Entity _shot = ChainsawmanModEntities.CHAINHOOK.get().create(_level);
			if (_shot != null) {
				_shot.setPos(entity.getX(), entity.getEyeY() - 0.1, entity.getZ());
				if (_shot instanceof Projectile _projectile) {
					_projectile.setOwner(entity);
					// shoot normalises the look vector and scales it to speed 2.5; inaccuracy 0
					// means no random spread. A hook that is not a Projectile gets the same
					// velocity set directly.
					_projectile.shoot(entity.getLookAngle().x, entity.getLookAngle().y, entity.getLookAngle().z, 2.5f, 0f);
				} else {
					_shot.setDeltaMovement(entity.getLookAngle().scale(2.5));
				}
				_level.addFreshEntity(_shot);
			}
		}
		// 20 ticks is one second, and visible false hides the effect's particles.
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 20, 0, true, false), null);
	}
}
