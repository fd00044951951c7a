package net.mivevex.chainsawman.world;

/**
 * Central scaling rules for Public Safety operational classes.
 *
 * <p>Maps a target's max health to an organisational hunter-party size and threat class.
 */
public final class PublicSafetyThreatScaling {
    private PublicSafetyThreatScaling() {
    }

    public enum ThreatClass {
        LOW,
        MODERATE,
        HIGH,
        SEVERE,
        EXTREME
    }

    /** Returns desired organisational hunter party from a raw HP value. */
    public static int getDesiredHunterCount(double maxHealth) {
        // Bands are half-open: 14.9 gives 1, 15 gives 2, and anything from 70 upward, including
        // very large values, gives 5.
        if (maxHealth < 15.0D) return 1;
        if (maxHealth < 30.0D) return 2;
        if (maxHealth < 45.0D) return 3;
        if (maxHealth < 70.0D) return 4;
        return 5;
    }

    /** Returns threat class from max health. Derives desired hunter count internally. */
    public static ThreatClass getThreatClass(double maxHealth) {
        return getThreatClassFromHunterCount(getDesiredHunterCount(maxHealth));
    }

    public static ThreatClass getThreatClassFromHunterCount(int hunterCount) {
        // Counts of 5 or more, and also 0 or negative counts, map to EXTREME through the default
        // branch.
        return switch (hunterCount) {
            case 1 -> ThreatClass.LOW;
            case 2 -> ThreatClass.MODERATE;
            case 3 -> ThreatClass.HIGH;
            case 4 -> ThreatClass.SEVERE;
            default -> ThreatClass.EXTREME;
        };
    }
}
