/*
 * Chooses a short two-line exchange for a pair of investigators at a given spot in a server world,
 * drawing from a fixed table of lines built once when the class loads. Each table entry carries
 * one pair style and six optional world conditions (time, weather, temperature, biome, golem,
 * crops), with ANY acting as a wildcard. getDialogue reads the current conditions at the position
 * through the public getters and two private area scans. It draws a pair style at random and keeps
 * only the entries that fit both. Most of the time it then narrows the choice to the entries with
 * the most matched conditions. It returns the chosen entry's two lines as a fresh two-element
 * array.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

/**
 * Holds only static members, so callers use getDialogue and the context getters directly; the
 * table is built in the static initializer before any of them can run.
 */
public final class PublicSafetyVillageMessages {
    /**
     * The private constructor is the only one, so no instance can be created; all state lives in
     * the static table.
     */
    private PublicSafetyVillageMessages() {
    }

    /**
     * ANY is only meaningful on table entries, where it means the entry ignores the time of day;
     * getTimeContext returns only DAY, SUNSET or NIGHT, so a live context is never ANY.
     */
    public enum TimeContext { ANY, DAY, SUNSET, NIGHT }
    /**
     * getWeatherContext returns only CLEAR, RAIN, SNOW or THUNDER. An entry tagged ANY accepts all
     * four, while an entry tagged with one of them matches only that weather.
     */
    public enum WeatherContext { ANY, CLEAR, RAIN, SNOW, THUNDER }
    /**
     * The three real bands come from the biome's base temperature in getTemperatureContext: COLD
     * at or below 0.15, HOT at or above 1.0, TEMPERATE in between. ANY is the wildcard for
     * entries.
     */
    public enum TemperatureContext { ANY, COLD, TEMPERATE, HOT }
    /**
     * OTHER is a real result, not a wildcard. getBiomeContext returns it when the biome path
     * contains none of the recognised words, so entries tagged OTHER match only those unrecognised
     * biomes, while ANY entries match every biome.
     */
    public enum BiomeContext { ANY, PLAINS, DESERT, SAVANNA, TAIGA, SNOWY, FOREST, SWAMP, JUNGLE, BADLANDS, OTHER }
    /**
     * PRESENT or ABSENT comes from hasNearbyIronGolem's box search around the position; ANY lets
     * an entry ignore golems entirely.
     */
    public enum GolemContext { ANY, PRESENT, ABSENT }
    /**
     * PRESENT or ABSENT comes from hasNearbyCrops' sampled surface scan; entries tagged ABSENT
     * match only when that scan finds nothing within its sampled columns.
     */
    public enum CropContext { ANY, PRESENT, ABSENT }

    /**
     * Each table entry belongs to exactly one style, and getDialogue draws one style per call
     * uniformly from values(). With the fifteen constants below, each style is picked with
     * probability 1/15 whatever the world conditions are.
     */
    public enum PairStyle {
        /**
         * Constant order does not change the odds, because the draw is uniform over values().
         * Adding a constant gives it an equal share of draws; if it has no registered entries,
         * every call that draws it returns the fallback pair.
         */
        PROFESSIONAL_PROFESSIONAL,
        PROFESSIONAL_LAZY,
        LAZY_LAZY,
        PROMOTION_PROMOTION,
        PROMOTION_INDIFFERENT,
        COLD_COLD,
        NERVOUS_VETERAN,
        GLUTTON_LAZY,
        ROOKIE_VETERAN,
        TIRED_TIRED,
        CHATTY_QUIET,
        COMPASSIONATE_BY_THE_BOOK,
        INDIFFERENT_INDIFFERENT,
        MORBID_CURIOUS,
        SUPERSTITIOUS_SKEPTIC
    }

    /**
     * One candidate exchange. style must equal the drawn style exactly, each of the six context
     * fields either names a required condition or is ANY, and first and second are returned in
     * that order as array elements 0 and 1.
     */
    private record Dialogue(
            PairStyle style,
            TimeContext time,
            WeatherContext weather,
            TemperatureContext temperature,
            BiomeContext biome,
            GolemContext golem,
            CropContext crops,
            String first,
            String second
    ) {
        /**
         * Returns true only when the style is identical and every non-ANY context field equals the
         * live value; one mismatched field rejects the entry. The checks are independent, so their
         * order affects nothing but how early a rejection returns.
         */
        private boolean matches(
                PairStyle requestedStyle,
                TimeContext currentTime,
                WeatherContext currentWeather,
                TemperatureContext currentTemperature,
                BiomeContext currentBiome,
                GolemContext currentGolem,
                CropContext currentCrops
        ) {
            // Style has no wildcard value, so an entry can only ever be offered for the single
            // style it was registered under.
            if (style != requestedStyle) return false;
            // Wildcard rule, repeated for each field: an entry tagged NIGHT passes only when the
            // live time is NIGHT, while one tagged ANY passes at DAY, SUNSET or NIGHT alike.
            if (time != TimeContext.ANY && time != currentTime) return false;
            if (weather != WeatherContext.ANY && weather != currentWeather) return false;
            if (temperature != TemperatureContext.ANY && temperature != currentTemperature) return false;
            if (biome != BiomeContext.ANY && biome != currentBiome) return false;
            if (golem != GolemContext.ANY && golem != currentGolem) return false;

            // The crop test is folded into the return. An entry tagged crops PRESENT is rejected
            // when the live scan reports ABSENT, even if all five earlier fields matched.
            return crops == CropContext.ANY || crops == currentCrops;
        }

        /**
         * Counts how many of the six context fields are not ANY, giving 0 to 6. Style is not
         * counted because every candidate compared in getDialogue already shares it. For example,
         * an entry made with add scores 0, one made with addTime scores 1, and a NIGHT plus golem
         * PRESENT entry from addContext scores 2.
         */
        private int specificity() {
            // The score starts at 0, so a fully generic entry ends with 0; getDialogue treats a
            // best score of 0 as meaning no condition-specific line matched.
            int score = 0;
            if (time != TimeContext.ANY) score++;
            if (weather != WeatherContext.ANY) score++;
            if (temperature != TemperatureContext.ANY) score++;
            if (biome != BiomeContext.ANY) score++;
            if (golem != GolemContext.ANY) score++;
            if (crops != CropContext.ANY) score++;
            return score;
        }
    }

    /**
     * Must stay above the static block. Static initializers run in source order, so if the block
     * came first this field would still be null when add is called and class loading would fail.
     * The list is filled only through addContext, which is private, and is read-only afterwards.
     */
    private static final List<Dialogue> DIALOGUES = new ArrayList<>();

    static {
        // Professional and direct.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Check behind the houses again.", "Already on it.");
        // Entries registered with add carry ANY in all six context fields, so they match every
        // world state for their style and score specificity 0. They form the pool for calls where
        // no tagged line fits, and they also stay in the draw whenever the specific-only filter is
        // skipped.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Ask around once more before we leave.", "They've told us everything they know.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep the center clear. Too many villagers walking through.", "I'll take the edge.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Nothing disturbed around this house.", "Move to the next one.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Check the doors and the ground.", "Got it.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "No blood here.", "Good. Keep looking.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't crowd the villagers.", "I know.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Someone reported noise under the houses.", "I'll check the lower side.");

        // addTime entries score specificity 1. SUNSET holds only while the day time modulo 24000
        // is from 11000 to 12999, so a day time of 12500 makes this line eligible, while 13000
        // already counts as NIGHT.
        addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.SUNSET, "We should finish the outer houses before dark.", "I'll take the far side.");
        // NIGHT covers day times 13000 to 22999 after the modulo. Being specificity 1, this line
        // outranks all generic lines of the style at night whenever nothing with two or more
        // matched conditions also fits.
        addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, "Ordinary monsters will start moving through soon.", "Keep them from pulling us off the case.");

        // RAIN is produced only when the level is raining, not thundering, and the biome's
        // precipitation at the position is rain. During a storm the context becomes THUNDER, so
        // this entry is not eligible then.
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.RAIN, "Rain's washing the ground clean.", "Then check the covered areas first.");
        // SNOW needs the same rain flag but snow precipitation at the position. In a biome whose
        // precipitation is neither rain nor snow, that same rain flag yields CLEAR, and both RAIN
        // and SNOW entries drop out.
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.SNOW, "Fresh tracks should be easy to spot.", "If the snow doesn't bury them first.");
        // THUNDER is checked before rain and before biome precipitation, so this line can match
        // during a storm in any biome, including ones where the rain flag alone would give CLEAR.
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.THUNDER, "We're not going to hear much like this.", "Watch the houses instead.");
        // crops PRESENT depends on hasNearbyCrops finding a crop or stem in its sampled columns up
        // to 24 blocks away on each horizontal axis, so this line may appear even when no field is
        // in view of the speakers.
        addCrops(PairStyle.PROFESSIONAL_PROFESSIONAL, CropContext.PRESENT, "Don't cut through the crops.", "I wasn't going to.");

        // golem PRESENT means at least one live iron golem was found in the box reaching 32 blocks
        // from the position on every axis; distance inside the box makes no difference.
        addGolem(PairStyle.PROFESSIONAL_PROFESSIONAL, GolemContext.PRESENT, "The golem's still active.", "Then ordinary hostiles aren't our problem.");

        // This style's generic lines share the specificity-0 pool with the extra generic lines
        // registered further down, so all of them have equal weight in an unfiltered draw.
        add(PairStyle.PROFESSIONAL_LAZY, "Check the houses on that side.", "I checked one.");
        // A call returns a single entry, and neighbouring registrations have no link in the
        // selection code. An entry that reads as a reply to the one before it may therefore be
        // shown without it.
        add(PairStyle.PROFESSIONAL_LAZY, "There are six more.", "That's unfortunate.");
        add(PairStyle.PROFESSIONAL_LAZY, "Could you actually look around?", "I am looking around.");
        add(PairStyle.PROFESSIONAL_LAZY, "Talk to that villager again.", "They already don't like me.");
        add(PairStyle.PROFESSIONAL_LAZY, "We're not finished.", "We could be.");
        add(PairStyle.PROFESSIONAL_LAZY, "Stop leaning on the wall.", "It's a good wall.");
        add(PairStyle.PROFESSIONAL_LAZY, "Go check behind that house.", "If you say so.");
        add(PairStyle.PROFESSIONAL_LAZY, "You've been standing there for five minutes.", "I've been observing.");

        // Same NIGHT rule as above. Because the specificity filter keeps every entry that ties at
        // the top score, this line and the other NIGHT entries of the style are equally likely
        // when specificity 1 is the best match.
        addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.NIGHT, "Zombies will start wandering in soon.", "Wake me if one turns into a devil.");
        addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.SUNSET, "We still have half the village.", "Tomorrow also has daylight.");

        addWeather(PairStyle.PROFESSIONAL_LAZY, WeatherContext.RAIN, "Check the farms before the ground gets worse.", "The ground is already worse.");
        // HOT means the biome's base temperature is at least 1.0. The value is taken from the
        // biome, not the position, so every spot in a qualifying biome is HOT regardless of
        // height.
        addTemperature(PairStyle.PROFESSIONAL_LAZY, TemperatureContext.HOT, "Move.", "I'm considering it.");
        // COLD means a base temperature of at most 0.15, the bound included. A biome at exactly
        // 0.15 is COLD, while one at 0.16 is TEMPERATE.
        addTemperature(PairStyle.PROFESSIONAL_LAZY, TemperatureContext.COLD, "We still have two houses.", "My hands stopped caring three houses ago.");
        addCrops(PairStyle.PROFESSIONAL_LAZY, CropContext.PRESENT, "Walk around the field.", "That's a very large field.");

        // Lazy pair.
        add(PairStyle.LAZY_LAZY, "Think anyone notices if we stay by the well?", "Probably not.");
        add(PairStyle.LAZY_LAZY, "We should ask the villagers again.", "You ask.");
        add(PairStyle.LAZY_LAZY, "Could just write 'nothing unusual.'", "Tempting.");
        add(PairStyle.LAZY_LAZY, "You wanna check the other side?", "Not especially.");
        add(PairStyle.LAZY_LAZY, "We've already walked through here.", "Then we're thorough.");
        add(PairStyle.LAZY_LAZY, "Maybe nothing happened.", "Best case scenario.");
        add(PairStyle.LAZY_LAZY, "You see anything?", "Houses.");
        add(PairStyle.LAZY_LAZY, "We could sit for a minute.", "That's the best thing you've said all day.");

        // A NIGHT line for the lazy pair. When golem and crop lines of the same style also match
        // at night, they all score 1 and are drawn with equal chance in the filtered set.
        addTime(PairStyle.LAZY_LAZY, TimeContext.NIGHT, "The zombies can start without us.", "They usually do.");
        addWeather(PairStyle.LAZY_LAZY, WeatherContext.RAIN, "Mud everywhere.", "Good excuse to stop walking.");
        addWeather(PairStyle.LAZY_LAZY, WeatherContext.SNOW, "I can't feel my feet.", "Then they can't hurt.");
        addTemperature(PairStyle.LAZY_LAZY, TemperatureContext.HOT, "I hate this village.", "You hate walking.");
        addCrops(PairStyle.LAZY_LAZY, CropContext.PRESENT, "Think anyone notices if we sit by the fields?", "Try it.");

        // Promotion and ambition.
        add(PairStyle.PROMOTION_PROMOTION, "If this becomes a real case, I want our names on it.", "Obviously.");
        // Generic lines need no world conditions, so they are the only pool left for this style
        // when a call does not apply the specificity filter and no tagged entry matched.
        add(PairStyle.PROMOTION_PROMOTION, "Captain said village assignments still count.", "Only if we do something useful.");
        add(PairStyle.PROMOTION_PROMOTION, "Don't miss anything.", "Wasn't planning to.");
        add(PairStyle.PROMOTION_PROMOTION, "Another clean report wouldn't hurt.", "Neither would another rank.");
        add(PairStyle.PROMOTION_PROMOTION, "Someone has to notice how many of these we take.", "That's the idea.");
        add(PairStyle.PROMOTION_PROMOTION, "If we find the source first, say my name clearly.", "After mine.");
        add(PairStyle.PROMOTION_PROMOTION, "You think they're deciding promotions this month?", "I've heard that.");
        add(PairStyle.PROMOTION_PROMOTION, "Let's do this properly.", "I need this one.");

        // Eligible only from day time 13000 to 22999. Before that, at 11000 to 12999, this style's
        // SUNSET context line registered near the end of the block is the time-specific option
        // instead.
        addTime(PairStyle.PROMOTION_PROMOTION, TimeContext.NIGHT, "Staying after dark should count for something.", "Put it in the report.");

        // Like every addGolem entry, this one matches only when the golem scan finds a live golem;
        // the scan does not tell whether that golem is near the speakers or at the far edge of the
        // box.
        addGolem(PairStyle.PROMOTION_PROMOTION, GolemContext.PRESENT, "Don't waste time helping the golem.", "Zombies won't count anyway.");

        addWeather(PairStyle.PROMOTION_PROMOTION, WeatherContext.RAIN, "Nobody else wanted this assignment in the rain.", "Good. Less competition.");
        addWeather(PairStyle.PROMOTION_PROMOTION, WeatherContext.SNOW, "We're putting the weather in the report.", "Absolutely.");

        // Generic entries for this style. Its tagged lines are few, so on most calls for it the
        // best specificity is 0 and the choice falls to these lines uniformly.
        add(PairStyle.PROMOTION_INDIFFERENT, "This could look good on my record.", "Then write it nicely.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You don't want to move up?", "No.");
        add(PairStyle.PROMOTION_INDIFFERENT, "Captain said I've been doing good work.", "Okay.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You could show some initiative.", "I'm here.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I don't want to stay junior forever.", "I do.");
        add(PairStyle.PROMOTION_INDIFFERENT, "Maybe this is the assignment that does it.", "Sure.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I think they're finally noticing me.", "If you say so.");
        add(PairStyle.PROMOTION_INDIFFERENT, "Would it kill you to care?", "Maybe.");

        // A night-only line. Its score of 1 means that, at night, it competes only with other
        // score-1 matches of this style once the filter applies.
        addTime(PairStyle.PROMOTION_INDIFFERENT, TimeContext.NIGHT, "If the captain sees we stayed this late...", "The captain isn't here.");
        // Tagged THUNDER, so it can be chosen only while the level is thundering; rain without
        // thunder gives RAIN and excludes it.
        addWeather(PairStyle.PROMOTION_INDIFFERENT, WeatherContext.THUNDER, "Nobody else volunteered for this.", "Neither did I.");

        // Colder professional dynamic.
        add(PairStyle.COLD_COLD, "Villagers are nervous.", "They'll live.");
        // The first registered line of each style has no priority; selection is a uniform index
        // into the matching list, so registration order never affects the odds.
        add(PairStyle.COLD_COLD, "Nothing here.", "Next house.");
        add(PairStyle.COLD_COLD, "Someone broke that door.", "Not enough.");
        add(PairStyle.COLD_COLD, "No signs of a devil.", "Keep moving.");
        add(PairStyle.COLD_COLD, "They keep staring.", "Let them.");
        add(PairStyle.COLD_COLD, "Wrong house.", "Then leave.");
        add(PairStyle.COLD_COLD, "There's blood near the wall.", "Animal.");
        add(PairStyle.COLD_COLD, "Nothing changed.", "Good.");

        // A NIGHT line. This style's golem and crop lines can also be eligible at the same moment
        // with the same score, so which kind appears is a uniform pick among them.
        addTime(PairStyle.COLD_COLD, TimeContext.NIGHT, "Zombies soon.", "Not ours.");
        addCrops(PairStyle.COLD_COLD, CropContext.PRESENT, "There are crops here.", "Irrelevant unless something happened to them.");
        addGolem(PairStyle.COLD_COLD, GolemContext.PRESENT, "The golem's still active.", "Then leave it to its work.");
        addWeather(PairStyle.COLD_COLD, WeatherContext.RAIN, "Ground's useless now.", "Move on.");

        // Generic lines for this style. It has many tagged lines, so at night or near a golem
        // these generic lines are mostly reached through the unfiltered draw.
        add(PairStyle.NERVOUS_VETERAN, "That villager keeps watching us.", "Wouldn't you?");
        add(PairStyle.NERVOUS_VETERAN, "Did that door move?", "No.");
        add(PairStyle.NERVOUS_VETERAN, "Something was behind that house.", "Then check.");
        add(PairStyle.NERVOUS_VETERAN, "Do you think they're hiding something?", "Everyone hides something.");
        add(PairStyle.NERVOUS_VETERAN, "I don't like how quiet it is.", "Quiet isn't dangerous.");
        add(PairStyle.NERVOUS_VETERAN, "Should we stay together?", "We are together.");
        add(PairStyle.NERVOUS_VETERAN, "What if something comes out of one of these houses?", "Then don't stand in front of the door.");
        add(PairStyle.NERVOUS_VETERAN, "You don't seem worried.", "I'm working.");

        // SUNSET lines can only show in the two-thousand-tick window before NIGHT, roughly a
        // twelfth of a full day cycle.
        addTime(PairStyle.NERVOUS_VETERAN, TimeContext.SUNSET, "It's getting dark.", "That happens every day.");
        addTime(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, "What if the zombies get through?", "Don't let them pull you off the case.");
        // Matches any time of day as long as a golem is present. At night it scores 1, while this
        // style's night plus golem context line registered later scores 2 and displaces it
        // whenever the filter applies.
        addGolem(PairStyle.NERVOUS_VETERAN, GolemContext.PRESENT, "That golem makes me nervous.", "It isn't here for us.");
        addCrops(PairStyle.NERVOUS_VETERAN, CropContext.PRESENT, "I hate not seeing through the crops.", "Then walk around them.");
        addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.THUNDER, "I can't hear anything.", "Use your eyes.");

        // Deliberately different personalities.
        add(PairStyle.GLUTTON_LAZY, "One of them offered me bread.", "You took it, didn't you?");
        add(PairStyle.GLUTTON_LAZY, "I can smell potatoes.", "You always smell food.");
        add(PairStyle.GLUTTON_LAZY, "Think anyone here makes stew?", "We're working.");
        add(PairStyle.GLUTTON_LAZY, "I skipped breakfast.", "That sounds like your problem.");
        add(PairStyle.GLUTTON_LAZY, "You still have anything to eat?", "No.");
        add(PairStyle.GLUTTON_LAZY, "One of them had bread earlier.", "Please don't bother them.");
        add(PairStyle.GLUTTON_LAZY, "I'm starving.", "You've said that since we arrived.");
        add(PairStyle.GLUTTON_LAZY, "If we stay much longer, I'm asking for food.", "Do whatever you want.");

        // SUNSET only. It scores the same as this style's golem-present lines, so if a golem is
        // nearby at dusk both kinds sit together in the filtered set.
        addTime(PairStyle.GLUTTON_LAZY, TimeContext.SUNSET, "We better be done before dinner.", "Walk faster then.");
        addTime(PairStyle.GLUTTON_LAZY, TimeContext.NIGHT, "I could really go for soup.", "Please stop.");
        addWeather(PairStyle.GLUTTON_LAZY, WeatherContext.RAIN, "My bread got wet.", "Tragic.");
        // Tagged COLD. Base temperature is used, so this matches in every position of a cold biome
        // regardless of weather; a cold biome in rain can also offer this style's RAIN line at the
        // same score.
        addTemperature(PairStyle.GLUTTON_LAZY, TemperatureContext.COLD, "Hot stew would fix everything.", "No, it wouldn't.");
        addTemperature(PairStyle.GLUTTON_LAZY, TemperatureContext.HOT, "I shouldn't have brought cooked beef.", "Then stop carrying it around.");

        // Generic lines for this style. The loop keeps them in the matching list even when a
        // higher-scoring line exists, so they still appear on calls where the filter is skipped.
        add(PairStyle.ROOKIE_VETERAN, "Do villagers report devils often?", "More often than they're right.");
        add(PairStyle.ROOKIE_VETERAN, "What exactly am I looking for?", "Something that doesn't belong.");
        add(PairStyle.ROOKIE_VETERAN, "Should I talk to everyone?", "Only if you want twenty different stories.");
        add(PairStyle.ROOKIE_VETERAN, "How do you know when someone's lying?", "You usually don't.");
        add(PairStyle.ROOKIE_VETERAN, "Should we check inside every house?", "No.");
        add(PairStyle.ROOKIE_VETERAN, "What if we miss something?", "Then we come back.");
        add(PairStyle.ROOKIE_VETERAN, "I thought investigations would be more... obvious.", "Most aren't.");
        add(PairStyle.ROOKIE_VETERAN, "Do you ever get used to people staring?", "Mostly.");

        // Score 1 at night. When a golem is also present, the NIGHT plus golem entry two lines
        // below scores 2 and becomes the only candidates' tier under the filter.
        addTime(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, "Why don't we help when the zombies show up?", "Because we're here for devils.");
        addGolem(PairStyle.ROOKIE_VETERAN, GolemContext.PRESENT, "Even if the golem starts losing?", "That's still its job.");
        // A specificity-2 entry: it needs both NIGHT and a nearby golem. Example: this style at
        // day time 15000 with a golem found gives best score 2 from this entry and the other night
        // plus golem entries of the style, so on a filtered call one of those is returned.
        addContext(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "That still feels wrong.", "It doesn't have to feel right.");
        // RAIN only. This style also has a SNOW plus golem context entry later that scores 2, but
        // rain and snow are exclusive, so the two never compete.
        addWeather(PairStyle.ROOKIE_VETERAN, WeatherContext.RAIN, "Does rain ruin every investigation?", "Only the ones with tracks.");

        // Generic lines of this style, all sharing score 0.
        add(PairStyle.TIRED_TIRED, "We've checked the same houses twice.", "I know.");
        add(PairStyle.TIRED_TIRED, "That bell is starting to annoy me.", "Same.");
        add(PairStyle.TIRED_TIRED, "Can we sit by the well for a minute?", "One minute.");
        add(PairStyle.TIRED_TIRED, "How long have we been here?", "Too long.");
        add(PairStyle.TIRED_TIRED, "My legs hurt.", "Mine too.");
        add(PairStyle.TIRED_TIRED, "I don't remember checking this house.", "We did.");
        add(PairStyle.TIRED_TIRED, "You awake?", "Barely.");
        add(PairStyle.TIRED_TIRED, "I need five minutes.", "So do I.");

        // Dusk-only line; day time 11000 to 12999 after the modulo.
        addTime(PairStyle.TIRED_TIRED, TimeContext.SUNSET, "Sun's going down.", "Finally.");
        addTime(PairStyle.TIRED_TIRED, TimeContext.NIGHT, "I should be asleep.", "Same.");
        addWeather(PairStyle.TIRED_TIRED, WeatherContext.RAIN, "Everything hurts more when it's wet.", "Don't start.");
        addTemperature(PairStyle.TIRED_TIRED, TemperatureContext.COLD, "I hate cold assignments.", "Get in line.");

        // Generic lines for this style; each has equal weight in an unfiltered draw alongside any
        // tagged lines that match.
        add(PairStyle.CHATTY_QUIET, "Villagers keep staring at us.", "Mm.");
        add(PairStyle.CHATTY_QUIET, "You think they know why we're here?", "Probably.");
        add(PairStyle.CHATTY_QUIET, "I think that villager hates me.", "Maybe.");
        add(PairStyle.CHATTY_QUIET, "You could talk once in a while.", "I do.");
        add(PairStyle.CHATTY_QUIET, "This place is actually kind of nice.", "Okay.");
        add(PairStyle.CHATTY_QUIET, "You ever think about living somewhere like this?", "No.");
        add(PairStyle.CHATTY_QUIET, "I swear that villager has followed us three times.", "...");
        add(PairStyle.CHATTY_QUIET, "You know what I mean, right?", "Sure.");

        // Needs a golem. In snow this competes with a later SNOW plus golem entry of this style
        // that scores 2 and wins under the filter.
        addGolem(PairStyle.CHATTY_QUIET, GolemContext.PRESENT, "You ever wonder if the golem knows what we do?", "No.");
        addCrops(PairStyle.CHATTY_QUIET, CropContext.PRESENT, "You ever think field work should mean this kind of field?", "No.");
        addTime(PairStyle.CHATTY_QUIET, TimeContext.NIGHT, "Village feels completely different at night.", "Mm.");
        addWeather(PairStyle.CHATTY_QUIET, WeatherContext.SNOW, "Snow makes everything quieter.", "Good.");

        // Generic lines for this style. Entries registered later with add for the same style join
        // this pool with equal weight; there is no grouping beyond the style value.
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "They're scared.", "That's why we're checking.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "We could stay a little longer.", "Only if the investigation needs it.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "I hate leaving without an answer.", "Sometimes there isn't one.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "Someone should keep an eye on them tonight.", "The village already has defenses.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "You really don't want to help?", "I want to do what we were sent here to do.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "That's a very convenient rule.", "It's still the rule.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "I know what the assignment says.", "Then follow it.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "People don't care what category kills them.", "Public Safety does.");

        // Score 1 at night. If a golem is present, the NIGHT plus golem entries of this style
        // score 2; if absent, the NIGHT plus golem ABSENT entry scores 2, so this line rarely wins
        // a filtered draw.
        addTime(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.NIGHT, "We could help if the zombies come through.", "We're not assigned to undead.");
        addGolem(PairStyle.COMPASSIONATE_BY_THE_BOOK, GolemContext.PRESENT, "That golem can't protect everyone.", "We're still here for devils.");
        // Requires NIGHT and golem PRESENT together, score 2. With no golem nearby it is rejected
        // even at night.
        addContext(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "What if it goes down?", "Then we report it and stay on our assignment.");
        // Registered with add after tagged entries; position in the block has no effect, it simply
        // joins the specificity-0 pool of this style.
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "I don't like that.", "You don't have to.");

        // Generic lines of this style.
        add(PairStyle.INDIFFERENT_INDIFFERENT, "They're still watching us.", "Let them.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "Someone asked if we're staying tonight.", "We're not.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "They seem worried.", "Mm.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "Think anything happened here?", "Maybe.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "This house again?", "Sure.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "They want an answer.", "They can wait.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "That villager asked for help.", "With what?");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "Zombies.", "Not ours.");

        addTime(PairStyle.INDIFFERENT_INDIFFERENT, TimeContext.NIGHT, "Monsters are starting to come out.", "They do that.");
        addGolem(PairStyle.INDIFFERENT_INDIFFERENT, GolemContext.PRESENT, "The golem can handle the usual trouble.", "Then we handle ours.");
        // Another NIGHT plus golem PRESENT entry at score 2; under the filter it shares the draw
        // only with other score-2 matches of this style.
        addContext(PairStyle.INDIFFERENT_INDIFFERENT, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "If it doesn't?", "Then it doesn't.");
        // Crop-present line; the crop scan decides, not any record of trampled blocks.
        addCrops(PairStyle.INDIFFERENT_INDIFFERENT, CropContext.PRESENT, "Something trampled the crops.", "Could've been anything.");

        // Generic lines for this style.
        add(PairStyle.MORBID_CURIOUS, "Village is quieter than I expected.", "Give it time.");
        add(PairStyle.MORBID_CURIOUS, "You ever wonder how often these places rebuild?", "No.");
        add(PairStyle.MORBID_CURIOUS, "Villagers usually know when to stay out of the way.", "Usually.");
        add(PairStyle.MORBID_CURIOUS, "I wouldn't want to live here.", "Nobody asked.");
        add(PairStyle.MORBID_CURIOUS, "Think tonight gets interesting?", "Hopefully not.");
        add(PairStyle.MORBID_CURIOUS, "You're no fun.", "Correct.");

        // Three golem-present lines for this style. They tie at score 1, so when a golem is
        // present by day each is equally likely among the filtered candidates.
        addGolem(PairStyle.MORBID_CURIOUS, GolemContext.PRESENT, "You keep watching the golem.", "It's more interesting than paperwork.");
        addGolem(PairStyle.MORBID_CURIOUS, GolemContext.PRESENT, "I wonder how many zombies it can take.", "That's a strange thing to wonder.");
        addGolem(PairStyle.MORBID_CURIOUS, GolemContext.PRESENT, "If zombies show up, leave them to the golem.", "Wasn't planning to interfere.");
        // Score 2. At night with a golem, this entry and the next one of the same shape outrank
        // the golem-only lines above under the filter.
        addContext(PairStyle.MORBID_CURIOUS, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "If zombies come through, the golem should notice first.", "That's the idea.");
        addContext(PairStyle.MORBID_CURIOUS, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "Think it patrols all night?", "Probably.");
        // Generic entry registered after context entries; still score 0.
        add(PairStyle.MORBID_CURIOUS, "You could pretend to care.", "I care about the devil report.");

        // Generic lines for this style.
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "The villagers stopped using that house.", "People abandon houses.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "This place feels wrong.", "That's not evidence.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "That bell rang when nobody was near it.", "Wind.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "There isn't any wind.", "Then a villager.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "The animals are avoiding this side.", "Animals avoid people too.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Nobody sleeps in that house anymore.", "Ask why.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "The doors all face away from that hill.", "They're houses.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "You don't notice anything strange?", "Not yet.");

        // Golem-present, score 1.
        addGolem(PairStyle.SUPERSTITIOUS_SKEPTIC, GolemContext.PRESENT, "You think the golem notices things we don't?", "No.");
        addCrops(PairStyle.SUPERSTITIOUS_SKEPTIC, CropContext.PRESENT, "You think the crops look strange?", "I think they look like crops.");
        addTime(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.NIGHT, "Things always get worse after dark.", "Statistically, maybe.");
        // THUNDER only. At night during a storm this style also has a NIGHT plus THUNDER context
        // entry scoring 2, which takes precedence under the filter.
        addWeather(PairStyle.SUPERSTITIOUS_SKEPTIC, WeatherContext.THUNDER, "That's a bad sign.", "That's thunder.");

        // Biome-specific pairs.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.DESERT, "Check the roofs too.", "Already did the nearest ones.");
        // addBiome entries score 1 and need getBiomeContext to return DESERT, meaning the biome
        // path contains "desert" and none of the snow words checked first.
        addBiome(PairStyle.PROFESSIONAL_LAZY, BiomeContext.DESERT, "Check the far houses.", "In this heat?");
        addBiome(PairStyle.TIRED_TIRED, BiomeContext.DESERT, "There's nowhere to get out of the sun.", "I noticed.");
        // The same first line is registered again for this style and biome later in the block with
        // a different reply. Each registration is a separate candidate, so this opening line
        // appears with doubled weight among desert lines of the style.
        addBiome(PairStyle.GLUTTON_LAZY, BiomeContext.DESERT, "I should've brought more water.", "You brought food instead.");

        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.SAVANNA, "Keep an eye past the houses. Visibility's good here.", "Makes the outer edge easier.");
        addBiome(PairStyle.LAZY_LAZY, BiomeContext.SAVANNA, "At least we can see everything.", "Means more walking.");

        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.TAIGA, "Check between the houses and the trees.", "That's where I'd hide too.");
        // TAIGA requires "taiga" in the path and no snow word. A path such as "snowy_taiga"
        // resolves to SNOWY first, so this line is not offered there.
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.TAIGA, "Those trees are way too close to the houses.", "Trees usually are.");
        addBiome(PairStyle.SUPERSTITIOUS_SKEPTIC, BiomeContext.TAIGA, "Something keeps moving between those trunks.", "Then wait until you can actually see it.");

        // SNOWY covers paths containing "snow", "frozen", "ice" or "grove".
        addBiome(PairStyle.TIRED_TIRED, BiomeContext.SNOWY, "Everything looks the same out here.", "Follow the houses.");
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.SNOWY, "Check for prints away from the paths.", "I'm looking.");
        addBiome(PairStyle.GLUTTON_LAZY, BiomeContext.SNOWY, "I want something hot.", "Everyone does.");

        // PLAINS covers paths containing "plains" or "meadow" that matched none of the earlier
        // words.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.PLAINS, "Check the edge of the village first.", "Nothing can approach without crossing open ground.");
        addBiome(PairStyle.CHATTY_QUIET, BiomeContext.PLAINS, "You can see forever out here.", "Almost.");

        // SWAMP needs "swamp" in the path and none of the snow words.
        addBiome(PairStyle.SUPERSTITIOUS_SKEPTIC, BiomeContext.SWAMP, "This whole place sounds wrong.", "It's a swamp.");
        addBiome(PairStyle.PROFESSIONAL_LAZY, BiomeContext.SWAMP, "Check the waterline.", "Absolutely not.");

        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.FOREST, "Feels like anything could be behind those trees.", "That's why you're looking.");
        addBiome(PairStyle.COLD_COLD, BiomeContext.FOREST, "Visibility's bad.", "Stay closer.");

        // BADLANDS is tested before FOREST, so a path containing both words resolves to BADLANDS.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.BADLANDS, "Check the exposed ground for tracks.", "Should be easy enough.");
        addBiome(PairStyle.LAZY_LAZY, BiomeContext.BADLANDS, "There's nowhere comfortable to stand.", "Then stop looking.");

        // Extra general pairs per style.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Let's finish the outer houses, then circle back.", "Works for me.");
        // More generic lines; they enlarge the specificity-0 pool of the style and so lower each
        // generic line's share of an unfiltered draw.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep the questions short. They're already nervous.", "Understood.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't call anything devil activity until we have a reason.", "I won't.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "If their stories don't match, write down where they split.", "Already did.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Check the paths between the houses, not just the doors.", "Got it.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Let's keep one clear route back to the center.", "Good idea.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Anything useful from the villagers?", "Mostly guesses.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "We don't need a dramatic answer. We need the right one.", "Agreed.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "If this is ordinary damage, we leave it ordinary.", "That's the job.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "If we confirm a devil, we call it in before chasing it.", "Obviously.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep the villagers away from anything we mark.", "I'll tell them.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "One more pass, then we compare notes.", "Fine by me.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't let the crowd decide what happened for us.", "I wasn't planning to.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "We came to verify a report, not prove it right.", "Exactly.");

        // Generic lines; any entry here is eligible in every world state for this style.
        add(PairStyle.PROFESSIONAL_LAZY, "You questioned two people and called it enough.", "They both said the same thing.");
        add(PairStyle.PROFESSIONAL_LAZY, "We're checking the back of the houses too.", "I knew there was a catch.");
        add(PairStyle.PROFESSIONAL_LAZY, "You can complain after we finish this side.", "I can do both.");
        add(PairStyle.PROFESSIONAL_LAZY, "You know we're paid the same if this takes ten minutes or two hours.", "Exactly my point.");
        add(PairStyle.PROFESSIONAL_LAZY, "This assignment doesn't come with extra pay.", "It barely comes with pay.");
        add(PairStyle.PROFESSIONAL_LAZY, "Stop trying to turn every pause into a break.", "No promises.");
        add(PairStyle.PROFESSIONAL_LAZY, "You missed that house.", "I was saving it for you.");
        add(PairStyle.PROFESSIONAL_LAZY, "Ask the next villager what they actually saw.", "Can I ask what they think they saw?");
        add(PairStyle.PROFESSIONAL_LAZY, "No.", "Worth trying.");
        add(PairStyle.PROFESSIONAL_LAZY, "Take this seriously for five minutes.", "Five whole minutes?");
        add(PairStyle.PROFESSIONAL_LAZY, "We're here because someone was worried enough to report it.", "People worry for free.");
        add(PairStyle.PROFESSIONAL_LAZY, "If this turns into a hunt, you're still coming.", "I was hoping policy had changed.");
        add(PairStyle.PROFESSIONAL_LAZY, "Walk first. Complain second.", "That's terrible management.");
        add(PairStyle.PROFESSIONAL_LAZY, "You're not writing 'probably nothing' yet.", "I hadn't written it yet.");

        // Generic lines for the lazy pair.
        add(PairStyle.LAZY_LAZY, "No screams, no blood, no devil.", "Best kind of case.");
        add(PairStyle.LAZY_LAZY, "We should probably check the hill.", "I was hoping you'd forget it.");
        add(PairStyle.LAZY_LAZY, "Think we can call this inconclusive?", "Sounds professional.");
        add(PairStyle.LAZY_LAZY, "They could've sent people who care.", "They did. Just not us.");
        add(PairStyle.LAZY_LAZY, "How much are we getting for this again?", "Not enough to remember.");
        add(PairStyle.LAZY_LAZY, "If this becomes a hunt, I'm not doing the paperwork.", "Neither am I.");
        add(PairStyle.LAZY_LAZY, "We should move.", "Soon.");
        add(PairStyle.LAZY_LAZY, "Think the bell counts as evidence?", "Only if it starts talking.");
        add(PairStyle.LAZY_LAZY, "I liked patrol better.", "I didn't.");
        add(PairStyle.LAZY_LAZY, "Another house?", "Apparently they built several.");
        add(PairStyle.LAZY_LAZY, "Nothing happening is still a result, right?", "That's what I'm writing.");
        add(PairStyle.LAZY_LAZY, "We could be back at base doing nothing.", "We'd still get interrupted.");
        add(PairStyle.LAZY_LAZY, "You think anyone checks how long we spend here?", "I hope not.");
        add(PairStyle.LAZY_LAZY, "This job would be easier if people knew what they saw.", "That'd be asking a lot.");

        // Generic lines for this style.
        add(PairStyle.PROMOTION_PROMOTION, "A clean investigation looks better than a lucky kill.", "Depends who reads it.");
        add(PairStyle.PROMOTION_PROMOTION, "If this turns out real, we were here first.", "Make sure the report says that.");
        add(PairStyle.PROMOTION_PROMOTION, "You think they care about village work upstairs?", "They care when it goes wrong.");
        add(PairStyle.PROMOTION_PROMOTION, "I need one assignment without a correction on the report.", "Then spell everything right.");
        add(PairStyle.PROMOTION_PROMOTION, "If we solve this before a hunt team gets called, that's worth something.", "It'd better be.");
        add(PairStyle.PROMOTION_PROMOTION, "You hear who's getting moved up?", "Nothing reliable.");
        add(PairStyle.PROMOTION_PROMOTION, "They're short on seniors again.", "That's an opportunity.");
        add(PairStyle.PROMOTION_PROMOTION, "That's one word for it.", "It's the useful word.");
        add(PairStyle.PROMOTION_PROMOTION, "If we do this right, we don't need a flashy case.", "A flashy case wouldn't hurt.");
        add(PairStyle.PROMOTION_PROMOTION, "I want command to remember my name for something good.", "Same.");
        add(PairStyle.PROMOTION_PROMOTION, "Half the work is surviving long enough to get promoted.", "The other half is paperwork.");
        add(PairStyle.PROMOTION_PROMOTION, "You ever think the promotion comes with better assignments?", "Let me believe that.");
        add(PairStyle.PROMOTION_PROMOTION, "We're not leaving gaps in this report.", "Not after staying this long.");
        add(PairStyle.PROMOTION_PROMOTION, "If somebody else takes credit for this, I'm quitting.", "No, you're not.");

        // Generic lines for this style.
        add(PairStyle.PROMOTION_INDIFFERENT, "I heard they're looking for another senior hunter.", "Sounds dangerous.");
        add(PairStyle.PROMOTION_INDIFFERENT, "Dangerous?", "Senior hunters get harder jobs.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You really plan on staying junior forever?", "If I stay alive forever, sure.");
        add(PairStyle.PROMOTION_INDIFFERENT, "This kind of case can get your name noticed.", "That's what worries me.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I want command to know I handled this properly.", "Then handle it properly.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You could put some effort into looking useful.", "I am useful.");
        add(PairStyle.PROMOTION_INDIFFERENT, "That's not the same thing.", "Close enough.");
        add(PairStyle.PROMOTION_INDIFFERENT, "A good report matters.", "To you.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I don't get how you have zero ambition.", "Practice.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You know promotions mean more pay.", "And worse devils.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I'd take the pay.", "I'd take the village.");
        add(PairStyle.PROMOTION_INDIFFERENT, "If they ask, we checked every house.", "Then let's actually check every house.");
        add(PairStyle.PROMOTION_INDIFFERENT, "That sounded almost motivated.", "Don't spread it around.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I need something concrete before we leave.", "Then keep looking.");

        // Generic lines for this style.
        add(PairStyle.COLD_COLD, "One report.", "One location.");
        add(PairStyle.COLD_COLD, "No second witness.", "Then don't trust it yet.");
        add(PairStyle.COLD_COLD, "Door's open.", "Check it.");
        add(PairStyle.COLD_COLD, "Wrong path.", "Turn around.");
        add(PairStyle.COLD_COLD, "Villagers are gathering.", "Ignore them.");
        add(PairStyle.COLD_COLD, "No confirmation.", "Keep checking.");
        add(PairStyle.COLD_COLD, "Anything?", "Not yet.");
        add(PairStyle.COLD_COLD, "Another story changed.", "Note it.");
        add(PairStyle.COLD_COLD, "We done?", "Not yet.");
        add(PairStyle.COLD_COLD, "Command wants an answer.", "They'll get one.");
        add(PairStyle.COLD_COLD, "If it's a devil?", "Call it in.");
        add(PairStyle.COLD_COLD, "If it isn't?", "Leave.");
        add(PairStyle.COLD_COLD, "No reason to linger.", "Agreed.");
        add(PairStyle.COLD_COLD, "Keep names out of it unless they matter.", "Fine.");

        // Generic lines for this style.
        add(PairStyle.NERVOUS_VETERAN, "How many village calls turn into actual hunts?", "Enough.");
        add(PairStyle.NERVOUS_VETERAN, "What happened to your last partner?", "Not part of the investigation.");
        add(PairStyle.NERVOUS_VETERAN, "You knew them long?", "Long enough.");
        add(PairStyle.NERVOUS_VETERAN, "Do villagers ever lie about devils?", "People lie about everything.");
        add(PairStyle.NERVOUS_VETERAN, "What if the report's wrong?", "Then we go home.");
        add(PairStyle.NERVOUS_VETERAN, "What if it's right?", "Then we work.");
        add(PairStyle.NERVOUS_VETERAN, "What if there are two?", "Then we change the plan.");
        add(PairStyle.NERVOUS_VETERAN, "You really don't get nervous anymore?", "I get useful.");
        add(PairStyle.NERVOUS_VETERAN, "Does Public Safety always send pairs?", "When they can.");
        add(PairStyle.NERVOUS_VETERAN, "When they can?", "Don't worry about staffing.");
        add(PairStyle.NERVOUS_VETERAN, "That's not reassuring.", "It wasn't meant to be.");
        add(PairStyle.NERVOUS_VETERAN, "Why are you checking above the doors?", "Because everyone checks the ground.");
        add(PairStyle.NERVOUS_VETERAN, "Should I remember everyone's name?", "Remember the useful details first.");
        add(PairStyle.NERVOUS_VETERAN, "How do you stay calm when everyone else is scared?", "I don't borrow their panic.");
        add(PairStyle.NERVOUS_VETERAN, "You think the devil could already be gone?", "Hope for that. Don't assume it.");
        add(PairStyle.NERVOUS_VETERAN, "Do these jobs usually feel this quiet?", "Quiet jobs are the ones you want.");

        // Generic lines for this style.
        add(PairStyle.GLUTTON_LAZY, "Do you think they'd trade bread for information?", "That's not how interviewing works.");
        add(PairStyle.GLUTTON_LAZY, "Someone's cooking something.", "Leave it alone.");
        add(PairStyle.GLUTTON_LAZY, "I saw carrots back there.", "Congratulations.");
        add(PairStyle.GLUTTON_LAZY, "If this takes another hour, I'm eating.", "You were going to anyway.");
        add(PairStyle.GLUTTON_LAZY, "You think villagers charge hunters for food?", "They should charge you double.");
        add(PairStyle.GLUTTON_LAZY, "I brought potatoes.", "Of course you did.");
        add(PairStyle.GLUTTON_LAZY, "Cold potatoes.", "Still food.");
        add(PairStyle.GLUTTON_LAZY, "You want one?", "No.");
        add(PairStyle.GLUTTON_LAZY, "More for me.", "That was the plan, wasn't it?");
        add(PairStyle.GLUTTON_LAZY, "If this place has stew, I'm staying.", "That's not our decision.");
        add(PairStyle.GLUTTON_LAZY, "I miss the food at base.", "That's how tired you are.");
        add(PairStyle.GLUTTON_LAZY, "The food at base isn't that bad.", "Now I know you're delirious.");
        add(PairStyle.GLUTTON_LAZY, "Can we ask if they have spare bread?", "After we finish working.");
        add(PairStyle.GLUTTON_LAZY, "That sounds like permission.", "It wasn't.");

        // Generic lines for this style.
        add(PairStyle.ROOKIE_VETERAN, "Do villagers know what a contract looks like?", "Most hunters barely do.");
        add(PairStyle.ROOKIE_VETERAN, "Do we tell them if we confirm a devil?", "We tell them what they need to know.");
        add(PairStyle.ROOKIE_VETERAN, "Is that policy?", "It's safer than starting a panic.");
        add(PairStyle.ROOKIE_VETERAN, "How often do village investigations go bad?", "Often enough to stay careful.");
        add(PairStyle.ROOKIE_VETERAN, "Why don't we guard the village after we leave?", "Because another place will need us.");
        add(PairStyle.ROOKIE_VETERAN, "Do we get hazard pay for this?", "You get a salary.");
        add(PairStyle.ROOKIE_VETERAN, "That's not what I asked.", "I know.");
        add(PairStyle.ROOKIE_VETERAN, "How many hunters make it past the first year?", "Don't count people like that.");
        add(PairStyle.ROOKIE_VETERAN, "Why not?", "Because then you notice when the number drops.");
        add(PairStyle.ROOKIE_VETERAN, "Do contracts always leave signs?", "No.");
        add(PairStyle.ROOKIE_VETERAN, "So how do we know one happened here?", "Evidence, witnesses, or bad luck.");
        add(PairStyle.ROOKIE_VETERAN, "Do we call a hunt team as soon as we suspect one?", "No. Suspecting isn't confirming.");
        add(PairStyle.ROOKIE_VETERAN, "What if a villager attacks us?", "Try not to make the report embarrassing.");
        add(PairStyle.ROOKIE_VETERAN, "Do veterans always answer like that?", "The ones still working do.");
        add(PairStyle.ROOKIE_VETERAN, "Why don't you ask the new hunters much about themselves?", "I wait until they stick around.");
        add(PairStyle.ROOKIE_VETERAN, "That's cold.", "It's practical.");
        add(PairStyle.ROOKIE_VETERAN, "What if we find nothing?", "Then nothing is what we report.");
        add(PairStyle.ROOKIE_VETERAN, "That feels like failing.", "It isn't.");

        // Generic lines for this style.
        add(PairStyle.TIRED_TIRED, "I stopped keeping track of which house we're on.", "Me too.");
        add(PairStyle.TIRED_TIRED, "Did we check the one with the torch by the door?", "Probably.");
        add(PairStyle.TIRED_TIRED, "Probably isn't good enough.", "I know.");
        add(PairStyle.TIRED_TIRED, "I slept three hours.", "Show-off.");
        add(PairStyle.TIRED_TIRED, "If command sends us somewhere else after this, I'm disappearing.", "Take me with you.");
        add(PairStyle.TIRED_TIRED, "My back hurts more than it did this morning.", "Everything does.");
        add(PairStyle.TIRED_TIRED, "I don't even want a chair. I want a bed.", "Aim lower.");
        add(PairStyle.TIRED_TIRED, "How are villagers awake this early?", "Different problems.");
        add(PairStyle.TIRED_TIRED, "We should compare notes.", "After I remember my own name.");
        add(PairStyle.TIRED_TIRED, "I think I asked the same question twice.", "They gave you two different answers.");
        add(PairStyle.TIRED_TIRED, "That somehow makes it worse.", "Mm.");
        add(PairStyle.TIRED_TIRED, "How many assignments have we had this week?", "Don't count.");
        add(PairStyle.TIRED_TIRED, "Why?", "It'll make you tired.");
        add(PairStyle.TIRED_TIRED, "Too late.", "Exactly.");

        // Generic lines for this style.
        add(PairStyle.CHATTY_QUIET, "You think villagers gossip about us after we leave?", "Yes.");
        add(PairStyle.CHATTY_QUIET, "I would.", "I know.");
        add(PairStyle.CHATTY_QUIET, "This is the quietest assignment we've had all week.", "Don't ruin it.");
        add(PairStyle.CHATTY_QUIET, "You ever notice every village smells different?", "No.");
        add(PairStyle.CHATTY_QUIET, "Really?", "Really.");
        add(PairStyle.CHATTY_QUIET, "I think they trust you more than me.", "Mm.");
        add(PairStyle.CHATTY_QUIET, "Probably because you don't talk.", "Probably.");
        add(PairStyle.CHATTY_QUIET, "Do you think the bell gets annoying if you live here?", "You're annoying.");
        add(PairStyle.CHATTY_QUIET, "That's not an answer.", "It is.");
        add(PairStyle.CHATTY_QUIET, "I could live somewhere like this for a while.", "You'd get bored.");
        add(PairStyle.CHATTY_QUIET, "Maybe boredom's underrated.", "Mm.");
        add(PairStyle.CHATTY_QUIET, "You ever think about quitting?", "Sometimes.");
        add(PairStyle.CHATTY_QUIET, "That's the longest answer you've given me today.", "...");
        add(PairStyle.CHATTY_QUIET, "If nothing happens, I'm counting this as a good day.", "Good.");

        // Generic lines for this style.
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "They asked if we could stay until morning.", "We can't promise that.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "They don't know the difference between a devil and a zombie when they're scared.", "We do. That's why they called us.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "A family lost their door last night.", "That doesn't make it devil activity.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "It still matters to them.", "I know.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "You say that like caring is a problem.", "Caring isn't. Losing focus is.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "If ordinary monsters come in while we're here, I'm helping.", "Don't abandon the investigation to do it.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "That's not the same as saying no.", "It wasn't meant to be.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "They think we're here to protect the whole village.", "Then someone explained our job badly.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "Would it hurt to reassure them?", "Not if you don't promise anything.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "You really can walk away if we find nothing?", "Yes.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "Even if they're still scared?", "Fear isn't evidence.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "Sometimes rules make us look awful.", "Sometimes rules keep us alive.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "Those aren't mutually exclusive.", "No.");
        add(PairStyle.COMPASSIONATE_BY_THE_BOOK, "If a devil did this, we stay, right?", "If we confirm one, the job changes.");

        // Generic lines for this style.
        add(PairStyle.INDIFFERENT_INDIFFERENT, "They want us to check another house.", "Then check it.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "Someone asked how long we're staying.", "Not long.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "They keep asking if they're safe.", "We don't know.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "You gonna tell them that?", "No.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "Another villager wants to talk.", "Your turn.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "I did the last one.", "Then my turn.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "At least nobody's screaming.", "Yet.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "You had to add that.", "No.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "Think this becomes a real case?", "Doesn't matter until it does.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "They'll be disappointed if we find nothing.", "They should be relieved.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "You care if they like us?", "No.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "Good.", "Mm.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "If normal monsters show up, we ignore them?", "Unless they get in our way.");
        add(PairStyle.INDIFFERENT_INDIFFERENT, "Simple enough.", "Usually.");

        // Generic lines for this style.
        add(PairStyle.MORBID_CURIOUS, "You ever wonder how many villages just disappear?", "Not on assignment.");
        add(PairStyle.MORBID_CURIOUS, "That's a yes.", "That's a stop talking.");
        add(PairStyle.MORBID_CURIOUS, "If a devil wanted to hide here, it'd have plenty of places.", "So would anything else.");
        add(PairStyle.MORBID_CURIOUS, "You think villagers notice when one of them goes missing?", "Obviously.");
        add(PairStyle.MORBID_CURIOUS, "I mean immediately.", "Why are you asking?");
        add(PairStyle.MORBID_CURIOUS, "Curiosity.", "Try less of it.");
        add(PairStyle.MORBID_CURIOUS, "This place feels too normal.", "Normal is allowed.");
        add(PairStyle.MORBID_CURIOUS, "That's what makes it interesting.", "No, it isn't.");
        add(PairStyle.MORBID_CURIOUS, "You ever see a devil pretend to be harmless?", "Yes.");
        add(PairStyle.MORBID_CURIOUS, "How long did it work?", "Long enough.");
        add(PairStyle.MORBID_CURIOUS, "I like village cases.", "Why?");
        add(PairStyle.MORBID_CURIOUS, "More things to notice.", "That's not reassuring.");
        add(PairStyle.MORBID_CURIOUS, "If nothing happened here, somebody still had a terrible night.", "Probably.");
        add(PairStyle.MORBID_CURIOUS, "You sound disappointed.", "I'm observant.");

        // Generic lines for this style.
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Three people had the same nightmare.", "Three people can hear the same story.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "The bell rang twice before we arrived.", "Bells do that when people ring them.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Nobody admits ringing it.", "That's more interesting.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Finally, you agree with me.", "I said interesting, not supernatural.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Animals know when something's wrong.", "Animals know when they're hungry.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "You ever trust a bad feeling?", "After evidence.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Then it isn't a feeling anymore.", "Exactly.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "That house has been empty for days.", "Empty houses happen.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Nobody wants to sleep there.", "Then ask why.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "You don't believe in omens at all?", "I work with devils. I don't need omens too.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "That's exactly why I'd believe in them.", "And that's why we're paired.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "You think villagers can sense devils before we can?", "Sometimes they just sense danger.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Same thing.", "No.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "The bell sounds wrong.", "It's a bell.");

        // Golem exact pairs.
        addGolem(PairStyle.PROFESSIONAL_PROFESSIONAL, GolemContext.PRESENT, "The golem's here. Let it handle the usual threats.", "We'll stay on the report.");
        // Golem-present lines score 1; several of them for one style tie, so under the filter the
        // pick is uniform among all of them plus any other score-1 matches.
        addGolem(PairStyle.PROFESSIONAL_PROFESSIONAL, GolemContext.PRESENT, "If the golem reacts to something, watch what it reacts to.", "Got it.");
        addGolem(PairStyle.PROFESSIONAL_PROFESSIONAL, GolemContext.PRESENT, "At least the village has a golem.", "Means fewer distractions for us.");
        addGolem(PairStyle.PROFESSIONAL_PROFESSIONAL, GolemContext.PRESENT, "Don't get between the golem and anything hostile.", "Wasn't planning to.");
        // golem ABSENT lines match only when the box search finds no live golem. By day with no
        // other tagged match they become this style's top tier.
        addGolem(PairStyle.PROFESSIONAL_PROFESSIONAL, GolemContext.ABSENT, "No golem nearby.", "Then keep the villagers from crowding us.");
        addGolem(PairStyle.PROFESSIONAL_PROFESSIONAL, GolemContext.ABSENT, "I don't see a golem.", "Don't change the assignment because of it.");

        // Golem lines for this style; PRESENT and ABSENT are exclusive, so only one group can be
        // eligible on a given call.
        addGolem(PairStyle.PROFESSIONAL_LAZY, GolemContext.PRESENT, "The golem's right there. Can we let it investigate?", "No.");
        addGolem(PairStyle.PROFESSIONAL_LAZY, GolemContext.PRESENT, "At least something here works for free.", "Don't start.");
        addGolem(PairStyle.PROFESSIONAL_LAZY, GolemContext.PRESENT, "If zombies show up, I'm following the golem's example.", "You're staying on task.");
        addGolem(PairStyle.PROFESSIONAL_LAZY, GolemContext.ABSENT, "No golem. That's their problem, right?", "It's not why we're here.");
        addGolem(PairStyle.PROFESSIONAL_LAZY, GolemContext.ABSENT, "So we're the closest thing they have to security?", "For devils. Only devils.");

        // Golem lines for the lazy pair.
        addGolem(PairStyle.LAZY_LAZY, GolemContext.PRESENT, "At least the golem's doing something.", "Better than us.");
        addGolem(PairStyle.LAZY_LAZY, GolemContext.PRESENT, "Think it ever gets a day off?", "Probably not.");
        addGolem(PairStyle.LAZY_LAZY, GolemContext.PRESENT, "Relatable.", "Unfortunately.");
        addGolem(PairStyle.LAZY_LAZY, GolemContext.ABSENT, "No golem around.", "That's inconvenient.");
        addGolem(PairStyle.LAZY_LAZY, GolemContext.ABSENT, "For them or us?", "Yes.");

        // Golem lines for this style.
        addGolem(PairStyle.PROMOTION_PROMOTION, GolemContext.PRESENT, "The golem means we can focus on the actual case.", "Good. Cleaner report.");
        addGolem(PairStyle.PROMOTION_PROMOTION, GolemContext.PRESENT, "Don't get pulled into zombie cleanup.", "Wouldn't help the record anyway.");
        addGolem(PairStyle.PROMOTION_PROMOTION, GolemContext.ABSENT, "No golem here. If something happens tonight, this gets messy.", "Messy reports still count.");

        // Golem lines for this style.
        addGolem(PairStyle.COLD_COLD, GolemContext.PRESENT, "Golem.", "Seen.");
        addGolem(PairStyle.COLD_COLD, GolemContext.PRESENT, "Leave it alone.", "Was going to.");
        addGolem(PairStyle.COLD_COLD, GolemContext.ABSENT, "No golem.", "Not our issue.");

        // Golem lines for this style.
        addGolem(PairStyle.NERVOUS_VETERAN, GolemContext.PRESENT, "Does the golem know we're Public Safety?", "It knows we're not attacking villagers.");
        addGolem(PairStyle.NERVOUS_VETERAN, GolemContext.PRESENT, "Can a golem tell a devil from anything else?", "Depends what the devil does.");
        addGolem(PairStyle.NERVOUS_VETERAN, GolemContext.PRESENT, "What if it attacks first?", "Then stay out of its way.");
        addGolem(PairStyle.NERVOUS_VETERAN, GolemContext.ABSENT, "Where's their golem?", "Could be elsewhere. Could be gone.");
        addGolem(PairStyle.NERVOUS_VETERAN, GolemContext.ABSENT, "Should that worry us?", "Only if you came here to fight zombies.");

        // Golem lines for this style.
        addGolem(PairStyle.GLUTTON_LAZY, GolemContext.PRESENT, "Do golems ever get fed?", "No.");
        addGolem(PairStyle.GLUTTON_LAZY, GolemContext.PRESENT, "Lucky.", "How is that lucky?");

        // Golem lines for this style.
        addGolem(PairStyle.ROOKIE_VETERAN, GolemContext.PRESENT, "Should we coordinate with the golem somehow?", "No. Just don't interfere with it.");
        addGolem(PairStyle.ROOKIE_VETERAN, GolemContext.PRESENT, "Will it attack a devil?", "If it sees it as hostile.");
        addGolem(PairStyle.ROOKIE_VETERAN, GolemContext.PRESENT, "So we can use it as backup?", "Don't build a plan around that.");
        addGolem(PairStyle.ROOKIE_VETERAN, GolemContext.ABSENT, "They don't have a golem?", "Not one nearby.");
        addGolem(PairStyle.ROOKIE_VETERAN, GolemContext.ABSENT, "Should we stay longer because of that?", "Not unless the devil case gives us a reason.");

        // Golem lines for this style.
        addGolem(PairStyle.TIRED_TIRED, GolemContext.PRESENT, "At least the golem doesn't ask questions.", "I respect that.");
        addGolem(PairStyle.TIRED_TIRED, GolemContext.PRESENT, "Think it gets tired?", "Don't make me envy it.");

        // Golem lines for this style.
        addGolem(PairStyle.CHATTY_QUIET, GolemContext.PRESENT, "You ever watch a golem throw a zombie?", "Yes.");
        addGolem(PairStyle.CHATTY_QUIET, GolemContext.PRESENT, "Still funny.", "Mm.");
        addGolem(PairStyle.CHATTY_QUIET, GolemContext.PRESENT, "Do you think it recognizes individual villagers?", "No idea.");

        // Golem lines for this style.
        addGolem(PairStyle.COMPASSIONATE_BY_THE_BOOK, GolemContext.PRESENT, "At least they have a golem watching the village.", "Which is why we can focus on devils.");
        addGolem(PairStyle.COMPASSIONATE_BY_THE_BOOK, GolemContext.PRESENT, "If something ordinary attacks, we could still help for a minute.", "If it doesn't compromise the investigation.");
        addGolem(PairStyle.COMPASSIONATE_BY_THE_BOOK, GolemContext.ABSENT, "They don't even have a golem nearby.", "That still doesn't make us village guards.");
        addGolem(PairStyle.COMPASSIONATE_BY_THE_BOOK, GolemContext.ABSENT, "You know how that sounds.", "I know what our assignment is.");

        // Golem lines for this style.
        addGolem(PairStyle.INDIFFERENT_INDIFFERENT, GolemContext.PRESENT, "Golem's here.", "Good for them.");
        addGolem(PairStyle.INDIFFERENT_INDIFFERENT, GolemContext.PRESENT, "Think we need to tell it anything?", "No.");
        addGolem(PairStyle.INDIFFERENT_INDIFFERENT, GolemContext.ABSENT, "No golem around.", "They'll manage.");

        // Golem lines for this style.
        addGolem(PairStyle.MORBID_CURIOUS, GolemContext.PRESENT, "You ever wonder what a golem does with all that iron?", "No.");
        addGolem(PairStyle.MORBID_CURIOUS, GolemContext.PRESENT, "I'd like to see one hit a devil full force.", "I'd like you to focus.");
        addGolem(PairStyle.MORBID_CURIOUS, GolemContext.PRESENT, "They're weirdly calm until they aren't.", "So are you.");

        // Golem lines for this style.
        addGolem(PairStyle.SUPERSTITIOUS_SKEPTIC, GolemContext.PRESENT, "The golem being here makes me feel better.", "That's at least practical.");
        addGolem(PairStyle.SUPERSTITIOUS_SKEPTIC, GolemContext.PRESENT, "You think golems notice devils before people do?", "Maybe if the devil gives them a reason.");
        addGolem(PairStyle.SUPERSTITIOUS_SKEPTIC, GolemContext.ABSENT, "No golem. Bad sign.", "Or they just don't have one nearby.");
        addGolem(PairStyle.SUPERSTITIOUS_SKEPTIC, GolemContext.ABSENT, "That's still a bad sign.", "For zombies, maybe.");

        // Crop exact pairs.
        addCrops(PairStyle.PROFESSIONAL_PROFESSIONAL, CropContext.PRESENT, "Stay off the farmland if you can.", "Already going around.");
        // Crop lines score 1. With crops PRESENT they join the filtered set together with golem,
        // time, weather, temperature and biome lines of score 1 when nothing scores higher.
        addCrops(PairStyle.PROFESSIONAL_PROFESSIONAL, CropContext.PRESENT, "Check the edges of the fields, not through them.", "Less damage that way.");
        addCrops(PairStyle.PROFESSIONAL_PROFESSIONAL, CropContext.PRESENT, "If something crossed the crops, don't assume it was a devil.", "I won't.");
        // crops ABSENT is a real condition: it matches only when no sampled column within 24
        // blocks holds a crop or stem.
        addCrops(PairStyle.PROFESSIONAL_PROFESSIONAL, CropContext.ABSENT, "No fields on this side.", "Then keep to the houses.");

        // Crop lines for this style.
        addCrops(PairStyle.PROFESSIONAL_LAZY, CropContext.PRESENT, "Go around the crops.", "That's the long way.");
        addCrops(PairStyle.PROFESSIONAL_LAZY, CropContext.PRESENT, "Yes.", "Cruel.");

        // Crop lines for the lazy pair.
        addCrops(PairStyle.LAZY_LAZY, CropContext.PRESENT, "We could sit by the fields.", "We could sit anywhere.");
        addCrops(PairStyle.LAZY_LAZY, CropContext.PRESENT, "That's the spirit.", "Mm.");

        // Crop line for this style.
        addCrops(PairStyle.PROMOTION_PROMOTION, CropContext.PRESENT, "Don't trample anything. I don't want that in the report.", "Neither do I.");

        // Crop line for this style.
        addCrops(PairStyle.COLD_COLD, CropContext.PRESENT, "Crops.", "Go around.");

        // Crop lines for this style.
        addCrops(PairStyle.NERVOUS_VETERAN, CropContext.PRESENT, "I can't see through the fields.", "Then don't walk through them blind.");
        addCrops(PairStyle.NERVOUS_VETERAN, CropContext.PRESENT, "What if something's hiding in there?", "Walk the edge and look first.");

        // Crop lines for this style.
        addCrops(PairStyle.GLUTTON_LAZY, CropContext.PRESENT, "Do you think they'd notice one missing potato?", "Yes.");
        addCrops(PairStyle.GLUTTON_LAZY, CropContext.PRESENT, "You answered too fast.", "Because you're predictable.");

        // Crop lines for this style.
        addCrops(PairStyle.ROOKIE_VETERAN, CropContext.PRESENT, "Can damaged crops tell us anything?", "Only if the damage tells a story.");
        addCrops(PairStyle.ROOKIE_VETERAN, CropContext.PRESENT, "Meaning?", "Direction, weight, blood, anything consistent.");

        // Crop lines for this style.
        addCrops(PairStyle.TIRED_TIRED, CropContext.PRESENT, "Walking around fields adds ten minutes every time.", "I know.");
        addCrops(PairStyle.TIRED_TIRED, CropContext.PRESENT, "I hate respecting farmland.", "Keep respecting it.");

        // Crop lines for this style.
        addCrops(PairStyle.CHATTY_QUIET, CropContext.PRESENT, "You think villagers ever get tired of farming?", "Probably.");
        addCrops(PairStyle.CHATTY_QUIET, CropContext.PRESENT, "I'd trade jobs for a week.", "No, you wouldn't.");

        // Crop lines for this style.
        addCrops(PairStyle.COMPASSIONATE_BY_THE_BOOK, CropContext.PRESENT, "If something ruined their crops, that's still a real problem.", "A real problem isn't automatically our problem.");
        addCrops(PairStyle.COMPASSIONATE_BY_THE_BOOK, CropContext.PRESENT, "You really have a line for everything.", "It's called jurisdiction.");

        // Crop lines for this style.
        addCrops(PairStyle.INDIFFERENT_INDIFFERENT, CropContext.PRESENT, "Someone mentioned the fields.", "Did they mention a devil?");
        addCrops(PairStyle.INDIFFERENT_INDIFFERENT, CropContext.PRESENT, "No.", "Then keep checking.");

        // Crop lines for this style.
        addCrops(PairStyle.MORBID_CURIOUS, CropContext.PRESENT, "Fields are good places to find tracks.", "They're also good places to lose a trail.");
        addCrops(PairStyle.MORBID_CURIOUS, CropContext.PRESENT, "Less interesting.", "For you, maybe.");

        // Crop lines for this style.
        addCrops(PairStyle.SUPERSTITIOUS_SKEPTIC, CropContext.PRESENT, "Crops growing near a devil should look wrong, shouldn't they?", "Not necessarily.");
        addCrops(PairStyle.SUPERSTITIOUS_SKEPTIC, CropContext.PRESENT, "That's disappointing.", "Reality usually is.");

        // Time exact pairs.
        addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.DAY, "Better time to ask questions while everyone's awake.", "Then let's use it.");
        // DAY lines match day times 0 to 10999 and 23000 to 23999 after the modulo, the two ranges
        // outside SUNSET and NIGHT.
        addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.DAY, "We have daylight. Use it.", "I was using it to see how tired I am.");
        addTime(PairStyle.LAZY_LAZY, TimeContext.DAY, "At least it's not night duty.", "Don't remind command.");
        // Day-only line for this style.
        addTime(PairStyle.ROOKIE_VETERAN, TimeContext.DAY, "Do village cases usually take all day?", "The boring ones do.");
        addTime(PairStyle.CHATTY_QUIET, TimeContext.DAY, "Daytime makes this feel less serious.", "It isn't.");
        addTime(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.DAY, "They're all out trying to work while we're asking questions.", "Keep it brief, then.");

        // Dusk-only lines for the listed styles.
        addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.SUNSET, "People are heading inside. Ask now if you need anything.", "I'm going.");
        addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.SUNSET, "Last pass before dark.", "Best sentence I've heard today.");
        addTime(PairStyle.LAZY_LAZY, TimeContext.SUNSET, "Everyone's going home except us.", "Typical.");
        addTime(PairStyle.NERVOUS_VETERAN, TimeContext.SUNSET, "Does sunset make devil activity worse?", "It makes visibility worse.");
        // Dusk-only line for this style.
        addTime(PairStyle.ROOKIE_VETERAN, TimeContext.SUNSET, "Should we leave when the villagers go inside?", "We leave when we're done.");
        addTime(PairStyle.TIRED_TIRED, TimeContext.SUNSET, "They're closing up for the night.", "I envy them.");
        addTime(PairStyle.CHATTY_QUIET, TimeContext.SUNSET, "Sunset actually looks nice here.", "Mm.");
        addTime(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.SUNSET, "They're locking doors already.", "Fear does that.");
        addTime(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.SUNSET, "Nobody wants to be outside after sunset.", "Neither do I. That's not evidence.");

        // Night-only lines for the listed styles.
        addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, "Keep your voices down near the houses.", "Right.");
        addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, "Use the lit paths when you can.", "Makes sense.");
        addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.NIGHT, "Everyone else is asleep.", "I'm trying not to take that personally.");
        addTime(PairStyle.LAZY_LAZY, TimeContext.NIGHT, "We could come back in the morning.", "We could suggest it.");
        addTime(PairStyle.PROMOTION_PROMOTION, TimeContext.NIGHT, "If we finish this tonight, it goes in the report.", "Already planned on it.");
        addTime(PairStyle.COLD_COLD, TimeContext.NIGHT, "Houses are quiet.", "Keep moving.");
        addTime(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, "I hate hearing zombies while we're looking for a devil.", "Learn the difference.");
        // Night-only line for this style.
        addTime(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, "Do normal monsters make investigations harder?", "Mostly by wasting time.");
        addTime(PairStyle.TIRED_TIRED, TimeContext.NIGHT, "Every lit window looks like a bed.", "Stop looking at them.");
        addTime(PairStyle.CHATTY_QUIET, TimeContext.NIGHT, "You think villagers sleep through all this?", "Some do.");
        addTime(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.NIGHT, "If something starts pounding on a door, I'm not ignoring it.", "Then deal with it fast and come back.");
        addTime(PairStyle.INDIFFERENT_INDIFFERENT, TimeContext.NIGHT, "Zombies are out.", "Not our case.");
        addTime(PairStyle.MORBID_CURIOUS, TimeContext.NIGHT, "Night's when villages get interesting.", "That's not a good thing.");
        addTime(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.NIGHT, "The village sounds different at night.", "Everything does.");

        // Weather exact pairs.
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.CLEAR, "Clear weather. Check the ground while we can.", "On it.");
        addWeather(PairStyle.LAZY_LAZY, WeatherContext.CLEAR, "At least the weather isn't making this worse.", "Give it time.");
        addWeather(PairStyle.CHATTY_QUIET, WeatherContext.CLEAR, "Could be a nice day if we weren't working.", "Mm.");

        // Rain-only lines for the listed styles.
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.RAIN, "Keep questions under cover if you can.", "Better for everyone.");
        addWeather(PairStyle.PROFESSIONAL_LAZY, WeatherContext.RAIN, "We're soaked and still working.", "Public service.");
        addWeather(PairStyle.LAZY_LAZY, WeatherContext.RAIN, "Every villager has a roof except us.", "Rude.");
        addWeather(PairStyle.PROMOTION_PROMOTION, WeatherContext.RAIN, "Rain's going to make evidence harder to defend.", "Then document what we can.");
        addWeather(PairStyle.COLD_COLD, WeatherContext.RAIN, "Rain erased most of it.", "Use what's left.");
        addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.RAIN, "I can't tell if that sound's inside the house or on the roof.", "Get closer before deciding.");
        addWeather(PairStyle.ROOKIE_VETERAN, WeatherContext.RAIN, "Why do reports always happen before rain?", "They don't. You just remember the bad ones.");
        addWeather(PairStyle.TIRED_TIRED, WeatherContext.RAIN, "My socks are done.", "Mine surrendered an hour ago.");
        addWeather(PairStyle.CHATTY_QUIET, WeatherContext.RAIN, "Rain on village roofs is kind of relaxing.", "We're working.");
        addWeather(PairStyle.COMPASSIONATE_BY_THE_BOOK, WeatherContext.RAIN, "At least everyone's staying inside.", "Makes crowd control easier.");
        addWeather(PairStyle.SUPERSTITIOUS_SKEPTIC, WeatherContext.RAIN, "Rain hides tracks. Convenient.", "For weather, yes.");

        // Snow-only lines; SNOW needs the rain flag and snow precipitation at the position.
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.SNOW, "Anything fresh should stand out in the snow.", "Unless more snow covers it.");
        addWeather(PairStyle.PROFESSIONAL_LAZY, WeatherContext.SNOW, "My boots are full of snow.", "Keep walking.");
        addWeather(PairStyle.LAZY_LAZY, WeatherContext.SNOW, "If I fall, leave me here.", "Tempting.");
        addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.SNOW, "Every print looks suspicious now.", "Then learn which ones aren't.");
        addWeather(PairStyle.ROOKIE_VETERAN, WeatherContext.SNOW, "Do devils leave normal footprints?", "Some do. Some don't have feet.");
        addWeather(PairStyle.TIRED_TIRED, WeatherContext.SNOW, "I can't feel my face.", "Probably for the best.");
        addWeather(PairStyle.CHATTY_QUIET, WeatherContext.SNOW, "Snow makes the village look peaceful.", "Looks.");
        addWeather(PairStyle.COMPASSIONATE_BY_THE_BOOK, WeatherContext.SNOW, "Cold nights are rough on places like this.", "And still not our assignment.");
        addWeather(PairStyle.SUPERSTITIOUS_SKEPTIC, WeatherContext.SNOW, "Tracks stopping suddenly is bad, right?", "If we actually find tracks doing that.");

        // Thunder-only lines; THUNDER is returned whenever the level is thundering.
        addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.THUNDER, "Repeat anything important. Thunder's covering voices.", "Got it.");
        addWeather(PairStyle.PROFESSIONAL_LAZY, WeatherContext.THUNDER, "Can't hear the villagers anyway.", "Then stand closer.");
        addWeather(PairStyle.LAZY_LAZY, WeatherContext.THUNDER, "Perfect weather for getting nothing done.", "Finally, some support.");
        addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.THUNDER, "Every strike sounds like something breaking.", "Stop reacting to every strike.");
        addWeather(PairStyle.ROOKIE_VETERAN, WeatherContext.THUNDER, "Do devils care about storms?", "Depends on the devil.");
        addWeather(PairStyle.TIRED_TIRED, WeatherContext.THUNDER, "Great. Now the sky's yelling too.", "Join the line.");
        addWeather(PairStyle.CHATTY_QUIET, WeatherContext.THUNDER, "You ever count between the flash and the sound?", "No.");
        addWeather(PairStyle.COMPASSIONATE_BY_THE_BOOK, WeatherContext.THUNDER, "They're more scared with the storm going.", "Then don't add to it.");
        addWeather(PairStyle.SUPERSTITIOUS_SKEPTIC, WeatherContext.THUNDER, "Storm started right when we arrived.", "The storm doesn't know us.");

        // Temperature exact pairs.
        addTemperature(PairStyle.PROFESSIONAL_PROFESSIONAL, TemperatureContext.HOT, "Heat's going to wear everyone down. Keep this efficient.", "Agreed.");
        addTemperature(PairStyle.LAZY_LAZY, TemperatureContext.HOT, "I can feel my brain cooking.", "That explains a lot.");
        addTemperature(PairStyle.NERVOUS_VETERAN, TemperatureContext.HOT, "How are you not sweating?", "I am.");
        addTemperature(PairStyle.ROOKIE_VETERAN, TemperatureContext.HOT, "Does heat change how devils behave?", "Some. Don't assume this one does.");
        addTemperature(PairStyle.TIRED_TIRED, TemperatureContext.HOT, "I need shade.", "After this side.");
        addTemperature(PairStyle.CHATTY_QUIET, TemperatureContext.HOT, "I hate hot assignments.", "I know.");

        // COLD lines for the listed styles; base temperature of at most 0.15.
        addTemperature(PairStyle.PROFESSIONAL_PROFESSIONAL, TemperatureContext.COLD, "Cold hands make bad mistakes. Keep them moving.", "I am.");
        addTemperature(PairStyle.PROFESSIONAL_LAZY, TemperatureContext.COLD, "My fingers are numb.", "Then stop standing still.");
        addTemperature(PairStyle.NERVOUS_VETERAN, TemperatureContext.COLD, "I can't tell if I'm shaking from cold or nerves.", "Doesn't matter. Control it.");
        addTemperature(PairStyle.ROOKIE_VETERAN, TemperatureContext.COLD, "Can cold hide signs of a devil?", "It can hide plenty of signs.");
        addTemperature(PairStyle.TIRED_TIRED, TemperatureContext.COLD, "Everything takes longer when you're freezing.", "Especially thinking.");
        addTemperature(PairStyle.CHATTY_QUIET, TemperatureContext.COLD, "I miss summer.", "You complained then too.");
        addTemperature(PairStyle.GLUTTON_LAZY, TemperatureContext.COLD, "I need something hot after this.", "You always need something after this.");

        // More biome exact pairs.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.PLAINS, "Open ground makes approaches easier to watch.", "I'll stay on the outer path.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.PLAINS, "At least nothing can sneak up through trees.", "Don't get comfortable.");
        addBiome(PairStyle.LAZY_LAZY, BiomeContext.PLAINS, "You can see the next house from here.", "Then why walk to it?");
        addBiome(PairStyle.CHATTY_QUIET, BiomeContext.PLAINS, "You really can see forever out here.", "Still not forever.");

        // More DESERT lines for the listed styles.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.DESERT, "Sand keeps tracks until the wind doesn't.", "Then let's not waste time.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.DESERT, "There's nowhere for anything to hide out here, right?", "Inside the houses. Underground. Behind us.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.DESERT, "Do devils avoid the heat?", "Some probably love it.");
        addBiome(PairStyle.LAZY_LAZY, BiomeContext.DESERT, "I hate sand.", "Original.");
        addBiome(PairStyle.GLUTTON_LAZY, BiomeContext.DESERT, "I should've brought more water.", "For once, that's sensible.");

        // SAVANNA lines for the listed styles.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.SAVANNA, "Keep the outer edge in view. We have the sightlines.", "Using them.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.SAVANNA, "This open ground should make me feel better.", "Does it?");
        addBiome(PairStyle.LAZY_LAZY, BiomeContext.SAVANNA, "Everything's far apart here.", "Feels personal.");
        addBiome(PairStyle.CHATTY_QUIET, BiomeContext.SAVANNA, "I like the dry grass out here.", "Okay.");

        // TAIGA lines for the listed styles.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.TAIGA, "Check where the paths meet the trees.", "Already heading there.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.TAIGA, "I keep expecting something between the trunks.", "Then keep checking the trunks.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.TAIGA, "Do foxes mess up tracks much?", "Enough to make you look twice.");
        addBiome(PairStyle.CHATTY_QUIET, BiomeContext.TAIGA, "I could live in a taiga village.", "Too cold.");
        addBiome(PairStyle.SUPERSTITIOUS_SKEPTIC, BiomeContext.TAIGA, "Forests this quiet always bother me.", "It's not the forest we're investigating.");

        // SNOWY lines for the listed styles.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.SNOWY, "Snow gives us tracks and takes away comfort.", "Fair trade.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.SNOWY, "Everything sounds closer in snow.", "Then verify before reacting.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.SNOWY, "Can blood freeze before we find it?", "Focus on finding it first.");
        addBiome(PairStyle.GLUTTON_LAZY, BiomeContext.SNOWY, "I want stew and a furnace.", "You get one of those at best.");
        addBiome(PairStyle.COMPASSIONATE_BY_THE_BOOK, BiomeContext.SNOWY, "Hard place to be without a strong defense.", "Still doesn't change our assignment.");

        // FOREST lines; FOREST is tested after every other name except PLAINS, so paths containing
        // "forest" together with an earlier word go to that earlier category.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.FOREST, "The tree line's too close to ignore.", "I'll check it after these houses.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.FOREST, "I hate losing sight of the village between trees.", "Then don't wander.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.FOREST, "Do we check caves near villages too?", "If the report gives us a reason.");
        addBiome(PairStyle.LAZY_LAZY, BiomeContext.FOREST, "More trees means more walking around trees.", "Profound.");
        addBiome(PairStyle.SUPERSTITIOUS_SKEPTIC, BiomeContext.FOREST, "Something about the forest edge feels off.", "Then find something about it.");

        // SWAMP lines for the listed styles.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.SWAMP, "Water makes tracks unreliable. Check solid ground first.", "Got it.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.SWAMP, "I can't tell what's moving in the water.", "Don't call it a devil until you can.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.SWAMP, "Do slimes count as a village threat?", "Yes. Not a Public Safety case.");
        addBiome(PairStyle.LAZY_LAZY, BiomeContext.SWAMP, "My boots are never recovering.", "Neither are mine.");
        addBiome(PairStyle.CHATTY_QUIET, BiomeContext.SWAMP, "Swamps smell worse when you're working.", "Mm.");

        // JUNGLE lines for the listed styles.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.JUNGLE, "Visibility's bad. Stay close to the houses.", "Understood.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.JUNGLE, "Everything in the leaves sounds alive.", "Most of it is.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.JUNGLE, "How do you track anything in this?", "Slowly.");
        addBiome(PairStyle.LAZY_LAZY, BiomeContext.JUNGLE, "I can't tell where the village ends.", "Good reason not to go farther.");
        addBiome(PairStyle.CHATTY_QUIET, BiomeContext.JUNGLE, "It's too loud here.", "You're contributing.");

        // BADLANDS lines for the listed styles.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.BADLANDS, "Exposed ground should show recent movement.", "If the wind hasn't erased it.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.BADLANDS, "I don't like how open this is.", "You didn't like the forest either.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.BADLANDS, "Do abandoned mineshafts matter to village cases?", "Only if the evidence leads there.");
        addBiome(PairStyle.LAZY_LAZY, BiomeContext.BADLANDS, "Everything out here looks uncomfortable.", "Accurate.");

        // OTHER lines match only biomes whose path contains none of the recognised words, or whose
        // key cannot be unwrapped.
        addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.OTHER, "Unknown terrain. Keep the route back obvious.", "Got it.");
        addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.OTHER, "You know this biome?", "Not well enough to guess.");
        addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.OTHER, "I don't know what belongs here.", "Then watch the villagers. They do.");

        // More golem context pairs.
        addContext(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "So if zombies come through, we leave them to the golem?", "Unless they interfere with our case.");
        // Score-2 NIGHT plus golem PRESENT entries for the listed styles.
        addContext(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "The golem can't be everywhere at once.", "Neither can we.");
        addContext(PairStyle.INDIFFERENT_INDIFFERENT, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "Golem's here for the night shift.", "Better it than us.");
        addContext(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "If the golem starts fighting, do we help?", "First figure out what it's fighting.");
        // Example: PROFESSIONAL_PROFESSIONAL at night with a golem, no crops, clear weather,
        // temperate plains. This is the only score-2 match for that style, so filtered calls (72%)
        // return it, and unfiltered ones pick uniformly among all matches, this one included.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "Let the golem draw the normal hostiles. Keep watching for anything that doesn't fit.", "Understood.");
        addContext(PairStyle.MORBID_CURIOUS, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "Night, a golem, and a village full of closed doors.", "Don't make it sound entertaining.");

        // NIGHT plus golem ABSENT, score 2. Exclusive with the golem-present night entries above;
        // only one of the two groups can match on a given call.
        addContext(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ABSENT, CropContext.ANY,
                "No golem and night coming on. I don't like leaving them like this.", "Then finish the devil investigation properly.");
        // Night with no golem, score 2, for this style.
        addContext(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ABSENT, CropContext.ANY,
                "No golem tonight. Should we call someone?", "Not for ordinary monsters.");
        addContext(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ABSENT, CropContext.ANY,
                "There's no golem and I can hear zombies.", "Then keep them out of your way and stay on task.");
        addContext(PairStyle.INDIFFERENT_INDIFFERENT, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ABSENT, CropContext.ANY,
                "No golem around.", "Then the villagers should stay inside.");
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ABSENT, CropContext.ANY,
                "No golem, no moonlight, bad report.", "Only one of those is evidence.");

        // More crop context pairs.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.PRESENT,
                "Stay out of the fields at night. Too easy to miss your footing.", "I'll keep to the path.");
        addContext(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.PRESENT,
                "I really don't like walking beside crops I can't see through.", "Then keep your light on the edge.");
        addContext(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.PRESENT,
                "Do zombies usually come through the fields?", "They come through wherever they can.");
        addContext(PairStyle.GLUTTON_LAZY, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.PRESENT,
                "Those crops are making me hungry.", "At night?");
        addContext(PairStyle.CHATTY_QUIET, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.PRESENT,
                "Fields sound weird at night.", "Wind.");

        // RAIN plus crops PRESENT, score 2. Thunder turns the weather into THUNDER, so these are
        // not offered during storms.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.PRESENT,
                "Don't churn up the wet farmland. Use the path.", "Got it.");
        addContext(PairStyle.PROFESSIONAL_LAZY, TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.PRESENT,
                "The field's mud now.", "Then go around it.");
        addContext(PairStyle.TIRED_TIRED, TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.PRESENT,
                "Wet fields, wet boots, long assignment.", "Perfect.");
        addContext(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.PRESENT,
                "Let's not ruin their crops while we're here.", "Agreed.");

        // Mixed context pairs.
        addContext(PairStyle.ROOKIE_VETERAN, TimeContext.ANY, WeatherContext.SNOW, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "Do golems care about snow?", "Not enough for us to worry about it.");
        // SNOW plus golem lines for the listed styles.
        addContext(PairStyle.CHATTY_QUIET, TimeContext.ANY, WeatherContext.SNOW, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "Golem looks even stranger in the snow.", "Mm.");
        addContext(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.ANY, WeatherContext.SNOW, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.ANY,
                "At least they have the golem out in this weather.", "Better than leaving the village undefended.");

        // Needs base temperature of at least 1.0 and a path containing "desert"; both must hold
        // for this score-2 entry.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.HOT, BiomeContext.DESERT, GolemContext.ANY, CropContext.ANY,
                "Heat and sand will erase small details fast.", "Then we work fast.");
        addContext(PairStyle.PROFESSIONAL_LAZY, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.HOT, BiomeContext.DESERT, GolemContext.ANY, CropContext.ANY,
                "Desert village, midday heat, no shade.", "I understand the assignment. I hate it.");
        addContext(PairStyle.TIRED_TIRED, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.HOT, BiomeContext.DESERT, GolemContext.ANY, CropContext.ANY,
                "This heat makes every house feel farther apart.", "They probably are.");
        addContext(PairStyle.GLUTTON_LAZY, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.HOT, BiomeContext.DESERT, GolemContext.ANY, CropContext.ANY,
                "I brought extra food and no spare torch.", "That may be the dumbest thing you've done today.");

        // Needs COLD and SNOWY together, score 2; a snowy-named biome with a base temperature
        // above 0.15 would not qualify.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.COLD, BiomeContext.SNOWY, GolemContext.ANY, CropContext.ANY,
                "Cold keeps tracks clear longer if the snow stays still.", "Useful, at least.");
        addContext(PairStyle.NERVOUS_VETERAN, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.COLD, BiomeContext.SNOWY, GolemContext.ANY, CropContext.ANY,
                "My hands are shaking too much to write.", "Warm them before you miss something.");
        addContext(PairStyle.TIRED_TIRED, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.COLD, BiomeContext.SNOWY, GolemContext.ANY, CropContext.ANY,
                "Cold village, long shift.", "Could use fewer of both.");
        addContext(PairStyle.GLUTTON_LAZY, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.COLD, BiomeContext.SNOWY, GolemContext.ANY, CropContext.ANY,
                "I would sell my report for hot stew.", "You'd still have to write another report.");

        // Golem and crops both PRESENT, score 2; independent of time, so it can win by day under
        // the filter.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.PRESENT,
                "Golem and fields are both covered. Take the houses.", "On it.");
        addContext(PairStyle.ROOKIE_VETERAN, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.PRESENT,
                "So the golem protects the villagers and the farms?", "It protects what it reaches.");
        addContext(PairStyle.CHATTY_QUIET, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.PRESENT,
                "Golem walking past crops always looks strange.", "Why?");
        addContext(PairStyle.GLUTTON_LAZY, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.PRESENT,
                "Think the golem would stop me taking a carrot?", "I would.");
        addContext(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.PRESENT, CropContext.PRESENT,
                "At least they have food and a golem.", "That doesn't tell us what scared them.");

        // Pair-aware absence/absence combinations.
        addContext(PairStyle.ROOKIE_VETERAN, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ABSENT, CropContext.ABSENT,
                "No golem, no fields nearby. Small village?", "Maybe. Don't assume too much from that.");
        // Absent-golem, absent-crops line for this style.
        addContext(PairStyle.CHATTY_QUIET, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ABSENT, CropContext.ABSENT,
                "Not much around this side, is there?", "Houses.");

        // NIGHT-only context entries registered through addContext score 1, the same as addTime
        // entries.
        addContext(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.ANY,
                "If this turns into a hunt, do we stay on it?", "Until command says otherwise.");
        addContext(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.ANY,
                "What if backup doesn't come?", "Then don't waste time expecting it.");
        // SUNSET-only entry, score 1, written out with addContext.
        addContext(PairStyle.PROMOTION_PROMOTION, TimeContext.SUNSET, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.ANY,
                "We finish before night, command gets a clean timeline.", "Good. Put that first.");
        // THUNDER-only entry, score 1.
        addContext(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.THUNDER, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.ANY,
                "If we lose contact with each other, regroup at the center.", "Understood.");
        // RAIN plus golem ABSENT, score 2.
        addContext(PairStyle.COMPASSIONATE_BY_THE_BOOK, TimeContext.ANY, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ABSENT, CropContext.ANY,
                "No golem and this weather. They're going to ask us to stay.", "We can explain what we can and can't do.");
        // HOT plus DESERT, score 2.
        addContext(PairStyle.PROMOTION_INDIFFERENT, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.HOT, BiomeContext.DESERT, GolemContext.ANY, CropContext.ANY,
                "Hazard pay would make this heat easier.", "We don't get hazard pay.");
        // NIGHT plus RAIN, score 2; a storm at night gives THUNDER instead and rejects it.
        addContext(PairStyle.TIRED_TIRED, TimeContext.NIGHT, WeatherContext.RAIN, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.ANY,
                "Night, rain, village paperwork.", "Somebody hates us.");
        // NIGHT plus THUNDER, score 2.
        addContext(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.NIGHT, WeatherContext.THUNDER, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.ANY,
                "Night, thunder, nervous villagers. Tell me that isn't a sign.", "It's three normal things at once.");
    }

    /**
     * Reads the six live conditions at the position, draws one pair style, collects every entry of
     * that style that fits, then picks one, preferring the top-scoring entries 72% of the time
     * when any tagged entry fits. Each call returns a new two-element array: element 0 is the
     * entry's first line, element 1 its reply.
     */
    public static String[] getDialogue(ServerLevel level, BlockPos position, RandomSource random) {
        // Any null argument returns the fixed fallback pair without touching the level or
        // consuming random values; the same pair is returned when no entry matches.
        if (level == null || position == null || random == null) {
            return new String[]{"Check the next house.", "Okay."};
        }

        // Each condition is computed once per call and shared by every match test below, so the
        // crop scan (up to 625 sampled columns) and the golem search run once, not once per entry.
        TimeContext time = getTimeContext(level);
        WeatherContext weather = getWeatherContext(level, position);
        TemperatureContext temperature = getTemperatureContext(level, position);
        BiomeContext biome = getBiomeContext(level, position);
        // The two area scans report booleans, mapped here to PRESENT or ABSENT; ANY never reaches
        // the match test as a live value.
        GolemContext golem = hasNearbyIronGolem(level, position) ? GolemContext.PRESENT : GolemContext.ABSENT;
        CropContext crops = hasNearbyCrops(level, position) ? CropContext.PRESENT : CropContext.ABSENT;

        // values() returns a fresh array each call; with fifteen styles, nextInt(15) gives each
        // style equal odds.
        PairStyle[] styles = PairStyle.values();
        // The style is drawn before looking at the world, so the conditions only decide which of
        // that style's entries are eligible, never which style speaks.
        PairStyle style = styles[random.nextInt(styles.length)];

        List<Dialogue> matching = new ArrayList<>();
        // Starting at -1 lets the first match of any score, even 0, raise the maximum; it remains
        // -1 only when the list stays empty.
        int highestSpecificity = -1;

        // A single pass both filters the table and tracks the top score, so the specific subset
        // can be rebuilt below without matching again.
        for (Dialogue dialogue : DIALOGUES) {
            if (!dialogue.matches(style, time, weather, temperature, biome, golem, crops)) continue;
            matching.add(dialogue);
            highestSpecificity = Math.max(highestSpecificity, dialogue.specificity());
        }

        // An empty list can occur only if the drawn style has no eligible entries; returning the
        // fallback avoids calling nextInt with a bound of 0, which would throw.
        if (matching.isEmpty()) {
            return new String[]{"Check the next house.", "Okay."};
        }

        // Most of the time, pick only among the lines that match the most context conditions.
        boolean preferSpecific = highestSpecificity > 0 && random.nextFloat() < 0.72F;

        // When the best score is 0 the condition short-circuits before nextFloat is called, so
        // only tagged matches consume that extra random value. Otherwise the filter applies when
        // the float is below 0.72, about 72% of calls.
        if (preferSpecific) {
            // Rebuilds the top tier from the already-matched entries; the tier is never empty
            // because highestSpecificity came from one of them.
            List<Dialogue> specific = new ArrayList<>();
            for (Dialogue dialogue : matching) {
                // Ties are all kept, so several entries sharing the top score are equally likely;
                // one with a lower score is excluded even if it matched.
                if (dialogue.specificity() == highestSpecificity) {
                    specific.add(dialogue);
                }
            }

            // Uniform index into the top tier. For example, three score-2 entries give each a
            // one-in-three chance on filtered calls.
            Dialogue chosen = specific.get(random.nextInt(specific.size()));
            return new String[]{chosen.first(), chosen.second()};
        }

        // Unfiltered path: uniform over every match, generic and tagged alike, so an entry's
        // overall chance is its filtered share times 0.72 plus 0.28 divided by the match count.
        Dialogue chosen = matching.get(random.nextInt(matching.size()));
        return new String[]{chosen.first(), chosen.second()};
    }

    /**
     * Maps the level's day time into three bands of one 24000-tick cycle.
     */
    public static TimeContext getTimeContext(ServerLevel level) {
        // floorMod keeps the result in 0 to 23999 even for negative day times; for example -1000
        // becomes 23000, and 36500 becomes 12500.
        long dayTime = Math.floorMod(level.getDayTime(), 24000L);

        // Lower bound inclusive, upper exclusive: 11000 is SUNSET, 13000 is not.
        if (dayTime >= 11000L && dayTime < 13000L) {
            return TimeContext.SUNSET;
        }

        // NIGHT spans 13000 to 22999; 23000 itself falls through to DAY.
        if (dayTime >= 13000L && dayTime < 23000L) {
            return TimeContext.NIGHT;
        }

        // Everything else is DAY: 0 to 10999 plus 23000 to 23999. For example 23500 is DAY.
        return TimeContext.DAY;
    }

    /**
     * Thunder first, then the level's rain flag, then the biome's precipitation at the position;
     * the first applicable check decides.
     */
    public static WeatherContext getWeatherContext(ServerLevel level, BlockPos position) {
        // Checked before the rain flag, so a storm gives THUNDER in every biome without consulting
        // precipitation.
        if (level.isThundering()) {
            return WeatherContext.THUNDER;
        }

        // No rain means CLEAR regardless of biome; the biome is only looked up while it rains.
        if (!level.isRaining()) {
            return WeatherContext.CLEAR;
        }

        // Holder.value() gives the biome object, needed for the precipitation query.
        Biome biome = level.getBiome(position).value();
        // The precipitation is asked for at the given position rather than for the biome as a
        // whole.
        Biome.Precipitation precipitation = biome.getPrecipitationAt(position);

        if (precipitation == Biome.Precipitation.SNOW) {
            return WeatherContext.SNOW;
        }

        if (precipitation == Biome.Precipitation.RAIN) {
            return WeatherContext.RAIN;
        }

        // Reached for any precipitation other than snow or rain, so a raining level over a biome
        // with no precipitation is reported as CLEAR.
        return WeatherContext.CLEAR;
    }

    /**
     * Bands the biome's base temperature into COLD, TEMPERATE or HOT.
     */
    public static TemperatureContext getTemperatureContext(ServerLevel level, BlockPos position) {
        Biome biome = level.getBiome(position).value();
        // The base temperature takes no position, so every spot in one biome lands in the same
        // band regardless of height.
        float temperature = biome.getBaseTemperature();

        // Inclusive: 0.15 is COLD, and so is any lower value.
        if (temperature <= 0.15F) {
            return TemperatureContext.COLD;
        }

        // Inclusive: exactly 1.0 is HOT. Values strictly between 0.15 and 1.0, such as 0.5, fall
        // to TEMPERATE.
        if (temperature >= 1.0F) {
            return TemperatureContext.HOT;
        }

        return TemperatureContext.TEMPERATE;
    }

    /**
     * Classifies the biome by words in its registry path, checking in a fixed order and returning
     * on the first hit.
     */
    public static BiomeContext getBiomeContext(ServerLevel level, BlockPos position) {
        // Uses only the path part of the key, lowercased, so the namespace is ignored and any
        // biome whose path contains a listed word is classified by it. A holder without a key
        // gives a name that matches no check and ends as OTHER.
        String biomeName = level.getBiome(position)
                .unwrapKey()
                .map(key -> key.location().getPath().toLowerCase())
                .orElse("");

        // Snow words are tested first so a mixed path resolves cold: "snowy_taiga" returns SNOWY,
        // never TAIGA, and "snowy_plains" returns SNOWY, never PLAINS.
        if (biomeName.contains("snow") || biomeName.contains("frozen") || biomeName.contains("ice") || biomeName.contains("grove")) {
            return BiomeContext.SNOWY;
        }

        // Each check returns at once, so a path containing two listed words takes whichever comes
        // first here; "savanna_plateau" returns SAVANNA.
        if (biomeName.contains("desert")) return BiomeContext.DESERT;
        if (biomeName.contains("savanna")) return BiomeContext.SAVANNA;
        if (biomeName.contains("taiga")) return BiomeContext.TAIGA;
        if (biomeName.contains("swamp")) return BiomeContext.SWAMP;
        if (biomeName.contains("jungle")) return BiomeContext.JUNGLE;
        if (biomeName.contains("badlands")) return BiomeContext.BADLANDS;
        // FOREST is tested after taiga, jungle and badlands, so only paths without those words
        // reach it, such as "birch_forest".
        if (biomeName.contains("forest")) return BiomeContext.FOREST;
        // The last named category; "sunflower_plains" returns PLAINS.
        if (biomeName.contains("plains") || biomeName.contains("meadow")) return BiomeContext.PLAINS;

        // Any path that contained none of the words above.
        return BiomeContext.OTHER;
    }

    /**
     * True when at least one iron golem that is alive and not removed lies inside the box around
     * the position.
     */
    private static boolean hasNearbyIronGolem(ServerLevel level, BlockPos position) {
        // AABB(position) is the single block's unit box; inflating by 32 on every side makes a
        // 65-block cube centred on it.
        AABB area = new AABB(position).inflate(32.0D);

        // The predicate drops dead golems and ones flagged removed, so a golem mid-death does not
        // count as present.
        return !level.getEntitiesOfClass(IronGolem.class, area, golem -> golem.isAlive() && !golem.isRemoved()).isEmpty();
    }

    /**
     * Samples surface columns around the centre for any crop block or melon or pumpkin stem and
     * returns on the first one found.
     */
    private static boolean hasNearbyCrops(ServerLevel level, BlockPos center) {
        // Half-width of the square sampled on each horizontal axis; the scan is 49 blocks across.
        int radius = 24;

        // Steps of 2 from -24 to 24 give 25 offsets per axis, so 625 columns, each checked at four
        // heights, at most 2500 block reads. Only even offsets from the centre are sampled on
        // either axis.
        for (int dx = -radius; dx <= radius; dx += 2) {
            for (int dz = -radius; dz <= radius; dz += 2) {
                int x = center.getX() + dx;
                int z = center.getZ() + dz;
                // Built at the centre's height only to ask whether this column's chunk is loaded;
                // the height has no other use.
                BlockPos chunkCheck = new BlockPos(x, center.getY(), z);
                // Columns in unloaded chunks are skipped rather than loaded, so crops there count
                // as absent.
                if (!level.hasChunkAt(chunkCheck)) continue;

                // The heightmap ignores leaves, so the surface found is the top of the ground or
                // solid blocks below any foliage.
                int surfaceY = level.getHeight(
                        Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        x,
                        z
                );

                // Checks from two blocks below to one block above the heightmap height, four
                // positions per column, so a crop sitting just at or below the surface value is
                // caught.
                for (int dy = -2; dy <= 1; dy++) {
                    BlockPos check = new BlockPos(x, surfaceY + dy, z);
                    Block block = level.getBlockState(check).getBlock();

                    // instanceof accepts any block class derived from CropBlock, not only a fixed
                    // list.
                    if (block instanceof CropBlock) {
                        return true;
                    }

                    // Stems are tested by identity against these four blocks, separately from the
                    // CropBlock check.
                    if (
                            block == Blocks.MELON_STEM ||
                            block == Blocks.PUMPKIN_STEM ||
                            block == Blocks.ATTACHED_MELON_STEM ||
                            block == Blocks.ATTACHED_PUMPKIN_STEM
                    ) {
                        // Returns at the first hit, so the scan usually ends early near farms.
                        return true;
                    }
                }
            }
        }

        // Reached only after every sampled column in loaded chunks held neither a crop nor a stem.
        return false;
    }

    /**
     * Registers an entry with every condition set to ANY, scoring specificity 0.
     */
    private static void add(PairStyle style, String first, String second) {
        addContext(style, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.ANY, first, second);
    }

    /**
     * Sets only the time condition, leaving the other five as ANY, so entries from it score 1.
     */
    private static void addTime(PairStyle style, TimeContext time, String first, String second) {
        addContext(style, time, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.ANY, first, second);
    }

    /**
     * Sets only the weather condition; score 1.
     */
    private static void addWeather(PairStyle style, WeatherContext weather, String first, String second) {
        addContext(style, TimeContext.ANY, weather, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, CropContext.ANY, first, second);
    }

    /**
     * Sets only the temperature condition; score 1.
     */
    private static void addTemperature(PairStyle style, TemperatureContext temperature, String first, String second) {
        addContext(style, TimeContext.ANY, WeatherContext.ANY, temperature, BiomeContext.ANY, GolemContext.ANY, CropContext.ANY, first, second);
    }

    /**
     * Sets only the biome condition; score 1.
     */
    private static void addBiome(PairStyle style, BiomeContext biome, String first, String second) {
        addContext(style, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, biome, GolemContext.ANY, CropContext.ANY, first, second);
    }

    /**
     * Sets only the golem condition; score 1.
     */
    private static void addGolem(PairStyle style, GolemContext golem, String first, String second) {
        addContext(style, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, golem, CropContext.ANY, first, second);
    }

    /**
     * Sets only the crop condition; score 1.
     */
    private static void addCrops(PairStyle style, CropContext crops, String first, String second) {
        addContext(style, TimeContext.ANY, WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, GolemContext.ANY, crops, first, second);
    }

    /**
     * The single place entries are appended; the helpers above all pass through it. No duplicates
     * are checked, so registering the same content twice doubles its chance of selection.
     */
    private static void addContext(
            PairStyle style,
            TimeContext time,
            WeatherContext weather,
            TemperatureContext temperature,
            BiomeContext biome,
            GolemContext golem,
            CropContext crops,
            String first,
            String second
    ) {
        // Appends to the shared list; this runs only during the static block, so the list is
        // complete before any getDialogue call can read it.
        DIALOGUES.add(new Dialogue(style, time, weather, temperature, biome, golem, crops, first, second));
    }
}
