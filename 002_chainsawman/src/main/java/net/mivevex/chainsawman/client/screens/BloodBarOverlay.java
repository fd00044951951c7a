/*
 * Draws the blood bar on the HUD from eleven textures, each gated by its own procedure that is
 * given the local player. Every check runs on every frame, and none depends on another. When
 * several are true, all of them are drawn at the same spot in order from 00 to 10, so the highest
 * true one ends up on top. The handler listens for RenderGuiEvent.Pre, so it draws before the rest
 * of the GUI.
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

import net.mivevex.chainsawman.procedures.BloodBarProcedure00Procedure;
import net.mivevex.chainsawman.procedures.BloodBarProcedure01Procedure;
import net.mivevex.chainsawman.procedures.BloodBarProcedure02Procedure;
import net.mivevex.chainsawman.procedures.BloodBarProcedure03Procedure;
import net.mivevex.chainsawman.procedures.BloodBarProcedure04Procedure;
import net.mivevex.chainsawman.procedures.BloodBarProcedure05Procedure;
import net.mivevex.chainsawman.procedures.BloodBarProcedure06Procedure;
import net.mivevex.chainsawman.procedures.BloodBarProcedure07Procedure;
import net.mivevex.chainsawman.procedures.BloodBarProcedure08Procedure;
import net.mivevex.chainsawman.procedures.BloodBarProcedure09Procedure;
import net.mivevex.chainsawman.procedures.BloodBarProcedure10Procedure;

// The blood bar above the hunger bar; each filled step is drawn over the one below it.
@EventBusSubscriber({Dist.CLIENT})
public class BloodBarOverlay {
	@SubscribeEvent(priority = EventPriority.NORMAL)
	public static void eventHandler(RenderGuiEvent.Pre event) {
		// Width and height are in scaled GUI units, not window pixels, so the bar keeps its place
		// at any GUI scale.
		int w = event.getGuiGraphics().guiWidth();
		int h = event.getGuiGraphics().guiHeight();
		// This is the local client player, and each procedure receives it as is.
		Player entity = Minecraft.getInstance().player;
		// Anchor example: with a GUI of 427 by 240, w / 2 + 10 is 213 + 10 = 223 and h - 49 is
		// 191. So the bar starts 10 units right of the centre line and ends 81 units later.
		if (BloodBarProcedure00Procedure.execute(entity)) {
			// Each blit copies the whole 81 by 9 texture at scale 1: u and v are 0 and the region
			// equals the stated texture size.
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar00.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
		if (BloodBarProcedure01Procedure.execute(entity)) {
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar01.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
		// Every step uses the same rectangle, so the texture drawn later covers the earlier one
		// wherever it is not transparent.
		if (BloodBarProcedure02Procedure.execute(entity)) {
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar02.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
		if (BloodBarProcedure03Procedure.execute(entity)) {
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar03.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
		if (BloodBarProcedure04Procedure.execute(entity)) {
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar04.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
		if (BloodBarProcedure05Procedure.execute(entity)) {
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar05.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
		if (BloodBarProcedure06Procedure.execute(entity)) {
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar06.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
		if (BloodBarProcedure07Procedure.execute(entity)) {
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar07.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
		if (BloodBarProcedure08Procedure.execute(entity)) {
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar08.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
		if (BloodBarProcedure09Procedure.execute(entity)) {
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar09.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
		// The 10 step is drawn last, so when its check is true it sits on top of all other steps.
		if (BloodBarProcedure10Procedure.execute(entity)) {
			event.getGuiGraphics().blit(ResourceLocation.parse("chainsawman:textures/screens/bloodbar10.png"), w / 2 + 10, h - 49, 0, 0, 81, 9, 81, 9);
		}
	}
}
