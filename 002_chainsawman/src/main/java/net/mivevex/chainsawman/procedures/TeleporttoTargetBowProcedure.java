/*
 * Moves the entity 1.5 blocks behind a living target it aims at, for 4 blood. The target search
 * runs before the blood check: with nothing aimed at, the call returns silently and costs nothing,
 * while a found target with too little blood brings the message. Success clears fall distance,
 * plays the teleport sound and starts a 60-tick COOLDOWN_MOVES.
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
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * The Crossbow hybrid steps to the one it looks at (within 32 blocks), just behind it.
 */
public class TeleporttoTargetBowProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof LivingEntity _living) || _living.hasEffect(ChainsawmanModMobEffects.COOLDOWN_MOVES) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = null;
		Vec3 _eye = entity.getEyePosition();
		// The inflate(32) box is the only range limit, so the reach is a box around the entity,
		// not a sphere.
		for (LivingEntity _candidate : _level.getEntitiesOfClass(LivingEntity.class, entity.getBoundingBox().inflate(32), e -> e != entity && e.isAlive())) {
			Vec3 _to = _candidate.position().add(0, _candidate.getBbHeight() / 2, 0).subtract(_eye);
			// A dot product above 0.9 allows about 26 degrees off the look ray. Among those
			// candidates, the one nearest by distanceTo wins.
			if (_to.normalize().dot(entity.getLookAngle()) > 0.9 && (_target == null || _candidate.distanceTo(entity) < _target.distanceTo(entity)))
				_target = _candidate;
		}
		if (_target == null)
			return;
		ChainsawmanModVariables.PlayerVariables _vars = entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
		if (_vars.bloodbar < 4) {
			if (entity instanceof Player _player)
				_player.displayClientMessage(Component.literal("\u00A74Not enough blood."), true);
			return;
		}
		_vars.bloodbar = _vars.bloodbar - 4;
		_vars.markSyncDirty();
		// Steps back along the target's horizontal facing: a target at (10, 64, 10) facing +x
		// gives (8.5, 64, 10). A target looking straight up or down normalises to a zero vector,
		// and the entity lands on its position.
		Vec3 _behind = _target.position().subtract(_target.getLookAngle().multiply(1, 0, 1).normalize().scale(1.5));
		entity.teleportTo(_behind.x, _target.getY(), _behind.z);
		// Fall distance is reset so falling before the teleport does not count toward fall damage
		// after it.
		entity.fallDistance = 0;
		_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.enderman.teleport")), SoundSource.PLAYERS, 1, 1);
		_living.forceAddEffect(new MobEffectInstance(ChainsawmanModMobEffects.COOLDOWN_MOVES, 60, 0, true, false), null);
	}
}
