/*
 * Declares the mod's custom sound events through one deferred register under the "chainsawman"
 * namespace, so each sound becomes a registry entry that the game can look up and play. Every
 * public holder field is filled lazily: the supplier passed to register runs only when the
 * sound-event registry is built, and until then the holder is unbound. The only state the entries
 * share is REGISTRY itself. For any holder to resolve, REGISTRY has to be attached to the mod
 * event bus before registration runs.
 */
package net.mivevex.chainsawman.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Holds only static fields, so loading the class runs every register call in declaration order;
 * there are no methods and nothing to instantiate.
 */
public class ChainsawmanModSounds {
	/**
	 * Declared before every holder because static initializers run top to bottom; if it moved
	 * below any field, that field's register call would see a null REGISTRY and class loading
	 * would fail with a NullPointerException. The namespace given here is the one prefixed to each
	 * registered name.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(Registries.SOUND_EVENT, "chainsawman");
	/**
	 * The registry id comes from REGISTRY's namespace plus this name, while the event's own
	 * location comes from the literal on the next line; both give chainsawman:attackchainsaw.
	 * Keeping the two strings identical is what makes the holder id and the sounds.json key agree.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> ATTACKCHAINSAW = REGISTRY.register("attackchainsaw",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "attackchainsaw")));
	/**
	 * Calling get() on a holder such as this one before the sound-event registry has fired fails
	 * because the value is still unbound, so reads belong after registration, for example during
	 * gameplay.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> CHAINSAWSTART = REGISTRY.register("chainsawstart",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "chainsawstart")));
	/**
	 * Registered names must be unique within one register; a second register call with
	 * "chainsawidle" throws when the class loads rather than replacing this entry.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> CHAINSAWIDLE = REGISTRY.register("chainsawidle",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "chainsawidle")));
	/**
	 * The supplier returns a new SoundEvent, and the register stores the instance it gets during
	 * registration; the holder then resolves to that stored entry.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> FLESHCUT = REGISTRY.register("fleshcut",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "fleshcut")));
	/**
	 * The field name and the id do not have to match; only the string passed to register and the
	 * path below decide what is registered.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> CHAINSTOP = REGISTRY.register("chainstop",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "chainstop")));
	/**
	 * REV and REV1 further down are separate entries with separate ids; nothing in this class
	 * links them, so each needs its own sound definition.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> REV = REGISTRY.register("rev",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "rev")));
	/**
	 * POCHITABARK1 and POCHITABARK2 are two independent events rather than variants of one; any
	 * choice between them has to be made where a sound is played.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> POCHITABARK1 = REGISTRY.register("pochitabark1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "pochitabark1")));
	public static final DeferredHolder<SoundEvent, SoundEvent> POCHITABARK2 = REGISTRY.register("pochitabark2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "pochitabark2")));
	/**
	 * Like every entry here, this one passes no fixed range, so how far it carries depends only on
	 * the volume the caller plays it at.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> POCHITASAY = REGISTRY.register("pochitasay",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "pochitasay")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BONECRACK = REGISTRY.register("bonecrack",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bonecrack")));
	/**
	 * CHAINSIDLE, CHAINSIDLECLEAN and CHAINSIDLELOOP are registered identically; whether any of
	 * them loops is decided by the sound definition and the caller, since nothing about looping is
	 * set here.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> CHAINSIDLE = REGISTRY.register("chainsidle",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "chainsidle")));
	public static final DeferredHolder<SoundEvent, SoundEvent> CHAINSIDLECLEAN = REGISTRY.register("chainsidleclean",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "chainsidleclean")));
	/**
	 * The trailing digit is part of the id, so chainsawman:chainsawstart1 and
	 * chainsawman:chainsawstart resolve independently and can point at different audio.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> CHAINSAWSTART1 = REGISTRY.register("chainsawstart1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "chainsawstart1")));
	/**
	 * Registration here only creates the event; with no matching sounds.json entry it still
	 * registers, but playing it produces no audio.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> PULLCORD = REGISTRY.register("pullcord",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "pullcord")));
	public static final DeferredHolder<SoundEvent, SoundEvent> REV1 = REGISTRY.register("rev1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "rev1")));
	public static final DeferredHolder<SoundEvent, SoundEvent> MOVEMENT = REGISTRY.register("movement",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "movement")));
	public static final DeferredHolder<SoundEvent, SoundEvent> PINGRENADE = REGISTRY.register("pingrenade",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "pingrenade")));
	/**
	 * EXPLODE1 and EXPLODE2 are two ids, not one event with two files; to have a single event pick
	 * between files at random, the files would be listed under one sounds.json entry instead.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> EXPLODE1 = REGISTRY.register("explode1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "explode1")));
	public static final DeferredHolder<SoundEvent, SoundEvent> EXPLODE2 = REGISTRY.register("explode2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "explode2")));
	/**
	 * Ids accept only lowercase letters, digits and a few symbols such as underscore, dot and
	 * dash, so building this location with an uppercase path would throw instead of registering.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> WOOSHAIR = REGISTRY.register("wooshair",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "wooshair")));
	public static final DeferredHolder<SoundEvent, SoundEvent> EMERGEKON = REGISTRY.register("emergekon",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "emergekon")));
	public static final DeferredHolder<SoundEvent, SoundEvent> KONBITE = REGISTRY.register("konbite",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "konbite")));
	/**
	 * The namespace keeps short generic names apart from vanilla sounds: this id is
	 * chainsawman:insect, which cannot collide with any minecraft: id.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> INSECT = REGISTRY.register("insect",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "insect")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BLOCKATTACK = REGISTRY.register("blockattack",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "blockattack")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BREAKBLOCK = REGISTRY.register("breakblock",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "breakblock")));
	public static final DeferredHolder<SoundEvent, SoundEvent> STALL = REGISTRY.register("stall",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "stall")));
	/**
	 * The underscore in DEMONIC_LAUGH1 appears in both the register name and the location path;
	 * changing only one of the two would split the holder id from the event's location.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> DEMONIC_LAUGH1 = REGISTRY.register("demonic_laugh1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "demonic_laugh1")));
	public static final DeferredHolder<SoundEvent, SoundEvent> DEMONIC_LAUGH2 = REGISTRY.register("demonic_laugh2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "demonic_laugh2")));
	/**
	 * Changing a name string changes the id, which breaks any sounds.json entry or other lookup
	 * keyed to the old id; renaming only the Java field leaves the registry untouched.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> CONTROLPRANK = REGISTRY.register("controlprank",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "controlprank")));
	public static final DeferredHolder<SoundEvent, SoundEvent> ALREADYCONTROL = REGISTRY.register("alreadycontrol",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "alreadycontrol")));
	public static final DeferredHolder<SoundEvent, SoundEvent> DEMONLIGHTLAUGH = REGISTRY.register("demonlightlaugh",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "demonlightlaugh")));
	public static final DeferredHolder<SoundEvent, SoundEvent> HORSEMENLAUGH = REGISTRY.register("horsemenlaugh",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "horsemenlaugh")));
	public static final DeferredHolder<SoundEvent, SoundEvent> CONTROLACCEPT = REGISTRY.register("controlaccept",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "controlaccept")));
	/**
	 * Each holder is public, static and final, so callers share one reference per sound and cannot
	 * replace it.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> DEATHSAY = REGISTRY.register("deathsay",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "deathsay")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BOMBSNAP = REGISTRY.register("bombsnap",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bombsnap")));
	public static final DeferredHolder<SoundEvent, SoundEvent> OPENHELL = REGISTRY.register("openhell",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "openhell")));
	public static final DeferredHolder<SoundEvent, SoundEvent> CLOSEHELL = REGISTRY.register("closehell",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "closehell")));
	public static final DeferredHolder<SoundEvent, SoundEvent> DEATHANNOY = REGISTRY.register("deathannoy",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "deathannoy")));
	/**
	 * ALTAR1 through ALTAR6 are six separate registrations; nothing in this class orders or groups
	 * them beyond their names.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> ALTAR1 = REGISTRY.register("altar1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "altar1")));
	public static final DeferredHolder<SoundEvent, SoundEvent> ALTAR2 = REGISTRY.register("altar2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "altar2")));
	public static final DeferredHolder<SoundEvent, SoundEvent> ALTAR3 = REGISTRY.register("altar3",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "altar3")));
	public static final DeferredHolder<SoundEvent, SoundEvent> ALTAR4 = REGISTRY.register("altar4",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "altar4")));
	public static final DeferredHolder<SoundEvent, SoundEvent> ALTAR5 = REGISTRY.register("altar5",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "altar5")));
	public static final DeferredHolder<SoundEvent, SoundEvent> ALTAR6 = REGISTRY.register("altar6",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "altar6")));
	/**
	 * Entries are independent of one another, so removing one affects only code that references
	 * its field or id.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> FIRSTAIDKIT = REGISTRY.register("firstaidkit",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "firstaidkit")));
	public static final DeferredHolder<SoundEvent, SoundEvent> RIPBANDAGE = REGISTRY.register("ripbandage",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "ripbandage")));
	public static final DeferredHolder<SoundEvent, SoundEvent> CROW1 = REGISTRY.register("crow1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "crow1")));
	/**
	 * Nothing in this class ties CROW_AMBIENT to any entity's ambient sound; that link exists only
	 * where other code returns this holder's value.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> CROW_AMBIENT = REGISTRY.register("crow_ambient",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "crow_ambient")));
	public static final DeferredHolder<SoundEvent, SoundEvent> CROWFLY = REGISTRY.register("crowfly",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "crowfly")));
	/**
	 * BOLT, DRAW and SHOOT are registered as chainsawman:bolt, chainsawman:draw and
	 * chainsawman:shoot, so short names stay unique across mods.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> BOLT = REGISTRY.register("bolt",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bolt")));
	public static final DeferredHolder<SoundEvent, SoundEvent> DRAW = REGISTRY.register("draw",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "draw")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SHOOT = REGISTRY.register("shoot",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "shoot")));
	/**
	 * A holder can be passed around before registration completes; only resolving its value needs
	 * the registry to be populated.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> BULLETHITBLOCK = REGISTRY.register("bullethitblock",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bullethitblock")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BLOODRAIN = REGISTRY.register("bloodrain",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bloodrain")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BLOODSPATTER = REGISTRY.register("bloodspatter",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bloodspatter")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BLOODSTORM = REGISTRY.register("bloodstorm",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bloodstorm")));
	public static final DeferredHolder<SoundEvent, SoundEvent> IMPACTSLASH = REGISTRY.register("impactslash",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "impactslash")));
	/**
	 * SLASHKATANA2 is declared before SLASHKATANA; declaration order only sets the order of
	 * register calls and has no effect on lookups, which go by id.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> SLASHKATANA2 = REGISTRY.register("slashkatana2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "slashkatana2")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SLASHKATANA = REGISTRY.register("slashkatana",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "slashkatana")));
	public static final DeferredHolder<SoundEvent, SoundEvent> EXPLOSIONDEAF = REGISTRY.register("explosiondeaf",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "explosiondeaf")));
	/**
	 * CHAINSIDLELOOP is a separate id from CHAINSIDLE and CHAINSIDLECLEAN, so all three can map to
	 * different files.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> CHAINSIDLELOOP = REGISTRY.register("chainsidleloop",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "chainsidleloop")));
	public static final DeferredHolder<SoundEvent, SoundEvent> CHAINSAWATTACK = REGISTRY.register("chainsawattack",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "chainsawattack")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BITE = REGISTRY.register("bite",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bite")));
	public static final DeferredHolder<SoundEvent, SoundEvent> DAGGERSLASH = REGISTRY.register("daggerslash",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "daggerslash")));
	/**
	 * For an event to carry farther than 16 blocks the caller must pass a volume above 1; volume
	 * 8, for example, gives 128 blocks, while any volume at or below 1 stays at 16.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> NUCLEARSIREN = REGISTRY.register("nuclearsiren",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "nuclearsiren")));
	public static final DeferredHolder<SoundEvent, SoundEvent> TANKRELOAD = REGISTRY.register("tankreload",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "tankreload")));
	/**
	 * TANKSHOOT1 and TANKSHOOT2 follow the same numbered pattern as the other pairs, each
	 * resolving on its own id.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> TANKSHOOT1 = REGISTRY.register("tankshoot1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "tankshoot1")));
	public static final DeferredHolder<SoundEvent, SoundEvent> TANKSHOOT2 = REGISTRY.register("tankshoot2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "tankshoot2")));
	public static final DeferredHolder<SoundEvent, SoundEvent> MAKIMACLAP = REGISTRY.register("makimaclap",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "makimaclap")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BODYEXPLODE = REGISTRY.register("bodyexplode",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bodyexplode")));
	/**
	 * BODYFORMATION and BODYFORM further down differ only in their suffix, yet they are unrelated
	 * entries; mixing up the fields plays the other sound without any error.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> BODYFORMATION = REGISTRY.register("bodyformation",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bodyformation")));
	/**
	 * The digits and letters in this name are only part of the id; the event itself records no
	 * duration, so playback length comes from the audio it maps to.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> HEARTBEAT4S = REGISTRY.register("heartbeat4s",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "heartbeat4s")));
	public static final DeferredHolder<SoundEvent, SoundEvent> INTESTINE = REGISTRY.register("intestine",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "intestine")));
	public static final DeferredHolder<SoundEvent, SoundEvent> BODYFORM = REGISTRY.register("bodyform",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "bodyform")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SCALPEL = REGISTRY.register("scalpel",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "scalpel")));
	public static final DeferredHolder<SoundEvent, SoundEvent> KICKBACK = REGISTRY.register("kickback",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "kickback")));
	public static final DeferredHolder<SoundEvent, SoundEvent> IRISOUT = REGISTRY.register("irisout",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "irisout")));
	public static final DeferredHolder<SoundEvent, SoundEvent> CIGARETTE = REGISTRY.register("cigarette",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "cigarette")));
	/**
	 * PIERCE1 and PIERCE2 are independent ids, like the other numbered entries.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> PIERCE1 = REGISTRY.register("pierce1",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "pierce1")));
	public static final DeferredHolder<SoundEvent, SoundEvent> PIERCE2 = REGISTRY.register("pierce2",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "pierce2")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SLASHSWORD = REGISTRY.register("slashsword",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "slashsword")));
	/**
	 * SPEAR_CAST and SPEAR_THROW keep their underscores in both strings, matching the id rules
	 * that reject uppercase but allow underscore.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> SPEAR_CAST = REGISTRY.register("spear_cast",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "spear_cast")));
	public static final DeferredHolder<SoundEvent, SoundEvent> SPEAR_THROW = REGISTRY.register("spear_throw",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "spear_throw")));
	/**
	 * A new sound follows this same shape: add a field with matching register name and location
	 * path, and add a sounds.json entry under that id. The entry must be declared below REGISTRY
	 * for the initializer to see a non-null register.
	 */
	public static final DeferredHolder<SoundEvent, SoundEvent> KATANAWOOSH = REGISTRY.register("katanawoosh",
			() -> SoundEvent.createVariableRangeEvent(ResourceLocation.fromNamespaceAndPath("chainsawman", "katanawoosh")));
}
