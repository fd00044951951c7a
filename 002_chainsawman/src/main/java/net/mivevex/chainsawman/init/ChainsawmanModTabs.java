/*
 * Declares the mod's two creative tabs through a deferred register and adds some mod items to
 * vanilla tabs. Both tabs are built inside suppliers, so nothing is created until the register is
 * attached and registration runs. Each displayItems lambda resolves its item holders only when the
 * tab's contents are built, which is after item registration, so the order of registries does not
 * matter here. The event handler runs separately, once per tab being filled, and picks out three
 * vanilla tabs by key.
 */
package net.mivevex.chainsawman.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

@EventBusSubscriber
public class ChainsawmanModTabs {
	/**
	 * Every entry is registered under the "chainsawman" namespace; the holders below cannot be
	 * resolved until this register has been attached and registration has run.
	 */
	public static final DeferredRegister<CreativeModeTab> REGISTRY = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "chainsawman");
	/**
	 * The icon is a supplier too, so the vanilla chain block is only read when the tab is drawn.
	 * The order of accept calls is the order items appear in the tab, and a duplicate accept would
	 * add the same stack twice.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CHAINSAW_MAN = REGISTRY.register("chainsaw_man",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.chainsawman.chainsaw_man")).icon(() -> new ItemStack(Blocks.CHAIN)).displayItems((parameters, tabData) -> {
				tabData.accept(ChainsawmanModItems.EMPTY_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.HEARING_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.DEVIL_DECISION.get());
				tabData.accept(ChainsawmanModItems.OCCULT_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.FOX_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.FUTURE_DEVIL_CONTRACT_ITEM.get());
				tabData.accept(ChainsawmanModItems.WARDEN_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.CONTROL_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.ENDERMAN_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.WITHER_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.DEATH_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.FAMINE_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.GHOST_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.CURSE_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.CONTRACT_FEAR_OF_HYBRID.get());
				tabData.accept(ChainsawmanModItems.HELL_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.DROWNING_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.LOSS_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.DARKNESS_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.DARKNESS_DEVIL_TERMS.get());

				// This group lists hearts, materials and the contract altar; the altar is a block,
				// so its item form is added via asItem().
				tabData.accept(ChainsawmanModItems.POCHITA_HEARTH.get());
				tabData.accept(ChainsawmanModItems.BOMB_HEART.get());
				tabData.accept(ChainsawmanModItems.CROSSBOW_HEART.get());
				tabData.accept(ChainsawmanModItems.KATANA_HEART.get());
				tabData.accept(ChainsawmanModItems.REINFORCED_IRON.get());
				tabData.accept(ChainsawmanModItems.DEMON_FLESH.get());
				tabData.accept(ChainsawmanModItems.BLOOD_DEVIL_FLESH.get());
				tabData.accept(ChainsawmanModItems.ROTTEN_HEART.get());
				tabData.accept(ChainsawmanModBlocks.CONTRACT_ALTAR.get().asItem());

				// This run lists equipment and miscellaneous items; several of them are also
				// pushed into vanilla tabs by buildTabContentsVanilla, so they show in both
				// places.
				tabData.accept(ChainsawmanModItems.KILL_COUNT_BOOK.get());
				tabData.accept(ChainsawmanModItems.SUIT_ITEM.get());
				tabData.accept(ChainsawmanModItems.KATANA.get());
				tabData.accept(ChainsawmanModItems.AXE_TOOL.get());
				tabData.accept(ChainsawmanModItems.REINFORCEDSCALPEL.get());
				tabData.accept(ChainsawmanModItems.BLOOD_CHAINSAW.get());
				tabData.accept(ChainsawmanModItems.FIRST_AID_KIT.get());
				tabData.accept(ChainsawmanModItems.PUBLIC_SAFETY_LETTER.get());
				tabData.accept(ChainsawmanModItems.KICKBACK_DISC.get());
				tabData.accept(ChainsawmanModItems.IRISTOUT_DISC.get());
				tabData.accept(ChainsawmanModItems.CIGARETTE.get());
				tabData.accept(ChainsawmanModItems.CIGARETTE_PACK.get());
				tabData.accept(ChainsawmanModItems.HUMAN_HEART.get());
				tabData.accept(ChainsawmanModItems.PUBLIC_SAFETY_ID.get());
				tabData.accept(ChainsawmanModItems.PUBLIC_SAFETY_THREAT_TRACE_UNIT.get());
				tabData.accept(ChainsawmanModItems.CELLPHONE.get());
				tabData.accept(ChainsawmanModItems.MAKIMA_FLESH.get());

				tabData.accept(ChainsawmanModItems.KNIFE.get());
				tabData.accept(ChainsawmanModItems.CLOCK_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.CLIMATE_DEVIL_CONTRACT.get());
				tabData.accept(ChainsawmanModItems.FLAMETHROWER_HEART.get());
			}).build());
	/**
	 * getId() on the first holder is just its registry key and is valid before registration, which
	 * lets withTabsBefore order this tab after the main one. Its icon reads a mod item lazily, so
	 * the item must be registered before the tab is rendered.
	 */
	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> CHAINSAW_MAN_OTHER = REGISTRY.register("chainsaw_man_other",
			() -> CreativeModeTab.builder().title(Component.translatable("item_group.chainsawman.chainsaw_man_other")).icon(() -> new ItemStack(ChainsawmanModItems.POCHITA_HEARTH.get())).displayItems((parameters, tabData) -> {
				// This tab's list mixes the reset, add, remove, force and debug items with angelic
				// weapons and flamethrower gear, none of which are in the main tab.
				tabData.accept(ChainsawmanModItems.RESETPUBLICSAFETY.get());
				tabData.accept(ChainsawmanModItems.ADMINRESETCURSEUSES.get());
				tabData.accept(ChainsawmanModItems.ADMINADDBLOD.get());
				tabData.accept(ChainsawmanModItems.ADMINREMOVEBLOD.get());
				tabData.accept(ChainsawmanModItems.RESETFIEND.get());
				tabData.accept(ChainsawmanModItems.ADMREMOVEMOVES.get());
				tabData.accept(ChainsawmanModItems.FORCEFULLFORM.get());
				tabData.accept(ChainsawmanModItems.DEBUGSTATE.get());
				tabData.accept(ChainsawmanModItems.ANGELIC_TANTO.get());
				tabData.accept(ChainsawmanModItems.ANGELIC_KATANA.get());
				tabData.accept(ChainsawmanModItems.ANGELIC_TRIDENT.get());
				tabData.accept(ChainsawmanModItems.ANGELIC_SPEAR_ITEM.get());
				tabData.accept(ChainsawmanModItems.FLAMETHROW_ARMS_CHESTPLATE.get());
				tabData.accept(ChainsawmanModItems.FLAMETHROWHYBRID_ARMS.get());
			}).withTabsBefore(CHAINSAW_MAN.getId()).build());

	/**
	 * Called once for every creative tab whose contents are built, vanilla or modded; tabs that
	 * match none of the three keys get nothing from here.
	 */
	@SubscribeEvent
	public static void buildTabContentsVanilla(BuildCreativeModeTabContentsEvent tabData) {
		// Comparing with == works because these vanilla tab keys are shared static ResourceKey
		// constants and resource keys are interned, so the key handed to the event is the same
		// object.
		if (tabData.getTabKey() == CreativeModeTabs.SPAWN_EGGS) {
			tabData.accept(ChainsawmanModItems.KON_ATTACK_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.INVISIBLE_ENTITY_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.FUTURE_DEVIL_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.ZOMBIE_DEMON_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.DEVIL_HUNTER_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.SKELETON_DEMON_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.CROW_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.POCHITA_HEART_ENTITY_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.POCHITA_ENTITY_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.MAKIMA_SPAWN_EGG.get());
			// Along with the spawn eggs, this branch also places the two discs and the human heart
			// in the vanilla spawn-egg tab; the same three items appear in the main mod tab as
			// well.
			tabData.accept(ChainsawmanModItems.KICKBACK_DISC.get());
			tabData.accept(ChainsawmanModItems.IRISTOUT_DISC.get());
			tabData.accept(ChainsawmanModItems.HUMAN_HEART.get());
			tabData.accept(ChainsawmanModItems.CIGARETTE_DEVIL_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.CREEPER_DEMON_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.ENDERMAN_DEMON_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.CHICKEN_DEMON_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.PLAYER_DEVIL_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.POTATO_FIEND_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.LAVA_FIEND_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.SPIDER_DEMON_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.BEETROOT_DEMON_SPAWN_EGG.get());
			tabData.accept(ChainsawmanModItems.CURSE_DEVIL_SPAWN_EGG.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.INGREDIENTS) {
			// Reinforced iron is listed in the main mod tab too, so it is reachable from both
			// tabs.
			tabData.accept(ChainsawmanModItems.REINFORCED_IRON.get());
		} else if (tabData.getTabKey() == CreativeModeTabs.FOOD_AND_DRINKS) {
			// Makima flesh likewise appears in both the vanilla food tab and the main mod tab.
			tabData.accept(ChainsawmanModItems.MAKIMA_FLESH.get());
		}
	}
}
