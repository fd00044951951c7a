/*
 * Builds a fixed lookup from each ContractDevil to its single profile. A static block registers
 * seventeen singleton profiles, rejecting nulls and duplicates. It then prints a warning to
 * standard error for each Devil other than BLOOD that still lacks a profile. After loading, the
 * map is only read.
 */
package net.mivevex.chainsawman.system.contract.profile;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Nullable;

import net.mivevex.chainsawman.system.contract.ContractDevil;

public final class ContractProfiles {
    /**
     * EnumMap keeps entries in the enum's declaration order, and that is the order all() returns.
     */
    private static final Map<ContractDevil, ContractProfile> PROFILES = new EnumMap<>(ContractDevil.class);

    static {
        register(FutureContractProfile.INSTANCE);
        register(CurseContractProfile.INSTANCE);
        register(FoxContractProfile.INSTANCE);
        register(WardenContractProfile.INSTANCE);
        register(ControlContractProfile.INSTANCE);
        register(DarknessContractProfile.INSTANCE);
        register(WitherContractProfile.INSTANCE);
        register(DeathContractProfile.INSTANCE);
        register(HybridContractProfile.INSTANCE);
        register(HellContractProfile.INSTANCE);
        register(ClockContractProfile.INSTANCE);
        register(ClimateContractProfile.INSTANCE);
        register(DrowningContractProfile.INSTANCE);
        register(LossContractProfile.INSTANCE);
        register(EndermanContractProfile.INSTANCE);
        register(FamineContractProfile.INSTANCE);
        register(GhostContractProfile.INSTANCE);

        // Runs after every register call so it sees the complete map; it only warns and never
        // stops loading.
        validateRegistry();
    }

    private ContractProfiles() {
    }

    private static void register(ContractProfile profile) {
        Objects.requireNonNull(profile, "Contract profile cannot be null");
        ContractDevil devil = Objects.requireNonNull(profile.devil(), "Contract profile Devil cannot be null");
        // putIfAbsent keeps the first profile. A second one for the same Devil throws, and inside
        // the static block that surfaces as an ExceptionInInitializerError when the class loads.
        ContractProfile previous = PROFILES.putIfAbsent(devil, profile);

        if (previous != null) {
            throw new IllegalStateException("Duplicate contract profile registered for " + devil.name());
        }
    }

    /**
     * Null-tolerant lookup: a null Devil and an unregistered one both give null.
     */
    public static @Nullable ContractProfile get(ContractDevil devil) {
        if (devil == null) {
            return null;
        }

        return PROFILES.get(devil);
    }

    /**
     * Throwing variant of get; a null Devil also throws here, with null in the message.
     */
    public static ContractProfile require(ContractDevil devil) {
        ContractProfile profile = get(devil);

        if (profile == null) {
            throw new IllegalStateException("No ContractProfile registered for " + devil);
        }

        return profile;
    }

    public static boolean hasProfile(ContractDevil devil) {
        return devil != null && PROFILES.containsKey(devil);
    }

    public static List<ContractProfile> all() {
        // Returns an unmodifiable snapshot, so callers cannot alter the registry through it.
        return List.copyOf(PROFILES.values());
    }

    private static void validateRegistry() {
        for (ContractDevil devil : ContractDevil.values()) {
            // BLOOD is exempt from the missing-profile warning.
            if (devil == ContractDevil.BLOOD) {
                continue;
            }

            if (!PROFILES.containsKey(devil)) {
                System.err.println(
                        "[Chainsaw Man / Contract Core] WARNING: "
                                + devil.name()
                                + " has no registered ContractProfile."
                );
            }
        }
    }
}
