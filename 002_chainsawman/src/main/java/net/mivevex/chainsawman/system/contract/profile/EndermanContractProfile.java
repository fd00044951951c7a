/*
 * Scores how interested the Enderman devil is in a player and picks the line it answers with.
 * calculateInterest starts from 20, adds six capped factors (being in the End, Enderman kills,
 * deaths to Endermen, pearls thrown, pearls carried, and earlier contracts with this devil), and
 * clamps the sum to 0–100. The factor with the dominant contribution supplies the InterestReason.
 * messageFor uses the response and that reason to choose a line, and recontractMessage gives
 * separate text only when an Enderman contract exists in the player's history.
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
 * Contract Profile para el Diablo de los Enderman.
 *
 * <h3>Factores de Interés</h3>
 * <ul>
 *   <li>Dimensión End — está en el End</li>
 *   <li>Perlas usadas — usos de perlas de Ender</li>
 *   <li>Kills de Enderman</li>
 *   <li>Muertes por Enderman</li>
 *   <li>Perlas en inventario</li>
 *   <li>Contract History — recontrato</li>
 * </ul>
 */
public final class EndermanContractProfile implements ContractProfile {

    /**
     * Shared singleton. The private constructor below means this is the only instance.
     */
    public static final EndermanContractProfile INSTANCE = new EndermanContractProfile();

    private EndermanContractProfile() {}

    @Override
    public ContractDevil devil() {
        return ContractDevil.ENDERMAN;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        // Delegates to the public static calculateInterest, so the same scoring can also be
        // reached without going through the instance.
        return calculateInterest(context);
    }

    @Nullable
    @Override
    public String messageFor(
            ContractResponse response,
            ContractContext context,
            InterestReason reason
    ) {
        // The response picks the message family and the reason picks the line inside it. IGNORE
        // yields null, meaning there is no text to show.
        return switch (response) {
            case REJECT -> rejectMessage(context, reason);
            case INTERESTED -> interestedMessage(context, reason);
            case ACCEPT -> acceptMessage(context, reason);
            case IGNORE -> null;
        };
    }

    @Nullable
    @Override
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // Returns null unless the player has an earlier Enderman contract.
        return recontractMessage(context, response);
    }


    // ========================================================================
    // Cálculo de interés
    // ========================================================================

    public static InterestResult calculateInterest(ContractContext context) {
        // Each raw stat is read once, then turned into a capped contribution below.
        int endermenKilled = context.entityKills(EntityType.ENDERMAN);
        int killedByEndermen = context.deathsByEntity(EntityType.ENDERMAN);
        int pearlsUsed = context.itemUses(Items.ENDER_PEARL);
        int pearlsCarried = context.itemCount(Items.ENDER_PEARL);

        // Being in the End is all or nothing: 20 or 0, tied with the kills cap as the largest
        // single factor.
        InterestFactor dimensionFactor = ContractInterestEngine.factor(
                InterestReason.DIMENSION, context.isInEnd() ? 20 : 0);

        // Kills de Enderman: +2 por kill hasta 20
        InterestFactor killsFactor = ContractInterestEngine.factor(
                InterestReason.ENTITY_KILLS, Math.min(endermenKilled * 2, 20));

        // Muertes por Enderman: +3 por muerte hasta 9
        InterestFactor killedByFactor = ContractInterestEngine.factor(
                InterestReason.KILLED_BY_ENTITY, Math.min(killedByEndermen * 3, 9));

        // Perlas usadas: +1 por cada 5, hasta 15
        InterestFactor pearlUseFactor = ContractInterestEngine.factor(
                InterestReason.ITEM_USE, Math.min(pearlsUsed / 5, 15));

        // Perlas en inventario: +1 por cada 4, hasta 4
        InterestFactor inventoryFactor = ContractInterestEngine.factor(
                InterestReason.INVENTORY, Math.min(pearlsCarried / 4, 4));

        // Its contribution is added to the score like the others, and it competes for dominance
        // like the others.
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(
                context, ContractDevil.ENDERMAN);

        // Score base (20) + factores
        int score = 20
                + dimensionFactor.contribution()
                + killsFactor.contribution()
                + killedByFactor.contribution()
                + pearlUseFactor.contribution()
                + inventoryFactor.contribution()
                + historyFactor.contribution();

        // Without history, the sum ranges from the base of 20 to 20+20+20+9+15+4 = 88. For
        // example, in the End with 3 kills, 1 death, 12 pearls thrown and 9 carried, the sum is
        // 20+20+6+3+2+2 = 53 plus history. The clamp guards against the history contribution
        // pushing the total outside 0–100.
        score = Mth.clamp(score, 0, 100);

        // The dominant factor's reason, not the score, decides which message line the player sees.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
                dimensionFactor, killsFactor, killedByFactor,
                pearlUseFactor, inventoryFactor, historyFactor);

        // Returns the clamped score together with the dominant factor's reason and its own
        // contribution.
        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }


    // ========================================================================
    // Mensajes
    // ========================================================================

    public static String rejectMessage(ContractContext context, InterestReason reason) {
        // Any reason not listed here falls to the default, a bare refusal. The strings use
        // Minecraft § formatting codes: §7 is gray and §5 is dark purple.
        return switch (reason) {
            case DIMENSION -> "§7You came all the way here just to ask. That's your problem.";
            case ENTITY_KILLS -> "§7You killed a few Endermen. They would've done the same to you.";
            case KILLED_BY_ENTITY -> "§7One killed you. So now you know what being too slow costs.";
            case ITEM_USE -> "§7You've thrown a few pearls. Anyone with a hand can do that.";
            case INVENTORY -> "§7You brought pearls. I'm not buying them from you.";
            default -> "§7No.";
        };
    }

    /**
     * The same reasons are matched as in rejectMessage, so each reason has a matching line for
     * every response.
     */
    public static String interestedMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case DIMENSION -> "§7You came to the End yourself. §5Fine. That counts.";
            case ENTITY_KILLS -> "§7You've killed enough of them that they remember you. §5I do too.";
            case KILLED_BY_ENTITY -> "§7One killed you and you came back anyway. §5That's useful.";
            case ITEM_USE -> "§7You keep throwing yourself through space. §5At least you stopped flinching.";
            case INVENTORY -> "§7Still carrying pearls? §5Use them.";
            default -> "§7You're getting interesting. Barely.";
        };
    }

    public static String acceptMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case DIMENSION -> "§7You came here yourself. §5Fine. Deal.";
            case ENTITY_KILLS -> "§7You've done enough killing. §5Fine. Use my power.";
            case KILLED_BY_ENTITY -> "§7You died to one and came back asking for more. §5Fine.";
            case ITEM_USE -> "§7You already throw yourself through space for free. §5Now do it properly.";
            case INVENTORY -> "§7Keep the pearls. §5You'll pay another way.";
            default -> "§7Fine. §5Deal.";
        };
    }

    @Nullable
    public static String recontractMessage(ContractContext context, ContractResponse response) {
        // Without prior Enderman history there is no override, and the caller receives null.
        if (!context.hasContractHistory(ContractDevil.ENDERMAN)) return null;

        return switch (response) {
            case REJECT -> "§7I remember you. Dying didn't make you new.";
            case INTERESTED -> "§7You came back. §5I remember where you left off.";
            case ACCEPT -> "§7Same deal. §5Try not to lose it twice.";
            // IGNORE and any other response give no recontract text.
            default -> null;
        };
    }
}
