/*
 * Possible devil replies to a contract, chosen in this order as interest rises.
 */
package net.mivevex.chainsawman.system.contract;

public enum ContractResponse {
    IGNORE,
    REJECT,
    INTERESTED,
    ACCEPT
}
