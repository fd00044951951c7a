/*
 * Draws the second Pochita image over the whole screen whenever its procedure returns true for the
 * local player. The draw happens during RenderGuiEvent.Pre, before the rest of the GUI.
 */
package net.mivevex.chainsawman.client.screens;

import net.neoforged.neoforge.client.event.RenderGuiEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.api.distmarker.Dist;

import net.minecraft.world.entity.player.Player;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.client.Minecraft;

import net.mivevex.chainsawman.procedures.OverlayPochita2DisplayOverlayIngameProcedure;

// Pochita overlay 2 over the whole screen.
@EventBusSubscriber({Dist.CLIENT})
public class OverlayPochita2Overlay {
	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void eventHandler(RenderGuiEvent.Pre event) {
		// The GUI width and height in scaled units serve as both the draw size and the texture
		// size.
		int w = event.getGuiGraphics().guiWidth();
		int h = event.getGuiGraphics().guiHeight();
		Player entity = Minecraft.getInstance().player;
		if (OverlayPochita2DisplayOverlayIngameProcedure.execute(entity)) {
			// With u and v at 0 and the region equal to the texture size, the whole image
			// stretches once across the screen.
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/overlaypochita2.png"), 0, 0, 0, 0, w, h, w, h);
		}
	}
}
