/*
 * Scores how interested the Fear of Hybrid Devil is in a contract and picks what it says back, as
 * a stateless ContractProfile shared through one instance. evaluate turns the ContractContext into
 * an InterestResult: a clamped 0–100 score plus the reason and size of the largest positive
 * factor. That reason later selects the line returned by messageFor. constrainResponse forces
 * REJECT whenever the player has no player kills, whatever the score. recontractOverride supplies
 * lines only for players who already hold this contract.
 */
package net.mivevex.chainsawman.system.contract.profile;

import javax.annotation.Nullable;

import net.minecraft.stats.Stats;
import net.minecraft.util.Mth;
import net.mivevex.chainsawman.system.contract.ContractContext;
import net.mivevex.chainsawman.system.contract.ContractDevil;
import net.mivevex.chainsawman.system.contract.ContractResponse;
import net.mivevex.chainsawman.system.contract.InterestFactor;
import net.mivevex.chainsawman.system.contract.InterestReason;
import net.mivevex.chainsawman.system.contract.InterestResult;
import net.mivevex.chainsawman.system.contract.interest.ContractInterestEngine;

public final class HybridContractProfile implements ContractProfile {
  /**
   * The private constructor makes this the only instance; the class holds no fields, so sharing it
   * is fine.
   */
  public static final HybridContractProfile INSTANCE = new HybridContractProfile();

  private HybridContractProfile() {}

  @Override
  public ContractDevil devil() {
    return ContractDevil.FEAR_OF_HYBRID;
  }

  @Override
  public InterestResult evaluate(ContractContext context) {
    return calculateHybridInterest(context);
  }

  @Override
  @Nullable
  public String messageFor(ContractResponse response, ContractContext context, InterestReason reason) {
    // IGNORE maps to null, so an ignored offer produces no line at all.
    return switch (response) {
      case REJECT -> getHybridRejectMessage(context, reason);
      case INTERESTED -> getHybridInterestedMessage(context, reason);
      case ACCEPT -> getHybridAcceptMessage(context, reason);
      case IGNORE -> null;
    };
  }

  @Override
  @Nullable
  public String recontractOverride(ContractContext context, ContractResponse response) {
    // Without a prior Fear of Hybrid contract this returns null for every response.
    if (!context.hasContractHistory(ContractDevil.FEAR_OF_HYBRID)) {
      return null;
    }

    return switch (response) {
      // The REJECT checks run in the same order as getHybridRejectMessage: zero player kills
      // first, then Public Safety with fewer than 15 living kills.
      case REJECT -> context.playerKills() <= 0
        ? "§cYou came back and still haven't killed another person. §5Then the answer is still no."
        : context.isOnPublicSafety() && context.livingEntityKills() < 15
            ? "§cPublic Safety again, and still barely any blood on you. §6Do your job first. §5Then maybe I'll decide whether I hate you enough to help."
            : "§5I remember you. §6I almost said yes again. §cAlmost.";
      case INTERESTED -> context.isOnPublicSafety()
        ? "§cYou came back wearing the same leash. §5I still hate what your people do to hybrids. §6I'm still listening anyway."
        : context.contractBurden() >= 60.0
            ? "§5More things attached to you now. §6You really do collect problems that won't let go."
            : "§6You came back. §5Still difficult to sort. Good.";
      case ACCEPT -> context.contractBurden() >= 60.0
        ? "§5You carried the old weight and came back for another. §6Fine. One half hesitates again."
        : "§5Same human. Same Devil problem. §6I changed my mind twice. §cDeal again.";
      // Reached only by IGNORE, the one response with no repeat-contract line.
      default -> null;
    };
  }

  @Override
  public ContractResponse constrainResponse(ContractContext context, ContractResponse response) {
    // A hard gate that ignores the score, so the INTERESTED and ACCEPT lines can assume at least
    // one player kill.
    if (context.playerKills() <= 0) {
      return ContractResponse.REJECT;
    }
    return response;
  }

  /**
   * Adds six factors to a base of 12, subtracts two penalties and clamps the total. The penalties
   * sit outside findDominantFactor, so they can lower the score but never become the reported
   * reason.
   */
  private static InterestResult calculateHybridInterest(ContractContext context) {
    int playerKills = context.playerKills();
    int livingKills = context.livingEntityKills();
    // The Devil kill count arrives as a double. Negative values become 0, the value is floored,
    // and it is capped at Integer.MAX_VALUE before the int cast.
    int devilKills = (int) Math.min(Math.floor(Math.max(context.demonKillCount(), 0.0)), Integer.MAX_VALUE);
    int damageTaken = context.customStat(Stats.DAMAGE_TAKEN);
    double burden = Mth.clamp(context.contractBurden(), 0.0, 100.0);

    InterestFactor playerKillsFactor = ContractInterestEngine.factor(
      InterestReason.PLAYER_KILLS,
      playerKills <= 0 ? 0 : Math.min(14 + playerKills * 6, 38)
    );
    InterestFactor devilKillsFactor = ContractInterestEngine.factor(
      InterestReason.DEVIL_KILLS,
      Math.min(devilKills * 2, 28)
    );
    InterestFactor totalKillsFactor = ContractInterestEngine.factor(
      InterestReason.ENTITY_KILLS,
      Math.min(livingKills / 4, 18)
    );
    InterestFactor burdenFactor = ContractInterestEngine.factor(
      InterestReason.CONTRACT_BURDEN,
      hybridBurdenInterest(burden)
    );
    InterestFactor combatExposureFactor = ContractInterestEngine.factor(
      InterestReason.COMBAT_EXPOSURE,
      Math.min(damageTaken / 1500, 10)
    );
    InterestFactor historyFactor = ContractInterestEngine.historyFactor(context, ContractDevil.FEAR_OF_HYBRID);

    int lowKillPenalty = hybridLowKillPenalty(livingKills);
    int publicSafetyPenalty = context.isOnPublicSafety() ? 8 : 0;

    // Example: 1 player kill (20), 20 living kills (5), burden 30 (4), 3000 damage (2), no Devil
    // kills, plus history. That gives 12 + 31 = 43, minus a 6-point low-kill penalty, so 37 plus
    // history. Membership in Public Safety lowers it to 29.
    int score = 12
      + playerKillsFactor.contribution()
      + devilKillsFactor.contribution()
      + totalKillsFactor.contribution()
      + burdenFactor.contribution()
      + combatExposureFactor.contribution()
      + historyFactor.contribution()
      - lowKillPenalty
      - publicSafetyPenalty;

    // The penalties can push the sum below zero. With every factor at 0, 2 living kills and Public
    // Safety, the total is 12 − 14 − 8 = −10, which clamps to 0.
    score = Mth.clamp(score, 0, 100);

    // The winning factor's reason selects the message branch, and its contribution is carried into
    // the result alongside the score.
    InterestFactor dominant = ContractInterestEngine.findDominantFactor(
      playerKillsFactor,
      devilKillsFactor,
      totalKillsFactor,
      burdenFactor,
      combatExposureFactor,
      historyFactor
    );
    return new InterestResult(score, dominant.reason(), dominant.contribution());
  }

  /**
   * Each tier's lower bound is inclusive. Burden 24.9 gives 0, 25 gives 4, 60 gives 12, and
   * anything from 80 up (the input is already clamped to 100) gives 15.
   */
  private static int hybridBurdenInterest(double burden) {
    if (burden < 25.0) {
      return 0;
    }
    if (burden < 40.0) {
      return 4;
    }
    if (burden < 60.0) {
      return 8;
    }
    if (burden < 80.0) {
      return 12;
    }
    return 15;
  }

  /**
   * The penalty shrinks as living kills grow: 4 kills cost 14, 5 cost 10, 20 cost 6, 30 cost 3,
   * and 50 or more cost nothing.
   */
  private static int hybridLowKillPenalty(int livingKills) {
    if (livingKills >= 50) {
      return 0;
    }
    if (livingKills >= 30) {
      return 3;
    }
    if (livingKills >= 15) {
      return 6;
    }
    if (livingKills >= 5) {
      return 10;
    }
    return 14;
  }

  /**
   * The checks run from most to least specific. No player kills comes first, matching
   * constrainResponse. Low living kills (under 15) come next, with a harsher line for Public
   * Safety. Only after that does the dominant reason decide.
   */
  private static String getHybridRejectMessage(ContractContext context, InterestReason reason) {
    int playerKills = context.playerKills();
    int livingKills = context.livingEntityKills();

    if (playerKills <= 0) {
      return context.isOnPublicSafety()
        ? "§cPublic Safety, and you've never killed another person? §5No. Not once? Then you don't understand the part I'm interested in."
        : "§cYou've never killed another person. No. §5Not once? Then you don't understand the part I'm interested in.";
    }
    if (context.isOnPublicSafety() && livingKills < 15) {
      return "§cPublic Safety and barely any blood on your hands? Absolutely not. §5You haven't even earned the right to be one of the people putting hybrids in cages.";
    }
    if (livingKills < 15) {
      return "§6You haven't killed much of anything. §5You're remarkably untouched for someone asking about hybrids. §cThere's not enough blood in your history for me to care yet.";
    }
    if (context.isOnPublicSafety()) {
      return "§cPublic Safety. Of course. §5You people love hybrids once you've put a leash on them. §6I almost said yes. Then I remembered the cage.";
    }

    // By this point the player has at least one player kill and 15 or more living kills, and is
    // not in Public Safety.
    return switch (reason) {
      case PLAYER_KILLS -> "§6One person is enough to prove you can cross the line. §5It isn't enough to make me trust what you do after.";
      case DEVIL_KILLS -> "§5You've killed Devils. Good. §6No, not good. Useful. Still not enough.";
      case ENTITY_KILLS -> "§6You've killed enough things to make me look twice. §5I looked again. No.";
      case CONTRACT_BURDEN -> "§5Something is already clinging to you. §6I understand that. I don't care enough yet.";
      case COMBAT_EXPOSURE -> "§cYou've been hurt plenty. §5Surviving violence isn't the same as understanding the split.";
      case CONTRACT_HISTORY -> "§5I remember you. §6The old answer was yes. This one isn't.";
      default -> "§6No. There isn't enough here. §5I almost said yes. Then I looked again.";
    };
  }

  private static String getHybridInterestedMessage(ContractContext context, InterestReason reason) {
    int playerKills = context.playerKills();

    // Public Safety membership overrides the dominant reason for every INTERESTED line.
    if (context.isOnPublicSafety()) {
      return "§cPublic Safety. I should refuse you for that. I might. §5You people put leashes on hybrids... §6I'm still listening.";
    }

    return switch (reason) {
      // Four kills is the point where the player-kill factor reaches its 38 cap.
      case PLAYER_KILLS -> playerKills >= 4
        ? "§cYou've killed enough humans that I don't have to pretend this conversation is innocent. §5You keep crossing that line. §6Eventually you forget which side you started on."
        : "§6One person. That's enough for me to know you can do it. §5You probably remember it differently depending on the day.";
      case DEVIL_KILLS -> "§5You've killed a lot of Devils. And yet here you are asking one for help. §6Human kills Devil. Devil saves human. §cThe roles get difficult to keep straight.";
      case ENTITY_KILLS -> "§6You've killed enough things that hesitation probably doesn't last long anymore. §cConvenient. §5I'm still deciding what that makes you.";
      case CONTRACT_BURDEN -> "§5You're already carrying something that doesn't come off easily. I understand that. §6What's one more thing that won't let go?";
      case COMBAT_EXPOSURE -> "§cYou've spent enough time getting hurt around things that wanted you dead. §5That changes where the line feels.";
      case CONTRACT_HISTORY -> "§5You came back. §6So did the part of you that wanted this. Interesting.";
      default -> "§6Human deaths, Devil deaths, something heavy clinging to you... §5I like you. §cThat's unfortunate.";
    };
  }

  private static String getHybridAcceptMessage(ContractContext context, InterestReason reason) {
    // A burden of 60 or more overrides the dominant reason for the ACCEPT line.
    if (context.contractBurden() >= 60.0) {
      return "§5You already know what it's like to carry something that became part of the deal. §6Fine. For a moment, I'll make one half hesitate. §cThey keep the heart. They just won't reach it.";
    }

    return switch (reason) {
      case PLAYER_KILLS -> context.playerKills() >= 4
        ? "§cYou've killed people before. Good. §6...No, not good. Useful. §5Alright. I'll stop them before they become the other thing."
        : "§6One person. That's enough. §5I was going to say no. Then yes. Then no again. §cWe're doing it.";
      case DEVIL_KILLS -> "§5You know how to kill Devils. That's useful when half of something refuses to stay human. §6Deal. I won't tear the Devil out. §cI just won't let the human reach for it.";
      case ENTITY_KILLS -> "§6You've had plenty of practice deciding what gets to keep moving. §5Fine. I'll stop the transformation before it becomes possible.";
      case CONTRACT_BURDEN -> "§5Some things become part of you long before you agree to it. §6Deal. You and hybrids have that much in common.";
      case COMBAT_EXPOSURE -> "§cYou've been close enough to violence often enough. §5Fine. I'll make the other half hesitate.";
      case CONTRACT_HISTORY -> "§5You know what this does. §6Same split decision. §cSame answer. Deal.";
      default -> "§6A hybrid survives because neither half knows when to let go. §5For a moment, I'll make one half hesitate.";
    };
  }
}
