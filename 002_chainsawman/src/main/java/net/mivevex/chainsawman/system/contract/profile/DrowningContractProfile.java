/*
 * Decides how the Drowning devil reacts to a contract request and what it says. The interest score
 * starts at 14 and adds capped contributions for Drowned kills, aquatic kills, swim distance,
 * having no drowning deaths and earlier Drowning contracts. It subtracts a penalty for little
 * swimming and clamps the result to 0..100. The strongest factor supplies the reason that the
 * message methods switch on. `drowningLowSwimmingPenalty` is also reused by the reject texts as a
 * "swam too little" test, and unlike the Death profile this class defines no `constrainResponse`.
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

public final class DrowningContractProfile implements ContractProfile {
    /**
     * Single shared instance; the private constructor stops any others.
     */
    public static final DrowningContractProfile INSTANCE = new DrowningContractProfile();

    private DrowningContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.DROWNING;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateDrowningInterest(context);
    }

    @Override
    public @Nullable String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        return switch (response) {
            case REJECT -> getDrowningRejectMessage(context, reason);
            case INTERESTED -> getDrowningInterestedMessage(context, reason);
            case ACCEPT -> getDrowningAcceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Override
    public @Nullable String recontractOverride(ContractContext context, ContractResponse response) {
        // Without an earlier Drowning contract this returns null, and it also returns null for
        // IGNORE.
        if (!context.hasContractHistory(ContractDevil.DROWNING)) {
            return null;
        }

        return switch (response) {
            case INTERESTED -> "§9You came back wetter. §3Better.";
            case REJECT -> {
                // A penalty of 8 or more means fewer than 100 swum blocks. This check comes before
                // the drowning-death check, so it wins when both apply.
                if (drowningLowSwimmingPenalty(context.swimDistanceBlocks()) >= 8) {
                    yield "§9Back already? §bYou spent more time calling me than swimming.";
                }
                if (context.drowningDeaths() > 0) {
                    yield "§9You finally drowned. §3Disappointing. I preferred the waiting.";
                }
                yield "§9Back again. §3Still too comfortable above water.";
            }
            case ACCEPT -> "§9Again? Fine. §bHold your breath. I want to hear when you fail.";
            default -> null;
        };
    }

    private static InterestResult calculateDrowningInterest(ContractContext context) {
        int drownedKills = context.entityKills(EntityType.DROWNED);
        int aquaticKills = context.aquaticEntityKills();
        int swimBlocks = context.swimDistanceBlocks();
        int drowningDeaths = context.drowningDeaths();

        // Each Drowned kill is worth 3, capped at 15 from 5 kills. This factor and `aquaticFactor`
        // share the ENTITY_KILLS reason.
        InterestFactor drownedFactor = ContractInterestEngine.factor(
            InterestReason.ENTITY_KILLS,
            Math.min(drownedKills * 3, 15)
        );
        // One point per two aquatic kills (integer division), capped at 12 from 24 kills. A single
        // kill adds nothing.
        InterestFactor aquaticFactor = ContractInterestEngine.factor(
            InterestReason.ENTITY_KILLS,
            Math.min(aquaticKills / 2, 12)
        );
        InterestFactor swimmingFactor = ContractInterestEngine.factor(InterestReason.MOVEMENT, drowningSwimmingInterest(swimBlocks));
        // A flat 8 that disappears after the first drowning death.
        InterestFactor noDrowningDeathFactor = ContractInterestEngine.factor(
            InterestReason.DEATH_HISTORY,
            drowningDeaths <= 0 ? 8 : 0
        );
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.DROWNING);
        int lowSwimmingPenalty = drowningLowSwimmingPenalty(swimBlocks);

        // Example: 600 swum blocks, 2 Drowned kills, 10 aquatic kills and no drowning deaths give
        // 14 + 6 + 5 + 9 (4+500/100) + 8 − 0 = 42, plus the history factor's contribution.
        int score = 14
            + drownedFactor.contribution()
            + aquaticFactor.contribution()
            + swimmingFactor.contribution()
            + noDrowningDeathFactor.contribution()
            + historyFactor.contribution()
            - lowSwimmingPenalty;
        score = Mth.clamp(score, 0, 100);

        // Only decides the reason for the message; the penalty is left out, so it can never be
        // dominant.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
            swimmingFactor,
            drownedFactor,
            aquaticFactor,
            noDrowningDeathFactor,
            historyFactor
        );
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    /**
     * Starts at 4 at 100 blocks and adds 1 per further 100 blocks, reaching the cap of 22 at 1900
     * blocks.
     */
    private static int drowningSwimmingInterest(int swimBlocks) {
        if (swimBlocks < 100) {
            return 0;
        }
        return Math.min(4 + (swimBlocks - 100) / 100, 22);
    }

    /**
     * Tiers are 12 below 25 blocks, 8 for 25–99, 4 for 100–249 and 0 from 250. For example, 150
     * blocks give interest 4 and penalty 4, which cancel out.
     */
    private static int drowningLowSwimmingPenalty(int swimBlocks) {
        if (swimBlocks >= 250) {
            return 0;
        }
        if (swimBlocks >= 100) {
            return 4;
        }
        if (swimBlocks >= 25) {
            return 8;
        }
        return 12;
    }

    /**
     * The swimming check and then the drowning-death check take priority, in the same order as
     * `recontractOverride`. Only after both pass does the text follow `reason`.
     */
    private static String getDrowningRejectMessage(ContractContext context, InterestReason reason) {
        int lowSwimmingPenalty = drowningLowSwimmingPenalty(context.swimDistanceBlocks());
        if (lowSwimmingPenalty >= 8) {
            return "§9That's swimming? §bI've watched corpses travel farther. §3Come back when the water has actually learned your name.";
        }
        if (context.drowningDeaths() > 0) {
            return "§9You drowned already. §bSo much for the mystery. §3Give me a better reason to care.";
        }
        return switch (reason) {
            // Both kill factors report ENTITY_KILLS, so the text looks at the actual Drowned count
            // to tell them apart.
            case ENTITY_KILLS -> context.entityKills(EntityType.DROWNED) > 0
                ? "§9You kill Drowned. §3Funny. They don't even need the air you're so attached to."
                : "§9You kill things that live in water. §bThey're still better at it than you.";
            case MOVEMENT -> "§9You've been in the water. §3Not long enough for your lungs to get interesting.";
            case DEATH_HISTORY -> "§9Never drowned? §bDon't sound proud. You just surfaced in time.";
            case CONTRACT_HISTORY -> "§9I remember your lungs. §3They're not interesting today.";
            default -> "§9No. §bYou still breathe too comfortably.";
        };
    }

    private static String getDrowningInterestedMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            // Needs at least two Drowned kills, while the reject text above reacts to any Drowned
            // kill at all.
            case ENTITY_KILLS -> context.entityKills(EntityType.DROWNED) >= 2
                ? "§9You keep killing Drowned. §bThings that can't suffocate. I like the irony."
                : "§9You kill what lives under the surface. §3Good. You pay attention down there.";
            case MOVEMENT -> "§9You swim enough to know when the chest starts burning. §3Good. Stay down next time.";
            case DEATH_HISTORY -> "§9Not one drowning death. §bStill keeping your mouth above water. For now.";
            case CONTRACT_HISTORY -> "§9Back again? §3Your lungs remember me.";
            default -> "§9Better. §bNow the water might have something to do with you.";
        };
    }

    /**
     * Unlike the Death profile, no shared suffix is added. Reasons not listed fall to the default.
     */
    private static String getDrowningAcceptMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case ENTITY_KILLS -> "§9You kill what doesn't fear drowning. §bFine. Let's see what does.";
            case MOVEMENT -> "§9You've swum enough. §3Deal. Next time, don't rush to the surface.";
            case DEATH_HISTORY -> "§9Never drowned? §bPerfect. You still think you're safe. Deal.";
            case CONTRACT_HISTORY -> "§9Again? §3Fine. Hold your breath.";
            default -> "§9Deal. §bKeep your mouth closed when the water comes in.";
        };
    }
}
