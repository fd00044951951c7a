/*
 * Drives a creeper demon's per-tick state through flags in its persistent data. It first matches
 * inCombat to whether the mob has a target, then burns it away in daylight, then either starts its
 * idle animation or, while fighting, warns a nearby target once. IdleAnimPlay records that the
 * idle animation was started and player_warn that the warning was given; both are reset when
 * combat ends, so the next fight behaves the same.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.entity.CreeperDemonEntity;

public class CreeperDemonOnEntityTickUpdateProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		// Both halves test the same thing, so the else branch runs whenever a target exists;
		// losing the target resets state only when inCombat was set.
		if (!((entity instanceof Mob _mob ? _mob.getTarget() : null) != null && (entity instanceof Mob _mob ? _mob.getTarget() : null) != null)) {
			if (!((entity instanceof Mob _mob ? _mob.getTarget() : null) == null && entity.getPersistentData().getBoolean("inCombat"))) {
			} else {
				entity.getPersistentData().putBoolean("inCombat", false);
				if (entity.getPersistentData().getBoolean("IdleAnimPlay")) {
					// ANIM is set to 1000 and then to -1; synced entity data records only writes
					// of a different value, so the first write makes the second one count as a
					// change even if ANIM already held -1.
					if (entity instanceof CreeperDemonEntity animatable)
						animatable.getEntityData().set(CreeperDemonEntity.ANIM, 1000);
					if (entity instanceof CreeperDemonEntity animatable)
						animatable.getEntityData().set(CreeperDemonEntity.ANIM, -1);
					entity.getPersistentData().putBoolean("IdleAnimPlay", false);
				}
			}
		} else {
			if (!entity.getPersistentData().getBoolean("inCombat"))
				entity.getPersistentData().putBoolean("inCombat", true);
		}
		// In daytime the demon shows flame and smoke over a 3-block spread, schedules an
		// extinguish sound one tick later at the captured position, and is removed on the server;
		// the rest of this call still runs on the discarded entity.
		if (world instanceof Level _level ? _level.isDay() : false) {
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.FLAME, x, y, z, 10, 3, 3, 3, 0.1);
			if (world instanceof ServerLevel _level)
				_level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, x, y, z, 10, 3, 3, 3, 0.1);
			ChainsawmanMod.queueServerWork(1, () -> {
				if (world instanceof Level _level) {
					if (!_level.isClientSide()) {
						_level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fire.extinguish")),
								SoundSource.NEUTRAL, 1, 1);
					} else {
						_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fire.extinguish")), SoundSource.NEUTRAL, 1,
								1, false);
					}
				}
			});
			if (!entity.level().isClientSide())
				entity.discard();
		}
		// Right after combat ends, IdleAnimPlay was just cleared above, so this same call restarts
		// the idle animation at index 0 and zeroes player_warn.
		if (!entity.getPersistentData().getBoolean("inCombat")) {
			if (!entity.getPersistentData().getBoolean("IdleAnimPlay")) {
				if (entity instanceof CreeperDemonEntity animatable)
					animatable.getEntityData().set(CreeperDemonEntity.ANIM, 1000);
				if (entity instanceof CreeperDemonEntity animatable)
					animatable.getEntityData().set(CreeperDemonEntity.ANIM, 0);
				entity.getPersistentData().putBoolean("IdleAnimPlay", true);
				entity.getPersistentData().putDouble("player_warn", 0);
			}
		} else {
			if (entity instanceof LivingEntity _entity ? _entity.hasLineOfSight(entity instanceof Mob _mob ? _mob.getTarget() : null) : false) {
				// The warning needs sight of the target and a distance of at most 10 blocks;
				// setting player_warn to 1 limits it to one warning per fight.
				if ((entity instanceof Mob _mob ? _mob.getTarget() : null) != null ? entity.distanceTo((entity instanceof Mob _mob ? _mob.getTarget() : null)) <= 10 : -1 <= 10) {
					if (entity.getPersistentData().getDouble("player_warn") == 0) {
						if (world instanceof Level _level) {
							if (!_level.isClientSide()) {
								// The primed sound plays at the target's position at volume 0.6
								// and pitch 0.1, and a player target also gets the line on its
								// action bar.
								_level.playSound(null, BlockPos.containing((entity instanceof Mob _mob ? _mob.getTarget() : null).getX(),
										(entity instanceof Mob _mob ? _mob.getTarget() : null).getY(), (entity instanceof Mob _mob ? _mob.getTarget() : null).getZ()),
										BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.creeper.primed")), SoundSource.MASTER, (float) 0.6, (float) 0.1);
							} else {
								_level.playLocalSound((entity instanceof Mob _mob ? _mob.getTarget() : null).getX(),
										(entity instanceof Mob _mob ? _mob.getTarget() : null).getY(), (entity instanceof Mob _mob ? _mob.getTarget() : null).getZ(),
										BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.creeper.primed")), SoundSource.MASTER, (float) 0.6,
										(float) 0.1, false);
							}
						}
						if ((entity instanceof Mob _mob ? _mob.getTarget() : null) instanceof Player _player && !_player.level().isClientSide())
							_player.displayClientMessage(Component.literal("\u00A77You heard nothing. That's the problem."), true);
						entity.getPersistentData().putDouble("player_warn", 1);
					}
				}
			}
		}
	}
}
