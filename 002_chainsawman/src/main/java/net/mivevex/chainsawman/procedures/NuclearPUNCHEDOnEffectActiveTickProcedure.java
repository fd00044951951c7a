/*
 * Runs once per active tick of the NUCLEAR_PUNCHED effect on the server and drives a fixed
 * timeline from a counter kept in the entity's persistent data under nuclearTimer. The counter
 * rises by one on each call. Smoke is emitted through tick 55. A wind burst sound plays at 30, the
 * explosion and view procedures run at 40, a sound plus radiation come at 55, a second sound plays
 * at 60, and cleanup happens at 200. The tag is removed whenever the entity dies or the effect is
 * gone, so a later application starts from zero.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class NuclearPUNCHEDOnEffectActiveTickProcedure {
	/**
	 * Holds the tick count as a double; each call reads it back and floors it.
	 */
	private static final String NUCLEAR_TIMER_TAG = "nuclearTimer";

	private static final int WIND_BURST_TICK = 30;
	private static final int NUCLEAR_EXPLOSION_TICK = 40;
	private static final int EXPLODE_1_TICK = 55;
	private static final int EXPLODE_2_TICK = 60;
	private static final int EFFECT_END_TICK = 200;
	private static final int RADIATION_DURATION = 100;
	private static final int SMOKE_END_TICK = 55;
	private static final int SMOKE_COUNT = 15;

	// Sons
	private static final ResourceLocation WIND_BURST_SOUND =
		ResourceLocation.parse("entity.wind_charge.wind_burst");

	private static final ResourceLocation EXPLODE_1_SOUND =
		ResourceLocation.parse("chainsawman:explode1");

	private static final ResourceLocation EXPLODE_2_SOUND =
		ResourceLocation.parse("chainsawman:explode2");

	public static void execute(
		LevelAccessor world,
		double x,
		double y,
		double z,
		Entity entity
	) {
		// Vérifie si on est côté serveur
		if (!(world instanceof ServerLevel serverLevel)) {
			return;
		}

		// Vérifie si l'entité est valide
		if (!(entity instanceof LivingEntity livingEntity)) {
			return;
		}

		// A removed or dead entity loses both the timer tag and the effect here, so neither
		// carries over to a later tick.
		if (entity.isRemoved() || !livingEntity.isAlive()) {
			clearNuclearState(livingEntity);
			return;
		}

		MobEffectInstance nuclearEffect =
			livingEntity.getEffect(ChainsawmanModMobEffects.NUCLEAR_PUNCHED);

		// Si l'effet n'existe plus, on nettoie le timer
		if (nuclearEffect == null) {
			entity.getPersistentData().remove(NUCLEAR_TIMER_TAG);
			return;
		}

		// Récupère le timer et le protège contre les données corrompues ou anciennes
		double storedTimer = entity.getPersistentData().getDouble(NUCLEAR_TIMER_TAG);

		if (!Double.isFinite(storedTimer) || storedTimer < 0 || storedTimer > EFFECT_END_TICK) {
			storedTimer = 0;
		}

		// Si une vieille donnée a été sauvegardée alors que le nouvel effet vient d'être appliqué,
		// on repart au tick 0 pour éviter de sauter directement au mauvais moment.
		if (nuclearEffect.getDuration() >= EFFECT_END_TICK - 2 && storedTimer > 2) {
			storedTimer = 0;
		}

		// On utilise un timer séparé du tick natif de Minecraft.
		int nuclearTimer = (int) Math.floor(storedTimer) + 1;
		entity.getPersistentData().putDouble(NUCLEAR_TIMER_TAG, nuclearTimer);

		double currentX = entity.getX();
		double currentY = entity.getY();
		double currentZ = entity.getZ();

		// Fumée pendant la charge
		if (nuclearTimer <= SMOKE_END_TICK) {
			serverLevel.sendParticles(
				ParticleTypes.SMOKE,
				currentX,
				currentY + 1,
				currentZ,
				SMOKE_COUNT,
				0.2,
				1,
				0.2,
				0
			);
		}

		// Each timed branch returns early, so at most one fires per call, and because the timer
		// rises by one per call each fires once. Tick 55 is both the last smoke tick and
		// EXPLODE_1_TICK, so it gets smoke and the sound.
		if (nuclearTimer == WIND_BURST_TICK) {
			playSound(serverLevel, currentX, currentY, currentZ, WIND_BURST_SOUND, 10, 1);
			return;
		}

		if (nuclearTimer == NUCLEAR_EXPLOSION_TICK) {
			NuclearExplosionExplosionProcedure.execute(
				serverLevel,
				currentX,
				currentY,
				currentZ,
				entity
			);

			NuclearExplosionViewProcedure.execute(
				serverLevel,
				currentX,
				currentY,
				currentZ,
				entity
			);

			return;
		}

		if (nuclearTimer == EXPLODE_1_TICK) {
			playSound(serverLevel, currentX, currentY, currentZ, EXPLODE_1_SOUND, 10, 1);

			// Radiation lasts 100 ticks at amplifier 0, with ambient and particles both off, and
			// no source entity is passed.
			livingEntity.forceAddEffect(
				new MobEffectInstance(
					ChainsawmanModMobEffects.RADIATION,
					RADIATION_DURATION,
					0,
					false,
					false
				),
				null
			);

			return;
		}

		if (nuclearTimer == EXPLODE_2_TICK) {
			playSound(serverLevel, currentX, currentY, currentZ, EXPLODE_2_SOUND, 10, 1);
			return;
		}

		// Fin de l'effet : nettoyage complet.
		if (nuclearTimer >= EFFECT_END_TICK) {
			entity.getPersistentData().remove(NUCLEAR_TIMER_TAG);
			livingEntity.removeEffect(ChainsawmanModMobEffects.NUCLEAR_PUNCHED);
		}
	}

	private static void playSound(
		ServerLevel level,
		double x,
		double y,
		double z,
		ResourceLocation soundLocation,
		float volume,
		float pitch
	) {
		// A null player makes the sound play for every nearby listener. The event is looked up in
		// the sound registry from its location on each call.
		level.playSound(
			null,
			BlockPos.containing(x, y, z),
			BuiltInRegistries.SOUND_EVENT.get(soundLocation),
			SoundSource.NEUTRAL,
			volume,
			pitch
		);
	}

	private static void clearNuclearState(LivingEntity entity) {
		entity.getPersistentData().remove(NUCLEAR_TIMER_TAG);

		if (entity.hasEffect(ChainsawmanModMobEffects.NUCLEAR_PUNCHED)) {
			entity.removeEffect(ChainsawmanModMobEffects.NUCLEAR_PUNCHED);
		}
	}
}
