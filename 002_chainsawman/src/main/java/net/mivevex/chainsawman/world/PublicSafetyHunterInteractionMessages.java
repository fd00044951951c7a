/*
 * Builds the line a DevilHunterEntity says when a ServerPlayer interacts with it, and decides
 * whether the hunter then faces, glances at or ignores that player. getResponse rolls and stores
 * the hunter's personality if needed, then routes by hostility, active combat, the player's Public
 * Safety standing and the hunter's event tags. Each branch method mixes fixed-chance rolls with
 * uniform picks from string pools through choose. With no event set, time, weather, temperature
 * and biome supply extra lines. getAttentionMode reads the stored personality and the chosen line,
 * so it matches only once getResponse has stored a personality.
 */
package net.mivevex.chainsawman.world;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.biome.Biome;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;

/**
 * Holds no state of its own: every method is static and the private constructor blocks instances.
 * Everything remembered about a hunter lives in the entity's persistent data under the keys below.
 * Everything about the player comes from the mod's player-variables attachment, read fresh on each
 * call.
 */
public final class PublicSafetyHunterInteractionMessages {
    /**
     * Keys read from the hunter's persistent data. A missing key reads back as an empty string.
     * The branches treat that as no value: an empty event type means no event, and an empty role,
     * context or mode falls through to the general pools. Values are compared as exact,
     * case-sensitive strings such as "DEVIL_HUNT" or "INSPECTOR".
     */
    private static final String TAG_EVENT_TYPE = "WorldEventType";
    /**
     * Role tag. Only "SEARCH" (village) and "INSPECTOR" (ruins) have their own pools.
     * getAttentionMode also checks both values to make the hunter more likely to ignore the
     * player.
     */
    private static final String TAG_EVENT_ROLE = "WorldEventRole";
    /**
     * Event state tag. "ACTIVE" during a devil hunt counts as combat. "DEVIL_DEAD" and
     * "HUNTERS_DEAD" select the post-hunt pools.
     */
    private static final String TAG_EVENT_STATE = "WorldEventState";
    /**
     * Battle state tag. Only "DEVIL_ADVANTAGE" is checked, and only for a leader during a devil
     * hunt whose threat class is neither EXTREME nor SEVERE.
     */
    private static final String TAG_BATTLE_STATE = "WorldEventBattleState";
    /**
     * Threat class tag. "EXTREME" and "SEVERE" select the hardest leader combat lines, and the
     * code tests this before the battle state.
     */
    private static final String TAG_THREAT_CLASS = "WorldEventThreatClass";
    private static final String TAG_RUIN_TYPE = "WorldEventRuinType";
    private static final String TAG_INVESTIGATION_CONTEXT = "WorldEventInvestigationContext";
    /**
     * Structure spawn mode tag. "INSIDE" and "PORTAL_FRAME" change outsider lines at ruins;
     * leaders and members never see the difference.
     */
    private static final String TAG_STRUCTURE_SPAWN_MODE = "WorldEventStructureSpawnMode";
    /**
     * Holds the personality constant's name, written only by getOrCreatePersonality. Because the
     * name is stored, renaming a constant makes old saved values fail valueOf.
     * getOrCreatePersonality then rerolls, while getStoredPersonality falls back to PROFESSIONAL.
     */
    private static final String TAG_PERSONALITY = "PublicSafetyInteractionPersonality";

    private PublicSafetyHunterInteractionMessages() { }

    /**
     * Several switches over this enum have no default branch. Java accepts a switch expression
     * like that only when every constant has a case. So a new constant needs a case in each of
     * those switches, including the faceChance switch, plus a band in rollPersonality. Reordering
     * constants changes nothing, because storage uses the name.
     */
    public enum HunterPersonality {
        PROFESSIONAL, LAZY, AMBITIOUS, INDIFFERENT, COLD, NERVOUS, ROOKIE, VETERAN,
        TIRED, CHATTY, QUIET, GLUTTON, COMPASSIONATE, MORBID, SUPERSTITIOUS,
        SKEPTIC, RECKLESS, PESSIMIST
    }

    /**
     * Set once in getResponse from the player's flags, with LEADER taking priority over MEMBER.
     * Ruins context lines and environment lines share one pool between LEADER and MEMBER or split
     * by all three.
     */
    private enum Audience { LEADER, MEMBER, OUTSIDER }
    /**
     * Returned by getAttentionMode. IGNORE also covers null arguments and any hunter that
     * isFighting reports as busy.
     */
    public enum AttentionMode { FACE, GLANCE, IGNORE }
    /**
     * These four buckets are computed from the world on every call to getNoEventResponse and never
     * stored. They only steer the no-event path.
     */
    private enum TimeContext { DAY, SUNSET, NIGHT }
    private enum WeatherContext { CLEAR, RAIN, SNOW, THUNDER }
    private enum TemperatureContext { COLD, TEMPERATE, HOT }
    private enum BiomeContext { PLAINS, FOREST, TAIGA, SNOWY, DESERT, SAVANNA, SWAMP, JUNGLE, BADLANDS, OTHER }

    /**
     * Order of the checks matters. Hostility comes before combat, so a hunter targeting this
     * player gives a hostile line, not a combat one. Combat comes before standing, so even a
     * leader gets only combat lines mid-fight. Leaders and members skip the outsider race checks
     * and go straight to the event-aware router. Calling this has a side effect: a hunter without
     * a valid personality tag gets one written, even when the reply turns out hostile.
     */
    public static String getResponse(ServerLevel level, DevilHunterEntity hunter, ServerPlayer player, RandomSource random) {
        // Any null argument gives "What?" before anything is read or stored, so no personality is
        // rolled in that case.
        if (level == null || hunter == null || player == null || random == null) return "What?";

        ChainsawmanModVariables.PlayerVariables vars =
                player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
        // The player-variables attachment is read fresh on each call, so changes to standing, race
        // or relation affect the very next interaction.
        boolean leader = vars.publicLeader;
        // Leader implies member, so a player with publicLeader set but isOnPublicSafety clear
        // still gets member treatment. Wherever both could apply, LEADER is chosen first.
        boolean member = vars.isOnPublicSafety || leader;
        // Race is only ever compared with 1 and with 2 or more. Any value below 1 follows the same
        // paths as an ordinary human member or outsider.
        int race = (int) vars.csm_race;
        boolean transformed = vars.csm_transformed;
        // Relation decides hostility only here; getAttentionMode does not read it.
        double relation = vars.PublicSecurityRelation;
        // Rolled and stored before any branching. The hostile branch therefore already uses a
        // persisted personality, and later calls see the same one.
        HunterPersonality personality = getOrCreatePersonality(hunter, random);
        // Read once here and passed along only to the outsider helpers. The branch methods reread
        // it from the hunter themselves.
        String eventType = hunter.getPersistentData().getString(TAG_EVENT_TYPE);

        // A relation of -5 or below, for example -5.0 or -7.5, makes the reply hostile whatever
        // the player's membership; -4.9 does not. Being the hunter's current target has the same
        // effect at any relation.
        if (relation <= -5 || hunter.getTarget() == player) {
            return getHostileResponse(personality, random);
        }

        // Combat uses its own audience choice here, because the combat pools split by standing
        // just like the quiet pools do.
        if (isActivelyFighting(hunter, eventType)) {
            Audience audience = leader ? Audience.LEADER : member ? Audience.MEMBER : Audience.OUTSIDER;
            return getCombatResponse(hunter, audience, race, transformed, personality, random);
        }

        // Leaders and members go straight to the event-aware router. Their race only shifts odds
        // inside the branch methods, never chooses a different router.
        if (leader) return getEventAwareResponse(level, hunter, Audience.LEADER, race, transformed, personality, random);
        if (member) return getEventAwareResponse(level, hunter, Audience.MEMBER, race, transformed, personality, random);

        // An outsider with no event goes to the no-event path, which runs its own race checks and
        // may add environment lines.
        if (eventType.isEmpty()) {
            return getNoEventResponse(level, hunter, Audience.OUTSIDER, race, transformed, personality, random);
        }

        // With an event set, a transformed race-1 outsider and any outsider of race 2 or more get
        // short event-level warnings. These ignore role, context, state and personality.
        if (race == 1 && transformed) return getTransformedHybridOutsiderResponse(eventType, personality, random);
        if (race >= 2) return getNonHumanOutsiderResponse(eventType, personality, random);
        // The outsiders left at this point have race below 1, or race 1 without transformation.
        // They reach the event-aware router with transformed forced to false.
        if (!eventType.isEmpty()) return getEventAwareResponse(level, hunter, Audience.OUTSIDER, race, false, personality, random);
        if (race == 1) return getHiddenHybridResponse(personality, random);

        return getGenericOutsiderResponse(personality, random);
    }

    /**
     * Treats the hunter as fighting when any of three tests holds: a living current target, an
     * "inCombat" boolean in its persistent data, or a DEVIL_HUNT event whose state is ACTIVE.
     * getResponse and getAttentionMode both rely on it, so a fighting hunter neither chats nor
     * turns to look.
     */
    private static boolean isActivelyFighting(DevilHunterEntity hunter, String eventType) {
        Entity target = hunter.getTarget();
        if (target != null && target.isAlive()) return true;
        // Literal key that is not among the constants above. A missing key reads as false, so only
        // code that sets it makes this test pass.
        if (hunter.getPersistentData().getBoolean("inCombat")) return true;
        // Only devil hunts can count as fighting through their state. A patrol or investigation
        // counts only through a live target or the inCombat flag.
        if ("DEVIL_HUNT".equals(eventType)) {
            String state = hunter.getPersistentData().getString(TAG_EVENT_STATE);
            return "ACTIVE".equals(state);
        }
        return false;
    }

    /**
     * Devil hunts get layered pools keyed on audience, threat class, battle state and race. Any
     * other fight, meaning a live target or the inCombat flag outside a hunt, gets four short
     * lines per audience. The event type is reread from the hunter rather than passed in.
     */
    private static String getCombatResponse(DevilHunterEntity hunter, Audience audience, int race, boolean transformed, HunterPersonality personality, RandomSource random) {
        String eventType = hunter.getPersistentData().getString(TAG_EVENT_TYPE);
        if ("DEVIL_HUNT".equals(eventType)) {
            String threat = hunter.getPersistentData().getString(TAG_THREAT_CLASS);
            String battle = hunter.getPersistentData().getString(TAG_BATTLE_STATE);

            // For hunt combat, 30% of replies come from the personality pool before the audience
            // is even considered. The audience pools below share the other 70%.
            if (random.nextFloat() < 0.30F) return getCombatPersonalityResponse(personality, random);

            if (audience == Audience.LEADER) {
                // For a leader with threat EXTREME or SEVERE, each of these five lines comes up
                // with chance 0.70 × 1/5 = 14%. Threat is tested first, so a severe hunt never
                // shows the DEVIL_ADVANTAGE lines even when that battle state is set.
                if ("EXTREME".equals(threat) || "SEVERE".equals(threat)) {
                    return choose(random,
                            "We're engaged. This one's bad.",
                            "Still active. We're keeping it contained.",
                            "We can talk after this thing stops moving.",
                            "We're holding for now. Keep it quick.",
                            "No clean opening yet.");
                }
                // DEVIL_ADVANTAGE only changes leader lines; members and outsiders get the same
                // pools whatever the battle state. Each of these four lines has chance 0.70 × 1/4
                // = 17.5%.
                if ("DEVIL_ADVANTAGE".equals(battle)) {
                    return choose(random,
                            "This assignment started ugly.",
                            "We're taking more pressure than I'd like.",
                            "Still fighting. That's the useful part.",
                            "Not a good time for a long report.");
                }
                // Leader fallback for any other threat and battle state, including empty tags;
                // each line comes up with chance 14%.
                return choose(random,
                        "We're engaged. Need something?",
                        "Still active.",
                        "Talk while you move.",
                        "We're handling it.",
                        "Nothing to report until this is over.");
            }

            if (audience == Audience.MEMBER) {
                // Member pools depend only on race. A transformed race-1 member is told to use the
                // form, a race-2+ member to stay on the shared target, and anyone else gets
                // general positioning lines.
                if (race == 1 && transformed) {
                    return choose(random,
                            "Good. Take the open side.",
                            "You're already transformed. Use it.",
                            "Keep it off the others.",
                            "Don't cross my line.");
                }
                if (race >= 2) {
                    return choose(random,
                            "You're with us. Pick a side.",
                            "Keep it focused away from the team.",
                            "Help if you're helping. Don't crowd us.",
                            "Stay on the same target.");
                }
                // Six lines here, so a human member sees each with chance 0.70 × 1/6 ≈ 11.7%.
                return choose(random,
                        "Take the other side.",
                        "Don't crowd it.",
                        "Keep its attention off the wounded.",
                        "If you're helping, move.",
                        "Watch the angle.",
                        "Talk later.");
            }

            // Outsiders reaching this point have relation above -5 and are not the hunter's
            // target. Their race still picks the wording, from the mildest lines for humans to the
            // sharper lines for race 2+.
            if (race == 1 && transformed) {
                return choose(random,
                        "Not now. Stay out of our line.",
                        "If you're helping, don't get between us.",
                        "Keep your distance from the team.",
                        "One problem at a time. Don't become the second.");
            }
            if (race >= 2) {
                return choose(random,
                        "Back off. One problem at a time.",
                        "Don't come any closer.",
                        "Stay out of this fight.",
                        "Move away from the team.");
            }
            return choose(random,
                    "Back up.",
                    "Not now.",
                    "Get clear.",
                    "Stay behind us.",
                    "Move away from the fight.",
                    "Talk after it's dead.");
        }

        // Outside a devil hunt the personality share rises to 34%, and each audience pool has four
        // lines. A leader therefore sees each fixed line with chance 0.66 × 1/4 = 16.5%.
        if (random.nextFloat() < 0.34F) return getCombatPersonalityResponse(personality, random);
        if (audience == Audience.LEADER) return choose(random, "Busy.", "Give me a second.", "We're handling something.", "Report can wait.");
        if (audience == Audience.MEMBER) return choose(random, "Help or give me room.", "Not now.", "Watch my side.", "Talk after.");
        return choose(random, "Back up.", "Not now.", "Stay clear.", "Move.");
    }

    /**
     * Router for replies outside combat. Each known event type has its own method; an unrecognised
     * non-empty type falls to the generic pools for the audience. The empty case is checked again
     * because leaders and members arrive without passing the outsider empty-event test in
     * getResponse.
     */
    private static String getEventAwareResponse(ServerLevel level, DevilHunterEntity hunter, Audience audience, int race, boolean transformed, HunterPersonality personality, RandomSource random) {
        String eventType = hunter.getPersistentData().getString(TAG_EVENT_TYPE);
        if (eventType.isEmpty()) {
            return getNoEventResponse(level, hunter, audience, race, transformed, personality, random);
        }

        // Patrol replies use only audience, race, form and personality, not the level or any tags.
        if ("HUNTER_PATROL".equals(eventType))
            return getPatrolResponse(audience, race, transformed, personality, random);
        // Village replies are the only event replies that look at the world: time of day and
        // nearby iron golems.
        if ("VILLAGE_INVESTIGATION".equals(eventType))
            return getVillageResponse(level, hunter, audience, race, transformed, personality, random);
        // Ruins replies take no level or race; they work purely from tags on the hunter.
        if ("RUINS_INVESTIGATION".equals(eventType))
            return getRuinsResponse(hunter, audience, personality, random);
        // Reached for DEVIL_HUNT only when the hunt is not ACTIVE and the hunter has no live
        // target or inCombat flag, since getResponse already tested isActivelyFighting.
        if ("DEVIL_HUNT".equals(eventType))
            return getFinishedDevilHuntResponse(hunter, audience, personality, random);

        if (audience == Audience.LEADER) return getGenericLeaderResponse(personality, random);
        if (audience == Audience.MEMBER) return getGenericMemberResponse(race, transformed, personality, random);
        return getGenericOutsiderResponse(personality, random);
    }

    /**
     * Layers rolls so that each later chance applies only to what the earlier ones left.
     * Personality comes first for everyone, then audience-specific extras, then a fixed pool per
     * audience.
     */
    private static String getPatrolResponse(Audience audience, int race, boolean transformed, HunterPersonality personality, RandomSource random) {
        // 42% of patrol replies come from the shared patrol personality pool; all later rolls
        // split the remaining 58%.
        if (random.nextFloat() < 0.42F) return getPatrolPersonalityResponse(personality, random);

        if (audience == Audience.LEADER) {
            // Leader path: 0.58 × 0.22 ≈ 12.8% leader personality line, and 0.58 × 0.78 ≈ 45.2%
            // from the eight lines below, about 5.7% each.
            if (random.nextFloat() < 0.22F) return getLeaderPersonalityLine(personality, random);
            return choose(random,
                    "Nothing unusual so far.",
                    "This side's been quiet.",
                    "No confirmed devil activity.",
                    "We're still covering the route.",
                    "Nothing worth calling in yet.",
                    "Patrol's been uneventful.",
                    "We've got this stretch.",
                    "No changes.");
        }
        if (audience == Audience.MEMBER) {
            // Because of &&, nextFloat is drawn only when race and form match. The number of
            // random draws per call therefore depends on the player's state, and the same random
            // sequence can give different picks for different players.
            if (race == 1 && transformed && random.nextFloat() < 0.30F) {
                return choose(random,
                        "You planning to stay transformed the whole patrol?",
                        "Save some blood. It's quiet.",
                        "Bit much for a patrol, isn't it?",
                        "At least everyone can see you coming.");
            }
            // For a race-2+ member, 0.58 × 0.22 ≈ 12.8% of patrol replies come from these three
            // lines. The member personality roll then applies to the rest.
            if (race >= 2 && random.nextFloat() < 0.22F) {
                return choose(random,
                        "Villagers stare at you this much too?",
                        "Stay where people can see you're with us.",
                        "Quiet day. Better for everyone.");
            }
            // For a human member: 0.58 × 0.26 ≈ 15.1% member personality line, and 0.58 × 0.74 ≈
            // 42.9% spread over ten route lines.
            if (random.nextFloat() < 0.26F) return getMemberPersonalityLine(personality, random);
            return choose(random,
                    "You covering this route too?",
                    "Nothing yet. Keep your eyes open.",
                    "Been quiet so far.",
                    "If you're heading back, tell them this side's clear.",
                    "You on duty? Take the far side.",
                    "Haven't found anything worth reporting.",
                    "Same route, same rocks.",
                    "We're halfway through.",
                    "Keep an eye on the treeline.",
                    "You see anything strange, call it out.");
        }
        // No race checks are made for outsiders here: 0.58 × 0.20 = 11.6% outsider personality
        // line, and 46.4% across the ten lines below.
        if (random.nextFloat() < 0.20F) return getOutsiderPersonalityLine(personality, random);
        return choose(random,
                "Just a patrol.",
                "You seen anything strange out here?",
                "Nothing to worry about so far.",
                "If you're heading that way, keep your eyes open.",
                "We're working. What is it?",
                "Stay out of trouble and we're good.",
                "No, we don't need help.",
                "If you heard something unusual, say it clearly.",
                "Keep moving. This area isn't closed.",
                "Nothing's happened. We'd like to keep it that way.");
    }

    /**
     * Combines the hunter's role tag, a night test and whether a living iron golem is nearby.
     * Night and golem only add pools for members and outsiders; leaders see role-based lines only.
     */
    private static String getVillageResponse(ServerLevel level, DevilHunterEntity hunter, Audience audience, int race, boolean transformed, HunterPersonality personality, RandomSource random) {
        String role = hunter.getPersistentData().getString(TAG_EVENT_ROLE);
        boolean night = isNight(level);
        // Searches for iron golems in the hunter's bounding box grown by 32 blocks on every side.
        // The predicate drops dead or removed golems. The search runs before any roll, on every
        // call, so its result is computed even when the 40% personality branch then ignores it.
        boolean golemPresent = !level.getEntitiesOfClass(
                IronGolem.class,
                hunter.getBoundingBox().inflate(32.0D),
                golem -> golem.isAlive() && !golem.isRemoved()
        ).isEmpty();

        // 40% of village replies use the shared village personality pool, whatever the audience or
        // time.
        if (random.nextFloat() < 0.40F) return getVillagePersonalityResponse(personality, random);

        if (audience == Audience.LEADER) {
            // SEARCH is the only role with its own leader lines. Any other role, including an
            // empty one, gets the holding lines below.
            if ("SEARCH".equals(role)) {
                return choose(random,
                        "I'm checking the outer houses now.",
                        "Nothing conclusive on this side.",
                        "The stories don't line up yet.",
                        "No confirmed devil activity.",
                        "Still separating rumors from something useful.");
            }
            return choose(random,
                    "I'm holding this side.",
                    "Villagers are nervous. Nothing confirmed.",
                    "No changes here.",
                    "We're keeping the center clear.",
                    "Still waiting on something useful.");
        }
        if (audience == Audience.MEMBER) {
            // The transformed check draws a number only for a transformed race-1 member. That
            // member sees these lines with chance 0.60 × 0.35 = 21%.
            if (race == 1 && transformed && random.nextFloat() < 0.35F) {
                return choose(random,
                        "Maybe stay human around the houses unless we need it.",
                        "You're cleared. The villagers don't know that.",
                        "Give the villagers some space in that form.",
                        "Save the transformation for an actual devil.");
            }
            if (race >= 2 && random.nextFloat() < 0.30F) {
                return choose(random,
                        "They're staring. Ignore it.",
                        "Stay where the villagers can see you're with us.",
                        "Let us do the talking if they start panicking.");
            }
            // Night and golem matter only after the race checks fail. For a human member at night
            // with a golem nearby, 0.60 × 0.45 = 27% of replies come from these three lines;
            // during the day this roll is skipped without a draw.
            if (night && golemPresent && random.nextFloat() < 0.45F) {
                return choose(random,
                        "Golem's here. Let it handle the usual hostiles.",
                        "Zombies aren't the case. The golem has them.",
                        "Don't get distracted by ordinary mobs.");
            }
            // SEARCH members get advice about checking houses; every other role gets the watch
            // lines that follow.
            if ("SEARCH".equals(role)) {
                return choose(random,
                        "I'm checking the houses on this side.",
                        "Ask once. Villagers change details when you keep asking.",
                        "Nothing solid yet.",
                        "If you're helping, check the edge of the village.",
                        "Still looking for something that doesn't belong.");
            }
            return choose(random,
                    "I'm watching this side.",
                    "Keep the villagers from crowding the search.",
                    "Nothing here yet.",
                    "We're still checking the report.",
                    "Normal hostiles aren't what brought us here.");
        }
        // For an outsider at night with a golem: 0.60 × 0.35 = 21% from these three lines.
        // Otherwise the ten general lines take all of the remaining 60%.
        if (night && golemPresent && random.nextFloat() < 0.35F) {
            return choose(random,
                    "The golem handles normal hostiles. We're here for something else.",
                    "If you're worried about zombies, stay near the golem.",
                    "We're not here for the usual night mobs.");
        }
        return choose(random,
                "We're checking a report. Stay out of the way.",
                "If you saw something strange, tell us once, clearly.",
                "Nothing's confirmed yet.",
                "Don't go into any house we've asked people to leave alone.",
                "We're still checking the village.",
                "If this is about zombies, that's not why we're here.",
                "The villagers already gave us plenty of stories.",
                "Stay nearby if we need to ask you something.",
                "Don't touch anything unusual you find.",
                "We're looking for devil activity, not every problem in the village.");
    }

    /**
     * Reads four tags. The investigation context line outranks everything, then personality, then
     * the role pools for team members or the spawn-mode and ruin-type pools for outsiders.
     */
    private static String getRuinsResponse(DevilHunterEntity hunter, Audience audience, HunterPersonality personality, RandomSource random) {
        String context = hunter.getPersistentData().getString(TAG_INVESTIGATION_CONTEXT);
        String ruin = hunter.getPersistentData().getString(TAG_RUIN_TYPE);
        String role = hunter.getPersistentData().getString(TAG_EVENT_ROLE);
        String mode = hunter.getPersistentData().getString(TAG_STRUCTURE_SPAWN_MODE);
        // The context line is picked before the 82% roll, so a random draw is spent on it even
        // when the roll then discards it.
        String contextual = getRuinsContextLine(context, audience, random);
        // With a known context: 82% context line, 0.18 × 0.44 ≈ 7.9% personality, and 0.18 × 0.56
        // ≈ 10.1% role or mode pools. With no or unknown context the null skips the 82% roll
        // entirely, and the split becomes 44% personality, 56% role or mode.
        if (contextual != null && random.nextFloat() < 0.82F) return contextual;
        if (random.nextFloat() < 0.44F) return getRuinsPersonalityResponse(personality, random);

        if (audience == Audience.LEADER) {
            // INSPECTOR hunters talk about the structure itself; any other role, including empty,
            // speaks as a perimeter guard.
            if ("INSPECTOR".equals(role)) {
                return choose(random,
                        "I haven't moved anything yet.",
                        "Still checking the structure itself.",
                        "Nothing conclusive beyond the report.",
                        "I'm keeping the site as we found it.");
            }
            return choose(random,
                    "I'm keeping the perimeter clear.",
                    "Nothing approached while they were inside.",
                    "Site's quiet for now.",
                    "No changes outside.");
        }
        if (audience == Audience.MEMBER) {
            if ("INSPECTOR".equals(role)) {
                return choose(random,
                        "Don't move anything unless you have to.",
                        "Check anything that looks newer than the rest.",
                        "Take notes before you touch anything.",
                        "I'm working the structure. Check the outside.",
                        "If you find something recent, call it out.");
            }
            return choose(random,
                    "I'm holding the outside.",
                    "Inspector's handling the structure.",
                    "Keep an eye behind us.",
                    "Nothing out here yet.");
        }
        // Outsider order: an INSIDE spawn mode wins over portal cues, so an inside portal site
        // still gets the structure lines. Portal lines trigger on either the PORTAL_FRAME mode or
        // a RUINED_PORTAL ruin type.
        if ("INSIDE".equals(mode)) {
            return choose(random,
                    "Stay out of the structure for now.",
                    "Don't come farther in.",
                    "We're still documenting the inside.",
                    "Watch where you step and leave things where they are.");
        }
        if ("PORTAL_FRAME".equals(mode) || "RUINED_PORTAL".equals(ruin)) {
            return choose(random,
                    "Don't touch the obsidian.",
                    "Keep away from the frame until we're done.",
                    "We're still checking the portal site.",
                    "If you found anything here, tell us before you move it.");
        }
        // Fallback for outsiders at any other site; each of the six lines has chance 0.56 × 1/6 ≈
        // 9.3% when no context is set.
        return choose(random,
                "Don't move anything.",
                "We're still documenting the site.",
                "Keep away from anything we've marked.",
                "If you found this place first, tell us where you entered.",
                "Watch where you step.",
                "We're not done here.");
    }

    /**
     * Maps a context tag to three outsider lines or three team lines; leaders and members share
     * the team pool. Returns null for a null, empty or unrecognised context, which the caller
     * treats as no context. Adding a context means adding a case here with an exact,
     * case-sensitive match on the stored value.
     */
    private static String getRuinsContextLine(String context, Audience audience, RandomSource random) {
        if (context == null || context.isEmpty()) return null;
        return switch (context) {
            // Each case is a ternary on audience, so every context has exactly two pools of three
            // lines. An outsider sees each of its three with chance 0.82 × 1/3 ≈ 27.3%.
            case "RECENT_ACTIVITY" -> audience == Audience.OUTSIDER
                    ? choose(random, "We've got recent signs here. Don't disturb anything around them.", "Something here was used or disturbed recently. Stay clear of it.", "If you came through here earlier, tell us now.")
                    : choose(random, "We've got recent activity.", "The recent signs are enough to matter.", "Check the edge of the site before anything gets disturbed.");
            case "OLD_REMAINS" -> audience == Audience.OUTSIDER
                    ? choose(random, "Keep away from the remains.", "Don't touch the bones.", "We're not moving the remains yet.")
                    : choose(random, "The remains are old. We still need them documented.", "Leave the remains where they are.", "Check around the remains before we move anything.");
            case "SEALED_CHAMBER" -> audience == Audience.OUTSIDER
                    ? choose(random, "Stay out of the sealed section. It doesn't match the old records.", "An area here doesn't match what it was supposed to look like.", "Don't go farther into the sealed section.")
                    : choose(random, "The sealed area doesn't match the old records.", "Something about the sealed section changed.", "Treat the sealed section as disturbed until we know why.");
            case "DISTURBED_INTERIOR" -> audience == Audience.OUTSIDER
                    ? choose(random, "The inside was disturbed recently. Don't add to it.", "Stay outside until we're done checking what was moved.", "Someone already moved things around in there.")
                    : choose(random, "The interior was disturbed recently.", "Something inside was moved. Compare the untouched sections.", "Don't assume the damage is old.");
            case "MISSING_LOOT" -> audience == Audience.OUTSIDER
                    ? choose(random, "Something is missing from the site. Don't take anything else.", "Materials or contents were removed before we got here.", "If you took something from here, now would be a good time to say it.")
                    : choose(random, "Something was removed from the site.", "We're working out what was removed and when.", "Check for signs of whoever carried it out.");
            case "TRAP_TAMPERING" -> audience == Audience.OUTSIDER
                    ? choose(random, "Watch your step. Somebody tampered with the mechanisms.", "Don't touch any levers, wire, or dispensers.", "The traps were messed with recently. Stay back.")
                    : choose(random, "The mechanisms were tampered with recently.", "Don't assume any of the old traps are still in their original state.", "Somebody touched the trap system.");
            case "UNKNOWN_MARKINGS" -> audience == Audience.OUTSIDER
                    ? choose(random, "Don't touch the markings.", "If you recognize those symbols, tell us. Don't guess.", "We're documenting the markings first.")
                    : choose(random, "The markings don't match the rest of the structure.", "Document the symbols before anything gets moved.", "No guesses on the markings. Just record them.");
            case "OLD_DEVIL_ACTIVITY" -> audience == Audience.OUTSIDER
                    ? choose(random, "There may have been devil activity here. Keep your distance.", "We're checking old signs of a devil. Don't wander through the site.", "Old devil activity is still devil activity. Stay back.")
                    : choose(random, "Could be old devil activity.", "Old doesn't mean harmless.", "We're treating the old signs as relevant until we know otherwise.");
            case "RECENT_EXCAVATION" -> audience == Audience.OUTSIDER
                    ? choose(random, "Someone dug here recently. Stay off the exposed section.", "Fresh excavation. Don't start digging anywhere else.", "We're trying to preserve the new cuts.")
                    : choose(random, "The excavation is recent.", "Whoever dug here knew where to start.", "Check the fresh cuts before the ground gets disturbed.");
            case "BURIED_REMAINS" -> audience == Audience.OUTSIDER
                    ? choose(random, "Keep away from the exposed remains.", "Those remains were buried until recently. Don't touch them.", "Stay off the excavation.")
                    : choose(random, "The remains were exposed recently.", "Leave the buried remains in place for now.", "Check the soil around the remains before we do anything else.");
            case "ABANDONED_CACHE" -> audience == Audience.OUTSIDER
                    ? choose(random, "Don't take anything from the cache.", "Those supplies are part of the investigation now.", "Leave the cache where it is.")
                    : choose(random, "Catalog the cache before moving it.", "We don't know who left the supplies yet.", "Check whether the cache was accessed recently.");
            case "RECENT_USE" -> audience == Audience.OUTSIDER
                    ? choose(random, "Someone used this place recently. Stay clear.", "The site isn't as abandoned as it looks.", "If you were here recently, tell us.")
                    : choose(random, "The site was used recently.", "Look for anything left by whoever stayed here.", "Recent use. Check the edges before the center.");
            case "STRANGE_RESIDUE" -> audience == Audience.OUTSIDER
                    ? choose(random, "Don't touch the residue.", "Keep your hands off anything around the frame.", "We don't know what that residue is yet.")
                    : choose(random, "Residue's unidentified.", "Don't touch it until we know what it is.", "Check how far the residue extends.");
            case "HEAT_DAMAGE" -> audience == Audience.OUTSIDER
                    ? choose(random, "Stay away from the burned section.", "The heat damage isn't normal. Keep back.", "Don't stand on the damaged blocks.")
                    : choose(random, "The heat damage extends farther than expected.", "Check where the burn pattern starts.", "This wasn't ordinary fire damage.");
            case "DISTURBED_OBSIDIAN" -> audience == Audience.OUTSIDER
                    ? choose(random, "Don't touch the frame.", "Someone disturbed the obsidian recently. Leave it alone.", "Keep away from the portal blocks.")
                    : choose(random, "The obsidian was disturbed recently.", "Someone worked on the frame.", "Check the moved blocks before anything gets rebuilt.");
            default -> null;
        };
    }

    /**
     * Picks by the hunt's event state. DEVIL_DEAD gets aftermath pools, HUNTERS_DEAD a fixed
     * warning, and any other inactive state the generic audience pools.
     */
    private static String getFinishedDevilHuntResponse(DevilHunterEntity hunter, Audience audience, HunterPersonality personality, RandomSource random) {
        String state = hunter.getPersistentData().getString(TAG_EVENT_STATE);
        if ("DEVIL_DEAD".equals(state)) {
            // 52% post-hunt personality line. A leader then sees each of the four lines below with
            // chance 0.48 × 1/4 = 12%.
            if (random.nextFloat() < 0.52F) return getPostHuntPersonalityResponse(personality, random);
            if (audience == Audience.LEADER) return choose(random,
                    "Devil's down. We're checking the area.",
                    "It's over. We're counting heads.",
                    "Target's dead. No new problems yet.",
                    "We're cleaning up.");
            if (audience == Audience.MEMBER) return choose(random,
                    "It's dead. Give me a minute.",
                    "Devil's down. Check the others.",
                    "We're done here, mostly.",
                    "Still breathing. Good enough.",
                    "Help check the area before we leave.");
            return choose(random,
                    "It's over. Keep your distance anyway.",
                    "Devil's dead. Don't touch anything yet.",
                    "We're checking the area before we leave.",
                    "You're safe enough. Don't wander through the scene.");
        }
        if ("HUNTERS_DEAD".equals(state)) {
            // The same three lines for every audience and personality; no personality roll is
            // made, so each line has chance exactly 1/3.
            return choose(random, "Something went very wrong here.", "You should leave.", "Don't stay here.");
        }
        if (audience == Audience.LEADER) return getGenericLeaderResponse(personality, random);
        // Passes race 0 and not transformed, so the race-specific member lines inside
        // getGenericMemberResponse never fire from here.
        if (audience == Audience.MEMBER) return getGenericMemberResponse(0, false, personality, random);
        return getGenericOutsiderResponse(personality, random);
    }

    /**
     * 35% leader personality line; each of the eight fixed lines then has chance 0.65 / 8 ≈ 8.1%.
     * Used for unknown event types and for devil hunts in states other than the two checked above.
     */
    private static String getGenericLeaderResponse(HunterPersonality personality, RandomSource random) {
        if (random.nextFloat() < 0.35F) return getLeaderPersonalityLine(personality, random);
        return choose(random,
                "Anything you need?",
                "No changes.",
                "We're still working.",
                "Nothing new yet.",
                "You want the short version?",
                "We're good here.",
                "No report worth giving yet.",
                "Still standing.");
    }

    /**
     * The race-specific rolls come first and draw a number only when race and form match. A
     * transformed race-1 member sees the first pool 25% of the time. The 38% personality roll then
     * applies to the rest: 0.75 × 0.38 = 28.5%, leaving 0.75 × 0.62 = 46.5% for the nine plain
     * lines.
     */
    private static String getGenericMemberResponse(int race, boolean transformed, HunterPersonality personality, RandomSource random) {
        if (race == 1 && transformed && random.nextFloat() < 0.25F) {
            return choose(random,
                    "You planning to stay like that?",
                    "Save the transformation unless you need it.",
                    "Try not to break anything we'll have to explain.",
                    "You're cleared. Just watch your surroundings.");
        }
        // Only race 2 or more reaches this roll; a race-1 member, transformed or not, skips it
        // without drawing.
        if (race >= 2 && random.nextFloat() < 0.20F) {
            return choose(random,
                    "You're on the roster. That's enough for me.",
                    "Let us do the talking around civilians.",
                    "Ignore the staring.");
        }
        if (random.nextFloat() < 0.38F) return getMemberPersonalityLine(personality, random);
        return choose(random,
                "You need something?",
                "What's up?",
                "You on duty?",
                "Nothing new.",
                "Make it quick.",
                "Long shift.",
                "You hear anything?",
                "We're good.",
                "Still working.");
    }

    /**
     * Event-specific wording for a transformed race-1 outsider. DEVIL_HUNT and any unrecognised
     * type fall to the last five lines. Personality does not affect which line is picked.
     */
    private static String getTransformedHybridOutsiderResponse(String eventType, HunterPersonality personality, RandomSource random) {
        if ("VILLAGE_INVESTIGATION".equals(eventType)) {
            return choose(random,
                    "Easy. The villagers are already nervous.",
                    "If you're not here to fight, give the houses some distance.",
                    "Keep that form away from the villagers.",
                    "Public Safety isn't after you right now. Don't change that.");
        }
        if ("RUINS_INVESTIGATION".equals(eventType)) {
            return choose(random,
                    "Stay back from the site.",
                    "Whatever you are, don't touch anything here.",
                    "We're investigating. Keep your distance.",
                    "Don't make this a second problem.");
        }
        if ("HUNTER_PATROL".equals(eventType)) {
            return choose(random,
                    "Easy. We're not looking for a fight.",
                    "Keep your distance and we're fine.",
                    "Public Safety isn't here for you.",
                    "Don't give me a reason to call this in.");
        }
        return choose(random,
                "Easy. Nobody's looking for a fight.",
                "Keep your distance.",
                "Public Safety isn't after you right now.",
                "Don't make me regret leaving this alone.",
                "You can move on.");
    }

    /**
     * Only two pools: a non-empty event type picks the working lines, an empty one the calmer
     * ones. Each line has chance 1/5, since no personality roll is made.
     */
    private static String getNonHumanOutsiderResponse(String eventType, HunterPersonality personality, RandomSource random) {
        if (!eventType.isEmpty()) {
            return choose(random,
                    "Keep your distance. We're working.",
                    "Don't interfere with the investigation.",
                    "If you're peaceful, stay that way.",
                    "Not here for you. Don't make yourself relevant.",
                    "Stay where I can see you.");
        }
        return choose(random,
                "Keep your distance.",
                "If you're not hostile, we're fine.",
                "Stay where I can see you.",
                "Don't make this complicated.",
                "Public Safety isn't looking for trouble from you.");
    }

    /**
     * Lines for a race-1 player who is not transformed. Personality groups set the tone, and every
     * personality not listed uses the default pool. Reached from the no-event path with 28% odds.
     */
    private static String getHiddenHybridResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case COLD, VETERAN, SKEPTIC -> choose(random,
                    "Most people don't walk up to us this calmly.",
                    "You don't seem particularly worried.",
                    "You've seen this kind of thing before?",
                    "You're either calm or pretending.");
            case NERVOUS, SUPERSTITIOUS -> choose(random,
                    "You're weirdly calm about all this.",
                    "You sure you're just passing through?",
                    "Something about you feels off.",
                    "Why aren't you nervous?");
            default -> choose(random,
                    "Need something?",
                    "You look like you've seen worse.",
                    "Most civilians keep more distance.",
                    "You don't seem surprised to see Public Safety.",
                    "If you know something, just say it.");
        };
    }

    /**
     * 42% outsider personality line; each of the nine fixed lines then has chance 0.58 / 9 ≈ 6.4%.
     */
    private static String getGenericOutsiderResponse(HunterPersonality personality, RandomSource random) {
        if (random.nextFloat() < 0.42F) return getOutsiderPersonalityLine(personality, random);
        return choose(random,
                "Need something?",
                "We're working.",
                "You okay?",
                "If this is about a devil, start from the beginning.",
                "Nothing to report.",
                "Stay out of trouble.",
                "If you saw something, say it.",
                "We're busy, but go ahead.",
                "What is it?");
    }

    /**
     * Used whenever relation is -5 or below or the player is the hunter's target, before any event
     * or combat logic. Four personalities share the curt group; nine of the eighteen fall through
     * to default.
     */
    private static String getHostileResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL, COLD, VETERAN, SKEPTIC -> choose(random,
                    "We're done talking.",
                    "Back off.",
                    "You know why this is happening.",
                    "Don't come any closer.",
                    "No.");
            case NERVOUS, ROOKIE -> choose(random,
                    "Don't move.",
                    "Stay back.",
                    "I'm not warning you twice.",
                    "Just stop.");
            case MORBID, PESSIMIST -> choose(random,
                    "This was always going to end badly.",
                    "Should've kept walking.",
                    "Nothing left to discuss.",
                    "Here we are.");
            default -> choose(random,
                    "We're done talking.",
                    "Stay back.",
                    "Don't.",
                    "No more warnings.",
                    "Move away.");
        };
    }

    /**
     * Covers every personality with three lines and no default. Patrol leaders reach it with
     * chance 0.58 × 0.22 and generic leaders with 35%.
     */
    private static String getLeaderPersonalityLine(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random, "No changes since the last check.", "Everything's under control here.", "Need the current status?");
            case LAZY -> choose(random, "Please tell me we're done soon.", "Nothing urgent. That's good, right?", "I was hoping you came to end the shift.");
            case AMBITIOUS -> choose(random, "Everything's handled on my side.", "No issues here.", "I can take another assignment after this.");
            case INDIFFERENT -> choose(random, "Nothing new.", "Same as before.", "We're fine.");
            case COLD -> choose(random, "No changes.", "Nothing relevant.", "Clear.");
            case NERVOUS -> choose(random, "Nothing's happened yet.", "We're okay here.", "No problems. So far.");
            case ROOKIE -> choose(random, "I think we're good here.", "Nothing unusual on my side.", "Do you need a report?");
            case VETERAN -> choose(random, "Still quiet.", "Nothing worth your time yet.", "We're alive. That's the update.");
            case TIRED -> choose(random, "No emergency. Thankfully.", "Still here.", "Nothing new. I'm tired.");
            case CHATTY -> choose(random, "Short version? Nothing happened.", "You want the report or the actual version?", "Quiet so far. Weirdly quiet, actually.");
            case QUIET -> choose(random, "Nothing.", "We're good.", "No changes.");
            case GLUTTON -> choose(random, "Nothing new. Any chance we're eating soon?", "We're good here. I'm starving.", "No problems. Unless hunger counts.");
            case COMPASSIONATE -> choose(random, "Everyone here's okay.", "No casualties.", "Nothing urgent. People are safe.");
            case MORBID -> choose(random, "Nobody died. Productive shift.", "Still the same number of us.", "Could've gone worse.");
            case SUPERSTITIOUS -> choose(random, "Nothing obvious. Doesn't mean nothing's here.", "It's quiet. I don't trust quiet.", "No proof of anything yet.");
            case SKEPTIC -> choose(random, "Nothing we can prove.", "No evidence worth reporting.", "Nothing concrete.");
            case RECKLESS -> choose(random, "Nothing happened. Shame.", "Quiet assignment.", "Could've handled more.");
            case PESSIMIST -> choose(random, "Nothing yet.", "Still waiting for it to get worse.", "Quiet never lasts.");
        };
    }

    /**
     * Covers every personality with three lines and no default. Used by patrol members at 26% of
     * what remains after the patrol roll, and by generic members at 38% of what remains after the
     * race rolls.
     */
    private static String getMemberPersonalityLine(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random, "You need something?", "Anything to report?", "Keep me posted.");
            case LAZY -> choose(random, "If this is extra work, no.", "Please tell me you're taking over.", "You know when we're done?");
            case AMBITIOUS -> choose(random, "You hear anything from the captain?", "They posting assignments yet?", "You know who's getting moved up?");
            case INDIFFERENT -> choose(random, "What's up?", "Mm?", "Need something?");
            case COLD -> choose(random, "What?", "Make it quick.", "Talk.");
            case NERVOUS -> choose(random, "You heard something?", "Everything okay?", "Did they send you over here?");
            case ROOKIE -> choose(random, "You been doing this long?", "Anything I should know?", "You know what the plan is?");
            case VETERAN -> choose(random, "You still in one piece?", "Need anything?", "Keep your head up.");
            case TIRED -> choose(random, "Please tell me this is quick.", "Long day.", "I need sleep.");
            case CHATTY -> choose(random, "Finally, someone who might answer me.", "You hear what happened on the last shift?", "How's your assignment going?");
            case QUIET -> choose(random, "Mm?", "What?", "Go ahead.");
            case GLUTTON -> choose(random, "You got food?", "Please tell me you brought bread.", "You eaten yet?");
            case COMPASSIONATE -> choose(random, "You okay?", "Anyone hurt on your side?", "Need a hand?");
            case MORBID -> choose(random, "Still alive?", "Good. One less report.", "Nobody dead yet?");
            case SUPERSTITIOUS -> choose(random, "You feel anything weird around here?", "Something's off.", "Tell me if you hear anything.");
            case SKEPTIC -> choose(random, "Got anything real?", "Evidence or rumor?", "What'd you actually see?");
            case RECKLESS -> choose(random, "Anything worth fighting?", "You find it yet?", "This shift's too quiet.");
            case PESSIMIST -> choose(random, "Something go wrong already?", "What now?", "Please don't tell me it's worse.");
        };
    }

    /**
     * Covers every personality with three lines and no default. Used by patrol outsiders at 20%
     * and generic outsiders at 42%, each after any earlier rolls in those methods.
     */
    private static String getOutsiderPersonalityLine(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random, "Can I help you?", "If you have information, go ahead.", "Keep it brief.");
            case LAZY -> choose(random, "Please don't make this complicated.", "What is it?", "If this is nothing, I'm going back to work.");
            case AMBITIOUS -> choose(random, "You have something useful?", "Did you witness anything?", "Start with what you actually saw.");
            case INDIFFERENT -> choose(random, "What?", "Mm?", "Need something?");
            case COLD -> choose(random, "State your business.", "What do you want?", "Talk.");
            case NERVOUS -> choose(random, "You saw something?", "Why'd you come over here?", "Everything okay?");
            case ROOKIE -> choose(random, "Did you need Public Safety?", "You reporting something?", "Uh, what happened?");
            case VETERAN -> choose(random, "You need something?", "If you saw a devil, describe it.", "Don't leave out the boring parts.");
            case TIRED -> choose(random, "Please make this quick.", "What happened?", "Long day. Go ahead.");
            case CHATTY -> choose(random, "You got a question or a story?", "What's going on?", "You look like you came over here for a reason.");
            case QUIET -> choose(random, "Mm?", "What?", "Go ahead.");
            case GLUTTON -> choose(random, "Need something?", "If this isn't urgent, make it quick.", "What happened?");
            case COMPASSIONATE -> choose(random, "You alright?", "Did something happen to you?", "Need help?");
            case MORBID -> choose(random, "Nobody dead, I hope.", "You look alive. Good start.", "What happened?");
            case SUPERSTITIOUS -> choose(random, "You feel something strange too?", "You hear anything weird?", "What did you see?");
            case SKEPTIC -> choose(random, "What did you actually see?", "Start with facts.", "Evidence first.");
            case RECKLESS -> choose(random, "There a devil nearby?", "You find something?", "What's the problem?");
            case PESSIMIST -> choose(random, "What went wrong?", "Let me guess. Something happened.", "Go ahead.");
        };
    }

    /**
     * Handles any hunter with no event type. Race-specific lines come first for members and
     * outsiders, then an optional environment line, and finally an eight-line personality pool for
     * the audience. Leaders skip the race checks entirely.
     */
    private static String getNoEventResponse(ServerLevel level, DevilHunterEntity hunter, Audience audience, int race, boolean transformed, HunterPersonality personality, RandomSource random) {
        if (audience == Audience.MEMBER) {
            // A transformed race-1 member sees these six lines with chance 26%. Otherwise the
            // race-2 roll is skipped, since race is 1, and control moves on to the environment
            // step.
            if (race == 1 && transformed && random.nextFloat() < 0.26F) {
                return choose(random,
                        "You planning to stay transformed for a while?",
                        "Save the form unless you actually need it.",
                        "You look expensive in blood right now.",
                        "You're cleared. Just don't make civilians guess why.",
                        "If this is a quiet shift, you can probably stand down.",
                        "Try not to burn through blood before the real problem shows up.");
            }
            // For race 2 or more, 20% of no-event member replies come from these five lines.
            if (race >= 2 && random.nextFloat() < 0.20F) {
                return choose(random,
                        "Ignore the staring. They get bored eventually.",
                        "You're on the roster. That's enough for me.",
                        "Let the badge do the explaining.",
                        "If civilians panic, let someone else do the talking.",
                        "Quiet shift. Better for everyone.");
            }
        }

        if (audience == Audience.OUTSIDER) {
            if (race == 1 && transformed && random.nextFloat() < 0.62F) {
                return getNoEventTransformedHybridResponse(personality, random);
            }
            if (race >= 2 && random.nextFloat() < 0.64F) {
                return getNoEventNonHumanResponse(personality, random);
            }
            if (race == 1 && !transformed && random.nextFloat() < 0.28F) {
                return getHiddenHybridResponse(personality, random);
            }
        }

        // All four contexts are read at the hunter's block position, not the player's, and only
        // after the race checks fail.
        TimeContext time = getInteractionTimeContext(level);
        WeatherContext weather = getInteractionWeatherContext(level, hunter.blockPosition());
        TemperatureContext temperature = getInteractionTemperatureContext(level, hunter.blockPosition());
        BiomeContext biome = getInteractionBiomeContext(level, hunter.blockPosition());

        // 46% chance to try an environment line. If it comes back null, because no weather, time,
        // temperature or biome roll produced one, control falls through to the personality pool.
        // The real environment share is therefore at most 46%.
        if (random.nextFloat() < 0.46F) {
            String environment = getNoEventEnvironmentResponse(time, weather, temperature, biome, audience, personality, random);
            if (environment != null && !environment.isBlank()) return environment;
        }

        // A switch over Audience with no default. Java requires all three cases, so a new Audience
        // constant must be handled here.
        return switch (audience) {
            case LEADER -> getNoEventLeaderPersonalityResponse(personality, random);
            case MEMBER -> getNoEventMemberPersonalityResponse(personality, random);
            case OUTSIDER -> getNoEventOutsiderPersonalityResponse(personality, random);
        };
    }

    /**
     * Five lines per group. Seven personalities fall to the default: LAZY, AMBITIOUS, TIRED,
     * CHATTY, GLUTTON, SUPERSTITIOUS and RECKLESS.
     */
    private static String getNoEventTransformedHybridResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL, VETERAN, SKEPTIC -> choose(random,
                    "Keep your distance and we're fine.",
                    "If you're not hostile, don't make sudden moves.",
                    "Public Safety isn't after you right now.",
                    "You need something, or are you just passing through?",
                    "Stay where I can see you.");
            case INDIFFERENT, COLD, QUIET -> choose(random,
                    "Keep your distance.",
                    "Not here for you.",
                    "Stay there.",
                    "Move along.",
                    "We're fine.");
            case NERVOUS, ROOKIE -> choose(random,
                    "Easy. Just keep some distance.",
                    "You're not here to fight, right?",
                    "Stay there. We can talk from there.",
                    "I don't want a problem.",
                    "Just... don't come any closer.");
            case COMPASSIONATE -> choose(random,
                    "If you're not hostile, nobody needs to make this worse.",
                    "You're fine. Just give people some room.",
                    "Keep calm and we're good.",
                    "Nobody's asking you to fight.",
                    "You can talk from there.");
            case MORBID, PESSIMIST -> choose(random,
                    "Let's keep this from becoming paperwork.",
                    "One quiet encounter would be nice.",
                    "If you're peaceful, stay peaceful.",
                    "Nobody needs another incident today.",
                    "Keep your distance and we both get a better shift.");
            default -> choose(random,
                    "Easy. Nobody's looking for a fight.",
                    "Keep your distance.",
                    "Public Safety isn't after you right now.",
                    "You can move on.",
                    "Stay calm and we're fine.");
        };
    }

    /**
     * Five lines per group. MORBID and PESSIMIST have no group here, so they share the default
     * with every other unlisted personality.
     */
    private static String getNoEventNonHumanResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL, VETERAN, SKEPTIC -> choose(random,
                    "If you're peaceful, keep it that way.",
                    "Stay where I can see you.",
                    "You need something?",
                    "Not here for you unless you give me a reason.",
                    "Keep some distance.");
            case INDIFFERENT, COLD, QUIET -> choose(random,
                    "Stay back.",
                    "What?",
                    "Keep your distance.",
                    "Move along.",
                    "Talk from there.");
            case NERVOUS, ROOKIE -> choose(random,
                    "Stay there, please.",
                    "You're friendly, right?",
                    "Don't come closer yet.",
                    "What do you need?",
                    "We can talk from there.");
            case COMPASSIONATE -> choose(random,
                    "You don't look hostile. Let's keep it that way.",
                    "Need help?",
                    "If someone sent you, tell me who.",
                    "You're fine there.",
                    "No need to make people panic.");
            default -> choose(random,
                    "Keep your distance.",
                    "If you're not hostile, we're fine.",
                    "Stay where I can see you.",
                    "Don't make this complicated.",
                    "What do you need?");
        };
    }

    /**
     * Precedence is personality line, then weather, then time, then temperature, then biome. The
     * first source to return a line wins. It returns null when every roll misses or the final
     * biome key is empty, so the caller can fall back to personality chatter.
     */
    private static String getNoEventEnvironmentResponse(TimeContext time, WeatherContext weather, TemperatureContext temperature, BiomeContext biome, Audience audience, HunterPersonality personality, RandomSource random) {
        // 42% chance to try a personality-specific line first. When that returns null, which it
        // often does because many personalities have no case for a given condition, the generic
        // lines below take over within the same call.
        if (random.nextFloat() < 0.42F) {
            String personalityLine = getPersonalityEnvironmentResponse(time, weather, temperature, biome, audience, personality, random);
            if (personalityLine != null && !personalityLine.isBlank()) return personalityLine;
        }

        // Weather needs no roll: thunder, then snow, then rain, each returning at once. In any
        // precipitation or storm, time, temperature and biome are never considered here.
        if (weather == WeatherContext.THUNDER) return getEnvironmentContextLine("THUNDER", audience, random);
        if (weather == WeatherContext.SNOW) return getEnvironmentContextLine("SNOW", audience, random);
        if (weather == WeatherContext.RAIN) return getEnvironmentContextLine("RAIN", audience, random);

        // Time and temperature each get their own roll, tried in order. On a clear night 76% of
        // calls return a NIGHT line and only the other 24% go on. For a clear night in a hot
        // biome: 0.24 × 0.58 ≈ 13.9% HOT, and the remaining ≈ 10.1% go to the biome roll.
        if (time == TimeContext.NIGHT && random.nextFloat() < 0.76F) return getEnvironmentContextLine("NIGHT", audience, random);
        if (time == TimeContext.SUNSET && random.nextFloat() < 0.64F) return getEnvironmentContextLine("SUNSET", audience, random);
        if (temperature == TemperatureContext.HOT && random.nextFloat() < 0.58F) return getEnvironmentContextLine("HOT", audience, random);
        if (temperature == TemperatureContext.COLD && random.nextFloat() < 0.58F) return getEnvironmentContextLine("COLD", audience, random);

        // Maps the biome bucket to a key for getEnvironmentContextLine. OTHER maps to an empty
        // key, which skips the biome roll and returns null.
        String biomeKey = switch (biome) {
            case FOREST -> "FOREST";
            case PLAINS -> "PLAINS";
            case TAIGA -> "TAIGA";
            case SNOWY -> "SNOWY";
            case SAVANNA -> "SAVANNA";
            case DESERT -> "DESERT";
            case SWAMP -> "SWAMP";
            case JUNGLE -> "JUNGLE";
            case BADLANDS -> "BADLANDS";
            default -> "";
        };

        // 48% for a biome line; otherwise null, and the caller falls back to the audience
        // personality pool.
        if (!biomeKey.isEmpty() && random.nextFloat() < 0.48F) return getEnvironmentContextLine(biomeKey, audience, random);
        return null;
    }

    /**
     * Eight lines per personality, with no default. For a human outsider with no event, at least
     * 54% of replies end up here, because the environment step runs only 46% of the time and may
     * yield nothing.
     */
    private static String getNoEventOutsiderPersonalityResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random,
                    "What happened?",
                    "If you're reporting something, start with what you actually saw.",
                    "You need Public Safety or directions?",
                    "Go ahead. Keep it clear.",
                    "If this can wait, I'm on duty.",
                    "You look like you came over for a reason.",
                    "Tell me what happened, not what you think it was.",
                    "If there's a devil involved, describe the part you actually saw.");
            case LAZY -> choose(random,
                    "Please tell me this is a short conversation.",
                    "If you're lost, so am I.",
                    "You need something, or did I just look approachable?",
                    "I was having a perfectly quiet minute.",
                    "If this turns into paperwork, I'm blaming you.",
                    "Go on. I'm already standing here.",
                    "Make it quick and I'll pretend this counts as work.",
                    "If nobody's bleeding, we can probably keep this brief.");
            case AMBITIOUS -> choose(random,
                    "You witnessed something?",
                    "If you've got a report, give me the useful part first.",
                    "Did you see a devil or hear about one?",
                    "Start with where it happened.",
                    "If this is real, I need details.",
                    "Don't leave out anything you can actually confirm.",
                    "You saw something unusual? Good. Tell me exactly what.",
                    "If this turns into a case, I want the first account clean.");
            case INDIFFERENT -> choose(random,
                    "What?",
                    "Need something?",
                    "Go ahead.",
                    "You came over here for a reason, I assume.",
                    "If it's important, talk.",
                    "I'm listening.",
                    "What happened?",
                    "Mm?");
            case COLD -> choose(random,
                    "What do you need?",
                    "State it clearly.",
                    "If you saw something, describe it.",
                    "Don't waste time guessing.",
                    "Talk.",
                    "What happened?",
                    "Keep it factual.",
                    "If this isn't urgent, keep moving.");
            case NERVOUS -> choose(random,
                    "You saw something?",
                    "Why'd you come over here?",
                    "Everything okay?",
                    "Did something follow you?",
                    "You weren't chased here, were you?",
                    "What happened?",
                    "You look worried. Should I be worried too?",
                    "If you heard something strange, tell me now.");
            case ROOKIE -> choose(random,
                    "Did you need Public Safety?",
                    "You reporting something?",
                    "Uh, what happened?",
                    "Was there a devil?",
                    "Do you know where it went?",
                    "Sorry, start from the beginning.",
                    "You saw it yourself, right?",
                    "If you're hurt, tell me before the story.");
            case VETERAN -> choose(random,
                    "You need something?",
                    "If you saw a devil, describe it.",
                    "Don't leave out the boring parts.",
                    "Start with what changed.",
                    "If someone else told you, say that first.",
                    "You hurt?",
                    "Tell me what you actually noticed.",
                    "Take your time. Bad details are worse than slow ones.");
            case TIRED -> choose(random,
                    "Please make this quick.",
                    "What happened?",
                    "Long day. Go ahead.",
                    "If this is about a devil, start with the important part.",
                    "You need help or just someone in uniform?",
                    "I'm listening. Barely, but I'm listening.",
                    "What is it?",
                    "If nobody's in immediate danger, give me a second.");
            case CHATTY -> choose(random,
                    "You got a question or a story?",
                    "What's going on?",
                    "You look like you came over here for a reason.",
                    "You saw something weird too?",
                    "Go ahead. It's been a quiet shift.",
                    "You need help, or are we comparing bad days?",
                    "Tell me what happened. I promise I've heard stranger.",
                    "If this is a devil story, please start before the dramatic part.");
            case QUIET -> choose(random,
                    "Mm?",
                    "What?",
                    "Go ahead.",
                    "Need something?",
                    "Talk.",
                    "I'm listening.",
                    "You okay?",
                    "What happened?");
            case GLUTTON -> choose(random,
                    "Need something?",
                    "If this isn't urgent, make it quick. I missed lunch.",
                    "What happened?",
                    "You reporting something or looking for food too?",
                    "Go ahead. I'm listening.",
                    "If there's a devil, tell me before I find something to eat.",
                    "You need help?",
                    "What is it?");
            case COMPASSIONATE -> choose(random,
                    "You alright?",
                    "Did something happen to you?",
                    "Need help?",
                    "Are you hurt?",
                    "Take a second. What happened?",
                    "If someone else is in danger, tell me where.",
                    "You look shaken. Start wherever you can.",
                    "Did you come here alone?");
            case MORBID -> choose(random,
                    "Nobody dead, I hope.",
                    "You look alive. Good start.",
                    "What happened?",
                    "You need help, or did you find something unpleasant?",
                    "If there's blood involved, don't touch anything else.",
                    "Please tell me this one's only weird.",
                    "What did you find?",
                    "If something tried to eat you, lead with that.");
            case SUPERSTITIOUS -> choose(random,
                    "You feel something strange too?",
                    "You hear anything weird?",
                    "What did you see?",
                    "Did the animals start acting wrong?",
                    "You came from that direction? Anything feel off?",
                    "Tell me if it went quiet before it happened.",
                    "Was there a smell?",
                    "What changed first?");
            case SKEPTIC -> choose(random,
                    "What did you actually see?",
                    "Start with facts.",
                    "Evidence first.",
                    "Did you see it yourself?",
                    "What makes you think it was a devil?",
                    "Tell me what happened without naming it yet.",
                    "Any tracks, damage, blood, anything real?",
                    "If it's a rumor, say it's a rumor.");
            case RECKLESS -> choose(random,
                    "There a devil nearby?",
                    "You find something?",
                    "What's the problem?",
                    "Which way did it go?",
                    "Was it still there when you left?",
                    "You saw one? Where?",
                    "If it's dangerous, point me at it.",
                    "Please tell me this isn't just another strange noise.");
            case PESSIMIST -> choose(random,
                    "What went wrong?",
                    "Let me guess. Something happened.",
                    "Go ahead.",
                    "How bad is it?",
                    "Please don't tell me something followed you.",
                    "You look like bad news.",
                    "What did we miss this time?",
                    "If this starts with 'I thought it was nothing,' just keep going.");
        };
    }

    /**
     * Member counterpart, eight lines per personality with no default. Reached after the member
     * race rolls and the environment step both give nothing.
     */
    private static String getNoEventMemberPersonalityResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random,
                    "You need something?",
                    "Anything to report?",
                    "Keep me posted.",
                    "You covering this side?",
                    "Anything change on your route?",
                    "If you've got a report, give me the short version.",
                    "You done with your assignment?",
                    "Need another set of eyes?");
            case LAZY -> choose(random,
                    "If this is extra work, no.",
                    "Please tell me you're taking over.",
                    "You know when we're done?",
                    "If you're heading back, take me with you.",
                    "You look suspiciously productive.",
                    "Tell me command forgot about us.",
                    "If you brought paperwork, keep walking.",
                    "You volunteering for my half?");
            case AMBITIOUS -> choose(random,
                    "You hear anything from the captain?",
                    "They posting assignments yet?",
                    "You know who's getting moved up?",
                    "Anything worth putting in the report?",
                    "You hear who got the last commendation?",
                    "If this turns into a case, keep my name on it.",
                    "You taking lead on anything?",
                    "Command say who gets the next good assignment?");
            case INDIFFERENT -> choose(random,
                    "What's up?",
                    "Mm?",
                    "Need something?",
                    "You on shift?",
                    "Anything new?",
                    "You good?",
                    "What is it?",
                    "Go ahead.");
            case COLD -> choose(random,
                    "What?",
                    "Make it quick.",
                    "Talk.",
                    "Report.",
                    "Need something?",
                    "Anything useful?",
                    "What changed?",
                    "You done?");
            case NERVOUS -> choose(random,
                    "You heard something?",
                    "Everything okay?",
                    "Did they send you over here?",
                    "You look like you know something.",
                    "Any trouble on your side?",
                    "Nobody's missing, right?",
                    "Was that your team calling?",
                    "You see anything weird?");
            case ROOKIE -> choose(random,
                    "You been doing this long?",
                    "Anything I should know?",
                    "You know what the plan is?",
                    "Do they always leave instructions this vague?",
                    "How do you tell when a report is actually serious?",
                    "You ever get used to the waiting?",
                    "Is it normal to get assigned alone this much?",
                    "Do captains always sound annoyed?");
            case VETERAN -> choose(random,
                    "You still in one piece?",
                    "Need anything?",
                    "Keep your head up.",
                    "How's your side?",
                    "Anyone new with you?",
                    "You eating enough?",
                    "You lose anybody on the last job?",
                    "You need five minutes or actual help?");
            case TIRED -> choose(random,
                    "Please tell me this is quick.",
                    "Long day.",
                    "I need sleep.",
                    "You know how much longer we're out?",
                    "If you're heading back, I'm jealous.",
                    "I stopped feeling my legs an hour ago.",
                    "Tell me your assignment's worse so I feel better.",
                    "You got coffee? ...Right. We don't have coffee.");
            case CHATTY -> choose(random,
                    "Finally, someone who might answer me.",
                    "You hear what happened on the last shift?",
                    "How's your assignment going?",
                    "You know who's replacing the guy from second team?",
                    "They put you on this too?",
                    "You ever notice every captain says 'quick job'?",
                    "How many reports did they dump on you today?",
                    "You hear the rumor about the old contract file?");
            case QUIET -> choose(random,
                    "Mm?",
                    "What?",
                    "Go ahead.",
                    "You good?",
                    "Need help?",
                    "Anything new?",
                    "Talk.",
                    "I'm here.");
            case GLUTTON -> choose(random,
                    "You got food?",
                    "Please tell me you brought bread.",
                    "You eaten yet?",
                    "You know if there's stew back at base?",
                    "I traded my last potato. Bad decision.",
                    "If you're going back, bring me something.",
                    "You carrying cooked beef?",
                    "How long until we can eat?");
            case COMPASSIONATE -> choose(random,
                    "You okay?",
                    "Anyone hurt on your side?",
                    "Need a hand?",
                    "How's your team?",
                    "You sleeping at all?",
                    "Anyone need healing?",
                    "You look exhausted.",
                    "If you're covering for someone, tell me.");
            case MORBID -> choose(random,
                    "Still alive?",
                    "Good. One less report.",
                    "Nobody dead yet?",
                    "Same number of people you started with?",
                    "Any body recovery on your side?",
                    "Don't answer if the number changed.",
                    "You look better than the last team I saw.",
                    "Quiet shift? Those are the suspicious ones.");
            case SUPERSTITIOUS -> choose(random,
                    "You feel anything weird around here?",
                    "Something's off.",
                    "Tell me if you hear anything.",
                    "Any animals acting strange?",
                    "You get that feeling before a bad call too?",
                    "You notice the air change?",
                    "Anybody mention repeating dreams?",
                    "If you hear your name from somewhere empty, don't answer.");
            case SKEPTIC -> choose(random,
                    "Got anything real?",
                    "Evidence or rumor?",
                    "What'd you actually see?",
                    "Command send anything useful for once?",
                    "Any confirmed signs?",
                    "Don't tell me they classified another rumor as urgent.",
                    "You got a source or just a story?",
                    "Anything worth documenting?");
            case RECKLESS -> choose(random,
                    "Anything worth fighting?",
                    "You find it yet?",
                    "This shift's too quiet.",
                    "You get a real assignment?",
                    "Any chance they need another hunter?",
                    "You hear about anything big nearby?",
                    "Nobody's letting me near the interesting jobs.",
                    "Tell me your team found something.");
            case PESSIMIST -> choose(random,
                    "Something go wrong already?",
                    "What now?",
                    "Please don't tell me it's worse.",
                    "Who didn't come back?",
                    "Command change the plan again?",
                    "You look like they gave you bad news.",
                    "Another 'routine' assignment?",
                    "How many things broke on your side?");
        };
    }

    /**
     * Leader counterpart, eight lines per personality with no default. Leaders skip every race
     * roll, so they reach this whenever the 46% environment step misses or returns null.
     */
    private static String getNoEventLeaderPersonalityResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random,
                    "No changes since the last check.",
                    "Everything's under control here.",
                    "Need the current status?",
                    "Nothing unusual on my side.",
                    "I can give you the short report.",
                    "No confirmed activity.",
                    "We're clear here.",
                    "Anything you need checked?");
            case LAZY -> choose(random,
                    "Please tell me we're done soon.",
                    "Nothing urgent. That's good, right?",
                    "I was hoping you came to end the shift.",
                    "No problems. Also no reason to keep me here, technically.",
                    "Everything's quiet enough to let me sit down.",
                    "If you need volunteers, I suddenly can't hear.",
                    "No changes. Beautiful words.",
                    "I'm available in the loosest sense.");
            case AMBITIOUS -> choose(random,
                    "Everything's handled on my side.",
                    "No issues here.",
                    "I can take another assignment after this.",
                    "Report's clean.",
                    "Nothing slipped past me.",
                    "If you need someone on the next case, I'm free.",
                    "My section's covered.",
                    "I can stay on this if you want continuity.");
            case INDIFFERENT -> choose(random,
                    "Nothing new.",
                    "Same as before.",
                    "We're fine.",
                    "No changes.",
                    "Anything else?",
                    "Still quiet.",
                    "Nothing worth calling you over for.",
                    "You need something?");
            case COLD -> choose(random,
                    "No changes.",
                    "Nothing relevant.",
                    "Clear.",
                    "No confirmed activity.",
                    "Nothing to report.",
                    "Situation's unchanged.",
                    "No casualties.",
                    "We're functional.");
            case NERVOUS -> choose(random,
                    "Nothing's happened yet.",
                    "We're okay here.",
                    "No problems. So far.",
                    "I haven't seen anything unusual.",
                    "Everything's quiet.",
                    "No one called in.",
                    "We're all accounted for.",
                    "Nothing changed since the last check.");
            case ROOKIE -> choose(random,
                    "I think we're good here.",
                    "Nothing unusual on my side.",
                    "Do you need a report?",
                    "I wrote everything down.",
                    "Nobody's reported anything new.",
                    "I can check again if you want.",
                    "I think I covered everything.",
                    "No issues I can confirm.");
            case VETERAN -> choose(random,
                    "Still quiet.",
                    "Nothing worth your time yet.",
                    "We're alive. That's the update.",
                    "No changes.",
                    "Everyone's accounted for.",
                    "Nothing ugly yet.",
                    "Same situation.",
                    "You'll hear from me if it turns bad.");
            case TIRED -> choose(random,
                    "No emergency. Thankfully.",
                    "Still here.",
                    "Nothing new. I'm tired.",
                    "Quiet enough.",
                    "No changes since I last looked.",
                    "Everything's fine. My back isn't.",
                    "No report worth waking anyone for.",
                    "We're good if nobody invents more work.");
            case CHATTY -> choose(random,
                    "Short version? Nothing happened.",
                    "You want the report or the actual version?",
                    "Quiet so far. Weirdly quiet, actually.",
                    "No changes, unless you count everyone getting bored.",
                    "I've got notes if you want them.",
                    "Nothing important, but I did notice a few things.",
                    "Everyone's fine. One person won't stop complaining.",
                    "We can go over it now or after shift.");
            case QUIET -> choose(random,
                    "Nothing.",
                    "We're good.",
                    "No changes.",
                    "Clear.",
                    "All good.",
                    "Nothing new.",
                    "Still quiet.",
                    "No.");
            case GLUTTON -> choose(random,
                    "Nothing new. Any chance we're eating soon?",
                    "We're good here. I'm starving.",
                    "No problems. Unless hunger counts.",
                    "All clear. I missed lunch.",
                    "Nothing changed. Dinner still feels far away.",
                    "We're fine. Do we have food back at base?",
                    "No activity. I could use a potato.",
                    "Everything's quiet enough for a meal.");
            case COMPASSIONATE -> choose(random,
                    "Everyone here's okay.",
                    "No casualties.",
                    "Nothing urgent. People are safe.",
                    "Nobody's hurt.",
                    "Everyone's accounted for.",
                    "No one needs extraction.",
                    "We're good here.",
                    "No civilian problems on my side.");
            case MORBID -> choose(random,
                    "Nobody died. Productive shift.",
                    "Still the same number of us.",
                    "Could've gone worse.",
                    "No bodies to explain.",
                    "Everyone's breathing.",
                    "I hope the casualty section stays short.",
                    "Quiet enough that I haven't had to count anyone twice.",
                    "Nothing fatal. That's something.");
            case SUPERSTITIOUS -> choose(random,
                    "Nothing obvious. Doesn't mean nothing's here.",
                    "It's quiet. I don't trust quiet.",
                    "No proof of anything yet.",
                    "Nothing I can point to.",
                    "No confirmed signs.",
                    "The place feels wrong, but that's not a report.",
                    "Nothing unusual enough to write down.",
                    "No evidence yet.");
            case SKEPTIC -> choose(random,
                    "Nothing we can prove.",
                    "No evidence worth reporting.",
                    "Nothing concrete.",
                    "No confirmed signs.",
                    "Everything so far has an ordinary explanation.",
                    "Nothing that survives a second look.",
                    "No reliable report.",
                    "Nothing I'd call devil activity.");
            case RECKLESS -> choose(random,
                    "Nothing happened. Shame.",
                    "Quiet assignment.",
                    "Could've handled more.",
                    "No trouble here.",
                    "Nothing worth drawing a weapon for.",
                    "Still waiting for something to happen.",
                    "Area's clear.",
                    "Nothing interesting.");
            case PESSIMIST -> choose(random,
                    "Nothing yet.",
                    "Still waiting for it to get worse.",
                    "Quiet never lasts.",
                    "No problems so far.",
                    "Everything's fine, which usually means I'm missing something.",
                    "No bad news yet.",
                    "Still too quiet.",
                    "Nothing changed. Give it time.");
        };
    }

    /**
     * Five lines per personality, drawn at 42% on every patrol reply before the audience is
     * checked. Leaders, members and outsiders therefore share this pool.
     */
    private static String getPatrolPersonalityResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random,
                    "We've got more ground to cover.",
                    "Nothing confirmed on this route.",
                    "I'm keeping the route clean before I call anything in.",
                    "If something changed out here, we'll find the part that doesn't fit.",
                    "Patrol's quiet. That's useful too.");
            case LAZY -> choose(random,
                    "I've walked this stretch enough for one life.",
                    "If patrols were any slower, we'd be standing still.",
                    "Nothing's happened and I'd like to preserve that.",
                    "I'm counting this hill as cardio.",
                    "If command wanted enthusiasm, they picked the wrong shift.");
            case AMBITIOUS -> choose(random,
                    "Quiet patrol. Nothing worth putting my name on yet.",
                    "I'd rather find nothing than write a sloppy report.",
                    "If this turns into a case, I want the first notes clean.",
                    "You don't get noticed by missing things.",
                    "I'm not coming back out here because somebody skipped a detail.");
            case INDIFFERENT -> choose(random,
                    "Still walking.",
                    "Nothing worth stopping for.",
                    "Same route.",
                    "Quiet so far.",
                    "We'll finish when we finish.");
            case COLD -> choose(random,
                    "Route's clear so far.",
                    "No confirmed signs.",
                    "Nothing relevant.",
                    "Keep moving.",
                    "No reason to stop here.");
            case NERVOUS -> choose(random,
                    "Quiet patrols make me more nervous than loud ones.",
                    "I keep thinking I hear something behind us.",
                    "Nothing's happened. That's good. I know that's good.",
                    "I hate not knowing what we're supposed to find.",
                    "Every tree looks suspicious after enough night shifts.");
            case ROOKIE -> choose(random,
                    "Still getting used to how much of this job is just walking.",
                    "I thought patrol meant we'd have a clearer route.",
                    "How do veterans remember all these landmarks?",
                    "Nobody told me patrols could be this quiet.",
                    "I'm trying not to check the same ground twice.");
            case VETERAN -> choose(random,
                    "Quiet's fine. I've had enough interesting patrols.",
                    "You learn to appreciate a route where nobody screams.",
                    "Most patrols are boring. The good ones stay that way.",
                    "Don't rush a quiet shift. That's how you miss the one thing that matters.",
                    "I've buried people after shorter walks than this.");
            case TIRED -> choose(random,
                    "My feet gave up two hills ago.",
                    "I stopped counting how long we've been out.",
                    "If the route loops back again, I'm lying down.",
                    "Quiet patrol, heavy boots.",
                    "I'd trade this whole route for ten minutes sitting down.");
            case CHATTY -> choose(random,
                    "You know what's strange? I actually like patrol when nothing happens.",
                    "We've been walking long enough that I'm starting to recognize individual trees.",
                    "I had a partner once who named every hill. Awful habit.",
                    "Nobody tells you how much of devil hunting is just looking at dirt.",
                    "If this stays quiet, I might actually finish a story today.");
            case QUIET -> choose(random,
                    "Quiet.",
                    "Nothing yet.",
                    "Still clear.",
                    "Keep moving.",
                    "Mm.");
            case GLUTTON -> choose(random,
                    "I should've packed more bread.",
                    "Patrol would be easier with food.",
                    "I can smell somebody cooking somewhere. That's cruel.",
                    "If we loop back near a village, I'm buying potatoes.",
                    "Nothing out here but walking and hunger.");
            case COMPASSIONATE -> choose(random,
                    "Quiet route means nobody needs us. Good.",
                    "I'd rather walk all day than find somebody hurt.",
                    "Nothing here so far. That's the best report.",
                    "If nobody needs us, that's a good patrol.",
                    "Boring is good when the alternative is a devil.");
            case MORBID -> choose(random,
                    "Quiet enough that nobody's bleeding in front of me. Pleasant change.",
                    "Nobody's calling for us. Good patrol so far.",
                    "Quiet enough that I haven't had to count bodies.",
                    "The nicest patrol is the one nobody remembers.",
                    "No one died on this stretch last time either. Promising.");
            case SUPERSTITIOUS -> choose(random,
                    "If the animals stay normal, I'm happy.",
                    "The route feels quieter on this side.",
                    "I don't like paths that go silent all at once.",
                    "If the birds stop, tell me.",
                    "Nothing feels wrong yet. That's not the same as feeling right.");
            case SKEPTIC -> choose(random,
                    "Nothing here that survives a second look.",
                    "No signs worth calling devil activity.",
                    "Most strange noises stay ordinary if you wait long enough.",
                    "No evidence, no case.",
                    "A quiet route is just a quiet route.");
            case RECKLESS -> choose(random,
                    "Whole patrol and nothing worth drawing a weapon for.",
                    "I was promised field work, not hiking.",
                    "If something's out here, it's taking its time.",
                    "Quiet route. Boring route.",
                    "I'd settle for one thing that actually fights back.");
            case PESSIMIST -> choose(random,
                    "Too quiet. I know, I always say that.",
                    "Nothing yet. That's usually when something happens.",
                    "The long quiet stretches are the ones I don't trust.",
                    "We finish the route, then something appears behind us. Watch.",
                    "No trouble so far. Give it time.");
        };
    }

    /**
     * Five lines per personality, drawn at 40% on every village reply before the role, night or
     * golem checks.
     */
    private static String getVillagePersonalityResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random,
                    "Most reports get less clear after the third person tells them.",
                    "We're separating what people saw from what they assumed.",
                    "Village cases are mostly patience and repetition.",
                    "Nothing gets called devil activity until the details line up.",
                    "Fear makes bad witnesses. Doesn't make them useless.");
            case LAZY -> choose(random,
                    "Every house has a different version of the same story.",
                    "If one more villager points at a different hill, I'm sitting down.",
                    "I have checked enough doors for one shift.",
                    "This would be easier if rumors stayed in one place.",
                    "Somebody always remembers a new detail after we're done asking.");
            case AMBITIOUS -> choose(random,
                    "If this becomes a real case, the first report better be clean.",
                    "Village assignments are boring until they're suddenly not.",
                    "I'm documenting the contradictions too.",
                    "If there's a pattern here, I want it before another team does.",
                    "Nothing confirmed. I'm not putting guesses in my report.");
            case INDIFFERENT -> choose(random,
                    "Still checking.",
                    "People are nervous.",
                    "Nothing confirmed.",
                    "Same stories, different houses.",
                    "We'll know if we find something.");
            case COLD -> choose(random,
                    "No confirmed devil activity.",
                    "Witness accounts conflict.",
                    "We're checking the perimeter.",
                    "Nothing conclusive.",
                    "Keep the villagers out of the search area.");
            case NERVOUS -> choose(random,
                    "Everybody here keeps looking at us like we already know the answer.",
                    "I hate when villagers whisper after we walk past.",
                    "Every door opening behind me sounds worse in a village.",
                    "Nothing's confirmed, but nobody here is relaxed.",
                    "I wish somebody would tell the same story twice.");
            case ROOKIE -> choose(random,
                    "I didn't know investigations involved this much asking the same question.",
                    "How do you tell fear from an actual warning?",
                    "I thought witnesses would agree more than this.",
                    "Nobody taught me what to do when everyone sounds certain.",
                    "I'm still learning which details matter.");
            case VETERAN -> choose(random,
                    "Scared villagers remember details in the wrong order. Happens.",
                    "Don't mistake panic for lying.",
                    "I've seen villages blame devils for ordinary nights and ignore real ones.",
                    "You listen to everyone, then trust the parts that repeat.",
                    "The village doesn't need us to be reassuring. It needs us to be right.");
            case TIRED -> choose(random,
                    "I've heard the same story six times with seven endings.",
                    "That bell is going to be in my dreams.",
                    "I need one witness who answers in a straight line.",
                    "Two more houses and I'm pretending my legs stopped working.",
                    "Village jobs somehow involve more walking than patrol.");
            case CHATTY -> choose(random,
                    "Every witness points somewhere different. Helpful.",
                    "You ever notice villagers remember more the longer you stand there?",
                    "I've heard enough gossip to last a week. Still no case.",
                    "At this point I know more gossip than evidence.",
                    "Honestly, the gossip is better organized than the witness statements.");
            case QUIET -> choose(random,
                    "Nothing confirmed.",
                    "Still checking.",
                    "Too many stories.",
                    "No pattern yet.",
                    "Mm.");
            case GLUTTON -> choose(random,
                    "Village assignments always make me hungry.",
                    "Standing around a village hungry feels deliberate.",
                    "I keep thinking about potatoes instead of the report.",
                    "If this takes another hour, I'm buying food before we leave.",
                    "I should've eaten before we started asking questions.");
            case COMPASSIONATE -> choose(random,
                    "They're scared. Doesn't mean they're wrong.",
                    "People want an answer because not knowing is worse.",
                    "I'd rather stay too long than leave somebody afraid for a real reason.",
                    "The villagers don't care which department handles what kills them.",
                    "We can follow policy without treating them like furniture.");
            case MORBID -> choose(random,
                    "No missing villagers. That's a good start.",
                    "Nobody found remains, so the mood could be worse.",
                    "Villages rebuild. Hunter teams usually don't.",
                    "Starting with questions is better than starting with bodies.",
                    "Fear travels faster than anything with legs.");
            case SUPERSTITIOUS -> choose(random,
                    "When different people notice the same odd thing, I pay attention.",
                    "Animals notice things before people do sometimes.",
                    "I don't like houses nobody wants to enter.",
                    "I know bells ring for ordinary reasons. I still notice when they sound wrong.",
                    "Some places feel watched before anyone sees anything.");
            case SKEPTIC -> choose(random,
                    "A repeated rumor is still a rumor.",
                    "If nobody saw it directly, I'm not naming it.",
                    "A broken door isn't a devil.",
                    "People get scared and connect unrelated things.",
                    "Give me damage, tracks, blood, anything that isn't a story.");
            case RECKLESS -> choose(random,
                    "If there is a devil here, it's doing a great job hiding.",
                    "I could clear the whole village faster if they let me kick doors in.",
                    "Apparently 'don't scare the witnesses' is a rule now.",
                    "I'd rather find the thing than interview another farmer.",
                    "This case needs less talking and more actual devil.");
            case PESSIMIST -> choose(random,
                    "Nothing confirmed yet. That's not as comforting as it sounds.",
                    "We'll leave, then somebody will remember the important part.",
                    "The one house we skip will be the one that mattered.",
                    "Nothing confirmed yet. I don't trust the word 'yet.'",
                    "Village cases always get worse after we decide they're nothing.");
        };
    }

    /**
     * Five lines per personality. Reached at 44% of the share left after the context roll, which
     * is 7.9% when a known context is present.
     */
    private static String getRuinsPersonalityResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random,
                    "Old structure, new report. Keep them separate.",
                    "Anything recent matters more than anything dramatic.",
                    "We're documenting before we interpret.",
                    "The site tells a better story if nobody rearranges it.",
                    "Old damage isn't evidence of a new case by itself.");
            case LAZY -> choose(random,
                    "Every old wall becomes our problem if somebody says 'devil.'",
                    "I was told this would be a quick inspection.",
                    "Ruins are mostly dust and reasons not to touch things.",
                    "If the structure collapses, I'm putting 'natural causes' in the report.",
                    "I miss assignments with chairs.");
            case AMBITIOUS -> choose(random,
                    "If this turns into a real case, I want the notes clean.",
                    "Old sites get reassigned fast once somebody finds something useful.",
                    "I'm not letting another team rewrite our first report.",
                    "If there's a pattern here, document it before anyone guesses.",
                    "A good investigation is mostly proving what didn't happen.");
            case INDIFFERENT -> choose(random,
                    "Still old.",
                    "Still checking.",
                    "Nothing conclusive.",
                    "Don't touch anything.",
                    "We'll finish eventually.");
            case COLD -> choose(random,
                    "Site remains unchanged.",
                    "No confirmed threat.",
                    "Document first.",
                    "Leave the structure as found.",
                    "Nothing relevant beyond the report yet.");
            case NERVOUS -> choose(random,
                    "I hate places where every block looks like it could hide something.",
                    "Old structures make too many noises.",
                    "I keep expecting something to move when I'm not looking.",
                    "Nothing's happened. I still don't like being inside.",
                    "Tell me if you hear stone moving.");
            case ROOKIE -> choose(random,
                    "I thought ruins would be easier. Everything already looks suspicious.",
                    "How do you tell old damage from devil damage?",
                    "Nobody mentioned how hard it is to tell what was moved recently.",
                    "I'm trying not to step on anything important.",
                    "Do we really document every weird mark?");
            case VETERAN -> choose(random,
                    "Old sites are worse when somebody says they were quiet for years.",
                    "Most dangerous things in ruins aren't dramatic.",
                    "Don't invent history because the place looks old.",
                    "I've seen people die over something they thought was just debris.",
                    "If you don't know what a mark means, leave it unnamed.");
            case TIRED -> choose(random,
                    "Dust, stone, stairs. Perfect shift.",
                    "I have been crouching over old blocks for too long.",
                    "If there's another lower chamber, I'm filing a complaint.",
                    "My back hates archaeology.",
                    "I need this ruin to stop having corners.");
            case CHATTY -> choose(random,
                    "You know, I like old structures until I have to write down every suspicious thing.",
                    "Somebody built all this and now I'm arguing with a wall about what happened later.",
                    "I could spend hours guessing what this place used to be. I won't. Officially.",
                    "Every ruin has one block that makes everyone become an expert.",
                    "The guard told me to stop narrating the investigation. Fair.");
            case QUIET -> choose(random,
                    "Don't touch it.",
                    "Still checking.",
                    "Old site.",
                    "Nothing yet.",
                    "Mm.");
            case GLUTTON -> choose(random,
                    "I brought food and somehow got dust in all of it.",
                    "Ruins make me hungry. No idea why.",
                    "If we find an old cache, the food is still evidence. Unfortunately.",
                    "I should've eaten before crawling around in here.",
                    "Everything smells like stone. I want bread.");
            case COMPASSIONATE -> choose(random,
                    "If somebody got hurt here, they deserve more than guesses.",
                    "Old remains still belonged to someone.",
                    "I'd rather take longer than disturb something we can't put back.",
                    "If people nearby are worried about this place, we should at least give them a real answer.",
                    "Not everything old is dangerous. Doesn't mean we get careless.");
            case MORBID -> choose(random,
                    "Ruins are mostly old mistakes that survived the people who made them.",
                    "Old evidence can't explain itself. That's the problem.",
                    "Old blood is still evidence. Just quieter.",
                    "People see an old place and start inventing old deaths.",
                    "Structures last longer than teams. That's not comforting.");
            case SUPERSTITIOUS -> choose(random,
                    "Old sites make people see patterns in everything. Some are real.",
                    "Old sites hold onto bad habits.",
                    "If you hear knocking from inside solid stone, don't answer it.",
                    "Some ruins feel occupied even when they're empty.",
                    "I know dust moves. I also know when it moves wrong.");
            case SKEPTIC -> choose(random,
                    "Old places make people invent stories. I prefer what the blocks actually show.",
                    "Not every mark is a contract symbol.",
                    "Heat, damage, missing blocks. Those are facts. 'Cursed' isn't.",
                    "If we can't separate old damage from recent damage, we don't have a conclusion.",
                    "Ruins attract explanations faster than evidence.");
            case RECKLESS -> choose(random,
                    "I could get through that wall in ten seconds. Apparently that's 'destroying evidence.'",
                    "I hate investigations where touching anything is forbidden.",
                    "If something's hiding in here, I'd rather it come out.",
                    "This would be faster if the structure fought back.",
                    "Nobody appreciates efficient demolition.");
            case PESSIMIST -> choose(random,
                    "The deeper section is always the one with the problem.",
                    "Every ruin looks harmless until somebody finds the one thing that isn't.",
                    "We'll document all this and then discover we missed something obvious.",
                    "Old sites don't get less dangerous because they're quiet.",
                    "If the report says 'probably nothing,' I start worrying.");
        };
    }

    /**
     * Five lines per personality. Drawn at 52% when a devil hunt's state is DEVIL_DEAD, before any
     * audience pool.
     */
    private static String getPostHuntPersonalityResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random,
                    "Give me a minute before the report.",
                    "Check the area before anyone relaxes.",
                    "Count the team, then equipment.",
                    "The fight's over. The work isn't.",
                    "Nobody leaves until we know what got damaged.");
            case LAZY -> choose(random,
                    "I'm sitting down before anyone invents more work.",
                    "If they want the report now, they can come write it.",
                    "I survived. That's my contribution for the next five minutes.",
                    "Please tell me cleanup belongs to another team.",
                    "I'm done moving unless something catches fire.");
            case AMBITIOUS -> choose(random,
                    "I want the report written while the details are fresh.",
                    "Make sure the threat class stays in the final report.",
                    "Nobody rewrites this as routine after what we just did.",
                    "I want the team names attached to this one.",
                    "We handled it. That should be documented properly.");
            case INDIFFERENT -> choose(random,
                    "It's dead.",
                    "We're done enough.",
                    "Still here.",
                    "Cleanup next.",
                    "Nothing else moving.");
            case COLD -> choose(random,
                    "Target down.",
                    "Count survivors.",
                    "Check the area.",
                    "Report casualties.",
                    "Remove nothing yet.");
            case NERVOUS -> choose(random,
                    "It's actually dead, right?",
                    "I keep expecting it to get back up.",
                    "My hands are still shaking.",
                    "Can we wait a second before moving closer?",
                    "Everybody made it? Check again.");
            case ROOKIE -> choose(random,
                    "Is this the part where we write everything down?",
                    "Do we check the body first or the team?",
                    "I thought I'd feel better when it died.",
                    "How long does the ringing in your ears last?",
                    "Nobody told me cleanup feels this strange.");
            case VETERAN -> choose(random,
                    "Count everyone before you celebrate.",
                    "Don't stand over it like it owes you closure.",
                    "Take five if you need it. Then we work.",
                    "The quiet after is always the weird part.",
                    "If you're breathing, check the person next to you.");
            case TIRED -> choose(random,
                    "I need five minutes before the report exists.",
                    "Everything hurts now that I stopped moving.",
                    "Wake me when cleanup is over.",
                    "I don't even have enough energy to complain properly.",
                    "I'm going to feel this tomorrow.");
            case CHATTY -> choose(random,
                    "You ever notice everyone gets quiet right after a fight?",
                    "I had a whole thing to say when it died. Forgot it.",
                    "Somebody remind me which part of that was supposed to be routine.",
                    "I am going to complain about this in extraordinary detail later.",
                    "I think I swallowed dirt.");
            case QUIET -> choose(random,
                    "Dead.",
                    "Done.",
                    "Count them.",
                    "Mm.",
                    "Still here.");
            case GLUTTON -> choose(random,
                    "I'm eating before I write anything.",
                    "If my bread survived that, I'm calling it a miracle.",
                    "I could eat an entire stack of potatoes.",
                    "Fight's over. Food.",
                    "Please tell me somebody packed stew.");
            case COMPASSIONATE -> choose(random,
                    "Check the wounded first.",
                    "Nobody stands alone after that.",
                    "Make sure everyone's accounted for.",
                    "If someone needs help, the report can wait.",
                    "The fight's over. Look after the team.");
            case MORBID -> choose(random,
                    "Same number of us we started with? Good.",
                    "Check the team before we assume the casualty section is empty.",
                    "It stopped moving before we did. That's enough.",
                    "At least the casualty section might stay short.",
                    "I've seen cleaner endings.");
            case SUPERSTITIOUS -> choose(random,
                    "Don't celebrate until we're away from the body.",
                    "I don't like how quiet it got.",
                    "Leave the remains alone until we know what kind of devil it was.",
                    "Some things are worse after they die.",
                    "I know it's dead. I still don't want to stand near it.");
            case SKEPTIC -> choose(random,
                    "It's dead. That doesn't explain anything else.",
                    "Don't invent a cause from the fight.",
                    "We document what happened, not what we think it meant.",
                    "Check the damage before people start guessing.",
                    "One dead devil doesn't validate every rumor around it.");
            case RECKLESS -> choose(random,
                    "That was almost fun.",
                    "I could've kept going.",
                    "Next time they send more ammunition.",
                    "I told you we had it.",
                    "I'm fine. Stop looking at the blood.");
            case PESSIMIST -> choose(random,
                    "It's dead. Now we find out what else went wrong.",
                    "Fight's over. Paperwork survives.",
                    "I don't trust an ending that clean.",
                    "Count everyone. Somebody always misses the count.",
                    "We won. I'm waiting for the cost.");
        };
    }

    /**
     * Four lines per personality. Drawn at 30% in devil-hunt combat and at 34% in any other fight.
     */
    private static String getCombatPersonalityResponse(HunterPersonality personality, RandomSource random) {
        return switch (personality) {
            case PROFESSIONAL -> choose(random, "Talk while you move.", "Eyes on it. Questions later.", "Keep your line clear.", "If you're staying, stay useful.");
            case LAZY -> choose(random, "If I survive this, I'm taking the rest of the shift off.", "Not now. I already hate this enough.", "Ask me when it's dead.", "This is a terrible time for conversation.");
            case AMBITIOUS -> choose(random, "Don't distract me now.", "Not now. I'm not losing focus here.", "Talk after we finish it.", "Keep moving. We can argue credit later.");
            case INDIFFERENT -> choose(random, "Busy.", "Later.", "Move.", "Not now.");
            case COLD -> choose(random, "Back up.", "Later.", "Keep clear.", "Move.");
            case NERVOUS -> choose(random, "Not now, not now.", "Please move.", "Can we do this after?", "I can't watch you and it.");
            case ROOKIE -> choose(random, "I really can't talk right now.", "I'm trying to keep track of it.", "Later, please.", "Just stay out of the way.");
            case VETERAN -> choose(random, "Eyes on it.", "Questions later.", "Don't stand where it can use you.", "If you're not fighting, clear the line.");
            case TIRED -> choose(random, "I do not have breath for this conversation.", "Later.", "Please let me survive before we talk.", "Move. I'm already exhausted.");
            case CHATTY -> choose(random, "I can talk and fight, but I'd rather not prove it.", "Terrible timing. Impressive, honestly.", "Later. I have several complaints prepared.", "Ask me after the thing trying to kill us stops.");
            case QUIET -> choose(random, "No.", "Later.", "Move.", "...");
            case GLUTTON -> choose(random, "Talk after. I'm already fighting hungry.", "If I die before dinner, I'm blaming this conversation.", "Later.", "Move. I missed lunch for this.");
            case COMPASSIONATE -> choose(random, "Get somewhere safe.", "Back up. Please.", "If you're hurt, move away from the fight.", "I can answer after you're clear.");
            case MORBID -> choose(random, "Ask again if we're both alive.", "This can wait.", "Move before this becomes a very short conversation.", "Later. Preferably with the same number of limbs.");
            case SUPERSTITIOUS -> choose(random, "Don't shout over it.", "Move. Something's wrong with this fight.", "Later. Keep your eyes on it.", "Not now. I don't like what it's doing.");
            case SKEPTIC -> choose(random, "Talk when we have facts and fewer teeth nearby.", "Not now.", "Move. You're blocking my view.", "Questions after the threat is gone.");
            case RECKLESS -> choose(random, "If you're talking, you can probably be fighting.", "Not now. I'm busy.", "Move or join in.", "Later. I'm busy.");
            case PESSIMIST -> choose(random, "This is already going badly. Don't add conversation.", "Later. Assuming this settles down.", "Move. I knew this would get messy.", "Not now.");
        };
    }

    /**
     * Keys are the literal strings passed by getNoEventEnvironmentResponse: weather, time,
     * temperature and biome names. Each key has a nested switch over Audience with no default,
     * giving five lines per audience. A null, empty or unmatched key returns null, which the
     * caller passes up as no environment line.
     */
    private static String getEnvironmentContextLine(String key, Audience audience, RandomSource random) {
        if (key == null || key.isEmpty()) return null;
        return switch (key) {
            // Chosen only when it is raining and biome precipitation at the hunter's block is
            // rain; thunder takes precedence over this.
            case "RAIN" -> switch (audience) {
                case LEADER -> choose(random,
                        "Rain's making everything harder to read.",
                        "No changes. Visibility's worse.",
                        "Anything subtle is getting washed out.",
                        "Rain started. We're adjusting.",
                        "Nothing urgent. Just wet.");
                case MEMBER -> choose(random,
                        "You're soaked too. Good.",
                        "If you find dry ground, keep it to yourself.",
                        "Rain duty should pay extra.",
                        "My boots gave up ten minutes ago.",
                        "Speak up. The rain's loud.");
                case OUTSIDER -> choose(random,
                        "Make it quick. Rain's getting worse.",
                        "If you're reporting tracks, show me before they're gone.",
                        "You came out in this to talk to me?",
                        "Speak up. I can barely hear you.",
                        "If something happened outside, rain may erase half of it.");
            };
            // Chosen when it is raining and the precipitation at the hunter's block is snow, so
            // the same storm can give RAIN in one place and SNOW in another.
            case "SNOW" -> switch (audience) {
                case LEADER -> choose(random,
                        "Snow's covering old signs fast.",
                        "No changes. Cold's slowing everyone down.",
                        "Fresh marks will show well if we get any.",
                        "Nothing urgent. Just freezing.",
                        "We're still functional.");
                case MEMBER -> choose(random,
                        "You can still feel your hands?",
                        "I hate winter shifts.",
                        "Snow in the boots again.",
                        "If you brought gloves, I resent you.",
                        "Cold enough for you?");
                case OUTSIDER -> choose(random,
                        "Don't stay out longer than you need to.",
                        "You need something? Keep it short, I'm freezing.",
                        "Fresh tracks show well in snow. Old ones disappear fast.",
                        "If you're traveling, watch the ice.",
                        "You picked a cold day to find Public Safety.");
            };
            // Chosen whenever the level is thundering, whatever the local precipitation, so even a
            // dry biome gets these lines in a storm.
            case "THUNDER" -> switch (audience) {
                case LEADER -> choose(random,
                        "Can't hear much in this.",
                        "No changes I can confirm over the thunder.",
                        "Visibility's bad. We're staying alert.",
                        "Nothing urgent. Weather's doing enough.",
                        "If you need me, stay close. Sound isn't carrying.");
                case MEMBER -> choose(random,
                        "Speak up.",
                        "I can't hear a thing.",
                        "Perfect weather for missing a warning.",
                        "Stay where people can see you. Nobody's hearing you.",
                        "If lightning hits me, I'm filing it as workplace injury.");
                case OUTSIDER -> choose(random,
                        "Speak up. Thunder's swallowing half of it.",
                        "If this is urgent, come closer and talk clearly.",
                        "I can't hear you from there.",
                        "Bad weather for a long story.",
                        "If you saw something, point first and explain second.");
            };
            // Reached for clear weather with dayTime from 13000 to 22999 inclusive, after a 76%
            // roll.
            case "NIGHT" -> switch (audience) {
                case LEADER -> choose(random,
                        "Quiet for this hour.",
                        "Visibility's worse, nothing else changed.",
                        "No calls since dark.",
                        "Night shift's holding together.",
                        "Nothing unusual since sunset.");
                case MEMBER -> choose(random,
                        "You got night duty too?",
                        "Keep a torch handy. It's darker than it looks between the trees.",
                        "Long night.",
                        "You hear anything out there?",
                        "If you're heading back before dawn, I envy you.");
                case OUTSIDER -> choose(random,
                        "Bad time to be wandering alone.",
                        "If you're staying out tonight, keep a torch on you.",
                        "You need something before it gets any later?",
                        "Night makes people hear devils in every cave. Still, pay attention.",
                        "If you're heading far from shelter, don't do it half-awake.");
            };
            // Reached for clear weather with dayTime from 11000 to 12999 inclusive, after a 64%
            // roll.
            case "SUNSET" -> switch (audience) {
                case LEADER -> choose(random,
                        "We're losing daylight.",
                        "Nothing changed before sunset.",
                        "Still quiet. Light's going.",
                        "No issues before dark.",
                        "We can finish this while there's light.");
                case MEMBER -> choose(random,
                        "You heading back before dark?",
                        "We should've started earlier.",
                        "Last decent light.",
                        "You got much left on your shift?",
                        "Sun's going. Perfect timing.");
                case OUTSIDER -> choose(random,
                        "If you're traveling, do it before dark.",
                        "You need something? We're losing light.",
                        "Better time to ask than after sunset.",
                        "If you're far from home, I'd start moving.",
                        "Whatever you're doing out here, finish it before night.");
            };
            // Biome keys are reached last, after weather, time and temperature rolls all miss, and
            // then only at 48%.
            case "SWAMP" -> switch (audience) {
                case LEADER -> choose(random,
                        "Movement's slow in this terrain.",
                        "No changes.",
                        "Visibility's poor near the water.",
                        "Still quiet.",
                        "We're staying on solid ground when possible.");
                case MEMBER -> choose(random,
                        "If my boot comes off in this mud, I'm leaving it.",
                        "I hate swamp assignments.",
                        "Watch where you step.",
                        "Everything smells wrong here.",
                        "I can't tell water from mud anymore.");
                case OUTSIDER -> choose(random,
                        "Watch your footing.",
                        "Stay out of deep water if you don't know the ground.",
                        "You need something?",
                        "Swamps hide holes better than devils.",
                        "Don't follow sounds into the water.");
            };
            // Biome names containing "snow" are classed SNOWY before the taiga test, so
            // snowy_taiga never reaches this key.
            case "TAIGA" -> switch (audience) {
                case LEADER -> choose(random,
                        "Cold woods. Limited sightlines.",
                        "No changes.",
                        "Still quiet between the trees.",
                        "We're keeping close.",
                        "Nothing confirmed.");
                case MEMBER -> choose(random,
                        "Cold and trees. Excellent combination.",
                        "You lose sight of someone fast in taiga.",
                        "I can hear every branch and trust none of them.",
                        "At least the snow shows movement sometimes.",
                        "Keep close.");
                case OUTSIDER -> choose(random,
                        "Don't wander between the trees after dark.",
                        "You need something?",
                        "Keep track of your path.",
                        "Cold woods get confusing fast.",
                        "If you hear something, don't run toward it.");
            };
            // Chosen for biome names containing "forest" that did not match snow, desert, savanna,
            // taiga, swamp, jungle or badlands first, for example birch_forest.
            case "FOREST" -> switch (audience) {
                case LEADER -> choose(random,
                        "Visibility's limited between the trees.",
                        "No changes.",
                        "We're keeping the paths in sight.",
                        "Still quiet.",
                        "Nothing confirmed in the woods.");
                case MEMBER -> choose(random,
                        "You hear that, or just leaves?",
                        "Trees make every sound feel closer.",
                        "Stay where I can see you.",
                        "Easy place to lose a partner.",
                        "I prefer open ground.");
                case OUTSIDER -> choose(random,
                        "If you're going through the forest, keep track of your way back.",
                        "You need something?",
                        "Don't chase noises between the trees.",
                        "Hard to tell distance in here.",
                        "Keep a torch if you're staying after dark.");
            };
            case "JUNGLE" -> switch (audience) {
                case LEADER -> choose(random,
                        "Visibility's terrible in this growth.",
                        "No changes.",
                        "We're moving slowly.",
                        "Still quiet.",
                        "Nothing confirmed.");
                case MEMBER -> choose(random,
                        "I can't see five blocks ahead.",
                        "Everything touches you in a jungle.",
                        "You hear that?",
                        "Keep your weapon clear of the vines.",
                        "I miss paths.");
                case OUTSIDER -> choose(random,
                        "Don't run through vines if something chases you.",
                        "You need something?",
                        "Keep your eyes low and high in here.",
                        "Jungle hides movement well.",
                        "Stay on a path if you have one.");
            };
            case "DESERT" -> switch (audience) {
                case LEADER -> choose(random,
                        "Visibility's good. Heat isn't.",
                        "Nothing hiding close on open ground.",
                        "No changes out here.",
                        "We're keeping to the shade when we can.",
                        "Clear sightlines.");
                case MEMBER -> choose(random,
                        "You got any water left?",
                        "I hate sand in my boots.",
                        "No shade for half a kilometer.",
                        "Desert assignments should come with extra water.",
                        "Everything looks closer than it is out here.");
                case OUTSIDER -> choose(random,
                        "If you're crossing the desert, carry water.",
                        "You need something?",
                        "Don't wander too far without shade.",
                        "Open ground helps until the heat gets you.",
                        "If you're lost, pick a direction before dark.");
            };
            case "BADLANDS" -> switch (audience) {
                case LEADER -> choose(random,
                        "Open ground. Easy sightlines.",
                        "No changes.",
                        "Heat's the main issue.",
                        "Still clear.",
                        "Nothing confirmed.");
                case MEMBER -> choose(random,
                        "Everything out here is rock and regret.",
                        "You got water?",
                        "No shade again.",
                        "At least we can see trouble coming.",
                        "My boots hate this ground.");
                case OUTSIDER -> choose(random,
                        "Carry water if you're going farther.",
                        "You need something?",
                        "Open ground doesn't mean safe ground.",
                        "Watch the drops.",
                        "Don't get caught out here after dark unprepared.");
            };
            case "SAVANNA" -> switch (audience) {
                case LEADER -> choose(random,
                        "Visibility's good.",
                        "No changes.",
                        "Heat's manageable.",
                        "Still quiet.",
                        "Nothing confirmed.");
                case MEMBER -> choose(random,
                        "Could be worse.",
                        "At least the grass isn't hiding much.",
                        "You got water?",
                        "Long sightlines.",
                        "Quiet shift so far.");
                case OUTSIDER -> choose(random,
                        "You need something?",
                        "Good visibility out here.",
                        "Keep water on you.",
                        "If you're traveling, watch the heat.",
                        "Nothing unusual nearby.");
            };
            // Covers names containing "plains" or "meadow", as long as no earlier test matched;
            // sunflower_plains lands here, snowy_plains does not.
            case "PLAINS" -> switch (audience) {
                case LEADER -> choose(random,
                        "Sightlines are good.",
                        "No changes.",
                        "Nothing moving nearby.",
                        "Still quiet.",
                        "Open ground helps.");
                case MEMBER -> choose(random,
                        "At least we can see where we're going.",
                        "Open ground. Finally.",
                        "No trees to hide behind.",
                        "Wind carries sound farther out here.",
                        "Easy walking for once.");
                case OUTSIDER -> choose(random,
                        "You need something?",
                        "Open ground's safer when you can see what approaches.",
                        "If you're traveling, you've got good visibility.",
                        "Nothing unusual nearby.",
                        "Keep an eye on the horizon.");
            };
            // Reached when the biome's base temperature is 1.0 or higher and the clear-weather
            // time rolls did not return first.
            case "HOT" -> switch (audience) {
                case LEADER -> choose(random,
                        "Heat's slowing everyone down.",
                        "Nothing urgent. We need water more than orders.",
                        "Still clear.",
                        "No changes.",
                        "We're pacing ourselves.");
                case MEMBER -> choose(random,
                        "You got water?",
                        "This armor was not designed by anyone who worked in heat.",
                        "I'm cooking in this thing.",
                        "If you know where the shade is, lead.",
                        "Hot shift.");
                case OUTSIDER -> choose(random,
                        "You need something? Find shade while we talk.",
                        "Don't run yourself dry out here.",
                        "If you've got water, keep it.",
                        "Heat makes people careless. Don't be one of them.",
                        "Make it quick. Sun's brutal.");
            };
            // This string key is the temperature bucket for a base temperature of 0.15 or lower;
            // it is unrelated to the COLD personality constant.
            case "COLD" -> switch (audience) {
                case LEADER -> choose(random,
                        "Cold's getting to the team.",
                        "Nothing urgent. Everyone's just freezing.",
                        "No changes.",
                        "We're moving enough to stay warm.",
                        "Still functional.");
                case MEMBER -> choose(random,
                        "My fingers stopped cooperating.",
                        "You warm enough?",
                        "I should've brought another layer.",
                        "Cold shifts make every weapon feel heavier.",
                        "I can feel this job in my teeth.");
                case OUTSIDER -> choose(random,
                        "You need something? I'm trying to keep my hands warm.",
                        "Don't stay outside longer than you have to.",
                        "If you're hurt, cold makes it worse.",
                        "You look cold.",
                        "Make it quick.");
            };
            default -> null;
        };
    }

    /**
     * The first matching condition decides, in the order thunder, rain, snow, night, hot, cold,
     * then the biome groups. If that condition's switch has no case for the personality it returns
     * null, and later conditions are not tried. For example, a CHATTY hunter in thunder gets null
     * even in a forest.
     */
    private static String getPersonalityEnvironmentResponse(TimeContext time, WeatherContext weather, TemperatureContext temperature, BiomeContext biome, Audience audience, HunterPersonality personality, RandomSource random) {
        // Four groups answer in thunder; every other personality gets null and the caller falls
        // back to the generic thunder lines.
        if (weather == WeatherContext.THUNDER) {
            return switch (personality) {
                case PROFESSIONAL, VETERAN -> choose(random,
                        "Keep your eyes moving. Sound's useless right now.",
                        "Visual contact matters more in this weather.",
                        "Don't rely on hearing anything tonight.");
                case LAZY, TIRED -> choose(random,
                        "Perfect. Now the weather's yelling too.",
                        "I was tired before the sky started making noise.",
                        "This shift keeps improving.");
                case NERVOUS -> choose(random,
                        "I hate not hearing what's behind me.",
                        "Every thunderclap sounds too close.",
                        "If something moves behind us, I'm not hearing it.");
                case SUPERSTITIOUS -> choose(random,
                        "Thunder makes bad places feel worse.",
                        "I don't like how the sound carries here.",
                        "Weather like this hides too much.");
                default -> null;
            };
        }
        if (weather == WeatherContext.RAIN) {
            return switch (personality) {
                case PROFESSIONAL, SKEPTIC -> choose(random,
                        "Rain ruins evidence faster than people think.",
                        "Anything on the ground gets less useful by the minute.",
                        "If there were tracks here, I hope somebody saw them earlier.");
                case LAZY -> choose(random,
                        "If this isn't urgent, I'm going back under something with a roof.",
                        "I was dry once today.",
                        "I have officially done enough walking in rain.");
                case VETERAN -> choose(random,
                        "Rain hides a lot. Don't let it make you careless.",
                        "Bad weather doesn't make the shift safer.",
                        "I've worked worse rain. Still hate it.");
                case TIRED -> choose(random,
                        "Wet armor somehow weighs twice as much.",
                        "Everything feels heavier in rain.",
                        "I need dry clothes and eight hours.");
                case GLUTTON -> choose(random,
                        "My bread's wet. Again.",
                        "Rain got into the food.",
                        "I should've wrapped the bread better.");
                default -> null;
            };
        }
        if (weather == WeatherContext.SNOW) {
            return switch (personality) {
                case LAZY, TIRED -> choose(random,
                        "Cold makes every step feel personal.",
                        "I am not built for this shift.",
                        "Snow is pretty until you're assigned to stand in it.");
                case ROOKIE -> choose(random,
                        "I didn't know your fingers could hurt from being cold this fast.",
                        "Nobody mentioned winter gear in training.",
                        "Is it normal to stop feeling your face?");
                case VETERAN -> choose(random,
                        "Keep moving. Cold gets worse when you stand around.",
                        "Snow shows fresh movement well. Use that.",
                        "Don't waste the one useful thing about snow.");
                case GLUTTON -> choose(random,
                        "I would kill for hot stew.",
                        "I can't stop thinking about soup.",
                        "Hot food after this. Non-negotiable.");
                default -> null;
            };
        }
        // Reached only in clear weather, since thunder, rain and snow all return above. Sunset has
        // no personality lines.
        if (time == TimeContext.NIGHT) {
            return switch (personality) {
                case NERVOUS -> choose(random,
                        "I hear too much at night.",
                        "Every sound travels wrong after dark.",
                        "I don't like not seeing past the light.");
                case ROOKIE -> choose(random,
                        "Night assignments still feel different.",
                        "Everything looks farther away after dark.",
                        "I'm still getting used to working this late.");
                case VETERAN -> choose(random,
                        "Night shift. Keep your eyes moving.",
                        "Darkness makes distance hard to judge.",
                        "Most mistakes at night start with staring at one spot.");
                case TIRED -> choose(random,
                        "I should've been asleep two hours ago.",
                        "Night shift again.",
                        "My body thinks this is a personal attack.");
                case MORBID -> choose(random,
                        "Most bad calls seem to happen after dark.",
                        "Night shifts make the casualty reports feel predictable.",
                        "Nothing good ever schedules itself for daylight.");
                default -> null;
            };
        }
        // Temperature comes after night, so on a hot night a personality without a night case gets
        // null without its heat line being checked.
        if (temperature == TemperatureContext.HOT) {
            return switch (personality) {
                case PROFESSIONAL -> choose(random,
                        "Stay hydrated. Heat makes people sloppy.",
                        "Take the heat seriously. It ruins judgment before you notice.",
                        "Pace yourself.");
                case LAZY -> choose(random,
                        "If this isn't urgent, I'm going back to the shade.",
                        "I'm not moving fast in this heat for anybody.",
                        "Heat has reduced my professional enthusiasm to zero.");
                case GLUTTON -> choose(random,
                        "I brought food and forgot extra water. Brilliant.",
                        "Warm bread in this heat was a terrible idea.",
                        "I want water more than food. That's how bad this is.");
                default -> null;
            };
        }
        if (temperature == TemperatureContext.COLD) {
            return switch (personality) {
                case COLD -> choose(random,
                        "Cold.",
                        "Make it quick.",
                        "Hands are getting stiff.");
                case NERVOUS -> choose(random,
                        "I can't tell if I'm shaking from cold anymore.",
                        "My hands won't stay still.",
                        "Cold makes everything harder to grip.");
                case VETERAN -> choose(random,
                        "Keep your hands moving.",
                        "Don't let your fingers go numb around a weapon.",
                        "Cold punishes people who stop paying attention.");
                default -> null;
            };
        }
        // Biome tests come last. SNOWY, SAVANNA, PLAINS and OTHER have no personality lines, so
        // those biomes always yield null here.
        if (biome == BiomeContext.SWAMP) {
            return switch (personality) {
                case LAZY, TIRED -> choose(random,
                        "If my boot stays in the mud, I'm leaving it.",
                        "This ground is exhausting.",
                        "I hate every step in this place.");
                case SUPERSTITIOUS -> choose(random,
                        "Water hides too much here.",
                        "I don't like places where the ground moves under you.",
                        "Swamps feel occupied even when they're empty.");
                case SKEPTIC -> choose(random,
                        "Swamps make normal sounds seem strange.",
                        "Half the creepy noises here are frogs and water.",
                        "Terrain first, devil theories second.");
                default -> null;
            };
        }
        // Desert and badlands share one set of lines.
        if (biome == BiomeContext.DESERT || biome == BiomeContext.BADLANDS) {
            return switch (personality) {
                case PROFESSIONAL -> choose(random,
                        "Open sightlines help. Heat doesn't.",
                        "Keep water on you.",
                        "Don't mistake visibility for safety.");
                case TIRED -> choose(random,
                        "No shade. Excellent.",
                        "I can feel the sun through the armor.",
                        "This place drains you.");
                case PESSIMIST -> choose(random,
                        "At least we'll see trouble coming.",
                        "Nothing to hide behind out here. Including us.",
                        "Open ground just means both sides see each other.");
                default -> null;
            };
        }
        // The three wooded buckets share one set of lines.
        if (biome == BiomeContext.FOREST || biome == BiomeContext.TAIGA || biome == BiomeContext.JUNGLE) {
            return switch (personality) {
                case NERVOUS -> choose(random,
                        "Too many places to lose sight of something.",
                        "I hate not seeing past the next tree.",
                        "Everything sounds close in here.");
                case VETERAN -> choose(random,
                        "Don't stare into the trees. Watch the gaps.",
                        "Keep track of where your partner is.",
                        "Dense ground makes people separate without noticing.");
                case CHATTY -> choose(random,
                        "You know how every forest has one bird that sounds like somebody screaming?",
                        "I swear trees make distances impossible to judge.",
                        "I liked forests more before this job.");
                default -> null;
            };
        }
        return null;
    }

    /**
     * Reduces the day counter to one 24000-tick day; floorMod keeps the result in 0..23999 even
     * for negative input. Example: 37500 becomes 13500, which is NIGHT; 11000 is SUNSET; 23000 and
     * 500 are both DAY.
     */
    private static TimeContext getInteractionTimeContext(ServerLevel level) {
        long dayTime = Math.floorMod(level.getDayTime(), 24000L);
        if (dayTime >= 11000L && dayTime < 13000L) return TimeContext.SUNSET;
        if (dayTime >= 13000L && dayTime < 23000L) return TimeContext.NIGHT;
        return TimeContext.DAY;
    }

    /**
     * Thunder is checked before rain and biome, so a thundering level always reads as THUNDER.
     * Outside thunder, rain turns into SNOW, RAIN or CLEAR according to local precipitation.
     */
    private static WeatherContext getInteractionWeatherContext(ServerLevel level, BlockPos position) {
        if (level.isThundering()) return WeatherContext.THUNDER;
        if (level.isRaining()) {
            Biome biome = level.getBiome(position).value();
            // The precipitation is looked up at the hunter's exact block, so a biome without
            // precipitation stays CLEAR even while the level is raining.
            Biome.Precipitation precipitation = biome.getPrecipitationAt(position);
            if (precipitation == Biome.Precipitation.SNOW) return WeatherContext.SNOW;
            if (precipitation == Biome.Precipitation.RAIN) return WeatherContext.RAIN;
        }
        return WeatherContext.CLEAR;
    }

    /**
     * Uses the biome's base temperature alone, without any position adjustment. The bounds are
     * inclusive: 0.15 reads as COLD, 1.0 as HOT, and 0.5 as TEMPERATE.
     */
    private static TemperatureContext getInteractionTemperatureContext(ServerLevel level, BlockPos position) {
        Biome biome = level.getBiome(position).value();
        float temperature = biome.getBaseTemperature();
        if (temperature <= 0.15F) return TemperatureContext.COLD;
        if (temperature >= 1.0F) return TemperatureContext.HOT;
        return TemperatureContext.TEMPERATE;
    }

    private static BiomeContext getInteractionBiomeContext(ServerLevel level, BlockPos position) {
        // unwrapKey is empty for a biome holder without a registry key; the empty name then
        // matches nothing and gives OTHER. Only the path is used, so a biome from any namespace
        // whose path contains one of these words is classed the same way.
        String biomeName = level.getBiome(position).unwrapKey()
                .map(key -> key.location().getPath().toLowerCase())
                .orElse("");
        // Test order decides names that contain several words. snowy_taiga and snowy_plains
        // contain "snow" and become SNOWY, not TAIGA or PLAINS; savanna_plateau becomes SAVANNA,
        // and old_growth_pine_taiga becomes TAIGA.
        if (biomeName.contains("snow") || biomeName.contains("frozen") || biomeName.contains("ice") || biomeName.contains("grove")) return BiomeContext.SNOWY;
        if (biomeName.contains("desert")) return BiomeContext.DESERT;
        if (biomeName.contains("savanna")) return BiomeContext.SAVANNA;
        if (biomeName.contains("taiga")) return BiomeContext.TAIGA;
        if (biomeName.contains("swamp")) return BiomeContext.SWAMP;
        if (biomeName.contains("jungle")) return BiomeContext.JUNGLE;
        if (biomeName.contains("badlands")) return BiomeContext.BADLANDS;
        if (biomeName.contains("forest")) return BiomeContext.FOREST;
        if (biomeName.contains("plains") || biomeName.contains("meadow")) return BiomeContext.PLAINS;
        return BiomeContext.OTHER;
    }

    /**
     * Starts from a per-personality chance to face the player and a chance to ignore. It nudges
     * both by the wording of the given reply, the hunter's role and the player's leader flag,
     * clamps them, then uses one roll. Low rolls face, high rolls ignore, and the middle band
     * glances.
     */
    public static AttentionMode getAttentionMode(DevilHunterEntity hunter, ServerPlayer player, String response, RandomSource random) {
        if (hunter == null || player == null || random == null) return AttentionMode.IGNORE;

        String eventType = hunter.getPersistentData().getString(TAG_EVENT_TYPE);
        // A fighting hunter always ignores the player, matching the combat lines getResponse gives
        // in the same state.
        if (isActivelyFighting(hunter, eventType)) return AttentionMode.IGNORE;

        // Reads without creating. A hunter with no stored personality is treated as PROFESSIONAL
        // here, but getResponse would roll and store one instead.
        HunterPersonality personality = getStoredPersonality(hunter);
        // Base face chance, from QUIET's 0.18 to CHATTY's 0.82. A switch with no default, so each
        // new personality needs a value here.
        float faceChance = switch (personality) {
            case PROFESSIONAL -> 0.62F;
            case LAZY -> 0.24F;
            case AMBITIOUS -> 0.58F;
            case INDIFFERENT -> 0.20F;
            case COLD -> 0.28F;
            case NERVOUS -> 0.76F;
            case ROOKIE -> 0.72F;
            case VETERAN -> 0.44F;
            case TIRED -> 0.26F;
            case CHATTY -> 0.82F;
            case QUIET -> 0.18F;
            case GLUTTON -> 0.42F;
            case COMPASSIONATE -> 0.78F;
            case MORBID -> 0.36F;
            case SUPERSTITIOUS -> 0.66F;
            case SKEPTIC -> 0.50F;
            case RECKLESS -> 0.54F;
            case PESSIMIST -> 0.42F;
        };

        // Seven personalities get a higher base chance to ignore; all others start at 0.12.
        float ignoreChance = switch (personality) {
            case LAZY -> 0.36F;
            case INDIFFERENT -> 0.44F;
            case COLD -> 0.34F;
            case VETERAN -> 0.22F;
            case TIRED -> 0.32F;
            case QUIET -> 0.48F;
            case MORBID -> 0.24F;
            default -> 0.12F;
        };

        // A null reply becomes an empty line, which matches none of the adjustments below.
        String line = response == null ? "" : response.trim();
        String lower = line.toLowerCase();
        // A question pulls the hunter toward facing: face +0.18, ignore -0.08.
        if (line.endsWith("?")) {
            faceChance += 0.18F;
            ignoreChance -= 0.08F;
        }
        // Substring checks on the lowercased line, so "Stay back." and "stay back" both match. A
        // line can match the question check and this one and receive both adjustments.
        if (lower.contains("stay back")
                || lower.contains("keep your distance")
                || lower.contains("don't come")
                || lower.contains("stay there")
                || lower.contains("you okay")
                || lower.contains("are you hurt")
                || lower.contains("what happened")
                || lower.contains("need help")
                || lower.contains("look at me")) {
            faceChance += 0.22F;
            ignoreChance -= 0.10F;
        }
        // Exact, case-sensitive matches on the trimmed line, pushing toward ignoring. "Mm?" also
        // ends with "?", so it gets the question adjustment too.
        if (line.equals("Mm.") || line.equals("Mm?") || line.equals("...") || line.equals("Nothing.")
                || line.equals("No changes.") || line.equals("Still checking.") || line.equals("Still working.")
                || line.equals("Busy.") || line.equals("Later.") || line.equals("Move.")) {
            ignoreChance += 0.28F;
            faceChance -= 0.18F;
        }

        String role = hunter.getPersistentData().getString(TAG_EVENT_ROLE);
        // Hunters busy with an inspection or a search are nudged toward ignoring, whatever the
        // event type.
        if ("INSPECTOR".equals(role) || "SEARCH".equals(role)) {
            ignoreChance += 0.10F;
            faceChance -= 0.06F;
        }

        ChainsawmanModVariables.PlayerVariables vars =
                player.getData(ChainsawmanModVariables.PLAYER_VARIABLES);
        // Only the leader flag matters here; membership alone does not change the odds.
        if (vars.publicLeader) {
            faceChance += 0.12F;
            ignoreChance -= 0.08F;
        }

        // Clamped so FACE keeps at least 5% and at most 95%, and IGNORE between 2% and 75%.
        // Example: CHATTY saying "You okay?" gets face 0.82 + 0.18 + 0.22 = 1.22, clamped to 0.95,
        // and ignore 0.12 - 0.08 - 0.10 = -0.06, clamped to 0.02.
        faceChance = Math.max(0.05F, Math.min(0.95F, faceChance));
        ignoreChance = Math.max(0.02F, Math.min(0.75F, ignoreChance));

        // One roll against both bands. When face + ignore exceed 1 the bands overlap, and FACE
        // wins in the overlap. Example: QUIET saying "Mm." has face 0.05 and ignore 0.75, so FACE
        // below 0.05, IGNORE above 0.25, GLANCE from 0.05 to 0.25.
        float roll = random.nextFloat();
        if (roll < faceChance) return AttentionMode.FACE;
        if (roll > 1.0F - ignoreChance) return AttentionMode.IGNORE;
        return AttentionMode.GLANCE;
    }

    /**
     * Read-only counterpart of getOrCreatePersonality. It never writes the tag, and it returns
     * PROFESSIONAL for a null hunter, a missing tag or a name valueOf rejects.
     */
    private static HunterPersonality getStoredPersonality(DevilHunterEntity hunter) {
        if (hunter == null) return HunterPersonality.PROFESSIONAL;
        String stored = hunter.getPersistentData().getString(TAG_PERSONALITY);
        if (!stored.isEmpty()) {
            try {
                // valueOf needs the exact, case-sensitive constant name; anything else throws
                // IllegalArgumentException, which is caught so the fallback applies.
                return HunterPersonality.valueOf(stored);
            } catch (IllegalArgumentException ignored) {
            }
        }
        return HunterPersonality.PROFESSIONAL;
    }

    /**
     * Returns the stored personality when its name is valid. Otherwise it rolls one and writes it,
     * so later calls on this hunter, including getAttentionMode, see the same value.
     */
    private static HunterPersonality getOrCreatePersonality(DevilHunterEntity hunter, RandomSource random) {
        String stored = hunter.getPersistentData().getString(TAG_PERSONALITY);
        if (!stored.isEmpty()) {
            try {
                return HunterPersonality.valueOf(stored);
            } catch (IllegalArgumentException ignored) {
            }
        }

        // A missing tag or one that fails valueOf is replaced by a fresh roll and written back,
        // overwriting the unreadable value.
        HunterPersonality personality = rollPersonality(random);
        hunter.getPersistentData().putString(TAG_PERSONALITY, personality.name());
        return personality;
    }

    // Weighted roll: common personalities take wide bands, rare ones a single point.
    private static HunterPersonality rollPersonality(RandomSource random) {
        // nextInt(100) gives 0 to 99, and each threshold takes a band. PROFESSIONAL 14%, VETERAN
        // 11, TIRED 10, COLD 9, ROOKIE 8, NERVOUS 8, LAZY 7, INDIFFERENT 6, AMBITIOUS 6, QUIET 5,
        // CHATTY 4, PESSIMIST 3, COMPASSIONATE 3, SKEPTIC 2. GLUTTON, MORBID, SUPERSTITIOUS and
        // RECKLESS get 1 each, with 99 alone giving RECKLESS. The bands add up to 100.
        int roll = random.nextInt(100);
        if (roll < 14) return HunterPersonality.PROFESSIONAL;
        if (roll < 25) return HunterPersonality.VETERAN;
        if (roll < 35) return HunterPersonality.TIRED;
        if (roll < 44) return HunterPersonality.COLD;
        if (roll < 52) return HunterPersonality.ROOKIE;
        if (roll < 60) return HunterPersonality.NERVOUS;
        if (roll < 67) return HunterPersonality.LAZY;
        if (roll < 73) return HunterPersonality.INDIFFERENT;
        if (roll < 79) return HunterPersonality.AMBITIOUS;
        if (roll < 84) return HunterPersonality.QUIET;
        if (roll < 88) return HunterPersonality.CHATTY;
        if (roll < 91) return HunterPersonality.PESSIMIST;
        if (roll < 94) return HunterPersonality.COMPASSIONATE;
        if (roll < 96) return HunterPersonality.SKEPTIC;
        if (roll < 97) return HunterPersonality.GLUTTON;
        if (roll < 98) return HunterPersonality.MORBID;
        if (roll < 99) return HunterPersonality.SUPERSTITIOUS;
        return HunterPersonality.RECKLESS;
    }

    /**
     * Uses the same 13000 to 22999 range as the NIGHT time context, so village night checks and
     * environment night lines agree.
     */
    private static boolean isNight(ServerLevel level) {
        long dayTime = Math.floorMod(level.getDayTime(), 24000L);
        return dayTime >= 13000L && dayTime < 23000L;
    }

    /**
     * Uniform pick: nextInt(length) gives an index from 0 to length-1, so each of n options has
     * chance 1/n. An empty option list gives "What?", the same text getResponse returns for null
     * arguments.
     */
    private static String choose(RandomSource random, String... options) {
        if (options == null || options.length == 0) return "What?";
        return options[random.nextInt(options.length)];
    }
}
