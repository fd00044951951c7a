/*
 * Turns gathered interest into a devil's reply to a contract. Callers build factors with factor
 * and historyFactor and pick the strongest with findDominantFactor. resolveResponse then maps the
 * score through the devil's thresholds, using the recontract set when the context shows history
 * with that devil and the first-contract set otherwise, and lets the profile constrain the result.
 * A devil without an interest policy gets no history bonus and a base reply of REJECT.
 */
package net.mivevex.chainsawman.system.contract.interest;

import javax.annotation.Nullable;

import net.mivevex.chainsawman.system.contract.ContractContext;
import net.mivevex.chainsawman.system.contract.ContractDevil;
import net.mivevex.chainsawman.system.contract.ContractResponse;
import net.mivevex.chainsawman.system.contract.InterestFactor;
import net.mivevex.chainsawman.system.contract.InterestPolicy;
import net.mivevex.chainsawman.system.contract.InterestReason;
import net.mivevex.chainsawman.system.contract.InterestResult;
import net.mivevex.chainsawman.system.contract.ResponseThresholds;
import net.mivevex.chainsawman.system.contract.profile.ContractProfile;

public final class ContractInterestEngine {

    private ContractInterestEngine() {
    }

    public static InterestFactor factor(InterestReason reason, int contribution) {
        // Negative inputs become 0, so a factor built here can lower neither a sum nor the
        // dominant pick.
        return new InterestFactor(reason, Math.max(contribution, 0));
    }

    public static InterestFactor historyFactor(ContractContext context, ContractDevil devil) {
        InterestPolicy policy = devil.interestPolicy();
        // A missing policy or no prior contract yields a zero-point history factor rather than
        // null, so callers can always include it.
        if (policy == null || !context.hasContractHistory(devil)) {
            return factor(InterestReason.CONTRACT_HISTORY, 0);
        }
        return factor(InterestReason.CONTRACT_HISTORY, policy.historyInterestBonus());
    }

    public static InterestFactor findDominantFactor(InterestFactor... factors) {
        InterestFactor dominant = new InterestFactor(InterestReason.NONE, 0);
        if (factors == null) {
            return dominant;
        }
        for (InterestFactor current : factors) {
            if (current == null) {
                continue;
            }
            // The comparison is strict, so on ties the earlier factor wins, and zero-point factors
            // never replace NONE. For example, with (A,5) and (B,5) the result is A.
            if (current.contribution() > dominant.contribution()) {
                dominant = current;
            }
        }
        return dominant;
    }

    @Nullable
    public static ResponseThresholds responseThresholds(ContractContext context, ContractDevil devil) {
        InterestPolicy policy = devil.interestPolicy();
        if (policy == null) {
            return null;
        }
        // Contract history switches to the recontract cutoffs, so the same score can earn a
        // different reply on a repeat contract.
        return context.hasContractHistory(devil) ? policy.recontractThresholds() : policy.firstContractThresholds();
    }

    /**
     * Each comparison is strict. With cutoffs (10, 20, 30): 9 gives IGNORE, 15 gives REJECT, 25
     * gives INTERESTED, and 30 gives ACCEPT.
     */
    public static ContractResponse resolveBaseResponse(ContractContext context, ContractDevil devil, int interest) {
        ResponseThresholds thresholds = responseThresholds(context, devil);
        if (thresholds == null) {
            // Without a policy there are no cutoffs, so the reply is REJECT rather than IGNORE.
            return ContractResponse.REJECT;
        }
        if (interest < thresholds.rejectAt()) {
            return ContractResponse.IGNORE;
        }
        if (interest < thresholds.interestedAt()) {
            return ContractResponse.REJECT;
        }
        if (interest < thresholds.acceptAt()) {
            return ContractResponse.INTERESTED;
        }
        return ContractResponse.ACCEPT;
    }

    public static ContractResponse resolveResponse(ContractContext context, ContractProfile profile, InterestResult interest) {
        // Only the score feeds the cutoffs; the profile's constrainResponse has the final say over
        // the base reply.
        ContractResponse baseResponse = resolveBaseResponse(context, profile.devil(), interest.score());
        return profile.constrainResponse(context, baseResponse);
    }
}
