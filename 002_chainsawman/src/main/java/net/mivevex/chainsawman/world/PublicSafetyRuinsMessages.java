/*
 * Chooses a two-line exchange between a pair of devil hunters investigating a ruin, fitted to the
 * ruin type, the investigation finding and the current world conditions. A static initializer
 * fills one shared list of Dialogue rows through the add helpers, each row naming a pair style
 * plus optional filters. getDialogue reads time of day, weather, base temperature and biome from
 * the level at the given position, draws a random pair style, keeps the rows whose filters accept
 * these values and usually picks among those with the highest specificity score. Java class
 * initialization fills the table before any call to getDialogue can read it.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;
import net.mivevex.chainsawman.entity.DevilHunterEntity;
import net.mivevex.chainsawman.world.PublicSafetyRuinsInvestigation.InvestigationContext;
import net.mivevex.chainsawman.world.PublicSafetyRuinsInvestigation.RuinType;

/**
 * Holds only static members: the public context enums, the private row type, the shared row table
 * and the lookup. getDialogue is the only public method, and it reads the table without changing
 * it.
 */
public final class PublicSafetyRuinsMessages {
    /**
     * The private constructor blocks instantiation, since every member is static and no instance
     * state exists.
     */
    private PublicSafetyRuinsMessages() {
    }

    /**
     * ANY is only a wildcard for rows; getTimeContext returns just DAY, SUNSET or NIGHT, so a
     * request never carries ANY and a row set to ANY accepts all three.
     */
    public enum TimeContext { ANY, DAY, SUNSET, NIGHT }
    /**
     * ANY is only a row wildcard; getWeatherContext returns THUNDER, CLEAR, SNOW or RAIN, so no
     * request carries ANY.
     */
    public enum WeatherContext { ANY, CLEAR, RAIN, SNOW, THUNDER }
    /**
     * ANY is only a row wildcard; getTemperatureContext returns COLD, TEMPERATE or HOT from the
     * biome base temperature at the position.
     */
    public enum TemperatureContext { ANY, COLD, TEMPERATE, HOT }
    /**
     * ANY is only a row wildcard and OTHER is the fallback that getBiomeContext returns when no
     * name substring matches, including a biome with no registry key.
     */
    public enum BiomeContext {
        ANY, PLAINS, FOREST, TAIGA, SNOWY, DESERT, SAVANNA, SWAMP, JUNGLE, BADLANDS, OTHER
    }

    /**
     * getDialogue picks one of these constants uniformly at random, by index into values(), so
     * each of the fourteen has a 1 in 14 chance per call. Reordering the constants changes which
     * style a given random draw selects, and a new constant with no registered rows would leave no
     * match and yield the fallback pair.
     */
    public enum PairStyle {
        PROFESSIONAL_PROFESSIONAL,
        PROFESSIONAL_LAZY,
        LAZY_LAZY,
        PROMOTION_PROMOTION,
        PROMOTION_INDIFFERENT,
        COLD_COLD,
        NERVOUS_VETERAN,
        ROOKIE_VETERAN,
        TIRED_TIRED,
        CHATTY_QUIET,
        GLUTTON_LAZY,
        SUPERSTITIOUS_SKEPTIC,
        MORBID_CALM,
        CURIOUS_VETERAN
    }

    /**
     * One immutable table row: a pair style that must match exactly, optional ruin and context
     * filters where null means any, four condition filters where ANY means any, and the two lines
     * of the exchange.
     */
    private static final class Dialogue {
        private final PairStyle style;
        /**
         * Null accepts every ruin type; a set value adds 4 to the specificity score.
         */
        private final RuinType ruinType;
        /**
         * Null accepts every investigation context; a set value adds 6 to the specificity score,
         * more than a ruin filter.
         */
        private final InvestigationContext context;
        /**
         * These four condition filters each use their enum's ANY as the wildcard and add 1 to the
         * score when set.
         */
        private final TimeContext time;
        private final WeatherContext weather;
        private final TemperatureContext temperature;
        private final BiomeContext biome;
        /**
         * first is the opening line and second the reply; getDialogue returns them in that order
         * as a two-element array.
         */
        private final String first;
        private final String second;

        /**
         * Stores the values as given with no checks. A row built with a null style could never
         * match, because getDialogue always asks with a style taken from values().
         */
        Dialogue(PairStyle style, RuinType ruinType, InvestigationContext context, TimeContext time, WeatherContext weather, TemperatureContext temperature, BiomeContext biome, String first, String second) {
            this.style = style;
            this.ruinType = ruinType;
            this.context = context;
            this.time = time;
            this.weather = weather;
            this.temperature = temperature;
            this.biome = biome;
            this.first = first;
            this.second = second;
        }

        /**
         * Returns true only if every filter on this row accepts the requested value. Style is
         * compared exactly with no wildcard, ruin type and context treat null as "any", and the
         * four conditions treat ANY as "any"; each test returns false at the first mismatch.
         */
        boolean matches(PairStyle style, RuinType ruinType, InvestigationContext context, TimeContext time, WeatherContext weather, TemperatureContext temperature, BiomeContext biome) {
            // Style has no wildcard, so every row belongs to exactly one pair style and the style
            // draw in getDialogue decides which part of the table can match at all.
            if (this.style != style) return false;
            // A row with a null ruin type passes here for any requested ruin; a row with a set
            // ruin type passes only on equality.
            if (this.ruinType != null && this.ruinType != ruinType) return false;
            if (this.context != null && this.context != context) return false;
            // Because requests never carry ANY, a row set to NIGHT passes only when getTimeContext
            // reported NIGHT, and a row set to ANY passes always.
            if (this.time != TimeContext.ANY && this.time != time) return false;
            if (this.weather != WeatherContext.ANY && this.weather != weather) return false;
            if (this.temperature != TemperatureContext.ANY && this.temperature != temperature) return false;
            // The last filter returns directly: an ANY biome row or an exact biome match accepts
            // the row.
            return this.biome == BiomeContext.ANY || this.biome == biome;
        }

        /**
         * Scores how narrow a row is: 6 for a context filter, 4 for a ruin filter and 1 for each
         * set condition filter. With the helpers used below, each row sets at most one condition,
         * so scores are 0 (add), 1 (addTime, addWeather, addTemperature, addBiome), 4 (addRuin), 6
         * (addContext) or 10 (addRuinContext).
         */
        int specificity() {
            int score = 0;
            // Context outweighs ruin type, so when a style has both a context row and a ruin row
            // matching, the context row scores 6 against 4 and is the one favored; only a
            // ruin-plus-context row at 10 beats it.
            if (context != null) score += 6;
            if (ruinType != null) score += 4;
            // A condition filter adds only 1, so a time, weather, temperature or biome row wins
            // the top slot only when the style has no matching ruin or context row for this
            // request.
            if (time != TimeContext.ANY) score += 1;
            if (weather != WeatherContext.ANY) score += 1;
            if (temperature != TemperatureContext.ANY) score += 1;
            if (biome != BiomeContext.ANY) score += 1;
            return score;
        }
    }

    /**
     * The one shared table of rows, filled in registration order by addFull during static
     * initialization and read by getDialogue on each call. Order does not change the odds of any
     * row, since selection draws a uniform index, but it does decide which row a given random draw
     * lands on.
     */
    private static final List<Dialogue> DIALOGUES = new ArrayList<>();

    static {
        // Generic routine lines.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Start from the outside and work inward.", "Already checking.");
        // Plain add rows score 0 and match every ruin, context and condition for their style. They
        // form the fallback pool: they are the only candidates when nothing narrower matches, and
        // they share the uniform 14 percent branch with every other match.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't move anything unless we need to.", "Understood.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Check anything that looks newer than the rest.", "That's what I'm doing.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Take the other side.", "Got it.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Remember where everything was.", "I know.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Nothing obvious yet.", "Keep looking.");

        // Context rows score 6. For PROFESSIONAL_PROFESSIONAL with RECENT_ACTIVITY this row ties
        // with the later boot-marks row, so when no ruin-plus-context row applies each of the two
        // gets half of the top pick; for RUINED_PORTAL the score-10 footprints row outranks both.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.RECENT_ACTIVITY, "These marks are recent.", "Then whoever made them may still be nearby.");
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.UNKNOWN_MARKINGS, "These markings aren't natural.", "Document them before touching anything.");
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.OLD_DEVIL_ACTIVITY, "This could be old devil activity.", "Old doesn't mean harmless.");
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.OLD_REMAINS, "Don't disturb the remains yet.", "I'll check around them first.");
        // A NIGHT time row scores 1, so it is the top candidate for this style only when neither a
        // context row nor a ruin row for the current request exists.
        addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, "Keep the structure in sight.", "I have it.");
        // Matches only when getWeatherContext reports RAIN, which needs rain in the level and rain
        // precipitation for the biome at the position.
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.RAIN, "Rain's going to erase anything outside.", "Then start outside.");
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.THUNDER, "Stay where I can see you.", "Understood.");

        // PROFESSIONAL_LAZY generic rows; like every style's plain rows they match any ruin,
        // context and conditions.
        add(PairStyle.PROFESSIONAL_LAZY, "Check that side.", "I can see it from here.");
        add(PairStyle.PROFESSIONAL_LAZY, "You need to actually walk over there.", "That's less convenient.");
        add(PairStyle.PROFESSIONAL_LAZY, "Stop leaning on it.", "It's been standing longer than I have.");
        add(PairStyle.PROFESSIONAL_LAZY, "We still have the inside to check.", "I was hoping you'd forgotten.");
        add(PairStyle.PROFESSIONAL_LAZY, "Can you take this seriously?", "I am.");
        add(PairStyle.PROFESSIONAL_LAZY, "Then move.", "Right.");

        // For PROFESSIONAL_LAZY with RECENT_EXCAVATION this is the only context row and the style
        // has no ruin-plus-context rows, so whenever this pairing is drawn this row is the sole
        // top candidate.
        addContext(PairStyle.PROFESSIONAL_LAZY, InvestigationContext.RECENT_EXCAVATION, "Someone dug here recently.", "Good for them.");
        addContext(PairStyle.PROFESSIONAL_LAZY, InvestigationContext.DISTURBED_INTERIOR, "Something inside was moved.", "Then somebody else already did the hard part.");
        // For PROFESSIONAL_LAZY with TRAP_TAMPERING this row also stands alone at score 6, beating
        // the JUNGLE_TEMPLE ruin row that scores 4 when that ruin is investigated.
        addContext(PairStyle.PROFESSIONAL_LAZY, InvestigationContext.TRAP_TAMPERING, "Someone touched the mechanisms.", "Sounds like their problem.");
        addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.NIGHT, "We're finishing before it gets any later.", "Strongly agree.");
        addWeather(PairStyle.PROFESSIONAL_LAZY, WeatherContext.RAIN, "Check the exposed side first.", "Can I check the dry side instead?");

        // LAZY_LAZY generic rows, part of the score-0 pool for this style.
        add(PairStyle.LAZY_LAZY, "You see anything?", "Old blocks.");
        add(PairStyle.LAZY_LAZY, "Think that's enough?", "Probably not.");
        add(PairStyle.LAZY_LAZY, "We could write that nothing happened.", "We could.");
        add(PairStyle.LAZY_LAZY, "You wanna go inside?", "Not really.");
        add(PairStyle.LAZY_LAZY, "This place isn't going anywhere.", "That's what worries me.");
        add(PairStyle.LAZY_LAZY, "Should we check the other side?", "Eventually.");

        // LAZY_LAZY with MISSING_LOOT has this row and the later empty-chest row at 6; at a
        // DESERT_PYRAMID the pyramid row at 10 outranks both, elsewhere the two tie.
        addContext(PairStyle.LAZY_LAZY, InvestigationContext.MISSING_LOOT, "Something's missing.", "Maybe it got tired of waiting.");
        addContext(PairStyle.LAZY_LAZY, InvestigationContext.ABANDONED_CACHE, "There's more stuff buried here.", "Leave it buried.");
        // SUNSET rows match when the daily tick falls in 11000 to 12999; for LAZY_LAZY this is the
        // only SUNSET row.
        addTime(PairStyle.LAZY_LAZY, TimeContext.SUNSET, "It's getting dark.", "Good reason to leave.");
        addTime(PairStyle.LAZY_LAZY, TimeContext.NIGHT, "I can't see anything.", "Then we're done.");
        // Matches only when rain falls as snow at the position, as reported by the biome
        // precipitation check.
        addWeather(PairStyle.LAZY_LAZY, WeatherContext.SNOW, "My feet are freezing.", "Mine stopped complaining.");

        // PROMOTION_PROMOTION generic rows.
        add(PairStyle.PROMOTION_PROMOTION, "If this turns into a real case, remember who found it.", "I was standing right here too.");
        add(PairStyle.PROMOTION_PROMOTION, "Don't miss anything important.", "You don't either.");
        add(PairStyle.PROMOTION_PROMOTION, "A clean investigation looks good.", "Especially if it becomes a case.");
        add(PairStyle.PROMOTION_PROMOTION, "You think the captain reads these reports?", "They'd better.");
        add(PairStyle.PROMOTION_PROMOTION, "We find something real, our names go first.", "Mine first.");

        // Ties at 6 with the later fresh-activity row for PROMOTION_PROMOTION; neither has a
        // ruin-plus-context rival because this style registers none.
        addContext(PairStyle.PROMOTION_PROMOTION, InvestigationContext.RECENT_ACTIVITY, "Recent activity makes this worth reporting.", "Finally.");
        addContext(PairStyle.PROMOTION_PROMOTION, InvestigationContext.OLD_DEVIL_ACTIVITY, "If this really involved a devil, this report matters.", "Then let's make it useful.");
        addContext(PairStyle.PROMOTION_PROMOTION, InvestigationContext.UNKNOWN_MARKINGS, "Nobody else has documented these yet.", "Good.");
        addTime(PairStyle.PROMOTION_PROMOTION, TimeContext.NIGHT, "Late assignment, isolated site...", "Put all of that in the report.");

        // PROMOTION_INDIFFERENT generic rows.
        add(PairStyle.PROMOTION_INDIFFERENT, "This could actually help my record.", "Good.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You really don't care how this looks?", "No.");
        add(PairStyle.PROMOTION_INDIFFERENT, "Captain might notice this one.", "Maybe.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I need something useful for the report.", "Find something useful.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You could show a little initiative.", "I'm standing here.");

        // The only RECENT_USE row for PROMOTION_INDIFFERENT, so it is the sole top candidate for
        // that pairing.
        addContext(PairStyle.PROMOTION_INDIFFERENT, InvestigationContext.RECENT_USE, "Someone actually used this place recently.", "Okay.");
        addContext(PairStyle.PROMOTION_INDIFFERENT, InvestigationContext.BURIED_REMAINS, "Buried remains are definitely going in the report.", "I'd hope so.");
        addContext(PairStyle.PROMOTION_INDIFFERENT, InvestigationContext.STRANGE_RESIDUE, "This might be exactly what I needed.", "That's a weird thing to say.");

        // COLD_COLD generic rows; with the later block this style has twelve plain rows.
        add(PairStyle.COLD_COLD, "Nothing.", "Keep looking.");
        add(PairStyle.COLD_COLD, "Moved stone.", "Recent?");
        add(PairStyle.COLD_COLD, "Probably.", "Mark it.");
        add(PairStyle.COLD_COLD, "Inside?", "After the perimeter.");
        add(PairStyle.COLD_COLD, "No tracks.", "Noted.");

        // COLD_COLD with RECENT_ACTIVITY has this row and a later one at 6, while DESERT_PYRAMID
        // and JUNGLE_TEMPLE each add a score-10 row that wins for those ruins.
        addContext(PairStyle.COLD_COLD, InvestigationContext.RECENT_ACTIVITY, "Fresh marks.", "Follow them.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.OLD_REMAINS, "Remains.", "Old.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.UNKNOWN_MARKINGS, "Unknown symbols.", "Record them.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.HEAT_DAMAGE, "Burned.", "Recently.");
        addTime(PairStyle.COLD_COLD, TimeContext.NIGHT, "Dark.", "Use your eyes.");

        // NERVOUS_VETERAN generic rows.
        add(PairStyle.NERVOUS_VETERAN, "Did you hear that?", "Probably you.");
        add(PairStyle.NERVOUS_VETERAN, "This place is too quiet.", "Most empty places are.");
        add(PairStyle.NERVOUS_VETERAN, "Should we really go inside?", "Eventually.");
        add(PairStyle.NERVOUS_VETERAN, "Eventually?", "When you stop asking.");
        add(PairStyle.NERVOUS_VETERAN, "Something feels wrong here.", "Find something measurable.");
        add(PairStyle.NERVOUS_VETERAN, "What if it's still here?", "Then we'll find out.");

        // Ties at 6 with the later quiet-sites row; at a JUNGLE_TEMPLE the scratches row scores 10
        // and is the top candidate instead.
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.OLD_DEVIL_ACTIVITY, "They think a devil was here?", "They think something was.");
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.TRAP_TAMPERING, "Someone actually touched the traps?", "Looks that way.");
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.RECENT_ACTIVITY, "These tracks are fresh.", "Then pay attention.");
        addTime(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, "I really don't like this at night.", "You didn't like it during the day.");
        addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.THUNDER, "Was that thunder?", "Yes.");

        // ROOKIE_VETERAN generic rows.
        add(PairStyle.ROOKIE_VETERAN, "What exactly are we looking for?", "Anything newer than the structure.");
        add(PairStyle.ROOKIE_VETERAN, "How can you tell?", "You keep looking.");
        add(PairStyle.ROOKIE_VETERAN, "Do we take anything back?", "Only if there's a reason.");
        add(PairStyle.ROOKIE_VETERAN, "Should I write this down?", "Yes.");
        add(PairStyle.ROOKIE_VETERAN, "Everything?", "The useful parts.");
        add(PairStyle.ROOKIE_VETERAN, "How do I know what's useful?", "You learn.");

        // Ties at 6 with the later reseal row; at a DESERT_PYRAMID the score-10 opened-from-inside
        // row takes the top slot.
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.SEALED_CHAMBER, "If it was sealed, why open it?", "That's exactly what we're trying to learn.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.BURIED_REMAINS, "Do we dig the rest up?", "Not until someone approves it.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.STRANGE_RESIDUE, "Should I touch that?", "No.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.DISTURBED_OBSIDIAN, "Someone moved part of the portal?", "Or tried to.");

        // TIRED_TIRED generic rows.
        add(PairStyle.TIRED_TIRED, "How long have we been here?", "Too long.");
        add(PairStyle.TIRED_TIRED, "I need to sit down.", "Find a block that isn't evidence.");
        add(PairStyle.TIRED_TIRED, "We've checked this side already.", "Check it again.");
        add(PairStyle.TIRED_TIRED, "You sound like the captain.", "Don't insult me.");
        add(PairStyle.TIRED_TIRED, "My legs hurt.", "Mine too.");

        addContext(PairStyle.TIRED_TIRED, InvestigationContext.RECENT_EXCAVATION, "Whoever dug this had more energy than I do.", "Low bar.");
        addContext(PairStyle.TIRED_TIRED, InvestigationContext.DISTURBED_INTERIOR, "They moved half the inside around.", "Wonderful.");
        // TIRED_TIRED has two SUNSET rows at score 1, this one and the later daylight row, which
        // tie when no ruin or context row applies.
        addTime(PairStyle.TIRED_TIRED, TimeContext.SUNSET, "We're losing daylight.", "We're losing patience too.");
        addTime(PairStyle.TIRED_TIRED, TimeContext.NIGHT, "I should be asleep.", "Get in line.");

        // CHATTY_QUIET generic rows.
        add(PairStyle.CHATTY_QUIET, "You ever wonder who built places like this?", "No.");
        add(PairStyle.CHATTY_QUIET, "Really? Never?", "Never.");
        add(PairStyle.CHATTY_QUIET, "This one's actually kind of interesting.", "Mm.");
        add(PairStyle.CHATTY_QUIET, "You could pretend to be curious.", "Why?");
        add(PairStyle.CHATTY_QUIET, "You know what I mean.", "Sure.");

        // The only UNKNOWN_MARKINGS row for CHATTY_QUIET, so it is the sole top candidate for that
        // pairing.
        addContext(PairStyle.CHATTY_QUIET, InvestigationContext.UNKNOWN_MARKINGS, "You think those markings mean anything?", "Probably.");
        addContext(PairStyle.CHATTY_QUIET, InvestigationContext.ABANDONED_CACHE, "Somebody left all this here on purpose.", "Maybe.");
        addContext(PairStyle.CHATTY_QUIET, InvestigationContext.RECENT_USE, "Imagine sleeping here.", "No.");
        addWeather(PairStyle.CHATTY_QUIET, WeatherContext.RAIN, "Rain actually makes this place look worse.", "Good observation.");

        // GLUTTON_LAZY generic rows.
        add(PairStyle.GLUTTON_LAZY, "You still have bread?", "No.");
        add(PairStyle.GLUTTON_LAZY, "I should've eaten before this.", "You did.");
        add(PairStyle.GLUTTON_LAZY, "That was hours ago.", "Tragic.");
        add(PairStyle.GLUTTON_LAZY, "Think we'll be back before dinner?", "Depends how slowly you walk.");
        add(PairStyle.GLUTTON_LAZY, "I'm hungry.", "You're always hungry.");

        addContext(PairStyle.GLUTTON_LAZY, InvestigationContext.ABANDONED_CACHE, "Think there's food in any of this?", "Do not eat evidence.");
        addContext(PairStyle.GLUTTON_LAZY, InvestigationContext.MISSING_LOOT, "Somebody already took the good stuff.", "Apparently.");
        addTime(PairStyle.GLUTTON_LAZY, TimeContext.SUNSET, "We're definitely missing dinner.", "Accept your fate.");
        // Matches when the biome base temperature is at most 0.15; it ties at 1 with the later
        // hot-food row for this style.
        addTemperature(PairStyle.GLUTTON_LAZY, TemperatureContext.COLD, "Hot soup would fix this.", "No, it wouldn't.");

        // SUPERSTITIOUS_SKEPTIC generic rows.
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "This place feels wrong.", "Places don't feel.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Someone avoided this place for a reason.", "Or nobody needed it.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "You don't notice how quiet it is?", "I notice you talking.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "These old places hold onto things.", "That's not how blocks work.");

        // Ties at 6 with the later place-remembers row; at a RUINED_PORTAL two score-10 rows
        // outrank both and split the top pick between them, and at a JUNGLE_TEMPLE one score-10
        // row does.
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, InvestigationContext.OLD_DEVIL_ACTIVITY, "I knew a devil had been here.", "You knew nothing.");
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, InvestigationContext.UNKNOWN_MARKINGS, "Those symbols are bad.", "You can't even read them.");
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, InvestigationContext.STRANGE_RESIDUE, "Don't touch that.", "For once, good advice.");
        addTime(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.NIGHT, "Old ruins are worse at night.", "They're the same ruins.");
        addWeather(PairStyle.SUPERSTITIOUS_SKEPTIC, WeatherContext.THUNDER, "That's a bad sign.", "That's weather.");

        // MORBID_CALM generic rows.
        add(PairStyle.MORBID_CALM, "Wonder how many people died here.", "Not relevant.");
        add(PairStyle.MORBID_CALM, "Could become relevant.", "Then tell me.");
        add(PairStyle.MORBID_CALM, "Wouldn't be surprised if something lived under this.", "You'd be surprised by very little.");
        add(PairStyle.MORBID_CALM, "Somebody had a bad day here.", "Probably several.");

        // Ties at 6 with the later facing-the-entrance row for MORBID_CALM with OLD_REMAINS.
        addContext(PairStyle.MORBID_CALM, InvestigationContext.OLD_REMAINS, "There are more remains than the report mentioned.", "Count them.");
        addContext(PairStyle.MORBID_CALM, InvestigationContext.BURIED_REMAINS, "Someone buried these properly.", "Until somebody dug them up.");
        addContext(PairStyle.MORBID_CALM, InvestigationContext.HEAT_DAMAGE, "Whatever did this burned hot.", "Looks that way.");
        addContext(PairStyle.MORBID_CALM, InvestigationContext.OLD_DEVIL_ACTIVITY, "Wonder what happened to the people who found it first.", "Probably nothing good.");

        // CURIOUS_VETERAN generic rows.
        add(PairStyle.CURIOUS_VETERAN, "How old do you think this is?", "Old enough.");
        add(PairStyle.CURIOUS_VETERAN, "That's not an answer.", "It's the answer you need.");
        add(PairStyle.CURIOUS_VETERAN, "You don't find any of this interesting?", "Interesting gets people distracted.");
        add(PairStyle.CURIOUS_VETERAN, "I just want to understand what happened.", "Understand it after you survive it.");

        // Ties at 6 with the later overlap row; JUNGLE_TEMPLE has two and TRAIL_RUINS one score-10
        // row for this pairing, which win at those ruins.
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.UNKNOWN_MARKINGS, "I've never seen markings like these.", "Take notes. Don't guess.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.SEALED_CHAMBER, "How long do you think this was sealed?", "Longer than whoever opened it cared about.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.RECENT_EXCAVATION, "Whoever dug here knew where to start.", "That's worth remembering.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.DISTURBED_OBSIDIAN, "Why move the obsidian instead of rebuilding it?", "Good question.");

        // More general lines.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Check your footing before you check the walls.", "Already did.");
        // Each extra plain row enlarges the score-0 pool, so it lowers the chance of any single
        // generic row and, in the 14 percent branch, of any single top row.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Nothing gets moved until we know what it is.", "Agreed.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "If you find blood, don't assume it's human.", "Wasn't going to.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep your weapon clear of the evidence.", "Same to you.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "We'll do one more pass.", "Then we leave.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Any sign of a contract?", "Nothing I can confirm.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Public Safety wants facts, not guesses.", "Then give me a minute.");

        // PROFESSIONAL_LAZY plain rows, now thirteen in all for this style.
        add(PairStyle.PROFESSIONAL_LAZY, "We still have to finish the survey.", "For what they pay us?");
        add(PairStyle.PROFESSIONAL_LAZY, "That's the third chamber.", "I stopped counting.");
        add(PairStyle.PROFESSIONAL_LAZY, "Quit dragging your feet.", "I'm conserving energy.");
        add(PairStyle.PROFESSIONAL_LAZY, "If we miss something, we come back.", "That's supposed to motivate me?");
        add(PairStyle.PROFESSIONAL_LAZY, "You brought a shovel, right?", "I brought a weapon.");
        add(PairStyle.PROFESSIONAL_LAZY, "Use a torch.", "I liked the dark better.");
        add(PairStyle.PROFESSIONAL_LAZY, "The report needs a sketch.", "Your handwriting's worse than mine.");

        // LAZY_LAZY plain rows.
        add(PairStyle.LAZY_LAZY, "How much longer?", "Until one of us decides that's enough.");
        add(PairStyle.LAZY_LAZY, "If this was important, they'd have sent more people.", "That's comforting.");
        add(PairStyle.LAZY_LAZY, "You got any torches?", "Somewhere.");
        add(PairStyle.LAZY_LAZY, "Could just mark it and leave.", "That's still work.");
        add(PairStyle.LAZY_LAZY, "Let's not wake anything up.", "Best plan so far.");
        add(PairStyle.LAZY_LAZY, "How are we the ones doing this?", "Bad luck.");
        add(PairStyle.LAZY_LAZY, "They pay us like this is a normal job.", "It isn't.");

        // PROMOTION_PROMOTION plain rows.
        add(PairStyle.PROMOTION_PROMOTION, "If this turns into devil activity, command will notice.", "They'll notice the report.");
        add(PairStyle.PROMOTION_PROMOTION, "Get the measurements right.", "I want my name on something accurate.");
        add(PairStyle.PROMOTION_PROMOTION, "We find a pattern, we flag it ourselves.", "Before another team does.");
        add(PairStyle.PROMOTION_PROMOTION, "Don't let the rookie team beat us to this.", "Wasn't planning to.");
        add(PairStyle.PROMOTION_PROMOTION, "One clean case and I'm off grunt work.", "You keep telling yourself that.");
        add(PairStyle.PROMOTION_PROMOTION, "If this gets escalated, we stay attached to it.", "That's the idea.");

        // PROMOTION_INDIFFERENT plain rows.
        add(PairStyle.PROMOTION_INDIFFERENT, "If this gets escalated, I want credit.", "Take it.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You ever think about moving up?", "Not while I'm alive.");
        add(PairStyle.PROMOTION_INDIFFERENT, "Command actually reads names on good reports.", "I'm sure they do.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I don't plan on dying at this rank.", "Ambitious.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You're wasting a chance here.", "I'm wasting an afternoon.");
        add(PairStyle.PROMOTION_INDIFFERENT, "Help me find something worth filing.", "Everything's worth filing if you write enough.");

        // COLD_COLD plain rows, bringing its generic pool to twelve.
        add(PairStyle.COLD_COLD, "Footprints.", "How many?");
        add(PairStyle.COLD_COLD, "Two sets.", "Not ours.");
        add(PairStyle.COLD_COLD, "Blood.", "Dry.");
        add(PairStyle.COLD_COLD, "Chest.", "Empty.");
        add(PairStyle.COLD_COLD, "Weapon ready.", "Already.");
        add(PairStyle.COLD_COLD, "Another pass.", "Then out.");
        add(PairStyle.COLD_COLD, "Contract trace?", "Can't tell.");

        // NERVOUS_VETERAN plain rows.
        add(PairStyle.NERVOUS_VETERAN, "How many people have you lost on jobs like this?", "Enough.");
        add(PairStyle.NERVOUS_VETERAN, "Do they ever send backup?", "If somebody's left to call.");
        add(PairStyle.NERVOUS_VETERAN, "Was your first assignment this bad?", "Worse.");
        add(PairStyle.NERVOUS_VETERAN, "That's not helping.", "Wasn't trying to.");
        add(PairStyle.NERVOUS_VETERAN, "What if we find a devil down there?", "Then you remember your training.");
        add(PairStyle.NERVOUS_VETERAN, "My hands won't stop shaking.", "They don't need to. Keep your grip.");
        add(PairStyle.NERVOUS_VETERAN, "Why do veterans never talk about old partners?", "Because they're old partners.");

        // ROOKIE_VETERAN plain rows.
        add(PairStyle.ROOKIE_VETERAN, "How long do hunters usually last?", "Long enough to stop asking.");
        add(PairStyle.ROOKIE_VETERAN, "Do they really expect us to check all this with two people?", "They expect a report.");
        add(PairStyle.ROOKIE_VETERAN, "What happens if we find a devil?", "You don't play hero.");
        add(PairStyle.ROOKIE_VETERAN, "Do normal mobs count as part of the investigation?", "Only if they start doing something abnormal.");
        add(PairStyle.ROOKIE_VETERAN, "So if it's just skeletons?", "We keep working.");
        add(PairStyle.ROOKIE_VETERAN, "Why don't we just break through the wall?", "Because then we won't know what was already broken.");
        add(PairStyle.ROOKIE_VETERAN, "Do contracts leave traces?", "Sometimes. Depends on the devil.");

        // TIRED_TIRED plain rows.
        add(PairStyle.TIRED_TIRED, "I haven't slept properly in three days.", "Join the profession.");
        add(PairStyle.TIRED_TIRED, "How are we still underpaid?", "Tradition.");
        add(PairStyle.TIRED_TIRED, "Next assignment better have a bed.", "Dream big.");
        add(PairStyle.TIRED_TIRED, "I'd trade this whole report for a bowl of stew.", "I'd take half.");
        add(PairStyle.TIRED_TIRED, "My armor feels twice as heavy.", "That's exhaustion.");
        add(PairStyle.TIRED_TIRED, "One more room.", "You said that two rooms ago.");
        add(PairStyle.TIRED_TIRED, "You know what this pays an hour?", "Don't calculate it.");

        // CHATTY_QUIET plain rows.
        add(PairStyle.CHATTY_QUIET, "Ever think about quitting?", "Sometimes.");
        add(PairStyle.CHATTY_QUIET, "And?", "Still here.");
        add(PairStyle.CHATTY_QUIET, "What'd you do before Public Safety?", "Nothing interesting.");
        add(PairStyle.CHATTY_QUIET, "Do you think whoever lived here knew about devils?", "Probably.");
        add(PairStyle.CHATTY_QUIET, "How do you stay this calm?", "Practice.");
        add(PairStyle.CHATTY_QUIET, "You ever get used to this kind of work?", "No.");
        add(PairStyle.CHATTY_QUIET, "I thought field work would be more exciting.", "It is.");

        // GLUTTON_LAZY plain rows.
        add(PairStyle.GLUTTON_LAZY, "I've got one potato left.", "Save it.");
        add(PairStyle.GLUTTON_LAZY, "For later?", "For when you stop talking.");
        add(PairStyle.GLUTTON_LAZY, "Think the base has stew tonight?", "You ask that every day.");
        add(PairStyle.GLUTTON_LAZY, "I packed bread.", "You ate it.");
        add(PairStyle.GLUTTON_LAZY, "If we find a chest, dibs on the food.", "Evidence first.");
        add(PairStyle.GLUTTON_LAZY, "Nobody said field work burns this much energy.", "Everybody said that.");
        add(PairStyle.GLUTTON_LAZY, "I should've packed cooked beef.", "You should've packed anything.");

        // SUPERSTITIOUS_SKEPTIC plain rows.
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Don't step over that.", "Why?");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Bad luck.", "That's not evidence.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "You ever notice devils like old places?", "You notice what you expect.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Don't say its name in here.", "Which name?");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Some contracts leave things behind.", "Some dirt does too.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "You don't feel that?", "I feel cold stone.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "This place was abandoned for a reason.", "Most ruins are.");

        // MORBID_CALM plain rows.
        add(PairStyle.MORBID_CALM, "Think they died before or after the roof came down?", "Later.");
        add(PairStyle.MORBID_CALM, "That's a lot of dried blood.", "Don't touch it.");
        add(PairStyle.MORBID_CALM, "If that's human, somebody had a rough week.", "Focus.");
        add(PairStyle.MORBID_CALM, "Ever wonder how much blood a devil hunter loses in a career?", "No.");
        add(PairStyle.MORBID_CALM, "Smart.", "I know.");
        add(PairStyle.MORBID_CALM, "At least the dead don't file reports.", "We do.");
        add(PairStyle.MORBID_CALM, "You ever get used to people not coming back?", "You get used to not asking.");

        // CURIOUS_VETERAN plain rows.
        add(PairStyle.CURIOUS_VETERAN, "Do devils remember places?", "Some do.");
        add(PairStyle.CURIOUS_VETERAN, "Can a contract outlast the person who made it?", "Sometimes.");
        add(PairStyle.CURIOUS_VETERAN, "How do you know that?", "I've cleaned up enough of them.");
        add(PairStyle.CURIOUS_VETERAN, "Think the builders knew what they were sealing in?", "Maybe they were sealing something out.");
        add(PairStyle.CURIOUS_VETERAN, "Why does Public Safety keep old case files?", "Because old cases become new ones.");
        add(PairStyle.CURIOUS_VETERAN, "Have you ever seen a ruin turn into a nest?", "Once.");
        add(PairStyle.CURIOUS_VETERAN, "Did anyone make it?", "You're asking too many questions.");

        // Ruin-specific investigation dialogue.
        addRuin(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.DESERT_PYRAMID, "Check the lower chamber before we leave.", "I'll take the entrance.");
        // Ruin rows score 4, so they lead only when the drawn style has no context row for the
        // current context; for example PROFESSIONAL_LAZY with OLD_REMAINS at a desert pyramid has
        // no context row, so this row and no other takes the top slot.
        addRuin(PairStyle.PROFESSIONAL_LAZY, RuinType.DESERT_PYRAMID, "We still need to check below.", "Of course we do.");
        addRuin(PairStyle.NERVOUS_VETERAN, RuinType.DESERT_PYRAMID, "They really built all of this over a pit?", "Watch where you step.");
        addRuin(PairStyle.ROOKIE_VETERAN, RuinType.DESERT_PYRAMID, "Why is the floor arranged like that?", "Don't test it.");
        addRuin(PairStyle.LAZY_LAZY, RuinType.DESERT_PYRAMID, "You wanna go down there?", "Absolutely not.");
        // Ruin-plus-context rows score 10, the highest possible. This row and the later clean-seal
        // row share style, ruin and context, so they tie and each receives half of the top pick.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.DESERT_PYRAMID, InvestigationContext.SEALED_CHAMBER, "The lower chamber was supposed to be sealed.", "It isn't anymore.");
        addRuinContext(PairStyle.NERVOUS_VETERAN, RuinType.DESERT_PYRAMID, InvestigationContext.SEALED_CHAMBER, "Who opened it?", "That's why we're here.");
        // The only COLD_COLD row for DESERT_PYRAMID with MISSING_LOOT; at score 10 it outranks the
        // two COLD_COLD MISSING_LOOT context rows at 6.
        addRuinContext(PairStyle.COLD_COLD, RuinType.DESERT_PYRAMID, InvestigationContext.MISSING_LOOT, "Containers were emptied.", "Recently?");
        addRuinContext(PairStyle.PROMOTION_PROMOTION, RuinType.DESERT_PYRAMID, InvestigationContext.DISTURBED_INTERIOR, "This isn't random damage.", "Good. Something worth writing.");

        // JUNGLE_TEMPLE ruin rows at score 4.
        addRuin(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.JUNGLE_TEMPLE, "Check the mechanisms before stepping inside.", "Already looking.");
        addRuin(PairStyle.PROFESSIONAL_LAZY, RuinType.JUNGLE_TEMPLE, "Watch the tripwires.", "I was planning to watch you.");
        addRuin(PairStyle.NERVOUS_VETERAN, RuinType.JUNGLE_TEMPLE, "There are traps in these, right?", "That's why you're staying behind me.");
        addRuin(PairStyle.CHATTY_QUIET, RuinType.JUNGLE_TEMPLE, "Hard to believe someone built this out here.", "Mm.");
        addRuin(PairStyle.TIRED_TIRED, RuinType.JUNGLE_TEMPLE, "I hate vines.", "They're not the problem.");
        // Ties at 10 with the later newer-trigger row for PROFESSIONAL_PROFESSIONAL, JUNGLE_TEMPLE
        // and TRAP_TAMPERING.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.JUNGLE_TEMPLE, InvestigationContext.TRAP_TAMPERING, "This mechanism was reset recently.", "Then somebody expected company.");
        addRuinContext(PairStyle.NERVOUS_VETERAN, RuinType.JUNGLE_TEMPLE, InvestigationContext.TRAP_TAMPERING, "Someone actually reset the traps?", "Looks like it.");
        addRuinContext(PairStyle.SUPERSTITIOUS_SKEPTIC, RuinType.JUNGLE_TEMPLE, InvestigationContext.OLD_DEVIL_ACTIVITY, "Something bad happened here.", "Something happened here.");
        addRuinContext(PairStyle.CURIOUS_VETERAN, RuinType.JUNGLE_TEMPLE, InvestigationContext.UNKNOWN_MARKINGS, "These don't match the rest of the structure.", "That's the useful part.");

        // TRAIL_RUINS ruin rows at score 4.
        addRuin(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.TRAIL_RUINS, "Most of it is still underground.", "Stay near what was exposed.");
        addRuin(PairStyle.PROFESSIONAL_LAZY, RuinType.TRAIL_RUINS, "We need to check the exposed sections.", "We need a shovel.");
        addRuin(PairStyle.ROOKIE_VETERAN, RuinType.TRAIL_RUINS, "Do we excavate any of this?", "Not without authorization.");
        addRuin(PairStyle.GLUTTON_LAZY, RuinType.TRAIL_RUINS, "We've been staring at dirt for an hour.", "Feels longer.");
        addRuin(PairStyle.CURIOUS_VETERAN, RuinType.TRAIL_RUINS, "There's a lot more underneath us.", "Probably.");
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.TRAIL_RUINS, InvestigationContext.RECENT_EXCAVATION, "These cuts are fresh.", "Someone knew where to dig.");
        // Ties at 10 with the later burial-layer row for COLD_COLD, TRAIL_RUINS and
        // BURIED_REMAINS.
        addRuinContext(PairStyle.COLD_COLD, RuinType.TRAIL_RUINS, InvestigationContext.BURIED_REMAINS, "Human?", "Not sure yet.");
        addRuinContext(PairStyle.NERVOUS_VETERAN, RuinType.TRAIL_RUINS, InvestigationContext.BURIED_REMAINS, "Those are remains, aren't they?", "Don't touch them.");
        addRuinContext(PairStyle.PROMOTION_INDIFFERENT, RuinType.TRAIL_RUINS, InvestigationContext.ABANDONED_CACHE, "This cache could actually matter.", "Then write it down.");

        // RUINED_PORTAL ruin rows at score 4.
        addRuin(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.RUINED_PORTAL, "Check around the obsidian first.", "Nothing obvious yet.");
        addRuin(PairStyle.PROFESSIONAL_LAZY, RuinType.RUINED_PORTAL, "Don't stand on the magma.", "Wasn't planning to.");
        addRuin(PairStyle.NERVOUS_VETERAN, RuinType.RUINED_PORTAL, "Can this thing still open?", "Not like this.");
        addRuin(PairStyle.COLD_COLD, RuinType.RUINED_PORTAL, "Obsidian's broken.", "Obviously.");
        addRuin(PairStyle.CHATTY_QUIET, RuinType.RUINED_PORTAL, "Think whoever built this made it back?", "No idea.");
        // Ties at 10 with the later fresh-ash row for PROFESSIONAL_PROFESSIONAL, RUINED_PORTAL and
        // RECENT_USE.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.RUINED_PORTAL, InvestigationContext.RECENT_USE, "Someone was here recently.", "Check for anything they left.");
        addRuinContext(PairStyle.COLD_COLD, RuinType.RUINED_PORTAL, InvestigationContext.HEAT_DAMAGE, "Heat damage extends past the portal.", "Recent.");
        addRuinContext(PairStyle.ROOKIE_VETERAN, RuinType.RUINED_PORTAL, InvestigationContext.STRANGE_RESIDUE, "I've never seen this before.", "Then definitely don't touch it.");
        // The only PROFESSIONAL_PROFESSIONAL row for RUINED_PORTAL with DISTURBED_OBSIDIAN, so it
        // outranks that style's DISTURBED_OBSIDIAN context row.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.RUINED_PORTAL, InvestigationContext.DISTURBED_OBSIDIAN, "Someone worked on the frame recently.", "Doesn't look like they finished.");
        addRuinContext(PairStyle.SUPERSTITIOUS_SKEPTIC, RuinType.RUINED_PORTAL, InvestigationContext.OLD_DEVIL_ACTIVITY, "Devil activity around a broken portal. That's not good.", "It's not proof they're connected.");

        // More structure-specific remarks.
        addRuin(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.DESERT_PYRAMID, "Check the chamber walls before the floor.", "On it.");
        // More ruin rows at 4; each one added for a style and ruin splits the top pick further
        // among that style's ruin rows when no context row matches.
        addRuin(PairStyle.TIRED_TIRED, RuinType.DESERT_PYRAMID, "Sand in my boots again.", "Stop mentioning it.");
        addRuin(PairStyle.CURIOUS_VETERAN, RuinType.DESERT_PYRAMID, "The terracotta pattern's still intact.", "Mostly.");
        addRuin(PairStyle.SUPERSTITIOUS_SKEPTIC, RuinType.DESERT_PYRAMID, "Don't stand on the center tile.", "That one's just good advice.");
        addRuin(PairStyle.COLD_COLD, RuinType.DESERT_PYRAMID, "Lower chamber.", "Clear.");
        addRuin(PairStyle.ROOKIE_VETERAN, RuinType.DESERT_PYRAMID, "Those chests part of the site?", "Everything here is part of the site.");

        // Second score-10 row for this style, ruin and context; see the tie with the earlier
        // lower-chamber row.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.DESERT_PYRAMID, InvestigationContext.SEALED_CHAMBER, "The seal broke cleanly.", "So it wasn't an accident.");
        addRuinContext(PairStyle.ROOKIE_VETERAN, RuinType.DESERT_PYRAMID, InvestigationContext.SEALED_CHAMBER, "Could something have opened it from inside?", "Could have.");
        addRuinContext(PairStyle.COLD_COLD, RuinType.DESERT_PYRAMID, InvestigationContext.SEALED_CHAMBER, "Door seal failed.", "No. It was opened.");
        // The only score-10 row for PROFESSIONAL_PROFESSIONAL, DESERT_PYRAMID and MISSING_LOOT.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.DESERT_PYRAMID, InvestigationContext.MISSING_LOOT, "All four containers were searched.", "Then they knew what they wanted.");
        addRuinContext(PairStyle.PROMOTION_INDIFFERENT, RuinType.DESERT_PYRAMID, InvestigationContext.MISSING_LOOT, "Whoever cleared this out left us a real case.", "Lucky you.");
        addRuinContext(PairStyle.LAZY_LAZY, RuinType.DESERT_PYRAMID, InvestigationContext.MISSING_LOOT, "They took everything worth carrying.", "Less for us to carry.");
        addRuinContext(PairStyle.CURIOUS_VETERAN, RuinType.DESERT_PYRAMID, InvestigationContext.DISTURBED_INTERIOR, "Only the lower chamber was disturbed.", "That's not random.");
        addRuinContext(PairStyle.NERVOUS_VETERAN, RuinType.DESERT_PYRAMID, InvestigationContext.DISTURBED_INTERIOR, "Someone moved the blocks around the chamber.", "Keep your eyes on the corners.");
        addRuinContext(PairStyle.COLD_COLD, RuinType.DESERT_PYRAMID, InvestigationContext.RECENT_ACTIVITY, "Fresh sand on the stairs.", "Someone came down.");

        // JUNGLE_TEMPLE ruin rows added to those above.
        addRuin(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.JUNGLE_TEMPLE, "Clear the vines from your sightline, not the walls.", "Got it.");
        addRuin(PairStyle.COLD_COLD, RuinType.JUNGLE_TEMPLE, "Tripwire ahead.", "Saw it.");
        addRuin(PairStyle.TIRED_TIRED, RuinType.JUNGLE_TEMPLE, "Wet stone, vines, traps.", "Perfect.");
        addRuin(PairStyle.CURIOUS_VETERAN, RuinType.JUNGLE_TEMPLE, "The redstone still works.", "Don't test it.");
        addRuin(PairStyle.ROOKIE_VETERAN, RuinType.JUNGLE_TEMPLE, "Do the dispensers still fire?", "Assume they do.");
        addRuin(PairStyle.SUPERSTITIOUS_SKEPTIC, RuinType.JUNGLE_TEMPLE, "This place wants us dead.", "The tripwire does.");

        // Second score-10 row tying with the earlier reset-mechanism row.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.JUNGLE_TEMPLE, InvestigationContext.TRAP_TAMPERING, "One trigger's newer than the others.", "Record it before we touch anything.");
        addRuinContext(PairStyle.COLD_COLD, RuinType.JUNGLE_TEMPLE, InvestigationContext.TRAP_TAMPERING, "Tripwire reset.", "Recently.");
        addRuinContext(PairStyle.ROOKIE_VETERAN, RuinType.JUNGLE_TEMPLE, InvestigationContext.TRAP_TAMPERING, "They rearmed it after coming through?", "Looks that way.");
        addRuinContext(PairStyle.CURIOUS_VETERAN, RuinType.JUNGLE_TEMPLE, InvestigationContext.UNKNOWN_MARKINGS, "The carving cuts across the moss.", "So it's newer than the wall.");
        addRuinContext(PairStyle.SUPERSTITIOUS_SKEPTIC, RuinType.JUNGLE_TEMPLE, InvestigationContext.UNKNOWN_MARKINGS, "That wasn't here when this place was built.", "Finally, something useful.");
        addRuinContext(PairStyle.NERVOUS_VETERAN, RuinType.JUNGLE_TEMPLE, InvestigationContext.OLD_DEVIL_ACTIVITY, "Those scratches are from a devil?", "Could be. Stay alert.");
        addRuinContext(PairStyle.MORBID_CALM, RuinType.JUNGLE_TEMPLE, InvestigationContext.OLD_DEVIL_ACTIVITY, "Whatever hit this wall had reach.", "And strength.");
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.JUNGLE_TEMPLE, InvestigationContext.DISTURBED_INTERIOR, "Only the mechanism room was searched.", "Then start there.");
        addRuinContext(PairStyle.COLD_COLD, RuinType.JUNGLE_TEMPLE, InvestigationContext.RECENT_ACTIVITY, "Mud inside.", "Fresh.");

        // TRAIL_RUINS ruin rows added to those above.
        addRuin(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.TRAIL_RUINS, "Don't brush anything until we finish the perimeter.", "Understood.");
        addRuin(PairStyle.CURIOUS_VETERAN, RuinType.TRAIL_RUINS, "There's pottery mixed into the fill.", "Leave it where it is.");
        addRuin(PairStyle.COLD_COLD, RuinType.TRAIL_RUINS, "Exposed brick.", "Freshly exposed.");
        addRuin(PairStyle.NERVOUS_VETERAN, RuinType.TRAIL_RUINS, "This whole thing is under us?", "Most of it.");
        addRuin(PairStyle.TIRED_TIRED, RuinType.TRAIL_RUINS, "We're going to be digging all day, aren't we?", "Not if command has any sense.");
        addRuin(PairStyle.ROOKIE_VETERAN, RuinType.TRAIL_RUINS, "Why does some of the gravel look different?", "Because somebody's been working here.");

        // Ties at 10 with the earlier fresh-cuts row for PROFESSIONAL_PROFESSIONAL, TRAIL_RUINS
        // and RECENT_EXCAVATION.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.TRAIL_RUINS, InvestigationContext.RECENT_EXCAVATION, "The dig follows the old foundation.", "Whoever did it had a map or good instincts.");
        addRuinContext(PairStyle.CURIOUS_VETERAN, RuinType.TRAIL_RUINS, InvestigationContext.RECENT_EXCAVATION, "They ignored the copper and kept digging.", "So they weren't mining.");
        addRuinContext(PairStyle.ROOKIE_VETERAN, RuinType.TRAIL_RUINS, InvestigationContext.RECENT_EXCAVATION, "These shovel marks are fresh, right?", "Fresh enough.");
        addRuinContext(PairStyle.MORBID_CALM, RuinType.TRAIL_RUINS, InvestigationContext.BURIED_REMAINS, "More bones under the brick line.", "Stop before you uncover the rest.");
        addRuinContext(PairStyle.COLD_COLD, RuinType.TRAIL_RUINS, InvestigationContext.BURIED_REMAINS, "Burial layer.", "Marked.");
        addRuinContext(PairStyle.CURIOUS_VETERAN, RuinType.TRAIL_RUINS, InvestigationContext.UNKNOWN_MARKINGS, "The symbol continues below the gravel.", "Then the exposed part isn't the whole thing.");
        addRuinContext(PairStyle.ROOKIE_VETERAN, RuinType.TRAIL_RUINS, InvestigationContext.OLD_REMAINS, "These bones were here before the ruin was buried?", "Looks like it.");
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.TRAIL_RUINS, InvestigationContext.ABANDONED_CACHE, "Tools were left beside the excavation.", "Whoever used them left fast.");
        addRuinContext(PairStyle.NERVOUS_VETERAN, RuinType.TRAIL_RUINS, InvestigationContext.RECENT_ACTIVITY, "Someone's been walking over the dig site.", "Then don't assume we're alone.");

        // RUINED_PORTAL ruin rows added to those above.
        addRuin(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.RUINED_PORTAL, "Keep clear of the magma blocks.", "Already am.");
        addRuin(PairStyle.ROOKIE_VETERAN, RuinType.RUINED_PORTAL, "Does crying obsidian mean anything to us?", "Not by itself.");
        addRuin(PairStyle.CURIOUS_VETERAN, RuinType.RUINED_PORTAL, "Netherrack stops right at the frame.", "Make a note.");
        addRuin(PairStyle.TIRED_TIRED, RuinType.RUINED_PORTAL, "I can feel the heat through my boots.", "Don't stand there, then.");
        addRuin(PairStyle.COLD_COLD, RuinType.RUINED_PORTAL, "No active portal.", "Good.");
        addRuin(PairStyle.SUPERSTITIOUS_SKEPTIC, RuinType.RUINED_PORTAL, "I don't like broken portals.", "You don't like intact ones either.");

        // Second score-10 row tying with the earlier someone-was-here row.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.RUINED_PORTAL, InvestigationContext.RECENT_USE, "Fresh ash beside the frame.", "Somebody stayed long enough to make a fire.");
        addRuinContext(PairStyle.NERVOUS_VETERAN, RuinType.RUINED_PORTAL, InvestigationContext.RECENT_USE, "Someone camped beside this thing?", "People do worse when they're desperate.");
        addRuinContext(PairStyle.ROOKIE_VETERAN, RuinType.RUINED_PORTAL, InvestigationContext.STRANGE_RESIDUE, "It's coming from the obsidian.", "No. It's sitting on top of it.");
        addRuinContext(PairStyle.COLD_COLD, RuinType.RUINED_PORTAL, InvestigationContext.STRANGE_RESIDUE, "Residue follows the frame.", "Not the ground.");
        // The only PROFESSIONAL_PROFESSIONAL row for RUINED_PORTAL with HEAT_DAMAGE; it outranks
        // the context row about scorched stone.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.RUINED_PORTAL, InvestigationContext.HEAT_DAMAGE, "The scorch marks radiate away from the frame.", "So the source was here.");
        addRuinContext(PairStyle.NERVOUS_VETERAN, RuinType.RUINED_PORTAL, InvestigationContext.HEAT_DAMAGE, "This wasn't just magma, was it?", "Doesn't look like it.");
        addRuinContext(PairStyle.CURIOUS_VETERAN, RuinType.RUINED_PORTAL, InvestigationContext.DISTURBED_OBSIDIAN, "They removed blocks without collapsing the frame.", "They knew what they were doing.");
        addRuinContext(PairStyle.COLD_COLD, RuinType.RUINED_PORTAL, InvestigationContext.DISTURBED_OBSIDIAN, "Tool marks on the obsidian.", "Fresh.");
        addRuinContext(PairStyle.SUPERSTITIOUS_SKEPTIC, RuinType.RUINED_PORTAL, InvestigationContext.OLD_DEVIL_ACTIVITY, "A devil near a portal is never coincidence.", "It can be.");
        // The only PROFESSIONAL_PROFESSIONAL portal row for RECENT_ACTIVITY, so at a portal it
        // outranks that style's two RECENT_ACTIVITY context rows.
        addRuinContext(PairStyle.PROFESSIONAL_PROFESSIONAL, RuinType.RUINED_PORTAL, InvestigationContext.RECENT_ACTIVITY, "Fresh footprints circle the frame twice.", "Then they were checking it, not passing through.");

        // Context rows at 6 that add to the pools above; CURIOUS_VETERAN RECENT_ACTIVITY now has
        // this row and the came-straight row tied.
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.RECENT_ACTIVITY, "Someone passed through here recently.", "Then look for where they went.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.DISTURBED_INTERIOR, "Moved recently.", "Mark it.");
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.MISSING_LOOT, "What if whoever took it comes back?", "Then we'll ask questions.");
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.ABANDONED_CACHE, "Catalog the cache before moving anything.", "Got it.");
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.BURIED_REMAINS, "Leave the remains where they are.", "I'll mark the position.");
        addContext(PairStyle.PROFESSIONAL_LAZY, InvestigationContext.HEAT_DAMAGE, "Check how far the damage goes.", "I'd rather not get closer.");
        addContext(PairStyle.MORBID_CALM, InvestigationContext.RECENT_USE, "Someone stayed here.", "Not for long.");
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, InvestigationContext.DISTURBED_OBSIDIAN, "Nobody moves obsidian for fun.", "You'd be surprised.");

        // Further RECENT_ACTIVITY rows; each one joins the score-6 tie for its style.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.RECENT_ACTIVITY, "Fresh boot marks by the entrance.", "See where they lead.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.RECENT_ACTIVITY, "Recent tracks.", "More than one person.");
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.RECENT_ACTIVITY, "Someone was here after the rain.", "Good. That narrows it down.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.RECENT_ACTIVITY, "They came straight to this spot.", "So they knew where they were going.");
        addContext(PairStyle.PROMOTION_PROMOTION, InvestigationContext.RECENT_ACTIVITY, "Fresh activity means this gets bumped up.", "If we can prove it.");

        // SEALED_CHAMBER context rows for five styles.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.SEALED_CHAMBER, "Seal was broken from this side.", "Check the edges.");
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.SEALED_CHAMBER, "Why seal a room this deep?", "Because somebody didn't want it opened.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.SEALED_CHAMBER, "Are we supposed to reseal it?", "After we know what came out.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.SEALED_CHAMBER, "Seal's broken.", "Fresh.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.SEALED_CHAMBER, "They didn't force it. Look.", "Then they knew how to open it.");

        // OLD_REMAINS context rows.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.OLD_REMAINS, "Bones are older than the disturbance.", "So two different events.");
        addContext(PairStyle.MORBID_CALM, InvestigationContext.OLD_REMAINS, "That one died facing the entrance.", "Don't make a story out of it.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.OLD_REMAINS, "Human?", "Maybe. Don't guess.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.OLD_REMAINS, "Multiple remains.", "Leave them.");
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, InvestigationContext.OLD_REMAINS, "They were buried facing away from the chamber.", "Still not a curse.");

        // PROFESSIONAL_PROFESSIONAL with DISTURBED_INTERIOR has only this row at 6, but at a
        // JUNGLE_TEMPLE the mechanism-room row at 10 takes over.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.DISTURBED_INTERIOR, "Dust line says this was moved.", "Recently.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.DISTURBED_INTERIOR, "Shelf shifted.", "Mark it.");
        addContext(PairStyle.LAZY_LAZY, InvestigationContext.DISTURBED_INTERIOR, "Someone tossed the whole place.", "Saved us some searching.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.DISTURBED_INTERIOR, "They weren't searching randomly.", "Agreed.");
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.DISTURBED_INTERIOR, "Whoever did this was in a hurry.", "Or knew they'd be interrupted.");

        // MISSING_LOOT context rows.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.MISSING_LOOT, "Chest was opened, not broken.", "So they had time.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.MISSING_LOOT, "Empty chest.", "No debris.");
        addContext(PairStyle.PROMOTION_PROMOTION, InvestigationContext.MISSING_LOOT, "If someone took evidence, this gets serious.", "It was serious already.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.MISSING_LOOT, "Do thieves usually take devil-related items?", "If they know what they're worth.");
        addContext(PairStyle.LAZY_LAZY, InvestigationContext.MISSING_LOOT, "Nothing left in the chest.", "Finally, something simple.");

        // TRAP_TAMPERING context rows; for PROFESSIONAL_PROFESSIONAL at a JUNGLE_TEMPLE two
        // score-10 rows outrank this one.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.TRAP_TAMPERING, "Trigger was disabled by hand.", "Whoever did it knew the mechanism.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.TRAP_TAMPERING, "That's not how the trap was built, right?", "No.");
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.TRAP_TAMPERING, "What if they reset the others?", "Assume they did.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.TRAP_TAMPERING, "Wire's been cut.", "Recent.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.TRAP_TAMPERING, "They bypassed the trap without breaking it.", "Experienced.");

        // Ties at 6 with the earlier markings-aren't-natural row for PROFESSIONAL_PROFESSIONAL.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.UNKNOWN_MARKINGS, "Same mark in three places.", "Then it's deliberate.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.UNKNOWN_MARKINGS, "Could this be a contract symbol?", "Could be. Don't label it yet.");
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, InvestigationContext.UNKNOWN_MARKINGS, "That symbol wasn't carved with a tool.", "Then find out what did it.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.UNKNOWN_MARKINGS, "Repeated pattern.", "Copy it.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.UNKNOWN_MARKINGS, "This one overlaps the older carving.", "Meaning it came later.");

        // Ties at 6 with the earlier old-devil-activity row for PROFESSIONAL_PROFESSIONAL.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.OLD_DEVIL_ACTIVITY, "Damage pattern fits an old devil case.", "Not enough to name which one.");
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.OLD_DEVIL_ACTIVITY, "People used to think old devil sites went quiet.", "They don't always.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.OLD_DEVIL_ACTIVITY, "Can a devil come back to the same place?", "If it has a reason.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.OLD_DEVIL_ACTIVITY, "Old blood. Old damage.", "Still relevant.");
        addContext(PairStyle.MORBID_CALM, InvestigationContext.OLD_DEVIL_ACTIVITY, "Whatever happened here wasn't quick.", "It usually isn't.");
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, InvestigationContext.OLD_DEVIL_ACTIVITY, "This place remembers it.", "The damage does. That's enough.");

        // RECENT_EXCAVATION context rows.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.RECENT_EXCAVATION, "Tool marks are fresh.", "Not a creeper, then.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.RECENT_EXCAVATION, "Could this just be mining?", "Not with cuts this clean.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.RECENT_EXCAVATION, "They skipped the ore and went straight down.", "So ore wasn't the target.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.RECENT_EXCAVATION, "Fresh dig.", "Purposeful.");
        addContext(PairStyle.TIRED_TIRED, InvestigationContext.RECENT_EXCAVATION, "That's a lot of digging.", "Don't volunteer.");

        // Ties at 6 with the earlier leave-the-remains row for PROFESSIONAL_PROFESSIONAL.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.BURIED_REMAINS, "The burial predates the excavation.", "So whoever dug knew what was here.");
        addContext(PairStyle.MORBID_CALM, InvestigationContext.BURIED_REMAINS, "These were buried together.", "Count before moving anything.");
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, InvestigationContext.BURIED_REMAINS, "Buried this deep for a reason.", "Everything's buried for a reason.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.BURIED_REMAINS, "More bones under the gravel.", "Stop digging.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.BURIED_REMAINS, "They buried them below the structure.", "Or the structure came later.");

        // Ties at 6 with the earlier catalog row; at TRAIL_RUINS the left-tools row at 10 wins
        // instead.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.ABANDONED_CACHE, "Supplies, tools, no owner.", "Check how old they are.");
        addContext(PairStyle.LAZY_LAZY, InvestigationContext.ABANDONED_CACHE, "Who leaves perfectly good tools behind?", "Someone in a hurry.");
        addContext(PairStyle.GLUTTON_LAZY, InvestigationContext.ABANDONED_CACHE, "Please tell me that's food.", "It's rotten.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.ABANDONED_CACHE, "Could this belong to another hunter team?", "Not one I know.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.ABANDONED_CACHE, "Cache is organized.", "Then it was meant to be found again.");

        // RECENT_USE context rows.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.RECENT_USE, "Ash is still fresh.", "Someone camped here.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.RECENT_USE, "Recent fire.", "At least one person.");
        addContext(PairStyle.CHATTY_QUIET, InvestigationContext.RECENT_USE, "Somebody actually slept here.", "Looks like it.");
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.RECENT_USE, "If they stayed here overnight, they weren't scared.", "Or they had nowhere else.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.RECENT_USE, "They used the ruin, but didn't disturb anything else.", "That matters.");

        // STRANGE_RESIDUE context rows.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.STRANGE_RESIDUE, "Residue isn't in the report.", "Take a sample.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.STRANGE_RESIDUE, "Is that blood?", "Not any blood I know.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.STRANGE_RESIDUE, "Residue on the stone.", "Don't touch it.");
        addContext(PairStyle.MORBID_CALM, InvestigationContext.STRANGE_RESIDUE, "Smells organic.", "Keep your face away from it.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.STRANGE_RESIDUE, "It's only on the newer blocks.", "Then it came after the damage.");

        // HEAT_DAMAGE context rows.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.HEAT_DAMAGE, "Stone's scorched on both sides.", "So the heat crossed through.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.HEAT_DAMAGE, "Glass fused.", "Hot enough.");
        addContext(PairStyle.NERVOUS_VETERAN, InvestigationContext.HEAT_DAMAGE, "Devils can do that?", "Some can do worse.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.HEAT_DAMAGE, "Could lava do this?", "Not in that pattern.");
        addContext(PairStyle.MORBID_CALM, InvestigationContext.HEAT_DAMAGE, "Whatever stood here got cooked.", "Focus on the stone.");

        // DISTURBED_OBSIDIAN context rows.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, InvestigationContext.DISTURBED_OBSIDIAN, "The frame was dismantled, not shattered.", "Someone took their time.");
        addContext(PairStyle.COLD_COLD, InvestigationContext.DISTURBED_OBSIDIAN, "Obsidian moved inward.", "Deliberate.");
        addContext(PairStyle.ROOKIE_VETERAN, InvestigationContext.DISTURBED_OBSIDIAN, "Who mines obsidian at a site like this?", "Someone who came prepared.");
        addContext(PairStyle.CURIOUS_VETERAN, InvestigationContext.DISTURBED_OBSIDIAN, "They removed only the corner blocks.", "Specific choice.");
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, InvestigationContext.DISTURBED_OBSIDIAN, "You don't move portal stone unless you want something.", "It's obsidian, not 'portal stone'.");

        // Time rows at score 1; SUNSET covers daily ticks 11000 to 12999 and NIGHT 13000 to 22999.
        addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.SUNSET, "We're losing daylight.", "Then finish the outside first.");
        addTime(PairStyle.NERVOUS_VETERAN, TimeContext.SUNSET, "It's getting dark fast.", "It always feels faster out here.");
        addTime(PairStyle.COLD_COLD, TimeContext.NIGHT, "Can't see inside.", "Use a torch.");
        addTime(PairStyle.CHATTY_QUIET, TimeContext.NIGHT, "Ruins always look worse at night.", "Mm.");
        // DAY rows match from tick 23000 through 10999 of the next day, the span getTimeContext
        // leaves as DAY.
        addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.DAY, "At least we can see everything.", "Don't make it sound positive.");

        // Weather, temperature, and biome dialogue.
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.SNOW, "Watch for new tracks.", "Already checking.");
        // Weather rows at score 1; SNOW requires both rain in the level and snow precipitation at
        // the position.
        addWeather(PairStyle.COLD_COLD, WeatherContext.SNOW, "Fresh prints.", "Not ours.");
        addWeather(PairStyle.TIRED_TIRED, WeatherContext.RAIN, "Everything's soaked.", "I noticed.");
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.THUNDER, "We won't hear movement like this.", "Then watch the entrances.");
        addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.THUNDER, "I can't tell what's making that noise.", "Most of it is thunder.");

        // HOT rows match when the biome base temperature is 1.0 or more.
        addTemperature(PairStyle.TIRED_TIRED, TemperatureContext.HOT, "I'm cooking out here.", "Keep moving.");
        addTemperature(PairStyle.PROFESSIONAL_LAZY, TemperatureContext.HOT, "Check the far side.", "In this heat?");
        addTemperature(PairStyle.NERVOUS_VETERAN, TemperatureContext.COLD, "My hands are numb.", "Keep them moving.");
        addTemperature(PairStyle.GLUTTON_LAZY, TemperatureContext.COLD, "I want something hot.", "Later.");

        // Biome rows at score 1, matched against the category getBiomeContext derives from the
        // biome name.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.DESERT, "Check for tracks away from the stone.", "Sand should hold them.");
        addBiome(PairStyle.TIRED_TIRED, BiomeContext.DESERT, "There's nowhere to get out of the sun.", "Unfortunately.");
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.JUNGLE, "Keep the structure in sight.", "Vegetation's making that difficult.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.JUNGLE, "Something keeps moving in the leaves.", "Everything moves in the jungle.");
        addBiome(PairStyle.SUPERSTITIOUS_SKEPTIC, BiomeContext.SWAMP, "This whole area feels wrong.", "It's a swamp.");
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.FOREST, "Check between the ruin and the trees.", "Already moving.");
        addBiome(PairStyle.COLD_COLD, BiomeContext.SNOWY, "Tracks are clear.", "Good.");

        // Deeper time-of-day coverage.
        addTime(PairStyle.ROOKIE_VETERAN, TimeContext.DAY, "Better in daylight, at least.", "Better visibility. That's all.");
        addTime(PairStyle.TIRED_TIRED, TimeContext.DAY, "Sun's barely up.", "Feels later.");
        addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.DAY, "Do the exposed sections first.", "Already on it.");
        addTime(PairStyle.COLD_COLD, TimeContext.SUNSET, "Light's going.", "Finish outside.");
        addTime(PairStyle.PROMOTION_PROMOTION, TimeContext.SUNSET, "If we're here after dark, note it.", "Already did.");
        addTime(PairStyle.ROOKIE_VETERAN, TimeContext.SUNSET, "Do we keep going after sunset?", "If the site still needs checking.");
        addTime(PairStyle.TIRED_TIRED, TimeContext.SUNSET, "There goes the daylight.", "There goes dinner.");
        addTime(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, "Do ruins always sound like this at night?", "You hear more when you're scared.");
        addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.NIGHT, "Need another torch.", "You brought them.");
        addTime(PairStyle.COLD_COLD, TimeContext.NIGHT, "Light the entrance.", "Already lit.");
        addTime(PairStyle.MORBID_CALM, TimeContext.NIGHT, "Harder to tell old blood from dirt at night.", "Then stop staring at it.");
        addTime(PairStyle.CURIOUS_VETERAN, TimeContext.NIGHT, "You ever investigate one of these in the dark?", "Too many times.");

        // More weather variants.
        addWeather(PairStyle.COLD_COLD, WeatherContext.RAIN, "Tracks are washing out.", "Move.");
        addWeather(PairStyle.ROOKIE_VETERAN, WeatherContext.RAIN, "Can rain ruin a trail this fast?", "Watch it happen.");
        addWeather(PairStyle.LAZY_LAZY, WeatherContext.RAIN, "Everything's wet.", "Excellent investigation.");
        addWeather(PairStyle.CURIOUS_VETERAN, WeatherContext.RAIN, "The rain only reached the outer marks.", "Then the inner ones came later.");
        addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.SNOW, "Those tracks weren't there before.", "Now you have something useful.");
        addWeather(PairStyle.ROOKIE_VETERAN, WeatherContext.SNOW, "Snow makes this easier, right?", "Until it covers everything.");
        addWeather(PairStyle.TIRED_TIRED, WeatherContext.SNOW, "Snow's getting into my boots.", "Mine too.");
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.SNOW, "Separate our tracks from the older ones.", "Already doing it.");
        addWeather(PairStyle.COLD_COLD, WeatherContext.THUNDER, "Can't hear.", "Watch.");
        addWeather(PairStyle.LAZY_LAZY, WeatherContext.THUNDER, "If lightning hits this place, I'm leaving.", "You were leaving anyway.");
        addWeather(PairStyle.ROOKIE_VETERAN, WeatherContext.THUNDER, "How do you hear anything in this?", "You don't. You watch.");
        addWeather(PairStyle.PROFESSIONAL_LAZY, WeatherContext.THUNDER, "Keep your eyes up.", "I'd rather keep them dry.");
        // CLEAR rows match when there is no rain, and also when it rains but the biome at the
        // position has no precipitation.
        addWeather(PairStyle.CHATTY_QUIET, WeatherContext.CLEAR, "At least the weather's decent.", "Mm.");
        addWeather(PairStyle.TIRED_TIRED, WeatherContext.CLEAR, "Clear sky, terrible assignment.", "Could be raining.");

        // More temperature variants.
        addTemperature(PairStyle.ROOKIE_VETERAN, TemperatureContext.HOT, "You have any water left?", "Half a bottle.");
        addTemperature(PairStyle.TIRED_TIRED, TemperatureContext.HOT, "My armor's sticking to me.", "Didn't need to know.");
        addTemperature(PairStyle.COLD_COLD, TemperatureContext.HOT, "Heat's slowing us down.", "Keep pace.");
        addTemperature(PairStyle.GLUTTON_LAZY, TemperatureContext.HOT, "I'd kill for a cold bottle of water.", "Get in line.");
        addTemperature(PairStyle.PROFESSIONAL_PROFESSIONAL, TemperatureContext.COLD, "Keep your fingers moving.", "I can still feel them.");
        addTemperature(PairStyle.TIRED_TIRED, TemperatureContext.COLD, "My boots are soaked and freezing.", "Same.");
        addTemperature(PairStyle.COLD_COLD, TemperatureContext.COLD, "Hands numb?", "Not yet.");
        addTemperature(PairStyle.ROOKIE_VETERAN, TemperatureContext.COLD, "Does the cold affect devil traces?", "Sometimes. Depends what left them.");
        // The only TEMPERATE row, matching base temperatures above 0.15 and below 1.0.
        addTemperature(PairStyle.LAZY_LAZY, TemperatureContext.TEMPERATE, "Can't even blame the weather.", "Give it time.");

        // More biome/terrain variants.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.PLAINS, "Good sightlines out here.", "Use them.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.PLAINS, "Nothing to hide behind.", "That works both ways.");
        addBiome(PairStyle.CHATTY_QUIET, BiomeContext.PLAINS, "You can see forever from here.", "Not forever.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.FOREST, "Hard to tell which tracks leave the site.", "Start with the broken brush.");
        addBiome(PairStyle.COLD_COLD, BiomeContext.FOREST, "Tree line's close.", "Watch it.");
        addBiome(PairStyle.TIRED_TIRED, BiomeContext.FOREST, "Roots everywhere.", "Watch your feet.");
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.TAIGA, "Check the gaps between the spruce.", "Already did the near side.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.TAIGA, "I keep losing the ruin between the trees.", "Then stay closer.");
        addBiome(PairStyle.GLUTTON_LAZY, BiomeContext.TAIGA, "Got any cooked potatoes left?", "No.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.SNOWY, "Those prints are older than ours.", "Good. Follow the edge.");
        addBiome(PairStyle.CURIOUS_VETERAN, BiomeContext.SNOWY, "Snow filled the older cuts but not these.", "So these came later.");
        addBiome(PairStyle.TIRED_TIRED, BiomeContext.SNOWY, "Everything's white.", "Useful observation.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.DESERT, "How long do tracks last in sand?", "Depends on the wind.");
        addBiome(PairStyle.COLD_COLD, BiomeContext.DESERT, "Open ground.", "Good sightline.");
        addBiome(PairStyle.GLUTTON_LAZY, BiomeContext.DESERT, "My bread's full of sand.", "Still gonna eat it?");
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.SAVANNA, "We can see anyone coming from here.", "Keep checking anyway.");
        addBiome(PairStyle.TIRED_TIRED, BiomeContext.SAVANNA, "Dry grass, dry air, no shade.", "You done?");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.SAVANNA, "At least nothing can sneak up on us.", "Don't say that.");
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.SWAMP, "Watch the waterline for tracks.", "If there are any left.");
        addBiome(PairStyle.TIRED_TIRED, BiomeContext.SWAMP, "My boots are full of swamp water.", "Keep moving.");
        addBiome(PairStyle.COLD_COLD, BiomeContext.SWAMP, "Ground's soft.", "Tracks should hold.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.JUNGLE, "How do you track anything through this?", "Broken leaves. Mud. Patience.");
        addBiome(PairStyle.COLD_COLD, BiomeContext.JUNGLE, "Can't see ten blocks.", "Stay close.");
        addBiome(PairStyle.TIRED_TIRED, BiomeContext.JUNGLE, "Everything sticks to you in here.", "Ignore it.");
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.BADLANDS, "Check the exposed ledges.", "I'll take the lower one.");
        addBiome(PairStyle.CURIOUS_VETERAN, BiomeContext.BADLANDS, "The newer cuts stand out in this stone.", "Good. Follow them.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.BADLANDS, "There's nowhere to hide out here.", "That's useful.");
        // OTHER rows match any biome whose name contains none of the tested substrings, or one
        // with no registry key.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.OTHER, "Terrain's awkward.", "Take it slow.");
        addBiome(PairStyle.COLD_COLD, BiomeContext.OTHER, "No clean trail.", "Keep looking.");
    }

    /**
     * Returns a new two-element array, opening line first and reply second. Conditions are read
     * from the level, a style is drawn uniformly, all rows matching that style and the request are
     * gathered, and 86 percent of the time a top-scoring row is picked; otherwise, or when nothing
     * scores above 0, any matching row is picked with equal chance.
     */
    public static String[] getDialogue(
            ServerLevel level,
            BlockPos pos,
            RuinType ruinType,
            InvestigationContext context,
            List<DevilHunterEntity> hunters,
            RandomSource random
    ) {
        // Any null among these returns the fixed fallback pair before the level is read or any
        // random value is drawn.
        if (level == null || pos == null || ruinType == null || context == null || random == null) {
            return new String[] {"Check the other side.", "Okay."};
        }

        // Each condition is read once per call and the same values are used for every row test.
        TimeContext time = getTimeContext(level);
        WeatherContext weather = getWeatherContext(level, pos);
        TemperatureContext temperature = getTemperatureContext(level, pos);
        BiomeContext biome = getBiomeContext(level, pos);

        // values() returns the fourteen styles in declaration order; nextInt(14) yields 0 to 13,
        // so each style has equal odds.
        PairStyle[] styles = PairStyle.values();
        PairStyle style = styles[random.nextInt(styles.length)];

        // matches collects every candidate, and bestScore tracks the highest specificity among
        // them; -1 marks that nothing has matched yet.
        List<Dialogue> matches = new ArrayList<>();
        int bestScore = -1;

        for (Dialogue dialogue : DIALOGUES) {
            // Rows of other styles fail the first test in matches, so only this style's rows are
            // scored.
            if (!dialogue.matches(style, ruinType, context, time, weather, temperature, biome)) {
                continue;
            }

            matches.add(dialogue);
            // Scores are 0, 1, 4, 6 or 10 with the current helpers, so bestScore ends as one of
            // those values whenever any row matches.
            bestScore = Math.max(bestScore, dialogue.specificity());
        }

        // With the rows registered above, every style has at least one plain add row that matches
        // any request, so this branch is reached only if the table lacks a style's generic rows.
        if (matches.isEmpty()) {
            return new String[] {"Check the other side.", "Okay."};
        }

        // Usually pick among the most specific matches, otherwise any match.
        boolean preferHighestSpecificity = bestScore > 0 && random.nextFloat() < 0.86F;

        // When bestScore is 0, every match already scores 0, so the short-circuit skips nextFloat
        // and the uniform pick below gives the same result. Example: 16 matches with one score-10
        // row gives that row 0.86 + 0.14 / 16 = 0.86875 chance, since the 14 percent branch can
        // still land on it.
        if (preferHighestSpecificity) {
            List<Dialogue> topMatches = new ArrayList<>();

            for (Dialogue dialogue : matches) {
                // Keeps only rows tied at the best score; specificity is recomputed here and gives
                // the same value as in the first loop.
                if (dialogue.specificity() == bestScore) {
                    topMatches.add(dialogue);
                }
            }

            // topMatches holds at least one row, because bestScore came from a row in matches, so
            // nextInt gets a positive bound.
            Dialogue selected = topMatches.get(random.nextInt(topMatches.size()));
            return new String[] {selected.first, selected.second};
        }

        // The fallback branch draws uniformly over all matches, top-scoring rows included, so
        // generic rows appear here about 14 percent of the time.
        Dialogue selected = matches.get(random.nextInt(matches.size()));
        return new String[] {selected.first, selected.second};
    }

    /**
     * Maps the level day time to a daily phase. The sunset band is checked before the night band,
     * and everything outside both is DAY.
     */
    private static TimeContext getTimeContext(ServerLevel level) {
        // floorMod keeps the result in 0 to 23999 even for negative day times, for example 35500
        // gives 11500 and -500 gives 23500.
        long timeOfDay = Math.floorMod(level.getDayTime(), 24000L);

        // Ticks 11000 to 12999 count as SUNSET; 11500 from the example above lands here.
        if (timeOfDay >= 11000L && timeOfDay < 13000L) {
            return TimeContext.SUNSET;
        }

        // Ticks 13000 to 22999 count as NIGHT.
        if (timeOfDay >= 13000L && timeOfDay < 23000L) {
            return TimeContext.NIGHT;
        }

        // Covers 0 to 10999 and 23000 to 23999, so the early morning band before tick 0 is treated
        // as day; -500 from the example returns DAY.
        return TimeContext.DAY;
    }

    /**
     * Thunder is tested first so it wins over rain or snow. With no rain the result is CLEAR;
     * otherwise the biome precipitation at the position decides between SNOW, RAIN and CLEAR.
     */
    private static WeatherContext getWeatherContext(ServerLevel level, BlockPos pos) {
        if (level.isThundering()) {
            return WeatherContext.THUNDER;
        }

        // No rain means CLEAR without consulting the biome.
        if (!level.isRaining()) {
            return WeatherContext.CLEAR;
        }

        // Rain in the level only says weather is active; the biome at this position decides
        // whether it falls as rain, snow or not at all.
        Biome biome = level.getBiome(pos).value();
        Biome.Precipitation precipitation = biome.getPrecipitationAt(pos);

        if (precipitation == Biome.Precipitation.SNOW) {
            return WeatherContext.SNOW;
        }

        if (precipitation == Biome.Precipitation.RAIN) {
            return WeatherContext.RAIN;
        }

        // Any other precipitation value, such as NONE for a dry biome, counts as CLEAR even while
        // the level is raining.
        return WeatherContext.CLEAR;
    }

    /**
     * Uses the biome base temperature at the position with two fixed thresholds, for example 0.15
     * gives COLD, 0.16 gives TEMPERATE and 1.0 gives HOT.
     */
    private static TemperatureContext getTemperatureContext(ServerLevel level, BlockPos pos) {
        float temperature = level.getBiome(pos).value().getBaseTemperature();

        // Both bounds are inclusive: exactly 0.15 is COLD and exactly 1.0 is HOT.
        if (temperature <= 0.15F) {
            return TemperatureContext.COLD;
        }

        if (temperature >= 1.0F) {
            return TemperatureContext.HOT;
        }

        return TemperatureContext.TEMPERATE;
    }

    /**
     * Classifies the biome by substrings of its registry path, lowercased; the namespace is
     * dropped, so biomes from any namespace match by path alone. A biome with no key yields an
     * empty string, which matches no test and returns OTHER.
     */
    private static BiomeContext getBiomeContext(ServerLevel level, BlockPos pos) {
        String biomeName = level.getBiome(pos).unwrapKey()
                .map(key -> key.location().getPath().toLowerCase())
                .orElse("");

        // Snow words are tested first so that mixed names resolve to SNOWY, for example
        // snowy_taiga returns here before the taiga test and frozen_river before falling to OTHER.
        if (biomeName.contains("snow") || biomeName.contains("frozen") || biomeName.contains("ice") || biomeName.contains("grove")) {
            return BiomeContext.SNOWY;
        }

        // The order of the remaining tests only matters for names holding more than one keyword;
        // the first match wins.
        if (biomeName.contains("desert")) {
            return BiomeContext.DESERT;
        }

        if (biomeName.contains("savanna")) {
            return BiomeContext.SAVANNA;
        }

        if (biomeName.contains("taiga")) {
            return BiomeContext.TAIGA;
        }

        if (biomeName.contains("swamp")) {
            return BiomeContext.SWAMP;
        }

        if (biomeName.contains("jungle")) {
            return BiomeContext.JUNGLE;
        }

        if (biomeName.contains("badlands")) {
            return BiomeContext.BADLANDS;
        }

        // Forest is tested after taiga, jungle and badlands, so birch_forest and dark_forest land
        // here.
        if (biomeName.contains("forest")) {
            return BiomeContext.FOREST;
        }

        // Plains also covers names such as sunflower_plains and snowy_plains would already have
        // returned SNOWY; meadow is grouped with plains.
        if (biomeName.contains("plains") || biomeName.contains("meadow")) {
            return BiomeContext.PLAINS;
        }

        // Any name without the tested substrings, such as river or jagged_peaks, becomes OTHER.
        return BiomeContext.OTHER;
    }

    /**
     * Registers a score-0 row for this style with every other filter set to a wildcard.
     */
    private static void add(PairStyle style, String first, String second) {
        addFull(style, null, null, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
    }

    /**
     * Registers a score-4 row limited to one ruin type.
     */
    private static void addRuin(PairStyle style, RuinType ruinType, String first, String second) {
        addFull(style, ruinType, null, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
    }

    /**
     * Registers a score-6 row limited to one investigation context.
     */
    private static void addContext(PairStyle style, InvestigationContext context, String first, String second) {
        addFull(style, null, context, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
    }

    /**
     * Registers a score-10 row limited to both one ruin type and one context, the narrowest kind
     * this class builds.
     */
    private static void addRuinContext(PairStyle style, RuinType ruinType, InvestigationContext context, String first, String second) {
        addFull(style, ruinType, context, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
    }

    /**
     * Registers a score-1 row limited to one time phase.
     */
    private static void addTime(PairStyle style, TimeContext time, String first, String second) {
        addFull(style, null, null, time, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
    }

    /**
     * Registers a score-1 row limited to one weather state.
     */
    private static void addWeather(PairStyle style, WeatherContext weather, String first, String second) {
        addFull(style, null, null, TimeContext.ANY, weather, TemperatureContext.ANY, BiomeContext.ANY, first, second);
    }

    /**
     * Registers a score-1 row limited to one temperature band.
     */
    private static void addTemperature(PairStyle style, TemperatureContext temperature, String first, String second) {
        addFull(style, null, null, TimeContext.ANY, WeatherContext.ANY, temperature, BiomeContext.ANY, first, second);
    }

    /**
     * Registers a score-1 row limited to one biome category.
     */
    private static void addBiome(PairStyle style, BiomeContext biome, String first, String second) {
        addFull(style, null, null, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, biome, first, second);
    }

    /**
     * Common sink for all the helpers; it is the only place that adds to DIALOGUES, and every
     * caller is in the static initializer.
     */
    private static void addFull(
            PairStyle style,
            RuinType ruinType,
            InvestigationContext context,
            TimeContext time,
            WeatherContext weather,
            TemperatureContext temperature,
            BiomeContext biome,
            String first,
            String second
    ) {
        // Appends in call order, so later registrations come later in the list but carry no extra
        // weight.
        DIALOGUES.add(new Dialogue(style, ruinType, context, time, weather, temperature, biome, first, second));
    }
}
