/*
 * Binds each of the four mod menu types to the client screen built for it, during NeoForge's
 * client-only screen registration event, and declares a callback interface for pushing element
 * state into a screen.
 */
package net.mivevex.chainsawman.init;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.mivevex.chainsawman.client.gui.IDCardGuiScreen;
import net.mivevex.chainsawman.client.gui.MakimaGUIAreYouSure1Screen;
import net.mivevex.chainsawman.client.gui.MakimaGUICursedScreen;
import net.mivevex.chainsawman.client.gui.MakimaGUIScreen;

@EventBusSubscriber(value = Dist.CLIENT)
public class ChainsawmanModScreens {
	@SubscribeEvent
	public static void clientLoad(RegisterMenuScreensEvent event) {
		// Each menu holder is resolved with get() here, so menu registration must already be done
		// when this event fires; a menu type left out of this list gets no client screen.
		event.register(ChainsawmanModMenus.ID_CARD_GUI.get(), IDCardGuiScreen::new);
		event.register(ChainsawmanModMenus.MAKIMA_GUI.get(), MakimaGUIScreen::new);
		event.register(ChainsawmanModMenus.MAKIMA_GUI_ARE_YOU_SURE_1.get(), MakimaGUIAreYouSure1Screen::new);
		event.register(ChainsawmanModMenus.MAKIMA_GUI_CURSED.get(), MakimaGUICursedScreen::new);
	}

	public interface ScreenAccessor {
		void updateMenuState(int elementType, String name, Object elementState);
	}
}
