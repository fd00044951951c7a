/*
 * Scores the Ghost devil's interest and picks its dialogue in the same shape as
 * FutureContractProfile: a base of 8 plus per-reason factors from ContractInterestEngine, minus a
 * phantom-kill penalty, clamped to 0..100 with the strongest factor reported as the reason.
 * Messages depend only on the response and that reason, with no penalty-specific lines. Players
 * with a recorded GHOST contract get fixed lines from recontractOverride.
 */
package net.mivevex.chainsawman.system.contract.profile;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.mivevex.chainsawman.system.contract.ContractContext;
import net.mivevex.chainsawman.system.contract.ContractDevil;
import net.mivevex.chainsawman.system.contract.ContractResponse;
import net.mivevex.chainsawman.system.contract.InterestFactor;
import net.mivevex.chainsawman.system.contract.InterestReason;
import net.mivevex.chainsawman.system.contract.InterestResult;
import net.mivevex.chainsawman.system.contract.interest.ContractInterestEngine;

public final class GhostContractProfile implements ContractProfile {
    /**
     * Shared stateless instance; the private constructor keeps it the only one.
     */
    public static final GhostContractProfile INSTANCE = new GhostContractProfile();

    private GhostContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.GHOST;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateGhostInterest(context);
    }

    @Override
    @Nullable
    public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        return switch (response) {
            case REJECT -> getGhostRejectMessage(context, reason);
            case INTERESTED -> getGhostInterestedMessage(context, reason);
            case ACCEPT -> getGhostAcceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Override
    @Nullable
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // Only players whose context records a GHOST contract get these lines; everyone else gets
        // null.
        if (!context.hasContractHistory(ContractDevil.GHOST)) {
            return null;
        }

        return switch (response) {
            case REJECT -> "§7You died and came back too clean. Disappointing.";
            case INTERESTED -> "§7You died, lost the deal, and came back anyway. §fThat's better.";
            // Five or more recorded deaths select the line about dying repeatedly.
            case ACCEPT -> context.deaths() >= 5
                    ? "§7You keep dying and coming back. §fGood. Take the hands again."
                    : "§7You died, lost my contract, and still came back. §fGood. Take the hands again.";
            // Reached by IGNORE, which gets no override.
            default -> null;
        };
    }

    /**
     * Example with burden 45, 3 deaths, 37 kills, 3 phantoms, the Nether entered, no Public Safety
     * and history contribution h: 8 + 22 + 0 + 12 + 7 + 10 + h - 6 = 53 + h.
     */
    private static InterestResult calculateGhostInterest(ContractContext context) {
        // Clamping keeps the burden input between 0 and 100, so the burden factor can't go
        // negative.
        double burden = Mth.clamp(context.contractBurden(), 0.0, 100.0);
        int deaths = context.deaths();
        int livingKills = context.livingEntityKills();
        // Phantom kills are read apart from the living-kill total and only ever lower the score.
        int phantomsKilled = context.entityKills(EntityType.PHANTOM);

        // Half the burden, rounded down, reaching the cap of 30 at burden 60; unlike Future, a
        // higher burden never lowers Ghost's interest.
        InterestFactor burdenFactor = ContractInterestEngine.factor(InterestReason.CONTRACT_BURDEN, Math.min((int) Math.floor(burden / 2.0), 30));
        InterestFactor publicSafetyFactor = ContractInterestEngine.factor(InterestReason.REPUTATION, context.isOnPublicSafety() ? 15 : 0);
        // Four points per death, capped at 32 from eight deaths on.
        InterestFactor deathFactor = ContractInterestEngine.factor(InterestReason.DEATH_HISTORY, Math.min(deaths * 4, 32));
        // One point per five kills by integer division, capped at 20 from 100 kills on.
        InterestFactor killsFactor = ContractInterestEngine.factor(InterestReason.ENTITY_KILLS, Math.min(livingKills / 5, 20));
        InterestFactor netherFactor = ContractInterestEngine.factor(InterestReason.DIMENSION, context.hasEnteredNether() ? 10 : 0);
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.GHOST);
        // Two points per phantom, so five phantoms reach the cap of 10.
        int phantomPenalty = Math.min(phantomsKilled * 2, 10);

        int score = 8 + burdenFactor.contribution() + publicSafetyFactor.contribution() + deathFactor.contribution()
                + killsFactor.contribution() + netherFactor.contribution() + historyFactor.contribution()
                - phantomPenalty;
        // Keeps the score in 0..100 when the phantom penalty outweighs small factors or the sum
        // overshoots.
        score = Mth.clamp(score, 0, 100);
        // The phantom penalty is not a factor, so it is never named as the reason for a response.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(burdenFactor, publicSafetyFactor, deathFactor, killsFactor,
                netherFactor, historyFactor);
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    /**
     * Any reason outside the five listed gets the default line.
     */
    private static String getGhostRejectMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case CONTRACT_BURDEN -> "§7A few bad deals aren't enough. Come back when they start showing.";
            case REPUTATION -> "§7Public Safety hired you. That doesn't mean you've seen anything yet.";
            case DEATH_HISTORY -> "§7You've died a few times. You're still too comfortable.";
            case ENTITY_KILLS -> "§7You've killed things. Not enough to make you interesting.";
            case DIMENSION -> "§7You went to the Nether once. So did plenty of idiots.";
            default -> "§7No. You're still too normal.";
        };
    }

    /**
     * Same reason keys as the reject lines, with its own default for anything else.
     */
    private static String getGhostInterestedMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case CONTRACT_BURDEN -> "§7You've already let Devils take their share. §fThat's better.";
            case REPUTATION -> "§7Public Safety kept you around this long. §fThat's usually a bad sign.";
            case DEATH_HISTORY -> "§7You keep dying and coming back to work. §fI noticed.";
            case ENTITY_KILLS -> "§7You've killed enough things to stop treating it like an accident. §fGood.";
            case DIMENSION -> "§7You went down there and came back. §fFine. Keep talking.";
            default -> "§7You're getting worse. §fGood.";
        };
    }

    /**
     * Same reason keys again; every branch, including the default, ends in agreement.
     */
    private static String getGhostAcceptMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case CONTRACT_BURDEN -> "§7You're already carrying too many deals. §fOne more won't fix you.";
            case REPUTATION -> "§7Public Safety already gets the useful parts of you. §fI'll take what's left.";
            case DEATH_HISTORY -> "§7You've died enough times to stop pretending you're careful. §fDeal.";
            case ENTITY_KILLS -> "§7You've killed enough. §fTake the hands.";
            case DIMENSION -> "§7You came back from the Nether. §fFine. Deal.";
            default -> "§7Fine. §fTake the hands.";
        };
    }
}
