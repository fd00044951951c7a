/*
 * Scores how interested the Hell devil is in a contract and picks its chat line for each response.
 * The score starts at 8, adds positive factors for Nether exploration, Nether visits, kills, low
 * contract burden and past contracts, subtracts penalties for never visiting the Nether, heavy
 * burden, deaths, fire or lava deaths and being in the Nether now, then clamps to 0..100. The
 * strongest positive factor's reason is reported with the score and later selects message
 * variants. constrainResponse then forces REJECT outside the Overworld or Nether, or when the
 * player cannot pay three hearts and three hunger points. The tier helpers are shared by the
 * scoring and the message code, so the message thresholds follow the scoring tiers.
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
 * Holds no state, so the one shared instance can be used from any caller.
 */
public final class HellContractProfile implements ContractProfile {
    public static final HellContractProfile INSTANCE = new HellContractProfile();

    /**
     * The private constructor keeps INSTANCE the only instance.
     */
    private HellContractProfile() {}

    @Override
    public ContractDevil devil() {
        return ContractDevil.HELL;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateHellInterest(context);
    }

    @Override
    @Nullable
    public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        // A switch expression over an enum with no default must be exhaustive, so ContractResponse
        // has exactly these four constants. IGNORE yields null, and the other three hand off to a
        // builder for that response.
        return switch (response) {
            case IGNORE -> null;
            case REJECT -> getHellRejectMessage(context, reason);
            case INTERESTED -> getHellInterestedMessage(context, reason);
            case ACCEPT -> getHellAcceptMessage(context, reason);
        };
    }

    @Override
    @Nullable
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // Only a player with an earlier Hell contract gets override text; everyone else gets null
        // here.
        if (!context.hasContractHistory(ContractDevil.HELL)) {
            return null;
        }

        return switch (response) {
            // The Nether check comes before the exploration check, so a fully explored player
            // standing in the Nether gets the Nether line.
            case INTERESTED -> context.isInNether()
                    ? "\u00a7cYou called me from down here again. "
                            + "\u00a76Unnecessary. At least you're consistent."
                    : context.hasAdvancement("minecraft:nether/explore_nether")
                            ? "\u00a74You still know the whole place. "
                                    + "\u00a7cGood. I hate repeating directions."
                            : "\u00a74Back again. \u00a76You know the price, "
                                    + "which saves me several annoying seconds.";
            case ACCEPT -> context.isInNether()
                    ? "\u00a7cAgain, from inside the Nether. Fine. "
                            + "\u00a74Three hearts. Three bites. Another door."
                    : "\u00a74Same price. \u00a7cThree hearts. Three bites. "
                            + "\u00a76Try to remember where the door leads this time.";
            // Checks run in the same order as getHellRejectMessage: dimension, health, food,
            // burden, fire deaths. An overburden penalty of 15 or more means a burden of at least
            // 75.
            case REJECT -> !context.isInOverworldOrNether()
                    ? context.isInEnd()
                            ? "\u00a74No. Not here. \u00a7cI don't open doors from this place."
                            : "\u00a74Still lost? \u00a76Overworld or Nether. I told you where my doors work."
                    : context.health() <= 6.0f
                            ? "\u00a7cThree hearts. Still. \u00a74Come back when you can survive paying me."
                            : context.foodLevel() < 6
                                    ? "\u00a76You came back starving again? "
                                            + "\u00a7cThree hunger icons. Eat first."
                                    : hellOverburdenPenalty(context.contractBurden()) >= 15
                                            ? "\u00a74You came back even more crowded. "
                                                    + "\u00a7cI don't split scraps with other Devils."
                                            : context.fireOrLavaDeaths() >= 2
                                                    ? "\u00a76Still losing arguments with fire? "
                                                            + "\u00a74Hell remembers embarrassing regulars."
                                                    : "\u00a74I remember you. "
                                                            + "\u00a7cThe old door closed. "
                                                            + "Give me a reason to open another.";
            // Since the enum has four constants, this branch is reached only for IGNORE.
            default -> null;
        };
    }

    @Override
    public ContractResponse constrainResponse(ContractContext context, ContractResponse response) {
        // The dimension gate ignores the incoming response, so even an ACCEPT earned by score
        // becomes REJECT in the End or any other dimension.
        if (!context.isInOverworldOrNether()) {
            return ContractResponse.REJECT;
        }

        // The price is three hearts and three hunger points; the player must be able to pay more than that.
        if (context.health() <= 6.0f || context.foodLevel() < 6) {
            // Boundary example: health 6.0 is rejected and 6.5 passes; food level 5 is rejected
            // and 6 passes.
            return ContractResponse.REJECT;
        }

        // Once both gates pass, the score-based response is returned unchanged.
        return response;
    }

    private static InterestResult calculateHellInterest(ContractContext context) {
        int livingKills = context.livingEntityKills();
        int deaths = context.deaths();
        int fireOrLavaDeaths = context.fireOrLavaDeaths();
        // Clamping keeps the burden inside the 0..100 range that the tier helpers are written for.
        double burden = Mth.clamp(context.contractBurden(), 0.0d, 100.0d);
        boolean visitedNether = context.hasEnteredNether();
        boolean exploredAllNetherBiomes = context.hasAdvancement("minecraft:nether/explore_nether");
        // This is the number of criteria completed toward the exploration advancement. Each one is
        // worth 2 points, capped at 10, so five or more give the full amount.
        int netherBiomesVisited = context.advancementCompletedCriteriaCount("minecraft:nether/explore_nether");

        // The 30 points are all or nothing: partial exploration earns nothing here and shows up
        // only through the criteria count below.
        InterestFactor fullNetherExplorationFactor = ContractInterestEngine.factor(
                InterestReason.ADVANCEMENT,
                exploredAllNetherBiomes ? 30 : 0
        );
        InterestFactor netherExposureFactor = ContractInterestEngine.factor(
                InterestReason.ENVIRONMENT,
                Math.min(netherBiomesVisited * 2, 10)
        );
        // Integer division gives one point per four kills, capped at 26. For example, 40 kills
        // give 10 and 104 or more give 26.
        InterestFactor killsFactor = ContractInterestEngine.factor(
                InterestReason.ENTITY_KILLS,
                Math.min(livingKills / 4, 26)
        );
        InterestFactor visitedNetherFactor = ContractInterestEngine.factor(
                InterestReason.DIMENSION,
                visitedNether ? 12 : 0
        );
        InterestFactor burdenFactor = ContractInterestEngine.factor(
                InterestReason.CONTRACT_BURDEN,
                hellBurdenInterest(burden)
        );
        // The size of this factor is decided by the engine from the context's Hell contract
        // history.
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.HELL);

        // These penalties only lower the score. They are not passed to findDominantFactor, so none
        // of them can become the reported reason.
        int noNetherPenalty = visitedNether ? 0 : 16;
        int overburdenPenalty = hellOverburdenPenalty(burden);
        int deathPenalty = hellDeathPenalty(deaths);
        int fireOrLavaPenalty = hellFireOrLavaDeathPenalty(fireOrLavaDeaths);
        // Calling from inside the Nether costs 8 points, even though visiting it earns 12.
        int currentNetherPenalty = context.isInNether() ? 8 : 0;

        // Example with a history contribution of 0: full exploration (30), 5 criteria (10), 40
        // kills (10), Nether visited (12), burden 30 (11), 3 deaths (4), 1 fire death (4), in the
        // Overworld. That gives 8+30+10+12+11+10-4-4 = 73.
        int score =
                8
                        + fullNetherExplorationFactor.contribution()
                        + killsFactor.contribution()
                        + visitedNetherFactor.contribution()
                        + burdenFactor.contribution()
                        + netherExposureFactor.contribution()
                        + historyFactor.contribution()
                        - noNetherPenalty
                        - overburdenPenalty
                        - deathPenalty
                        - fireOrLavaPenalty
                        - currentNetherPenalty;
        // A fresh player with no Nether visit, no kills and burden 0 scores 8+14-16 = 6. Heavy
        // penalties could push the raw sum below zero, which the clamp raises to 0.
        score = Mth.clamp(score, 0, 100);

        // Only the six positive factors compete, so the reason always comes from one of them, even
        // when penalties dominate the score.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
                fullNetherExplorationFactor,
                killsFactor,
                visitedNetherFactor,
                burdenFactor,
                netherExposureFactor,
                historyFactor
        );
        // The result pairs the clamped score with the dominant factor's own contribution, so the
        // two can differ; the 73 example above reports 30 for ADVANCEMENT.
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    /**
     * Less burden means more interest: below 20 gives 14, below 40 gives 11, below 55 gives 7 and
     * below 65 gives 3. It reaches 0 at 65, exactly where hellOverburdenPenalty starts charging.
     */
    private static int hellBurdenInterest(double burden) {
        if (burden < 20.0d) {
            return 14;
        }
        if (burden < 40.0d) {
            return 11;
        }
        if (burden < 55.0d) {
            return 7;
        }
        if (burden < 65.0d) {
            return 3;
        }
        return 0;
    }

    /**
     * The tiers rise in steps from 65. A burden of 75 gives 15, which is the level the reject
     * messages treat as too crowded; 95 or more gives the maximum of 30.
     */
    private static int hellOverburdenPenalty(double burden) {
        if (burden < 65.0d) {
            return 0;
        }
        if (burden < 75.0d) {
            return 8;
        }
        if (burden < 85.0d) {
            return 15;
        }
        if (burden < 95.0d) {
            return 23;
        }
        return 30;
    }

    /**
     * Up to two deaths cost nothing. Ten deaths fall in the 13 tier, which is also where
     * getHellRejectMessage starts mentioning frequent deaths.
     */
    private static int hellDeathPenalty(int deaths) {
        if (deaths <= 2) {
            return 0;
        }
        if (deaths <= 5) {
            return 4;
        }
        if (deaths <= 9) {
            return 8;
        }
        if (deaths <= 14) {
            return 13;
        }
        return 18;
    }

    /**
     * The <= 0 test also maps any negative count to 0. Four or more fire or lava deaths all cost
     * 22.
     */
    private static int hellFireOrLavaDeathPenalty(int fireOrLavaDeaths) {
        if (fireOrLavaDeaths <= 0) {
            return 0;
        }
        if (fireOrLavaDeaths == 1) {
            return 4;
        }
        if (fireOrLavaDeaths == 2) {
            return 9;
        }
        if (fireOrLavaDeaths == 3) {
            return 15;
        }
        return 22;
    }

    /**
     * Each check returns at once, in this order: dimension, payment ability, overburden, fire
     * deaths, total deaths, being in the Nether, never having entered it, then the dominant
     * reason. The payment branches give the text for rejections forced by constrainResponse.
     */
    private static String getHellRejectMessage(ContractContext context, InterestReason reason) {
        if (!context.isInOverworldOrNether()) {
            if (context.isInEnd()) {
                return "\u00a74No. Not here. "
                        + "\u00a7cI don't open doors from this place. Don't ask twice.";
            }
            return "\u00a74Where the hell are you? No. "
                    + "\u00a76Overworld or Nether. I'm lazy, not omnipresent.";
        }

        boolean insufficientHealth = context.health() <= 6.0f;
        boolean insufficientHunger = context.foodLevel() < 6;

        // Both shortfalls are tested together first; otherwise the health check alone would hide a
        // hunger problem.
        if (insufficientHealth && insufficientHunger) {
            return "\u00a74No. \u00a7cThree hearts and three bites. "
                    + "\u00a76You're short on both. Impressive, in the wrong direction.";
        }
        if (insufficientHealth) {
            return "\u00a7cThree hearts. I asked for three. "
                    + "\u00a74You don't have enough life left for me to take my share.";
        }
        if (insufficientHunger) {
            return "\u00a76No. Eat something first. "
                    + "\u00a7cI want three pieces of that hunger bar too. "
                    + "\u00a74If you're short on either, we don't have a deal.";
        }

        // The burden is not clamped here, but that cannot change the tier: values below 0 still
        // give 0 and values above 100 still give 30.
        int overburdenPenalty = hellOverburdenPenalty(context.contractBurden());
        int fireOrLavaDeaths = context.fireOrLavaDeaths();
        int deaths = context.deaths();

        if (overburdenPenalty >= 15) {
            return "\u00a74No. Too many hands already inside your pockets. "
                    + "\u00a7cYou came to me after letting half the Devils in creation invoice you first?";
        }
        // The three-or-more case is checked before the one-or-more case so that repeat victims get
        // the harsher line.
        if (fireOrLavaDeaths >= 3) {
            return "\u00a74Fire has killed you how many times? Don't answer. I already heard. "
                    + "\u00a76You keep practicing for Hell and somehow you're getting worse at it.";
        }
        if (fireOrLavaDeaths >= 1) {
            return "\u00a76You lost an argument with lava. \u00a7cI'd keep that quiet if I were you.";
        }
        if (deaths >= 10) {
            return "\u00a7cYou die a lot. \u00a74That's less impressive from my side of the door.";
        }
        if (context.isInNether()) {
            return "\u00a7cYou came to the Nether to ask the Hell Devil for access to Hell. "
                    + "Brilliant. \u00a76I'm already down here. What exactly did you expect me to do, commute?";
        }
        if (!context.hasEnteredNether()) {
            return "\u00a74You've never even been downstairs. "
                    + "\u00a7cYou barely know the Nether and you want me opening Hell on command.";
        }

        // The reason comes from the dominant factor in calculateHellInterest; the default branch
        // covers any other reason value.
        return switch (reason) {
            case ADVANCEMENT -> "\u00a74You actually looked around down there. "
                    + "\u00a7cGood. You're still asking too much with too little behind you.";
            case ENTITY_KILLS -> "\u00a7cYou've killed quite a lot. I heard. "
                    + "\u00a74Not enough for me to open anything yet.";
            case DIMENSION -> "\u00a76You've been downstairs before. Good. \u00a74Bare minimum.";
            case CONTRACT_BURDEN -> "\u00a76There's still something left of you to charge. "
                    + "\u00a74That doesn't make the deal worth my time.";
            case ENVIRONMENT -> "\u00a7cYou've wandered around the Nether a little. "
                    + "\u00a76Try becoming less of a tourist.";
            case CONTRACT_HISTORY -> "\u00a74I remember the old door. "
                    + "\u00a7cThat doesn't mean I open another for free.";
            default -> "\u00a74No. You're asking too much with too little behind you.";
        };
    }

    /**
     * Full exploration takes priority over being in the Nether, which takes priority over two or
     * more fire deaths; only then is the reason used.
     */
    private static String getHellInterestedMessage(ContractContext context, InterestReason reason) {
        if (context.hasAdvancement("minecraft:nether/explore_nether")) {
            return "\u00a74You went everywhere down there? "
                    + "Every miserable corner? \u00a76Fine. "
                    + "You actually looked around.";
        }
        if (context.isInNether()) {
            return "\u00a7cYou crossed the portal first and called me second. "
                    + "\u00a76Very dramatic. Very unnecessary. \u00a74I'm listening anyway.";
        }
        if (context.fireOrLavaDeaths() >= 2) {
            return "\u00a76Burned to death again? Really? "
                    + "\u00a7cYou keep practicing for Hell and somehow you're getting worse at it. "
                    + "\u00a74Still, you're almost useful.";
        }
        return switch (reason) {
            case ADVANCEMENT -> "\u00a7cMost people find one fortress and start screaming for a portal home. "
                    + "\u00a74You kept walking.";
            // At 80 kills the kills factor already contributes 20, so this stronger line goes only
            // to players well past the early kill tiers.
            case ENTITY_KILLS -> context.livingEntityKills() >= 80
                    ? "\u00a7cYou've killed quite a lot. I heard. \u00a76People talk when they're dead."
                    : "\u00a76You leave enough bodies behind that eventually one of them was bound to mention you.";
            case DIMENSION -> "\u00a7cAt least you've smelled the place before asking me for a door into it.";
            case CONTRACT_BURDEN -> "\u00a76Good. There's still something left of you to charge. "
                    + "\u00a74I prefer my payments uncontested.";
            case ENVIRONMENT -> "\u00a74You know more than one corner of the Nether. "
                    + "\u00a76Good. I hate giving tours.";
            case CONTRACT_HISTORY -> "\u00a74You've paid me before. \u00a7cI remember what you looked like after.";
            default -> "\u00a7cYou've been through the Nether, killed enough things, "
                    + "\u00a74and somehow you're still carrying enough of yourself to pay me.";
        };
    }

    /**
     * Being in the Nether beats the exploration advancement here, which is the reverse of the
     * order in getHellInterestedMessage.
     */
    private static String getHellAcceptMessage(ContractContext context, InterestReason reason) {
        if (context.isInNether()) {
            return "\u00a7cDeal. You came downstairs just to make me open another door. "
                    + "\u00a76I should charge extra for the redundancy. "
                    + "\u00a74Three hearts. Three bites. Then the door is yours.";
        }
        if (context.hasAdvancement("minecraft:nether/explore_nether")) {
            return "\u00a74So you know the place properly. Good. "
                    + "\u00a76I hate describing my own house. "
                    + "\u00a7cThree hearts, three bites. Deal.";
        }
        return switch (reason) {
            case ENTITY_KILLS -> "\u00a7cYou kill efficiently. "
                    + "I appreciate anything that keeps me from coming upstairs myself. "
                    + "\u00a74Fine. Three hearts. Three bites. Then the door is yours.";
            case DIMENSION -> "\u00a76You've been downstairs before. Good. "
                    + "\u00a74Fine. Three hearts. Three bites. Then the door is yours.";
            case CONTRACT_BURDEN -> "\u00a76You're not completely spoken for yet. Wonderful. "
                    + "\u00a74Less paperwork. Three hearts. Three bites. Deal.";
            case ENVIRONMENT -> "\u00a74You know the way down. \u00a7cNow hold still. This part is for me.";
            case CONTRACT_HISTORY -> "\u00a74Same door, same price. \u00a7cThree hearts. Three bites. Deal again.";
            default -> "\u00a74Fine. Three hearts. Three bites. Then the door is yours.";
        };
    }
}
