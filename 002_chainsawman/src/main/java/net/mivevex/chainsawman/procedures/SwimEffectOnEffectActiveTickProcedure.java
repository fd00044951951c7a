/*
 * Each tick of SWIM_EFFECT, lets a living entity move through blocks, steered by its movement
 * input and look pitch. The first tick stores the start position, a floor 5 blocks below it and a
 * tick counter in persistent data, which the expiry procedure reads back. Physics and gravity are
 * switched off. Motion is blended with the previous tick's and kept above the floor. The effect
 * removes itself once, after 8 ticks, the entity is out of both blocks and water.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;

public class SwimEffectOnEffectActiveTickProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity != null) {
			if (entity == null) {
				return;
			}
			if (!(entity instanceof LivingEntity living)) {
				return;
			}

			Level level = entity.level();

			net.minecraft.nbt.CompoundTag data = entity.getPersistentData();

			// Initialises only when no swim is recorded. For example, starting at Y 64 sets the
			// floor to 59.
			if (!data.getBoolean("sharkSwimActive")) {
				data.putBoolean("sharkSwimActive", true);

				data.putBoolean("sharkSwimEnteredSolid", false);

				data.putDouble("sharkSwimStartX", entity.getX());
				data.putDouble("sharkSwimStartY", entity.getY());
				data.putDouble("sharkSwimStartZ", entity.getZ());

				data.putDouble("sharkSwimMinY", entity.getY() - 5.0D);

				data.putInt("sharkSwimTicks", 0);
			}

			// The counter reads 1 on the first tick.
			int ticks = data.getInt("sharkSwimTicks") + 1;
			data.putInt("sharkSwimTicks", ticks);

			// With noPhysics set, move below passes through blocks instead of colliding.
			entity.noPhysics = true;
			entity.setNoGravity(true);
			entity.fallDistance = 0.0F;

			final boolean insideBlock =
					!level.noCollision(
							entity,
							entity.getBoundingBox().deflate(0.05D)
					);

			final boolean inWater =
					entity.isInWaterOrBubble();

			// This flag stays true once set until the keys are cleared, and the expiry procedure
			// uses it to decide whether to teleport back.
			if (insideBlock) {
				data.putBoolean("sharkSwimEnteredSolid", true);
			}

			// The 8-tick grace period stops a swim started in open air from ending at once. Keys
			// are removed here too, so the expiry procedure finds no flag and does not teleport.
			if (!level.isClientSide()
					&& ticks > 8
					&& !insideBlock
					&& !inWater) {

				entity.noPhysics = false;
				entity.setNoGravity(false);
				entity.fallDistance = 0.0F;
				entity.setDeltaMovement(net.minecraft.world.phys.Vec3.ZERO);

				living.removeEffect(ChainsawmanModMobEffects.SWIM_EFFECT.getDelegate());

				data.remove("sharkSwimActive");
				data.remove("sharkSwimEnteredSolid");
				data.remove("sharkSwimStartX");
				data.remove("sharkSwimStartY");
				data.remove("sharkSwimStartZ");
				data.remove("sharkSwimMinY");
				data.remove("sharkSwimTicks");
				return;
			}

			// xxa and zza are the strafe and forward inputs. Values under 0.01 count as zero, so
			// the no-input decay below applies.
			double strafe = living.xxa;
			double forward = living.zza;

			if (Math.abs(strafe) < 0.01D) {
				strafe = 0.0D;
			}

			if (Math.abs(forward) < 0.01D) {
				forward = 0.0D;
			}

			// At yaw 0 the forward vector is (0,0,1) and the side vector is (1,0,0).
			double yawRad = Math.toRadians(entity.getYRot());

			net.minecraft.world.phys.Vec3 forwardFlat =
					new net.minecraft.world.phys.Vec3(
							-Math.sin(yawRad),
							0.0D,
							Math.cos(yawRad)
					);

			net.minecraft.world.phys.Vec3 rightFlat =
					new net.minecraft.world.phys.Vec3(
							Math.cos(yawRad),
							0.0D,
							Math.sin(yawRad)
					);

			net.minecraft.world.phys.Vec3 horizontalMove =
					forwardFlat.scale(forward)
							.add(rightFlat.scale(strafe));

			// Diagonal input such as forward 1 with strafe 1 has length about 1.41 and is scaled
			// back to 1, so it is not faster.
			if (horizontalMove.lengthSqr() > 1.0D) {
				horizontalMove = horizontalMove.normalize();
			}

			net.minecraft.world.phys.Vec3 look =
					entity.getLookAngle();

			// Sprinting raises the speeds to 0.275 horizontally and 0.207 vertically.
			double speedHorizontal = 0.22D;
			double speedVertical = 0.18D;

			if (entity.isSprinting()) {
				speedHorizontal *= 1.25D;
				speedVertical *= 1.15D;
			}

			double vx =
					horizontalMove.x * speedHorizontal;

			double vz =
					horizontalMove.z * speedHorizontal;

			// Vertical speed comes only from pitch times forward input. Looking down at look.y
			// -0.5 with forward 1 gives -0.09, and backward input while looking down climbs.
			double vy =
					look.y * forward * speedVertical;

			double minY =
					data.getDouble("sharkSwimMinY");

			// At or below the floor, downward speed is cancelled. A player gets the warning every
			// 8 ticks.
			if (entity.getY() <= minY
					&& vy < 0.0D) {

				vy = 0.0D;

				if (!level.isClientSide()
						&& entity instanceof net.minecraft.server.level.ServerPlayer player
						&& ticks % 8 == 0) {

					player.displayClientMessage(
							net.minecraft.network.chat.Component.literal(
									"§cYou can't go any further."
							),
							true
					);
				}
			}

			net.minecraft.world.phys.Vec3 targetMotion =
					new net.minecraft.world.phys.Vec3(vx, vy, vz);

			net.minecraft.world.phys.Vec3 currentMotion =
					entity.getDeltaMovement();

			// Motion above 0.5 blocks per tick (squared length 0.25) is discarded so a large
			// outside push does not dominate the blend.
			if (currentMotion.lengthSqr() > 0.25D) {
				currentMotion = net.minecraft.world.phys.Vec3.ZERO;
			}

			// For example, a current 0.2 and target 0.22 blend to 0.09 + 0.121 = 0.211.
			net.minecraft.world.phys.Vec3 smoothMotion =
					currentMotion.scale(0.45D)
							.add(targetMotion.scale(0.55D));

			// With no input, motion decays to 35% each tick: 0.2, then 0.07, then about 0.025.
			if (strafe == 0.0D && forward == 0.0D) {
				smoothMotion = currentMotion.scale(0.35D);
			}

			// A step that would cross the floor gets a vertical speed of max(0, floor - Y). At Y
			// 59.1 with floor 59 it becomes 0, while at Y 58.5 it becomes 0.5 and lifts the entity
			// back up.
			if (entity.getY() + smoothMotion.y < minY) {
				smoothMotion = new net.minecraft.world.phys.Vec3(
						smoothMotion.x,
						Math.max(0.0D, minY - entity.getY()),
						smoothMotion.z
				);
			}

			// Stored and applied in the same tick, so the next tick's blend starts from this
			// motion.
			entity.setDeltaMovement(smoothMotion);

			entity.move(
					net.minecraft.world.entity.MoverType.SELF,
					smoothMotion
			);

			// Marks the velocity as changed so it is sent to clients.
			entity.hasImpulse = true;

			// Bubbles appear every 4 ticks, only on the server.
			if (!level.isClientSide()
					&& ticks % 4 == 0
					&& level instanceof ServerLevel serverLevel) {

				serverLevel.sendParticles(
						ParticleTypes.BUBBLE,
						entity.getX(),
						entity.getY() + 0.8D,
						entity.getZ(),
						4,
						0.35D,
						0.35D,
						0.35D,
						0.02D
				);
			}
		}
	}
}
