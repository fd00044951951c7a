/*
 * Applies a projectile's hit result to a living entity, on the server only: it gives the target
 * the BLIGHT effect, stores a root timer in the target's persistent data, and plays particle
 * bursts and sounds at the impact point. Entities that are not living, and client-side levels, are
 * ignored.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

import org.joml.Vector3f;

public class PoisonusPotatoProjectileHitsLivingEntityProcedure {
	public static void execute(Entity entity) {
		if (entity instanceof LivingEntity target && target.level() instanceof ServerLevel serverLevel) {
			double impactX = target.getX();
			// Effects are centred at mid-height of the bounding box. For example, a 1.8-tall
			// target standing at Y=64 gives impactY=64.9.
			double impactY = target.getY() + target.getBbHeight() * 0.5D;
			double impactZ = target.getZ();

			// 200 ticks is ten seconds at amplifier 0, not ambient, with particles and icon shown.
			target.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.BLIGHT, 200, 0, false, true, true));
			// Each hit overwrites the value with 40, so repeated hits restart this counter rather
			// than stacking it.
			target.getPersistentData().putInt("blightRootTimer", 40);

			serverLevel.sendParticles(ParticleTypes.SPORE_BLOSSOM_AIR, impactX, impactY, impactZ, 45, 0.75D, 0.80D, 0.75D, 0.035D);
			serverLevel.sendParticles(ParticleTypes.MYCELIUM, impactX, impactY, impactZ, 30, 0.65D, 0.65D, 0.65D, 0.05D);
			serverLevel.sendParticles(ParticleTypes.POOF, impactX, impactY, impactZ, 16, 0.40D, 0.45D, 0.40D, 0.07D);
			serverLevel.sendParticles(new DustParticleOptions(new Vector3f(0.28F, 0.36F, 0.10F), 1.1F), impactX, impactY, impactZ, 24, 0.60D, 0.70D, 0.60D, 0.025D);
			serverLevel.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, Blocks.ROOTED_DIRT.defaultBlockState()), impactX, impactY, impactZ, 20, 0.45D, 0.55D, 0.45D, 0.1D);

			BlockPos impactPos = target.blockPosition();
			// Each sound gets a slightly random pitch per hit, for example 0.7 to 0.85 for the mud
			// sound. A null player means no listener is excluded.
			serverLevel.playSound(null, impactPos, SoundEvents.MUD_BREAK, SoundSource.HOSTILE, 1.0F, 0.7F + serverLevel.random.nextFloat() * 0.15F);
			serverLevel.playSound(null, impactPos, SoundEvents.ROOTED_DIRT_BREAK, SoundSource.HOSTILE, 1.15F, 0.65F + serverLevel.random.nextFloat() * 0.15F);
			serverLevel.playSound(null, impactPos, SoundEvents.FIRE_EXTINGUISH, SoundSource.HOSTILE, 0.35F, 0.6F + serverLevel.random.nextFloat() * 0.1F);
		}
	}
}
