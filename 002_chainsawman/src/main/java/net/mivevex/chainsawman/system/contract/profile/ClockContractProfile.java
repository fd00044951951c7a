/*
 * Scores the Clock devil's interest in a player and picks its chat replies, favouring long play
 * with little sleep. evaluate reads sleep count, play ticks, ticks since rest and phantom kills
 * from the context. It builds low-sleep, dimension, phantom, time and history factors over a base
 * of 13, subtracts a frequent-sleep penalty and a flat penalty for holding a clock, and clamps the
 * result to 0–100. The message methods split most lines by whether it is night, and a held clock
 * or heavy sleeping overrides the reason-based choice. No state is kept; every call derives its
 * result from the context alone.
 */
package net.mivevex.chainsawman.system.contract.profile;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.mivevex.chainsawman.system.contract.ContractContext;
import net.mivevex.chainsawman.system.contract.ContractDevil;
import net.mivevex.chainsawman.system.contract.ContractResponse;
import net.mivevex.chainsawman.system.contract.InterestFactor;
import net.mivevex.chainsawman.system.contract.InterestReason;
import net.mivevex.chainsawman.system.contract.InterestResult;
import net.mivevex.chainsawman.system.contract.interest.ContractInterestEngine;

/**
 * Clock Devil contract personality.
 *
 * Scoring rewards little sleep, other dimensions, phantom kills and time
 * played awake, and penalizes frequent sleep and carrying a clock.
 */
public final class ClockContractProfile implements ContractProfile {
    /**
     * The one instance callers use; the constructor is private and the class has no fields.
     */
    public static final ClockContractProfile INSTANCE = new ClockContractProfile();

    private ClockContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.CLOCK;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateClockInterest(context);
    }

    @Override
    @Nullable
    public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        // IGNORE yields null, meaning no message; the switch has no default, so every
        // ContractResponse constant must be listed.
        return switch (response) {
            case REJECT -> getClockRejectMessage(context, reason);
            case INTERESTED -> getClockInterestedMessage(context, reason);
            case ACCEPT -> getClockAcceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Override
    @Nullable
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // Only players with Clock contract history get these lines; all others get null.
        if (!context.hasContractHistory(ContractDevil.CLOCK)) {
            return null;
        }

        return switch (response) {
            case REJECT -> {
                int sleepPenalty = clockFrequentSleepPenalty(context.sleepCount(), context.playTime());
                // A held clock beats frequent sleep, which needs a penalty of 12 or more (at least
                // three sleeps per hour of play). Frequent sleep in turn beats the generic line,
                // and each branch has a night and a day variant.
                yield context.hasItem(Items.CLOCK)
                        ? (context.isNight()
                        ? "§8Back again with a clock. You still confuse measurement with understanding."
                        : "§eYou came back carrying a clock? Seriously? Put it away.")
                        : sleepPenalty >= 12
                        ? (context.isNight()
                        ? "§8You returned, but you still keep asking sleep to remove the difficult hours."
                        : "§eBack again? Stay awake this time. Then ask.")
                        : (context.isNight()
                        ? "§8I remember you. Not enough time has passed honestly."
                        : "§eI remember you! Come on, give me more nights than that.");
            }
            case INTERESTED -> context.isNight()
                    ? "§8You returned. More time has passed. You noticed some of it."
                    : "§eBack again! Good. More hours happened while you were gone.";
            case ACCEPT -> context.isNight()
                    ? "§8You watched the hours again. I will lend you another."
                    : "§eAgain? Fine! Keep watching. Deal.";
            // IGNORE lands here and yields null.
            default -> null;
        };
    }

    private static InterestResult calculateClockInterest(ContractContext context) {
        int sleeps = context.sleepCount();
        int playTicks = context.playTime();
        int timeSinceRest = context.timeSinceRest();
        // Only phantom kills are counted; they feed the ENTITY_KILLS factor.
        int phantomsKilled = context.entityKills(EntityType.PHANTOM);

        InterestFactor lowSleepFactor = ContractInterestEngine.factor(
                InterestReason.REST, clockLowSleepInterest(sleeps, playTicks));
        // Nether gives 9 and End gives 11, so entering both gives 20.
        int dimensionContribution = 0;
        if (context.hasEnteredNether()) {
            dimensionContribution += 9;
        }
        if (context.hasEnteredEnd()) {
            dimensionContribution += 11;
        }
        InterestFactor dimensionFactor = ContractInterestEngine.factor(
                InterestReason.DIMENSION, dimensionContribution);
        // Four points per phantom, capped at 20 after five kills.
        InterestFactor phantomFactor = ContractInterestEngine.factor(
                InterestReason.ENTITY_KILLS, Math.min(phantomsKilled * 4, 20));
        // Total play time and the current awake streak share one factor capped at 18. For example,
        // eight hours played (10) plus a 90-minute streak (8) reaches exactly 18.
        InterestFactor timeFactor = ContractInterestEngine.factor(
                InterestReason.TIME_SURVIVED,
                Math.min(clockPlayTimeInterest(playTicks) + clockAwakeStreakInterest(timeSinceRest), 18));
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.CLOCK);

        int sleepPenalty = clockFrequentSleepPenalty(sleeps, playTicks);
        // Holding a clock costs a flat 12, whatever else the player has done.
        int clockItemPenalty = context.hasItem(Items.CLOCK) ? 12 : 0;

        // Example: three hours played with one sleep (rate 0.33, so low-sleep 26 and no penalty),
        // Nether only (9), no phantoms and a 40-minute streak (time 5 + 5 = 10). With a history
        // contribution of 0 and no clock, this gives 13 + 26 + 9 + 10 = 58.
        int score = 13
                + lowSleepFactor.contribution()
                + dimensionFactor.contribution()
                + phantomFactor.contribution()
                + timeFactor.contribution()
                + historyFactor.contribution()
                - sleepPenalty
                - clockItemPenalty;
        // The raw sum can fall below zero, for example 13 - 28 - 12 with no positive factors, so
        // the clamp keeps the score within 0–100.
        score = Mth.clamp(score, 0, 100);

        // Only the five positive factors compete; the sleep and clock penalties affect the score
        // but never the reported reason.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
                lowSleepFactor,
                dimensionFactor,
                phantomFactor,
                timeFactor,
                historyFactor);
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    private static int clockLowSleepInterest(int sleeps, int playTicks) {
        // Below half an hour of play (36000 ticks), sleep habits are not judged at all.
        if (playTicks < 36000) {
            return 0;
        }
        // Play time in hours at 72000 ticks per hour, never below 0.5; it is the divisor for the
        // sleep rate.
        double playHours = Math.max(playTicks / 72000.0, 0.5);
        // Never sleeping earns 16 plus two per hour played, capped at 30: three hours give 22, and
        // seven hours reach the cap.
        if (sleeps <= 0) {
            return Math.min(16 + (int) Math.floor(playHours * 2.0), 30);
        }
        // Otherwise the sleep rate picks a tier: 2 sleeps in 4 hours (0.5 per hour) give 26, 3 in
        // 2 hours (1.5) give 12, and more than 3 per hour give nothing.
        double sleepsPerHour = sleeps / playHours;
        if (sleepsPerHour <= 0.5) {
            return 26;
        }
        if (sleepsPerHour <= 1.0) {
            return 20;
        }
        if (sleepsPerHour <= 2.0) {
            return 12;
        }
        if (sleepsPerHour <= 3.0) {
            return 5;
        }
        return 0;
    }

    private static int clockFrequentSleepPenalty(int sleeps, int playTicks) {
        // No sleeps, or under half an hour of play, means no penalty.
        if (sleeps <= 0 || playTicks < 36000) {
            return 0;
        }
        double playHours = Math.max(playTicks / 72000.0, 0.5);
        // These tiers overlap the low-sleep tiers at their edges. At exactly 2 or 3 sleeps per
        // hour, a player both earns low-sleep interest (12 or 5) and pays this penalty (6 or 12).
        // For example, 3 sleeps in one hour cost 12.
        double sleepsPerHour = sleeps / playHours;
        if (sleepsPerHour >= 6.0) {
            return 28;
        }
        if (sleepsPerHour >= 4.0) {
            return 20;
        }
        if (sleepsPerHour >= 3.0) {
            return 12;
        }
        if (sleepsPerHour >= 2.0) {
            return 6;
        }
        return 0;
    }

    private static int clockPlayTimeInterest(int playTicks) {
        if (playTicks < 36000) {
            return 0;
        }
        // Two points plus one per whole hour, capped at 10 from eight hours on; half an hour gives
        // just 2.
        return Math.min(2 + playTicks / 72000, 10);
    }

    private static int clockAwakeStreakInterest(int timeSinceRest) {
        // Ticks since last rest: under 10 minutes (12000) earns nothing, then 2 below half an
        // hour, 5 below one hour, 8 below two hours, and 12 from two hours on.
        if (timeSinceRest < 12000) {
            return 0;
        }
        if (timeSinceRest < 36000) {
            return 2;
        }
        if (timeSinceRest < 72000) {
            return 5;
        }
        if (timeSinceRest < 144000) {
            return 8;
        }
        return 12;
    }

    private static String getClockRejectMessage(ContractContext context, InterestReason reason) {
        boolean night = context.isNight();
        boolean hasClock = context.hasItem(Items.CLOCK);
        int sleepPenalty = clockFrequentSleepPenalty(context.sleepCount(), context.playTime());

        // The combined clock-and-sleep check must come before the clock-only check, which would
        // otherwise catch it. A penalty of 20 or more below means at least four sleeps per hour.
        if (hasClock && sleepPenalty >= 12) {
            return night
                    ? "§8You skip the night, carry a clock, and still expect time to explain itself to you."
                    : "§eNo. You sleep too much and stare at clocks too often. Pick a problem.";
        }
        if (hasClock) {
            return night
                    ? "§8You brought a little circle of numbers and thought that would help."
                    : "§eOh, you've got a clock. Cute. Put it away.";
        }
        if (sleepPenalty >= 20) {
            return night
                    ? "§8You have spent too much time avoiding time."
                    : "§eCome back after you've actually stayed awake for your own life.";
        }
        if (sleepPenalty > 0) {
            return night
                    ? "§8Sleep again, wake again. You make time very easy on yourself."
                    : "§eYou keep skipping the interesting part. Stay awake for once.";
        }
        // Only players with no clock and no sleep penalty reach these reason-based lines, chosen
        // separately for night and day.
        return night ? switch (reason) {
            case REST -> "§8You are awake. That is a beginning, not an understanding.";
            case DIMENSION -> "§8You have stood somewhere morning never arrives. Not long enough.";
            case ENTITY_KILLS -> "§8You killed the things that asked you to sleep. Sensible. Insufficient.";
            case TIME_SURVIVED -> "§8You have lived through time. I am not sure you have watched it yet.";
            case CONTRACT_HISTORY -> "§8I remember you. Memory does not make another hour yours.";
            default -> "§8Every night arrives, and you still know too little about waiting.";
        } : switch (reason) {
            case REST -> "§eYou're awake. That's a start. Come on, you've got more nights than that in you.";
            case DIMENSION -> "§eNether, End, back home... and you're still not interesting enough.";
            case ENTITY_KILLS -> "§eYou killed your bedtime problems. Funny. Do it longer.";
            case TIME_SURVIVED -> "§eYou've been here a while. Try actually being present for more of it.";
            case CONTRACT_HISTORY -> "§eBack already? I remember. I also remember being less bored.";
            default -> "§eNo. You sleep through too much of your own life.";
        };
    }

    private static String getClockInterestedMessage(ContractContext context, InterestReason reason) {
        boolean night = context.isNight();
        // A held clock replaces every reason-based interested line.
        if (context.hasItem(Items.CLOCK)) {
            return night
                    ? "§8Knowing the hour is not the same thing as understanding time."
                    : "§eTrying to keep track of me? That's adorable.";
        }
        return night ? switch (reason) {
            case REST -> "§8You let the nights happen instead of asking the bed to erase them. Good.";
            case DIMENSION -> "§8The Nether has no sunrise. The End has no evening. You came back anyway.";
            case ENTITY_KILLS -> "§8They came because you would not sleep. You killed them. Good.";
            case TIME_SURVIVED -> "§8You've spent enough time awake to know how long a minute can get.";
            case CONTRACT_HISTORY -> "§8You returned. Time between deals still counts.";
            default -> "§8Most people only notice time when they want it to hurry. You are improving.";
        } : switch (reason) {
            case REST -> {
                // A value of 26 or more means a sleep rate of at most 0.5 per hour, or no sleep at
                // all over at least five hours of play.
                int lowSleep = clockLowSleepInterest(context.sleepCount(), context.playTime());
                yield lowSleep >= 26
                        ? "§eYou really don't sleep much, do you? Good. Keep watching."
                        : "§eYou've missed a lot of sleep. That's usually when people start noticing things.";
            }
            case DIMENSION -> "§eNether, End, back home... and you still expect clocks to make sense?";
            // Three or more phantom kills earn the stronger line.
            case ENTITY_KILLS -> context.entityKills(EntityType.PHANTOM) >= 3
                    ? "§eYou killed the phantoms instead of going to bed? That's hilarious. I like you."
                    : "§eThey told you to sleep and you killed them instead. Perfect.";
            case TIME_SURVIVED -> "§eYou've spent enough time awake to know how long a minute can get.";
            case CONTRACT_HISTORY -> "§eYou're back! Good. More hours happened while you were gone.";
            default -> "§eYou let the nights happen instead of skipping them. Nice.";
        };
    }

    private static String getClockAcceptMessage(ContractContext context, InterestReason reason) {
        boolean night = context.isNight();
        // A held clock still allows acceptance, but it swaps in a clock-specific line.
        if (context.hasItem(Items.CLOCK)) {
            return night
                    ? "§8Knowing the hour is not understanding time. Still, you have watched enough. Deal."
                    : "§ePut the clock away. Fine. You've watched enough time happen. Deal.";
        }
        return night ? switch (reason) {
            case REST -> "§8You have allowed time to pass without always looking away. That is enough.";
            case DIMENSION -> "§8A clock becomes very honest when there is no sky to argue with it. Deal.";
            case ENTITY_KILLS -> "§8You refused sleep and removed what punished you for it. That will do.";
            case TIME_SURVIVED -> "§8You understand one useful thing: a day is not shorter because you refuse to witness it.";
            case CONTRACT_HISTORY -> "§8You have seen enough mornings arrive on their own. I will lend you one again.";
            default -> "§8You have seen enough mornings arrive on their own. I will lend you one.";
        } : switch (reason) {
            case REST -> "§eAlright, alright. You've wasted enough time properly. Deal.";
            case DIMENSION -> "§eNether, End, back home... good enough for me. Deal.";
            case ENTITY_KILLS -> "§eYou stayed awake, killed your bedtime problems, and kept going. Good enough for me.";
            case TIME_SURVIVED -> "§eFine. You actually watched the hours happen. I can work with that.";
            case CONTRACT_HISTORY -> "§eAgain? Fine! You already know how badly you use your time.";
            default -> "§eFine. You actually watched the hours happen. Deal.";
        };
    }
}
