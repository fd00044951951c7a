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
 * Contract Profile de la Devil Fox.
 * <p>
 * Factores que considera:
 * <ul>
 *   <li>Público — "Public Safety" (bonus)</li>
 *   <li>Kills de devils (+bonus, no castigo)</li>
 *   <li>Muertes del jugador (penalización ligera → moderada → fuerte)</li>
 *   <li>Items deseados en el inventario</li>
 *   <li>Dimensión Nether (bonus pequeño)</li>
 *   <li>Contract History</li>
 * </ul>
 * <p>
 * Con muchas muertes Fox rechaza siempre y su mensaje de recontrato se vuelve más frío.
 */
public final class FoxContractProfile implements ContractProfile {

    /**
     * Single shared instance guarded by the private constructor; no per-player state is kept.
     */
    public static final FoxContractProfile INSTANCE = new FoxContractProfile();

    private FoxContractProfile() {}

    @Override
    public ContractDevil devil() {
        return ContractDevil.FOX;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateFoxInterest(context);
    }

    @Nullable
    @Override
    public String messageFor(
            ContractResponse response,
            ContractContext context,
            InterestReason reason
    ) {
        // Exhaustive over ContractResponse, so new response constants must be handled here.
        return switch (response) {
            case REJECT -> getFoxRejectMessage(context, reason);
            case INTERESTED -> getFoxInterestedMessage(context, reason);
            case ACCEPT -> getFoxAcceptMessage(context, reason);
            // IGNORE returns null, which callers must tolerate.
            case IGNORE -> null;
        };
    }

    @Nullable
    @Override
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // No Fox history means no override, so the normal message stands.
        if (!context.hasContractHistory(ContractDevil.FOX)) {
            return null;
        }

        return switch (response) {
            // Penalty 13 or more means 8 or more deaths; this matches the threshold that makes the
            // reject message cold.
            case REJECT -> foxDeathPenalty(context.deaths()) >= 13
                    ? "§cYou again? §6You've gotten sloppy. §eI don't like sloppy."
                    : "§6Back already? §eI remember you. §cYou're not giving me a reason to come back.";
            // Same tagged count and per-item cap as the score, so 4 or more desired items switches
            // to the warmer line.
            case INTERESTED -> context.taggedItemCount(ContractProfileTags.FOX_DESIRED_ITEMS, 16) >= 4
                    ? "§6You came back with better things. §eNow you're paying attention."
                    : "§6Back again? §eYou still look useful. That's something.";
            case ACCEPT -> "§eFine. Again. §6Try not to make me regret the taste.";
            default -> null;
        };
    }


    // ========================================================================
    // Cálculo de interés específico de Fox
    // ========================================================================

    /**
     * Calcula el interés de la Devil Fox.
     * <p>
     * Fórmula:
     * <pre>
     * score = 18 (base)
     *       + publicSafety (18 si está, 0 si no)
     *       + min(floor(demonKills) / 2, 24)    — kills de devils suman
     *       + valuablesScore                     — items deseados en inventario
     *       + netherScore (5 si entró al Nether)
     *       + historyFactor
     *       - fox death penalty (0-18)
     * </pre>
     * <p>
     * Kills de devils suman en vez de castigar.
     *
     * @param context Contexto del jugador.
     * @return El resultado calculado, incluyendo la razón dominante.
     */
    private static InterestResult calculateFoxInterest(ContractContext context) {
        // The kill count is fractional: negatives are floored to 0, the rest rounded down and
        // capped at Integer.MAX_VALUE so the int cast cannot overflow.
        int devilKills = (int) Math.min(Math.floor(Math.max(context.demonKillCount(), 0.0)), Integer.MAX_VALUE);
        int deaths = context.deaths();
        // The 16 passed alongside the tag is kept the same wherever this count is read, so message
        // choices match the score.
        int desiredItems = context.taggedItemCount(ContractProfileTags.FOX_DESIRED_ITEMS, 16);

        // Public Safety
        InterestFactor publicSafetyFactor = ContractInterestEngine.factor(
                InterestReason.REPUTATION,
                context.isOnPublicSafety() ? 18 : 0
        );

        // Kills de devils: suman, hasta 24
        InterestFactor devilKillsFactor = ContractInterestEngine.factor(
                InterestReason.ENTITY_KILLS,
                Math.min(devilKills / 2, 24)
        );

        // Items deseados en inventario
        int valuablesContribution = desiredItems <= 0 ? 0 : Math.min(2 + desiredItems, 14);
        InterestFactor valuablesFactor = ContractInterestEngine.factor(
                InterestReason.INVENTORY,
                valuablesContribution
        );

        // Nether — bonus pequeño si ya entró
        InterestFactor netherFactor = ContractInterestEngine.factor(
                InterestReason.DIMENSION,
                context.hasEnteredNether() ? 5 : 0
        );

        // Contract History — si ya tuvo contrato antes
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.FOX);

        // Muertes: castigo progresivo
        int deathPenalty = foxDeathPenalty(deaths);

        // Up to 18 + 18 + 24 + 14 + 5 = 79 before history, minus up to 18 for deaths; the clamp
        // stops the result from going below 0.
        int score = 18
                + publicSafetyFactor.contribution()
                + devilKillsFactor.contribution()
                + valuablesFactor.contribution()
                + netherFactor.contribution()
                + historyFactor.contribution()
                - deathPenalty;

        score = Mth.clamp(score, 0, 100);

        // The death penalty is left out, so it never becomes the dominant reason even when it
        // drives the score down.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
                publicSafetyFactor,
                devilKillsFactor,
                valuablesFactor,
                netherFactor,
                historyFactor
        );

        // Score and dominant reason are independent: a low score can still carry a positive reason
        // such as REPUTATION.
        return new InterestResult(
                score,
                dominant.reason(),
                dominant.contribution()
        );
    }

    /**
     * Penalización progresiva por muertes.
     *
     * @param deaths Cantidad de muertes del jugador.
     * @return Puntos restados al score.
     */
    private static int foxDeathPenalty(int deaths) {
        // Step ladder with no upper limit: 0 to 2 deaths cost nothing, 3 to 4 cost 4, 5 to 7 cost
        // 8, 8 to 11 cost 13, and 12 or more cost 18.
        if (deaths <= 2) return 0;
        if (deaths <= 4) return 4;
        if (deaths <= 7) return 8;
        if (deaths <= 11) return 13;
        return 18;
    }

    // ========================================================================
    // Mensajes de Fox
    // ========================================================================

    private static String getFoxRejectMessage(ContractContext context, InterestReason reason) {
        int deathPenalty = foxDeathPenalty(context.deaths());
        // Any player with 8 or more deaths gets this line whatever the dominant reason, which
        // overrides the per-reason texts.
        if (deathPenalty >= 13) {
            return "§cYou die too often. §6I don't lend my head to people who make me look cheap.";
        }

        return switch (reason) {
            case REPUTATION -> "§ePublic Safety? §6Usually a good sign. §cYou still don't impress me.";
            case ENTITY_KILLS -> "§6You've killed Devils. §eA few more and maybe you'll look worth answering.";
            case INVENTORY -> "§6Oh? You brought something nice. §eI noticed. §cStill no.";
            case DIMENSION -> "§6You went to the Nether. §eGood for you.";
            case CONTRACT_HISTORY -> "§6I remember you. §cThat doesn't mean I owe you another bite.";
            default -> "§cNo. §6Come back when you look more useful.";
        };
    }

    private static String getFoxInterestedMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case REPUTATION -> "§ePublic Safety? §6Mm. You hunters usually know how to make yourselves useful.";
            case ENTITY_KILLS -> "§6You've been killing Devils. §eGood. I like people who bring me decent meals.";
            case INVENTORY -> "§6You do know how to carry something worth looking at. §eThat's better.";
            case DIMENSION -> "§6Nether and back? §eNot bad.";
            case CONTRACT_HISTORY -> "§6You were useful once. §eI haven't forgotten that.";
            default -> "§6Maybe. §eYou're starting to look worth the trouble.";
        };
    }

    private static String getFoxAcceptMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case REPUTATION -> "§eFine. Public Safety usually feeds me well. §6Call me when there's something worth biting.";
            case ENTITY_KILLS -> "§6You've killed enough Devils to look useful. §eFine. I'll lend you my head.";
            case INVENTORY -> "§6You came prepared. Nice. §eFine. I'll lend you my head.";
            case DIMENSION -> "§6You came back from the Nether in one piece. §eFine. Don't waste my time.";
            case CONTRACT_HISTORY -> "§6You've worked with me before. §eFine. You can call me again.";
            default -> "§eFine. §6You're useful enough. Call me when you have something good to eat.";
        };
    }
}
