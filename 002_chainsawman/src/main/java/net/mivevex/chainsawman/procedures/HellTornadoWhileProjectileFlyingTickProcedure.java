/*
 * Turns a flying projectile into a fire tornado, driven by the projectile's own tickCount each
 * time this is called. Everything runs only when the projectile's level is a ServerLevel. Every 4
 * ticks it draws spiral, ring and smoke particles; every 10 ticks it plays sounds, shows
 * explosions and deals damage. On each call it pulls nearby living entities in, lifting and
 * orbiting them. When tickCount is a multiple of 60 it plays a closing burst and discards the
 * projectile. The entity argument is left out of pull and damage and is named as the causing
 * entity in the damage source.
 */
package net.mivevex.chainsawman.procedures;

import java.util.Comparator;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class HellTornadoWhileProjectileFlyingTickProcedure {

	/**
	 * The projectile's position is read again for each stage, so all stages use the same center
	 * within one call.
	 */
	public static void execute(LevelAccessor world, Entity entity, Entity immediatesourceentity) {
		// Past this guard both arguments are non-null for the rest of the method.
		if (entity == null || immediatesourceentity == null)
			return;

		if (immediatesourceentity != null && entity != null) {
			if (immediatesourceentity == null)
				return;
			// This return leaves the whole method, not just the visuals, so pulling, damage and
			// the closing burst never run outside a ServerLevel.
			if (!(immediatesourceentity.level() instanceof ServerLevel level))
				return;

			double cx = immediatesourceentity.getX();
			double cy = immediatesourceentity.getY();
			double cz = immediatesourceentity.getZ();

			// Rotation phase of 0.45 radians per tick; at tick 20 it is 9.0, so the three spiral
			// arms turn a bit between drawn frames.
			double time = immediatesourceentity.tickCount * 0.45;

			// Som de fogo/impacto a cada 10 ticks, usando sons vanilla.
			if (immediatesourceentity.tickCount % 10 == 0) {
				// Ticks that are multiples of 10 also fire the explosion particles below and the
				// damage pass, so sound and hits line up.
				level.playSound(null, immediatesourceentity.blockPosition(), net.minecraft.sounds.SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 2.5F, 0.55F);
				level.playSound(null, immediatesourceentity.blockPosition(), net.minecraft.sounds.SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.8F, 0.8F);
			}

			// Ticks such as 20 and 40 are multiples of both 4 and 10, so the spirals and the
			// explosion burst both fire on them.
			if (immediatesourceentity.tickCount % 4 == 0) {

				// Tornado principal: 3 espirais de fogo e fumaca.
				for (int i = 0; i < 180; i++) {
					// Heights run from 0 to 13.425 blocks in 180 steps of 0.075; the radius widens
					// from 1.2 at the base to about 3.62 at the top, giving a cone.
					double height = i * 0.075;
					double radius = 1.2 + height * 0.18;

					for (int arm = 0; arm < 3; arm++) {
						// The three arms are 120 degrees apart; i * 0.32 twists each arm as it
						// climbs, and time rotates the whole shape.
						double angle = time + i * 0.32 + (Math.PI * 2 / 3) * arm;

						double px = cx + Math.cos(angle) * radius;
						double py = cy + height;
						double pz = cz + Math.sin(angle) * radius;

						// Each drawing pass sends 180 * 3 * 2 = 1080 flame particles, plus smoke
						// on even steps (270) and lava when i is a multiple of 9 (20 steps, 60
						// particles).
						level.sendParticles(ParticleTypes.FLAME, px, py, pz, 2, 0.03, 0.03, 0.03, 0.015);

						if (i % 2 == 0) {
							level.sendParticles(ParticleTypes.SMOKE, px, py, pz, 1, 0.08, 0.08, 0.08, 0.02);
						}

						if (i % 9 == 0) {
							level.sendParticles(ParticleTypes.LAVA, px, py, pz, 1, 0.12, 0.05, 0.12, 0.04);
						}
					}
				}

				// Anel de fogo no chao embaixo do ataque.
				for (int i = 0; i < 120; i++) {
					// 120 points 3 degrees apart on a fixed 5.5-block circle; the closing burst
					// reuses this radius for its ground fire.
					double angle = Math.PI * 2.0 * i / 120.0;
					double radius = 5.5;

					double px = cx + Math.cos(angle) * radius;
					double pz = cz + Math.sin(angle) * radius;

					level.sendParticles(ParticleTypes.FLAME, px, cy + 0.15, pz, 2, 0.05, 0.03, 0.05, 0.02);

					if (i % 4 == 0) {
						level.sendParticles(ParticleTypes.LAVA, px, cy + 0.1, pz, 1, 0.05, 0.02, 0.05, 0.03);
					}
				}

				// Fumaca no topo do tornado, deixando o efeito maior.
				for (int i = 0; i < 80; i++) {
					// Random points 2.5 to 5 blocks out and 10 to 15 blocks up, around the top of
					// the 13.4-block spiral.
					double angle = Math.random() * Math.PI * 2.0;
					double radius = 2.5 + Math.random() * 2.5;

					double px = cx + Math.cos(angle) * radius;
					double py = cy + 10.0 + Math.random() * 5.0;
					double pz = cz + Math.sin(angle) * radius;

					level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, px, py, pz, 1, 0.15, 0.2, 0.15, 0.04);
				}
			}

			if (immediatesourceentity.tickCount % 10 == 0) {
				level.sendParticles(ParticleTypes.EXPLOSION, cx, cy + 1.2, cz, 12, 2.5, 1.5, 2.5, 0.15);
			}
		}

		// Puxada: o alvo no alcance e puxado para o centro, sobe e gira em volta
		// do vortice.
		{
			Vec3 _center = new Vec3(immediatesourceentity.getX(), immediatesourceentity.getY(), immediatesourceentity.getZ());
			// The query returns only entities whose boxes touch a cube reaching 4 blocks from the
			// center on each axis, so that cube limits reach more tightly than the 8-block radius
			// and height checks below. Results are sorted nearest first.
			for (Entity entityiterator : world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(8 / 2d), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center))).toList()) {
				// Only living, alive, non-spectator entities are affected; the owner and the
				// projectile itself are skipped.
				if (entityiterator != null && immediatesourceentity != null && entityiterator instanceof LivingEntity hellTornadoTarget && (entityiterator != entity && entityiterator != immediatesourceentity && hellTornadoTarget.isAlive() && !hellTornadoTarget.isSpectator())) {
					final double HELL_TORNADO_PULL_RADIUS = 8.0D;
					final double HELL_TORNADO_MIN_Y = -1.5D;
					final double HELL_TORNADO_MAX_Y = 8.0D;
					final double HELL_TORNADO_MAX_HORIZONTAL_SPEED = 0.85D;
					final double HELL_TORNADO_MAX_VERTICAL_SPEED = 0.72D;

					double hellTornadoCenterX = immediatesourceentity.getX();
					double hellTornadoCenterY = immediatesourceentity.getY();
					double hellTornadoCenterZ = immediatesourceentity.getZ();

					double hellTornadoDeltaX = hellTornadoCenterX - hellTornadoTarget.getX();
					double hellTornadoDeltaZ = hellTornadoCenterZ - hellTornadoTarget.getZ();
					// The squared distance is compared against the squared radius, so the square
					// root is only taken for entities that pass.
					double hellTornadoHorizontalDistanceSq = hellTornadoDeltaX * hellTornadoDeltaX + hellTornadoDeltaZ * hellTornadoDeltaZ;
					// Vertical range is measured from the projectile's Y to the target's Y, from
					// 1.5 below to 8 above.
					double hellTornadoRelativeY = hellTornadoTarget.getY() - hellTornadoCenterY;

					if (hellTornadoHorizontalDistanceSq <= HELL_TORNADO_PULL_RADIUS * HELL_TORNADO_PULL_RADIUS && hellTornadoRelativeY >= HELL_TORNADO_MIN_Y && hellTornadoRelativeY <= HELL_TORNADO_MAX_Y) {
						double hellTornadoHorizontalDistance = Math.sqrt(hellTornadoHorizontalDistanceSq);
						double hellTornadoInwardX = 0.0D;
						double hellTornadoInwardZ = 0.0D;
						double hellTornadoTangentX = 0.0D;
						double hellTornadoTangentZ = 0.0D;

						// Inward is the unit vector toward the axis; the tangent is inward turned
						// 90 degrees, e.g. inward (1, 0) gives tangent (0, 1). Within 0.001 of the
						// axis inward is undefined and stays zero, so only the orbit pushes.
						if (hellTornadoHorizontalDistance > 0.001D) {
							hellTornadoInwardX = hellTornadoDeltaX / hellTornadoHorizontalDistance;
							hellTornadoInwardZ = hellTornadoDeltaZ / hellTornadoHorizontalDistance;
							hellTornadoTangentX = -hellTornadoInwardZ;
							hellTornadoTangentZ = hellTornadoInwardX;
						} else {
							// On the axis the spin direction comes from the tick and the entity
							// id, so stacked entities are flung in different directions.
							double hellTornadoCenterAngle = immediatesourceentity.tickCount * 0.35 + hellTornadoTarget.getId() * 0.73;
							hellTornadoTangentX = Math.cos(hellTornadoCenterAngle);
							hellTornadoTangentZ = Math.sin(hellTornadoCenterAngle);
						}

						// The factor is 1 at the axis and 0 at 8 blocks. At distance 2 it is 0.75,
						// giving pull 0.405, orbit 0.235 and lift 0.37.
						double hellTornadoCenterFactor = 1.0D - Mth.clamp(hellTornadoHorizontalDistance / HELL_TORNADO_PULL_RADIUS, 0.0D, 1.0D);

						double hellTornadoPullStrength = 0.18D + hellTornadoCenterFactor * 0.30D;
						double hellTornadoOrbitStrength = 0.10D + hellTornadoCenterFactor * 0.18D;
						double hellTornadoLiftStrength = 0.22D + hellTornadoCenterFactor * 0.20D;

						// Se o alvo estiver no chao, ele precisa sair do chao para a
						// movimentacao aparecer.
						if (hellTornadoTarget.onGround()) {
							// Grounded targets get 0.15 more lift, e.g. 0.37 becomes 0.52.
							hellTornadoLiftStrength += 0.15D;
						}

						Vec3 hellTornadoCurrentMotion = hellTornadoTarget.getDeltaMovement();

						// Only 35% of the old horizontal motion is kept, 30% for vertical, so the
						// tornado's forces dominate and speed does not build up across ticks.
						double hellTornadoNewMotionX = hellTornadoCurrentMotion.x * 0.35 + hellTornadoInwardX * hellTornadoPullStrength + hellTornadoTangentX * hellTornadoOrbitStrength;

						double hellTornadoNewMotionZ = hellTornadoCurrentMotion.z * 0.35 + hellTornadoInwardZ * hellTornadoPullStrength + hellTornadoTangentZ * hellTornadoOrbitStrength;

						double hellTornadoNewMotionY = hellTornadoCurrentMotion.y * 0.30 + hellTornadoLiftStrength;

						// Vertical speed is clamped to 0.18..0.72, so a target in range always
						// rises. With lift 0.37 and current y 0.5, the result is 0.15 + 0.37 =
						// 0.52.
						hellTornadoNewMotionY = Mth.clamp(hellTornadoNewMotionY, 0.18D, HELL_TORNADO_MAX_VERTICAL_SPEED);

						double hellTornadoHorizontalSpeed = Math.sqrt(hellTornadoNewMotionX * hellTornadoNewMotionX + hellTornadoNewMotionZ * hellTornadoNewMotionZ);

						// Horizontal motion is scaled down keeping its direction. For (0.9, 0.4),
						// the speed is about 0.985 and the multiplier about 0.863.
						if (hellTornadoHorizontalSpeed > HELL_TORNADO_MAX_HORIZONTAL_SPEED) {
							double hellTornadoSpeedMultiplier = HELL_TORNADO_MAX_HORIZONTAL_SPEED / hellTornadoHorizontalSpeed;
							hellTornadoNewMotionX *= hellTornadoSpeedMultiplier;
							hellTornadoNewMotionZ *= hellTornadoSpeedMultiplier;
						}

						hellTornadoTarget.setOnGround(false);
						hellTornadoTarget.setDeltaMovement(hellTornadoNewMotionX, hellTornadoNewMotionY, hellTornadoNewMotionZ);
						// fallDistance is reset every tick while lifted, so falling only counts
						// from when the target leaves the vortex.
						hellTornadoTarget.fallDistance = 0.0F;
						// hasImpulse and hurtMarked flag the new velocity so the server sends it
						// to clients; without them players would not see the push.
						hellTornadoTarget.hasImpulse = true;
						hellTornadoTarget.hurtMarked = true;

						// Max keeps any longer burn and only raises shorter ones to 30 ticks.
						hellTornadoTarget.setRemainingFireTicks(Math.max(hellTornadoTarget.getRemainingFireTicks(), 30));
					}
				}
			}
		}

		// Dano periodico, a cada 10 ticks, nos alvos perto do centro.
		{
			Vec3 _center = new Vec3(immediatesourceentity.getX(), immediatesourceentity.getY(), immediatesourceentity.getZ());
			// This cube reaches only 1.625 blocks from the center on each axis, tighter than the
			// 3.25 radius and the 8-block height checks below.
			for (Entity entityiterator : world.getEntitiesOfClass(Entity.class, new AABB(_center, _center).inflate(3.25 / 2d), e -> true).stream().sorted(Comparator.comparingDouble(_entcnd -> _entcnd.distanceToSqr(_center))).toList()) {
				if (entityiterator != null && immediatesourceentity != null && entityiterator instanceof LivingEntity hellTornadoDamageTarget && (entityiterator != entity && entityiterator != immediatesourceentity && hellTornadoDamageTarget.isAlive() && !hellTornadoDamageTarget.isSpectator())) {
					final double HELL_TORNADO_DAMAGE_RADIUS = 3.25D;
					final double HELL_TORNADO_DAMAGE_MIN_Y = -1.5D;
					final double HELL_TORNADO_DAMAGE_MAX_Y = 8.0D;
					final float HELL_TORNADO_DAMAGE = 2.5F;
					final int HELL_TORNADO_DAMAGE_INTERVAL = 10;

					double hellTornadoDamageDeltaX = immediatesourceentity.getX() - hellTornadoDamageTarget.getX();
					double hellTornadoDamageDeltaZ = immediatesourceentity.getZ() - hellTornadoDamageTarget.getZ();
					double hellTornadoDamageHorizontalDistanceSq = hellTornadoDamageDeltaX * hellTornadoDamageDeltaX + hellTornadoDamageDeltaZ * hellTornadoDamageDeltaZ;
					double hellTornadoDamageRelativeY = hellTornadoDamageTarget.getY() - immediatesourceentity.getY();

					// The tick test sits inside the loop, so every target in range is hit on the
					// same tick: 2.5 damage every 10 ticks. Whether the hit lands still depends on
					// the target's own damage handling.
					if (hellTornadoDamageHorizontalDistanceSq <= HELL_TORNADO_DAMAGE_RADIUS * HELL_TORNADO_DAMAGE_RADIUS && hellTornadoDamageRelativeY >= HELL_TORNADO_DAMAGE_MIN_Y && hellTornadoDamageRelativeY <= HELL_TORNADO_DAMAGE_MAX_Y && immediatesourceentity.tickCount % HELL_TORNADO_DAMAGE_INTERVAL == 0) {
						// The damage source is a thrown one, with the projectile as the direct
						// entity and the entity argument as the cause.
						hellTornadoDamageTarget.hurt(immediatesourceentity.damageSources().thrown(immediatesourceentity, entity), HELL_TORNADO_DAMAGE);

						// Mantem o alvo queimando por pelo menos 80 ticks.
						hellTornadoDamageTarget.setRemainingFireTicks(Math.max(hellTornadoDamageTarget.getRemainingFireTicks(), 80));

						Vec3 hellTornadoDamageMotion = hellTornadoDamageTarget.getDeltaMovement();

						// Pequeno impulso para cima, limitado a 0.78.
						hellTornadoDamageTarget.setDeltaMovement(hellTornadoDamageMotion.x, Math.min(hellTornadoDamageMotion.y + 0.08D, 0.78D), hellTornadoDamageMotion.z);

						hellTornadoDamageTarget.setOnGround(false);
						hellTornadoDamageTarget.fallDistance = 0.0F;
						hellTornadoDamageTarget.hasImpulse = true;
						hellTornadoDamageTarget.hurtMarked = true;
					}
				}
			}

			// Quando tickCount chega a um multiplo de 60, o tornado se fecha e e
			// removido.
			if (immediatesourceentity.tickCount % 60 == 0) {
				if (immediatesourceentity == null)
					return;
				if (!(immediatesourceentity.level() instanceof ServerLevel htEndLevel))
					return;

				double htEndCx = immediatesourceentity.getX();
				double htEndCy = immediatesourceentity.getY();
				double htEndCz = immediatesourceentity.getZ();
				// The same phase formula as the running spiral, so the closing spirals start
				// exactly on the arms drawn this tick.
				double htEndTime = immediatesourceentity.tickCount * 0.45;
				// The level's random source supplies the pitch jitter and particle scatter in the
				// closing burst.
				net.minecraft.util.RandomSource htEndRandom = htEndLevel.getRandom();
				net.minecraft.core.BlockPos htEndSoundPosition = immediatesourceentity.blockPosition();

				// Finalizacao com som de fogo apagando, vento e disparo de blaze.
				htEndLevel.playSound(null, htEndSoundPosition, net.minecraft.sounds.SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 2.4F, 0.55F + htEndRandom.nextFloat() * 0.08F);
				htEndLevel.playSound(null, htEndSoundPosition, net.minecraft.sounds.SoundEvents.BREEZE_WHIRL, SoundSource.PLAYERS, 1.65F, 0.68F + htEndRandom.nextFloat() * 0.10F);
				htEndLevel.playSound(null, htEndSoundPosition, net.minecraft.sounds.SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.15F, 0.42F + htEndRandom.nextFloat() * 0.06F);

				// Rajadas de vento no meio e no topo do tornado.
				htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.GUST_EMITTER_LARGE, htEndCx, htEndCy + 4.5, htEndCz, 1, 0.15, 0.50, 0.15, 0.01);
				htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.GUST_EMITTER_SMALL, htEndCx, htEndCy + 10.5, htEndCz, 1, 0.20, 0.60, 0.20, 0.01);

				// Espirais de fogo e fumaca se abrindo pelo tornado.
				// Estrutura baseada nas espirais do movimento normal,
				// com as particulas se soltando para fora e para cima.
				for (int htEndI = 0; htEndI < 180; htEndI += 3) {
					double htEndHeight = htEndI * 0.075;
					double htEndRadius = 1.2 + htEndHeight * 0.18;
					// Dividing by 13.5 maps height onto 0..1; the top step (13.275) gives about
					// 0.983.
					double htEndHeightFactor = Mth.clamp(htEndHeight / 13.5D, 0.0D, 1.0D);

					for (int htEndArm = 0; htEndArm < 3; htEndArm++) {
						double htEndAngle = htEndTime + htEndI * 0.32 + (Math.PI * 2 / 3) * htEndArm;
						double htEndCos = Math.cos(htEndAngle);
						double htEndSin = Math.sin(htEndAngle);

						double htEndPx = htEndCx + htEndCos * htEndRadius;
						double htEndPy = htEndCy + htEndHeight;
						double htEndPz = htEndCz + htEndSin * htEndRadius;

						// Movimento para fora, girando e subindo.
						// Quanto mais alto, mais forte a subida.
						double htEndOutwardSpeed = 0.075 + htEndHeightFactor * 0.135 + htEndRandom.nextDouble() * 0.045;
						double htEndSwirlSpeed = 0.125 - htEndHeightFactor * 0.045 + htEndRandom.nextDouble() * 0.035;

						double htEndMotionX = htEndCos * htEndOutwardSpeed - htEndSin * htEndSwirlSpeed;
						double htEndMotionZ = htEndSin * htEndOutwardSpeed + htEndCos * htEndSwirlSpeed;
						double htEndMotionY = 0.025 + htEndHeightFactor * 0.125 + htEndRandom.nextDouble() * 0.055;

						// Fogo fino que acompanha as fumacas.
						htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, htEndPx, htEndPy, htEndPz, 0, htEndMotionX, htEndMotionY, htEndMotionZ, 1.0D);

						// Fumaca principal.
						if (htEndI % 6 == 0) {
							htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE, htEndPx, htEndPy, htEndPz, 0, htEndMotionX * 0.62, htEndMotionY * 0.80 + 0.035, htEndMotionZ * 0.62, 1.0D);
						}

						// Fumaca maior de suporte.
						if (htEndI % 15 == 0) {
							htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE, htEndPx, htEndPy, htEndPz, 1, 0.10, 0.13, 0.10, 0.035);
						}

						// Brasas leves.
						if (htEndI % 18 == 0) {
							htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.LAVA, htEndPx, htEndPy, htEndPz, 1, 0.10, 0.035, 0.10, 0.045);
						}

						// Pouco vento.
						if (htEndI % 24 == 0) {
							htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.GUST, htEndPx, htEndPy, htEndPz, 1, 0.05, 0.08, 0.05, 0.01);
						}
					}
				}

				// Chao pegando fogo densamente durante o fechamento.
				int htEndGroundAmount = 96;
				for (int htEndGroundI = 0; htEndGroundI < htEndGroundAmount; htEndGroundI++) {
					double htEndGroundAngle = Math.PI * 2.0 * htEndGroundI / htEndGroundAmount;
					htEndGroundAngle += (htEndRandom.nextDouble() - 0.5) * 0.07;

					double htEndGroundCos = Math.cos(htEndGroundAngle);
					double htEndGroundSin = Math.sin(htEndGroundAngle);
					double htEndGroundRadius = 5.5 + (htEndRandom.nextDouble() - 0.5) * 0.22;

					double htEndGroundX = htEndCx + htEndGroundCos * htEndGroundRadius;
					double htEndGroundZ = htEndCz + htEndGroundSin * htEndGroundRadius;

					// Chama subindo pouco, saindo para fora e girando.
					double htEndGroundOutward = 0.16 + htEndRandom.nextDouble() * 0.14;
					double htEndGroundSwirl = 0.035 + htEndRandom.nextDouble() * 0.055;
					// This is the same radial-plus-tangent split as the spirals, with a stronger
					// outward and weaker swirl part, so flames spread along the ground.
					double htEndGroundMotionX = htEndGroundCos * htEndGroundOutward - htEndGroundSin * htEndGroundSwirl;
					double htEndGroundMotionZ = htEndGroundSin * htEndGroundOutward + htEndGroundCos * htEndGroundSwirl;
					double htEndGroundMotionY = 0.025 + htEndRandom.nextDouble() * 0.075;

					htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, htEndGroundX, htEndCy + 0.15, htEndGroundZ, 0, htEndGroundMotionX, htEndGroundMotionY, htEndGroundMotionZ, 1.0D);

					// Smoke goes on every 3rd point (32), gusts on every 8th (12) and lava on
					// every 12th (8).
					if (htEndGroundI % 3 == 0) {
						htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE, htEndGroundX, htEndCy + 0.12, htEndGroundZ, 0, htEndGroundMotionX * 0.55, 0.045 + htEndRandom.nextDouble() * 0.055, htEndGroundMotionZ * 0.55, 1.0D);
					}

					if (htEndGroundI % 8 == 0) {
						htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.GUST, htEndGroundX, htEndCy + 0.30, htEndGroundZ, 1, 0.10, 0.04, 0.10, 0.01);
					}

					if (htEndGroundI % 12 == 0) {
						htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.LAVA, htEndGroundX, htEndCy + 0.10, htEndGroundZ, 1, 0.08, 0.025, 0.08, 0.035);
					}
				}

				// Fumaca subindo mais forte no topo, antes de tudo apagar.
				for (int htEndTopI = 0; htEndTopI < 72; htEndTopI++) {
					double htEndTopAngle = htEndRandom.nextDouble() * Math.PI * 2.0;
					double htEndTopRadius = 2.5 + htEndRandom.nextDouble() * 2.5;
					double htEndTopCos = Math.cos(htEndTopAngle);
					double htEndTopSin = Math.sin(htEndTopAngle);

					double htEndTopX = htEndCx + htEndTopCos * htEndTopRadius;
					double htEndTopY = htEndCy + 10.0 + htEndRandom.nextDouble() * 5.0;
					double htEndTopZ = htEndCz + htEndTopSin * htEndTopRadius;

					double htEndTopOutward = 0.055 + htEndRandom.nextDouble() * 0.095;
					double htEndTopMotionX = htEndTopCos * htEndTopOutward;
					double htEndTopMotionY = 0.090 + htEndRandom.nextDouble() * 0.130;
					double htEndTopMotionZ = htEndTopSin * htEndTopOutward;

					htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.CAMPFIRE_COSY_SMOKE, htEndTopX, htEndTopY, htEndTopZ, 0, htEndTopMotionX, htEndTopMotionY, htEndTopMotionZ, 1.0D);

					if (htEndTopI % 6 == 0) {
						htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.GUST, htEndTopX, htEndTopY, htEndTopZ, 1, 0.10, 0.15, 0.10, 0.01);
					}
				}

				// Puff largo de fumaca no centro, subindo bastante.
				htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.SMOKE, htEndCx, htEndCy + 4.5, htEndCz, 34, 1.25, 3.75, 1.25, 0.045);

				htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.LARGE_SMOKE, htEndCx, htEndCy + 7.0, htEndCz, 24, 1.65, 4.75, 1.65, 0.055);

				htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.CAMPFIRE_COSY_SMOKE, htEndCx, htEndCy + 10.5, htEndCz, 18, 2.20, 3.80, 2.20, 0.035);

				// Chamas saindo do nucleo, girando para fora.
				{
					// 48 evenly spaced flames start 0.35 to 1.1 blocks from the axis, 0.25 to 3
					// blocks up, moving out at 0.20 to 0.42 with a slight swirl.
					int htEndCoreFlames = 48;
					for (int htEndCoreI = 0; htEndCoreI < htEndCoreFlames; htEndCoreI++) {
						double htEndCoreAngle = Math.PI * 2.0 * htEndCoreI / htEndCoreFlames;
						htEndCoreAngle += (htEndRandom.nextDouble() - 0.5) * 0.16;

						double htEndCoreCos = Math.cos(htEndCoreAngle);
						double htEndCoreSin = Math.sin(htEndCoreAngle);
						double htEndCoreStartRadius = 0.35 + htEndRandom.nextDouble() * 0.75;

						double htEndCoreX = htEndCx + htEndCoreCos * htEndCoreStartRadius;
						double htEndCoreY = htEndCy + 0.25 + htEndRandom.nextDouble() * 2.75;
						double htEndCoreZ = htEndCz + htEndCoreSin * htEndCoreStartRadius;

						// Velocidade baixa: as chamas se espalham sem parecer explosao.
						double htEndCoreSpeed = 0.20 + htEndRandom.nextDouble() * 0.22;
						double htEndCoreSwirl = 0.045 + htEndRandom.nextDouble() * 0.075;

						double htEndCoreMotionX = htEndCoreCos * htEndCoreSpeed - htEndCoreSin * htEndCoreSwirl;
						double htEndCoreMotionZ = htEndCoreSin * htEndCoreSpeed + htEndCoreCos * htEndCoreSwirl;
						double htEndCoreMotionY = 0.035 + htEndRandom.nextDouble() * 0.12;

						htEndLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.FLAME, htEndCoreX, htEndCoreY, htEndCoreZ, 0, htEndCoreMotionX, htEndCoreMotionY, htEndCoreMotionZ, 1.0D);
					}
				}

				if (!immediatesourceentity.level().isClientSide()) {
					// discard removes the projectile from the level, so these closing effects are
					// the last it produces.
					immediatesourceentity.discard();
				}
			}
		}
	}
}
