/*
 * Provides an operator-only /csmworldevent chat command for spawning, clearing and inspecting the
 * public safety world events: patrols, village and ruins investigations, devil hunts, event chains
 * and the incident registry. NeoForge's command registration event builds one flat Brigadier tree,
 * and each literal is routed to a static handler. Every handler first resolves the calling player
 * through getPlayer, then calls the matching event class, sends the result to chat, and returns an
 * int that Brigadier treats as the command result, with 0 for any failure. Scans and counts use a
 * fixed 256-block radius, and tick counts are shown as seconds at 20 ticks per second.
 */
package net.mivevex.chainsawman.world;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Locale;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.RegisterCommandsEvent;

/**
 * 命令：
 *   /csmworldevent core_status
 *   /csmworldevent patrol
 *   /csmworldevent patrol_here
 *   /csmworldevent patrol_clear
 *   /csmworldevent patrol_status
 *   /csmworldevent village
 *   /csmworldevent village_here
 *   /csmworldevent village_clear
 *   /csmworldevent village_status
 *   /csmworldevent devil_hunt
 *   /csmworldevent devil_hunt_here
 *   /csmworldevent devil_hunt_clear
 *   /csmworldevent devil_hunt_status
 */
@EventBusSubscriber(modid = "chainsawman")
public class PublicSafetyWorldEventDebugCommands {

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();

        // The permission check on the root literal covers every child, so each subcommand needs
        // permission level 2. No subcommand takes arguments, and each plain spawn literal shares a
        // handler with its _here form, passing false and true for the forceClose flag.
        dispatcher.register(
                Commands.literal("csmworldevent")
                        .requires(source -> source.hasPermission(2))
                        .then(Commands.literal("core_status")
                                .executes(context -> commandCoreStatus(context.getSource())))
                        .then(Commands.literal("patrol")
                                .executes(context -> commandPatrol(context.getSource(), false)))
                        .then(Commands.literal("patrol_here")
                                .executes(context -> commandPatrol(context.getSource(), true)))
                        .then(Commands.literal("patrol_clear")
                                .executes(context -> commandPatrolClear(context.getSource())))
                        .then(Commands.literal("patrol_status")
                                .executes(context -> commandPatrolStatus(context.getSource())))
                        .then(Commands.literal("village")
                                .executes(context -> commandVillage(context.getSource(), false)))
                        .then(Commands.literal("village_here")
                                .executes(context -> commandVillage(context.getSource(), true)))
                        .then(Commands.literal("village_clear")
                                .executes(context -> commandVillageClear(context.getSource())))
                        .then(Commands.literal("village_status")
                                .executes(context -> commandVillageStatus(context.getSource())))
                        .then(Commands.literal("devil_hunt")
                                .executes(context -> commandDevilHunt(context.getSource(), false)))
                        .then(Commands.literal("devil_hunt_here")
                                .executes(context -> commandDevilHunt(context.getSource(), true)))
                        .then(Commands.literal("devil_hunt_clear")
                                .executes(context -> commandDevilHuntClear(context.getSource())))
                        .then(Commands.literal("devil_hunt_status")
                                .executes(context -> commandDevilHuntStatus(context.getSource())))
                        .then(Commands.literal("incident_status")
                                .executes(context -> commandIncidentStatus(context.getSource())))
                        .then(Commands.literal("incident_clear")
                                .executes(context -> commandIncidentClear(context.getSource())))
                        .then(Commands.literal("chain_status")
                                .executes(context -> commandChainStatus(context.getSource())))
                        .then(Commands.literal("chain_clear")
                                .executes(context -> commandChainClear(context.getSource())))
                        .then(Commands.literal("chain_force")
                                .executes(context -> commandChainForce(context.getSource())))
                        .then(Commands.literal("ruins")
                                .executes(context -> commandRuins(context.getSource(), false)))
                        .then(Commands.literal("ruins_here")
                                .executes(context -> commandRuins(context.getSource(), true)))
                        .then(Commands.literal("ruins_clear")
                                .executes(context -> commandRuinsClear(context.getSource())))
                        .then(Commands.literal("ruins_status")
                                .executes(context -> commandRuinsStatus(context.getSource())))
        );
    }

    /**
     * Prints the global cooldown, then one line per debug entry from the core, then the aftermath
     * policy, then one line per chain path that has a policy.
     */
    private static int commandCoreStatus(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        // Math.ceil rounds a partial second up, so 41 remaining ticks become 2.05 and show as ~3s,
        // while 0 ticks shows as ~0s.
        long globalSeconds = (long) Math.ceil(PublicSafetyWorldEventCore.getGlobalRemainingTicks(player) / 20.0D);
        // The "Natural enabled: true" part is fixed text and is not read from the core.
        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] World Event Core | Natural enabled: true | Global cooldown: ~" + globalSeconds + "s"
        ), false);

        // Only debug entries are counted; the aftermath and chain lines add nothing to the
        // returned value.
        int count = 0;
        for (PublicSafetyWorldEventCore.DebugEntry entry
                : PublicSafetyWorldEventCore.getDebugEntries(player)) {
            long nextSeconds = (long) Math.ceil(entry.nextAttemptTicks() / 20.0D);
            // The line is built into a fresh local on each pass so the lambda below captures an
            // effectively final value for that entry. Locale.ROOT keeps the decimal point as '.'
            // on every server locale, and %% prints a literal percent sign, so a chance of 0.125
            // shows as "12.5%".
            String line = "[CSM Debug] "
                    + entry.type()
                    + " | enabled=" + entry.enabled()
                    + " | weight=" + entry.weight()
                    + " | chance=" + String.format(Locale.ROOT, "%.1f%%", entry.currentChance() * 100.0F)
                    + " | next=~" + nextSeconds + "s"
                    + " | successCooldown=" + entry.successCooldown() + "t";
            // Passing false to sendSuccess keeps the message to the caller instead of also
            // broadcasting it to other operators.
            source.sendSuccess(() -> Component.literal(line), false);
            count++;
        }

        PublicSafetyWorldEventCore.AftermathPolicy aftermath =
                PublicSafetyWorldEventCore.getAftermathPolicy();
        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] AFTERMATH | enabled=" + aftermath.enabled()
                        + " | triggerRadius=" + aftermath.triggerRadius()
                        + " | retry=" + aftermath.failedAttemptRetry() + "t"
        ), false);
        // The enabled flag, depth and tick interval on this line are fixed text and are not read
        // from chain settings.
        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] CHAINS | enabled=true | maxDepth=2 | tick=20t"
        ), false);

        // Walks every ChainPath constant in declaration order, so the output order follows the
        // enum.
        for (PublicSafetyWorldEventCore.ChainPath path
                : PublicSafetyWorldEventCore.ChainPath.values()) {
            PublicSafetyWorldEventCore.ChainPolicy chain =
                    PublicSafetyWorldEventCore.getChainPolicy(path);
            // A path with no policy is skipped without output.
            if (chain == null) continue;

            // The delay appears as a minimum plus a random range, so a minimumDelay of 100 and a
            // randomDelay of 40 print as "delay=100+0-40t".
            String line = "[CSM Debug] "
                    + path
                    + " | enabled=" + chain.enabled()
                    + " | baseChance=" + String.format(Locale.ROOT, "%.1f%%", chain.baseChance() * 100.0F)
                    + " | weight=" + chain.weight()
                    + " | delay=" + chain.minimumDelay()
                    + "+0-" + chain.randomDelay()
                    + "t | retry=" + chain.retryDelay() + "t";
            source.sendSuccess(() -> Component.literal(line), false);
        }

        // The result is the number of core debug entries listed.
        return count;
    }

    /**
     * Spawns a debug hunter patrol around the caller. The _here variant passes forceClose true
     * straight into the patrol spawner, and the handler itself does nothing else with the flag.
     */
    private static int commandPatrol(CommandSourceStack source, boolean forceClose) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        // Refuses any dimension other than the Overworld before any spawn is attempted.
        if (player.serverLevel().dimension() != Level.OVERWORLD) {
            source.sendFailure(Component.literal("Hunter Patrol currently only supports the Overworld."));
            return 0;
        }

        // A result of zero or less is taken as a failed spawn; a positive result is the hunter
        // count shown in the message and returned to Brigadier.
        int spawned = PublicSafetyHunterPatrol.spawnDebugPatrol(player, forceClose);
        if (spawned <= 0) {
            source.sendFailure(Component.literal("Could not create Hunter Patrol."));
            return 0;
        }

        source.sendSuccess(() -> Component.literal("[CSM Debug] Hunter Patrol created: " + spawned + " hunters."), false);
        return spawned;
    }

    private static int commandPatrolClear(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        // Removal uses the same 256-block radius as the other nearby scans here, and the count is
        // returned even when it is 0.
        int removed = PublicSafetyHunterPatrol.clearNearbyPatrols(player, 256.0D);
        source.sendSuccess(() -> Component.literal("[CSM Debug] Removed " + removed + " Hunter Patrol entities."), false);
        return removed;
    }

    private static int commandPatrolStatus(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        // Counts patrol hunters near the caller and turns the natural attempt timer into
        // rounded-up seconds, returning the hunter count.
        int count = PublicSafetyHunterPatrol.countNearbyPatrolHunters(player, 256.0D);
        long remainingTicks = PublicSafetyHunterPatrol.getRemainingNaturalAttemptTicks(player);
        long remainingSeconds = (long) Math.ceil(remainingTicks / 20.0D);

        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Nearby Patrol Hunters: " + count
                        + " | Next natural attempt: ~" + remainingSeconds + "s"
        ), false);
        return count;
    }

    /**
     * Like the patrol command, but it also needs a village near the caller before asking the
     * investigation code to spawn.
     */
    private static int commandVillage(CommandSourceStack source, boolean forceClose) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        if (player.serverLevel().dimension() != Level.OVERWORLD) {
            source.sendFailure(Component.literal("Village Investigation currently only supports the Overworld."));
            return 0;
        }

        // Asks the vanilla level whether the player's block position is within section distance 3
        // of a village, and fails early when it is not.
        if (!player.serverLevel().isCloseToVillage(player.blockPosition(), 3)) {
            source.sendFailure(Component.literal("No village detected nearby."));
            return 0;
        }

        // As with patrols, zero or less means nothing was spawned and the command returns 0.
        int spawned = PublicSafetyVillageInvestigation.spawnDebugInvestigation(player, forceClose);
        if (spawned <= 0) {
            source.sendFailure(Component.literal("Could not create Village Investigation."));
            return 0;
        }

        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Village Investigation created: " + spawned + " hunters."
        ), false);
        return spawned;
    }

    private static int commandVillageClear(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        // Clears investigation entities within 256 blocks and reports how many were removed.
        int removed = PublicSafetyVillageInvestigation.clearNearbyInvestigations(player, 256.0D);
        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Removed " + removed + " Village Investigation entities."
        ), false);
        return removed;
    }

    private static int commandVillageStatus(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        // Reports two separate timers, the next natural attempt and the cooldown of the nearby
        // village, each rounded up to whole seconds, and returns the hunter count.
        int count = PublicSafetyVillageInvestigation.countNearbyInvestigationHunters(player, 256.0D);
        long attemptTicks = PublicSafetyVillageInvestigation.getRemainingNaturalAttemptTicks(player);
        long cooldownTicks = PublicSafetyVillageInvestigation.getNearbyVillageCooldownTicks(player);
        long attemptSeconds = (long) Math.ceil(attemptTicks / 20.0D);
        long cooldownSeconds = (long) Math.ceil(cooldownTicks / 20.0D);

        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Nearby Investigation Hunters: " + count
                        + " | Next natural attempt: ~" + attemptSeconds + "s"
                        + " | Village cooldown: ~" + cooldownSeconds + "s"
        ), false);
        return count;
    }

    /**
     * Spawns a debug devil hunt; unlike the other spawners it counts all spawned entities, not
     * just hunters.
     */
    private static int commandDevilHunt(CommandSourceStack source, boolean forceClose) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        if (player.serverLevel().dimension() != Level.OVERWORLD) {
            source.sendFailure(Component.literal("Devil Hunt only supports the Overworld."));
            return 0;
        }

        int spawned = PublicSafetyDevilHunt.spawnDebugDevilHunt(player, forceClose);
        if (spawned <= 0) {
            // On failure it fetches the debug status to explain why, showing the current pool, how
            // many devils are eligible in it, and the playerFeared flag.
            PublicSafetyDevilHunt.DebugStatus st = PublicSafetyDevilHunt.getDebugStatus(player, 256.0D);

            source.sendFailure(Component.literal(
                    "Could not create Devil Hunt. Current pool: "
                            + st.currentPool()
                            + " | Eligible Devils: "
                            + st.currentPoolSize()
                            + " | playerFeared: "
                            + st.playerFeared()
            ));

            return 0;
        }

        source.sendSuccess(() -> Component.literal("[CSM Debug] Devil Hunt created: " + spawned + " total entities."), false);
        return spawned;
    }

    private static int commandDevilHuntClear(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        int removed = PublicSafetyDevilHunt.clearNearbyDevilHunts(player, 256.0D);
        source.sendSuccess(() -> Component.literal("[CSM Debug] Removed " + removed + " Devil Hunt entities."), false);
        return removed;
    }

    private static int commandDevilHuntStatus(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        // Reads one status snapshot with the 256-block radius and builds the whole line from it,
        // so all shown values come from the same call.
        PublicSafetyDevilHunt.DebugStatus status = PublicSafetyDevilHunt.getDebugStatus(player, 256.0D);
        // The next attempt is rounded up the same way as in the other status commands, so 1 tick
        // shows as ~1s.
        long remainingSeconds = (long) Math.ceil(status.nextAttemptTicks() / 20.0D);

        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Devil Hunt"
                        + " | Events: " + status.events()
                        + " | Hunters: " + status.hunters()
                        + " | Devils: " + status.devils()
                        + " | Pool: " + status.currentPool()
                        + " (" + status.currentPoolSize() + ")"
                        + " | playerFeared: " + status.playerFeared()
                        + " | Next attempt: ~"
                        + remainingSeconds + "s"
        ), false);

        // Returns the number of nearby devil hunt events, not hunters or devils.
        return status.events();
    }


    /**
     * Shows counts of pending chains near the caller and details of the nearest one, or only the
     * evaluated count when none is pending.
     */
    private static int commandChainStatus(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        PublicSafetyWorldEventChains.DebugStatus status =
                PublicSafetyWorldEventChains.getDebugStatus(player.serverLevel(),
                        player.blockPosition(), 256.0D);
        PublicSafetyWorldEventChains.PendingChainSnapshot nearest = status.nearest();
        // A null nearest snapshot is the empty case; it reports Pending: 0 and returns 0 without
        // touching game time.
        if (nearest == null) {
            source.sendSuccess(() -> Component.literal(
                    "[CSM Debug] Chains | Pending: 0"
                            + " | Evaluated incidents: "
                            + status.evaluatedIncidents()
            ), false);
            return 0;
        }

        long gameTime = player.serverLevel().getGameTime();
        // Unlike the ceil rounding elsewhere, these use integer division after clamping at zero,
        // so 39 ticks remaining shows as ~1s, 19 ticks as ~0s, and a time already passed as ~0s.
        long readyIn = Math.max(0L, nearest.executeAfter() - gameTime) / 20L;
        long expiresIn = Math.max(0L, nearest.expiresAt() - gameTime) / 20L;

        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Chains"
                        + " | Pending: " + status.pending()
                        + " | Waiting: " + status.waiting()
                        + " | Ready: " + status.ready()
                        + " | Evaluated: "
                        + status.evaluatedIncidents()
                        + " | Nearest: "
                        + nearest.path() + " -> "
                        + nearest.targetType()
                        + " | State: " + nearest.state()
                        + " | Context: "
                        + nearest.sourceContext()
                        + " | Ready in: ~"
                        + readyIn + "s"
                        + " | Expires in: ~"
                        + expiresIn + "s"
                        + " | Distance: ~"
                        + Math.round(status.nearestDistance())
                        + " blocks"
        ), false);

        // Returns the pending chain count from the status.
        return status.pending();
    }

    private static int commandChainClear(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        // Clears only the caller's current dimension and returns the count the chain code reports.
        int removed = PublicSafetyWorldEventChains.clear(player.serverLevel());
        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Cleared " + removed
                        + " pending chains and reset chain evaluation memory for this dimension."
        ), false);
        return removed;
    }

    /**
     * Asks the chain code to promote the nearest eligible incident within 256 blocks; the result
     * is a yes or no, and the message picks its text from it.
     */
    private static int commandChainForce(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        boolean scheduled = PublicSafetyWorldEventChains
                .forceNearestEligibleChain(player, 256.0D);
        source.sendSuccess(() -> Component.literal(scheduled
                ? "[CSM Debug] Forced the nearest eligible Incident into a READY chain. Real Core authorization/spawn rules still apply."
                : "[CSM Debug] No eligible resolved Ruins/Village Incident was found nearby."), false);
        // Brigadier gets 1 when a chain was scheduled and 0 otherwise.
        return scheduled ? 1 : 0;
    }

    /**
     * Summarises incidents in the caller's dimension within 256 blocks and describes the nearest
     * one in a single chat line.
     */
    private static int commandIncidentStatus(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        PublicSafetyIncidentRegistry.DebugStatus status =
                PublicSafetyIncidentRegistry.getDebugStatus(player.serverLevel(),
                        player.blockPosition(), 256.0D);
        PublicSafetyIncidentRegistry.IncidentSnapshot nearest = status.nearest();
        // With no nearest incident the counts print as fixed zeros and the command returns 0.
        if (nearest == null) {
            source.sendSuccess(() -> Component.literal(
                    "[CSM Debug] Incident Registry | Nearby: 0 | Active: 0 | Resolved: 0"
            ), false);
            return 0;
        }

        long gameTime = player.serverLevel().getGameTime();
        // The tick difference is divided before clamping, so 59 ticks of age shows as ~2s; a
        // creation time 40 ticks in the future gives -2, which is clamped to 0.
        long ageSeconds = Math.max(0L, (gameTime - nearest.createdAt()) / 20L);
        long distance = Math.round(status.nearestDistance());
        // Type-specific details are built by describeIncidentDetails and appended after the death
        // count.
        String details = describeIncidentDetails(nearest);

        // A null provenance prints as NATURAL; otherwise its origin is printed, and only a CHAINED
        // origin adds the chain path and depth in brackets, such as "CHAINED(path, depth=1)".
        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Incident Registry"
                        + " | Nearby: " + status.total()
                        + " | Active: " + status.active()
                        + " | Resolved: " + status.resolved()
                        + " | Nearest: " + nearest.type() + "/" + nearest.outcome()
                        + " | Hunters alive: " + nearest.huntersSurvived() + "/"
                        + nearest.huntersStarted()
                        + " | Accounted: " + nearest.huntersAccountedFor() + "/"
                        + nearest.huntersStarted()
                        + " | Deaths: " + nearest.hunterDeaths()
                        + details
                        + " | Origin: "
                        + (nearest.provenance() == null
                        ? "NATURAL"
                        : nearest.provenance().origin())
                        + (nearest.provenance() != null
                        && nearest.provenance().origin()
                        == PublicSafetyIncidentRegistry.IncidentOrigin.CHAINED
                        ? "(" + nearest.provenance().chainPath()
                        + ", depth=" + nearest.provenance().chainDepth() + ")"
                        : "")
                        + " | Distance: ~" + distance + " blocks"
                        + " | Age: ~" + ageSeconds + "s"
                        + " | Player: " + nearest.playerParticipated()
                        + " | Aftermath consumed: " + nearest.aftermathConsumed()
        ), false);
        // Returns the total of nearby incidents, not only active ones.
        return status.total();
    }

    /**
     * Turns an incident's details into a suffix starting with " | " that is appended to the status
     * line, checking the known detail records in order with pattern-matching instanceof.
     */
    private static String describeIncidentDetails(
            PublicSafetyIncidentRegistry.IncidentSnapshot incident) {
        // A null incident or null details gives an empty suffix, so the caller can always
        // concatenate the result.
        if (incident == null || incident.details() == null) return "";
        if (incident.details() instanceof
                PublicSafetyIncidentRegistry.DevilHuntDetails devil) {
            return " | Devil: " + devil.devilType();
        }
        if (incident.details() instanceof
                PublicSafetyIncidentRegistry.VillageInvestigationDetails village) {
            // A village record without a center prints "unknown" and skips the context; with a
            // center only X and Z are shown, for example "Village: 120,-340".
            if (village.villageCenter() == null) return " | Village: unknown";
            return " | Village: "
                    + village.villageCenter().getX() + ","
                    + village.villageCenter().getZ()
                    + " | Context: " + village.investigationContext();
        }
        if (incident.details() instanceof
                PublicSafetyIncidentRegistry.RuinsInvestigationDetails ruins) {
            return " | Ruin: " + ruins.ruinType()
                    + " | Context: "
                    + ruins.investigationContext()
                    + " | Mode: " + ruins.spawnMode();
        }
        // Patrol details carry nothing printed here, so only the label is added.
        if (incident.details() instanceof
                PublicSafetyIncidentRegistry.HunterPatrolDetails) {
            return " | Patrol";
        }
        // Any other details type adds nothing.
        return "";
    }

    private static int commandIncidentClear(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        // Clears registry entries for the caller's current dimension only.
        int removed = PublicSafetyIncidentRegistry.clear(player.serverLevel());
        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Cleared " + removed + " incidents from this dimension."
        ), false);
        return removed;
    }

    /**
     * Spawns a debug ruins investigation; forceClose is passed through unchanged from the _here
     * variant.
     */
    private static int commandRuins(CommandSourceStack source, boolean forceClose) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        if (player.serverLevel().dimension() != Level.OVERWORLD) {
            source.sendFailure(Component.literal(
                    "Ruins Investigation only supports the Overworld."
            ));
            return 0;
        }

        // Zero or less means no hunters were spawned.
        int spawned = PublicSafetyRuinsInvestigation
                .spawnDebugInvestigation(player, forceClose);
        if (spawned <= 0) {
            PublicSafetyRuinsInvestigation.DebugStatus status =
                    PublicSafetyRuinsInvestigation.getDebugStatus(player, 256.0D);
            // A negative nearest distance is treated as "no ruin known" and printed as "unknown"
            // rather than as a number.
            String distanceText = status.nearestDistance() < 0
                    ? "unknown"
                    : status.nearestDistance() + " blocks";
            source.sendFailure(Component.literal(
                    "Could not create Ruins Investigation."
                            + " | Nearest supported ruin: "
                            + status.nearestRuin()
                            + " | Distance: "
                            + distanceText
            ));
            return 0;
        }

        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Ruins Investigation created: "
                        + spawned + " hunters."
        ), false);
        return spawned;
    }

    private static int commandRuinsClear(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        // Removes investigation hunters within 256 blocks; the message and return value count
        // hunters.
        int removed = PublicSafetyRuinsInvestigation
                .clearNearbyInvestigations(player, 256.0D);
        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Removed "
                        + removed
                        + " Ruins Investigation hunters."
        ), false);
        return removed;
    }

    /**
     * Reports nearby ruins events and hunters, the nearest supported ruin, its cooldown and the
     * next attempt, all from one status snapshot.
     */
    private static int commandRuinsStatus(CommandSourceStack source) {
        ServerPlayer player = getPlayer(source);
        if (player == null) return 0;

        PublicSafetyRuinsInvestigation.DebugStatus status =
                PublicSafetyRuinsInvestigation.getDebugStatus(player, 256.0D);
        long attemptSeconds = (long) Math.ceil(
                status.nextAttemptTicks() / 20.0D
        );
        // Both timers use the same ceil rounding, so 21 ticks of ruin cooldown shows as ~2s.
        long cooldownSeconds = (long) Math.ceil(
                status.ruinCooldownTicks() / 20.0D
        );
        // Uses the same negative-distance rule as the spawn failure message.
        String distanceText = status.nearestDistance() < 0
                ? "unknown"
                : status.nearestDistance() + " blocks";

        source.sendSuccess(() -> Component.literal(
                "[CSM Debug] Ruins Investigation"
                        + " | Events: " + status.events()
                        + " | Hunters: " + status.hunters()
                        + " | Nearest ruin: "
                        + status.nearestRuin()
                        + " | Distance: "
                        + distanceText
                        + " | Ruin cooldown: ~"
                        + cooldownSeconds + "s"
                        + " | Next attempt: ~"
                        + attemptSeconds + "s"
        ), false);
        // Returns the number of nearby ruins events.
        return status.events();
    }

    /**
     * Resolves the command source to a player, or reports the failure to the source and returns
     * null; every handler returns 0 when it gets null.
     */
    private static ServerPlayer getPlayer(CommandSourceStack source) {
        try {
            // getPlayerOrException throws when the source is not a player, such as the server
            // console or a command block, and the catch below turns that into the failure message.
            return source.getPlayerOrException();
        } catch (Exception e) {
            source.sendFailure(Component.literal("This command must be executed by a player."));
            return null;
        }
    }
}
