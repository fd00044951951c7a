/*
 * Runs once per tick for one mob and drives its behaviour through values kept in its persistent
 * data. A beach timer sends it back to the spawn point that MakimaOnInitialEntitySpawnProcedure
 * recorded. Every 20 ticks it removes the mob if publicSafetyState is above zero, and it puts the
 * mob on the public_safety team if it is on another team or none. Movement and target state choose
 * the idle or moving animation. While it is targetting, a counter in MAKIMA_IA fires one attack
 * procedure at each of 100, 200 and 300 ticks, then starts again.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.scores.PlayerTeam;
import net.mivevex.chainsawman.entity.MakimaEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class MakimaOnEntityTickUpdateProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		double attackrandom = 0;
		// While inBeach is set, the dress texture is set again on every tick. BEACH_COOLDOWN only
		// counts up while there is no target. A tick that has a target leaves the count unchanged,
		// so time spent fighting delays the return.
		if (entity.getPersistentData().getBoolean("inBeach")) {
			if (entity instanceof MakimaEntity _datEntS) {
				_datEntS.setTexture("makima_dress");
			}
			if ((entity instanceof Mob _mobT ? _mobT.getTarget() : null) == null) {
				entity.getPersistentData().putDouble("BEACH_COOLDOWN", (entity.getPersistentData().getDouble("BEACH_COOLDOWN") + 1));
				// At 240 ticks with no target (12 seconds at 20 ticks per second), the mob shows
				// smoke and a sound, teleports home and gets its normal texture back.
				if (entity.getPersistentData().getDouble("BEACH_COOLDOWN") >= 240) {
					if (world instanceof ServerLevel _level)
						_level.sendParticles(ParticleTypes.LARGE_SMOKE, entity.getX(), entity.getY(), entity.getZ(), 5, 0.15, 0.01, 0.15, 0.1);
					if (!world.isClientSide() && world instanceof Level _level) {
						if (!_level.isClientSide()) {
							_level.playSound(null, BlockPos.containing(x, y, z),
									BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fire.extinguish")), SoundSource.NEUTRAL, 1, 1);
						} else {
							_level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fire.extinguish")), SoundSource.NEUTRAL, 1, 1,
									false);
						}
					}
					// If spawnX, spawnY or spawnZ was never stored, getDouble returns 0 for that
					// coordinate.
					entity.teleportTo(entity.getPersistentData().getDouble("spawnX"), entity.getPersistentData().getDouble("spawnY"), entity.getPersistentData().getDouble("spawnZ"));
					if (entity instanceof MakimaEntity _datEntS) {
						_datEntS.setTexture("makima");
					}
					// Clearing inBeach and the counter together keeps the return from repeating.
					// The next beach stay then counts again from 0.
					entity.getPersistentData().putBoolean("inBeach", false);
					entity.getPersistentData().putDouble("BEACH_COOLDOWN", 0);
				}
			}
		}
		// This runs only on ticks where tickCount is a multiple of 20. After discard the rest of
		// the method still runs for this tick.
		if ((entity.tickCount % 20) == 0) {
			if (ChainsawmanModVariables.MapVariables.get(world).publicSafetyState > 0 && !entity.level().isClientSide()) {
				entity.discard();
			}
		}
		if ((entity.tickCount % 20) == 0) {
			// The anonymous object returns the mob's current team name, or "" when it has no team.
			// Players are looked up by profile name and other entities by UUID string.
			if (!(new Object() {
				public String getValue() {
					if (entity instanceof LivingEntity _livEnt && _livEnt.level().getScoreboard().getPlayersTeam(_livEnt instanceof Player _plr ? _plr.getGameProfile().getName() : _livEnt.getStringUUID()) != null)
						return (_livEnt.level().getScoreboard().getPlayersTeam(_livEnt instanceof Player _plr ? _plr.getGameProfile().getName() : _livEnt.getStringUUID()).getName());
					return "";
				}
			}.getValue()).equals("public_safety")) {
				Entity _entity = entity;
				// If the public_safety team does not exist on the scoreboard, nothing happens.
				PlayerTeam _t = _entity.level().getScoreboard().getPlayerTeam("public_safety");
				if (_t != null) {
					if (_entity instanceof Player) {
						_entity.level().getScoreboard().addPlayerToTeam(((Player) _entity).getGameProfile().getName(), _t);
					} else
						_entity.level().getScoreboard().addPlayerToTeam(_entity.getStringUUID(), _t);
				}
			}
		}
		// With no target, MAKIMA_IA goes back to 0. The attack cycle then starts from the
		// beginning the next time a target is found.
		if ((entity instanceof Mob _mobT ? _mobT.getTarget() : null) == null) {
			if (entity.getPersistentData().getBoolean("isTargetting")) {
				entity.getPersistentData().putBoolean("isTargetting", false);
			}
			if (entity.getPersistentData().getDouble("MAKIMA_IA") != 0) {
				entity.getPersistentData().putDouble("MAKIMA_IA", 0);
			}
			// Animations only change while makimaDied is unset and the mob is not slowed. isIdle
			// records the last animation sent, so each change is sent only once.
			if (!entity.getPersistentData().getBoolean("makimaDied")) {
				if (!((entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)))) {
					// A squared horizontal speed of 1e-6 or less counts as standing still.
					// Standing still sends animation 1 and moving sends -2. ANIM is written as
					// 1000 first, so the real value always differs from the one stored just before
					// it.
					if (!entity.getPersistentData().getBoolean("isIdle") && !(entity.getDeltaMovement().horizontalDistanceSqr() > 1e-6)) {
						if (entity instanceof MakimaEntity _datEntS) {
							_datEntS.getEntityData().set(MakimaEntity.ANIM, 1000);
							_datEntS.getEntityData().set(MakimaEntity.ANIM, 1);
						}
						entity.getPersistentData().putBoolean("isIdle", true);
					} else if (entity.getPersistentData().getBoolean("isIdle") && entity.getDeltaMovement().horizontalDistanceSqr() > 1e-6) {
						if (entity instanceof MakimaEntity _datEntS) {
							_datEntS.getEntityData().set(MakimaEntity.ANIM, 1000);
							_datEntS.getEntityData().set(MakimaEntity.ANIM, -2);
						}
						entity.getPersistentData().putBoolean("isIdle", false);
					}
				}
			}
		} else if ((entity instanceof Mob _mobT ? _mobT.getTarget() : null) != null) {
			// A target that is present but dead changes nothing here. isTargetting keeps its old
			// value, so the counter below keeps running.
			if ((entity instanceof Mob _mobT ? _mobT.getTarget() : null).isAlive()) {
				if (!entity.getPersistentData().getBoolean("isTargetting")) {
					entity.getPersistentData().putBoolean("isTargetting", true);
				}
				if (entity.getPersistentData().getBoolean("isIdle")) {
					if (entity instanceof MakimaEntity _datEntS) {
						_datEntS.getEntityData().set(MakimaEntity.ANIM, 1000);
						_datEntS.getEntityData().set(MakimaEntity.ANIM, -2);
					}
					entity.getPersistentData().putBoolean("isIdle", false);
				}
			}
		}
		// MAKIMA_IA goes up by 1 per tick. The checks use exact equality at 100, 200 and 300, so
		// each one fires on a single tick of the 300-tick cycle.
		if (entity.getPersistentData().getBoolean("isTargetting")) {
			entity.getPersistentData().putDouble("MAKIMA_IA", (entity.getPersistentData().getDouble("MAKIMA_IA") + 1));
			if (entity.getPersistentData().getDouble("MAKIMA_IA") == 100) {
				// Mth.nextInt with bounds 1 and 2 is inclusive, so each of the two attacks has an
				// even chance. A new RandomSource is made for each roll.
				if (Mth.nextInt(RandomSource.create(), 1, 2) == 1) {
					MakimaShootBangProcedure.execute(world, x, y, z, entity);
				} else {
					MakimaDashProcedure.execute(entity);
				}
			}
			if (entity.getPersistentData().getDouble("MAKIMA_IA") == 200) {
				if (Mth.nextInt(RandomSource.create(), 1, 2) == 1) {
					MakimaStopProcedure.execute(world, x, y, z, entity);
				} else {
					MakimaFastBangProcedure.execute(world, x, y, z, entity);
				}
			}
			// At 300 the summon is skipped while the COOLDOWN effect is active. The control
			// procedure runs either way, and the counter resets to 0.
			if (entity.getPersistentData().getDouble("MAKIMA_IA") == 300) {
				if (!((entity instanceof LivingEntity _livEnt && _livEnt.hasEffect(ChainsawmanModMobEffects.COOLDOWN)))) {
					SummonServantsProcedure.execute(entity);
				}
				MakimacontrolProcedure.execute(world, entity);
				entity.getPersistentData().putDouble("MAKIMA_IA", 0);
			}
		}
	}
}
