/*
 * Pairs an interest reason with the points it adds. The factor method clamps contributions to zero
 * or more.
 */
package net.mivevex.chainsawman.system.contract;

public record InterestFactor(InterestReason reason, int contribution) {
}
