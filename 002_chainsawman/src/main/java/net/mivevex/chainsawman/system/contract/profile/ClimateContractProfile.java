/*
 * Scores how strongly the Climate devil wants a contract with a player and supplies its chat
 * replies. evaluate turns context statistics (adventuring_time criteria, distance explored, play
 * ticks, environmental deaths, advancements, dimensions entered, contract history) into factors.
 * It sums them over a base of 12, subtracts death and sedentary penalties, clamps to 0–100 and
 * reports the dominant factor's reason. messageFor picks a line by response and reason, and
 * recontractOverride supplies replacement lines for players with Climate contract history. The
 * class holds no state, and every helper is a pure function of what it reads from the context.
 */
package net.mivevex.chainsawman.system.contract.profile;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.mivevex.chainsawman.system.contract.ContractContext;
import net.mivevex.chainsawman.system.contract.ContractDevil;
import net.mivevex.chainsawman.system.contract.ContractResponse;
import net.mivevex.chainsawman.system.contract.InterestFactor;
import net.mivevex.chainsawman.system.contract.InterestReason;
import net.mivevex.chainsawman.system.contract.InterestResult;
import net.mivevex.chainsawman.system.contract.interest.ContractInterestEngine;

/**
 * Climate Devil contract personality.
 * <p>Rewards biome diversity, travel, extreme environments and other dimensions;
 * penalizes environmental deaths and long play time spent without moving around.</p>
 */
public final class ClimateContractProfile implements ContractProfile {
    /**
     * The one instance callers use; the constructor is private and the class has no fields, so
     * every call behaves the same.
     */
    public static final ClimateContractProfile INSTANCE = new ClimateContractProfile();

    private ClimateContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.CLIMATE;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateClimateInterest(context);
    }

    @Override
    @Nullable
    public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        // IGNORE maps to null, so a null return means no message. Because this is a switch
        // expression over an enum with no default, adding a ContractResponse constant breaks
        // compilation here until it is handled.
        return switch (response) {
            case REJECT -> getClimateRejectMessage(context, reason);
            case INTERESTED -> getClimateInterestedMessage(context, reason);
            case ACCEPT -> getClimateAcceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Override
    @Nullable
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // Null when the player has no Climate contract history, so these lines only apply to
        // returning players.
        if (!context.hasContractHistory(ContractDevil.CLIMATE)) {
            return null;
        }

        return switch (response) {
            case REJECT -> {
                int environmentalDeaths = context.environmentalDeaths();
                int sedentaryPenalty = climateSedentaryPenalty(
                        context.playTime(),
                        context.explorationDistanceBlocks(),
                        context.advancementCompletedCriteriaCount("minecraft:adventure/adventuring_time"));
                // Deaths take priority over inactivity: two or more environmental deaths pick the
                // first line even when the sedentary penalty is also positive. Otherwise any
                // positive sedentary penalty picks the second line, and the generic line is the
                // fallback.
                yield environmentalDeaths >= 2
                        ? "§7Back again. The world has beaten you more than once."
                        : sedentaryPenalty > 0
                        ? "§7Back again. You stayed still. The weather didn't."
                        : "§7I remember you. I haven't seen enough change.";
            }
            case INTERESTED -> "§7You've gone farther since last time. §aBetter.";
            case ACCEPT -> "§7You changed with the world. §aGood. Again.";
            // IGNORE lands here and yields null.
            default -> null;
        };
    }

    private static InterestResult calculateClimateInterest(ContractContext context) {
        // The count of completed adventuring_time criteria serves as the number of biomes visited,
        // both here and in the sedentary check.
        int biomesVisited = context.advancementCompletedCriteriaCount("minecraft:adventure/adventuring_time");
        int travelBlocks = context.explorationDistanceBlocks();
        int playTicks = context.playTime();
        int environmentalDeaths = context.environmentalDeaths();

        // Two points per biome, capped at 30, so 10 biomes give 20 and 15 or more reach the cap.
        InterestFactor biomeFactor = ContractInterestEngine.factor(
                InterestReason.BIOME_DIVERSITY, Math.min(biomesVisited * 2, 30));
        InterestFactor movementFactor = ContractInterestEngine.factor(
                InterestReason.MOVEMENT, climateTravelInterest(travelBlocks));
        InterestFactor timeFactor = ContractInterestEngine.factor(
                InterestReason.TIME_SURVIVED, climatePlayTimeInterest(playTicks));
        InterestFactor extremeEnvironmentFactor = ContractInterestEngine.factor(
                InterestReason.ENVIRONMENT, climateExtremeEnvironmentInterest(context));
        // Five points each for the Nether and the End, so the factor is 0, 5 or 10.
        int dimensionContribution = 0;
        if (context.hasEnteredNether()) {
            dimensionContribution += 5;
        }
        if (context.hasEnteredEnd()) {
            dimensionContribution += 5;
        }
        InterestFactor dimensionFactor = ContractInterestEngine.factor(
                InterestReason.DIMENSION, dimensionContribution);
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.CLIMATE);

        int environmentalDeathPenalty = climateEnvironmentalDeathPenalty(environmentalDeaths);
        int sedentaryPenalty = climateSedentaryPenalty(playTicks, travelBlocks, biomesVisited);

        // Example: 10 biomes (20), 2000 blocks (3 + 2 = 5), two hours played (6), no extreme
        // advancements, Nether only (5), a history contribution of 0 and one environmental death
        // (4) give 12 + 20 + 5 + 6 + 5 - 4 = 44.
        int score = 12
                + biomeFactor.contribution()
                + movementFactor.contribution()
                + timeFactor.contribution()
                + extremeEnvironmentFactor.contribution()
                + dimensionFactor.contribution()
                + historyFactor.contribution()
                - environmentalDeathPenalty
                - sedentaryPenalty;
        // Keeps heavy penalties from driving the score negative and caps the sum at 100.
        score = Mth.clamp(score, 0, 100);

        // Only the six positive factors are offered; the death and sedentary penalties lower the
        // score but are not candidates for the reported reason.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
                biomeFactor,
                movementFactor,
                extremeEnvironmentFactor,
                timeFactor,
                dimensionFactor,
                historyFactor);
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    private static int climateTravelInterest(int travelBlocks) {
        // Under 500 blocks earns nothing. From there the score is 3 plus one per 750 blocks, so
        // 500 gives 3, 1500 gives 5, and the cap of 18 is reached at 11250 blocks.
        if (travelBlocks < 500) {
            return 0;
        }
        return Math.min(3 + travelBlocks / 750, 18);
    }

    private static int climatePlayTimeInterest(int playTicks) {
        // Play time is in ticks; at 20 ticks per second, 36000 ticks is half an hour, and anything
        // below that earns nothing.
        if (playTicks < 36000) {
            return 0;
        }
        // Integer division counts whole half hours: one hour (72000 ticks) gives 2 + 2 = 4, and
        // the cap of 12 is reached after five hours.
        int halfHours = playTicks / 36000;
        return Math.min(2 + halfHours, 12);
    }

    private static int climateExtremeEnvironmentInterest(ContractContext context) {
        // Powder snow and overworld strider riding give 7 each and exploring the Nether gives 4;
        // all three total 18, which the cap trims to 16.
        int contribution = 0;
        if (context.hasAdvancement("minecraft:adventure/walk_on_powder_snow_with_leather_boots")) {
            contribution += 7;
        }
        if (context.hasAdvancement("minecraft:nether/ride_strider_in_overworld_lava")) {
            contribution += 7;
        }
        if (context.hasAdvancement("minecraft:nether/explore_nether")) {
            contribution += 4;
        }
        return Math.min(contribution, 16);
    }

    private static int climateEnvironmentalDeathPenalty(int environmentalDeaths) {
        // The penalty grows by widening steps (4, 9, 15, 22) and stays at 28 for five or more
        // deaths; zero or a negative count costs nothing.
        if (environmentalDeaths <= 0) {
            return 0;
        }
        if (environmentalDeaths == 1) {
            return 4;
        }
        if (environmentalDeaths == 2) {
            return 9;
        }
        if (environmentalDeaths == 3) {
            return 15;
        }
        if (environmentalDeaths == 4) {
            return 22;
        }
        return 28;
    }

    /**
     * Sedentary penalty: grows with play time when the player has traveled
     * little and visited few biomes.
     */
    private static int climateSedentaryPenalty(int playTicks, int travelBlocks, int biomesVisited) {
        // Tiers are checked from the harshest down, so a player who meets several pays only the
        // largest. Ten hours (720000 ticks) with under 3000 blocks and at most 5 biomes costs 20.
        // Five hours with under 2000 blocks and at most 4 costs 14. Two hours with under 1000
        // blocks and at most 3 costs 8.
        if (playTicks >= 720000 && travelBlocks < 3000 && biomesVisited <= 5) {
            return 20;
        } else if (playTicks >= 360000 && travelBlocks < 2000 && biomesVisited <= 4) {
            return 14;
        } else if (playTicks >= 144000 && travelBlocks < 1000 && biomesVisited <= 3) {
            return 8;
        }
        return 0;
    }

    private static String getClimateRejectMessage(ContractContext context, InterestReason reason) {
        int environmentalDeaths = context.environmentalDeaths();
        // Recomputes the same sedentary penalty that evaluate subtracts, so the message matches
        // what lowered the score.
        int sedentaryPenalty = climateSedentaryPenalty(
                context.playTime(),
                context.explorationDistanceBlocks(),
                context.advancementCompletedCriteriaCount("minecraft:adventure/adventuring_time"));

        // Death checks come first, then sedentary checks; only a player with neither gets a line
        // chosen by the dominant reason.
        if (environmentalDeaths >= 3) {
            return "§7You keep losing to things that aren't even trying to kill you.";
        }
        if (environmentalDeaths >= 1) {
            return "§7The world has already killed you before.";
        }
        // A penalty of 14 or more means the five-hour or ten-hour sedentary tier applied.
        if (sedentaryPenalty >= 14) {
            return "§7All this time, and you've seen almost nothing.";
        }
        if (sedentaryPenalty > 0) {
            return "§7You've barely left where you started.";
        }
        return switch (reason) {
            case BIOME_DIVERSITY -> "§7You've seen some weather. Not much else.";
            case MOVEMENT -> "§7You keep moving. Not far enough.";
            case TIME_SURVIVED -> "§7You've been around for a while. That's all.";
            case ENVIRONMENT -> "§7Cold, heat, bad ground. You've touched some of it.";
            case DIMENSION -> "§7Another dimension isn't the same as knowing this world.";
            case CONTRACT_HISTORY -> "§7I remember you. You still need to adapt.";
            default -> "§7You stay comfortable too easily.";
        };
    }

    private static String getClimateInterestedMessage(ContractContext context, InterestReason reason) {
        // Interested lines depend only on the dominant reason, with a generic line for any reason
        // not listed.
        return switch (reason) {
            case BIOME_DIVERSITY -> "§7You've seen enough of the world.";
            case MOVEMENT -> "§7You don't stay where the air feels familiar.";
            case TIME_SURVIVED -> "§7You've been around for a while. I'm still deciding whether you adapt or just survive.";
            case ENVIRONMENT -> "§7Cold couldn't keep you. §eHeat couldn't either.";
            case DIMENSION -> "§7You learned to leave when the land stopped being kind.";
            case CONTRACT_HISTORY -> "§7You've changed since the last deal. §aGood.";
            default -> "§7You keep moving. That's useful.";
        };
    }

    private static String getClimateAcceptMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case BIOME_DIVERSITY -> "§7You've been somewhere different every time I looked. §aGood.";
            case MOVEMENT -> "§7You move. You endure. §aThat's enough.";
            case TIME_SURVIVED -> "§7You stayed alive long enough to learn the pattern. §aFine.";
            case ENVIRONMENT -> "§7Cold couldn't keep you. §eHeat couldn't either. §aDeal.";
            case DIMENSION -> "§7You learned to leave when the land stopped being kind. §aGood.";
            case CONTRACT_HISTORY -> "§7You changed when the world did. §aGood. Again.";
            default -> "§7Fine. You know how to live somewhere that doesn't stay the same.";
        };
    }
}
