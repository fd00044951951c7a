/*
 * Shows a 176x90 panel for a cursed player, with a title, a fixed message and a live count. The
 * count is read on every frame from the player's attached variables. renderBg paints the
 * background image and renderLabels draws text over it. Escape is caught to close the container,
 * and menu updates are ignored.
 */
package net.mivevex.chainsawman.client.gui;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.mivevex.chainsawman.network.ChainsawmanModVariables;
import net.mivevex.chainsawman.init.ChainsawmanModScreens;
import net.mivevex.chainsawman.world.inventory.MakimaGUICursedMenu;

// Makima's screen for a cursed player, with the curse uses paid so far.
public class MakimaGUICursedScreen extends AbstractContainerScreen<MakimaGUICursedMenu> implements ChainsawmanModScreens.ScreenAccessor {
	private static final ResourceLocation texture = ResourceLocation.parse("chainsawman:textures/screens/makima_gui_cursed.png");
	/**
	 * The local player taken from the opening inventory. renderLabels reads its attachment for the
	 * count.
	 */
	private final Player entity;

	public MakimaGUICursedScreen(MakimaGUICursedMenu container, Inventory inventory, Component text) {
		super(container, inventory, text);
		this.entity = inventory.player;
		this.imageWidth = 176;
		// Sizes are fixed before init so the base class can centre the panel from them.
		this.imageHeight = 90;
	}

	@Override
	public void updateMenuState(int elementType, String name, Object elementState) {
		// The screen has no widgets whose state the menu could push.
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// Rendered after the base pass so any slot tooltip stays visible above the panel.
		this.renderTooltip(guiGraphics, mouseX, mouseY);
	}

	@Override
	protected void renderBg(GuiGraphics guiGraphics, float partialTicks, int gx, int gy) {
		// The full texture is drawn at the panel origin, because its size is given equal to the
		// panel's.
		guiGraphics.blit(texture, this.leftPos, this.topPos, 0, 0, this.imageWidth, this.imageHeight, this.imageWidth, this.imageHeight);
	}

	@Override
	public boolean keyPressed(int key, int b, int c) {
		// Escape closes the menu on both sides.
		if (key == 256) {
			this.minecraft.player.closeContainer();
			// Consumes Escape by returning true, so super.keyPressed never sees it.
			return true;
		}
		return super.keyPressed(key, b, c);
	}

	@Override
	protected void renderLabels(GuiGraphics guiGraphics, int mouseX, int mouseY) {
		guiGraphics.drawString(this.font, Component.literal("Makima"), 8, 8, -12829636, false);
		guiGraphics.drawString(this.font, Component.literal("You are cursed."), 8, 30, -12829636, false);
		// Read fresh every frame from the client copy of the attachment. The int cast drops any
		// fractional part.
		guiGraphics.drawString(this.font, Component.literal("Curse uses: " + (int) entity.getData(ChainsawmanModVariables.PLAYER_VARIABLES).curseUses), 8, 46, -12829636, false);
	}
}
