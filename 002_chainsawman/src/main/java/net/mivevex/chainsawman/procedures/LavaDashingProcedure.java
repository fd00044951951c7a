/*
 * Makes a mob that has a live attack target dash at that target, setting its velocity directly
 * each step until it reaches a stopping gap beside the target. The first step runs at once, five
 * more are queued through queueServerWork with their step number as the delay, and a final braking
 * call is queued with DASH_TICKS. The steps share state through the mob's persistent data: the
 * "lavaDashing" flag blocks a second dash from starting, and the "lavaDashSerial" counter lets
 * each queued step tell whether it still belongs to the newest dash.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.SectionPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.mivevex.chainsawman.ChainsawmanMod;

public class LavaDashingProcedure {
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;

		// Stops when the chunk holding the given x and z is not loaded, so the dash never starts
		// over unloaded terrain.
		if (entity != null && !world.getChunkSource().hasChunk(SectionPos.blockToSectionCoord(x), SectionPos.blockToSectionCoord(z)))
			return;

		if (entity == null)
			return;

		if (!(world instanceof ServerLevel server))
			return;

		if (!(entity instanceof Mob dashMob))
			return;

		if (!entity.isAlive() || entity.isRemoved())
			return;

		// The dash aims at the mob's current target, so a mob with no target, or whose target is
		// dead or in another level, does nothing.
		LivingEntity dashTarget = dashMob.getTarget();
		if (dashTarget == null || !dashTarget.isAlive() || dashTarget.isRemoved())
			return;
		if (dashTarget.level() != server)
			return;

		CompoundTag dashData = entity.getPersistentData();
		// A dash that is still running blocks a new one until finishDash clears the flag.
		if (dashData.getBoolean("lavaDashing"))
			return;

		final int DASH_TICKS = 6;

		final double INITIAL_DASH_SPEED = 2.35;
		final double SUSTAINED_DASH_SPEED = 1.95;
		final double MAX_DASH_SPEED = 2.75;

		// Only a limited fraction of the mob's previous momentum is reused.
		final double MAX_FORWARD_MOMENTUM = 0.60;
		final double MOMENTUM_MULTIPLIER = 0.55;

		// Extra gap kept between the two hitboxes when the dash stops.
		final double EXTRA_STOP_DISTANCE = 0.14;

		final double MAX_UPWARD_SPEED_AIR = 0.72;
		final double MAX_UPWARD_SPEED_GROUND = 0.44;
		final double MAX_DOWNWARD_SPEED = -1.30;
		final double TARGET_LEAD = 0.55;

		// Each dash gets the next serial number, so steps still queued from an earlier dash see a
		// different serial and stop without touching this one.
		int dashSerial = dashData.getInt("lavaDashSerial") + 1;
		dashData.putInt("lavaDashSerial", dashSerial);
		dashData.putBoolean("lavaDashing", true);

		final Mob dashingMob = dashMob;
		final LivingEntity originalTarget = dashTarget;

		// The local class captures the mob, the target and this dash's serial, so every queued
		// lambda works on the same dash.
		class LavaDashController {
			/**
			 * Checked at the start of every step, so a dash ends early if either entity dies or
			 * changes level, or if a newer dash has replaced the serial.
			 */
			boolean isStillValid() {
				if (!dashingMob.isAlive() || dashingMob.isRemoved())
					return false;
				if (dashingMob.level() != server)
					return false;
				if (!originalTarget.isAlive() || originalTarget.isRemoved())
					return false;
				if (originalTarget.level() != server)
					return false;

				CompoundTag currentData = dashingMob.getPersistentData();
				if (!currentData.getBoolean("lavaDashing"))
					return false;
				return currentData.getInt("lavaDashSerial") == dashSerial;
			}

			/**
			 * Does nothing unless the stored serial is still this dash's, so a late call never
			 * clears the flag for a newer dash.
			 */
			void finishDash(boolean dampMomentum) {
				CompoundTag currentData = dashingMob.getPersistentData();
				if (currentData.getInt("lavaDashSerial") != dashSerial)
					return;

				currentData.putBoolean("lavaDashing", false);
				dashingMob.setSprinting(false);

				if (dampMomentum && dashingMob.isAlive() && !dashingMob.isRemoved()) {
					// Brake the horizontal burst, keep vertical motion.
					Vec3 currentMovement = dashingMob.getDeltaMovement();
					// For example, a horizontal speed of 2.0 drops to 0.32, while vertical speed
					// is kept so a jump or fall goes on.
					dashingMob.setDeltaMovement(currentMovement.x * 0.16, currentMovement.y, currentMovement.z * 0.16);
					// Flags the entity so that the velocity set on the server is sent to clients.
					dashingMob.hurtMarked = true;
				}
			}

			/**
			 * Step 0 and step 1 use the higher initial speed, and later steps use the sustained
			 * speed.
			 */
			void runDashStep(int dashStep) {
				if (!isStillValid()) {
					finishDash(false);
					return;
				}

				// Stops pathfinding so the mob's own navigation does not steer against the
				// velocity set below.
				dashingMob.getNavigation().stop();
				dashingMob.setSprinting(true);

				Vec3 targetMovement = originalTarget.getDeltaMovement();
				// Aims ahead of a moving target, but only by up to 0.75 blocks: a target moving
				// 2.0 on x gives 1.1, which is clamped to 0.75.
				double predictedTargetX = originalTarget.getX() + Mth.clamp(targetMovement.x * TARGET_LEAD, -0.75, 0.75);
				double predictedTargetZ = originalTarget.getZ() + Mth.clamp(targetMovement.z * TARGET_LEAD, -0.75, 0.75);
				double predictedTargetY = originalTarget.getY() + Mth.clamp(targetMovement.y * 0.25, -0.35, 0.35);

				// Aims about a third of the way up each hitbox, capped at 0.72: a 1.8-tall mob
				// gives 0.612.
				double attackerAimY = dashingMob.getY() + Math.min(dashingMob.getBbHeight() * 0.34, 0.72);
				double targetAimY = predictedTargetY + Math.min(originalTarget.getBbHeight() * 0.34, 0.72);

				double deltaX = predictedTargetX - dashingMob.getX();
				double deltaY = targetAimY - attackerAimY;
				double deltaZ = predictedTargetZ - dashingMob.getZ();
				double horizontalDistance = Math.sqrt(deltaX * deltaX + deltaZ * deltaZ);

				boolean attackerGrounded = dashingMob.onGround();
				boolean targetGrounded = originalTarget.onGround();
				// A flat dash needs both entities on the ground and less than 1.1 blocks apart in
				// height. Otherwise the dash is aimed in 3D.
				boolean groundDash = attackerGrounded && targetGrounded && Math.abs(originalTarget.getY() - dashingMob.getY()) < 1.1;

				double travelDistance = groundDash ? horizontalDistance : Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ);
				// Two hitboxes 0.6 wide give 0.3 + 0.3 + 0.14 = 0.74. At a travel distance of 3.0,
				// that leaves 2.26 to go.
				double stopDistance = dashingMob.getBbWidth() * 0.5 + originalTarget.getBbWidth() * 0.5 + EXTRA_STOP_DISTANCE;
				double remainingDistance = travelDistance - stopDistance;
				// Within 0.06 of the stop point, the dash ends and brakes.
				if (remainingDistance <= 0.06) {
					finishDash(true);
					return;
				}

				double directionX;
				double directionY;
				double directionZ;
				if (groundDash) {
					// Guards against dividing by a distance that is almost zero when turning the
					// offset into a unit direction.
					if (horizontalDistance <= 0.0001) {
						finishDash(true);
						return;
					}
					directionX = deltaX / horizontalDistance;
					directionY = 0.0;
					directionZ = deltaZ / horizontalDistance;
				} else {
					if (travelDistance <= 0.0001) {
						finishDash(true);
						return;
					}
					directionX = deltaX / travelDistance;
					directionY = deltaY / travelDistance;
					directionZ = deltaZ / travelDistance;
				}

				Vec3 currentMovement = dashingMob.getDeltaMovement();
				double desiredSpeed = dashStep <= 1 ? INITIAL_DASH_SPEED : SUSTAINED_DASH_SPEED;

				// Reward current motion only when it points toward the target and keep its influence small.
				double forwardMomentum = currentMovement.x * directionX + currentMovement.y * directionY + currentMovement.z * directionZ;
				forwardMomentum = Mth.clamp(forwardMomentum, 0.0, MAX_FORWARD_MOMENTUM);
				desiredSpeed += forwardMomentum * MOMENTUM_MULTIPLIER;
				desiredSpeed = Math.min(desiredSpeed, MAX_DASH_SPEED);

				// Never move farther in one tick than the distance left before the stop point.
				double maximumSafeSpeed = Math.max(0.06, remainingDistance * 0.92);
				// At 2.26 remaining, the cap is 2.26 × 0.92 ≈ 2.08. So a desired speed of 2.35 +
				// 0.4 × 0.55 = 2.57 is cut to about 2.08. The 0.06 floor keeps a small forward
				// speed very close to the target.
				desiredSpeed = Math.min(desiredSpeed, maximumSafeSpeed);

				double finalVelocityX = directionX * desiredSpeed;
				double finalVelocityZ = directionZ * desiredSpeed;
				double finalVelocityY;

				if (groundDash) {
					// A flat dash never adds lift: it keeps any downward speed and zeroes any
					// upward speed.
					finalVelocityY = Math.min(currentMovement.y, 0.0);
				} else {
					double rawVerticalVelocity = directionY * desiredSpeed;
					double maximumUpwardSpeed = attackerGrounded ? MAX_UPWARD_SPEED_GROUND : MAX_UPWARD_SPEED_AIR;
					finalVelocityY = Mth.clamp(rawVerticalVelocity, MAX_DOWNWARD_SPEED, maximumUpwardSpeed);
					// A grounded mob whose target is not clearly above it is not sent upward.
					if (attackerGrounded && originalTarget.getY() <= dashingMob.getY() + 1.1)
						finalVelocityY = Math.min(finalVelocityY, 0.0);
				}

				// Keep a small slice of the momentum that is sideways to the dash direction.
				double projectedCurrentX = directionX * forwardMomentum;
				double projectedCurrentY = directionY * forwardMomentum;
				double projectedCurrentZ = directionZ * forwardMomentum;
				// The projection uses the clamped forward value, so motion that points away from
				// the target counts fully as lateral.
				double lateralMomentumX = currentMovement.x - projectedCurrentX;
				double lateralMomentumY = currentMovement.y - projectedCurrentY;
				double lateralMomentumZ = currentMovement.z - projectedCurrentZ;

				finalVelocityX += lateralMomentumX * 0.04;
				finalVelocityZ += lateralMomentumZ * 0.04;
				if (!groundDash)
					finalVelocityY += lateralMomentumY * 0.025;

				// Final clamp after all additions: speed may never exceed the chosen safe ceiling.
				double finalMovementLength = Math.sqrt(finalVelocityX * finalVelocityX + finalVelocityY * finalVelocityY + finalVelocityZ * finalVelocityZ);
				// The additions above can push the speed past the ceiling, so the vector is scaled
				// back to the smaller of the two caps and keeps its direction.
				double finalMaximum = Math.min(MAX_DASH_SPEED, maximumSafeSpeed);
				if (finalMovementLength > finalMaximum && finalMovementLength > 0.0001) {
					double scale = finalMaximum / finalMovementLength;
					finalVelocityX *= scale;
					finalVelocityY *= scale;
					finalVelocityZ *= scale;
				}

				dashingMob.setDeltaMovement(finalVelocityX, finalVelocityY, finalVelocityZ);
				dashingMob.hurtMarked = true;
				// Clears the fall distance built up during the dash, so airborne steps do not lead
				// to fall damage later.
				dashingMob.fallDistance = 0.0F;
			}
		}

		LavaDashController dashController = new LavaDashController();
		// Step 0 runs at once, inside the call that started the dash.
		dashController.runDashStep(0);

		for (int dashStep = 1; dashStep < DASH_TICKS; dashStep++) {
			final int scheduledStep = dashStep;
			// The loop queues steps 1 to 5, each with its own step number as the delay.
			ChainsawmanMod.queueServerWork(scheduledStep, () -> dashController.runDashStep(scheduledStep));
		}

		// Brake once the dash has run its course.
		ChainsawmanMod.queueServerWork(DASH_TICKS, () -> dashController.finishDash(true));
	}
}
