/*
 * Lets a mob set Kon on its current target at most once per 200 game ticks, using a game-time
 * deadline kept in its persistent data. A player target is only flagged, together with the
 * caster's UUID, for that player's own tick to act on. Any other target gets a Kon entity spawned
 * at its feet, plus a bite and a despawn queued as delayed server work. The caster is flagged
 * usingkon for 40 ticks.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.init.ChainsawmanModEntities;

/**
 * A hunter with the fox contract calls Kon on its target.
 */
public class KonOnTargetProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (!(entity instanceof Mob _mob) || !(world instanceof ServerLevel _level))
			return;
		LivingEntity _target = _mob.getTarget();
		if (_target == null || !_target.isAlive())
			return;
		// getLong returns 0 for an absent key, so a mob that has never cast passes at once.
		if (_level.getGameTime() < entity.getPersistentData().getLong("konCooldownUntil"))
			return;
		// The deadline is set before the outcome is known, so a failed spawn below still costs the
		// full cooldown.
		entity.getPersistentData().putLong("konCooldownUntil", _level.getGameTime() + 200);
		if (_target instanceof ServerPlayer _player) {
			// The player's own tick (DefinitiveKonPlayerProcedure) raises the Kon and bites.
			_player.getPersistentData().putBoolean("konPlayerTarget", true);
			_player.getPersistentData().putString("konCasterUUID", entity.getStringUUID());
		} else {
			// Raised at the target as DefinitiveKonPlayerProcedure raises it at a player: it bites 10
			// ticks after it comes up and is gone 50 ticks after it came up.
			Entity _kon = ChainsawmanModEntities.KON_ATTACK.get().spawn(_level, BlockPos.containing(_target.getX(), _target.getY(), _target.getZ()), MobSpawnType.MOB_SUMMONED);
			if (_kon == null)
				return;
			// The Kon takes the target's yaw, with pitch 0.
			_kon.moveTo(_target.getX(), _target.getY(), _target.getZ(), _target.getYRot(), 0);
			ChainsawmanMod.queueServerWork(10, () -> {
				_level.playSound(null, _target.getX(), _target.getY(), _target.getZ(), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:konbite")), SoundSource.HOSTILE, 2, 1);
				// Damage is 20 when the target's max health is 20 or less and 25 otherwise; e.g. a
				// 30-health target takes 25. The position is read when the bite runs, 10 ticks on,
				// so the sound follows a target that has moved.
				_target.hurt(new DamageSource(_level.holderOrThrow(DamageTypes.GENERIC)), _target.getMaxHealth() <= 20 ? 20 : 25);
			});
			ChainsawmanMod.queueServerWork(50, _kon::discard);
		}
		// This is not reached when the spawn returned null, so in that case usingkon is left
		// untouched.
		entity.getPersistentData().putBoolean("usingkon", true);
		ChainsawmanMod.queueServerWork(40, () -> entity.getPersistentData().putBoolean("usingkon", false));
	}
}
