/*
 * Scores how interested the Warden devil is in a contract with the player and picks the line it
 * answers with. evaluate starts from a base of 14 and adds capped values taken from the
 * ContractContext: deep-dark advancements, sculk blocks mined, non-Warden kills, deaths to
 * Wardens, tagged inventory items and contract history. It then subtracts a penalty that rises
 * with each Warden killed and clamps the total to 0–100. The dominant factor's reason is carried
 * in the InterestResult. messageFor and recontractOverride turn a ContractResponse into text, and
 * every message helper first checks whether the player has killed any Warden.
 */
package net.mivevex.chainsawman.system.contract.profile;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Blocks;
import net.mivevex.chainsawman.system.contract.ContractContext;
import net.mivevex.chainsawman.system.contract.ContractDevil;
import net.mivevex.chainsawman.system.contract.ContractResponse;
import net.mivevex.chainsawman.system.contract.InterestFactor;
import net.mivevex.chainsawman.system.contract.InterestReason;
import net.mivevex.chainsawman.system.contract.InterestResult;
import net.mivevex.chainsawman.system.contract.interest.ContractInterestEngine;

public final class WardenContractProfile implements ContractProfile {
    /**
     * Shared instance of this field-free profile; the private constructor leaves this as the only
     * one.
     */
    public static final WardenContractProfile INSTANCE = new WardenContractProfile();

    private WardenContractProfile() {
    }

    @Override
    public ContractDevil devil() {
        return ContractDevil.WARDEN;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateWardenInterest(context);
    }

    @Nullable
    @Override
    public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
        // IGNORE produces no text; each of the other three responses goes to a helper that chooses
        // by Warden kills first and by the reason second.
        return switch (response) {
            case REJECT -> getWardenRejectMessage(context, reason);
            case INTERESTED -> getWardenInterestedMessage(context, reason);
            case ACCEPT -> getWardenAcceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Nullable
    @Override
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // Without a past Warden contract there is no override text, so null is returned.
        if (!context.hasContractHistory(ContractDevil.WARDEN)) {
        return null;
    }

    // Each branch picks between two lines by whether at least one Warden was killed; IGNORE and
    // any other response reach default and return null.
    return switch (response) {
            case REJECT -> context.entityKills(EntityType.WARDEN) > 0
                    ? "\u00a78Known. \u00a73You killed Warden. \u00a79No."
                    : "\u00a78Known. \u00a73Deep is quiet.";
            case INTERESTED -> context.entityKills(EntityType.WARDEN) > 0
                    ? "\u00a78Known. \u00a73You killed Warden. Bad. \u00a7bDeep still remembers."
                    : "\u00a78You returned. \u00a73Deep remembers.";
            case ACCEPT -> context.entityKills(EntityType.WARDEN) > 0
                    ? "\u00a78Known. \u00a73You killed Warden. Still. \u00a7bRoar again."
                    : "\u00a78Known. \u00a7bRoar again.";
            default -> null;
        };
    }

    private static InterestResult calculateWardenInterest(ContractContext context) {
        int wardensKilled = context.entityKills(EntityType.WARDEN);
        int wardenDeaths = context.deathsByEntity(EntityType.WARDEN);
        // Warden kills are taken out so they never raise interest here; they only feed the
        // penalty. Math.max stops the difference going negative, e.g. 3 living kills against 5
        // Warden kills gives 0 rather than -2.
        int nonWardenLivingKills = Math.max(0, context.livingEntityKills() - wardensKilled);
        int sculkBlocksMined = context.totalBlocksMined(
                Blocks.SCULK,
                Blocks.SCULK_VEIN,
                Blocks.SCULK_SENSOR,
                Blocks.SCULK_SHRIEKER,
                Blocks.SCULK_CATALYST
        );
        boolean avoidedVibration = context.hasAdvancement("minecraft:adventure/avoid_vibration");
        boolean spreadSculk = context.hasAdvancement("minecraft:adventure/kill_mob_near_sculk_catalyst");
        int valuableTaggedItems = context.taggedItemCount(ContractProfileTags.FOX_DESIRED_ITEMS, 12);

        // The two advancements add independently: avoid_vibration alone gives 16, the sculk
        // catalyst one alone gives 12, and both give 28.
        int advancementValue = 0;
        if (avoidedVibration) {
            advancementValue += 16;
        }
        if (spreadSculk) {
            advancementValue += 12;
        }

        InterestFactor advancementFactor = ContractInterestEngine.factor(
                InterestReason.ADVANCEMENT,
                advancementValue
        );
        // Integer division gives one point per four sculk blocks, capped at 16: 3 mined gives 0,
        // 40 gives 10, and 100 would give 25 but is cut to 16.
        InterestFactor sculkFactor = ContractInterestEngine.factor(
                InterestReason.BLOCK_MINED,
                Math.min(sculkBlocksMined / 4, 16)
        );
        // Same quarter-and-cap pattern: 50 non-Warden kills give 12, and 72 or more reach the cap
        // of 18.
        InterestFactor killsFactor = ContractInterestEngine.factor(
                InterestReason.ENTITY_KILLS,
                Math.min(nonWardenLivingKills / 4, 18)
        );
        // Each death to a Warden is worth 10, so two deaths already reach the cap of 20.
        InterestFactor wardenDeathFactor = ContractInterestEngine.factor(
                InterestReason.KILLED_BY_ENTITY,
                Math.min(wardenDeaths * 10, 20)
        );
        // Zero or negative counts give nothing; otherwise one point plus half the count, capped at
        // 7: 1 item gives 1, 5 give 3, and 12 or more give 7.
        int inventoryValue = valuableTaggedItems <= 0
                ? 0
                : Math.min(1 + (valuableTaggedItems / 2), 7);
        InterestFactor inventoryFactor = ContractInterestEngine.factor(
                InterestReason.INVENTORY,
                inventoryValue
        );
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(
                context,
                ContractDevil.WARDEN
        );
        int penalty = wardenKillPenalty(wardensKilled);

        // If each contribution equals the value given to factor, both advancements, 40 sculk
        // blocks, 50 other kills, one Warden death and one Warden kill give 14+28+10+12+10-16 =
        // 58.
        int score = 14
                + advancementFactor.contribution()
                + sculkFactor.contribution()
                + killsFactor.contribution()
                + wardenDeathFactor.contribution()
                + inventoryFactor.contribution()
                + historyFactor.contribution()
                - penalty;
        // Clamping keeps the score in 0–100, so a large kill penalty cannot push it below zero.
        score = Mth.clamp(score, 0, 100);

        // The penalty is not one of these factors, so the reported reason always comes from a
        // positive source, even when the penalty outweighs them.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
                advancementFactor,
                sculkFactor,
                wardenDeathFactor,
                killsFactor,
                inventoryFactor,
                historyFactor
        );
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }

    // Penalty grows with each Warden killed and caps from the fourth kill on.
    private static int wardenKillPenalty(int wardensKilled) {
        // Worked values: 2 kills cost 26, while 4 kills and 40 kills both cost 42.
        if (wardensKilled <= 0) {
            return 0;
        }
        if (wardensKilled == 1) {
            return 16;
        }
        if (wardensKilled == 2) {
            return 26;
        }
        if (wardensKilled == 3) {
            return 34;
        }
        return 42;
    }

    private static String getWardenRejectMessage(ContractContext context, InterestReason reason) {
        // Any Warden kill replaces the reason-specific line, so the reason only chooses the text
        // for players who never killed one.
        if (context.entityKills(EntityType.WARDEN) > 0) {
            return "\u00a78You killed Warden. \u00a73Deep remembers. \u00a79No.";
        }
        // Reasons with no case of their own, such as DIMENSION, fall to the default line.
        return switch (reason) {
            case ADVANCEMENT -> "\u00a78You know the dark. \u00a73Not enough.";
            case BLOCK_MINED -> "\u00a78You touched sculk. \u00a73Not enough.";
            case KILLED_BY_ENTITY -> "\u00a78Warden killed you. \u00a73You came back. Not enough.";
            case ENTITY_KILLS -> "\u00a78You kill. \u00a73Still shallow.";
            case INVENTORY -> "\u00a78Good metal. \u00a73Still no.";
            case CONTRACT_HISTORY -> "\u00a78Known. \u00a73Not yet.";
            default -> "\u00a78Too far. \u00a73Not enough.";
        };
    }

    private static String getWardenInterestedMessage(ContractContext context, InterestReason reason) {
        // Same Warden-kill gate as the reject text, so the kill line wins over every reason.
        if (context.entityKills(EntityType.WARDEN) > 0) {
            return "\u00a78You killed Warden. \u00a73Bad. Deep still knows you.";
        }
        return switch (reason) {
            case ADVANCEMENT -> "\u00a78You moved where sound kills. \u00a7bDeep knows you.";
            case BLOCK_MINED -> "\u00a78Sculk on your hands. \u00a73Good.";
            case KILLED_BY_ENTITY -> "\u00a78Warden killed you. \u00a7bYou returned. Good.";
            case ENTITY_KILLS -> "\u00a78You kill. \u00a73You keep moving. Good.";
            case INVENTORY -> "\u00a78Strong things. \u00a73Useful.";
            case CONTRACT_HISTORY -> "\u00a78Known. \u00a73Again, maybe.";
            default -> "\u00a78Closer. \u00a73Listen.";
        };
    }

    private static String getWardenAcceptMessage(ContractContext context, InterestReason reason) {
        // Same Warden-kill gate again, so an accepted killer always gets this line.
        if (context.entityKills(EntityType.WARDEN) > 0) {
            return "\u00a78You killed one. \u00a73Deep still knows you. \u00a7bTake the roar.";
        }
        return switch (reason) {
            case ADVANCEMENT -> "\u00a78You know the deep. \u00a7bTake the roar.";
            case BLOCK_MINED -> "\u00a78You touched the sculk. \u00a73It heard you. \u00a7bTake the roar.";
            case KILLED_BY_ENTITY -> "\u00a78Warden killed you. \u00a73You returned. \u00a7bTake its roar.";
            case ENTITY_KILLS -> "\u00a78You kill enough. \u00a7bRoar is yours.";
            case INVENTORY -> "\u00a78Good metal. \u00a73Strong hands. \u00a7bTake the roar.";
            case CONTRACT_HISTORY -> "\u00a78Known. \u00a7bRoar again.";
            default -> "\u00a78Enough. \u00a7bTake the roar.";
        };
    }
}
