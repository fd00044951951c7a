/*
 * Enumerates the devils a player can address, each with its spoken invocation, a legacy chance, a
 * burden cost, a sound profile, a history bit, an optional interest policy and an optional
 * contract-item supplier. resolve maps player text to a constant after normalizing case and
 * whitespace. ContractContext.hasContractHistory tests a constant's history bit against the
 * player's stored flags. BLOOD is the only constant with no policy or item, so it reports
 * usesInterestSystem false and a null contractItem.
 */
package net.mivevex.chainsawman.system.contract;

import java.util.Locale;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.world.item.Item;
import net.mivevex.chainsawman.init.ChainsawmanModItems;

public enum ContractDevil {
	/**
	 * Arguments: invocation text, legacy chance, burden cost, sound profile, history bit, then the
	 * policy's first-contract thresholds, second-contract thresholds and history interest bonus,
	 * then the contract item. In every policy each second-contract threshold is at or below the
	 * matching first-contract one.
	 */
	FUTURE(
		"future devil",
		20,
		18.0,
		DevilSoundProfile.FUTURE,
		8L,
		policy(
			new ResponseThresholds(22, 42, 65),
			new ResponseThresholds(15, 30, 52),
			14
		),
		ChainsawmanModItems.FUTURE_DEVIL_CONTRACT_ITEM::get
	),
	CURSE(
		"curse devil",
		10,
		22.0,
		DevilSoundProfile.CURSE,
		16L,
		policy(
			new ResponseThresholds(22, 44, 68),
			new ResponseThresholds(15, 32, 55),
			12
		),
		ChainsawmanModItems.CURSE_DEVIL_CONTRACT::get
	),
	FOX(
		"fox devil",
		20,
		8.0,
		DevilSoundProfile.FOX,
		32L,
		policy(
			new ResponseThresholds(18, 38, 60),
			new ResponseThresholds(12, 28, 48),
			14
		),
		ChainsawmanModItems.FOX_DEVIL_CONTRACT::get
	),
	WARDEN(
		"warden devil",
		20,
		12.0,
		DevilSoundProfile.WARDEN,
		64L,
		policy(
			new ResponseThresholds(16, 30, 48),
			new ResponseThresholds(10, 22, 38),
			10
		),
		ChainsawmanModItems.WARDEN_DEVIL_CONTRACT::get
	),
	/**
	 * CONTROL and DARKNESS start both threshold sets at 0, unlike the other policies.
	 */
	CONTROL(
		"control devil",
		10,
		25.0,
		DevilSoundProfile.CONTROL,
		128L,
		policy(
			new ResponseThresholds(0, 44, 76),
			new ResponseThresholds(0, 34, 64),
			16
		),
		ChainsawmanModItems.CONTROL_DEVIL_CONTRACT::get
	),
	/**
	 * DARKNESS has a legacy chance of 0 and the highest burden cost, 35.
	 */
	DARKNESS(
		"darkness devil",
		0,
		35.0,
		DevilSoundProfile.DARKNESS,
		65536L,
		policy(
			new ResponseThresholds(0, 48, 72),
			new ResponseThresholds(0, 38, 62),
			14
		),
		ChainsawmanModItems.DARKNESS_DEVIL_TERMS::get
	),
	ENDERMAN(
		"enderman devil",
		45,
		8.0,
		DevilSoundProfile.ENDERMAN,
		1L,
		policy(
			new ResponseThresholds(25, 45, 65),
			new ResponseThresholds(20, 35, 55),
			12
		),
		ChainsawmanModItems.ENDERMAN_DEVIL_CONTRACT::get
	),
	WITHER(
		"wither devil",
		35,
		12.0,
		DevilSoundProfile.WITHER,
		256L,
		policy(
			new ResponseThresholds(16, 34, 56),
			new ResponseThresholds(10, 24, 44),
			12
		),
		ChainsawmanModItems.WITHER_DEVIL_CONTRACT::get
	),
	DEATH(
		"death devil",
		8,
		25.0,
		DevilSoundProfile.DEATH,
		512L,
		policy(
			new ResponseThresholds(8, 38, 66),
			new ResponseThresholds(6, 28, 52),
			14
		),
		ChainsawmanModItems.DEATH_DEVIL_CONTRACT::get
	),
	FAMINE(
		"famine devil",
		10,
		14.0,
		DevilSoundProfile.FAMINE,
		2L,
		policy(
			new ResponseThresholds(20, 40, 70),
			new ResponseThresholds(15, 30, 55),
			18
		),
		ChainsawmanModItems.FAMINE_DEVIL_CONTRACT::get
	),
	GHOST(
		"ghost devil",
		25,
		15.0,
		DevilSoundProfile.GHOST,
		4L,
		policy(
			new ResponseThresholds(20, 45, 70),
			new ResponseThresholds(15, 30, 55),
			16
		),
		ChainsawmanModItems.GHOST_DEVIL_CONTRACT::get
	),
	FEAR_OF_HYBRID(
		"hybrid devil",
		25,
		12.0,
		DevilSoundProfile.FEAR_OF_HYBRID,
		1024L,
		policy(
			new ResponseThresholds(10, 32, 58),
			new ResponseThresholds(8, 24, 46),
			12
		),
		ChainsawmanModItems.CONTRACT_FEAR_OF_HYBRID::get
	),
	HELL(
		"hell devil",
		9,
		20.0,
		DevilSoundProfile.HELL,
		2048L,
		policy(
			new ResponseThresholds(18, 36, 62),
			new ResponseThresholds(12, 28, 50),
			12
		),
		ChainsawmanModItems.HELL_DEVIL_CONTRACT::get
	),
	CLOCK(
		"clock devil",
		35,
		10.0,
		DevilSoundProfile.CLOCK,
		4096L,
		policy(
			new ResponseThresholds(15, 28, 48),
			new ResponseThresholds(10, 22, 38),
			10
		),
		ChainsawmanModItems.CLOCK_DEVIL_CONTRACT::get
	),
	CLIMATE(
		"climate devil",
		28,
		10.0,
		DevilSoundProfile.CLIMATE,
		8192L,
		policy(
			new ResponseThresholds(14, 28, 45),
			new ResponseThresholds(9, 20, 35),
			10
		),
		ChainsawmanModItems.CLIMATE_DEVIL_CONTRACT::get
	),
	DROWNING(
		"drowning devil",
		20,
		10.0,
		DevilSoundProfile.DROWNING,
		16384L,
		policy(
			new ResponseThresholds(12, 24, 42),
			new ResponseThresholds(8, 18, 32),
			10
		),
		ChainsawmanModItems.DROWNING_DEVIL_CONTRACT::get
	),
	LOSS(
		"loss devil",
		15,
		10.0,
		DevilSoundProfile.LOSS,
		32768L,
		policy(
			new ResponseThresholds(12, 26, 45),
			new ResponseThresholds(8, 20, 34),
			12
		),
		ChainsawmanModItems.LOSS_DEVIL_CONTRACT::get
	),
	/**
	 * BLOOD has zero cost, history bit 0, and null policy and item, so hasContractHistory never
	 * reports it and contractItem returns null.
	 */
	BLOOD(
		"blood devil",
		35,
		0.0,
		DevilSoundProfile.BLOOD,
		0L,
		null,
		null
	);

	private final String invocation;
	private final int legacyChance;
	private final double burdenCost;
	private final DevilSoundProfile soundProfile;
	/**
	 * Each other constant uses a distinct power of two, so the flags for all devils can share one
	 * bit set without collisions.
	 */
	private final long historyFlag;
	@Nullable
	private final InterestPolicy interestPolicy;
	@Nullable
	private final Supplier<Item> contractItemSupplier;

	ContractDevil(String invocation,
			int legacyChance,
			double burdenCost,
			DevilSoundProfile soundProfile,
			long historyFlag,
			@Nullable InterestPolicy interestPolicy,
			@Nullable Supplier<Item> contractItemSupplier) {
		this.invocation = invocation;
		this.legacyChance = legacyChance;
		this.burdenCost = burdenCost;
		this.soundProfile = soundProfile;
		this.historyFlag = historyFlag;
		this.interestPolicy = interestPolicy;
		this.contractItemSupplier = contractItemSupplier;
	}

	private static InterestPolicy policy(ResponseThresholds firstContract, ResponseThresholds secondContract, int historyInterestBonus) {
		return new InterestPolicy(firstContract, secondContract, historyInterestBonus);
	}

	@Nullable
	public Item contractItem() {
		return this.contractItemSupplier == null ? null : this.contractItemSupplier.get();
	}

	public boolean usesInterestSystem() {
		return this.interestPolicy != null;
	}

	public int legacyChance() {
		return this.legacyChance;
	}

	public double burdenCost() {
		return this.burdenCost;
	}

	public DevilSoundProfile soundProfile() {
		return this.soundProfile;
	}

	public long historyFlag() {
		return this.historyFlag;
	}

	@Nullable
	public InterestPolicy interestPolicy() {
		return this.interestPolicy;
	}

	private static String normalizeInvocation(String rawText) {
		// Trims the text, lowercases it with the root locale and collapses whitespace runs.
		// Example: "  Future   DEVIL " becomes "future devil".
		return rawText.trim().toLowerCase(Locale.ROOT).replaceAll("\\s+", " ");
	}

	@Nullable
	public static ContractDevil resolve(String rawText) {
		if (rawText == null) {
			return null;
		}

		String normalized = normalizeInvocation(rawText);
		// Checks constants in declaration order and returns the first match, or null when none
		// match. FEAR_OF_HYBRID alone accepts a second phrase besides its invocation.
		for (ContractDevil devil : values()) {
			if (normalized.equals(devil.invocation)) {
				return devil;
			}

			if (devil == FEAR_OF_HYBRID && normalized.equals("fear of hybrid devil")) {
				return devil;
			}
		}

		return null;
	}

}
