/*
 * Snapshot of surroundings at contract time. Chainsaw presence holds if any of its three flags is
 * set, and a relationship needs at least one owned entity.
 */
package net.mivevex.chainsawman.system.contract;

public record ControlNearbySnapshot(boolean pochitaNearby, boolean callerIsChainsawHybrid, boolean chainsawHybridNearby, int ownedEntities, int nearbyLivingEntities) {
    public boolean hasChainsawPresence() {
        return pochitaNearby || callerIsChainsawHybrid || chainsawHybridNearby;
    }

    public boolean hasMeaningfulRelationship() {
        return ownedEntities > 0;
    }
}
