/*
 * Scores how interested the Darkness devil is in a player and picks its dialogue. Five hard gates
 * come first: being in the Overworld, at least 144000 ticks of play, a past Nether visit, 60
 * living kills and 20 devil kills. Failing any gate returns a zero score naming the first failed
 * one, and constrainResponse forces REJECT on the same conditions. Players who pass get a base of
 * 10 plus End, kill, devil-kill, play-time and history contributions, clamped to 0..100. Reject
 * messages walk the gates in the same order, while interested and accept messages favour an End
 * visit, then Public Safety membership, before the dominant reason.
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

public final class DarknessContractProfile implements ContractProfile {
    public static final DarknessContractProfile INSTANCE = new DarknessContractProfile();

    /**
     * 144000 ticks is two hours at Minecraft's 20 ticks per second, matching the reject text.
     */
    private static final int DARKNESS_MIN_PLAY_TICKS = 144000;
    private static final int DARKNESS_MIN_LIVING_KILLS = 60;
    private static final int DARKNESS_MIN_DEVIL_KILLS = 20;

    private DarknessContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.DARKNESS;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateDarknessInterest(context);
    }

    @Nullable
    @Override
    public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        return switch (response) {
            case REJECT -> getDarknessRejectMessage(context, reason);
            case INTERESTED -> getDarknessInterestedMessage(context, reason);
            case ACCEPT -> getDarknessAcceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Nullable
    @Override
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // Only players with a previous Darkness contract get override text; otherwise null is
        // returned.
        if (!context.hasContractHistory(ContractDevil.DARKNESS)) {
            return null;
        }

        return switch (response) {
            // Rejection reuses the gate checks, so a returning player who fails a gate still hears
            // about that gate. Only a player meeting every gate gets the CONTRACT_HISTORY line.
            case REJECT -> getDarknessRejectMessage(context, InterestReason.CONTRACT_HISTORY);
            case INTERESTED -> "\u00A70Again. \u00A78You returned without becoming less useful.";
            case ACCEPT -> "\u00A70Again. \u00A78Take the terms. Do not lose them twice.";
            default -> null;
        };
    }

    @Override
    public ContractResponse constrainResponse(ContractContext context, ContractResponse response) {
        // Same conditions as the early returns in calculateDarknessInterest. Comparing the raw
        // double devil count with 20 agrees with the floored count there, since floor(x) < 20
        // exactly when x < 20.
        if (!context.isInOverworld()
                || context.playTime() < DARKNESS_MIN_PLAY_TICKS
                || !context.hasEnteredNether()
                || context.livingEntityKills() < DARKNESS_MIN_LIVING_KILLS
                || context.demonKillCount() < DARKNESS_MIN_DEVIL_KILLS) {
            return ContractResponse.REJECT;
        }

        return response;
    }

    private static InterestResult calculateDarknessInterest(ContractContext context) {
        int playTicks = context.playTime();
        int livingKills = context.livingEntityKills();
        // demonKillCount is a double: negatives become 0, fractions are dropped, and values beyond
        // int range are capped before the cast.
        int devilKills = (int) Math.min(Math.floor(Math.max(context.demonKillCount(), 0.0)), (double) Integer.MAX_VALUE);

        // Gate order decides which reason a zero score reports; a player outside the Overworld who
        // also has too little play time gets DIMENSION, not TIME_SURVIVED.
        if (!context.isInOverworld()) {
            return new InterestResult(0, InterestReason.DIMENSION, 0);
        }
        if (playTicks < DARKNESS_MIN_PLAY_TICKS) {
            return new InterestResult(0, InterestReason.TIME_SURVIVED, 0);
        }
        if (!context.hasEnteredNether()) {
            return new InterestResult(0, InterestReason.DIMENSION, 0);
        }
        if (livingKills < DARKNESS_MIN_LIVING_KILLS) {
            return new InterestResult(0, InterestReason.ENTITY_KILLS, 0);
        }
        if (devilKills < DARKNESS_MIN_DEVIL_KILLS) {
            return new InterestResult(0, InterestReason.DEVIL_KILLS, 0);
        }

        // An End visit is a flat 30 points, the largest single step.
        InterestFactor endFactor = ContractInterestEngine.factor(InterestReason.DIMENSION, context.hasEnteredEnd() ? 30 : 0);
        InterestFactor livingKillsFactor = ContractInterestEngine.factor(InterestReason.ENTITY_KILLS, darknessLivingKillInterest(livingKills));
        InterestFactor devilKillsFactor = ContractInterestEngine.factor(InterestReason.DEVIL_KILLS, darknessDevilKillInterest(devilKills));
        InterestFactor timeFactor = ContractInterestEngine.factor(InterestReason.TIME_SURVIVED, darknessPlayTimeInterest(playTicks));
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.DARKNESS);

        // After the gates the score is at least 10 + 16 + 18 + 6 = 50 plus history. Without
        // history the maximum is 10 + 30 + 30 + 32 + 18 = 120, which the clamp cuts to 100.
        int score = 10
                + endFactor.contribution()
                + livingKillsFactor.contribution()
                + devilKillsFactor.contribution()
                + timeFactor.contribution()
                + historyFactor.contribution();
        score = Mth.clamp(score, 0, 100);

        InterestFactor dominant = ContractInterestEngine.findDominantFactor(endFactor, devilKillsFactor, livingKillsFactor, timeFactor, historyFactor);
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    private static int darknessLivingKillInterest(int livingKills) {
        if (livingKills < DARKNESS_MIN_LIVING_KILLS) {
            return 0;
        }

        // 16 at 60 kills plus one per further five, capped at 30 from 130 kills; e.g. 85 kills
        // gives 21.
        return Math.min(16 + (livingKills - DARKNESS_MIN_LIVING_KILLS) / 5, 30);
    }

    private static int darknessDevilKillInterest(int devilKills) {
        if (devilKills < DARKNESS_MIN_DEVIL_KILLS) {
            return 0;
        }

        // 18 at 20 devil kills plus one per further two, capped at 32 from 48.
        return Math.min(18 + (devilKills - DARKNESS_MIN_DEVIL_KILLS) / 2, 32);
    }

    private static int darknessPlayTimeInterest(int playTicks) {
        if (playTicks < DARKNESS_MIN_PLAY_TICKS) {
            return 0;
        }

        // 6 at the two-hour minimum plus 2 per full extra 72000 ticks (one hour). Integer division
        // means 200000 ticks still gives 6, and the cap of 18 is reached at 576000 ticks.
        return Math.min(6 + ((playTicks - DARKNESS_MIN_PLAY_TICKS) / 72000) * 2, 18);
    }

    private static String getDarknessRejectMessage(ContractContext context, InterestReason reason) {
        // Outside the Overworld the text depends on whether the player stands in the End, the
        // Nether, or another dimension.
        if (!context.isInOverworld()) {
            if (context.isInEnd()) {
                return "\u00A70No. \u00A78You came to the End to call Darkness. Fucking stupid. \u00A70Call me where darkness is feared.";
            }
            if (context.isInNether()) {
                return "\u00A70No. \u00A78Darkness is ordinary here. \u00A70Call me where people still need the light.";
            }
            return "\u00A70Wrong place. \u00A78Overworld. Nothing else.";
        }
        if (context.playTime() < DARKNESS_MIN_PLAY_TICKS) {
            return "\u00A78Two hours. Minimum. \u00A70You have barely lived. Fuck off.";
        }
        if (!context.hasEnteredNether()) {
            return "\u00A78You have never entered the Nether. \u00A70You know too little fear to ask me for anything.";
        }
        int livingKills = context.livingEntityKills();
        if (livingKills < DARKNESS_MIN_LIVING_KILLS) {
            return "\u00A78Sixty living things. Minimum. \u00A70You have not killed enough. Weak.";
        }
        // Floored like the count in evaluate, so the message agrees with the gate.
        int devilKills = (int) Math.floor(Math.max(context.demonKillCount(), 0.0));
        if (devilKills < DARKNESS_MIN_DEVIL_KILLS) {
            // Public Safety players get a harsher variant of the devil-kill shortfall.
            if (context.isOnPublicSafety()) {
                return "\u00A78Public Safety. \u00A70Twenty Devils. You still failed that. Pathetic.";
            }
            return "\u00A78Twenty Devils. \u00A70Kill them. Then speak.";
        }

        // Reached only when every gate passes, so the score caused the rejection and the dominant
        // reason selects the text.
        return switch (reason) {
            case DIMENSION -> "\u00A78You have seen darkness elsewhere. \u00A70You still do not understand why they fear me.";
            case DEVIL_KILLS -> "\u00A78You kill Devils. \u00A70Not enough to deserve my terms.";
            case ENTITY_KILLS -> "\u00A78You leave bodies. \u00A70Minimum effort. Nothing more.";
            case TIME_SURVIVED -> "\u00A78You survived long enough to ask. \u00A70That is not the same as being worth an answer.";
            case CONTRACT_HISTORY -> "\u00A70I remember you. \u00A78That does not make you less disappointing.";
            default -> "\u00A70No. \u00A78You meet rules. You do not impress me.";
        };
    }

    private static String getDarknessInterestedMessage(ContractContext context, InterestReason reason) {
        // A past End visit overrides every reason, then Public Safety membership; only otherwise
        // does the dominant reason choose.
        if (context.hasEnteredEnd()) {
            return "\u00A78You stood in the End. No sun. No morning. \u00A70You came back anyway.";
        }
        if (context.isOnPublicSafety()) {
            return "\u00A78Public Safety. \u00A70You put names on fear and call that control. Stupid. \u00A78You are still useful.";
        }
        // DIMENSION has no case here and falls to the default line.
        return switch (reason) {
            case DEVIL_KILLS -> "\u00A78You have killed Devils. \u00A70Do not mistake surviving them for being above fear.";
            case ENTITY_KILLS -> "\u00A78Enough bodies. \u00A70You learned that screaming ends quickly.";
            case TIME_SURVIVED -> "\u00A78You stayed alive long enough to watch light fail again and again. \u00A70Good.";
            case CONTRACT_HISTORY -> "\u00A70Again. \u00A78You already know I do not repeat myself.";
            default -> "\u00A78You are not useless. \u00A70That is all.";
        };
    }

    private static String getDarknessAcceptMessage(ContractContext context, InterestReason reason) {
        // Same precedence as the interested messages: End visit, then Public Safety, then the
        // reason.
        if (context.hasEnteredEnd()) {
            return "\u00A70You have seen a world without day. \u00A78Now you call me from one that still fears night. Correct. \u00A70Take the terms.";
        }
        if (context.isOnPublicSafety()) {
            return "\u00A78Public Safety. \u00A70You catalogue fear and pretend that makes you less afraid. \u00A78Take the terms.";
        }
        return switch (reason) {
            case DEVIL_KILLS -> "\u00A78Enough Devils are dead by your hand. \u00A70Take the terms. Do not mistake them for mercy.";
            case ENTITY_KILLS -> "\u00A78Enough things stopped breathing because of you. \u00A70Take the terms.";
            case TIME_SURVIVED -> "\u00A78You lived long enough to stop being completely ignorant. \u00A70Take the terms.";
            case CONTRACT_HISTORY -> "\u00A70Again. \u00A78Take the terms. Do not lose them twice.";
            default -> "\u00A70These are terms. Not a gift. Not mercy. \u00A78Read them before you do something stupid.";
        };
    }

}
