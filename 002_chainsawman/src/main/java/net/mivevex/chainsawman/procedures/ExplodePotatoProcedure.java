/*
 * Performs a spore-burst explosion around an entity on a server level and does nothing on other
 * level types. It sends layered particle clouds, a 36-point spore ring 4.5 blocks out, and three
 * low-pitched sounds. It then damages and debuffs every living entity within a 6-block sphere,
 * other than the source entity, and adds particles on each one it hits. The one-argument overload
 * takes the level from the entity itself.
 */
package net.mivevex.chainsawman.procedures;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

import org.joml.Vector3f;

public class ExplodePotatoProcedure {

	/**
	 * Null entity returns at once because entity.level() is needed to pick the level.
	 */
	public static void execute(Entity entity) {
		if (entity == null) {
			return;
		}
		execute(entity.level(), entity);
	}

	/**
	 * Works only when world is a ServerLevel; passing a client level does nothing at all,
	 * including the damage.
	 */
	public static void execute(LevelAccessor world, Entity entity) {
		if (entity == null) {
			return;
		}

		if (world instanceof ServerLevel serverLevel) {
			final double radius = 6.0D;
			// The squared radius, 36, lets the per-target check skip a square root.
			final double radiusSquared = radius * radius;

			double centerX = entity.getX();
			// The burst centre is raised to 45% of the entity's height, so both the damage sphere
			// and the clouds sit around its middle, not at its feet.
			double centerY = entity.getY() + entity.getBbHeight() * 0.45D;
			double centerZ = entity.getZ();

			// Großflächige Boden-/Pilzsporen-Wolke.
			serverLevel.sendParticles(
					ParticleTypes.SPORE_BLOSSOM_AIR,
					centerX,
					centerY + 0.45D,
					centerZ,
					180,
					3.8D,
					1.8D,
					3.8D,
					0.035D
			);

			serverLevel.sendParticles(
					ParticleTypes.MYCELIUM,
					centerX,
					entity.getY() + 0.35D,
					centerZ,
					110,
					3.5D,
					0.55D,
					3.5D,
					0.065D
			);

			serverLevel.sendParticles(
					ParticleTypes.POOF,
					centerX,
					centerY,
					centerZ,
					65,
					1.7D,
					1.15D,
					1.7D,
					0.15D
			);

			// Grün/braune Staubpartikel, passend zu Kartoffel/Erde/Pilz.
			serverLevel.sendParticles(
					new DustParticleOptions(new Vector3f(0.28F, 0.36F, 0.09F), 1.35F),
					centerX,
					centerY,
					centerZ,
					95,
					3.3D,
					1.4D,
					3.3D,
					0.055D
			);

			serverLevel.sendParticles(
					new DustParticleOptions(new Vector3f(0.35F, 0.20F, 0.08F), 1.15F),
					centerX,
					centerY - 0.15D,
					centerZ,
					75,
					3.0D,
					0.9D,
					3.0D,
					0.075D
			);

			serverLevel.sendParticles(
					new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.POISONOUS_POTATO)),
					centerX,
					centerY + 0.2D,
					centerZ,
					55,
					2.0D,
					1.4D,
					2.0D,
					0.16D
			);

			serverLevel.sendParticles(
					new BlockParticleOption(ParticleTypes.BLOCK, Blocks.ROOTED_DIRT.defaultBlockState()),
					centerX,
					entity.getY() + 0.2D,
					centerZ,
					80,
					2.8D,
					0.7D,
					2.8D,
					0.13D
			);

			// 36 steps of 10° make a full circle. Each point is 4.5 blocks from the centre at
			// near-ground height, marking the edge of the cloud inside the 6-block damage radius.
			for (int i = 0; i < 36; i++) {
				double angle = Math.toRadians(i * 10.0D);
				double ringX = centerX + Math.cos(angle) * 4.5D;
				double ringZ = centerZ + Math.sin(angle) * 4.5D;

				serverLevel.sendParticles(
						ParticleTypes.SPORE_BLOSSOM_AIR,
						ringX,
						entity.getY() + 0.45D,
						ringZ,
						5,
						0.25D,
						0.35D,
						0.25D,
						0.025D
				);

				serverLevel.sendParticles(
						ParticleTypes.MYCELIUM,
						ringX,
						entity.getY() + 0.15D,
						ringZ,
						3,
						0.18D,
						0.12D,
						0.18D,
						0.035D
				);
			}

			BlockPos soundPos = entity.blockPosition();
			// Pitch is 0.58 plus up to 0.12. The three sounds have separate random pitch ranges,
			// so repeat bursts vary in tone.
			serverLevel.playSound(
					null,
					soundPos,
					SoundEvents.MUD_BREAK,
					SoundSource.HOSTILE,
					1.6F,
					0.58F + serverLevel.random.nextFloat() * 0.12F
			);

			serverLevel.playSound(
					null,
					soundPos,
					SoundEvents.ROOTED_DIRT_BREAK,
					SoundSource.HOSTILE,
					1.8F,
					0.62F + serverLevel.random.nextFloat() * 0.12F
			);

			serverLevel.playSound(
					null,
					soundPos,
					SoundEvents.FIRE_EXTINGUISH,
					SoundSource.HOSTILE,
					1.1F,
					0.48F + serverLevel.random.nextFloat() * 0.10F
			);

			// PLAYER_ATTACK damage credited to the exploding entity, so hits are attributed to it.
			DamageSource sporeDamage = new DamageSource(serverLevel.holderOrThrow(DamageTypes.PLAYER_ATTACK), entity);
			// Cube of side 12 around the raised centre. It only narrows the entity search; the
			// true range is the sphere check below.
			AABB impactBox = new AABB(
					centerX - radius,
					centerY - radius,
					centerZ - radius,
					centerX + radius,
					centerY + radius,
					centerZ + radius
			);

			// The sphere test drops cube corners. A target 4 blocks off on both X and Z
			// (distanceSq 32) is hit, while 5 and 5 (distanceSq 50) is inside the box but skipped.
			// Dead entities and the source itself are excluded.
			List<LivingEntity> targets = serverLevel.getEntitiesOfClass(
					LivingEntity.class,
					impactBox,
					target -> target.isAlive()
							&& target != entity
							&& target.distanceToSqr(centerX, centerY, centerZ) <= radiusSquared
			);

			for (LivingEntity target : targets) {
				// Every target in range takes 8 damage, then Blight for 100 ticks and Slowness at
				// amplifier 5 (level VI) for 20 ticks.
				target.hurt(sporeDamage, 8.0F);

				// Blight-Effekt für 100 Ticks.
				target.addEffect(new MobEffectInstance(ChainsawmanModMobEffects.BLIGHT, 100, 0, false, true, true));

				// Kurze, starke Verlangsamung durch Pilzsporen.
				target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 20, 5, false, true, true));

				// Target-side particles are centred at half the target's own height, not at the
				// burst centre.
				double targetX = target.getX();
				double targetY = target.getY() + target.getBbHeight() * 0.5D;
				double targetZ = target.getZ();

				serverLevel.sendParticles(
						ParticleTypes.SPORE_BLOSSOM_AIR,
						targetX,
						targetY,
						targetZ,
						24,
						0.55D,
						0.75D,
						0.55D,
						0.045D
				);

				serverLevel.sendParticles(
						ParticleTypes.MYCELIUM,
						targetX,
						targetY,
						targetZ,
						14,
						0.45D,
						0.55D,
						0.45D,
						0.065D
				);

				serverLevel.sendParticles(
						new ItemParticleOption(ParticleTypes.ITEM, new ItemStack(Items.POISONOUS_POTATO)),
						targetX,
						targetY,
						targetZ,
						8,
						0.35D,
						0.45D,
						0.35D,
						0.09D
				);
			}
		}
	}

}
