/*
 * Scores how interested the Curse devil is in a player and picks its dialogue for each response.
 * evaluate adds a base of 12 to six bounded factor contributions and subtracts three penalties,
 * for few kills, low max health and heavy contract burden, then clamps the total to 0..100. The
 * dominant factor's reason then selects the message variant. Separately, constrainResponse forces
 * REJECT below 16 max health, so under eight hearts no score can lead to acceptance. Reject texts
 * re-derive the same penalties from the context to explain which shortfall weighs most.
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

public final class CurseContractProfile implements ContractProfile {
    /**
     * Single shared instance; the constructor is private and the class holds no state.
     */
    public static final CurseContractProfile INSTANCE = new CurseContractProfile();

    private CurseContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.CURSE;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateCurseInterest(context);
    }

    @Nullable
    @Override
    public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        // A switch expression over an enum with no default must name every constant, so adding a
        // ContractResponse value fails compilation here until it is handled.
        return switch (response) {
            case REJECT -> getCurseRejectMessage(context, reason);
            case INTERESTED -> getCurseInterestedMessage(context, reason);
            case ACCEPT -> getCurseAcceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Nullable
    @Override
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // Only players with a prior Curse contract get the alternative lines; otherwise null is
        // returned and no override text is produced.
        if (!context.hasContractHistory(ContractDevil.CURSE)) {
            return null;
        }

        return switch (response) {
            case REJECT -> {
                // Penalties are recomputed from raw context values. Burden is not clamped here,
                // but every penalty threshold lies inside 0..100, so the result matches the
                // clamped computation in evaluate.
                int lowHealthPenalty = curseLowHealthPenalty(context.maxHealth());
                int lowKillPenalty = curseLowKillPenalty(context.livingEntityKills());
                int overburdenPenalty = curseOverburdenPenalty(context.contractBurden());
                // Precedence: under 16 health first, then the health penalty if it ties or beats
                // both others, then overburden if it ties or beats the kill penalty. Ties between
                // overburden and kills favour overburden here, whereas getCurseRejectMessage
                // favours kills. For example, with 2 kills and burden 85 both penalties are 18, so
                // this line speaks of too many contracts.
                yield context.maxHealth() < 16.0F
                        ? "\u00A78Again? \u00A74Under eight hearts. \u00A77No. There isn't enough left to charge."
                        : lowHealthPenalty >= lowKillPenalty && lowHealthPenalty >= overburdenPenalty && lowHealthPenalty > 0
                                ? "\u00A78Again? \u00A74You came back with less life. \u00A77I don't take scraps."
                                : overburdenPenalty >= lowKillPenalty && overburdenPenalty > 0
                                        ? "\u00A78Again? \u00A74Too many contracts. \u00A77I'm not sharing what's left."
                        : lowKillPenalty > 0
                                ? "\u00A78Again? \u00A74Still barely killing. \u00A77No."
                                : "\u00A78I remember you. \u00A74The old deal is dead. \u00A77Give me a reason for another.";
            }
            // Three or more deaths switch to the revenge line.
            case INTERESTED -> context.deaths() >= 3
                    ? "\u00A78You died again. \u00A74Good. \u00A77You still have a reason to curse something."
                    : "\u00A78You know the price. \u00A77You're worth considering again.";
            case ACCEPT -> "\u00A78Same price. \u00A74One heart. \u00A77Three strikes. Don't miss.";
            // Reached only by IGNORE, which yields no text.
            default -> null;
        };
    }

    @Override
    public ContractResponse constrainResponse(ContractContext context, ContractResponse response) {
        // Hard gate independent of the score: below 16 max health every response becomes REJECT,
        // matching the 100-point penalty in curseLowHealthPenalty.
        if (context.maxHealth() < 16.0F) {
            return ContractResponse.REJECT;
        }

        return response;
    }

    private static InterestResult calculateCurseInterest(ContractContext context) {
        int livingKills = context.livingEntityKills();
        int deaths = context.deaths();
        float maxHealth = context.maxHealth();
        // Clamping puts out-of-range burdens into the lowest or highest band.
        double burden = Mth.clamp(context.contractBurden(), 0.0, 100.0);

        // One point per four kills, capped at 28 from 112 kills; deaths give four each, capped at
        // 20 from five deaths.
        InterestFactor killsFactor = ContractInterestEngine.factor(InterestReason.ENTITY_KILLS, Math.min(livingKills / 4, 28));
        InterestFactor deathFactor = ContractInterestEngine.factor(InterestReason.DEATH_HISTORY, Math.min(deaths * 4, 20));
        InterestFactor healthFactor = ContractInterestEngine.factor(InterestReason.PHYSICAL_STATE, curseHealthInterest(maxHealth));
        InterestFactor burdenFactor = ContractInterestEngine.factor(InterestReason.CONTRACT_BURDEN, curseLowBurdenInterest(burden));
        InterestFactor netherFactor = ContractInterestEngine.factor(InterestReason.DIMENSION, context.hasEnteredNether() ? 6 : 0);
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.CURSE);

        int lowKillPenalty = curseLowKillPenalty(livingKills);
        int lowHealthPenalty = curseLowHealthPenalty(maxHealth);
        int overburdenPenalty = curseOverburdenPenalty(burden);
        // Worked example: 40 kills (10), 2 deaths (8), 20 max health (8), burden 10 (13) and a
        // Nether visit (6), with no penalties, give 57 plus the history contribution. Penalties
        // are subtracted after all factors, so a large penalty can drive the sum below zero before
        // the clamp.
        int score = 12
                + killsFactor.contribution()
                + deathFactor.contribution()
                + healthFactor.contribution()
                + burdenFactor.contribution()
                + netherFactor.contribution()
                + historyFactor.contribution()
                - lowKillPenalty
                - lowHealthPenalty
                - overburdenPenalty;
        score = Mth.clamp(score, 0, 100);

        // Only the positive factors compete for dominance, so a penalty is never the reported
        // reason. A rejection caused by a penalty still carries a factor reason, which is why the
        // reject message recomputes the penalties.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(healthFactor, burdenFactor, killsFactor, deathFactor, netherFactor, historyFactor);
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    /**
     * Zero below 20 max health. From 20 upward it is 8 plus the whole extra points, e.g. 25.5
     * gives 13, capped at 24 from 36.
     */
    private static int curseHealthInterest(float maxHealth) {
        if (maxHealth < 20.0F) {
            return 0;
        }

        int extraHealth = (int) Math.floor(maxHealth - 20.0F);
        return Math.min(8 + extraHealth, 24);
    }

    private static int curseLowHealthPenalty(float maxHealth) {
        if (maxHealth >= 20.0F) {
            return 0;
        }

        // Below eight hearts the penalty is prohibitive.
        if (maxHealth < 16.0F) {
            return 100;
        }

        // Between 16 and 20 the penalty is four per missing point, rounded up: 18 gives 8, 17.5
        // gives 10, and 16 reaches the cap of 16.
        return Math.min((int) Math.ceil((20.0F - maxHealth) * 4.0F), 16);
    }

    /**
     * Bands reward a light burden: below 8 gives 16, falling to 0 at 50 and above, where
     * curseOverburdenPenalty takes over.
     */
    private static int curseLowBurdenInterest(double burden) {
        if (burden < 8.0) {
            return 16;
        }
        if (burden < 20.0) {
            return 13;
        }
        if (burden < 35.0) {
            return 9;
        }
        if (burden < 50.0) {
            return 4;
        }
        return 0;
    }

    /**
     * Starts exactly where low-burden interest ends, at 50: 50..65 costs 5, 65..80 costs 10, and
     * 80 or more costs 18.
     */
    private static int curseOverburdenPenalty(double burden) {
        if (burden < 50.0) {
            return 0;
        }
        if (burden < 65.0) {
            return 5;
        }
        if (burden < 80.0) {
            return 10;
        }
        return 18;
    }

    /**
     * Fewer than 3 kills cost 18, 3..7 cost 12, 8..14 cost 6, and 15 or more cost nothing.
     */
    private static int curseLowKillPenalty(int livingKills) {
        if (livingKills >= 15) {
            return 0;
        }
        if (livingKills >= 8) {
            return 6;
        }
        if (livingKills >= 3) {
            return 12;
        }
        return 18;
    }

    private static String getCurseRejectMessage(ContractContext context, InterestReason reason) {
        int lowHealthPenalty = curseLowHealthPenalty(context.maxHealth());
        int lowKillPenalty = curseLowKillPenalty(context.livingEntityKills());
        int overburdenPenalty = curseOverburdenPenalty(context.contractBurden());

        // Checks run from most to least severe, so the player hears about the shortfall that cost
        // most; ties between health and the others favour health.
        if (context.maxHealth() < 16.0F) {
            return "\u00A78Under eight hearts. \u00A74No. \u00A77There isn't enough life left to take.";
        }
        if (lowHealthPenalty >= lowKillPenalty && lowHealthPenalty >= overburdenPenalty && lowHealthPenalty > 0) {
            return "\u00A78Less than ten hearts. \u00A74No. \u00A77Every missing piece makes the price worse.";
        }
        if (lowKillPenalty >= overburdenPenalty && lowKillPenalty > 0) {
            return "\u00A78You barely kill anything. \u00A74You don't need a curse. \u00A77You need nerve.";
        }
        if (overburdenPenalty > 0) {
            return "\u00A78Too many contracts. \u00A74There's barely anything left worth taking.";
        }

        // With no penalty active, the dominant reason passed in explains the rejection.
        return switch (reason) {
            case DEATH_HISTORY -> "\u00A78You've died before. \u00A74Wanting revenge isn't the same as being able to use it.";
            case ENTITY_KILLS -> "\u00A78You've killed some. \u00A74Not enough.";
            case PHYSICAL_STATE -> "\u00A78Healthy enough. \u00A74Still no reason to lend you anything.";
            case CONTRACT_BURDEN -> "\u00A78Not much debt on you. \u00A77That helps. It doesn't make you useful.";
            case DIMENSION -> "\u00A78You went to the Nether. \u00A77So what.";
            case CONTRACT_HISTORY -> "\u00A78I remember the deal. \u00A74That doesn't mean you're worth another.";
            default -> "\u00A74No.";
        };
    }

    private static String getCurseInterestedMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case DEATH_HISTORY -> "\u00A78You died, came back, and kept the reason. \u00A74Good.";
            case ENTITY_KILLS -> "\u00A78You've killed enough to know when \u00A74three strikes \u00A78matter.";
            // Above 20 max health gets the more-to-take line; exactly 20 or less gets the
            // ten-hearts line.
            case PHYSICAL_STATE -> context.maxHealth() > 20.0F
                    ? "\u00A78More life than normal. \u00A74Good. \u00A77There's more to take."
                    : "\u00A78Ten hearts. \u00A74Enough. \u00A77I can take one.";
            case CONTRACT_BURDEN -> "\u00A78Few contracts. \u00A74Good. \u00A77Less competition.";
            case DIMENSION -> "\u00A78You came back from the Nether. \u00A77Fine. You can stomach a bad deal.";
            case CONTRACT_HISTORY -> "\u00A78You've paid me before. \u00A77I know what you're worth.";
            default -> "\u00A78Maybe. \u00A77You have something worth charging.";
        };
    }

    private static String getCurseAcceptMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case DEATH_HISTORY -> "\u00A78You died enough to want this. \u00A74One heart. \u00A77Three strikes. I finish it.";
            case ENTITY_KILLS -> "\u00A78You know how to kill. \u00A77Three strikes. \u00A74I take one heart.";
            case PHYSICAL_STATE -> context.maxHealth() > 20.0F
                    ? "\u00A78You have more life than you need. \u00A74One heart. \u00A77Three strikes. I finish the target."
                    : "\u00A78You have enough life. \u00A74One heart. \u00A77Three strikes. I finish the target.";
            case CONTRACT_BURDEN -> "\u00A78Few contracts. Good. \u00A74One heart. \u00A77Three strikes.";
            case DIMENSION -> "\u00A78The Nether didn't kill you. Fine. \u00A74One heart. \u00A77Three strikes.";
            case CONTRACT_HISTORY -> "\u00A78You know the price. \u00A74One heart. \u00A77Three strikes.";
            default -> "\u00A74One heart. \u00A77Three strikes. I kill what's left.";
        };
    }
}
