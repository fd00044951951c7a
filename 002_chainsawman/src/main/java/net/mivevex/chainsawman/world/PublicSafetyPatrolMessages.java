/*
 * Picks a two-line exchange for a pair of patrolling characters, fitted to the server level's time
 * of day and the weather at a block position. A static initializer fills one list of entries. Each
 * entry carries a pair style, a time tag and a weather tag, and ANY on either tag means no
 * restriction. getDialogue draws a style at random and reads the time and weather through
 * getTimeContext and getWeatherContext. It keeps the entries that fit, then draws either among the
 * most tightly tagged ones or among all fitting ones. The list is written only while the class
 * initializes and is only read afterwards.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.biome.Biome;

/**
 * Holds only static members. The one piece of state, the DIALOGUES list, is complete once class
 * initialization has run, and the JVM runs that before any of the public static methods can
 * execute.
 */
public final class PublicSafetyPatrolMessages {
    /**
     * Empty and private, so no instance can be created from outside the class.
     */
    private PublicSafetyPatrolMessages() {
    }

    /**
     * Time bands used both as tags on entries and as the current context. getTimeContext only ever
     * returns DAY, SUNSET or NIGHT. ANY never comes back from it and acts purely as a wildcard on
     * entries, so an entry tagged ANY fits whichever of the three bands is current.
     */
    public enum TimeContext {
        ANY,
        /**
         * Covers ticks 0 to 10999 and 23000 to 23999 of the cycle, as mapped by getTimeContext.
         */
        DAY,
        /**
         * Covers ticks 11000 to 12999.
         */
        SUNSET,
        /**
         * Covers ticks 13000 to 22999.
         */
        NIGHT
    }

    /**
     * Weather states for tagging and matching. getWeatherContext returns CLEAR, RAIN, SNOW or
     * THUNDER and never ANY, which exists only as a wildcard on entries. THUNDER is reported
     * before the biome is examined, so it also applies in snowy biomes and in biomes without
     * precipitation.
     */
    public enum WeatherContext {
        ANY,
        /**
         * Also reported while the level is raining if the biome at the position has neither rain
         * nor snow there. CLEAR-tagged entries can therefore match during a rainstorm in such a
         * place.
         */
        CLEAR,
        RAIN,
        SNOW,
        THUNDER
    }

    /**
     * getDialogue draws one constant uniformly from values() on every call, so with twelve
     * constants each style has a 1 in 12 chance. A newly added constant takes the same share
     * immediately. If no entry uses it, every draw of it ends in the fixed fallback pair. Each
     * existing constant has at least one entry tagged ANY for both time and weather, so any
     * context yields at least one match for it.
     */
    public enum PairStyle {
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
        SUPERSTITIOUS_SKEPTIC
    }

    /**
     * One exchange. first is the opening line and second is the reply, and they land in that order
     * in the array getDialogue returns. time and weather limit when the entry may be used, with
     * ANY meaning unrestricted. Instances are created only through the five-argument add.
     */
    private record Dialogue(
            PairStyle style,
            TimeContext time,
            WeatherContext weather,
            String first,
            String second
    ) {
        /**
         * Style must match exactly. Time and weather each pass when the entry holds ANY or the
         * same value as the current context. Example: an entry tagged NIGHT, ANY matches requests
         * of its style at NIGHT in CLEAR, RAIN, SNOW or THUNDER, but not at DAY or SUNSET. The
         * wildcard test looks at the entry's field, not the argument. Passing ANY as the current
         * value therefore only matches entries that are themselves tagged ANY.
         */
        private boolean matches(PairStyle requestedStyle, TimeContext currentTime, WeatherContext currentWeather) {
            if (this.style != requestedStyle) {
                return false;
            }

            // A fixed time tag must equal the current band. A SUNSET entry is rejected at DAY and
            // at NIGHT alike.
            if (this.time != TimeContext.ANY && this.time != currentTime) {
                return false;
            }

            // Last filter, after style and time have already passed. An entry tagged RAIN fails in
            // SNOW, and an entry tagged CLEAR fails in THUNDER.
            return this.weather == WeatherContext.ANY || this.weather == currentWeather;
        }

        /**
         * Counts how many of the two context tags are fixed. ANY, ANY scores 0; NIGHT, ANY or ANY,
         * RAIN scores 1; NIGHT, RAIN scores 2. getDialogue takes the highest score among the
         * matches to decide which subset the favoured draw uses. Style is not scored because every
         * match already shares it.
         */
        private int specificity() {
            int score = 0;

            if (this.time != TimeContext.ANY) {
                score++;
            }

            if (this.weather != WeatherContext.ANY) {
                score++;
            }

            return score;
        }
    }

    /**
     * Every entry of every style in one flat list, kept in insertion order. Entries for one style
     * need not be adjacent, because getDialogue scans the whole list on each call, so its cost
     * grows with the list size. Entries with identical content are not merged, and each copy adds
     * its own weight to a draw.
     */
    private static final List<Dialogue> DIALOGUES = new ArrayList<>();

    static {
        // The three-argument add tags the entry ANY for both time and weather, which gives
        // specificity 0. Such entries fit every context for their style. They form the base of the
        // general draw and are the only pool when no tagged entry of the style matches.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Take the left side. I'll keep the path in sight.", "Got it.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Nothing behind us.", "Keep checking anyway.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Tracks stop here.", "Circle around. They might pick up again.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep some distance between us.", "I know.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Check the ground before we move on.", "Already doing it.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "No blood. No broken blocks.", "Good. Keep moving.");
        // Tagged by time only, so it matches night in any weather and scores 1. At night in clear
        // weather the NIGHT, CLEAR entry of this style further down scores 2. This one then drops
        // out of the favoured subset and can only come from the general draw.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, WeatherContext.ANY, "Keep your torch low. I want to see past it.", "Okay.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.SUNSET, WeatherContext.ANY, "We should finish this stretch before dark.", "Then let's keep moving.");
        // Weather-only tag, matching rain at any time. At night in rain it scores 1 and loses the
        // favoured draw to the NIGHT, RAIN entry of this style, which scores 2.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.RAIN, "Rain's washing the ground out fast.", "Check whatever's still readable.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.SNOW, "Watch for fresh prints.", "I'll take the edge.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.THUNDER, "Stay close enough to hear me.", "Understood.");

        // Each style block follows the same layout: untagged entries first, then time-tagged and
        // weather-tagged ones. The layout only aids reading, since selection ignores position in
        // the list.
        add(PairStyle.PROFESSIONAL_LAZY, "Check around those trees.", "You check them.");
        add(PairStyle.PROFESSIONAL_LAZY, "We're not done yet.", "I was afraid you'd say that.");
        add(PairStyle.PROFESSIONAL_LAZY, "Keep your eyes open.", "They are open.");
        add(PairStyle.PROFESSIONAL_LAZY, "Can you walk a little faster?", "Can you ask a little less?");
        add(PairStyle.PROFESSIONAL_LAZY, "Take the other side.", "Sure.");
        add(PairStyle.PROFESSIONAL_LAZY, "You haven't checked anything for five minutes.", "I've been observing.");
        // Scores 1 at night. It competes with any of this style's weather-tagged entries that also
        // fit the current weather, unless a NIGHT entry with the same weather outranks them all.
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.NIGHT, WeatherContext.ANY, "Stop yawning and watch the treeline.", "I'm watching it while yawning.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.SUNSET, WeatherContext.ANY, "We still have ground to cover.", "The ground will still be here tomorrow.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.ANY, WeatherContext.RAIN, "Check the lower ground before it floods.", "My boots already flooded.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.ANY, WeatherContext.SNOW, "Look for anything crossing the snow.", "I'm looking for somewhere dry.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.ANY, WeatherContext.THUNDER, "Pay attention.", "Hard not to.");

        add(PairStyle.LAZY_LAZY, "You see anything?", "No.");
        add(PairStyle.LAZY_LAZY, "Should we check farther ahead?", "Probably.");
        add(PairStyle.LAZY_LAZY, "You wanna take that side?", "Not really.");
        add(PairStyle.LAZY_LAZY, "We've been walking for a while.", "I noticed.");
        add(PairStyle.LAZY_LAZY, "Maybe there's nothing here.", "That'd be nice.");
        add(PairStyle.LAZY_LAZY, "Are you actually looking?", "Mostly.");
        // Both tags fixed, so it scores 2 and matches only during DAY with CLEAR weather. For
        // LAZY_LAZY in that context the matches are 20 untagged entries plus two DAY, CLEAR
        // entries, 22 in all. This entry and its twin share the favoured draw, so each is returned
        // with probability 0.68 / 2 + 0.32 / 22, about 0.355.
        add(PairStyle.LAZY_LAZY, TimeContext.DAY, WeatherContext.CLEAR, "Could've been worse today.", "Don't ruin it.");
        add(PairStyle.LAZY_LAZY, TimeContext.NIGHT, WeatherContext.ANY, "How much longer?", "Until somebody tells us to stop.");
        add(PairStyle.LAZY_LAZY, TimeContext.ANY, WeatherContext.RAIN, "I'm soaked.", "Same.");
        add(PairStyle.LAZY_LAZY, TimeContext.ANY, WeatherContext.SNOW, "I can't feel my hands.", "Put them in your pockets.");
        add(PairStyle.LAZY_LAZY, TimeContext.ANY, WeatherContext.THUNDER, "Think we can call this one early?", "No.");

        // This style has no DAY-only and no THUNDER-tagged entries. In a daytime thunderstorm
        // every match therefore scores 0, the float draw is skipped, and the result is uniform
        // over its 19 untagged entries.
        add(PairStyle.PROMOTION_PROMOTION, "Captain notices who actually finishes these patrols.", "That's why I'm still walking.");
        add(PairStyle.PROMOTION_PROMOTION, "Another clean report wouldn't hurt.", "Neither would a promotion.");
        add(PairStyle.PROMOTION_PROMOTION, "You think they're choosing someone this month?", "I'm counting on it.");
        add(PairStyle.PROMOTION_PROMOTION, "Don't miss anything.", "I wasn't planning to.");
        add(PairStyle.PROMOTION_PROMOTION, "If this turns into something real, stay close.", "I want my name on the report too.");
        add(PairStyle.PROMOTION_PROMOTION, "We handle this properly, somebody remembers it.", "That's the idea.");
        // At night in any weather this scores 1. In night rain the NIGHT, RAIN entry of this style
        // scores 2 and takes the favoured draw instead.
        add(PairStyle.PROMOTION_PROMOTION, TimeContext.NIGHT, WeatherContext.ANY, "Night patrol looks good on the report.", "Only if we actually find something.");
        add(PairStyle.PROMOTION_PROMOTION, TimeContext.ANY, WeatherContext.RAIN, "Nobody else wanted rain duty.", "Their mistake.");
        add(PairStyle.PROMOTION_PROMOTION, TimeContext.ANY, WeatherContext.SNOW, "We're getting credit for this weather.", "We'd better.");

        // Same layout as the other blocks. The second batch for this style appears much further
        // down the list and is merged with this one by the scan.
        add(PairStyle.PROMOTION_INDIFFERENT, "I'm trying for a better position this year.", "Okay.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You could at least pretend to care about your record.", "Why?");
        add(PairStyle.PROMOTION_INDIFFERENT, "Captain said I've been doing good work.", "Good for you.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You know they notice initiative.", "They can notice me walking.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I don't want to stay junior forever.", "I do.");
        add(PairStyle.PROMOTION_INDIFFERENT, "Maybe they'll move me up after this month.", "If you say so.");
        add(PairStyle.PROMOTION_INDIFFERENT, TimeContext.NIGHT, WeatherContext.ANY, "Extra night work has to count for something.", "Less sleep.");
        add(PairStyle.PROMOTION_INDIFFERENT, TimeContext.ANY, WeatherContext.RAIN, "This is the kind of assignment they remember.", "I won't.");
        // The only THUNDER entry for this style. In a daytime thunderstorm it is the sole score-1
        // match among 20 matches in total. It is returned with probability 0.68 + 0.32 / 20, which
        // is 0.696.
        add(PairStyle.PROMOTION_INDIFFERENT, TimeContext.ANY, WeatherContext.THUNDER, "Nobody else volunteered for this.", "Neither did I.");

        // Entries for this style are short, but matching and weighting treat them exactly like the
        // others. Text length plays no part in selection.
        add(PairStyle.COLD_COLD, "Nothing.", "Keep moving.");
        add(PairStyle.COLD_COLD, "Tracks.", "Old.");
        add(PairStyle.COLD_COLD, "You hear that?", "No.");
        add(PairStyle.COLD_COLD, "Wrong direction.", "Then turn.");
        add(PairStyle.COLD_COLD, "This area's clear.", "Next.");
        add(PairStyle.COLD_COLD, "Someone passed through here.", "Doesn't matter yet.");
        // Scores 1 at night. In night snow it is outranked by the NIGHT, SNOW entry further down,
        // which scores 2.
        add(PairStyle.COLD_COLD, TimeContext.NIGHT, WeatherContext.ANY, "Visibility's bad.", "Stay close.");
        add(PairStyle.COLD_COLD, TimeContext.ANY, WeatherContext.RAIN, "Lost the tracks.", "Move on.");
        // Its text is the same as a later NIGHT, SNOW entry of this style. Text is never compared,
        // so both are kept. In night snow the later one scores 2 and is favoured, while this one
        // stays in the general pool with score 1.
        add(PairStyle.COLD_COLD, TimeContext.ANY, WeatherContext.SNOW, "Fresh prints.", "Follow them.");
        add(PairStyle.COLD_COLD, TimeContext.ANY, WeatherContext.THUNDER, "Can't hear much.", "Watch instead.");

        // The order of entries within the block has no effect; each is an independent candidate
        // with equal weight in the general draw.
        add(PairStyle.NERVOUS_VETERAN, "Did you hear that?", "Keep walking.");
        add(PairStyle.NERVOUS_VETERAN, "Something moved back there.", "A sheep.");
        add(PairStyle.NERVOUS_VETERAN, "Shouldn't we have another team with us?", "No.");
        add(PairStyle.NERVOUS_VETERAN, "What if it followed us?", "Then we'll know soon.");
        add(PairStyle.NERVOUS_VETERAN, "I don't like this place.", "You don't have to.");
        add(PairStyle.NERVOUS_VETERAN, "Are you sure we're going the right way?", "No.");
        add(PairStyle.NERVOUS_VETERAN, "That doesn't help.", "Wasn't meant to.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, "I can't see anything past the trees.", "Then stop staring past the trees.");
        // Scores 1 at sunset in any weather. At sunset in clear weather the SUNSET, CLEAR entry of
        // this style outranks it.
        add(PairStyle.NERVOUS_VETERAN, TimeContext.SUNSET, WeatherContext.ANY, "It's getting dark.", "It usually does.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.ANY, WeatherContext.RAIN, "Was that footsteps or the rain?", "Doesn't matter until you see something.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.ANY, WeatherContext.SNOW, "Those prints weren't there before.", "Then remember where they go.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.ANY, WeatherContext.THUNDER, "I can't hear anything with this thunder.", "Use your eyes.");

        // First block for this style; its later batch further down is merged with it by the scan.
        add(PairStyle.GLUTTON_LAZY, "You still have food?", "No.");
        add(PairStyle.GLUTTON_LAZY, "I should've brought more bread.", "You ate it.");
        add(PairStyle.GLUTTON_LAZY, "Think we're heading back soon?", "Thinking about food again?");
        add(PairStyle.GLUTTON_LAZY, "I saved some cooked beef.", "Good for you.");
        add(PairStyle.GLUTTON_LAZY, "You want half my potato?", "Not enough to move.");
        add(PairStyle.GLUTTON_LAZY, "I'm starving.", "You've said that four times.");
        // For this style this is the only DAY entry without a weather tag, so it scores 1 in any
        // daytime weather. In daytime rain it shares the favoured draw with the two ANY, RAIN
        // entries of this style, each at score 1. In daytime clear weather the DAY, CLEAR entry
        // scores 2 and takes the favoured draw alone.
        add(PairStyle.GLUTTON_LAZY, TimeContext.DAY, WeatherContext.ANY, "I skipped breakfast for this.", "That was stupid.");
        add(PairStyle.GLUTTON_LAZY, TimeContext.SUNSET, WeatherContext.ANY, "We better be back before dinner.", "Walk faster then.");
        add(PairStyle.GLUTTON_LAZY, TimeContext.NIGHT, WeatherContext.ANY, "All I can think about is stew.", "Please stop talking.");
        add(PairStyle.GLUTTON_LAZY, TimeContext.ANY, WeatherContext.RAIN, "My bread's wet.", "Tragic.");
        add(PairStyle.GLUTTON_LAZY, TimeContext.ANY, WeatherContext.SNOW, "Hot soup would fix this.", "Nothing's fixing this.");

        // Context-free entries for this style; tagged ones follow after them.
        add(PairStyle.ROOKIE_VETERAN, "How often do patrols actually find something?", "Often enough.");
        add(PairStyle.ROOKIE_VETERAN, "Should I keep my weapon out?", "Not unless you need it.");
        add(PairStyle.ROOKIE_VETERAN, "What am I supposed to look for?", "Anything that doesn't fit.");
        add(PairStyle.ROOKIE_VETERAN, "How do you know when something's wrong?", "Usually after it's already wrong.");
        add(PairStyle.ROOKIE_VETERAN, "You make this look easy.", "It isn't.");
        add(PairStyle.ROOKIE_VETERAN, "Should we split up?", "No.");
        add(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, WeatherContext.ANY, "Do we always patrol this late?", "Sometimes later.");
        // In rain at a time with no matching time-tagged entry for this style, such as sunset,
        // this and the later ANY, RAIN entry both score 1. They then split the favoured 0.68
        // between them.
        add(PairStyle.ROOKIE_VETERAN, TimeContext.ANY, WeatherContext.RAIN, "Can tracks still be useful in rain?", "For about five minutes.");
        add(PairStyle.ROOKIE_VETERAN, TimeContext.ANY, WeatherContext.SNOW, "Fresh snow helps with tracks, right?", "Until it covers the old ones.");

        // Starts this style's first block; the tagged entries after it narrow by time or weather
        // as in the other blocks.
        add(PairStyle.TIRED_TIRED, "How long have we been out here?", "Too long.");
        add(PairStyle.TIRED_TIRED, "My legs hurt.", "Mine too.");
        add(PairStyle.TIRED_TIRED, "We're checking that side again.", "I know.");
        add(PairStyle.TIRED_TIRED, "I don't remember this hill.", "We passed it an hour ago.");
        add(PairStyle.TIRED_TIRED, "You awake?", "Barely.");
        add(PairStyle.TIRED_TIRED, "I need to sit down.", "Later.");
        // Scores 1 at sunset. It shares the favoured draw with any weather-only entry of this
        // style that fits the current weather, unless a SUNSET entry with that weather exists.
        add(PairStyle.TIRED_TIRED, TimeContext.SUNSET, WeatherContext.ANY, "Sun's going down.", "Finally.");
        add(PairStyle.TIRED_TIRED, TimeContext.NIGHT, WeatherContext.ANY, "I should be asleep.", "Same.");
        add(PairStyle.TIRED_TIRED, TimeContext.ANY, WeatherContext.RAIN, "Everything hurts more when it's wet.", "Don't start.");
        add(PairStyle.TIRED_TIRED, TimeContext.ANY, WeatherContext.SNOW, "I hate winter patrols.", "Get in line.");

        // Start of this style. Entries with a literal ellipsis as the reply are returned as given;
        // nothing interprets the text.
        add(PairStyle.CHATTY_QUIET, "You know, I thought this job would involve less walking.", "...");
        add(PairStyle.CHATTY_QUIET, "You ever think about doing something else?", "No.");
        add(PairStyle.CHATTY_QUIET, "I swear we've passed that tree already.", "Maybe.");
        add(PairStyle.CHATTY_QUIET, "You could talk once in a while.", "I do.");
        add(PairStyle.CHATTY_QUIET, "This would go faster if you said something.", "No.");
        add(PairStyle.CHATTY_QUIET, "I think I'm getting better at this.", "Sure.");
        // Scores 1 at night in any weather. With clear skies at night the NIGHT, CLEAR entry of
        // this style outranks it.
        add(PairStyle.CHATTY_QUIET, TimeContext.NIGHT, WeatherContext.ANY, "Night patrols always feel longer.", "Mm.");
        add(PairStyle.CHATTY_QUIET, TimeContext.ANY, WeatherContext.RAIN, "I actually like rain when I'm not working.", "Okay.");
        add(PairStyle.CHATTY_QUIET, TimeContext.ANY, WeatherContext.SNOW, "Snow's nice when you're looking at it from inside.", "...");
        add(PairStyle.CHATTY_QUIET, TimeContext.ANY, WeatherContext.THUNDER, "You think that hit nearby?", "No.");

        // First block for this style; the second batch further down is drawn together with it.
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "The animals are quieter here.", "That doesn't mean anything.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "This place feels wrong.", "Places don't feel.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Three broken torches in the same area.", "Or one idiot with bad luck.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "You notice how nothing's moving?", "You're moving.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "I had a bad feeling before we left.", "You always do.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Something's been watching us.", "Show me tracks.");
        // Scores 1 at night. In a night thunderstorm the NIGHT, THUNDER entry further down scores
        // 2 and is favoured, while this entry and the two ANY, THUNDER entries wait in the general
        // pool.
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.NIGHT, WeatherContext.ANY, "Devils get worse at night, don't they?", "Not because it's night.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.SUNSET, WeatherContext.ANY, "We should leave before it gets dark.", "We were assigned until dark.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.ANY, WeatherContext.RAIN, "Rain always starts before something bad happens.", "That's not how weather works.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.ANY, WeatherContext.SNOW, "Those tracks look strange.", "Those are rabbit tracks.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.ANY, WeatherContext.THUNDER, "That's a bad sign.", "That's thunder.");

        // Second batch for this style, placed far from the first. The scan in getDialogue collects
        // both batches into the same match list, so adding entries anywhere in the initializer is
        // enough.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep the path behind us clear.", "I'll watch it.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "If you see anything out of place, say it once and point.", "Got it.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't chase a sound. Find the source first.", "Right.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "We finish the route, then we write it up.", "Works for me.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Check the high ground before we cross.", "Already looking.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "If we lose the trail, we don't invent one.", "Understood.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Stay close enough to help, far enough not to get caught together.", "I know.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Any sign of a devil, we stop treating this like a routine patrol.", "Agreed.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "No reason to rush an empty stretch.", "No reason to linger either.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "If something feels wrong, verify it before calling it in.", "That's the plan.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "We don't need a fight. We need a clean route.", "Fine by me.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Save the questions for the report unless they matter now.", "Understood.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "If it's just normal mobs, we keep the route moving.", "Right.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, "No heroics if we find something bigger than the assignment.", "Agreed.");
        // Both tags fixed; matches only on clear days and, being the sole score-2 match for this
        // style then, takes the favoured draw alone.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.DAY, WeatherContext.CLEAR, "Good visibility today.", "Let's use it.");
        // Matches only at sunset without rain or thunder. At sunset in rain this entry is
        // excluded, and the SUNSET-only and RAIN-only entries, each scoring 1, share the favoured
        // draw.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.SUNSET, WeatherContext.CLEAR, "Light's going. One more stretch.", "Then we turn back.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, WeatherContext.CLEAR, "Moonlight helps, but don't trust it.", "I won't.");
        // Worked case for PROFESSIONAL_PROFESSIONAL at night in rain. There are 24 matches: 20
        // untagged, one NIGHT-only, two RAIN-only and this NIGHT, RAIN entry. Only this one scores
        // 2, so it is returned with probability 0.68 + 0.32 / 24, about 0.693. Each other match
        // gets 0.32 / 24, about 0.013.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, WeatherContext.RAIN, "Keep the torch covered. Visibility's already bad.", "Got it.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, WeatherContext.SNOW, "Fresh snow and low light. Watch the ground.", "On it.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, WeatherContext.THUNDER, "We won't hear much tonight.", "Then we keep each other in sight.");
        // Tagged by weather only, so it scores 1 under clear skies at any time. In clear weather
        // during the day, at sunset or at night, the matching time-and-CLEAR entry of this style
        // outranks it.
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.CLEAR, "Ground's dry enough to hold marks.", "I'll watch the soft patches.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.RAIN, "If we find blood, rain won't leave it long.", "Then we don't waste time.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.SNOW, "Anything fresh should stand out.", "Unless it keeps snowing.");
        add(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.ANY, WeatherContext.THUNDER, "If we need to talk, get close first.", "Understood.");

        // Second batch for this style; merged with the first by the scan.
        add(PairStyle.PROFESSIONAL_LAZY, "You're supposed to be watching the path.", "I am. Occasionally.");
        add(PairStyle.PROFESSIONAL_LAZY, "We're being paid to finish the route.", "Barely.");
        add(PairStyle.PROFESSIONAL_LAZY, "You can complain while walking.", "I was hoping for a chair.");
        add(PairStyle.PROFESSIONAL_LAZY, "Check that rise before we move on.", "It looked fine from down here.");
        add(PairStyle.PROFESSIONAL_LAZY, "You brought a weapon. Try bringing some effort too.", "Budget was tight.");
        add(PairStyle.PROFESSIONAL_LAZY, "If we find anything, you're writing the report.", "Now I'm motivated to find nothing.");
        add(PairStyle.PROFESSIONAL_LAZY, "Stop dragging your feet.", "They're attached. Hard not to.");
        add(PairStyle.PROFESSIONAL_LAZY, "We still have half the route.", "That's an upsetting amount of route.");
        add(PairStyle.PROFESSIONAL_LAZY, "You know we're not paid by the hour, right?", "That explains a lot.");
        add(PairStyle.PROFESSIONAL_LAZY, "At least pretend you're alert.", "I save that for emergencies.");
        add(PairStyle.PROFESSIONAL_LAZY, "If a devil jumps us while you're yawning, I'm blaming you.", "Put it in the report.");
        add(PairStyle.PROFESSIONAL_LAZY, "We don't get to skip a section because it looks boring.", "Terrible system.");
        add(PairStyle.PROFESSIONAL_LAZY, "Normal mobs aren't the assignment.", "Finally, something I can ignore professionally.");
        add(PairStyle.PROFESSIONAL_LAZY, "Don't sit on that block.", "I wasn't going to stay long.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.DAY, WeatherContext.CLEAR, "Perfect weather. No excuses.", "I can find one.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.SUNSET, WeatherContext.CLEAR, "Move. I want this done before dark.", "Now there's a reason.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.NIGHT, WeatherContext.CLEAR, "Keep your torch up.", "It's heavy.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.NIGHT, WeatherContext.RAIN, "Watch the path, not your boots.", "My boots are the current emergency.");
        // Scores 2 only in a night thunderstorm, where it outranks the NIGHT-only and THUNDER-only
        // entries of this style.
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.NIGHT, WeatherContext.THUNDER, "Stay close.", "Gladly. Less walking.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.ANY, WeatherContext.RAIN, "Rain doesn't cancel patrol.", "I checked.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.ANY, WeatherContext.SNOW, "Watch for tracks.", "I'm watching my toes freeze.");
        add(PairStyle.PROFESSIONAL_LAZY, TimeContext.ANY, WeatherContext.THUNDER, "You still need to pay attention.", "The sky is doing that for me.");

        // Second batch for this style. Untagged entries here join the 0-score pool alongside those
        // in the first batch.
        add(PairStyle.LAZY_LAZY, "Think anyone checks how fast we do these?", "Hope not.");
        add(PairStyle.LAZY_LAZY, "We could walk slower.", "We already are.");
        add(PairStyle.LAZY_LAZY, "Any chance the route ends at that hill?", "No chance.");
        add(PairStyle.LAZY_LAZY, "If nothing happens, this is a good patrol.", "Best kind.");
        add(PairStyle.LAZY_LAZY, "You remember why we took this job?", "No.");
        add(PairStyle.LAZY_LAZY, "Payday soon?", "Not soon enough.");
        add(PairStyle.LAZY_LAZY, "If we see a devil, I'm letting you notice it first.", "Fair.");
        add(PairStyle.LAZY_LAZY, "Could've been assigned to the base.", "Could've been dead too.");
        add(PairStyle.LAZY_LAZY, "You got any water left?", "A little.");
        add(PairStyle.LAZY_LAZY, "Should we write down that nothing happened?", "That's most reports.");
        add(PairStyle.LAZY_LAZY, "If this trail goes into a cave, I'm quitting.", "For today?");
        add(PairStyle.LAZY_LAZY, "I miss sitting down.", "I miss not being here.");
        add(PairStyle.LAZY_LAZY, "At least no one's screaming.", "Don't jinx it.");
        add(PairStyle.LAZY_LAZY, "Ever think we're underpaid?", "Constantly.");
        add(PairStyle.LAZY_LAZY, TimeContext.DAY, WeatherContext.CLEAR, "Nice day.", "Shame we're working.");
        add(PairStyle.LAZY_LAZY, TimeContext.SUNSET, WeatherContext.CLEAR, "Looks like we're almost done.", "Don't say that yet.");
        add(PairStyle.LAZY_LAZY, TimeContext.NIGHT, WeatherContext.CLEAR, "Stars are nice.", "So is sleep.");
        // In night rain this is the only score-2 match for this style, since the NIGHT, SNOW and
        // NIGHT, CLEAR entries are filtered out.
        add(PairStyle.LAZY_LAZY, TimeContext.NIGHT, WeatherContext.RAIN, "This is miserable.", "Accurate.");
        add(PairStyle.LAZY_LAZY, TimeContext.NIGHT, WeatherContext.SNOW, "Can't feel my face.", "Probably fine.");
        add(PairStyle.LAZY_LAZY, TimeContext.ANY, WeatherContext.RAIN, "Think wet reports count as reports?", "If they can read them.");
        add(PairStyle.LAZY_LAZY, TimeContext.ANY, WeatherContext.SNOW, "Our tracks are the clearest thing out here.", "Let's hope they stay that way.");
        add(PairStyle.LAZY_LAZY, TimeContext.ANY, WeatherContext.THUNDER, "If lightning gets us, does that count as work-related?", "Probably.");

        // Second batch for this style.
        add(PairStyle.PROMOTION_PROMOTION, "You heard they're moving people up again?", "I heard three names. None were ours.");
        add(PairStyle.PROMOTION_PROMOTION, "One decent case could change that.", "Then find me one.");
        add(PairStyle.PROMOTION_PROMOTION, "If we handle a devil without backup, that gets noticed.", "If we survive it.");
        add(PairStyle.PROMOTION_PROMOTION, "I want a team of my own eventually.", "So do I.");
        add(PairStyle.PROMOTION_PROMOTION, "Higher rank means better pay, right?", "Supposedly.");
        add(PairStyle.PROMOTION_PROMOTION, "Captain remembers who volunteers.", "Captain also remembers who comes back.");
        add(PairStyle.PROMOTION_PROMOTION, "You putting this patrol on your record?", "Every clean assignment counts.");
        add(PairStyle.PROMOTION_PROMOTION, "If we find tracks, I call the report.", "We'll call it together.");
        add(PairStyle.PROMOTION_PROMOTION, "You think contracts help with promotion?", "Only if they help you stay useful.");
        add(PairStyle.PROMOTION_PROMOTION, "I need something better than routine patrols.", "Routine patrols keep you alive.");
        add(PairStyle.PROMOTION_PROMOTION, "I'm not spending another year at the bottom.", "Then don't get killed this one.");
        add(PairStyle.PROMOTION_PROMOTION, "You'd take a worse contract for a better position?", "Depends on the contract.");
        add(PairStyle.PROMOTION_PROMOTION, "They promote survivors.", "They also replace them.");
        add(PairStyle.PROMOTION_PROMOTION, TimeContext.DAY, WeatherContext.CLEAR, "Easy route, clean report.", "Don't call it easy yet.");
        add(PairStyle.PROMOTION_PROMOTION, TimeContext.SUNSET, WeatherContext.CLEAR, "Finish before dark and it looks efficient.", "You really think like that?");
        add(PairStyle.PROMOTION_PROMOTION, TimeContext.NIGHT, WeatherContext.CLEAR, "Night patrols count for more, right?", "They'd better.");
        // The only NIGHT, RAIN entry for this style. In night rain it takes the favoured draw
        // alone over the NIGHT-only and RAIN-only entries.
        add(PairStyle.PROMOTION_PROMOTION, TimeContext.NIGHT, WeatherContext.RAIN, "Nobody else wanted this shift.", "Then it's ours to finish.");
        add(PairStyle.PROMOTION_PROMOTION, TimeContext.ANY, WeatherContext.RAIN, "Bad weather makes a completed route look better.", "You sound desperate.");
        add(PairStyle.PROMOTION_PROMOTION, TimeContext.ANY, WeatherContext.SNOW, "If we finish this without turning back, it counts.", "Everything counts if you write it right.");

        // Second batch for this style.
        add(PairStyle.PROMOTION_INDIFFERENT, "You never think about moving up?", "I think about going home.");
        add(PairStyle.PROMOTION_INDIFFERENT, "Better rank means better assignments.", "It means more assignments.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I signed up to get somewhere.", "I signed up to get paid.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You could at least care what the captain thinks.", "The captain isn't here.");
        add(PairStyle.PROMOTION_INDIFFERENT, "If I make senior hunter, I'm done with routes like this.", "No, you aren't.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I need a stronger contract if I want to advance.", "That sounds expensive.");
        add(PairStyle.PROMOTION_INDIFFERENT, "Would you take a promotion if they offered?", "Depends if I can refuse.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You know people notice who takes initiative.", "People notice funerals too.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I want my name on something important.", "Put it on your lunch.");
        add(PairStyle.PROMOTION_INDIFFERENT, "This job has to lead somewhere.", "Usually to another patrol.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You don't want better pay?", "I want less work.");
        add(PairStyle.PROMOTION_INDIFFERENT, "I heard senior teams get first choice on contracts.", "Good for them.");
        add(PairStyle.PROMOTION_INDIFFERENT, "You'd really stay junior forever?", "If junior keeps breathing.");
        add(PairStyle.PROMOTION_INDIFFERENT, TimeContext.DAY, WeatherContext.CLEAR, "Good day to make a good impression.", "On who?");
        add(PairStyle.PROMOTION_INDIFFERENT, TimeContext.SUNSET, WeatherContext.CLEAR, "We finish before dark, captain can't complain.", "Captain can always complain.");
        add(PairStyle.PROMOTION_INDIFFERENT, TimeContext.NIGHT, WeatherContext.CLEAR, "Extra night patrol should count toward something.", "It counts toward being tired.");
        add(PairStyle.PROMOTION_INDIFFERENT, TimeContext.NIGHT, WeatherContext.RAIN, "This better be worth something on paper.", "Paper gets wet.");
        // Weather-only tag. This style has no NIGHT, SNOW entry, so in night snow this entry
        // scores 1 and is not outranked by a score-2 entry.
        add(PairStyle.PROMOTION_INDIFFERENT, TimeContext.ANY, WeatherContext.SNOW, "Nobody can say we turned back because of weather.", "They can say whatever they want.");

        // Second batch for this style.
        add(PairStyle.COLD_COLD, "Clear ahead.", "Move.");
        add(PairStyle.COLD_COLD, "Sound to the east.", "Too far.");
        add(PairStyle.COLD_COLD, "Broken branch.", "Old.");
        add(PairStyle.COLD_COLD, "Footprints.", "Human.");
        add(PairStyle.COLD_COLD, "Keep pace.", "I am.");
        add(PairStyle.COLD_COLD, "Route bends north.", "Fine.");
        add(PairStyle.COLD_COLD, "No sign of a devil.", "Good.");
        add(PairStyle.COLD_COLD, "Cave ahead.", "Avoid it.");
        add(PairStyle.COLD_COLD, "Normal mob.", "Leave it.");
        add(PairStyle.COLD_COLD, "Blood?", "Animal.");
        add(PairStyle.COLD_COLD, "You hurt?", "No.");
        add(PairStyle.COLD_COLD, "Backup?", "Not needed.");
        add(PairStyle.COLD_COLD, "Report this?", "Not yet.");
        add(PairStyle.COLD_COLD, "Same route tomorrow?", "Probably.");
        add(PairStyle.COLD_COLD, "You knew the last pair?", "No.");
        add(PairStyle.COLD_COLD, "That's a lie.", "Keep walking.");
        add(PairStyle.COLD_COLD, TimeContext.DAY, WeatherContext.CLEAR, "Visibility's good.", "Use it.");
        add(PairStyle.COLD_COLD, TimeContext.SUNSET, WeatherContext.CLEAR, "Light's dropping.", "Keep pace.");
        add(PairStyle.COLD_COLD, TimeContext.NIGHT, WeatherContext.CLEAR, "Torch.", "Already lit.");
        add(PairStyle.COLD_COLD, TimeContext.NIGHT, WeatherContext.RAIN, "Can't hear behind us.", "Then look.");
        // Worked case for COLD_COLD in night snow. The NIGHT-only entry and both SNOW-only entries
        // score 1, and this entry scores 2. This entry alone forms the favoured subset and wins at
        // least 68 percent of draws for this style in that context.
        add(PairStyle.COLD_COLD, TimeContext.NIGHT, WeatherContext.SNOW, "Fresh prints.", "Not ours.");
        add(PairStyle.COLD_COLD, TimeContext.ANY, WeatherContext.RAIN, "Trail's gone.", "Move.");
        add(PairStyle.COLD_COLD, TimeContext.ANY, WeatherContext.SNOW, "Tracks split.", "Take the clearer set.");
        add(PairStyle.COLD_COLD, TimeContext.ANY, WeatherContext.THUNDER, "Lightning close.", "Keep moving.");

        // Second batch for this style.
        add(PairStyle.NERVOUS_VETERAN, "Do you ever stop being scared on patrol?", "No. You stop talking about it.");
        add(PairStyle.NERVOUS_VETERAN, "How many partners have you had?", "Enough.");
        add(PairStyle.NERVOUS_VETERAN, "What happened to the last one?", "Keep walking.");
        add(PairStyle.NERVOUS_VETERAN, "Do they always send teams this small?", "When they can.");
        add(PairStyle.NERVOUS_VETERAN, "What if we actually find a devil?", "Then the patrol stops being boring.");
        add(PairStyle.NERVOUS_VETERAN, "Do we call for backup first?", "If there's time.");
        add(PairStyle.NERVOUS_VETERAN, "What if there isn't?", "Then make time.");
        add(PairStyle.NERVOUS_VETERAN, "How do you know when to run?", "When staying stops helping.");
        add(PairStyle.NERVOUS_VETERAN, "Can a devil hide underground?", "Anything can hide underground.");
        add(PairStyle.NERVOUS_VETERAN, "Are contracts supposed to hurt that much?", "Usually more.");
        add(PairStyle.NERVOUS_VETERAN, "You ever regret yours?", "Every time I use it.");
        add(PairStyle.NERVOUS_VETERAN, "Do they replace hunters this fast?", "Faster.");
        add(PairStyle.NERVOUS_VETERAN, "Why does nobody talk about the people who die?", "Because we still have work.");
        add(PairStyle.NERVOUS_VETERAN, "Was joining Public Safety a bad idea?", "Bit late for that question.");
        add(PairStyle.NERVOUS_VETERAN, "Do creepers count as devil activity?", "No. Just give them space.");
        add(PairStyle.NERVOUS_VETERAN, "What about skeletons?", "Still not devils.");
        add(PairStyle.NERVOUS_VETERAN, "You're not nervous at all?", "I just do it quieter.");
        add(PairStyle.NERVOUS_VETERAN, "If I freeze up, what do I do?", "Move anyway.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.DAY, WeatherContext.CLEAR, "It's too quiet.", "It's daytime. Enjoy it.");
        // At sunset in clear weather this is the only score-2 match, which puts the SUNSET-only
        // entry of this style in the general pool only.
        add(PairStyle.NERVOUS_VETERAN, TimeContext.SUNSET, WeatherContext.CLEAR, "Do we turn back at dark?", "We turn back when the route says.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, WeatherContext.CLEAR, "I hate how far the torchlight stops.", "Then watch the edge, not the dark.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, WeatherContext.RAIN, "I can't tell if something's behind us.", "Stay where I can see you.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, WeatherContext.THUNDER, "I can't hear you over that.", "Then stay close.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.ANY, WeatherContext.RAIN, "What if the rain washes out the tracks?", "Then we stop pretending we have tracks.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.ANY, WeatherContext.SNOW, "Those prints look too big.", "They're ours.");
        add(PairStyle.NERVOUS_VETERAN, TimeContext.ANY, WeatherContext.THUNDER, "Does thunder bother devils?", "Not enough to help us.");

        // Second batch for this style.
        add(PairStyle.GLUTTON_LAZY, "You think the base still has stew?", "If nobody got there first.");
        add(PairStyle.GLUTTON_LAZY, "I brought potatoes this time.", "Congratulations.");
        add(PairStyle.GLUTTON_LAZY, "You want some bread?", "Later.");
        add(PairStyle.GLUTTON_LAZY, "I could eat an entire stack of baked potatoes.", "Please don't.");
        add(PairStyle.GLUTTON_LAZY, "Next patrol, remind me to pack better food.", "No.");
        add(PairStyle.GLUTTON_LAZY, "You ever buy anything good with this pay?", "Food. Sometimes.");
        add(PairStyle.GLUTTON_LAZY, "I swear walking makes me hungrier.", "Everything makes you hungrier.");
        add(PairStyle.GLUTTON_LAZY, "If we pass a village, I'm buying bread.", "We're not shopping.");
        add(PairStyle.GLUTTON_LAZY, "I had cooked pork in my pack.", "Had?");
        add(PairStyle.GLUTTON_LAZY, "A zombie knocked me into water last patrol.", "Did it eat your lunch too?");
        add(PairStyle.GLUTTON_LAZY, "I miss the base.", "You miss the kitchen.");
        add(PairStyle.GLUTTON_LAZY, "They should issue food with the uniform.", "They barely issue enough uniform.");
        add(PairStyle.GLUTTON_LAZY, "Think hazard pay buys dinner?", "Not a good one.");
        add(PairStyle.GLUTTON_LAZY, "If I die out here, don't let them waste my food.", "That's your concern?");
        add(PairStyle.GLUTTON_LAZY, TimeContext.DAY, WeatherContext.CLEAR, "This weather makes me want a picnic.", "You're on patrol.");
        add(PairStyle.GLUTTON_LAZY, TimeContext.SUNSET, WeatherContext.CLEAR, "Dinner better still be warm.", "Walk faster.");
        add(PairStyle.GLUTTON_LAZY, TimeContext.NIGHT, WeatherContext.CLEAR, "Night air makes me hungry.", "Breathing makes you hungry.");
        add(PairStyle.GLUTTON_LAZY, TimeContext.NIGHT, WeatherContext.RAIN, "My food's getting wet again.", "Pack it better.");
        add(PairStyle.GLUTTON_LAZY, TimeContext.ANY, WeatherContext.RAIN, "Wet bread should be illegal.", "Then stop bringing bread in the rain.");
        add(PairStyle.GLUTTON_LAZY, TimeContext.ANY, WeatherContext.SNOW, "I could really use stew.", "You said that already.");
        // Scores 1 in thunder at any time. In a daytime thunderstorm it ties with this style's
        // DAY-only entry, and the two split the favoured draw.
        add(PairStyle.GLUTTON_LAZY, TimeContext.ANY, WeatherContext.THUNDER, "If lightning cooks the pork, I'm keeping it.", "Don't.");

        // Second batch for this style.
        add(PairStyle.ROOKIE_VETERAN, "Do we report normal mobs?", "Only if they're part of something abnormal.");
        add(PairStyle.ROOKIE_VETERAN, "So zombies aren't our problem?", "Not unless they become our problem.");
        add(PairStyle.ROOKIE_VETERAN, "What about a creeper near the route?", "Give it room and keep moving.");
        add(PairStyle.ROOKIE_VETERAN, "How often do hunters die on patrol?", "Less than on hunts.");
        add(PairStyle.ROOKIE_VETERAN, "That's supposed to make me feel better?", "No.");
        add(PairStyle.ROOKIE_VETERAN, "Do contracts always have a price?", "Always.");
        add(PairStyle.ROOKIE_VETERAN, "Can the price change later?", "Read the terms before you find out.");
        add(PairStyle.ROOKIE_VETERAN, "How do you know if tracks are from a devil?", "You usually don't from tracks alone.");
        add(PairStyle.ROOKIE_VETERAN, "What if villagers report something strange?", "We listen, then verify.");
        add(PairStyle.ROOKIE_VETERAN, "Do iron golems ever attack hunters?", "If you give them a reason.");
        add(PairStyle.ROOKIE_VETERAN, "You ever get hit by one?", "Once. Don't ask.");
        add(PairStyle.ROOKIE_VETERAN, "Why don't we clear every cave we pass?", "Because we'd never finish a patrol.");
        add(PairStyle.ROOKIE_VETERAN, "How much blood is too much blood?", "Enough to stop calling it routine.");
        add(PairStyle.ROOKIE_VETERAN, "Do senior hunters get safer work?", "No.");
        add(PairStyle.ROOKIE_VETERAN, "Then what do they get?", "Better at surviving bad work.");
        add(PairStyle.ROOKIE_VETERAN, "Why does everyone hate paperwork?", "Because it survives longer than we do.");
        add(PairStyle.ROOKIE_VETERAN, "Can we use torches to mark the route?", "If you remember which ones are ours.");
        add(PairStyle.ROOKIE_VETERAN, "What if we lose each other?", "Don't.");
        add(PairStyle.ROOKIE_VETERAN, "That's it?", "That's the rule.");
        add(PairStyle.ROOKIE_VETERAN, "How do you tell fear from instinct?", "You don't need to. You need to keep moving.");
        add(PairStyle.ROOKIE_VETERAN, TimeContext.DAY, WeatherContext.CLEAR, "Is daytime actually safer?", "Usually. Don't build a career around usually.");
        add(PairStyle.ROOKIE_VETERAN, TimeContext.SUNSET, WeatherContext.CLEAR, "Do patrol rules change after dark?", "Your visibility does.");
        add(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, WeatherContext.CLEAR, "Should I keep a torch in my off hand?", "If it doesn't slow you down.");
        add(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, WeatherContext.RAIN, "How do you track anything in this?", "You don't force it. You use what survives.");
        // Weather-only, scoring 1. At sunset in rain this style has no matching time-tagged entry,
        // so this and the earlier ANY, RAIN entry split the favoured 0.68 evenly.
        add(PairStyle.ROOKIE_VETERAN, TimeContext.ANY, WeatherContext.RAIN, "Does rain hide scent too?", "Sometimes. Depends what you're tracking.");
        add(PairStyle.ROOKIE_VETERAN, TimeContext.ANY, WeatherContext.SNOW, "These tracks are easy to read.", "Fresh ones are. Old ones disappear.");
        add(PairStyle.ROOKIE_VETERAN, TimeContext.ANY, WeatherContext.THUNDER, "Would a devil use the thunder to move?", "A smart one might.");

        // Second batch for this style.
        add(PairStyle.TIRED_TIRED, "How many shifts this week?", "Too many.");
        add(PairStyle.TIRED_TIRED, "I slept three hours.", "Show-off.");
        add(PairStyle.TIRED_TIRED, "My shoulders are killing me.", "Mine gave up earlier.");
        add(PairStyle.TIRED_TIRED, "If the route goes uphill again, I'm filing a complaint.", "With who?");
        add(PairStyle.TIRED_TIRED, "I forgot what day it is.", "Workday.");
        add(PairStyle.TIRED_TIRED, "You eat yet?", "Don't remember.");
        add(PairStyle.TIRED_TIRED, "We should get paid more for this.", "We should get paid more for everything.");
        add(PairStyle.TIRED_TIRED, "I hate when the captain says 'quick patrol.'", "Nothing quick survives that sentence.");
        add(PairStyle.TIRED_TIRED, "My boots are done.", "So am I.");
        add(PairStyle.TIRED_TIRED, "If nothing happens, I'm going straight to bed.", "Same.");
        add(PairStyle.TIRED_TIRED, "We lost two people last month and somehow got more shifts.", "That's how vacancies work.");
        add(PairStyle.TIRED_TIRED, "They ever hire enough hunters?", "Not for long.");
        add(PairStyle.TIRED_TIRED, "I don't even want promotion anymore.", "You wanted promotion?");
        add(PairStyle.TIRED_TIRED, "Remember when patrols felt easy?", "No.");
        add(PairStyle.TIRED_TIRED, "Next person who says 'routine' is getting hit.", "Fair.");
        add(PairStyle.TIRED_TIRED, "You got any painkillers?", "Used mine.");
        add(PairStyle.TIRED_TIRED, TimeContext.DAY, WeatherContext.CLEAR, "Sun's too bright.", "You're just tired.");
        add(PairStyle.TIRED_TIRED, TimeContext.SUNSET, WeatherContext.CLEAR, "Almost dark.", "Almost done.");
        add(PairStyle.TIRED_TIRED, TimeContext.NIGHT, WeatherContext.CLEAR, "I can sleep standing up.", "Don't prove it.");
        add(PairStyle.TIRED_TIRED, TimeContext.NIGHT, WeatherContext.RAIN, "Cold, wet, tired.", "Good summary.");
        // The only NIGHT, SNOW entry for this style. It outranks the NIGHT-only entry and both
        // SNOW-only entries, which all score 1.
        add(PairStyle.TIRED_TIRED, TimeContext.NIGHT, WeatherContext.SNOW, "I can't feel my feet.", "Keep walking before that becomes real.");
        add(PairStyle.TIRED_TIRED, TimeContext.ANY, WeatherContext.RAIN, "My coat's soaked through.", "Mine too.");
        add(PairStyle.TIRED_TIRED, TimeContext.ANY, WeatherContext.SNOW, "Snow got in my boots.", "I don't want to know how.");
        add(PairStyle.TIRED_TIRED, TimeContext.ANY, WeatherContext.THUNDER, "At least thunder keeps me awake.", "Barely.");

        // Several entries in this batch read as a running conversation, but every call picks a
        // single entry independently. A reply-like entry, such as the one asking whether the
        // partner knew them, can therefore appear without the line it seems to answer.
        add(PairStyle.CHATTY_QUIET, "You ever think about how weird this job is?", "No.");
        add(PairStyle.CHATTY_QUIET, "No, seriously. We hunt things made out of fear.", "Mm.");
        add(PairStyle.CHATTY_QUIET, "You know we're underpaid, right?", "I know.");
        add(PairStyle.CHATTY_QUIET, "I heard the west team lost another hunter.", "...");
        add(PairStyle.CHATTY_QUIET, "You knew them?", "A little.");
        add(PairStyle.CHATTY_QUIET, "Sorry.", "It's fine.");
        add(PairStyle.CHATTY_QUIET, "I might change contracts someday.", "Why?");
        add(PairStyle.CHATTY_QUIET, "Mine hurts.", "They all do.");
        add(PairStyle.CHATTY_QUIET, "You ever patrol near a village?", "Yes.");
        add(PairStyle.CHATTY_QUIET, "People stare at the uniform.", "Mm.");
        add(PairStyle.CHATTY_QUIET, "I once had a creeper destroy half my notes.", "Okay.");
        add(PairStyle.CHATTY_QUIET, "That's all you have to say?", "Yes.");
        add(PairStyle.CHATTY_QUIET, "I think I'd be good at training rookies.", "No.");
        add(PairStyle.CHATTY_QUIET, "You answered fast.", "I did.");
        add(PairStyle.CHATTY_QUIET, "If we survive long enough, do we become veterans?", "Probably.");
        add(PairStyle.CHATTY_QUIET, "That's depressing.", "Mm.");
        add(PairStyle.CHATTY_QUIET, "Do you miss anyone from your old team?", "...");
        add(PairStyle.CHATTY_QUIET, "Right. Sorry.", "Keep walking.");
        add(PairStyle.CHATTY_QUIET, TimeContext.DAY, WeatherContext.CLEAR, "It's actually nice out today.", "Mm.");
        add(PairStyle.CHATTY_QUIET, TimeContext.SUNSET, WeatherContext.CLEAR, "Sunset looks good from here.", "Sure.");
        add(PairStyle.CHATTY_QUIET, TimeContext.NIGHT, WeatherContext.CLEAR, "You ever look at the stars on patrol?", "Sometimes.");
        add(PairStyle.CHATTY_QUIET, TimeContext.NIGHT, WeatherContext.RAIN, "Rain sounds different at night.", "It's rain.");
        add(PairStyle.CHATTY_QUIET, TimeContext.ANY, WeatherContext.RAIN, "I liked rain before this job.", "Okay.");
        add(PairStyle.CHATTY_QUIET, TimeContext.ANY, WeatherContext.SNOW, "Snow would be nice if we were inside.", "Mm.");
        add(PairStyle.CHATTY_QUIET, TimeContext.ANY, WeatherContext.THUNDER, "That one was close.", "I know.");

        // As above, some consecutive entries here read as answers to the entry before them, yet
        // they are drawn independently like all others.
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Two dead animals on one route isn't normal.", "Depends what killed them.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "My contract's been acting strange all day.", "Then say that, not 'bad feeling.'");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "The torches back there were all out.", "Torches go out.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Not all at once.", "You don't know they did.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Every time birds stop making noise, something happens.", "Sometimes they just stop making noise.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "I don't like crossing old bridges on patrol.", "That's a bridge problem, not a devil problem.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "You ever feel like a place wants you gone?", "No.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "That's because you don't pay attention.", "I pay attention to evidence.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Three patrols vanished near caves last year.", "Different caves.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Still caves.", "That's not a pattern.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "My grandmother said never follow lights into a swamp.", "Your grandmother wasn't writing this report.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "If we find a circle of redstone, I'm leaving.", "If we find one, we'll inspect it.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "You'd inspect a curse if it had straight lines.", "If it had evidence.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "The animals know before we do.", "Animals panic at skeletons too.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, "Broken glass, dead crops, no tracks. You call that normal?", "I call it incomplete.");
        // DAY, CLEAR, so it scores 2 and is favoured only on clear days.
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.DAY, WeatherContext.CLEAR, "Clear skies after a bad dream. I don't like it.", "Those things are unrelated.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.SUNSET, WeatherContext.CLEAR, "Sunset's when things start moving.", "Lots of things move all day.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.NIGHT, WeatherContext.CLEAR, "You hear that echo?", "Sound carries at night.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.NIGHT, WeatherContext.RAIN, "Rain hides footsteps.", "That part is actually true.");
        // Worked case for SUPERSTITIOUS_SKEPTIC in a night thunderstorm. One NIGHT-only entry and
        // two THUNDER-only entries score 1, and this entry scores 2. This entry is the whole
        // favoured subset.
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.NIGHT, WeatherContext.THUNDER, "Thunder's covering something.", "Thunder is covering everything.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.ANY, WeatherContext.RAIN, "Rain after clear weather. Bad sign.", "Changing weather.");
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.ANY, WeatherContext.SNOW, "No animal tracks. Nothing.", "Fresh snow.");
        // Weather-only, score 1. It reaches the favoured subset only in daytime or sunset thunder,
        // where this style has no fixed-time THUNDER entry.
        add(PairStyle.SUPERSTITIOUS_SKEPTIC, TimeContext.ANY, WeatherContext.THUNDER, "Lightning hit near the route.", "Then avoid the fire.");
    }

    /**
     * Returns a new two-element array holding the opening line and then the reply. Style, context
     * and entry are chosen afresh on every call, so two calls at the same place can give different
     * pairs. Random draws happen in a fixed order: the style index first, then a float only when
     * some match carries a tag, then the entry index. With a seeded source this order fixes which
     * pair comes out.
     */
    public static String[] getDialogue(ServerLevel level, BlockPos position, RandomSource random) {
        // A null argument yields the fixed pair instead of an exception. The level and position
        // are needed to read time and weather, and the random source is needed for every draw.
        if (level == null || position == null || random == null) {
            return new String[]{"Keep moving.", "Okay."};
        }

        // Context is read once per call, before the scan, so every entry is tested against the
        // same time and weather.
        TimeContext time = getTimeContext(level);
        WeatherContext weather = getWeatherContext(level, position);
        PairStyle[] styles = PairStyle.values();
        // With twelve constants nextInt gives 0 to 11, mapping to the constants in declaration
        // order.
        PairStyle style = styles[random.nextInt(styles.length)];

        List<Dialogue> matching = new ArrayList<>();
        // Starts below the lowest possible score of 0, so the first match always raises it. It
        // stays -1 only if nothing matched.
        int highestSpecificity = -1;

        // A single pass both collects the matches and tracks their top score, so the later filter
        // can work on the match list without calling matches again.
        for (Dialogue dialogue : DIALOGUES) {
            if (!dialogue.matches(style, time, weather)) {
                continue;
            }

            matching.add(dialogue);
            // Holds the highest score seen so far, between 0 and 2 once any entry has matched.
            highestSpecificity = Math.max(highestSpecificity, dialogue.specificity());
        }

        // Same fixed pair as for null arguments. Reached when the drawn style has no entry fitting
        // the current context.
        if (matching.isEmpty()) {
            return new String[]{"Keep moving.", "Okay."};
        }

        // Most of the time, favour the lines most closely tied to the current time and weather.
        boolean preferSpecific = highestSpecificity > 0 && random.nextFloat() < 0.68F;

        // The float is drawn only when some match scores above 0, because && stops at the first
        // false operand. When every match is untagged, the general draw runs without consuming
        // that float. nextFloat lies in [0, 1), so the favoured branch is taken with probability
        // 0.68.
        if (preferSpecific) {
            // Built per call from the match list; entries below the top score, even non-zero ones,
            // are excluded here and stay reachable only through the general draw.
            List<Dialogue> specific = new ArrayList<>();

            for (Dialogue dialogue : matching) {
                // Keeps only the matches whose score equals the top score.
                if (dialogue.specificity() == highestSpecificity) {
                    specific.add(dialogue);
                }
            }

            // The list cannot be empty here, because highestSpecificity was taken from one of the
            // matches, so at least that entry passes the equality test.
            Dialogue chosen = specific.get(random.nextInt(specific.size()));
            // A new array is built from the record's fields on each return.
            return new String[]{chosen.first(), chosen.second()};
        }

        // Uniform over all matches, including the top-scoring ones. A top-score entry's total
        // chance is therefore 0.68 divided by the favoured subset size, plus 0.32 divided by the
        // full match count.
        Dialogue chosen = matching.get(random.nextInt(matching.size()));
        return new String[]{chosen.first(), chosen.second()};
    }

    /**
     * Maps the level's day time onto three bands of a 24000-tick cycle. The ranges are half-open:
     * a tick of exactly 11000 is SUNSET, 13000 is NIGHT and 23000 is DAY.
     */
    public static TimeContext getTimeContext(ServerLevel level) {
        // getDayTime keeps counting past one day, so the count is reduced to a tick within the
        // cycle. floorMod rather than % keeps a negative count in range: -500 becomes 23500, which
        // falls in DAY. Example: 37500 reduces to 13500, which is NIGHT.
        long dayTime = Math.floorMod(level.getDayTime(), 24000L);

        // 2000 ticks of the cycle fall in this band.
        if (dayTime >= 11000L && dayTime < 13000L) {
            return TimeContext.SUNSET;
        }

        // 10000 ticks, the largest band; the remaining 12000 ticks go to DAY.
        if (dayTime >= 13000L && dayTime < 23000L) {
            return TimeContext.NIGHT;
        }

        // Covers 0 to 10999 and the wrap-around from 23000 to 23999.
        return TimeContext.DAY;
    }

    /**
     * Thunder has priority, then the level's rain flag. The biome's precipitation at the position
     * is consulted only while it is raining. A thunderstorm is reported as THUNDER whatever the
     * biome, and fine weather is reported as CLEAR even in a snowy biome.
     */
    public static WeatherContext getWeatherContext(ServerLevel level, BlockPos position) {
        // Checked before isRaining, so THUNDER wins whenever the level reports thunder,
        // independent of the biome and position.
        if (level.isThundering()) {
            return WeatherContext.THUNDER;
        }

        // With no rain the biome is never read, so the position only matters while it is raining.
        if (!level.isRaining()) {
            return WeatherContext.CLEAR;
        }

        // getBiome returns a holder, and value() unwraps it to the biome itself.
        Biome biome = level.getBiome(position).value();
        // Asked at this block position, so two positions in the same rainstorm can report
        // different weather.
        Biome.Precipitation precipitation = biome.getPrecipitationAt(position);

        if (precipitation == Biome.Precipitation.SNOW) {
            return WeatherContext.SNOW;
        }

        if (precipitation == Biome.Precipitation.RAIN) {
            return WeatherContext.RAIN;
        }

        // The remaining case is no precipitation at this position, such as a dry biome while the
        // level rains. It is reported as CLEAR, so entries tagged CLEAR can match there.
        return WeatherContext.CLEAR;
    }

    /**
     * Shorthand that forwards with ANY for both tags, producing an entry of specificity 0.
     */
    private static void add(PairStyle style, String first, String second) {
        add(style, TimeContext.ANY, WeatherContext.ANY, first, second);
    }

    /**
     * The only method that appends to DIALOGUES. It performs no checks: null tags or texts and
     * duplicate entries are stored as given. A null tag would simply never equal the current
     * context in matches.
     */
    private static void add(
            PairStyle style,
            TimeContext time,
            WeatherContext weather,
            String first,
            String second
    ) {
        // Appends at the end, so insertion order in the initializer is the order the scan visits.
        // That order has no effect on which entry is chosen.
        DIALOGUES.add(new Dialogue(style, time, weather, first, second));
    }
}
