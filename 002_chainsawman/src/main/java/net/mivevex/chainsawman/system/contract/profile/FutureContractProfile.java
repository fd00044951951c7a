/*
 * Scores how interested the Future devil is in a contract from the player's ContractContext, and
 * picks the line it speaks for a given response. evaluate adds a base of 12 to per-reason factors
 * built through ContractInterestEngine, subtracts farming and overburden penalties, clamps the
 * total to 0..100 and reports the strongest factor as the reason. The message methods branch on
 * the response and that reason, and rejections reuse the two penalty helpers so they can name a
 * penalty instead. Players with a recorded FUTURE contract get fixed lines from
 * recontractOverride.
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

public final class FutureContractProfile implements ContractProfile {
    /**
     * Shared stateless instance; the private constructor keeps it the only one.
     */
    public static final FutureContractProfile INSTANCE = new FutureContractProfile();

    private FutureContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.FUTURE;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateFutureInterest(context);
    }

    @Override
    @Nullable
    public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        return switch (response) {
            case REJECT -> getFutureRejectMessage(context, reason);
            case INTERESTED -> getFutureInterestedMessage(context, reason);
            case ACCEPT -> getFutureAcceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Override
    @Nullable
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // Only players whose context records a FUTURE contract get these lines; everyone else gets
        // null.
        if (!context.hasContractHistory(ContractDevil.FUTURE)) {
            return null;
        }

        return switch (response) {
            // futureOverburdenPenalty is 0 below burden 85 and at least 8 from there on, so this
            // test amounts to burden >= 85; the raw, unclamped burden still gives a bounded value
            // because the penalty is capped at 15.
            case REJECT -> futureOverburdenPenalty(context.contractBurden()) >= 8
                    ? "§8Back already? §6I remember your future. §3You're making it crowded, not interesting."
                    : "§8You're back. §6I remember you. §3Your future still isn't worth the seat.";
            case INTERESTED -> "§8Back again? §6Good! §3Your future got worse while I was gone.";
            // Five or more recorded deaths select the line about dying again.
            case ACCEPT -> context.deaths() >= 5
                    ? "§6HAHA! You died again! THE FUTURE RULES! §3Right eye. Again."
                    : "§8Same life, new contract. §6THE FUTURE RULES! §3Right eye. Again.";
            // Reached by IGNORE, which gets no override.
            default -> null;
        };
    }

    /**
     * Example with 60 living kills, 2 deaths, Public Safety, no Nether, burden 50, 80 plantings
     * and history contribution h: 12 + 12 + 6 + 20 + 0 + 14 + h - 4 - 0 = 60 + h before clamping.
     */
    private static InterestResult calculateFutureInterest(ContractContext context) {
        int livingKills = context.livingEntityKills();
        int deaths = context.deaths();
        int cropPlantings = context.cropPlantings();
        // Clamping keeps the band lookup and the overburden penalty working on an input between 0
        // and 100.
        double burden = Mth.clamp(context.contractBurden(), 0.0, 100.0);

        // One point per five kills by integer division, capped at 24 from 120 kills on.
        InterestFactor killsFactor = ContractInterestEngine.factor(InterestReason.ENTITY_KILLS, Math.min(livingKills / 5, 24));
        // Three points per death, capped at 18 from six deaths on.
        InterestFactor deathFactor = ContractInterestEngine.factor(InterestReason.DEATH_HISTORY, Math.min(deaths * 3, 18));
        InterestFactor publicSafetyFactor = ContractInterestEngine.factor(InterestReason.REPUTATION, context.isOnPublicSafety() ? 20 : 0);
        InterestFactor netherFactor = ContractInterestEngine.factor(InterestReason.DIMENSION, context.hasEnteredNether() ? 10 : 0);
        InterestFactor burdenFactor = ContractInterestEngine.factor(InterestReason.CONTRACT_BURDEN, futureBurdenInterest(burden));
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.FUTURE);
        int farmingPenalty = futureFarmingPenalty(cropPlantings);
        int overburdenPenalty = futureOverburdenPenalty(burden);

        // Penalties are subtracted here but not passed to findDominantFactor, so the reported
        // reason is never farming or overburden even when a penalty decides the score.
        int score = 12 + killsFactor.contribution() + deathFactor.contribution() + publicSafetyFactor.contribution()
                + netherFactor.contribution() + burdenFactor.contribution() + historyFactor.contribution()
                - farmingPenalty - overburdenPenalty;
        // Clamping after summing lets large penalties bring the score to 0 rather than below it.
        score = Mth.clamp(score, 0, 100);
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(publicSafetyFactor, killsFactor, deathFactor, burdenFactor,
                netherFactor, historyFactor);
        // The result carries the winning factor's reason and its contribution alongside the
        // clamped score.
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    /**
     * Interest rises with burden to a peak of 14 in the 40 to 60 band, then falls back to 0 at 85,
     * where the overburden penalty takes over; burden 70 gives 9, burden 80 gives 3.
     */
    private static int futureBurdenInterest(double burden) {
        if (burden < 5.0) {
            return 0;
        }
        if (burden < 20.0) {
            return 4;
        }
        if (burden < 40.0) {
            return 9;
        }
        if (burden < 60.0) {
            return 14;
        }
        if (burden < 75.0) {
            return 9;
        }
        if (burden < 85.0) {
            return 3;
        }
        return 0;
    }

    private static int futureOverburdenPenalty(double burden) {
        if (burden < 85.0) {
            return 0;
        }
        // From 85 the penalty starts at 8 and grows by one per further 2 points: 85 gives 8, 90
        // gives 10, the clamped maximum 100 gives 15.
        return Math.min(8 + (int) Math.floor((burden - 85.0) / 2.0), 15);
    }

    private static int futureFarmingPenalty(int cropPlantings) {
        if (cropPlantings <= 32) {
            return 0;
        }
        // Up to 32 plantings cost nothing; beyond that it is 2 plus one per full 24 extra, so 80
        // gives 4, 128 gives 6, and the cap of 16 is reached at 368.
        return Math.min(2 + (cropPlantings - 32) / 24, 16);
    }

    private static String getFutureRejectMessage(ContractContext context, InterestReason reason) {
        int farmingPenalty = futureFarmingPenalty(context.cropPlantings());
        // Penalty checks come before the reason switch, overburden first, so a player who is both
        // overburdened and a heavy farmer hears the overburden line.
        int overburdenPenalty = futureOverburdenPenalty(context.contractBurden());

        // Any non-zero overburden penalty is at least 8, so this fires for every burden of 85 or
        // more.
        if (overburdenPenalty >= 8) {
            return "§8Too many Devils already. §3At this rate, somebody else ruins your future first.";
        }
        // Reaching 6 takes at least 128 plantings, so lighter farming lowers the score without
        // changing the line.
        if (farmingPenalty >= 6) {
            return "§8Plant. Harvest. Plant again. §6What a boring future.";
        }

        // Any reason not listed falls to the generic default.
        return switch (reason) {
            case REPUTATION -> "§8Public Safety? §6Cute. §3You still haven't made the ending worth watching.";
            case ENTITY_KILLS -> "§8You've been busy. §6Not busy enough. §3Your future is still boring.";
            case DEATH_HISTORY -> "§8You've died a few times? §6Heh. §3Still not the good part.";
            case DIMENSION -> "§8You went to the Nether. §6That's a start. §3The future can do worse.";
            case CONTRACT_BURDEN -> "§8A few contracts already? §6Good. §3Not enough.";
            default -> "§8Boring. §6The future should be better than this.";
        };
    }

    private static String getFutureInterestedMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case REPUTATION -> "§8Public Safety? §6Oh, that's good. §3You people get the best endings.";
            case ENTITY_KILLS -> "§8You keep making corpses. §6Now your future's getting fun.";
            case DEATH_HISTORY -> "§8You've died before and kept moving. §3I want to see how long that keeps working.";
            case DIMENSION -> "§8You already walked into the Nether and came back. §6Good. §3Keep going.";
            case CONTRACT_BURDEN -> "§8Look at all those deals. §3Your future's getting crowded. I like that.";
            default -> "§6Heh. §3Now this might be worth watching.";
        };
    }

    private static String getFutureAcceptMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case REPUTATION -> "§8Public Safety and still alive? §6HAHA! THE FUTURE RULES! §3Right eye. I want the front row.";
            case ENTITY_KILLS -> "§8All those bodies and you're still moving? §6THE FUTURE RULES! §3Let me watch from your right eye.";
            case DEATH_HISTORY -> "§8You already died and kept going?! §6HAHA! Your future rules! §3Right eye. Front row.";
            case DIMENSION -> "§8You went to the Nether and came back? §6Wonderful! THE FUTURE RULES! §3I'm watching the rest from your right eye.";
            case CONTRACT_BURDEN -> "§8All those deals and you're signing another? §6Your future rules! §3Make room in the right eye.";
            default -> "§6THE FUTURE RULES! §3Let me stay in your right eye. I want to see how this ends.";
        };
    }
}
