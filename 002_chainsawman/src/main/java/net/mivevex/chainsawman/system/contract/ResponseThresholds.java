/*
 * Score cutoffs that resolveBaseResponse checks in order: reject, then interested, then accept.
 */
package net.mivevex.chainsawman.system.contract;

public record ResponseThresholds(int rejectAt, int interestedAt, int acceptAt) {
}
