/*
 * Declares the items of the chainsawman namespace through one NeoForge DeferredRegister. Each
 * static field hands the register an id and a supplier, and the register builds the item only when
 * the item registry event fires, so no item constructor runs when this class loads. Plain items
 * pass their class constructor as the supplier. Spawn eggs wrap an entity holder from
 * ChainsawmanModEntities in a DeferredSpawnEggItem, and block items go through the two block
 * helpers at the end, which reuse the block's id and wrap the block in a BlockItem. The returned
 * DeferredItem fields are the handles other code uses to reach each item once registration has
 * run.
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
import net.mivevex.chainsawman.item.AngelicKatanaItem;
import net.mivevex.chainsawman.item.AngelicSpearItemItem;
import net.mivevex.chainsawman.item.AngelicTantoItem;
import net.mivevex.chainsawman.item.AngelicTridentItem;
import net.mivevex.chainsawman.item.ArrowTransformationItem;
import net.mivevex.chainsawman.item.AxeToolItem;
import net.mivevex.chainsawman.item.BloodAxeItem;
import net.mivevex.chainsawman.item.BloodChainsawItem;
import net.mivevex.chainsawman.item.BloodHammerItem;
import net.mivevex.chainsawman.item.BloodKatanaItem;
import net.mivevex.chainsawman.item.BloodScytheItem;
import net.mivevex.chainsawman.item.BombHeartItem;
import net.mivevex.chainsawman.item.BombgauntletItem;
import net.mivevex.chainsawman.item.BombheadexplodeItem;
import net.mivevex.chainsawman.item.CatSpinalCordSwordItem;
import net.mivevex.chainsawman.item.ChainsawDevilHead1Item;
import net.mivevex.chainsawman.item.ChainsawDevilHeadItem;
import net.mivevex.chainsawman.item.CigaretteItem;
import net.mivevex.chainsawman.item.CigarettePackItem;
import net.mivevex.chainsawman.item.ClimateDevilContractItem;
import net.mivevex.chainsawman.item.ClockDevilContractItem;
import net.mivevex.chainsawman.item.ContractFearOfHybridItem;
import net.mivevex.chainsawman.item.ControlDevilContractItem;
import net.mivevex.chainsawman.item.CrossbowHeartItem;
import net.mivevex.chainsawman.item.CurseDevilContractItem;
import net.mivevex.chainsawman.item.DeathDevilContractItem;
import net.mivevex.chainsawman.item.DebugstateItem;
import net.mivevex.chainsawman.item.DemonFleshItem;
import net.mivevex.chainsawman.item.DevilDecisionItem;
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
import net.mivevex.chainsawman.item.KatanaManarmsItem;
import net.mivevex.chainsawman.item.KatanaTransfHandItem;
import net.mivevex.chainsawman.item.KatanamanKatanaItem;
import net.mivevex.chainsawman.item.KickbackDiscItem;
import net.mivevex.chainsawman.item.KillCountBookItem;
import net.mivevex.chainsawman.item.KnifeItem;
import net.mivevex.chainsawman.item.Knifenodamage1Item;
import net.mivevex.chainsawman.item.MakimaFleshItem;
import net.mivevex.chainsawman.item.MotosserratesteItem;
import net.mivevex.chainsawman.item.OccultContractItem;
import net.mivevex.chainsawman.item.PochitaBody1Item;
import net.mivevex.chainsawman.item.PochitaBodyItem;
import net.mivevex.chainsawman.item.PochitaHearthItem;
import net.mivevex.chainsawman.item.PublicSafetyIDItem;
import net.mivevex.chainsawman.item.PublicSafetyLetterItem;
import net.mivevex.chainsawman.item.ReinforcedIronItem;
import net.mivevex.chainsawman.item.ReinforcedscalpelItem;
import net.mivevex.chainsawman.item.ResetfiendItem;
import net.mivevex.chainsawman.item.ResetpublicsafetyItem;
import net.mivevex.chainsawman.item.SuitItemItem;
import net.mivevex.chainsawman.item.TestamotosserraItem;
import net.mivevex.chainsawman.item.TesterezeobjItem;
import net.mivevex.chainsawman.item.WardenDevilContractItem;
import net.mivevex.chainsawman.item.WitherDevilContractItem;
import net.mivevex.chainsawman.item.WolfSpinalCordSwordItem;

// ============================================================
// Root item registry.
// ============================================================
public class ChainsawmanModItems {
	/**
	 * Created for the namespace chainsawman, so each id below becomes chainsawman:<id>. It must
	 * stay the first static field: static initializers run top to bottom, and every later field
	 * calls REGISTRY.register, which would hit a null reference if this field were declared lower.
	 * The register only collects entries; they reach the game's item registry after the register
	 * is attached to the mod event bus.
	 */
	public final static DeferredRegister.Items REGISTRY = DeferredRegister.createItems("chainsawman");
	/**
	 * The constructor reference is a Supplier, so MotosserratesteItem is instantiated at
	 * registration time, not here. Calling get() on this holder before the item registry has fired
	 * throws, because the value is not bound yet. Registering the same id twice in this register
	 * throws while the class initializes, so each id string here must be unique.
	 */
	public final static DeferredItem<Item> MOTOSSERRATESTE = REGISTRY.register("motosserrateste",
			MotosserratesteItem::new);
	/**
	 * Armor pieces are separate registry entries. This id carries the slot suffix, and its
	 * supplier is the nested Helmet constructor rather than the outer class.
	 */
	public final static DeferredItem<Item> TESTAMOTOSSERRA_HELMET = REGISTRY.register("testamotosserra_helmet",
			TestamotosserraItem.Helmet::new);
	public final static DeferredItem<Item> POCHITA_HEARTH = REGISTRY.register("pochita_hearth",
			PochitaHearthItem::new);
	/**
	 * Fields are typed DeferredItem<Item> whatever the concrete class, so code that needs members
	 * specific to AdminaddblodItem must cast the result of get().
	 */
	public final static DeferredItem<Item> ADMINADDBLOD = REGISTRY.register("adminaddblod", AdminaddblodItem::new);
	public final static DeferredItem<Item> ADMINREMOVEBLOD = REGISTRY.register("adminremoveblod",
			AdminremoveblodItem::new);
	public final static DeferredItem<Item> TESTEREZEOBJ = REGISTRY.register("testerezeobj", TesterezeobjItem::new);
	public final static DeferredItem<Item> BOMB_HEART = REGISTRY.register("bomb_heart", BombHeartItem::new);
	public final static DeferredItem<Item> BOMBGAUNTLET = REGISTRY.register("bombgauntlet",
			BombgauntletItem::new);
	/**
	 * DeferredSpawnEggItem takes the entity holder rather than a resolved EntityType, so the egg
	 * can be built without looking up the entity value here. The two ints are the egg's base and
	 * spot colors as packed signed ints; passing -1 for both gives this egg the same coloring as
	 * the other eggs below that also pass -1, -1.
	 */
	public final static DeferredItem<Item> KON_ATTACK_SPAWN_EGG = REGISTRY.register("kon_attack_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.KON_ATTACK, -1, -1, new Item.Properties()));
	public final static DeferredItem<Item> FOX_DEVIL_CONTRACT = REGISTRY.register("fox_devil_contract",
			FoxDevilContractItem::new);
	public final static DeferredItem<Item> FUTURE_DEVIL_CONTRACT_ITEM = REGISTRY.register("future_devil_contract_item",
			FutureDevilContractItemItem::new);
	public final static DeferredItem<Item> WARDEN_DEVIL_CONTRACT = REGISTRY.register("warden_devil_contract",
			WardenDevilContractItem::new);
	public final static DeferredItem<Item> CONTROL_DEVIL_CONTRACT = REGISTRY.register("control_devil_contract",
			ControlDevilContractItem::new);
	public final static DeferredItem<Item> ENDERMAN_DEVIL_CONTRACT = REGISTRY.register("enderman_devil_contract",
			EndermanDevilContractItem::new);
	public final static DeferredItem<Item> WITHER_DEVIL_CONTRACT = REGISTRY.register("wither_devil_contract",
			WitherDevilContractItem::new);
	public final static DeferredItem<Item> DEATH_DEVIL_CONTRACT = REGISTRY.register("death_devil_contract",
			DeathDevilContractItem::new);
	public final static DeferredItem<Item> FAMINE_DEVIL_CONTRACT = REGISTRY.register("famine_devil_contract",
			FamineDevilContractItem::new);
	public final static DeferredItem<Item> GHOST_DEVIL_CONTRACT = REGISTRY.register("ghost_devil_contract",
			GhostDevilContractItem::new);
	public final static DeferredItem<Item> ADMREMOVEMOVES = REGISTRY.register("admremovemoves",
			AdmremovemovesItem::new);
	public final static DeferredItem<Item> BOMBHEADEXPLODE = REGISTRY.register("bombheadexplode",
			BombheadexplodeItem::new);
	public final static DeferredItem<Item> DEBUGSTATE = REGISTRY.register("debugstate", DebugstateItem::new);
	public final static DeferredItem<Item> BLOOD_SCYTHE = REGISTRY.register("blood_scythe", BloodScytheItem::new);
	public final static DeferredItem<Item> OCCULT_CONTRACT = REGISTRY.register("occult_contract",
			OccultContractItem::new);
	/**
	 * Same pattern as the other eggs: the lambda delays building the egg until item registration,
	 * and the entity holder is resolved later still, when the egg needs its entity type.
	 */
	public final static DeferredItem<Item> INVISIBLE_ENTITY_SPAWN_EGG = REGISTRY.register("invisible_entity_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.INVISIBLE_ENTITY, -1, -1, new Item.Properties()));
	public final static DeferredItem<Item> RESETFIEND = REGISTRY.register("resetfiend", ResetfiendItem::new);
	public final static DeferredItem<Item> ARROW_TRANSFORMATION = REGISTRY.register("arrow_transformation",
			ArrowTransformationItem::new);
	public final static DeferredItem<Item> CROSSBOW_HEART = REGISTRY.register("crossbow_heart", CrossbowHeartItem::new);
	public final static DeferredItem<Item> CURSE_DEVIL_SPAWN_EGG = REGISTRY.register("curse_devil_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.CURSE_DEVIL, -1, -1, new Item.Properties()));
	public final static DeferredItem<Item> ADMINRESETCURSEUSES = REGISTRY.register("adminresetcurseuses",
			AdminresetcurseusesItem::new);
	public final static DeferredItem<Item> CURSE_DEVIL_CONTRACT = REGISTRY.register("curse_devil_contract",
			CurseDevilContractItem::new);
	public final static DeferredItem<Item> SUIT_ITEM = REGISTRY.register("suit_item", SuitItemItem::new);
	public final static DeferredItem<Item> CONTRACT_FEAR_OF_HYBRID = REGISTRY.register("contract_fear_of_hybrid",
			ContractFearOfHybridItem::new);
	public final static DeferredItem<Item> EMPTY_CONTRACT = REGISTRY.register("empty_contract",
			EmptyContractItem::new);
	public final static DeferredItem<Item> HEARING_CONTRACT = REGISTRY.register("hearing_contract",
			HearingContractItem::new);
	/**
	 * Uses the two-argument helper so this block item can carry its own properties: stacksTo(1)
	 * caps a stack at one item, and fireResistant keeps the item entity from burning in fire or
	 * lava. The id comes from the block holder, so renaming the block in ChainsawmanModBlocks
	 * renames this item too.
	 */
	public final static DeferredItem<Item> CONTRACT_ALTAR = block(ChainsawmanModBlocks.CONTRACT_ALTAR,
			new Item.Properties().stacksTo(1).fireResistant());
	/**
	 * Simple items such as this one take the class constructor directly, so any properties they
	 * have are set inside their own class, not here.
	 */
	public final static DeferredItem<Item> KNIFE = REGISTRY.register("knife", KnifeItem::new);
	public final static DeferredItem<Item> KATANA = REGISTRY.register("katana", KatanaItem::new);
	public final static DeferredItem<Item> FUTURE_DEVIL_SPAWN_EGG = REGISTRY.register("future_devil_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.FUTURE_DEVIL, -1, -1, new Item.Properties()));
	public final static DeferredItem<Item> HELL_DEVIL_CONTRACT = REGISTRY.register("hell_devil_contract",
			HellDevilContractItem::new);
	public final static DeferredItem<Item> BLOOD_AXE = REGISTRY.register("blood_axe", BloodAxeItem::new);
	public final static DeferredItem<Item> BLOOD_KATANA = REGISTRY.register("blood_katana", BloodKatanaItem::new);
	public final static DeferredItem<Item> BLOOD_HAMMER = REGISTRY.register("blood_hammer", BloodHammerItem::new);
	/**
	 * Unlike the -1, -1 eggs, this one passes two distinct color ints; the first is the base color
	 * and the second the spot color.
	 */
	public final static DeferredItem<Item> ZOMBIE_DEMON_SPAWN_EGG = REGISTRY.register("zombie_demon_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.ZOMBIE_DEMON, -10066432, -16764109,
					new Item.Properties()));
	public final static DeferredItem<Item> DEMON_FLESH = REGISTRY.register("demon_flesh", DemonFleshItem::new);
	public final static DeferredItem<Item> DEVIL_HUNTER_SPAWN_EGG = REGISTRY.register("devil_hunter_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.DEVIL_HUNTER, -1, -13421773, new Item.Properties()));
	public final static DeferredItem<Item> AXE_TOOL = REGISTRY.register("axe_tool", AxeToolItem::new);
	/**
	 * One-argument helper: default Item.Properties, with the id copied from the block holder's
	 * path.
	 */
	public final static DeferredItem<Item> CYAN_COPY = block(ChainsawmanModBlocks.CYAN_COPY);
	public final static DeferredItem<Item> KILL_COUNT_BOOK = REGISTRY.register("kill_count_book",
			KillCountBookItem::new);
	public final static DeferredItem<Item> FIRST_AID_KIT = REGISTRY.register("first_aid_kit", FirstAidKitItem::new);
	public final static DeferredItem<Item> SKELETON_DEMON_SPAWN_EGG = REGISTRY.register("skeleton_demon_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.SKELETON_DEMON, -6710887, -1, new Item.Properties()));
	public final static DeferredItem<Item> CROW_SPAWN_EGG = REGISTRY.register("crow_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.CROW, -1, -1, new Item.Properties()));
	public final static DeferredItem<Item> PUBLIC_SAFETY_LETTER = REGISTRY.register("public_safety_letter",
			PublicSafetyLetterItem::new);
	public final static DeferredItem<Item> RESETPUBLICSAFETY = REGISTRY.register("resetpublicsafety",
			ResetpublicsafetyItem::new);
	public final static DeferredItem<Item> PUBLIC_SAFETY_ID = REGISTRY.register("public_safety_id",
			PublicSafetyIDItem::new);
	/**
	 * This helmet and the one below are two independent entries with distinct ids and distinct
	 * classes, so each needs its own model and texture under its own id.
	 */
	public final static DeferredItem<Item> CHAINSAW_DEVIL_HEAD_HELMET = REGISTRY.register("chainsaw_devil_head_helmet",
			ChainsawDevilHeadItem.Helmet::new);
	public final static DeferredItem<Item> CHAINSAW_DEVIL_HEAD_1_HELMET = REGISTRY.register(
			"chainsaw_devil_head_1_helmet", ChainsawDevilHead1Item.Helmet::new);
	/**
	 * Chestplate and leggings of the same outer class are still two registry entries with their
	 * own ids; each slot is built from its own nested constructor.
	 */
	public final static DeferredItem<Item> POCHITA_BODY_CHESTPLATE = REGISTRY.register("pochita_body_chestplate",
			PochitaBodyItem.Chestplate::new);
	public final static DeferredItem<Item> POCHITA_BODY_LEGGINGS = REGISTRY.register("pochita_body_leggings",
			PochitaBodyItem.Leggings::new);
	/**
	 * Block item for LIGHTSOURCE; like CYAN_COPY it depends on the block being bound before items
	 * are built.
	 */
	public final static DeferredItem<Item> LIGHTSOURCE = block(ChainsawmanModBlocks.LIGHTSOURCE);
	public final static DeferredItem<Item> INTESTINE_SCARF_CHESTPLATE = REGISTRY.register("intestine_scarf_chestplate",
			IntestineScarfItem.Chestplate::new);
	public final static DeferredItem<Item> POCHITA_BODY_1_CHESTPLATE = REGISTRY.register("pochita_body_1_chestplate",
			PochitaBody1Item.Chestplate::new);
	public final static DeferredItem<Item> POCHITA_BODY_1_LEGGINGS = REGISTRY.register("pochita_body_1_leggings",
			PochitaBody1Item.Leggings::new);
	/**
	 * Spawn egg with explicit base and spot color ints, registered under an id spelled out here
	 * rather than derived from the entity holder.
	 */
	public final static DeferredItem<Item> POCHITA_HEART_ENTITY_SPAWN_EGG = REGISTRY.register(
			"pochita_heart_entity_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.POCHITA_HEART_ENTITY, -3407770, -6750208,
					new Item.Properties()));
	public final static DeferredItem<Item> WOLF_SPINAL_CORD_SWORD = REGISTRY.register("wolf_spinal_cord_sword",
			WolfSpinalCordSwordItem::new);
	public final static DeferredItem<Item> CAT_SPINAL_CORD_SWORD = REGISTRY.register("cat_spinal_cord_sword",
			CatSpinalCordSwordItem::new);
	public final static DeferredItem<Item> ALLAY_DAGGER = REGISTRY.register("allay_dagger", AllayDaggerItem::new);
	public final static DeferredItem<Item> POCHITA_ENTITY_SPAWN_EGG = REGISTRY.register("pochita_entity_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.POCHITA_ENTITY, -3381760, -6724096,
					new Item.Properties()));
	public final static DeferredItem<Item> MAKIMA_SPAWN_EGG = REGISTRY.register("makima_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.MAKIMA, -1, -52429, new Item.Properties()));
	public final static DeferredItem<Item> KNIFENODAMAGE_1 = REGISTRY.register("knifenodamage_1",
			Knifenodamage1Item::new);
	public final static DeferredItem<Item> REINFORCEDSCALPEL = REGISTRY.register("reinforcedscalpel",
			ReinforcedscalpelItem::new);
	public final static DeferredItem<Item> KICKBACK_DISC = REGISTRY.register("kickback_disc", KickbackDiscItem::new);
	public final static DeferredItem<Item> IRISTOUT_DISC = REGISTRY.register("iristout_disc", IristoutDiscItem::new);
	public final static DeferredItem<Item> CIGARETTE = REGISTRY.register("cigarette", CigaretteItem::new);
	public final static DeferredItem<Item> CIGARETTE_PACK = REGISTRY.register("cigarette_pack", CigarettePackItem::new);
	public final static DeferredItem<Item> FORCEFULLFORM = REGISTRY.register("forcefullform", ForcefullformItem::new);
	public final static DeferredItem<Item> KATANA_MAN_HEAD = REGISTRY.register("katana_man_head",
			KatanaManHeadItem::new);
	/**
	 * This chestplate and the alex chestplate below are registered separately, so equipping or
	 * checking for one does not match the other's id.
	 */
	public final static DeferredItem<Item> KATANA_MANARMS_CHESTPLATE = REGISTRY.register("katana_manarms_chestplate",
			KatanaManarmsItem.Chestplate::new);
	public final static DeferredItem<Item> KATANAMAN_KATANA = REGISTRY.register("katanaman_katana",
			KatanamanKatanaItem::new);
	public final static DeferredItem<Item> KATANA_TRANSF_HAND = REGISTRY.register("katana_transf_hand",
			KatanaTransfHandItem::new);
	public final static DeferredItem<Item> KATANA_MANARMS_ALEX_CHESTPLATE = REGISTRY.register(
			"katana_manarms_alex_chestplate", KatanaManarmsAlexItem.Chestplate::new);
	public final static DeferredItem<Item> HUMAN_HEART = REGISTRY.register("human_heart", HumanHeartItem::new);
	public final static DeferredItem<Item> REINFORCED_IRON = REGISTRY.register("reinforced_iron",
			ReinforcedIronItem::new);
	public final static DeferredItem<Item> KATANA_HEART = REGISTRY.register("katana_heart", KatanaHeartItem::new);
	/**
	 * Egg colors are given as packed signed ints; only the first differs from -1 here.
	 */
	public final static DeferredItem<Item> CIGARETTE_DEVIL_SPAWN_EGG = REGISTRY.register("cigarette_devil_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.CIGARETTE_DEVIL, -13312, -1, new Item.Properties()));
	public final static DeferredItem<Item> CREEPER_DEMON_SPAWN_EGG = REGISTRY.register("creeper_demon_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.CREEPER_DEMON, -8544140, -12232135,
					new Item.Properties()));
	public final static DeferredItem<Item> BLOOD_CHAINSAW = REGISTRY.register("blood_chainsaw",
			BloodChainsawItem::new);
	public final static DeferredItem<Item> MAKIMA_FLESH = REGISTRY.register("makima_flesh", MakimaFleshItem::new);
	public final static DeferredItem<Item> DEVIL_DECISION = REGISTRY.register("devil_decision",
			DevilDecisionItem::new);
	public final static DeferredItem<Item> ANGELIC_TANTO = REGISTRY.register("angelic_tanto", AngelicTantoItem::new);
	public final static DeferredItem<Item> ANGELIC_KATANA = REGISTRY.register("angelic_katana", AngelicKatanaItem::new);
	public final static DeferredItem<Item> ANGELIC_TRIDENT = REGISTRY.register("angelic_trident",
			AngelicTridentItem::new);
	public final static DeferredItem<Item> ANGELIC_SPEAR_ITEM = REGISTRY.register("angelic_spear_item",
			AngelicSpearItemItem::new);
	public final static DeferredItem<Item> CLOCK_DEVIL_CONTRACT = REGISTRY.register("clock_devil_contract",
			ClockDevilContractItem::new);
	public final static DeferredItem<Item> CLIMATE_DEVIL_CONTRACT = REGISTRY.register("climate_devil_contract",
			ClimateDevilContractItem::new);
	public final static DeferredItem<Item> ENDERMAN_DEMON_SPAWN_EGG = REGISTRY.register("enderman_demon_spawn_egg",
			() -> new DeferredSpawnEggItem(ChainsawmanModEntities.ENDERMAN_DEMON, -13434829, -16777216,
					new Item.Properties()));
	/**
	 * Plain item; only the holder exists after class initialization, and FlamethrowerHeadItem is
	 * constructed when the item registry fires.
	 */
	public final static DeferredItem<Item> FLAMETHROWER_HEAD = REGISTRY.register("flamethrower_head",
			FlamethrowerHeadItem::new);
	/**
	 * Only the chestplate slot is registered for FlamethrowArmsItem, under an id carrying the
	 * chestplate suffix.
	 */
	public final static DeferredItem<Item> FLAMETHROW_ARMS_CHESTPLATE = REGISTRY.register("flamethrow_arms_chestplate",
			FlamethrowArmsItem.Chestplate::new);
	public final static DeferredItem<Item> FLAMETHROWHYBRID_ARMS = REGISTRY.register("flamethrowhybrid_arms",
			FlamethrowhybridArmsItem::new);
	/**
	 * Last item field; any new field that calls REGISTRY.register must still be declared after
	 * REGISTRY so the register exists when its initializer runs.
	 */
	public final static DeferredItem<Item> FLAMETHROWER_HEART = REGISTRY.register("flamethrower_heart",
			FlamethrowerHeartItem::new);

	// start registering block items
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block) {
		// Delegates with a fresh Item.Properties on every call, so block items made this way never
		// share a properties object with each other or with CONTRACT_ALTAR.
		return block(block, new Item.Properties());
	}

	// Registers a block item under the block's own id.
	private static DeferredItem<Item> block(DeferredHolder<Block, Block> block, Item.Properties properties) {
		// The item id is only the path of the block's id; the namespace always comes from
		// REGISTRY, so a block from another namespace would still be filed under chainsawman.
		// block.get() sits inside the supplier because the block value is bound only once the
		// block registry has fired, which NeoForge does before items; calling it eagerly here
		// would throw during class initialization. The properties object is captured by the lambda
		// and applied when the BlockItem is built.
		return REGISTRY.register(block.getId().getPath(), () -> new BlockItem(block.get(), properties));
	}
	// end registering block items
}
