/*
 * Per-devil interest settings: separate thresholds for first and repeat contracts, plus a history
 * bonus.
 */
package net.mivevex.chainsawman.system.contract;

public record InterestPolicy(ResponseThresholds firstContractThresholds,
                             ResponseThresholds recontractThresholds,
                             int historyInterestBonus) {
}
