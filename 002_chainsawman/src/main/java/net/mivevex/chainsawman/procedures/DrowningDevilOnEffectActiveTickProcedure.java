/*
 * Applies a drowning effect to an entity, meant to be called once per game tick, and uses the
 * entity's tickCount to run two schedules. On every even tick, on a server level only, it sends a
 * water ring, inner bubbles and a splash at the mouth around the entity's head, all sized from its
 * bounding box. On every twentieth tick, entities whose type is outside the
 * chainsawman:water_entities tag take drowning damage, a drown hurt sound plays at x, y, z, and
 * short debuffs are applied. Entities in that tag still get the particles but nothing else.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

public class DrowningDevilOnEffectActiveTickProcedure {

   public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
      if (entity == null) {
         return;
      } else {
         if (entity != null) {
            // Particles are sent only every second tick, and only when the entity's own level is a
            // ServerLevel, so sendParticles can send them to clients.
            if (entity.tickCount % 2 == 0 && entity != null && entity.level() instanceof ServerLevel serverLevel) {

               // Wasserpartikel im Kopfbereich.
               double eyeY = entity.getEyeY();
               // Head of the bounding box. For a player 1.8 tall with eyes at 1.62, topY is feet +
               // 1.8.
               double topY = entity.getY() + entity.getBbHeight();

               // Centres the effect near the eyes but keeps it under the top of the box. Player
               // example: min(1.76, 1.64) gives 1.64 above the feet.
               double headCenterY = Math.min(topY - 0.04, eyeY + 0.02);
               // Scales the horizontal radius with entity width. A 0.6-wide player gets 0.288, and
               // very thin or very wide mobs are clamped to between 0.24 and 0.75.
               double headRadius = Mth.clamp(entity.getBbWidth() * 0.48, 0.24, 0.75);
               // Flattens the ring into an ellipsoid. The player's 0.288 × 0.48 ≈ 0.138 is raised
               // by the clamp to 0.16.
               double verticalRadius = Mth.clamp(headRadius * 0.48, 0.16, 0.38);

               int ringParticles = 8;
               for (int i = 0; i < ringParticles; i++) {
                  // Eight base angles 45° apart, each pushed forward by up to 0.28 rad so the ring
                  // does not look like a fixed grid.
                  double angle = (Math.PI / 4.0) * i + serverLevel.getRandom().nextDouble() * 0.28;
                  // Each point sits at 82% to 100% of headRadius, so the ring has a slightly
                  // ragged edge instead of a perfect circle.
                  double currentRadius = headRadius * (0.82 + serverLevel.getRandom().nextDouble() * 0.18);

                  double particleX = entity.getX() + Math.cos(angle) * currentRadius;
                  // Spreads each point up to ±verticalRadius around headCenterY.
                  double particleY = headCenterY + (serverLevel.getRandom().nextDouble() * 2.0 - 1.0) * verticalRadius;
                  double particleZ = entity.getZ() + Math.sin(angle) * currentRadius;

                  serverLevel.sendParticles(
                          ParticleTypes.SPLASH,
                          particleX,
                          particleY,
                          particleZ,
                          1,
                          0.018,
                          0.025,
                          0.018,
                          0.025
                  );

                  // About 65% of ring points also get a bubble pop at the same spot as their
                  // splash.
                  if (serverLevel.getRandom().nextFloat() < 0.65F) {
                     serverLevel.sendParticles(
                             ParticleTypes.BUBBLE_POP,
                             particleX,
                             particleY,
                             particleZ,
                             1,
                             0.025,
                             0.035,
                             0.025,
                             0.025
                     );
                  }
               }

               // Nur wenige Blasen im Kopfbereich.
               for (int i = 0; i < 4; i++) {
                  // Inner bubbles use a fully random angle and 30% to 70% of headRadius, so they
                  // fill the inside of the ring.
                  double angle = serverLevel.getRandom().nextDouble() * Math.PI * 2.0;
                  double innerRadius = headRadius * (0.30 + serverLevel.getRandom().nextDouble() * 0.40);

                  double particleX = entity.getX() + Math.cos(angle) * innerRadius;
                  // Vertical spread is cut to 75% to keep the inner bubbles closer to the head
                  // centre.
                  double particleY = headCenterY + (serverLevel.getRandom().nextDouble() * 2.0 - 1.0) * verticalRadius * 0.75;
                  double particleZ = entity.getZ() + Math.sin(angle) * innerRadius;

                  serverLevel.sendParticles(
                          ParticleTypes.BUBBLE_POP,
                          particleX,
                          particleY,
                          particleZ,
                          1,
                          0.025,
                          0.035,
                          0.025,
                          0.025
                  );
               }

               // Kleiner Mundakzent: wenige Spritzer/Blasen in Blickrichtung.
               Vec3 lookDirection = entity.getLookAngle();
               // Only the horizontal part of the look vector is used, so pitch does not move the
               // mouth point up or down.
               double horizontalLength = Math.sqrt(lookDirection.x * lookDirection.x + lookDirection.z * lookDirection.z);
               double lookX = 0.0D;
               double lookZ = 1.0D;

               // When the entity looks almost straight up or down the horizontal length is near
               // zero, and dividing by it would blow up. The +Z default is kept in that case.
               if (horizontalLength > 0.001D) {
                  lookX = lookDirection.x / horizontalLength;
                  lookZ = lookDirection.z / horizontalLength;
               }

               // Places the mouth 72% of headRadius in front of the body centre. For a player this
               // is about 0.21 blocks.
               double mouthX = entity.getX() + lookX * headRadius * 0.72;
               // Mouth height is slightly below the eyes. For a player this is 0.42 × 0.16 ≈ 0.067
               // below eye level.
               double mouthY = eyeY - verticalRadius * 0.42;
               double mouthZ = entity.getZ() + lookZ * headRadius * 0.72;

               serverLevel.sendParticles(
                       ParticleTypes.BUBBLE_POP,
                       mouthX,
                       mouthY,
                       mouthZ,
                       3,
                       0.065,
                       0.055,
                       0.065,
                       0.035
               );

               serverLevel.sendParticles(
                       ParticleTypes.SPLASH,
                       mouthX,
                       mouthY,
                       mouthZ,
                       2,
                       0.055,
                       0.035,
                       0.055,
                       0.025
               );

               // Falling water drips from the mouth on about 65% of the particle ticks.
               if (serverLevel.getRandom().nextFloat() < 0.65F) {
                  serverLevel.sendParticles(
                          ParticleTypes.FALLING_WATER,
                          mouthX,
                          mouthY,
                          mouthZ,
                          2,
                          0.055,
                          0.025,
                          0.055,
                          0.015
                  );
               }
            }
            // The damage check is not limited to the server and runs every 20 ticks. The tag
            // lookup exempts water-type entities from damage, sound and debuffs.
            if (entity.tickCount % 20 == 0 && !entity.getType().is(TagKey.create(Registries.ENTITY_TYPE, ResourceLocation.parse("chainsawman:water_entities")))) {
               // Drowning damage of 1.5, once per 20 ticks, comes to 1.5 health per second at the
               // normal tick rate.
               entity.hurt(new DamageSource(world.holderOrThrow(DamageTypes.DROWN)), 1.5F);
               if (!world.isClientSide() && world instanceof Level _level) {
                  if (!_level.isClientSide()) {
                     // Sound is played at the passed x, y, z, not at the entity's position, and a
                     // null player means every nearby player hears it.
                     _level.playSound(null, BlockPos.containing(x, y, z), BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.player.hurt_drown")), SoundSource.NEUTRAL, 1, 1);
                  } else {
                     _level.playLocalSound(x, y, z, BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("entity.player.hurt_drown")), SoundSource.NEUTRAL, 1, 1, false);
                  }
               }
               // The three debuffs last 21 ticks and are renewed every 20, so they overlap by one
               // tick and do not flicker off between applications. Amplifier 1 is level II, and
               // they are ambient with particles hidden.
               if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
                  _entity.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 21, 1, true, false));
               if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
                  _entity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 21, 1, true, false));
               if (entity instanceof LivingEntity _entity && !_entity.level().isClientSide())
                  _entity.addEffect(new MobEffectInstance(MobEffects.BLINDNESS, 21, 1, true, false));
            }
         }
      }
   }
}
