/*
 * Picks short dialogue for Public Safety Hunters in a server world: two-line exchanges between a
 * pair of Hunters in a headquarters sector, and single replies when someone interacts with one
 * Hunter. For a conversation, a fixed series of pool builders reads the same ConversationContext
 * and appends weighted pairs to one list. One pair is then drawn by weight, skipping topics either
 * speaker used last. Interaction replies go through a priority chain (combat, inactive, paused,
 * injured, traveling, stationed) and end in a uniform pick from a short list. Both paths can read
 * a MessageEnvironment, which environment() builds from the level's day time, weather and biome;
 * the class keeps no state between calls.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.biome.Biome;

/**
 * Holds only static members; the private constructor keeps it from being instantiated.
 */
public final class PublicSafetyHqConversationMessages {
	private PublicSafetyHqConversationMessages() {
	}

	/**
	 * Returns null only when the context is null or its sector is null or NONE. Past that check
	 * the result is never null, because addWorkLifePool adds entries for every sector. The
	 * builders only append, so their call order changes where an entry sits in the cumulative
	 * weight walk but not its chance of being drawn. Both personalities must be non-null: the
	 * personality switches in the builders throw NullPointerException on a null enum.
	 */
	public static ConversationPair pickConversation(ConversationContext context, RandomSource random) {
		// The context null check comes first so the sector accessor calls after it cannot throw;
		// NONE is handled here, so the builders' default branches never see it.
		if (context == null || context.sector() == null || context.sector() == PublicSafetyHunterContext.Sector.NONE) {
			return null;
		}

		// One mutable list is shared by every builder and filled fresh on each call, so nothing
		// carries over between conversations.
		List<WeightedPair> pool = new ArrayList<>();
		addSectorPool(pool, context);
		addEnvironmentalPool(pool, context);
		addConditionPool(pool, context);
		addHierarchyPool(pool, context);
		addPersonalityPool(pool, context);
		addSectorExpansionPool(pool, context);
		addWorkLifePool(pool, context);
		addFoodSmokePool(pool, context);
		addMinecraftHqPool(pool, context);
		addCanonReferencePool(pool, context);
		addExpandedEnvironmentalPool(pool, context);
		addHierarchyExpansionPool(pool, context);
		addPersonalityChemistryPool(pool, context);
		addFamiliarPairExpansionPool(pool, context);

		// This single pair at weight 3 comes on top of the 27 familiar-pair entries at weight 5. A
		// familiar pair therefore gains 27 × 5 + 3 = 138 weight units in all.
		if (context.familiarPair()) {
			add(pool, 3, pair("FAMILIAR_SHIFT", "We keep ending up on the same post.", "At least one of us knows where the exits are."));
		}

		// In a STAFF sector at DAY time, with clear weather and no condition, captain or familiar
		// extras, the sector-bound pools alone add 14 + 64 + 114 + 78 + 86 + 22 = 378 units before
		// the personality entries. The two last-topic strings come straight from the context, and
		// a pair that matches either speaker's last topic is left out.
		return chooseAvoidingRecentTopics(pool, context.sourceLastTopic(), context.partnerLastTopic(), random);
	}

	/**
	 * Builds a context with neutral defaults. Both personalities are PROFESSIONAL, so the
	 * professional voice entries and the PROFESSIONAL/PROFESSIONAL chemistry set always join the
	 * pool. Health 1.0, no captain, ROUTINE intents and no recent combat leave the condition and
	 * hierarchy builders empty. The empty last topics never match in sameTopic, so no pair is
	 * excluded. familiarPair is false, so no familiar entries appear.
	 */
	public static ConversationPair pickConversation(PublicSafetyHunterContext.Sector sector, MessageEnvironment environment, RandomSource random) {

		return pickConversation(
				new ConversationContext(
						sector,
						environment,
						PublicSafetyHunterPersonality.Personality.PROFESSIONAL,
						PublicSafetyHunterPersonality.Personality.PROFESSIONAL,
						1.0F,
						1.0F,
						false,
						false,
						PublicSafetyHunterContext.Intent.ROUTINE,
						PublicSafetyHunterContext.Intent.ROUTINE,
						false,
						false,
						"",
						"",
						false
				),
				random
		);
	}

	/**
	 * The checks run in a fixed order and each one returns, so order decides the reply. An injured
	 * Hunter in combat gets the combat line, and an injured Hunter whose context is inactive or
	 * paused gets the idle line, not the injured one. For example, 9 of 20 health (0.45) with an
	 * active, non-traveling context gives the injured line; 12 of 20 (0.6) reaches the station
	 * list.
	 */
	public static String pickInteractionLine(
			PathfinderMob hunter,
			PublicSafetyHunterContext.Snapshot context,
			MessageEnvironment environment,
			RandomSource random
	) {
		// The personality is resolved before any branch because every reply, including the combat
		// one, is voiced by it. A null personality would make the switch expressions below throw.
		PublicSafetyHunterPersonality.Personality personality = PublicSafetyHunterPersonality.getOrAssign(hunter);
		// healthRatio returns 1.0 for a null hunter or a non-positive max health, so that case
		// never reaches the injured branch.
		float healthRatio = healthRatio(hunter);

		// Combat means a current target or a true "inCombat" flag in the mob's persistent data;
		// getBoolean gives false when the key is absent. This runs before the context checks, so a
		// fighting Hunter answers in combat terms even with a null or inactive context.
		if (hunter != null && (hunter.getTarget() != null || hunter.getPersistentData().getBoolean("inCombat"))) {
			// A switch expression with no default must name every Personality constant, so these
			// eight cases are the whole enum; the other switches in this file rely on the same
			// set.
			return switch (personality) {
				case VETERAN -> "Not now. Watch your side.";
				case PROFESSIONAL -> "Later. I'm engaged.";
				case NERVOUS -> "Not now. Not now.";
				case CYNICAL -> "Unless you brought a better target, later.";
				case FRIENDLY -> "Give me a minute. Stay back.";
				case RECKLESS -> "Talk after this thing stops moving.";
				case QUIET -> "Busy.";
				case STRICT -> "Back away from the fight.";
			};
		}

		// A missing snapshot, an inactive one, or the NONE sector all fall back to the
		// personality's idle line rather than a sector line.
		if (context == null || !context.active() || context.sector() == PublicSafetyHunterContext.Sector.NONE) {
			return idleInteractionLine(personality);
		}

		// PAUSED_COMBAT is answered as idle here. The combat wording above depends only on the
		// mob's own target and flag, not on this state.
		if (context.state() == PublicSafetyHunterContext.State.PAUSED_COMBAT) {
			return idleInteractionLine(personality);
		}

		// The comparison is strict: 11 of 20 health is exactly 0.55 and is not injured, while 10
		// of 20 (0.5) is. The same 0.55 cutoff adds the injury pairs in addConditionPool.
		if (healthRatio < 0.55F) {
			return injuredInteractionLine(personality, context.sector());
		}

		// The fallback string is used only if the traveling list is empty; every personality adds
		// a line, so for a non-null personality the list has at least one entry.
		if (context.traveling()) {
			return pick(travelingLines(context.sector(), personality), random, "I'm heading somewhere.");
		}

		// The idle line serves as the fallback, so an empty station list still gives a reply that
		// fits the personality.
		return pick(stationLines(context.sector(), environment, personality), random, idleInteractionLine(personality));
	}

	/**
	 * Variant with no mob: it always speaks as PROFESSIONAL, has no combat or injury branch, and
	 * returns its own fixed strings for the inactive and paused cases, not the idle switch.
	 */
	public static String pickInteractionLine(
			PublicSafetyHunterContext.Snapshot context,
			MessageEnvironment environment,
			RandomSource random
	) {
		if (context == null || !context.active() || context.sector() == PublicSafetyHunterContext.Sector.NONE) {
			return "I'm between assignments.";
		}

		if (context.state() == PublicSafetyHunterContext.State.PAUSED_COMBAT) {
			return "Later. I'm busy.";
		}

		if (context.traveling()) {
			// PROFESSIONAL is passed explicitly so the list still ends with that personality's
			// traveling line.
			return pick(travelingLines(context.sector(), PublicSafetyHunterPersonality.Personality.PROFESSIONAL), random, "I'm heading somewhere.");
		}

		// The station fallback here is a fixed sentence, unlike the mob variant, which falls back
		// to the idle line.
		return pick(stationLines(context.sector(), environment, PublicSafetyHunterPersonality.Personality.PROFESSIONAL), random, "I'm staying here for now.");
	}

    /**
     * Each sector adds three fixed topics weighted 5, 5 and 4, which is 14 units. These ids are
     * plain names, unlike the numbered ids from addMany. The default branch covers NONE and any
     * other sector, and adds nothing.
     */
    private static void addSectorPool(List<WeightedPair> pool, ConversationContext context) {
        switch (context.sector()) {
            case STAFF -> {
                add(pool, 5, pair("STAFF_ASSIGNMENT", "You waiting on an assignment too?", "I'm pretending this counts as one."));
                add(pool, 5, pair("STAFF_CHECKIN", "You already checked in?", "Twice. They still looked surprised to see me."));
                add(pool, 4, pair("STAFF_RETURN", "Anything happen while I was gone?", "Nothing worth surviving twice."));
            }
            case BRIEFING -> {
                add(pool, 5, pair("BRIEFING_CHANGE", "They change the assignment again?", "Only the part that gets us killed."));
                add(pool, 5, pair("BRIEFING_ROUTE", "You understand the route?", "Enough to know the paper version is lying."));
                add(pool, 4, pair("BRIEFING_LEAD", "Who's leading this one?", "Depends who survives the briefing."));
            }
            case TRAINING -> {
                add(pool, 5, pair("TRAINING_STANCE", "Your stance is too open.", "You volunteering to demonstrate?"));
                add(pool, 5, pair("TRAINING_REPEAT", "Again?", "Until you stop making the same mistake."));
                add(pool, 4, pair("TRAINING_REASON", "You always train this hard?", "I like keeping the parts of me I started with."));
            }
            case EQUIPMENT -> {
                add(pool, 5, pair("EQUIPMENT_BLADE", "Take the spare blade.", "The last spare came back in two pieces."));
                add(pool, 5, pair("EQUIPMENT_CHECK", "You check your gear?", "I checked it. I don't trust it."));
                add(pool, 4, pair("EQUIPMENT_STOCK", "Anything useful left?", "Depends how generous your definition of useful is."));
            }
            case RADIO -> {
                add(pool, 5, pair("RADIO_REPORT", "Anything on the radio?", "Static and one patrol asking where they are."));
                add(pool, 5, pair("RADIO_CALLBACK", "Did they call back?", "Not yet. That's the part I don't like."));
                add(pool, 4, pair("RADIO_HEARD", "You hear that report?", "I heard enough of it."));
            }
            case ENTRANCE -> {
                add(pool, 5, pair("ENTRANCE_POST", "You're on the entrance?", "Until somebody finds a worse job for me."));
                add(pool, 5, pair("ENTRANCE_VISITOR", "Anyone come through?", "Only people who were supposed to. So far."));
                add(pool, 4, pair("ENTRANCE_SHIFT", "Long shift?", "Ask me again when it ends."));
            }
            case CAPTAIN -> {
                add(pool, 5, pair("CAPTAIN_REPORT", "You wanted the field report?", "Leave it here. I'll read it."));
                add(pool, 5, pair("CAPTAIN_WAITING", "Another team is waiting.", "Then they can keep waiting for thirty seconds."));
                add(pool, 4, pair("CAPTAIN_WORK", "Anything else?", "There is always something else."));
            }
            case MEDICAL -> {
                add(pool, 5, pair("MEDICAL_BANDAGE", "That bandage holding?", "Better than the Hunter under it."));
                add(pool, 5, pair("MEDICAL_REST", "You should sit down.", "I am sitting down. Emotionally."));
                add(pool, 4, pair("MEDICAL_CLEARANCE", "You going back out like that?", "Not if anyone competent notices."));
            }
            case DORM -> {
                add(pool, 5, pair("DORM_BUNK", "You taking this bunk?", "If nobody gets called out first."));
                add(pool, 5, pair("DORM_DISPATCH", "Wake me if dispatch calls.", "That is a terrible thing to ask a friend."));
                add(pool, 4, pair("DORM_SLEEP", "You actually sleeping?", "I'm going to lie down and negotiate with the concept."));
            }
            default -> {
            }
        }
    }

    /**
     * A null environment adds nothing. Otherwise one weather group and one time group can stack,
     * since the two are checked separately. Sector-matched weather gets heavier entries: thunder
     * in RADIO adds 7 + 6 units instead of the general 3, and rain at ENTRANCE adds 7 + 6 instead
     * of 2.
     */
    private static void addEnvironmentalPool(List<WeightedPair> pool, ConversationContext context) {
        MessageEnvironment env = context.environment();
        if (env == null) {
            return;
        }

        // Thunder is tested first. SNOW weather matches neither branch, so snow adds nothing here
        // and only shows up in addExpandedEnvironmentalPool.
        if (env.thundering()) {
            if (context.sector() == PublicSafetyHunterContext.Sector.RADIO) {
                add(pool, 7, pair("WEATHER_SIGNAL", "Signal's awful.", "Weather or something worse?"));
                add(pool, 6, pair("WEATHER_RADIO_LOSS", "I lost them again.", "Keep trying. Storm's eating half the signal."));
            } else {
                add(pool, 3, pair("WEATHER_THUNDER", "That thunder getting closer?", "Either that or something learned timing."));
            }
        } else if (env.raining()) {
            if (context.sector() == PublicSafetyHunterContext.Sector.ENTRANCE) {
                add(pool, 7, pair("WEATHER_RAIN_POST", "Rain's getting worse.", "Good. Fewer people wandering in."));
                add(pool, 6, pair("WEATHER_RAIN_SHIFT", "You staying out here?", "Until someone remembers I'm getting soaked."));
            } else {
                add(pool, 2, pair("WEATHER_RAIN", "Still raining?", "Enough to make the paths miserable."));
            }
        }

        // The environment holds a single TimeBand, so at most one of these branches fires, and DAY
        // adds nothing in this builder.
        if (env.night()) {
            add(pool, 3, pair("TIME_NIGHT_DUTY", "You still on duty?", "Apparently. Nobody told the Devils we're tired."));
            add(pool, 3, pair("TIME_NIGHT_QUIET", "Quiet tonight.", "Don't say that out loud."));
        } else if (env.sunset()) {
            add(pool, 2, pair("TIME_SUNSET", "Getting late.", "That's usually when the reports get interesting."));
        } else if (env.morning()) {
            add(pool, 2, pair("TIME_MORNING", "You sleep at all?", "Enough to regret waking up."));
        }
    }

    /**
     * Each block fires if either speaker meets the condition, and the blocks stack. A Hunter just
     * back from combat who is also resting and injured collects the entries from all three.
     */
    private static void addConditionPool(List<WeightedPair> pool, ConversationContext context) {
        if (context.sourceRecentlyInCombat() || context.partnerRecentlyInCombat()) {
            add(pool, 7, pair("RECENT_COMBAT_RETURN", "That blood yours?", "Most of it."));
            add(pool, 6, pair("RECENT_COMBAT_COUNT", "How bad was it?", "We're here. Start with that."));
        }

        // Only the RECOVERY and REST intents add pairs; other intents, ROUTINE among them, add
        // nothing here.
        if (context.sourceIntent() == PublicSafetyHunterContext.Intent.RECOVERY
                || context.partnerIntent() == PublicSafetyHunterContext.Intent.RECOVERY) {
            add(pool, 6, pair("INTENT_RECOVERY", "They keeping you inside?", "Until medical stops looking at me like that."));
        }

        if (context.sourceIntent() == PublicSafetyHunterContext.Intent.REST
                || context.partnerIntent() == PublicSafetyHunterContext.Intent.REST) {
            add(pool, 5, pair("INTENT_REST", "You actually off duty for a minute?", "I wouldn't use the word 'off'."));
        }

        // The injury thresholds nest: a ratio of 0.4 passes only this block (8 + 6 = 14 units),
        // while 0.25 passes this one and the next (8 + 6 + 10 = 24 units).
        if (context.sourceHealthRatio() < 0.55F || context.partnerHealthRatio() < 0.55F) {
            add(pool, 8, pair("INJURY_VISIBLE", "You should get that looked at.", "I was hoping it would become somebody else's problem."));
            add(pool, 6, pair("INJURY_FIELD", "Can you still move right?", "Enough to get to medical. Probably."));
        }

        // Weight 10 is the largest single weight among all the builders, so a badly hurt speaker
        // makes this pair the most likely single entry.
        if (context.sourceHealthRatio() < 0.30F || context.partnerHealthRatio() < 0.30F) {
            add(pool, 10, pair("INJURY_SERIOUS", "You're bleeding through that.", "Then stop staring and find a medic."));
        }
    }

    /**
     * Pairs are added only when exactly one speaker is a captain, with wording chosen by which
     * side it is. Two captains, or no captains, add nothing here or in addHierarchyExpansionPool.
     */
    private static void addHierarchyPool(List<WeightedPair> pool, ConversationContext context) {
        if (context.sourceCaptain() && !context.partnerCaptain()) {
            add(pool, 5, pair("HIERARCHY_CAPTAIN_ORDER", "You finished the last report?", "Almost. The parts I can explain, anyway."));
        }

        if (!context.sourceCaptain() && context.partnerCaptain()) {
            add(pool, 5, pair("HIERARCHY_REPORTING", "You needed me?", "I needed the report. You're optional."));
        }
    }

    /**
     * Two independent switches, so both the source's voice and the partner's voice join the pool.
     * For example, a VETERAN source with a NERVOUS partner adds 6 + 4 from the first switch and 7
     * + 5 from the second, 22 units in all. QUIET as source gives only 2 + 2, so quiet Hunters
     * rarely lead with their own lines.
     */
    private static void addPersonalityPool(List<WeightedPair> pool, ConversationContext context) {
        switch (context.sourcePersonality()) {
            case VETERAN -> {
                add(pool, 6, pair("VOICE_VETERAN_SOURCE", "You hear anything unusual?", "Not yet."));
                add(pool, 4, pair("VOICE_VETERAN_SOURCE_2", "Keep your gear close.", "Wasn't planning to donate it."));
            }
            case PROFESSIONAL ->
                    add(pool, 5, pair("VOICE_PRO_SOURCE", "You clear on the assignment?", "Clear enough to move when they call."));
            case NERVOUS -> {
                add(pool, 7, pair("VOICE_NERVOUS_SOURCE", "You hear that too?", "I was trying not to."));
                add(pool, 5, pair("VOICE_NERVOUS_SOURCE_2", "They said this sector was secure, right?", "They say a lot of things."));
            }
            case CYNICAL -> {
                add(pool, 7, pair("VOICE_CYNICAL_SOURCE", "Think the plan survives contact this time?", "The plan barely survived the briefing."));
                add(pool, 5, pair("VOICE_CYNICAL_SOURCE_2", "Any good news?", "Wrong building."));
            }
            case FRIENDLY -> {
                add(pool, 7, pair("VOICE_FRIENDLY_SOURCE", "You holding up?", "Ask me after the next assignment."));
                add(pool, 5, pair("VOICE_FRIENDLY_SOURCE_2", "Need a hand with that?", "If you're offering, yes."));
            }
            case RECKLESS -> {
                add(pool, 7, pair("VOICE_RECKLESS_SOURCE", "Next one better put up a fight.", "You could try wanting normal things."));
                add(pool, 5, pair("VOICE_RECKLESS_SOURCE_2", "Think they'll send us out again?", "You sound way too happy about that."));
            }
            case QUIET -> {
                add(pool, 2, pair("VOICE_QUIET_SOURCE", "Anything?", "Nothing yet."));
                add(pool, 2, pair("VOICE_QUIET_SOURCE_2", "You good?", "Fine."));
            }
            case STRICT -> {
                add(pool, 6, pair("VOICE_STRICT_SOURCE", "Check your equipment again.", "I already did."));
                add(pool, 5, pair("VOICE_STRICT_SOURCE_2", "Stay ready.", "I am ready."));
            }
        }

        switch (context.partnerPersonality()) {
            case VETERAN -> {
                add(pool, 6, pair("VOICE_VETERAN_REPLY", "You worried about this one?", "Worry after. Watch first."));
                add(pool, 5, pair("VOICE_VETERAN_REPLY_2", "How many of these have you seen?", "Enough to stop counting."));
            }
            case PROFESSIONAL -> add(pool, 5, pair("VOICE_PRO_REPLY", "You ready?", "Gear checked. Route memorized. Ready enough."));
            case NERVOUS -> {
                add(pool, 7, pair("VOICE_NERVOUS_REPLY", "You all right?", "Ask me after nothing moves for five minutes."));
                add(pool, 5, pair("VOICE_NERVOUS_REPLY_2", "You keep looking at the entrance.", "Because things use entrances."));
            }
            case CYNICAL -> {
                add(pool, 7, pair("VOICE_CYNICAL_REPLY", "You think dispatch knows what they're doing?", "I think dispatch knows how to use a radio."));
                add(pool, 5, pair("VOICE_CYNICAL_REPLY_2", "Could be worse.", "That's not a challenge."));
            }
            case FRIENDLY -> {
                add(pool, 7, pair("VOICE_FRIENDLY_REPLY", "Need anything?", "A quiet shift. You carrying one?"));
                add(pool, 5, pair("VOICE_FRIENDLY_REPLY_2", "You doing okay?", "Better now that nobody's screaming."));
            }
            case RECKLESS -> {
                add(pool, 7, pair("VOICE_RECKLESS_REPLY", "You planning to take it easy?", "That has never improved a hunt."));
                add(pool, 5, pair("VOICE_RECKLESS_REPLY_2", "You almost got hit last time.", "Almost is doing a lot of work there."));
            }
            case QUIET -> {
                add(pool, 5, pair("VOICE_QUIET_REPLY", "You hear me?", "I heard you."));
                add(pool, 4, pair("VOICE_QUIET_REPLY_2", "Anything to add?", "No."));
            }
            case STRICT -> {
                add(pool, 6, pair("VOICE_STRICT_REPLY", "We clear?", "We will be if everyone follows the assignment."));
                add(pool, 5, pair("VOICE_STRICT_REPLY_2", "Can we improvise if it goes bad?", "Only after the plan actually fails."));
            }
        }
    }

    /**
     * Each sector's larger set goes through addMany at weight 4 per row and outweighs the 14 units
     * from addSectorPool. STAFF has 16 rows, giving 64 units and topics HQ_STAFF_EXPANDED_0
     * through HQ_STAFF_EXPANDED_15.
     */
    private static void addSectorExpansionPool(List<WeightedPair> pool, ConversationContext context) {
        switch (context.sector()) {
            case STAFF -> addMany(pool, 4, "HQ_STAFF_EXPANDED", new String[][]{
                    {"You waiting on a call too?", "I'm waiting on someone to remember I exist."},
                    {"They move your shift again?", "Third time. At this point I work whenever the paper says I do."},
                    {"You finish the incident form?", "I finished the part where everybody was still alive."},
                    {"You taking a break?", "I'm standing still. Let's not call it a break."},
                    {"They ever fix the chair in here?", "No. It has seniority now."},
                    {"You know who has night duty?", "Whoever made eye contact with the captain."},
                    {"You hear about the new rotation?", "I heard enough to dislike it."},
                    {"How long you been waiting?", "Long enough to start respecting villagers."},
                    {"You got reassigned?", "Temporarily. Which means until I complain."},
                    {"You keeping that report?", "Until someone higher up decides the wording is dangerous."},
                    {"They want us back outside today?", "They always want us back outside today."},
                    {"You ever think the building gets quieter after a bad hunt?", "Yeah. Fewer boots."},
                    {"Someone used my desk again.", "Public property. Public suffering."},
                    {"You know where the spare forms went?", "Probably wherever spare Hunters go."},
                    {"You look rested.", "That's insulting."},
                    {"Lunch break?", "A rumor. Heard about those."}
            });
            // 16 rows at weight 4, so 64 units for BRIEFING.
            case BRIEFING -> addMany(pool, 4, "HQ_BRIEFING_EXPANDED", new String[][]{
                    {"They change the route again?", "Only twice since we sat down."},
                    {"How many maps do they need for one village?", "Depends how wrong the first map is."},
                    {"You understand the casualty estimate?", "I understand why they put it at the bottom."},
                    {"That plan make sense to you?", "Enough to know who wrote it isn't going."},
                    {"You catch the last part?", "Something about staying together. Good advice after the third revision."},
                    {"They crossed out another name.", "Reassignment or casualty?"},
                    {"You asking?", "No. I like sleeping."},
                    {"Who wrote these notes?", "Someone with very clean boots."},
                    {"You trust the intel?", "I trust that someone typed it."},
                    {"They say low risk?", "They also say return equipment clean."},
                    {"You see the fallback route?", "Yeah. It starts after everything goes wrong."},
                    {"How long is this briefing?", "Longer than the last patrol lasted."},
                    {"Captain wants questions now.", "Captain wants questions until someone asks one."},
                    {"You volunteering?", "I was hoping to survive quietly."},
                    {"They call this routine?", "They call a lot of things routine."},
                    {"You memorizing all that?", "I'm memorizing the parts that get people killed."}
            });
            // 16 rows at weight 4, 64 units. The rows are drawn one at a time, so a reply-like row
            // such as "Then why aren't they?" can come up without the row before it.
            case TRAINING -> addMany(pool, 4, "HQ_TRAINING_EXPANDED", new String[][]{
                    {"Again?", "You still drop your shoulder."},
                    {"You counting reps?", "I stopped when they started hurting."},
                    {"Who taught you that grip?", "A Hunter who still has both hands."},
                    {"You sparring today?", "If medical signs the lie."},
                    {"That block was late.", "I was giving you confidence."},
                    {"You always train after shift?", "Only when I want tomorrow to hurt too."},
                    {"You ever use a shield in the field?", "Once. Devil ate the shield."},
                    {"You bringing the axe back?", "If equipment asks, it was like this."},
                    {"You practicing footwork?", "I'm practicing not getting opened up."},
                    {"Knees bent.", "I know."},
                    {"Then why aren't they?", "Because they hurt."},
                    {"You want another round?", "I want a different career."},
                    {"You training tired?", "Better than learning tired in a hunt."},
                    {"That stance works on zombies.", "We're not employed for zombies."},
                    {"You see the dent in that wall?", "I see why training moved over here."},
                    {"You missed.", "I know. The wall didn't."}
            });
            // 18 rows at weight 4, so 72 units for EQUIPMENT.
            case EQUIPMENT -> addMany(pool, 4, "HQ_EQUIPMENT_EXPANDED", new String[][]{
                    {"You take the spare axe?", "The one with the loose head? Generous."},
                    {"Who signed out the last good blade?", "Someone who didn't sign it back in."},
                    {"This armor yours?", "It fits. That's close enough."},
                    {"You trust that shield?", "More than the person who repaired it."},
                    {"Why are there three broken crossbows?", "Because we had four."},
                    {"You find any arrows?", "Enough for confidence, not enough for a fight."},
                    {"That chest organized?", "It was before Hunters got involved."},
                    {"You checking durability?", "I'm checking whether it survives the walk outside."},
                    {"Who keeps taking flint and steel?", "People with cigarettes and no planning."},
                    {"You smell smoke?", "Equipment or staff room?"},
                    {"Good question.", "Bad building."},
                    {"They want this returned clean?", "Then they should stop sending it near Devils."},
                    {"You using iron again?", "Diamond doesn't grow on paperwork."},
                    {"That blade chipped?", "Only on the side I need."},
                    {"You find the whetstone?", "Under three reports and somebody's lunch."},
                    {"This yours?", "If it works, yes."},
                    {"They replace the boots?", "They replaced the laces."},
                    {"That supposed to be repaired?", "That's what the tag says."}
            });
            // 18 rows, 72 units for RADIO; thunder raises this sector's share further through the
            // weather entries.
            case RADIO -> addMany(pool, 4, "HQ_RADIO_EXPANDED", new String[][]{
                    {"Any check-ins?", "Enough to know who's late."},
                    {"You get that call sign?", "No. Say it again slower."},
                    {"They cut out?", "Right before the useful part."},
                    {"Who keeps breathing into the radio?", "Someone running or dying. Hard to tell."},
                    {"You log the last report?", "Word for word. Unfortunately."},
                    {"Any village calls?", "Two. One was probably a zombie."},
                    {"Probably?", "They said 'green' and started screaming."},
                    {"You hear the north patrol?", "Not for a while."},
                    {"How long is 'a while'?", "Long enough that I stopped liking it."},
                    {"Dispatch awake?", "Technically."},
                    {"You sending that again?", "Until someone answers."},
                    {"Static's better company.", "Static doesn't file complaints."},
                    {"Who taught them radio discipline?", "Nobody who survived long enough to finish."},
                    {"You heard a Devil name?", "I heard half of one."},
                    {"And?", "Half is enough to ruin an evening."},
                    {"You ever hate silence more than static?", "After midnight, yes."},
                    {"That report complete?", "It ended with the radio hitting something."},
                    {"You calling back?", "Already am."}
            });
            // 16 rows, 64 units for ENTRANCE.
            case ENTRANCE -> addMany(pool, 4, "HQ_ENTRANCE_EXPANDED", new String[][]{
                    {"You stuck on entrance again?", "I prefer 'strategically forgotten.'"},
                    {"Anyone interesting come through today?", "Interesting is usually bad here."},
                    {"You smoking out here?", "I'm standing near the door. Legally, that's basically outside."},
                    {"Captain know?", "Captain knows I own cigarettes."},
                    {"Cold post?", "Colder when nobody relieves you."},
                    {"You ever get bored here?", "Then someone arrives bleeding."},
                    {"You check everyone?", "I check the ones who look like trouble."},
                    {"That's everyone.", "Now you understand the workload."},
                    {"You hear the bell?", "If it's for me, I'm not home."},
                    {"You taking first watch?", "Apparently I lost an argument I wasn't in."},
                    {"You see many villagers here?", "Enough to know they don't like the building."},
                    {"Can't blame them.", "Neither can I."},
                    {"You want something warm?", "If it's stew."},
                    {"Bread?", "Now we're talking."},
                    {"Shift change soon?", "That's what they told me last shift."},
                    {"You got flint and steel?", "For the cigarette or the gate?"}
            });
            // 16 rows, 64 units for CAPTAIN.
            case CAPTAIN -> addMany(pool, 4, "HQ_CAPTAIN_EXPANDED", new String[][]{
                    {"You read the casualty report?", "I read the names first."},
                    {"They want the numbers tonight.", "They always want numbers before explanations."},
                    {"You approve the new rotation?", "I approved having a rotation. The rest happened to me."},
                    {"Another complaint?", "If it's about the schedule, put it under the others."},
                    {"You sleep here now?", "Don't start."},
                    {"Command called again.", "They can learn patience."},
                    {"You want this signed?", "Do I want it signed or do I have to sign it?"},
                    {"Have to.", "Then put it on the pile."},
                    {"You know half the team hates you?", "Only half?"},
                    {"You keeping count?", "Of Hunters, yes. Opinions are free."},
                    {"They want fewer losses.", "So do I. Did they send a method?"},
                    {"Promotion meeting tomorrow.", "Tell the living ones."},
                    {"You sending rookies out?", "I'm sending the people I have."},
                    {"That's not the same thing.", "I know."},
                    {"Another briefing?", "Apparently the first one didn't make us immortal."},
                    {"You ever get used to writing next of kin?", "No. Good sign, probably."}
            });
            // 18 rows, 72 units for MEDICAL.
            case MEDICAL -> addMany(pool, 4, "HQ_MEDICAL_EXPANDED", new String[][]{
                    {"You cleared yet?", "Medical and I disagree on the definition."},
                    {"That stitch holding?", "Ask it after I stand up."},
                    {"You lose much blood?", "Enough that they noticed."},
                    {"You need anything?", "A replacement rib and less paperwork."},
                    {"They're keeping you overnight?", "They used the word 'keeping.' I heard 'captivity.'"},
                    {"You going back out today?", "If I do, tackle me."},
                    {"That yours?", "The blood? Mostly."},
                    {"You know whose it is?", "Not all of it."},
                    {"You eating?", "Medical says yes. My stomach filed an appeal."},
                    {"You sleeping?", "Every time they stop checking if I'm sleeping."},
                    {"They take your weapon?", "Temporarily. Apparently concussed people make poor decisions."},
                    {"You surprised?", "I was hoping policy would make an exception for me."},
                    {"How bad?", "Good enough to complain."},
                    {"That's not a measurement.", "It's the one we use."},
                    {"You want me to get the medic?", "They know where I am."},
                    {"You look terrible.", "Professional opinion?"},
                    {"No.", "Then keep it."},
                    {"You heading back to the dorm?", "If my legs remember the route."}
            });
            // 18 rows, 72 units for DORM.
            case DORM -> addMany(pool, 4, "HQ_DORM_EXPANDED", new String[][]{
                    {"You asleep?", "I was closer before you asked."},
                    {"Whose boots are those?", "If they smell that bad, not mine."},
                    {"You snore?", "Only after near-death experiences."},
                    {"So every night?", "Pretty much."},
                    {"You got the late bunk?", "I got whichever one was free."},
                    {"That's a joke, right?", "Go to sleep."},
                    {"You smoking by the window again?", "The window understands me."},
                    {"You got a light?", "Flint and steel's on the chest. Don't burn the curtains."},
                    {"You actually quit?", "I quit between assignments."},
                    {"How's that going?", "We're talking about cigarettes, so badly."},
                    {"You eating in bed?", "I'm protecting this bread with my life."},
                    {"From what?", "Coworkers."},
                    {"You hear someone moving around?", "It's a dorm full of Hunters. Nobody sleeps normally."},
                    {"You want the top bunk?", "I want eight hours. Location is secondary."},
                    {"Wake me at sunset.", "If dispatch doesn't beat me to it."},
                    {"You ever dream about work?", "That's why I don't sleep enough."},
                    {"Someone planning a grill after shift?", "If the shift ends before next week."},
                    {"You bringing anything?", "Potatoes. I'm not trusting Hunters with vegetables."}
            });
            // NONE never gets this far, so this branch only covers sectors with no case above.
            default -> {
            }
        }
    }

    /**
     * Added for every sector with no guard: 57 rows at weight 2 make 114 units, HQ_WORK_LIFE_0 to
     * HQ_WORK_LIFE_56. This unconditional block is what keeps the pool non-empty for any sector
     * that passes the check in pickConversation.
     */
    private static void addWorkLifePool(List<WeightedPair> pool, ConversationContext context) {
        addMany(pool, 2, "HQ_WORK_LIFE", new String[][]{
                {"You ever think about quitting?", "Every morning. Then rent exists."},
                {"You ever think about retirement?", "I try not to plan that far ahead."},
                {"New kid asked about retirement.", "Nobody answer?"},
                {"Nobody laughed.", "That's an answer."},
                {"You know what hazard pay is?", "Something other jobs get."},
                {"They cut the food budget again.", "So the Devils finally got a win."},
                {"You get overtime for this?", "I get overtime on paper."},
                {"Same thing?", "Not remotely."},
                {"Who approved this schedule?", "Someone who goes home on time."},
                {"You know when payday is?", "Farther away than the next assignment."},
                {"You check your pay slip?", "I prefer suspense."},
                {"You keep your old field tags?", "Somebody should."},
                {"Why?", "People disappear fast around here."},
                {"You remember everyone?", "No. That's the problem."},
                {"How many rookies started this month?", "Don't count."},
                {"Why not?", "You notice when the number changes."},
                {"You learn the new guy's name?", "Not yet."},
                {"Cold.", "Practical."},
                {"You ever regret that?", "Once."},
                {"Just once?", "Enough."},
                {"You know who got Sato's shift?", "Somebody who didn't ask why it was open."},
                {"You miss him?", "Yeah."},
                {"That's it?", "What do you want me to do with it?"},
                {"They replaced the broken chairs.", "Faster than they replace Hunters."},
                {"That's dark.", "It's accurate."},
                {"You ever hate this place?", "Only when I'm here."},
                {"And outside?", "Then I miss the walls."},
                {"Public Safety really your first choice?", "It was a choice."},
                {"Good one?", "We're still discussing it."},
                {"You tell your family what you do?", "I tell them government work."},
                {"Technically true.", "Technically keeps them sleeping."},
                {"You keep anything from your first hunt?", "A scar and bad habits."},
                {"They give you a medal?", "They gave me another assignment."},
                {"You get thanked?", "By a villager once."},
                {"Worth it?", "That day, yeah."},
                {"You ever feel disposable?", "That's not a feeling. That's staffing."},
                {"They want loyalty.", "They should try pensions."},
                {"You really say that out loud?", "Only near people I trust."},
                {"You trust me?", "I trust you not to report me."},
                {"Good enough.", "For this building, yes."},
                {"You think the captain cares?", "Some do."},
                {"And the rest?", "Last longer."},
                {"You know what's worse than a bad boss?", "A good one with bad orders."},
                {"You ever refuse an assignment?", "You ever enjoy unemployment?"},
                {"That's not a no.", "That's the answer."},
                {"You hear they're hiring?", "They usually are."},
                {"Why's that funny?", "Turnover."},
                {"You still carry that old badge?", "Yeah."},
                {"Whose was it?", "Someone better at this than me."},
                {"You ever stop being scared?", "No."},
                {"You hide it better?", "Sometimes."},
                {"You think fear keeps you alive?", "Fear and paying attention."},
                {"And luck.", "Mostly luck."},
                {"You ever get attached to a team?", "Bad habit."},
                {"Still do it?", "Worse habit."},
                {"You know what this job needs?", "Less job."},
                {"You always complain this much?", "Only while conscious."}
        });
    }

    /**
     * Only STAFF, DORM, ENTRANCE and EQUIPMENT take these rows. The guard lists the allowed
     * sectors negatively, so a new sector stays excluded until it is added to the condition.
     */
    private static void addFoodSmokePool(List<WeightedPair> pool, ConversationContext context) {
        if (context.sector() != PublicSafetyHunterContext.Sector.STAFF
                && context.sector() != PublicSafetyHunterContext.Sector.DORM
                && context.sector() != PublicSafetyHunterContext.Sector.ENTRANCE
                && context.sector() != PublicSafetyHunterContext.Sector.EQUIPMENT) {
            return;
        }

        // 39 rows at weight 2, so 78 units. Some wording repeats rows in other pools, but under a
        // different topic id, so recent-topic avoidance does not treat them as the same.
        addMany(pool, 2, "HQ_FOOD_SMOKE", new String[][]{
                {"You got a light?", "Flint and steel. Try not to set yourself on fire."},
                {"I meant a lighter.", "We work with what the world gives us."},
                {"Thought you quit smoking.", "I quit during briefings."},
                {"That's not quitting.", "It's the closest this job gets."},
                {"How many today?", "Enough that medical stopped asking."},
                {"You smell like smoke.", "Better than blood."},
                {"Debatable.", "Fair."},
                {"Captain still hates smoking inside?", "Captain hates fire near paperwork. Reasonable, unfortunately."},
                {"You going outside?", "If anyone asks, I'm checking the entrance."},
                {"For twenty minutes?", "Very thorough check."},
                {"You got another cigarette?", "You owe me two."},
                {"I owe you one.", "Interest."},
                {"You smoke after every hunt?", "Only the ones I come back from."},
                {"That's most of them?", "So far."},
                {"You bringing beef for the grill?", "I thought you were."},
                {"I brought charcoal.", "Charcoal isn't dinner."},
                {"You got flint and steel?", "Finally, a responsible question."},
                {"Potatoes too?", "I'm not eating meat off a campfire with nothing else."},
                {"Someone bring pork?", "Equipment said don't use the requisition sheet for food again."},
                {"Cowards.", "Bureaucrats."},
                {"If we get off before night, I'm grilling.", "So we're not grilling."},
                {"Have some faith.", "Not in scheduling."},
                {"You marinating anything?", "Salt exists. That's enough."},
                {"That's criminal.", "Call Public Safety."},
                {"Who's cooking?", "Not Tanaka. Last time he burned water."},
                {"You can't burn water.", "He found a way."},
                {"Bread on the grill?", "Now you're trying to start a fight."},
                {"You ever cook after a hunt?", "If I still have an appetite."},
                {"Stew instead?", "Stew doesn't require optimism."},
                {"You stole my cooked beef.", "Prove it."},
                {"Your mouth is full.", "Circumstantial."},
                {"You want half?", "Now we're colleagues."},
                {"I saved you a potato.", "That's the nicest thing anyone's done all shift."},
                {"You carrying food into briefing?", "I'm carrying morale."},
                {"That's bread.", "Exactly."},
                {"You got charcoal?", "Check equipment."},
                {"Why would equipment have charcoal?", "Ask engineering. They have everything weird."},
                {"Smoke break?", "Five minutes before someone invents an emergency."},
                {"You counting?", "Someone has to protect the break."}
        });
    }

    /**
     * Limited to STAFF, EQUIPMENT, TRAINING, RADIO and DORM; the other sectors return at once.
     */
    private static void addMinecraftHqPool(List<WeightedPair> pool, ConversationContext context) {
        if (context.sector() != PublicSafetyHunterContext.Sector.STAFF
                && context.sector() != PublicSafetyHunterContext.Sector.EQUIPMENT
                && context.sector() != PublicSafetyHunterContext.Sector.TRAINING
                && context.sector() != PublicSafetyHunterContext.Sector.RADIO
                && context.sector() != PublicSafetyHunterContext.Sector.DORM) {
            return;
        }

        // 43 rows at weight 2 give 86 units, close to the work-life block in the sectors that
        // allow it.
        addMany(pool, 2, "HQ_MINECRAFT_INTERNAL", new String[][]{
                {"Engineering still testing that redstone setup?", "They put a sign on it, so probably."},
                {"What does the sign say?", "Don't touch."},
                {"And did you?", "I'm not the reason they added the sign."},
                {"You hear about the sculk sensor test?", "I heard the iron door from two rooms away."},
                {"They figured out the wool thing?", "Carpet blocks it. Apparently carpet has a future in national security."},
                {"That's depressing.", "That's research."},
                {"Chief Engineer still has the sticky piston?", "After what happened? Very much."},
                {"They know why it sticks?", "They know not to touch the green part."},
                {"Progress.", "Government progress."},
                {"You got any redstone dust?", "Why?"},
                {"No reason.", "That's exactly why I'm not giving you any."},
                {"They banned Devil remains from engineering.", "Again?"},
                {"The word 'again' worries me.", "It should."},
                {"Who left a lever in the staff room?", "Don't pull unfamiliar levers in this building."},
                {"Good rule.", "Learned expensively."},
                {"You ever sleep through a note block?", "Not after radio duty."},
                {"Someone keeps using the bell for shift change.", "Better than dispatch shouting."},
                {"You trust iron doors?", "More than wooden ones."},
                {"You trust redstone doors?", "Depends who wired them."},
                {"You carrying torches?", "Always."},
                {"Inside HQ?", "You ever had the lights go out during a Devil alert?"},
                {"Fair enough.", "Exactly."},
                {"Who took my flint and steel?", "Smoking or actual work?"},
                {"Both.", "Then check staff."},
                {"You use a grindstone on that?", "I used patience. Grindstone was faster."},
                {"You got spare iron?", "Not enough to become generous."},
                {"Public Safety ever reimburse armor?", "They reimburse forms about armor."},
                {"That's useless.", "Now you understand procurement."},
                {"You hear a creeper outside once?", "Once was enough."},
                {"Did it get in?", "No. The wall filed a complaint."},
                {"You ever prefer zombies?", "At least zombies are honest."},
                {"Skeletons?", "Annoying, but predictable."},
                {"Spiders?", "Depends where they are."},
                {"Devils?", "That's why we're employed."},
                {"You bring a shield underground?", "If I expect skeletons."},
                {"And Devils?", "I bring coworkers."},
                {"That's worse protection.", "Depends on the coworker."},
                {"Who keeps planting potatoes near the back?", "Someone planning for layoffs."},
                {"That's smart.", "That's bleak."},
                {"You ever trust a village bed?", "More than a field cot."},
                {"You sleep in armor?", "After enough alarms, yes."},
                {"That axe enchanted?", "No. It just looks expensive."},
                {"Command know?", "Command thinks everything with a shine is enchanted."}
        });
    }

    /**
     * Limited to STAFF, BRIEFING, TRAINING, EQUIPMENT and DORM.
     */
    private static void addCanonReferencePool(List<WeightedPair> pool, ConversationContext context) {
        if (context.sector() != PublicSafetyHunterContext.Sector.STAFF
                && context.sector() != PublicSafetyHunterContext.Sector.BRIEFING
                && context.sector() != PublicSafetyHunterContext.Sector.TRAINING
                && context.sector() != PublicSafetyHunterContext.Sector.EQUIPMENT
                && context.sector() != PublicSafetyHunterContext.Sector.DORM) {
            return;
        }

        // Weight 1 is the lowest in the file: 22 rows give only 22 units, so in a sector whose
        // other blocks reach several hundred units these pairs come up rarely.
        addMany(pool, 1, "HQ_CANON_REFERENCE", new String[][]{
                {"You think Kishibe ever calls training 'enough'?", "I think 'enough' is what he says when you stop moving."},
                {"That's reassuring.", "It wasn't meant to be."},
                {"Makima wants the reports clean.", "Then don't show her my handwriting."},
                {"You volunteering to explain that to Makima?", "Absolutely not."},
                {"Aki would've labeled this shelf.", "Aki would've labeled us if we stood still long enough."},
                {"Honestly, useful.", "Annoyingly."},
                {"You think Kobeni sleeps before assignments?", "I think she negotiates with panic until morning."},
                {"Still shows up.", "That's the impressive part."},
                {"Denji asked if food counts as hazard pay.", "For once, that's a reasonable question."},
                {"You tell him that?", "I'm not encouraging him."},
                {"Power called medical 'coward storage.'", "While being treated?"},
                {"Obviously.", "That tracks."},
                {"You think Himeno ever got used to rookies?", "You don't get used to rookies. You get used to losing them."},
                {"That's grim.", "Wrong department for optimism."},
                {"Kishibe said my stance was bad.", "Did he hit you after?"},
                {"Yes.", "Then apparently it was."},
                {"Aki would've hated this briefing.", "Aki hated sloppy briefings."},
                {"He was right.", "Usually the annoying part."},
                {"If Makima asks, I was here all night.", "I'm not lying to Makima for you."},
                {"Friendship means nothing anymore.", "Correct."},
                {"Denji near the grill again?", "Keep him away from anything labeled 'for everyone.'"},
                {"Power too?", "Especially Power."}
        });
    }

    /**
     * Stacks on top of addEnvironmentalPool, not instead of it. Thunder in RADIO collects 7 + 6
     * from the first builder plus 8 rows × 5 = 40 units here. Temperature and biome come only from
     * environment(level, pos); an environment built with the three-argument constructor is
     * TEMPERATE and OTHER, so those blocks stay empty.
     */
    private static void addExpandedEnvironmentalPool(List<WeightedPair> pool, ConversationContext context) {
        MessageEnvironment env = context.environment();
        if (env == null) {
            return;
        }

        // The time blocks add 8 morning rows (24 units), 9 night rows (27 units) or 6 sunset rows
        // (18 units), all at weight 3. Only one can fire, because there is a single TimeBand.
        if (env.morning()) {
            addMany(pool, 3, "HQ_ENV_MORNING", new String[][]{
                    {"Morning already?", "Don't say it like that."},
                    {"You sleep?", "I closed my eyes professionally."},
                    {"Breakfast?", "If bread counts."},
                    {"It counts today.", "Good enough."},
                    {"Early shift again?", "Somebody has to regret sunrise."},
                    {"You look awful.", "It's morning."},
                    {"That's not an excuse.", "It's the oldest one."},
                    {"First briefing yet?", "Give them time to ruin the day."}
            });
        }

        if (env.night()) {
            addMany(pool, 3, "HQ_ENV_NIGHT", new String[][]{
                    {"You still awake?", "Contractually."},
                    {"You hear how quiet it gets this late?", "Don't ruin it."},
                    {"You heading to bed?", "After one more thing."},
                    {"There's always one more thing.", "That's why I'm still here."},
                    {"Night shift suits you.", "That's not a compliment."},
                    {"You want a cigarette?", "I want eight hours. Cigarette's more realistic."},
                    {"You think dispatch sleeps?", "Not all at once."},
                    {"That's worrying.", "That's staffing."},
                    {"You ever hate the lights at night?", "Only after the third hour."}
            });
        }

        if (env.sunset()) {
            addMany(pool, 3, "HQ_ENV_SUNSET", new String[][]{
                    {"Shift change soon.", "In theory."},
                    {"You trust theory?", "Not after working here."},
                    {"Sun's going down.", "So is morale."},
                    {"Already?", "Morale started early."},
                    {"You eating before night duty?", "If I can find something nobody stole."},
                    {"You heading out?", "Depends what the radio says."}
            });
        }

        // Eight rows at weight 3, 24 units. Rain, snow and thunder are one WeatherBand value, so
        // at most one of the rain, thunder and snow blocks fires.
        if (env.raining() && !env.snowing() && !env.thundering()) {
            addMany(pool, 3, "HQ_ENV_RAIN", new String[][]{
                    {"Still raining?", "My boots say yes."},
                    {"You dry?", "Emotionally? No."},
                    {"Smoke break in this?", "Under the awning."},
                    {"That's cheating.", "That's survival."},
                    {"Wet gear again.", "Equipment's favorite smell."},
                    {"You hanging that up?", "If mildew wants it, it can file a request."},
                    {"Paths bad outside?", "Bad enough to make patrol slower."},
                    {"At least fewer people wander around.", "People. Not Devils."}
            });
        }

        // Weight 5 makes 8 rows worth 40 units, more than any single time block.
        if (env.thundering()) {
            addMany(pool, 5, "HQ_ENV_THUNDER", new String[][]{
                    {"That one was close.", "Building's still here."},
                    {"Comforting standard.", "Low bar."},
                    {"Radio hate this weather?", "Radio hates existence."},
                    {"You going outside in that?", "Only if somebody outranks my common sense."},
                    {"Thunder make you nervous?", "No."},
                    {"Lightning?", "Slightly."},
                    {"You lose power before?", "Once."},
                    {"And?", "Everyone discovered torches at the same time."}
            });
        }

        // The only place SNOW weather adds anything: 7 rows at weight 5, 35 units. A SNOWY biome
        // can add its own block on top.
        if (env.snowing()) {
            addMany(pool, 5, "HQ_ENV_SNOW", new String[][]{
                    {"Snowing again.", "At least the blood's easy to see."},
                    {"That's cheerful.", "It's useful."},
                    {"You going outside in that?", "Apparently the uniform is waterproof in spirit."},
                    {"Your boots warm?", "They were issued by Public Safety."},
                    {"So no.", "Correct."},
                    {"You want stew later?", "Now you're speaking professionally."},
                    {"Snow makes patrol easier, right?", "Until it covers what you're looking for."}
            });
        }

        // HOT and COLD exclude each other, since they are one TemperatureBand; each adds 6 rows at
        // weight 3, 18 units.
        if (env.hot()) {
            addMany(pool, 3, "HQ_ENV_HOT", new String[][]{
                    {"Hot in here.", "Better than the desert assignment."},
                    {"That's a low bar.", "Still a bar."},
                    {"You wearing all that armor?", "I enjoy sweating government-approved amounts."},
                    {"You got water?", "Some."},
                    {"Enough?", "Ask me after patrol."},
                    {"You smoking in this heat?", "Bad habits don't respect seasons."}
            });
        }

        if (env.cold()) {
            addMany(pool, 3, "HQ_ENV_COLD", new String[][]{
                    {"Cold in here.", "You complain in every temperature."},
                    {"Consistency matters.", "Apparently."},
                    {"You got gloves?", "One pair. Two hands. Miracles happen."},
                    {"You want something hot?", "Stew."},
                    {"I meant tea.", "I meant stew."},
                    {"Your fingers work?", "Enough to sign forms. Tragic."}
            });
        }

        // Each BiomeBand adds at most one block. SAVANNA, JUNGLE, BADLANDS and OTHER have no block
        // here, and FOREST and TAIGA share the forest rows.
        if (env.biome() == BiomeBand.DESERT) {
            addMany(pool, 3, "HQ_ENV_DESERT", new String[][]{
                    {"You get used to the heat?", "No. You get quieter."},
                    {"Dust in your gear again?", "Dust in places gear doesn't have."},
                    {"You smoking outside in this?", "Bad decision. Familiar territory."},
                    {"You bring water?", "More than ammunition."},
                    {"Smart.", "Experience."}
            });
        }

        if (env.biome() == BiomeBand.SNOWY) {
            addMany(pool, 3, "HQ_ENV_SNOWY", new String[][]{
                    {"You coming in from patrol?", "Eventually. My feet haven't."},
                    {"You still feel your hands?", "Enough to regret gloves."},
                    {"You want the heater closer?", "I want a different biome."},
                    {"Reasonable.", "Unapproved."}
            });
        }

        if (env.biome() == BiomeBand.SWAMP) {
            addMany(pool, 3, "HQ_ENV_SWAMP", new String[][]{
                    {"You smell that?", "Swamp."},
                    {"Inside?", "It follows you."},
                    {"Mud in your boots?", "Mud has custody of my boots."},
                    {"You volunteering for swamp patrol again?", "I don't remember volunteering the first time."}
            });
        }

        if (env.biome() == BiomeBand.FOREST || env.biome() == BiomeBand.TAIGA) {
            addMany(pool, 3, "HQ_ENV_FOREST", new String[][]{
                    {"Forest route again?", "Better than caves."},
                    {"Why?", "Trees don't usually have ceilings."},
                    {"You like patrols out there?", "I like seeing daylight between problems."},
                    {"That's almost positive.", "Don't spread it around."}
            });
        }

        if (env.biome() == BiomeBand.PLAINS) {
            addMany(pool, 3, "HQ_ENV_PLAINS", new String[][]{
                    {"Open route today?", "Good visibility. Nowhere to hide from weather."},
                    {"Tradeoff.", "Everything is."},
                    {"You prefer plains patrol?", "I prefer knowing what's walking toward me."}
            });
        }
    }

    /**
     * Same exactly-one-captain rule as addHierarchyPool. Each side has 20 rows at weight 6, 120
     * units, which outweighs the sector's own base pairs when one speaker is a captain.
     */
    private static void addHierarchyExpansionPool(List<WeightedPair> pool, ConversationContext context) {
        if (context.sourceCaptain() && !context.partnerCaptain()) {
            addMany(pool, 6, "HQ_CAPTAIN_SOURCE", new String[][]{
                    {"You finish inventory?", "Almost."},
                    {"Almost isn't a number.", "Then ninety percent."},
                    {"You taking your break?", "If that's an order."},
                    {"It's advice.", "Less useful."},
                    {"Who signed off on this repair?", "Nobody wants to admit it."},
                    {"Then nobody uses it.", "Finally, a clear policy."},
                    {"You checked the roster?", "Twice."},
                    {"Anybody missing?", "Not from the building."},
                    {"That's not what I asked.", "I know."},
                    {"You want the field version or the report version?", "Field version first."},
                    {"You think this team is ready?", "Ready enough to leave. Different question coming back."},
                    {"Keep that thought to yourself.", "I usually do."},
                    {"You got a complaint?", "Several."},
                    {"Pick one.", "Scheduling."},
                    {"Predictable.", "Still true."},
                    {"Need another Hunter on that assignment?", "I need three. I have one."},
                    {"You telling command that?", "I'm telling them numbers."},
                    {"You look tired.", "That's not actionable."},
                    {"Neither is concern, apparently.", "Now you're learning management."},
                    {"You trust them?", "Enough to send them. Not enough to relax."}
            });
        }

        if (!context.sourceCaptain() && context.partnerCaptain()) {
            addMany(pool, 6, "HQ_CAPTAIN_PARTNER", new String[][]{
                    {"Captain got a minute?", "You just used it."},
                    {"I need a signature.", "Put it down."},
                    {"You even read these?", "The ones with names in them."},
                    {"Mine has a name.", "Then I'll read it."},
                    {"Can I swap shifts?", "With whom?"},
                    {"Anyone.", "Find 'anyone' and bring them here."},
                    {"You know this schedule is awful?", "I know who wrote it."},
                    {"You?", "Unfortunately."},
                    {"Can we get more equipment?", "You can request it."},
                    {"That's not the same thing.", "Correct."},
                    {"Can I take tomorrow off?", "Do you have tomorrow off?"},
                    {"No.", "Then you already know."},
                    {"How bad is the next assignment?", "Bad enough that I'm not calling it easy."},
                    {"Comforting.", "I wasn't trying to comfort you."},
                    {"You ever miss field work?", "Sometimes."},
                    {"Then why not go?", "Because somebody has to count who comes back."},
                    {"You look like you hate this job.", "Today? Yes."},
                    {"Only today?", "Ask tomorrow."},
                    {"Command on your back again?", "Command has excellent balance."},
                    {"You want help?", "Finish your report. That's help."}
            });
        }
    }

    /**
     * Each block tests an ordered pair, so direction matters: a VETERAN source with a NERVOUS
     * partner adds 7 rows × 6 = 42 units, while the reverse adds 5 × 6 = 30. The ordered pairs
     * listed are all different, so at most one block fires per call. Combinations not listed, such
     * as QUIET with QUIET, add nothing.
     */
    private static void addPersonalityChemistryPool(List<WeightedPair> pool, ConversationContext context) {
        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.VETERAN
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.NERVOUS) {
            addMany(pool, 6, "HQ_CHEM_VETERAN_NERVOUS", new String[][]{
                    {"You're checking the door again.", "I know."},
                    {"Good.", "That's it?"},
                    {"You noticed.", "Keep noticing."},
                    {"How do you stay calm in here?", "I don't waste it on empty rooms."},
                    {"That supposed to help?", "No."},
                    {"You ever get a bad feeling before a call?", "Plenty."},
                    {"And?", "Most feelings aren't evidence."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.NERVOUS
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.VETERAN) {
            addMany(pool, 6, "HQ_CHEM_NERVOUS_VETERAN", new String[][]{
                    {"You think tonight stays quiet?", "No idea."},
                    {"That's not reassuring.", "It's honest."},
                    {"You ever know when something bad's coming?", "Sometimes."},
                    {"How?", "Usually someone says 'routine.'"},
                    {"You check your gear this often?", "I like knowing which mistake is mine."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.CYNICAL
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.FRIENDLY) {
            addMany(pool, 6, "HQ_CHEM_CYNICAL_FRIENDLY", new String[][]{
                    {"You still trying to cheer people up?", "Somebody has to."},
                    {"Why?", "Because you keep trying the opposite."},
                    {"You think lunch fixes morale?", "No. It fixes lunch."},
                    {"That's annoyingly reasonable.", "Thank you."},
                    {"You really like everyone here?", "No."},
                    {"Good.", "I like enough of them."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.FRIENDLY
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.CYNICAL) {
            addMany(pool, 6, "HQ_CHEM_FRIENDLY_CYNICAL", new String[][]{
                    {"You want some bread?", "What do you want?"},
                    {"Nothing.", "Suspicious."},
                    {"You ever accept kindness normally?", "Not in government buildings."},
                    {"Fair.", "See? Growth."},
                    {"You coming to the grill after shift?", "If the building, schedule, and Devils permit joy."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.STRICT
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.RECKLESS) {
            addMany(pool, 6, "HQ_CHEM_STRICT_RECKLESS", new String[][]{
                    {"You checked that weapon?", "It worked yesterday."},
                    {"That's not a check.", "It is historically."},
                    {"Stop leaning on the railing.", "Why?"},
                    {"Because I said so.", "Now I want to more."},
                    {"You know rules exist because people got hurt.", "I assumed they existed because captains get bored."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.RECKLESS
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.STRICT) {
            addMany(pool, 6, "HQ_CHEM_RECKLESS_STRICT", new String[][]{
                    {"You ever do anything without a checklist?", "Yes."},
                    {"What?", "Make checklists."},
                    {"Come train with me.", "You're supposed to be resting."},
                    {"That's a no?", "That's an order."},
                    {"You hate fun.", "I hate medical reports."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.QUIET
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.FRIENDLY) {
            addMany(pool, 6, "HQ_CHEM_QUIET_FRIENDLY", new String[][]{
                    {"You always this quiet?", "Yes."},
                    {"Doesn't it get boring?", "No."},
                    {"You want me to stop talking?", "Wouldn't work."},
                    {"True.", "Mm."},
                    {"You listening?", "Unfortunately."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.FRIENDLY
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.QUIET) {
            addMany(pool, 6, "HQ_CHEM_FRIENDLY_QUIET", new String[][]{
                    {"You know, if you answered more, this could be a conversation.", "It is."},
                    {"That barely counts.", "Still counts."},
                    {"You ever have a thought you want to share?", "Sometimes."},
                    {"And?", "Not now."},
                    {"You hate me?", "No."},
                    {"That's weirdly nice.", "Mm."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.PROFESSIONAL
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.CYNICAL) {
            addMany(pool, 6, "HQ_CHEM_PROFESSIONAL_CYNICAL", new String[][]{
                    {"Can we keep this one simple?", "Public Safety doesn't do simple."},
                    {"The assignment is straightforward.", "That's what the last three said."},
                    {"You read the procedure?", "I read the casualties."},
                    {"Not the same thing.", "More educational."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.CYNICAL
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.PROFESSIONAL) {
            addMany(pool, 6, "HQ_CHEM_CYNICAL_PROFESSIONAL", new String[][]{
                    {"You really believe the schedule matters?", "Yes."},
                    {"Why?", "Because chaos isn't improved by being late."},
                    {"You ever get tired of being competent?", "Around you, constantly."},
                    {"That almost hurt.", "Good."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.VETERAN
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.RECKLESS) {
            addMany(pool, 6, "HQ_CHEM_VETERAN_RECKLESS", new String[][]{
                    {"Slow down next time.", "I had it."},
                    {"You almost had a funeral.", "Still had it."},
                    {"You always this stupid?", "Only when it works."},
                    {"Then it's still stupid.", "Veteran wisdom."},
                    {"You're not invincible.", "I know."},
                    {"Act like it.", "Trying."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.RECKLESS
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.VETERAN) {
            addMany(pool, 6, "HQ_CHEM_RECKLESS_VETERAN", new String[][]{
                    {"You ever miss being stupid?", "I remember it clearly."},
                    {"Was it fun?", "Shorter."},
                    {"Come on, one more round.", "You said that before medical last time."},
                    {"And I survived.", "Against policy."}
            });
        }

        // The only same-personality block; the convenience overload of pickConversation always
        // reaches it, since it uses PROFESSIONAL for both speakers.
        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.PROFESSIONAL
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.PROFESSIONAL) {
            addMany(pool, 6, "HQ_CHEM_PROFESSIONAL_PROFESSIONAL", new String[][]{
                    {"Report done?", "Done."},
                    {"Gear checked?", "Twice."},
                    {"Route clear?", "As clear as it gets."},
                    {"Good.", "Good."},
                    {"You need anything?", "No."},
                    {"Perfect.", "Exactly."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.FRIENDLY
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.NERVOUS) {
            addMany(pool, 6, "HQ_CHEM_FRIENDLY_NERVOUS", new String[][]{
                    {"You eaten today?", "I forgot."},
                    {"That's not a personality trait.", "I know."},
                    {"Sit down for a minute.", "What if they call us?"},
                    {"Then you stand up.", "Right."},
                    {"You're doing fine.", "You don't know that."},
                    {"I know you're still here.", "Fair."}
            });
        }

        if (context.sourcePersonality() == PublicSafetyHunterPersonality.Personality.NERVOUS
                && context.partnerPersonality() == PublicSafetyHunterPersonality.Personality.FRIENDLY) {
            addMany(pool, 6, "HQ_CHEM_NERVOUS_FRIENDLY", new String[][]{
                    {"You sure I'm not messing this up?", "You're asking questions. That's better than pretending."},
                    {"You think so?", "I do."},
                    {"Can you stay nearby during briefing?", "Sure."},
                    {"Thanks.", "Don't make it weird."}
            });
        }
    }

    /**
     * 27 rows at weight 5, 135 units, on top of the FAMILIAR_SHIFT pair that pickConversation adds
     * after this builder.
     */
    private static void addFamiliarPairExpansionPool(List<WeightedPair> pool, ConversationContext context) {
        if (!context.familiarPair()) {
            return;
        }

        addMany(pool, 5, "HQ_FAMILIAR_PAIR", new String[][]{
                {"You still owe me bread.", "I was hoping you'd die before remembering."},
                {"Warm.", "Practical."},
                {"Same post again.", "We should start charging rent."},
                {"You taking the left side?", "You always steal the right."},
                {"Because you hate the left.", "Because the left gets you."},
                {"You still smoke that awful brand?", "You still ask for one."},
                {"Fair.", "Exactly."},
                {"You keeping watch if I sleep?", "For five minutes."},
                {"Ten.", "Five."},
                {"Seven.", "Go to sleep."},
                {"You tell anyone about the last hunt?", "Only medical."},
                {"Good.", "I made you sound taller."},
                {"You still carrying my spare blade?", "You keep forgetting it."},
                {"I keep surviving without it.", "Terrible habit."},
                {"You remember Sato's barbecue?", "I remember the smoke."},
                {"Food was fine.", "The chicken was charcoal."},
                {"You still hate briefing room chairs?", "I have history with them."},
                {"They are chairs.", "You weren't there."},
                {"If I get reassigned, you taking my bunk?", "Immediately."},
                {"I appreciate the honesty.", "We've known each other too long for manners."},
                {"You ever think we talk too much?", "You do."},
                {"There it is.", "Mm."},
                {"You good?", "You ask every shift."},
                {"And?", "Still good."},
                {"You quitting?", "Not before you."},
                {"Spite?", "Pension."},
                {"We don't have one.", "Then spite."}
        });
    }

    /**
     * Turns a table of two-string rows into pairs that share one weight, with topic ids built from
     * a prefix and the row index. For example, the third row under HQ_WORK_LIFE gets
     * "HQ_WORK_LIFE_2".
     */
    private static void addMany(
            List<WeightedPair> pool,
            int weight,
            String topicPrefix,
            String[][] conversations
    ) {
        // A null pool, a null table or an empty table adds nothing and does not throw.
        if (pool == null || conversations == null || conversations.length == 0) {
            return;
        }

        for (int i = 0; i < conversations.length; i++) {
            String[] lines = conversations[i];
            // Rows that are null, do not have exactly two entries, or hold a null or blank line
            // are skipped.
            if (lines == null || lines.length != 2 || lines[0] == null || lines[1] == null
                    || lines[0].isBlank() || lines[1].isBlank()) {
                continue;
            }

            // The index comes from the full array, so a skipped row leaves a gap and every later
            // row keeps the same topic id as when it had no gap.
            add(pool, weight, pair(topicPrefix + "_" + i, lines[0], lines[1]));
        }
    }

    /**
     * Builds a list of pairs whose topic matches neither speaker's last topic, falls back to the
     * whole pool when that list is empty, then draws one pair in proportion to its weight. Returns
     * null only for a null or empty pool.
     */
    private static ConversationPair chooseAvoidingRecentTopics(
            List<WeightedPair> pool,
            String sourceLastTopic,
            String partnerLastTopic,
            RandomSource random
    ) {
        if (pool == null || pool.isEmpty()) {
            return null;
        }

        List<WeightedPair> fresh = new ArrayList<>();
        // Only the topic id is compared; the same wording filed under another id is not filtered.
        for (WeightedPair option : pool) {
            String topic = option.pair().topic();
            if (!sameTopic(topic, sourceLastTopic) && !sameTopic(topic, partnerLastTopic)) {
                fresh.add(option);
            }
        }

        // Fall back to the whole pool when every option repeats a recent topic.
        List<WeightedPair> effective = fresh.isEmpty() ? pool : fresh;
        // Negative weights count as zero, so they cannot shrink the total or move the cursor
        // backward.
        int totalWeight = 0;
        for (WeightedPair option : effective) {
            totalWeight += Math.max(0, option.weight());
        }

        // With no positive weight at all, every option gets the same chance, using the list size
        // instead of the weights.
        if (totalWeight <= 0) {
            return effective.get(random.nextInt(effective.size())).pair();
        }

        // roll is uniform in [0, totalWeight), and the loop returns the first option whose running
        // total passes it. With weights 5, 5 and 4 the total is 14, and a roll of 9 passes 5 but
        // stops at 10, giving the second option; rolls 10 to 13 give the third.
        int roll = random.nextInt(totalWeight);
        int cursor = 0;
        for (WeightedPair option : effective) {
            cursor += Math.max(0, option.weight());
            if (roll < cursor) {
                return option.pair();
            }
        }

        // Returns the last option if the walk ends without a hit, so a non-empty list always
        // yields a pair.
        return effective.get(effective.size() - 1).pair();
    }

    /**
     * A null or empty topic never matches, even against another empty string. So the "" last
     * topics from the convenience overload exclude nothing, and "" equal to "" is not treated as a
     * repeat.
     */
    private static boolean sameTopic(String left, String right) {
        return left != null && right != null && !left.isEmpty() && left.equals(right);
    }

    /**
     * Non-positive weights and null pairs are dropped here, so every stored WeightedPair has a
     * weight of at least 1 and a non-null pair.
     */
    private static void add(List<WeightedPair> pool, int weight, ConversationPair pair) {
		if (weight <= 0 || pair == null) {
			return;
		}
		pool.add(new WeightedPair(weight, pair));
	}

	/**
	 * Returns two sector lines, or none when the sector has no case, followed by one personality
	 * line, and pick then chooses uniformly. For example, DORM with QUIET gives three lines, each
	 * drawn one time in three. Every personality adds a line, so the list is never empty for a
	 * non-null personality.
	 */
	private static List<String> travelingLines(
			PublicSafetyHunterContext.Sector sector,
			PublicSafetyHunterPersonality.Personality personality
	) {
		List<String> lines = new ArrayList<>();

		switch (sector) {
			case STAFF -> {
				lines.add("I'm heading back inside.");
				lines.add("I'm going to the staff area.");
			}
			case BRIEFING -> {
				lines.add("Briefing. Apparently I need more bad news.");
				lines.add("I'm heading to the briefing point.");
			}
			case TRAINING -> {
				lines.add("Training.");
				lines.add("I'm heading to the training area.");
			}
			case EQUIPMENT -> {
				lines.add("I need to check my gear.");
				lines.add("Equipment first. Then whatever goes wrong next.");
			}
			case RADIO -> {
				lines.add("I'm heading to the radio point.");
				lines.add("They want someone listening in.");
			}
			case ENTRANCE -> {
				lines.add("I'm taking the entrance for a while.");
				lines.add("They put me near the entrance.");
			}
			case CAPTAIN -> {
				lines.add("I'm going to the command point.");
				lines.add("I have reports waiting.");
			}
			case MEDICAL -> {
				lines.add("I'm going to medical.");
				lines.add("I need someone to look at this before it gets worse.");
			}
			case DORM -> {
				lines.add("I'm going to get some rest.");
				lines.add("If nothing catches fire, I'm lying down.");
			}
			default -> {
			}
		}

		// A switch statement on a null enum throws NullPointerException, so the personality must
		// be non-null even though this switch has no default.
		switch (personality) {
			case VETERAN -> lines.add("I'm moving. Keep the path clear.");
			case PROFESSIONAL -> lines.add("I have somewhere I'm supposed to be.");
			case NERVOUS -> lines.add("I'm going. I don't want to be late for this one.");
			case CYNICAL -> lines.add("Another place I'm urgently required to stand in.");
			case FRIENDLY -> lines.add("Catch me when I get there.");
			case RECKLESS -> lines.add("I'm heading over. Shouldn't take long.");
			case QUIET -> lines.add("On my way.");
			case STRICT -> lines.add("I'm moving to my assigned post.");
		}

		return lines;
	}

	/**
	 * Built the same way as travelingLines: two sector lines, then one personality line, drawn
	 * uniformly. Only RADIO and ENTRANCE read the environment, and a null env gives their plain
	 * wording.
	 */
	private static List<String> stationLines(
			PublicSafetyHunterContext.Sector sector,
			MessageEnvironment env,
			PublicSafetyHunterPersonality.Personality personality
	) {
		List<String> lines = new ArrayList<>();

		switch (sector) {
			case STAFF -> {
				lines.add("I'm waiting on the next assignment.");
				lines.add("Nothing for me right now. I'm not complaining.");
			}
			case BRIEFING -> {
				lines.add("We're waiting on the rest of the briefing.");
				lines.add("They haven't finished changing the plan yet.");
			}
			case TRAINING -> {
				lines.add("I'm training. Try not to stand too close.");
				lines.add("Give me a minute. I'm working on something.");
			}
			case EQUIPMENT -> {
				lines.add("I'm checking equipment.");
				lines.add("Something here has to still be usable.");
			}
			case RADIO -> {
				// The storm wording needs THUNDER; rain or snow alone keep the plain radio line.
				lines.add(env != null && env.thundering() ? "Signal's bad. I'm staying on it." : "I'm listening for field reports.");
				lines.add("Radio duty. Very glamorous.");
			}
			case ENTRANCE -> {
				// Only RAIN counts here, so a snowing or thundering environment gives the plain
				// entrance line.
				lines.add(env != null && env.raining() ? "I'm on the entrance. And getting rained on." : "I'm watching the entrance.");
				lines.add("I'm staying here for a while.");
			}
			case CAPTAIN -> {
				lines.add("Leave the report if you have one.");
				lines.add("I'm dealing with the current assignments.");
			}
			case MEDICAL -> {
				lines.add("Medical told me to stay put.");
				lines.add("I'm not cleared to go back out yet.");
			}
			case DORM -> {
				lines.add("I'm off my feet for a while.");
				lines.add("I'm trying to sleep before somebody needs me.");
			}
			default -> {
			}
		}

		switch (personality) {
			case VETERAN -> lines.add("I'm where they put me. That's enough for now.");
			case PROFESSIONAL -> lines.add("I'm on assignment here.");
			case NERVOUS -> lines.add("I'm staying here until someone tells me otherwise.");
			case CYNICAL -> lines.add("This is today's important patch of floor.");
			case FRIENDLY -> lines.add("I'm here for a bit. Try not to bring trouble with you.");
			case RECKLESS -> lines.add("Waiting. I'd rather be outside hunting something.");
			case QUIET -> lines.add("I'm on duty.");
			case STRICT -> lines.add("This post is covered. Move along if you have nothing to report.");
		}

		return lines;
	}

	/**
	 * Used both for inactive or paused contexts and as the fallback of the station pick, so the
	 * same sentence can come from more than one branch.
	 */
	private static String idleInteractionLine(PublicSafetyHunterPersonality.Personality personality) {
		return switch (personality) {
			case VETERAN -> "Between assignments. Enjoy the quiet while it lasts.";
			case PROFESSIONAL -> "I'm between assignments.";
			case NERVOUS -> "Nothing right now. That's probably temporary.";
			case CYNICAL -> "Apparently standing here is the current assignment.";
			case FRIENDLY -> "Nothing urgent right now.";
			case RECKLESS -> "Waiting for something worth doing.";
			case QUIET -> "Nothing.";
			case STRICT -> "No current assignment. Stay available.";
		};
	}

	/**
	 * Reached when health is below 0.55. In the MEDICAL sector the Hunter speaks as a patient
	 * awaiting clearance; in any other sector as someone still on the job.
	 */
	private static String injuredInteractionLine(
			PublicSafetyHunterPersonality.Personality personality,
			PublicSafetyHunterContext.Sector sector
	) {
		if (sector == PublicSafetyHunterContext.Sector.MEDICAL) {
			return switch (personality) {
				case VETERAN -> "I've had worse. Medical still gets the final word.";
				case PROFESSIONAL -> "I'm waiting for medical clearance.";
				case NERVOUS -> "They said stay here, so I'm staying here.";
				case CYNICAL -> "Medical has temporarily objected to me dying on duty.";
				case FRIENDLY -> "I'm all right. Mostly. They want me here a little longer.";
				case RECKLESS -> "They won't let me back out yet.";
				case QUIET -> "Recovering.";
				case STRICT -> "I'm not cleared for field duty.";
			};
		}

		return switch (personality) {
			case VETERAN -> "I'll get it checked when I can.";
			case PROFESSIONAL -> "I'm injured, but still functional.";
			case NERVOUS -> "I'm fine. I think. Don't look at it too closely.";
			case CYNICAL -> "It looked cheaper before it started bleeding.";
			case FRIENDLY -> "I've been better. I'll get to medical.";
			case RECKLESS -> "Still standing.";
			case QUIET -> "It's manageable.";
			case STRICT -> "I can finish this assignment before medical.";
		};
	}

	/**
	 * Uniform pick from the list; the fallback is returned for a null or empty list. random must
	 * be non-null when the list has entries.
	 */
	private static String pick(List<String> pool, RandomSource random, String fallback) {
		if (pool == null || pool.isEmpty()) {
			return fallback;
		}
		return pool.get(random.nextInt(pool.size()));
	}

	/**
	 * Single factory for pairs, so every pool builder creates them the same way.
	 */
	private static ConversationPair pair(String topic, String first, String second) {
		return new ConversationPair(topic, first, second);
	}

	/**
	 * Current health over max health, clamped to [0, 1]. For example, 13 of 20 gives 0.65, and
	 * health above max is held at 1.0. A null mob or a max of zero or less gives 1.0, which also
	 * avoids dividing by zero.
	 */
	private static float healthRatio(PathfinderMob hunter) {
		if (hunter == null || hunter.getMaxHealth() <= 0.0F) {
			return 1.0F;
		}
		return Math.max(0.0F, Math.min(1.0F, hunter.getHealth() / hunter.getMaxHealth()));
	}

	/**
	 * Samples at the world spawn position. A null level passes BlockPos.ZERO, but the two-argument
	 * overload returns its defaults for a null level before that position is used.
	 */
	public static MessageEnvironment environment(ServerLevel level) {
		return environment(level, level != null ? level.getSharedSpawnPos() : BlockPos.ZERO);
	}

	/**
	 * A null level gives a fixed DAY, CLEAR, TEMPERATE, OTHER environment, which adds no weather,
	 * temperature or biome pairs.
	 */
	public static MessageEnvironment environment(ServerLevel level, BlockPos position) {
		if (level == null) {
			return new MessageEnvironment(TimeBand.DAY, WeatherBand.CLEAR, TemperatureBand.TEMPERATE, BiomeBand.OTHER);
		}

		// A null position falls back to the shared spawn position, so the biome lookups below
		// always have a block to sample.
		BlockPos sample = position == null ? level.getSharedSpawnPos() : position;
		// floorMod folds day times from later days, or negative ones, into 0–23999. For example,
		// 48500 becomes 500 (MORNING) and -1000 becomes 23000 (also MORNING).
		long timeOfDay = Math.floorMod(level.getDayTime(), 24000L);
		// The resulting bands are MORNING for 23000–23999 and 0–999, DAY for 1000–10999, SUNSET
		// for 11000–12999, and NIGHT for 13000–22999.
		TimeBand timeBand;

		// Ticks within the 24000-tick day: morning wraps around midnight, sunset precedes night.
		if (timeOfDay >= 23000L || timeOfDay < 1000L) {
			timeBand = TimeBand.MORNING;
		} else if (timeOfDay >= 11000L && timeOfDay < 13000L) {
			timeBand = TimeBand.SUNSET;
		} else if (timeOfDay >= 13000L && timeOfDay < 23000L) {
			timeBand = TimeBand.NIGHT;
		} else {
			timeBand = TimeBand.DAY;
		}

		WeatherBand weatherBand = WeatherBand.CLEAR;
		// Thunder is checked before rain and before the biome's precipitation, so a snowy biome in
		// a thunderstorm reports THUNDER, not SNOW.
		if (level.isThundering()) {
			weatherBand = WeatherBand.THUNDER;
		} else if (level.isRaining()) {
			// Precipitation is read at the sample position. A biome whose precipitation is neither
			// SNOW nor RAIN keeps CLEAR even while the level is raining.
			Biome.Precipitation precipitation = level.getBiome(sample).value().getPrecipitationAt(sample);
			if (precipitation == Biome.Precipitation.SNOW) {
				weatherBand = WeatherBand.SNOW;
			} else if (precipitation == Biome.Precipitation.RAIN) {
				weatherBand = WeatherBand.RAIN;
			}
		}

		// Uses the biome's base temperature, not a position-adjusted one. Both thresholds are
		// inclusive: exactly 0.15 is COLD, exactly 1.0 is HOT, and 0.8 is TEMPERATE.
		float temperature = level.getBiome(sample).value().getBaseTemperature();
		TemperatureBand temperatureBand;
		if (temperature <= 0.15F) {
			temperatureBand = TemperatureBand.COLD;
		} else if (temperature >= 1.0F) {
			temperatureBand = TemperatureBand.HOT;
		} else {
			temperatureBand = TemperatureBand.TEMPERATE;
		}

		// The biome's registry key path is lowercased for keyword matching; a holder without a key
		// gives an empty name, which matches no keyword and ends as OTHER.
		String biomeName = level.getBiome(sample).unwrapKey()
				.map(key -> key.location().getPath().toLowerCase())
				.orElse("");

		BiomeBand biomeBand;
		// The first matching keyword wins, so order matters. A path like "snowy_taiga" or
		// "snowy_plains" becomes SNOWY before the taiga or plains checks,
		// "old_growth_spruce_taiga" becomes TAIGA, "birch_forest" becomes FOREST, and
		// "mangrove_swamp" becomes SWAMP.
		if (containsAny(biomeName, "snow", "frozen", "ice", "grove")) {
			biomeBand = BiomeBand.SNOWY;
		} else if (biomeName.contains("desert")) {
			biomeBand = BiomeBand.DESERT;
		} else if (biomeName.contains("savanna")) {
			biomeBand = BiomeBand.SAVANNA;
		} else if (biomeName.contains("taiga")) {
			biomeBand = BiomeBand.TAIGA;
		} else if (containsAny(biomeName, "forest", "birch", "cherry")) {
			biomeBand = BiomeBand.FOREST;
		} else if (containsAny(biomeName, "swamp", "mangrove")) {
			biomeBand = BiomeBand.SWAMP;
		} else if (biomeName.contains("jungle")) {
			biomeBand = BiomeBand.JUNGLE;
		} else if (biomeName.contains("badlands")) {
			biomeBand = BiomeBand.BADLANDS;
		} else if (containsAny(biomeName, "plains", "meadow", "sunflower")) {
			biomeBand = BiomeBand.PLAINS;
		} else {
			biomeBand = BiomeBand.OTHER;
		}

		return new MessageEnvironment(timeBand, weatherBand, temperatureBand, biomeBand);
	}

	/**
	 * Substring test against each needle in turn, skipping null needles; a null value or needle
	 * array gives false.
	 */
	private static boolean containsAny(String value, String... needles) {
		if (value == null || needles == null) {
			return false;
		}
		for (String needle : needles) {
			if (needle != null && value.contains(needle)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Set only by the day-time ranges in environment(level, pos), or passed in directly through
	 * the record constructors.
	 */
	public enum TimeBand {
		MORNING,
		DAY,
		SUNSET,
		NIGHT
	}

	/**
	 * One value per environment, so raining, snowing and thundering can never be true together.
	 */
	public enum WeatherBand {
		CLEAR,
		RAIN,
		SNOW,
		THUNDER
	}

	/**
	 * COLD at a base temperature of 0.15 or below, HOT at 1.0 or above, TEMPERATE between.
	 */
	public enum TemperatureBand {
		COLD,
		TEMPERATE,
		HOT
	}

	/**
	 * Picked by the first keyword match on the biome path; any path with no keyword becomes OTHER.
	 */
	public enum BiomeBand {
		PLAINS,
		FOREST,
		TAIGA,
		SNOWY,
		DESERT,
		SAVANNA,
		SWAMP,
		JUNGLE,
		BADLANDS,
		OTHER
	}

	/**
	 * Immutable snapshot of time, weather, temperature and biome bands that the pool builders and
	 * station lines read through the boolean helpers below.
	 */
	public record MessageEnvironment(
			TimeBand timeBand,
			WeatherBand weather,
			TemperatureBand temperature,
			BiomeBand biome
	) {
		/**
		 * Two-flag shortcut in which thundering wins over raining, so passing both gives THUNDER.
		 * Temperature and biome are fixed at TEMPERATE and OTHER, so the temperature and biome
		 * pools never fire for an environment made this way.
		 */
		public MessageEnvironment(TimeBand timeBand, boolean raining, boolean thundering) {
			this(
					timeBand,
					thundering ? WeatherBand.THUNDER : raining ? WeatherBand.RAIN : WeatherBand.CLEAR,
					TemperatureBand.TEMPERATE,
					BiomeBand.OTHER
			);
		}

		/**
		 * Each time helper tests the one stored band, so exactly one of morning, day, sunset and
		 * night is true when timeBand is non-null.
		 */
		public boolean morning() {
			return timeBand == TimeBand.MORNING;
		}

		public boolean day() {
			return timeBand == TimeBand.DAY;
		}

		public boolean sunset() {
			return timeBand == TimeBand.SUNSET;
		}

		public boolean night() {
			return timeBand == TimeBand.NIGHT;
		}

		/**
		 * raining is true only for RAIN; snow and thunder have their own helpers, and CLEAR makes
		 * all three false.
		 */
		public boolean raining() {
			return weather == WeatherBand.RAIN;
		}

		public boolean snowing() {
			return weather == WeatherBand.SNOW;
		}

		public boolean thundering() {
			return weather == WeatherBand.THUNDER;
		}

		/**
		 * cold and hot read the same single band, so they cannot both be true.
		 */
		public boolean cold() {
			return temperature == TemperatureBand.COLD;
		}

		public boolean hot() {
			return temperature == TemperatureBand.HOT;
		}
	}

	/**
	 * Describes the two speakers of one exchange, source and partner, plus their shared sector and
	 * environment. The health ratios are compared against 0.55 and 0.30. The last-topic strings
	 * are matched against ConversationPair.topic, where null or empty means nothing is excluded.
	 * familiarPair adds the familiar entries.
	 */
	public record ConversationContext(
			PublicSafetyHunterContext.Sector sector,
			MessageEnvironment environment,
			PublicSafetyHunterPersonality.Personality sourcePersonality,
			PublicSafetyHunterPersonality.Personality partnerPersonality,
			float sourceHealthRatio,
			float partnerHealthRatio,
			boolean sourceCaptain,
			boolean partnerCaptain,
			PublicSafetyHunterContext.Intent sourceIntent,
			PublicSafetyHunterContext.Intent partnerIntent,
			boolean sourceRecentlyInCombat,
			boolean partnerRecentlyInCombat,
			String sourceLastTopic,
			String partnerLastTopic,
			boolean familiarPair
	) {
	}

	/**
	 * topic is either a fixed id such as "STAFF_ASSIGNMENT" or a numbered addMany id such as
	 * "HQ_WORK_LIFE_2"; first and second are the two lines of the exchange.
	 */
	public record ConversationPair(String topic, String first, String second) {
	}

	/**
	 * weight is a relative share: a pair's chance is its weight over the sum of the positive
	 * weights in the list being drawn from.
	 */
	private record WeightedPair(int weight, ConversationPair pair) {
	}
}
