/*
 * Per-tick update for the Pochita entity that plays an idle chainsaw loop, picks the ANIM value
 * from whether it has a target or is seated, and slowly raises its owner's affinity. The isAngry
 * and isIdleAnimPlay persistent flags make the target and idle ANIM writes happen only when the
 * state changes. The seated block runs last, so its value wins within that tick.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.entity.PochitaEntityEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class PochitaEntityOnEntityTickUpdateProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		double eyeblink = 0;
		Entity owner = null;
		// The loop sound replays every 27 ticks from the server at volume 0.2 and pitch 1.1.
		if (((entity.tickCount) % 27 == 0) && !world.isClientSide()) {
			if (world instanceof Level _level) {
				if (!_level.isClientSide()) {
					_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsidleloop")), SoundSource.NEUTRAL, 0.2f, 1.1f);
				} else {
					_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("chainsawman:chainsidleloop")), SoundSource.NEUTRAL, 0.2f, 1.1f, false);
				}
			}
		}
		// Counts 1, 2, 3 and then wraps to 0 on reaching 4, so it cycles through four values.
		entity.getPersistentData().putDouble("updatechainsaw_idle", (entity.getPersistentData().getDouble("updatechainsaw_idle") + 1));
		if (entity.getPersistentData().getDouble("updatechainsaw_idle") >= 4) {
			entity.getPersistentData().putDouble("updatechainsaw_idle", 0);
		}
		// Gaining a target switches ANIM to -1 and sets isAngry, which keeps this branch from
		// repeating while the target stays. Losing the target reaches the next branch because
		// isIdleAnimPlay was cleared, giving ANIM 0 once. The first tick with no target and both
		// flags false also lands there.
		if (((entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null) != null) && !entity.getPersistentData().getBoolean("isAngry")) {
			// Writing 1000 first means the next write differs from the stored value, so the synced
			// field is marked dirty even if it already held the target value.
			if (entity instanceof PochitaEntityEntity _datEntSetI)
				_datEntSetI.getEntityData().set(PochitaEntityEntity.ANIM, 1000);
			{
				final int _value = -1;
				if (entity instanceof PochitaEntityEntity _datEntSetI)
					_datEntSetI.getEntityData().set(PochitaEntityEntity.ANIM, _value);
			}
			entity.getPersistentData().putBoolean("isIdleAnimPlay", false);
			entity.getPersistentData().putBoolean("isAngry", true);
		} else if (!entity.getPersistentData().getBoolean("isIdleAnimPlay") && ((entity instanceof Mob _mobEnt ? _mobEnt.getTarget() : null) == null)) {
			if (entity instanceof PochitaEntityEntity _datEntSetI)
				_datEntSetI.getEntityData().set(PochitaEntityEntity.ANIM, 1000);
			{
				final int _value = 0;
				if (entity instanceof PochitaEntityEntity _datEntSetI)
					_datEntSetI.getEntityData().set(PochitaEntityEntity.ANIM, _value);
			}
			entity.getPersistentData().putBoolean("isIdleAnimPlay", true);
			entity.getPersistentData().putBoolean("isAngry", false);
		}
		{
			Entity _ent = entity;
			if (_ent instanceof TamableAnimal _tamIsT && _tamIsT.isTame() && (entity instanceof TamableAnimal _tamEnt ? _tamEnt.getOwner() : null) == null) {
				if ((owner != null ? entity.distanceTo(owner) : -1) > 31) {
					{
						Entity _ent2 = (owner);
						_ent.teleportTo(_ent2.getX(), _ent2.getY() + 1, _ent2.getZ());
					}
				}
			}
		}
		// Every 2400 ticks, a tamed Pochita adds one affinity point, capped at 100, when its owner
		// is alive, in the same level and within 8 blocks (squared distance 64). For example, 99
		// becomes 100, and at 100 nothing is written or synced.
		if ((entity.tickCount) % 2400 == 0 && !entity.level().isClientSide()) {
			if (entity instanceof PochitaEntityEntity _entPchtM && _entPchtM.isTame() && ((_entPchtM.getOwner() instanceof ServerPlayer _spw) && _spw.isAlive() && _spw.level() == _entPchtM.level() && _entPchtM.distanceToSqr(_spw) <= 64)) {
				ChainsawmanModVariables.PlayerVariables _vars = (_spw.getData(ChainsawmanModVariables.PLAYER_VARIABLES));
				if (_vars.pochitaAffinity < 100) {
					_vars.pochitaAffinity = Math.min(100, _vars.pochitaAffinity + 1);
					_vars.markSyncDirty();
				}
			}
		}
		// This runs after the target logic and sets ANIM to 4 when seated (if not already 4), or to
		// -5 once when the Pochita stops sitting.
		if ((entity instanceof PochitaEntityEntity _getPchtS && _getPchtS.getEntityData().get(PochitaEntityEntity.DATA_isSeated))) {
			if (entity instanceof PochitaEntityEntity _getPchtA && _getPchtA.getEntityData().get(PochitaEntityEntity.ANIM) == 4)
				return;
			if (entity instanceof PochitaEntityEntity _datEntSetI)
				_datEntSetI.getEntityData().set(PochitaEntityEntity.ANIM, 1000);
			{
				final int _value = 4;
				if (entity instanceof PochitaEntityEntity _datEntSetI)
					_datEntSetI.getEntityData().set(PochitaEntityEntity.ANIM, _value);
			}
		} else if (entity instanceof PochitaEntityEntity _getPchtA && _getPchtA.getEntityData().get(PochitaEntityEntity.ANIM) == 4) {
			// The anger and idle flags are untouched here, so after standing up ANIM stays at -5
			// until the target state next changes.
			if (entity instanceof PochitaEntityEntity _datEntSetI)
				_datEntSetI.getEntityData().set(PochitaEntityEntity.ANIM, 1000);
			{
				final int _value = -5;
				if (entity instanceof PochitaEntityEntity _datEntSetI)
					_datEntSetI.getEntityData().set(PochitaEntityEntity.ANIM, _value);
			}
		}
	}
}
