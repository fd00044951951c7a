/*
 * Picks a two-line exchange for a pair of devil hunters fighting a devil, based on how the fight
 * is going and where it happens. A static table of Dialogue rows is filled once during class
 * initialization through the add helpers. Each row belongs to one PairStyle and carries context
 * filters, where ANY means no constraint. getDialogue works out the current time, weather,
 * temperature, biome, battle state, threat class and injury level, draws one PairStyle at random,
 * and keeps every row that matches. It then usually picks among the most specific matches and
 * returns the opening line and its reply, or a fixed fallback pair when input is missing.
 */
package net.mivevex.chainsawman.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.biome.Biome;
import net.mivevex.chainsawman.entity.DevilHunterEntity;

/**
 * Holds no state beyond the shared DIALOGUES table, and every member reachable from outside is
 * static, so callers go straight to getDialogue without building an instance.
 */
public final class PublicSafetyDevilHuntMessages {
	/**
	 * Private so the class cannot be instantiated; nothing here needs per-instance data.
	 */
	private PublicSafetyDevilHuntMessages() {
	}

	/**
	 * Time-of-day bucket used both to tag rows and to describe the world at call time. ANY appears
	 * only on rows as a wildcard. getTimeContext returns DAY, SUNSET or NIGHT and never ANY, so a
	 * row tagged ANY matches at every hour.
	 */
	public enum TimeContext {
		ANY,
		DAY,
		SUNSET,
		NIGHT
	}

	/**
	 * Weather bucket. getWeatherContext yields THUNDER, CLEAR, RAIN or SNOW. No row in the table
	 * is tagged CLEAR, so in clear weather only rows whose weather filter is ANY can match.
	 */
	public enum WeatherContext {
		ANY,
		CLEAR,
		RAIN,
		SNOW,
		THUNDER
	}

	/**
	 * Temperature bucket taken from the biome's base temperature. getTemperatureContext can return
	 * TEMPERATE, but no row targets it, so in temperate biomes temperature filtering simply leaves
	 * the wildcard rows.
	 */
	public enum TemperatureContext {
		ANY,
		COLD,
		TEMPERATE,
		HOT
	}

	/**
	 * Coarse biome family, derived by substring tests on the biome key path in getBiomeContext.
	 * OTHER is the catch-all result, and no row is tagged OTHER. DESERT has rows for only two
	 * styles, and TAIGA, SAVANNA and SNOWY for one each, so for most styles these values add no
	 * candidates of their own.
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
	 * Mirror of PublicSafetyDevilHunt.BattleState plus the ANY wildcard; getDialogue maps the
	 * three states one to one. A concrete battle tag is worth 3 in specificity, the heaviest
	 * single dimension.
	 */
	public enum BattleContext {
		ANY,
		HUNTERS_ADVANTAGE,
		BALANCED,
		DEVIL_ADVANTAGE
	}

	/**
	 * Mirror of PublicSafetyThreatScaling.ThreatClass plus ANY, mapped one to one in getDialogue.
	 * A concrete threat tag adds 2 to a row's specificity. Matching compares for equality, so a
	 * SEVERE row does not match an EXTREME fight.
	 */
	public enum ThreatContext {
		ANY,
		LOW,
		MODERATE,
		HIGH,
		SEVERE,
		EXTREME
	}

	/**
	 * How much of the hunter group is hurt, as computed by getInjuryContext: NONE, SOME or MANY,
	 * never ANY. A concrete injury tag adds 2 to specificity, the same weight as a threat tag.
	 */
	public enum InjuryContext {
		ANY,
		NONE,
		SOME,
		MANY
	}

	/**
	 * Personality pairing for the two speakers. getDialogue draws one of these fourteen values
	 * uniformly on each call, so each style has probability 1/14 however many rows it owns. Every
	 * style in the table has at least one unconditional row, which keeps the match list from being
	 * empty. A constant added here without rows of its own would produce the fallback pair
	 * whenever it is drawn.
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
		RECKLESS_VETERAN,
		PESSIMIST_PROFESSIONAL,
		MORBID_CALM
	}

	/**
	 * One table row: the style it belongs to, seven context filters where ANY means unconstrained,
	 * and the opening line and its reply, which getDialogue returns in that order. Rows are
	 * records with final components, so nothing can alter a row once the static block has built
	 * it.
	 */
	private record Dialogue(
			PairStyle style,
			BattleContext battle,
			ThreatContext threat,
			InjuryContext injury,
			TimeContext time,
			WeatherContext weather,
			TemperatureContext temperature,
			BiomeContext biome,
			String first,
			String second
	) {
		/**
		 * Decides whether this row can be used for the drawn style and the resolved world context.
		 * The style must be equal. Each other filter passes when it is ANY or equal to the current
		 * value, and the checks stop at the first mismatch. Example: a row tagged DEVIL_ADVANTAGE
		 * with everything else ANY matches at any time, in any weather, threat or injury level,
		 * but only while the devil has the upper hand.
		 */
		private boolean matches(PairStyle requestedStyle, BattleContext currentBattle, ThreatContext currentThreat,
				InjuryContext currentInjury, TimeContext currentTime, WeatherContext currentWeather,
				TemperatureContext currentTemperature, BiomeContext currentBiome) {
			// Style is never a wildcard, because PairStyle has no ANY constant, so rows of other
			// personalities are always rejected here.
			if (this.style != requestedStyle) {
				return false;
			}
			// The same pattern holds for each remaining dimension: ANY on the row accepts
			// anything, otherwise the two values must be identical. The current values passed in
			// are never ANY, so a concrete row value only matches that same concrete value.
			if (this.battle != BattleContext.ANY && this.battle != currentBattle) {
				return false;
			}
			if (this.threat != ThreatContext.ANY && this.threat != currentThreat) {
				return false;
			}
			if (this.injury != InjuryContext.ANY && this.injury != currentInjury) {
				return false;
			}
			if (this.time != TimeContext.ANY && this.time != currentTime) {
				return false;
			}
			if (this.weather != WeatherContext.ANY && this.weather != currentWeather) {
				return false;
			}
			if (this.temperature != TemperatureContext.ANY && this.temperature != currentTemperature) {
				return false;
			}
			// The biome filter is folded into the return and follows the same ANY-or-equal rule as
			// the guards above.
			return this.biome == BiomeContext.ANY || this.biome == currentBiome;
		}

		/**
		 * Scores how narrowly a row is targeted, so getDialogue can prefer the best-fitting lines.
		 * Battle counts 3, threat and injury count 2 each, and time, weather, temperature and
		 * biome count 1 each, giving a theoretical maximum of 11. The add helpers never set more
		 * than two filters, so table rows score only 0, 1, 2, 3 or 5.
		 */
		private int specificity() {
			int score = 0;
			// Battle outweighs any other single tag, so a row keyed to who is winning beats a
			// threat-only or injury-only row when both match.
			if (this.battle != BattleContext.ANY) {
				score += 3;
			}
			// Threat and injury tie at 2. A threat-only row and an injury-only row that both match
			// would therefore land in the same pool if nothing scored higher.
			if (this.threat != ThreatContext.ANY) {
				score += 2;
			}
			if (this.injury != InjuryContext.ANY) {
				score += 2;
			}
			// Each environmental tag adds only 1. A row tagged for battle and injury, or for
			// battle and threat, reaches 5 and outranks any single environmental tag.
			if (this.time != TimeContext.ANY) {
				score++;
			}
			if (this.weather != WeatherContext.ANY) {
				score++;
			}
			if (this.temperature != TemperatureContext.ANY) {
				score++;
			}
			if (this.biome != BiomeContext.ANY) {
				score++;
			}
			// Example: a row from addBattleInjury with HUNTERS_ADVANTAGE and MANY scores 3 + 2 =
			// 5, a row from addWeather scores 1, and a row from add scores 0.
			return score;
		}
	}

	/**
	 * Shared, append-only list of every row. It must be declared above the static block because
	 * static initializers run in textual order; if the block came first, the helpers would find
	 * this field still null and throw. Nothing appends after class initialization, because the
	 * helpers are private and called only from that block.
	 */
	private static final List<Dialogue> DIALOGUES = new ArrayList<>();

	static {
		// Rows are appended in the order written, but the order carries no meaning for
		// probability. getDialogue scans the whole list and picks uniformly within a pool, so
		// regrouping lines changes only list positions. Unconditional rows such as this one, from
		// add, score 0 and form each style's base pool.
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep it between us.", "Moving.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't let it break away.", "I see it.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Watch its movement.", "Watching.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep your distance until it commits.", "Understood.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't chase it blindly.", "I won't.");
		// Battle-keyed rows score 3. This style, like every other style in the table, owns rows
		// for all three battle states. The best match for any draw is therefore at least 3, which
		// leaves the 0-scored add rows reachable only through the uniform branch.
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, "Don't let up now.", "I won't.");
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, "Keep the pressure on.", "Already moving.");
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.BALANCED, "Don't overcommit.", "Wasn't planning to.");
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, "It's pushing us back.", "Then stop giving ground.");
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, "We're losing space.", "Stay together.");
		// Injury-only rows score 2. Every style owns battle rows scoring 3, so an injury-only row
		// never enters the preferred pool and can only come out of the uniform pick over all
		// matches.
		addInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, InjuryContext.MANY, "We're too spread out.", "Fall back together.");
		// Threat-only rows also score 2 and are reached only the same way as injury-only rows. The
		// same wording may appear in several rows; each copy is a separate candidate and adds its
		// own weight.
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.EXTREME, "Nobody fights this alone.", "Wasn't planning to.");

		// Each style's rows are split across more than one stretch of this block. Matching ignores
		// grouping, so all of them feed the same pool when this style is drawn.
		add(PairStyle.PROFESSIONAL_LAZY, "Move.", "I am moving.");
		add(PairStyle.PROFESSIONAL_LAZY, "A little faster.", "That's subjective.");
		add(PairStyle.PROFESSIONAL_LAZY, "Stop backing away.", "It keeps coming closer.");
		add(PairStyle.PROFESSIONAL_LAZY, "Take the other side.", "Sure.");
		add(PairStyle.PROFESSIONAL_LAZY, "You could help.", "I am helping.");
		// Identical text can be registered under different styles, as with this opening and a
		// LAZY_LAZY row further down. Because style must match exactly, the two never compete
		// within one call.
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.HUNTERS_ADVANTAGE, "This is finally going our way.", "Good. I'm tired.");
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.BALANCED, "Stay focused.", "Unfortunately, I am.");
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.DEVIL_ADVANTAGE, "Stop complaining and move.", "I'm doing both.");
		addInjury(PairStyle.PROFESSIONAL_LAZY, InjuryContext.MANY, "We're getting hurt.", "I noticed.");
		// Time rows score 1 and match only when getTimeContext resolves to the same bucket. NIGHT
		// covers day time 13000 through 22999 after reduction modulo 24000.
		addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.NIGHT, "Keep it where we can see it.", "Then tell it to stop moving.");
		// Rows of a style surface only on the one-in-fourteen draws that pick that style. Adding
		// rows here changes the odds within LAZY_LAZY but leaves every other style's odds
		// untouched.
		add(PairStyle.LAZY_LAZY, "You wanna take the front?", "No.");
		add(PairStyle.LAZY_LAZY, "This one's annoying.", "Very.");
		add(PairStyle.LAZY_LAZY, "Think somebody else is coming?", "Hope so.");
		add(PairStyle.LAZY_LAZY, "Can this end soon?", "Ask it.");
		add(PairStyle.LAZY_LAZY, "I hate field work.", "Same.");
		// When a style holds several rows with the same battle tag, those rows split the preferred
		// pick evenly among themselves, unless a 5-scored row also matches and displaces them.
		addBattle(PairStyle.LAZY_LAZY, BattleContext.HUNTERS_ADVANTAGE, "This is finally going our way.", "Finally.");
		addBattle(PairStyle.LAZY_LAZY, BattleContext.BALANCED, "This is taking forever.", "Feels longer.");
		addBattle(PairStyle.LAZY_LAZY, BattleContext.DEVIL_ADVANTAGE, "This was a bad assignment.", "Most are.");
		addInjury(PairStyle.LAZY_LAZY, InjuryContext.MANY, "Everything hurts.", "Same.");
		// All of a style's matching rows, specific ones included, share the uniform 18 percent
		// branch. Every extra unconditional row therefore slightly dilutes each other row's chance
		// in that branch.
		add(PairStyle.PROMOTION_PROMOTION, "Don't let it get away.", "I want this on the report.");
		add(PairStyle.PROMOTION_PROMOTION, "Stay close. We finish this together.", "And both names go down.");
		add(PairStyle.PROMOTION_PROMOTION, "Captain better hear about this one.", "They will.");
		add(PairStyle.PROMOTION_PROMOTION, "Don't miss.", "You don't miss either.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.HUNTERS_ADVANTAGE, "This is ours.", "Don't say that yet.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.HUNTERS_ADVANTAGE, "We finish this clean, somebody notices.", "That's why I'm still standing.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.DEVIL_ADVANTAGE, "We're not losing this assignment.", "Then start hitting harder.");
		// A SEVERE row matches only when the threat class maps to SEVERE. It does not match
		// EXTREME, because threat filters compare for equality rather than acting as a minimum.
		addThreat(PairStyle.PROMOTION_PROMOTION, ThreatContext.SEVERE, "This one counts.", "They better count it.");
		addThreat(PairStyle.PROMOTION_PROMOTION, ThreatContext.EXTREME, "If we walk away from this, we're moving up.", "Walk away first.");
		// The style draw ignores the hunters involved and the devil; it uses only the random
		// source. Any group can therefore be given this pairing.
		add(PairStyle.PROMOTION_INDIFFERENT, "This could be good for my record.", "Okay.");
		add(PairStyle.PROMOTION_INDIFFERENT, "You could at least try to look impressive.", "Why?");
		add(PairStyle.PROMOTION_INDIFFERENT, "Captain's going to remember this.", "Maybe.");
		add(PairStyle.PROMOTION_INDIFFERENT, "If we kill this cleanly, I might finally move up.", "Sure.");
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.HUNTERS_ADVANTAGE, "We're actually doing well.", "Good.");
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.DEVIL_ADVANTAGE, "This is going badly.", "Looks like it.");
		addInjury(PairStyle.PROMOTION_INDIFFERENT, InjuryContext.MANY, "This is ruining my chances.", "Probably.");
		// Lines are stored and returned exactly as written. This class applies no formatting,
		// trimming or length checks, so the text a caller receives is the literal from the table.
		add(PairStyle.COLD_COLD, "Left.", "Seen.");
		add(PairStyle.COLD_COLD, "Behind you.", "I know.");
		add(PairStyle.COLD_COLD, "Again.", "Moving.");
		add(PairStyle.COLD_COLD, "Too close.", "Then move.");
		add(PairStyle.COLD_COLD, "Your side.", "Seen.");
		// Within this style, each of HUNTERS_ADVANTAGE, BALANCED and DEVIL_ADVANTAGE has its own
		// rows. Exactly one of these groups is eligible per call, because getDialogue maps the
		// battle state to a single value.
		addBattle(PairStyle.COLD_COLD, BattleContext.HUNTERS_ADVANTAGE, "Don't ease up.", "Wasn't going to.");
		addBattle(PairStyle.COLD_COLD, BattleContext.BALANCED, "Still strong.", "So are we.");
		addBattle(PairStyle.COLD_COLD, BattleContext.DEVIL_ADVANTAGE, "Bad angle.", "Change it.");
		addInjury(PairStyle.COLD_COLD, InjuryContext.MANY, "We're hurt.", "Still alive.");
		addThreat(PairStyle.COLD_COLD, ThreatContext.EXTREME, "Bad one.", "I noticed.");

		// Rows sharing both a style and a battle tag, like the two DEVIL_ADVANTAGE rows just
		// below, are drawn with equal weight in the preferred pick. Later rows with the same style
		// and tag join that pool too.
		add(PairStyle.NERVOUS_VETERAN, "It's looking at me.", "Good. Keep it looking at you.");
		add(PairStyle.NERVOUS_VETERAN, "Do I keep backing up?!", "Not in a straight line.");
		add(PairStyle.NERVOUS_VETERAN, "I can't tell what it's doing.", "Then watch before you move.");
		add(PairStyle.NERVOUS_VETERAN, "Was that supposed to happen?", "No.");
		add(PairStyle.NERVOUS_VETERAN, "That's not helping!", "Wasn't meant to.");
		add(PairStyle.NERVOUS_VETERAN, "Can we fall back?", "Not yet.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "We're doing okay, right?", "For now.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.BALANCED, "Are we winning?", "Ask me later.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.DEVIL_ADVANTAGE, "We're losing this.", "Then stop watching and fight.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.DEVIL_ADVANTAGE, "It's stronger than the report said!", "I noticed.");
		addInjury(PairStyle.NERVOUS_VETERAN, InjuryContext.MANY, "A lot of us are hurt.", "A lot of us are still moving.");
		// For styles drawn in an EXTREME fight, a battle-plus-threat row at 5 outranks this
		// threat-only row. This row only comes out of the uniform branch.
		addThreat(PairStyle.NERVOUS_VETERAN, ThreatContext.EXTREME, "Why did they send us after this?!", "Because we're here.");
		// ROOKIE_VETERAN rows begin here. As with every style, the unconditional ones only come
		// out of the uniform 18 percent pick, because battle rows always outrank them.
		add(PairStyle.ROOKIE_VETERAN, "Where do you want me?", "Anywhere it isn't looking.");
		add(PairStyle.ROOKIE_VETERAN, "Do I go in now?", "No.");
		add(PairStyle.ROOKIE_VETERAN, "Do I move up?", "Not yet.");
		add(PairStyle.ROOKIE_VETERAN, "How do you know when to move?", "You stop asking.");
		add(PairStyle.ROOKIE_VETERAN, "I thought these were slower.", "Some are.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "Is it almost over?", "If nobody gets stupid.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.BALANCED, "This feels close.", "Because it is.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.DEVIL_ADVANTAGE, "Should we retreat?", "Not while we still have a line.");
		// An injury-only MANY row like this competes only in the uniform branch. Every style also
		// has battle-plus-injury MANY rows at 5, which take the preferred pick whenever injuries
		// are MANY.
		addInjury(PairStyle.ROOKIE_VETERAN, InjuryContext.MANY, "What do we do if someone drops?", "Keep the devil off them.");
		addThreat(PairStyle.ROOKIE_VETERAN, ThreatContext.EXTREME, "You've fought one this strong before?", "Unfortunately.");
		// TIRED_TIRED rows begin here. A first line may be short or contextual; it is returned
		// alongside its own reply only, never chained to another row.
		add(PairStyle.TIRED_TIRED, "My arms are done.", "Mine too.");
		add(PairStyle.TIRED_TIRED, "How long has this been going?", "Too long.");
		add(PairStyle.TIRED_TIRED, "I'm gonna sleep for a week.", "Get through tonight first.");
		add(PairStyle.TIRED_TIRED, "You still good?", "No.");
		add(PairStyle.TIRED_TIRED, "Same.", "...");
		addBattle(PairStyle.TIRED_TIRED, BattleContext.HUNTERS_ADVANTAGE, "Please just die already.", "It's getting there.");
		addBattle(PairStyle.TIRED_TIRED, BattleContext.DEVIL_ADVANTAGE, "I don't have another round in me.", "Then make this one count.");
		addInjury(PairStyle.TIRED_TIRED, InjuryContext.MANY, "Everything hurts.", "Don't think about it.");
		// NIGHT is the only time bucket this style targets in this stretch. DAY and SUNSET rows
		// for it are added later in the block, and all of them count toward the same candidate
		// set.
		addTime(PairStyle.TIRED_TIRED, TimeContext.NIGHT, "I should be asleep.", "Later.");
		// CHATTY_QUIET rows begin here. A reply of three dots is an ordinary string and is
		// returned like any other line.
		add(PairStyle.CHATTY_QUIET, "You know, this would've been a quiet shift otherwise.", "...");
		add(PairStyle.CHATTY_QUIET, "You think it understands us?", "No.");
		add(PairStyle.CHATTY_QUIET, "I think it's angry.", "Obviously.");
		add(PairStyle.CHATTY_QUIET, "You could warn me before it jumps.", "Move.");
		add(PairStyle.CHATTY_QUIET, "That's the warning?", "Yes.");
		addBattle(PairStyle.CHATTY_QUIET, BattleContext.HUNTERS_ADVANTAGE, "I think we're winning.", "Don't.");
		addBattle(PairStyle.CHATTY_QUIET, BattleContext.DEVIL_ADVANTAGE, "This is bad, right?", "Yes.");
		// Rain rows need getWeatherContext to return RAIN. That happens only when the level is
		// raining but not thundering and the biome's precipitation at the position is rain; during
		// a thunderstorm THUNDER is returned, so these rows drop out.
		addWeather(PairStyle.CHATTY_QUIET, WeatherContext.RAIN, "I can't tell what's blood and what's water anymore.", "Then watch it.");
		// GLUTTON_LAZY rows begin here. They are picked with the same rules as every other style:
		// uniformly among the top scorers 82 percent of the time, or uniformly among all matches
		// otherwise.
		add(PairStyle.GLUTTON_LAZY, "I was supposed to eat before this.", "Should've eaten.");
		add(PairStyle.GLUTTON_LAZY, "You still have bread?", "We're fighting.");
		add(PairStyle.GLUTTON_LAZY, "That's not a no.", "No.");
		add(PairStyle.GLUTTON_LAZY, "I'm starving.", "Then don't die.");
		addBattle(PairStyle.GLUTTON_LAZY, BattleContext.HUNTERS_ADVANTAGE, "If this dies soon, I'm eating.", "Motivating.");
		addBattle(PairStyle.GLUTTON_LAZY, BattleContext.DEVIL_ADVANTAGE, "I'm gonna die hungry.", "Could be worse.");
		addTime(PairStyle.GLUTTON_LAZY, TimeContext.NIGHT, "I could really go for stew.", "Please focus.");
		// Cold rows need a biome base temperature of 0.15 or lower. At 0.16 the temperature
		// resolves to TEMPERATE, and no row targets that value.
		addTemperature(PairStyle.GLUTTON_LAZY, TemperatureContext.COLD, "Hot food after this.", "If there's an after.");
		// RECKLESS_VETERAN rows begin here. The first string is what getDialogue returns at index
		// 0 and the reply at index 1.
		add(PairStyle.RECKLESS_VETERAN, "I'm going in.", "No, you're not.");
		add(PairStyle.RECKLESS_VETERAN, "I can hit it from here.", "So can it.");
		add(PairStyle.RECKLESS_VETERAN, "Cover me.", "Stop making plans alone.");
		add(PairStyle.RECKLESS_VETERAN, "I almost had it.", "You almost lost an arm.");
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "One more rush.", "One normal attack.");
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.DEVIL_ADVANTAGE, "I can still take it.", "No.");
		addInjury(PairStyle.RECKLESS_VETERAN, InjuryContext.MANY, "We're already hurt.", "Exactly why you're staying here.");
		// PESSIMIST_PROFESSIONAL rows begin here. Two DEVIL_ADVANTAGE rows below read as a
		// sequence, but each is chosen on its own, so either can be returned without the other.
		add(PairStyle.PESSIMIST_PROFESSIONAL, "This is going to get worse.", "Probably.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "Something always goes wrong.", "Then expect it.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "We should've brought another team.", "We didn't.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "I hate when I'm right.", "Focus.");
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, "It's going too well.", "Don't start.");
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, "There it is.", "What?");
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, "The part where everything goes wrong.", "Keep moving.");
		addThreat(PairStyle.PESSIMIST_PROFESSIONAL, ThreatContext.EXTREME, "We're not all walking back.", "You don't know that.");
		// MORBID_CALM rows begin here, the last of the fourteen styles to get unconditional rows
		// in this first stretch.
		add(PairStyle.MORBID_CALM, "One bad hit and I'm done.", "Then don't give it one.");
		add(PairStyle.MORBID_CALM, "Think it knows we're scared?", "Probably.");
		add(PairStyle.MORBID_CALM, "Interesting way to spend a shift.", "Could be shorter.");
		add(PairStyle.MORBID_CALM, "If I die, don't let it eat me.", "Okay.");
		addBattle(PairStyle.MORBID_CALM, BattleContext.HUNTERS_ADVANTAGE, "We're doing better than it is.", "For now.");
		addBattle(PairStyle.MORBID_CALM, BattleContext.DEVIL_ADVANTAGE, "Think it picked which one of us dies first?", "Stop wondering.");
		addInjury(PairStyle.MORBID_CALM, InjuryContext.MANY, "We're leaking everywhere.", "That's one way to describe it.");
		// Environmental rows for several styles are collected here. Their placement after the
		// style groups has no effect on selection. With battle rows always scoring 3, these
		// weather rows at 1 are returned only through the uniform branch.
		addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.RAIN, "Rain's making it harder to read.", "Watch its movement instead.");
		addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.RAIN, "I can't see the ground!", "Then stop looking at the ground.");
		addWeather(PairStyle.COLD_COLD, WeatherContext.RAIN, "Slippery.", "Adjust.");
		// SNOW rows need the level to be raining without thunder and the biome's precipitation at
		// the exact position to be snow. Nearby positions in a different biome or at a different
		// height can therefore resolve differently.
		addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.SNOW, "Don't lose your footing.", "I won't.");
		addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.SNOW, "I can barely see where I'm stepping.", "Then slow down.");
		addWeather(PairStyle.LAZY_LAZY, WeatherContext.SNOW, "I hate snow.", "Noted.");
		// THUNDER is checked before rain in getWeatherContext. These rows can therefore match even
		// where the biome would show no precipitation.
		addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.THUNDER, "Stay where I can see you.", "Can't hear anything anyway.");
		addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.THUNDER, "I can't hear you!", "Then watch me!");
		addWeather(PairStyle.COLD_COLD, WeatherContext.THUNDER, "Too loud.", "Use signals.");
		// Night rows for three styles. Each style's night rows match only on draws of that style,
		// so this stretch adds nothing for the other eleven.
		addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, "Don't lose it in the dark.", "I have eyes on it.");
		addTime(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, "I can't see past it.", "You don't need to.");
		addTime(PairStyle.COLD_COLD, TimeContext.NIGHT, "Movement right.", "Seen.");
		// SUNSET spans reduced day time 11000 through 12999, only a twelfth of the cycle, so
		// sunset rows are eligible on relatively few calls.
		addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.SUNSET, "Finish this before dark.", "Tell it that.");
		// Temperature rows compare the biome's base temperature bucket, which does not depend on
		// the hunters' height. Weather, by contrast, reads precipitation at the given position.
		addTemperature(PairStyle.PROFESSIONAL_PROFESSIONAL, TemperatureContext.COLD, "Keep your hands moving.", "They're fine.");
		addTemperature(PairStyle.NERVOUS_VETERAN, TemperatureContext.COLD, "I can't feel my fingers.", "You can panic about that later.");
		addTemperature(PairStyle.LAZY_LAZY, TemperatureContext.HOT, "This heat is killing me.", "Get in line.");
		addTemperature(PairStyle.PROFESSIONAL_LAZY, TemperatureContext.HOT, "Keep moving.", "I'm cooking.");
		// FOREST is assigned only when no earlier substring test in getBiomeContext fired. A path
		// containing both "snow" and "forest" resolves to SNOWY, and such rows would not match it.
		addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.FOREST, "Don't let it disappear into the trees.", "Cutting it off.");
		addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.FOREST, "I can't see around those trees.", "Neither can it.");
		// PLAINS covers any path containing "plains" or "meadow" that survived the earlier checks,
		// so a path like "snowy_plains" is SNOWY rather than PLAINS.
		addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.PLAINS, "Keep it in the open.", "Best place for it.");
		addBiome(PairStyle.COLD_COLD, BiomeContext.PLAINS, "No cover.", "Good.");
		addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.TAIGA, "Watch the trees.", "Watching.");
		// SWAMP rows match any path containing "swamp" that has not already been claimed by the
		// SNOWY, DESERT, SAVANNA or TAIGA tests checked before it.
		addBiome(PairStyle.LAZY_LAZY, BiomeContext.SWAMP, "I'm standing in water.", "Move.");
		// Only PROFESSIONAL_LAZY and TIRED_TIRED have DESERT rows. For the other styles a desert
		// biome changes nothing about which rows match.
		addBiome(PairStyle.PROFESSIONAL_LAZY, BiomeContext.DESERT, "Don't stop moving.", "In this heat?");
		addBiome(PairStyle.TIRED_TIRED, BiomeContext.DESERT, "I'm done with this place.", "After the devil.");
		// Threat rows for several styles begin here. Each matches exactly one threat class; LOW
		// rows are not eligible in MODERATE or higher fights.
		addThreat(PairStyle.NERVOUS_VETERAN, ThreatContext.LOW, "They said this one was low risk.", "Low isn't safe.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.LOW, "Don't get careless.", "I won't.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.HIGH, "Keep formation.", "Holding.");
		addThreat(PairStyle.COLD_COLD, ThreatContext.SEVERE, "This one's serious.", "Obviously.");
		addThreat(PairStyle.NERVOUS_VETERAN, ThreatContext.SEVERE, "How many people did they send?", "Enough.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.EXTREME, "Nobody separates.", "Understood.");
		addThreat(PairStyle.LAZY_LAZY, ThreatContext.EXTREME, "This was supposed to be a normal shift.", "They always say that.");
		// SOME means at least one living hunter is below 85 percent health, without reaching the
		// MANY rule of half or more of a group larger than one.
		addInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, InjuryContext.SOME, "You're hurt.", "Still functional.");
		addInjury(PairStyle.NERVOUS_VETERAN, InjuryContext.SOME, "You're hurt!", "I'm aware.");
		addInjury(PairStyle.PROFESSIONAL_LAZY, InjuryContext.SOME, "You're hurt.", "Helpful observation.");
		// MANY rows need at least two living hunters with half or more of them hurt. For example,
		// 2 of 4 hurt is MANY, while 1 of 3 is SOME.
		addInjury(PairStyle.COLD_COLD, InjuryContext.MANY, "Half the team is hurt.", "Keep the line.");
		addInjury(PairStyle.PROMOTION_PROMOTION, InjuryContext.MANY, "This report is getting ugly.", "Survive it first.");

		// Second stretch of PROFESSIONAL_PROFESSIONAL rows. Together with the first stretch this
		// style holds the most unconditional rows, so in the uniform branch each of its specific
		// rows is diluted the most.
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep it off the others.", "I'm on it.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't bunch up.", "Understood.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Wait for an opening.", "I know.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep the line steady.", "Holding.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't chase a bad angle.", "I won't.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Call it if you need space.", "Same to you.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Stay where I can reach you.", "Got it.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't burn yourself out early.", "I'm pacing it.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Keep your footing.", "Watching it.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "No heroics.", "Wasn't planning any.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "If it gets blood, we make this harder.", "I know.");
		add(PairStyle.PROFESSIONAL_PROFESSIONAL, "Don't answer it if it starts bargaining.", "I know how contracts work.");
		// More HUNTERS_ADVANTAGE rows for this style; they join the earlier ones, so the preferred
		// pick for this state is spread over every such row in the table.
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, "Don't rush the finish.", "I won't.");
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, "Keep the pressure even.", "Holding.");
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, "It's our fight to lose now.", "Then we don't lose it.");
		// BALANCED rows for this style. While the fight is balanced and neither injuries nor
		// threat lift a 5-scored row, these share the 82 percent pick evenly.
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.BALANCED, "We're trading too evenly.", "Then change the pace.");
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.BALANCED, "No one overextends.", "Understood.");
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.BALANCED, "Hold until it commits.", "Ready.");
		// DEVIL_ADVANTAGE rows for this style. With a SEVERE or EXTREME threat, or with MANY
		// injuries, the battle-plus-context rows below outrank them.
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, "We're giving it too much room.", "Closing in.");
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, "Tighten the line.", "Moving.");
		addBattle(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, "No one gets isolated.", "Understood.");
		// Threat rows spanning all five classes for this style. Exactly one class's rows match per
		// call, since the threat class maps to a single value.
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.LOW, "Low threat doesn't mean no threat.", "I know.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.LOW, "Keep it routine.", "Understood.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.MODERATE, "Treat it seriously.", "Already am.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.MODERATE, "No reason to get sloppy.", "I won't.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.HIGH, "Nobody drifts out of range.", "Got it.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.HIGH, "Watch each other more than usual.", "Understood.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.SEVERE, "No one takes a solo angle.", "Agreed.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.SEVERE, "Call every move.", "I will.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.EXTREME, "If the line breaks, regroup immediately.", "Understood.");
		addThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, ThreatContext.EXTREME, "No one gets left alone with it.", "Agreed.");
		// NONE rows require getInjuryContext to find no living hunter below 85 percent of maximum
		// health. That includes a list whose hunters are all dead or removed.
		addInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, InjuryContext.NONE, "Team's still in good shape.", "Keep it that way.");
		addInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, InjuryContext.NONE, "No one takes a bad trade.", "Agreed.");
		addInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, InjuryContext.SOME, "One of us is hurt.", "Then cover tighter.");
		addInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, InjuryContext.SOME, "Watch the injured side.", "Already am.");
		addInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, InjuryContext.MANY, "Too many of us are hurt.", "Then shorten the line.");
		addInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, InjuryContext.MANY, "We can't keep trading hits.", "Agreed.");
		// DAY covers reduced day time 0 through 10999 and 23000 through 23999, so the hours just
		// before midnight wraps around also count as day.
		addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.DAY, "Keep the pace while we have light.", "Moving.");
		addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.SUNSET, "Don't let the dark change our spacing.", "Understood.");
		addTime(PairStyle.PROFESSIONAL_PROFESSIONAL, TimeContext.NIGHT, "Keep your voice clear.", "Got it.");
		// A second RAIN row for this style sits beside the earlier one. Both are candidates
		// whenever this style is drawn in rain.
		addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.RAIN, "Watch your footing.", "I am.");
		addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.SNOW, "Keep your stance short.", "Understood.");
		addWeather(PairStyle.PROFESSIONAL_PROFESSIONAL, WeatherContext.THUNDER, "Use simple calls. We may lose each other in the noise.", "Got it.");
		addTemperature(PairStyle.PROFESSIONAL_PROFESSIONAL, TemperatureContext.COLD, "Cold hands make bad mistakes.", "Keeping them moving.");
		addTemperature(PairStyle.PROFESSIONAL_PROFESSIONAL, TemperatureContext.HOT, "Don't let the heat rush you.", "I won't.");
		// The SNOWY biome, a cold base temperature and snowfall can all hold at once. Each of
		// these filters scores 1, but battle rows at 3 still take the preferred pick.
		addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.SNOWY, "Short steps. Don't slip.", "Got it.");
		addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.SAVANNA, "Keep it where we can track the movement.", "Trying.");
		addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.SWAMP, "Watch your footing and don't get bogged down.", "Understood.");
		addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.JUNGLE, "Keep the team close in this vegetation.", "Got it.");
		addBiome(PairStyle.PROFESSIONAL_PROFESSIONAL, BiomeContext.BADLANDS, "No shade, little cover. Pace yourself.", "I am.");
		// Battle-plus-injury rows score 3 + 2 = 5, the top score in the table. Every style has
		// such rows for all three battle states with MANY injuries, so whenever injuries are MANY,
		// the preferred pick comes from these rows and any matching battle-plus-threat rows.
		addBattleInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead, but too many are hurt.", "Then finish carefully.");
		addBattleInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "Don't trade more injuries for speed.", "Agreed.");
		addBattleInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.BALANCED, InjuryContext.MANY, "We're even and taking too much damage.", "Tighten formation.");
		addBattleInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.BALANCED, InjuryContext.MANY, "Too many injuries for a long fight.", "Then change the pace.");
		addBattleInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're hurt and it's still pressing.", "Fall back together.");
		addBattleInjury(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "No one stays exposed. We're too damaged.", "Regrouping.");
		// Battle-plus-threat rows also score 5 and share the top pool with battle-plus-injury
		// rows. Only this style has SEVERE rows for every battle state; the other styles have a
		// SEVERE row only for DEVIL_ADVANTAGE, while every style covers EXTREME in all three
		// states.
		addBattleThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.SEVERE, "We're ahead. Treat it like we're not.", "Understood.");
		addBattleThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.BALANCED, ThreatContext.SEVERE, "Severe threat and no clear edge.", "Nobody takes chances.");
		addBattleThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "Severe threat, and it's controlling the fight.", "Then we regroup now.");
		// An EXTREME fight that is also MANY-injured puts both this row and the matching
		// battle-plus-injury rows into one top pool at score 5, and the pick among them is
		// uniform.
		addBattleThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We have the advantage. Do not mistake that for safety.", "I won't.");
		addBattleThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.BALANCED, ThreatContext.EXTREME, "Extreme threat and we're dead even.", "Then nobody acts alone.");
		addBattleThreat(PairStyle.PROFESSIONAL_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "It's an extreme threat and it has the momentum.", "Fall back together.");
		// Second stretch of PROFESSIONAL_LAZY rows. Like the first, it adds only to this style's
		// candidate list.
		add(PairStyle.PROFESSIONAL_LAZY, "Could you look alive?", "Trying not to die counts.");
		add(PairStyle.PROFESSIONAL_LAZY, "Hold your side.", "I am.");
		add(PairStyle.PROFESSIONAL_LAZY, "Then stop drifting back.", "I'm making room.");
		add(PairStyle.PROFESSIONAL_LAZY, "You call that helping?", "I call it surviving.");
		add(PairStyle.PROFESSIONAL_LAZY, "Stay with the team.", "I wasn't leaving.");
		add(PairStyle.PROFESSIONAL_LAZY, "Quit saving your energy for later.", "I like having a later.");
		add(PairStyle.PROFESSIONAL_LAZY, "You're supposed to watch my flank.", "I can watch from here.");
		add(PairStyle.PROFESSIONAL_LAZY, "Take this seriously.", "I take dying very seriously.");
		add(PairStyle.PROFESSIONAL_LAZY, "If it gets past you, that's on us.", "Mostly you.");
		add(PairStyle.PROFESSIONAL_LAZY, "You done complaining?", "Not even close.");
		add(PairStyle.PROFESSIONAL_LAZY, "Don't let it get blood.", "I'm not donating.");
		add(PairStyle.PROFESSIONAL_LAZY, "If it starts offering terms, ignore it.", "Best offer I've had all week.");
		// More HUNTERS_ADVANTAGE rows for this style. With LOW, MODERATE or HIGH threat and fewer
		// than MANY injuries, the top pool is exactly this style's rows for the current battle
		// state.
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.HUNTERS_ADVANTAGE, "Don't relax yet.", "I wasn't relaxed before.");
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.HUNTERS_ADVANTAGE, "Keep working.", "I knew you'd ruin the moment.");
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.HUNTERS_ADVANTAGE, "We're finally ahead.", "Let's stay there.");
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.BALANCED, "We need to change something.", "Preferably the devil.");
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.BALANCED, "Stop giving it free space.", "Working on it.");
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.BALANCED, "Stay useful.", "Cruel.");
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.DEVIL_ADVANTAGE, "This is not the time to conserve energy.", "I hate when you're right.");
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.DEVIL_ADVANTAGE, "Get back in line.", "Going.");
		addBattle(PairStyle.PROFESSIONAL_LAZY, BattleContext.DEVIL_ADVANTAGE, "We lose another step, we regroup.", "Finally, a plan I like.");
		// One threat row per class for this style. They score 2 and come out only in the uniform
		// branch, because battle rows at 3 are always present.
		addThreat(PairStyle.PROFESSIONAL_LAZY, ThreatContext.LOW, "Don't sleep on it.", "Wasn't planning to literally.");
		addThreat(PairStyle.PROFESSIONAL_LAZY, ThreatContext.MODERATE, "This still deserves effort.", "That's unfortunate.");
		addThreat(PairStyle.PROFESSIONAL_LAZY, ThreatContext.HIGH, "You can complain later.", "I can multitask.");
		addThreat(PairStyle.PROFESSIONAL_LAZY, ThreatContext.SEVERE, "This is beyond coasting.", "I noticed.");
		addThreat(PairStyle.PROFESSIONAL_LAZY, ThreatContext.EXTREME, "Save your energy for staying alive.", "Finally, sensible management.");
		// One row per injury level for this style. Like the threat rows, they are outranked by
		// battle rows in the preferred pick.
		addInjury(PairStyle.PROFESSIONAL_LAZY, InjuryContext.NONE, "Nobody's badly hurt yet.", "Let's preserve the miracle.");
		addInjury(PairStyle.PROFESSIONAL_LAZY, InjuryContext.SOME, "You're not the only one taking hits.", "Comforting.");
		addInjury(PairStyle.PROFESSIONAL_LAZY, InjuryContext.MANY, "Too many people are hurt.", "I was trying not to count.");
		// Environmental rows for this style (time, weather, temperature, biome) all score 1, so
		// several can match at once and sit together in the uniform candidate list.
		addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.DAY, "At least we can see it clearly.", "Small mercy.");
		addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.SUNSET, "We are not chasing this into the dark.", "Strongly agree.");
		addTime(PairStyle.PROFESSIONAL_LAZY, TimeContext.NIGHT, "Stay where I can see you.", "I was going to ask the same.");
		addWeather(PairStyle.PROFESSIONAL_LAZY, WeatherContext.RAIN, "Stop sliding around.", "Tell the ground.");
		addWeather(PairStyle.PROFESSIONAL_LAZY, WeatherContext.SNOW, "Keep moving.", "My feet disagree.");
		addWeather(PairStyle.PROFESSIONAL_LAZY, WeatherContext.THUNDER, "Stay close.", "For once, gladly.");
		addTemperature(PairStyle.PROFESSIONAL_LAZY, TemperatureContext.COLD, "Keep your grip steady.", "My fingers disagree.");
		addTemperature(PairStyle.PROFESSIONAL_LAZY, TemperatureContext.HOT, "Save the complaints.", "Can't. Too hot.");
		addBiome(PairStyle.PROFESSIONAL_LAZY, BiomeContext.SWAMP, "Stay out of the deep water.", "Gladly.");
		addBiome(PairStyle.PROFESSIONAL_LAZY, BiomeContext.JUNGLE, "Stop letting the vines slow you down.", "The vines started it.");
		addBiome(PairStyle.PROFESSIONAL_LAZY, BiomeContext.BADLANDS, "Keep moving.", "There's nowhere pleasant to move to.");
		// Battle-plus-injury rows for this style, two per battle state. With MANY injuries and no
		// matching battle-plus-threat row, the preferred pick chooses between exactly the two rows
		// for the current state.
		addBattleInjury(PairStyle.PROFESSIONAL_LAZY, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead. Don't get stupid because you're tired.", "No promises. Fine, one promise.");
		addBattleInjury(PairStyle.PROFESSIONAL_LAZY, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "Too many people are hurt to coast now.", "I stopped coasting.");
		addBattleInjury(PairStyle.PROFESSIONAL_LAZY, BattleContext.BALANCED, InjuryContext.MANY, "We're hurt and getting nowhere.", "I hate accurate summaries.");
		addBattleInjury(PairStyle.PROFESSIONAL_LAZY, BattleContext.BALANCED, InjuryContext.MANY, "This is costing too much.", "Then let's make it shorter.");
		addBattleInjury(PairStyle.PROFESSIONAL_LAZY, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're getting pushed and half the team is hurt.", "I noticed the bad part.");
		addBattleInjury(PairStyle.PROFESSIONAL_LAZY, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "No more backing off alone.", "Gladly.");
		// Battle-plus-threat rows for this style: EXTREME for all three states and SEVERE only for
		// DEVIL_ADVANTAGE. A SEVERE fight where the hunters lead or are balanced falls back to
		// plain battle rows unless injuries are MANY.
		addBattleThreat(PairStyle.PROFESSIONAL_LAZY, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We're ahead. You still don't get to relax.", "Wasn't gonna risk it.");
		addBattleThreat(PairStyle.PROFESSIONAL_LAZY, BattleContext.BALANCED, ThreatContext.EXTREME, "This is too dangerous to stay even.", "Working on being less even.");
		addBattleThreat(PairStyle.PROFESSIONAL_LAZY, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "No jokes. It's got us on the back foot.", "You know it's bad when you say that.");
		addBattleThreat(PairStyle.PROFESSIONAL_LAZY, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "Quit saving energy. We need it now.", "Using it.");
		// Second stretch of LAZY_LAZY rows; all of its unconditional rows wait for the uniform
		// branch.
		add(PairStyle.LAZY_LAZY, "They don't pay enough for this.", "They don't pay enough for patrols either.");
		add(PairStyle.LAZY_LAZY, "You still alive?", "Unfortunately.");
		add(PairStyle.LAZY_LAZY, "I miss normal patrols.", "Never thought I'd hear that.");
		add(PairStyle.LAZY_LAZY, "Can we be somewhere else?", "Working on it.");
		add(PairStyle.LAZY_LAZY, "Whose idea was this assignment?", "Someone indoors.");
		add(PairStyle.LAZY_LAZY, "Think they'll call this overtime?", "Don't make me laugh.");
		add(PairStyle.LAZY_LAZY, "I'm not filling out the report.", "Neither am I.");
		add(PairStyle.LAZY_LAZY, "If I make it back, I'm taking tomorrow off.", "So am I.");
		add(PairStyle.LAZY_LAZY, "I'd rather fight skeletons.", "At least they keep their distance.");
		add(PairStyle.LAZY_LAZY, "I miss zombies.", "That's a bad sign.");
		add(PairStyle.LAZY_LAZY, "If this thing starts talking, I'm leaving.", "Fair.");
		add(PairStyle.LAZY_LAZY, "If it wants a contract, it can ask somebody richer.", "Good luck finding one.");
		// Exactly the same first line also appears in an earlier HUNTERS_ADVANTAGE row of this
		// style, paired with a different reply. Both are separate candidates, so that opening is
		// twice as likely as a unique one in the same pool.
		addBattle(PairStyle.LAZY_LAZY, BattleContext.HUNTERS_ADVANTAGE, "This is finally going our way.", "Don't jinx it.");
		addBattle(PairStyle.LAZY_LAZY, BattleContext.HUNTERS_ADVANTAGE, "Maybe we get home on time.", "Now you jinxed it.");
		addBattle(PairStyle.LAZY_LAZY, BattleContext.HUNTERS_ADVANTAGE, "Keep doing whatever we're doing.", "Very technical.");
		addBattle(PairStyle.LAZY_LAZY, BattleContext.BALANCED, "Nobody's winning.", "Story of my career.");
		addBattle(PairStyle.LAZY_LAZY, BattleContext.BALANCED, "This could take a while.", "Please don't say that.");
		addBattle(PairStyle.LAZY_LAZY, BattleContext.BALANCED, "We need an advantage.", "Brilliant.");
		addBattle(PairStyle.LAZY_LAZY, BattleContext.DEVIL_ADVANTAGE, "I vote we stop losing.", "Seconded.");
		addBattle(PairStyle.LAZY_LAZY, BattleContext.DEVIL_ADVANTAGE, "This is getting stupid.", "It started stupid.");
		addBattle(PairStyle.LAZY_LAZY, BattleContext.DEVIL_ADVANTAGE, "Think retreat is on the table?", "I hope the table's nearby.");
		// LAZY_LAZY threat rows, one per class, each matching only its own class.
		addThreat(PairStyle.LAZY_LAZY, ThreatContext.LOW, "At least this one wasn't marked high risk.", "Don't tempt it.");
		addThreat(PairStyle.LAZY_LAZY, ThreatContext.MODERATE, "Could be worse.", "You always say that too early.");
		addThreat(PairStyle.LAZY_LAZY, ThreatContext.HIGH, "I preferred the boring assignments.", "Me too.");
		addThreat(PairStyle.LAZY_LAZY, ThreatContext.SEVERE, "This is above my pay grade.", "Everything is above our pay grade.");
		addThreat(PairStyle.LAZY_LAZY, ThreatContext.EXTREME, "They seriously sent us for this?", "Apparently they hate us.");
		addInjury(PairStyle.LAZY_LAZY, InjuryContext.NONE, "Somehow nobody's badly hurt.", "Give it time.");
		addInjury(PairStyle.LAZY_LAZY, InjuryContext.SOME, "Someone's hurt already.", "Of course.");
		addInjury(PairStyle.LAZY_LAZY, InjuryContext.MANY, "We're all going to need a day off.", "We're not getting one.");
		addTime(PairStyle.LAZY_LAZY, TimeContext.DAY, "Whole day gone for this.", "Could've been sleeping.");
		addTime(PairStyle.LAZY_LAZY, TimeContext.SUNSET, "There goes the evening.", "There was an evening?");
		addTime(PairStyle.LAZY_LAZY, TimeContext.NIGHT, "I hate night fights.", "I hate day fights too.");
		addWeather(PairStyle.LAZY_LAZY, WeatherContext.RAIN, "This job gets worse when wet.", "Everything does.");
		addWeather(PairStyle.LAZY_LAZY, WeatherContext.SNOW, "I can't believe we're doing this in snow.", "I can.");
		addWeather(PairStyle.LAZY_LAZY, WeatherContext.THUNDER, "Perfect weather for bad decisions.", "We're already here.");
		addTemperature(PairStyle.LAZY_LAZY, TemperatureContext.COLD, "I hate fighting in the cold.", "I hate fighting.");
		addTemperature(PairStyle.LAZY_LAZY, TemperatureContext.HOT, "I'm sweating through everything.", "Same.");
		addBiome(PairStyle.LAZY_LAZY, BiomeContext.SWAMP, "My boots are gone after this.", "Mine gave up already.");
		addBiome(PairStyle.LAZY_LAZY, BiomeContext.JUNGLE, "I hate fighting through leaves.", "I hate leaves now.");
		addBiome(PairStyle.LAZY_LAZY, BiomeContext.BADLANDS, "No shade anywhere.", "Cruel world.");
		// Worked example for this style: DEVIL_ADVANTAGE, EXTREME threat and MANY injuries. The
		// top score is 5, with two battle-plus-injury rows and one battle-plus-threat row, so on
		// the 82 percent path each of those three is chosen with probability one third.
		addBattleInjury(PairStyle.LAZY_LAZY, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead and still getting wrecked.", "Expensive victory.");
		addBattleInjury(PairStyle.LAZY_LAZY, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "If we finish this, everyone gets to complain.", "Deal.");
		addBattleInjury(PairStyle.LAZY_LAZY, BattleContext.BALANCED, InjuryContext.MANY, "Too many of us are hurt for a tie.", "Worst kind of tie.");
		addBattleInjury(PairStyle.LAZY_LAZY, BattleContext.BALANCED, InjuryContext.MANY, "We're paying for every hit.", "And not getting paid enough.");
		addBattleInjury(PairStyle.LAZY_LAZY, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're hurt and losing. Lovely.", "Best shift ever.");
		addBattleInjury(PairStyle.LAZY_LAZY, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "This is where I'd like backup.", "This is where everyone would.");
		// Battle-plus-threat rows for this style follow the same pattern as the others: EXTREME in
		// every state, SEVERE only when the devil leads.
		addBattleThreat(PairStyle.LAZY_LAZY, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We're ahead of an extreme threat.", "I still want to leave.");
		addBattleThreat(PairStyle.LAZY_LAZY, BattleContext.BALANCED, ThreatContext.EXTREME, "We're tied with something rated extreme.", "Hate that sentence.");
		addBattleThreat(PairStyle.LAZY_LAZY, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "Extreme threat, losing fight.", "I'm writing a complaint if we live.");
		addBattleThreat(PairStyle.LAZY_LAZY, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "This was above our pay grade before it started.", "Now it's above our survival grade.");
		// Second stretch of PROMOTION_PROMOTION rows. Selection does not depend on whether a row's
		// text mentions reports or command; only the filters matter.
		add(PairStyle.PROMOTION_PROMOTION, "Stay clean. This one will be reviewed.", "I know.");
		add(PairStyle.PROMOTION_PROMOTION, "Don't make me explain your mistake in the report.", "Don't make one yourself.");
		add(PairStyle.PROMOTION_PROMOTION, "If command asks, we held the line.", "If we hold it.");
		add(PairStyle.PROMOTION_PROMOTION, "This is the kind of case they remember.", "Then don't die in it.");
		add(PairStyle.PROMOTION_PROMOTION, "We finish this right, somebody moves up.", "Hopefully both of us.");
		add(PairStyle.PROMOTION_PROMOTION, "You think this counts toward senior status?", "If we survive long enough.");
		add(PairStyle.PROMOTION_PROMOTION, "I want the kill confirmed.", "So do I.");
		add(PairStyle.PROMOTION_PROMOTION, "No sloppy work.", "Not with this many eyes on the report.");
		add(PairStyle.PROMOTION_PROMOTION, "You ever think promotions are just more dangerous assignments?", "After I get one.");
		add(PairStyle.PROMOTION_PROMOTION, "Captain sees this, we're getting noticed.", "Let's make sure we're alive for that.");
		add(PairStyle.PROMOTION_PROMOTION, "If they call this routine in the paperwork, I'm quitting.", "No, you're not.");
		add(PairStyle.PROMOTION_PROMOTION, "Think they pay better once you're senior?", "A little.");
		// HUNTERS_ADVANTAGE rows for this style. Together with the earlier ones they form the
		// preferred pool for that state whenever no 5-scored row matches.
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.HUNTERS_ADVANTAGE, "Keep it clean from here.", "I want the report clean too.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.HUNTERS_ADVANTAGE, "We're ahead. Don't waste it.", "Wasn't planning to.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.HUNTERS_ADVANTAGE, "This is the part command remembers.", "Then make it look competent.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.BALANCED, "This isn't enough for a good report.", "Then make it enough.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.BALANCED, "We need to turn this.", "Before command hears about it.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.BALANCED, "No mistakes from here.", "Same to you.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.DEVIL_ADVANTAGE, "We're not putting this in the report like this.", "Survive first, edit later.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.DEVIL_ADVANTAGE, "This looks terrible.", "Then fix it.");
		addBattle(PairStyle.PROMOTION_PROMOTION, BattleContext.DEVIL_ADVANTAGE, "If we pull this back, it counts double.", "That's not how it works.");
		// Threat rows for this style across all five classes. Together with the earlier SEVERE and
		// EXTREME rows, those two classes each have two threat-only candidates here.
		addThreat(PairStyle.PROMOTION_PROMOTION, ThreatContext.LOW, "Routine still counts if it's clean.", "Everything counts.");
		addThreat(PairStyle.PROMOTION_PROMOTION, ThreatContext.MODERATE, "Good case for the record.", "If we handle it right.");
		addThreat(PairStyle.PROMOTION_PROMOTION, ThreatContext.HIGH, "This one will get attention.", "Then earn it.");
		addThreat(PairStyle.PROMOTION_PROMOTION, ThreatContext.SEVERE, "Command's definitely reading this report.", "Assuming we write it.");
		addThreat(PairStyle.PROMOTION_PROMOTION, ThreatContext.EXTREME, "This is career-making.", "Or career-ending.");
		// One injury row per level for this style, plus an earlier MANY row. MANY therefore has
		// two injury-only candidates for the uniform branch.
		addInjury(PairStyle.PROMOTION_PROMOTION, InjuryContext.NONE, "No injuries worth reporting yet.", "Keep it that way.");
		addInjury(PairStyle.PROMOTION_PROMOTION, InjuryContext.SOME, "One injury won't ruin this.", "Don't say that out loud.");
		addInjury(PairStyle.PROMOTION_PROMOTION, InjuryContext.MANY, "This is turning into a casualty report.", "Not if we pull it back.");
		addTime(PairStyle.PROMOTION_PROMOTION, TimeContext.DAY, "Daylight makes the report easier.", "The report isn't fighting it.");
		addTime(PairStyle.PROMOTION_PROMOTION, TimeContext.SUNSET, "Finish strong before visibility drops.", "Trying.");
		addTime(PairStyle.PROMOTION_PROMOTION, TimeContext.NIGHT, "Night hunt looks serious on paper.", "Everything looks serious on paper.");
		// Battle-plus-injury MANY rows for this style, two per battle state, following the pattern
		// used for every style.
		addBattleInjury(PairStyle.PROMOTION_PROMOTION, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead, but the injury count looks bad.", "Then don't add to it.");
		addBattleInjury(PairStyle.PROMOTION_PROMOTION, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We can still make this a clean finish.", "Cleaner than the middle, anyway.");
		addBattleInjury(PairStyle.PROMOTION_PROMOTION, BattleContext.BALANCED, InjuryContext.MANY, "This many injuries with no advantage looks terrible.", "Then get us an advantage.");
		addBattleInjury(PairStyle.PROMOTION_PROMOTION, BattleContext.BALANCED, InjuryContext.MANY, "We're bleeding points on the report.", "We're bleeding more than points.");
		addBattleInjury(PairStyle.PROMOTION_PROMOTION, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're hurt, losing ground, and command will see all of it.", "Then give them a better ending.");
		addBattleInjury(PairStyle.PROMOTION_PROMOTION, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "Forget promotion for a minute.", "Already did.");
		// Battle-plus-threat rows for this style, including SEVERE only for DEVIL_ADVANTAGE.
		addBattleThreat(PairStyle.PROMOTION_PROMOTION, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We're ahead against an extreme-class target.", "Now that's a report.");
		addBattleThreat(PairStyle.PROMOTION_PROMOTION, BattleContext.BALANCED, ThreatContext.EXTREME, "Extreme-class and still even.", "We turn it before command gets a casualty list.");
		addBattleThreat(PairStyle.PROMOTION_PROMOTION, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "Forget the promotion. This one's taking the fight.", "Agreed.");
		addBattleThreat(PairStyle.PROMOTION_PROMOTION, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "This stopped being career material.", "Now it's survival material.");
		// Second stretch of PROMOTION_INDIFFERENT rows; the earlier rows for this style near the
		// top of the block join the same candidate list.
		add(PairStyle.PROMOTION_INDIFFERENT, "I need this one to go well.", "Then don't die.");
		add(PairStyle.PROMOTION_INDIFFERENT, "You don't care if command notices?", "Not really.");
		add(PairStyle.PROMOTION_INDIFFERENT, "A clean hunt matters on your record.", "My record can wait.");
		add(PairStyle.PROMOTION_INDIFFERENT, "I could finally get off patrol rotation.", "Lucky you.");
		add(PairStyle.PROMOTION_INDIFFERENT, "This is exactly the kind of case I needed.", "That's bleak.");
		add(PairStyle.PROMOTION_INDIFFERENT, "You know what senior hunters make?", "Not enough.");
		add(PairStyle.PROMOTION_INDIFFERENT, "If I get promoted after this, drinks are on me.", "Assuming you make it back.");
		add(PairStyle.PROMOTION_INDIFFERENT, "You could use a good report too.", "I could use sleep.");
		add(PairStyle.PROMOTION_INDIFFERENT, "I'm not staying junior another year.", "Then keep your head down.");
		add(PairStyle.PROMOTION_INDIFFERENT, "You think they read casualty reports before promotions?", "Probably in that order.");
		add(PairStyle.PROMOTION_INDIFFERENT, "This better count for something.", "It counts as work.");
		add(PairStyle.PROMOTION_INDIFFERENT, "If command asks, you saw me cover that side.", "Sure.");
		// HUNTERS_ADVANTAGE rows for this style; together with the earlier row they form its
		// three-way preferred pool at score 3 when nothing scores 5.
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.HUNTERS_ADVANTAGE, "We're ahead. This could actually look good.", "Happy for you.");
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.HUNTERS_ADVANTAGE, "Keep this up and I might get moved up.", "Keep this up and we might live.");
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.HUNTERS_ADVANTAGE, "Command likes clean wins.", "Command likes paperwork.");
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.BALANCED, "I need this to go better.", "So do the rest of us.");
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.BALANCED, "This isn't helping my record.", "Tragic.");
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.BALANCED, "We need to turn it.", "Then turn it.");
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.DEVIL_ADVANTAGE, "This is destroying my record.", "Priorities.");
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.DEVIL_ADVANTAGE, "If we survive this, nobody's calling it clean.", "Good.");
		addBattle(PairStyle.PROMOTION_INDIFFERENT, BattleContext.DEVIL_ADVANTAGE, "I did not work this hard to die junior.", "Then don't.");
		// Threat rows for this style, one per class.
		addThreat(PairStyle.PROMOTION_INDIFFERENT, ThreatContext.LOW, "Not glamorous, but it counts.", "Sure.");
		addThreat(PairStyle.PROMOTION_INDIFFERENT, ThreatContext.MODERATE, "This should be enough to get noticed.", "If you care.");
		addThreat(PairStyle.PROMOTION_INDIFFERENT, ThreatContext.HIGH, "This is the kind of target that matters.", "They all matter when they hit you.");
		addThreat(PairStyle.PROMOTION_INDIFFERENT, ThreatContext.SEVERE, "If I survive this, they owe me a promotion.", "They owe you pay first.");
		addThreat(PairStyle.PROMOTION_INDIFFERENT, ThreatContext.EXTREME, "This has to count for something.", "It counts as dangerous.");
		addInjury(PairStyle.PROMOTION_INDIFFERENT, InjuryContext.NONE, "Clean so far.", "You really think like a report.");
		addInjury(PairStyle.PROMOTION_INDIFFERENT, InjuryContext.SOME, "Someone getting hurt complicates this.", "Being hurt is worse.");
		addInjury(PairStyle.PROMOTION_INDIFFERENT, InjuryContext.MANY, "This is going to look terrible.", "It already feels terrible.");
		addTime(PairStyle.PROMOTION_INDIFFERENT, TimeContext.DAY, "At least command can't blame visibility.", "They'll find something.");
		addTime(PairStyle.PROMOTION_INDIFFERENT, TimeContext.SUNSET, "If this runs into night, it better count extra.", "It won't.");
		addTime(PairStyle.PROMOTION_INDIFFERENT, TimeContext.NIGHT, "Night assignment should count double.", "Tell payroll.");
		// Battle-plus-injury rows for this style: two per state, matched only when
		// getInjuryContext reports MANY.
		addBattleInjury(PairStyle.PROMOTION_INDIFFERENT, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead, even with half the team hurt.", "Good for the team.");
		addBattleInjury(PairStyle.PROMOTION_INDIFFERENT, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "If we finish now, this still looks decent.", "You really can't stop, can you?");
		addBattleInjury(PairStyle.PROMOTION_INDIFFERENT, BattleContext.BALANCED, InjuryContext.MANY, "This many injuries and we're still even.", "Sounds like work.");
		addBattleInjury(PairStyle.PROMOTION_INDIFFERENT, BattleContext.BALANCED, InjuryContext.MANY, "My record is dead.", "You're not. Keep it that way.");
		addBattleInjury(PairStyle.PROMOTION_INDIFFERENT, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're hurt and losing. There goes the promotion.", "There are bigger problems.");
		addBattleInjury(PairStyle.PROMOTION_INDIFFERENT, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "I picked a terrible day to care about my career.", "Finally noticed.");
		// Battle-plus-threat rows for this style with the usual EXTREME and DEVIL_ADVANTAGE SEVERE
		// coverage.
		addBattleThreat(PairStyle.PROMOTION_INDIFFERENT, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "This could actually get me promoted.", "Don't die celebrating.");
		addBattleThreat(PairStyle.PROMOTION_INDIFFERENT, BattleContext.BALANCED, ThreatContext.EXTREME, "Extreme threat and no advantage. Wonderful.", "You wanted a notable case.");
		addBattleThreat(PairStyle.PROMOTION_INDIFFERENT, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "I officially don't care about the promotion anymore.", "Good timing.");
		addBattleThreat(PairStyle.PROMOTION_INDIFFERENT, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "This is going on my record if I live.", "Everything does.");
		// Second stretch of COLD_COLD rows. Worked example: BALANCED, MODERATE threat, no
		// injuries, daytime, clear, temperate, biome OTHER gives 23 matches for this style, with
		// the three BALANCED rows as the top pool. Each of those three comes out with probability
		// 0.82/3 + 0.18/23, about 0.28.
		add(PairStyle.COLD_COLD, "Hold.", "Holding.");
		add(PairStyle.COLD_COLD, "Your right.", "Seen.");
		add(PairStyle.COLD_COLD, "Back.", "Moving.");
		add(PairStyle.COLD_COLD, "Too open.", "Adjusting.");
		add(PairStyle.COLD_COLD, "Again?", "Again.");
		add(PairStyle.COLD_COLD, "Stay up.", "You too.");
		add(PairStyle.COLD_COLD, "Don't chase.", "Wasn't going to.");
		add(PairStyle.COLD_COLD, "Keep breathing.", "I am.");
		add(PairStyle.COLD_COLD, "No gap.", "Closed.");
		add(PairStyle.COLD_COLD, "Still here?", "Still here.");
		add(PairStyle.COLD_COLD, "Contract?", "Not needed yet.");
		add(PairStyle.COLD_COLD, "If it talks?", "Ignore it.");
		// HUNTERS_ADVANTAGE rows for this style; the earlier one makes four in its preferred pool
		// for that state.
		addBattle(PairStyle.COLD_COLD, BattleContext.HUNTERS_ADVANTAGE, "Keep pressure.", "Keeping.");
		addBattle(PairStyle.COLD_COLD, BattleContext.HUNTERS_ADVANTAGE, "No pause.", "None.");
		addBattle(PairStyle.COLD_COLD, BattleContext.HUNTERS_ADVANTAGE, "Stay on it.", "On it.");
		addBattle(PairStyle.COLD_COLD, BattleContext.BALANCED, "No edge.", "Make one.");
		addBattle(PairStyle.COLD_COLD, BattleContext.BALANCED, "Still even.", "Not for long.");
		addBattle(PairStyle.COLD_COLD, BattleContext.DEVIL_ADVANTAGE, "We're giving ground.", "Not anymore.");
		addBattle(PairStyle.COLD_COLD, BattleContext.DEVIL_ADVANTAGE, "Close up.", "Done.");
		addBattle(PairStyle.COLD_COLD, BattleContext.DEVIL_ADVANTAGE, "Bad.", "Still workable.");
		// COLD_COLD threat rows. EXTREME and SEVERE also have earlier rows, so those classes hold
		// two threat-only candidates each.
		addThreat(PairStyle.COLD_COLD, ThreatContext.LOW, "Manageable.", "Still lethal.");
		addThreat(PairStyle.COLD_COLD, ThreatContext.MODERATE, "Routine.", "Nothing is.");
		addThreat(PairStyle.COLD_COLD, ThreatContext.HIGH, "Serious.", "I know.");
		addThreat(PairStyle.COLD_COLD, ThreatContext.SEVERE, "No mistakes.", "None.");
		addThreat(PairStyle.COLD_COLD, ThreatContext.EXTREME, "Stay close.", "Already am.");
		// COLD_COLD injury rows; MANY also has two earlier rows.
		addInjury(PairStyle.COLD_COLD, InjuryContext.NONE, "Team intact.", "For now.");
		addInjury(PairStyle.COLD_COLD, InjuryContext.SOME, "One hurt.", "Cover them.");
		addInjury(PairStyle.COLD_COLD, InjuryContext.MANY, "Too many hurt.", "Tighten up.");
		// COLD_COLD time rows. NIGHT has one earlier row too, so night brings two time candidates
		// for this style.
		addTime(PairStyle.COLD_COLD, TimeContext.DAY, "Clear view.", "Use it.");
		addTime(PairStyle.COLD_COLD, TimeContext.SUNSET, "Light's dropping.", "I know.");
		addTime(PairStyle.COLD_COLD, TimeContext.NIGHT, "Stay visible.", "You too.");
		// Battle-plus-injury rows for this style, two per battle state.
		addBattleInjury(PairStyle.COLD_COLD, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "Ahead. Too many hurt.", "Finish clean.");
		addBattleInjury(PairStyle.COLD_COLD, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "Advantage stays. Damage stops.", "Understood.");
		addBattleInjury(PairStyle.COLD_COLD, BattleContext.BALANCED, InjuryContext.MANY, "Even. Too many hurt.", "Change it.");
		addBattleInjury(PairStyle.COLD_COLD, BattleContext.BALANCED, InjuryContext.MANY, "Bad trade.", "Agreed.");
		addBattleInjury(PairStyle.COLD_COLD, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "Hurt. Losing ground.", "Regroup.");
		addBattleInjury(PairStyle.COLD_COLD, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "Line's failing.", "Close it.");
		// Battle-plus-threat rows for this style; SEVERE is covered only for DEVIL_ADVANTAGE.
		addBattleThreat(PairStyle.COLD_COLD, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "Extreme. We're ahead.", "Stay exact.");
		addBattleThreat(PairStyle.COLD_COLD, BattleContext.BALANCED, ThreatContext.EXTREME, "Extreme. Even.", "Break it.");
		addBattleThreat(PairStyle.COLD_COLD, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "Extreme. We're behind.", "Regroup.");
		addBattleThreat(PairStyle.COLD_COLD, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "Severe. Bad position.", "Fix it.");
		// Second stretch of NERVOUS_VETERAN rows. Rows that read like a question and answer across
		// neighbouring entries are still drawn independently.
		add(PairStyle.NERVOUS_VETERAN, "Do they all move like that?", "No.");
		add(PairStyle.NERVOUS_VETERAN, "How are you this calm?", "Practice.");
		add(PairStyle.NERVOUS_VETERAN, "How long does practice take?", "Longer than most people get.");
		add(PairStyle.NERVOUS_VETERAN, "Do hunters die this often?", "Don't count.");
		add(PairStyle.NERVOUS_VETERAN, "What if my contract doesn't work?", "Then use your legs.");
		add(PairStyle.NERVOUS_VETERAN, "You ever freeze up?", "Once.");
		add(PairStyle.NERVOUS_VETERAN, "Did your old team make it?", "Watch the devil.");
		add(PairStyle.NERVOUS_VETERAN, "Does it know we're scared?", "Probably. Doesn't change the job.");
		add(PairStyle.NERVOUS_VETERAN, "If it offers me a contract?", "You say nothing.");
		// More HUNTERS_ADVANTAGE rows for this style, pooled with the earlier one at score 3.
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "We're winning?", "We're ahead. Keep moving.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "Can I breathe now?", "While you fight.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "So this is good?", "Better. Not safe.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.BALANCED, "I can't tell who's winning!", "Nobody yet.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.BALANCED, "Is it supposed to feel this close?", "Yes.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.BALANCED, "What do we do now?", "Make fewer mistakes.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.DEVIL_ADVANTAGE, "It's got us pushed back!", "I can see that.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.DEVIL_ADVANTAGE, "This is really bad!", "Then listen carefully.");
		addBattle(PairStyle.NERVOUS_VETERAN, BattleContext.DEVIL_ADVANTAGE, "Are we retreating?", "Not until I say.");
		// NERVOUS_VETERAN threat rows, one per class, added to earlier LOW, SEVERE and EXTREME
		// rows.
		addThreat(PairStyle.NERVOUS_VETERAN, ThreatContext.LOW, "Low risk means we're safe, right?", "No.");
		addThreat(PairStyle.NERVOUS_VETERAN, ThreatContext.MODERATE, "How bad is moderate?", "Bad enough to pay attention.");
		addThreat(PairStyle.NERVOUS_VETERAN, ThreatContext.HIGH, "They marked this high threat.", "Then act like it.");
		addThreat(PairStyle.NERVOUS_VETERAN, ThreatContext.SEVERE, "Severe? That's an actual classification?", "Keep moving.");
		addThreat(PairStyle.NERVOUS_VETERAN, ThreatContext.EXTREME, "Why does 'extreme' even exist?", "For things like this.");
		addInjury(PairStyle.NERVOUS_VETERAN, InjuryContext.NONE, "Nobody's hurt badly yet, right?", "Yet is the part to avoid.");
		addInjury(PairStyle.NERVOUS_VETERAN, InjuryContext.SOME, "Someone's hurt!", "Then cover them.");
		addInjury(PairStyle.NERVOUS_VETERAN, InjuryContext.MANY, "Half the team looks wrecked!", "Then stop staring at them.");
		// NERVOUS_VETERAN time rows for every bucket; the earlier NIGHT row gives night two
		// candidates.
		addTime(PairStyle.NERVOUS_VETERAN, TimeContext.DAY, "I thought daylight would make this less scary.", "It doesn't.");
		addTime(PairStyle.NERVOUS_VETERAN, TimeContext.SUNSET, "It's getting harder to see.", "Then get closer to the team.");
		addTime(PairStyle.NERVOUS_VETERAN, TimeContext.NIGHT, "Do devils see better at night?", "Depends on the devil.");
		// Weather rows for this style. RAIN, SNOW and THUNDER each also have an earlier row.
		addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.RAIN, "I keep slipping!", "Shorter steps.");
		addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.SNOW, "My hands are shaking.", "Cold or fear?");
		addWeather(PairStyle.NERVOUS_VETERAN, WeatherContext.THUNDER, "I can't hear the others!", "Stay where you can see them.");
		// Temperature rows for this style; COLD also has an earlier row.
		addTemperature(PairStyle.NERVOUS_VETERAN, TemperatureContext.COLD, "My grip feels wrong.", "Warm your hands when you can.");
		addTemperature(PairStyle.NERVOUS_VETERAN, TemperatureContext.HOT, "I can't breathe right in this heat.", "Slow your breathing.");
		// Biome rows for this style; FOREST has an earlier row as well, so four biome families
		// have rows for it.
		addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.SWAMP, "What if I get stuck?", "Don't stop moving.");
		addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.JUNGLE, "I can't see around anything here!", "Then stay closer.");
		addBiome(PairStyle.NERVOUS_VETERAN, BiomeContext.BADLANDS, "There's nowhere to hide.", "Good. Don't hide.");
		// Battle-plus-injury rows for this style, two per battle state.
		addBattleInjury(PairStyle.NERVOUS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're winning, but everyone's getting hurt!", "Then don't turn winning into dying.");
		addBattleInjury(PairStyle.NERVOUS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "Is this still going well?", "Better than it could. Stay focused.");
		addBattleInjury(PairStyle.NERVOUS_VETERAN, BattleContext.BALANCED, InjuryContext.MANY, "We're all getting hurt and it's still even!", "Then stop wasting movement.");
		addBattleInjury(PairStyle.NERVOUS_VETERAN, BattleContext.BALANCED, InjuryContext.MANY, "How long can we keep this up?", "Not long. Make it count.");
		addBattleInjury(PairStyle.NERVOUS_VETERAN, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're hurt and it's pushing us back!", "Stay with me.");
		addBattleInjury(PairStyle.NERVOUS_VETERAN, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "This is where people die, isn't it?", "This is where people listen.");
		// Battle-plus-threat rows for this style, covering EXTREME everywhere and SEVERE only for
		// DEVIL_ADVANTAGE.
		addBattleThreat(PairStyle.NERVOUS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We're actually ahead of that thing?", "Yes. Don't waste it.");
		addBattleThreat(PairStyle.NERVOUS_VETERAN, BattleContext.BALANCED, ThreatContext.EXTREME, "How are we supposed to hold even against this?", "By not panicking.");
		addBattleThreat(PairStyle.NERVOUS_VETERAN, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "It's extreme and we're losing!", "I know. Stay on me.");
		addBattleThreat(PairStyle.NERVOUS_VETERAN, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "They said severe, not impossible!", "Good. Remember the difference.");
		// Second stretch of ROOKIE_VETERAN rows. Some rows below read as follow-ups to the row
		// above, but matching has no notion of sequence, so a follow-up can be returned without
		// its lead-in.
		add(PairStyle.ROOKIE_VETERAN, "How close is too close?", "You'll know before you like it.");
		add(PairStyle.ROOKIE_VETERAN, "Should I be this scared?", "Means you're paying attention.");
		add(PairStyle.ROOKIE_VETERAN, "Do veterans stop getting scared?", "No.");
		add(PairStyle.ROOKIE_VETERAN, "Then what's the difference?", "We move anyway.");
		add(PairStyle.ROOKIE_VETERAN, "How many teams have you been on?", "Enough.");
		add(PairStyle.ROOKIE_VETERAN, "Where are they now?", "Focus.");
		add(PairStyle.ROOKIE_VETERAN, "Do we get backup if this gets worse?", "If someone can spare it.");
		add(PairStyle.ROOKIE_VETERAN, "And if they can't?", "We work with what we have.");
		add(PairStyle.ROOKIE_VETERAN, "Should I use my contract now?", "Not because you're nervous.");
		add(PairStyle.ROOKIE_VETERAN, "Do devils always take this much punishment?", "Some take more.");
		add(PairStyle.ROOKIE_VETERAN, "What if it asks me for something?", "Don't agree to anything.");
		add(PairStyle.ROOKIE_VETERAN, "Even if it helps?", "Especially then.");
		add(PairStyle.ROOKIE_VETERAN, "You ever regret signing a contract?", "Everybody regrets something.");
		// HUNTERS_ADVANTAGE rows for this style, pooled with the earlier one.
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "So we press now?", "Carefully.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "We're ahead, right?", "For now.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "Do we finish it fast?", "We finish it safely.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.BALANCED, "How do we break a stalemate?", "Make it react.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.BALANCED, "We're matched, aren't we?", "Close enough.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.BALANCED, "Do I push?", "Not alone.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.DEVIL_ADVANTAGE, "We're getting pushed back.", "Then stay with me.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.DEVIL_ADVANTAGE, "Is this when we retreat?", "This is when you listen.");
		addBattle(PairStyle.ROOKIE_VETERAN, BattleContext.DEVIL_ADVANTAGE, "What if we can't turn it?", "Then we leave together.");
		// ROOKIE_VETERAN threat rows, one per class.
		addThreat(PairStyle.ROOKIE_VETERAN, ThreatContext.LOW, "So low threat means routine?", "It means lower threat.");
		addThreat(PairStyle.ROOKIE_VETERAN, ThreatContext.MODERATE, "How much does the rating matter?", "Enough to change how stupid you can be.");
		addThreat(PairStyle.ROOKIE_VETERAN, ThreatContext.HIGH, "Do we get extra people for high threats?", "Sometimes.");
		addThreat(PairStyle.ROOKIE_VETERAN, ThreatContext.SEVERE, "Is this where contracts start mattering more?", "Everything starts mattering more.");
		addThreat(PairStyle.ROOKIE_VETERAN, ThreatContext.EXTREME, "What do you do against something rated extreme?", "Stay alive long enough to learn.");
		// ROOKIE_VETERAN injury rows, one per level; MANY also has an earlier row.
		addInjury(PairStyle.ROOKIE_VETERAN, InjuryContext.NONE, "Is it normal to be this tense when nobody's hurt?", "Yes.");
		addInjury(PairStyle.ROOKIE_VETERAN, InjuryContext.SOME, "Someone's hurt. Do we pull them out?", "If we can do it without breaking the line.");
		addInjury(PairStyle.ROOKIE_VETERAN, InjuryContext.MANY, "What happens when this many people get hurt?", "We stop pretending it's routine.");
		// ROOKIE_VETERAN time rows, one per bucket.
		addTime(PairStyle.ROOKIE_VETERAN, TimeContext.DAY, "Day hunts are safer, right?", "Usually easier to see. That's all.");
		addTime(PairStyle.ROOKIE_VETERAN, TimeContext.SUNSET, "Do we change formation after dark?", "We stay closer.");
		addTime(PairStyle.ROOKIE_VETERAN, TimeContext.NIGHT, "Should I keep a torch out?", "If it doesn't get you killed.");
		// ROOKIE_VETERAN weather rows for rain, snow and thunder. Clear weather has no rows of its
		// own.
		addWeather(PairStyle.ROOKIE_VETERAN, WeatherContext.RAIN, "Does rain change how we fight?", "Changes your footing. Don't overthink it.");
		addWeather(PairStyle.ROOKIE_VETERAN, WeatherContext.SNOW, "What matters most in snow?", "Not falling down.");
		addWeather(PairStyle.ROOKIE_VETERAN, WeatherContext.THUNDER, "How do we coordinate in this?", "Stay close and watch.");
		addTemperature(PairStyle.ROOKIE_VETERAN, TemperatureContext.COLD, "Does cold mess with contracts?", "Depends on the contract. Your hands matter more.");
		addTemperature(PairStyle.ROOKIE_VETERAN, TemperatureContext.HOT, "How do you fight in heat like this?", "Slower than you want.");
		addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.SWAMP, "Should I avoid the water?", "If it slows you down, yes.");
		addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.JUNGLE, "How do you keep track of it in this?", "Stay close and watch movement, not shapes.");
		addBiome(PairStyle.ROOKIE_VETERAN, BiomeContext.BADLANDS, "Open ground is good, right?", "Good for seeing. Bad for mistakes.");
		// Battle-plus-injury rows for this style, two per battle state.
		addBattleInjury(PairStyle.ROOKIE_VETERAN, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead, but too many people are hurt.", "That's why you don't rush the end.");
		addBattleInjury(PairStyle.ROOKIE_VETERAN, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "Do we pull the injured back now?", "If we can without giving up the fight.");
		addBattleInjury(PairStyle.ROOKIE_VETERAN, BattleContext.BALANCED, InjuryContext.MANY, "We're taking too much damage for this to stay even.", "Good. You noticed.");
		addBattleInjury(PairStyle.ROOKIE_VETERAN, BattleContext.BALANCED, InjuryContext.MANY, "What changes when half the team is hurt?", "Everything gets smaller and safer.");
		addBattleInjury(PairStyle.ROOKIE_VETERAN, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're hurt and losing. What do I do?", "Stay close. No solo moves.");
		addBattleInjury(PairStyle.ROOKIE_VETERAN, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "Is this when we abandon the hunt?", "If we do, we leave as a team.");
		// Battle-plus-threat rows for this style, with the same coverage pattern as the rest.
		addBattleThreat(PairStyle.ROOKIE_VETERAN, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We're ahead of an extreme threat. Is that normal?", "No. Keep doing your job.");
		addBattleThreat(PairStyle.ROOKIE_VETERAN, BattleContext.BALANCED, ThreatContext.EXTREME, "What do we do if an extreme threat won't give ground?", "We don't give ours for free.");
		addBattleThreat(PairStyle.ROOKIE_VETERAN, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "Extreme threat, bad position. What's the rule?", "Stay together and leave if I call it.");
		addBattleThreat(PairStyle.ROOKIE_VETERAN, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "Should I use everything I've got?", "Use what you can control.");

		// Second stretch of TIRED_TIRED rows. Consecutive rows such as the zombie line and the one
		// after it are separate candidates; either may be returned alone.
		add(PairStyle.TIRED_TIRED, "I can't feel my shoulders.", "Keep them attached.");
		add(PairStyle.TIRED_TIRED, "I was tired before this started.", "Same.");
		add(PairStyle.TIRED_TIRED, "If we live, I'm sleeping through tomorrow.", "If they let us.");
		add(PairStyle.TIRED_TIRED, "I can't keep doing this every week.", "You will.");
		add(PairStyle.TIRED_TIRED, "My armor's going to be ruined.", "So's mine.");
		add(PairStyle.TIRED_TIRED, "Think Public Safety replaces gear?", "You know the answer.");
		add(PairStyle.TIRED_TIRED, "I could fight a zombie right now.", "Aim higher.");
		add(PairStyle.TIRED_TIRED, "No, I mean emotionally.", "Fair.");
		add(PairStyle.TIRED_TIRED, "How many hours are we into this shift?", "Don't ask.");
		// More HUNTERS_ADVANTAGE rows for this style, pooled with the earlier one.
		addBattle(PairStyle.TIRED_TIRED, BattleContext.HUNTERS_ADVANTAGE, "We're finally ahead.", "Don't make me celebrate.");
		addBattle(PairStyle.TIRED_TIRED, BattleContext.HUNTERS_ADVANTAGE, "Keep this up.", "I'm trying.");
		addBattle(PairStyle.TIRED_TIRED, BattleContext.HUNTERS_ADVANTAGE, "Maybe this ends soon.", "Don't promise me things.");
		// BALANCED rows for this style appear only here, and they are enough to give every battle
		// state a score-3 pool for it.
		addBattle(PairStyle.TIRED_TIRED, BattleContext.BALANCED, "We're getting nowhere.", "Neither is it.");
		addBattle(PairStyle.TIRED_TIRED, BattleContext.BALANCED, "I don't have energy for a long fight.", "Too late.");
		addBattle(PairStyle.TIRED_TIRED, BattleContext.BALANCED, "Can someone win already?", "Preferably us.");
		addBattle(PairStyle.TIRED_TIRED, BattleContext.DEVIL_ADVANTAGE, "We're losing ground and I hate it.", "Save the hate for later.");
		addBattle(PairStyle.TIRED_TIRED, BattleContext.DEVIL_ADVANTAGE, "I don't have much left.", "Use it carefully.");
		addBattle(PairStyle.TIRED_TIRED, BattleContext.DEVIL_ADVANTAGE, "This got worse fast.", "Everything does.");
		// TIRED_TIRED threat rows, one per class.
		addThreat(PairStyle.TIRED_TIRED, ThreatContext.LOW, "At least they called it low threat.", "Still ruined my evening.");
		addThreat(PairStyle.TIRED_TIRED, ThreatContext.MODERATE, "Moderate my ass.", "Keep moving.");
		addThreat(PairStyle.TIRED_TIRED, ThreatContext.HIGH, "Of course the long shift gets the high threat.", "Of course.");
		addThreat(PairStyle.TIRED_TIRED, ThreatContext.SEVERE, "I do not have severe-threat energy left.", "Use whatever you have.");
		addThreat(PairStyle.TIRED_TIRED, ThreatContext.EXTREME, "I want hazard pay.", "I want a bed.");
		// TIRED_TIRED injury rows, one per level; MANY also has an earlier row.
		addInjury(PairStyle.TIRED_TIRED, InjuryContext.NONE, "At least nobody's badly hurt yet.", "Don't spend that luck.");
		addInjury(PairStyle.TIRED_TIRED, InjuryContext.SOME, "Someone's hurt and we're still going.", "That's the job.");
		addInjury(PairStyle.TIRED_TIRED, InjuryContext.MANY, "We need a medic and a week off.", "We'll get neither right now.");
		// TIRED_TIRED time rows; NIGHT also has an earlier row.
		addTime(PairStyle.TIRED_TIRED, TimeContext.DAY, "Feels like we've been fighting all day.", "Maybe we have.");
		addTime(PairStyle.TIRED_TIRED, TimeContext.SUNSET, "Sun's going down and we're still here.", "I noticed.");
		addTime(PairStyle.TIRED_TIRED, TimeContext.NIGHT, "I don't even know what time it is.", "Late.");
		// TIRED_TIRED weather rows for rain, snow and thunder.
		addWeather(PairStyle.TIRED_TIRED, WeatherContext.RAIN, "I'm soaked through.", "So is everyone.");
		addWeather(PairStyle.TIRED_TIRED, WeatherContext.SNOW, "I can't feel my toes.", "Keep moving.");
		addWeather(PairStyle.TIRED_TIRED, WeatherContext.THUNDER, "Even the sky's yelling.", "Let it.");
		addTemperature(PairStyle.TIRED_TIRED, TemperatureContext.COLD, "Cold makes every hit hurt more.", "Feels like it.");
		addTemperature(PairStyle.TIRED_TIRED, TemperatureContext.HOT, "I'm running on fumes.", "Same.");
		// TIRED_TIRED biome rows; DESERT has an earlier row too.
		addBiome(PairStyle.TIRED_TIRED, BiomeContext.SWAMP, "I'm never getting this mud out.", "If that's your biggest problem, good.");
		addBiome(PairStyle.TIRED_TIRED, BiomeContext.JUNGLE, "Everything's in the way.", "Including us.");
		addBiome(PairStyle.TIRED_TIRED, BiomeContext.BADLANDS, "This place drains you fast.", "So does the job.");
		// Battle-plus-injury rows for this style, two per battle state.
		addBattleInjury(PairStyle.TIRED_TIRED, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead, somehow.", "And somehow half-dead.");
		addBattleInjury(PairStyle.TIRED_TIRED, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "Don't make me fight another minute after this.", "Tell the devil.");
		addBattleInjury(PairStyle.TIRED_TIRED, BattleContext.BALANCED, InjuryContext.MANY, "We're too hurt for this to keep being even.", "I know.");
		addBattleInjury(PairStyle.TIRED_TIRED, BattleContext.BALANCED, InjuryContext.MANY, "Every trade hurts more now.", "Then stop trading.");
		addBattleInjury(PairStyle.TIRED_TIRED, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're exhausted, hurt, and losing ground.", "Could've skipped the summary.");
		addBattleInjury(PairStyle.TIRED_TIRED, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "I don't have much left.", "Neither does anyone. Stay close.");
		// Battle-plus-threat rows for this style, with the usual coverage.
		addBattleThreat(PairStyle.TIRED_TIRED, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We're somehow ahead of this monster.", "Don't ask how. Keep going.");
		addBattleThreat(PairStyle.TIRED_TIRED, BattleContext.BALANCED, ThreatContext.EXTREME, "Extreme threat and a long fight. Perfect.", "Save your breath.");
		addBattleThreat(PairStyle.TIRED_TIRED, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "I am too tired for an extreme threat to be winning.", "It doesn't care.");
		addBattleThreat(PairStyle.TIRED_TIRED, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "We're losing to a severe after this long?", "Apparently.");
		// Second stretch of CHATTY_QUIET rows.
		add(PairStyle.CHATTY_QUIET, "You ever notice fights feel longer than they are?", "No.");
		add(PairStyle.CHATTY_QUIET, "You think this thing has a name?", "Probably.");
		// This row reads as a follow-up to the one above, but rows are drawn independently, so it
		// can be returned without that lead-in.
		add(PairStyle.CHATTY_QUIET, "You don't wanna know?", "No.");
		add(PairStyle.CHATTY_QUIET, "I miss when we were just walking.", "...");
		add(PairStyle.CHATTY_QUIET, "If I survive this, I'm getting better boots.", "Okay.");
		add(PairStyle.CHATTY_QUIET, "Mine are full of blood and mud.", "Focus.");
		add(PairStyle.CHATTY_QUIET, "You think they pay enough for this?", "No.");
		add(PairStyle.CHATTY_QUIET, "See? We agree on something.", "Move.");
		add(PairStyle.CHATTY_QUIET, "I'd take a creeper over this.", "Mm.");
		add(PairStyle.CHATTY_QUIET, "At least you know what a creeper wants.", "Explode.");
		add(PairStyle.CHATTY_QUIET, "Do you ever wonder what your contract thinks of you?", "No.");
		add(PairStyle.CHATTY_QUIET, "You're impossible to talk to.", "Good.");
		// HUNTERS_ADVANTAGE rows for this style, pooled with the earlier one at score 3.
		addBattle(PairStyle.CHATTY_QUIET, BattleContext.HUNTERS_ADVANTAGE, "Hey, we're actually ahead.", "Focus.");
		addBattle(PairStyle.CHATTY_QUIET, BattleContext.HUNTERS_ADVANTAGE, "I think we've got this.", "Don't say that.");
		// BALANCED rows for this style appear only here and complete its coverage of all three
		// battle states.
		addBattle(PairStyle.CHATTY_QUIET, BattleContext.BALANCED, "This is weirdly even.", "Mm.");
		addBattle(PairStyle.CHATTY_QUIET, BattleContext.BALANCED, "You think it knows that too?", "Fight.");
		addBattle(PairStyle.CHATTY_QUIET, BattleContext.DEVIL_ADVANTAGE, "Okay, this is officially bad.", "Yes.");
		addBattle(PairStyle.CHATTY_QUIET, BattleContext.DEVIL_ADVANTAGE, "You wanna maybe say something useful?", "Back.");
		// CHATTY_QUIET threat rows, one per class.
		addThreat(PairStyle.CHATTY_QUIET, ThreatContext.LOW, "They said low threat, remember?", "Mm.");
		addThreat(PairStyle.CHATTY_QUIET, ThreatContext.MODERATE, "Moderate sounds nicer on paper.", "Everything does.");
		addThreat(PairStyle.CHATTY_QUIET, ThreatContext.HIGH, "You think high threat sounds dramatic?", "No.");
		addThreat(PairStyle.CHATTY_QUIET, ThreatContext.SEVERE, "I hate that they have a category called severe.", "Focus.");
		addThreat(PairStyle.CHATTY_QUIET, ThreatContext.EXTREME, "Extreme is a stupid word to hear before a job.", "Yes.");
		// CHATTY_QUIET injury rows, one per level.
		addInjury(PairStyle.CHATTY_QUIET, InjuryContext.NONE, "Hey, nobody's badly hurt yet.", "Don't jinx it.");
		addInjury(PairStyle.CHATTY_QUIET, InjuryContext.SOME, "Someone took a bad hit.", "I saw.");
		addInjury(PairStyle.CHATTY_QUIET, InjuryContext.MANY, "This is a lot of injured people.", "Yes.");
		// CHATTY_QUIET time rows, one per bucket.
		addTime(PairStyle.CHATTY_QUIET, TimeContext.DAY, "You know, I preferred the walking part.", "Mm.");
		addTime(PairStyle.CHATTY_QUIET, TimeContext.SUNSET, "Sunset would've been nice without this.", "...");
		addTime(PairStyle.CHATTY_QUIET, TimeContext.NIGHT, "Night makes everything feel closer.", "Focus.");
		// A second RAIN row for this style; the earlier one joins it as a rain candidate.
		addWeather(PairStyle.CHATTY_QUIET, WeatherContext.RAIN, "This would almost be peaceful without the devil.", "No.");
		addWeather(PairStyle.CHATTY_QUIET, WeatherContext.SNOW, "Snow gets everywhere.", "Mm.");
		addWeather(PairStyle.CHATTY_QUIET, WeatherContext.THUNDER, "That one was close.", "Fight.");
		// CHATTY_QUIET temperature rows for cold and hot biomes.
		addTemperature(PairStyle.CHATTY_QUIET, TemperatureContext.COLD, "I can't feel my face.", "Good.");
		addTemperature(PairStyle.CHATTY_QUIET, TemperatureContext.HOT, "You think devils get tired from heat?", "No idea.");
		// CHATTY_QUIET biome rows for swamp, jungle and badlands.
		addBiome(PairStyle.CHATTY_QUIET, BiomeContext.SWAMP, "If I lose a boot, I'm done.", "No.");
		addBiome(PairStyle.CHATTY_QUIET, BiomeContext.JUNGLE, "I can't tell where the jungle ends and the fight starts.", "Move.");
		addBiome(PairStyle.CHATTY_QUIET, BiomeContext.BADLANDS, "This place needs a tree.", "Focus.");
		// Battle-plus-injury rows for this style, two per battle state.
		addBattleInjury(PairStyle.CHATTY_QUIET, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead, but everybody looks awful.", "Fight.");
		addBattleInjury(PairStyle.CHATTY_QUIET, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "I know, I know. Don't relax.", "Correct.");
		addBattleInjury(PairStyle.CHATTY_QUIET, BattleContext.BALANCED, InjuryContext.MANY, "This is even and half of us are hurt.", "Bad.");
		addBattleInjury(PairStyle.CHATTY_QUIET, BattleContext.BALANCED, InjuryContext.MANY, "That's all you have?", "Move.");
		addBattleInjury(PairStyle.CHATTY_QUIET, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're hurt, we're losing, and you're still quiet?", "Back.");
		addBattleInjury(PairStyle.CHATTY_QUIET, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "Right. Backing up.", "Good.");
		// Battle-plus-threat rows for this style, with the usual coverage.
		addBattleThreat(PairStyle.CHATTY_QUIET, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We're ahead against an extreme threat. That's something.", "Focus.");
		addBattleThreat(PairStyle.CHATTY_QUIET, BattleContext.BALANCED, ThreatContext.EXTREME, "You know this is rated extreme, right?", "Yes.");
		addBattleThreat(PairStyle.CHATTY_QUIET, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "Extreme threat, bad fight. Any thoughts?", "Back.");
		addBattleThreat(PairStyle.CHATTY_QUIET, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "This got serious fast.", "It was severe.");
		// Second stretch of GLUTTON_LAZY rows.
		add(PairStyle.GLUTTON_LAZY, "If we make it back, I'm getting two bowls of stew.", "Aim lower. Survive first.");
		add(PairStyle.GLUTTON_LAZY, "I had bread in my bag.", "Had?");
		add(PairStyle.GLUTTON_LAZY, "I could eat a whole stack of potatoes.", "Please don't.");
		add(PairStyle.GLUTTON_LAZY, "Think command feeds us after this?", "Command barely pays us.");
		add(PairStyle.GLUTTON_LAZY, "I'd fight better with food.", "You'd talk less with food.");
		add(PairStyle.GLUTTON_LAZY, "I miss cooked beef.", "It's been twenty minutes.");
		add(PairStyle.GLUTTON_LAZY, "A long twenty minutes.", "Move.");
		add(PairStyle.GLUTTON_LAZY, "If this devil wants blood, it can have yours.", "Generous.");
		// HUNTERS_ADVANTAGE rows for this style, pooled with the earlier one.
		addBattle(PairStyle.GLUTTON_LAZY, BattleContext.HUNTERS_ADVANTAGE, "We're ahead. Food soon?", "You have one thought.");
		addBattle(PairStyle.GLUTTON_LAZY, BattleContext.HUNTERS_ADVANTAGE, "If we keep this up, dinner survives.", "Priorities.");
		// BALANCED rows for this style appear only here.
		addBattle(PairStyle.GLUTTON_LAZY, BattleContext.BALANCED, "This is taking too long.", "Your stomach will live.");
		addBattle(PairStyle.GLUTTON_LAZY, BattleContext.BALANCED, "Can we win faster?", "Try hitting it.");
		addBattle(PairStyle.GLUTTON_LAZY, BattleContext.DEVIL_ADVANTAGE, "I am not dying before dinner.", "Strong strategy.");
		addBattle(PairStyle.GLUTTON_LAZY, BattleContext.DEVIL_ADVANTAGE, "We're getting pushed back.", "So is dinner.");
		addBattle(PairStyle.GLUTTON_LAZY, BattleContext.DEVIL_ADVANTAGE, "Stop thinking about food.", "Give me something better.");
		// GLUTTON_LAZY threat rows, one per class.
		addThreat(PairStyle.GLUTTON_LAZY, ThreatContext.LOW, "Low threat. Maybe quick dinner.", "Stop planning meals during fights.");
		addThreat(PairStyle.GLUTTON_LAZY, ThreatContext.MODERATE, "Moderate threat should mean moderate overtime.", "That's not how pay works.");
		addThreat(PairStyle.GLUTTON_LAZY, ThreatContext.HIGH, "High threat better come with food after.", "It won't.");
		addThreat(PairStyle.GLUTTON_LAZY, ThreatContext.SEVERE, "Severe threat and no lunch.", "Your priorities survived.");
		addThreat(PairStyle.GLUTTON_LAZY, ThreatContext.EXTREME, "If I die hungry, I'm haunting command.", "Get in line.");
		// GLUTTON_LAZY injury rows, one per level.
		addInjury(PairStyle.GLUTTON_LAZY, InjuryContext.NONE, "Nobody's badly hurt. Can we keep it that way?", "Try fighting.");
		addInjury(PairStyle.GLUTTON_LAZY, InjuryContext.SOME, "Someone's hurt.", "Still not a reason to stop moving.");
		addInjury(PairStyle.GLUTTON_LAZY, InjuryContext.MANY, "We're going to need more than stew after this.", "Finally, perspective.");
		// GLUTTON_LAZY time rows; NIGHT also has an earlier row.
		addTime(PairStyle.GLUTTON_LAZY, TimeContext.DAY, "We missed lunch, didn't we?", "You noticed now?");
		addTime(PairStyle.GLUTTON_LAZY, TimeContext.SUNSET, "There goes dinner.", "Keep fighting.");
		addTime(PairStyle.GLUTTON_LAZY, TimeContext.NIGHT, "This is officially past dinner.", "Tragic.");
		// GLUTTON_LAZY weather rows for rain, snow and thunder.
		addWeather(PairStyle.GLUTTON_LAZY, WeatherContext.RAIN, "My food's definitely ruined.", "Priorities.");
		addWeather(PairStyle.GLUTTON_LAZY, WeatherContext.SNOW, "Cold food after a cold fight. Perfect.", "Stop.");
		addWeather(PairStyle.GLUTTON_LAZY, WeatherContext.THUNDER, "Think lightning can hit it for us?", "No.");
		// A second COLD row for this style, plus a HOT row. Cold biomes give it two temperature
		// candidates.
		addTemperature(PairStyle.GLUTTON_LAZY, TemperatureContext.COLD, "Hot stew. Big bowl.", "Survive first.");
		addTemperature(PairStyle.GLUTTON_LAZY, TemperatureContext.HOT, "I don't even want hot food anymore.", "Historic moment.");
		// GLUTTON_LAZY biome rows.
		addBiome(PairStyle.GLUTTON_LAZY, BiomeContext.SWAMP, "I am not eating after stepping in this.", "You'll eat anyway.");
		addBiome(PairStyle.GLUTTON_LAZY, BiomeContext.JUNGLE, "Think there's anything edible out here?", "Not now.");
		addBiome(PairStyle.GLUTTON_LAZY, BiomeContext.BADLANDS, "I would trade a raise for shade.", "You'd trade a raise for lunch.");
		// Battle-plus-injury rows for this style, two per battle state.
		addBattleInjury(PairStyle.GLUTTON_LAZY, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead, but nobody's eating comfortably after this.", "There it is.");
		addBattleInjury(PairStyle.GLUTTON_LAZY, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "Half the team is hurt and you're thinking about dinner.", "Thinking keeps me alive.");
		addBattleInjury(PairStyle.GLUTTON_LAZY, BattleContext.BALANCED, InjuryContext.MANY, "We're hurt and this still isn't going anywhere.", "Neither is dinner.");
		addBattleInjury(PairStyle.GLUTTON_LAZY, BattleContext.BALANCED, InjuryContext.MANY, "I swear food would help.", "A medic would help more.");
		addBattleInjury(PairStyle.GLUTTON_LAZY, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're getting wrecked. I take back the dinner plan.", "Character growth.");
		addBattleInjury(PairStyle.GLUTTON_LAZY, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "If we get out, I'm eating for three days.", "Get out first.");
		// Battle-plus-threat rows for this style.
		addBattleThreat(PairStyle.GLUTTON_LAZY, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We beat an extreme threat, I'm eating everything.", "Beat it first.");
		addBattleThreat(PairStyle.GLUTTON_LAZY, BattleContext.BALANCED, ThreatContext.EXTREME, "This is too much work before a meal.", "It's extreme threat.");
		addBattleThreat(PairStyle.GLUTTON_LAZY, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "I refuse to be eaten by something before I eat.", "Keep refusing while moving.");
		addBattleThreat(PairStyle.GLUTTON_LAZY, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "Severe threat should come with hazard pay.", "It should.");
		// Second stretch of RECKLESS_VETERAN rows.
		add(PairStyle.RECKLESS_VETERAN, "I can get closer.", "You can also stay alive.");
		add(PairStyle.RECKLESS_VETERAN, "Give me five seconds.", "You get two.");
		add(PairStyle.RECKLESS_VETERAN, "I'm not scared of it.", "That's not a qualification.");
		add(PairStyle.RECKLESS_VETERAN, "I know what I'm doing.", "You know half of it.");
		add(PairStyle.RECKLESS_VETERAN, "Let me draw it out.", "Not by yourself.");
		add(PairStyle.RECKLESS_VETERAN, "I can take one hit.", "That's how people lose count.");
		add(PairStyle.RECKLESS_VETERAN, "If I see an opening, I'm taking it.", "If I say it's an opening.");
		add(PairStyle.RECKLESS_VETERAN, "You don't trust me.", "I trust you to rush.");
		add(PairStyle.RECKLESS_VETERAN, "My contract can handle it.", "Your body still has to.");
		add(PairStyle.RECKLESS_VETERAN, "I almost got it last time.", "You almost became paperwork.");
		add(PairStyle.RECKLESS_VETERAN, "You always this controlling?", "With rookies who want to die, yes.");
		// HUNTERS_ADVANTAGE rows for this style, pooled with the earlier one.
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "Now I rush it.", "No. Now you stay smart.");
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "We're ahead. Let me finish it.", "You help finish it.");
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, "One clean charge.", "One bad idea.");
		// BALANCED rows for this style appear only here. Two of them read as a back-and-forth but
		// are independent candidates.
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.BALANCED, "I can break this open.", "Not by throwing yourself at it.");
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.BALANCED, "We're stuck.", "Then think.");
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.BALANCED, "Thinking takes time.", "So does bleeding out.");
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.DEVIL_ADVANTAGE, "Let me hit it hard and turn this.", "Not alone.");
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.DEVIL_ADVANTAGE, "We need something reckless.", "We need something useful.");
		addBattle(PairStyle.RECKLESS_VETERAN, BattleContext.DEVIL_ADVANTAGE, "I can still go.", "Then go where I tell you.");
		// RECKLESS_VETERAN threat rows, one per class.
		addThreat(PairStyle.RECKLESS_VETERAN, ThreatContext.LOW, "Low threat. Let me have this one.", "That's how low threats get funerals.");
		addThreat(PairStyle.RECKLESS_VETERAN, ThreatContext.MODERATE, "I can handle moderate.", "Handle your position first.");
		addThreat(PairStyle.RECKLESS_VETERAN, ThreatContext.HIGH, "High threat just means hit harder.", "No, it doesn't.");
		addThreat(PairStyle.RECKLESS_VETERAN, ThreatContext.SEVERE, "Finally, something serious.", "That attitude gets old fast.");
		addThreat(PairStyle.RECKLESS_VETERAN, ThreatContext.EXTREME, "Now this is worth the risk.", "Nothing is worth dying stupid.");
		// RECKLESS_VETERAN injury rows; MANY also has an earlier row.
		addInjury(PairStyle.RECKLESS_VETERAN, InjuryContext.NONE, "See? Nobody's even hurt.", "That's not permission to fix that.");
		addInjury(PairStyle.RECKLESS_VETERAN, InjuryContext.SOME, "One person got hurt. We can still push.", "We can still think.");
		addInjury(PairStyle.RECKLESS_VETERAN, InjuryContext.MANY, "Everyone's already banged up. Let me go hard.", "That's exactly why you don't.");
		// RECKLESS_VETERAN time rows, one per bucket.
		addTime(PairStyle.RECKLESS_VETERAN, TimeContext.DAY, "I can see the opening from here.", "Then wait for it.");
		addTime(PairStyle.RECKLESS_VETERAN, TimeContext.SUNSET, "Let me finish this before dark.", "Let us finish it.");
		addTime(PairStyle.RECKLESS_VETERAN, TimeContext.NIGHT, "Dark makes it easier to get close.", "Also easier to die.");
		// RECKLESS_VETERAN weather rows.
		addWeather(PairStyle.RECKLESS_VETERAN, WeatherContext.RAIN, "I can still rush it.", "Not on that footing.");
		addWeather(PairStyle.RECKLESS_VETERAN, WeatherContext.SNOW, "Snow won't stop me.", "Gravity might.");
		addWeather(PairStyle.RECKLESS_VETERAN, WeatherContext.THUNDER, "It won't hear me coming.", "Neither will I if you need help.");
		// RECKLESS_VETERAN temperature rows.
		addTemperature(PairStyle.RECKLESS_VETERAN, TemperatureContext.COLD, "Cold doesn't bother me.", "Your hands say otherwise.");
		addTemperature(PairStyle.RECKLESS_VETERAN, TemperatureContext.HOT, "Heat won't slow me down.", "It should.");
		// RECKLESS_VETERAN biome rows.
		addBiome(PairStyle.RECKLESS_VETERAN, BiomeContext.SWAMP, "I'll push through the water.", "You'll slow down and get hit.");
		addBiome(PairStyle.RECKLESS_VETERAN, BiomeContext.JUNGLE, "I can use the trees to get close.", "You can also lose sight of the team.");
		addBiome(PairStyle.RECKLESS_VETERAN, BiomeContext.BADLANDS, "Open ground. Perfect.", "Perfect for getting seen too.");
		// Battle-plus-injury rows for this style, two per battle state.
		addBattleInjury(PairStyle.RECKLESS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead. Let me end it.", "Half the team's hurt. You do this clean.");
		addBattleInjury(PairStyle.RECKLESS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "This is exactly when I should push.", "This is exactly when you don't gamble.");
		addBattleInjury(PairStyle.RECKLESS_VETERAN, BattleContext.BALANCED, InjuryContext.MANY, "We're hurt. I need to break the stalemate.", "Not with your body.");
		addBattleInjury(PairStyle.RECKLESS_VETERAN, BattleContext.BALANCED, InjuryContext.MANY, "Let me force an opening.", "Force it without leaving the team.");
		addBattleInjury(PairStyle.RECKLESS_VETERAN, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're already hurt. Playing safe isn't working.", "Playing stupid works worse.");
		addBattleInjury(PairStyle.RECKLESS_VETERAN, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "One hard push could turn it.", "Or finish us. Stay here.");
		// Battle-plus-threat rows for this style.
		addBattleThreat(PairStyle.RECKLESS_VETERAN, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We're ahead of an extreme threat. Let me press it.", "That's exactly when discipline matters.");
		addBattleThreat(PairStyle.RECKLESS_VETERAN, BattleContext.BALANCED, ThreatContext.EXTREME, "We need a big move.", "We need a correct move.");
		addBattleThreat(PairStyle.RECKLESS_VETERAN, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "If we're already losing, let me gamble.", "No. That's how teams vanish.");
		addBattleThreat(PairStyle.RECKLESS_VETERAN, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "I can turn this with one rush.", "Or make it worse with one rush.");
		// Second stretch of PESSIMIST_PROFESSIONAL rows. Several pairs here read as an exchange
		// across two rows, yet each row is selected on its own.
		add(PairStyle.PESSIMIST_PROFESSIONAL, "They're going to call this 'acceptable losses.'", "Not if we avoid them.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "You know they will.", "Then give them less to write.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "This job eats people.", "Keep moving.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "Backup's going to arrive after it's over.", "Then don't wait for it.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "Our report is going to be three pages of bad news.", "Write it later.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "If this gets worse, I called it.", "Nobody cares.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "At least skeletons are honest about trying to kill you.", "Focus.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "Devils are honest too.", "Not when they talk.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "One of these days we're not walking back.", "Not today.");
		add(PairStyle.PESSIMIST_PROFESSIONAL, "You don't know that.", "Neither do you.");
		// HUNTERS_ADVANTAGE rows for this style, pooled with the earlier one.
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, "We're ahead. That's usually when it gets worse.", "Then stay ready.");
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, "This is suspiciously manageable.", "Don't invent problems.");
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, "Give it a minute.", "Focus on this minute.");
		// BALANCED rows for this style appear only here.
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.BALANCED, "This is exactly how bad fights start.", "It's already a fight.");
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.BALANCED, "We're not gaining anything.", "Then change position.");
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.BALANCED, "I hate even fights.", "Everyone does.");
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, "There. Knew it.", "You predicting failure isn't helping.");
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, "We're losing ground.", "Then help take it back.");
		addBattle(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, "This is where people start dying.", "Not if they keep formation.");
		// PESSIMIST_PROFESSIONAL threat rows, one per class; EXTREME also has an earlier row.
		addThreat(PairStyle.PESSIMIST_PROFESSIONAL, ThreatContext.LOW, "Low threat is how they get you comfortable.", "Or it's low threat.");
		addThreat(PairStyle.PESSIMIST_PROFESSIONAL, ThreatContext.MODERATE, "Moderate means somebody already underestimated it.", "Not necessarily.");
		addThreat(PairStyle.PESSIMIST_PROFESSIONAL, ThreatContext.HIGH, "High threat. Wonderful.", "Save the commentary.");
		addThreat(PairStyle.PESSIMIST_PROFESSIONAL, ThreatContext.SEVERE, "Severe means someone higher up said 'not my problem.'", "Probably not literally.");
		addThreat(PairStyle.PESSIMIST_PROFESSIONAL, ThreatContext.EXTREME, "Extreme usually means casualty report.", "Not if we do this right.");
		// PESSIMIST_PROFESSIONAL injury rows, one per level.
		addInjury(PairStyle.PESSIMIST_PROFESSIONAL, InjuryContext.NONE, "Nobody's badly hurt yet.", "Then stop predicting it.");
		addInjury(PairStyle.PESSIMIST_PROFESSIONAL, InjuryContext.SOME, "There. First injury.", "It's not a countdown.");
		addInjury(PairStyle.PESSIMIST_PROFESSIONAL, InjuryContext.MANY, "Too many hurt. This is how it starts.", "This is how we tighten up.");
		// PESSIMIST_PROFESSIONAL time rows, one per bucket.
		addTime(PairStyle.PESSIMIST_PROFESSIONAL, TimeContext.DAY, "At least if we die, they'll find us quickly.", "Enough.");
		addTime(PairStyle.PESSIMIST_PROFESSIONAL, TimeContext.SUNSET, "Dark's coming. Naturally.", "Then adjust.");
		addTime(PairStyle.PESSIMIST_PROFESSIONAL, TimeContext.NIGHT, "Nothing good happens on night hunts.", "We're still here.");
		// PESSIMIST_PROFESSIONAL weather rows.
		addWeather(PairStyle.PESSIMIST_PROFESSIONAL, WeatherContext.RAIN, "Of course it's raining.", "Weather isn't personal.");
		addWeather(PairStyle.PESSIMIST_PROFESSIONAL, WeatherContext.SNOW, "Cold, injured, and fighting a devil. Efficient.", "Focus.");
		addWeather(PairStyle.PESSIMIST_PROFESSIONAL, WeatherContext.THUNDER, "Can't hear, can barely coordinate. Perfect.", "Then use your eyes.");
		// PESSIMIST_PROFESSIONAL temperature rows.
		addTemperature(PairStyle.PESSIMIST_PROFESSIONAL, TemperatureContext.COLD, "Great. Numb hands and a devil.", "Keep them moving.");
		addTemperature(PairStyle.PESSIMIST_PROFESSIONAL, TemperatureContext.HOT, "Heatstroke would be a stupid way to go.", "Then pace yourself.");
		// PESSIMIST_PROFESSIONAL biome rows.
		addBiome(PairStyle.PESSIMIST_PROFESSIONAL, BiomeContext.SWAMP, "Mud, water, devil. Good combination.", "Adapt.");
		addBiome(PairStyle.PESSIMIST_PROFESSIONAL, BiomeContext.JUNGLE, "Too many blind spots.", "Then cover fewer at once.");
		addBiome(PairStyle.PESSIMIST_PROFESSIONAL, BiomeContext.BADLANDS, "No cover if this turns worse.", "Then don't depend on cover.");
		// Battle-plus-injury rows for this style, two per battle state.
		addBattleInjury(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're ahead and still paying for it.", "Then stop counting the cost mid-fight.");
		addBattleInjury(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "Half the team hurt for an advantage. Great deal.", "Keep the advantage.");
		addBattleInjury(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.BALANCED, InjuryContext.MANY, "Too many injuries for nothing gained.", "Then gain something safely.");
		addBattleInjury(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.BALANCED, InjuryContext.MANY, "This is exactly the kind of fight that drags into casualties.", "Then don't let it drag.");
		addBattleInjury(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "Hurt, outmatched, and still here.", "We're still functional.");
		addBattleInjury(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "This is what an 'acceptable loss' looks like before the paperwork.", "Not today.");
		// Battle-plus-threat rows for this style.
		addBattleThreat(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "We're ahead against an extreme. That's suspicious.", "That's work paying off.");
		addBattleThreat(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.BALANCED, ThreatContext.EXTREME, "Holding even against extreme means one mistake kills us.", "Then don't make one.");
		addBattleThreat(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "Extreme threat, losing position. There it is.", "Save the prophecy and regroup.");
		addBattleThreat(PairStyle.PESSIMIST_PROFESSIONAL, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "Severe threat and now it's ahead. Predictable.", "Useful observations only.");
		// Second stretch of MORBID_CALM rows.
		add(PairStyle.MORBID_CALM, "Think they'll identify us if there's not much left?", "Fight first.");
		add(PairStyle.MORBID_CALM, "I don't want 'died on routine assignment' on my file.", "Then don't.");
		add(PairStyle.MORBID_CALM, "You think they clean the blood off the uniforms?", "Probably burn them.");
		add(PairStyle.MORBID_CALM, "I've seen worse wounds.", "On yourself?");
		add(PairStyle.MORBID_CALM, "If it eats me, does that count as missing?", "Stop.");
		add(PairStyle.MORBID_CALM, "You think devils remember the hunters they kill?", "Probably not.");
		add(PairStyle.MORBID_CALM, "I'd rather be killed by a creeper.", "No, you wouldn't.");
		// HUNTERS_ADVANTAGE rows for this style, pooled with the earlier one.
		addBattle(PairStyle.MORBID_CALM, BattleContext.HUNTERS_ADVANTAGE, "Looks like we might not die.", "Don't sound disappointed.");
		addBattle(PairStyle.MORBID_CALM, BattleContext.HUNTERS_ADVANTAGE, "We're ahead.", "Enjoy it quietly.");
		// BALANCED rows for this style appear only here.
		addBattle(PairStyle.MORBID_CALM, BattleContext.BALANCED, "Feels like a coin toss.", "Then stop gambling.");
		addBattle(PairStyle.MORBID_CALM, BattleContext.BALANCED, "Nobody's got the edge.", "Make one.");
		addBattle(PairStyle.MORBID_CALM, BattleContext.BALANCED, "This is where somebody loses a limb.", "Not helping.");
		// DEVIL_ADVANTAGE rows for this style. Two of them read as a sequence but are drawn
		// independently.
		addBattle(PairStyle.MORBID_CALM, BattleContext.DEVIL_ADVANTAGE, "Odds just got uglier.", "Still not zero.");
		addBattle(PairStyle.MORBID_CALM, BattleContext.DEVIL_ADVANTAGE, "Think casualty forms are prefilled?", "No.");
		addBattle(PairStyle.MORBID_CALM, BattleContext.DEVIL_ADVANTAGE, "Shame. Would save time.", "Move.");
		// MORBID_CALM threat rows, one per class.
		addThreat(PairStyle.MORBID_CALM, ThreatContext.LOW, "Low threat still makes a corpse.", "So don't become one.");
		addThreat(PairStyle.MORBID_CALM, ThreatContext.MODERATE, "Moderate's a strange word for something trying to kill us.", "It's a rating.");
		addThreat(PairStyle.MORBID_CALM, ThreatContext.HIGH, "High threat sounds worse after you've seen the paperwork.", "Why would you read that?");
		addThreat(PairStyle.MORBID_CALM, ThreatContext.SEVERE, "Severe is when they stop pretending everyone's coming back, right?", "No.");
		addThreat(PairStyle.MORBID_CALM, ThreatContext.EXTREME, "Extreme's the fun category.", "Your definition of fun is broken.");
		// MORBID_CALM injury rows; MANY also has an earlier row.
		addInjury(PairStyle.MORBID_CALM, InjuryContext.NONE, "No serious injuries yet.", "You sound disappointed.");
		addInjury(PairStyle.MORBID_CALM, InjuryContext.SOME, "Someone's hurt.", "Still breathing.");
		addInjury(PairStyle.MORBID_CALM, InjuryContext.MANY, "This many injuries makes the debrief awkward.", "Survive the briefing first.");
		// MORBID_CALM time rows, one per bucket.
		addTime(PairStyle.MORBID_CALM, TimeContext.DAY, "Nice day for a bad death.", "Don't start.");
		addTime(PairStyle.MORBID_CALM, TimeContext.SUNSET, "Pretty sunset.", "Wrong time.");
		addTime(PairStyle.MORBID_CALM, TimeContext.NIGHT, "Harder to see how much blood there is.", "That's not a benefit.");
		// MORBID_CALM weather rows.
		addWeather(PairStyle.MORBID_CALM, WeatherContext.RAIN, "Rain washes blood away fast.", "Not relevant right now.");
		addWeather(PairStyle.MORBID_CALM, WeatherContext.SNOW, "Blood looks worse on snow.", "Stop looking at it.");
		addWeather(PairStyle.MORBID_CALM, WeatherContext.THUNDER, "If lightning gets me, does the devil get credit?", "No.");
		// MORBID_CALM temperature rows.
		addTemperature(PairStyle.MORBID_CALM, TemperatureContext.COLD, "At least bodies keep better in cold.", "Stop talking.");
		addTemperature(PairStyle.MORBID_CALM, TemperatureContext.HOT, "This is terrible weather to bleed in.", "There is no good weather for that.");
		// MORBID_CALM biome rows.
		addBiome(PairStyle.MORBID_CALM, BiomeContext.SWAMP, "Swamp would hide a corpse fast.", "Again: don't make one.");
		addBiome(PairStyle.MORBID_CALM, BiomeContext.JUNGLE, "Easy place to lose a body.", "Don't make one.");
		addBiome(PairStyle.MORBID_CALM, BiomeContext.BADLANDS, "At least they'd find us out here.", "Enough.");
		// Battle-plus-injury rows for this style, two per battle state.
		addBattleInjury(PairStyle.MORBID_CALM, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "We're winning and still look like a casualty photo.", "Nobody's taking pictures.");
		addBattleInjury(PairStyle.MORBID_CALM, BattleContext.HUNTERS_ADVANTAGE, InjuryContext.MANY, "Good. I'd look terrible.", "Fight.");
		addBattleInjury(PairStyle.MORBID_CALM, BattleContext.BALANCED, InjuryContext.MANY, "Half the team hurt and nobody ahead.", "Bad exchange.");
		addBattleInjury(PairStyle.MORBID_CALM, BattleContext.BALANCED, InjuryContext.MANY, "This is getting expensive in body parts.", "Keep yours attached.");
		addBattleInjury(PairStyle.MORBID_CALM, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "We're hurt enough to make identification annoying.", "Not now.");
		addBattleInjury(PairStyle.MORBID_CALM, BattleContext.DEVIL_ADVANTAGE, InjuryContext.MANY, "If this keeps up, command gets a shorter debrief.", "Make sure they get a debrief.");
		// Battle-plus-threat rows for this style. This is the last registration; after it the
		// table is complete and is only read.
		addBattleThreat(PairStyle.MORBID_CALM, BattleContext.HUNTERS_ADVANTAGE, ThreatContext.EXTREME, "Imagine surviving an extreme-class devil.", "Do less imagining, more fighting.");
		addBattleThreat(PairStyle.MORBID_CALM, BattleContext.BALANCED, ThreatContext.EXTREME, "Extreme and even. That's almost flattering.", "It's not.");
		addBattleThreat(PairStyle.MORBID_CALM, BattleContext.DEVIL_ADVANTAGE, ThreatContext.EXTREME, "If this kills us, at least the classification was accurate.", "Stay alive.");
		addBattleThreat(PairStyle.MORBID_CALM, BattleContext.DEVIL_ADVANTAGE, ThreatContext.SEVERE, "Severe is starting to feel understated.", "Keep moving.");
	}

	/**
	 * Builds a fresh two-element array holding an opening line and its reply. It resolves every
	 * context value, draws a style, collects the matching rows while tracking the best
	 * specificity, then picks either uniformly among the top scorers, with probability 0.82, or
	 * uniformly among all matches. Each call allocates new lists and a new array, so the caller
	 * owns the result.
	 */
	public static String[] getDialogue(ServerLevel level, BlockPos position, Mob devil, List<DevilHunterEntity> hunters,
			PublicSafetyDevilHunt.BattleState battleState, PublicSafetyThreatScaling.ThreatClass threatClass, RandomSource random) {
		// Any missing argument, or an empty hunter list, skips all world lookups. A non-empty list
		// whose hunters are all dead still passes and resolves to NONE injuries.
		if (level == null || position == null || devil == null || hunters == null || hunters.isEmpty()
				|| battleState == null || threatClass == null || random == null) {
			// Fallback pair, identical to the one returned when nothing matches.
			return new String[]{"Keep it there.", "Trying."};
		}
		// Time, weather, temperature and biome are all read from the level at the given position,
		// so two calls at different places in the same tick can resolve differently.
		TimeContext time = getTimeContext(level);
		WeatherContext weather = getWeatherContext(level, position);
		TemperatureContext temperature = getTemperatureContext(level, position);
		BiomeContext biome = getBiomeContext(level, position);
		// Exhaustive switch expression without a default: adding a constant to BattleState stops
		// this from compiling until it is mapped here.
		BattleContext battle = switch (battleState) {
			case HUNTERS_ADVANTAGE -> BattleContext.HUNTERS_ADVANTAGE;
			case BALANCED -> BattleContext.BALANCED;
			case DEVIL_ADVANTAGE -> BattleContext.DEVIL_ADVANTAGE;
		};
		// Same exhaustive mapping for the five threat classes; a new class must be given a
		// ThreatContext before this compiles.
		ThreatContext threat = switch (threatClass) {
			case LOW -> ThreatContext.LOW;
			case MODERATE -> ThreatContext.MODERATE;
			case HIGH -> ThreatContext.HIGH;
			case SEVERE -> ThreatContext.SEVERE;
			case EXTREME -> ThreatContext.EXTREME;
		};
		// Injury level comes from the live state of the passed hunters, so the same group can move
		// from NONE to SOME to MANY across calls as health drops.
		InjuryContext injury = getInjuryContext(hunters);
		PairStyle[] styles = PairStyle.values();
		// Uniform draw over all fourteen styles; nextInt returns 0 to 13. The draw happens before
		// matching, so a style with few rows for the current context is as likely as one with
		// many.
		PairStyle style = styles[random.nextInt(styles.length)];
		List<Dialogue> matching = new ArrayList<>();
		// Starts below any real score; specificity is never negative, so the first match always
		// raises it. It stays -1 only when nothing matched, and that case returns before the value
		// is used.
		int highestSpecificity = -1;
		// Full linear scan of the table on every call.
		for (Dialogue dialogue : DIALOGUES) {
			if (!dialogue.matches(style, battle, threat, injury, time, weather, temperature, biome)) {
				continue;
			}
			matching.add(dialogue);
			// Only the maximum is kept here; the filter below recomputes specificity per row
			// rather than storing it.
			highestSpecificity = Math.max(highestSpecificity, dialogue.specificity());
		}
		// Defensive fallback. With the current table every style has unconditional rows, so this
		// branch is reached only if a style without rows is drawn.
		if (matching.isEmpty()) {
			return new String[]{"Keep it there.", "Trying."};
		}
		// nextFloat returns a value in [0, 1), so the preferred path runs 82 percent of the time.
		// The && short-circuits, so no float is consumed when the top score is 0. With the current
		// table every style has battle rows for all three states, so the top score is always 3 or
		// 5 and this check always rolls.
		boolean preferSpecific = highestSpecificity > 0 && random.nextFloat() < 0.82F;
		if (preferSpecific) {
			// The top pool holds every matching row at the top score. At 5 it can mix
			// battle-plus-injury and battle-plus-threat rows.
			List<Dialogue> specific = new ArrayList<>();
			for (Dialogue dialogue : matching) {
				if (dialogue.specificity() == highestSpecificity) {
					specific.add(dialogue);
				}
			}
			// The pool is non-empty because the row that set highestSpecificity is in it.
			Dialogue chosen = specific.get(random.nextInt(specific.size()));
			return new String[]{chosen.first, chosen.second};
		}
		// Uniform over every match, top scorers included. Example: with 23 matches of which 3 are
		// top-scored, each top row gets 0.82/3 + 0.18/23, about 0.28, and each other row gets
		// 0.18/23, about 0.008.
		Dialogue chosen = matching.get(random.nextInt(matching.size()));
		return new String[]{chosen.first, chosen.second};
	}

	/**
	 * Classifies the group from living hunters only. Anyone null, dead or removed is ignored
	 * entirely. A hunter counts as injured below 85 percent of maximum health. MANY needs at least
	 * two living hunters with half or more of them injured.
	 */
	private static InjuryContext getInjuryContext(List<DevilHunterEntity> hunters) {
		int injured = 0;
		int alive = 0;
		for (DevilHunterEntity hunter : hunters) {
			// Skipped hunters affect neither count, so a dead hunter neither raises nor lowers the
			// injured share.
			if (hunter == null || !hunter.isAlive() || hunter.isRemoved()) {
				continue;
			}
			// Counted as alive before the health check, so a hunter with a non-positive maximum
			// still enlarges the denominator without ever counting as injured.
			alive++;
			float maxHealth = hunter.getMaxHealth();
			// Guards the division below against a zero or negative maximum.
			if (maxHealth <= 0.0F) {
				continue;
			}
			// Example: 17 of 20 health gives 0.85, which is not injured; 16.9 of 20 gives 0.845,
			// which is injured.
			float ratio = hunter.getHealth() / maxHealth;
			if (ratio < 0.85F) {
				injured++;
			}
		}
		// Also covers a list whose hunters were all skipped, where both counts stay 0.
		if (injured == 0) {
			return InjuryContext.NONE;
		}
		// Integer form of injured / alive >= 1/2 that avoids division. Example: 2 of 4 gives 4 >=
		// 4, so MANY; 1 of 3 gives 2 < 3, so SOME. A lone injured survivor fails alive > 1 and
		// stays SOME.
		if (alive > 1 && injured * 2 >= alive) {
			return InjuryContext.MANY;
		}
		return InjuryContext.SOME;
	}

	/**
	 * Buckets the level's day time within a 24000-tick cycle: 11000 to 12999 is SUNSET, 13000 to
	 * 22999 is NIGHT, and everything else is DAY.
	 */
	private static TimeContext getTimeContext(ServerLevel level) {
		// getDayTime grows across days, so the value is reduced modulo one day. floorMod keeps the
		// result in 0 to 23999 even for a negative input. Example: 37000 becomes 13000, which is
		// NIGHT.
		long dayTime = Math.floorMod(level.getDayTime(), 24000L);
		// Lower bound inclusive, upper bound exclusive, so 13000 itself falls to NIGHT below.
		if (dayTime >= 11_000L && dayTime < 13_000L) {
			return TimeContext.SUNSET;
		}
		if (dayTime >= 13_000L && dayTime < 23_000L) {
			return TimeContext.NIGHT;
		}
		// Covers 0 to 10999 and the final stretch from 23000 to 23999.
		return TimeContext.DAY;
	}

	/**
	 * Resolves weather in a fixed order: thunder first, then no rain means clear, then the biome's
	 * precipitation at the position decides between snow and rain.
	 */
	private static WeatherContext getWeatherContext(ServerLevel level, BlockPos position) {
		// Checked before anything else, so a thunderstorm reads as THUNDER even in a biome where
		// no precipitation falls.
		if (level.isThundering()) {
			return WeatherContext.THUNDER;
		}
		// Without rain the precipitation type does not matter, and the biome is not looked up.
		if (!level.isRaining()) {
			return WeatherContext.CLEAR;
		}
		// Precipitation is a property of the biome at this exact position, so it is fetched only
		// once rain is known.
		var biome = level.getBiome(position).value();
		// Depends on the position as well as the biome, so the same storm can read as SNOW at one
		// point and RAIN at another.
		Biome.Precipitation precipitation = biome.getPrecipitationAt(position);
		if (precipitation == Biome.Precipitation.SNOW) {
			return WeatherContext.SNOW;
		}
		if (precipitation == Biome.Precipitation.RAIN) {
			return WeatherContext.RAIN;
		}
		// Any other precipitation value, such as none in a dry biome, counts as CLEAR even though
		// the level is raining.
		return WeatherContext.CLEAR;
	}

	/**
	 * Uses the biome's base temperature with fixed cutoffs: 0.15 or below is COLD, 1.0 or above is
	 * HOT, and anything between is TEMPERATE. Example: 0.8 gives TEMPERATE and 2.0 gives HOT.
	 */
	private static TemperatureContext getTemperatureContext(ServerLevel level, BlockPos position) {
		float temperature = level.getBiome(position).value().getBaseTemperature();
		// Inclusive, so exactly 0.15 counts as cold.
		if (temperature <= 0.15F) {
			return TemperatureContext.COLD;
		}
		// Inclusive, so exactly 1.0 counts as hot.
		if (temperature >= 1.0F) {
			return TemperatureContext.HOT;
		}
		return TemperatureContext.TEMPERATE;
	}

	/**
	 * Maps the biome to a family by testing substrings of its key path in a fixed order, so the
	 * first matching test wins. Example: "snowy_taiga" becomes SNOWY because the snow test runs
	 * before the taiga test, and "snowy_plains" becomes SNOWY rather than PLAINS.
	 */
	private static BiomeContext getBiomeContext(ServerLevel level, BlockPos position) {
		// Only the path of the resource key is used, so the namespace is ignored and biomes from
		// any namespace with similar path words map the same way.
		String biomeName = level.getBiome(position).unwrapKey()
			.map(key -> key.location().getPath().toLowerCase())
			.orElse("");
		// The cold-biome words are checked first so they take priority over every terrain family
		// below.
		if (biomeName.contains("snow") || biomeName.contains("frozen") || biomeName.contains("ice") || biomeName.contains("grove")) {
			return BiomeContext.SNOWY;
		}
		// Each test returns immediately; reordering these checks changes results for paths
		// containing several keywords.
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
		// Forest comes after jungle, taiga and the others, so a path containing one of those words
		// and "forest" resolves to the earlier family.
		if (biomeName.contains("forest")) {
			return BiomeContext.FOREST;
		}
		// "meadow" is grouped with plains here; both map to PLAINS.
		if (biomeName.contains("plains") || biomeName.contains("meadow")) {
			return BiomeContext.PLAINS;
		}
		// Anything unrecognized lands here. No row is tagged OTHER, so only biome-wildcard rows
		// match such places.
		return BiomeContext.OTHER;
	}

	/**
	 * Registers an unconditional row for the style; every filter is ANY, so it scores 0 and
	 * matches whenever the style is drawn.
	 */
	private static void add(PairStyle style, String first, String second) {
		addContext(style, BattleContext.ANY, ThreatContext.ANY, InjuryContext.ANY, TimeContext.ANY,
				WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
	}

	/**
	 * Registers a row filtered only by battle state, scoring 3. Passing ANY would make it
	 * equivalent to add.
	 */
	private static void addBattle(PairStyle style, BattleContext battle, String first, String second) {
		addContext(style, battle, ThreatContext.ANY, InjuryContext.ANY, TimeContext.ANY,
				WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
	}

	/**
	 * Registers a threat-only row scoring 2.
	 */
	private static void addThreat(PairStyle style, ThreatContext threat, String first, String second) {
		addContext(style, BattleContext.ANY, threat, InjuryContext.ANY, TimeContext.ANY,
				WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
	}

	/**
	 * Registers an injury-only row scoring 2.
	 */
	private static void addInjury(PairStyle style, InjuryContext injury, String first, String second) {
		addContext(style, BattleContext.ANY, ThreatContext.ANY, injury, TimeContext.ANY,
				WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
	}

	/**
	 * Registers a row filtered by both battle and injury, scoring 5, the highest score any helper
	 * produces.
	 */
	private static void addBattleInjury(PairStyle style, BattleContext battle, InjuryContext injury,
			String first, String second) {
		addContext(style, battle, ThreatContext.ANY, injury, TimeContext.ANY,
				WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
	}

	/**
	 * Registers a row filtered by both battle and threat, also scoring 5, so these rows tie with
	 * battle-plus-injury rows.
	 */
	private static void addBattleThreat(PairStyle style, BattleContext battle, ThreatContext threat,
			String first, String second) {
		addContext(style, battle, threat, InjuryContext.ANY, TimeContext.ANY,
				WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
	}

	/**
	 * Registers a time-only row scoring 1.
	 */
	private static void addTime(PairStyle style, TimeContext time, String first, String second) {
		addContext(style, BattleContext.ANY, ThreatContext.ANY, InjuryContext.ANY, time,
				WeatherContext.ANY, TemperatureContext.ANY, BiomeContext.ANY, first, second);
	}

	/**
	 * Registers a weather-only row scoring 1.
	 */
	private static void addWeather(PairStyle style, WeatherContext weather, String first, String second) {
		addContext(style, BattleContext.ANY, ThreatContext.ANY, InjuryContext.ANY, TimeContext.ANY,
				weather, TemperatureContext.ANY, BiomeContext.ANY, first, second);
	}

	/**
	 * Registers a temperature-only row scoring 1.
	 */
	private static void addTemperature(PairStyle style, TemperatureContext temperature,
			String first, String second) {
		addContext(style, BattleContext.ANY, ThreatContext.ANY, InjuryContext.ANY, TimeContext.ANY,
				WeatherContext.ANY, temperature, BiomeContext.ANY, first, second);
	}

	/**
	 * Registers a biome-only row scoring 1.
	 */
	private static void addBiome(PairStyle style, BiomeContext biome, String first, String second) {
		addContext(style, BattleContext.ANY, ThreatContext.ANY, InjuryContext.ANY, TimeContext.ANY,
				WeatherContext.ANY, TemperatureContext.ANY, biome, first, second);
	}

	/**
	 * Single point through which every row enters the table. The helpers above differ only in
	 * which filters they leave as ANY.
	 */
	private static void addContext(PairStyle style, BattleContext battle, ThreatContext threat,
			InjuryContext injury, TimeContext time, WeatherContext weather,
			TemperatureContext temperature, BiomeContext biome, String first, String second) {
		// Appends without checking for duplicates, so the same row registered twice becomes two
		// candidates and doubles its weight.
		DIALOGUES.add(new Dialogue(style, battle, threat, injury, time, weather, temperature, biome, first, second));
	}
}
