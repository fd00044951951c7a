/*
 * Picks a two-line exchange for a pair of devil hunters doing follow-up work after an incident,
 * based on the incident, the goal, the pair and the conditions around them. The static initializer
 * fills one table of candidate lines. In each candidate, a null field or an ANY value means the
 * field is not checked. `getDialogue` calls `buildContext` to take a snapshot of the world, the
 * aftermath record and the hunters. It keeps every candidate that `Dialogue.matches` accepts, and
 * then usually picks among those with the highest `specificity`. Building the context also writes
 * pair-style and personality tags into both hunters' persistent data, so one pair keeps the same
 * style from one call to the next.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.world.PublicSafetyHunterInteractionMessages.HunterPersonality;

/**
 * Static-only holder: the private constructor below blocks instances, and all state is the
 * `DIALOGUES` table filled during class initialization.
 */
public final class PublicSafetyAftermathMessages {
    /**
     * Persistent-data key holding a hunter's event role string. `getRole` reads it but this class
     * never writes it.
     */
    private static final String TAG_EVENT_ROLE = "WorldEventRole";
    /**
     * Persistent-data key for a hunter's personality, stored as the enum constant's name. This
     * class reads it and, when it is blank, fills it in from the chosen pair style.
     */
    private static final String TAG_PERSONALITY = "PublicSafetyInteractionPersonality";
    /**
     * Persistent-data key for the pair style. It is copied onto every hunter in the list, so
     * reading from either of the first two hunters recovers the same style.
     */
    private static final String TAG_PAIR_STYLE = "AftermathPairStyle";

    /**
     * Not meant to be called; all members are static.
     */
    private PublicSafetyAftermathMessages() {
    }

    /**
     * Time bucket from `getTimeContext`. In candidates, ANY means time is not checked; a built
     * context only ever holds DAY, SUNSET or NIGHT.
     */
    public enum TimeContext {
        ANY,
        DAY,
        SUNSET,
        NIGHT
    }

    /**
     * Weather bucket from `getWeatherContext`. ANY is only used by candidates, as a wildcard.
     */
    public enum WeatherContext {
        ANY,
        CLEAR,
        RAIN,
        SNOW,
        THUNDER
    }

    /**
     * Buckets of the biome's base temperature, from `getTemperatureContext`. ANY is the wildcard
     * for candidates.
     */
    public enum TemperatureContext {
        ANY,
        COLD,
        TEMPERATE,
        HOT
    }

    /**
     * Coarse biome family found by substring tests on the biome id path in `getBiomeContext`.
     * OTHER catches every path that no test matched, and ANY is the wildcard for candidates.
     */
    public enum BiomeContext {
        ANY,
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
     * How many of the starting hunters died, from `getCasualtyContext`: NONE for zero deaths, ALL
     * when deaths reach the starting count, and SOME otherwise.
     */
    public enum CasualtyContext {
        ANY,
        NONE,
        SOME,
        ALL
    }

    /**
     * Whether a player took part, from the aftermath's `playerParticipated` flag. ANY is the
     * wildcard for candidates.
     */
    public enum ParticipationContext {
        ANY,
        PLAYER_INVOLVED,
        NO_PLAYER_INVOLVEMENT
    }

    /**
     * Whether a live iron golem is near the position. `buildContext` measures this only for
     * village investigations and leaves ANY for other incidents, so a candidate that requires
     * PRESENT or ABSENT can never match outside a village incident.
     */
    public enum GolemContext {
        ANY,
        PRESENT,
        ABSENT
    }

    /**
     * Whether crop blocks are near the position. It is measured only for village investigations,
     * the same way as the golem context.
     */
    public enum CropContext {
        ANY,
        PRESENT,
        ABSENT
    }

    /**
     * Names a pairing of two hunter personalities. The first constant's personality goes to the
     * first hunter in the list and the second to the second hunter. Candidates are tagged with a
     * style, and a pair's style is kept in entity tags so it stays stable.
     */
    public enum PairStyle {
        /**
         * ANY and MIXED carry no personalities. ANY is the candidate wildcard and never becomes a
         * pair's actual style. MIXED is the style a pair gets when no named combination fits.
         */
        ANY(null, null),
        MIXED(null, null),
        PROFESSIONAL_PROFESSIONAL(HunterPersonality.PROFESSIONAL, HunterPersonality.PROFESSIONAL),
        PROFESSIONAL_LAZY(HunterPersonality.PROFESSIONAL, HunterPersonality.LAZY),
        LAZY_LAZY(HunterPersonality.LAZY, HunterPersonality.LAZY),
        PROMOTION_PROMOTION(HunterPersonality.AMBITIOUS, HunterPersonality.AMBITIOUS),
        PROMOTION_INDIFFERENT(HunterPersonality.AMBITIOUS, HunterPersonality.INDIFFERENT),
        COLD_COLD(HunterPersonality.COLD, HunterPersonality.COLD),
        NERVOUS_VETERAN(HunterPersonality.NERVOUS, HunterPersonality.VETERAN),
        ROOKIE_VETERAN(HunterPersonality.ROOKIE, HunterPersonality.VETERAN),
        TIRED_TIRED(HunterPersonality.TIRED, HunterPersonality.TIRED),
        CHATTY_QUIET(HunterPersonality.CHATTY, HunterPersonality.QUIET),
        GLUTTON_LAZY(HunterPersonality.GLUTTON, HunterPersonality.LAZY),
        SUPERSTITIOUS_SKEPTIC(HunterPersonality.SUPERSTITIOUS, HunterPersonality.SKEPTIC),
        /**
         * The constant's name and its second personality differ: the value assigned to the second
         * hunter is PROFESSIONAL.
         */
        COMPASSIONATE_BY_THE_BOOK(HunterPersonality.COMPASSIONATE, HunterPersonality.PROFESSIONAL),
        INDIFFERENT_INDIFFERENT(HunterPersonality.INDIFFERENT, HunterPersonality.INDIFFERENT),
        /**
         * Here the second personality assigned is VETERAN.
         */
        MORBID_CALM(HunterPersonality.MORBID, HunterPersonality.VETERAN),
        RECKLESS_VETERAN(HunterPersonality.RECKLESS, HunterPersonality.VETERAN),
        PESSIMIST_PROFESSIONAL(HunterPersonality.PESSIMIST, HunterPersonality.PROFESSIONAL);

        /**
         * The two fields are null only for ANY and MIXED. Code that assigns personalities checks
         * for null before using them.
         */
        private final HunterPersonality first;
        private final HunterPersonality second;

        PairStyle(HunterPersonality first, HunterPersonality second) {
            this.first = first;
            this.second = second;
        }

        /**
         * Used when a style is chosen or restored, to fill in a missing personality for the first
         * and second hunters.
         */
        public HunterPersonality firstPersonality() {
            return first;
        }

        public HunterPersonality secondPersonality() {
            return second;
        }
    }

    /**
     * Snapshot of one situation, built by `buildContext` and compared against every candidate.
     * String fields are never null here: missing values become "unknown", and ruins or devil
     * fields that do not apply become "none". The role strings default to "UNKNOWN".
     */
    public record DialogueContext(
            PublicSafetyIncidentRegistry.IncidentType incidentType,
            PublicSafetyIncidentRegistry.IncidentOutcome sourceOutcome,
            PublicSafetyAftermath.AftermathType aftermathType,
            PublicSafetyAftermath.AftermathGoal goal,
            PairStyle pairStyle,
            HunterPersonality firstPersonality,
            HunterPersonality secondPersonality,
            String firstRole,
            String secondRole,
            int huntersStarted,
            int huntersSurvived,
            int hunterDeaths,
            boolean playerParticipated,
            CasualtyContext casualties,
            ParticipationContext participation,
            TimeContext time,
            WeatherContext weather,
            TemperatureContext temperature,
            BiomeContext biome,
            GolemContext golem,
            CropContext crops,
            String devilType,
            String ruinType,
            String ruinsInvestigationContext,
            String ruinsMotive,
            String ruinsSpawnMode,
            String ruinsStructureSignature,
            BlockPos villageCenter
    ) {
    }

    /**
     * One candidate exchange. A null field, or a field set to its enum's ANY, means "don't care".
     * Every other field must equal the context for the candidate to match. `first` and `second`
     * are the lines returned for the first and second speaker.
     */
    private record Dialogue(
            PairStyle style,
            PublicSafetyIncidentRegistry.IncidentType incidentType,
            PublicSafetyIncidentRegistry.IncidentOutcome sourceOutcome,
            PublicSafetyAftermath.AftermathType aftermathType,
            PublicSafetyAftermath.AftermathGoal goal,
            Integer huntersStarted,
            Integer huntersSurvived,
            Integer hunterDeaths,
            CasualtyContext casualties,
            ParticipationContext participation,
            String firstRole,
            String secondRole,
            TimeContext time,
            WeatherContext weather,
            TemperatureContext temperature,
            BiomeContext biome,
            GolemContext golem,
            CropContext crops,
            String devilType,
            String ruinType,
            String ruinsInvestigationContext,
            String ruinsMotive,
            String ruinsSpawnMode,
            String first,
            String second
    ) {
        /**
         * Rejects the candidate as soon as any constrained field differs from the context, and
         * accepts it only if all of them agree. The order of the checks affects only speed, not
         * the result.
         */
        private boolean matches(DialogueContext context) {
            // A specific style must equal the pair's style exactly. MIXED candidates therefore
            // only fire for pairs that resolved to MIXED, such as a single hunter.
            if (style != PairStyle.ANY && style != context.pairStyle()) {
                return false;
            }
            if (incidentType != null && incidentType != context.incidentType()) {
                return false;
            }
            if (sourceOutcome != null && sourceOutcome != context.sourceOutcome()) {
                return false;
            }
            if (aftermathType != null && aftermathType != context.aftermathType()) {
                return false;
            }
            if (goal != null && goal != context.goal()) {
                return false;
            }
            // The boxed `Integer` is unboxed against the context's `int` when it is non-null, so
            // the comparison is by value.
            if (huntersStarted != null && huntersStarted != context.huntersStarted()) {
                return false;
            }
            if (huntersSurvived != null && huntersSurvived != context.huntersSurvived()) {
                return false;
            }
            if (hunterDeaths != null && hunterDeaths != context.hunterDeaths()) {
                return false;
            }
            if (casualties != CasualtyContext.ANY && casualties != context.casualties()) {
                return false;
            }
            if (participation != ParticipationContext.ANY && participation != context.participation()) {
                return false;
            }
            // Role strings are compared with `equals`, which is case-sensitive. The devil and
            // ruins strings further down are compared ignoring case through `matchesString`.
            if (firstRole != null && !firstRole.equals(context.firstRole())) {
                return false;
            }
            if (secondRole != null && !secondRole.equals(context.secondRole())) {
                return false;
            }
            if (time != TimeContext.ANY && time != context.time()) {
                return false;
            }
            if (weather != WeatherContext.ANY && weather != context.weather()) {
                return false;
            }
            if (temperature != TemperatureContext.ANY && temperature != context.temperature()) {
                return false;
            }
            if (biome != BiomeContext.ANY && biome != context.biome()) {
                return false;
            }
            if (golem != GolemContext.ANY && golem != context.golem()) {
                return false;
            }
            if (crops != CropContext.ANY && crops != context.crops()) {
                return false;
            }
            // A null required string passes. Otherwise the required string is compared, ignoring
            // case, with the context value, and a blank context value is read as "unknown".
            if (!matchesString(devilType, context.devilType())) {
                return false;
            }
            if (!matchesString(ruinType, context.ruinType())) {
                return false;
            }
            if (!matchesString(ruinsInvestigationContext, context.ruinsInvestigationContext())) {
                return false;
            }
            if (!matchesString(ruinsMotive, context.ruinsMotive())) {
                return false;
            }
            return matchesString(ruinsSpawnMode, context.ruinsSpawnMode());
        }

        /**
         * Scores how narrowly the candidate is written. Each constrained field adds a fixed
         * weight: goal 10, aftermath type 9, outcome, casualties, ruins context and motive 7 each,
         * a matched style 6, and so on, down to 1 for each environment field. `getDialogue` uses
         * the highest score to choose among matches. Ruins spawn mode and the personality fields
         * add nothing.
         */
        private int specificity(DialogueContext context) {
            int score = 0;

            // The style adds points only when it is a real style equal to the pair's. ANY
            // candidates get none, which lets a style-tagged candidate outrank the generic one for
            // the same goal.
            if (style != PairStyle.ANY && style == context.pairStyle()) {
                score += 6;
            }
            // Every candidate registered in this class sets a goal, so every match scores at least
            // 10.
            if (goal != null) {
                score += 10;
            }
            if (aftermathType != null) {
                score += 9;
            }
            if (sourceOutcome != null) {
                score += 7;
            }
            if (huntersStarted != null) {
                score += 5;
            }
            if (huntersSurvived != null) {
                score += 5;
            }
            if (hunterDeaths != null) {
                score += 6;
            }
            if (casualties != CasualtyContext.ANY) {
                score += 7;
            }
            if (ruinsInvestigationContext != null) {
                score += 7;
            }
            if (ruinsMotive != null) {
                score += 7;
            }
            if (incidentType != null) {
                score += 5;
            }
            if (ruinType != null) {
                score += 4;
            }
            if (devilType != null) {
                score += 3;
            }
            if (participation != ParticipationContext.ANY) {
                score += 3;
            }
            if (firstRole != null) {
                score += 2;
            }
            if (secondRole != null) {
                score += 2;
            }
            if (golem != GolemContext.ANY) {
                score += 2;
            }
            if (crops != CropContext.ANY) {
                score += 2;
            }
            // The environment fields weigh the least. For example, a candidate tagged TIRED_TIRED
            // with NIGHT and RAIN scores 6 + 10 + 1 + 1 = 18. That beats a plain TIRED_TIRED goal
            // candidate (16), but loses to an outcome-tagged one (6 + 10 + 7 = 23).
            if (time != TimeContext.ANY) {
                score += 1;
            }
            if (weather != WeatherContext.ANY) {
                score += 1;
            }
            if (temperature != TemperatureContext.ANY) {
                score += 1;
            }
            if (biome != BiomeContext.ANY) {
                score += 1;
            }

            // For example, an `addGoalRuinsContext` candidate with a ruin type and an
            // investigation context scores 6 + 10 + 4 + 7 = 27. The spawn mode it also sets
            // filters matches but adds no points.
            return score;
        }
    }

    /**
     * The candidate table, filled once by the static initializer through `addDetailed` and only
     * read after that. The order of entries does not change which candidates match. It only
     * decides their positions in the lists that the random index picks from.
     */
    private static final List<Dialogue> DIALOGUES = new ArrayList<>();

    static {
        // A baseline candidate per goal, with PairStyle.ANY and no other constraint. One of these
        // matches any context with that goal, whatever the pair or conditions, and scores 10.
        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "Check the area again.", "Already doing it.");
        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "Start where the team went down.", "Got it.");
        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "This is the assigned area.", "Then keep looking.");

        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "Take another pass through the site.", "Okay.");
        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "Start with what the first team marked.", "Got it.");
        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "Check beyond the structure this time.", "I’m looking.");
        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "This is where they were assigned.", "Stay close.");

        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "Check the village again before we leave.", "Okay.");
        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Their last assignment was here.", "I’ll take the other side.");

        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "Their patrol came through here.", "I’m checking.");
        addGoal(PairStyle.ANY, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "Both of them stopped reporting in this area.", "Stay in sight.");

        // Each register method only appends to `DIALOGUES`, so the order of these calls changes
        // list order, not matching. Any method added here must run inside this initializer, before
        // the first lookup reads the table.
        registerDevilHuntDialogue();
        registerRuinsDialogue();
        registerVillageDialogue();
        registerPatrolDialogue();
        registerCrossContextDialogue();
    }

    /**
     * Style-tagged candidates for the three devil-hunt goals. Each scores 16 when its style
     * matches the pair's, so it outranks the ANY baseline of the same goal.
     */
    private static void registerDevilHuntDialogue() {
        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "Start with the ground around the fight.",
                "Then work outward.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "We still have to check the whole scene.",
                "I was afraid you’d say that.");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "If we catch something the first team missed, it goes in our report.",
                "Everything useful goes in the report.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "Captain wants a clean follow-up.",
                "Then give them one.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "Start here.",
                "Already did.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "What if the devil isn’t actually gone?",
                "Then we find out before it finds us.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "What am I looking for after a hunt?",
                "What the fight changed.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "We came all the way back out here for this?",
                "That’s what follow-up means.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "I always forget how quiet a place gets after a fight.",
                "Mm.");
        addGoalStyle(PairStyle.RECKLESS_VETERAN, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "I’ll sweep ahead.",
                "You’ll sweep where I can see you.");
        addGoalStyle(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "Something’s going to be wrong with the scene.",
                "Then we’ll document it.");
        addGoalStyle(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "You can usually tell where things went bad.",
                "Then tell me what you see, not what you imagine.");
        // The MIXED candidates only apply to pairs that resolved to MIXED: fewer than two hunters,
        // stored personalities that fit no allowed style, or a stored MIXED tag. Two per goal give
        // such pairs some variety.
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "Don’t assume the first report caught everything.",
                "I won’t.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                "We check it once for them and once for us.",
                "Makes sense.");

        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "People first. Gear later.",
                "Already counting.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "We need a clean casualty count.",
                "I know. I just hate doing it.");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "Captain will read every name on this report.",
                "Then spell them right.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "I need the numbers right.",
                "Then count twice.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "How many?",
                "Still checking.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "Do we have to check every one?",
                "Yes.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "What do I write first?",
                "Name, condition, location.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "I hate casualty work.",
                "Everyone does.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "You knew any of them?",
                "One.");
        addGoalStyle(PairStyle.RECKLESS_VETERAN, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "I can track what did this from here.",
                "After we finish with our people.");
        addGoalStyle(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "I knew the count was going to be bad.",
                "Knowing doesn’t make it accurate.");
        addGoalStyle(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "This part never gets cleaner.",
                "It doesn’t need commentary.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "Mark where each hunter went down.",
                "Got it.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                "Don’t move anyone until the scene is clear.",
                "Understood.");

        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "They were assigned here. We find everyone before we leave.",
                "Understood.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "We don’t leave until we account for them.",
                "I know.");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "Missing team means command is watching this one.",
                "Good. Let’s give them something useful.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "Captain wants answers.",
                "Captain can wait for accurate ones.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "Last position?",
                "Here.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "What if they don’t answer?",
                "We keep looking.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "Do we call out for them?",
                "Once. Then listen.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "I was supposed to be off.",
                "So were they.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "I keep thinking they’ll just walk out from behind something.",
                "...");
        addGoalStyle(PairStyle.RECKLESS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "I’ll go ahead and draw anything out.",
                "You’ll stay where I can cover you.");
        addGoalStyle(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "If they could answer, they would’ve.",
                "Still search.");
        addGoalStyle(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "You want me to say what we’re probably looking for?",
                "No.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "Work from the last confirmed position.",
                "I’ll take the outside edge.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                "No assumptions until we’ve checked the whole area.",
                "Right.");
    }

    /**
     * Style-tagged candidates for the four ruins goals, in the same pattern as the devil-hunt
     * block: 16 points when the style matches, and MIXED variants for unnamed pairings.
     */
    private static void registerRuinsDialogue() {
        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "Walk it again from the entrance.",
                "I’ll compare it to the first notes.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "Another pass through the whole site.",
                "Naturally.");
        // LAZY_LAZY appears in the allowed lists for ruins, village and patrol incidents but not
        // for devil hunts. A pair gets it only when one of those incident types assigns or
        // restores it.
        addGoalStyle(PairStyle.LAZY_LAZY, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "We already checked ruins once.",
                "Apparently ruins grow paperwork.");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "If the first team missed something, we don’t.",
                "Agreed.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "This follow-up matters.",
                "Everything matters on paper.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "Same site.",
                "New pass.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "What if whatever they found is still here?",
                "Then we don’t touch it alone.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "How different can a ruin look on a second pass?",
                "Different enough if someone came back.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "I remember these blocks.",
                "Wish I didn’t.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "You think old places notice when people keep poking around?",
                "No.");
        // SUPERSTITIOUS_SKEPTIC is allowed for ruins, village and patrol incidents, which is why
        // these ruins candidates can be reached.
        addGoalStyle(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "This place feels worse the second time.",
                "That’s memory, not evidence.");
        addGoalStyle(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "Same ruin. Different mood.",
                "Focus.");
        addGoalStyle(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "We came back because something was wrong.",
                "We came back because something needed checking.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "Take the same route, then one the first team didn’t.",
                "Got it.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "Second pass. Fresh eyes.",
                "As fresh as they get.");

        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "Start with what the first team documented.",
                "Then verify it in place.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "You read their notes?",
                "Enough to know we’re not leaving soon.");
        addGoalStyle(PairStyle.LAZY_LAZY, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "Couldn’t they just send the notes?",
                "They did. That’s why we’re here.");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "A clean evidence review goes straight up the chain.",
                "Then keep it clean.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "If this gets escalated, our names stay on it.",
                "Good for you.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "Marking first.",
                "Then material.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "What if the markings changed?",
                "Then that’s the important part.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "Do we compare every detail?",
                "Only the ones that can change the conclusion.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "I’ve read the same note four times.",
                "Read the wall once.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "Whoever wrote these notes hated punctuation.",
                "Still readable.");
        addGoalStyle(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "They wrote “unidentified” three times.",
                "Because they didn’t identify it.");
        addGoalStyle(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "Old remains, old stone, new problems.",
                "Keep the categories separate.");
        addGoalStyle(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "Evidence gets worse every time someone touches it.",
                "So don’t.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "Compare the notes to what’s still here.",
                "Already started.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "If it changed, we write down exactly how.",
                "Right.");

        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "Work outside the structure this time.",
                "I’ll take the far edge.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "Perimeter means walking.",
                "A lot of it.");
        addGoalStyle(PairStyle.LAZY_LAZY, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "How big is the perimeter?",
                "Bigger if we keep asking.");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "Anything outside the original scene is ours to find.",
                "Then don’t miss it.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "Captain specifically wants the outside checked.",
                "Captain isn’t walking it.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "Outer edge.",
                "Moving.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "Why are we checking farther out?",
                "Because things leave.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "How far from the ruin still counts?",
                "Until the trail stops making sense.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "This is the third lap.",
                "Different radius.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "I liked it better when the ruin was the whole problem.",
                "Mm.");
        addGoalStyle(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "The trees around it are too quiet.",
                "We’re checking ground, not omens.");
        addGoalStyle(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "If something left the site, the outside tells us how.",
                "That’s the useful version.");
        addGoalStyle(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "If something left the ruin, it’s probably still nearby.",
                "Then we find signs before we find it.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "Take the perimeter wider than the first team did.",
                "On it.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "Don’t hug the structure. That’s not the assignment.",
                "Right.");

        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "First team stopped here. Start from their last marked point.",
                "Understood.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "We came to find hunters in a ruin.",
                "I’ve had better assignments.");
        addGoalStyle(PairStyle.LAZY_LAZY, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "You think they’re just lost?",
                "I’d like that version.");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "Recovery team gets priority until we know what happened.",
                "Then move.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "This is going to be a long report.",
                "Find them first.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "Last mark.",
                "Here.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "What if they went deeper?",
                "Then we go carefully.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "Do teams really disappear on investigations?",
                "Teams disappear everywhere.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "I was here yesterday.",
                "Then you know where not to waste time.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "I knew one of them. Barely, but still.",
                "Keep moving.");
        addGoalStyle(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "I told them this place was wrong.",
                "You tell everyone that.");
        addGoalStyle(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "Ruins keep people better than forests do.",
                "Don’t.");
        addGoalStyle(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "Nobody misses two check-ins in a row.",
                "Which is why we’re here.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "Start where their notes stop.",
                "That’s not far from here.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "We find the team before we finish the site.",
                "Agreed.");
    }

    /**
     * Style-tagged candidates for the two village goals. GLUTTON_LAZY, COMPASSIONATE_BY_THE_BOOK
     * and INDIFFERENT_INDIFFERENT appear here because `getAllowedStyles` offers them for village
     * incidents.
     */
    private static void registerVillageDialogue() {
        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "Go house by house again. Keep it quick.",
                "I’ll start from the edge.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "We already asked everyone.",
                "Then ask the people whose story changed.");
        addGoalStyle(PairStyle.LAZY_LAZY, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "If nothing happened, can we leave?",
                "That’s the dream.");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "A clean village follow-up still goes on the record.",
                "Then let’s keep it clean.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "Another village assignment.",
                "Another line on your record.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "Same village.",
                "New check.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "Everyone’s staring again.",
                "They’re staring at the uniform.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "Do we really ask the same questions twice?",
                "When the answers don’t match.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "I remember this bell.",
                "I wish I didn’t.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "Villagers have had time to invent three new versions.",
                "Probably.");
        // GLUTTON_LAZY is in the village and patrol allowed lists, so pairs from either incident
        // type can reach this candidate.
        addGoalStyle(PairStyle.GLUTTON_LAZY, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "The farmer offered bread last time.",
                "We’re not here for bread.");
        addGoalStyle(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "The golem was facing this way before.",
                "Golems turn.");
        // COMPASSIONATE_BY_THE_BOOK is allowed only for village incidents in `getAllowedStyles`.
        addGoalStyle(PairStyle.COMPASSIONATE_BY_THE_BOOK, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "They’re still scared.",
                "Then be patient and stay on task.");
        addGoalStyle(PairStyle.INDIFFERENT_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "They want another answer.",
                "We don’t have one yet.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "Same village, same report, one more pass.",
                "Let’s get it done.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                "Ask for facts, not guesses.",
                "That’ll shorten the conversation.");

        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Their last assignment was inside the village.",
                "I’ll check the outer houses.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Missing hunters in a village. Great.",
                "Keep moving.");
        addGoalStyle(PairStyle.LAZY_LAZY, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Maybe they went back without reporting.",
                "Then they’ll enjoy explaining it.");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Command will want the timeline exact.",
                "Then start with the last check-in.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "This one’s above our pay grade.",
                "We’re still the ones walking it.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Last contact?",
                "Here.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "A whole team went quiet here?",
                "Two people. Stay focused.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Do villagers know they’re missing?",
                "Some do. Don’t make it worse.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Another recovery.",
                "Another shift.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "They had to be talking to someone here.",
                "Ask.");
        addGoalStyle(PairStyle.GLUTTON_LAZY, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "I knew one of them. Always stole my food.",
                "Then find them.");
        addGoalStyle(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Villagers said the bell rang after they vanished.",
                "Villagers say a lot.");
        addGoalStyle(PairStyle.COMPASSIONATE_BY_THE_BOOK, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "If they’re hurt, every minute matters.",
                "Then don’t waste one.");
        addGoalStyle(PairStyle.INDIFFERENT_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Nobody’s seen them since?",
                "Apparently not.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Check the houses, paths, and the edge of the village.",
                "I’ll start outside.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                "Someone here saw them last.",
                "Then we find who.");
    }

    /**
     * Style-tagged candidates for the two patrol goals, scored the same way as the other blocks.
     * GLUTTON_LAZY and PESSIMIST_PROFESSIONAL are both in the patrol allowed list.
     */
    private static void registerPatrolDialogue() {
        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "Start where the patrol broke formation.",
                "I’ll trace the route back.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "We have to walk their whole route?",
                "Until we know where it went wrong.");
        addGoalStyle(PairStyle.LAZY_LAZY, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "Patrols are supposed to be the easy assignment.",
                "Supposed to be.");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "A casualty on patrol gets reviewed hard.",
                "Then document everything.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "Command will want a reason.",
                "Command always wants a reason.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "One casualty.",
                "Find the point of contact.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "They got hit on a patrol?",
                "Patrol doesn’t mean safe.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "How does a routine route turn into this?",
                "Usually fast.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "I walked this route last week.",
                "Then you know the blind spots.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "I keep thinking about how normal their shift probably started.",
                "Mm.");
        addGoalStyle(PairStyle.GLUTTON_LAZY, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "I knew one of them. Owed me lunch.",
                "Focus.");
        addGoalStyle(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "This stretch always felt wrong.",
                "That isn’t useful yet.");
        addGoalStyle(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "Routine is just what they call it before someone gets hurt.",
                "Then find what actually happened.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "Their route changed here.",
                "Then this is where we start.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                "Check what happened before we call it bad luck.",
                "Agreed.");

        addGoalStyle(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "Both hunters stopped reporting in this area.",
                "We’ll work the route in reverse.");
        addGoalStyle(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "Two missing hunters. No pressure.",
                "Save the complaining for after.");
        addGoalStyle(PairStyle.LAZY_LAZY, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "Maybe their radio died.",
                "Both of them?");
        addGoalStyle(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "Finding a missing patrol gets attention.",
                "So does losing the search team.");
        addGoalStyle(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "This could get escalated fast.",
                "Everything does when people disappear.");
        addGoalStyle(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "Last check-in.",
                "Mark it.");
        addGoalStyle(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "They both just stopped answering?",
                "That’s what we’re here to explain.");
        addGoalStyle(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "How long before a patrol counts as missing?",
                "Long enough that someone notices.");
        addGoalStyle(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "I hate search routes at night.",
                "I hate them in daylight too.");
        addGoalStyle(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "I knew the quiet one. Never missed a check-in.",
                "Keep looking.");
        addGoalStyle(PairStyle.GLUTTON_LAZY, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "They better be alive. One of them still owes me bread.",
                "Priorities.");
        addGoalStyle(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "Two people vanish on one route. That’s a pattern.",
                "It’s an incident.");
        addGoalStyle(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "If they could report, they would have.",
                "So we find out why.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "Start at the last check-in and stay on the route.",
                "Got it.");
        addGoalStyle(PairStyle.MIXED, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                "No shortcuts. We’re looking for people, not finishing a patrol.",
                "Right.");
    }

    /**
     * Candidates that add one more condition to style and goal: source outcome, casualty bucket,
     * player participation, environment, village surroundings or ruins details. Each extra field
     * raises the score, so when it fits, one of these usually wins over the plain style
     * candidates.
     */
    private static void registerCrossContextDialogue() {
        // Outcome candidates score 6 + 10 + 7 = 23. They replace the 16-point style candidate for
        // the same pair only when the incident outcome equals the one given.
        addGoalOutcome(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                PublicSafetyIncidentRegistry.IncidentOutcome.HUNTERS_WIN,
                "The first team killed it. We’re here to make sure the scene matches the report.",
                "Start from the center and work out.");
        addGoalOutcome(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                PublicSafetyIncidentRegistry.IncidentOutcome.HUNTERS_WIN,
                "If they won, why are we checking it again?",
                "Because winning doesn’t make the report perfect.");
        addGoalOutcome(PairStyle.PROMOTION_PROMOTION, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                PublicSafetyIncidentRegistry.IncidentOutcome.PLAYER_RESOLVED,
                "Someone outside the first team finished the fight. Command will want that explained.",
                "Then make sure our part is accurate.");
        addGoalOutcome(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                PublicSafetyIncidentRegistry.IncidentOutcome.PLAYER_RESOLVED,
                "The assigned team didn’t finish the fight. That always complicates the paperwork.",
                "The paperwork can wait. Verify the scene.");
        addGoalOutcome(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                PublicSafetyIncidentRegistry.IncidentOutcome.HUNTERS_WIN,
                "They won and still lost people.",
                "Both facts go in the report.");
        addGoalOutcome(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                PublicSafetyIncidentRegistry.IncidentOutcome.PLAYER_RESOLVED,
                "Someone else finished it after our people went down?",
                "Looks that way. Focus on our people first.");
        addGoalOutcome(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                PublicSafetyIncidentRegistry.IncidentOutcome.DEVIL_WIN,
                "The devil won the first engagement. Treat the whole area as dangerous.",
                "Understood.");
        addGoalOutcome(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                PublicSafetyIncidentRegistry.IncidentOutcome.DEVIL_WIN,
                "It already wiped one team.",
                "Which is why we don’t give it a second one.");

        // COMPLETED, HUNTERS_KILLED and DISRUPTED also key ruins, village and patrol candidates.
        // Each needs the aftermath's source outcome to equal that value exactly.
        addGoalOutcome(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                PublicSafetyIncidentRegistry.IncidentOutcome.COMPLETED,
                "The first investigation was completed, right?",
                "Completed doesn’t mean nothing changed afterward.");
        addGoalOutcome(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                PublicSafetyIncidentRegistry.IncidentOutcome.COMPLETED,
                "First team finished their inspection. We’re reviewing what they left us.",
                "I’ll start with the documented evidence.");
        addGoalOutcome(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                PublicSafetyIncidentRegistry.IncidentOutcome.COMPLETED,
                "They finished the site and we’re still searching outside it.",
                "Because completed isn’t the same as exhaustive.");
        addGoalOutcome(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                PublicSafetyIncidentRegistry.IncidentOutcome.HUNTERS_KILLED,
                "The first team was killed here. Don’t treat this like a normal follow-up.",
                "I’m not.");
        addGoalOutcome(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                PublicSafetyIncidentRegistry.IncidentOutcome.DISRUPTED,
                "The investigation was disrupted before they stopped reporting?",
                "That’s the sequence we have.");

        addGoalOutcome(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                PublicSafetyIncidentRegistry.IncidentOutcome.COMPLETED,
                "The first team closed their investigation. We’re checking what changed afterward.",
                "I’ll take the village edge.");
        addGoalOutcome(PairStyle.COMPASSIONATE_BY_THE_BOOK, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                PublicSafetyIncidentRegistry.IncidentOutcome.HUNTERS_KILLED,
                "Two hunters died here and the villagers are still living around the scene.",
                "Then we keep the search controlled.");
        addGoalOutcome(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                PublicSafetyIncidentRegistry.IncidentOutcome.DISRUPTED,
                "The first investigation fell apart before it ended.",
                "So we rebuild the timeline instead of guessing.");

        addGoalOutcome(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                PublicSafetyIncidentRegistry.IncidentOutcome.DISRUPTED,
                "The patrol was disrupted and one of them didn’t make it back.",
                "Then the break in their route matters.");
        addGoalOutcome(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                PublicSafetyIncidentRegistry.IncidentOutcome.DISRUPTED,
                "A patrol can just fall apart that fast?",
                "Anything can, once someone gets hurt.");
        addGoalOutcome(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                PublicSafetyIncidentRegistry.IncidentOutcome.HUNTERS_KILLED,
                "Neither hunter returned. We still need to account for the route and where they went down.",
                "I’ll start at the last check-in.");
        addGoalOutcome(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                PublicSafetyIncidentRegistry.IncidentOutcome.HUNTERS_KILLED,
                "Both lost.",
                "Find where.");

        // Casualty candidates score 6 + 10 + 7 = 23, the same as outcome candidates. A context
        // that fits both kinds therefore offers a tie, broken by the random pick among the best.
        addGoalCasualty(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                CasualtyContext.SOME,
                "We have survivors. Talk to them before the scene gets moved.",
                "I’ll get the sequence.");
        addGoalCasualty(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                CasualtyContext.ALL,
                "No survivors from the first team.",
                "Then every detail has to come from the scene.");
        addGoalCasualty(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                CasualtyContext.ALL,
                "Nobody made it?",
                "Not from that team.");
        addGoalCasualty(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                CasualtyContext.SOME,
                "Do we question the survivors now?",
                "After they’re stable.");
        addGoalCasualty(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                CasualtyContext.SOME,
                "At least someone walked out.",
                "Don’t say “at least” yet.");
        addGoalCasualty(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                CasualtyContext.ALL,
                "Nobody left to correct the report.",
                "So be exact.");
        addGoalCasualty(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                CasualtyContext.ALL,
                "No one came back. That’s not the same as knowing where they fell.",
                "Exactly.");
        addGoalCasualty(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                CasualtyContext.SOME,
                "Someone survived. Their route is our best lead.",
                "I’ll start there.");
        addGoalCasualty(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                CasualtyContext.ALL,
                "All of them?",
                "All of them. Keep your head on the search.");

        addGoalCasualty(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                CasualtyContext.ALL,
                "No one from the first team returned.",
                "Then we treat every section as unverified.");
        addGoalCasualty(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                CasualtyContext.SOME,
                "One of them made it out?",
                "Enough to give us a starting point.");
        addGoalCasualty(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                CasualtyContext.ALL,
                "Old stones, fresh names.",
                "Don’t make poetry out of it.");

        addGoalCasualty(PairStyle.COMPASSIONATE_BY_THE_BOOK, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                CasualtyContext.SOME,
                "Someone from the team survived.",
                "Then we get their account without crowding them.");
        addGoalCasualty(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                CasualtyContext.ALL,
                "Neither hunter came back?",
                "No. Stay with me.");
        addGoalCasualty(PairStyle.INDIFFERENT_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                CasualtyContext.ALL,
                "Both gone?",
                "That’s the report.");

        addGoalCasualty(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                CasualtyContext.SOME,
                "One hunter made it back. One didn’t.",
                "Then start with the survivor’s route.");
        addGoalCasualty(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                CasualtyContext.SOME,
                "One casualty on a routine patrol.",
                "Routine doesn’t mean harmless.");
        addGoalCasualty(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                CasualtyContext.SOME,
                "One dead is enough to change the whole route.",
                "Then map where it changed.");

        addGoalCasualty(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                CasualtyContext.ALL,
                "Neither hunter returned from the route.",
                "Then we search it like nobody can answer us.");
        addGoalCasualty(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                CasualtyContext.ALL,
                "Both of them are gone?",
                "We know they didn’t return. Keep the distinction.");
        addGoalCasualty(PairStyle.CHATTY_QUIET, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                CasualtyContext.ALL,
                "Two empty spots on the roster from one patrol.",
                "...");

        // Participation candidates score 6 + 10 + 3 = 19. Every one here requires PLAYER_INVOLVED,
        // so for contexts without a player they simply never match.
        addGoalParticipation(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                ParticipationContext.PLAYER_INVOLVED,
                "The person who joined the fight is still nearby.",
                "Good. We’ll get their sequence after the sweep.");
        addGoalParticipation(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                ParticipationContext.PLAYER_INVOLVED,
                "The witness actually fought too?",
                "Apparently.");
        addGoalParticipation(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                ParticipationContext.PLAYER_INVOLVED,
                "People always get involved.",
                "This one survived. That makes them useful.");
        addGoalParticipation(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                ParticipationContext.PLAYER_INVOLVED,
                "The extra witness saw the fight from close range.",
                "Then we compare their account to the scene.");
        addGoalParticipation(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                ParticipationContext.PLAYER_INVOLVED,
                "They were here when the team disappeared?",
                "Close enough to matter.");

        addGoalParticipation(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                ParticipationContext.PLAYER_INVOLVED,
                "The person who was here before is still around.",
                "We’ll ask what changed from their view.");
        addGoalParticipation(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                ParticipationContext.PLAYER_INVOLVED,
                "They said the site felt different before the team left.",
                "Feelings later. Ask what they actually saw.");

        addGoalParticipation(PairStyle.COMPASSIONATE_BY_THE_BOOK, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                ParticipationContext.PLAYER_INVOLVED,
                "The person who stepped in last time is still here.",
                "Then don’t treat them like a problem.");
        addGoalParticipation(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                ParticipationContext.PLAYER_INVOLVED,
                "They were here during the first investigation.",
                "Then their timeline matters.");

        addGoalParticipation(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                ParticipationContext.PLAYER_INVOLVED,
                "The person who got involved saw the patrol before it broke up.",
                "Good. We ask after we finish this pass.");
        addGoalParticipation(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                ParticipationContext.PLAYER_INVOLVED,
                "The nearby witness saw the patrol before the last check-in.",
                "Then we compare their route to ours.");

        // Environment candidates add 1 point for each of time, weather, temperature and biome that
        // is not ANY. This one scores 6 + 10 + 1 = 17, and only under rain. Snow, and thunder,
        // which `getWeatherContext` reports before rain, do not count as rain.
        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY,
                "Rain’s taking the ground from us.",
                "Check under cover first.");
        addGoalEnvironment(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY,
                "I can’t see the far edge.",
                "Then don’t outrun the light.");
        // Needs both NIGHT and RAIN: 18 points. That is more than either single-condition
        // candidate for the same goal could earn.
        addGoalEnvironment(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                TimeContext.NIGHT, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY,
                "Night, rain, and a follow-up.",
                "Perfect.");
        addGoalEnvironment(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.VERIFY_HUNT_SCENE,
                TimeContext.ANY, WeatherContext.SNOW, TemperatureContext.ANY, BiomeContext.ANY,
                "Fresh snow.",
                "Separate new marks from old.");
        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                TimeContext.ANY, WeatherContext.THUNDER, TemperatureContext.ANY, BiomeContext.ANY,
                "We won’t hear much over this.",
                "Stay close and point.");
        addGoalEnvironment(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY,
                "I hate doing this in the dark.",
                "Nobody likes doing it in daylight either.");
        addGoalEnvironment(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.ASSESS_HUNT_CASUALTIES,
                TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.COLD, BiomeContext.ANY,
                "Cold rain makes this worse.",
                "It doesn’t change the count.");
        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                TimeContext.SUNSET, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY,
                "Light’s going. Clear the open ground first.",
                "Then we take the covered side.");
        addGoalEnvironment(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                TimeContext.NIGHT, WeatherContext.THUNDER, TemperatureContext.ANY, BiomeContext.ANY,
                "We won’t hear anyone call out in this.",
                "Then stay where I can see you.");
        addGoalEnvironment(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_HUNT_TEAM,
                TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.FOREST,
                "Dark forest. Missing team.",
                "And a route to search. Start there.");

        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                TimeContext.SUNSET, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY,
                "Finish the exposed section before the light goes.",
                "I’ll take the far side.");
        addGoalEnvironment(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY,
                "Wet stone and another inspection.",
                "Living the dream.");
        addGoalEnvironment(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.COLD, BiomeContext.ANY,
                "Cold ruins at night.",
                "Could be paperwork indoors. Somehow this is worse.");
        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY,
                "Cover the notes. The stone can get wet.",
                "Already did.");
        addGoalEnvironment(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                TimeContext.NIGHT, WeatherContext.THUNDER, TemperatureContext.ANY, BiomeContext.ANY,
                "Thunder over old ruins. Tell me that isn’t a sign.",
                "It’s weather.");
        addGoalEnvironment(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                TimeContext.ANY, WeatherContext.SNOW, TemperatureContext.ANY, BiomeContext.ANY,
                "Does snow help preserve anything?",
                "Sometimes. Sometimes it buries it.");
        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.SWAMP,
                "Water’s going to erase half the perimeter.",
                "Then start with the higher ground.");
        addGoalEnvironment(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.FOREST,
                "I can’t see between the trees.",
                "Then shorten the distance between us.");
        // All four environment fields are set: 6 + 10 + 4 = 20, and only on a clear desert day
        // with a hot base temperature.
        addGoalEnvironment(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                TimeContext.DAY, WeatherContext.CLEAR, TemperatureContext.HOT, BiomeContext.DESERT,
                "Whole perimeter in this heat.",
                "Drink now. Complain while walking.");
        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY,
                "Use the structure as your reference. Don’t drift.",
                "Understood.");
        addGoalEnvironment(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                TimeContext.NIGHT, WeatherContext.THUNDER, TemperatureContext.ANY, BiomeContext.JUNGLE,
                "I can’t hear anything under this storm.",
                "Then watch my shoulder.");
        addGoalEnvironment(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.FOREST,
                "Rain and trees. Any trail they left is disappearing.",
                "Then we stop wasting time.");

        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                TimeContext.SUNSET, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY,
                "Finish the outer houses before dark.",
                "I’ll take the far path.");
        addGoalEnvironment(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY,
                "Rain’s making everyone want us gone.",
                "Us included.");
        addGoalEnvironment(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.COLD, BiomeContext.ANY,
                "Cold night for another village pass.",
                "At least the houses block the wind.");
        addGoalEnvironment(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                TimeContext.NIGHT, WeatherContext.THUNDER, TemperatureContext.ANY, BiomeContext.ANY,
                "Whole village jumps when it thunders.",
                "People jump at thunder.");
        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY,
                "Check lit houses first. Someone may have seen them.",
                "Then the edge.");
        addGoalEnvironment(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                TimeContext.NIGHT, WeatherContext.THUNDER, TemperatureContext.ANY, BiomeContext.ANY,
                "How are we supposed to hear anyone call out?",
                "We stay close and keep looking.");
        addGoalEnvironment(PairStyle.COMPASSIONATE_BY_THE_BOOK, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY,
                "They’re keeping villagers inside because of the rain.",
                "Good. Fewer people in the search area.");

        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY,
                "Rain’s washing the route out.",
                "Start where the ground is covered.");
        addGoalEnvironment(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                TimeContext.ANY, WeatherContext.SNOW, TemperatureContext.COLD, BiomeContext.ANY,
                "Fresh snow should help, right?",
                "If what we need happened after it started.");
        addGoalEnvironment(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.CHECK_PATROL_CASUALTY,
                TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.FOREST,
                "Bad visibility on a route with one casualty.",
                "So keep the search tight.");
        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                TimeContext.SUNSET, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY,
                "We lose light soon. Mark every turn now.",
                "Got it.");
        addGoalEnvironment(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                TimeContext.NIGHT, WeatherContext.THUNDER, TemperatureContext.ANY, BiomeContext.ANY,
                "If they shout, we might not hear them.",
                "Then don’t get separated too.");
        addGoalEnvironment(PairStyle.TIRED_TIRED, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                TimeContext.NIGHT, WeatherContext.RAIN, TemperatureContext.COLD, BiomeContext.ANY,
                "Cold, wet, and looking for two missing hunters.",
                "Keep walking.");
        addGoalEnvironment(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.TAIGA,
                "These trees swallow sound.",
                "Trees don’t swallow anything. Stay close.");
        addGoalEnvironment(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.LOCATE_MISSING_PATROL,
                TimeContext.DAY, WeatherContext.CLEAR, TemperatureContext.ANY, BiomeContext.PLAINS,
                "Open ground. If they left the route, we should see why.",
                "Work both sides.");

        // Village-context candidates add 2 points for each of golem and crops that is constrained.
        // These candidates can match only during village investigations, because other incidents
        // leave the context at ANY.
        addGoalVillageContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                GolemContext.PRESENT, CropContext.ANY,
                "Golem’s still active.",
                "Then ordinary hostiles stay off our list.");
        addGoalVillageContext(PairStyle.COMPASSIONATE_BY_THE_BOOK, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                GolemContext.PRESENT, CropContext.ANY,
                "At least the village still has its golem.",
                "Good for them. We still finish the investigation.");
        addGoalVillageContext(PairStyle.INDIFFERENT_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                GolemContext.PRESENT, CropContext.ANY,
                "Golem can handle the usual trouble.",
                "That’s what it’s here for.");
        // ABSENT matches when `hasNearbyIronGolem` found no living golem in its search box.
        addGoalVillageContext(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                GolemContext.ABSENT, CropContext.ANY,
                "No golem around. Does that change our job?",
                "No. It changes theirs.");
        // Requires at least one crop block within the 15 × 7 × 15 block search of
        // `hasNearbyCrops`.
        addGoalVillageContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                GolemContext.ANY, CropContext.PRESENT,
                "Don’t cut through the fields.",
                "I know.");
        addGoalVillageContext(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                GolemContext.ANY, CropContext.PRESENT,
                "Walk around the crops.",
                "Long way around.");
        addGoalVillageContext(PairStyle.GLUTTON_LAZY, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                GolemContext.ANY, CropContext.PRESENT,
                "Those crops are making me hungry.",
                "Everything makes you hungry.");
        addGoalVillageContext(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.RECHECK_VILLAGE_AREA,
                GolemContext.ANY, CropContext.PRESENT,
                "The crops look fine on this side.",
                "Good. That’s an observation.");

        addGoalVillageContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                GolemContext.PRESENT, CropContext.ANY,
                "Golem’s here. It may have seen whatever crossed the center.",
                "It can’t give a statement.");
        addGoalVillageContext(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                GolemContext.ABSENT, CropContext.ANY,
                "No golem and two missing hunters.",
                "Those are separate problems until proven otherwise.");
        addGoalVillageContext(PairStyle.COMPASSIONATE_BY_THE_BOOK, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                GolemContext.PRESENT, CropContext.ANY,
                "Keep the search away from the golem if villagers crowd us.",
                "Agreed.");
        addGoalVillageContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_VILLAGE_TEAM,
                GolemContext.ANY, CropContext.PRESENT,
                "Check the paths around the fields.",
                "Less disturbed than the center.");

        // The arguments are ruin type, investigation context and spawn mode. A null ruin type and
        // spawn mode match any value, so this candidate fires whenever the investigation context
        // equals the given string, ignoring case. Score: 6 + 10 + 7 = 23.
        addGoalRuinsContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                null, "RECENT_ACTIVITY", null,
                "First team flagged recent activity.",
                "Then start with what could still change.");
        addGoalRuinsContext(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                null, "SEALED_CHAMBER", null,
                "They said the chamber didn’t match the old record.",
                "Which means someone changed it.");
        addGoalRuinsContext(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                null, "OLD_REMAINS", null,
                "Old remains don’t mean an old problem.",
                "Correct.");

        addGoalRuinsContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                null, "DISTURBED_INTERIOR", null,
                "Interior was disturbed.",
                "Compare anything untouched.");
        addGoalRuinsContext(PairStyle.PROMOTION_INDIFFERENT, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                null, "MISSING_LOOT", null,
                "Missing material can be motive or noise.",
                "We document it either way.");
        addGoalRuinsContext(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                null, "TRAP_TAMPERING", null,
                "The traps were already tampered with?",
                "Which is why you don’t touch them.");
        addGoalRuinsContext(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                null, "UNKNOWN_MARKINGS", null,
                "Those markings weren’t in the old notes.",
                "That’s evidence. “Bad feeling” isn’t.");
        addGoalRuinsContext(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                null, "OLD_DEVIL_ACTIVITY", null,
                "Old devil signs are still signs.",
                "Until evidence says otherwise.");
        addGoalRuinsContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                null, "RECENT_EXCAVATION", null,
                "Fresh excavation means recent hands.",
                "Check where they entered.");
        addGoalRuinsContext(PairStyle.MORBID_CALM, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                null, "BURIED_REMAINS", null,
                "Buried remains were exposed recently.",
                "Then the soil around them matters.");
        addGoalRuinsContext(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                null, "ABANDONED_CACHE", null,
                "Someone left supplies here.",
                "Catalog first, speculate later.");
        addGoalRuinsContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                null, "RECENT_USE", null,
                "Site was used recently.",
                "Then the abandoned part is misleading.");
        addGoalRuinsContext(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                null, "STRANGE_RESIDUE", null,
                "We still don’t know what the residue is?",
                "Which means don’t touch it.");
        addGoalRuinsContext(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                null, "HEAT_DAMAGE", null,
                "Heat damage doesn’t match ordinary fire.",
                "Good. That’s an observation.");

        // All three ruins strings are set: the ruin type, context and spawn mode must all match.
        // Score: 6 + 10 + 4 + 7 = 27, with spawn mode adding no points.
        addGoalRuinsContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "RUINED_PORTAL", "DISTURBED_OBSIDIAN", "PORTAL_FRAME",
                "The frame was altered recently.",
                "Then compare the moved blocks.");
        // Ruin type and spawn mode only: 6 + 10 + 4 = 20. Any investigation context is accepted.
        addGoalRuinsContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "DESERT_PYRAMID", null, "INSIDE",
                "Check the chamber walls, not the trap.",
                "I know where the plate is.");
        addGoalRuinsContext(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "JUNGLE_TEMPLE", null, "INSIDE",
                "Leave the mechanisms alone.",
                "I wasn’t touching them.");
        addGoalRuinsContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECHECK_RUINS_SITE,
                "TRAIL_RUINS", null, "EXPOSED_RUIN",
                "Keep to exposed ground. Don’t start digging.",
                "Understood.");
        addGoalRuinsContext(PairStyle.PROFESSIONAL_LAZY, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "RUINED_PORTAL", null, "PORTAL_FRAME",
                "We’re searching outside the frame, not climbing it.",
                "Wasn’t planning to.");
        addGoalRuinsContext(PairStyle.ROOKIE_VETERAN, PublicSafetyAftermath.AftermathGoal.SEARCH_RUINS_PERIMETER,
                "TRAIL_RUINS", "RECENT_EXCAVATION", "EXPOSED_RUIN",
                "Do we follow the excavation or the structure edge?",
                "Whichever leaves the site first.");
        addGoalRuinsContext(PairStyle.SUPERSTITIOUS_SKEPTIC, PublicSafetyAftermath.AftermathGoal.REVIEW_RUINS_EVIDENCE,
                "RUINED_PORTAL", "STRANGE_RESIDUE", "PORTAL_FRAME",
                "Residue around a ruined portal feels pretty obvious.",
                "Obvious isn’t the same as identified.");
        addGoalRuinsContext(PairStyle.PESSIMIST_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "JUNGLE_TEMPLE", "TRAP_TAMPERING", "INSIDE",
                "Missing team and altered traps.",
                "Related or not, we treat both seriously.");
        addGoalRuinsContext(PairStyle.NERVOUS_VETERAN, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "DESERT_PYRAMID", "SEALED_CHAMBER", "INSIDE",
                "They went into the sealed section?",
                "That’s what the notes suggest.");
        addGoalRuinsContext(PairStyle.PROFESSIONAL_PROFESSIONAL, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "TRAIL_RUINS", "BURIED_REMAINS", "EXPOSED_RUIN",
                "Their last marks are near the exposed remains.",
                "Then we start there.");
        addGoalRuinsContext(PairStyle.COLD_COLD, PublicSafetyAftermath.AftermathGoal.RECOVER_RUINS_TEAM,
                "RUINED_PORTAL", "RECENT_USE", "PORTAL_FRAME",
                "Last mark by the frame.",
                "Check both sides.");
    }

    /**
     * Returns a new two-element array: the line for the first hunter, then the reply for the
     * second. It builds the context, which may write tags to the hunters, collects every matching
     * candidate, and then picks at random, usually among the highest scorers. The `hunters` list
     * may be null or short; `buildContext` handles that.
     */
    public static String[] getDialogue(
            ServerLevel level,
            BlockPos position,
            PublicSafetyAftermath.AftermathContext aftermath,
            List<DevilHunterEntity> hunters,
            RandomSource random
    ) {
        // Without the level, position, aftermath, its incident type, type, goal, or a random
        // source, no context can be built. The generic pair is returned before any entity tag is
        // touched.
        if (level == null || position == null || aftermath == null
                || aftermath.incidentType() == null || aftermath.type() == null
                || aftermath.goal() == null || random == null) {
            return genericFallback();
        }

        // This step has side effects: it may assign personalities and pair-style tags to the
        // hunters before any matching happens.
        DialogueContext context = buildContext(level, position, aftermath, hunters, random);
        List<Dialogue> matches = new ArrayList<>();
        int bestSpecificity = -1;
        // One pass finds both the matching list and the top score. `bestSpecificity` starts at -1,
        // so the first match always raises it.
        for (Dialogue dialogue : DIALOGUES) {
            if (!dialogue.matches(context)) {
                continue;
            }
            matches.add(dialogue);
            bestSpecificity = Math.max(bestSpecificity, dialogue.specificity(context));
        }
        // No candidate matched, so the fixed pair for the goal is used instead.
        if (matches.isEmpty()) {
            return fallbackByGoal(aftermath.goal());
        }

        // The chance of limiting the pick to the highest-scoring matches, per incident type. The
        // switch expression covers all four incident types with no default, so a new incident type
        // needs a case here for this to compile.
        float specificityPreference = switch (aftermath.incidentType()) {
            case DEVIL_HUNT -> 0.86F;
            case RUINS_INVESTIGATION -> 0.88F;
            case VILLAGE_INVESTIGATION -> 0.80F;
            case HUNTER_PATROL -> 0.90F;
        };
        // For example, in a village investigation a draw below 0.80 picks only from the
        // best-scoring matches. Otherwise the pick is uniform over every match, best ones
        // included. So the generic 10-point baseline is still heard about 20% of the time, divided
        // by the number of matches.
        boolean preferSpecific = bestSpecificity > 0 && random.nextFloat() < specificityPreference;
        if (preferSpecific) {
            List<Dialogue> best = new ArrayList<>();
            for (Dialogue dialogue : matches) {
                if (dialogue.specificity(context) == bestSpecificity) {
                    best.add(dialogue);
                }
            }
            // `best` is never empty: at least the match that set `bestSpecificity` scores exactly
            // that value.
            Dialogue chosen = best.get(random.nextInt(best.size()));
            return new String[]{chosen.first(), chosen.second()};
        }

        // Uniform pick over every match, so lower-scoring candidates sometimes win.
        Dialogue chosen = matches.get(random.nextInt(matches.size()));
        return new String[]{chosen.first(), chosen.second()};
    }

    /**
     * Gathers every field the candidates test. It reads the first two hunters' tags, turns the
     * aftermath counts and flags into buckets, and samples time, weather, temperature and biome at
     * the position. Golem and crop scans run only for village investigations. `getDialogue` checks
     * the level, aftermath, goal and random source before calling this; the method does not check
     * them itself.
     */
    public static PublicSafetyAftermathMessages.DialogueContext buildContext(
            ServerLevel level,
            BlockPos position,
            PublicSafetyAftermath.AftermathContext aftermath,
            List<DevilHunterEntity> hunters,
            RandomSource random
    ) {
        // Resolved before the personalities are read, because this call may write new personality
        // tags that the next lines then pick up.
        PairStyle pairStyle = getOrCreatePairStyle(aftermath.incidentType(), hunters, random);
        // Missing hunters become null. The helper methods below turn that into a null personality
        // and the role "UNKNOWN".
        DevilHunterEntity first = hunters != null && !hunters.isEmpty() ? hunters.get(0) : null;
        DevilHunterEntity second = hunters != null && hunters.size() > 1 ? hunters.get(1) : null;
        HunterPersonality firstPersonality = getStoredPersonality(first);
        HunterPersonality secondPersonality = getStoredPersonality(second);
        // Roles come straight from stored tags, and candidates compare them case-sensitively.
        String firstRole = getRole(first);
        String secondRole = getRole(second);

        // For example, 2 started, 1 death gives SOME; 2 deaths gives ALL; 0 deaths gives NONE.
        CasualtyContext casualties = getCasualtyContext(aftermath);
        ParticipationContext participation = aftermath.playerParticipated()
                ? ParticipationContext.PLAYER_INVOLVED
                : ParticipationContext.NO_PLAYER_INVOLVEMENT;
        TimeContext time = getTimeContext(level);
        WeatherContext weather = getWeatherContext(level, position);
        TemperatureContext temperature = getTemperatureContext(level, position);
        BiomeContext biome = getBiomeContext(level, position);

        // These stay ANY outside village investigations. They skip the entity query and the block
        // scan, and they make every golem- or crop-constrained candidate fail.
        GolemContext golem = GolemContext.ANY;
        CropContext crops = CropContext.ANY;
        if (aftermath.incidentType() == PublicSafetyIncidentRegistry.IncidentType.VILLAGE_INVESTIGATION) {
            golem = hasNearbyIronGolem(level, position)
                    ? GolemContext.PRESENT
                    : GolemContext.ABSENT;
            crops = hasNearbyCrops(level, position)
                    ? CropContext.PRESENT
                    : CropContext.ABSENT;
        }

        // When the aftermath is not a devil hunt, the devil type is "none", so a candidate
        // requiring a devil type cannot match. A blank or null devil type becomes "unknown".
        String devilType = aftermath.isDevilHunt() ? safeString(aftermath.devilType()) : "none";
        String ruinType = "none";
        String ruinsContext = "none";
        String ruinsMotive = "none";
        String ruinsSpawnMode = "none";
        String ruinsStructureSignature = "none";
        // With no ruins data, all ruins strings stay "none". A ruins candidate that requires a
        // value then fails, while one left null still passes.
        if (aftermath.ruins() != null) {
            ruinType = safeString(aftermath.ruins().ruinType());
            ruinsContext = safeString(aftermath.ruins().investigationContext());
            ruinsMotive = safeString(aftermath.ruins().motive());
            ruinsSpawnMode = safeString(aftermath.ruins().spawnMode());
            ruinsStructureSignature = safeString(aftermath.ruins().structureSignature());
        }

        // Null when the aftermath carries no village data.
        BlockPos villageCenter = aftermath.village() != null ? aftermath.village().villageCenter() : null;

        return new PublicSafetyAftermathMessages.DialogueContext(
                aftermath.incidentType(),
                aftermath.sourceOutcome(),
                aftermath.type(),
                aftermath.goal(),
                pairStyle,
                firstPersonality,
                secondPersonality,
                firstRole,
                secondRole,
                aftermath.huntersStarted(),
                aftermath.huntersSurvived(),
                aftermath.hunterDeaths(),
                aftermath.playerParticipated(),
                casualties,
                participation,
                time,
                weather,
                temperature,
                biome,
                golem,
                crops,
                devilType,
                ruinType,
                ruinsContext,
                ruinsMotive,
                ruinsSpawnMode,
                ruinsStructureSignature,
                villageCenter
        );
    }

    /**
     * Decides and records the pair's style. A valid stored tag on the first, or else the second,
     * hunter wins. Otherwise, if both hunters already have personalities, the allowed style with
     * exactly that pair is used. Otherwise a random allowed style that fits any known personality
     * is drawn, and it fills in the missing ones. MIXED is used whenever nothing fits. The result
     * is written onto every hunter in the list.
     */
    private static PairStyle getOrCreatePairStyle(
            PublicSafetyIncidentRegistry.IncidentType incidentType,
            List<DevilHunterEntity> hunters,
            RandomSource random
    ) {
        // A single hunter, or none, cannot form a pair. MIXED is returned without writing any
        // tags.
        if (hunters == null || hunters.size() < 2) {
            return PairStyle.MIXED;
        }

        DevilHunterEntity first = hunters.get(0);
        DevilHunterEntity second = hunters.get(1);
        // An unreadable or unknown tag on the first hunter reads as null, so the second hunter's
        // tag is tried next.
        PairStyle stored = readStoredPairStyle(first);
        if (stored == null) {
            stored = readStoredPairStyle(second);
        }
        // A stored style is reused even if it is not in the allowed list for this incident type.
        // Stored ANY is ignored and the style is resolved fresh.
        if (stored != null && stored != PairStyle.ANY) {
            // Only blank personalities are filled from the stored style, so a personality set
            // earlier is never overwritten. MIXED has none to give.
            if (stored != PairStyle.MIXED) {
                if (getStoredPersonality(first) == null && stored.firstPersonality() != null) {
                    setPersonality(first, stored.firstPersonality());
                }
                if (getStoredPersonality(second) == null && stored.secondPersonality() != null) {
                    setPersonality(second, stored.secondPersonality());
                }
            }
            // Rewrites the tag on every hunter, so a hunter that lacked it, or joined later, now
            // carries the same style.
            mirrorPairStyleTag(hunters, stored);
            return stored;
        }

        // Both reads happen after the stored-style branch, so they see personalities only from
        // earlier calls or from other code.
        HunterPersonality firstStored = getStoredPersonality(first);
        HunterPersonality secondStored = getStoredPersonality(second);
        List<PairStyle> allowed = getAllowedStyles(incidentType);

        // Both personalities are known, so no new ones are invented. For example, ROOKIE then
        // VETERAN in a devil hunt gives ROOKIE_VETERAN, while VETERAN then ROOKIE finds no exact
        // match and becomes MIXED, because the order counts.
        if (firstStored != null && secondStored != null) {
            PairStyle exact = findExactPairStyle(allowed, firstStored, secondStored);
            PairStyle resolved = exact != null ? exact : PairStyle.MIXED;
            mirrorPairStyleTag(hunters, resolved);
            return resolved;
        }

        // Keeps the allowed styles whose personalities agree with whichever hunter already has
        // one. For example, a first hunter stored as ROOKIE with a blank second one in a devil
        // hunt leaves only ROOKIE_VETERAN, so the second hunter becomes VETERAN.
        List<PairStyle> compatible = new ArrayList<>();
        for (PairStyle style : allowed) {
            // Skips ANY and MIXED, whose null personalities could not be assigned. None of the
            // allowed lists contains them anyway.
            if (style.firstPersonality() == null || style.secondPersonality() == null) {
                continue;
            }
            if (firstStored != null && style.firstPersonality() != firstStored) {
                continue;
            }
            if (secondStored != null && style.secondPersonality() != secondStored) {
                continue;
            }
            compatible.add(style);
        }

        // If the known personality fits no allowed style (a first hunter stored as LAZY in a devil
        // hunt, say), the pair falls back to MIXED and no personality is written.
        PairStyle chosen = compatible.isEmpty()
                ? PairStyle.MIXED
                : compatible.get(random.nextInt(compatible.size()));
        // Only blank slots are written, and the non-MIXED choice has personalities for both. The
        // next call then takes the stored-style branch.
        if (chosen != PairStyle.MIXED) {
            if (firstStored == null) {
                setPersonality(first, chosen.firstPersonality());
            }
            if (secondStored == null) {
                setPersonality(second, chosen.secondPersonality());
            }
        }
        // Saving the style on all hunters makes later calls return the same style without drawing
        // from `random` again.
        mirrorPairStyleTag(hunters, chosen);
        return chosen;
    }

    /**
     * The styles a new pair may be given for each incident type. A null type allows only
     * PROFESSIONAL_PROFESSIONAL. The lists are immutable `List.of` values.
     */
    private static List<PairStyle> getAllowedStyles(PublicSafetyIncidentRegistry.IncidentType incidentType) {
        if (incidentType == null) {
            return List.of(PairStyle.PROFESSIONAL_PROFESSIONAL);
        }
        // The switch covers all four incident types with no default, so a new incident type needs
        // its own list here for this to compile.
        return switch (incidentType) {
            case DEVIL_HUNT -> List.of(
                    PairStyle.PROFESSIONAL_PROFESSIONAL,
                    PairStyle.PROFESSIONAL_LAZY,
                    PairStyle.PROMOTION_PROMOTION,
                    PairStyle.PROMOTION_INDIFFERENT,
                    PairStyle.COLD_COLD,
                    PairStyle.NERVOUS_VETERAN,
                    PairStyle.ROOKIE_VETERAN,
                    PairStyle.TIRED_TIRED,
                    PairStyle.CHATTY_QUIET,
                    PairStyle.RECKLESS_VETERAN,
                    PairStyle.PESSIMIST_PROFESSIONAL,
                    PairStyle.MORBID_CALM
            );
            case RUINS_INVESTIGATION -> List.of(
                    PairStyle.PROFESSIONAL_PROFESSIONAL,
                    PairStyle.PROFESSIONAL_LAZY,
                    PairStyle.LAZY_LAZY,
                    PairStyle.PROMOTION_PROMOTION,
                    PairStyle.PROMOTION_INDIFFERENT,
                    PairStyle.COLD_COLD,
                    PairStyle.NERVOUS_VETERAN,
                    PairStyle.ROOKIE_VETERAN,
                    PairStyle.TIRED_TIRED,
                    PairStyle.CHATTY_QUIET,
                    PairStyle.SUPERSTITIOUS_SKEPTIC,
                    PairStyle.MORBID_CALM,
                    PairStyle.PESSIMIST_PROFESSIONAL
            );
            case VILLAGE_INVESTIGATION -> List.of(
                    PairStyle.PROFESSIONAL_PROFESSIONAL,
                    PairStyle.PROFESSIONAL_LAZY,
                    PairStyle.LAZY_LAZY,
                    PairStyle.PROMOTION_PROMOTION,
                    PairStyle.PROMOTION_INDIFFERENT,
                    PairStyle.COLD_COLD,
                    PairStyle.NERVOUS_VETERAN,
                    PairStyle.ROOKIE_VETERAN,
                    PairStyle.TIRED_TIRED,
                    PairStyle.CHATTY_QUIET,
                    PairStyle.GLUTTON_LAZY,
                    PairStyle.SUPERSTITIOUS_SKEPTIC,
                    PairStyle.COMPASSIONATE_BY_THE_BOOK,
                    PairStyle.INDIFFERENT_INDIFFERENT
            );
            case HUNTER_PATROL -> List.of(
                    PairStyle.PROFESSIONAL_PROFESSIONAL,
                    PairStyle.PROFESSIONAL_LAZY,
                    PairStyle.LAZY_LAZY,
                    PairStyle.PROMOTION_PROMOTION,
                    PairStyle.PROMOTION_INDIFFERENT,
                    PairStyle.COLD_COLD,
                    PairStyle.NERVOUS_VETERAN,
                    PairStyle.ROOKIE_VETERAN,
                    PairStyle.TIRED_TIRED,
                    PairStyle.CHATTY_QUIET,
                    PairStyle.GLUTTON_LAZY,
                    PairStyle.SUPERSTITIOUS_SKEPTIC,
                    PairStyle.PESSIMIST_PROFESSIONAL
            );
        };
    }

    /**
     * Linear search for the first style whose first and second personalities equal the arguments,
     * in that order. It returns null when none does.
     */
    private static PairStyle findExactPairStyle(
            List<PairStyle> styles,
            HunterPersonality first,
            HunterPersonality second
    ) {
        for (PairStyle style : styles) {
            if (style.firstPersonality() == first && style.secondPersonality() == second) {
                return style;
            }
        }
        return null;
    }

    /**
     * Returns the pair style named in the hunter's tag. It returns null for a null hunter, a
     * missing or blank tag, or a name that is not a constant.
     */
    private static PairStyle readStoredPairStyle(DevilHunterEntity hunter) {
        if (hunter == null) {
            return null;
        }
        // `getString` on a compound tag gives an empty string for a missing key, which the blank
        // check then turns into null.
        String raw = hunter.getPersistentData().getString(TAG_PAIR_STYLE);
        if (raw == null || raw.isBlank()) {
            return null;
        }
        // `valueOf` is case-sensitive and throws for unknown names. The catch turns a bad tag into
        // "no stored style" instead of an error.
        try {
            return PairStyle.valueOf(raw);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Writes the style's constant name on every non-null hunter in the list, including any beyond
     * the first two. A null list or style writes nothing.
     */
    private static void mirrorPairStyleTag(List<DevilHunterEntity> hunters, PairStyle style) {
        if (hunters == null || style == null) {
            return;
        }
        for (DevilHunterEntity hunter : hunters) {
            if (hunter == null) {
                continue;
            }
            hunter.getPersistentData().putString(TAG_PAIR_STYLE, style.name());
        }
    }

    /**
     * Same parsing as `readStoredPairStyle`, but for the personality key: blank or unknown names
     * give null, meaning not yet assigned.
     */
    private static HunterPersonality getStoredPersonality(DevilHunterEntity hunter) {
        if (hunter == null) {
            return null;
        }
        String raw = hunter.getPersistentData().getString(TAG_PERSONALITY);
        if (raw == null || raw.isBlank()) {
            return null;
        }
        try {
            return HunterPersonality.valueOf(raw);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    /**
     * Stores the constant name so `getStoredPersonality` can read it back with `valueOf`. Null
     * arguments write nothing.
     */
    private static void setPersonality(DevilHunterEntity hunter, HunterPersonality personality) {
        if (hunter == null || personality == null) {
            return;
        }
        hunter.getPersistentData().putString(TAG_PERSONALITY, personality.name());
    }

    /**
     * Returns the stored role tag as it is, or "UNKNOWN" for a null hunter or a blank tag.
     */
    private static String getRole(DevilHunterEntity hunter) {
        if (hunter == null) {
            return "UNKNOWN";
        }
        String role = hunter.getPersistentData().getString(TAG_EVENT_ROLE);
        if (role == null || role.isBlank()) {
            return "UNKNOWN";
        }
        return role;
    }

    /**
     * Buckets the aftermath counts. Zero or negative deaths give NONE before any other check.
     */
    private static CasualtyContext getCasualtyContext(PublicSafetyAftermath.AftermathContext context) {
        if (context.hunterDeaths() <= 0) {
            return CasualtyContext.NONE;
        }
        // ALL needs a positive starting count. With 0 hunters started and 1 death, the result is
        // SOME rather than ALL.
        if (context.huntersStarted() > 0 && context.hunterDeaths() >= context.huntersStarted()) {
            return CasualtyContext.ALL;
        }
        return CasualtyContext.SOME;
    }

    /**
     * Buckets the level's day time into SUNSET, NIGHT or DAY.
     */
    public static TimeContext getTimeContext(ServerLevel level) {
        // `floorMod` keeps the value in 0 to 23999 even for negative or multi-day times. For
        // example, 36500 becomes 12500.
        long dayTime = Math.floorMod(level.getDayTime(), 24000L);
        // 11000 to 12999 is SUNSET, 13000 to 22999 is NIGHT, and everything else, including 23000
        // to 23999 and 0 to 10999, is DAY. For example, 12500 gives SUNSET.
        if (dayTime >= 11000L && dayTime < 13000L) {
            return TimeContext.SUNSET;
        }
        if (dayTime >= 13000L && dayTime < 23000L) {
            return TimeContext.NIGHT;
        }
        return TimeContext.DAY;
    }

    /**
     * Thunder is reported first. When it is not raining the result is CLEAR. During rain, the
     * biome's precipitation at the exact position decides between SNOW and RAIN.
     */
    public static WeatherContext getWeatherContext(ServerLevel level, BlockPos position) {
        // Thunder takes priority, so candidates that want RAIN do not fire during a thunderstorm.
        if (level.isThundering()) {
            return WeatherContext.THUNDER;
        }
        if (!level.isRaining()) {
            return WeatherContext.CLEAR;
        }

        // The biome is sampled at the position because precipitation depends on where and how high
        // you stand.
        var biome = level.getBiome(position).value();
        Biome.Precipitation precipitation = biome.getPrecipitationAt(position);
        if (precipitation == Biome.Precipitation.SNOW) {
            return WeatherContext.SNOW;
        }
        if (precipitation == Biome.Precipitation.RAIN) {
            return WeatherContext.RAIN;
        }
        // Raining in a biome whose precipitation is NONE counts as CLEAR.
        return WeatherContext.CLEAR;
    }

    /**
     * Uses the biome's base temperature, not the height-adjusted value. At or below 0.15 is COLD,
     * at or above 1.0 is HOT, and between them is TEMPERATE. For example, 0.8 gives TEMPERATE.
     */
    public static TemperatureContext getTemperatureContext(ServerLevel level, BlockPos position) {
        float temperature = level.getBiome(position).value().getBaseTemperature();
        if (temperature <= 0.15F) {
            return TemperatureContext.COLD;
        }
        if (temperature >= 1.0F) {
            return TemperatureContext.HOT;
        }
        return TemperatureContext.TEMPERATE;
    }

    /**
     * Sorts the biome by substrings of its id path, in a fixed order with the first hit winning. A
     * biome without a registry key is read as "unknown" and ends up as OTHER.
     */
    public static BiomeContext getBiomeContext(ServerLevel level, BlockPos position) {
        String path = level.getBiome(position)
                .unwrapKey()
                .map(key -> key.location().getPath())
                .orElse("unknown")
                .toLowerCase();

        // Snow is checked before taiga, so a path containing both "snow" and "taiga" is SNOWY.
        // Moving a test changes which family such mixed names fall into.
        if (containsAny(path, "snow", "frozen", "ice", "grove")) {
            return BiomeContext.SNOWY;
        }
        if (containsAny(path, "taiga")) {
            return BiomeContext.TAIGA;
        }
        // "forest" already covers "dark_forest", so that extra needle never changes the result.
        if (containsAny(path, "forest", "birch", "dark_forest", "cherry")) {
            return BiomeContext.FOREST;
        }
        if (containsAny(path, "desert")) {
            return BiomeContext.DESERT;
        }
        if (containsAny(path, "savanna")) {
            return BiomeContext.SAVANNA;
        }
        if (containsAny(path, "swamp", "mangrove")) {
            return BiomeContext.SWAMP;
        }
        if (containsAny(path, "jungle")) {
            return BiomeContext.JUNGLE;
        }
        if (containsAny(path, "badlands")) {
            return BiomeContext.BADLANDS;
        }
        if (containsAny(path, "plains", "meadow", "sunflower")) {
            return BiomeContext.PLAINS;
        }
        // Any path that no test matched, including the "unknown" default.
        return BiomeContext.OTHER;
    }

    /**
     * True if at least one living iron golem is inside a box around the position. The unit block
     * box is inflated by 16 on every side, making it 33 blocks along each axis.
     */
    private static boolean hasNearbyIronGolem(ServerLevel level, BlockPos position) {
        // The `isAlive` filter ignores golems that are dying, so a golem killed in the incident
        // does not count.
        return !level.getEntitiesOfClass(
                IronGolem.class,
                new AABB(position).inflate(16D),
                LivingEntity::isAlive
        ).isEmpty();
    }

    /**
     * Scans from -7 to +7 horizontally and -3 to +3 vertically, which is 15 × 7 × 15 = 1575
     * positions. It returns true at the first block that is a `CropBlock`.
     */
    private static boolean hasNearbyCrops(ServerLevel level, BlockPos position) {
        int horizontalRange = 7;
        int verticalRange = 3;
        // `betweenClosed` includes both corners, which is why the range is 15 wide and not 14.
        for (BlockPos check : BlockPos.betweenClosed(
                position.offset(-horizontalRange, -verticalRange, -horizontalRange),
                position.offset(horizontalRange, verticalRange, horizontalRange)
        )) {
            // Skipping unloaded chunks avoids loading them just to look for crops. Crops in an
            // unloaded chunk are simply not seen.
            if (!level.hasChunkAt(check)) {
                continue;
            }
            if (level.getBlockState(check).getBlock() instanceof CropBlock) {
                return true;
            }
        }
        return false;
    }

    /**
     * Registers a candidate that requires the style, the goal and one source outcome, and leaves
     * everything else unconstrained.
     */
    private static void addGoalOutcome(
            PairStyle style,
            PublicSafetyAftermath.AftermathGoal goal,
            PublicSafetyIncidentRegistry.IncidentOutcome sourceOutcome,
            String first,
            String second
    ) {
        addDetailed(
                style,
                null,
                sourceOutcome,
                null,
                goal,
                null,
                null,
                null,
                CasualtyContext.ANY,
                ParticipationContext.ANY,
                null,
                null,
                TimeContext.ANY,
                WeatherContext.ANY,
                TemperatureContext.ANY,
                BiomeContext.ANY,
                GolemContext.ANY,
                CropContext.ANY,
                null,
                null,
                null,
                null,
                null,
                first,
                second
        );
    }

    /**
     * Registers a candidate that requires only the style and the goal. For a named style this is
     * the 16-point middle tier between the baseline and the context-specific candidates.
     */
    private static void addGoalStyle(
            PairStyle style,
            PublicSafetyAftermath.AftermathGoal goal,
            String first,
            String second
    ) {
        addDetailed(
                style,
                null,
                null,
                null,
                goal,
                null,
                null,
                null,
                CasualtyContext.ANY,
                ParticipationContext.ANY,
                null,
                null,
                TimeContext.ANY,
                WeatherContext.ANY,
                TemperatureContext.ANY,
                BiomeContext.ANY,
                GolemContext.ANY,
                CropContext.ANY,
                null,
                null,
                null,
                null,
                null,
                first,
                second
        );
    }

    /**
     * Registers a candidate that requires a style, a goal and one casualty bucket.
     */
    private static void addGoalCasualty(
            PairStyle style,
            PublicSafetyAftermath.AftermathGoal goal,
            CasualtyContext casualties,
            String first,
            String second
    ) {
        addDetailed(
                style,
                null,
                null,
                null,
                goal,
                null,
                null,
                null,
                casualties,
                ParticipationContext.ANY,
                null,
                null,
                TimeContext.ANY,
                WeatherContext.ANY,
                TemperatureContext.ANY,
                BiomeContext.ANY,
                GolemContext.ANY,
                CropContext.ANY,
                null,
                null,
                null,
                null,
                null,
                first,
                second
        );
    }

    /**
     * Registers a candidate that requires a style, a goal and a participation value.
     */
    private static void addGoalParticipation(
            PairStyle style,
            PublicSafetyAftermath.AftermathGoal goal,
            ParticipationContext participation,
            String first,
            String second
    ) {
        addDetailed(
                style,
                null,
                null,
                null,
                goal,
                null,
                null,
                null,
                CasualtyContext.ANY,
                participation,
                null,
                null,
                TimeContext.ANY,
                WeatherContext.ANY,
                TemperatureContext.ANY,
                BiomeContext.ANY,
                GolemContext.ANY,
                CropContext.ANY,
                null,
                null,
                null,
                null,
                null,
                first,
                second
        );
    }

    /**
     * Registers a candidate that requires a style, a goal and any mix of time, weather,
     * temperature and biome. Passing ANY leaves a field unconstrained.
     */
    private static void addGoalEnvironment(
            PairStyle style,
            PublicSafetyAftermath.AftermathGoal goal,
            TimeContext time,
            WeatherContext weather,
            TemperatureContext temperature,
            BiomeContext biome,
            String first,
            String second
    ) {
        addDetailed(
                style,
                null,
                null,
                null,
                goal,
                null,
                null,
                null,
                CasualtyContext.ANY,
                ParticipationContext.ANY,
                null,
                null,
                time,
                weather,
                temperature,
                biome,
                GolemContext.ANY,
                CropContext.ANY,
                null,
                null,
                null,
                null,
                null,
                first,
                second
        );
    }

    /**
     * Registers a candidate that requires a style, a goal and golem and crop values. It can only
     * match in village investigations, because only those set these fields.
     */
    private static void addGoalVillageContext(
            PairStyle style,
            PublicSafetyAftermath.AftermathGoal goal,
            GolemContext golem,
            CropContext crops,
            String first,
            String second
    ) {
        addDetailed(
                style,
                null,
                null,
                null,
                goal,
                null,
                null,
                null,
                CasualtyContext.ANY,
                ParticipationContext.ANY,
                null,
                null,
                TimeContext.ANY,
                WeatherContext.ANY,
                TemperatureContext.ANY,
                BiomeContext.ANY,
                golem,
                crops,
                null,
                null,
                null,
                null,
                null,
                first,
                second
        );
    }

    /**
     * Registers a candidate that requires a style and a goal, plus the ruins strings given: ruin
     * type, investigation context and spawn mode. Motive stays null, and null or blank strings
     * become "don't care".
     */
    private static void addGoalRuinsContext(
            PairStyle style,
            PublicSafetyAftermath.AftermathGoal goal,
            String ruinType,
            String investigationContext,
            String spawnMode,
            String first,
            String second
    ) {
        addDetailed(
                style,
                null,
                null,
                null,
                goal,
                null,
                null,
                null,
                CasualtyContext.ANY,
                ParticipationContext.ANY,
                null,
                null,
                TimeContext.ANY,
                WeatherContext.ANY,
                TemperatureContext.ANY,
                BiomeContext.ANY,
                GolemContext.ANY,
                CropContext.ANY,
                null,
                ruinType,
                investigationContext,
                null,
                spawnMode,
                first,
                second
        );
    }

    /**
     * Registers a candidate that requires only a style and a goal. The initializer uses it with
     * PairStyle.ANY for the per-goal baselines.
     */
    private static void addGoal(
            PairStyle style,
            PublicSafetyAftermath.AftermathGoal goal,
            String first,
            String second
    ) {
        addDetailed(
                style,
                null,
                null,
                null,
                goal,
                null,
                null,
                null,
                CasualtyContext.ANY,
                ParticipationContext.ANY,
                null,
                null,
                TimeContext.ANY,
                WeatherContext.ANY,
                TemperatureContext.ANY,
                BiomeContext.ANY,
                GolemContext.ANY,
                CropContext.ANY,
                null,
                null,
                null,
                null,
                null,
                first,
                second
        );
    }

    /**
     * The single place that appends to `DIALOGUES`. Each helper above routes through here, so any
     * defaulting of null fields lives in one spot.
     */
    private static void addDetailed(
            PairStyle style,
            PublicSafetyIncidentRegistry.IncidentType incidentType,
            PublicSafetyIncidentRegistry.IncidentOutcome sourceOutcome,
            PublicSafetyAftermath.AftermathType aftermathType,
            PublicSafetyAftermath.AftermathGoal goal,
            Integer huntersStarted,
            Integer huntersSurvived,
            Integer hunterDeaths,
            CasualtyContext casualties,
            ParticipationContext participation,
            String firstRole,
            String secondRole,
            TimeContext time,
            WeatherContext weather,
            TemperatureContext temperature,
            BiomeContext biome,
            GolemContext golem,
            CropContext crops,
            String devilType,
            String ruinType,
            String ruinsInvestigationContext,
            String ruinsMotive,
            String ruinsSpawnMode,
            String first,
            String second
    ) {
        // A null enum is stored as its ANY constant and a blank string as null. That way `matches`
        // and `specificity` only need one form of "don't care" per field.
        DIALOGUES.add(new Dialogue(
                style == null ? PairStyle.ANY : style,
                incidentType,
                sourceOutcome,
                aftermathType,
                goal,
                huntersStarted,
                huntersSurvived,
                hunterDeaths,
                casualties == null ? CasualtyContext.ANY : casualties,
                participation == null ? ParticipationContext.ANY : participation,
                firstRole,
                secondRole,
                time == null ? TimeContext.ANY : time,
                weather == null ? WeatherContext.ANY : weather,
                temperature == null ? TemperatureContext.ANY : temperature,
                biome == null ? BiomeContext.ANY : biome,
                golem == null ? GolemContext.ANY : golem,
                crops == null ? CropContext.ANY : crops,
                normalizeOptional(devilType),
                normalizeOptional(ruinType),
                normalizeOptional(ruinsInvestigationContext),
                normalizeOptional(ruinsMotive),
                normalizeOptional(ruinsSpawnMode),
                first,
                second
        ));
    }

    /**
     * The fixed pair per goal, used when no candidate matched. A null goal falls through to the
     * generic pair.
     */
    private static String[] fallbackByGoal(PublicSafetyAftermath.AftermathGoal goal) {
        if (goal == null) {
            return genericFallback();
        }
        // The switch lists all eleven goals with no default, so a new goal needs a line here for
        // this to compile.
        return switch (goal) {
            case VERIFY_HUNT_SCENE -> new String[]{"Check the area again.", "Okay."};
            case ASSESS_HUNT_CASUALTIES -> new String[]{"Start where the team went down.", "Got it."};
            case RECOVER_HUNT_TEAM -> new String[]{"This is the assigned area.", "Then keep looking."};
            case RECHECK_RUINS_SITE -> new String[]{"Take another pass through the site.", "Okay."};
            case REVIEW_RUINS_EVIDENCE -> new String[]{"Start with what the first team marked.", "Got it."};
            case SEARCH_RUINS_PERIMETER -> new String[]{"Check beyond the structure this time.", "I'm looking."};
            case RECOVER_RUINS_TEAM -> new String[]{"This is where they were assigned.", "Stay close."};
            case RECHECK_VILLAGE_AREA -> new String[]{"Check the village again before we leave.", "Okay."};
            case RECOVER_VILLAGE_TEAM -> new String[]{"Their last assignment was here.", "I'll take the other side."};
            case CHECK_PATROL_CASUALTY -> new String[]{"Their patrol came through here.", "I'm checking."};
            case LOCATE_MISSING_PATROL -> new String[]{"Both of them stopped reporting in this area.", "Stay in sight."};
        };
    }

    /**
     * Returns a fresh array on each call, so a caller that changes it cannot affect later results.
     */
    private static String[] genericFallback() {
        return new String[]{"Check the area again.", "Okay."};
    }

    /**
     * Returns true when nothing is required. Otherwise the comparison ignores case and turns a
     * null or blank actual value into "unknown", so a candidate that requires "unknown" would
     * match missing data.
     */
    private static boolean matchesString(String required, String actual) {
        if (required == null) {
            return true;
        }
        return required.equalsIgnoreCase(safeString(actual));
    }

    /**
     * Turns a blank string into null, so a candidate registered with an empty string does not
     * require anything.
     */
    private static String normalizeOptional(String value) {
        return value == null || value.isBlank() ? null : value;
    }

    /**
     * Turns a null or blank string into "unknown", so the context never carries null strings and
     * the comparisons never call methods on null.
     */
    private static String safeString(String value) {
        return value == null || value.isBlank() ? "unknown" : value;
    }

    /**
     * True if the value contains any needle as a plain substring. An empty needle list gives
     * false.
     */
    private static boolean containsAny(String value, String... needles) {
        for (String needle : needles) {
            if (value.contains(needle)) {
                return true;
            }
        }
        return false;
    }
}
