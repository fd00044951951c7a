/*
 * Decides how the Death devil reacts to a contract request and what it says. `evaluate` turns
 * deaths, living-entity kills, carried food, Public Safety membership, travel distance and earlier
 * Death contracts into weighted factors. It adds them to a base of 12, subtracts two penalties for
 * death and kill counts, clamps the sum to 0..100 and reports the strongest factor's reason.
 * `constrainResponse` can turn any response into REJECT when a hard requirement fails.
 * `getDeathRejectMessage` tests those same requirements in the same order, so the text names the
 * first one that failed. The class keeps no state beyond the shared singleton.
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

public final class DeathContractProfile implements ContractProfile {
    /**
     * Single shared instance; the private constructor stops any others, and the class holds no
     * mutable state.
     */
    public static final DeathContractProfile INSTANCE = new DeathContractProfile();
    // Two hours of play time, in ticks.
    private static final int DEATH_MIN_PLAY_TICKS = 144000;
    /**
     * Serves both as a hard requirement and as the starting point of `deathActivityInterest`, so
     * travel only earns interest once it clears this gate.
     */
    private static final int DEATH_MIN_TRAVEL_BLOCKS = 2500;
    /**
     * A burden of exactly 70.0 already fails, because every check uses `>=`.
     */
    private static final double DEATH_MAX_BURDEN = 70.0D;
    /**
     * Radius handed to `hasNearbyLivingEntity` for the "must be alone" requirement, shared by the
     * constraint and both reject texts.
     */
    private static final double DEATH_PRIVACY_RADIUS = 6.0D;

    private DeathContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.DEATH;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateDeathInterest(context);
    }

    @Override
    public @Nullable String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        return switch (response) {
            case REJECT -> getDeathRejectMessage(context, reason);
            case INTERESTED -> getDeathInterestedMessage(context, reason);
            case ACCEPT -> getDeathAcceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Override
    public @Nullable String recontractOverride(ContractContext context, ContractResponse response) {
        if (!context.hasContractHistory(ContractDevil.DEATH)) {
            return null;
        }

        return switch (response) {
            // Runs the six hard requirements in the same order as `constrainResponse`, then the
            // extra deaths (15+) and kills (under 50) checks. The first match wins, so a player
            // failing several checks only hears about the earliest one.
            case REJECT -> {
                if (!context.isInOverworld()) {
                    yield "§8Not here. §7You already know I want this agreement made in the Overworld.";
                }
                if (context.playTime() < DEATH_MIN_PLAY_TICKS) {
                    yield "§7You came back too early. §8Live a little longer first.";
                }
                if (context.explorationDistanceBlocks() < DEATH_MIN_TRAVEL_BLOCKS) {
                    yield "§7You came back, but you still haven't done enough with the time.";
                }
                if (context.contractBurden() >= DEATH_MAX_BURDEN) {
                    yield "§8Too much is attached to you now. §7I kept you once. I'm not fighting everyone else for the leftovers.";
                }
                if (context.hasNearbyLivingEntity(DEATH_PRIVACY_RADIUS)) {
                    yield "§8Not with them here. §dYou know I prefer this conversation alone.";
                }
                if (context.foodLevel() < 20) {
                    yield "§dYou're hungry again. §7Fill the bar before you ask me to empty it.";
                }
                if (context.deaths() >= 15) {
                    yield "§8You keep dying. §7I saved one death already. The repetition isn't improving you.";
                }
                if (context.livingEntityKills() < 50) {
                    yield "§7You came back without learning much from the other side of death. §8Kill more. Then ask.";
                }
                // Reached only when every check above passes, so the rejection here comes from a
                // low score rather than a broken rule.
                yield "§7I remember you. §8That doesn't automatically make another death worth interrupting.";
            }
            case INTERESTED -> {
                if (context.foodItemsCarried() >= 48) {
                    yield "§dYou brought plenty of food again. §7Good. You still have reasons to stay alive.";
                }
                // The 4–10 band is where `deathModerateDeathInterest` gives 26 or 32 and
                // `deathExtremeCountPenalty` gives 0.
                if (context.deaths() >= 4 && context.deaths() <= 10) {
                    yield "§7You've met me a few more times. §8Still not enough to make it boring.";
                }
                yield "§7You came back and you're still living properly. §dI'm considering it.";
            }
            case ACCEPT -> "§dGood. You were full again. I took that. §7I'll interrupt one more death. After that, it's your problem again.";
            default -> null;
        };
    }

    // Hard requirements: failing any of them forces a rejection regardless of interest.
    @Override
    public ContractResponse constrainResponse(ContractContext context, ContractResponse response) {
        // A food level of 20 is a full hunger bar, so anything less fails. When all six checks
        // pass, the incoming response is returned unchanged, including IGNORE.
        if (!context.isInOverworld()
            || context.playTime() < DEATH_MIN_PLAY_TICKS
            || context.explorationDistanceBlocks() < DEATH_MIN_TRAVEL_BLOCKS
            || context.contractBurden() >= DEATH_MAX_BURDEN
            || context.hasNearbyLivingEntity(DEATH_PRIVACY_RADIUS)
            || context.foodLevel() < 20) {
            return ContractResponse.REJECT;
        }
        return response;
    }

    /**
     * Example: deaths 5, kills 60, food 20, Public Safety, travel 7500 give raw values 32, 16
     * (14+10/5), 9 (4+20/4), 8 and 4 (2+5000/2500). Both penalties are 0, so the score is 81 plus
     * the history factor's contribution before clamping.
     */
    private static InterestResult calculateDeathInterest(ContractContext context) {
        int deaths = context.deaths();
        int livingKills = context.livingEntityKills();
        int foodCarried = context.foodItemsCarried();
        int travelBlocks = context.explorationDistanceBlocks();
        InterestFactor deathFactor = ContractInterestEngine.factor(InterestReason.DEATH_HISTORY, deathModerateDeathInterest(deaths));
        InterestFactor killsFactor = ContractInterestEngine.factor(InterestReason.ENTITY_KILLS, deathKillInterest(livingKills));
        InterestFactor foodFactor = ContractInterestEngine.factor(InterestReason.INVENTORY, deathFoodInterest(foodCarried));
        InterestFactor publicSafetyFactor = ContractInterestEngine.factor(InterestReason.REPUTATION, context.isOnPublicSafety() ? 8 : 0);
        InterestFactor activityFactor = ContractInterestEngine.factor(InterestReason.MOVEMENT, deathActivityInterest(travelBlocks));
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.DEATH);
        // The penalties are kept outside the factor list, so they lower the score but can never
        // become the dominant reason.
        int deathExtremesPenalty = deathExtremeCountPenalty(deaths);
        int lowKillPenalty = deathLowKillPenalty(livingKills);

        int score = 12
            + deathFactor.contribution()
            + killsFactor.contribution()
            + foodFactor.contribution()
            + publicSafetyFactor.contribution()
            + activityFactor.contribution()
            + historyFactor.contribution()
            - deathExtremesPenalty
            - lowKillPenalty;
        // Clamping keeps the score in 0..100 even though the penalties alone can reach 54 and the
        // positive terms can exceed 100.
        score = Mth.clamp(score, 0, 100);

        // The dominant factor only chooses the reason passed to the message methods; it does not
        // change the score.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
            deathFactor,
            killsFactor,
            foodFactor,
            publicSafetyFactor,
            activityFactor,
            historyFactor
        );
        // The dominant factor's own contribution is carried along beside the clamped total.
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    /**
     * Rises to a peak of 32 for 4–7 deaths, then falls to 0 at 20 or more. Zero and negative
     * counts give nothing.
     */
    private static int deathModerateDeathInterest(int deaths) {
        if (deaths <= 0) {
            return 0;
        }
        if (deaths == 1) {
            return 6;
        }
        if (deaths == 2) {
            return 16;
        }
        if (deaths == 3) {
            return 24;
        }
        if (deaths <= 7) {
            return 32;
        }
        if (deaths <= 10) {
            return 26;
        }
        if (deaths <= 14) {
            return 16;
        }
        if (deaths <= 19) {
            return 8;
        }
        return 0;
    }

    /**
     * Works together with the interest curve: 1 death nets 6−8 = −2, 5 deaths net 32−0 = +32, and
     * 20 deaths net 0−18 = −18. Both ends of the death count are therefore punished.
     */
    private static int deathExtremeCountPenalty(int deaths) {
        if (deaths <= 0) {
            return 14;
        }
        if (deaths == 1) {
            return 8;
        }
        if (deaths <= 10) {
            return 0;
        }
        if (deaths <= 14) {
            return 4;
        }
        if (deaths <= 19) {
            return 10;
        }
        if (deaths <= 29) {
            return 18;
        }
        return 28;
    }

    /**
     * Below 50 kills, every 10 kills add 1, up to 4 at 40–49. At 50 kills the value jumps to 14,
     * then adds 1 per 5 extra kills (integer division) and caps at 30 from 130 kills.
     */
    private static int deathKillInterest(int livingKills) {
        if (livingKills < 50) {
            return Math.min(livingKills / 10, 4);
        }
        return Math.min(14 + (livingKills - 50) / 5, 30);
    }

    /**
     * Combined with `deathKillInterest`, 30 kills give 3 − 14 = −11, while 50 kills give 14 − 0 =
     * +14. The step at 50 is steep.
     */
    private static int deathLowKillPenalty(int livingKills) {
        if (livingKills >= 50) {
            return 0;
        }
        if (livingKills >= 35) {
            return 8;
        }
        if (livingKills >= 20) {
            return 14;
        }
        if (livingKills >= 10) {
            return 20;
        }
        return 26;
    }

    /**
     * One item already gives 4 (4 + 1/4 = 4). The cap of 24 is reached at 80 items (4 + 80/4).
     */
    private static int deathFoodInterest(int foodCarried) {
        if (foodCarried <= 0) {
            return 0;
        }
        return Math.min(4 + foodCarried / 4, 24);
    }

    /**
     * Gives 2 at exactly 2500 blocks, then 1 more per further 2500 blocks, capping at 14 from
     * 32500 blocks. Anything shorter also fails `constrainResponse`, so the 0 branch only affects
     * the score of a request that is rejected anyway.
     */
    private static int deathActivityInterest(int travelBlocks) {
        if (travelBlocks < DEATH_MIN_TRAVEL_BLOCKS) {
            return 0;
        }
        return Math.min(2 + (travelBlocks - DEATH_MIN_TRAVEL_BLOCKS) / 2500, 14);
    }

    /**
     * The first six branches mirror `constrainResponse`. The deaths and kills checks follow, and
     * only when all of those pass does the text depend on `reason`.
     */
    private static String getDeathRejectMessage(ContractContext context, InterestReason reason) {
        if (!context.isInOverworld()) {
            return "§8No. I want to do this here. §7Come back to the Overworld. I'm not making this agreement somewhere else.";
        }
        if (context.playTime() < DEATH_MIN_PLAY_TICKS) {
            return "§7You've barely been alive long enough to ask me this. §8Two hours isn't much. You haven't even given life a fair attempt yet.";
        }
        if (context.explorationDistanceBlocks() < DEATH_MIN_TRAVEL_BLOCKS) {
            return "§7You were here for the time, but you didn't really do anything with it. §8Standing around for two hours doesn't make you experienced.";
        }
        if (context.contractBurden() >= DEATH_MAX_BURDEN) {
            return "§8No. There's already too much attached to your life. §7You made too many promises before coming to me. I don't want the leftovers.";
        }
        if (context.hasNearbyLivingEntity(DEATH_PRIVACY_RADIUS)) {
            return "§8Not with them here. §7I wanted to talk to you, not everybody around you. §dAsk again when we're alone.";
        }
        if (context.foodLevel() < 20) {
            return "§dYou're hungry. Eat first. §7I want all of it. Don't come to me half-fed.";
        }
        int deaths = context.deaths();
        int livingKills = context.livingEntityKills();
        // Zero or one death is where `deathExtremeCountPenalty` is largest (14 or 8), so this line
        // explains the most common low-score case.
        if (deaths <= 1) {
            return "§7You've barely died at all. §8I don't think you've met me properly yet. §dThat's fine. I just don't find it very interesting.";
        }
        if (deaths >= 15) {
            return "§8Again and again and again... §7At some point dying stops telling me anything about you.";
        }
        if (livingKills < 50) {
            return "§7You haven't killed much. §8You want me to save you from death while barely having dealt it yourself. §dThat's a little selfish. I don't mind selfish. It's just not very interesting.";
        }
        // Reasons not listed, such as any produced only by other profiles, fall to the default
        // text.
        return switch (reason) {
            case DEATH_HISTORY -> "§7You've died a few times. Enough to remember it. §8I still don't think you're worth preserving yet.";
            case ENTITY_KILLS -> "§8You've killed plenty of things. §7That helps. It isn't enough.";
            case INVENTORY -> "§dYou brought food. Good. §7I noticed. I'm still not convinced by the rest of you.";
            case REPUTATION -> "§7Public Safety? I know the type. §8That doesn't make this agreement automatic.";
            case MOVEMENT -> "§7You've actually lived a little. §8Not enough for me to care whether it continues.";
            case CONTRACT_HISTORY -> "§7I remember keeping you once. §8That doesn't obligate me to do it again.";
            default -> "§7No. Not yet. §8I don't think you've lived enough for me to care whether you continue.";
        };
    }

    private static String getDeathInterestedMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            // Picks the warmer variant only inside the same 4–10 band used by
            // `recontractOverride`.
            case DEATH_HISTORY -> context.deaths() >= 4 && context.deaths() <= 10
                ? "§7You've died a few times. Enough to remember it. §8You know what dying feels like, but you haven't made a hobby out of it. Good."
                : "§dYou've met death before. §7Apparently it didn't discourage you much.";
            case ENTITY_KILLS -> "§8You've killed plenty of things. §7So you understand death much better from that side. §dI'm curious now.";
            case INVENTORY -> context.foodItemsCarried() >= 48
                ? "§dYou carry enough food for several people. I like that about you. §8Don't worry. I'm interested in you too."
                : "§dYou brought food. A lot of it. Good. §7At least you understand one of the better reasons to stay alive.";
            case REPUTATION -> "§7Public Safety? I know the type. §dYou people spend an unusual amount of time around death.";
            case MOVEMENT -> "§7You've actually gone places and done things with the time you had. §8That's more useful than simply surviving.";
            case CONTRACT_HISTORY -> "§7You came back after I kept you once. §dThat is a little interesting.";
            default -> "§8You're familiar with death without being obsessed with it. §dI like that better.";
        };
    }

    /**
     * Every judgment gets the same suffix, so the accept text always states the cost (hunger) and
     * the single interrupted death.
     */
    private static String getDeathAcceptMessage(ContractContext context, InterestReason reason) {
        String judgment = switch (reason) {
            case DEATH_HISTORY -> "§7You've died enough to remember it without making a hobby out of it. §dI think keeping you around once could be fun.";
            case ENTITY_KILLS -> "§8You've caused enough death that I'm curious about you now. §7You don't seem especially hesitant once you've decided something should die.";
            case INVENTORY -> "§dYou brought food. A lot of it. Good. §7You actually have things you still enjoy. That's important.";
            case REPUTATION -> "§7Public Safety keeps you near death often enough. §dYou've stayed interesting anyway.";
            case MOVEMENT -> "§7You've lived enough, traveled enough, and actually used the time. §dFine.";
            case CONTRACT_HISTORY -> "§7You already know what one interrupted death is worth. §dFine. Once more.";
            default -> "§dYou've lived enough, died enough, killed enough... and you brought food.";
        };
        // The suffix starts with a space because `judgment` never ends with one.
        return judgment + " §dThere. Now you're hungry. §7I'll interrupt one death for you. Then the contract is gone.";
    }
}
