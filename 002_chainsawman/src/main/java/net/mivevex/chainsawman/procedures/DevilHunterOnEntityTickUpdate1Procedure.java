/*
 * Runs one server-side tick of combat AI for a hunter mob. It checks and refreshes the mob's
 * target, runs the player and captain searches on staggered ticks, and equips a weapon when combat
 * starts. It then advances a 1–140 cycle counter kept under "IA" and picks a movement style:
 * fleeing a creeper demon, a four-phase melee pattern, or ranged spacing for contract users.
 * Movement helpers record a "combatMoveUntil" commitment in persistent data, and while it lasts
 * the handlers issue no new moves. Steps 20 and 40 of the cycle trigger special actions, and
 * leaveCombat resets all of this state when the target is lost.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.mivevex.chainsawman.entity.CreeperDemonEntity;
import net.mivevex.chainsawman.init.ChainsawmanModItems;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.world.PublicSafetyHunterRoutine;

/**
 * Holds no fields; every per-mob value lives in the entity's persistent data tag, so each tick
 * reads it again and writes back only what changed.
 */
public class DevilHunterOnEntityTickUpdate1Procedure {

    /**
     * The world and coordinate arguments are only passed on to the other procedures. The method
     * returns at once on the client, for dead or removed entities, and for any entity that is not
     * a Mob.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || entity.level().isClientSide() || !entity.isAlive() || entity.isRemoved()) {
            return;
        }

        if (!(entity instanceof Mob mob)) {
            return;
        }

        // This is the same object as mob, viewed as a LivingEntity for the hand-item and effect
        // calls; the cast cannot fail because Mob extends LivingEntity.
        var controller = (LivingEntity) mob;
        LivingEntity target = mob.getTarget();

        // A target that fails isValidTarget is cleared before any decision is made, so everything
        // below sees either null or a usable target.
        if (target != null && !isValidTarget(entity, target)) {
            mob.setTarget(null);
            target = null;
        }

        // Searches for a player only when there is no target, every 30 ticks with a phase offset
        // set by the entity id. It then re-reads whatever target the search set and validates it
        // the same way.
        if (isRefreshTick(entity, 30) && target == null) {
            CheckforplayerProcedure.execute(world, x, y, z, entity);
            target = mob.getTarget();
            if (target != null && !isValidTarget(entity, target)) {
                mob.setTarget(null);
                target = null;
            }
        }

        // The captain check runs every 45 ticks, whether or not there is a target.
        if (isRefreshTick(entity, 45)) {
            CheckforcaptainProcedure.execute(world, x, y, z, entity);
        }

        // While "makimacontrol" is set, the entity is removed from the "public_safety" scoreboard
        // team every 10 ticks, and only if it is on that team.
        if (entity.getPersistentData().getBoolean("makimacontrol") && isRefreshTick(entity, 10)) {
            PlayerTeam currentTeam = entity.level().getScoreboard().getPlayersTeam(entity.getStringUUID());
            if (currentTeam != null && "public_safety".equals(currentTeam.getName())) {
                entity.level().getScoreboard().removePlayerFromTeam(entity.getStringUUID(), currentTeam);
            }
        }

        // These flags are read once. inCombat is kept up to date locally when combat starts, so
        // later checks in this tick see the new value.
        boolean inCombat = entity.getPersistentData().getBoolean("inCombat");
        boolean axe = entity.getPersistentData().getBoolean("axe");
        boolean katana = entity.getPersistentData().getBoolean("katana");

        // With no target, combat state is reset. The hunter routine runs only if inCombat was
        // already false when read, so on the tick that combat ends the routine is skipped and it
        // resumes on the next tick.
        if (target == null) {
            leaveCombat(entity, mob, controller, inCombat);
            if (!inCombat && mob instanceof PathfinderMob pathfinder) {
                PublicSafetyHunterRoutine.tick(pathfinder);
            }
            return;
        }

        // On the first tick with a target, the routine is told that combat started and a weapon is
        // equipped. Axe wins over katana if both flags are set, and with neither flag the main
        // hand is left as it is.
        if (!inCombat) {
            if (mob instanceof PathfinderMob pathfinder) {
                PublicSafetyHunterRoutine.onCombatStarted(pathfinder);
            }

            if (axe) {
                controller.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ChainsawmanModItems.AXE_TOOL.get()));
            } else if (katana) {
                controller.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(ChainsawmanModItems.KATANA.get()));
            }

            entity.getPersistentData().putBoolean("inCombat", true);
            inCombat = true;
        }

        boolean usingKon = entity.getPersistentData().getBoolean("usingkon");
        // While "usingkon" is set, Slowness with amplifier 2 is kept up. It is re-applied for 10
        // ticks when missing, weaker, or at 5 ticks or less, and forceAddEffect replaces the old
        // instance. Navigation is also stopped on each tick, and the movement handlers below are
        // skipped unless the target is a creeper demon.
        if (usingKon) {
            MobEffectInstance slowdown = controller.getEffect(MobEffects.MOVEMENT_SLOWDOWN);
            if (slowdown == null || slowdown.getAmplifier() < 2 || slowdown.getDuration() <= 5) {
                controller.forceAddEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 10, 2, true, false), null);
            }
            stopNavigation(mob);
        }

        // A stored value that is non-finite, negative or at least 140 is reset before the
        // increment, so iaStep always falls in 1–140. Example: a missing key reads 0 and becomes
        // 1. A stored 139 becomes 140 here, and the end of this method writes 0, so the next tick
        // starts again at 1.
        double ia = entity.getPersistentData().getDouble("IA");
        if (!Double.isFinite(ia) || ia < 0.0 || ia >= 140.0) {
            ia = 0.0;
        }
        ia += 1.0;
        entity.getPersistentData().putDouble("IA", ia);
        final int iaStep = (int) ia;

        // The look target is updated only on even ticks.
        if ((entity.tickCount & 1) == 0) {
            mob.getLookControl().setLookAt(target, 30.0F, 30.0F);
        }

        String contractType = entity.getPersistentData().getString("contractType");
        boolean hasMeleeWeapon = katana || axe;
        // Contract spacing is used only without a melee weapon and only for the fox, bluefire or
        // mold contracts; any other contract type falls through to melee movement.
        boolean contractFocused = !hasMeleeWeapon
                && ("contract_fox".equals(contractType)
                || "contract_bluefire".equals(contractType)
                || "contract_mold".equals(contractType));

        if (mob instanceof PathfinderMob pathfinder) {
            // A creeper demon target always triggers the escape logic, even while "usingkon" is
            // set.
            if (target instanceof CreeperDemonEntity) {
                handleCreeperEscape(pathfinder, target);
            } else if (!usingKon) {
                // Low health means at most 30% of max health, for example 6 or less when max
                // health is 20. The max-health check keeps a zero maximum from counting as low.
                boolean lowHealth = controller.getMaxHealth() > 0.0F && controller.getHealth() <= controller.getMaxHealth() * 0.30F;
                if (contractFocused) {
                    handleContractCombat(pathfinder, target, iaStep, lowHealth);
                } else {
                    handleMeleeCombat(pathfinder, target, iaStep, katana, axe, lowHealth);
                }
            }
        }

        // The target is read again and validated before the step actions. An invalid target ends
        // combat with inCombat forced to true, so the main hand is also cleared.
        target = mob.getTarget();
        if (!isValidTarget(entity, target)) {
            mob.setTarget(null);
            leaveCombat(entity, mob, controller, true);
            return;
        }

        // At step 20, against a creeper demon, the lock on the target lets only one hunter act
        // within its 100-tick window. The hunter that wins gets Slowness with amplifier 10 for 21
        // ticks, and both mobs' paths are stopped before the procedure runs.
        if (iaStep == 20 && target instanceof CreeperDemonEntity) {
            if (tryLockCreeperKon(target)) {
                controller.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 21, 10, true, false));
                stopNavigation(mob);
                if (target instanceof Mob targetMob) {
                    stopNavigation(targetMob);
                }
                KonOnTargetProcedure.execute(world, x, y, z, entity);

                target = mob.getTarget();
                if (!isValidTarget(entity, target)) {
                    mob.setTarget(null);
                    leaveCombat(entity, mob, controller, true);
                    return;
                }
            }
        }

        // At step 40, against any target that is not a creeper demon, the contract action fires
        // only when the "melee" flag is set. Fox needs the target within 8 blocks (64 is 8
        // squared) and in line of sight. In range but out of sight, it shows the failure effect
        // and commits a 24-tick sideways move. Out of range, nothing happens.
        if (iaStep == 40 && !(target instanceof CreeperDemonEntity)) {
            if (entity.getPersistentData().getBoolean("melee")) {
                if ("contract_fox".equals(contractType)) {
                    if (entity.distanceToSqr(target) <= 64.0D) {
                        if (controller.hasLineOfSight(target)) {
                            KonOnTargetProcedure.execute(world, x, y, z, entity);
                        } else {
                            showFailedContractEffect(entity);
                            if (mob instanceof PathfinderMob pathfinder) {
                                stopNavigation(pathfinder);
                                startCommittedLateralMove(pathfinder, target, 6.0D, combatSide(pathfinder) * 3.0D, 1.05D, 24);
                            }
                        }
                    }
                } else if ("contract_bluefire".equals(contractType)) {
                    BlueFireAttackProcedure.execute(world, x, y, z, entity);
                } else if ("contract_mold".equals(contractType)) {
                    MoldTargetProcedure.execute(world, entity);
                }
            }

            // The contract procedures may change or clear the target, so it is validated again
            // before the dash.
            target = mob.getTarget();
            if (!isValidTarget(entity, target)) {
                mob.setTarget(null);
                leaveCombat(entity, mob, controller, true);
                return;
            }

            // The dash is used only by mobs holding a melee weapon flag, and only after the target
            // has passed the check again.
            if (katana || axe) {
                DashDevilHunterProcedure.execute(world, x, y, z, entity);
            }
        }

        // Wraps the cycle so the next tick's increment starts again at 1.
        if (ia >= 140.0) {
            entity.getPersistentData().putDouble("IA", 0.0);
        }
    }

    /**
     * Rejects null, self, dead or removed targets, targets in another level, and players in
     * spectator or creative mode. It reads the PLAYER_VARIABLES attachment from any living target,
     * not only players, and rejects the target when its collapsed field is set.
     */
    private static boolean isValidTarget(Entity entity, LivingEntity target) {
        return target != null
                && target != entity
                && target.isAlive()
                && !target.isRemoved()
                && target.level() == entity.level()
                && !(target instanceof Player playerTarget
                && (playerTarget.isSpectator() || playerTarget.isCreative()))
                && !target.getData(ChainsawmanModVariables.PLAYER_VARIABLES).collapsed;
    }

    /**
     * Writes only the keys that hold non-default values. hadCombatState gates the path stop and
     * the strafe reset, so an idle mob with no leftover state is not interrupted on every tick.
     * The hand is cleared only when the caller passes inCombat as true.
     */
    private static void leaveCombat(Entity entity, Mob mob, LivingEntity controller, boolean inCombat) {
        double ia = entity.getPersistentData().getDouble("IA");
        double combatMoveUntil = entity.getPersistentData().getDouble("combatMoveUntil");
        boolean usingKon = entity.getPersistentData().getBoolean("usingkon");
        boolean hadCombatState = inCombat || ia != 0.0 || combatMoveUntil != 0.0 || usingKon;

        if (inCombat) {
            controller.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
            entity.getPersistentData().putBoolean("inCombat", false);
        }
        if (ia != 0.0) {
            entity.getPersistentData().putDouble("IA", 0.0);
        }
        if (combatMoveUntil != 0.0) {
            entity.getPersistentData().putDouble("combatMoveUntil", 0.0);
        }
        if (usingKon) {
            entity.getPersistentData().putBoolean("usingkon", false);
        }

        if (hadCombatState) {
            stopNavigation(mob);
            mob.getMoveControl().strafe(0.0F, 0.0F);
        }
    }

    /**
     * A retreat commitment (kind -1) is kept and other commitments are cancelled. Within 10 blocks
     * (100), every 12 ticks, it tries a random spot up to 14 blocks across and 5 up or down away
     * from the creeper, committed for 18 ticks at speed 1.35. If no spot is found it stops, and
     * within 3 blocks (9) it gets pushed away.
     */
    private static void handleCreeperEscape(PathfinderMob mob, LivingEntity target) {
        double distanceSq = mob.distanceToSqr(target);
        int committedKind = committedNavigationKind(mob);
        if (committedKind < 0) {
            return;
        }
        if (committedKind > 0) {
            cancelCommittedNavigation(mob);
        }

        if (distanceSq < 100.0D && isRefreshTick(mob, 12)) {
            Vec3 escapePos = DefaultRandomPos.getPosAway(mob, 14, 5, target.position());
            if (escapePos != null && startCommittedNavigation(mob, escapePos.x, escapePos.y, escapePos.z, 1.35D, 18, true)) {
                return;
            }
        }

        stopNavigation(mob);
        if (distanceSq < 9.0D && isRefreshTick(mob, 12)) {
            applyEvadeImpulse(mob, target, 0.72D, 0.18D, combatSide(mob) * 0.20D);
        }
    }

    /**
     * Chase speed is 1.18 with a katana, 1.07 with an axe and 1.11 with neither. At low health
     * within 11 blocks (121), a retreat commitment is kept, other commitments are cancelled, and
     * the mob falls back. Otherwise any commitment blocks new moves, and beyond 14 blocks (196) it
     * paths to the target every 16 ticks. Inside that range iaStep picks the phase: 1–26 setup,
     * 27–60 commit, 61–86 disengage, 87–140 hold.
     */
    private static void handleMeleeCombat(PathfinderMob mob, LivingEntity target, int iaStep, boolean katana, boolean axe, boolean lowHealth) {
        double distanceSq = mob.distanceToSqr(target);
        int side = combatSide(mob);
        int slot = formationSlot(mob);
        double chaseSpeed = katana ? 1.18D : axe ? 1.07D : 1.11D;
        int committedKind = committedNavigationKind(mob);

        if (lowHealth && distanceSq < 121.0D) {
            if (committedKind < 0) {
                return;
            }
            if (committedKind > 0) {
                cancelCommittedNavigation(mob);
            }
            handleCommittedRetreat(mob, target, distanceSq, katana ? 5.5D : 4.5D, side * (katana ? 2.2D : 1.2D), katana ? 1.18D : 1.10D, katana ? 0.66D : 0.50D);
            return;
        }

        if (committedKind != 0) {
            return;
        }

        if (distanceSq > 196.0D) {
            if (isRefreshTick(mob, 16)) {
                startCommittedNavigation(mob, target, chaseSpeed, 18, false);
            }
            return;
        }

        if (iaStep <= 26) {
            handleMeleeSetup(mob, target, distanceSq, side, slot, katana, axe, chaseSpeed);
        } else if (iaStep <= 60) {
            handleMeleeCommit(mob, target, distanceSq, side, katana, axe, chaseSpeed, iaStep);
        } else if (iaStep <= 86) {
            handleMeleeDisengage(mob, target, distanceSq, side, katana, axe, chaseSpeed);
        } else {
            handleMeleeHold(mob, target, distanceSq, side, slot, katana, axe, chaseSpeed);
        }
    }

    /**
     * The lateral offset grows with the formation slot. Example: a katana on an even id (side 1)
     * in slot 2 gives 2.2 + 2 × 0.25 = 2.7. Beyond 7 blocks (49) it commits a flanking move every
     * 18 ticks. Closer in, it strafes: backing off inside 2.7 blocks (7.29), otherwise creeping
     * forward while circling.
     */
    private static void handleMeleeSetup(PathfinderMob mob, LivingEntity target, double distanceSq, int side, int slot, boolean katana, boolean axe, double speed) {
        double desiredRadius = katana ? 5.0D : axe ? 4.0D : 4.5D;
        double lateralOffset = side * (katana ? 2.2D : axe ? 1.0D : 1.6D);
        lateralOffset += side * slot * 0.25D;

        if (distanceSq > 49.0D) {
            if (isRefreshTick(mob, 18)) {
                startCommittedLateralMove(mob, target, desiredRadius, lateralOffset, speed, 20);
            }
            return;
        }

        stopNavigation(mob);
        if (distanceSq < 7.29D) {
            mob.getMoveControl().strafe(-0.38F, side * (katana ? 0.28F : 0.16F));
        } else {
            mob.getMoveControl().strafe(0.08F, side * (katana ? 0.34F : axe ? 0.16F : 0.24F));
        }
    }

    /**
     * Beyond 5.5 blocks (30.25) it paths straight to the target, every 12 ticks with a katana and
     * every 14 otherwise. Inside that range it presses forward at 0.52, or 0.78 for an axe against
     * a blocking target, and backs off at -0.14 inside 1.5 blocks.
     */
    private static void handleMeleeCommit(PathfinderMob mob, LivingEntity target, double distanceSq, int side, boolean katana, boolean axe, double speed, int iaStep) {
        if (distanceSq > 30.25D) {
            if (isRefreshTick(mob, katana ? 12 : 14)) {
                startCommittedNavigation(mob, target, speed, katana ? 14 : 16, false);
            }
            return;
        }

        stopNavigation(mob);
        boolean targetBlocking = target.isBlocking();
        float forward;
        if (distanceSq < 2.25D) {
            forward = -0.14F;
        } else {
            forward = targetBlocking && axe ? 0.78F : 0.52F;
        }

        float lateral;
        // Against a blocking target a katana moves mostly sideways, and this overrides the forward
        // value picked above at any distance.
        if (targetBlocking && katana) {
            lateral = 0.68F;
            forward = 0.16F;
        } else if (katana) {
            lateral = 0.26F;
        } else if (axe) {
            lateral = 0.08F;
        } else {
            lateral = 0.18F;
        }

        mob.getMoveControl().strafe(forward, side * lateral);
        // Exactly one tick of the cycle tries the leap, so each 140-step cycle makes at most one
        // attempt.
        if (iaStep == 48) {
            tryCriticalLeap(mob, target, katana, axe);
        }
    }

    /**
     * From 8.5 blocks out (72.25) it only circles in place. Nearer, it tries a committed retreat
     * on refresh ticks; otherwise it back-pedals, and inside 2.3 blocks (5.29) it gets an extra
     * push away every 14 ticks.
     */
    private static void handleMeleeDisengage(PathfinderMob mob, LivingEntity target, double distanceSq, int side, boolean katana, boolean axe, double speed) {
        if (distanceSq >= 72.25D) {
            stopNavigation(mob);
            mob.getMoveControl().strafe(0.0F, side * (katana ? 0.20F : 0.08F));
            return;
        }

        // A katana retreats at a fixed 1.16. Other mobs retreat at their chase speed.
        if (isRefreshTick(mob, katana ? 16 : 20) && startCommittedAwayMove(mob, target, katana ? 5.0D : axe ? 3.5D : 4.2D, side * (katana ? 2.0D : axe ? 0.8D : 1.3D), katana ? 1.16D : speed, katana ? 18 : 22)) {
            return;
        }

        stopNavigation(mob);
        mob.getMoveControl().strafe(-0.52F, side * (katana ? 0.28F : 0.12F));
        if (distanceSq < 5.29D && isRefreshTick(mob, 14)) {
            applyEvadeImpulse(mob, target, katana ? 0.62D : 0.48D, 0.12D, side * 0.18D);
        }
    }

    /**
     * Hold uses a slightly smaller radius and offset than setup, with 0.20 per formation slot.
     * Beyond 8 blocks (64) it repositions every 20 ticks. Within 2.5 blocks (6.25) it backs off,
     * beyond 6 blocks (36) it closes in, and in between it only circles.
     */
    private static void handleMeleeHold(PathfinderMob mob, LivingEntity target, double distanceSq, int side, int slot, boolean katana, boolean axe, double speed) {
        double desiredRadius = katana ? 4.8D : axe ? 3.8D : 4.3D;
        double lateralOffset = side * (katana ? 2.0D : axe ? 0.8D : 1.4D);
        lateralOffset += side * slot * 0.20D;

        if (distanceSq > 64.0D) {
            if (isRefreshTick(mob, 20)) {
                startCommittedLateralMove(mob, target, desiredRadius, lateralOffset, speed, 22);
            }
            return;
        }

        stopNavigation(mob);
        if (distanceSq < 6.25D) {
            mob.getMoveControl().strafe(-0.30F, side * (katana ? 0.24F : 0.10F));
        } else if (distanceSq > 36.0D) {
            mob.getMoveControl().strafe(0.24F, side * (katana ? 0.24F : 0.10F));
        } else {
            mob.getMoveControl().strafe(0.0F, side * (katana ? 0.32F : axe ? 0.10F : 0.20F));
        }
    }

    /**
     * Every 18 ticks it tries a 22-tick retreat move away from the target. On other ticks, or if
     * no path is found, it back-pedals at -0.58 and, inside 2.5 blocks (6.25), adds a push away
     * every 14 ticks. The strafe side is taken from combatSide, which matches the sign of the
     * caller's lateral distance.
     */
    private static void handleCommittedRetreat(PathfinderMob mob, LivingEntity target, double distanceSq, double distance, double lateralDistance, double speed, double impulseStrength) {
        if (distanceSq >= 144.0D) {
            cancelCommittedNavigation(mob);
            mob.getMoveControl().strafe(0.0F, 0.0F);
            return;
        }

        if (isRefreshTick(mob, 18) && startCommittedAwayMove(mob, target, distance, lateralDistance, speed, 22)) {
            return;
        }

        stopNavigation(mob);
        mob.getMoveControl().strafe(-0.58F, combatSide(mob) * 0.16F);
        if (distanceSq < 6.25D && isRefreshTick(mob, 14)) {
            applyEvadeImpulse(mob, target, impulseStrength, 0.12D, combatSide(mob) * 0.16D);
        }
    }

    /**
     * Preferred range grows with the formation slot and with low health. Example: slot 3 at low
     * health gives 10.5 + 2.55 + 2 = 15.05 blocks. The mob treats it as an emergency when the
     * target is inside 6 blocks (9 at low health), or sprinting within 8 blocks. In an emergency
     * it keeps a retreat commitment, cancels any other, and flees.
     */
    private static void handleContractCombat(PathfinderMob mob, LivingEntity target, int iaStep, boolean lowHealth) {
        double distanceSq = mob.distanceToSqr(target);
        int side = combatSide(mob);
        int slot = formationSlot(mob);
        double preferredDistance = 10.5D + (slot * 0.85D) + (lowHealth ? 2.0D : 0.0D);
        double emergencyDistance = lowHealth ? 9.0D : 6.0D;
        boolean postCastReposition = iaStep >= 41 && iaStep <= 74;
        boolean targetRushing = target.isSprinting() && distanceSq < 64.0D;
        int committedKind = committedNavigationKind(mob);

        if (distanceSq < emergencyDistance * emergencyDistance || targetRushing) {
            if (committedKind < 0) {
                return;
            }
            if (committedKind > 0) {
                cancelCommittedNavigation(mob);
            }
            if (isRefreshTick(mob, 16) && startCommittedAwayMove(mob, target, lowHealth ? 6.0D : 5.0D, side * 2.2D, 1.16D, 22)) {
                return;
            }
            stopNavigation(mob);
            mob.getMoveControl().strafe(-0.62F, side * 0.24F);
            if (distanceSq < 9.0D && isRefreshTick(mob, 14)) {
                applyEvadeImpulse(mob, target, 0.64D, 0.14D, side * 0.20D);
            }
            return;
        }

        if (committedKind != 0) {
            return;
        }

        // At steps 42 and 64 a flanking move is tried right away, one block past the preferred
        // range, with no refresh-tick gating.
        if (postCastReposition && (iaStep == 42 || iaStep == 64)
                && startCommittedLateralMove(mob, target, preferredDistance + 1.0D, side * 3.5D, 1.08D, 24)) {
            return;
        }

        // Example with preferred range 10.5: the mob moves in beyond 14.5 blocks (210.25) and
        // falls back inside 7.5 blocks (56.25), so the band in between needs no path.
        double approachThreshold = preferredDistance + 4.0D;
        double retreatThreshold = preferredDistance - 3.0D;
        if (distanceSq > approachThreshold * approachThreshold) {
            if (isRefreshTick(mob, 20)) {
                startCommittedLateralMove(mob, target, preferredDistance, side * 2.5D, 1.0D, 24);
            }
            return;
        }

        if (distanceSq < retreatThreshold * retreatThreshold) {
            if (isRefreshTick(mob, 18) && startCommittedAwayMove(mob, target, 4.5D, side * 1.8D, 1.10D, 22)) {
                return;
            }
            stopNavigation(mob);
            mob.getMoveControl().strafe(-0.38F, side * 0.18F);
            return;
        }

        // Every 24 ticks, if the target is out of sight, the mob shifts 4 blocks sideways at the
        // preferred range to find a clear line.
        if (isRefreshTick(mob, 24) && !mob.hasLineOfSight(target)
                && startCommittedLateralMove(mob, target, preferredDistance, side * 4.0D, 1.06D, 26)) {
            return;
        }

        stopNavigation(mob);
        float forward = 0.0F;
        // A ±1.5-block dead zone stops the mob from twitching back and forth. Example: at 10.5 it
        // backs off inside 9 blocks and eases in beyond 12.
        if (distanceSq < (preferredDistance - 1.5D) * (preferredDistance - 1.5D)) {
            forward = -0.18F;
        } else if (distanceSq > (preferredDistance + 1.5D) * (preferredDistance + 1.5D)) {
            forward = 0.14F;
        }
        float lateral = postCastReposition ? 0.30F : 0.22F;
        mob.getMoveControl().strafe(forward, side * lateral);
    }

    /**
     * The leap needs the mob on the ground, 1.2–3.2 blocks from the target (1.44 to 10.24
     * squared), and in line of sight. It succeeds with a 38% chance for a katana, 15% for an axe
     * and 8% for neither. It replaces horizontal velocity with 0.25 toward the target and never
     * lowers an existing upward speed below 0.32.
     */
    private static void tryCriticalLeap(PathfinderMob mob, LivingEntity target, boolean katana, boolean axe) {
        double distanceSq = mob.distanceToSqr(target);
        if (!mob.onGround() || distanceSq < 1.44D || distanceSq > 10.24D || !mob.hasLineOfSight(target)) {
            return;
        }

        float chance = katana ? 0.38F : axe ? 0.15F : 0.08F;
        if (mob.getRandom().nextFloat() >= chance) {
            return;
        }

        Vec3 forward = horizontalDirection(mob, target.position().subtract(mob.position()));
        mob.setDeltaMovement(forward.x * 0.25D, Math.max(mob.getDeltaMovement().y, 0.32D), forward.z * 0.25D);
        mob.hasImpulse = true;
        mob.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 8, 0, true, false));
        if (mob.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.CRIT, mob.getX(), mob.getY() + mob.getBbHeight() * 0.55D, mob.getZ(),
                    8, 0.28D, 0.30D, 0.28D, 0.04D);
        }
    }

    // The sign of "combatMoveUntil" marks the kind of move: negative for a retreat, positive otherwise.
    private static int committedNavigationKind(PathfinderMob mob) {
        // Returns 0 when there is no commitment, when the absolute unlock time has passed, or when
        // the path has already finished; the key is cleared in those cases. Example: a 22-tick
        // retreat set at game time 1000 is stored as -1022, gives -1 at time 1010 and 0 from time
        // 1022 on.
        double rawUntil = mob.getPersistentData().getDouble("combatMoveUntil");
        if (rawUntil == 0.0) {
            return 0;
        }
        double currentTime = mob.level().getGameTime();
        double unlockTime = Math.abs(rawUntil);
        if (unlockTime <= currentTime || mob.getNavigation().isDone()) {
            mob.getPersistentData().putDouble("combatMoveUntil", 0.0);
            return 0;
        }
        return rawUntil < 0.0 ? -1 : 1;
    }

    /**
     * Clears the commitment and stops the path, so the next handler call can issue a move at once.
     */
    private static void cancelCommittedNavigation(PathfinderMob mob) {
        mob.getPersistentData().putDouble("combatMoveUntil", 0.0);
        stopNavigation(mob);
    }

    /**
     * The old path is stopped first. The commitment is recorded only when moveTo accepts a path,
     * so a failed start leaves the mob uncommitted and lets callers fall back.
     */
    private static boolean startCommittedNavigation(PathfinderMob mob, LivingEntity target, double speed, int duration, boolean retreat) {
        stopNavigation(mob);
        boolean started = mob.getNavigation().moveTo(target, speed);
        if (started) {
            setCommittedNavigation(mob, duration, retreat);
        }
        return started;
    }

    /**
     * Same as the entity overload, but aims at fixed coordinates.
     */
    private static boolean startCommittedNavigation(PathfinderMob mob, double targetX, double targetY, double targetZ, double speed, int duration, boolean retreat) {
        stopNavigation(mob);
        boolean started = mob.getNavigation().moveTo(targetX, targetY, targetZ, speed);
        if (started) {
            setCommittedNavigation(mob, duration, retreat);
        }
        return started;
    }

    /**
     * Always records a retreat commitment, which low-health and emergency logic keep instead of
     * cancelling.
     */
    private static boolean startCommittedAwayMove(PathfinderMob mob, LivingEntity target, double distance, double lateralDistance, double speed, int duration) {
        stopNavigation(mob);
        boolean started = moveAwayFromTarget(mob, target, distance, lateralDistance, speed);
        if (started) {
            setCommittedNavigation(mob, duration, true);
        }
        return started;
    }

    /**
     * Always records a non-retreat commitment, which retreat logic cancels.
     */
    private static boolean startCommittedLateralMove(PathfinderMob mob, LivingEntity target, double radius, double lateralDistance, double speed, int duration) {
        stopNavigation(mob);
        boolean started = moveToLateralPosition(mob, target, radius, lateralDistance, speed);
        if (started) {
            setCommittedNavigation(mob, duration, false);
        }
        return started;
    }

    /**
     * The duration is at least 1, so the unlock time is always later than now and never 0, which
     * would read as no commitment. Retreats are stored negated.
     */
    private static void setCommittedNavigation(PathfinderMob mob, int duration, boolean retreat) {
        double unlockTime = mob.level().getGameTime() + Math.max(1, duration);
        mob.getPersistentData().putDouble("combatMoveUntil", retreat ? -unlockTime : unlockTime);
    }

    /**
     * The side vector is the away vector turned 90° in the horizontal plane. Example: a mob 5
     * blocks east of its target has away (1,0,0) and side (0,0,1). With distance 4.5 and lateral
     * 1.8 it aims 4.5 blocks further east and 1.8 toward +z. The random fallback searches at least
     * 8 blocks across, for example 9 when distance is 6.
     */
    private static boolean moveAwayFromTarget(PathfinderMob mob, LivingEntity target, double distance, double lateralDistance, double speed) {
        Vec3 away = horizontalDirection(mob, mob.position().subtract(target.position()));
        Vec3 side = new Vec3(-away.z, 0.0D, away.x);
        Vec3 desired = mob.position().add(away.scale(distance)).add(side.scale(lateralDistance));
        Vec3 safePos = findWalkablePosition(mob, desired);
        if (safePos != null) {
            return mob.getNavigation().moveTo(safePos.x, safePos.y, safePos.z, speed);
        }

        Vec3 fallback = DefaultRandomPos.getPosAway(mob, Math.max(8, (int) Math.ceil(distance + 3.0D)), 4, target.position());
        if (fallback != null) {
            return mob.getNavigation().moveTo(fallback.x, fallback.y, fallback.z, speed);
        }
        return false;
    }

    /**
     * The spot is measured from the target, not from the mob. If it is not walkable, the point
     * straight out along the away line is tried. As a last resort the mob paths to the target
     * itself, but only if it is farther away than the radius.
     */
    private static boolean moveToLateralPosition(PathfinderMob mob, LivingEntity target, double radius, double lateralDistance, double speed) {
        Vec3 away = horizontalDirection(mob, mob.position().subtract(target.position()));
        Vec3 side = new Vec3(-away.z, 0.0D, away.x);
        Vec3 desired = target.position().add(away.scale(radius)).add(side.scale(lateralDistance));
        Vec3 safePos = findWalkablePosition(mob, desired);
        if (safePos == null) {
            safePos = findWalkablePosition(mob, target.position().add(away.scale(radius)));
        }
        if (safePos != null) {
            return mob.getNavigation().moveTo(safePos.x, safePos.y, safePos.z, speed);
        }

        if (mob.distanceToSqr(target) > radius * radius) {
            return mob.getNavigation().moveTo(target, speed);
        }
        return false;
    }

    /**
     * Tries the feet level at offsets 0, +1, -1, +2 and -2 in that order, and skips unloaded
     * chunks instead of loading them. A spot needs no collision and no fluid at feet and head,
     * plus a sturdy top face below. Returns the bottom center of the first match, or null if none
     * matches.
     */
    private static Vec3 findWalkablePosition(PathfinderMob mob, Vec3 desired) {
        Level level = mob.level();
        BlockPos basePos = BlockPos.containing(desired);
        int[] verticalOffsets = {0, 1, -1, 2, -2};
        for (int offset : verticalOffsets) {
            BlockPos feetPos = basePos.offset(0, offset, 0);
            if (!level.hasChunkAt(feetPos)) {
                continue;
            }
            BlockPos headPos = feetPos.above();
            BlockPos floorPos = feetPos.below();
            boolean feetClear = level.getBlockState(feetPos).getCollisionShape(level, feetPos).isEmpty()
                    && level.getFluidState(feetPos).isEmpty();
            boolean headClear = level.getBlockState(headPos).getCollisionShape(level, headPos).isEmpty()
                    && level.getFluidState(headPos).isEmpty();
            boolean solidFloor = level.getBlockState(floorPos).isFaceSturdy(level, floorPos, Direction.UP);
            if (feetClear && headClear && solidFloor) {
                return Vec3.atBottomCenterOf(feetPos);
            }
        }
        return null;
    }

    /**
     * The lateral bias tilts the push sideways, then the direction is normalised again, so the
     * horizontal speed equals horizontalStrength. Lift is added only on the ground and never
     * lowers an existing upward speed.
     */
    private static void applyEvadeImpulse(PathfinderMob mob, LivingEntity target, double horizontalStrength, double verticalStrength, double lateralBias) {
        Vec3 away = horizontalDirection(mob, mob.position().subtract(target.position()));
        Vec3 side = new Vec3(-away.z, 0.0D, away.x);
        Vec3 direction = away.add(side.scale(lateralBias));
        double horizontalLengthSq = direction.x * direction.x + direction.z * direction.z;
        if (horizontalLengthSq <= 0.0001D) {
            return;
        }
        direction = direction.scale(1.0D / Math.sqrt(horizontalLengthSq));
        mob.setDeltaMovement(
                direction.x * horizontalStrength,
                Math.max(mob.getDeltaMovement().y, mob.onGround() ? verticalStrength : 0.0D),
                direction.z * horizontalStrength
        );
        mob.hasImpulse = true;
    }

    /**
     * Returns a horizontal unit vector. When the horizontal length is 0.01 or less, it falls back
     * to one of 16 fixed headings chosen by the entity id. Example: id 20 gives slot 4 and an
     * angle of π/2, which is about (0,0,1).
     */
    private static Vec3 horizontalDirection(PathfinderMob mob, Vec3 vector) {
        double lengthSq = vector.x * vector.x + vector.z * vector.z;
        if (lengthSq > 0.0001D) {
            double inverseLength = 1.0D / Math.sqrt(lengthSq);
            return new Vec3(vector.x * inverseLength, 0.0D, vector.z * inverseLength);
        }
        double angle = Math.floorMod(mob.getId(), 16) * (Math.PI * 2.0D / 16.0D);
        return new Vec3(Math.cos(angle), 0.0D, Math.sin(angle));
    }

    /**
     * Even ids return 1 and odd ids return -1, so hunters with neighbouring ids circle in opposite
     * directions.
     */
    private static int combatSide(Mob mob) {
        return (mob.getId() & 1) == 0 ? 1 : -1;
    }

    /**
     * floorMod keeps the slot in 0–3 even for negative ids.
     */
    private static int formationSlot(Mob mob) {
        return Math.floorMod(mob.getId(), 4);
    }

    /**
     * Adding the id staggers mobs so they do not all act on the same tick. Example: with interval
     * 30 and id 7, it fires at tickCount 23, 53, 83 and so on.
     */
    private static boolean isRefreshTick(Entity entity, int interval) {
        return Math.floorMod(entity.tickCount + entity.getId(), interval) == 0;
    }

    /**
     * Stops the path only when one is active.
     */
    private static void stopNavigation(Mob mob) {
        if (!mob.getNavigation().isDone()) {
            mob.getNavigation().stop();
        }
    }

    /**
     * The lock lives on the target's data, so it is shared by all hunters. Once the 100-tick
     * window has passed, the old lock is cleared and a new window starts from the current game
     * time.
     */
    private static boolean tryLockCreeperKon(LivingEntity target) {
        CompoundTag data = target.getPersistentData();
        double currentTime = target.level().getGameTime();
        if (data.getBoolean("kon_creeper")) {
            double unlockTime = data.getDouble("kon_creeper_until");
            if (unlockTime > currentTime) {
                return false;
            }
            data.putBoolean("kon_creeper", false);
        }
        data.putBoolean("kon_creeper", true);
        data.putDouble("kon_creeper_until", currentTime + 100.0D);
        return true;
    }

    /**
     * Plays the sound and smoke only on a server level; on any other level it does nothing.
     */
    private static void showFailedContractEffect(Entity entity) {
        if (entity.level() instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, entity.blockPosition(),
                    BuiltInRegistries.SOUND_EVENT.get(ResourceLocation.parse("block.fire.extinguish")),
                    SoundSource.NEUTRAL, 0.7F, 1.0F);
            serverLevel.sendParticles(ParticleTypes.LARGE_SMOKE, entity.getX(), entity.getY(), entity.getZ(), 15, 1, 0, 1, 1);
        }
    }
}
