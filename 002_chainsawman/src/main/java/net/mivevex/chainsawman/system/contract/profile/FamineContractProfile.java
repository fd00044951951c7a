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
 * Contract Profile para el Diablo del Hambre.
 *
 * <h3>Factores de Interés</h3>
 * <ul>
 *   <li>Hambre — hambre física del jugador, el factor principal.</li>
 *   <li>Historial de comida — comida consumida a lo largo de la partida.</li>
 *   <li>Inventario de comida — comida que lleva el jugador.</li>
 *   <li>Contract History — si ya trabajó con el Diablo del Hambre.</li>
 * </ul>
 */
public final class FamineContractProfile implements ContractProfile {

    /**
     * Single shared instance guarded by the private constructor; the profile keeps no per-player
     * state.
     */
    public static final FamineContractProfile INSTANCE = new FamineContractProfile();

    private FamineContractProfile() {}

    @Override
    public ContractDevil devil() {
        return ContractDevil.FAMINE;
    }

    @Override
    public InterestResult evaluate(ContractContext context) {
        return calculateFamineInterest(context);
    }

    @Override
    @Nullable
    public String messageFor(
            ContractResponse response,
            ContractContext context,
            InterestReason reason
    ) {
        // Exhaustive over ContractResponse, so a new response constant must be added here before
        // this compiles.
        return switch (response) {
            case REJECT -> getFamineRejectMessage(context, reason);
            case INTERESTED -> getFamineInterestedMessage(context, reason);
            case ACCEPT -> getFamineAcceptMessage(context, reason);
            // IGNORE produces no text, so callers must handle null.
            case IGNORE -> null;
        };
    }

    @Nullable
    @Override
    public String recontractOverride(ContractContext context, ContractResponse response) {
        // Without prior Famine history there is no override, and the normal message for the
        // response applies.
        if (!context.hasContractHistory(ContractDevil.FAMINE)) {
            return null;
        }

        return switch (response) {
            case REJECT -> "§7You again. Dying must've filled you up.";
            case INTERESTED -> "§7I remember you. §eYou're getting hungry again.";
            case ACCEPT -> "§7You died and came back hungry. §eFine. We can do this again.";
            default -> null;
        };
    }


    // ========================================================================
    // Cálculo de interés del Famine Profile
    // ========================================================================

    /**
     * Calcula el interés que el Diablo del Hambre tiene hacia el jugador.
     * <p>
     * Score base: 15
     * <ul>
     *   <li>Hambre (máx. 50): comida a 0 → +25, efecto de hambre → +20, saturación 0 → +5</li>
     *   <li>Historial de comida: min(totalFoodConsumed/10, 20)</li>
     *   <li>Inventario de comida: min(1 + foodItems/16, 5) si lleva comida</li>
     *   <li>Contract History</li>
     * </ul>
     *
     * @param context El contexto del jugador
     * @return Resultado con score 0-100, razón dominante y contribución
     */
    private static InterestResult calculateFamineInterest(ContractContext context) {
        // Food level is checked against the lower thresholds first, so at 0 only the +25 branch
        // applies, not the smaller ones as well.
        int foodLevel = context.foodLevel();
        float saturation = context.saturation();
        boolean hungerEffect = context.hasHungerEffect();
        int totalFoodConsumed = context.totalFoodConsumed();
        int foodCarried = context.foodItemsCarried();

        // === HAMBRE — factor principal ===
        int hungerContribution = 0;

        // Food level a 0 → mucho interés
        if (foodLevel <= 0) {
            // Ladder example: food 3 gives +20, food 10 gives +6, and food above 12 adds nothing.
            hungerContribution += 25;
        } else if (foodLevel <= 4) {
            hungerContribution += 20;
        } else if (foodLevel <= 8) {
            hungerContribution += 12;
        } else if (foodLevel <= 12) {
            hungerContribution += 6;
        }

        // Hunger effect → +20
        if (hungerEffect) {
            // Added on top of the food-level step, so an empty bar plus the hunger effect already
            // reaches 45.
            hungerContribution += 20;
        }

        // Saturation 0 → +5
        if (saturation <= 0.0f) {
            // Zero saturation adds the last 5; 25 + 20 + 5 is exactly the 50 cap below.
            hungerContribution += 5;
        }

        // The cap only bites if the rules above grow; with the current values the sum never
        // exceeds 50.
        hungerContribution = Math.min(hungerContribution, 50);

        InterestFactor hungerFactor = ContractInterestEngine.factor(
                InterestReason.HUNGER,
                hungerContribution
        );

        // === HISTORIAL DE COMIDA ===
        // Food consumed total: min(totalFoodConsumed / 10, 20)
        InterestFactor foodHistoryFactor = ContractInterestEngine.factor(
                InterestReason.ITEM_USE,
                Math.min(totalFoodConsumed / 10, 20)
        );

        // === INVENTARIO DE COMIDA ===
        int inventoryContribution = 0;

        // Carrying no food gives 0 rather than the +1 floor of the formula below.
        if (foodCarried > 0) {
            // Example: 1 item gives 1, 16 gives 2, 64 gives 5, and anything from 64 up stays at
            // the cap of 5.
            inventoryContribution = Math.min(1 + foodCarried / 16, 5);
        }

        InterestFactor inventoryFactor = ContractInterestEngine.factor(
                InterestReason.INVENTORY,
                inventoryContribution
        );

        // === CONTRACT HISTORY ===
        InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.FAMINE);

        // === SCORE FINAL ===
        int score = 15
                + hungerFactor.contribution()
                + foodHistoryFactor.contribution()
                + inventoryFactor.contribution()
                + historyFactor.contribution();

        // Maximum before history is 15 + 50 + 20 + 5 = 90, so the clamp matters once history adds
        // points.
        score = Mth.clamp(score, 0, 100);

        // Hunger is listed first; with a cap of 50 it outweighs the others whenever the player is
        // really starving.
        InterestFactor dominant = ContractInterestEngine.findDominantFactor(
                hungerFactor, foodHistoryFactor, inventoryFactor, historyFactor
        );

        return new InterestResult(score, dominant.reason(), dominant.contribution());
    }


    // ========================================================================
    // Mensajes del Famine Profile
    // ========================================================================

    private static String getFamineRejectMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case HUNGER -> "§7That's not starvation. You're just late for dinner.";
            case ITEM_USE -> "§7You eat a lot. Good for you.";
            case INVENTORY -> "§7You brought food to call me. That's rude.";
            default -> "§7No.";
        };
    }

    private static String getFamineInterestedMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            // The hunger effect takes priority in the wording, then an empty stomach (food 4 or
            // less); both are read again from the context, not from the score.
            case HUNGER -> context.hasHungerEffect()
                    ? "§7You're hungry and still standing here. §eOkay."
                    : context.foodLevel() <= 4
                    ? "§7Your stomach's empty. §eI noticed."
                    : "§7You're getting hungry. §eDon't fix it yet.";
            case ITEM_USE -> "§7You eat often. §eYou really hate being hungry, don't you?";
            case INVENTORY -> "§7You keep food close. §eYou don't trust your stomach.";
            default -> "§7Maybe.";
        };
    }

    private static String getFamineAcceptMessage(ContractContext context, InterestReason reason) {
        return switch (reason) {
            case HUNGER -> "§7You're hungry enough. §eI'll make the contract.";
            case ITEM_USE -> "§7You spend a lot of time making sure you're fed. §eFine.";
            case INVENTORY -> "§7Fine. §eI'll take the deal. And one of those.";
            default -> "§7Fine. §eDeal.";
        };
    }
}
