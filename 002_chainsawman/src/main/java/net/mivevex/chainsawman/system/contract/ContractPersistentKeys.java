/*
 * Names the persistent-data keys for contract counters. The three death keys are the ones
 * ContractHistoryTracker increments on death and copies on clone.
 */
package net.mivevex.chainsawman.system.contract;

public final class ContractPersistentKeys {
    public static final String DROWNING_DEATHS_TAG = "chainsawman_contract_drowning_deaths";
    public static final String CLIMATE_ENVIRONMENTAL_DEATHS_TAG = "chainsawman_contract_climate_environmental_deaths";
    public static final String FIRE_LAVA_DEATHS_TAG = "chainsawman_contract_fire_lava_deaths";
    public static final String DARKNESS_TERMS_ISSUED_TAG = "chainsawman_contract_darkness_terms_issued";

    private ContractPersistentKeys() {
    }
}
