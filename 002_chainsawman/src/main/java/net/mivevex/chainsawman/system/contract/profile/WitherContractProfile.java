/*
 * Scores how interested the Wither devil is in a contract with the player and chooses what it says
 * back. Interest starts at 10 and adds capped values from the ContractContext for being in the
 * Nether now, having ever entered it, Wither Skeleton kills, all living kills, damage dealt and
 * contract history. Fixed penalties are subtracted for never having entered the Nether and for
 * carrying a Nether Star, and the total is clamped to 0–100. The dominant factor's reason goes
 * into the InterestResult and later steers messageFor, whose helpers check Nether status and
 * Nether Star possession before falling back to that reason. recontractOverride gives separate
 * lines only once a Wither contract is in the history.
 */
package net.mivevex.chainsawman.system.contract.profile;

import javax.annotation.Nullable;

import net.minecraft.stats.Stats;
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

public final class WitherContractProfile implements ContractProfile {
    public static final WitherContractProfile INSTANCE = new WitherContractProfile();

    private WitherContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.WITHER;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateWitherInterest(context);
    }

    @Nullable
    @Override
    public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        // IGNORE produces no text; the other responses each go to a helper that checks Nether
        // state and the star before the reason.
        return switch (response) {
            case REJECT -> getWitherRejectMessage(context, reason);
            case INTERESTED -> getWitherInterestedMessage(context, reason);
            case ACCEPT -> getWitherAcceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Nullable
    @Override
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // With no earlier Wither contract there is nothing to override, so null is returned.
        if (!context.hasContractHistory(ContractDevil.WITHER)) {
            return null;
        }

        return switch (response) {
            // Order matters here: a player who never entered the Nether gets that line even while
            // holding a star. The star line applies only after a Nether visit, and everyone else
            // gets the generic reminder.
            case REJECT -> !context.hasEnteredNether()
                    ? "\u00a78You came back without ever seeing the Nether. \u00a77You learned nothing."
                    : context.hasItem(Items.NETHER_STAR)
                    ? "\u00a78Back again with the star? \u00a77Still pretending it proves something. No."
                    : "\u00a78I remember you. \u00a77Come back after you've left more dead things behind.";
            // Holding a star wins over standing in the Nether; the plain "more death" line is left
            // for players with neither.
            case INTERESTED -> context.hasItem(Items.NETHER_STAR)
                    ? "\u00a78You again. And the star too. \u00a77Put it away. I'm still listening."
                    : context.isInNether()
                    ? "\u00a78Back here? Good. \u00a77At least you remembered where to call me."
                    : "\u00a78You came back with more death on you. \u00a77Better.";
            // Acceptance only varies with the current dimension; IGNORE and any other response
            // fall to default and return null.
            case ACCEPT -> context.isInNether()
                    ? "\u00a78Again, and from here. Fine. \u00a77Take the skulls."
                    : "\u00a78You know the price. \u00a77Take the skulls again.";
            default -> null;
        };
    }

    private static InterestResult calculateWitherInterest(ContractContext context) {
        int witherSkeletonKills = context.entityKills(EntityType.WITHER_SKELETON);
        int totalMobKills = context.livingEntityKills();
        // Raw damage-dealt statistic; only its quotient by 2000 is used below.
        int damageDealt = context.customStat(Stats.DAMAGE_DEALT);
        boolean inNether = context.isInNether();
        boolean hasEnteredNether = context.hasEnteredNether();
        boolean hasNetherStar = context.hasItem(Items.NETHER_STAR);

        // Standing in the Nether now is worth 24. Having ever entered it adds a separate 10 below,
        // so a player calling from the Nether gets both, and both report DIMENSION.
        InterestFactor currentDimensionFactor = ContractInterestEngine.factor(
                InterestReason.DIMENSION,
                inNether ? 24 : 0
        );
        // Five per Wither Skeleton kill, so six kills reach the cap of 30.
        InterestFactor witherSkeletonFactor = ContractInterestEngine.factor(
                InterestReason.ENTITY_KILLS,
                Math.min(witherSkeletonKills * 5, 30)
        );
        // One point per five living kills, capped at 20 from 100 kills on; 37 kills give 7. This
        // shares the ENTITY_KILLS reason with the skeleton factor.
        InterestFactor mobKillsFactor = ContractInterestEngine.factor(
                InterestReason.ENTITY_KILLS,
                Math.min(totalMobKills / 5, 20)
        );
        InterestFactor dimensionExperienceFactor = ContractInterestEngine.factor(
                InterestReason.DIMENSION,
                hasEnteredNether ? 10 : 0
        );
        // One point per 2000 damage, capped at 10: 9000 gives 4, and 20000 or more gives 10. It
        // reports MOD_HISTORY, which the messages treat as routine violence.
        InterestFactor combatExperienceFactor = ContractInterestEngine.factor(
                InterestReason.MOD_HISTORY,
                Math.min(damageDealt / 2000, 10)
        );
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(
                context,
                ContractDevil.WITHER
        );

        // Never entering the Nether costs 14 on top of missing the 10-point experience bonus, a
        // 24-point swing against a player who has been there.
        int neverBeenPenalty = hasEnteredNether ? 0 : 14;
        // Carrying a Nether Star lowers interest by 6 rather than raising it.
        int netherStarPenalty = hasNetherStar ? 6 : 0;

        // If each contribution equals its factor value, a player in the Nether with 4 skeleton
        // kills, 60 kills, 10000 damage, no star and no history gets 10+24+20+12+10+5 = 81. A star
        // holder who never entered the Nether, with 10 kills and nothing else, gets 10+2-14-6 =
        // -8, which is clamped to 0.
        int score = 10
                + currentDimensionFactor.contribution()
                + witherSkeletonFactor.contribution()
                + mobKillsFactor.contribution()
                + dimensionExperienceFactor.contribution()
                + combatExperienceFactor.contribution()
                + historyFactor.contribution()
                - neverBeenPenalty
                - netherStarPenalty;
        score = Mth.clamp(score, 0, 100);

        // The two penalties are not factors, so they can lower the score but never become the
        // reported reason.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
                currentDimensionFactor,
                witherSkeletonFactor,
                mobKillsFactor,
                dimensionExperienceFactor,
                combatExperienceFactor,
                historyFactor
        );
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    private static String getWitherRejectMessage(ContractContext context, InterestReason reason) {
        boolean hasEnteredNether = context.hasEnteredNether();
        boolean hasNetherStar = context.hasItem(Items.NETHER_STAR);
        int witherSkeletonKills = context.entityKills(EntityType.WITHER_SKELETON);

        // Checked before the plain no-Nether case, which would otherwise catch a star holder who
        // never went there.
        if (hasNetherStar && !hasEnteredNether) {
            return "\u00a78...Is that a Nether Star? \u00a77You've never even been to the Nether. Someone gave that to you. Obviously.";
        }
        if (!hasEnteredNether) {
            return "\u00a78You've never even been to the Nether? \u00a77Go smell soul sand, hear a ghast scream, get shot at by something dead. Then come back.";
        }
        if (hasNetherStar) {
            return "\u00a78Keep the star. \u00a77You seem very proud of whoever earned it for you.";
        }
        // Five or more skeleton kills replace the reason text, but only for players who entered
        // the Nether and hold no star.
        if (witherSkeletonKills >= 5) {
            return "\u00a78You've broken quite a few of those black skulls. \u00a77Still not enough death to make this interesting.";
        }
        return switch (reason) {
            case DIMENSION -> "\u00a77So you've seen the Nether. Good. \u00a78Bare minimum. Not a contract.";
            // Splits any skeleton kill from none, since ENTITY_KILLS may come from either kill
            // factor.
            case ENTITY_KILLS -> witherSkeletonKills > 0
                    ? "\u00a78Wither Skeletons keep dying around you. \u00a77A few more might make that flattering."
                    : "\u00a78I expected more corpses in your history. \u00a77That's disappointing.";
            case MOD_HISTORY -> "\u00a77You've fought plenty. \u00a78You haven't left enough behind.";
            case CONTRACT_HISTORY -> "\u00a78I remember you. \u00a77That doesn't make the old deal alive again.";
            default -> "\u00a78No. You haven't seen enough death to make this interesting.";
        };
    }

    private static String getWitherInterestedMessage(ContractContext context, InterestReason reason) {
        boolean hasNetherStar = context.hasItem(Items.NETHER_STAR);
        int witherSkeletonKills = context.entityKills(EntityType.WITHER_SKELETON);

        // Star first, then current dimension; the reason text is reached only by players with
        // neither.
        if (hasNetherStar) {
            return context.isInNether()
                    ? "\u00a78...Is that a Nether Star? \u00a77Put it away. This place is doing more for your reputation than the trophy."
                    : "\u00a78You expect me to believe you killed a Wither yourself? \u00a77That's adorable. You're still almost interesting.";
        }
        if (context.isInNether()) {
            return witherSkeletonKills >= 5
                    ? "\u00a77Much better. Fire, dead things, souls under your feet. \u00a78And you've been breaking my favorite corpses. Good."
                    : "\u00a78You called me from here? Hm. \u00a77At least you have some taste.";
        }
        return switch (reason) {
            case DIMENSION -> "\u00a77At least you've been somewhere the ground remembers who died on it.";
            // Tries five or more skeleton kills first, then 50 or more living kills, then a
            // general line.
            case ENTITY_KILLS -> witherSkeletonKills >= 5
                    ? "\u00a77Three heads make a Wither. \u00a78You've left enough lying around to make several."
                    : context.livingEntityKills() >= 50
                    ? "\u00a78You leave a ridiculous amount of dead things behind you. \u00a77Maybe you're not completely boring."
                    : "\u00a77You kill everything too? \u00a78Good. Keep making it a habit.";
            case MOD_HISTORY -> "\u00a78You've made violence routine. \u00a77That's almost respectable.";
            case CONTRACT_HISTORY -> "\u00a78You came back. \u00a77I remember what you were willing to pay.";
            default -> "\u00a77You've been where I wanted you to go, \u00a78and you've killed enough for me to keep listening.";
        };
    }

    private static String getWitherAcceptMessage(ContractContext context, InterestReason reason) {
        boolean hasNetherStar = context.hasItem(Items.NETHER_STAR);
        int witherSkeletonKills = context.entityKills(EntityType.WITHER_SKELETON);

        // The combined case must come first, because the in-Nether branch below would otherwise
        // also return for star holders.
        if (context.isInNether() && hasNetherStar) {
            return "\u00a78Here, of all places? Fine. \u00a77Keep the star. It's still doing more for your ego than mine. Deal.";
        }
        if (context.isInNether()) {
            return "\u00a78Here, of all places? Fine. \u00a77Consider me convinced. Try not to decorate the soul sand with yourself.";
        }
        if (hasNetherStar) {
            return "\u00a78Keep the star. \u00a77You've killed enough that I can tolerate looking at it. Deal.";
        }
        return switch (reason) {
            case DIMENSION -> "\u00a78Fine. You've spent enough time around death \u00a77to borrow some of mine.";
            // Five or more skeleton kills switch to the skull line; fewer use the general line.
            case ENTITY_KILLS -> witherSkeletonKills >= 5
                    ? "\u00a78Wither Skeletons keep dying around you. \u00a77Fine. I'll give you the skulls."
                    : "\u00a78You've killed enough, seen enough, \u00a77and irritated me just little enough. Deal.";
            case MOD_HISTORY -> "\u00a77You've made death into a routine. \u00a78Fine. Fire one of my skulls and try not to die paying for it.";
            case CONTRACT_HISTORY -> "\u00a78You know what the skulls cost. \u00a77Fine. Take them again.";
            default -> "\u00a77I'll give you the skulls. \u00a78Your own life pays for every shot. Fair enough for me.";
        };
    }
}
