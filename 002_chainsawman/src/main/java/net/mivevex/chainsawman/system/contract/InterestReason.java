/*
 * Categories of evidence behind a devil's interest. findDominantFactor reports NONE when no factor
 * contributes more than zero.
 */
package net.mivevex.chainsawman.system.contract;

public enum InterestReason {
    NONE,
    ENTITY_KILLS,
    PLAYER_KILLS,
    DEVIL_KILLS,
    COMBAT_EXPOSURE,
    KILLED_BY_ENTITY,
    COMPANION,
    RELATIONSHIP,
    DEATH_HISTORY,
    ITEM_USE,
    INVENTORY,
    BLOCK_MINED,
    ADVANCEMENT,
    MOVEMENT,
    BIOME_DIVERSITY,
    TIME_SURVIVED,
    REST,
    ENVIRONMENT,
    DIMENSION,
    HUNGER,
    PHYSICAL_STATE,
    CONTRACT_BURDEN,
    CONTRACT_HISTORY,
    SACRIFICE,
    MOD_HISTORY,
    REPUTATION,
    RACE
}
