/*
 * Runs one server-side tick of behaviour for a MakimaEntity. It discards her while a world-level
 * state is positive and holds her still during a revive window. Otherwise it keeps her on the
 * public_safety team and, when she has a valid target, runs a combat loop driven by the MAKIMA_IA
 * counter, which fires decision routines as it crosses 100, 200 and 300. Fluid escape, blood drain
 * dash, tactical teleport, offensive dash and circling movement each set or read per-tick flags,
 * so an earlier action suppresses some of the later ones. Every dash, teleport and walk target
 * goes through one shared safe-ground search, and all cooldowns are absolute game-time deadlines
 * stored as doubles in persistent data.
 */
package net.mivevex.chainsawman.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.pathfinder.Node;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.PlayerTeam;
import net.mivevex.chainsawman.entity.MakimaEntity;
import net.mivevex.chainsawman.init.ChainsawmanModMobEffects;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

public class MakimaOnEntityTickUpdateProcedure {
    /**
     * Persistent-data key holding the game tick from which a blood drain dash may be tried again;
     * execute resets it to 0 when the stored value is non-finite or negative.
     */
    private static final String BLOOD_DASH_COOLDOWN = "MAKIMA_BLOOD_DASH_COOLDOWN";
    /**
     * Single deadline shared by offensive dashes, retreat dashes and tactical teleports:
     * setMobilityCooldown writes it and isMobilityReady compares it with the current game time, so
     * using any one of these delays all the others.
     */
    private static final String MOBILITY_COOLDOWN = "MAKIMA_MOBILITY_COOLDOWN";

    /**
     * The three revive keys are read by handleReviveState: REVIVE_UNTIL is a game-tick deadline,
     * and the other two hold flag values that are restored when the revive ends, after which all
     * three keys are removed.
     */
    private static final String REVIVE_PREVIOUS_INVISIBLE = "MAKIMA_REVIVE_PREVIOUS_INVISIBLE";
    private static final String REVIVE_UNTIL = "MAKIMA_REVIVE_UNTIL";
    private static final String REVIVE_PREVIOUS_INVULNERABLE = "MAKIMA_REVIVE_PREVIOUS_INVULNERABLE";

    /**
     * Health fraction at or below which a blood drain dash is allowed; with a max health of 200,
     * that means 60 health or less.
     */
    private static final double LOW_HEALTH_RATIO = 0.30D;
    /**
     * Written before the 50% roll, so a lost roll or a failed dash still waits these 600 ticks.
     */
    private static final long BLOOD_DASH_COOLDOWN_TICKS = 600L;
    private static final long SPEED_DASH_COOLDOWN_TICKS = 45L;
    /**
     * Used only after a successful tactical teleport; both this and the speed-dash cooldown go
     * into the shared MOBILITY_COOLDOWN deadline.
     */
    private static final long EMERGENCY_TEPORT_COOLDOWN_TICKS = 80L;

    /**
     * Blood drain hits for 18 and heals 80 only when the hit lands; the combat dash below does 8
     * damage with lighter knockback.
     */
    private static final float BLOOD_DASH_DAMAGE = 18.0F;
    private static final float BLOOD_DASH_HEAL = 80.0F;

    private static final float COMBAT_DASH_DAMAGE = 8.0F;
    private static final double COMBAT_DASH_KNOCKBACK = 0.65D;

    /**
     * Caps how far a speed dash may move her; callers compare squared distances with this squared
     * value (256), so no square root is needed.
     */
    private static final double MAX_SPEED_DASH_DISTANCE = 16.0D;
    private static final double MAX_SPEED_DASH_DISTANCE_SQR =
            MAX_SPEED_DASH_DISTANCE * MAX_SPEED_DASH_DISTANCE;

    /**
     * Entry point called once per entity tick; each stage can return early, and the flags declared
     * along the way decide which later stages may still move her this tick.
     */
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof MakimaEntity makima)) {
            return;
        }

        // Everything below needs a ServerLevel to send particles and read the scoreboard, so
        // client-side calls stop here.
        if (!(entity.level() instanceof ServerLevel serverLevel)) {
            return;
        }

        Mob mob = makima;

        // Checked once every 20 ticks: any positive publicSafetyState in the world data removes
        // her, and nothing else runs for that tick.
        if (entity.tickCount % 20 == 0
                && ChainsawmanModVariables.MapVariables.get(world).publicSafetyState > 0) {
            entity.discard();
            return;
        }

        // Returns true both while the revive window lasts and on the tick it ends, so target
        // handling starts again on the following tick.
        if (handleReviveState(serverLevel, makima)) {
            return;
        }

        LivingEntity currentTarget = mob.getTarget();

        // A target that is dead, removed, in another level, or a spectator or creative player is
        // dropped, and navigation is stopped so she does not keep walking toward it.
        if (!isValidTarget(serverLevel, currentTarget)) {
            if (currentTarget != null) {
                mob.setTarget(null);
                mob.getNavigation().stop();
            }

            currentTarget = null;
        }

        boolean emergencyFluidEscapeDone = false;

        // Checked every 10 ticks; a successful escape sets emergencyFluidEscapeDone, which blocks
        // the blood drain dash, tactical teleport, IA decisions, offensive dash and combat
        // movement for the rest of this tick.
        if (entity.tickCount % 10 == 0 && isInsideFluid(serverLevel, mob)) {
            emergencyFluidEscapeDone = tryEscapeToDryGround(serverLevel, mob, currentTarget);
        }

        // ===== LÓGICA DE PRAIA =====
        if (entity.getPersistentData().getBoolean("inBeach")) {
            // The dress texture is reapplied every tick while inBeach is set; BEACH_COOLDOWN
            // counts up by one per tick only while she has no target, and having a target pauses
            // the count without resetting it.
            makima.setTexture("makima_dress");

            if (currentTarget == null) {
                double beachCooldown =
                        entity.getPersistentData().getDouble("BEACH_COOLDOWN") + 1.0D;

                entity.getPersistentData().putDouble(
                        "BEACH_COOLDOWN",
                        beachCooldown
                );

                // When the counter reaches 240 target-less ticks she is sent back to the stored
                // spawnX, spawnY and spawnZ with smoke and an extinguish sound, her normal texture
                // returns, and both the flag and the counter are cleared.
                if (beachCooldown >= 240.0D) {
                    serverLevel.sendParticles(
                            ParticleTypes.LARGE_SMOKE,
                            entity.getX(),
                            entity.getY(),
                            entity.getZ(),
                            5,
                            0.15D,
                            0.01D,
                            0.15D,
                            0.1D
                    );

                    playSound(
                            serverLevel,
                            entity.position(),
                            "block.fire.extinguish",
                            1.0F,
                            1.0F
                    );

                    entity.teleportTo(
                            entity.getPersistentData().getDouble("spawnX"),
                            entity.getPersistentData().getDouble("spawnY"),
                            entity.getPersistentData().getDouble("spawnZ")
                    );

                    makima.setTexture("makima");

                    entity.getPersistentData().putBoolean("inBeach", false);
                    entity.getPersistentData().putDouble("BEACH_COOLDOWN", 0.0D);
                }
            }
        }

        // ===== GARANTE TIME PUBLIC SAFETY =====
        if (entity.tickCount % 20 == 0
                && (entity.getTeam() == null
                || !"public_safety".equals(entity.getTeam().getName()))) {
            // Every 20 ticks, if she is on no team or on a team with another name, she is added to
            // the public_safety team; if the scoreboard has no such team, nothing happens and the
            // check repeats 20 ticks later.
            PlayerTeam publicSafetyTeam =
                    serverLevel.getScoreboard().getPlayerTeam("public_safety");

            if (publicSafetyTeam != null) {
                serverLevel.getScoreboard().addPlayerToTeam(
                        entity.getStringUUID(),
                        publicSafetyTeam
                );
            }
        }

        // ===== SEM TARGET: IDLE / IA ZERADA =====
        if (currentTarget == null) {
            // With no target, isTargetting and MAKIMA_IA are cleared, so the combat counter starts
            // from zero when a new target appears; each write happens only when the value actually
            // differs.
            if (entity.getPersistentData().getBoolean("isTargetting")) {
                entity.getPersistentData().putBoolean("isTargetting", false);
            }

            if (entity.getPersistentData().getDouble("MAKIMA_IA") != 0.0D) {
                entity.getPersistentData().putDouble("MAKIMA_IA", 0.0D);
            }

            // Idle animation handling is skipped while she has the slowness effect.
            if (!makima.hasEffect(MobEffects.MOVEMENT_SLOWDOWN)) {
                // isIdle changes only on a transition: standing still, meaning horizontal speed
                // squared of at most 0.000001, or under 0.001 blocks per tick, writes ANIM 1, and
                // moving again while idle writes ANIM -2; both transitions write 1000 first within
                // the same tick.
                if (!entity.getPersistentData().getBoolean("isIdle")
                        && entity.getDeltaMovement().horizontalDistanceSqr() <= 0.000001D) {
                    makima.getEntityData().set(
                            MakimaEntity.ANIM,
                            1000
                    );

                    makima.getEntityData().set(
                            MakimaEntity.ANIM,
                            1
                    );

                    entity.getPersistentData().putBoolean("isIdle", true);
                } else if (entity.getPersistentData().getBoolean("isIdle")
                        && entity.getDeltaMovement().horizontalDistanceSqr() > 0.000001D) {
                    makima.getEntityData().set(
                            MakimaEntity.ANIM,
                            1000
                    );

                    makima.getEntityData().set(
                            MakimaEntity.ANIM,
                            -2
                    );

                    entity.getPersistentData().putBoolean("isIdle", false);
                }
            }

            // Without a target, the rest of the combat logic below never runs.
            return;
        }

        // ===== COM TARGET =====
        if (!entity.getPersistentData().getBoolean("isTargetting")) {
            entity.getPersistentData().putBoolean("isTargetting", true);
        }

        // Picking up a target while idle uses the same 1000 then -2 ANIM sequence as starting to
        // move, and clears isIdle.
        if (entity.getPersistentData().getBoolean("isIdle")) {
            makima.getEntityData().set(
                    MakimaEntity.ANIM,
                    1000
            );

            makima.getEntityData().set(
                    MakimaEntity.ANIM,
                    -2
            );

            entity.getPersistentData().putBoolean("isIdle", false);
        }

        // Having the COOLDOWN effect sends both decisions to ranged procedures, blocks the random
        // offensive dash, and makes updateCombatMovement keep a wider distance.
        boolean servantPhase =
                makima.hasEffect(ChainsawmanModMobEffects.COOLDOWN);

        // Squared distance, compared against squared thresholds such as 42*42 further down; it and
        // yDiff are recomputed after each step that may move her.
        double targetDistanceSqr = makima.distanceToSqr(currentTarget);
        double yDiff = Math.abs(currentTarget.getY() - makima.getY());

        // ===== AÇÃO OFENSIVA DA BLOOD DRAIN =====
        // Ela pode tentar dar dash em player quando:
        // - está com menos de 30% da vida
        // - target existe
        // - cooldown MAKIMA_BLOOD_DASH_COOLDOWN já venceu
        boolean bloodDrainActedThisTick = false;

        double bloodDashCooldown =
                entity.getPersistentData().getDouble(BLOOD_DASH_COOLDOWN);

        // Repairs a corrupted blood dash deadline in persistent data so the comparison below
        // cannot use NaN or a negative value.
        if (!Double.isFinite(bloodDashCooldown) || bloodDashCooldown < 0.0D) {
            bloodDashCooldown = 0.0D;
            entity.getPersistentData().putDouble(BLOOD_DASH_COOLDOWN, 0.0D);
        }

        boolean lowHealth =
                makima.getHealth() <= makima.getMaxHealth() * LOW_HEALTH_RATIO;

        // The cast truncates the stored deadline; a missing key reads as 0, so a fresh entity is
        // ready at once.
        boolean bloodDashReady =
                serverLevel.getGameTime() >= (long) bloodDashCooldown;

        // Se ela entrou em fluido, a prioridade é sair do fluido.
        if (!emergencyFluidEscapeDone
                && lowHealth
                && bloodDashReady
                && entity.tickCount % 100 == 0) {

            // Marca cooldown primeiro.
            // Assim ela não tenta passar sangue toda hora, mesmo se o dash falhar.
            entity.getPersistentData().putDouble(
                    BLOOD_DASH_COOLDOWN,
                    (double) (serverLevel.getGameTime() + BLOOD_DASH_COOLDOWN_TICKS)
            );

            // 50% de chance de tentar o dash quando o checker passa.
            if (mob.getRandom().nextBoolean()) {
                // The dash is only considered on ticks where tickCount is a multiple of 100, at
                // low health, when the deadline has passed, and when no fluid escape happened. For
                // example, at game time 1000 the deadline becomes 1600 and then a coin flip
                // decides whether to try. The flag becomes true only if a dash was actually
                // performed, whether or not the hit landed.
                bloodDrainActedThisTick =
                        tryBloodDrainDash(serverLevel, makima, currentTarget);
            }
        }

        // Recarrega target depois do Blood Drain,
        // porque se ela matar com sangue, o target já vira nulo.
        currentTarget = mob.getTarget();

        // The target is validated again because the blood drain hit may have killed it; if it is
        // gone, all combat state is cleared and the tick ends.
        if (!isValidTarget(serverLevel, currentTarget)) {
            mob.setTarget(null);
            mob.getNavigation().stop();
            entity.getPersistentData().putBoolean("isTargetting", false);
            entity.getPersistentData().putDouble("MAKIMA_IA", 0.0D);
            return;
        }

        // ===== MOVIMENTO TÁTICO ENTRE COMBO =====
        // Se o blood drain foi usado agora, não teleporta logo em seguida.
        //
        // Se ela entrou em fluido este tick, também não teleporta;
        // ela estava priorizando tirar a entidade da água/lava.
        boolean tacticalTeleportDoneThisTick = false;

        // Tactical teleport is considered every 40 ticks, only when mobility is ready and neither
        // the blood drain dash nor the fluid escape acted this tick.
        if (!bloodDrainActedThisTick
                && !emergencyFluidEscapeDone
                && entity.tickCount % 40 == 0
                && isMobilityReady(serverLevel, entity)) {

            // Three triggers: more than 42 blocks away; more than 14 blocks of height difference
            // while beyond 24 blocks; or the target gliding with an elytra while beyond 28 blocks.
            boolean farFromTarget =
                    targetDistanceSqr > 42.0D * 42.0D;

            boolean targetTooHigh =
                    yDiff > 14.0D && targetDistanceSqr > 24.0D * 24.0D;

            boolean targetIsFlying =
                    currentTarget.isFallFlying() && targetDistanceSqr > 28.0D * 28.0D;

            if (farFromTarget || targetTooHigh || targetIsFlying) {
                tacticalTeleportDoneThisTick =
                        tryTacticalTeleport(serverLevel, mob, currentTarget);

                // The cooldown is set only after a successful teleport, so a failed search leaves
                // mobility ready for the next 40-tick check.
                if (tacticalTeleportDoneThisTick) {
                    setMobilityCooldown(
                            serverLevel,
                            entity,
                            EMERGENCY_TEPORT_COOLDOWN_TICKS
                    );
                }
            }
        }

        // Recomputed because the teleport above may have moved her next to the target.
        targetDistanceSqr = makima.distanceToSqr(currentTarget);
        yDiff = Math.abs(currentTarget.getY() - makima.getY());

        // ===== IA FINAL DELA =====
        double ia = entity.getPersistentData().getDouble("MAKIMA_IA");

        // Resets a non-finite, negative, or 300-or-more counter. A stored 300 is left behind only
        // when the 300 branch below was skipped, so that cycle's short abilities are lost rather
        // than delayed.
        if (!Double.isFinite(ia) || ia < 0.0D || ia >= 300.0D) {
            ia = 0.0D;
        }

        // Each threshold fires only on the tick the counter crosses it from below. For example, a
        // stored 99 gives previousIa 99 and ia 100, which triggers the first decision, and the
        // next tick, going from 100 to 101, triggers nothing.
        double previousIa = ia;
        ia = ia + 1.0D;

        entity.getPersistentData().putDouble("MAKIMA_IA", ia);

        // actedThisTick blocks the random offensive dash later on; mobilityActedThisTick is true
        // only when something actually moved her and, together with the two other move flags,
        // keeps updateCombatMovement from replacing that move.
        boolean actedThisTick = bloodDrainActedThisTick || emergencyFluidEscapeDone;
        boolean mobilityActedThisTick = bloodDrainActedThisTick;
        boolean tacticalMoveDoneThisTick = false;

        // IA 100-199 = primeira tomada de decisão
        if (!bloodDrainActedThisTick
                && !emergencyFluidEscapeDone
                && previousIa < 100.0D
                && ia >= 100.0D) {
            // If the blood drain dash or fluid escape acts on the crossing tick, this decision is
            // skipped for the whole cycle because the counter has already passed 100.
            actedThisTick = true;

            // Plain assignment is safe here because this branch runs only when the blood drain
            // dash did not act, so the previous value was false.
            mobilityActedThisTick =
                    performFirstCombatDecision(
                            serverLevel,
                            makima,
                            currentTarget,
                            servantPhase
                    );
        }

        // IA 200-299 = segunda tomada de decisão
        if (!bloodDrainActedThisTick
                && !emergencyFluidEscapeDone
                && previousIa < 200.0D
                && ia >= 200.0D) {
            // The second decision ORs its result in, so a dash from the first decision stays
            // recorded even on a tick where both thresholds could fire.
            actedThisTick = true;

            mobilityActedThisTick |=
                    performSecondCombatDecision(
                            serverLevel,
                            makima,
                            currentTarget,
                            servantPhase
                    );
        }

        // IA 300 = habilidades curtas
        if (!bloodDrainActedThisTick
                && !emergencyFluidEscapeDone
                && previousIa < 300.0D
                && ia >= 300.0D) {
            // At 300 the cycle ends: servants are summoned unless she has the COOLDOWN effect, the
            // control procedure runs, and the counter is written back to 0, so the next tick
            // continues from 1 and one full cycle lasts 300 targeted ticks.
            actedThisTick = true;

            if (!makima.hasEffect(ChainsawmanModMobEffects.COOLDOWN)) {
                SummonServantsProcedure.execute(entity);
            }

            MakimacontrolProcedure.execute(world, entity);

            entity.getPersistentData().putDouble("MAKIMA_IA", 0.0D);

            // A target closer than 9 blocks after the abilities makes her back away: a retreat
            // dash of 7 blocks back and 3 to the side when mobility is ready, otherwise a walk.
            if (isValidTarget(serverLevel, currentTarget)
                    && makima.distanceToSqr(currentTarget) < 9.0D * 9.0D) {

                if (isMobilityReady(serverLevel, entity)) {
                    tacticalMoveDoneThisTick =
                            retreatFromTarget(
                                    serverLevel,
                                    makima,
                                    currentTarget,
                                    7.0D,
                                    3.0D
                            );

                    // Only a successful retreat consumes the 45-tick mobility cooldown and sets
                    // tacticalMoveDoneThisTick.
                    if (tacticalMoveDoneThisTick) {
                        setMobilityCooldown(
                                serverLevel,
                                entity,
                                SPEED_DASH_COOLDOWN_TICKS
                        );
                    }
                } else {
                    // Walking away sets no flag, so on ticks that are multiples of 10,
                    // updateCombatMovement later in this tick may issue a new path that replaces
                    // this one.
                    moveAwayFromTarget(
                            serverLevel,
                            makima,
                            currentTarget,
                            6.0D,
                            2.5D,
                            1.2D
                    );
                }
            }
        }

        // The IA abilities may have moved her or the target, so the distance is measured again
        // before the dash range check.
        targetDistanceSqr = makima.distanceToSqr(currentTarget);

        // ===== DASH OFENSIVO ALEATÓRIO PARA BATER NO TARGET =====
        // Ela avança até perto do target, deixa partículas e aplica dano.
        if (!servantPhase
                && !actedThisTick
                && !tacticalTeleportDoneThisTick
                && !emergencyFluidEscapeDone
                && isMobilityReady(serverLevel, entity)
                && entity.tickCount % 20 == 0
                && targetDistanceSqr >= 8.0D * 8.0D
                && targetDistanceSqr <= 22.0D * 22.0D
                && mob.getSensing().hasLineOfSight(currentTarget)
                && mob.getRandom().nextInt(12) == 0) {

            // Random gap-closer: outside the servant phase, only on ticks where no IA decision,
            // teleport or fluid escape acted, every 20 ticks, 8 to 22 blocks away with line of
            // sight, and then with a 1-in-12 chance. Because actedThisTick is false here, the
            // overwritten flag was already false.
            mobilityActedThisTick =
                    tryOffensiveSpeedDash(serverLevel, makima, currentTarget);

            if (mobilityActedThisTick) {
                setMobilityCooldown(
                        serverLevel,
                        entity,
                        SPEED_DASH_COOLDOWN_TICKS
                );
            }
        }

        // The target is read again because the dash or the IA procedures may have killed or
        // replaced it.
        currentTarget = mob.getTarget();

        if (!isValidTarget(serverLevel, currentTarget)) {
            mob.setTarget(null);
            mob.getNavigation().stop();
            entity.getPersistentData().putBoolean("isTargetting", false);
            entity.getPersistentData().putDouble("MAKIMA_IA", 0.0D);
            return;
        }

        // Se ela usou habilidade/movimento importante, não sobrescreve o deslocamento com combate.
        if (!mobilityActedThisTick
                && !tacticalMoveDoneThisTick
                && !tacticalTeleportDoneThisTick
                && !emergencyFluidEscapeDone) {
            // Runs only when nothing moved her this tick; the method itself also acts only on
            // ticks that are multiples of 10.
            updateCombatMovement(
                    serverLevel,
                    mob,
                    currentTarget,
                    servantPhase
            );
        }
    }

    /**
     * Returns false only when makimaDied is not set. While it is set, every tick stops navigation,
     * zeroes velocity and fall distance, and restores full health. It returns true until game time
     * reaches REVIVE_UNTIL. When that deadline passes, or is missing or invalid, the saved
     * invulnerable and invisible flags are restored (missing ones read as false), 10 ticks of
     * damage immunity are granted, the revive state and IA are cleared, and true is still returned
     * for that last tick.
     */
    private static boolean handleReviveState(ServerLevel level, MakimaEntity makima) {
        if (!makima.getPersistentData().getBoolean("makimaDied")) {
            return false;
        }

        makima.getNavigation().stop();
        makima.setDeltaMovement(Vec3.ZERO);
        makima.fallDistance = 0.0F;

        makima.setHealth(makima.getMaxHealth());

        double reviveUntil =
                makima.getPersistentData().getDouble(REVIVE_UNTIL);

        if (Double.isFinite(reviveUntil)
                && reviveUntil > 0.0D
                && level.getGameTime() < (long) reviveUntil) {
            return true;
        }

        boolean previousInvulnerable =
                makima.getPersistentData().getBoolean(REVIVE_PREVIOUS_INVULNERABLE);

        boolean previousInvisible =
                makima.getPersistentData().getBoolean(REVIVE_PREVIOUS_INVISIBLE);

        makima.setInvulnerable(previousInvulnerable);
        makima.setInvisible(previousInvisible);

        makima.invulnerableTime = 10;

        makima.getPersistentData().putBoolean("makimaDied", false);
        makima.getPersistentData().putBoolean("isIdle", false);
        makima.getPersistentData().putDouble("MAKIMA_IA", 0.0D);

        makima.getPersistentData().remove(REVIVE_UNTIL);
        makima.getPersistentData().remove(REVIVE_PREVIOUS_INVULNERABLE);
        makima.getPersistentData().remove(REVIVE_PREVIOUS_INVISIBLE);

        return true;
    }

    /**
     * Null, removed, dead, cross-level targets and spectator or creative players are rejected; any
     * other living entity passes without further checks.
     */
    private static boolean isValidTarget(ServerLevel level, LivingEntity target) {
        if (target == null) {
            return false;
        }

        if (target.isRemoved() || !target.isAlive()) {
            return false;
        }

        if (target.level() != level) {
            return false;
        }

        if (target instanceof Player player) {
            if (player.isSpectator() || player.isCreative()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns true only when it performed an offensive speed dash, so the caller knows she moved.
     * Otherwise it runs one of two procedures on her position and returns false. In order: with no
     * line of sight beyond 24 blocks it stops; under ranged conditions it shoots; with no line of
     * sight within 24 blocks it stops; within 7 to 19 blocks it has a 38% chance to dash; and
     * otherwise it shoots.
     */
    private static boolean performFirstCombatDecision(
            ServerLevel level,
            MakimaEntity makima,
            LivingEntity target,
            boolean servantPhase
    ) {
        Mob mob = makima;

        double distanceSqr = mob.distanceToSqr(target);
        double yDiff = Math.abs(target.getY() - mob.getY());
        boolean hasLineOfSight = mob.getSensing().hasLineOfSight(target);

        if (!hasLineOfSight && distanceSqr > 24.0D * 24.0D) {
            MakimaStopProcedure.execute(level, mob.getX(), mob.getY(), mob.getZ(), mob);
            return false;
        }

        // In the servant phase this always wins once line of sight or distance allows it, so that
        // phase never dashes from here. Example: a target 23 blocks away gives 529, more than 484,
        // so she shoots.
        boolean shouldUseRangedFinisher =
                servantPhase
                        || distanceSqr > 22.0D * 22.0D
                        || yDiff > 6.0D
                        || target.isFallFlying();

        if (shouldUseRangedFinisher) {
            MakimaShootBangProcedure.execute(level, mob.getX(), mob.getY(), mob.getZ(), mob);
            return false;
        }

        if (!hasLineOfSight) {
            MakimaStopProcedure.execute(level, mob.getX(), mob.getY(), mob.getZ(), mob);
            return false;
        }

        // Example: at 15 blocks with line of sight, a height difference of 2 and mobility ready,
        // there is a 38% roll to dash. A failed roll or a failed dash falls through to the shot
        // below and sets no cooldown.
        if (distanceSqr >= 7.0D * 7.0D
                && distanceSqr <= 19.0D * 19.0D
                && isMobilityReady(level, makima)) {

            if (mob.getRandom().nextInt(100) < 38) {
                boolean dashed = tryOffensiveSpeedDash(level, makima, target);

                if (dashed) {
                    setMobilityCooldown(
                            level,
                            makima,
                            SPEED_DASH_COOLDOWN_TICKS
                    );

                    return true;
                }
            }
        }

        MakimaShootBangProcedure.execute(level, mob.getX(), mob.getY(), mob.getZ(), mob);
        return false;
    }

    /**
     * Returns true only after a successful retreat dash or offensive dash. In the servant phase
     * both the too-close branch and the hold branch are skipped, so that phase always ends in the
     * fast bang procedure.
     */
    private static boolean performSecondCombatDecision(
            ServerLevel level,
            MakimaEntity makimaEntity,
            LivingEntity target,
            boolean servantPhase
    ) {
        Mob mob = makimaEntity;

        double distanceSqr = mob.distanceToSqr(target);
        double yDiff = Math.abs(target.getY() - mob.getY());
        boolean hasLineOfSight = mob.getSensing().hasLineOfSight(target);
        // Measures the target's horizontal speed in any direction, not only toward her: a speed
        // squared above 0.012, about 0.11 blocks per tick, counts as closing fast.
        boolean closingFast = target.getDeltaMovement().horizontalDistanceSqr() > 0.012D;

        // Too close means under 5.5 blocks, or under 9.5 blocks when the target is moving fast;
        // for example, a running target at 8 blocks triggers the retreat.
        boolean tooClose =
                distanceSqr < 5.5D * 5.5D
                        || (closingFast && distanceSqr < 9.5D * 9.5D);

        if (!servantPhase && tooClose) {
            // The stop procedure runs first; then, if mobility is ready, a 55% roll tries a 7-by-3
            // retreat dash, and if the roll or the dash fails she walks away at speed 1.25
            // instead.
            MakimaStopProcedure.execute(level, mob.getX(), mob.getY(), mob.getZ(), mob);

            if (isMobilityReady(level, makimaEntity)
                    && mob.getRandom().nextInt(100) < 55) {

                boolean retreated = retreatFromTarget(
                        level,
                        makimaEntity,
                        target,
                        7.0D,
                        3.0D
                );

                if (retreated) {
                    setMobilityCooldown(
                            level,
                            makimaEntity,
                            SPEED_DASH_COOLDOWN_TICKS
                    );

                    return true;
                }
            }

            moveAwayFromTarget(
                    level,
                    makimaEntity,
                    target,
                    6.0D,
                    2.5D,
                    1.25D
            );

            return false;
        }

        // Segunda decisão também pode fazer dash ofensivo, mas menos vezes que a primeira.
        if (!servantPhase
                && hasLineOfSight
                && distanceSqr >= 13.0D * 13.0D
                && distanceSqr <= 24.0D * 24.0D
                && isMobilityReady(level, makimaEntity)
                && mob.getRandom().nextInt(100) < 32) {

            // Same dash as in the first decision but with a farther band, 13 to 24 blocks, and a
            // lower 32% chance; this dash also rejects destinations more than 16 blocks away.
            boolean dashed = tryOffensiveSpeedDash(level, makimaEntity, target);

            if (dashed) {
                setMobilityCooldown(
                        level,
                        makimaEntity,
                        SPEED_DASH_COOLDOWN_TICKS
                );

                return true;
            }
        }

        // She holds position only when she cannot see a target that is at roughly her height (4
        // blocks or less of difference) and not gliding; otherwise she fires the fast bang
        // procedure.
        boolean shouldHoldPosition =
                !servantPhase
                        && !hasLineOfSight
                        && !(yDiff > 4.0D)
                        && !target.isFallFlying();

        if (shouldHoldPosition) {
            MakimaStopProcedure.execute(level, mob.getX(), mob.getY(), mob.getZ(), mob);
            return false;
        }

        MakimaFastBangProcedure.execute(level, mob.getX(), mob.getY(), mob.getZ(), mob);
        return false;
    }

    /**
     * Acts every 10 ticks, and not while AI is disabled or while she is riding. It picks a goal
     * point along the line to the target, plus a sideways offset, according to distance band and
     * phase. It then paths there through the safe-ground search, stopping navigation if no safe
     * point or path exists.
     */
    private static void updateCombatMovement(
            ServerLevel level,
            Mob mob,
            LivingEntity target,
            boolean servantPhase
    ) {
        if (mob.tickCount % 10 != 0) {
            return;
        }

        if (mob.isNoAi() || mob.isPassenger()) {
            return;
        }

        double dx = target.getX() - mob.getX();
        double dz = target.getZ() - mob.getZ();
        // Only horizontal distance sets the direction; when the two are in the same column the
        // direction is undefined, so no movement is issued.
        double horizontalDistance = Math.sqrt(dx * dx + dz * dz);

        if (horizontalDistance < 0.001D) {
            return;
        }

        double directionX = dx / horizontalDistance;
        double directionZ = dz / horizontalDistance;

        // The perpendicular is the direction rotated 90 degrees in the horizontal plane;
        // circleSide picks which side.
        double perpendicularX = -directionZ;
        double perpendicularZ = directionX;

        // The side flips every 80 ticks, and adding the entity id puts separate instances out of
        // step; the & 1 test picks odd or even.
        int rotationPhase = mob.tickCount / 80 + mob.getId();
        double circleSide = (rotationPhase & 1) == 0 ? 1.0D : -1.0D;

        double distanceToTarget = Math.sqrt(mob.distanceToSqr(target));
        // Sine wave of amplitude 1 with a period of about 78.5 ticks (2π/0.08), which makes the
        // chosen stand-off distance drift in and out.
        double wave = Math.sin((mob.tickCount + mob.getId()) * 0.08D) * 1.0D;

        double targetX;
        double targetY;
        double targetZ;
        double speed;

        if (servantPhase) {
            // Servant phase: under 13 blocks she backs off 6 blocks from her own position; beyond
            // 24 she heads to a point 18 blocks short of the target; in between she keeps about 18
            // blocks, plus or minus 1, with a 5.5-block sideways offset.
            if (distanceToTarget < 13.0D) {
                targetX =
                        mob.getX()
                                - directionX * 6.0D
                                + perpendicularX * circleSide * 3.5D;

                // Back-off points keep her own height; the approach points use getNavigationY, so
                // she does not aim at a target far above or below.
                targetY = mob.getY();

                targetZ =
                        mob.getZ()
                                - directionZ * 6.0D
                                + perpendicularZ * circleSide * 3.5D;

                speed = 1.15D;
            } else if (distanceToTarget > 24.0D) {
                targetX =
                        target.getX()
                                - directionX * 18.0D
                                + perpendicularX * circleSide * 5.0D;

                targetY = getNavigationY(mob, target);

                targetZ =
                        target.getZ()
                                - directionZ * 18.0D
                                + perpendicularZ * circleSide * 5.0D;

                speed = 1.10D;
            } else {
                double desiredDistance = 18.0D + wave;

                targetX =
                        target.getX()
                                - directionX * desiredDistance
                                + perpendicularX * circleSide * 5.5D;

                targetY = getNavigationY(mob, target);

                targetZ =
                        target.getZ()
                                - directionZ * desiredDistance
                                + perpendicularZ * circleSide * 5.5D;

                speed = 1.05D;
            }
        } else {
            // Normal phase bands: under 4.5 blocks she backs off; under 8 she keeps about 9; under
            // 15.5 about 10.5; under 24 about 12; and beyond that she aims 10 short. Example:
            // target 12 blocks east, wave 0, circleSide 1, so the goal is 1.5 blocks east and 5
            // blocks to the side of her.
            if (distanceToTarget < 4.5D) {
                targetX =
                        mob.getX()
                                - directionX * 6.0D
                                + perpendicularX * circleSide * 2.5D;

                targetY = mob.getY();

                targetZ =
                        mob.getZ()
                                - directionZ * 6.0D
                                + perpendicularZ * circleSide * 2.5D;

                speed = 1.30D;
            } else if (distanceToTarget < 8.0D) {
                double desiredDistance = 9.0D + wave * 0.5D;

                targetX =
                        target.getX()
                                - directionX * desiredDistance
                                + perpendicularX * circleSide * 4.0D;

                targetY = getNavigationY(mob, target);

                targetZ =
                        target.getZ()
                                - directionZ * desiredDistance
                                + perpendicularZ * circleSide * 4.0D;

                speed = 1.18D;
            } else if (distanceToTarget < 15.5D) {
                double desiredDistance = 10.5D + wave;

                targetX =
                        target.getX()
                                - directionX * desiredDistance
                                + perpendicularX * circleSide * 5.0D;

                targetY = getNavigationY(mob, target);

                targetZ =
                        target.getZ()
                                - directionZ * desiredDistance
                                + perpendicularZ * circleSide * 5.0D;

                speed = 1.12D;
            } else if (distanceToTarget < 24.0D) {
                double desiredDistance = 12.0D + wave;

                targetX =
                        target.getX()
                                - directionX * desiredDistance
                                + perpendicularX * circleSide * 4.5D;

                targetY = getNavigationY(mob, target);

                targetZ =
                        target.getZ()
                                - directionZ * desiredDistance
                                + perpendicularZ * circleSide * 4.5D;

                speed = 1.20D;
            } else {
                targetX =
                        target.getX()
                                - directionX * 10.0D
                                + perpendicularX * circleSide * 3.0D;

                targetY = getNavigationY(mob, target);

                targetZ =
                        target.getZ()
                                - directionZ * 10.0D
                                + perpendicularZ * circleSide * 3.0D;

                speed = 1.30D;
            }
        }

        // Looks at the target first, then walks using a safe-ground search of radius 4 around the
        // goal.
        mob.getLookControl().setLookAt(target, 40.0F, 35.0F);
        moveToSafeGround(level, mob, targetX, targetY, targetZ, speed);
    }

    /**
     * Uses the target's Y only when the height gap is 4 blocks or less; otherwise it keeps her own
     * Y, so the ground search centers near her level.
     */
    private static double getNavigationY(Mob mob, LivingEntity target) {
        double yDiff = Math.abs(target.getY() - mob.getY());

        if (yDiff > 4.0D) {
            return mob.getY();
        }

        return target.getY();
    }

    /**
     * Ready when game time has reached the stored deadline; a missing key reads as 0, and a
     * corrupted value is reset to 0 and treated as ready.
     */
    private static boolean isMobilityReady(ServerLevel level, Entity entity) {
        double readyAt = entity.getPersistentData().getDouble(MOBILITY_COOLDOWN);

        if (!Double.isFinite(readyAt) || readyAt < 0.0D) {
            entity.getPersistentData().putDouble(MOBILITY_COOLDOWN, 0.0D);
            return true;
        }

        return level.getGameTime() >= (long) readyAt;
    }

    /**
     * Deadline is now plus at least 1 tick; for example, game time 5000 with 45 ticks stores 5045.
     */
    private static void setMobilityCooldown(
            ServerLevel level,
            Entity entity,
            long ticks
    ) {
        entity.getPersistentData().putDouble(
                MOBILITY_COOLDOWN,
                (double) (level.getGameTime() + Math.max(1L, ticks))
        );
    }

    /**
     * Returns true once the dash is performed, even if the hit is blocked, so the caller sets the
     * cooldown either way. It needs a straight-line distance of 6 to 24 blocks, picks a stand-off
     * of 3.5, 4.8 or 6 blocks with equal chance, and rejects landing points more than 16 blocks
     * from her. Example: at 20 blocks a 3.5 stand-off means about 16.5 blocks of travel and is
     * rejected, while a 6 stand-off means about 14 and passes.
     */
    private static boolean tryOffensiveSpeedDash(
            ServerLevel level,
            MakimaEntity makimaEntity,
            LivingEntity target
    ) {
        if (!isValidTarget(level, target)) {
            return false;
        }

        double distance = Math.sqrt(makimaEntity.distanceToSqr(target));

        if (distance < 6.0D || distance > 24.0D) {
            return false;
        }

        RandomSource random = makimaEntity.getRandom();
        int choice = random.nextInt(3);

        double desiredDistance;

        if (choice == 0) {
            desiredDistance = 3.5D;
        } else if (choice == 1) {
            desiredDistance = 4.8D;
        } else {
            desiredDistance = 6.0D;
        }

        Vec3 destination =
                findOffensiveDashPosition(level, makimaEntity, target, desiredDistance);

        if (destination == null) {
            return false;
        }

        if (destination.distanceToSqr(makimaEntity.position()) > MAX_SPEED_DASH_DISTANCE_SQR) {
            return false;
        }

        performSpeedDash(level, makimaEntity, destination, false);

        makimaEntity.getLookControl().setLookAt(target, 80.0F, 70.0F);

        level.sendParticles(
                ParticleTypes.SWEEP_ATTACK,
                target.getX(),
                target.getY() + target.getBbHeight() * 0.55D,
                target.getZ(),
                2,
                0.20D,
                0.20D,
                0.20D,
                0.0D
        );

        playSound(
                level,
                makimaEntity.position(),
                "entity.player.attack.strong",
                1.10F,
                0.80F
        );

        // hurt returns false when the damage is refused, for example by invulnerability, and
        // knockback is applied only when it succeeds; the difference arguments point from the
        // target toward her, which pushes the target away from her.
        boolean hitWorked = target.hurt(
                level.damageSources().mobAttack(makimaEntity),
                COMBAT_DASH_DAMAGE
        );

        if (hitWorked) {
            target.knockback(
                    COMBAT_DASH_KNOCKBACK,
                    makimaEntity.getX() - target.getX(),
                    makimaEntity.getZ() - target.getZ()
            );
        }

        return true;
    }

    /**
     * Builds a horizontal unit vector from the target toward her, so candidates lie on her side of
     * the target at the desired distance. If both are in one column it uses the reverse of the
     * target's look, and if that is vertical it uses +X. It tries four offsets in order and
     * returns the first safe ground found within radius 2, or null.
     */
    private static Vec3 findOffensiveDashPosition(
            ServerLevel level,
            Mob mob,
            LivingEntity target,
            double desiredDistance
    ) {
        double dx = mob.getX() - target.getX();
        double dz = mob.getZ() - target.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);

        if (distance < 0.001D) {
            Vec3 targetLook = target.getLookAngle();

            dx = -targetLook.x;
            dz = -targetLook.z;
            distance = Math.sqrt(dx * dx + dz * dz);
        }

        if (distance < 0.001D) {
            dx = 1.0D;
            dz = 0.0D;
            distance = 1.0D;
        }

        dx /= distance;
        dz /= distance;

        double rightX = -dz;
        double rightZ = dx;

        // One random side is used for all candidates: first a slightly angled approach, then each
        // side of the target, and finally the straight line toward her.
        double sideSign = mob.getRandom().nextBoolean() ? 1.0D : -1.0D;

        double[][] offsets = new double[][]{
                {
                        dx * desiredDistance + rightX * sideSign * 1.5D,
                        dz * desiredDistance + rightZ * sideSign * 1.5D
                },
                {
                        rightX * sideSign * desiredDistance,
                        rightZ * sideSign * desiredDistance
                },
                {
                        -rightX * sideSign * desiredDistance,
                        -rightZ * sideSign * desiredDistance
                },
                {
                        dx * desiredDistance,
                        dz * desiredDistance
                }
        };

        for (double[] offset : offsets) {
            Vec3 safeGround = findSafeGroundNear(
                    level,
                    mob,
                    target.getX() + offset[0],
                    target.getY(),
                    target.getZ() + offset[1],
                    2
            );

            if (safeGround != null) {
                return safeGround;
            }
        }

        return null;
    }

    /**
     * The goal is retreatDistance straight away from the target plus sideDistance to a random
     * side, searched at her own height within radius 4. The mirrored side is tried if that fails.
     * When no ground is found navigation is stopped; a spot beyond 16 blocks returns false with
     * navigation left running. Example: 7 back and 3 aside is about 7.6 blocks away before the
     * search shifts it.
     */
    private static boolean retreatFromTarget(
            ServerLevel level,
            Mob mob,
            LivingEntity target,
            double retreatDistance,
            double sideDistance
    ) {
        double dx = target.getX() - mob.getX();
        double dz = target.getZ() - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);

        if (distance < 0.001D) {
            return false;
        }

        double directionX = dx / distance;
        double directionZ = dz / distance;

        double perpendicularX = -directionZ;
        double perpendicularZ = directionX;

        double sideSign = mob.getRandom().nextBoolean() ? 1.0D : -1.0D;

        double targetX =
                mob.getX()
                        - directionX * retreatDistance
                        + perpendicularX * sideSign * sideDistance;

        double targetZ =
                mob.getZ()
                        - directionZ * retreatDistance
                        + perpendicularZ * sideSign * sideDistance;

        Vec3 safeGround = findSafeGroundNear(
                level,
                mob,
                targetX,
                mob.getY(),
                targetZ,
                4
        );

        if (safeGround == null) {
            targetX =
                    mob.getX()
                            - directionX * retreatDistance
                            - perpendicularX * sideSign * sideDistance;

            targetZ =
                    mob.getZ()
                            - directionZ * retreatDistance
                            - perpendicularZ * sideSign * sideDistance;

            safeGround = findSafeGroundNear(
                    level,
                    mob,
                    targetX,
                    mob.getY(),
                    targetZ,
                    4
            );
        }

        if (safeGround == null) {
            mob.getNavigation().stop();
            return false;
        }

        if (safeGround.distanceToSqr(mob.position()) > MAX_SPEED_DASH_DISTANCE_SQR) {
            return false;
        }

        mob.getLookControl().setLookAt(target, 60.0F, 50.0F);
        performSpeedDash(level, mob, safeGround, false);

        return true;
    }

    /**
     * Walking counterpart of retreatFromTarget: there is no teleport and no cooldown, and the side
     * is chosen by a phase that flips every 60 ticks and is offset by entity id, not at random.
     */
    private static void moveAwayFromTarget(
            ServerLevel level,
            Mob mob,
            LivingEntity target,
            double retreatDistance,
            double sideDistance,
            double speed
    ) {
        double dx = target.getX() - mob.getX();
        double dz = target.getZ() - mob.getZ();
        double distance = Math.sqrt(dx * dx + dz * dz);

        if (distance < 0.001D) {
            return;
        }

        double directionX = dx / distance;
        double directionZ = dz / distance;

        double perpendicularX = -directionZ;
        double perpendicularZ = directionX;

        int rotationPhase = mob.tickCount / 60 + mob.getId();
        double sideSign = (rotationPhase & 1) == 0 ? 1.0D : -1.0D;

        double targetX =
                mob.getX()
                        - directionX * retreatDistance
                        + perpendicularX * sideSign * sideDistance;

        double targetZ =
                mob.getZ()
                        - directionZ * retreatDistance
                        + perpendicularZ * sideSign * sideDistance;

        mob.getLookControl().setLookAt(target, 40.0F, 35.0F);
        moveToSafeGround(level, mob, targetX, mob.getY(), targetZ, speed);
    }

    /**
     * The dash itself is an instant teleport. Navigation is stopped first so an old path does not
     * pull her back; the sweep and crit particles along the line are drawn before the move, only
     * for show. Blood drain dashes use more crit particles and a louder, lower sound.
     */
    private static void performSpeedDash(
            ServerLevel level,
            Mob mob,
            Vec3 destination,
            boolean bloodDrainDash
    ) {
        Vec3 start = mob.position();
        Vec3 diff = destination.subtract(start);

        mob.getNavigation().stop();

        level.sendParticles(
                ParticleTypes.SWEEP_ATTACK,
                start.x,
                start.y + mob.getBbHeight() * 0.50D,
                start.z,
                1,
                0.0D,
                0.0D,
                0.0D,
                0.0D
        );

        level.sendParticles(
                ParticleTypes.CRIT,
                start.x,
                start.y + mob.getBbHeight() * 0.50D,
                start.z,
                bloodDrainDash ? 10 : 6,
                0.18D,
                0.30D,
                0.18D,
                0.10D
        );

        // Six trail points at 1/6 to 6/6 of the way, so the last one is at the destination itself.
        for (int i = 1; i <= 6; i++) {
            double progress = (double) i / 6.0D;
            Vec3 pos = start.add(diff.scale(progress));

            level.sendParticles(
                    ParticleTypes.SWEEP_ATTACK,
                    pos.x,
                    pos.y + mob.getBbHeight() * 0.45D,
                    pos.z,
                    1,
                    0.02D,
                    0.03D,
                    0.02D,
                    0.0D
            );

            level.sendParticles(
                    ParticleTypes.CRIT,
                    pos.x,
                    pos.y + mob.getBbHeight() * 0.50D,
                    pos.z,
                    bloodDrainDash ? 2 : 1,
                    0.06D,
                    0.08D,
                    0.06D,
                    0.02D
            );
        }

        playSound(
                level,
                start,
                "entity.player.attack.sweep",
                bloodDrainDash ? 1.15F : 0.85F,
                bloodDrainDash ? 0.65F : 1.25F
        );

        mob.teleportTo(
                destination.x,
                destination.y,
                destination.z
        );

        // Velocity and fall distance are reset so the jump carries no momentum and she takes no
        // fall damage from height gained or lost.
        mob.setDeltaMovement(Vec3.ZERO);
        mob.fallDistance = 0.0F;

        level.sendParticles(
                ParticleTypes.SWEEP_ATTACK,
                destination.x,
                destination.y + mob.getBbHeight() * 0.50D,
                destination.z,
                2,
                0.12D,
                0.18D,
                0.12D,
                0.0D
        );

        level.sendParticles(
                ParticleTypes.POOF,
                destination.x,
                destination.y + 0.5D,
                destination.z,
                4,
                0.12D,
                0.20D,
                0.12D,
                0.02D
        );
    }

    /**
     * Teleports her near the target with no 16-block limit. backX and backZ start as the target's
     * horizontal look direction, so negative multiples place points behind the target. If the
     * target looks straight up or down, the direction from her to the target is used, and then +X.
     * Five points at a random radius of 8 to 11 blocks are tried in rotation with search radius 3.
     * After that comes a radius-12 search around the target itself.
     */
    private static boolean tryTacticalTeleport(
            ServerLevel level,
            Mob mob,
            LivingEntity target
    ) {
        RandomSource random = mob.getRandom();

        Vec3 lookVector = target.getLookAngle();

        double backX = lookVector.x;
        double backZ = lookVector.z;

        double backLength = Math.sqrt(backX * backX + backZ * backZ);

        if (backLength < 0.001D) {
            backX = target.getX() - mob.getX();
            backZ = target.getZ() - mob.getZ();
            backLength = Math.sqrt(backX * backX + backZ * backZ);
        }

        if (backLength < 0.001D) {
            backX = 1.0D;
            backZ = 0.0D;
            backLength = 1.0D;
        }

        backX /= backLength;
        backZ /= backLength;

        double sideX = -backZ;
        double sideZ = backX;

        double radius = 8.0D + random.nextDouble() * 3.0D;
        double sideOffset = random.nextBoolean() ? 1.0D : -1.0D;

        double[][] attempts = new double[][]{
                {
                        -backX * radius + sideX * sideOffset * 3.0D,
                        -backZ * radius + sideZ * sideOffset * 3.0D
                },
                {
                        sideX * radius,
                        sideZ * radius
                },
                {
                        -sideX * radius,
                        -sideZ * radius
                },
                {
                        -backX * radius,
                        -backZ * radius
                },
                {
                        backX * radius,
                        backZ * radius
                }
        };

        // A random starting index changes the search order; for example, start 3 gives the order
        // 3, 4, 0, 1, 2, so the point in front of the target can come first.
        int start = random.nextInt(attempts.length);

        for (int i = 0; i < attempts.length; i++) {
            int index = (start + i) % attempts.length;

            Vec3 found = findSafeGroundNear(
                    level,
                    mob,
                    target.getX() + attempts[index][0],
                    target.getY(),
                    target.getZ() + attempts[index][1],
                    3
            );

            if (found != null) {
                teleportWithEffects(level, mob, found, false);
                mob.getLookControl().setLookAt(target, 50.0F, 45.0F);
                return true;
            }
        }

        // Radius 12 covers rings at 2, 4, up to 12 blocks, which is 72 points plus the exact spot.
        Vec3 fallback = findSafeGroundNear(
                level,
                mob,
                target.getX(),
                target.getY(),
                target.getZ(),
                12
        );

        if (fallback != null) {
            teleportWithEffects(level, mob, fallback, false);
            mob.getLookControl().setLookAt(target, 50.0F, 45.0F);
            return true;
        }

        return false;
    }

    /**
     * Searches three places in turn: within 20 blocks of her (10 rings of 12 points), then within
     * 12 blocks of a valid target, then the stored spawn point, either exactly or within 10
     * blocks. A missing spawn key reads as 0. On success it teleports with splash effects and
     * returns true; otherwise it stops navigation and returns false.
     */
    private static boolean tryEscapeToDryGround(
            ServerLevel level,
            Mob mob,
            LivingEntity target
    ) {
        Vec3 found = findSafeGroundNear(
                level,
                mob,
                mob.getX(),
                mob.getY(),
                mob.getZ(),
                20
        );

        if (found == null && isValidTarget(level, target)) {
            found = findSafeGroundNear(
                    level,
                    mob,
                    target.getX(),
                    target.getY(),
                    target.getZ(),
                    12
            );
        }

        if (found == null) {
            double spawnX = mob.getPersistentData().getDouble("spawnX");
            double spawnY = mob.getPersistentData().getDouble("spawnY");
            double spawnZ = mob.getPersistentData().getDouble("spawnZ");

            if (isSafeGroundPosition(level, mob, spawnX, spawnY, spawnZ)) {
                found = new Vec3(spawnX, spawnY, spawnZ);
            } else {
                found = findSafeGroundNear(
                        level,
                        mob,
                        spawnX,
                        spawnY,
                        spawnZ,
                        10
                );
            }
        }

        if (found == null) {
            mob.getNavigation().stop();
            return false;
        }

        teleportWithEffects(level, mob, found, true);
        return true;
    }

    /**
     * Returns true whenever the dash happens, even if the hit is refused; only a successful hit
     * adds knockback of 1.4 and heals her by 80. The destination must be close to the target and
     * within 16 blocks of her.
     */
    private static boolean tryBloodDrainDash(
            ServerLevel level,
            MakimaEntity makimaEntity,
            LivingEntity target
    ) {
        if (!isValidTarget(level, target)) {
            return false;
        }

        Vec3 destination = findBloodDashPosition(level, makimaEntity, target);

        if (destination == null) {
            return false;
        }

        if (destination.distanceToSqr(makimaEntity.position()) > MAX_SPEED_DASH_DISTANCE_SQR) {
            return false;
        }

        performSpeedDash(level, makimaEntity, destination, true);

        makimaEntity.getLookControl().setLookAt(target, 70.0F, 60.0F);

        level.sendParticles(
                ParticleTypes.SWEEP_ATTACK,
                target.getX(),
                target.getY() + target.getBbHeight() * 0.55D,
                target.getZ(),
                4,
                0.30D,
                0.30D,
                0.30D,
                0.0D
        );

        level.sendParticles(
                ParticleTypes.DAMAGE_INDICATOR,
                target.getX(),
                target.getY() + target.getBbHeight() * 0.60D,
                target.getZ(),
                20,
                0.40D,
                0.45D,
                0.40D,
                0.15D
        );

        level.sendParticles(
                ParticleTypes.WITCH,
                makimaEntity.getX(),
                makimaEntity.getY() + 1.0D,
                makimaEntity.getZ(),
                18,
                0.35D,
                0.60D,
                0.35D,
                0.12D
        );

        playSound(
                level,
                makimaEntity.position(),
                "entity.player.attack.strong",
                1.35F,
                0.65F
        );

        playSound(
                level,
                makimaEntity.position(),
                "entity.generic.hurt",
                0.90F,
                0.70F
        );

        boolean hitWorked = target.hurt(
                level.damageSources().mobAttack(makimaEntity),
                BLOOD_DASH_DAMAGE
        );

        if (hitWorked) {
            target.knockback(
                    1.4D,
                    makimaEntity.getX() - target.getX(),
                    makimaEntity.getZ() - target.getZ()
            );

            makimaEntity.heal(BLOOD_DASH_HEAL);

            level.sendParticles(
                    ParticleTypes.DAMAGE_INDICATOR,
                    makimaEntity.getX(),
                    makimaEntity.getY() + makimaEntity.getBbHeight() * 0.65D,
                    makimaEntity.getZ(),
                    16,
                    0.30D,
                    0.40D,
                    0.30D,
                    0.08D
            );
        }

        return true;
    }

    /**
     * Candidates lie 1.8 to 2.8 blocks from the target, mostly behind it relative to its look
     * direction. Since the radius-2 search can shift a point sideways or vertically, a result is
     * accepted only if it ends within 5 blocks of the target. Otherwise the next candidate is
     * tried, and null is returned after all five fail.
     */
    private static Vec3 findBloodDashPosition(
            ServerLevel level,
            Mob mob,
            LivingEntity target
    ) {
        Vec3 targetLook = target.getLookAngle();

        double backX = targetLook.x;
        double backZ = targetLook.z;

        double backLength = Math.sqrt(backX * backX + backZ * backZ);

        if (backLength < 0.001D) {
            backX = target.getX() - mob.getX();
            backZ = target.getZ() - mob.getZ();
            backLength = Math.sqrt(backX * backX + backZ * backZ);
        }

        if (backLength < 0.001D) {
            backX = 1.0D;
            backZ = 0.0D;
            backLength = 1.0D;
        }

        backX /= backLength;
        backZ /= backLength;

        double sideX = -backZ;
        double sideZ = backX;

        double sideSign = mob.getRandom().nextBoolean() ? 1.0D : -1.0D;

        double[][] attempts = new double[][]{
                {
                        -backX * 1.8D + sideX * sideSign * 0.7D,
                        -backZ * 1.8D + sideZ * sideSign * 0.7D
                },
                {
                        sideX * sideSign * 1.8D,
                        sideZ * sideSign * 1.8D
                },
                {
                        -sideX * sideSign * 1.8D,
                        -sideZ * sideSign * 1.8D
                },
                {
                        backX * 1.8D,
                        backZ * 1.8D
                },
                {
                        -backX * 2.8D,
                        -backZ * 2.8D
                }
        };

        for (double[] attempt : attempts) {
            Vec3 found = findSafeGroundNear(
                    level,
                    mob,
                    target.getX() + attempt[0],
                    target.getY(),
                    target.getZ() + attempt[1],
                    2
            );

            if (found != null && found.distanceToSqr(target.position()) <= 5.0D * 5.0D) {
                return found;
            }
        }

        return null;
    }

    /**
     * Paths to a block-aligned safe point with an accuracy of 0; if no point is found, no path
     * exists, or any node is unsafe, navigation is stopped, so she stands still rather than keep
     * an older path.
     */
    private static void moveToSafeGround(
            ServerLevel level,
            Mob mob,
            double targetX,
            double targetY,
            double targetZ,
            double speed
    ) {
        Vec3 found = findSafeGroundNear(
                level,
                mob,
                targetX,
                targetY,
                targetZ,
                4
        );

        if (found == null) {
            mob.getNavigation().stop();
            return;
        }

        Path path = mob.getNavigation().createPath(
                BlockPos.containing(found),
                0
        );

        if (path == null || !isPathSafe(level, path)) {
            mob.getNavigation().stop();
            return;
        }

        mob.getNavigation().moveTo(
                path,
                speed
        );
    }

    /**
     * Every node must be in a loaded chunk, have no fluid in or under it, have no hazard block in
     * it or under it, and stand on a block with a sturdy top face; an empty path counts as unsafe.
     */
    private static boolean isPathSafe(ServerLevel level, Path path) {
        int count = path.getNodeCount();

        if (count <= 0) {
            return false;
        }

        for (int i = 0; i < count; i++) {
            Node node = path.getNode(i);

            BlockPos pos = new BlockPos(node.x, node.y, node.z);
            BlockPos below = pos.below();

            if (!level.hasChunkAt(pos)) {
                return false;
            }

            FluidState posFluid = level.getFluidState(pos);
            FluidState belowFluid = level.getFluidState(below);

            if (!posFluid.isEmpty() || !belowFluid.isEmpty()) {
                return false;
            }

            BlockState posState = level.getBlockState(pos);
            BlockState belowState = level.getBlockState(below);

            if (isDangerousBlock(posState) || isDangerousBlock(belowState)) {
                return false;
            }

            if (!belowState.isFaceSturdy(level, below, Direction.UP)) {
                return false;
            }
        }

        return true;
    }

    /**
     * The exact point is tried first. Then rings at distances 2, 4 and so on, up to radius, each
     * test 12 points 30 degrees apart; the first hit is returned, so nearer rings win. Radius 2 or
     * 3 gives one ring, and radius 4 gives two. The 15-degree offset flips with the parity of id
     * plus ring, because + binds tighter than & and the expression reads (id + ring) & 1.
     */
    private static Vec3 findSafeGroundNear(
            ServerLevel level,
            Mob mob,
            double centerX,
            double centerY,
            double centerZ,
            int radius
    ) {
        Vec3 exact = findSafeStandingPositionAt(
                level,
                mob,
                centerX,
                centerY,
                centerZ
        );

        if (exact != null) {
            return exact;
        }

        int rings = 12;

        for (int ring = 2; ring <= radius; ring += 2) {
            double offset = (mob.getId() + ring & 1) == 0 ? 0.0D : Math.PI / 12.0D;

            for (int i = 0; i < rings; i++) {
                double angle = offset + (Math.PI * 2.0D * (double) i / (double) rings);
                double x = centerX + Math.cos(angle) * ring;
                double z = centerZ + Math.sin(angle) * ring;

                Vec3 found = findSafeStandingPositionAt(
                        level,
                        mob,
                        x,
                        centerY,
                        z
                );

                if (found != null) {
                    return found;
                }
            }
        }

        return null;
    }

    /**
     * The point keeps its exact x and z, while Y becomes a whole block level. The preferred level
     * is floored and clamped inside the build limits, then shifted by the offsets in order (0, +1,
     * -1 up to ±4, then ±6 and ±8). Finally the motion-blocking heightmap top, ignoring leaves, is
     * tried. Example: preferredY 64.7 tries 64, 65, 63 and so on, ending at 72 and 56.
     */
    private static Vec3 findSafeStandingPositionAt(
            ServerLevel level,
            Mob mob,
            double x,
            double preferredY,
            double z
    ) {
        int preferredBlockY = Mth.floor(preferredY);

        preferredBlockY = Mth.clamp(
                preferredBlockY,
                level.getMinBuildHeight() + 1,
                level.getMaxBuildHeight() - 2
        );

        BlockPos basePos = new BlockPos(
                Mth.floor(x),
                preferredBlockY,
                Mth.floor(z)
        );

        if (!level.hasChunkAt(basePos)) {
            return null;
        }

        int[] yOffsets = new int[]{
                0,
                1,
                -1,
                2,
                -2,
                3,
                -3,
                4,
                -4,
                6,
                -6,
                8,
                -8
        };

        for (int offset : yOffsets) {
            double checkY = preferredBlockY + offset;

            if (isSafeGroundPosition(level, mob, x, checkY, z)) {
                return new Vec3(
                        x,
                        checkY,
                        z
                );
            }
        }

        int heightMapY = level.getHeight(
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                Mth.floor(x),
                Mth.floor(z)
        );

        if (isSafeGroundPosition(level, mob, x, heightMapY, z)) {
            return new Vec3(
                    x,
                    heightMapY,
                    z
            );
        }

        return null;
    }

    /**
     * All checks must pass. Y must be strictly inside the build limits, the chunk must be loaded
     * and the point inside the world border. Her current bounding box, moved to the point, must be
     * free of collisions. There must be no fluid or hazard at the feet or head block, and the
     * floor must pass hasStableDryFloor.
     */
    private static boolean isSafeGroundPosition(
            ServerLevel level,
            Mob mob,
            double x,
            double y,
            double z
    ) {
        if (y <= level.getMinBuildHeight() + 1 || y >= level.getMaxBuildHeight() - 2) {
            return false;
        }

        BlockPos pos = BlockPos.containing(
                x,
                y,
                z
        );

        if (!level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos)) {
            return false;
        }

        AABB box = mob.getBoundingBox().move(
                x - mob.getX(),
                y - mob.getY(),
                z - mob.getZ()
        );

        if (!level.noCollision(mob, box)) {
            return false;
        }

        BlockPos feetPos = BlockPos.containing(x, y, z);
        // The head is checked at 85% of her height but never less than 1 block up; with a height
        // of 1.8 that is 1.53 blocks above the feet.
        BlockPos headPos = BlockPos.containing(x, y + Math.max(1.0D, (double) mob.getBbHeight() * 0.85D), z);

        if (!level.getFluidState(feetPos).isEmpty() || !level.getFluidState(headPos).isEmpty()) {
            return false;
        }

        if (isDangerousBlock(level.getBlockState(feetPos)) || isDangerousBlock(level.getBlockState(headPos))) {
            return false;
        }

        return hasStableDryFloor(level, mob, x, y, z);
    }

    /**
     * Samples the centre and four corners of a square of half-width max(0.18, 0.42 × width), 0.08
     * below the feet, so at a whole-block Y the block under her is read. Example: width 0.6 gives
     * 0.252. All five samples must be loaded, dry, free of hazards and sturdy on top, so she never
     * lands on an edge.
     */
    private static boolean hasStableDryFloor(
            ServerLevel level,
            Mob mob,
            double x,
            double y,
            double z
    ) {
        double radius = Math.max(0.18D, (double) mob.getBbWidth() * 0.42D);
        double floorY = y - 0.08D;

        double[][] points = new double[][]{
                {
                        0.0D,
                        0.0D
                },
                {
                        radius,
                        radius
                },
                {
                        radius,
                        -radius
                },
                {
                        -radius,
                        radius
                },
                {
                        -radius,
                        -radius
                }
        };

        for (double[] point : points) {
            BlockPos support = BlockPos.containing(
                    x + point[0],
                    floorY,
                    z + point[1]
            );

            if (!level.hasChunkAt(support)) {
                return false;
            }

            BlockState supportState = level.getBlockState(support);

            if (!level.getFluidState(support).isEmpty()) {
                return false;
            }

            if (isDangerousBlock(supportState)) {
                return false;
            }

            if (!supportState.isFaceSturdy(level, support, Direction.UP)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Any one check is enough: the entity's own water, bubble or lava state, or a fluid in the
     * block at her feet or at half her height.
     */
    private static boolean isInsideFluid(ServerLevel level, Entity entity) {
        BlockPos feetPos = entity.blockPosition();

        BlockPos chestPos = BlockPos.containing(
                entity.getX(),
                entity.getY() + entity.getBbHeight() * 0.50D,
                entity.getZ()
        );

        return entity.isInWaterOrBubble()
                || entity.isInLava()
                || !level.getFluidState(feetPos).isEmpty()
                || !level.getFluidState(chestPos).isEmpty();
    }

    /**
     * These nine blocks are rejected at feet, head, floor and path-node positions throughout the
     * ground search.
     */
    private static boolean isDangerousBlock(BlockState state) {
        return state.is(Blocks.CACTUS)
                || state.is(Blocks.MAGMA_BLOCK)
                || state.is(Blocks.CAMPFIRE)
                || state.is(Blocks.SOUL_CAMPFIRE)
                || state.is(Blocks.FIRE)
                || state.is(Blocks.SOUL_FIRE)
                || state.is(Blocks.POWDER_SNOW)
                || state.is(Blocks.SWEET_BERRY_BUSH)
                || state.is(Blocks.WITHER_ROSE);
    }

    /**
     * Instant move with no distance limit, used by the fluid escape (splash and bubble effects)
     * and by the tactical teleport (smoke, portal and teleport sound at both ends). Navigation
     * stops before the move, and velocity and fall distance are cleared after it.
     */
    private static void teleportWithEffects(
            ServerLevel level,
            Mob mob,
            Vec3 target,
            boolean escapingFluid
    ) {
        Vec3 start = mob.position();

        mob.getNavigation().stop();

        if (escapingFluid) {
            level.sendParticles(
                    ParticleTypes.SPLASH,
                    start.x,
                    start.y + 0.60D,
                    start.z,
                    22,
                    0.45D,
                    0.55D,
                    0.45D,
                    0.20D
            );

            level.sendParticles(
                    ParticleTypes.BUBBLE,
                    start.x,
                    start.y + 0.70D,
                    start.z,
                    18,
                    0.35D,
                    0.50D,
                    0.35D,
                    0.12D
            );

            playSound(
                    level,
                    start,
                    "entity.generic.splash",
                    1.0F,
                    0.80F
            );
        } else {
            level.sendParticles(
                    ParticleTypes.SMOKE,
                    start.x,
                    start.y + 0.80D,
                    start.z,
                    8,
                    0.22D,
                    0.40D,
                    0.22D,
                    0.04D
            );

            level.sendParticles(
                    ParticleTypes.PORTAL,
                    start.x,
                    start.y + 0.90D,
                    start.z,
                    14,
                    0.25D,
                    0.45D,
                    0.25D,
                    0.25D
            );

            playSound(
                    level,
                    start,
                    "entity.enderman.teleport",
                    0.7F,
                    1.1F
            );
        }

        mob.teleportTo(
                target.x,
                target.y,
                target.z
        );

        mob.setDeltaMovement(Vec3.ZERO);
        mob.fallDistance = 0.0F;

        if (escapingFluid) {
            level.sendParticles(
                    ParticleTypes.POOF,
                    target.x,
                    target.y + 0.60D,
                    target.z,
                    8,
                    0.20D,
                    0.30D,
                    0.20D,
                    0.03D
            );
        } else {
            level.sendParticles(
                    ParticleTypes.PORTAL,
                    target.x,
                    target.y + 0.90D,
                    target.z,
                    18,
                    0.28D,
                    0.50D,
                    0.28D,
                    0.30D
            );

            playSound(
                    level,
                    target,
                    "entity.enderman.teleport",
                    0.8F,
                    0.95F
            );
        }
    }

    /**
     * Looks up the sound by its string id in the sound registry; an id without a namespace parses
     * into the minecraft namespace. A null player means every nearby player hears it, on the
     * neutral channel.
     */
    private static void playSound(
            ServerLevel level,
            Vec3 pos,
            String soundId,
            float volume,
            float pitch
    ) {
        level.playSound(
                null,
                BlockPos.containing(pos.x, pos.y, pos.z),
                (SoundEvent) BuiltInRegistries.SOUND_EVENT.get(
                        ResourceLocation.parse(soundId)
                ),
                SoundSource.NEUTRAL,
                volume,
                pitch
        );
    }
}
