/*
 * Defines the per-Devil contract behaviour: a profile names its Devil, scores a player's context
 * into an InterestResult and picks the line spoken for each response. Two optional hooks default
 * to no change.
 */
package net.mivevex.chainsawman.system.contract.profile;

import javax.annotation.Nullable;

import net.mivevex.chainsawman.system.contract.ContractContext;
import net.mivevex.chainsawman.system.contract.ContractDevil;
import net.mivevex.chainsawman.system.contract.ContractResponse;
import net.mivevex.chainsawman.system.contract.InterestReason;
import net.mivevex.chainsawman.system.contract.InterestResult;

public interface ContractProfile {
    ContractDevil devil();
    InterestResult evaluate(ContractContext context);
    @Nullable String messageFor(ContractResponse response, ContractContext context, InterestReason reason);

    /**
     * The default yields no recontract text.
     */
    default @Nullable String recontractOverride(ContractContext context, ContractResponse response) {
        return null;
    }

    /**
     * The default passes the response through unchanged; ControlContractProfile overrides it to
     * force REJECT.
     */
    default ContractResponse constrainResponse(ContractContext context, ContractResponse response) {
        return response;
    }
}
