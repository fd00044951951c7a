/*
 * Implements the Control Devil's contract profile as a stateless singleton. evaluate first applies
 * two hard gates, minimum play time and Devil kills. It then sums a base of 10, eight interest
 * factors and five penalties into a 0–100 score and reports the dominant factor's reason.
 * constrainResponse repeats the same two gates, so any response becomes REJECT below them.
 * messageFor and recontractOverride choose dialogue by response, chainsaw presence, owned entities
 * and the passed reason.
 */
package net.mivevex.chainsawman.system.contract.profile;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.mivevex.chainsawman.system.contract.ContractContext;
import net.mivevex.chainsawman.system.contract.ContractDevil;
import net.mivevex.chainsawman.system.contract.ContractResponse;
import net.mivevex.chainsawman.system.contract.ControlNearbySnapshot;
import net.mivevex.chainsawman.system.contract.InterestFactor;
import net.mivevex.chainsawman.system.contract.InterestReason;
import net.mivevex.chainsawman.system.contract.InterestResult;
import net.mivevex.chainsawman.system.contract.interest.ContractInterestEngine;

public final class ControlContractProfile implements ContractProfile {
    /**
     * Single shared instance; the class has no fields that change, so one object serves all
     * callers.
     */
    public static final ControlContractProfile INSTANCE = new ControlContractProfile();

    /**
     * 144000 ticks is two hours at the game's 20 ticks per second; below it evaluate scores 0 and
     * constrainResponse forces REJECT.
     */
    private static final int CONTROL_MIN_PLAY_TICKS = 144000;
    /**
     * The kill gate used by the same checks; the dialogue spells it out as thirty-five.
     */
    private static final int CONTROL_MIN_DEVIL_KILLS = 35;

    private ControlContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.CONTROL;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateControlInterest(context);
    }

    @Override
    public @Nullable String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        // The switch covers every ContractResponse constant without a default; IGNORE produces no
        // message at all.
        return switch (response) {
            case IGNORE -> null;
            case REJECT -> getControlRejectMessage(context, reason);
            case INTERESTED -> getControlInterestedMessage(context, reason);
            case ACCEPT -> getControlAcceptMessage(context, reason);
        };
    }

    @Override
    public @Nullable String recontractOverride(ContractContext context, ContractResponse response) {
        // Only players with a prior Control contract get recontract text; everyone else gets null.
        if (!context.hasContractHistory(ContractDevil.CONTROL)) {
            return null;
        }

        return switch (response) {
            case ACCEPT -> {
                ControlNearbySnapshot nearby = context.controlNearby();

                // Priority: Pochita nearby wins, then the caller or a nearby entity being a
                // chainsaw hybrid, then the generic line.
                yield nearby.pochitaNearby()
                        ? "§ePochita still trusts you. Good. §6I'll give you the contract again. Don't waste what obeys you."
                        : nearby.callerIsChainsawHybrid() || nearby.chainsawHybridNearby()
                        ? "§6Chainsaw Man is still part of this conversation. §eOf course I'm saying yes again."
                        : "§eYou've done very well. §6I know you're useful now. Let's make the arrangement comfortable again.";
            }

            case INTERESTED -> {
                ControlNearbySnapshot nearby = context.controlNearby();

                // Same order as the ACCEPT branch, with an extra owned-entities line before the
                // generic fallback.
                yield nearby.pochitaNearby()
                        ? "§ePochita is still with you. §6Good. Stay close to him."
                        : nearby.callerIsChainsawHybrid() || nearby.chainsawHybridNearby()
                        ? "§6Chainsaw Man again. §eYou really do know how to keep my attention."
                        : nearby.ownedEntities() > 0
                        ? "§eIt still follows you. §6Good. Some lessons are worth keeping."
                        : "§6You came back. §eI already know where you fit. I'm considering it.";
            }

            // Follows the reject order: play time, kill count, a low-burden penalty of 10 or more
            // (raw burden under 20), Public Safety membership, then the generic reminder.
            case REJECT -> context.playTime() < CONTROL_MIN_PLAY_TICKS
                    ? "§6You came back too early. §eLive a little longer. I still don't have much use for you yet."
                    : context.demonKillCount() < CONTROL_MIN_DEVIL_KILLS
                    ? "§6You came back without meeting the same standard. §eThirty-five Devils. Then we can talk properly."
                    : controlLowBurdenPenalty(context.contractBurden()) >= 10
                    ? "§eYou seem less committed than before. §6I prefer people who have already learned what obligations cost."
                    : !context.isOnPublicSafety()
                    ? "§6You're still outside Public Safety. §eI can work with that, but you'll need to make yourself more useful first."
                    : "§6I remember you. §eKnowing what you're capable of makes the answer easier, not automatic.";

            // IGNORE falls through to null here.
            default -> null;
        };
    }

    // Below the minimum play time or Devil kill count, Control always refuses.
    @Override
    public ContractResponse constrainResponse(ContractContext context, ContractResponse response) {
        // This compares the raw double kill count, so 34.9 still counts as under 35, matching the
        // floored 34 that evaluate uses.
        if (context.playTime() >= CONTROL_MIN_PLAY_TICKS && !(context.demonKillCount() < CONTROL_MIN_DEVIL_KILLS)) {
            return response;
        }

        return ContractResponse.REJECT;
    }

    private static InterestResult calculateControlInterest(ContractContext context) {
        // Clamps the double kill count to at least 0, floors it and caps it at Integer.MAX_VALUE
        // before the int cast. For example, 36.7 becomes 36 and -2 becomes 0.
        int devilKills = (int) Math.min(Math.floor(Math.max(context.demonKillCount(), 0.0D)), Integer.MAX_VALUE);
        int playTicks = context.playTime();

        // A failed gate returns a zero score with the failing reason and zero contribution,
        // skipping every factor below.
        if (playTicks < CONTROL_MIN_PLAY_TICKS) {
            return new InterestResult(0, InterestReason.TIME_SURVIVED, 0);
        }

        if (devilKills < CONTROL_MIN_DEVIL_KILLS) {
            return new InterestResult(0, InterestReason.DEVIL_KILLS, 0);
        }

        int deaths = context.deaths();
        int travelBlocks = context.explorationDistanceBlocks();
        // Burden is clamped to 0–100 before both the burden interest and the low-burden penalty
        // read it.
        double burden = Mth.clamp(context.contractBurden(), 0.0D, 100.0D);
        ControlNearbySnapshot nearby = context.controlNearby();

        // A chainsaw presence passes 64, the largest single value given to any factor here.
        InterestFactor chainsawFactor = ContractInterestEngine.factor(
                InterestReason.COMPANION,
                nearby.hasChainsawPresence() ? 64 : 0
        );

        InterestFactor devilKillsFactor = ContractInterestEngine.factor(
                InterestReason.DEVIL_KILLS,
                controlDevilKillInterest(devilKills)
        );

        InterestFactor burdenFactor = ContractInterestEngine.factor(
                InterestReason.CONTRACT_BURDEN,
                controlBurdenInterest(burden)
        );

        InterestFactor publicSafetyFactor = ContractInterestEngine.factor(
                InterestReason.REPUTATION,
                context.isOnPublicSafety() ? 14 : 0
        );

        InterestFactor relationshipFactor = ContractInterestEngine.factor(
                InterestReason.RELATIONSHIP,
                controlRelationshipInterest(nearby)
        );

        InterestFactor deathFactor = ContractInterestEngine.factor(
                InterestReason.DEATH_HISTORY,
                controlDeathInterest(deaths)
        );

        InterestFactor activityFactor = ContractInterestEngine.factor(
                InterestReason.MOVEMENT,
                controlActivityInterest(playTicks, travelBlocks)
        );

        // The history contribution comes from the shared engine rather than a local table, keyed
        // on CONTROL.
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.CONTROL);

        // Penalties are subtracted directly and are not passed as factors, so they never decide
        // the reported reason. Together they reach at most 18+8+12+5+4 = 47.
        int lowBurdenPenalty = controlLowBurdenPenalty(burden);
        int publicSafetyPenalty = context.isOnPublicSafety() ? 0 : 8;
        int lowActivityPenalty = controlLowActivityPenalty(playTicks, travelBlocks);
        // Zero deaths cost 5, exactly one costs 2, and two or more cost nothing. This offsets
        // controlDeathInterest, which gives 0 and 2 for those same cases.
        int lowDeathPenalty = deaths <= 0 ? 5 : deaths == 1 ? 2 : 0;
        // Only the nearby living count is checked; empty surroundings cost 4 even when owned
        // entities exist elsewhere.
        int relationshipPenalty = nearby.nearbyLivingEntities() <= 0 ? 4 : 0;

        int score =
                10
                        + chainsawFactor.contribution()
                        + devilKillsFactor.contribution()
                        + burdenFactor.contribution()
                        + publicSafetyFactor.contribution()
                        + relationshipFactor.contribution()
                        + deathFactor.contribution()
                        + activityFactor.contribution()
                        + historyFactor.contribution()
                        - lowBurdenPenalty
                        - publicSafetyPenalty
                        - lowActivityPenalty
                        - lowDeathPenalty
                        - relationshipPenalty;

        // The sum of base, contributions and penalties is clamped to 0–100.
        score = Mth.clamp(score, 0, 100);

        // Only the eight factors are candidates for the reported reason and contribution.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
                chainsawFactor,
                devilKillsFactor,
                burdenFactor,
                publicSafetyFactor,
                relationshipFactor,
                deathFactor,
                activityFactor,
                historyFactor
        );

        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    private static int controlDevilKillInterest(int devilKills) {
        if (devilKills < CONTROL_MIN_DEVIL_KILLS) {
            return 0;
        }

        // Starts at 22 at exactly 35 kills and adds 1 per two extra kills. For example, 50 kills
        // gives 22+7=29, and the cap of 40 is first reached at 71 kills.
        return Math.min(22 + ((devilKills - CONTROL_MIN_DEVIL_KILLS) / 2), 40);
    }

    private static int controlBurdenInterest(double burden) {
        // Stepped bands: under 20 gives 0, then 6, 12, 20 and 27, and 32 from 85 up. Combined with
        // controlLowBurdenPenalty, burden 25 nets 6-4=+2 and burden 10 nets 0-10=-10.
        if (burden < 20.0D) {
            return 0;
        }

        if (burden < 35.0D) {
            return 6;
        }

        if (burden < 50.0D) {
            return 12;
        }

        if (burden < 70.0D) {
            return 20;
        }

        if (burden < 85.0D) {
            return 27;
        }

        return 32;
    }

    private static int controlLowBurdenPenalty(double burden) {
        // Inverse of the burden interest: 30 or more costs nothing, 20 to under 30 costs 4, 8 to
        // under 20 costs 10, and below 8 costs 18. A value of 10 or more is what the reject lines
        // treat as too free of obligations.
        if (burden >= 30.0D) {
            return 0;
        }

        if (burden >= 20.0D) {
            return 4;
        }

        if (burden >= 8.0D) {
            return 10;
        }

        return 18;
    }

    private static int controlRelationshipInterest(ControlNearbySnapshot nearby) {
        // Owned entities take precedence over bystanders: 1 owned gives 20, 2 give 22, and 4 or
        // more hit the cap of 26. Without any owned entities, each nearby living entity adds 2 up
        // to 10, so 5 or more gives the maximum.
        if (nearby.ownedEntities() > 0) {
            return Math.min(20 + ((nearby.ownedEntities() - 1) * 2), 26);
        }

        return Math.min(nearby.nearbyLivingEntities() * 2, 10);
    }

    private static int controlDeathInterest(int deaths) {
        // Zero deaths give 0 and one gives 2; 2–4 give 6, 5–8 give 10, 9–15 give 14, and 16 or
        // more give 16.
        if (deaths <= 0) {
            return 0;
        }

        if (deaths == 1) {
            return 2;
        }

        if (deaths <= 4) {
            return 6;
        }

        if (deaths <= 8) {
            return 10;
        }

        if (deaths <= 15) {
            return 14;
        }

        return 16;
    }

    private static int controlActivityInterest(int playTicks, int travelBlocks) {
        // Movement bands: under 1000 blocks gives 0, then 2, 5 and 8, and 12 from 20000 blocks.
        int movementInterest = travelBlocks < 1000 ? 0
                : travelBlocks < 3000 ? 2
                : travelBlocks < 8000 ? 5
                : travelBlocks < 20000 ? 8
                : 12;

        // Time bands at 288000, 576000 and 1152000 ticks (4, 8 and 16 hours) add 2, 4 or 6.
        int timeInterest = playTicks >= 1152000 ? 6
                : playTicks >= 576000 ? 4
                : playTicks >= 288000 ? 2
                : 0;

        // The cap of 16 trims only the top combinations: 20000 or more blocks (12) with 16 hours
        // (6) would be 18. For example, 10000 blocks (8) and 600000 ticks (4) give 12.
        return Math.min(movementInterest + timeInterest, 16);
    }

    private static int controlLowActivityPenalty(int playTicks, int travelBlocks) {
        // Both callers reach this only after the play-time gate has passed, so in practice the
        // travel bands decide the result.
        if (playTicks < CONTROL_MIN_PLAY_TICKS) {
            return 0;
        }

        // Under 1000 blocks costs 12, under 2500 costs 7 and under 5000 costs 3; 7 or more is the
        // threshold the reject lines use.
        if (travelBlocks < 1000) {
            return 12;
        }

        if (travelBlocks < 2500) {
            return 7;
        }

        if (travelBlocks < 5000) {
            return 3;
        }

        return 0;
    }

    private static String getControlRejectMessage(ContractContext context, InterestReason reason) {
        // Floors the kill count as evaluate does, so the message tests the same value the score
        // used.
        int devilKills = (int) Math.floor(Math.max(context.demonKillCount(), 0.0D));

        // Checks run in evaluate's gate order, then the penalty checks, then the passed reason;
        // the first match wins.
        if (context.playTime() < CONTROL_MIN_PLAY_TICKS) {
            return "§6You've barely been here long enough to understand what you're asking for. §eCome back later. I don't have much use for you yet.";
        }

        if (devilKills < CONTROL_MIN_DEVIL_KILLS) {
            return "§6Thirty-five Devils isn't a difficult standard for someone asking for my power. §eYou haven't killed enough Devils yet. I need people who are useful, not merely interested.";
        }

        ControlNearbySnapshot nearby = context.controlNearby();
        int activityPenalty = controlLowActivityPenalty(context.playTime(), context.explorationDistanceBlocks());
        // Uses the raw burden, not the clamped one; the bands give the same result, since values
        // below 0 and above 100 already fall in the outer bands.
        int burdenPenalty = controlLowBurdenPenalty(context.contractBurden());

        if (burdenPenalty >= 10) {
            return "§eYou've kept yourself surprisingly free of obligations. §6That sounds healthy. Unfortunately, it isn't especially useful to me.";
        }

        // This must come before the plain activity check, which would otherwise catch the same
        // players with a different line.
        if (!context.isOnPublicSafety() && activityPenalty >= 7) {
            return "§6You're not with Public Safety, and you've spent very little time actually doing anything. §eI can't evaluate someone who hasn't made many choices yet.";
        }

        if (activityPenalty >= 7) {
            return "§6You've spent very little time actually doing anything. §eGo live a little more. I want to see what you become dependent on.";
        }

        if (!context.isOnPublicSafety()) {
            return "§6You're not with Public Safety. §eThat's inconvenient, but not necessarily a problem. §6Come back when you've made yourself a little more useful.";
        }

        // Reached only by Public Safety members with an activity penalty under 7 and a burden of
        // 20 or more.
        if (!nearby.hasMeaningfulRelationship() && nearby.nearbyLivingEntities() <= 0) {
            return "§6You don't seem to have much around you that depends on you yet. §eThat's fine. It simply gives me less to work with.";
        }

        // The fallback text is keyed on the given reason; reasons without a case, such as
        // TIME_SURVIVED, use the default line.
        return switch (reason) {
            case DEVIL_KILLS -> "§6You've killed enough Devils for me to notice you. §eNot enough about the rest of you is useful yet.";
            case CONTRACT_BURDEN -> "§6You've agreed to quite a lot already. §eGood. I still need a little more from you.";
            case REPUTATION -> "§6You're with Public Safety. Good. §eThat makes you easier to place, not automatically worth choosing.";
            case RELATIONSHIP -> "§eSomething stays close to you. §6I noticed. I haven't decided that you understand why yet.";
            case DEATH_HISTORY -> "§eYou've died and kept coming back. §6Desire makes people cooperative. Yours isn't useful enough yet.";
            case MOVEMENT -> "§6You've been active. §ePotential isn't useful by itself.";
            case CONTRACT_HISTORY -> "§6I remember you. §eThat means I know what you're capable of. It doesn't mean I need it today.";
            case COMPANION -> "§6I saw who was with you. §eThat is interesting. You still need to prove the rest.";
            default -> "§6No. Not yet. §eYou have potential, but potential isn't useful by itself.";
        };
    }

    private static String getControlInterestedMessage(ContractContext context, InterestReason reason) {
        ControlNearbySnapshot nearby = context.controlNearby();

        // Pochita beats the chainsaw-hybrid checks, and the caller being a hybrid beats one that
        // is merely nearby.
        if (nearby.pochitaNearby()) {
            return "§ePochita likes you. §6That's rare. You should take good care of him. §eYou brought exactly the kind of company I was hoping to see.";
        }

        if (nearby.callerIsChainsawHybrid()) {
            return "§6...So you're Chainsaw Man. §eYou should have mentioned that first. §6I think you and I should talk properly.";
        }

        if (nearby.chainsawHybridNearby()) {
            return "§6...Chainsaw Man is with you. §eYou should have mentioned that first. §6Don't move away from him yet. I'd like to look a little longer.";
        }

        return switch (reason) {
            case DEVIL_KILLS -> "§6You've killed a lot of Devils. Very good. §eYou seem reliable when something needs to disappear.";
            case CONTRACT_BURDEN -> "§6You've agreed to quite a lot already. §eYou must be very determined. Or very desperate. §6Either way, people like you are easier to work with.";
            case REPUTATION -> "§6You're with Public Safety. Good. §eThen you already understand that useful things need supervision.";
            // RELATIONSHIP splits on owned entities, matching the two branches of
            // controlRelationshipInterest.
            case RELATIONSHIP -> nearby.ownedEntities() > 0
                    ? "§eIt follows you. §6And it trusts you enough to stay close. That's nice. §eYou've already learned more about control than most people realize."
                    : "§6People seem comfortable standing near you. §eTrust makes instructions much easier later.";
            case DEATH_HISTORY -> "§eYou've died quite a few times. §6And you still keep coming back to things that can kill you. §eYou must want something very badly.";
            case MOVEMENT -> "§6You've done enough with your time that your choices have started to form a pattern. §eThat's useful.";
            case CONTRACT_HISTORY -> "§6You came back. Good. §eI already know which parts of you are useful.";
            default -> "§eYou're useful, experienced, and already carrying more than you probably should. §6I think we could work well together.";
        };
    }

    private static String getControlAcceptMessage(ContractContext context, InterestReason reason) {
        ControlNearbySnapshot nearby = context.controlNearby();

        String judgment;

        // Same priority chain as the interested message; only the wording differs.
        if (nearby.pochitaNearby()) {
            judgment = "§ePochita likes you. §6That's rare. You should take good care of him. §eI think you're exactly the kind of person I can rely on.";
        } else if (nearby.callerIsChainsawHybrid()) {
            judgment = "§6Chainsaw Man. §eYes. I think this arrangement will be very useful for both of us.";
        } else if (nearby.chainsawHybridNearby()) {
            judgment = "§6Chainsaw Man stays close to you. §eThat's very interesting. Keep doing whatever made him stay.";
        } else {
            judgment = switch (reason) {
                case DEVIL_KILLS -> "§6You've killed a lot of Devils. Very good. §ePeople who can follow through are valuable.";
                case CONTRACT_BURDEN -> "§6You've agreed to quite a lot already. §eYou're used to giving things up when someone promises enough in return.";
                case REPUTATION -> "§6You're with Public Safety. Good. §eYou're already accustomed to receiving orders. That saves time.";
                case RELATIONSHIP -> nearby.ownedEntities() > 0
                        ? "§eYou feed it, protect it, give it somewhere to belong... and it does what you ask. §6You've already learned more about control than most people realize."
                        : "§6You attract company. §eTrust makes instructions much easier later.";
                case DEATH_HISTORY -> "§eYou've died enough times to know what protection is worth. §6Desire makes people remarkably cooperative.";
                case MOVEMENT -> "§6You've made enough choices for me to know what kind of person you are becoming. §eI can make use of that.";
                case CONTRACT_HISTORY -> "§eYou've done very well. §6I think you're still exactly the kind of person I can rely on.";
                default -> "§eYou're useful, experienced, and already carrying more than you probably should. §6You have several qualities I can make use of.";
            };
        }

        // Every accept line ends with the same contract terms appended after the judgment.
        return judgment
                + " §6Alright. I'll give you the contract. §eThe things you bring under your control will protect you. §6You'll pay for that control with hunger. I think that's reasonable.";
    }
}
