/*
 * Registers all of the mod's items in the "chainsawman" namespace and keeps each one as a static
 * DeferredItem handle, all going through one shared DeferredRegister. Each field gives the
 * register a supplier instead of a built Item: a constructor reference, a spawn-egg lambda, or a
 * block-item lambda from the private block helpers. No item object exists when the class loads;
 * the register calls those suppliers when the item registry is filled. Other code reaches an item
 * through its field's get(), which only works after that registration has run. The block helpers
 * name each block item after its block's id path and defer looking up the block until the item is
 * built.
 */
package net.mivevex.chainsawman.init;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.common.DeferredSpawnEggItem;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.mivevex.chainsawman.item.AdminaddblodItem;
import net.mivevex.chainsawman.item.AdminremoveblodItem;
import net.mivevex.chainsawman.item.AdminresetcurseusesItem;
import net.mivevex.chainsawman.item.AdmremovemovesItem;
import net.mivevex.chainsawman.item.AllayDaggerItem;
import net.mivevex.chainsawman.item.AngelHaloItem;
import net.mivevex.chainsawman.item.AngelWingBlockItem;
import net.mivevex.chainsawman.item.AngelWingFlyItem;
import net.mivevex.chainsawman.item.AngelWingNormalItem;
import net.mivevex.chainsawman.item.AngelicKatanaItem;
import net.mivevex.chainsawman.item.AngelicSpearItemItem;
import net.mivevex.chainsawman.item.AngelicTantoItem;
import net.mivevex.chainsawman.item.AngelicTridentItem;
import net.mivevex.chainsawman.item.ArrowTransformationItem;
import net.mivevex.chainsawman.item.AxeToolItem;
import net.mivevex.chainsawman.item.BloodAxeItem;
import net.mivevex.chainsawman.item.BloodChainsawItem;
import net.mivevex.chainsawman.item.BloodDevilFleshItem;
import net.mivevex.chainsawman.item.BloodHammerItem;
import net.mivevex.chainsawman.item.BloodHornHighItem;
import net.mivevex.chainsawman.item.BloodHornLowItem;
import net.mivevex.chainsawman.item.BloodHornNormalItem;
import net.mivevex.chainsawman.item.BloodKatanaItem;
import net.mivevex.chainsawman.item.BloodScytheItem;
import net.mivevex.chainsawman.item.BloodSpikesItem;
import net.mivevex.chainsawman.item.BombDevilBodyAlexItem;
import net.mivevex.chainsawman.item.BombDevilBodyItem;
import net.mivevex.chainsawman.item.BombDevilLegsItem;
import net.mivevex.chainsawman.item.BombHeartItem;
import net.mivevex.chainsawman.item.BombgauntletItem;
import net.mivevex.chainsawman.item.BombheadexplodeItem;
import net.mivevex.chainsawman.item.CatSpinalCordSwordItem;
import net.mivevex.chainsawman.item.CellphoneItem;
import net.mivevex.chainsawman.item.ChainsawDevilHead1Item;
import net.mivevex.chainsawman.item.ChainsawDevilHeadItem;
import net.mivevex.chainsawman.item.ChainsawManArms1Item;
import net.mivevex.chainsawman.item.ChainsawManArmsItem;
import net.mivevex.chainsawman.item.ChainsawManHead1Item;
import net.mivevex.chainsawman.item.ChainsawManHeadItem;
import net.mivevex.chainsawman.item.CigaretteItem;
import net.mivevex.chainsawman.item.CigarettePackItem;
import net.mivevex.chainsawman.item.ClimateDevilContractItem;
import net.mivevex.chainsawman.item.ClockDevilContractItem;
import net.mivevex.chainsawman.item.ContractFearOfHybridItem;
import net.mivevex.chainsawman.item.ControlDevilContractItem;
import net.mivevex.chainsawman.item.ControlEyes1Item;
import net.mivevex.chainsawman.item.ControlEyes2Item;
import net.mivevex.chainsawman.item.ControlEyes3Item;
import net.mivevex.chainsawman.item.ControlEyes4Item;
import net.mivevex.chainsawman.item.CrossbowHeartItem;
import net.mivevex.chainsawman.item.CrossbowHybridArmItem;
import net.mivevex.chainsawman.item.CrossbowHybridHeadItem;
import net.mivevex.chainsawman.item.CurseDevilContractItem;
import net.mivevex.chainsawman.item.DarknessDevilContractItem;
import net.mivevex.chainsawman.item.DarknessDevilTermsItem;
import net.mivevex.chainsawman.item.DeathDevilContractItem;
import net.mivevex.chainsawman.item.DebugstateItem;
import net.mivevex.chainsawman.item.DemonFleshItem;
import net.mivevex.chainsawman.item.DevilDecisionItem;
import net.mivevex.chainsawman.item.DrowningDevilContractItem;
import net.mivevex.chainsawman.item.EmptyContractItem;
import net.mivevex.chainsawman.item.EndermanDevilContractItem;
import net.mivevex.chainsawman.item.FamineDevilContractItem;
import net.mivevex.chainsawman.item.FirstAidKitItem;
import net.mivevex.chainsawman.item.FlamethrowArmsItem;
import net.mivevex.chainsawman.item.FlamethrowerHeadItem;
import net.mivevex.chainsawman.item.FlamethrowerHeartItem;
import net.mivevex.chainsawman.item.FlamethrowhybridArmsItem;
import net.mivevex.chainsawman.item.ForcefullformItem;
import net.mivevex.chainsawman.item.FoxDevilContractItem;
import net.mivevex.chainsawman.item.FutureDevilContractItemItem;
import net.mivevex.chainsawman.item.GhostDevilContractItem;
import net.mivevex.chainsawman.item.HearingContractItem;
import net.mivevex.chainsawman.item.HellDevilContractItem;
import net.mivevex.chainsawman.item.HumanHeartItem;
import net.mivevex.chainsawman.item.IntestineScarfItem;
import net.mivevex.chainsawman.item.IristoutDiscItem;
import net.mivevex.chainsawman.item.KatanaHeartItem;
import net.mivevex.chainsawman.item.KatanaItem;
import net.mivevex.chainsawman.item.KatanaManHeadItem;
import net.mivevex.chainsawman.item.KatanaManarmsAlexItem;
import net.mivevex.chainsawman.item.KatanaTransfHandItem;
import net.mivevex.chainsawman.item.KatanamanKatanaItem;
import net.mivevex.chainsawman.item.KickbackDiscItem;
import net.mivevex.chainsawman.item.KillCountBookItem;
import net.mivevex.chainsawman.item.KnifeItem;
import net.mivevex.chainsawman.item.Knifenodamage1Item;
import net.mivevex.chainsawman.item.LossDevilContractItem;
import net.mivevex.chainsawman.item.MakimaFleshItem;
import net.mivevex.chainsawman.item.MotosserratesteItem;
import net.mivevex.chainsawman.item.OccultContractItem;
import net.mivevex.chainsawman.item.PochitaBody1Item;
import net.mivevex.chainsawman.item.PochitaBodyItem;
import net.mivevex.chainsawman.item.PochitaHearthItem;
import net.mivevex.chainsawman.item.PublicSafetyIDItem;
import net.mivevex.chainsawman.item.PublicSafetyLetterItem;
import net.mivevex.chainsawman.item.PublicSafetySuitAlexItem;
import net.mivevex.chainsawman.item.PublicSafetySuitLegsItem;
import net.mivevex.chainsawman.item.PublicSafetySuitSteveItem;
import net.mivevex.chainsawman.item.PublicSafetyThreatTraceUnitItem;
import net.mivevex.chainsawman.item.ReinforcedIronItem;
import net.mivevex.chainsawman.item.ReinforcedscalpelItem;
import net.mivevex.chainsawman.item.ResetfiendItem;
import net.mivevex.chainsawman.item.ResetpublicsafetyItem;
import net.mivevex.chainsawman.item.RipcordItem;
import net.mivevex.chainsawman.item.RottenHeartItem;
import net.mivevex.chainsawman.item.SharkFiendHeadItem;
import net.mivevex.chainsawman.item.SharkHeadItem;
import net.mivevex.chainsawman.item.SuitItemItem;
import net.mivevex.chainsawman.item.TestamotosserraItem;
import net.mivevex.chainsawman.item.TesterezeobjItem;
import net.mivevex.chainsawman.item.WarEyes1Item;
import net.mivevex.chainsawman.item.WarEyes2Item;
import net.mivevex.chainsawman.item.WarEyes3Item;
import net.mivevex.chainsawman.item.WarEyes4Item;
import net.mivevex.chainsawman.item.WardenDevilContractItem;
import net.mivevex.chainsawman.item.WitherDevilContractItem;
import net.mivevex.chainsawman.item.WolfSpinalCordSwordItem;

/**
 * Holds only static state and is never instantiated. Its static initializer creates every holder
 * in declaration order, so the first read of any field here also triggers the reads of
 * ChainsawmanModEntities and ChainsawmanModBlocks made by the fields below.
 */
public class ChainsawmanModItems {
	/**
	 * Declared before every other field because static fields initialize top to bottom. Every
	 * register call and both block helpers read REGISTRY during that pass, so moving it lower
	 * would leave it null there and fail class initialization with a NullPointerException. The
	 * string sets the namespace of every id made here, so "knife" becomes chainsawman:knife. Until
	 * this register is attached to the mod event bus and its registry event fires, the
	 * DeferredItem fields exist but calling get() on them throws, because the holders are not yet
	 * bound.
	 */
	public static final DeferredRegister.Items REGISTRY = DeferredRegister.createItems("chainsawman");
	/**
	 * Each register call pairs an id path with a no-argument supplier. The path must be a valid
	 * resource-location path (lowercase letters, digits and _ - . /) and must be unique within
	 * this register, since DeferredRegister rejects a second entry with the same name. The string,
	 * not the Java field name, is the item's identity. Editing "motosserrateste" changes the id
	 * that saved item stacks, recipes, tags, models and language entries refer to, while renaming
	 * the field only affects Java callers.
	 */
	public static final DeferredItem<Item> MOTOSSERRATESTE = REGISTRY.register("motosserrateste", MotosserratesteItem::new);
	/**
	 * Armor pieces are registered through a nested type of their item class, here Helmet. The
	 * constructor reference must resolve to a no-argument constructor because the register's
	 * supplier receives nothing. The nested type is built only when the register invokes the
	 * supplier, not when this line runs.
	 */
	public static final DeferredItem<Item> TESTAMOTOSSERRA_HELMET = REGISTRY.register("testamotosserra_helmet", TestamotosserraItem.Helmet::new);
	public static final DeferredItem<Item> POCHITA_HEARTH = REGISTRY.register("pochita_hearth", PochitaHearthItem::new);
	public static final DeferredItem<Item> ADMINADDBLOD = REGISTRY.register("adminaddblod", AdminaddblodItem::new);
	public static final DeferredItem<Item> ADMINREMOVEBLOD = REGISTRY.register("adminremoveblod", AdminremoveblodItem::new);
	public static final DeferredItem<Item> TESTEREZEOBJ = REGISTRY.register("testerezeobj", TesterezeobjItem::new);
	public static final DeferredItem<Item> BOMB_HEART = REGISTRY.register("bomb_heart", BombHeartItem::new);
	public static final DeferredItem<Item> BOMBGAUNTLET = REGISTRY.register("bombgauntlet", BombgauntletItem::new);
	/**
	 * Spawn eggs need a lambda instead of a constructor reference because DeferredSpawnEggItem
	 * takes arguments: the entity holder, two colour ints and a fresh Item.Properties. Passing the
	 * holder itself, not its get(), leaves the entity type unresolved until the egg uses it, so
	 * building the egg does not depend on the entity registry having been filled first. The holder
	 * field in ChainsawmanModEntities must still be assigned when this lambda runs, or the egg
	 * receives null.
	 */
	public static final DeferredItem<Item> KON_ATTACK_SPAWN_EGG = REGISTRY.register("kon_attack_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.KON_ATTACK, -1, -1, new Item.Properties()));
	/**
	 * Contract items, like most entries here, are plain constructor references. Each one's
	 * behaviour lives entirely in its own class, and this file only fixes its id and when it is
	 * created.
	 */
	public static final DeferredItem<Item> FOX_DEVIL_CONTRACT = REGISTRY.register("fox_devil_contract", FoxDevilContractItem::new);
	public static final DeferredItem<Item> FUTURE_DEVIL_CONTRACT_ITEM = REGISTRY.register("future_devil_contract_item", FutureDevilContractItemItem::new);
	public static final DeferredItem<Item> WARDEN_DEVIL_CONTRACT = REGISTRY.register("warden_devil_contract", WardenDevilContractItem::new);
	public static final DeferredItem<Item> CONTROL_DEVIL_CONTRACT = REGISTRY.register("control_devil_contract", ControlDevilContractItem::new);
	public static final DeferredItem<Item> ENDERMAN_DEVIL_CONTRACT = REGISTRY.register("enderman_devil_contract", EndermanDevilContractItem::new);
	public static final DeferredItem<Item> WITHER_DEVIL_CONTRACT = REGISTRY.register("wither_devil_contract", WitherDevilContractItem::new);
	public static final DeferredItem<Item> DEATH_DEVIL_CONTRACT = REGISTRY.register("death_devil_contract", DeathDevilContractItem::new);
	public static final DeferredItem<Item> FAMINE_DEVIL_CONTRACT = REGISTRY.register("famine_devil_contract", FamineDevilContractItem::new);
	public static final DeferredItem<Item> GHOST_DEVIL_CONTRACT = REGISTRY.register("ghost_devil_contract", GhostDevilContractItem::new);
	public static final DeferredItem<Item> ADMREMOVEMOVES = REGISTRY.register("admremovemoves", AdmremovemovesItem::new);
	public static final DeferredItem<Item> BOMBHEADEXPLODE = REGISTRY.register("bombheadexplode", BombheadexplodeItem::new);
	public static final DeferredItem<Item> DEBUGSTATE = REGISTRY.register("debugstate", DebugstateItem::new);
	public static final DeferredItem<Item> BLOOD_SCYTHE = REGISTRY.register("blood_scythe", BloodScytheItem::new);
	public static final DeferredItem<Item> OCCULT_CONTRACT = REGISTRY.register("occult_contract", OccultContractItem::new);
	/**
	 * Same spawn-egg pattern as above, with a different entity holder. Each egg gets its own
	 * Item.Properties instance because the lambda builds a new one on every call, and the register
	 * calls it once.
	 */
	public static final DeferredItem<Item> INVISIBLE_ENTITY_SPAWN_EGG = REGISTRY.register("invisible_entity_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.INVISIBLE_ENTITY, -1, -1, new Item.Properties()));
	public static final DeferredItem<Item> ARROW_TRANSFORMATION = REGISTRY.register("arrow_transformation", ArrowTransformationItem::new);
	public static final DeferredItem<Item> CROSSBOW_HEART = REGISTRY.register("crossbow_heart", CrossbowHeartItem::new);
	public static final DeferredItem<Item> CURSE_DEVIL_SPAWN_EGG = REGISTRY.register("curse_devil_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.CURSE_DEVIL, -1, -1, new Item.Properties()));
	public static final DeferredItem<Item> ADMINRESETCURSEUSES = REGISTRY.register("adminresetcurseuses", AdminresetcurseusesItem::new);
	public static final DeferredItem<Item> CURSE_DEVIL_CONTRACT = REGISTRY.register("curse_devil_contract", CurseDevilContractItem::new);
	public static final DeferredItem<Item> SUIT_ITEM = REGISTRY.register("suit_item", SuitItemItem::new);
	public static final DeferredItem<Item> CONTRACT_FEAR_OF_HYBRID = REGISTRY.register("contract_fear_of_hybrid", ContractFearOfHybridItem::new);
	public static final DeferredItem<Item> EMPTY_CONTRACT = REGISTRY.register("empty_contract", EmptyContractItem::new);
	public static final DeferredItem<Item> HEARING_CONTRACT = REGISTRY.register("hearing_contract", HearingContractItem::new);
	/**
	 * Block items go through the block helper instead of register, so their id comes from the
	 * block holder and not from a literal here. This one passes its own properties: stacksTo(1)
	 * caps a stack at one, and fireResistant keeps the dropped item from burning in fire or lava.
	 * Reading ChainsawmanModBlocks.CONTRACT_ALTAR here runs that class's static initialization if
	 * it has not run yet. Its holder must already be assigned at that point, or getId() in the
	 * helper throws a NullPointerException during this class's initialization.
	 */
	public static final DeferredItem<Item> CONTRACT_ALTAR = block(ChainsawmanModBlocks.CONTRACT_ALTAR, new Item.Properties().stacksTo(1).fireResistant());
	public static final DeferredItem<Item> KNIFE = REGISTRY.register("knife", KnifeItem::new);
	public static final DeferredItem<Item> KATANA = REGISTRY.register("katana", KatanaItem::new);
	public static final DeferredItem<Item> FUTURE_DEVIL_SPAWN_EGG = REGISTRY.register("future_devil_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.FUTURE_DEVIL, -1, -1, new Item.Properties()));
	public static final DeferredItem<Item> HELL_DEVIL_CONTRACT = REGISTRY.register("hell_devil_contract", HellDevilContractItem::new);
	public static final DeferredItem<Item> BLOOD_AXE = REGISTRY.register("blood_axe", BloodAxeItem::new);
	public static final DeferredItem<Item> BLOOD_KATANA = REGISTRY.register("blood_katana", BloodKatanaItem::new);
	public static final DeferredItem<Item> BLOOD_HAMMER = REGISTRY.register("blood_hammer", BloodHammerItem::new);
	/**
	 * Unlike the eggs above that pass -1 for both colour ints, this egg sets two different colour
	 * values. The ints are passed to DeferredSpawnEggItem as given, without conversion here.
	 */
	public static final DeferredItem<Item> ZOMBIE_DEMON_SPAWN_EGG = REGISTRY.register("zombie_demon_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.ZOMBIE_DEMON, -10066432, -16764109, new Item.Properties()));
	public static final DeferredItem<Item> DEMON_FLESH = REGISTRY.register("demon_flesh", DemonFleshItem::new);
	public static final DeferredItem<Item> DEVIL_HUNTER_SPAWN_EGG = REGISTRY.register("devil_hunter_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.DEVIL_HUNTER, -1, -13421773, new Item.Properties()));
	public static final DeferredItem<Item> AXE_TOOL = REGISTRY.register("axe_tool", AxeToolItem::new);
	/**
	 * Uses the one-argument helper, so the block item gets default properties: a normal maximum
	 * stack size and no fire resistance.
	 */
	public static final DeferredItem<Item> CYAN_COPY = block(ChainsawmanModBlocks.CYAN_COPY);
	public static final DeferredItem<Item> KILL_COUNT_BOOK = REGISTRY.register("kill_count_book", KillCountBookItem::new);
	public static final DeferredItem<Item> FIRST_AID_KIT = REGISTRY.register("first_aid_kit", FirstAidKitItem::new);
	public static final DeferredItem<Item> SKELETON_DEMON_SPAWN_EGG = REGISTRY.register("skeleton_demon_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.SKELETON_DEMON, -6710887, -1, new Item.Properties()));
	public static final DeferredItem<Item> CROW_SPAWN_EGG = REGISTRY.register("crow_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.CROW, -1, -1, new Item.Properties()));
	public static final DeferredItem<Item> PUBLIC_SAFETY_LETTER = REGISTRY.register("public_safety_letter", PublicSafetyLetterItem::new);
	public static final DeferredItem<Item> RESETPUBLICSAFETY = REGISTRY.register("resetpublicsafety", ResetpublicsafetyItem::new);
	public static final DeferredItem<Item> PUBLIC_SAFETY_ID = REGISTRY.register("public_safety_id", PublicSafetyIDItem::new);
	public static final DeferredItem<Item> CHAINSAW_DEVIL_HEAD_HELMET = REGISTRY.register("chainsaw_devil_head_helmet", ChainsawDevilHeadItem.Helmet::new);
	public static final DeferredItem<Item> CHAINSAW_DEVIL_HEAD_1_HELMET = REGISTRY.register("chainsaw_devil_head_1_helmet", ChainsawDevilHead1Item.Helmet::new);
	/**
	 * One item class can back several armor slots. PochitaBodyItem supplies both a Chestplate and
	 * a Leggings type, and each is registered under its own id, so each slot is a separate item
	 * with its own handle.
	 */
	public static final DeferredItem<Item> POCHITA_BODY_CHESTPLATE = REGISTRY.register("pochita_body_chestplate", PochitaBodyItem.Chestplate::new);
	public static final DeferredItem<Item> POCHITA_BODY_LEGGINGS = REGISTRY.register("pochita_body_leggings", PochitaBodyItem.Leggings::new);
	/**
	 * Block item with default properties, like CYAN_COPY. Its path is copied from the LIGHTSOURCE
	 * block holder's id, so renaming that block's id renames this item too.
	 */
	public static final DeferredItem<Item> LIGHTSOURCE = block(ChainsawmanModBlocks.LIGHTSOURCE);
	public static final DeferredItem<Item> INTESTINE_SCARF_CHESTPLATE = REGISTRY.register("intestine_scarf_chestplate", IntestineScarfItem.Chestplate::new);
	/**
	 * The "_1" variants are separate registrations from the unnumbered ones above, with distinct
	 * ids and handles. Nothing in this file ties a numbered entry to its unnumbered counterpart.
	 */
	public static final DeferredItem<Item> POCHITA_BODY_1_CHESTPLATE = REGISTRY.register("pochita_body_1_chestplate", PochitaBody1Item.Chestplate::new);
	public static final DeferredItem<Item> POCHITA_BODY_1_LEGGINGS = REGISTRY.register("pochita_body_1_leggings", PochitaBody1Item.Leggings::new);
	public static final DeferredItem<Item> POCHITA_HEART_ENTITY_SPAWN_EGG = REGISTRY.register("pochita_heart_entity_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.POCHITA_HEART_ENTITY, -3407770, -6750208, new Item.Properties()));
	public static final DeferredItem<Item> WOLF_SPINAL_CORD_SWORD = REGISTRY.register("wolf_spinal_cord_sword", WolfSpinalCordSwordItem::new);
	public static final DeferredItem<Item> CAT_SPINAL_CORD_SWORD = REGISTRY.register("cat_spinal_cord_sword", CatSpinalCordSwordItem::new);
	public static final DeferredItem<Item> ALLAY_DAGGER = REGISTRY.register("allay_dagger", AllayDaggerItem::new);
	public static final DeferredItem<Item> POCHITA_ENTITY_SPAWN_EGG = REGISTRY.register("pochita_entity_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.POCHITA_ENTITY, -3381760, -6724096, new Item.Properties()));
	public static final DeferredItem<Item> MAKIMA_SPAWN_EGG = REGISTRY.register("makima_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.MAKIMA, -1, -52429, new Item.Properties()));
	/**
	 * Registered like any other plain item. The trailing "_1" in the id is only part of its name
	 * and does not rely on any other entry.
	 */
	public static final DeferredItem<Item> KNIFENODAMAGE_1 = REGISTRY.register("knifenodamage_1", Knifenodamage1Item::new);
	public static final DeferredItem<Item> REINFORCEDSCALPEL = REGISTRY.register("reinforcedscalpel", ReinforcedscalpelItem::new);
	public static final DeferredItem<Item> KICKBACK_DISC = REGISTRY.register("kickback_disc", KickbackDiscItem::new);
	public static final DeferredItem<Item> IRISTOUT_DISC = REGISTRY.register("iristout_disc", IristoutDiscItem::new);
	public static final DeferredItem<Item> CIGARETTE = REGISTRY.register("cigarette", CigaretteItem::new);
	public static final DeferredItem<Item> CIGARETTE_PACK = REGISTRY.register("cigarette_pack", CigarettePackItem::new);
	public static final DeferredItem<Item> FORCEFULLFORM = REGISTRY.register("forcefullform", ForcefullformItem::new);
	public static final DeferredItem<Item> KATANA_MAN_HEAD = REGISTRY.register("katana_man_head", KatanaManHeadItem::new);
	public static final DeferredItem<Item> KATANAMAN_KATANA = REGISTRY.register("katanaman_katana", KatanamanKatanaItem::new);
	public static final DeferredItem<Item> KATANA_TRANSF_HAND = REGISTRY.register("katana_transf_hand", KatanaTransfHandItem::new);
	/**
	 * A single chestplate entry with no matching helmet or leggings registered here. Armor pieces
	 * are independent items, so any set behaviour has to come from the classes themselves.
	 */
	public static final DeferredItem<Item> KATANA_MANARMS_ALEX_CHESTPLATE = REGISTRY.register("katana_manarms_alex_chestplate", KatanaManarmsAlexItem.Chestplate::new);
	public static final DeferredItem<Item> HUMAN_HEART = REGISTRY.register("human_heart", HumanHeartItem::new);
	public static final DeferredItem<Item> REINFORCED_IRON = REGISTRY.register("reinforced_iron", ReinforcedIronItem::new);
	public static final DeferredItem<Item> KATANA_HEART = REGISTRY.register("katana_heart", KatanaHeartItem::new);
	public static final DeferredItem<Item> CIGARETTE_DEVIL_SPAWN_EGG = REGISTRY.register("cigarette_devil_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.CIGARETTE_DEVIL, -13312, -1, new Item.Properties()));
	public static final DeferredItem<Item> CREEPER_DEMON_SPAWN_EGG = REGISTRY.register("creeper_demon_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.CREEPER_DEMON, -8544140, -12232135, new Item.Properties()));
	public static final DeferredItem<Item> BLOOD_CHAINSAW = REGISTRY.register("blood_chainsaw", BloodChainsawItem::new);
	public static final DeferredItem<Item> MAKIMA_FLESH = REGISTRY.register("makima_flesh", MakimaFleshItem::new);
	public static final DeferredItem<Item> DEVIL_DECISION = REGISTRY.register("devil_decision", DevilDecisionItem::new);
	public static final DeferredItem<Item> ANGELIC_TANTO = REGISTRY.register("angelic_tanto", AngelicTantoItem::new);
	public static final DeferredItem<Item> ANGELIC_KATANA = REGISTRY.register("angelic_katana", AngelicKatanaItem::new);
	public static final DeferredItem<Item> ANGELIC_TRIDENT = REGISTRY.register("angelic_trident", AngelicTridentItem::new);
	public static final DeferredItem<Item> ANGELIC_SPEAR_ITEM = REGISTRY.register("angelic_spear_item", AngelicSpearItemItem::new);
	public static final DeferredItem<Item> CLOCK_DEVIL_CONTRACT = REGISTRY.register("clock_devil_contract", ClockDevilContractItem::new);
	public static final DeferredItem<Item> CLIMATE_DEVIL_CONTRACT = REGISTRY.register("climate_devil_contract", ClimateDevilContractItem::new);
	public static final DeferredItem<Item> ENDERMAN_DEMON_SPAWN_EGG = REGISTRY.register("enderman_demon_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.ENDERMAN_DEMON, -13434829, -16777216, new Item.Properties()));
	public static final DeferredItem<Item> FLAMETHROWER_HEAD = REGISTRY.register("flamethrower_head", FlamethrowerHeadItem::new);
	public static final DeferredItem<Item> FLAMETHROW_ARMS_CHESTPLATE = REGISTRY.register("flamethrow_arms_chestplate", FlamethrowArmsItem.Chestplate::new);
	public static final DeferredItem<Item> FLAMETHROWHYBRID_ARMS = REGISTRY.register("flamethrowhybrid_arms", FlamethrowhybridArmsItem::new);
	public static final DeferredItem<Item> FLAMETHROWER_HEART = REGISTRY.register("flamethrower_heart", FlamethrowerHeartItem::new);
	/**
	 * The chainsaw man head helmets follow the same unnumbered and "_1" split as the chainsaw
	 * devil heads above. Each is a standalone helmet item with its own id.
	 */
	public static final DeferredItem<Item> CHAINSAW_MAN_HEAD_HELMET = REGISTRY.register("chainsaw_man_head_helmet", ChainsawManHeadItem.Helmet::new);
	public static final DeferredItem<Item> CHAINSAW_MAN_HEAD_1_HELMET = REGISTRY.register("chainsaw_man_head_1_helmet", ChainsawManHead1Item.Helmet::new);
	public static final DeferredItem<Item> RIPCORD_CHESTPLATE = REGISTRY.register("ripcord_chestplate", RipcordItem.Chestplate::new);
	public static final DeferredItem<Item> CHAINSAW_MAN_ARMS_CHESTPLATE = REGISTRY.register("chainsaw_man_arms_chestplate", ChainsawManArmsItem.Chestplate::new);
	public static final DeferredItem<Item> CHAINSAW_MAN_ARMS_1_CHESTPLATE = REGISTRY.register("chainsaw_man_arms_1_chestplate", ChainsawManArms1Item.Chestplate::new);
	public static final DeferredItem<Item> BOMB_DEVIL_BODY_CHESTPLATE = REGISTRY.register("bomb_devil_body_chestplate", BombDevilBodyItem.Chestplate::new);
	public static final DeferredItem<Item> CROSSBOW_HYBRID_HEAD_HELMET = REGISTRY.register("crossbow_hybrid_head_helmet", CrossbowHybridHeadItem.Helmet::new);
	public static final DeferredItem<Item> CROSSBOW_HYBRID_ARM_CHESTPLATE = REGISTRY.register("crossbow_hybrid_arm_chestplate", CrossbowHybridArmItem.Chestplate::new);
	/**
	 * The four war eyes helmets, and the four control eyes helmets after them, are distinct items
	 * with distinct ids. Nothing here links them, so each is registered and looked up on its own,
	 * and adding a fifth means adding another field with a new unique path.
	 */
	public static final DeferredItem<Item> WAR_EYES_1_HELMET = REGISTRY.register("war_eyes_1_helmet", WarEyes1Item.Helmet::new);
	public static final DeferredItem<Item> WAR_EYES_2_HELMET = REGISTRY.register("war_eyes_2_helmet", WarEyes2Item.Helmet::new);
	public static final DeferredItem<Item> WAR_EYES_3_HELMET = REGISTRY.register("war_eyes_3_helmet", WarEyes3Item.Helmet::new);
	public static final DeferredItem<Item> WAR_EYES_4_HELMET = REGISTRY.register("war_eyes_4_helmet", WarEyes4Item.Helmet::new);
	public static final DeferredItem<Item> CONTROL_EYES_1_HELMET = REGISTRY.register("control_eyes_1_helmet", ControlEyes1Item.Helmet::new);
	public static final DeferredItem<Item> CONTROL_EYES_2_HELMET = REGISTRY.register("control_eyes_2_helmet", ControlEyes2Item.Helmet::new);
	public static final DeferredItem<Item> CONTROL_EYES_3_HELMET = REGISTRY.register("control_eyes_3_helmet", ControlEyes3Item.Helmet::new);
	public static final DeferredItem<Item> CONTROL_EYES_4_HELMET = REGISTRY.register("control_eyes_4_helmet", ControlEyes4Item.Helmet::new);
	public static final DeferredItem<Item> BLOOD_HORN_NORMAL_HELMET = REGISTRY.register("blood_horn_normal_helmet", BloodHornNormalItem.Helmet::new);
	public static final DeferredItem<Item> BLOOD_HORN_LOW_HELMET = REGISTRY.register("blood_horn_low_helmet", BloodHornLowItem.Helmet::new);
	public static final DeferredItem<Item> BLOOD_HORN_HIGH_HELMET = REGISTRY.register("blood_horn_high_helmet", BloodHornHighItem.Helmet::new);
	public static final DeferredItem<Item> BLOOD_SPIKES_HELMET = REGISTRY.register("blood_spikes_helmet", BloodSpikesItem.Helmet::new);
	/**
	 * BloodSpikesItem provides both a Helmet and a Chestplate type. As with the Pochita body, each
	 * becomes a separate item, and code that needs both must fetch both handles.
	 */
	public static final DeferredItem<Item> BLOOD_SPIKES_CHESTPLATE = REGISTRY.register("blood_spikes_chestplate", BloodSpikesItem.Chestplate::new);
	public static final DeferredItem<Item> ANGEL_HALO_HELMET = REGISTRY.register("angel_halo_helmet", AngelHaloItem.Helmet::new);
	public static final DeferredItem<Item> ANGEL_WING_NORMAL_CHESTPLATE = REGISTRY.register("angel_wing_normal_chestplate", AngelWingNormalItem.Chestplate::new);
	public static final DeferredItem<Item> ANGEL_WING_FLY_CHESTPLATE = REGISTRY.register("angel_wing_fly_chestplate", AngelWingFlyItem.Chestplate::new);
	public static final DeferredItem<Item> ANGEL_WING_BLOCK_CHESTPLATE = REGISTRY.register("angel_wing_block_chestplate", AngelWingBlockItem.Chestplate::new);
	/**
	 * Two chestplate items, steve and alex, are registered next to a single leggings item. They
	 * are separate ids, so code that hands out one of them has to choose the matching field
	 * itself.
	 */
	public static final DeferredItem<Item> PUBLIC_SAFETY_SUIT_STEVE_CHESTPLATE = REGISTRY.register("public_safety_suit_steve_chestplate", PublicSafetySuitSteveItem.Chestplate::new);
	public static final DeferredItem<Item> PUBLIC_SAFETY_SUIT_ALEX_CHESTPLATE = REGISTRY.register("public_safety_suit_alex_chestplate", PublicSafetySuitAlexItem.Chestplate::new);
	public static final DeferredItem<Item> PUBLIC_SAFETY_SUIT_LEGS_LEGGINGS = REGISTRY.register("public_safety_suit_legs_leggings", PublicSafetySuitLegsItem.Leggings::new);
	public static final DeferredItem<Item> DROWNING_DEVIL_CONTRACT = REGISTRY.register("drowning_devil_contract", DrowningDevilContractItem::new);
	public static final DeferredItem<Item> LOSS_DEVIL_CONTRACT = REGISTRY.register("loss_devil_contract", LossDevilContractItem::new);
	public static final DeferredItem<Item> BOMB_DEVIL_LEGS_LEGGINGS = REGISTRY.register("bomb_devil_legs_leggings", BombDevilLegsItem.Leggings::new);
	public static final DeferredItem<Item> BOMB_DEVIL_BODY_ALEX_CHESTPLATE = REGISTRY.register("bomb_devil_body_alex_chestplate", BombDevilBodyAlexItem.Chestplate::new);
	public static final DeferredItem<Item> SHARK_FIEND_HEAD_HELMET = REGISTRY.register("shark_fiend_head_helmet", SharkFiendHeadItem.Helmet::new);
	public static final DeferredItem<Item> SHARK_HEAD_HELMET = REGISTRY.register("shark_head_helmet", SharkHeadItem.Helmet::new);
	public static final DeferredItem<Item> ROTTEN_HEART = REGISTRY.register("rotten_heart", RottenHeartItem::new);
	/**
	 * Spawn egg for another entity holder. The entity holder must be non-null when the register
	 * builds this egg, which happens during item registration, not when this field is assigned.
	 */
	public static final DeferredItem<Item> CHICKEN_DEMON_SPAWN_EGG = REGISTRY.register("chicken_demon_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.CHICKEN_DEMON, -256, -1, new Item.Properties()));
	public static final DeferredItem<Item> PLAYER_DEVIL_SPAWN_EGG = REGISTRY.register("player_devil_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.PLAYER_DEVIL, -16737844, -16737895, new Item.Properties()));
	public static final DeferredItem<Item> POTATO_FIEND_SPAWN_EGG = REGISTRY.register("potato_fiend_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.POTATO_FIEND, -10066432, -16764160, new Item.Properties()));
	public static final DeferredItem<Item> LAVA_FIEND_SPAWN_EGG = REGISTRY.register("lava_fiend_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.LAVA_FIEND, -3381760, -6737152, new Item.Properties()));
	public static final DeferredItem<Item> SPIDER_DEMON_SPAWN_EGG = REGISTRY.register("spider_demon_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.SPIDER_DEMON, -13421773, -16777216, new Item.Properties()));
	public static final DeferredItem<Item> PUBLIC_SAFETY_THREAT_TRACE_UNIT = REGISTRY.register("public_safety_threat_trace_unit", PublicSafetyThreatTraceUnitItem::new);
	public static final DeferredItem<Item> BLOOD_DEVIL_FLESH = REGISTRY.register("blood_devil_flesh", BloodDevilFleshItem::new);
	public static final DeferredItem<Item> BEETROOT_DEMON_SPAWN_EGG = REGISTRY.register("beetroot_demon_spawn_egg", () -> new DeferredSpawnEggItem(ChainsawmanModEntities.BEETROOT_DEMON, -6750157, -3407821, new Item.Properties()));
	public static final DeferredItem<Item> DARKNESS_DEVIL_TERMS = REGISTRY.register("darkness_devil_terms", DarknessDevilTermsItem::new);
	public static final DeferredItem<Item> DARKNESS_DEVIL_CONTRACT = REGISTRY.register("darkness_devil_contract", DarknessDevilContractItem::new);
	public static final DeferredItem<Item> CELLPHONE = REGISTRY.register("cellphone", CellphoneItem::new);
	/**
	 * The last registration. New items can go anywhere among these fields as long as they stay
	 * below REGISTRY. Any item that wraps a block should go through a block helper so its id stays
	 * tied to the block's id.
	 */
	public static final DeferredItem<Item> RESETFIEND = REGISTRY.register("resetfiend", ResetfiendItem::new);

	/**
	 * Overload for block items that need no special settings. It builds a fresh Item.Properties on
	 * each call, so no two block items share one properties object.
	 */
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
		return block(block, new Item.Properties());
	}

	/**
	 * Derives the item path from the block holder's id and drops that id's namespace, so the item
	 * always lands in REGISTRY's chainsawman namespace. For example, a block holder whose id is
	 * chainsawman:cyan_copy yields item chainsawman:cyan_copy. getId() can be read right away
	 * because a DeferredHolder knows its key from creation. block.get() waits inside the supplier
	 * until items are being built, and block registration runs before item registration, so the
	 * holder is bound by then.
	 */
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block, Item.Properties properties) {
		// The lambda captures the caller's properties object and uses it for the one BlockItem it
		// builds. Two blocks with the same path would map to the same item name and be rejected as
		// a duplicate. A block from another namespace would still produce an item under
		// chainsawman with its path.
		return REGISTRY.register(block.getId().getPath(), () -> new BlockItem(block.get(), properties));
	}
}
