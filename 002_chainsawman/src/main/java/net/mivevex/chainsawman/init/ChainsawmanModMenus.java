/*
 * Registers four menu types under the mod id through one deferred register, so each MenuType is
 * built only when the registry event runs and is then reached through its holder. Every type is
 * made with IMenuTypeExtension.create, whose factory also receives the extra buffer sent when the
 * menu is opened, so each menu class needs a constructor that takes a window id, the player
 * inventory and that buffer.
 */
package net.mivevex.chainsawman.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.mivevex.chainsawman.ChainsawmanMod;
import net.mivevex.chainsawman.world.inventory.IDCardGuiMenu;
import net.mivevex.chainsawman.world.inventory.MakimaGUIAreYouSure1Menu;
import net.mivevex.chainsawman.world.inventory.MakimaGUICursedMenu;
import net.mivevex.chainsawman.world.inventory.MakimaGUIMenu;

public class ChainsawmanModMenus {
	/**
	 * Entries take effect only once this register is attached to the mod event bus, and calling
	 * get on a holder before registration has run fails.
	 */
	public static final DeferredRegister<MenuType<?>> REGISTRY = DeferredRegister.create(Registries.MENU, ChainsawmanMod.MODID);
	/**
	 * The string is the registry path; joined with the mod id it forms the menu's id, so renaming
	 * it changes the id the menu is known by.
	 */
	public static final DeferredHolder<MenuType<?>, MenuType<IDCardGuiMenu>> ID_CARD_GUI = REGISTRY.register("id_card_gui", () -> IMenuTypeExtension.create(IDCardGuiMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<MakimaGUIMenu>> MAKIMA_GUI = REGISTRY.register("makima_gui", () -> IMenuTypeExtension.create(MakimaGUIMenu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<MakimaGUIAreYouSure1Menu>> MAKIMA_GUI_ARE_YOU_SURE_1 = REGISTRY.register("makima_gui_are_you_sure_1",
			() -> IMenuTypeExtension.create(MakimaGUIAreYouSure1Menu::new));
	public static final DeferredHolder<MenuType<?>, MenuType<MakimaGUICursedMenu>> MAKIMA_GUI_CURSED = REGISTRY.register("makima_gui_cursed", () -> IMenuTypeExtension.create(MakimaGUICursedMenu::new));
}
