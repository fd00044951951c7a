/*
 * Scores how interested the Loss Devil is in a contract from what the player could lose, and
 * supplies its replies, through one shared stateless ContractProfile. evaluate sums precious
 * items, deaths, travel distance, Public Safety membership, contract burden and contract history
 * onto a base of 10, then clamps the total to 0–100. The largest factor's reason picks the
 * message. With keepInventory on, constrainResponse forces REJECT, and both the reject line and
 * the repeat-contract line check for it first, so they name the rule instead of the score.
 */
package net.mivevex.chainsawman.system.contract.profile;

import javax.annotation.Nullable;

import net.minecraft.util.Mth;
import net.mivevex.chainsawman.system.contract.ContractContext;
import net.mivevex.chainsawman.system.contract.ContractDevil;
import net.mivevex.chainsawman.system.contract.ContractResponse;
import net.mivevex.chainsawman.system.contract.InterestFactor;
import net.mivevex.chainsawman.system.contract.InterestReason;
import net.mivevex.chainsawman.system.contract.InterestResult;
import net.mivevex.chainsawman.system.contract.interest.ContractInterestEngine;

public final class LossContractProfile implements ContractProfile {
  /**
   * The only instance, made possible by the private constructor; it carries no state.
   */
  public static final LossContractProfile INSTANCE = new LossContractProfile();

  private LossContractProfile() {}

  @Override
  public ContractDevil devil() {
    return ContractDevil.LOSS;
  }

  @Override
  public InterestResult evaluate(ContractContext context) {
    return calculateLossInterest(context);
  }

  @Override
  @Nullable
  public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
    return switch (response) {
      case REJECT -> getLossRejectMessage(context, reason);
      case INTERESTED -> getLossInterestedMessage(context, reason);
      case ACCEPT -> getLossAcceptMessage(context, reason);
      case IGNORE -> null;
    };
  }

  @Override
  @Nullable
  public String recontractOverride(ContractContext context, ContractResponse response) {
    // Repeat-contract lines exist only for players with an earlier Loss contract; everyone else
    // gets null.
    if (!context.hasContractHistory(ContractDevil.LOSS)) {
      return null;
    }

    return switch (response) {
      // keepInventory is checked before the item count, matching constrainResponse, so that rule
      // always explains a repeat rejection.
      case REJECT -> context.keepInventoryEnabled()
        ? "§cNo. Not in this world. §6You still die and keep everything. §aTurn that rule off."
        : context.taggedItemCount(ContractProfileTags.PRECIOUS_ITEMS, 24) <= 0
            ? "§6Back again with empty pockets? §cRude. Bring me something worth missing."
            : "§cYou came back and still don't have enough worth losing. §6I've seen richer corpses.";
      case INTERESTED -> "§aBack again? Good. §6Show me what you'd miss this time.";
      case ACCEPT -> "§6Again? Fine. §cTry not to get attached to the same slot twice.";
      default -> null;
    };
  }

  @Override
  public ContractResponse constrainResponse(ContractContext context, ContractResponse response) {
    // This overrides the score: no contract is possible while keepInventory is on.
    if (context.keepInventoryEnabled()) {
      return ContractResponse.REJECT;
    }
    return response;
  }

  /**
   * Unlike the Fear of Hybrid scoring, there are no penalties here; every term is a factor that
   * can become the dominant reason.
   */
  private static InterestResult calculateLossInterest(ContractContext context) {
    // The same tag and argument are repeated in every message method. If they are changed here,
    // change them there too, or the text will disagree with the score.
    int preciousItems = context.taggedItemCount(ContractProfileTags.PRECIOUS_ITEMS, 24);
    int deaths = context.deaths();
    int travelBlocks = context.explorationDistanceBlocks();
    double burden = Mth.clamp(context.contractBurden(), 0.0, 100.0);

    // One item gives 8, and 16 items reach the 38 cap (6 + 32). None gives 0, not 6.
    int preciousContribution = preciousItems <= 0 ? 0 : Math.min(6 + preciousItems * 2, 38);

    InterestFactor preciousFactor = ContractInterestEngine.factor(InterestReason.INVENTORY, preciousContribution);
    InterestFactor deathFactor = ContractInterestEngine.factor(
      InterestReason.DEATH_HISTORY,
      Math.min(deaths * 5, 30)
    );
    InterestFactor movementFactor = ContractInterestEngine.factor(
      InterestReason.MOVEMENT,
      lossTravelInterest(travelBlocks)
    );
    InterestFactor publicSafetyFactor = ContractInterestEngine.factor(
      InterestReason.REPUTATION,
      context.isOnPublicSafety() ? 5 : 0
    );
    InterestFactor burdenFactor = ContractInterestEngine.factor(
      InterestReason.CONTRACT_BURDEN,
      Math.min((int) Math.floor(burden / 15.0), 6)
    );
    InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.LOSS);

    // Example: 3 precious items (12), 2 deaths (10), 1500 blocks (4), burden 45 (3), not in Public
    // Safety. That gives 10 + 29 = 39, plus history.
    int score = 10
      + preciousFactor.contribution()
      + deathFactor.contribution()
      + movementFactor.contribution()
      + publicSafetyFactor.contribution()
      + burdenFactor.contribution()
      + historyFactor.contribution();

    score = Mth.clamp(score, 0, 100);

    // The chosen factor's reason decides which message line is used, and its contribution is
    // returned with the score.
    InterestFactor dominant = ContractInterestEngine.findDominantFactor(
      preciousFactor,
      deathFactor,
      movementFactor,
      publicSafetyFactor,
      burdenFactor,
      historyFactor
    );
    return new InterestResult(score, dominant.reason(), dominant.contribution());
  }

  /**
   * Below 500 blocks travel adds nothing. From 500 it is 2 plus one point per 750 blocks: 500
   * gives 2, 1500 gives 4, and 10500 or more reaches the cap of 16.
   */
  private static int lossTravelInterest(int travelBlocks) {
    if (travelBlocks < 500) {
      return 0;
    }
    return Math.min(2 + travelBlocks / 750, 16);
  }

  private static String getLossRejectMessage(ContractContext context, InterestReason reason) {
    // The rule check and the empty-inventory check both come before the dominant reason, so those
    // two cases always get their own lines.
    if (context.keepInventoryEnabled()) {
      return "§cNo. Not in this world. §6You die and keep everything? Disgusting. §aTurn that rule off, then come bother me.";
    }

    int preciousItems = context.taggedItemCount(ContractProfileTags.PRECIOUS_ITEMS, 24);
    if (preciousItems <= 0) {
      return "§6That's it? §cI was expecting something I'd enjoy seeing on the ground. §aCome back when losing something would actually ruin your day.";
    }

    return switch (reason) {
      case INVENTORY -> "§6That one looks important. Keep holding it. §cI'm not impressed enough yet.";
      case DEATH_HISTORY -> "§aYou've died before. Good. §6I've still seen richer corpses.";
      case MOVEMENT -> "§cEvery block farther away makes losing something hurt a little more. §6Keep going.";
      case REPUTATION -> "§6Public Safety, huh? Nice equipment. §cStill not enough worth dropping.";
      case CONTRACT_BURDEN -> "§aYou hold onto things too tightly. I notice that. §6Bring me something worth losing.";
      case CONTRACT_HISTORY -> "§cBack for charity? §6I'm greedy, not charitable.";
      default -> "§cNo. You don't have enough worth losing.";
    };
  }

  private static String getLossInterestedMessage(ContractContext context, InterestReason reason) {
    return switch (reason) {
      case INVENTORY -> {
        // Twelve or more tagged items switches to the more eager line.
        int preciousItems = context.taggedItemCount(ContractProfileTags.PRECIOUS_ITEMS, 24);
        yield preciousItems >= 12
          ? "§aOh. You've got things worth dropping. Now we're talking. §6I can already tell which slot you'd miss first."
          : "§6That one looks important. Keep holding it. §cRare things sound better when they hit the floor.";
      }
      // Five or more deaths switches to the line about losing everything at once.
      case DEATH_HISTORY -> context.deaths() >= 5
        ? "§aYou've died a lot. Good. §cTools, armor, everything hitting dirt at once. You already know that sound."
        : "§6You've heard your own inventory scatter before, haven't you? §aYou've fed me without even knowing my name.";
      case MOVEMENT -> "§6You take your things a long way from home. §cThat's brave. Stupid, too.";
      case REPUTATION -> "§6Public Safety, huh? They usually give you people nice equipment. §aGovernment property still makes the same sound when it drops.";
      case CONTRACT_BURDEN -> "§cHeavy life. Full inventory. Same problem, really. §aWhat's one more thing to lose?";
      case CONTRACT_HISTORY -> "§aYou came back. Good. §6I was wondering what you'd collected since last time.";
      default -> "§aDon't worry, I'm not asking to keep it. §cI just want to see you lose it.";
    };
  }

  private static String getLossAcceptMessage(ContractContext context, InterestReason reason) {
    return switch (reason) {
      // Uses the same 12-item threshold as the INTERESTED line.
      case INVENTORY -> context.taggedItemCount(ContractProfileTags.PRECIOUS_ITEMS, 24) >= 12
        ? "§cYou have expensive habits. I like expensive habits. §aYeah. You've got enough to lose."
        : "§6You brought valuables to a Devil called Loss. §aConfidence or stupidity, I don't care. Deal.";
      case DEATH_HISTORY -> "§aYou've fed me before without even knowing my name. §cDeal. Try not to get attached to any particular slot.";
      case MOVEMENT -> "§6You travel with valuables? Perfect. §cMore distance between you and regret. Deal.";
      case REPUTATION -> "§6Public Safety equipment still hits the ground like everything else. §aFine. Deal.";
      case CONTRACT_BURDEN -> "§cYou're already carrying more than you should. §aFine. Let's make your inventory somebody else's problem for a second.";
      case CONTRACT_HISTORY -> "§aYou lost the deal and came back collecting again. §6Good. Let's do it again.";
      default -> "§6Fine. I want to see what hits the ground first.";
    };
  }
}
