/*
 * Total interest score together with the factor that contributed the most.
 */
package net.mivevex.chainsawman.system.contract;

public record InterestResult(int score, InterestReason dominantReason, int dominantContribution) {
}
